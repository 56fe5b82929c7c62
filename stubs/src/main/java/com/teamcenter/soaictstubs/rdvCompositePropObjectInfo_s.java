package com.teamcenter.soaictstubs;

/**
 * Stand-in for rdvCompositePropObjectInfo_s of the server's client library, outside code.
 */
public class rdvCompositePropObjectInfo_s
{
    public int noOfObjects;
    public String[] objectTypes;
    public String[] objects;
}
