package com.teamcenter.rac.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

/**
 * Data integrity of the property editors (forms, style sheet viewers): when a property change
 * event arrives for an object the user is editing, the properties of the event that the user has
 * changed too (with a different value) are a conflict, and the user is told that the object was
 * changed elsewhere. Changes this client causes itself are not conflicts: an operation marks the
 * object (e.g. cancelling its check-out) or the properties (a failed save that is read back)
 * before the event comes, and the next event of that object leaves them out once.
 */
public final class PropertyChangeEventHelper
{
    private static final Set<TCComponent> componentsToIgnore = Collections.synchronizedSet(new HashSet<TCComponent>());
    private static final Map<TCComponent, Set<String>> propertiesToIgnore =
            Collections.synchronizedMap(new HashMap<TCComponent, Set<String>>());

    private PropertyChangeEventHelper()
    {
    }

    /** The next property change event of the object is caused by this client: no conflict. */
    public static void setComponentToIgnore(TCComponent component)
    {
        if (component != null)
            componentsToIgnore.add(component);
    }

    /** The next change event of these properties of the object is caused by this client. */
    public static void setPropertiesToIgnore(TCComponent component, TCProperty[] properties)
    {
        if (component == null || properties == null)
            return;
        synchronized (propertiesToIgnore)
        {
            Set<String> names = propertiesToIgnore.get(component);
            if (names == null)
            {
                names = new HashSet<String>();
                propertiesToIgnore.put(component, names);
            }
            for (TCProperty property : properties)
                if (property != null)
                    names.add(property.getPropertyName());
        }
    }

    public static void setPropertiesToIgnore(TCComponent component, String[] propertyNames)
    {
        if (component == null || propertyNames == null)
            return;
        synchronized (propertiesToIgnore)
        {
            Set<String> names = propertiesToIgnore.get(component);
            if (names == null)
            {
                names = new HashSet<String>();
                propertiesToIgnore.put(component, names);
            }
            Collections.addAll(names, propertyNames);
        }
    }

    /**
     * The names of the properties the event changed, less those this client changed itself (the
     * marks are used up by this call); an empty list when the whole object is to be ignored.
     */
    public static ArrayList<String> getChangedPropsFromEvent(AIFComponentPropertyChangeEvent event)
    {
        ArrayList<String> changed = new ArrayList<String>();
        if (event == null)
            return changed;
        Object source = event.getComponent();
        if (source instanceof TCComponent && componentsToIgnore.remove(source))
            return changed;
        String[] names = event.getChangedProperties();
        if (names == null)
            return changed;
        Set<String> ignored = source instanceof TCComponent ? propertiesToIgnore.remove(source) : null;
        for (String name : names)
            if (name != null && (ignored == null || !ignored.contains(name)) && !changed.contains(name))
                changed.add(name);
        return changed;
    }

    /**
     * Tells the user about a conflict: the properties in modifiedValues (name to the value the
     * user entered) were changed elsewhere while being edited, those the change set to another
     * value than the user's. Returns true when there was one.
     */
    public static boolean checkForPropertyChangeEvent(final TCComponent component,
            final AIFComponentPropertyChangeEvent event, Map<String, ?> modifiedValues)
    {
        if (modifiedValues == null || modifiedValues.isEmpty())
            return false;
        Registry registry = Registry.getRegistry(PropertyChangeEventHelper.class);
        StringBuilder details = new StringBuilder();
        for (Map.Entry<String, ?> entry : modifiedValues.entrySet())
        {
            Object newValue = newValue(component, event, entry.getKey());
            // a change to the user's own value (as the user's own save makes) is no conflict
            if (Utilities.isEqual(newValue, "".equals(entry.getValue()) ? null : entry.getValue()))
                continue;
            details.append("\n").append(displayName(component, entry.getKey())).append(": ")
                    .append(registry.getString("yourValue", "your value")).append(" \"")
                    .append(entry.getValue() == null ? "" : entry.getValue()).append("\", ")
                    .append(registry.getString("newValue", "new value")).append(" \"")
                    .append(newValue == null ? "" : newValue).append("\"");
        }
        if (details.length() == 0)
            return false;
        final String message = registry.getString("propertyChangedElsewhere.MESSAGE",
                "The following properties were changed elsewhere while you were editing")
                + " " + (component == null ? "" : component.toString()) + ":" + details;
        final String title = registry.getString("dataIntegrity.TITLE", "Data Integrity");
        Runnable post = new Runnable()
        {
            public void run()
            {
                MessageBox.post(message, title, MessageBox.WARNING);
            }
        };
        if (SwingUtilities.isEventDispatchThread())
            post.run();
        else
            SwingUtilities.invokeLater(post);
        return true;
    }

    /** The name the user reads for the property: its display name, else its own name. */
    private static String displayName(TCComponent component, String name)
    {
        try
        {
            TCProperty property = component == null ? null : component.getTCProperty(name);
            String shown = property == null ? null : property.getPropertyDisplayName();
            return shown == null || shown.isEmpty() ? name : shown;
        }
        catch (Exception e)
        {
            return name;
        }
    }

    /**
     * The value the event gave the property: its to-value, else (an event that names the changed
     * properties only, the object already updated) the object's value; an empty text is null.
     */
    private static Object newValue(TCComponent component, AIFComponentPropertyChangeEvent event, String name)
    {
        Object value = event == null ? null : event.getToValue(name);
        try
        {
            TCProperty property = value == null && component != null ? component.getTCProperty(name) : null;
            value = property == null ? value : property.getPropertyValue();
        }
        catch (Exception e)
        {
            // the value cannot be read: it is shown as none
        }
        return "".equals(value) ? null : value;
    }
}
