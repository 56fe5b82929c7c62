/*
 * Stand-in for the Neva COM bridge's COMIDispatch (outside code, see COMHResult): a reference to a
 * scriptable COM object.
 */
package com.neva;

public class COMIDispatch extends COMIUnknown
{
    public COMIDispatch()
    {
    }

    public COMIDispatch(Object target)
    {
        super(target);
    }

    public COMIDispatch(COMIUnknown other)
    {
        super(other);
    }

    @Override
    public String IID()
    {
        return "{00020400-0000-0000-C000-000000000046}";
    }
}
