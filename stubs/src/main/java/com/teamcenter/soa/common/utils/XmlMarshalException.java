// Stand-in for com.teamcenter.soa.common.utils.XmlMarshalException, outside code: the client
// library's checked exception for a document that could not be written or read.
package com.teamcenter.soa.common.utils;

public class XmlMarshalException extends Exception
{
    private static final long serialVersionUID = 1L;

    public XmlMarshalException(String message)
    {
        super(message);
    }

    public XmlMarshalException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
