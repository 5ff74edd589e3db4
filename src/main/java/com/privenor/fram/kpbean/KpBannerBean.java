/*
 * Holds one banner record: an integer id, a media count, and the banner's image list kept as a
 * single JSON string, all set and read through plain accessors.
 */
package com.privenor.fram.kpbean;

public class KpBannerBean
{
	private int id;
	
	private int mediaCount;
	
	private String imageListJson;
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public int getId()
	{
		return id;
	}

	public void setMediaCount(int m)
	{
		mediaCount = m;
	}
	
	public int getMediaCount()
	{
		return mediaCount;
	}
	
	public void setImageListJson(String imgListJsonString)
	{
		imageListJson = imgListJsonString;
	}
	
	public String getImageListJson()
	{
		return imageListJson;
	}
}
