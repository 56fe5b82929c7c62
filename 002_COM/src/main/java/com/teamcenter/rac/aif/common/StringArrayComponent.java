/*
 * Wraps parallel key and value string arrays as a childless component whose properties are looked
 * up by key in a map built once at construction. Each instance takes a negative id from a shared
 * static counter as its uid, and its display string is the first value.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;

public class StringArrayComponent
        implements InterfaceAIFComponent, IAdaptable
{

    public StringArrayComponent(AbstractAIFSession session_in,
            String keys[], String vals[])
    {
        // Ids count down from -1, so the first instance gets -1, the second -2, and so on.
        uniqueId = uniqueCounter;
        uniqueCounter--;
        session = session_in;
        name = "???";

        int sz = keys.length;
        hashedStrings = new HashMap(sz);

        // vals must be at least as long as keys or indexing throws; a repeated key keeps the later
        // value.
        for (int i = 0; i < sz; i++)
            hashedStrings.put(keys[i], vals[i]);

        // With an empty keys array, name stays "???".
        if (sz > 0)
            name = vals[0];
    }

    @Override
    public String getUid()
    {
        return String.valueOf(uniqueId);
    }

    @Override
    public String getType()
    {
        return "StringArrayComponent";
    }

    @Override
    public String getProperty(String prop) throws Exception
    {
        // Returns null for any key not given at construction.
        return (String) (hashedStrings.get(prop));
    }

    @Override
    public String[] getProperties(String props[]) throws Exception
    {
        String result[] = new String[props.length];

        for (int i = 0; i < props.length; i++)
            result[i] = (String) (hashedStrings.get(props[i]));

        return result;
    }

    @Override
    public Map getProperties() throws Exception
    {
        // Returns the internal map itself, so changes made through it alter later lookups.
        return hashedStrings;
    }

    @Override
    public String getObjectString()
    {
        return name;
    }

    @Override
    public AbstractAIFSession getSession()
    {
        return session;
    }

    @Override
    public String getWebURL() throws Exception
    {
        return "";
    }

    @Override
    public AIFComponentContext[] getChildren() throws Exception
    {
        return null;
    }

    @Override
    public int getChildrenCount() throws Exception
    {
        return 0;
    }

    @Override
    public Object getAdapter(Class adapter)
    {
        return null; // We don't have any adapters
    }

    private String name;
    private int uniqueId = 0;
    private Map hashedStrings;
    private AbstractAIFSession session;

    private static int uniqueCounter = -1;
}
