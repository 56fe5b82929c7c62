package com.teamcenter.rac.common;

import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Reads the property constants of the business model for the properties of a type, from the
 * property descriptors of the type (which the client loads with their constants): the initial
 * value of each property, the value of a named constant (such as "Localizable"), and the complex
 * value rule of each property. The results follow the order of the property names; a property
 * the type does not have, or without the constant, gives null.
 */
public final class PropertyConstantHelper
{
    /** The property constant naming the rule that computes a property's value. */
    public static final String COMPLEX_PROPERTY_CONSTANT = "ComplexProperty";

    private PropertyConstantHelper()
    {
    }

    /**
     * The initial values of the properties of the type.
     */
    public static String[] getInitialValueOnProperties(TCSession session, String typeName, String[] propertyNames)
    {
        TCPropertyDescriptor[] descriptors = getDescriptors(session, typeName, propertyNames);
        String[] values = new String[descriptors.length];
        for (int i = 0; i < descriptors.length; i++)
        {
            if (descriptors[i] != null)
            {
                String value = descriptors[i].getInitialValue();
                values[i] = value != null && value.length() > 0 ? value : null;
            }
        }
        return values;
    }

    /**
     * The values of the named property constant on the properties of the type.
     */
    public static String[] getConstantValueOnProperties(TCSession session, String typeName, String[] propertyNames, String constantName)
    {
        TCPropertyDescriptor[] descriptors = getDescriptors(session, typeName, propertyNames);
        String[] values = new String[descriptors.length];
        for (int i = 0; i < descriptors.length; i++)
        {
            if (descriptors[i] != null)
            {
                values[i] = descriptors[i].getConstant(constantName);
            }
        }
        return values;
    }

    /**
     * The complex value rules of the properties of the type (the constant
     * {@link #COMPLEX_PROPERTY_CONSTANT}); a property whose value is computed by a rule has a
     * non-empty one and is not entered by the user.
     */
    public static String[] getComplexPropertyValues(TCSession session, String typeName, String[] propertyNames)
    {
        return getConstantValueOnProperties(session, typeName, propertyNames, COMPLEX_PROPERTY_CONSTANT);
    }

    private static TCPropertyDescriptor[] getDescriptors(TCSession session, String typeName, String[] propertyNames)
    {
        int count = propertyNames == null ? 0 : propertyNames.length;
        TCPropertyDescriptor[] descriptors = new TCPropertyDescriptor[count];
        if (session == null || typeName == null || count == 0)
        {
            return descriptors;
        }
        TCComponentType type;
        try
        {
            type = session.getTypeComponent(typeName);
        }
        catch (TCException e)
        {
            return descriptors;
        }
        if (type == null)
        {
            return descriptors;
        }
        for (int i = 0; i < count; i++)
        {
            try
            {
                descriptors[i] = propertyNames[i] == null ? null : type.getPropertyDescriptor(propertyNames[i]);
            }
            catch (TCException e)
            {
                descriptors[i] = null;
            }
        }
        return descriptors;
    }
}
