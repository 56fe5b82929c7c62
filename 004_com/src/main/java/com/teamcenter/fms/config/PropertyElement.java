package com.teamcenter.fms.config;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * This class encapsulates a property element with a value in the FSC-managed configuration.
 * Name-Value pairs can be specified here. 
 */
public class PropertyElement
{
	// The 'name' attribute.
	private String  name;
	
	// The 'value' attribute.
	private String  value;
	
	// The 'overridable' attribute.
	private Boolean overridable;

	// The string representation of this element.
	public static final String ELEMENT_NAME             = "property";
	public static final String ATTR_NAME                = "name";
	public static final String ATTR_VALUE               = "value";
	public static final String ATTR_OVERRIDABLE         = "overridable";
	public static final String OVERRIDABLE_VALUE_TRUE   = "true";
	public static final String OVERRIDABLE_VALUE_FALSE  = "false";

	public PropertyElement(String propName, String propValue, boolean overrideflag)
	{
		this.name = propName;
		this.value = propValue;
		this.overridable = overrideflag;
	}

	/**
	 * Will process a property element.
	 * 
	 * @param elem
	 * @return the domain object that represents this element in the configuration.
	 * @throws ConfigurationException 
	 */
	protected static PropertyElement processElement(Element elem, Element parent) throws ConfigurationException
	{
		String aName = elem.getAttributeValue(ATTR_NAME);
		String aValue = elem.getAttributeValue(ATTR_VALUE);
		// A missing attribute means "false". Boolean.valueOf gives true only for "true", ignoring
		// case.
		String aOverridable = elem.getAttributeValue(ATTR_OVERRIDABLE,OVERRIDABLE_VALUE_FALSE);
				
		// Name and value are stored even when null, since neither attribute is checked here.
		PropertyElement element = new PropertyElement(aName, aValue, Boolean.valueOf(aOverridable));
		
		return element;
	}

	protected Element generateElement(Document document)
	{
		// Create the new element
		Element element = new Element(ELEMENT_NAME);
		element.setAttribute(ATTR_NAME, name);
		element.setAttribute(ATTR_VALUE, value);
		// Never null, because the constructor takes a primitive boolean.
		element.setAttribute(ATTR_OVERRIDABLE, overridable.toString());
		return element;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public boolean isOverridable()
	{
		return overridable;
	}
	
	@Override
	public String toString()
	{
		return name+"="+value+";o="+overridable.toString();
	}
}
