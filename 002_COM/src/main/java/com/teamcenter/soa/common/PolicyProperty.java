package com.teamcenter.soa.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A PolicyProperty defines a Server object property and its corresponding
 * modifier. As a convenience, the Object Property Policy string takes the form
 * "Report_Date{uIValueOnly, includeIsModifiable}". The property modifiers
 * are listed in braces. Modifiers are used for several purposes:<UL>
 * <LI><B>includeIsModifiable</B> will include or exclude whether the property
 * is modifiable.</LI>
 * <LI><B>uIValueOnly</B> will include or exclude whether the UI value should
 * be loaded.</LI>
 * <LI><B>asAttribute</B> will include or exclude whether the property should
 * be resolved as attribute when getting the object properties of a business object.</LI>
 * </UL>
 *
 */
public class PolicyProperty implements Serializable
{
    /**
     * IncludeProperties Modifier
     */
    public final static String WITH_PROPERTIES       = "withProperties";
    /**
     * Exclude UI Modifier
     */
    public final static String EXCLUDE_UI_VALUE      = "excludeUiValues";
    /**
     * Exclude Modifiable Modifier
     */
    public final static String EXCLUDE_MODIFIABLE    = "excludeIsModifiable";
    /**
     * Include Modifiable Modifier
     */
    public final static String INCLUDE_MODIFIABLE   = "includeIsModifiable";
    /**
     * As Attribute Modifier
     */

    public final static String AS_ATTRIBUTE = "asAttribute";
    /**
     * Load UI Values Modifier
     */
    public static String UI_VALUE_ONLY = "uIValueOnly";
    /**
     * Exclude parent Modifier
     */
    public static String EXCLUDE_PARENT_PROPERTIES = "excludeParentProperties";

    /**
     * Constructs a {@link PolicyProperty} object
     *
     * @param name
     * the name of {@link PolicyProperty}
     */
    public PolicyProperty(String name)
    {
        // The property starts with no modifiers. Type-level modifiers are added when it is put
        // into a PolicyType.
        mName = name;
    }

    /**
     * Constructs a {@link PolicyProperty} object
     *
     * @param name
     * the name of {@link PolicyProperty}
     * @param modifiers
     * the modifiers to attach to the policy property
     */
    public PolicyProperty(String name, String[] modifiers)
    {
        mName = name;

        // Every listed modifier is set to true. A null array throws NullPointerException.
        for (String mod : modifiers)
            setModifier(mod, true);
    }

    /**
     * Sets the value of the named modifier
     *
     * @param key
     * name of the modifier
     * @param value
     * value of the modifier
     */
    public void setModifier(String key, boolean value)
    {
        // Values are stored as the strings "true" or "false", and equals and hashCode compare
        // those strings.
        String paramValue = new Boolean(value).toString();
        mModifiers.put(key, paramValue);
    }

    /**
     * Returns the value of the named modifier
     *
     * @param key
     * the name of the modifier
     * @return the boolean value of the named modifier
     */
    public boolean getBooleanModifier(String key)
    {
        // An absent key reads as false, the same as an explicit false.
        if (mModifiers.containsKey(key))
        {
            return Boolean.parseBoolean(mModifiers.get(key));
        }
        return false;
    }

    /**
     * Gets the names of the modifiers of this {@link PolicyProperty}
     *
     * @return List<String>
     */
    public List<String> getModifierNames()
    {
        List<String> list = new ArrayList<String>();
        for (String mod : mModifiers.keySet())
        {
            list.add(mod);
        }
        return list;
    }


    /**
     * Gets the name of {@link PolicyProperty}
     *
     * @return String
     */
    public String getName()
    {
        return mName;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof PolicyProperty))
            return false;

        PolicyProperty pp = (PolicyProperty)o;
        if (!mName.equals(pp.mName))
            return false;
        
        if (mModifiers.size() != pp.mModifiers.size())
            return false;
        
        for (String key : mModifiers.keySet())
        {
            if (!mModifiers.get(key).equals(pp.mModifiers.get(key)))
                return false;
        }
        
        return true;
    }
    public int hashCode()
    {
        int code = 0;
        // The name plus a sum over each key/value pair, so map iteration order does not affect the
        // result.
        code += mName.hashCode();
        
        for (String key : mModifiers.keySet())
            code = code + key.hashCode() + mModifiers.get(key).hashCode();
        
        return code;
    }
    private String mName;
    /**
     * Keyed by modifier name, so setting a name again replaces its value.
     */
    private Map<String, String> mModifiers = new HashMap<String, String>();

}
