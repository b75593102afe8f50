/*
 * Room database type with one accessor returning a NotificationViewHelper.
 */
package com.xm.browser.feature.adblock.database;

import androidx.room.RoomDatabase;

import adblock.database.NotificationViewHelper;

public abstract class AdblockDatabase extends RoomDatabase {
    public abstract NotificationViewHelper getAdblockRuleDao();
}
