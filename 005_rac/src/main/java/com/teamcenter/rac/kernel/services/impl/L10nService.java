package com.teamcenter.rac.kernel.services.impl;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.soa.client.model.ModelObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * L10n service implementation.
 */
public class L10nService implements EventHandler
{
    /**
     * Set from the pre-login event and cleared after logout, so it is non-null only between those
     * two events; clearLocalizedProperties reads it without a check.
     */
    private TCSession m_session;

    /** TCPreferenceService event for the localized property value display preference. */
    private static final String EVENT = "com/teamcenter/rac/kernel/TCPreferenceService/TC_language_localized_property_value_display";

    /**
     * Handle event. 
     * 
     * @param  event      Internal event.
     * 
     * @throws IllegalArgumentException
     */
    @Override
    public void handleEvent(Event event)
    {
        String topic = event.getTopic();

        // Only these three topics are accepted; any other topic throws IllegalArgumentException,
        // so the handler's subscriptions must match this list.
        if ("com/teamcenter/rac/aifrcp/event/Session/Login/Pre".equals(topic))
        {
            // Unpack SOA session object.
            m_session = (TCSession) event.getProperty(TCSession.class.getName());
        }
        else if ("com/teamcenter/rac/aifrcp/event/Session/Logout/Post".equals(topic))
        {
            // Drop the session.
            m_session = null;
        }
        else if (EVENT.equals(topic))
        {
            clearLocalizedProperties();
        }
        else
        {
            // The impossible has happened!
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    /**
    * Reset localized properties of all proxy TC objects in the client data model.
    * <p>
    * For every component, the cached values of the localizable displayable properties of its type are cleared.
    */
    private void clearLocalizedProperties()
    {
        // Records every type already examined, including types with no localizable properties, so
        // each type's descriptors are read only once.
        Set<TCComponentType> typeComponents = new HashSet<TCComponentType>();
        Map<TCComponentType, String[]> localizableProps = new HashMap<TCComponentType, String[]>();

        // Loop over all objects in the client data model.
        Enumeration enumeration = m_session.getSoaConnection().getClientDataModel().elements();

        while (enumeration.hasMoreElements()) {
            ModelObject object = (ModelObject) enumeration.nextElement();
            // Model objects that are not TCComponent instances are skipped.
            if (object instanceof TCComponent) {

                TCComponent obj = (TCComponent) object;

                TCComponentType typeComponent = obj.getTypeComponent();

                // Collect localizable property names once per type.
                if (typeComponents.add(typeComponent)) {

                    List<String> names = new ArrayList<String>(0);

                    for (TCPropertyDescriptor descriptor : typeComponent.getDisplayablePropertyDescriptors()) {
                        if (descriptor.isLocalizable()) {
                            names.add(descriptor.getName());
                        }
                    }

                    // Types with no localizable displayable properties are never put in the map,
                    // so the lookup below returns null and clearCache is not called for them.
                    if (!names.isEmpty()) {
                        localizableProps.put(typeComponent, names.toArray(new String[names.size()]));
                    }
                }

                // Clear localized properties.
                String names[] = localizableProps.get(typeComponent);

                if (names != null) {

                    obj.clearCache(names);
                }
            }
        }
    }
}
