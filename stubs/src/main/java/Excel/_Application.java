/*
 * Stand-in for the _Application interface of the Excel type library (outside code, see
 * _Workbook): no Excel runs on this host, so a call fails with E_NOINTERFACE.
 */
package Excel;

import com.neva.COMException;
import com.neva.COMIDispatch;

public class _Application extends COMIDispatch
{
    public _Application()
    {
    }

    public void SetIgnoreRemoteRequests(boolean ignore) throws COMException
    {
        throw _Workbook.noExcel();
    }

    public boolean GetInteractive() throws COMException
    {
        throw _Workbook.noExcel();
    }

    public void Quit() throws COMException
    {
        throw _Workbook.noExcel();
    }
}
