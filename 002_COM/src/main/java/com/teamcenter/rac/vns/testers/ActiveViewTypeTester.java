package com.teamcenter.rac.vns.testers;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.vns.Activator;
import com.teamcenter.rac.vns.services.IViewDefinitionService;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IViewPart;

/**
 * Property tester that answers only for receivers that adapt to IViewPart. Any other receiver
 * yields false, whatever the property.
 */
public class ActiveViewTypeTester extends PropertyTester {
	private IViewDefinitionService m_viewDefinitionService;

	/**
	 * {@inheritDoc}
	 */
	public boolean test(Object receiver, String property, Object[] arguments, Object expectedValue) {
		// If we receive a view part, check if it visible for the given property. Otherwise return false
		IViewPart viewPart = Platform.getAdapterManager().getAdapter(receiver, IViewPart.class);
		// An unrecognised property name fails Assert.isLegal, which throws
		// IllegalArgumentException, so the caller gets an exception, not false.
		if (viewPart != null) {
			// Check the property
			if ("primary".equals(property)) {
				return getViewDefinitionService().isPrimaryView(viewPart);
			}
			else if ("secondary".equals(property)) {
				return getViewDefinitionService().isSecondaryView(viewPart);
			}
			else if ("composite".equals(property)) {
				return getViewDefinitionService().isCompositeView(viewPart);
			}
			else {
				// Invalid property
				Assert.isLegal(false, "Property is am invalid view type: " + property);
				return false;
			}
		}
		else {
			// We didn't receive a view part
			return false;
		}
	}

	/**
	 * Gets the view definition service.  If absent, lazily obtains it using OSGi.  Never returns null.
	 *
	 * @return The view definition service.
	 */
	private IViewDefinitionService getViewDefinitionService() {
		// Check if we already have the service
		if (m_viewDefinitionService == null) {
			// Looked up once and cached in the field. If the service is absent, the assertion
			// fails here and null is never returned.
			m_viewDefinitionService = OSGIUtil.getService(Activator.getDefault(), IViewDefinitionService.class);
			Assert.isNotNull(m_viewDefinitionService);
		}

		return m_viewDefinitionService;
	}
}
