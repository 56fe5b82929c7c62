/*
 * Serves note type components through the ICCTNoteType stub and caches find results by name in a
 * map that also keeps failed lookups. create, remove, setName, setDesc and setInfo call the stub
 * first, and only when it returns normally do they update the cache and fire events. A failed stub
 * call leaves the cache as it was. find looks in the cache before it asks the stub. Stub failures
 * are converted through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.soaictstubs.ICCTNoteType;
import com.teamcenter.soaictstubs.StringHolder;

import java.util.HashMap;
import java.util.Map;

public class TCComponentNoteTypeType extends TCComponentType {

	/**
	 * Keyed by name. A value is either a TCComponentNoteType or the TCException from a failed
	 * find. Create, remove and renames drop the entries they make stale.
	 */
	private final Map<String, Object> m_zMap_Name2NoteType = new HashMap<String, Object>();
    
    public TCComponentNoteTypeType()
    {
    }
    
    /**
     * Removing the name's cache entry matters when a find for that name failed earlier: find("X")
     * fails and its exception is cached; create("X", d) removes it, and the next find("X") asks
     * the stub again.
     */
    public TCComponentNoteType create(String name, String desc) throws TCException  
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            ICCTNoteType icctnotetype = (ICCTNoteType)getStub();
            icctnotetype.create(name, desc, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponentNoteType notetype = (TCComponentNoteType)getTCComponent(stringholder, stringholder1);
        m_zMap_Name2NoteType.remove(name);
        notetype.fireComponentCreateEvent();
        return notetype;
    }
    
    public void remove(TCComponentNoteType notetype) throws TCException
    {
        try
        {
            ICCTNoteType icctnotetype = (ICCTNoteType)getStub();
            icctnotetype.remove(notetype.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // removeIf over values() removes every name key whose value equals this note type,
        // whatever name it was cached under.
        m_zMap_Name2NoteType.values().removeIf(notetype::equals);
        AIFComponentDeleteEvent aifcomponentdeleteevent = new AIFComponentDeleteEvent(notetype);
        getComponentManager().fireAIFComponentEvent(aifcomponentdeleteevent);
    }

    public void setName(TCComponentNoteType notetype, String name) throws TCException
    {
        try
        {
            ICCTNoteType icctnotetype = (ICCTNoteType)getStub();
            icctnotetype.setName(notetype.getUid(), name);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The first removal drops the entry under the old name; the second drops any entry under
        // the new name, such as a cached failure, so the next find of the new name asks the stub.
        m_zMap_Name2NoteType.values().removeIf(notetype::equals);
        m_zMap_Name2NoteType.remove(name);
        notetype.firePropertyChangeEvent("name");
    }

    /**
     * The cache is keyed by name alone, so a description change leaves it untouched and only fires
     * a property event.
     */
    public void setDesc(TCComponentNoteType notetype, String desc) throws TCException
    {
        try
        {
            ICCTNoteType icctnotetype = (ICCTNoteType)getStub();
            icctnotetype.setDesc(notetype.getUid(), desc);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        notetype.firePropertyChangeEvent("desc");
    }

    public void setInfo(TCComponentNoteType notetype, String name, String desc) throws TCException
    {
        try
        {
            ICCTNoteType icctnotetype = (ICCTNoteType)getStub();
            icctnotetype.setInfo(notetype.getUid(), name, desc);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The two arrays pair each property name with its new value by index, "name" with name and
        // "description" with desc, for updateProperties.
        String as[] = {
            "name", "description"
        };
        String as1[] = {
            name, desc
        };
        m_zMap_Name2NoteType.values().removeIf(notetype::equals);
        m_zMap_Name2NoteType.remove(name);
        notetype.updateProperties(as, as1);
    }
    
    /**
     * A null name is rejected with IllegalArgumentException before the cache is read. A cached
     * exception is rethrown as the same instance. A null result from getTCComponent is returned
     * but not cached, so the next call asks the stub again.
     */
    public TCComponentNoteType find(String name) throws TCException
    {
		if (name == null) {
			throw new IllegalArgumentException(getSession().getRegistry().getString("nullNoteTypeName"));
		}
		
		TCComponentNoteType retVal = null;
		Object cachedValue = m_zMap_Name2NoteType.get(name);

		//look for a cached failure or note type
		if (cachedValue instanceof TCException) {
			throw (TCException) cachedValue;
		}
		else if (cachedValue instanceof TCComponentNoteType) {
			retVal = (TCComponentNoteType) cachedValue;
		}

		if (retVal == null) {
	        StringHolder stringholder = new StringHolder();
	        StringHolder stringholder1 = new StringHolder();
            ICCTNoteType icctnotetype = (ICCTNoteType)getStub();
            try
            {
                icctnotetype.find(name, stringholder, stringholder1);
            }
            catch(Exception exception)
            {
            	TCException e = TCComponent.handleException(exception);
            	// Caching the failure makes later finds for this name throw at once, without
            	// calling the stub, until create, setName or setInfo for that name removes the
            	// entry.
            	m_zMap_Name2NoteType.put(name, e);
                throw e;
            }
            retVal = (TCComponentNoteType)getTCComponent(stringholder, stringholder1);
            
            if (retVal != null) {
            	m_zMap_Name2NoteType.put(name, retVal);
            }
		}	
		
		return retVal;

    }
    
}
