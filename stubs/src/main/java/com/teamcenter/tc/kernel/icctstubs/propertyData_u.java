package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for propertyData_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class propertyData_u
{
    private String branch;

    public propertyData_u()
    {
    }
}
