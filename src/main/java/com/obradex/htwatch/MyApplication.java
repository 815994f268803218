/*
 * Keeps app-wide state in the single Application object: the Volley request sender, the current
 * user and that user's watch binding. onCreate publishes the instance and then runs init(), which
 * opens the request queue and reads the default user from the database. Setting a user always
 * reloads that user's binding. Binding changes are written through DatabaseManager whenever a user
 * is set. Other code reaches this state through getInstance(), which stays null until onCreate has
 * run.
 */
package com.obradex.htwatch;

import android.app.Activity;
import android.app.Application;

import com.obradex.htwatch.ble.BleHelper;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.model.DeviceBinding;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.net.RequestSender;
import com.obradex.htwatch.ui.base.ActivityStack;

/**
 * Holds the logged-in user, the watch bound to that user and the request queue.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private UserProfile userProfile;
    private DeviceBinding boundDevice;
    private RequestSender requestSender;
    private boolean shouldRequestEnable = true;
    private boolean dfuMode;
    private int currentPage;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before init(), because DatabaseManager builds its database helper from
        // getInstance().
        instance = this;
        // Screens restored after the process was killed start without SplashActivity.
        init();
    }

    /**
     * Opens the database and loads the logged-in user and its watch. Runs once.
     */
    public void init() {
        // requestSender doubles as the done flag, so every call after the first returns here and
        // changes nothing.
        if (requestSender != null) {
            return;
        }
        requestSender = new RequestSender(this);
        // A null result leaves no current user and no bound watch.
        setUserProfile(DatabaseManager.getInstance().findDefaultUser());
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * Makes the user current (null logs out) and loads the watch bound to it.
     */
    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
        // The cached binding is replaced every time, so switching users never keeps the previous
        // user's watch.
        boundDevice = userProfile == null ? null
                : DatabaseManager.getInstance().findBinding(userProfile.getUserName());
    }

    public void saveUserProfile(UserProfile userProfile) {
        DatabaseManager.getInstance().saveUser(userProfile);
        // Goes through setUserProfile so the cached binding is reloaded for the user just saved.
        setUserProfile(userProfile);
    }

    public DeviceBinding getBoundDevice() {
        return boundDevice;
    }

    /**
     * Binds the watch to the current user and stores it; null unbinds.
     */
    public void setBoundDevice(DeviceBinding device) {
        // With nobody logged in, the binding is kept in memory only and nothing is written.
        if (userProfile == null) {
            boundDevice = device;
            return;
        }
        if (device != null) {
            // Stamps the owner so the stored row matches later findBinding lookups by userName.
            device.setUserName(userProfile.getUserName());
        }
        // Also runs for null, which deletes the user's stored binding.
        DatabaseManager.getInstance().saveBinding(userProfile.getUserName(), device);
        boundDevice = device;
    }

    public RequestSender getRequestSender() {
        return requestSender;
    }

    /** Nothing in the app marks a disconnect as the user's own, so every one may be reconnected. */
    public boolean isManualDisconnect() {
        return false;
    }

    public boolean shouldRequestEnable() {
        return shouldRequestEnable;
    }

    public void setShouldRequestEnable(boolean shouldRequestEnable) {
        this.shouldRequestEnable = shouldRequestEnable;
    }

    public void setDfuMode(boolean dfuMode) {
        this.dfuMode = dfuMode;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isConnecting() {
        // Delegates to BleHelper every time; nothing here caches the value.
        return BleHelper.getInstance().isConnecting();
    }

    /** Nothing in the app turns on the sync on resume. */
    public boolean isSyncEnabled() {
        return false;
    }

    public void onActivityStop(Activity activity) {
    }

    public void exit() {
        // Finishes every tracked activity first, then ends the process.
        ActivityStack.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
