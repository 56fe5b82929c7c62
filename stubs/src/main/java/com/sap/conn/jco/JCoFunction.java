package com.sap.conn.jco;

/**
 * Stand-in for a remote function module of SAP's Java Connector 3 (outside code). Called members only.
 */
public interface JCoFunction
{
    JCoParameterList getTableParameterList();

    void execute(JCoDestination destination) throws JCoException;
}
