package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PSMDDateValue, a date metadata value.
 */
public class PSMDDateValue
{
    public short year;
    public byte month;
    public byte day;
    public byte hours;
    public byte minutes;
    public byte seconds;
}
