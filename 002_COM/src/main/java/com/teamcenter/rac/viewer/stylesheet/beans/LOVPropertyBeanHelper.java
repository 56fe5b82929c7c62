/*
 * Converts LOV values for a property descriptor in both directions: from UIF display strings to
 * real values, and from stored values to display strings. getEditableValue reads real values from
 * the LOV's ListOfValuesInfo. getUIFValue packs display strings into a one-entry map, delegating
 * single and array values to two private helpers. Descriptors named "source", compared
 * case-insensitively, take the first separator segment on input and the full value name on output.
 * A TCException is logged, and the result is then null or has null entries; the class keeps no
 * state besides its logger.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public final class LOVPropertyBeanHelper {
	private static final Logger logger = Logger.getLogger(LOVPropertyBeanHelper.class);
	
	 /**
	  * Returns null for null input, for a null LOV or for missing LOV info. Empty input gives an
	  * empty array for array descriptors and null otherwise. A non-array descriptor whose LOV has
	  * a separator gets one real value for the first entry. In every other case, including a
	  * non-array descriptor with no separator, the result is an array aligned with the input.
	  */
	 public Object getEditableValue(String[] uifValues, TCComponentListOfValues lov, TCPropertyDescriptor descriptor) {
		if(uifValues == null) {
			return null;
		}
		
		if(uifValues.length == 0) {
			if(descriptor.isArray()) {
				return new Object [0];
			}
			
			return null;
		}
		
		try {
		if(lov != null) {
			ListOfValuesInfo lovInfo = lov.getListOfValues();
			Object[] returnObjArr = null;
			Object result = null;
				returnObjArr = new Object[uifValues.length];

				if(lovInfo != null) {
				    String lovSeparator = lovInfo.getSeparator();
				    if (!descriptor.isArray() && lovSeparator != null) {
				        // The separator is quoted so it splits literally. For a "source" input of
				        // {"A|B"} with separator "|", the caller's array is overwritten to {"A"},
				        // and the real value of "A" is returned.
				        if(descriptor.getName().equalsIgnoreCase("source")) {
				            // This is the case where List of Values for the property represent
				            // multi-level values like 002|005|001.
				            String[] parents = uifValues[0].split(Pattern.quote(lovSeparator));
				            uifValues[0] = parents[0];
				        }
				        return lovInfo.getRealValue(uifValues[0]);
				    }
				    for (int i = 0; i < uifValues.length; i++) {
				        result = lovInfo.getRealValue(uifValues[i]);
				        returnObjArr[i] = result;
				    }
				    result = returnObjArr;
				}
			return result;
			}
		} catch(TCException tce) {
			logger.error(tce.getClass().getName(),tce);
		}
		return null;

	}

    /**
     * Returns null for a null value. Otherwise a single entry is returned: an array maps to key
     * null with its display strings, and a single value maps to its display string with value
     * null. For example, {x, y} gives {null=[disp(x), disp(y)]}.
     */
    public HashMap<String, String[]> getUIFValue(Object propValue, TCComponentListOfValues lov, TCPropertyDescriptor descriptor) {
        if(propValue != null) {
        	HashMap<String, String[]> lovPropMap = new HashMap<String, String[]>();
        	
        	String dispValue = null;
        	String[] dispValueArr = null;
        	
        	if(propValue instanceof Object[]) {
                dispValueArr = getLOVDisplayableValueForArrayProperty(propValue, lov, descriptor);
            } else {
                dispValue = getLOVDisplayableValueForNonArrayProperty(propValue, lov, descriptor);
            }      

        	lovPropMap.put(dispValue, dispValueArr);
            return lovPropMap;
        }
        
        return null;
    }

    /**
     * Without a descriptor, each element's toString is used and the LOV is not consulted. If the
     * LOV lookup throws, the remaining slots stay null.
     */
    private String[] getLOVDisplayableValueForArrayProperty(Object propValue, TCComponentListOfValues lov, TCPropertyDescriptor descriptor) {
        String dispValStr[] = new String[((Object[])propValue).length];
        if(descriptor == null) {
            for(int i = 0; i < dispValStr.length; i ++) {
                dispValStr[i] = ((Object[])propValue)[i].toString();
            }
            return dispValStr;
        }
        try {
            ListOfValuesInfo lovInfo = lov.getListOfValues();
            Object props[] = (Object[])propValue;
            for (int i = 0; i < dispValStr.length; i++) {
                if(descriptor.getName().equalsIgnoreCase("source")) {
                    // This is the case where List of Values for the property represent
                    // multi-level values like 002|005|001.
                    dispValStr[i] = lovInfo.getValueFullName(props[i], false);
                } else {
                    dispValStr[i] = lovInfo.getDisplayableValue(props[i]);
                }
            }
        } catch(TCException tce) {
            logger.error(tce.getClass().getName(),tce);
        }
        return dispValStr;
    }

    /**
     * Without a descriptor, the value's toString is returned. If the LOV lookup throws, null is
     * returned.
     */
    private String getLOVDisplayableValueForNonArrayProperty(Object propValue, TCComponentListOfValues lov, TCPropertyDescriptor descriptor) {
        String dispVal = null;
        if(descriptor != null) {
            try {
                ListOfValuesInfo lovInfo = lov.getListOfValues();
                
                if(descriptor.getName().equalsIgnoreCase("source")) {
                    // This is the case where List of Values for the property represent
                    // multi-level values like 002|005|001.
                    dispVal = lovInfo.getValueFullName(propValue, false);
                } else {
                    dispVal = lovInfo.getDisplayableValue(propValue);
                }
                
            } catch(TCException tce) {
                logger.error(tce.getClass().getName(),tce);
            }
        } else {
            dispVal = propValue.toString();
        }

        return dispVal;
    }
}
