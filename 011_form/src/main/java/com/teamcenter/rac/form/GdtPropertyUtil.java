package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;

import java.util.HashSet;
import java.util.Set;

/**
 * An utility class used by GDT form to determine if a property is a GDT
 * property. Contains method to check a given TCPropertyDescriptor or TCProperty
 * object.
 */
public class GdtPropertyUtil
{

    /**
     * Default instance of GdtPropertyUtil class.
     */
    private static GdtPropertyUtil defaultInstance = null;

    /**
     * The preference for GDT_formtypes including possible GDT data containers'
     * names
     */
    public final static String GDT_FORM_PREF_KEY = "GDT_formtypes";

    /**
     * The preference for GDT_properties including possible GDT property names
     */
    public final static String GDT_PROPERTY_PREF_KEY = "GDT_properties";

    /**
     * A boolean value for printing out debug messages in console.
     */
    private boolean debug = false;

    /**
     * List of GDT form type names
     */
    private Set gdtFormNames = new HashSet();

    /**
     * List of GDT property names
     */
    private Set gdtPropertyNames = new HashSet();

    /**
     * The constructor a GdtPropertyUtil object. It collects the predefined GDT
     * property names and containers' name from TC Preferences.
     * 
     * @param session
     */
    public GdtPropertyUtil(TCSession session)
    {
        TCPreferenceService preferenceService = session.getPreferenceService();
        String formNames[] = preferenceService.getStringArray(
                0, GDT_FORM_PREF_KEY);
        // If the preference is missing, the set stays empty and no property matches that check.
        if (formNames != null)
        {
            for (int i = 0; i < formNames.length; i++)
            {
                // Entries are trimmed so that padding in the preference value does not break the
                // exact matches in isGdtProperty. Repeated entries collapse in the set.
                gdtFormNames.add(formNames[i].trim());
            }
        }
        String propertyNames[] = preferenceService.getStringArray(
                0, GDT_PROPERTY_PREF_KEY);
        if (propertyNames != null)
        {
            for (int i = 0; i < propertyNames.length; i++)
            {
                gdtPropertyNames.add(propertyNames[i].trim());
            }
        }
        if (debug)
        {
            System.out.println("GDT form list: " + gdtFormNames);
            System.out.println("GDT property list: " + gdtPropertyNames);
        }
    }

    /**
     * The shared instance is created lazily on the first call. Later calls ignore their session
     * argument, so the preferences are read only once.
     */
    public static GdtPropertyUtil getInstance(TCSession session)
    {
        if (defaultInstance == null)
        {
            defaultInstance = new GdtPropertyUtil(session);
        }
        return defaultInstance;
    }

    /**
     * Check if the TCPropertyDescriptor given represents a GDT property.
     * 
     * @param propertyDescriptor
     * @return true if the property given is a GDT property, false otherwise.
     */
    public boolean isGdtProperty(TCPropertyDescriptor propertyDescriptor)
    {
        // A null descriptor gives false instead of throwing.
        if(propertyDescriptor == null)
        {
            return false;
        }
        
        // A property counts as GDT only if all four checks pass: the type check, a non-array
        // value, an owning type name listed in GDT_formtypes, and a property name listed in
        // GDT_properties.
        boolean isGdtProperty = propertyDescriptor.isType(8);
        isGdtProperty = isGdtProperty && !propertyDescriptor.isArray();
        /* Check if the property belongs to a GDT container */
        isGdtProperty = isGdtProperty
                && gdtFormNames.contains(propertyDescriptor.getTypeComponent().getTypeName());
        /* Check if the property is a GDT feature control frame */
        isGdtProperty = isGdtProperty && gdtPropertyNames.contains(propertyDescriptor.getName());
        if (debug)
        {
            System.out.println("Property " + propertyDescriptor.getName() + " is" + (isGdtProperty? "": " not")
                    + " GDT property.");
        }
        return isGdtProperty;
    }

    /**
     * Check if the property given is a GDT property
     * 
     * @param property
     * @return true if the property given is a GDT property, false otherwise.
     */
    public boolean isGdtProperty(TCProperty property)
    {
        if(property == null)
        {
            return false;
        }
        // A null property gives false, and a non-null one goes through the same descriptor rules.
        return isGdtProperty(property.getDescriptor());
    }

}
