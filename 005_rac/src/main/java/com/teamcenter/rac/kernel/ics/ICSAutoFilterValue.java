package com.teamcenter.rac.kernel.ics;

/**
 * One value offered by an auto filter, with its hit count, an optional native value and an
 * optional display text.
 */
public class ICSAutoFilterValue {

	private String m_value;
	private String m_nativeValue;
	private int m_count;
	private boolean m_isMetric;

	private ICSFormat m_format;
	// for each filter value we need to distinguish whether it was found to be
	// 'deprecated'
	private boolean m_isDeprecated;
	// display value shown instead of the plain value, if set
	private String m_displayValue;

	/**
	 * m_format stays null and m_isDeprecated stays false with this constructor.
	 */
	public ICSAutoFilterValue(String sValue, String nativeValue, String displayValue, int count, boolean isMetric) {
		m_value = sValue;
		m_nativeValue = nativeValue;
		m_displayValue = displayValue;
		m_count = count;
		m_isMetric = isMetric;
	}

	/**
	 * sDenormalValue is the native value; only a null one leaves isNative() true.
	 */
	public ICSAutoFilterValue(String sNormalValue, String sDenormalValue, String displayValue, int count, boolean isMetric, boolean isDeprecated,
			ICSFormat format) {

		m_value = sNormalValue;
		m_nativeValue = sDenormalValue;
		m_displayValue = displayValue;
		m_count = count;
		m_isDeprecated = isDeprecated;
		m_format = format;
		m_isMetric = isMetric;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer(128);

		// The display value "10" with native value "0.39" and count 3 prints as: 10  (0.39)  [3].
		buffer.append(getDisplayValue());

		// Only an empty display string lands here; a null display value appends the text null and
		// is not caught by this check.
		if (buffer.length() == 0) {
			buffer.append("\"null\"");
		}
		if (m_nativeValue != null) {
			buffer.append("  (");
			buffer.append(m_nativeValue);
			buffer.append(')');
		}

		buffer.append("  [");
		buffer.append(m_count);
		buffer.append(']');

		return buffer.toString();
	}

	public String getValue() {
		return m_value;
	}

	public String getNativeValue() {
		return m_nativeValue;
	}

	public int getCount() {
		return m_count;
	}

	public String getDisplayValue() {
		if (m_displayValue != null)
			return m_displayValue;
		return m_value;
	}

	public boolean isMetric() {
		return m_isMetric;
	}

	public boolean isDeprecated() {
		return m_isDeprecated;
	}

	public ICSFormat getFormat() {
		return m_format;
	}

	public boolean isNative() {
		return m_nativeValue == null;

	}

}
