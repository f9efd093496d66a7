package com.ashokvarma.sqlitemanager;

import android.database.Cursor;

/**
 * Stand-in for the interface of the database viewer library com.ashokvarma.sqlitemanager (no
 * registry serves it): how the viewer (SqliteManager) reads the app's database. Tecnico implements
 * it over its DatabaseHelper.
 */
public interface SqliteDataRetriever {

    Cursor rawQuery(String query, String[] params);

    String getDatabaseName();

    void freeResources();
}
