package com.teamcenter.rac.common;

import com.teamcenter.rac.kernel.TCClass;

/**
 * The definition of an attribute of a persistent class, as the class attribute panel shows it:
 * its name, type, string size, referenced class, whether it is an array (-1 for a list of any
 * length, 0 for a single value, else the length), initial value, bounds and descriptor flags.
 */
public class AttributeInfo
{
    private String m_attributeName;

    private short m_attributeType;

    private int m_attributeSize;

    private TCClass m_referencedClass;

    private int m_arrayIndicator;

    private String m_initialValue;

    private String m_lowerBound;

    private String m_upperBound;

    private int m_attributeDescriptor;

    public String getAttributeName()
    {
        return m_attributeName;
    }

    public void setAttributeName(String attributeName)
    {
        m_attributeName = attributeName;
    }

    public short getAttributeType()
    {
        return m_attributeType;
    }

    public void setAttributeType(short attributeType)
    {
        m_attributeType = attributeType;
    }

    public int getAttributeSize()
    {
        return m_attributeSize;
    }

    public void setAttributeSize(int attributeSize)
    {
        m_attributeSize = attributeSize;
    }

    public TCClass getReferencedClass()
    {
        return m_referencedClass;
    }

    public void setReferencedClass(TCClass referencedClass)
    {
        m_referencedClass = referencedClass;
    }

    public int getArrayIndicator()
    {
        return m_arrayIndicator;
    }

    public void setArrayIndicator(int arrayIndicator)
    {
        m_arrayIndicator = arrayIndicator;
    }

    public String getInitialValue()
    {
        return m_initialValue;
    }

    public void setInitialValue(String initialValue)
    {
        m_initialValue = initialValue;
    }

    public String getLowerBound()
    {
        return m_lowerBound;
    }

    public void setLowerBound(String lowerBound)
    {
        m_lowerBound = lowerBound;
    }

    public String getUpperBound()
    {
        return m_upperBound;
    }

    public void setUpperBound(String upperBound)
    {
        m_upperBound = upperBound;
    }

    public int getAttributeDescriptor()
    {
        return m_attributeDescriptor;
    }

    public void setAttributeDescriptor(int attributeDescriptor)
    {
        m_attributeDescriptor = attributeDescriptor;
    }

    @Override
    public String toString()
    {
        return m_attributeName;
    }
}
