/*
 * Pairs a key with a value and a deprecated flag, and classifies the key by its first character
 * and by the marker constants. A key starting with '#' is never a real value, and getType further
 * sorts such keys into submenu start, submenu end, separator or unknown. Keys must not be empty,
 * since every constructor reads charAt(0).
 */
package com.teamcenter.rac.kernel.ics;

public class ICSKeyLovValue
{
	private String m_key;
	private String m_value;

	private boolean m_isRealValue;

	private boolean m_deprecated;

	public ICSKeyLovValue(String key, String value)
	{
		m_key   = key;
		m_value = value;

		m_isRealValue = m_key.charAt(0) != '#';
	}

	/**
	 * Recomputes the real-value flag from the copied key instead of copying the flag.
	 */
	public ICSKeyLovValue(ICSKeyLovValue keylov)
	{
		m_key   = keylov.m_key;
		m_value = keylov.m_value;

		m_isRealValue = m_key.charAt(0) != '#';

		m_deprecated = keylov.m_deprecated;
	}

	public ICSKeyLovValue(String key, String value, boolean isDeprecated)	{
		m_key   = key;
		m_value = value;

		m_isRealValue = m_key.charAt(0) != '#';

		m_deprecated = isDeprecated;
	}


	public boolean isRealValue()
	{
		return m_isRealValue;
	}

	public String getKey()
	{
		return m_key;
	}

	public String getValue()
	{
		return m_value;
	}

	public String toString()
	{
		return m_key + "  " + m_value;
	}

	public static final int SUBMENU_START  = 1;
	public static final int SUBMENU_END    = 2;
	public static final int SEPARATOR      = 3;
	public static final int LEAVE_NODE     = 4;
	public static final int UNKNOWN        = 5;

	public static final String SUBMENU_START_STRING  = "#>";
	public static final String SUBMENU_END_STRING    = "#<";
	public static final String SEPARATOR_STRING      = "#-";

	/**
	 * Example: #> gives SUBMENU_START, #x gives UNKNOWN and 10 gives LEAVE_NODE.
	 */
	public int getType()
	{
		int type = UNKNOWN;

		if (m_key.equals(SUBMENU_START_STRING))
			type = SUBMENU_START;
		else
		if (m_key.equals(SUBMENU_END_STRING))
			type = SUBMENU_END;
		else
		if (m_key.equals(SEPARATOR_STRING))
			type = SEPARATOR;
		else
		if (m_key.charAt(0) != '#')
			type = LEAVE_NODE;

		return type;
	}

        public boolean isDeprecated() {
	    return m_deprecated;
	}
}
