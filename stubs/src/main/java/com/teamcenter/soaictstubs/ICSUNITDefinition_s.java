package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICSUNITDefinition_s of the server's client library, outside code.
 */
public class ICSUNITDefinition_s
{
    public String addfact;
    public String base;
    public String decimalPlaces;
    public String id;
    public String inputUnitOnly;
    public String label;
    public String measure;
    public String multfact;
    public String name;
    public String system;
}
