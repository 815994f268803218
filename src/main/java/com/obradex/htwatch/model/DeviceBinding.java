/*
 * ORMLite-mapped record tying a user name to a device's address and name, plus a generated id and
 * an integer bunding column that defaults to 0; isValid tells whether the three required strings
 * are present.
 */
package com.obradex.htwatch.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;

public class DeviceBinding {

    @DatabaseField(canBeNull = false)
    private String userName;
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(canBeNull = false)
    private String address;
    @DatabaseField(canBeNull = false)
    private String name;
    @DatabaseField(canBeNull = false, defaultValue = "0")
    private int bunding;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBunding() {
        return bunding;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Empty strings count as missing, the same as null; bunding and id are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(name);
    }

}
