/*
 * Carries a clipboard or drag payload of two strings, a URL and an XML document, and hands each
 * one back under its own data flavor. The static buildXML builds that XML from a set of
 * components. It drops temporary proxy links and asks the components' session which of the
 * remaining components can be proxied. It then turns those into strings and writes one objId
 * element per string, under a Clipboard root that also carries the application id. Any step that
 * yields nothing makes buildXML return null, so callers must expect a null document.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentTempProxyLink;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.XMLWrapper;
import com.teamcenter.rac.util.log.Debug;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;

public class AIFXMLTransferable implements Transferable
{
    /**
     * The XML data flavor wrapper
     */
    public static DataFlavor XML_Flavor = new DataFlavor(XMLWrapper.class, "xml flavor");

    /**
     * The URL data flavor wrapper
     */
    public static DataFlavor URL_Flavor = new DataFlavor(String.class, "url flavor");

    /**
     * Both payloads are stored as given; either may be null and is then returned as null by
     * getTransferData.
     */
    private String url = null; //$NON-NLS-1$

    private String xml = null; //$NON-NLS-1$

    public AIFXMLTransferable(String xml, String url)
    {
        this.xml = xml;

        this.url = url;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        // URL is listed before XML, the order in which Transferable reports flavors by preference.
        DataFlavor[] flavors = { URL_Flavor, XML_Flavor };
        return flavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        if (flavor.equals(URL_Flavor) || flavor.equals(XML_Flavor))
        {
            return true;
        }
        return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        // Flavors are matched with DataFlavor.equals, so any flavor other than these two ends in
        // UnsupportedFlavorException.
        if (isDataFlavorSupported(flavor))
        {
            if (flavor.equals(URL_Flavor))
            {
                return url;
            }
            else if (flavor.equals(XML_Flavor))
            {
                return xml;
            }
        }
        throw new UnsupportedFlavorException(flavor);
    }

    public static String buildXML(InterfaceAIFComponent[] comps, String applicationId)
    {

        List toBeExposed = new ArrayList();

        for (int i = 0; i < comps.length; i++)
        {
            if (!(comps[i] instanceof AIFComponentTempProxyLink))
            {
                // Ignore any proxy on copy
                toBeExposed.add(comps[i]);
            }
        }


        if (toBeExposed.isEmpty())
        {
            return null;
        }

        // The session is looked up from the full input array, proxy links included, while only the
        // filtered list is passed on to be proxied.
        AbstractAIFSession session = AbstractAIFSession.getSession(comps);
        if (session == null)
        {
            return null;
        }
        InterfaceAIFComponent[] proxiable = session.findProxiableObjects((InterfaceAIFComponent[]) toBeExposed.toArray(new InterfaceAIFComponent[toBeExposed.size()]));
        if (proxiable == null)
        {
            if (Debug.isOn("proxylink"))
            {//$NON-NLS-1$
                Debug.println("AIFXMLTransferable::buildXML(): No proxiable components found, xml is null.");//$NON-NLS-1$
            }
            return null;
        }
        String[] uidStrings = null;
        try
        {
            // A failure while converting components to strings is reported only through the
            // proxylink debug channel, and the method returns null.
            uidStrings = session.componentToString(proxiable);
        }
        catch (Exception e)
        {
            if (Debug.isOn("proxylink"))
            {//$NON-NLS-1$
                Debug.println("AIFXMLTransferable::buildXML(): fail to get component strings, xml is null.");//$NON-NLS-1$
            }
            return null;
        }

        if (uidStrings != null && uidStrings.length != 0)
        {
            String header = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n";//$NON-NLS-1$
            StringBuilder sb = new StringBuilder(header);
            sb.append("<Clipboard>\n");//$NON-NLS-1$
            sb.append("<appId>").append(applicationId).append("</appId>\n");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            for (String uidString : uidStrings)
            {

                // remove ghost attributes (suffix) from opaque string,
                // keeping only the first 14 characters
                String uid = uidString;
                // Each string is cut to its first 14 characters: a 20-character string keeps
                // characters 0 to 13, while a string of 14 or fewer is written unchanged.
                if (uidString.length() > 14)
                    uid = uidString.substring(0, 14);

                sb.append("<objId>").append(uid).append("</objId>\n");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            sb.append("</Clipboard>\n");//$NON-NLS-1$
            if (Debug.isOn("proxylink"))
            {
                Debug.println("AIFXMLTransferable::buildXML(): xml=");//$NON-NLS-1$
                Debug.println(sb.toString());
            }
            return sb.toString();
        }
        else
        {
            if (Debug.isOn("proxylink"))
            {//$NON-NLS-1$
                Debug.println("AIFXMLTransferable::buildXML(): component strings is null, cannot generate xml.");//$NON-NLS-1$
            }
        }
        return null;
    }
}
