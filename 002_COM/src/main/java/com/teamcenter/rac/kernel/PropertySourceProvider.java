/*
 * Publishes key/value properties to the Eclipse command framework as source variables, storing
 * each one under "rac_property." plus the caller's key. setProperty updates the map, notifies this
 * class's own PropertyChangeListeners with the unprefixed key, then calls fireSourceChanged with
 * the whole map. A key registered by registerPreferenceAsToggleProperty is also mirrored both ways
 * with a logical preference: setProperty writes it as "1" or "0", and a preference-service
 * listener feeds outside changes back into setProperty. Most methods that touch the map, though
 * not getProperty, need a current SWT Display.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.OSGIUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.AbstractSourceProvider;

public class PropertySourceProvider extends AbstractSourceProvider
{
    public static final String RAC_PROPERTY_PREFIX = "rac_property.";
    private final Map<String, Object> m_sourceProperties = new HashMap<String, Object>();
    private final Collection<PropertyChangeListener> m_sourcePropertyListeners = new ConcurrentLinkedQueue<PropertyChangeListener>();
    /**
     * Holds unprefixed preference IDs; membership decides whether getProperty and setProperty go
     * through the preference service.
     */
    private final Set<String> m_registeredPreferences = new HashSet<>();
    /**
     * Key whose preference value setProperty is writing at this moment, or null; the preference
     * listener skips this key so the write does not loop back.
     */
    private String m_preferenceBeingSet;

    public PropertySourceProvider()
    {
    }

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
        return (String[]) m_sourceProperties.keySet().toArray(
                new String[m_sourceProperties.size()]);
    }

    public boolean containsProperty(String key)
    {
        checkThreadAccess();
        return m_sourceProperties.containsKey(RAC_PROPERTY_PREFIX + key);
    }

    public Object getProperty(String key)
    {
        // A registered preference is answered from the preference service instead of the map.
        if (m_registeredPreferences.contains(key))
        {
            return getPreferenceService().getLogicalValue(key);
        }
        else
        {
            return m_sourceProperties.get(RAC_PROPERTY_PREFIX + key);
        }
    }

    public Object setProperty(String key, Object value, Object source)
    {
        checkThreadAccess();
        // The map is updated before the equality test; an equal old value returns early with no
        // preference write and no events, while a null old value always goes on.
        Object oldVal = m_sourceProperties.put(RAC_PROPERTY_PREFIX + key, value);
        if (oldVal != null && oldVal.equals(value))
        {
            return oldVal;
        }
        // For registered keys, Boolean true gives "1"; any other non-null value gives "1" only if
        // its text is exactly "1", so the String "true" gives "0"; null leaves bVal null and
        // valStr "0", which forces the write below.
        Boolean bVal = null;
        if (m_registeredPreferences.contains(key))
        {
            String valStr = "0";
            if (value instanceof Boolean)
            {
                bVal = (Boolean) value;
                if (bVal.booleanValue())
                {
                    valStr = "1";
                }
            }
            else if (value != null)
            {
                bVal = value.toString().equals("1");
                // Let's treat '1' as true and anything else as false!
                if (bVal.booleanValue())
                {
                    valStr = "1";
                }
            }
            try
            {

                boolean currVal = getPreferenceService().getLogicalValue(key);
                if (bVal == null || bVal.booleanValue() != currVal)
                {
                    m_preferenceBeingSet = key;
                    getPreferenceService().setStringValue(key, valStr);
                }
            }
            catch (TCException e)
            {
                Logger.getLogger(PropertySourceProvider.class).error(e.getLocalizedMessage(),e);
            }
            finally
            {
                // Cleared in finally so a failed write does not leave the listener ignoring this
                // key.
                m_preferenceBeingSet = null;
            }
        }
        fireSourcePropertyChange(key, oldVal, value, source);
        try
        {
            fireSourceChanged(0, getCurrentState());
        }
        catch (Throwable e)
        {
            Logger.getLogger(PropertySourceProvider.class).error(e.getLocalizedMessage(),e);
        }
        return oldVal;
    }

    public void addSourcePropertyChangeListener(PropertyChangeListener listener)
    {
        if (!m_sourcePropertyListeners.contains(listener))
        {
            m_sourcePropertyListeners.add(listener);
        }
    }

    public void removeSourcePropertyChangeListener(PropertyChangeListener listener)
    {
        m_sourcePropertyListeners.remove(listener);
    }

    public void registerPreferenceAsToggleProperty(String preferenceID)
    {
        if (m_registeredPreferences.contains(preferenceID))
        {
            return;
        }
        TCPreferenceService prefSvc = getPreferenceService();
        boolean currVal = prefSvc.getLogicalValue(preferenceID);
        // Seeds the map before the ID joins the registered set, so this first setProperty does not
        // write the value back to the preference.
        setProperty(preferenceID, currVal, this);
        // A single listener serves every registered preference, so it is added only when the first
        // one is registered.
        if (m_registeredPreferences.isEmpty())
        {
            prefSvc.addPropertyChangeListener(new IC_PrefPropertyChangeListener());
        }
        m_registeredPreferences.add(preferenceID);
    }

    private TCPreferenceService getPreferenceService()
    {
        TCPreferenceService prefSvc = (TCPreferenceService) OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class);
        return prefSvc;
    }

    private void fireSourcePropertyChange(String key, Object oldVal, Object newVal, Object source)
    {
        PropertyChangeEvent changeEvent = new PropertyChangeEvent(source,
                key, oldVal, newVal);
        for (PropertyChangeListener listener : m_sourcePropertyListeners)
        {
            listener.propertyChange(changeEvent);
        }
    }

    private void checkThreadAccess()
    {
        // Display.getCurrent is null on a thread that has no current Display, and then SWT raises
        // an error instead of running the method.
        if (Display.getCurrent() == null)
            SWT.error(22);
    }

    public class IC_PrefPropertyChangeListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            String key = evt.getPropertyName();
            if (m_registeredPreferences.contains(key))
            {
                if (!key.equals(m_preferenceBeingSet))
                {
                    setProperty(key, evt.getNewValue(), evt.getSource());
                }
            }
        }
    }

}
