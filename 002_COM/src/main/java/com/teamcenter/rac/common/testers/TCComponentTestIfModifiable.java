/*
 * Returns the adapted component's okToModify answer. The property name, arguments and expected
 * value are ignored, so every property routed here gets the same check. A receiver that does not
 * adapt to TCComponent, or a TCException, gives false.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

/**
 * This class determines if given business object is modifiable or not
 *
 */
public class TCComponentTestIfModifiable extends PropertyTester 
{   
	private static final Logger logger = Logger.getLogger(TCComponentTestIfModifiable.class);
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object,
     * java.lang.String, java.lang.Object[], java.lang.Object)
     */
    @Override
    public boolean test(final Object receiver, final String property,
            final Object[] args, final Object expectedValue) 
    {
        final TCComponent selectedObj = AdapterUtil.getAdapter(
                receiver, TCComponent.class);
        if (selectedObj != null)
        {
            try 
            {
                // The result is returned from inside the try, so the trailing return false is
                // reached only on failure or a null adapter.
                return selectedObj.okToModify();

            }
            catch (TCException exception) 
            {
            	// Logged at error level, after which control falls through to false.
            	logger.error(exception.getClass().getName(), exception);
            }
        }
        return false;
    }
}
