/*
 * Room database type with one accessor returning a DispatchTask.
 */
package com.xm.browser.feature.download.database;

import androidx.room.RoomDatabase;

import app.decode.DispatchTask;

public abstract class DownloadDatabase extends RoomDatabase {
    public abstract DispatchTask getDownloadDao();
}
