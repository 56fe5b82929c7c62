package com.teamcenter.soa.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The PolicyType defines a set of properties on a particular Business Object
 * type. The following shows the format for a property set for the Business
 * Object type specified.<P> <I>typeName</I> <B>{</B> <I>property</I> <B>,</B>
 * <I>property</I> <B>, </B> <I>property</I> <B>}</B></P>
 * <P>See {@link PolicyProperty} for more information about {@link PolicyProperty}.
 * Modifiers are listed directly after the property name in braces, similar to a
 * PolicyType. For more information about modifiers, see {@link PolicyProperty}.</P>
 *<p>
 * <P>A policy can contain multiple Business Object type descriptions. For
 * example the following string defines one business object per line:</P>
 * <P><I>Item{item_id, item_name, item_creation_date{uIValueOnly}}<BR>Part{item_id,
 * item_name, item_creation_date}<BR>ItemRevision{revision}</I></P>
 *</p>
 */
public class PolicyType implements Serializable
{
    /**
     * Default constructor
     */
    public PolicyType()
    {
        // Only the name is set; the type starts with no properties and no modifiers.
        mName = "Any";
    }

    /**
     * Constructs a {@link PolicyType} object
     *
     * @param name
     * name of the {@link PolicyType}
     */
    public PolicyType(String name)
    {
        // "Item{item_id, item_name}" becomes the name "Item" plus two properties. Without a brace,
        // the whole trimmed string is the name.
        int open = name.indexOf("{");
        if (open == -1)
        {
            mName = name.trim();
        }
        else
        {
            mName = name.substring(0, open).trim();
            setProperties(name);
        }
    }

    /**
     * Constructs a {@link PolicyType} object with properties but without
     * modifiers.
     *
     * @param name
     * name of {@link PolicyType}
     * @param properties
     * properties to be set on {@link PolicyType}
     */
    public PolicyType(String name, String[] properties)
    {
        this(name, properties, new String[]{});
    }

    /**
     * Constructs a {@link PolicyType} object.
     *
     * @param name
     * name of {@link PolicyType}
     * @param properties
     * properties to be set on {@link PolicyType}
     * @param modifiers
     * modifiers to be set on each property
     */
    public PolicyType(String name, String[] properties, String[] modifiers)
    {
        // Unlike the one-argument constructor, the name is stored as given, with no trimming and
        // no brace parsing.
        mName = name;
        for (int i = 0; i < properties.length; i++)
        {
            // Every property gets the same modifiers, all set to true.
            PolicyProperty prop = new PolicyProperty(properties[i], modifiers);
            addProperty(prop);
        }
    }

    /**
     * Gets the name of {@link PolicyType}
     *
     * @return String
     */
    public String getName()
    {
        return mName;
    }

    /**
     * Check if the PolicyType contains a prop
     *
     * @param prop
     *            the Property to look for
     *
     * @return true if the PolicyType contains the Property, false
     *         otherwise.
     */
    public boolean hasProperty(String prop)
    {
        for(String pprop : mProperties.keySet())
        {
            if(pprop.equals(prop))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets a string representation of the {@link PolicyType}.
     *
     * @return a String representation of the PolicyType.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(mName);
        sb.append('{');

        // Property order follows HashMap iteration and is not stable, and property modifiers are
        // not written. Example output: "Item{item_id, item_name}".
        String[] keys = new String[mProperties.size()];
        mProperties.keySet().toArray(keys);
        for(int i=0; i<keys.length; i++)
        {
            if(i>0)
            {
                sb.append(", ");
            }
            sb.append(keys[i]);
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Adds a {@link PolicyProperty} object to {@link PolicyType}
     *
     * @param propertyName
     * string representation of the {@link PolicyProperty}
     */
    public void addProperty(String propertyName)
    {
        PolicyProperty prop = new PolicyProperty(propertyName);
        addPropertyWithCount(prop);
    }

    /**
     * Adds a {@link PolicyProperty} to {@link PolicyType}
     *
     * @param prop
     * {@link PolicyProperty} object
     */

    public void addProperty(PolicyProperty prop)
    {
        addPropertyWithCount(prop);
    }

    private void addPropertyWithCount(PolicyProperty prop)
    {
        // Type modifiers are merged into the caller's own PolicyProperty instance before it is
        // stored, and only for keys it lacks. The property's own settings win.
        mergeModifiers(prop);
        // Keyed by name, so a property with an existing name replaces the earlier one and its
        // modifiers.
        mProperties.put(prop.getName(), prop);
    }

    /**
     * Remove a single {@link PolicyProperty} from {@link PolicyType}
     *
     * @param propertyName
     * name of the {@link PolicyProperty}
     */
    public void eraseProperty(String propertyName)
    {
        if (hasProperty(propertyName))
        {
            mProperties.remove(propertyName);
        }
    }

    /**
     * Add the properties in the string into the parameter {@link PolicyType}.
     *
     * @param value
     * a string of property strings.
     */
    public void addProperties(String value)
    {
        // Worked example for "Item{a, b}": start=5 and end=9. The comma at 6 adds "a", and i==9
        // adds the trimmed " b" as "b".
        int start = value.indexOf("{") + 1;

        int end = value.lastIndexOf("}");
        if (end == -1)
        {
            end = value.length();
        }

        // The loop runs up to end inclusive so the text after the last comma is added when i
        // reaches end.
        for (int i = start; i <= end; i++)
        {
            if (i < end && value.charAt(i) != ',')
            {
                continue;
            }
            String propName = value.substring(start, i).trim();
            // Blank segments, such as one after a trailing comma, are skipped.
            if (propName.length() == 0)
            {
                start = i + 1;
                continue;
            }

            addProperty(propName);
            start = i + 1;
        }
    }

    /**
     * Sets the properties for this {@link PolicyType}, replacing all of the
     * properties that already exist.
     *
     * @param value
     * the string of property strings.
     */
    public void setProperties(String value)
    {
        // Only properties are cleared. Type modifiers stay and are merged into the new properties.
        mProperties.clear();
        addProperties(value);
    }

    /**
     * Returns a {@link PolicyProperty} from the {@link PolicyType}'s list of
     * {@link PolicyProperty} children For example, to obtain the revision
     * number property from an {@link PolicyType}, do the following:
     * <P><FONT face="Courier" size="3">policy.getType("Item").getProperty("revision"
     * )</FONT> </P>
     *
     * @param property
     * name of the {@link PolicyProperty}
     * @return {@link PolicyProperty} object
     */
    public PolicyProperty getProperty(String property)
    {
        for(String prop : mProperties.keySet())
        {
            if (prop.equals(property))
            {
                return mProperties.get(property);
            }
        }
        return null;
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
        if (mTypeModifiers.containsKey(key))
        {
            return Boolean.parseBoolean(mTypeModifiers.get(key));
        }
        return false;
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
        String paramValue = new Boolean(value).toString();
        // The type value is overwritten, but properties that already name this key keep their
        // value. Only properties lacking it take the new one.
        mTypeModifiers.put(key, paramValue);
        Set<String> keys = mProperties.keySet();
        for(String prop : keys)
        {
            mergeModifiers(mProperties.get(prop));
        }
    }

    /**
     * Gets the names of the type modifiers.
     *
     * @return List<String>
     */
    public List<String> getModifierNames()
    {
        List<String> list = new ArrayList<String>();
        for (String mod : mTypeModifiers.keySet())
        {
            list.add(mod);
        }
        return list;
    }

    /**
     * Gets a {@link Set} copy of the {@link PolicyType#mProperties} Property
     * {@link Map}
     *
     * @return Set<PolicyProperty>
     */
    public Set<PolicyProperty> getProperties()
    {
        // The set is new on each call, but it holds the same PolicyProperty objects, so changing
        // one changes this type.
        Set<PolicyProperty> pprops = new HashSet<PolicyProperty>();
        for(String prop : mProperties.keySet())
        {
            pprops.add(mProperties.get(prop));
        }
        return pprops;
    }

    /**
     * Gets the names of the {@link PolicyProperty} children
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getPropertyNames()
    {
        ArrayList<String> list = new ArrayList<String>();
        for (String property : mProperties.keySet())
        {
            list.add(property);
        }
        return list;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof PolicyType))
            return false;

        PolicyType pt = (PolicyType)o;
        if (!mName.equals(pt.mName))
            return false;
        
        if (mTypeModifiers.size() != pt.mTypeModifiers.size())
            return false;
        
        for (String key : mTypeModifiers.keySet())
        {
            if (!mTypeModifiers.get(key).equals(pt.mTypeModifiers.get(key)))
                return false;
        }

        if (mProperties.size() != pt.mProperties.size())
            return false;
        
        // Each property needs an equal counterpart in the other type. Property equality includes
        // the name, so this pairs properties by name.
        for (String key1 : mProperties.keySet())
        {
            PolicyProperty pp1 = mProperties.get(key1);
            boolean found = false;
            for (String key2 : pt.mProperties.keySet())
            {
                if (pp1.equals(pt.mProperties.get(key2)))
                {
                    found = true;
                    break;
                }
            }   
            
            if (found == false)
                return false;
        }
        
        return true;
    }
    public int hashCode()
    {
        int code = 0;
        
        // An order-independent sum over modifiers and properties, matching the unordered
        // comparison in equals.
        for (String key : mTypeModifiers.keySet())
            code = code + key.hashCode() + mTypeModifiers.get(key).hashCode();
        
        for (String key : mProperties.keySet())
            code += mProperties.get(key).hashCode();
        
        return code;
    }
    
    private void mergeModifiers(PolicyProperty prop)
    {
        Iterator<String> it = null;

        List<String> names = prop.getModifierNames();

        it = mTypeModifiers.keySet().iterator();
        while (it.hasNext())
        {
            String key = it.next();
            boolean found = false;
            for (int j = 0; j < names.size(); j++)
            {
                if (key.equals(names.get(j)))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                prop.setModifier(key, Boolean.parseBoolean(mTypeModifiers.get(key)));
            }
        }
    }
    private String mName;
    private Map<String, String> mTypeModifiers = new HashMap<String, String>();
    /**
     * Keyed by property name, so a type holds at most one property per name.
     */
    private Map<String, PolicyProperty> mProperties = new HashMap<String, PolicyProperty>();
}
