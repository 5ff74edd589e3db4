/*
 * Holds one media entry as a serializable bundle of text fields plus one integer, read and written
 * only through plain getters and setters with no checks, parsing or conversion. Every string field
 * starts as null and the integer RN starts at 0 until a setter runs, and toString prints thirteen
 * of the fields but leaves out PRICE and ID.
 */
package com.jalnotor.sdk.other;

import java.io.Serializable;

public class GuessLikeMediaBean implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * MediaId
     */
    private String META;

    /**
     * Kept as text like the play count, duration and price fields below, so any numeric use needs
     * parsing by the caller.
     */
    private String SCORE;

    /**
     * 封面Id
     */
    private String THUMBNAIL;

    /**
     * 栏目Id
     */
    private String COLUMNID;

    /**
     * 栏目列表
     */
    private String CATEGORYLIST;

    /**
     * 地区
     */
    private String AREA;

    /**
     * 图片类型
     */
    private String IMAGE;

    /**
     * 栏目
     */
    private String CATEGORY;

    /**
     * 标题
     */
    private String TITLE;

    private String TAG;

    /**
     * The only primitive field: it defaults to 0 rather than null, so an unset value cannot be
     * told apart from an explicit 0.
     */
    private int RN;

    /**
     * 播放次数
     */
    private String PLAYCOUNT;

    /**
     * 时长长度
     */
    private String DURATION;

    /**
     * 价格
     */
    private String PRICE;

    /**
     * 产品id
     */
    private String ID;

    /**
     * Static, so it exposes the class-wide serialization id rather than anything about an
     * instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getMETA() {
        return META;
    }

    public void setMETA(String META) {
        this.META = META;
    }

    public String getSCORE() {
        return SCORE;
    }

    public void setSCORE(String SCORE) {
        this.SCORE = SCORE;
    }

    public String getTHUMBNAIL() {
        return THUMBNAIL;
    }

    public void setTHUMBNAIL(String THUMBNAIL) {
        this.THUMBNAIL = THUMBNAIL;
    }

    public String getCOLUMNID() {
        return COLUMNID;
    }

    public void setCOLUMNID(String COLUMNID) {
        this.COLUMNID = COLUMNID;
    }

    public String getCATEGORYLIST() {
        return CATEGORYLIST;
    }

    public void setCATEGORYLIST(String CATEGORYLIST) {
        this.CATEGORYLIST = CATEGORYLIST;
    }

    public String getAREA() {
        return AREA;
    }

    public void setAREA(String AREA) {
        this.AREA = AREA;
    }

    public String getIMAGE() {
        return IMAGE;
    }

    public void setIMAGE(String IMAGE) {
        this.IMAGE = IMAGE;
    }

    public String getCATEGORY() {
        return CATEGORY;
    }

    public void setCATEGORY(String CATEGORY) {
        this.CATEGORY = CATEGORY;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public int getRN() {
        return RN;
    }

    public void setRN(int RN) {
        this.RN = RN;
    }

    public String getPLAYCOUNT() {
        return PLAYCOUNT;
    }

    public void setPLAYCOUNT(String PLAYCOUNT) {
        this.PLAYCOUNT = PLAYCOUNT;
    }

    public String getDURATION() {
        return DURATION;
    }

    public void setDURATION(String DURATION) {
        this.DURATION = DURATION;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    @Override
    public String toString() {
        // Quotes every field except RN, which is an int; a null string field prints as 'null'
        // inside the quotes, e.g. TITLE='null', so it looks the same as the literal text null.
        return "GuessLikeMediaBean{" +
                "META='" + META + '\'' +
                ", SCORE='" + SCORE + '\'' +
                ", THUMBNAIL='" + THUMBNAIL + '\'' +
                ", COLUMNID='" + COLUMNID + '\'' +
                ", CATEGORYLIST='" + CATEGORYLIST + '\'' +
                ", AREA='" + AREA + '\'' +
                ", IMAGE='" + IMAGE + '\'' +
                ", CATEGORY='" + CATEGORY + '\'' +
                ", TITLE='" + TITLE + '\'' +
                ", TAG='" + TAG + '\'' +
                ", RN=" + RN +
                ", PLAYCOUNT='" + PLAYCOUNT + '\'' +
                ", DURATION='" + DURATION + '\'' +
                '}';
    }
}
