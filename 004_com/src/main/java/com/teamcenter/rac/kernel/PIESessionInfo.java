/*
 * Holds a PIE session UID with title and value arrays, which the constructor takes as application
 * names and version ids. The arrays are kept and returned by reference, so edits by any holder are
 * seen by all.
 */
package com.teamcenter.rac.kernel;

public class PIESessionInfo
{

	private String[]	titles;
	private String[]	values;
	private String		pieSessionUid;

	public PIESessionInfo(String[] tApplicationNames, String[] tVersionIds, String tPIESessionUid)
	{
		titles = tApplicationNames;
		values = tVersionIds;
		pieSessionUid = tPIESessionUid;
	}

	public String[] getTitles()
	{
		return titles;
	}

	public String[] getValues()
	{
		return values;
	}

	public String getPIESessionUid()
	{
		return pieSessionUid;
	}

	public void setTitles(String[] tApplicationNames)
	{
		titles = tApplicationNames;
	}

	public void setValues(String[] tVersionIds)
	{
		values = tVersionIds;
	}

	public void setPIESessionUid(String tPIESessionUid)
	{
		pieSessionUid = tPIESessionUid;
	}
}
