/*
 * Reads and writes the watch's 5-minute records through the record Dao that DatabaseManager owns,
 * wrapping every SQLException in RuntimeException. Records are filtered per user and by a
 * time-stamp range in seconds.
 */
package com.obradex.htwatch.db.dao;

import com.obradex.htwatch.model.ResponseData;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The watch's 5-minute records (steps, UV, calories), keyed by their time stamp in seconds.
 */
public class ActivityRecordDao {

    /**
     * Created lazily under getInstance's class lock.
     */
    private static ActivityRecordDao instance;

    public static synchronized ActivityRecordDao getInstance() {
        if (instance == null) {
            instance = new ActivityRecordDao();
        }
        return instance;
    }

    /** Stores the record; a record synced again replaces the stored one. */
    public void insert(ResponseData record) {
        try {
            // createOrUpdate matches on the record's id, so syncing the same time stamp twice
            // updates that row instead of adding another.
            DatabaseManager.getInstance().recordDao.createOrUpdate(record);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** The user's records from startSec to endSec, both included; never null. */
    public ArrayList<ResponseData> queryRecords(String userName, String startSec, String endSec) {
        try {
            // startSec and endSec must be decimal text, or parseLong throws NumberFormatException.
            // SQL BETWEEN includes both ends, so a range of 0 to 300 returns the records at 0 and
            // at 300.
            return new ArrayList<ResponseData>(DatabaseManager.getInstance().recordDao.queryBuilder()
                    .where().eq("userName", userName)
                    .and().between("timeStamp", Long.parseLong(startSec), Long.parseLong(endSec))
                    .query());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
