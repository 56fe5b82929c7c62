/*
 * Property tester that compares the receiver's fnd0IsSignable logical value with expectedValue
 * parsed as a boolean. A component without that property counts as not signable.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

public class IsSignableTester extends PropertyTester {
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		boolean isIsSignable = false;

		try {
			if (expectedValue == null) {
				return false;
			}
			TCComponent component = AdapterUtil.getAdapter(
					receiver, TCComponent.class);
			// After trimming, anything other than "true" in any case parses as false.
			boolean expValue = Boolean.parseBoolean(expectedValue
					.toString().trim());
			if (component.isValidPropertyName("fnd0IsSignable")) {
				TCProperty isSignable = component
						.getTCProperty("fnd0IsSignable");
				if (isSignable != null) {
					boolean actualValue = isSignable.getLogicalValue();
					isIsSignable = (expValue == actualValue);
				}
			} else {
				// Without the property: expected "false" returns true, and expected "true" returns
				// false.
				isIsSignable = !expValue;
			}
		} catch (Exception e) {
			Logger.getLogger(IsSignableTester.class).error(
					e.getLocalizedMessage(), e);
		}
		return isIsSignable;

	}
}
