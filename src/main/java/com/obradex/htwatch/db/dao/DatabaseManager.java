/*
 * Owns the three OrmLite Daos and offers user and binding lookups and saves. ActivityRecordDao
 * reaches the record Dao through the package-private field. The manager is built lazily from
 * MyApplication's instance, so it can be used only after Application.onCreate has run. Every
 * SQLException is rethrown as RuntimeException, so callers handle no checked errors.
 */
package com.obradex.htwatch.db.dao;

import com.j256.ormlite.dao.Dao;
import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.model.DeviceBinding;
import com.obradex.htwatch.model.ResponseData;
import com.obradex.htwatch.model.UserProfile;

import java.sql.SQLException;
import java.util.List;

/**
 * Users and watch bindings in the app's database.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final Dao<UserProfile, Integer> userDao;
    private final Dao<DeviceBinding, Integer> bindingDao;
    /**
     * Package-private so ActivityRecordDao in this package can query records directly.
     */
    final Dao<ResponseData, Long> recordDao;

    private DatabaseManager() throws SQLException {
        DatabaseHelper helper = new DatabaseHelper(MyApplication.getInstance());
        userDao = helper.getDao(UserProfile.class);
        bindingDao = helper.getDao(DeviceBinding.class);
        recordDao = helper.getDao(ResponseData.class);
    }

    /**
     * The class lock makes sure only one instance, and so one helper, is ever built.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            try {
                instance = new DatabaseManager();
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public UserProfile findUser(String userName) {
        return first(userDao, "userName", userName);
    }

    /** The user that logged in last (defaultUser 1), or null. */
    public UserProfile findDefaultUser() {
        // Matches rows whose defaultUser column equals 1; if several match, the first row the
        // query returns is used.
        return first(userDao, "defaultUser", 1);
    }

    /** Creates the user, or updates its row; a new profile for a stored userName replaces that row. */
    public void saveUser(UserProfile user) {
        try {
            UserProfile stored = findUser(user.getUserName());
            // Example: a stored row with id 3 and a new profile with id 7 for the same userName;
            // row 3 is deleted and then 7 is written, so each userName keeps one row. A profile
            // without an id also differs, so the old row goes.
            if (stored != null && !userDao.extractId(stored).equals(userDao.extractId(user))) {
                userDao.delete(stored);
            }
            userDao.createOrUpdate(user);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public DeviceBinding findBinding(String userName) {
        return first(bindingDao, "userName", userName);
    }

    /** Replaces the user's binding; null removes it. */
    public void saveBinding(String userName, DeviceBinding binding) {
        try {
            // Deletes every row for the user first, so the user has at most one binding
            // afterwards.
            bindingDao.delete(bindingDao.queryForEq("userName", userName));
            if (binding != null) {
                bindingDao.create(binding);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first row of an equality query, or null when no row matches.
     */
    private static <T> T first(Dao<T, ?> dao, String column, Object value) {
        try {
            List<T> rows = dao.queryForEq(column, value);
            return rows.isEmpty() ? null : rows.get(0);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
