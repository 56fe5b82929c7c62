/*
 * Supplies one factory method per bound type in the session schema package, each returning a new
 * instance built with its no-argument constructor. The factory holds no state, so its methods can
 * be called in any order, and the shown types keep their list fields null until the matching
 * getter first runs.
 */
package com.teamcenter.schemas.core._2011_06.session;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB scans this registry for its create methods when it builds a context for the package.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * JAXB instantiates the registry by reflection, so this public no-argument constructor must
     * stay.
     */
    public ObjectFactory() {
    }

    public UpdateObjectPropertyPolicyInput createUpdateObjectPropertyPolicyInput() {
        return new UpdateObjectPropertyPolicyInput();
    }

    public LoginSSOInput createLoginSSOInput() {
        return new LoginSSOInput();
    }

    public Credentials createCredentials() {
        return new Credentials();
    }

    public GetTypeDescriptionsInput createGetTypeDescriptionsInput() {
        return new GetTypeDescriptionsInput();
    }

    public UpdateObjectPropertyPolicyOutput createUpdateObjectPropertyPolicyOutput() {
        return new UpdateObjectPropertyPolicyOutput();
    }

    public ClientCacheInfo createClientCacheInfo() {
        return new ClientCacheInfo();
    }

    public Feature createFeature() {
        return new Feature();
    }

    public GetClientCacheDataInput createGetClientCacheDataInput() {
        return new GetClientCacheDataInput();
    }

    public LoginInput createLoginInput() {
        return new LoginInput();
    }

    public LoginResponse createLoginResponse() {
        return new LoginResponse();
    }

    public ServerInfo createServerInfo() {
        return new ServerInfo();
    }

    public CacheTickets createCacheTickets() {
        return new CacheTickets();
    }

}
