package com.sap.conn.jco;

/**
 * Stand-in for a destination of SAP's Java Connector 3 (outside code): one SAP system as named by
 * its logon properties. Called members only.
 */
public interface JCoDestination
{
    JCoRepository getRepository() throws JCoException;
}
