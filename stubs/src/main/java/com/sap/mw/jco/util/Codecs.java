package com.sap.mw.jco.util;

/**
 * Stand-in for the codecs of SAP's Java Connector 2 (outside code): the Base64 encoding that the
 * part's XML writer uses for binary fields, done by the JDK's encoder.
 */
public final class Codecs
{
    private Codecs()
    {
    }

    public static final class Base64
    {
        private Base64()
        {
        }

        /** The Base64 characters of value[offset .. offset+length-1]. */
        public static char[] encode(byte[] value, int offset, int length)
        {
            byte[] part = new byte[length];
            System.arraycopy(value, offset, part, 0, length);
            return java.util.Base64.getEncoder().encodeToString(part).toCharArray();
        }
    }
}
