/*
 * Returns true only when the Fnd0AllowReviseOperation type constant of the receiver's type parses
 * as true. A receiver that adapts to TCComponentType is used as the type itself; any other
 * component is replaced by its type component. The constant service is looked up on first use and
 * kept in a static field shared by all instances.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.expressions.PropertyTester;

/**
 * Tester class to check whether revise is allowed for a business object, as
 * defined by the Fnd0AllowReviseOperation type constant of its type.
 *
 */
public class TCComponentBusinessObjectConstantValueTester extends PropertyTester
{

	/**
	 * Null until the first test that reaches a type.
	 */
	private static ICoreConstantService m_ICoreConstantService;

	private static final String FND0_ALLOW_REVISE_OPERATION = "Fnd0AllowReviseOperation";

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object,
	 * java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	@Override
	public boolean test(final Object receiver, final String property, final Object[] args, final Object expectedValue)
	{
		final TCComponent selectedObject = AdapterUtil.getAdapter(receiver, TCComponent.class);
		if (selectedObject != null)
		{
			TCComponentType type;
			if (selectedObject instanceof TCComponentType)
			{
				type = (TCComponentType) selectedObject;
			}
			else
			{
				type = selectedObject.getTypeComponent();
			}
			if (type != null)
			{
				// The service lookup happens on the first call only; later calls reuse the cached
				// reference.
				if (m_ICoreConstantService == null)
				{
					m_ICoreConstantService = OSGIUtil.getService(Activator.getDefault(), ICoreConstantService.class);
				}
				final String constantValue = m_ICoreConstantService.getTypeConstant(type.getName(),
						FND0_ALLOW_REVISE_OPERATION);
				// parseBoolean accepts only "true" in any letter case: "TRUE" gives true, while
				// "yes", "1" or a null constant give false.
				return Boolean.parseBoolean(constantValue);

			}
		}
		// A receiver that does not adapt, or a null type, gives false.
		return false;
	}

}
