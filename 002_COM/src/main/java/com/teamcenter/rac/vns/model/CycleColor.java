package com.teamcenter.rac.vns.model;

import com.teamcenter.rac.aifrcp.AppThemeHelper;

import org.eclipse.swt.graphics.Color;

/**
 * Wraps a color value string. equals and hashCode use only that string, so it must be non-null for
 * either to work.
 */
public class CycleColor {

	private String m_colorValues;
	
	public CycleColor(String colorValues) {
		m_colorValues = colorValues;
	}
	
	@Override
	public boolean equals(Object object) {
		boolean rc;
		if (object instanceof CycleColor) {
			CycleColor cycleColor = (CycleColor)object;
			rc = m_colorValues.equals(cycleColor.getColorValues());
		} else {
			rc = false;
		}
		return rc;
	}
	
	@Override
	public int hashCode() {
		return m_colorValues.hashCode();
	}
	
	/**
	 * Get the SWT color representation of this cycle color.
	 *  
	 * @return an SWT color
	 */
	public Color getColor() {
		// A new lookup happens on every call; nothing is cached in this object.
		return AppThemeHelper.getColorFromValues(m_colorValues);
	}
	
	/**
	 * Get the internal representation of this cycle color.
	 * 
	 * @return the internal RGB representation of this color
	 */
	public String getColorValues() {
		return m_colorValues;
	}
	
	@Override
	public String toString() {
		return m_colorValues == null ? "(null)" : "RGB: " + m_colorValues;
	}
}
