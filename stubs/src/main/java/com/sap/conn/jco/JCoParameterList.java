package com.sap.conn.jco;

/**
 * Stand-in for a parameter list of SAP's Java Connector 3 (outside code). Called members only.
 */
public interface JCoParameterList
{
    JCoTable getTable(String name);
}
