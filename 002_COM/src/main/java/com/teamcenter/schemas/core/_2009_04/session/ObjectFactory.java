package com.teamcenter.schemas.core._2009_04.session;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.teamcenter.schemas.core._2009_04.session package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.teamcenter.schemas.core._2009_04.session
     * 
     */
    public ObjectFactory() {
    }


    /**
     * Create an instance of {@link StopOperationInput }
     * 
     */
    
    public StopOperationInput createStopOperationInput() {
        // Registered through @XmlRegistry, this factory lets a JAXBContext for this package know
        // all four session types. Add a method here for any new one.
        return new StopOperationInput();
    }

    /**
     * Create an instance of {@link StopOperationOutput }
     * 
     */
    
    public StopOperationOutput createStopOperationOutput() {
        // A new StopOperationOutput starts with out set to false, and isSetOut cannot tell that
        // from a received false.
        return new StopOperationOutput();
    }

    /**
     * Create an instance of {@link StartOperationOutput }
     * 
     */
    
    public StartOperationOutput createStartOperationOutput() {
        return new StartOperationOutput();
    }

    /**
     * Create an instance of {@link StartOperationInput }
     * 
     */
    
    public StartOperationInput createStartOperationInput() {
        // StartOperationInput has no fields, so an instance always marshals to an empty element.
        return new StartOperationInput();
    }

}
