/*
 * Holds one property value per kind, scalar or array, and a branch name that each setter records;
 * no method here reads branch, and each getter returns its own field whatever was last set, so
 * reading another kind yields zero, false or null.
 */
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
    private String externalRef_value;
    private String[] externalRef_value_array;
    private float float_value;
    private float[] float_value_array;
    private int long_value;
    private int[] long_value_array;
    private String note_value;
    private String[] note_value_array;
    private short short_value;
    private int[] short_value_array;
    private String string_value;
    private String[] string_value_array;
    private String typedRef_value;
    private String[] typedRef_value_array;
    private String untypedRef_value;
    private String[] untypedRef_value_array;
    private String typedRelation_value;
    private String[] typedRelation_value_array;
    private String untypedRelation_value;
    private String[] untypedRelation_value_array;
    private String branch;

    public propertyData_u()
    {
    }

    /**
     * Clears only the branch name; every stored field keeps its last value, so getters still
     * return it afterwards.
     */
    public void __default()
    {
        branch = null;
    }

    /**
     * Getters here do no branch check: after long_value(5), boolean_value() returns false, its
     * untouched default.
     */
    public boolean boolean_value()
    {
        return boolean_value;
    }

    public void boolean_value(boolean value)
    {
        this.boolean_value = value;
        branch = "boolean_value";
    }

    public boolean[] boolean_value_array()
    {
        return boolean_value_array;
    }

    public void boolean_value_array(boolean[] value)
    {
        this.boolean_value_array = value;
        branch = "boolean_value_array";
    }

    public char char_value()
    {
        return char_value;
    }

    public void char_value(char value)
    {
        this.char_value = value;
        branch = "char_value";
    }

    public char[] char_value_array()
    {
        return char_value_array;
    }

    public void char_value_array(char[] value)
    {
        this.char_value_array = value;
        branch = "char_value_array";
    }

    public String date_value()
    {
        return date_value;
    }

    public void date_value(String value)
    {
        this.date_value = value;
        branch = "date_value";
    }

    public String[] date_value_array()
    {
        return date_value_array;
    }

    public void date_value_array(String[] value)
    {
        this.date_value_array = value;
        branch = "date_value_array";
    }

    public double double_value()
    {
        return double_value;
    }

    public void double_value(double value)
    {
        this.double_value = value;
        branch = "double_value";
    }

    public double[] double_value_array()
    {
        return double_value_array;
    }

    public void double_value_array(double[] value)
    {
        this.double_value_array = value;
        branch = "double_value_array";
    }

    public String externalRef_value()
    {
        return externalRef_value;
    }

    public void externalRef_value(String value)
    {
        this.externalRef_value = value;
        branch = "externalRef_value";
    }

    public String[] externalRef_value_array()
    {
        return externalRef_value_array;
    }

    public void externalRef_value_array(String[] value)
    {
        this.externalRef_value_array = value;
        branch = "externalRef_value_array";
    }

    public float float_value()
    {
        return float_value;
    }

    public void float_value(float value)
    {
        this.float_value = value;
        branch = "float_value";
    }

    public float[] float_value_array()
    {
        return float_value_array;
    }

    public void float_value_array(float[] value)
    {
        this.float_value_array = value;
        branch = "float_value_array";
    }

    public int long_value()
    {
        return long_value;
    }

    public void long_value(int value)
    {
        this.long_value = value;
        branch = "long_value";
    }

    public int[] long_value_array()
    {
        return long_value_array;
    }

    public void long_value_array(int[] value)
    {
        this.long_value_array = value;
        branch = "long_value_array";
    }

    public String note_value()
    {
        return note_value;
    }

    public void note_value(String value)
    {
        this.note_value = value;
        branch = "note_value";
    }

    public String[] note_value_array()
    {
        return note_value_array;
    }

    public void note_value_array(String[] value)
    {
        this.note_value_array = value;
        branch = "note_value_array";
    }

    public short short_value()
    {
        return short_value;
    }

    public void short_value(short value)
    {
        this.short_value = value;
        branch = "short_value";
    }

    public int[] short_value_array()
    {
        return short_value_array;
    }

    public void short_value_array(int[] value)
    {
        this.short_value_array = value;
        branch = "short_value_array";
    }

    public String string_value()
    {
        return string_value;
    }

    /**
     * Setting one kind leaves the other fields as they were and only moves branch, so after
     * string_value("a") then long_value(3), string_value() still returns "a".
     */
    public void string_value(String value)
    {
        this.string_value = value;
        branch = "string_value";
    }

    public String[] string_value_array()
    {
        return string_value_array;
    }

    public void string_value_array(String[] value)
    {
        this.string_value_array = value;
        branch = "string_value_array";
    }

    public String typedRef_value()
    {
        return typedRef_value;
    }

    public void typedRef_value(String value)
    {
        this.typedRef_value = value;
        branch = "typedRef_value";
    }

    public String[] typedRef_value_array()
    {
        return typedRef_value_array;
    }

    public void typedRef_value_array(String[] value)
    {
        this.typedRef_value_array = value;
        branch = "typedRef_value_array";
    }

    public String untypedRef_value()
    {
        return untypedRef_value;
    }

    public void untypedRef_value(String value)
    {
        this.untypedRef_value = value;
        branch = "untypedRef_value";
    }

    public String[] untypedRef_value_array()
    {
        return untypedRef_value_array;
    }

    public void untypedRef_value_array(String[] value)
    {
        this.untypedRef_value_array = value;
        branch = "untypedRef_value_array";
    }

    public String typedRelation_value()
    {
        return typedRelation_value;
    }

    public void typedRelation_value(String value)
    {
        this.typedRelation_value = value;
        branch = "typedRelation_value";
    }

    public String[] typedRelation_value_array()
    {
        return typedRelation_value_array;
    }

    public void typedRelation_value_array(String[] value)
    {
        this.typedRelation_value_array = value;
        branch = "typedRelation_value_array";
    }

    public String untypedRelation_value()
    {
        return untypedRelation_value;
    }

    public void untypedRelation_value(String value)
    {
        this.untypedRelation_value = value;
        branch = "untypedRelation_value";
    }

    public String[] untypedRelation_value_array()
    {
        return untypedRelation_value_array;
    }

    public void untypedRelation_value_array(String[] value)
    {
        this.untypedRelation_value_array = value;
        branch = "untypedRelation_value_array";
    }
}
