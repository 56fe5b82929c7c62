package com.teamcenter.rac.kernel.textsrv;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The element tag is used to group multiple element tags when the text content
 * is to be composed of textual XML elements.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "element" })
@XmlRootElement(name = "elements")
public class Elements implements Serializable
{
    // Changing this value makes previously serialized instances fail to deserialize.
    private final static long serialVersionUID = 58243L;

    /**
     * @return A new empty list if one does not already exist, otherwise the
     *         list referenced by this class.<br>
     * 
     */
    public List<Element> getElement()
    {
        if (this.element == null)
        {
            this.element = new ArrayList<Element>();
        }
        return this.element;
    }

    /**
     * 
     * @return Whether the element values have been set
     */
    public boolean isSetElement()
    {
        return ((this.element != null) && (!this.element.isEmpty()));
    }

	/**
	 * Removes the element list.
	 */
    public void unsetElement()
    {
        this.element = null;
    }

    // Class Member Variables
    protected List<Element> element;

}
