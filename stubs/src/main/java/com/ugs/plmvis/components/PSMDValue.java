package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PSMDValue, a metadata value handed to the
 * viewer. valueType tells which field holds the value: 0 none, 1 integer, 2 float, 3 date,
 * 4 string.
 */
public class PSMDValue
{
    public int valueType;
    public String stringVal;
    public int integerVal;
    public float floatVal;
    public PSMDDateValue dateVal;
}
