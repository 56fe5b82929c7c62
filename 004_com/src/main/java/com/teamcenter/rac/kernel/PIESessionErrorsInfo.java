/*
 * Carries a PIE session UID together with the UIDs of objects in error and their error codes. The
 * arrays are stored and returned as given, not copied, so later changes by the caller show
 * through.
 */
package com.teamcenter.rac.kernel;

public class PIESessionErrorsInfo
{
	private int[]		errorCodes;
	private String[]	errorObjUids;
	private String		pieSessionUid;

	public PIESessionErrorsInfo(String[] errObjUids, int[] errorCodes, String sessionUid)
	{
		errorObjUids = errObjUids;
		this.errorCodes = errorCodes;
		pieSessionUid = sessionUid;

	}

	public String[] getErrorObjUids()
	{
		return errorObjUids;
	}

	public int[] getErrorCodes()
	{
		return errorCodes;
	}

	public String getPIESessionUid()
	{
		return pieSessionUid;
	}

	public void setErrorCodes(int[] codes)
	{
		errorCodes = codes;
	}

	public void setErrorObjUids(String[] errorUids)
	{
		errorObjUids = errorUids;
	}

	public void setPIESessionUid(String sessionUid)
	{
		pieSessionUid = sessionUid;
	}

}
