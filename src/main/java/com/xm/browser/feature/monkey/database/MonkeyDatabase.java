/*
 * Abstract Room database whose only accessor returns the script DAO holder.
 */
package com.xm.browser.feature.monkey.database;

import androidx.room.RoomDatabase;

import app.monkey.database.ScriptDaoHolder;

public abstract class MonkeyDatabase extends RoomDatabase {
    public abstract ScriptDaoHolder scriptDao();
}
