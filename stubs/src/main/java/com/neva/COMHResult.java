/*
 * Stand-in for the Neva COM bridge's COMHResult (outside code: the Java-to-COM bridge of the
 * ActiveX host, not served by any registry): a COM result code, kept as the unsigned 32-bit value.
 */
package com.neva;

public class COMHResult
{
    public static final long S_OK = 0L;
    /** The object does not offer the interface asked for. */
    public static final long E_NOINTERFACE = 0x80004002L;
    /** Unspecified failure. */
    public static final long E_FAIL = 0x80004005L;

    private final long m_value;

    public COMHResult(long value)
    {
        m_value = value & 0xFFFFFFFFL;
    }

    public long getValue()
    {
        return m_value;
    }

    /**
     * True for a success code (the top bit clear).
     */
    public boolean success()
    {
        return (m_value & 0x80000000L) == 0;
    }

    @Override
    public String toString()
    {
        return "0x" + Long.toHexString(m_value).toUpperCase();
    }
}
