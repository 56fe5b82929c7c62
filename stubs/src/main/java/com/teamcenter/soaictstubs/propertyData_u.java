package com.teamcenter.soaictstubs;

/**
 * Stand-in for propertyData_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class propertyData_u
{
    private boolean boolean_value;
    private boolean[] boolean_value_array;
    private char char_value;
    private char[] char_value_array;
    private String date_value;
    private String[] date_value_array;
    private double double_value;
    private double[] double_value_array;
    private Object externalRef_value;
    private String[] externalRef_value_array;
    private float[] float_value_array;
    private int long_value;
    private int[] long_value_array;
    private String note_value;
    private String[] note_value_array;
    private short short_value;
    private int[] short_value_array;
    private String string_value;
    private String[] string_value_array;
    private Object typedRef_value;
    private String[] typedRef_value_array;
    private Object untypedRef_value;
    private String[] untypedRef_value_array;
    private String branch;

    public propertyData_u()
    {
    }

    public void __default()
    {
        branch = null;
    }

    public Object boolean_value()
    {
        return (Object) boolean_value;
    }

    public void boolean_value(boolean boolean0)
    {
        this.boolean_value = boolean0;
        branch = "boolean_value";
    }

    public Object boolean_value_array()
    {
        return (Object) boolean_value_array;
    }

    public void boolean_value_array(boolean[] booleans)
    {
        this.boolean_value_array = booleans;
        branch = "boolean_value_array";
    }

    public Object char_value()
    {
        return (Object) char_value;
    }

    public void char_value(char char0)
    {
        this.char_value = char0;
        branch = "char_value";
    }

    public Object char_value_array()
    {
        return (Object) char_value_array;
    }

    public void char_value_array(char[] chars)
    {
        this.char_value_array = chars;
        branch = "char_value_array";
    }

    public Object date_value()
    {
        return (Object) date_value;
    }

    public void date_value(String string)
    {
        this.date_value = string;
        branch = "date_value";
    }

    public Object date_value_array()
    {
        return (Object) date_value_array;
    }

    public void date_value_array(String[] strings)
    {
        this.date_value_array = strings;
        branch = "date_value_array";
    }

    public Object double_value()
    {
        return (Object) double_value;
    }

    public void double_value(double double0)
    {
        this.double_value = double0;
        branch = "double_value";
    }

    public Object double_value_array()
    {
        return (Object) double_value_array;
    }

    public void double_value_array(double[] doubles)
    {
        this.double_value_array = doubles;
        branch = "double_value_array";
    }

    public Object externalRef_value()
    {
        return externalRef_value;
    }

    public void externalRef_value(Object object)
    {
        this.externalRef_value = object;
        branch = "externalRef_value";
    }

    public Object externalRef_value_array()
    {
        return (Object) externalRef_value_array;
    }

    public void externalRef_value_array(String[] strings)
    {
        this.externalRef_value_array = strings;
        branch = "externalRef_value_array";
    }

    public Object float_value()
    {
        return null;
    }

    public float[] float_value_array()
    {
        return float_value_array;
    }

    public Object long_value()
    {
        return (Object) long_value;
    }

    public void long_value(int int0)
    {
        this.long_value = int0;
        branch = "long_value";
    }

    public Object long_value_array()
    {
        return (Object) long_value_array;
    }

    public void long_value_array(int[] ints)
    {
        this.long_value_array = ints;
        branch = "long_value_array";
    }

    public Object note_value()
    {
        return (Object) note_value;
    }

    public void note_value(String string)
    {
        this.note_value = string;
        branch = "note_value";
    }

    public Object note_value_array()
    {
        return (Object) note_value_array;
    }

    public void note_value_array(String[] strings)
    {
        this.note_value_array = strings;
        branch = "note_value_array";
    }

    public Object short_value()
    {
        return (Object) short_value;
    }

    public void short_value(short short0)
    {
        this.short_value = short0;
        branch = "short_value";
    }

    public Object short_value_array()
    {
        return (Object) short_value_array;
    }

    public void short_value_array(int[] ints)
    {
        this.short_value_array = ints;
        branch = "short_value_array";
    }

    public Object string_value()
    {
        return (Object) string_value;
    }

    public void string_value(String string)
    {
        this.string_value = string;
        branch = "string_value";
    }

    public Object string_value_array()
    {
        return (Object) string_value_array;
    }

    public void string_value_array(String[] strings)
    {
        this.string_value_array = strings;
        branch = "string_value_array";
    }

    public Object typedRef_value()
    {
        return typedRef_value;
    }

    public void typedRef_value(Object object)
    {
        this.typedRef_value = object;
        branch = "typedRef_value";
    }

    public Object typedRef_value_array()
    {
        return (Object) typedRef_value_array;
    }

    public void typedRef_value_array(String[] strings)
    {
        this.typedRef_value_array = strings;
        branch = "typedRef_value_array";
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
        return untypedRef_value;
    }

    public void untypedRef_value(Object object)
    {
        this.untypedRef_value = object;
        branch = "untypedRef_value";
    }

    public Object untypedRef_value_array()
    {
        return (Object) untypedRef_value_array;
    }

    public void untypedRef_value_array(String[] strings)
    {
        this.untypedRef_value_array = strings;
        branch = "untypedRef_value_array";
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
