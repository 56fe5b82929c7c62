/*
 * Converts a TCProperty's value into an array of strings, choosing the conversion from the
 * descriptor's array flag and its numeric type code. Single-valued properties give a one-element
 * array. Array properties give one string per element, with dates formatted through
 * Property.toDateString and primitive values through String.valueOf or Property.toCharString.
 * Scalar non-date conversions also reset the static propValueNull flag, which callers read and set
 * through the static accessors.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soa.client.model.Property;

import java.util.Date;
import java.util.GregorianCalendar;

public class TCPropertyHelper
{
    /**
     * The constructor is private because only static members are used.
     */
    private TCPropertyHelper()
    {
    }
    
    /**
     * Branches first on isArray and then on the descriptor type code; a type code not listed gives
     * a one-element array holding null for scalars and an empty array for arrays.
     */
    public static String[] marshallTCProperty( TCProperty propIn, String presentation )
    {
        String[] valueRet = null;
        
        TCPropertyDescriptor propDesc = propIn.getDescriptor();
        
        if( propDesc.isArray() == false )
        {
            // Sized to one before the switch, so an unmatched type code returns an array holding
            // null rather than an empty array.
            valueRet = new String[1];
            switch( propDesc.getType() )
            {
                // Single value non-date types
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    // These codes share one generic path: the raw property data is converted with
                    // toString, so an Integer 5 becomes "5" and null data becomes "".
                    Object ob = propIn.getPropertyData();
                    // The flag is static and shared by every caller; this method only ever clears
                    // it, never sets it, and only for these scalar codes.
                    if( isPropValueNull() == true )
                        setPropValueNull( false );
                    valueRet[0] = (ob == null ? "" : ob.toString() );
                    break;
                // Date types
                case 2:
                	// A null date maps to an empty string rather than to a formatted value.
                	Date date = propIn.getDateValue();
                	if( date == null )
                		valueRet[0] = "";
                	else
                	{
	                    // The Date is wrapped in a calendar in the default time zone because
	                    // toDateString takes a calendar.
	                    GregorianCalendar gcal = new GregorianCalendar();
	                    gcal.setTime(date);
	                    valueRet[0] = Property.toDateString( gcal );
                	}
                    break;
                default:
                    break;
            }
        }
        else
        {
            // Starts empty, so a null array from any getter, or a type code not listed, returns a
            // zero-length array.
            valueRet = new String[0];
            switch( propDesc.getType() )
            {
                case 1:
                    char[] values = propIn.getCharValueArray();
                    if(values != null)
                    {
                        valueRet = new String[values.length];
                        for( int inx=0; inx < values.length; inx++ )
                        {
                            valueRet[inx] = Property.toCharString( values[inx] );
                        }
                    }
                    break;
                case 2:
                	Date[] dates = propIn.getDateValueArray();
                	if( dates != null )
                	{
                		valueRet = new String[dates.length];
	                	for( int inx=0; inx < dates.length; inx++ )
	                	{
	                		// Null entries become "" so the result keeps one string per input
	                		// element; for example, {d1, null} gives {formatted d1, ""}.
	                		if( dates[inx] != null )
	                		{
		                		GregorianCalendar gcal = new GregorianCalendar();
		                		gcal.setTime(dates[inx]);
		                		valueRet[inx] = Property.toDateString( gcal );
	                		}
	                		else valueRet[inx] = "";
	                	}
                	}
                	break;
                case 3:
                    double[] dvalues = propIn.getDoubleValueArray();
                    if( dvalues  != null )
                    {
                        valueRet = new String[dvalues.length];
                        for( int inx=0; inx < dvalues.length; inx++ )
                        {
                            // String.valueOf gives Java's double text, so 2.5 becomes "2.5" and
                            // 1.0 becomes "1.0".
                            valueRet[inx] = String.valueOf( dvalues[inx] );
                        }
                    }
                    break;
                case 4:
                    float[] fvalues = propIn.getFloatValueArray();
                    if(fvalues != null)
                    {
                        valueRet = new String[fvalues.length];
                        for( int inx=0; inx < fvalues.length; inx++ )
                        {
                            valueRet[inx] = String.valueOf( fvalues[inx] );
                        }
                    }
                    break;
                // Codes 5 and 7 are both read as int values.
                case 5:
                case 7:
                    int[] ivalues = propIn.getIntValueArray();
                    if( ivalues != null )
                    {
                        valueRet = new String[ivalues.length];
                        for( int inx=0; inx < ivalues.length; inx++ )
                        {
                            valueRet[inx] = String.valueOf( ivalues[inx] );
                        }
                    }
                    break;
                case 6:
                    boolean[] bvalues = propIn.getLogicalValueArray();
                    if( bvalues != null )
                    {
                        valueRet = new String[bvalues.length];
                        for( int inx=0; inx < bvalues.length; inx++ )
                        {
                            // Each boolean becomes "true" or "false".
                            valueRet[inx] = String.valueOf( bvalues[inx] );
                        }
                    }
                    break;
                case 8:
                case 12:
                    // The String[] from getPropertyData is returned as that same object, not
                    // copied here. getPropertyData must return a String[] for these codes, or the
                    // cast throws ClassCastException.
                    if( propIn.getPropertyData() != null )
                    {
                        String[] values1 = (String[])propIn.getPropertyData();
                        valueRet = values1;
                    }
                    break;
                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                    // These codes are handled the same way as codes 8 and 12.
                    if( propIn.getPropertyData() != null )
                    {
                        String[] values2 = (String[])propIn.getPropertyData();
                        valueRet = values2;
                    }
                    break;
                default:
                    break;
            }
        }
        return valueRet;
    }

    /**
     * There is one value for the whole class, shared by every caller and not stored per property.
     */
    public static void setPropValueNull(boolean propValueNull) {
    	TCPropertyHelper.propValueNull = propValueNull;
    }

    public static boolean isPropValueNull() {
    	return propValueNull;
    }
    
    /**
     * This field backs the accessors above and defaults to false.
     */
    private static boolean propValueNull;
}
