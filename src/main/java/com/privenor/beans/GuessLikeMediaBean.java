/*
 * Holds one media record as public string fields, even values that look numeric such as score,
 * price and play count, with no behavior or checks.
 */
package com.privenor.beans;

public class GuessLikeMediaBean {
    public String id;
    public String columnid;
    public String categorylist;
    public String image;
    public String thumbnail;
    public String duration;
    public String score;
    public String price;
    public String category;
    public String area;
    public String playcount;
    public String tag;
    public String meta;
    public String user_id;
}
