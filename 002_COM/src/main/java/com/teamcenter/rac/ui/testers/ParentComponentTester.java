/*
 * Answers the isParentFolder property: true when the receiver adapts to a component context whose
 * parent is a folder or an envelope.
 */
package com.teamcenter.rac.ui.testers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentEnvelope;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.core.expressions.PropertyTester;

public class ParentComponentTester extends PropertyTester
{
    private final static String PROPERTY_IS_PARENT_FOLDER = "isParentFolder"; //$NON-NLS-1$

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        if (property != null && property.equals(PROPERTY_IS_PARENT_FOLDER))
        {
            // A receiver that does not adapt gives false, as does a null parent, since instanceof
            // is false for null; any property other than isParentFolder also returns false.
            AIFComponentContext componentContext = AdapterUtil.getAdapter(receiver, AIFComponentContext.class);
            if (componentContext != null)
            {
                InterfaceAIFComponent parentComponent = componentContext.getParentComponent();
                if (parentComponent instanceof TCComponentFolder || parentComponent instanceof TCComponentEnvelope)
                {
                    return true;
                }
            }
        }
        return false;
    }
}
