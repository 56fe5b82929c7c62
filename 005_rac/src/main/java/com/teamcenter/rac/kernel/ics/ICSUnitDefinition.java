/*
 * Holds one unit's data as read from the service: id, measure, system, base flag, name, label,
 * multiplication and add factors, decimal places and an input-only flag. Values are set only by
 * the constructor and never checked, and the factors and decimal places stay strings that callers
 * parse.
 */
package com.teamcenter.rac.kernel.ics;

public class ICSUnitDefinition
{

	public ICSUnitDefinition()
	{
	}

	/**
	 * ICSUnitDefinitions computes value * multFact + addFact from these factors and treats an add
	 * factor that does not parse as 0.
	 */
	public ICSUnitDefinition(String id, String measure, String system, boolean base, String name, String label, String multFact, String addFact,
								String decimalPlaces, boolean inputUnitOnly)
	{
		m_id = id;
		m_measure = measure;
		m_system = system;
		m_base = base;
		m_name = name;
		m_label = label;
		m_multFact = multFact;
		m_addFact = addFact;
		m_decimalPlaces = decimalPlaces;
		m_inputUnitOnly = inputUnitOnly;
	}

	public String getId()
	{
		return m_id;
	}

	public String getMeasure()
	{
		return m_measure;
	}

	public String getSystem()
	{
		return m_system;
	}

	public boolean isBase()
	{
		return m_base;
	}

	public String getName()
	{
		return m_name;
	}

	public String getLabel()
	{
		return m_label;
	}

	public String getMultFact()
	{
		return m_multFact;
	}

	public String getAddFact()
	{
		return m_addFact;
	}

	public String getDecimalPlaces()
	{
		return m_decimalPlaces;
	}

	public boolean isInputUnitOnly()
	{
		return m_inputUnitOnly;
	}

	private String m_id;
	private String m_measure;
	private String m_system;
	private boolean m_base;
	private String m_name;
	private String m_label;
	private String m_multFact;
	private String m_addFact;
	private String m_decimalPlaces;
	private boolean m_inputUnitOnly;
}
