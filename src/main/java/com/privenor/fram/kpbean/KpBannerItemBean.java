/*
 * Carries one banner item as five string fields: content, plus meta, extend, column and type
 * identifiers. Each has a plain setter and getter with no checks, so any field may stay null.
 */
package com.privenor.fram.kpbean;

public class KpBannerItemBean
{
	private String content;
	
	private String metaId;
	
	private String extend;
	
	private String columnId;
	
	private String typeId;
	
	public void setContent(String content)
	{
		this.content = content;
	}
	
	public String getContent()
	{
		return content;
	}
	
	public void setMetaId(String metaId)
	{
		this.metaId = metaId;
	}
	
	public String getMetaId()
	{
		return metaId;
	}
	
	public void setExtend(String extend)
	{
		this.extend = extend;
	}
	
	public String getExtend()
	{
		return extend;
	}
	
	public void setColumnId(String columnId)
	{
		this.columnId = columnId;
	}
	
	public String getColumnId()
	{
		return columnId;
	}
	
	public void setTypeId(String typeId)
	{
		this.typeId = typeId;
	}
	
	public String getTypeId()
	{
		return typeId;
	}
}
