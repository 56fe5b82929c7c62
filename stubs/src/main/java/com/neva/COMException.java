/*
 * Stand-in for the Neva COM bridge's COMException (outside code, see COMHResult): a COM call
 * failed with the result code it carries.
 */
package com.neva;

public class COMException extends Exception
{
    private final COMHResult m_hresult;

    public COMException(long hresult, String message)
    {
        super(message);
        m_hresult = new COMHResult(hresult);
    }

    public COMException(String message)
    {
        this(COMHResult.E_FAIL, message);
    }

    public COMHResult hresult()
    {
        return m_hresult;
    }
}
