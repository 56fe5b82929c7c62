/*
 * Returns true when the receiver adapts to an AIFComponentContext whose context string names a
 * property of the parent component's type, and that property's descriptor type is 3. For a pseudo
 * folder parent, the descriptor comes from the type of the folder's owning component. A null or
 * empty context, a missing parent, a missing descriptor or a TCException all give false.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

/**
 *
 *enable relation association if context property is referenceProperty
 *
 *
 */

public class RelationAssociationTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String arg1, Object[] arg2,
			Object arg3) {

		boolean isReferenceProperty = false;
		AIFComponentContext component = (AIFComponentContext) AdapterUtil.getAdapter(receiver, AIFComponentContext.class);
		if(component!=null)
		{
			// The context is read as the property name to look up.
			String curProperty = (String) component.getContext();
			TCComponent parentComp = (TCComponent) AdapterUtil.getAdapter(component.getParentComponent(), TCComponent.class);
			if(curProperty!=null && !curProperty.isEmpty() && parentComp!=null)
			{
				try{
					TCPropertyDescriptor propertyDesc  = null;
					if(parentComp instanceof TCComponentPseudoFolder)
					{
						// A pseudo folder is resolved to its owning component so the lookup uses
						// that component's type.
						propertyDesc = ((TCComponentPseudoFolder)parentComp).getOwningComponent().getTypeComponent().getPropertyDescriptor(curProperty);
					}
					else
					{
						propertyDesc = parentComp.getTypeComponent().getPropertyDescriptor(curProperty);
					}
					if(propertyDesc !=null)
					{
						int propertType = propertyDesc.getType2();
						// Only type 3 sets the result; any other descriptor type leaves it false.
						if(3==propertType)
							isReferenceProperty = true;
					}
				}
				catch(TCException e)
				{
					// The failure is logged at debug level and the result stays false.
					Logger.getLogger(RelationAssociationTester.class).debug(e.getLocalizedMessage(), e);
				}
			}
		}
		return isReferenceProperty;
	}

}
