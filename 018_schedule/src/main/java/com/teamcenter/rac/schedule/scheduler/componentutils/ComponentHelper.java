/*
 * Provides static typed getters for TCComponent properties. Each getter first checks the component
 * against an expected type through TypeHelper.validateType and then delegates to the matching
 * TCComponent getter, so a type mismatch surfaces as a TCException before any property is read. It
 * also derives small integer indexes from the last characters of an element-id string, and it
 * holds the length of a day in milliseconds.
 */
package com.teamcenter.rac.schedule.scheduler.componentutils;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.util.Date;

public class ComponentHelper
{
    /**
     * 24 h × 3,600 s × 1,000 ms = 86,400,000. The field is public, static and not final, so any
     * assignment changes it for every user.
     */
    public static long   millisPerDay   = 86400000;
    public ComponentHelper()
    {   
    }

    public static String getStringProperty( TCComponent component, String type, String propName )
                                throws TCException
    {
        // Throws TCException when the component is null, or when it neither has this type name
        // (ignoring case) nor passes TypeHelper's subtype check; no property is read in that case.
        // The other getters start with the same check.
        TypeHelper.validateType( component, type );
        return component.getProperty( propName );
    }

    public static int getIntProperty( TCComponent component, String type, String propName )
                                throws TCException
    {
        TypeHelper.validateType( component, type );
        return component.getIntProperty( propName );
    }

    public static boolean getLogicalProperty( TCComponent component, String type, String propName )
                                throws TCException
    {
        TypeHelper.validateType( component, type );
        return component.getLogicalProperty( propName );
    }

    public static double getDoubleProperty( TCComponent component, String type, String propName )
                                throws TCException
    {
        TypeHelper.validateType( component, type );
        return component.getDoubleProperty( propName );
    }
 
    public static float getFloatProperty( TCComponent component, String type, String propName )
                                throws TCException
    {
        TypeHelper.validateType( component, type );
        return component.getFloatProperty( propName );
    }
 
    /**
     * Returns the date as epoch milliseconds, or -1 when the property holds no date, so callers
     * must treat -1 as unset rather than as one millisecond before 1970.
     */
    public static long getDatePropertyAsLong( TCComponent component, String type, String propName )
                                throws TCException
    {
        TypeHelper.validateType( component, type );
        TCComponent temp = null; 
        TaskHelper.getHashKey(component);
        Date date = component.getDateProperty( propName );
        if (date == null)
        	return -1L;
        return date.getTime();
    }

    /**
     * Unlike getDatePropertyAsLong, a missing date comes back as null instead of a sentinel value.
     */
    public static Date getDateProperty( TCComponent component, String type, String propName )
                                throws TCException
    {
        TypeHelper.validateType( component, type );
        TCComponent temp = null; 
        Date date = component.getDateProperty( propName );
        return date;
    }

    public static TCComponent getReferenceProperty( TCComponent component, String type, String propName )
                                throws TCException
    {
        TypeHelper.validateType( component, type );
        TCComponent temp = null; 
        temp = component.getReferenceProperty( propName );
        return temp;
    }

    /*
     * Returns the value of the last character of the Task's element_id 
     * property as an integer. If the property is missing or empty, 
     * it returns zero.
     */
    public static int getPropertiesIndex( String elementID )
    {
        // For an id ending in '3' this returns 3.
        return getIntAtLastPosition( elementID );
    }

    /*
     * Returns the value of the next-to-last character of the Task's 
     * element_id property as an integer.
     */
    public static int getSubTasksIndex( String elementID )
    {
        // Drops the last character and reads the new last one: "123" becomes "12" and yields 2,
        // while a one-character id becomes "" and yields 0. elementID must be non-null and
        // non-empty, because length() on null and substring(0, -1) on "" both throw.
        return getIntAtLastPosition(elementID.substring( 0, elementID.length()-1));
    }
       
    /*
     * Returns the value of the last character of the string relative 
     * to '0'. If the string is null or empty then zero is returned.
     */
    private static int getIntAtLastPosition( String elementID )
    {
        int index = 0;
        if ( null == elementID || "".equals( elementID ) )
        {
            return 0;
        }
        
        char lastChar = elementID.charAt( elementID.length()-1 );
        try
        {
            // The subtraction works on character codes with no range check, so a digit gives 0 to
            // 9 ('7' is 55 − 48 = 7), but any other character gives its offset from '0'; for
            // example 'A' gives 17.
            index = Integer.valueOf( lastChar - '0' );
        }
        catch ( Exception e )
        {
            //index already 0.
        }
        
        return index;
    }    
}
