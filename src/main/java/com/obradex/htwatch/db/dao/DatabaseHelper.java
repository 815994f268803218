/*
 * Opens the app's SQLite file through OrmLite and creates the user, binding and record tables when
 * the file is first made. DatabaseManager builds its Daos from this helper.
 */
package com.obradex.htwatch.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obradex.htwatch.model.DeviceBinding;
import com.obradex.htwatch.model.ResponseData;
import com.obradex.htwatch.model.UserProfile;

import java.sql.SQLException;

/**
 * The app's database: users, watch bindings and the watch's 5-minute records.
 */
class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    DatabaseHelper(Context context) {
        // File name and schema version 1. SQLiteOpenHelper calls onCreate only for a new file and
        // onUpgrade only when this number rises above the stored one.
        super(context, "htwatch.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, UserProfile.class);
            TableUtils.createTable(connectionSource, DeviceBinding.class);
            TableUtils.createTable(connectionSource, ResponseData.class);
        } catch (SQLException e) {
            // Throwing rolls back SQLiteOpenHelper's creation transaction, so the file is not
            // marked as version 1 and onCreate runs again on the next open.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
