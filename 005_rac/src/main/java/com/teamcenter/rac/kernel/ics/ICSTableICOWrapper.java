/*
 * Holds one ICO row for a table: the ICO component, its classified component and that component's
 * display id, an error code, and a row number. The four-argument constructor takes its row number
 * from a static counter shared by all instances, and resetRowNumberCount sets that counter back to
 * 0 so the next wrapper gets row 0.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;

public class ICSTableICOWrapper
{

	/**
	 * Leaves the ICO null and the row number and error code at 0, and does not advance the
	 * counter.
	 */
	public ICSTableICOWrapper()
	{
		m_classifiedCompDisplayId = null;
		m_classifiedComp = null;
	}

	public ICSTableICOWrapper(TCComponentICO ico, String classifiedCompDisplayId, TCComponent classifiedComp, int icoErrorCode)
	{
		m_classifiedCompDisplayId = null;
		m_classifiedComp = null;
		m_icoComponent = ico;
		m_classifiedComp = classifiedComp;
		m_classifiedCompDisplayId = classifiedCompDisplayId;
		m_icoErrorCode = icoErrorCode;
		// Example: after a reset, the first two wrappers built get rows 0 and 1.
		m_icoRowNumber = m_icoRowNumberCount;
		m_icoRowNumberCount++;
	}

	public TCComponentICO getTCComponentICO()
	{
		return m_icoComponent;
	}

	public int getICOErrorCode()
	{
		return m_icoErrorCode;
	}

	public int getRowNumber()
	{
		return m_icoRowNumber;
	}

	public static void resetRowNumberCount()
	{
		m_icoRowNumberCount = 0;
	}

	public String getClassifiedCompDisplayId()
	{
		return m_classifiedCompDisplayId;
	}

	public TCComponent getClassifiedComponent()
	{
		return m_classifiedComp;
	}

	private static int m_icoRowNumberCount = 0;
	private TCComponentICO m_icoComponent;
	private int m_icoErrorCode;
	private int m_icoRowNumber;
	private String m_classifiedCompDisplayId;
	private TCComponent m_classifiedComp;

}
