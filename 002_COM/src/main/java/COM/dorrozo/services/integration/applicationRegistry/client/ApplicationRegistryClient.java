package COM.dorrozo.services.integration.applicationRegistry.client;

import COM.dorrozo.services.integration.applicationRegistry.common.ApplicationRegistryException;
import COM.dorrozo.services.integration.applicationRegistry.common.ContactInfoUtil;
import COM.dorrozo.services.integration.applicationRegistry.xml.ContactInfo;
import COM.dorrozo.services.integration.common.TCParameterContainer;

import java.net.URL;

/**
 * Pseudo-implementation of the ApplicationRegistry interface. This client encapsulate the techniques
 * that can be used by the user in order to allow the interaction with an
 * Application Registry Web service, whether or not that service uses TCParameterContainer in its API.
 *
 * The Application Registry capabilities are detected on the first call made to the connected
 * Web service; if the TCParameterContainer based call is reported as not compatible, the
 * ContactInfo based calls are used from then on.
 */
public class ApplicationRegistryClient
    extends BasicApplicationRegistryClient
{
    /**
     * The two flags together hold the detected capability. useContainers means nothing until
     * versionKnown is true. It starts at true, so every method first tries the
     * TCParameterContainer call.
     */
    private boolean versionKnown = false;
    private boolean useContainers = true;
    private static final String CLASS = "ApplicationRegistryClient";

    /**
     * Provide a way to configure how to access the Application Registry.
     * The targetURN must be fully specified: http(s)://machine:port/context
     * No validation will be done here.
     *
     * @param targetURN URN to target Application Registry Web service
     */
    public ApplicationRegistryClient(URL targetURN)
    {
        super(targetURN);
    }

    /**
     *
     * @return a string describing the capabilities of the Application Registry
     * with which this object is connected. The returned string is one of:
     * <p>
     *     <ul>
     *         <li>
     *             {@code "CAPABILITIES_CONTAINERS_USED"} indicates that the Application Registry uses TCParameterContainer in its API and functionality
     *         </li>
     *         <li>
     *             {@code "CAPABILITIES_CONTAINERS_NOT_USED"} indicates that the Application Registry does not uses TCParameterContainer in its API and functionality
     *         </li>
     *         <li>
     *             {@code "CAPABILITIES_UNKNOWN"}
     *             indicates that the Application Registry capabilities have not yet been determined. This is returned instead of
     *             an error in case of socket issues with communication.
     *         </li>
     *     </ul>
     * </p>
     */
    public String getApplicationRegistryCapabilities() {
        // The result stays CAPABILITIES_UNKNOWN when the probe fails for any reason other than
        // incompatibility, such as a socket error. The caller then gets this string instead of an
        // exception.
        String capabilities = "CAPABILITIES_UNKNOWN";

        if (versionKnown) {
            if (useContainers) {
                capabilities = "CAPABILITIES_CONTAINERS_USED";
            } else {
                capabilities = "CAPABILITIES_CONTAINERS_NOT_USED";
            }
        } else {
            // The version is not known. We know that the API of the service uses TCParameterContainer if and only if such a call succeed.
            try {
                // This calls the override in this class, which records the outcome in versionKnown
                // and useContainers. A probe that fails with an incompatibility still marks the
                // registry as not using containers.
                getApplicationRegistryVersion();
                capabilities = "CAPABILITIES_CONTAINERS_USED";
            } catch (ApplicationRegistryException e) {
                if (e.versionIsNotCompatible()) {
                    capabilities = "CAPABILITIES_CONTAINERS_NOT_USED";
                }
            }
        }
        return capabilities;
    }

    /**
     * registerInstance according to the capabilities of the Application Registry on which it is used.
     * @param contactInfo
     *        A TCParamterContainer that is used to store information about the
     *        newly registered application.
     * @throws ApplicationRegistryException if the new instance cannot be added to
     * the Application Registry
     * @return The TCParamterContainer that is the stored instance of the Application Registry
     */
    @Override
    public TCParameterContainer registerInstance(TCParameterContainer contactInfo) throws ApplicationRegistryException {
        TCParameterContainer retval = null;
        boolean done = false;

        // useContainers is only ever set to false together with versionKnown, so this holds until
        // an incompatibility has been seen. After that the container call is skipped.
        if (!versionKnown || useContainers) {
            // This detection has to be done.
            try {
                retval = super.registerInstance(contactInfo);
                done = true;
                versionKnown = true;
                useContainers = true;
            } catch (ApplicationRegistryException e) {
                // Only an incompatibility answer is remembered. Any other error is rethrown
                // without touching the flags, so detection is tried again on the next call.
                if (e.versionIsNotCompatible()) {
                    versionKnown = true;
                    useContainers = false;
                } else {
                    throw e;
                }
            }
        }
        // This runs either after this call recorded an incompatibility or when the registry was
        // already known not to use containers. The container is turned into a ContactInfo for the
        // call, and the stored result is turned back into a container.
        if (!done) {
            // Do the call using ContactInfo
            retval = ContactInfoUtil.contactInfoToContainers(super.registerApplication(ContactInfoUtil.containersToContactInfo(contactInfo)));
        }

        return retval;
    }

    /**
     * unregisterInstance according to the capabilities of the Application Registry on which it is used.
     * @param guid
     *        The GUID of the service instance that needs to be removed from the
     *        Application Registry
     * @throws ApplicationRegistryException if the instance could not be deleted
     */
    @Override
    public void unregisterInstance(String guid) throws ApplicationRegistryException {
        boolean done = false;

        // Detection works as in registerInstance. The fallback passes the guid unchanged to
        // unregisterApplication.
        if (!versionKnown || useContainers) {
            // This detection has to be done.
            try {
                super.unregisterInstance(guid);
                done = true;
                versionKnown = true;
                useContainers = true;
            } catch (ApplicationRegistryException e) {
                if (e.versionIsNotCompatible()) {
                    versionKnown = true;
                    useContainers = false;
                } else {
                    throw e;
                }
            }
        }
        if (!done) {
            // Do the call using ContactInfo
            super.unregisterApplication(guid);
        }
    }

    /**
     * lookupAllInstances according to the capabilities of the Application Registry on which it is used.
     * @return An array of TCParamterContainers representing the complete set of services registered
     * with the Application Registry
     * @throws ApplicationRegistryException if an internal error (communication) occurs that prevents
     * the Application Registry from performing this operation
     */
    @Override
    public TCParameterContainer[] lookupAllInstances() throws ApplicationRegistryException {
        TCParameterContainer[] retval = null;
        boolean done = false;

        if (!versionKnown || useContainers) {
            // This detection has to be done.
            try {
                retval = super.lookupAllInstances();
                done = true;
                versionKnown = true;
                useContainers = true;
            } catch (ApplicationRegistryException e) {
                if (e.versionIsNotCompatible()) {
                    versionKnown = true;
                    useContainers = false;
                } else {
                    throw e;
                }
            }
        }
        if (!done) {
            // Do the call using ContactInfo
            ContactInfo[] Apps = super.lookupAllApplications();
            // A null answer leaves retval null rather than giving an empty array, while an empty
            // answer gives an empty array. Elements are converted in place, so the service's order
            // is kept.
            if (Apps != null) {
                retval = new TCParameterContainer[Apps.length];
                for (int i = 0; i < Apps.length; i++) {
                    retval[i] = ContactInfoUtil.contactInfoToContainers(Apps[i]);
                }
            }
        }

        return retval;
    }

    /**
     * lookupInstanceByGUID according to the capabilities of the Application Registry on which it is used.
     * @param guid
     *        The GUID used to find the service instance desired
     * @throws ApplicationRegistryException if an error occurs while trying to
     * find a non-existent service instance
     * @return The TCParamterContainer with matching GUID
     */
    @Override
    public TCParameterContainer lookupInstanceByGUID(String guid) throws ApplicationRegistryException {
        TCParameterContainer retval = null;
        boolean done = false;

        if (!versionKnown || useContainers) {
            // This detection has to be done.
            try {
                retval = super.lookupInstanceByGUID(guid);
                done = true;
                versionKnown = true;
                useContainers = true;
            } catch (ApplicationRegistryException e) {
                if (e.versionIsNotCompatible()) {
                    versionKnown = true;
                    useContainers = false;
                } else {
                    throw e;
                }
            }
        }
        if (!done) {
            // Do the call using ContactInfo
            retval = ContactInfoUtil.contactInfoToContainers(super.lookupApplicationByGUID(guid));
        }

        return retval;
    }

    /**
     * lookupInstancesByName according to the capabilities of the Application Registry on which it is used.
     * @param applicationName
     *        The name of the service(s) we would like to retrieve from the Application
     *        Registry
     * @throws ApplicationRegistryException if the Application Registry is unable to send
     * information back to the client
     * @return An array of TCParamterContainers with matching applicationName
     */
    @Override
    public TCParameterContainer[] lookupInstancesByName(String applicationName) throws ApplicationRegistryException {
        TCParameterContainer[] retval = null;
        boolean done = false;

        if (!versionKnown || useContainers) {
            // This detection has to be done.
            try {
                retval = super.lookupInstancesByName(applicationName);
                done = true;
                versionKnown = true;
                useContainers = true;
            } catch (ApplicationRegistryException e) {
                if (e.versionIsNotCompatible()) {
                    versionKnown = true;
                    useContainers = false;
                } else {
                    throw e;
                }
            }
        }
        if (!done) {
            // Do the call using ContactInfo
            ContactInfo[] Apps = super.lookupApplicationsByName(applicationName);
            // Null and empty answers are handled the same way as in lookupAllInstances.
            if (Apps != null) {
                retval = new TCParameterContainer[Apps.length];
                for (int i = 0; i < Apps.length; i++) {
                    retval[i] = ContactInfoUtil.contactInfoToContainers(Apps[i]);
                }
            }
        }

        return retval;
    }

    /**
     *  getApplicationRegistryVersion according to the capabilities of the service which it is used.
     * @throws ApplicationRegistryException if an error occurs in interacting with the Web service,
     * or (code 121) if the Application Registry is already known not to support this call
     * @return A string representing the version of the target Application Registry
     */
    @Override
    public String getApplicationRegistryVersion() throws ApplicationRegistryException {
        String retval = null;

        // This call has no ContactInfo form. Once incompatibility is known, code 121 is thrown
        // without contacting the service.
        if (versionKnown && !useContainers) {
            throw new ApplicationRegistryException("getApplicationRegistryVersion", 121);
        }

        try {
            retval = super.getApplicationRegistryVersion();
            versionKnown = true;
            useContainers = true;
        } catch (ApplicationRegistryException e) {
            // Unlike the other methods, an incompatibility is recorded and then still rethrown,
            // because there is nothing to fall back to. getApplicationRegistryCapabilities relies
            // on this recording.
            if (e.versionIsNotCompatible()) {
                versionKnown = true;
                useContainers = false;
            }
            throw e;
        }

        return retval;
    }
}
