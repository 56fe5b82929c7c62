package com.teamcenter.rac.vns.model;

/**
 * A set made up of a color and pattern.  Also associated with this set is a description.
 */
public class CycleColorPatternSet {

	/**
	 * Not final and not part of equals or hashCode, so changing the description leaves a set's
	 * identity in hashed collections unchanged.
	 */
	private String m_description;
	private final CycleColor m_cycleColor;
	private final CyclePattern m_cyclePattern;
	
	public CycleColorPatternSet(CycleColor cycleColor, CyclePattern cyclePattern,
								String description) {
		m_cycleColor = cycleColor;
		m_cyclePattern = cyclePattern;
		m_description = description;
	}
	
	@Override
	public boolean equals(Object object) {
		boolean rc;
		if (object instanceof CycleColorPatternSet) {
			CycleColorPatternSet cycleColorPatternSet = (CycleColorPatternSet)object;
			CycleColor cycleColor = cycleColorPatternSet.getCycleColor();
			CyclePattern cyclePattern = cycleColorPatternSet.getCyclePattern();
			boolean colorEquals;
			// Null-safe match: the colors match when both are null or equals() holds. The patterns
			// are compared only after the colors match.
			if (m_cycleColor != null) {
				colorEquals = m_cycleColor.equals(cycleColor);
			} else {
				colorEquals = cycleColor == null;
			}
			if (colorEquals) {
				if (m_cyclePattern != null) {
					rc = m_cyclePattern.equals(cyclePattern);
				} else {
					rc = cyclePattern == null;
				}
			} else {
				rc = false;
			}
		} else {
			rc = false;
		}
		return rc;
	}
	
	@Override
	public int hashCode() {
		// Sum of the part hashes, with 0 for a null part, which agrees with equals. For example, a
		// set with a null color and pattern P hashes to P.hashCode().
		int rc = (m_cycleColor == null ? 0 : m_cycleColor.hashCode())
				+ (m_cyclePattern == null ? 0 : m_cyclePattern.hashCode());
		return rc;
	}
	
	/**
	 * Get the color associated with this color/pattern set.
	 * This value may be null.
	 * 
	 * @return the color associated with this set
	 */
	public CycleColor getCycleColor() {
		return m_cycleColor;
	}
	
	/**
	 * Get the pattern associated with this color/pattern set.
	 * This value may be null.
	 * 
	 * @return the pattern associated with this set
	 */
	public CyclePattern getCyclePattern() {
		return m_cyclePattern;
	}
	
	/**
	 * Get the description for this color/pattern set.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return m_description;
	}
	
	/**
	 * Is the cycle color for this color/pattern set set up. 
	 * @return if the cycle color is set up
	 */
	public boolean isSetCycleColor() {
		boolean rc;
		if (m_cycleColor != null) {
			rc = true;
		} else {
			rc = false;
		}
		return rc;
	}
	
	/** 
	 * Is the cycle pattern for this color/pattern set set up.
	 * 
	 * @return if the cycle patterns is set up
	 */
	public boolean isSetCyclePattern() {
		boolean rc;
		if (m_cyclePattern != null) {
			rc = true;
		} else {
			rc = false;
		}
		return rc;
	}
	
	/**
	 * Set the description of this color/pattern set.
	 * 
	 * @param description this color/pattern set's description
	 */
	public void setDescription(String description) {
		m_description = description;
	}
	
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		
		// A null color or pattern prints as "null"; a non-null part uses its own toString.
		stringBuilder.append("Color   : ").append(m_cycleColor).append("\n");
		stringBuilder.append("Pattern : ").append(m_cyclePattern);
		
		return stringBuilder.toString();
	}
}
