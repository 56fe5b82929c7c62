/*
 * Holds the four strings of one search hit (ico id, class id, ico uid and wso uid), set by the
 * constructor and replaceable through the setters; none is checked, so any of them may be null.
 */
package com.teamcenter.rac.kernel.ics;

public class ICSSearchResult
{

	public ICSSearchResult(String icoId, String classId, String icoUid, String wsoUid)
	{
		m_icoId = icoId;
		m_classId = classId;
		m_icoUid = icoUid;
		m_wsoUid = wsoUid;
	}

	public String getIcoId()
	{
		return m_icoId;
	}

	public String getClassId()
	{
		return m_classId;
	}

	public String getIcoUid()
	{
		return m_icoUid;
	}

	public String getWsoUid()
	{
		return m_wsoUid;
	}

	public void setIcoId(String icoId)
	{
		m_icoId = icoId;
	}

	public void setClassId(String classId)
	{
		m_classId = classId;
	}

	public void setIcoUid(String icoUid)
	{
		m_icoUid = icoUid;
	}

	public void setWsoUid(String wsoUid)
	{
		m_wsoUid = wsoUid;
	}

	private String m_icoId;
	private String m_classId;
	private String m_icoUid;
	private String m_wsoUid;
}
