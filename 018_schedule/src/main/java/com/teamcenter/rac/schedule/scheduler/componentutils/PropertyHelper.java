/*
 * Forwards a property name and string value to TCComponent.setProperty through an instance method,
 * letting any TCException reach the caller; unlike the ComponentHelper getters, it does no type
 * check first.
 */
package com.teamcenter.rac.schedule.scheduler.componentutils;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

public class PropertyHelper
{

    public PropertyHelper()
    {
    }
    
    public void setProperty( TCComponent component, String propName, String value )
                                throws TCException
    {
        component.setProperty( propName, value );
    }
    
    public static String getName( TCComponent comp )
    {
        String name = null;
        
        return name;
    }

}
