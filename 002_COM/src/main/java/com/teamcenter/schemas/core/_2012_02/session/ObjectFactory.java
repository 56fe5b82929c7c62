package com.teamcenter.schemas.core._2012_02.session;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.teamcenter.schemas.core._2012_02.session package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of
 * the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing
 * the binding of schema type definitions, element declarations and model
 * groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.teamcenter.schemas.core._2012_02.session
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link RegisterStateInput }
     * 
     */
    public RegisterStateInput createRegisterStateInput() {
        // A JAXBContext built from this package name finds its bound classes through these create
        // methods. A class dropped from here may then be unknown to that context, unless another
        // bound class refers to it.
        return new RegisterStateInput();
    }

    /**
     * Create an instance of {@link RegisterIndex }
     * 
     */
    public RegisterIndex createRegisterIndex() {
        return new RegisterIndex();
    }

    /**
     * Create an instance of {@link SetPolicyResponse }
     * 
     */
    public SetPolicyResponse createSetPolicyResponse() {
        // SetPolicyResponse also brings ObjectPropertyPolicy from the Soa Base package into the
        // context, through its field type.
        return new SetPolicyResponse();
    }

    /**
     * Create an instance of {@link SetObjectPropertyPolicyInput }
     * 
     */
    public SetObjectPropertyPolicyInput createSetObjectPropertyPolicyInput() {
        return new SetObjectPropertyPolicyInput();
    }

    /**
     * Create an instance of {@link UnregisterStateInput }
     * 
     */
    public UnregisterStateInput createUnregisterStateInput() {
        return new UnregisterStateInput();
    }

    /**
     * Create an instance of {@link UnregisterStateOutput }
     * 
     */
    public UnregisterStateOutput createUnregisterStateOutput() {
        return new UnregisterStateOutput();
    }

}
