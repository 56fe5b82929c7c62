package com.teamcenter.schemas.core._2008_06.session;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.teamcenter.schemas.core._2008_06.session package.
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
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.teamcenter.schemas.core._2008_06.session
     * 
     */
    public ObjectFactory() {
    }


    /**
     * Create an instance of {@link SetObjectPropertyPolicyOutput }
     * 
     */
    
    public SetObjectPropertyPolicyOutput createSetObjectPropertyPolicyOutput() {
        // The @XmlRegistry factory lets a JAXBContext built for this package find every type. A
        // new type needs its own create method here.
        return new SetObjectPropertyPolicyOutput();
    }

    /**
     * Create an instance of {@link GetDisplayStringsInput }
     * 
     */
    
    public GetDisplayStringsInput createGetDisplayStringsInput() {
        return new GetDisplayStringsInput();
    }

    /**
     * Create an instance of {@link GetDisplayStringsResponse }
     * 
     */
    
    public GetDisplayStringsResponse createGetDisplayStringsResponse() {
        return new GetDisplayStringsResponse();
    }

    /**
     * Create an instance of {@link GetDisplayStringsOutput }
     * 
     */
    
    public GetDisplayStringsOutput createGetDisplayStringsOutput() {
        // GetDisplayStringsOutput is the item type of the output list in
        // GetDisplayStringsResponse.
        return new GetDisplayStringsOutput();
    }

    /**
     * Create an instance of {@link LoginSSOInput }
     * 
     */
    
    public LoginSSOInput createLoginSSOInput() {
        // This returns an instance with every attribute null, so its isSet methods report false
        // until the setters are called. The required attributes must be set before marshalling.
        return new LoginSSOInput();
    }

    /**
     * Create an instance of {@link SetObjectPropertyPolicyInput }
     * 
     */
    
    public SetObjectPropertyPolicyInput createSetObjectPropertyPolicyInput() {
        return new SetObjectPropertyPolicyInput();
    }

    /**
     * Create an instance of {@link LoginInput }
     * 
     */
    
    public LoginInput createLoginInput() {
        return new LoginInput();
    }

}
