/*
 * Reads a form's property values into a map and builds localized messages with a type's or a
 * property's display name inserted into them. copyFormPropertiesToMap fetches the form's
 * properties through the data management service and converts each one with getPropertyValue,
 * which turns a read error into a single empty string. Display-name lookups go through the default
 * session's type component. When the type or the property descriptor is missing, or the lookup
 * throws, they fall back to the internal name they were given, so message building still has text
 * to insert.
 */
package com.teamcenter.rac.vendormanagement.common.vmsutils;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class VMSUtils {
    
    /**
     * The property's values come back marshalled as strings. A TCException gives a one-element
     * array holding an empty string, so one unreadable property does not stop the caller's loop.
     */
    private static String[] getPropertyValue(TCComponent component, String propName) {
        String[] propDispValue = new String[1];
        try {
            propDispValue = SoaUtil.marshallTCProperty(component.getTCProperty(propName));
        }
        catch (TCException exception) {
            propDispValue = new String[] { "" };
        }
        return propDispValue;
    }
    
    /**
     * Maps each form property name to its string values. A null form gives an empty map. Any
     * exception is printed, and the map is returned as filled so far, so the result is never null.
     */
    public static Map<String, String[]> copyFormPropertiesToMap(TCComponentForm fom) {
        Map<String, String[]> formList = null;
        try {
            formList = new HashMap<String, String[]>();
            if (fom != null) {
                String[] propertyNames = fom.getFormPropertyNames();
                fom.getProperties();
                DataManagementService dmService = DataManagementService.getService((TCSession)AIFUtility.getDefaultSession());
                // Only the form is requested, so getPlainObject(0) below is that same form with
                // the requested properties loaded.
                ServiceData serviceData = dmService.getProperties(new TCComponent[] { fom }, propertyNames);
                for (int index = 0; index < propertyNames.length; index++) {
                    formList.put(propertyNames[index], getPropertyValue(serviceData.getPlainObject(0),
                            propertyNames[index]));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return formList;
    }
    
    /**
     * Get the Message String after inserting the displayed type name (1st replace string) , we need to get the local
     * string from the properties file
     * 
     * @param theRegistry
     * @param stringKey
     *            Localized string key
     * @param internalTypeName
     *            TC internal type name
     */
    public static String getStringWithType(Registry theRegistry, String stringKey, String internalTypeName) {
        // Worked example: if the registry string is "Cannot create {0}." and the type's display
        // name is "Item", the result is "Cannot create Item.". An unknown type inserts the
        // internal name instead.
        Object[] replaceObjects = { getDisplayedTypeName(internalTypeName) };
        return MessageFormat.format(theRegistry.getString(stringKey), replaceObjects);
    }
    
    /**
     * Get the Message String after inserting the displayed property name (1st replace string) , we
     * need to get the local string from the properties file
     * 
     * @param theRegistry
     * @param stringKey
     * @param internalTypeName
     * @param propIntName
     */
    public static String getStringWithProperty(Registry theRegistry, String stringKey, String internalTypeName,
            String propIntName) {
        Object[] replaceObjects = { getDisplayedPropertyName(internalTypeName, propIntName) };
        return MessageFormat.format(theRegistry.getString(stringKey), replaceObjects);
    }
    
    /**
     * Get the displayed name for the type
     * 
     * @param internalTypeName
     * @return String
     */
    public static String getDisplayedTypeName(String internalTypeName) {
        try {
            // A null type and a TCException both fall back to the internal type name.
            TCComponentType type = ((TCSession) AIFUtility.getDefaultSession()).getTypeComponent(internalTypeName);
            if (type == null) {
                return internalTypeName;
            }
            String displayName = type.getDisplayTypeName();
            return displayName;
        }
        catch (TCException e) {
            return internalTypeName;
        }
    }
    
    /**
     * Returns the display name of one property as defined on the given type. It returns
     * propIntName unchanged when the type is unknown, the type has no descriptor for that
     * property, or the lookup throws. For example, asking for a property the type lacks gives back
     * the internal property name itself.
     */
    public static String getDisplayedPropertyName(String internalTypeName, String propIntName) {
        try {
            TCComponentType type = ((TCSession) AIFUtility.getDefaultSession()).getTypeComponent(internalTypeName);
            if (type == null) {
                return propIntName;
            }
            TCPropertyDescriptor pd = type.getPropertyDescriptor(propIntName);
            if (pd == null) {
                return propIntName;
            }
            return pd.getDisplayName();
        }
        catch (TCException exc) {
            return propIntName;
        }
    }
}
