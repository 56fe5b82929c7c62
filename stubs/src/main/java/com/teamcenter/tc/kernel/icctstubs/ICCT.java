package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ICCT of the server's client library, outside code.
 */
public class ICCT
{
}
