package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for SecuredFile of the server's client library, outside code.
 */
public class SecuredFile
{
}
