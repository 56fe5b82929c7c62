package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for InterfaceClientSession of the server's client library, outside code.
 */
public class InterfaceClientSession
{
}
