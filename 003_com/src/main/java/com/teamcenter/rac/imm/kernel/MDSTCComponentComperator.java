/*
 * Orders Teamcenter components by the text of one named property, compared without regard to case,
 * so that lists of components can be sorted by it.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.util.Comparator;

public class MDSTCComponentComperator implements Comparator<TCComponent> {

	String property = null;

	public MDSTCComponentComperator(String prop) {
		property = prop;
	}

	@Override
	public int compare(TCComponent o1, TCComponent o2) {
		// Null components and failed property reads sort after those with a value.
		String prop1 = valueOf(o1);
		String prop2 = valueOf(o2);
		if(prop1 == null || prop2 == null)
			return prop1 == null ? (prop2 == null ? 0 : 1) : -1;
		// Example: "abc" against "ABD" gives a negative result, so the first sorts first, while
		// "x" and "X" compare equal.
		return prop1.compareToIgnoreCase(prop2);
	}

	private String valueOf(TCComponent comp) {
		try {
			if(comp != null)
				return comp.getProperty(property);
		} catch (TCException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	return null;
	}

}
