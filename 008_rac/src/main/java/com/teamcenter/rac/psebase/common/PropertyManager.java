/*
 * A single shared cache of component properties. Every public method locks the instance. Names
 * registered for a component collect in pending. loadPendingProperties groups the components that
 * asked for the identical ordered name list, makes one getTCPropertiesSet call per group and
 * stores the results in loaded. getTCProperty reads loaded first. Only on a miss does it ask the
 * component directly; it then caches that result and drops the name from pending, so a later batch
 * does not fetch it again.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads the properties of many lines in one request. Nodes register the properties they will
 * need; loadPendingProperties fetches all registered ones together, grouped by property set, and
 * getTCProperty hands out the loaded value (loading a property that was not registered or not yet
 * loaded on its own).
 */
public class PropertyManager
{
    private static final PropertyManager instance = new PropertyManager();

    /**
     * Insertion-ordered, so groups are built in registration order; each set keeps names in the
     * order first registered and ignores duplicates.
     */
    private final Map<TCComponent, Set<String>> pending = new LinkedHashMap<TCComponent, Set<String>>();
    /**
     * A non-null property stored here is returned later without another request.
     */
    private final Map<TCComponent, Map<String, TCProperty>> loaded = new HashMap<TCComponent, Map<String, TCProperty>>();

    public static PropertyManager getInstance()
    {
        return instance;
    }

    public synchronized void registerProperty(TCComponent component, String propertyName)
    {
        if (component == null || propertyName == null)
            return;
        Set<String> names = pending.get(component);
        if (names == null)
            pending.put(component, names = new LinkedHashSet<String>());
        names.add(propertyName);
    }

    /** Loads every registered property, one request per distinct set of property names. */
    public synchronized void loadPendingProperties() throws TCException
    {
        // The key is the name list itself, so components share a request only when their names
        // match in content and order: {a,b} and {b,a} make two groups.
        Map<List<String>, List<TCComponent>> byNames = new LinkedHashMap<List<String>, List<TCComponent>>();
        for (Map.Entry<TCComponent, Set<String>> e : pending.entrySet())
        {
            List<String> key = new ArrayList<String>(e.getValue());
            List<TCComponent> comps = byNames.get(key);
            if (comps == null)
                byNames.put(key, comps = new ArrayList<TCComponent>());
            comps.add(e.getKey());
        }
        // Emptied before any request runs, so if getTCPropertiesSet throws, the registrations of
        // every group, including ones not yet fetched, are gone.
        pending.clear();
        for (Map.Entry<List<String>, List<TCComponent>> e : byNames.entrySet())
        {
            String[] names = e.getKey().toArray(new String[0]);
            // Row i belongs to component i of the group and column j to names[j]; the bounds
            // checks skip null rows and any columns beyond the names.
            TCProperty[][] props = TCComponentType.getTCPropertiesSet(e.getValue(), names);
            for (int i = 0; props != null && i < props.length; i++)
                for (int j = 0; props[i] != null && j < props[i].length && j < names.length; j++)
                    store(e.getValue().get(i), names[j], props[i][j]);
        }
    }

    /**
     * Creates the component's map on first use; a later value for the same name replaces the
     * earlier one.
     */
    private void store(TCComponent component, String name, TCProperty property)
    {
        Map<String, TCProperty> props = loaded.get(component);
        if (props == null)
            loaded.put(component, props = new HashMap<String, TCProperty>());
        props.put(name, property);
    }

    public synchronized TCProperty getTCProperty(TCComponent component, String propertyName) throws TCException
    {
        Map<String, TCProperty> props = loaded.get(component);
        TCProperty property = props == null ? null : props.get(propertyName);
        // Also taken when a batch stored null for this name, so that property is requested again
        // on its own.
        if (property == null)
        {
            property = component.getTCProperty(propertyName);
            store(component, propertyName, property);
            // A component whose set becomes empty still forms its own group, with an empty name
            // list, at the next batch.
            Set<String> names = pending.get(component);
            if (names != null)
                names.remove(propertyName);
        }
        return property;
    }
}
