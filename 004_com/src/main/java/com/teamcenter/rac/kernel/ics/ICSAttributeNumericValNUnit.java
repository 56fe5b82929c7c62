package com.teamcenter.rac.kernel.ics;

/**
 * This class is used to store a value and its unit.
 */
public class ICSAttributeNumericValNUnit
{
    /**
     * Holds either a boxed Long or a boxed Double. m_isValueReal records which one.
     */
    private Object m_attrVal;
    private boolean m_isValueReal;
    private ICSUnitDefinition m_attrUnit;

    /**
     * Constructs an ICSAttributeNumericValNUnit object with value and the unit.
     * @param val value
     * @param unit unit
     */
    public ICSAttributeNumericValNUnit( long val, ICSUnitDefinition unit )
    {
        m_attrVal = val;
        m_attrUnit = unit;
        m_isValueReal = false;
    }

    /**
     * Constructs an ICSAttributeNumericValNUnit object with value and the unit.
     * @param val value
     * @param unit unit
     */
    public ICSAttributeNumericValNUnit( double val, ICSUnitDefinition unit )
    {
        m_attrVal = val;
        m_attrUnit = unit;
        m_isValueReal = true;
    }

    /**
     * Leaves the value and unit null and isValueReal false, so either numeric getter throws until
     * a value is set.
     */
    public ICSAttributeNumericValNUnit()
    {

    }

    /**
     * returns the numeric value.
     * @return Object
     */
    public Object getAttributeValue()
    {
        return m_attrVal;
    }

    /**
     * Gets the value unit.
     * @return ICSUnitDefinition
     */
    public ICSUnitDefinition getAttributeUnit()
    {
        return m_attrUnit;
    }

    /**
     * This function should be used if the value is expected to be a long
     */
    public int getNumericAttributeValueForLong()
    {
        // Throws ClassCastException if a double was stored. intValue keeps only the low 32 bits,
        // so 5000000000L gives 705032704.
        return ((Long) m_attrVal).intValue();
    }

    /**
     * This function should be used if the value is expected to be a double
     */
    public double getNumericAttributeValueForReal()
    {
        // Throws ClassCastException if a long was stored.
        return ((Double) m_attrVal).doubleValue();
    }

    /**
     * method to identify if the numeric value is real
     */
    public boolean isValueReal()
    {
        return m_isValueReal;
    }

    /**
     * Set the numeric attribute value as double
     */
    public void setAttributeValue( double val)
    {
        m_attrVal = val;
        m_isValueReal = true;
    }

    /**
     * Set the numeric attribute value as long
     */
    public void setAttributeValue(long val)
    {
        m_attrVal = val;
        m_isValueReal = false;
    }

    /**
     * Set the attribute unit
     */
    public void setAttributeUnit(ICSUnitDefinition unit)
    {
        m_attrUnit = unit;
    }

    /**
     * Set the attribute value and unit
     */
    public void setAttributeValueNUnit( double val, ICSUnitDefinition unit)
    {
        m_attrVal = val;
        m_attrUnit = unit;
        m_isValueReal = true;
    }

    public void setAttributeValueNUnit(long val, ICSUnitDefinition unit)
    {
        m_attrVal = val;
        m_attrUnit = unit;
        m_isValueReal = false;
    }
}
