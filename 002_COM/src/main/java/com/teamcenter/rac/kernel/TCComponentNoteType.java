/*
 * Note type component whose operations each cast its type component to TCComponentNoteTypeType and
 * forward to it along with this instance. That class makes the server call, drops the cached name
 * lookups the change makes stale, and fires the events.
 */
package com.teamcenter.rac.kernel;

public class TCComponentNoteType extends TCComponent
{
    
    public TCComponentNoteType()
    {
    }
    
    public void setDesc(String desc) throws TCException  
    {
        TCComponentNoteTypeType notetypetype = (TCComponentNoteTypeType)getTypeComponent();
        notetypetype.setDesc(this, desc);
    }

    /**
     * Changes the name and the description in one call; the type component then updates both local
     * properties together.
     */
    public void setInfo(String name, String desc) throws TCException
    {
        TCComponentNoteTypeType notetypetype = (TCComponentNoteTypeType)getTypeComponent();
        notetypetype.setInfo(this, name, desc);
    }

    public void setName(String name) throws TCException
    {
        TCComponentNoteTypeType notetypetype = (TCComponentNoteTypeType)getTypeComponent();
        notetypetype.setName(this, name);
    }
    
    /**
     * The type component deletes this note type through the stub and fires a delete event for it.
     */
    public void remove() throws TCException
    {
        TCComponentNoteTypeType notetypetype = (TCComponentNoteTypeType)getTypeComponent();
        notetypetype.remove(this);
    }

}
