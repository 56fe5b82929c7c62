/*
 * Stand-in for the _Workbook interface of the Excel type library (outside code: Microsoft Excel, a
 * Windows host program, not served by any registry). No Excel runs on this host: no document
 * offers this interface, and a call on a reference fails with E_NOINTERFACE.
 */
package Excel;

import com.neva.COMException;
import com.neva.COMHResult;
import com.neva.COMIDispatch;
import com.neva.COMIUnknown;

public class _Workbook extends COMIDispatch
{
    private static final String IID = "{000208DA-0000-0000-C000-000000000046}";

    public _Workbook(COMIUnknown unknown)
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

    static COMException noExcel()
    {
        return new COMException(COMHResult.E_NOINTERFACE, "no Excel on this host");
    }

    public void Save() throws COMException
    {
        throw noExcel();
    }

    public void SetSaved(boolean saved) throws COMException
    {
        throw noExcel();
    }

    public boolean GetSaved() throws COMException
    {
        throw noExcel();
    }

    public void Close() throws COMException
    {
        throw noExcel();
    }

    public _Application GetApplication() throws COMException
    {
        throw noExcel();
    }
}
