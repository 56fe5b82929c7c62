// Stand-in for com.teamcenter.soa.internal.client.model.EventFilter, outside code: the client library's
// filter of the model events by the types of the objects. Each list names types whose objects pass;
// "!Type" names a type whose objects do not pass.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;

public class EventFilter
{
    private final String[] localChange;
    private final String[] localDelete;
    private final String[] sharedChange;
    private final String[] sharedDelete;
    private final String[] childChange;

    public EventFilter(String[] localChange, String[] localDelete, String[] sharedChange, String[] sharedDelete, String[] childChange)
    {
        this.localChange = localChange;
        this.localDelete = localDelete;
        this.sharedChange = sharedChange;
        this.sharedDelete = sharedDelete;
        this.childChange = childChange;
    }

    /**
     * An object passes when its type is an instance of a listed type and of no type listed with "!".
     * A list of only "!" entries lets all other objects pass; an object of unknown type passes.
     */
    private static boolean passes(String[] filter, ModelObject object)
    {
        if (filter == null || filter.length == 0 || object == null)
        {
            return true;
        }
        Type type = object.getTypeObject();
        if (type == null)
        {
            return true;
        }
        boolean anyPositive = false;
        boolean matched = false;
        for (String f : filter)
        {
            if (f.startsWith("!"))
            {
                if (type.isInstanceOf(f.substring(1)))
                {
                    return false;
                }
            }
            else
            {
                anyPositive = true;
                matched |= type.isInstanceOf(f);
            }
        }
        return !anyPositive || matched;
    }

    public boolean passesLocalChange(ModelObject object)
    {
        return passes(localChange, object);
    }

    public boolean passesLocalDelete(ModelObject object)
    {
        return passes(localDelete, object);
    }

    public boolean passesSharedChange(ModelObject object)
    {
        return passes(sharedChange, object);
    }

    public boolean passesSharedDelete(ModelObject object)
    {
        return passes(sharedDelete, object);
    }

    public boolean passesChildChange(ModelObject object)
    {
        return passes(childChange, object);
    }
}
