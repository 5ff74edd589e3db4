/*
 * Carries one media item between the EPGS JSON and the screens. MediaDataUtil has Gson fill the
 * private fields from list and detail replies, and MediaManager writes whole beans to its disk
 * cache with Java serialization. Most fields have getters only; identity, kind, display, price and
 * link fields also have setters for callers that build or adjust a bean.
 */
package com.jalnotor.sdk.media;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A media of the catalogue: a VOD title, a series, a live channel or a web item. meta tells the
 * kind (0/5/7/8 live). The list calls fill the summary fields; detail() adds urls.
 */
public class MediaBean implements Serializable {
	/**
	 * The fixed id lets the .ser copies that MediaManager keeps on disk be read back after
	 * compatible changes to this class; changing it makes old copies fail to load, and keep then
	 * logs the error and returns null.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private int columnId;
	private int meta;
	private int type;
	private String title;
	private String image;
	private String poster;
	private String thumbnail;
	private String description;
	private String provider;
	private String copyright;
	private String tag;
	private int score;
	private int totalSerial;
	private int curSerial;
	private int playCount;
	private int likeCount;
	private long timeLen;
	private int price;
	private int pagecount;
	private String rcmUrl;
	private String code;
	private boolean fromZJ;
	/**
	 * Writing a bean to disk also writes each UrlBean in this list, so those must be serializable
	 * as well.
	 */
	private ArrayList<UrlBean> urls;
	/**
	 * Public and not transient, so it is saved with disk copies. MediaManager hands the same
	 * cached object to every caller for 30 seconds, so a value set here is seen by them all.
	 */
	public boolean isLike;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public int getMeta() {
		return meta;
	}

	public void setMeta(int meta) {
		this.meta = meta;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getDescription() {
		return description;
	}

	public String getProvider() {
		return provider;
	}

	public String getCopyright() {
		return copyright;
	}

	public String getTag() {
		return tag;
	}

	public int getScore() {
		return score;
	}

	public int getTotalSerial() {
		return totalSerial;
	}

	public int getCurSerial() {
		return curSerial;
	}

	public int getPlayCount() {
		return playCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	/** Length in ms. */
	public long getTimeLen() {
		return timeLen;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	/** Pages of urls that detail() can return; 0 when all were returned. */
	public int getPagecount() {
		return pagecount;
	}

	public String getRcmUrl() {
		return rcmUrl;
	}

	public void setRcmUrl(String rcmUrl) {
		this.rcmUrl = rcmUrl;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFromZJ(boolean fromZJ) {
		this.fromZJ = fromZJ;
	}

	public ArrayList<UrlBean> getUrls() {
		return urls;
	}

	@Override
	public String toString() {
		// Names only the id, column, kind and title, so the text stays short even for beans that
		// carry urls.
		return "MediaBean [id=" + id + ", columnId=" + columnId + ", meta=" + meta + ", title=" + title + "]";
	}
}
