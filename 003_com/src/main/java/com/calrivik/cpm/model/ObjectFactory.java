package com.calrivik.cpm.model;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.calrivik.cpm.model package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.calrivik.cpm.model
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Amount }
     * 
     */
    public Amount createAmount() {
        // Each create method returns a new object with every field null and no lists created yet.
        // Required fields must be set before marshalling. Because this is the XmlRegistry, a
        // JAXBContext built from the package name finds the model classes through these methods,
        // so a new model class needs a create method here.
        return new Amount();
    }

    /**
     * Create an instance of {@link Substance }
     * 
     */
    public Substance createSubstance() {
        return new Substance();
    }

    /**
     * Create an instance of {@link Regulation }
     * 
     */
    public Regulation createRegulation() {
        return new Regulation();
    }

    /**
     * Create an instance of {@link StatusInfo }
     * 
     */
    public StatusInfo createStatusInfo() {
        return new StatusInfo();
    }

    /**
     * Create an instance of {@link VendorPart }
     * 
     */
    public VendorPart createVendorPart() {
        return new VendorPart();
    }

    /**
     * Create an instance of {@link SubstanceEntry }
     * 
     */
    public SubstanceEntry createSubstanceEntry() {
        return new SubstanceEntry();
    }

    /**
     * Create an instance of {@link Message }
     * 
     */
    public Message createMessage() {
        return new Message();
    }

    /**
     * Create an instance of {@link CommercialPartNode }
     * 
     */
    public CommercialPartNode createCommercialPartNode() {
        return new CommercialPartNode();
    }

    /**
     * Create an instance of {@link BOM.SubstanceEntries }
     * 
     */
    public BOM.SubstanceEntries createBOMSubstanceEntries() {
        // The nested wrapper is created on its own and attached with BOM.setSubstanceEntries.
        return new BOM.SubstanceEntries();
    }

    /**
     * Create an instance of {@link ComplianceState }
     * 
     */
    public ComplianceState createComplianceState() {
        return new ComplianceState();
    }

    /**
     * Create an instance of {@link Parameter }
     * 
     */
    public Parameter createParameter() {
        return new Parameter();
    }

    /**
     * Create an instance of {@link BOM }
     * 
     */
    public BOM createBOM() {
        return new BOM();
    }

    /**
     * Create an instance of {@link Structure }
     * 
     */
    public Structure createStructure() {
        return new Structure();
    }

    /**
     * Create an instance of {@link CommercialPart }
     * 
     */
    public CommercialPart createCommercialPart() {
        return new CommercialPart();
    }

    /**
     * Create an instance of {@link ComplianceStateWithGradingTime }
     * 
     */
    public ComplianceStateWithGradingTime createComplianceStateWithGradingTime() {
        // The return type is the subclass, so the result can be added to BOM.getComplianceStates
        // without a cast.
        return new ComplianceStateWithGradingTime();
    }

    /**
     * Create an instance of {@link Material }
     * 
     */
    public Material createMaterial() {
        return new Material();
    }

    /**
     * Create an instance of {@link SubstanceCategory }
     * 
     */
    public SubstanceCategory createSubstanceCategory() {
        return new SubstanceCategory();
    }

}
