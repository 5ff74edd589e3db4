/*
 * Serializable holder for the "values" object of a recommendation item. RcmV3Manger.parseValueJson
 * fills it through the setters from JSON keys of the same names, except that the times come from
 * "startUTC" and "endUTC"; missing keys give "" for strings and 0 for numbers. Only mediaId,
 * columnId, meta, price, zjCode and url reach MediaBean in RcmV3Manger.get.
 */
package com.jalnotor.sdk.rcmb;

import java.io.Serializable;

public class ValueBean implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** 版权 */
    private String copyright = "";
    /** 是否收费 */
    private int isPay;
    /** 栏目ID */
    private int columnId;

    /** 数据类型 */
    private String dataType = "";

    /** 内容id */
    private String mediaId = "";
    /** 内容url  */
    private String url = "";

    /** 评分 */
    private int score;
    /** 内容类型 */
    private int meta;
    /** 播放价格 */
    private int price;
    
    /**
     * zjCode becomes the MediaBean code in RcmV3Manger.get; hfCode is parsed but not copied there.
     */
    private String hfCode = "";
    private String zjCode = "";
    
    /**
     * Read with optLong, so a missing or non-numeric time becomes 0.
     */
    private long startUtc;
    private long endUtc;
    
    public ValueBean() {
    }

    /**
     * zjCode comes before hfCode here although the fields are declared the other way round, and
     * both are Strings, so swapped arguments still compile.
     */
    public ValueBean(String copyright, int isPay, int columnId, String dataType, String mediaId, String url, int score, int meta, int price, String zjCode, String hfCode, long startUtc, long endUtc) {
        super();
        this.copyright = copyright;
        this.isPay = isPay;
        this.columnId = columnId;
        this.dataType = dataType;
        this.mediaId = mediaId;
        this.url = url;
        this.score = score;
        this.meta = meta;
        this.price = price;
        this.zjCode = zjCode;
        this.hfCode = hfCode;
        this.startUtc = startUtc;
        this.endUtc = endUtc;
    }
    
   
    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getMeta() {
        return meta;
    }

    public void setMeta(int meta) {
        this.meta = meta;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getZjCode() {
        return zjCode;
    }

    public void setZjCode(String zjCode) {
        this.zjCode = zjCode;
    }

    public String getHfCode() {
        return hfCode;
    }

    public void setHfCode(String hfCode) {
        this.hfCode = hfCode;
    }
    
    public long getStartUtc() {
        return startUtc;
    }

    public void setStartUtc(long startUtc) {
        this.startUtc = startUtc;
    }

    public long getEndUtc() {
        return endUtc;
    }

    public void setEndUtc(long endUtc) {
        this.endUtc = endUtc;
    }

    @Override
    public String toString() {
        // Lists all 13 fields in the constructor's parameter order.
        return "ValueBean [copyright=" + copyright + ", isPay=" + isPay + ", columnId=" + columnId + ", dataType="
                + dataType + ", mediaId=" + mediaId + ", url=" + url + ", score=" + score + ", meta=" + meta
                + ", price=" + price + ", zjCode=" + zjCode + ", hfCode=" + hfCode + ", startUtc=" + startUtc
                + ", endUtc=" + endUtc + "]";
    }

  
}
