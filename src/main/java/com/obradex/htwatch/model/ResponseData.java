/*
 * ORMLite row in the ResponseData table holding one user's step, light and calorie counts for a
 * single timestamp, plus an integer flag column defaulting to 0.
 */
package com.obradex.htwatch.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ResponseData")
public class ResponseData {

    /**
     * Marked as the id column and not generated, so the caller must set a timestamp that is unique
     * across rows before storing.
     */
    @DatabaseField(id = true)
    private long timeStamp;
    @DatabaseField(canBeNull = false)
    private int stepNum;
    @DatabaseField(canBeNull = false)
    private String userName;
    @DatabaseField(canBeNull = false)
    private int raysNum;//光照
    @DatabaseField(canBeNull = false)
    private int calorieNum;//卡路里
    /**
     * flag carries no meaning inside this class; callers decide what its values stand for and only
     * set and read it here.
     */
    @DatabaseField(canBeNull = false, defaultValue = "0")
    private int flag;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }


    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }


    public int getRaysNum() {
        return raysNum;
    }

    public void setRaysNum(int raysNum) {
        this.raysNum = raysNum;
    }

    public int getCalorieNum() {
        return calorieNum;
    }

    public void setCalorieNum(int calorieNum) {
        this.calorieNum = calorieNum;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
