/*
 * Pairs a property name with arrays of old and new values. With the one-argument constructor both
 * arrays stay null until the setters are called, and all arrays are kept by reference rather than
 * copied.
 */
package com.teamcenter.rac.kernel;

public class PropertyDetectOverwriteModel
{

	private String m_propName, m_oldValues[], m_newValues[];

	public PropertyDetectOverwriteModel(String propName)
	{
		this.m_propName = propName;
	}

	public PropertyDetectOverwriteModel(String propName, String oldValues[], String newValues[])
	{
		this.m_propName = propName;
		this.m_oldValues = oldValues;
		this.m_newValues = newValues;
	}

	public void setOldValue(String oldValues[])
	{
		this.m_oldValues = oldValues;
	}

	public void setNewValue(String newValues[])
	{
		this.m_newValues = newValues;
	}

	public String getPropertyName()
	{
		return m_propName;
	}

	public String[] getOldValue()
	{
		return m_oldValues;
	}

	public String[] getNewValue()
	{
		return m_newValues;
	}
}
