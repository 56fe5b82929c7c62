/*
 * Holds an integer id with an optional list of string values, where a null array means no values.
 * Positional access through getValue(int) and setValue(int, ...) is 1-based, while getValue()
 * reads the first slot. setValue(int, ...) grows the array to fit, and getValues and setValues
 * hand over the array itself instead of copying it.
 */
package com.teamcenter.rac.kernel.ics;

public class ICSProperty {
	private int m_id;
	private String[] m_values;

	public ICSProperty() {
	}

	public ICSProperty(int id) {
		m_id = id;
		m_values = null;
	}

	public ICSProperty(int id, String value) {
		m_id = id;

		m_values = new String[1];

		m_values[0] = value;
	}

	public ICSProperty(int id, String[] values) {
		m_id = id;

		// Null or empty input gives no values, and null entries become empty strings.
		if ((values == null) || (values.length == 0)) {
			m_values = null;
		} else {
			m_values = new String[values.length];

			for (int i = 0; i < m_values.length; i++) {
				m_values[i] = (values[i] != null ? values[i] : "");
			}
		}
	}

	public ICSProperty(ICSProperty other) {
		m_id = other.m_id;

		// A fresh array is made so that later setValue calls on one object do not change the other
		// object's slots.
		if (other.m_values != null) {
			m_values = new String[other.m_values.length];

			for (int i = 0; i < m_values.length; i++) {
				m_values[i] = other.m_values[i];
			}
		}
	}

	public int length() {
		return m_values == null ? 0 : m_values.length;
	}

	public int getId() {
		return m_id;
	}

	public String getValue() {
		return (m_values == null) || (m_values.length <= 0) ? "" : m_values[0];
	}

	public String getValue(int index) {
		// The index is 1-based, so getValue(1) reads the first slot; an index of 0 or less, or one
		// past the end, gives an empty string.
		return (index <= 0) || (m_values == null) || (index > m_values.length) ? "" : m_values[(index - 1)];
	}

	/**
	 * A null value drops all values, not just the first one.
	 */
	public void setValue(String value) {
		if (value == null) {
			m_values = null;
		} else {
			if (m_values == null) {
				m_values = new String[1];
			}

			m_values[0] = value;
		}
	}

	/**
	 * The index is 1-based. When it does not fit, the array grows to exactly index slots and the
	 * old values are copied over; for example, two values and setValue(4, x) give four slots with
	 * the third one null.
	 */
	public void setValue(int index, String value) {
		if (m_values == null) {
			m_values = new String[index];
		} else if (index >= m_values.length) {
			String[] temp = new String[index];

			for (int i = 0; i < m_values.length; i++) {
				temp[i] = m_values[i];
			}

			m_values = temp;
		}

		m_values[(index - 1)] = value;
	}

	public String[] getValues() {
		return m_values;
	}

	public void setValues(String[] values) {
		m_values = values;
	}

	@Override
	public String toString() {
		// Example: id 7 with values a and b gives "7 (2) [a][b]", and with no values it gives "7
		// null".
		StringBuilder buf = new StringBuilder();

		buf.append(m_id);

		if (m_values != null) {
			buf.append(" (").append(m_values.length).append(") ");

			for (String value : m_values)
				buf.append("[").append(value).append("]");
		} else {
			buf.append(" null");
		}

		return buf.toString();
	}

	/**
	 * Ignores this object's values and joins the given array with the delimiter. More than one
	 * element is wrapped in brackets, so {a, b} with "," gives "[a,b]" while {a} gives "a"; null
	 * or empty input gives null.
	 */
	public String getVLAValues(String[] valuesArray, String delimiter) {
		StringBuilder buf = new StringBuilder();
		String vlaValues = null;
		if (valuesArray != null) {
			if (valuesArray.length > 0) {
				int i = 0;
				buf.append(valuesArray[i]);
				for (i = 1; i < valuesArray.length; i++) {
					buf.append(delimiter);
					buf.append(valuesArray[i]);
				}
				if (valuesArray.length > 1)
					vlaValues = "[" + buf.toString() + "]";
				else {
					vlaValues = buf.toString();
				}

			}

		}

		return vlaValues;
	}
}
