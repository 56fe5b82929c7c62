/*
 * Creates, removes, renames and looks up note types through the ICCTNoteType stub, and keeps a
 * per-instance cache from a name to the outcome of find. The cache holds either the note type
 * found or the TCException from a failed search. A name that failed once keeps failing from the
 * cache, with no new server call, until create, setName or setInfo clears that name. Changes clear
 * the affected entries only after the server call succeeds, and then notify listeners.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.soaictstubs.ICCTNoteType;
import com.teamcenter.soaictstubs.StringHolder;

import java.util.HashMap;
import java.util.Map;

public class TCComponentNoteTypeType extends TCComponentType
{
    /**
     * Each value is either a TCComponentNoteType or a TCException. The plain HashMap is not
     * synchronized.
     */
    private final Map<String, Object> m_zMap_Name2NoteType = new HashMap<>();

    public TCComponentNoteType create(String name, String desc)
        throws TCException
    {
        StringHolder objectUid = new StringHolder();
        StringHolder objectType = new StringHolder();
        try
        {
            ICCTNoteType stub = (ICCTNoteType)getStub();
            stub.create(name, desc, objectUid, objectType);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // Resolution happens outside the try, so an exception raised here does not pass through
        // handleException.
        TCComponentNoteType zComp_NoteType = (TCComponentNoteType)getTCComponent(objectUid, objectType);
        // Clearing the name drops any cached failure for it, so a later find asks the server
        // again.
        m_zMap_Name2NoteType.remove(name);
        zComp_NoteType.fireComponentCreateEvent();
        return zComp_NoteType;
    }

    public void remove(TCComponentNoteType noteType)
        throws TCException
    {
        try
        {
            ICCTNoteType stub = (ICCTNoteType)getStub();
            stub.remove(noteType.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // Removes every entry whose value equals this note type, whatever name it was stored
        // under.
        m_zMap_Name2NoteType.values().removeIf(noteType::equals);
        // The delete event is fired through the component manager, not through a method on the
        // note type.
        getComponentManager().fireAIFComponentEvent(new AIFComponentDeleteEvent(noteType));
    }

    public void setName(TCComponentNoteType noteType, String name)
        throws TCException
    {
        try
        {
            ICCTNoteType stub = (ICCTNoteType)getStub();
            stub.setName(noteType.getUid(), name);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // Both the entries for this type under its old name and any entry under the new name are
        // dropped, so a cached failure for the new name cannot hide the renamed type.
        m_zMap_Name2NoteType.values().removeIf(noteType::equals);
        m_zMap_Name2NoteType.remove(name);
        noteType.firePropertyChangeEvent("name");
    }

    public void setDesc(TCComponentNoteType noteType, String desc)
        throws TCException
    {
        try
        {
            ICCTNoteType stub = (ICCTNoteType)getStub();
            stub.setDesc(noteType.getUid(), desc);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The cache is left alone because it is keyed only by name.
        noteType.firePropertyChangeEvent("desc");
    }

    public void setInfo(TCComponentNoteType noteType, String name, String desc)
        throws TCException
    {
        try
        {
            ICCTNoteType stub = (ICCTNoteType)getStub();
            stub.setInfo(noteType.getUid(), name, desc);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        String propNames[] = {
            "name", "description"
        };
        String propValues[] = {
            name, desc
        };
        // Clears the cache the same way as setName, since this call can rename too.
        m_zMap_Name2NoteType.values().removeIf(noteType::equals);
        m_zMap_Name2NoteType.remove(name);
        // Both changed properties are pushed in one updateProperties call as parallel arrays, name
        // first.
        noteType.updateProperties(propNames, propValues);
    }

    /**
     * For example, a first find("X") that fails stores its exception under "X", and a second
     * find("X") rethrows that same exception object without calling the server.
     */
    public TCComponentNoteType find(String name)
        throws TCException
    {
        TCComponentNoteType zComp_NoteType;
        // A null name is rejected with a message from the session registry before the cache is
        // read.
        if(name == null)
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullNoteTypeName"));
        zComp_NoteType = null;
        // Cached lookups hold either the note type or the exception of the failed search
        Object zObj = m_zMap_Name2NoteType.get(name);
        if(zObj instanceof TCException)
            throw (TCException)zObj;
        if(zObj instanceof TCComponentNoteType)
            zComp_NoteType = (TCComponentNoteType)zObj;
        if(zComp_NoteType == null)
        {
            StringHolder objectUid = new StringHolder();
            StringHolder objectType = new StringHolder();
            ICCTNoteType stub = (ICCTNoteType)getStub();
            try
            {
                stub.find(name, objectUid, objectType);
            }
            catch(Exception exception)
            {
                TCException tcexception = TCComponent.handleException(exception);
                m_zMap_Name2NoteType.put(name, tcexception);
                throw tcexception;
            }
            zComp_NoteType = (TCComponentNoteType)getTCComponent(objectUid, objectType);
            // A null result is not cached, so the next find for that name goes to the server
            // again.
            if(zComp_NoteType != null)
                m_zMap_Name2NoteType.put(name, zComp_NoteType);
        }
        return zComp_NoteType;
    }
}
