/*
 * Stand-in for the IWebBrowser2 interface of the Internet Explorer control (outside code: the
 * type library of a Windows host program, not served by any registry): drives the browser of an
 * AXContainer stand-in. On any other object the calls fail with E_NOINTERFACE.
 */
package Shdocvw;

import com.neva.AXContainer;
import com.neva.COMException;
import com.neva.COMIDispatch;

public class IWebBrowser2 extends COMIDispatch
{
    public IWebBrowser2(COMIDispatch dispatch)
    {
        super(dispatch);
    }

    @Override
    public String IID()
    {
        return "{D30C1661-CDAF-11D0-8A3E-00C04FC9E26E}";
    }

    private AXContainer.Browser browser() throws COMException
    {
        return target(AXContainer.Browser.class);
    }

    public void Navigate(String url) throws COMException
    {
        browser().navigate(url);
    }

    public void GoBack() throws COMException
    {
        browser().goBack();
    }

    public void GoForward() throws COMException
    {
        browser().goForward();
    }

    public void Refresh() throws COMException
    {
        browser().refresh();
    }

    public void Stop() throws COMException
    {
        browser().stop();
    }

    public boolean GetBusy() throws COMException
    {
        return browser().isBusy();
    }

    /**
     * The browser application (the browser itself in this stand-in).
     */
    public COMIDispatch GetApplication() throws COMException
    {
        return new COMIDispatch(browser());
    }

    /**
     * The document the browser shows.
     */
    public COMIDispatch GetDocument() throws COMException
    {
        return new COMIDispatch(browser().getDocument());
    }
}
