package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.util.Comparator;

/**
 * Orders components by the string value of the given property, ignoring case.
 */
public class MDSTCComponentComperator implements Comparator<TCComponent> {

	String property = null;

	public MDSTCComponentComperator(String prop) {
		property = prop;
	}

	@Override
	public int compare(TCComponent o1, TCComponent o2) {
		try {

			// Null components and failed property reads both make the pair compare as equal.
			if(o1 == null || o2 == null)
				return 0;
			String prop1 = o1.getProperty(property);
			String prop2 = o2.getProperty(property);
			return prop1.compareToIgnoreCase(prop2);
		} catch (TCException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	return 0;
	}

}
