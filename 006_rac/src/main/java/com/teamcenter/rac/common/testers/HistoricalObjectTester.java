/*
 * Property tester for historicalObject that reports whether the receiver, adapted to a
 * TCComponent, is historical. Any other property, a receiver that does not adapt, or any thrown
 * error gives false.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

public class HistoricalObjectTester extends PropertyTester
{
    private static String PROP_HISTORICAL_OBJECT = "historicalObject";

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        try
        {
            if (property == null || !property.equals(PROP_HISTORICAL_OBJECT))
            {
                return false;
            }
            
            TCComponent component = Platform.getAdapterManager().getAdapter(receiver, TCComponent.class);
            if (component == null || !component.isHistorical())               
            {
                return false;
            }
            return true;
        }
        catch(Throwable e)
        {
            // Throwable is caught, so even errors inside the adapter or the component call only
            // log and return false.
            final Logger log = Logger.getLogger(getClass());
            log.error("Failure in property tester: ", e);
            return false;
        }
    }
}
