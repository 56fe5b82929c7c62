package de.selvovan.vda;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "valueEntry"
})
@XmlRootElement(name = "Value")
public class Value {

    // There is no required flag, so a Value with zero ValueEntry elements is valid. The getter
    // still never returns null.
    @XmlElement(name = "ValueEntry")
    protected List<ValueEntry> valueEntry;
    // The three attributes are required in the schema but are not checked here. Each can be null
    // after reading or before writing, and a null attribute is left out on output.
    @XmlAttribute(name = "SourceEntryId", required = true)
    protected String sourceEntryId;
    @XmlAttribute(name = "KeyList", required = true)
    protected String keyList;
    // BigInteger holds any xs:integer without overflow, negative values included. Nothing here
    // limits the range.
    @XmlAttribute(name = "LineCount", required = true)
    protected BigInteger lineCount;

    /**
     * Gets the value of the valueEntry property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the valueEntry property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getValueEntry().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ValueEntry }
     * 
     * 
     */
    public List<ValueEntry> getValueEntry() {
        // Because of lazy creation, callers cannot tell a list that was never read or set from an
        // empty one.
        if (valueEntry == null) {
            valueEntry = new ArrayList<ValueEntry>();
        }
        return this.valueEntry;
    }

    /**
     * Gets the value of the sourceEntryId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSourceEntryId() {
        return sourceEntryId;
    }

    /**
     * Sets the value of the sourceEntryId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSourceEntryId(String value) {
        this.sourceEntryId = value;
    }

    /**
     * Gets the value of the keyList property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKeyList() {
        return keyList;
    }

    /**
     * Sets the value of the keyList property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKeyList(String value) {
        this.keyList = value;
    }

    /**
     * Gets the value of the lineCount property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getLineCount() {
        return lineCount;
    }

    /**
     * Sets the value of the lineCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setLineCount(BigInteger value) {
        this.lineCount = value;
    }

}
