/*
 * Holds a column's name and type as strings, replacing null with an empty string so the getters
 * never return null.
 */
package com.teamcenter.rac.kernel.ics;

public class ICSPFTColumnDescriptor {
	protected String m_name;
	protected String m_type;

	public ICSPFTColumnDescriptor(String name, String type) {
		m_name = name != null ? name : "";
		m_type = type != null ? type : "";
	}

	public String getName() {
		return m_name;
	}

	public String getType() {
		return m_type;
	}
}
