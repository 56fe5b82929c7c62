package com.teamcenter.soaictstubs;

/**
 * Stand-in for TCClassFactory of the server's client library, outside code.
 */
public class TCClassFactory
{
}
