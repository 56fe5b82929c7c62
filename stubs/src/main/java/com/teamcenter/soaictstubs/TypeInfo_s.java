package com.teamcenter.soaictstubs;

/**
 * Stand-in for TypeInfo_s of the server's client library, outside code.
 */
public class TypeInfo_s
{
    public Object typeNames;
    public Object typeTypes;
    public Object types;
}
