package com.teamcenter.rac.kernel.textsrv;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type
 *
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "element" })
@XmlRootElement(name = "elements")
public class Elements implements Serializable

{
	// Keep this value stable so that instances serialized earlier still deserialize.
	private static final long serialVersionUID = 58243L;
	protected List<Element> element;

	/**
	 * Gets the value of the element property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
	 * method for the element property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 *    getElement().add(newItem);
	 * </pre>
	 *
	 *
	 */
	public List<Element> getElement()
	{
		// The list is created lazily, so getElement never returns null.
		if (element == null)
		{
			element = new ArrayList<Element>();
		}
		return this.element;
	}

	/**
	 * Returns true if this property contains at least one entry.
	 */
	public boolean isSetElement()
	{
		// An empty list counts as unset, the same as null.
		return ((this.element != null) && (!this.element.isEmpty()));
	}

	/**
	 * Unsets the value of the element property.
	 */
	public void unsetElement()
	{
		// The next getElement call starts a new empty list.
		this.element = null;
	}

}
