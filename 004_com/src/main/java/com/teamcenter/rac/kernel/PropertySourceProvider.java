package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.log.TcLogger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * Used to implement getters and setters of TCProperties (ala {@link TCComponent}) to a central model, in which property changes can provide state for multiple sources in the
 * application (ie; toggle properties). Properties can be tied to a preference value, and the preference callback mechanism will be used to change the property, and any other
 * properties that are tied to the preference will be updated as well.
 * 
 */
public class PropertySourceProvider extends AbstractSourceProvider
{
    private static final TcLogger     m_tcLogger                   = TcLogger.getLogger(PropertySourceProvider.class);
    public static final String          RAC_PROPERTY_PREFIX           = "rac_property.";
    /**
     * Keys carry RAC_PROPERTY_PREFIX. Public methods take the bare name and add the prefix
     * themselves. m_registeredPreferences holds bare names.
     */
    private final Map<String, Object>   m_sourceProperties            = new HashMap<String, Object>();
    /**
     * A concurrent queue, so listeners may be added or removed while an event is being fired.
     */
    private final Collection<PropertyChangeListener> m_sourcePropertyListeners     = new ConcurrentLinkedQueue<PropertyChangeListener>();
    private final Set<String>         m_registeredPreferences       = new HashSet<String>();
    // -----Set while a preference is being set from a property, so the preference listener ignores that change.
    private String                    m_preferenceBeingSet;

    @Override
    public void dispose()
    {
        checkThreadAccess();
        m_sourceProperties.clear();
        m_sourcePropertyListeners.clear();
        m_registeredPreferences.clear();
    }

    @Override
    public Map<String, Object> getCurrentState()
    {
        checkThreadAccess();
        // Returns the live map, not a copy, so callers see later changes.
        return m_sourceProperties;
    }

    @Override
    public String[] getProvidedSourceNames()
    {
        checkThreadAccess();
        return m_sourceProperties.keySet().toArray(new String[m_sourceProperties.size()]);
    }

    /**
     * Indicates if the named property is contained in the provider
     * 
     * @param sourceName
     *            the property name
     * @return if this provider contains the particular named property
     */
    public boolean containsProperty(String sourceName)
    {
        checkThreadAccess();
        return m_sourceProperties.containsKey(RAC_PROPERTY_PREFIX + sourceName);
    }

    /**
     * Gets the value of the named property.
     * 
     * @param sourceName
     *            the property name
     * @return the value, or null if it is not contained
     */
    public Object getProperty(String sourceName)
    {
        // Not thread-checked. For registered preferences, the value comes from the preference
        // service, not from the cached entry.
        if(m_registeredPreferences.contains(sourceName))
        {
            return getPreferenceService().getLogicalValue(sourceName);
        }
        return m_sourceProperties.get(RAC_PROPERTY_PREFIX + sourceName);
    }

    /**
     * Sets the value of the named property
     * 
     * @param sourceName
     *            the property name
     * @param value
     *            the new value
     * @return the old value of the property
     */
    public Object setProperty(String sourceName, Object value, Object source)
    {
        checkThreadAccess();
        // The map is updated before the equality test. An equal non-null value returns early with
        // no events and no preference write. A null old value always proceeds.
        Object oldValue = m_sourceProperties.put(RAC_PROPERTY_PREFIX + sourceName, value);
        if (oldValue != null && oldValue.equals(value))
                return oldValue;

        Boolean physStrValue = null;
        if(m_registeredPreferences.contains(sourceName))
        {
            // Boolean true or a value whose text is "1" writes "1". A null value leaves physStrValue
            // null, so the preference is always written as "0".
            String preferenceStringValue = "0";
            if (value instanceof Boolean)
            {
                physStrValue = (Boolean) value;
                if (physStrValue) preferenceStringValue = "1";
            }
            else if(value != null)
            {
                physStrValue = value.toString().equals("1");
                if (physStrValue) preferenceStringValue = "1";
            }
            try
            {
                boolean currValue = getPreferenceService().getLogicalValue(sourceName);
                // Writing only on a real difference avoids a redundant preference callback.
                if (physStrValue == null || physStrValue.booleanValue() != currValue)
                {
                    // -----Send the string value, not the boolean
                    m_preferenceBeingSet = sourceName;
                    getPreferenceService().setStringValue(sourceName, preferenceStringValue);
                }
            }
            catch (TCException e)
            {
                m_tcLogger.error(e.getLocalizedMessage(), e);
            }
            finally
            {
                // Cleared in finally, so a failed write does not leave later events for this
                // preference ignored.
                m_preferenceBeingSet = null;
            }
        }
        
        // Property listeners run before the workbench is told. Workbench errors are logged and
        // swallowed, and the old value is still returned.
        fireSourcePropertyChange(sourceName, oldValue, value, source);
        try
        {
            fireSourceChanged(ISources.WORKBENCH, RAC_PROPERTY_PREFIX + sourceName, value);
        }
        catch (Throwable e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }

        return oldValue;
    }

    public void addSourcePropertyChangeListener(PropertyChangeListener l)
    {
        // Duplicates are ignored.
        if (!m_sourcePropertyListeners.contains(l))
        {
            m_sourcePropertyListeners.add(l);
        }
    }

    public void removeSourcePropertyChangeListener(PropertyChangeListener l)
    {
        m_sourcePropertyListeners.remove(l);
    }
    
    /**
     * Registers a preference that will be toggled in some way. This preference will be added as a property in this provider, and on value updates, will fire the preference change
     * events.
     * 
     * @param prefName
     *            the preference to register as a property
     */
    public void registerPreferenceAsToggleProperty(String prefName)
    {
        if(m_registeredPreferences.contains(prefName))
        {
            return;
        }
        TCPreferenceService tcps = getPreferenceService();
        // Called before the name is added to m_registeredPreferences, so the initial value is
        // cached without being written back to the preference.
        setProperty(prefName, tcps.getLogicalValue(prefName).booleanValue(), this);
        
        // A single shared preference listener is attached, on the first registration only.
        if(m_registeredPreferences.isEmpty())
        {
            tcps.addPropertyChangeListener(new IC_PrefPropertyChangeListener());
        }

        m_registeredPreferences.add(prefName);
    }

    private TCPreferenceService getPreferenceService()
    {
        return OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class);
    }
    
    private void fireSourcePropertyChange(String sourceName, Object oldValue, Object newValue, Object source)
    {
        PropertyChangeEvent pce = new PropertyChangeEvent(source, sourceName, oldValue, newValue);
        for (PropertyChangeListener pcl : m_sourcePropertyListeners)
        {
            pcl.propertyChange(pce);
        }
    }
    
    private void checkThreadAccess()
    {
        // Throws an SWT invalid-thread error when called off a Display thread.
        if (Display.getCurrent() == null)
            SWT.error(SWT.ERROR_THREAD_INVALID_ACCESS);
    }
    
    /**
     * Propagate property value changes to this provider, which will in turn be updated throughout the system.
     */
    public class IC_PrefPropertyChangeListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(PropertyChangeEvent event)
        {
            String eventName = event.getPropertyName();
            // Skips the echo of this provider's own write. Other changes go through setProperty,
            // which requires the UI thread.
            if(m_registeredPreferences.contains(eventName) && !eventName.equals(m_preferenceBeingSet))
            {
                setProperty(eventName, event.getNewValue(), event.getSource());
            }
        }
    }
}
