/*
 * For the siteProperty property, returns true when the adapted component's owning_site value is
 * empty, which the class comment reads as a local object. Any other property name, a receiver that
 * does not adapt, or a TCException gives false.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;

/**
 * To check if the currently selected BO is a Local(IMAN) BO or remote(remote Site)
 *
 *
 */
public class TCComponentSiteTester extends PropertyTester {

	private static final Logger logger = Logger.getLogger(TCComponentSiteTester.class);

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object,
	 * java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	@Override
	public boolean test(final Object receiver, final String property, final Object[] args, final Object expectedValue) {
		boolean result = false;
		if ("siteProperty".equals(property)) {
			final IAdapterManager adaptMgr = Platform.getAdapterManager();
			final TCComponent selectedObj = adaptMgr.getAdapter(receiver, TCComponent.class);
			String proertyvalue = null;
			if (selectedObj != null) {
				try {
					// A non-empty owning_site leaves the result false.
					proertyvalue = selectedObj.getProperty("owning_site");
					if (proertyvalue.isEmpty()) {
						result = true;
					}
				} catch (final TCException e) {
					// Only the exception class name is logged as the message, at error level; the
					// result stays false.
					logger.error(e.getClass().getName(), e);
				}
			}
		}
		return result;
	}

}
