package com.calrivik.cpm.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Klasse für Speicherung des hierarchischen Aufbaus eines Systems mit
 * Hilfe von CommercialPartNodes.
 * 
 * <p>Java class for Structure complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Structure", propOrder = {
    "commercialPartNode"
})
public class Structure {

    // This list holds only the top-level nodes; children live in each node's own list. Structure
    // has no attributes, and BOM.getStructure may be null.
    protected List<CommercialPartNode> commercialPartNode;

    /**
     * Gets the value of the commercialPartNode property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the commercialPartNode property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getCommercialPartNode().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link CommercialPartNode }
     * 
     * 
     */
    public List<CommercialPartNode> getCommercialPartNode() {
        // The list is created on first access. With FIELD access, an unfetched list stays null and
        // writes no nodes.
        if (commercialPartNode == null) {
            commercialPartNode = new ArrayList<CommercialPartNode>();
        }
        return this.commercialPartNode;
    }

}
