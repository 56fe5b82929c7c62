/*
 * Stand-in for the _Document interface of the Word type library (outside code: Microsoft Word, a
 * Windows host program, not served by any registry). No Word runs on this host: no document
 * offers this interface, and a call on a reference fails with E_NOINTERFACE.
 */
package Msword;

import com.neva.COMException;
import com.neva.COMHResult;
import com.neva.COMIDispatch;
import com.neva.COMIUnknown;

public class _Document extends COMIDispatch
{
    private static final String IID = "{0002096B-0000-0000-C000-000000000046}";

    public _Document(COMIUnknown unknown)
    {
        super(unknown);
    }

    public static String _TypeGUID()
    {
        return IID;
    }

    @Override
    public String IID()
    {
        return IID;
    }

    private static COMException noWord()
    {
        return new COMException(COMHResult.E_NOINTERFACE, "no Word on this host");
    }

    public void Save() throws COMException
    {
        throw noWord();
    }

    public void SetSaved(boolean saved) throws COMException
    {
        throw noWord();
    }

    public boolean GetSaved() throws COMException
    {
        throw noWord();
    }
}
