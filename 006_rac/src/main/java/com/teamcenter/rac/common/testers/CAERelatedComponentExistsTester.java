/*
 * Property tester that returns true only when the receiver adapts to a CAE model revision and the
 * relation named by the single argument is a valid property, is already cached, and resolves to a
 * non-null component. Every other path, including errors, yields false.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCAEModelRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

/**
 * Tests whether a CAEModelRevision has a related component for the
 * property named in the single argument.
 */
public class CAERelatedComponentExistsTester extends PropertyTester
{
    /**
     * The property name and expectedValue are not read; only args[0] selects what to check.
     */
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        TCComponentCAEModelRevision component = AdapterUtil.getAdapter(receiver,
                TCComponentCAEModelRevision.class);

        boolean isPropertyValid = false;
        if (component != null)
        {
            try
            {
                // Any argument count other than one leaves the result false. A non-String args[0]
                // throws ClassCastException, which the generic catch logs.
                if (args.length == 1)
                {
                    String element = (String) args[0];

                    // Because the property must already be cached, a relation that has not been
                    // loaded yet reports false, so the result depends on what was fetched earlier.
                    if ((component.isValidPropertyName(element)) && (component.hasPropertyCached(element)))
                    {
                        TCComponent relateComp = component.getRelatedComponent(element);
                        isPropertyValid = relateComp != null;
                    }
                }

            }
            catch (TCException e)
            {
                Logger.getLogger(CAERelatedComponentExistsTester.class).error(e.getLocalizedMessage(), e);
            }
            catch (Exception e)
            {
                Logger.getLogger(CAERelatedComponentExistsTester.class).error(e.getLocalizedMessage(), e);
            }
        }
        return isPropertyValid;
    }
}
