/*
 * Answers the isAWEnabled property for expression tests by asking the host interop service whether
 * it is enabled.
 */
package com.teamcenter.rac.ui.testers;

import com.teamcenter.rac.services.IAWHostInteropService;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.expressions.PropertyTester;

public class AWTester extends PropertyTester
{
    private final static String PROPERTY_IS_AW_ENABLED = "isAWEnabled"; //$NON-NLS-1$

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        // Any other property, or a missing service, yields false; the receiver, arguments and
        // expected value do not affect the result.
        if (property != null && property.equals(PROPERTY_IS_AW_ENABLED))
        {
            IAWHostInteropService awHostInteropService = OSGIUtil.getService(RACUIPlugin.getDefault(), IAWHostInteropService.class);
            if(awHostInteropService != null)
            {
                return awHostInteropService.isEnabled();
            }            
        }

        return false;
    }

}
