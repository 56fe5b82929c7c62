package com.teamcenter.rac.bom.testers;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.core.expressions.PropertyTester;

public class IsRootLineTester extends PropertyTester {

	public IsRootLineTester() {
	}

	public boolean test(Object receiver, String property, Object[] arguments,
			Object expectedValue) {
		
		
		boolean flag = false;
		TCComponentBOMLine bomLine = (TCComponentBOMLine) AdapterUtil.getAdapter(receiver, TCComponentBOMLine.class);		
		// Only the "isRoot" property is answered. Arguments and expectedValue are ignored, so the
		// result is the line's root state alone, and false for destroyed lines.
		if(bomLine == null || !"isRoot".equals(property)) {
			return flag;
		} else if(bomLine.isDestroyed()) {
			return flag;
		}

		if(bomLine.isRoot())
			flag = true;
		return flag;
	}
}
