package com.teamcenter.schemas.core._2015_10.session;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB uses this registry to build instances of the package's types. Each create method only calls
 * the no-argument constructor, so lists start null and required attributes start unset until the
 * caller fills them.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.teamcenter.schemas.core._2015_10.session
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GetTypeDescriptions2Input }
     * 
     */
    public GetTypeDescriptions2Input createGetTypeDescriptions2Input() {
        return new GetTypeDescriptions2Input();
    }

    /**
     * Create an instance of {@link TypeDescriptionOptions }
     * 
     */
    public TypeDescriptionOptions createTypeDescriptionOptions() {
        // TypeDescriptionOptions has no root element, so it only appears nested inside a
        // GetTypeDescriptions2Input.
        return new TypeDescriptionOptions();
    }

    /**
     * Create an instance of {@link SponsoredLoginSSOInput }
     * 
     */
    public SponsoredLoginSSOInput createSponsoredLoginSSOInput() {
        return new SponsoredLoginSSOInput();
    }

    /**
     * Create an instance of {@link SetUserSessionStateAndUpdateDefaultsInput }
     * 
     */
    public SetUserSessionStateAndUpdateDefaultsInput createSetUserSessionStateAndUpdateDefaultsInput() {
        return new SetUserSessionStateAndUpdateDefaultsInput();
    }

    /**
     * Create an instance of {@link SponsoredLoginInput }
     * 
     */
    public SponsoredLoginInput createSponsoredLoginInput() {
        return new SponsoredLoginInput();
    }

}
