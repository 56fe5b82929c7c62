package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PSMDValue.
 */
public class PSMDValue
{
    public Object valueType;
    public int stringVal;
    public Object integerVal;
    public Object dateVal;
    public Object floatVal;
}
