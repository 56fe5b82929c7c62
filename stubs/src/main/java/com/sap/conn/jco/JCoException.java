package com.sap.conn.jco;

/**
 * Stand-in for the checked error of SAP's Java Connector 3 (outside code). Called members only.
 */
public class JCoException extends Exception
{
    private static final long serialVersionUID = 1L;

    public JCoException(String message)
    {
        super(message);
    }
}
