package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ChemicalComposition complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ChemicalComposition">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{http://www.MatML.com/V3.0}Compound"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Element"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChemicalComposition", propOrder =
{ "compoundOrElement" })
public class ChemicalComposition
{

    /**
     * The compoundOrElement
     */
    @XmlElements(
    {
            // The element name chooses the Java type: Compound becomes a Compound object and
            // Element becomes an Element object. Both go into one list in document order. On
            // marshalling, the object's class chooses the element name, so only these two types
            // can be written.
            @XmlElement(name = "Compound", type = Compound.class),
            @XmlElement(name = "Element", type = Element.class) })
    protected List<Object> compoundOrElement;

    /**
     * Gets the value of the compoundOrElement property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the compoundOrElement property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getCompoundOrElement().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Compound } {@link Element }
     *
     *
     */
    public List<Object> getCompoundOrElement()
    {
        // The list is typed Object because it mixes both kinds. Callers tell them apart with
        // instanceof. This never returns null.
        if (this.compoundOrElement == null)
        {
            // The list is kept in the field, so added entries are marshalled.
            this.compoundOrElement = new ArrayList<Object>();
        }
        return this.compoundOrElement;
    }

}
