/*
 * Type tester that, for a receiver that adapts to TCComponent, runs the inherited type test
 * against the component referenced by its model-object property instead of the receiver. Receivers
 * that do not adapt are tested as they are.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;

public class ApplicationModelTypeTester extends TCComponentTypeTester
{
    private static final String MODEL_OBJECT = "mdl0model_object";

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        Object object = receiver;
        TCComponent component = AdapterUtil.getAdapter(receiver, TCComponent.class);
        try
        {
            if (component != null)
            {
                // Replaces the receiver; a null reference here makes the test return false below.
                object = component.getReferenceProperty(MODEL_OBJECT);
            }
        }
        catch (Exception e)
        {
            // Any failure reading the reference fails the test rather than falling back to the
            // receiver.
            Logger.getLogger(getClass()).error(e);
            return false;
        }

        if (object != null)
        {
            return super.test(object, property, args, expectedValue);
        }
        else
        {
            return false;
        }
    }
}
