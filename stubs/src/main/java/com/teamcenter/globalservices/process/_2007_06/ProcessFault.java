package com.teamcenter.globalservices.process._2007_06;

/**
 * Stand-in for ProcessFault of the server's client library, outside code.
 */
public class ProcessFault extends java.rmi.RemoteException
{
    private static final long serialVersionUID = 1L;
}
