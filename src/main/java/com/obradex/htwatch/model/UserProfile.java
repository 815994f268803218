/*
 * ORMLite-mapped user account: a login name, display nickname, password, body measurements, sex,
 * birthday, optional avatar path and hardware number, with column defaults for the numeric and
 * date fields. Only registerState lives outside the table, and isValid checks the three text
 * fields a profile cannot do without.
 */
package com.obradex.htwatch.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;

public class UserProfile {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Unique constraint, so the database rejects inserting a second profile with the same userName
     * instead of keeping two rows.
     */
    @DatabaseField(canBeNull = false, unique = true)
    private String userName;
    @DatabaseField(canBeNull = false)
    private String nickName;
    /**
     * Column defaults are 50 here and 165 for height; sex and defaultUser default to 0 and
     * birthDay to 1990-01-01.
     */
    @DatabaseField(canBeNull = false, defaultValue = "50")
    private int weight;// 体重 ，单位 kg
    @DatabaseField(canBeNull = false, defaultValue = "165")
    private int height;// 身高 ，单位 cm
    @DatabaseField(canBeNull = false, defaultValue = "0")
    private int sex;     // 性别
    @DatabaseField(canBeNull = false)
    private String passWord;
    @DatabaseField(canBeNull = false, defaultValue = "0")
    private int defaultUser;
    /**
     * Birthday is kept as text, so no date parsing or range check happens in this class.
     */
    @DatabaseField(canBeNull = false, defaultValue = "1990-01-01")
    private String birthDay;
    /**
     * headImgPath is the only column allowed to be null.
     */
    @DatabaseField(canBeNull = true)
    private String headImgPath;

    /**
     * A text column whose default is the string 0, not a number.
     */
    @DatabaseField(canBeNull = false, defaultValue = "0")
    private String hardwareNum;      // 硬件编号

    /**
     * Not annotated, so ORMLite maps no column for it; the value exists only on the in-memory
     * object.
     */
    private int registerState;

    public String getUserName() {
        return userName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getHeight() {
        return height;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public int getWeight() {
        return weight;
    }

    public void setDefaultUser(int defaultUser) {
        this.defaultUser = defaultUser;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setRegisterState(int registerState) {
        this.registerState = registerState;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public int getSex() {
        return sex;
    }

    public void setHardwareNum(String hardwareNum) {
        this.hardwareNum = hardwareNum;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public String getHardwareNum() {
        return hardwareNum;
    }

    /**
     * Weight, height, sex and birthDay are not checked, since their columns carry defaults; an
     * empty string counts as missing, the same as null.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(nickName)
                && !TextUtils.isEmpty(passWord);
    }

}
