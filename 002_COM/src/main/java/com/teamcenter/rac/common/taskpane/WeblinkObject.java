package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.common.TCTypeRenderer;

import java.awt.Desktop;
import java.net.URI;
import java.net.URL;

import javax.swing.Icon;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

/**
 * One of the user's web links (the "My Web Links" of the navigator): a name and the address it
 * opens in the web browser. It is saved in the links preference as "name:address".
 */
public class WeblinkObject
{
    /** The type whose icon the web links show. */
    private static final String WEB_LINK_TYPE = "Web Link";

    private String m_name;

    private String m_url;

    public WeblinkObject(String name, String url)
    {
        m_name = name;
        m_url = url;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getUrl()
    {
        return m_url;
    }

    public void setUrl(String url)
    {
        m_url = url;
    }

    /**
     * The icon of web links.
     */
    public Icon getIcon()
    {
        try
        {
            return TCTypeRenderer.getTypeIcon(WEB_LINK_TYPE, "Default");
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /**
     * Opens the address in the browser of the workbench, else in the browser of the desktop. An
     * address without a scheme is taken as a web address ("http://").
     *
     * @throws Exception when the address is not valid or no browser can open it
     */
    public void open() throws Exception
    {
        if (m_url == null || m_url.trim().isEmpty())
        {
            throw new IllegalStateException("The web link " + m_name + " has no address");
        }
        String address = m_url.trim();
        if (!address.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:(?!\\d+([/?#].*)?$).*"))
        {
            address = "http://" + address;
        }
        URL url = new URL(address);
        if (PlatformUI.isWorkbenchRunning())
        {
            IWebBrowser browser = PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser();
            browser.openURL(url);
            return;
        }
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        {
            Desktop.getDesktop().browse(new URI(address));
            return;
        }
        throw new IllegalStateException("No web browser to open " + address);
    }

    @Override
    public String toString()
    {
        return m_name;
    }
}
