/*
 * Carries a proxy-link clipboard payload as a Transferable and also builds that payload. An
 * instance holds a URL string and an XML string, and each is returned for its own flavor. buildXML
 * filters the given components and asks their session which of them are proxiable. It turns those
 * into identifier strings and wraps each one in an element under a Clipboard root. It returns null
 * whenever a step yields nothing.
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
	public static DataFlavor XML_Flavor = new DataFlavor(
			XMLWrapper.class, "xml flavor");
	public static DataFlavor URL_Flavor = new DataFlavor(
			String.class, "url flavor");
	private String url;
	private String xml;


	public AIFXMLTransferable(String xmlString, String urlString)
	{
		xml = xmlString;
		url = urlString;
	}


	public DataFlavor[] getTransferDataFlavors()
	{
		// The URL flavor is listed ahead of the XML flavor.
		return new DataFlavor[]
		{ URL_Flavor, XML_Flavor };
	}


	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return (flavor.equals(URL_Flavor))
				|| (flavor.equals(XML_Flavor));
	}


	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException
	{
		// Any flavor other than the two shared static ones ends in UnsupportedFlavorException;
		// each supported flavor returns the String stored by the constructor, which may be null.
		if (isDataFlavorSupported(flavor))
		{
			if (flavor.equals(URL_Flavor))
				return url;
			if (flavor.equals(XML_Flavor))
				return xml;
		}
		throw new UnsupportedFlavorException(flavor);
	}



	/**
	 * Given an array of components, this method generates an XML of the components so they can
	 * be used to create Proxy Links.  If no proxiable components remain, null is returned.
	 * @param aifComponents
	 * @param applicationID

	 */
	public static String buildXML(InterfaceAIFComponent[] aifComponents, String applicationID)
	{
		List<InterfaceAIFComponent> compList = new ArrayList<InterfaceAIFComponent>();
		// Temporary proxy links are dropped, so an input made only of them returns null before any
		// session lookup.
		for(int i=0; i<aifComponents.length;i++)
		{
			if(!(aifComponents[i] instanceof AIFComponentTempProxyLink))
			{
				compList.add(aifComponents[i]);
		    }
		}
		if ( compList.isEmpty() ) {
            return null;
        }
		// The session is looked up from the full input array, including the dropped temporary
		// links, not from the filtered list.
		AbstractAIFSession session = AbstractAIFSession.getSession(aifComponents);
		if (session == null) {
            return null;
        }
		final InterfaceAIFComponent[] components = compList.toArray(new InterfaceAIFComponent[compList.size()]);
		InterfaceAIFComponent[] proxiableObjects = session.findProxiableObjects(components);
		if ( proxiableObjects == null )
		{
			if (Debug.isOn("proxylink"))
			{
				Debug.println("AIFXMLTransferable::buildXML(): No proxiable components found, xml is null.");
			}
			return null;
		}
		String[] componentStrings;
		try {
			componentStrings = session.componentToString(proxiableObjects);
		} catch (Exception e) {
			if (Debug.isOn("proxylink"))
			{
				Debug.println("AIFXMLTransferable::buildXML(): fail to get component strings, xml is null.");
			}
			return null;
		}
		if (componentStrings == null || componentStrings.length == 0) {
			if (Debug.isOn("proxylink"))
			{
				Debug.println("AIFXMLTransferable::buildXML(): component strings is null, cannot generate xml.");
			}
            return null;
        }
		StringBuilder sbuf = new StringBuilder();
		sbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
		sbuf.append("<Clipboard>\n");
		sbuf.append("<appId>").append(applicationID).append("</appId>\n");
		for ( String str : componentStrings )
		{
			String temp;
			// Each identifier is cut to its first 14 characters: a 20-character string keeps
			// characters 0 to 13, and a 10-character one is kept whole.
			if (str.length() > 14 ) {
                temp = str.substring(0, 14);
            } else {
                temp = str;
            }
			sbuf.append("<objId>").append(temp).append("</objId>\n");
		}
		sbuf.append("</Clipboard>\n");
		
		if (Debug.isOn("proxylink"))
		{
			Debug.println("AIFXMLTransferable::buildXML(): xml=");
			Debug.println(sbuf.toString());
		}
        
        return sbuf.toString();
	}
}
