package com.teamcenter.rac.schedule.project.server.RACInterface;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.common.i18n.I18nTermRegistry;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to retrieve a RACInterface. It is a factory Object. It is a Singleton.
 * 
 * When properly used, there will only be one Pra Interface Object per each Pra Object that is being used.
 */
public class RACInterfaceFactory {
    /**
     * Created lazily inside the synchronized singleton(), so only one instance exists across
     * threads.
     */
    private static RACInterfaceFactory singleton = null;

    /**
     * Components key the cache through their equals and hashCode. Both getters share this map, so
     * one component has at most one interface.
     */
    private Map<TCComponent, RACInterface> hash = new HashMap<TCComponent, RACInterface>();

    /**
     * Factory method for the Singleton's instance
     * 
     * @return A reference to the RACInterfaceFactory singleton.
     */
    public static synchronized RACInterfaceFactory singleton() {

        if (singleton == null) {
            singleton = new RACInterfaceFactory();
        }
        return singleton;

    }

    /**
     * This method is used to get the PRA-specific interface to a TC component. If an interface for this component
     * exists in the hash map, it is returned. Otherwise, a new adapter is created and returned.
     * 
     * @param session
     *            A TC session
     * @param component
     *            A TC component
     * 
     * @return PRA client interface to the specified component. If an interface is instantiated and the session has
     *         changed, the interface is recreated.
     */
    public synchronized RACInterface getRACInterface(TCSession session, TCComponent component) {

        RACInterface response = null;

        // Is an interface cached for this component?
        if (hash.containsKey(component)) {
            response = hash.get(component);

            // Is the session different?
            if (response.switchedSession(session)) {
                response = null;
                hash.remove(component);
            }
        }

        // If no cached interface, create one and cache it
        if (response == null) {
            // Datasets get a RACProgramInterface. It is stored in the same map, which lets the
            // cast in getRACProgramInterface succeed for entries made here.
            if (component instanceof TCComponentDataset) {
                response = new RACProgramInterface(session, component);
                hash.put(component, response);
            }
            else {
                response = new RACInterface(session, component);
                hash.put(component, response);
            }
        }

        return response;
    }

    /**
     * This method is used to create a PRA-specific program plan interface to a TC component. If an interface for this
     * component exists in the hash map, it is returned. Otherwise, a new adapter is created and returned.
     * 
     * @param session
     *            A TC session
     * @param component
     *            A TC component
     * 
     * @return PRA client interface to the specified component, or null if the component is not a dataset.
     */
    public synchronized RACProgramInterface getRACProgramInterface(TCSession session, TCComponent component) {

        RACProgramInterface response = null;

        // A component that is not a dataset gives null and leaves the map untouched.
        if (component instanceof TCComponentDataset) {
            if (hash.containsKey(component)) {
                // Unlike getRACInterface, the session is not compared here, so an interface cached
                // under an earlier session is returned unchanged.
                response = (RACProgramInterface) hash.get(component);
            }
            else {
                // The session argument is used only when a new interface is created.
                response = new RACProgramInterface(session, component);

                hash.put(component, response);
            }
        }

        return response;
    }

    /**
     * Constructor 
     */
    private RACInterfaceFactory() {
        // The terms are registered once, when the singleton is first built. Every later caller
        // therefore sees them already present.
        registerTerms();
    }

    /**
     * Registers the localized schedule terms.
     */
    private void registerTerms() {
        // Register the terms with their localized text
        I18nTermRegistry i18nTermRegistry = I18nTermRegistry.singleton();
        // The localized strings are looked up in the registry tied to SchedulingException.
        Registry registry = Registry.getRegistry(SchedulingException.class);

        // Each term is registered under the same key that is used to look it up in the registry.
        i18nTermRegistry.addTerm("PHASE", registry.getString("PHASE"));
        i18nTermRegistry.addTerm("START", registry.getString("START"));
        i18nTermRegistry.addTerm("END", registry.getString("END"));
        i18nTermRegistry.addTerm("GATE", registry.getString("GATE"));

        i18nTermRegistry.addTerm("VERIFY_SCHEDULE_ISSUE", registry.getString("VERIFY_SCHEDULE_ISSUE"));
        i18nTermRegistry.addTerm("VERIFY_SCHEDULE_ATTR_START_DATE",
                registry.getString("VERIFY_SCHEDULE_ATTR_START_DATE"));
        i18nTermRegistry.addTerm("VERIFY_SCHEDULE_ATTR_WBS_CODE", registry.getString("VERIFY_SCHEDULE_ATTR_WBS_CODE"));
        i18nTermRegistry
                .addTerm("VERIFY_SCHEDULE_ATTR_FINISH_DATE", registry.getString("VERIFY_SCHEDULE_ATTR_FINISH_DATE"));
        i18nTermRegistry.addTerm("VERIFY_SCHEDULE_ATTR_APPROVED_WORK",
                registry.getString("VERIFY_SCHEDULE_ATTR_APPROVED_WORK"));
        i18nTermRegistry.addTerm("VERIFY_SCHEDULE_ATTR_DURATION", registry.getString("VERIFY_SCHEDULE_ATTR_DURATION"));
        i18nTermRegistry.addTerm("VERIFY_SCHEDULE_ATTR_WORK_ESTIMATE",
                registry.getString("VERIFY_SCHEDULE_ATTR_WORK_ESTIMATE"));
        i18nTermRegistry.addTerm("VERIFY_SCHEDULE_ATTR_PRIORITY", registry.getString("VERIFY_SCHEDULE_ATTR_PRIORITY"));

        i18nTermRegistry.addTerm("VERIFY_SCHEDULE_ATTR_FIXED_TYPE",
                registry.getString("VERIFY_SCHEDULE_ATTR_FIXED_TYPE"));
        i18nTermRegistry.addTerm("VERIFY_SCHEDULE_ATTR_TASK_TYPE", registry.getString("VERIFY_SCHEDULE_ATTR_TASK_TYPE"));
        // The key must match the registry entry exactly, so keep it as spelled.
        i18nTermRegistry
                .addTerm("VERIFY_SCHEDULE_ATTR_CONTRAINT", registry.getString("VERIFY_SCHEDULE_ATTR_CONTRAINT"));

        i18nTermRegistry.addTerm("VERIFY_SCHEDULE_ATTR_AUTO_COMPLETE",
                registry.getString("VERIFY_SCHEDULE_ATTR_AUTO_COMPLETE"));
        i18nTermRegistry.addTerm("VERIFY_SCHEDULE_ATTR_ACTUAL_START_DATE",
                registry.getString("VERIFY_SCHEDULE_ATTR_ACTUAL_START_DATE"));
        i18nTermRegistry.addTerm("VERIFY_SCHEDULE_ATTR_ACTUAL_FINISH_DATE",
                registry.getString("VERIFY_SCHEDULE_ATTR_ACTUAL_FINISH_DATE"));
        i18nTermRegistry
                .addTerm("VERIFY_SCHEDULE_ATTR_WORK_COMPLETE", registry.getString("VERIFY_SCHEDULE_ATTR_WORK_COMPLETE"));
        i18nTermRegistry.addTerm("VERIFY_SCHEDULE_ATTR_PERCENT_COMPLETE",
                registry.getString("VERIFY_SCHEDULE_ATTR_PERCENT_COMPLETE"));
        i18nTermRegistry.addTerm("VERIFY_SCHEDULE_ATTR_STATUS", registry.getString("VERIFY_SCHEDULE_ATTR_STATUS"));
    }
}
