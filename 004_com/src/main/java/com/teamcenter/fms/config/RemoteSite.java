package com.teamcenter.fms.config;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Represents a remotesite element in the configuration, identified by its site id.
 */
public class RemoteSite
{
	// The id to remember this tag by.
	private String id;

	// The string representation of this element.  Currently "remotesite".
	public static final String ELEMENT_NAME = "remotesite";

	public static final String ATTR_ID = "id";

	@SuppressWarnings("unused")
	private RemoteSite()
	{
		throw new UnsupportedOperationException();
	}
	
	public RemoteSite(String aSiteId) throws ConfigurationAttributeValueException
	{
		// A missing or empty id is rejected, so getId() never returns null or "".
		if (aSiteId == null || aSiteId.length() == 0)
		{
			throw new ConfigurationAttributeValueException(ELEMENT_NAME, ATTR_ID, null);
		}
		this.id = aSiteId;
	}
	
	/**
	 * Returns the string representation of this element.
	 * 
	 * @return "remotesite" with no namespace separator
	 */
	protected String getElementName() {
		return ELEMENT_NAME;
	}
	
	/**
	 * Will process a remotesite element.
	 * 
	 * @param elem
	 * @return the domain object that represents this element in the configuration.
	 * @throws ConfigurationException 
	 */
	protected static RemoteSite processElement(Element elem, Element parent) throws ConfigurationException
	{
		String anId = elem.getAttributeValue(ATTR_ID);
		
		RemoteSite msImport = new RemoteSite(anId);
		
		return msImport;
	}

	/**
	 * Creates a <remotesite> tag based off data contained in this object.
	 * @param document 
	 */
	protected Element generateElement(Document document)
	{
		// Goes through getElementName() instead of the constant, so a subclass overriding it
		// changes the tag written.
		Element newElem = new Element(getElementName());
		newElem.setAttribute(ATTR_ID, id);
		return newElem;
	}
	
	public String getId()
	{
		return id;
	}
}
