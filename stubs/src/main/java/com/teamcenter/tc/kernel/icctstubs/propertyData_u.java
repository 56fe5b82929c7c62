package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for propertyData_u of the server's client library, outside code.
 */
public class propertyData_u
{
}
