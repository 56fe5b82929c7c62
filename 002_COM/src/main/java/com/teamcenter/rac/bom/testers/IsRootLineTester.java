/*
 * Answers the "isRoot" property for receivers that adapt to a BOM line, returning true only when
 * the line exists, is not destroyed and reports itself as root.
 */
package com.teamcenter.rac.bom.testers;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.core.expressions.PropertyTester;

public class IsRootLineTester extends PropertyTester {

	public IsRootLineTester() {
	}

	public boolean test(Object receiver, String property, Object[] arguments,
			Object expectedValue) {
		
		
		boolean isRoot = false;
		TCComponentBOMLine bomLine = AdapterUtil.getAdapter(receiver, TCComponentBOMLine.class);		
		// Any other property name yields false.
		if(bomLine == null || !"isRoot".equals(property)) {
			return isRoot;
		} else if(bomLine.isDestroyed()) {
			return isRoot;
		}

		if(bomLine.isRoot())
			isRoot = true;
		return isRoot;
	}
}
