package com.sap.conn.jco;

/**
 * Stand-in for the function repository of SAP's Java Connector 3 (outside code). Called members only.
 */
public interface JCoRepository
{
    JCoFunction getFunction(String name) throws JCoException;
}
