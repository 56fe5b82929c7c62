package com.teamcenter.soaictstubs;

/**
 * Stand-in for propertyData_u of the server's client library, outside code.
 */
public class propertyData_u
{
    public void __default()
    {
    }

    public Object boolean_value()
    {
        return null;
    }

    public void boolean_value(boolean boolean0)
    {
    }

    public Object boolean_value_array()
    {
        return null;
    }

    public void boolean_value_array(boolean[] booleans)
    {
    }

    public Object char_value()
    {
        return null;
    }

    public void char_value(char char0)
    {
    }

    public Object char_value_array()
    {
        return null;
    }

    public void char_value_array(char[] chars)
    {
    }

    public Object date_value()
    {
        return null;
    }

    public void date_value(String string)
    {
    }

    public Object date_value_array()
    {
        return null;
    }

    public void date_value_array(String[] strings)
    {
    }

    public Object double_value()
    {
        return null;
    }

    public void double_value(double double0)
    {
    }

    public Object double_value_array()
    {
        return null;
    }

    public void double_value_array(double[] doubles)
    {
    }

    public Object externalRef_value()
    {
        return null;
    }

    public void externalRef_value(Object object)
    {
    }

    public Object externalRef_value_array()
    {
        return null;
    }

    public void externalRef_value_array(String[] strings)
    {
    }

    public Object float_value()
    {
        return null;
    }

    public float[] float_value_array()
    {
        return null;
    }

    public Object long_value()
    {
        return null;
    }

    public void long_value(int int0)
    {
    }

    public Object long_value_array()
    {
        return null;
    }

    public void long_value_array(int[] ints)
    {
    }

    public Object note_value()
    {
        return null;
    }

    public void note_value(String string)
    {
    }

    public Object note_value_array()
    {
        return null;
    }

    public void note_value_array(String[] strings)
    {
    }

    public Object short_value()
    {
        return null;
    }

    public void short_value(short short0)
    {
    }

    public Object short_value_array()
    {
        return null;
    }

    public void short_value_array(int[] ints)
    {
    }

    public Object string_value()
    {
        return null;
    }

    public void string_value(String string)
    {
    }

    public Object string_value_array()
    {
        return null;
    }

    public void string_value_array(String[] strings)
    {
    }

    public Object typedRef_value()
    {
        return null;
    }

    public void typedRef_value(Object object)
    {
    }

    public Object typedRef_value_array()
    {
        return null;
    }

    public void typedRef_value_array(String[] strings)
    {
    }

    public Object typedRelation_value()
    {
        return null;
    }

    public Object typedRelation_value_array()
    {
        return null;
    }

    public Object untypedRef_value()
    {
        return null;
    }

    public void untypedRef_value(Object object)
    {
    }

    public Object untypedRef_value_array()
    {
        return null;
    }

    public void untypedRef_value_array(String[] strings)
    {
    }

    public Object untypedRelation_value()
    {
        return null;
    }

    public Object untypedRelation_value_array()
    {
        return null;
    }
}
