package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTEvent;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * Component type that provides the create and query operations for events.
 */
public class TCComponentEventType extends TCComponentType {

    /**
     * Create a TcComponentEvent object.
     * 
     * @param id
     *            ID for the event.
     * @param name
     *            Name of the event.
     * @param desc
     *            Description of the event.
     */
    public TCComponent create(String id, String name, String desc)
            throws TCException {
        // The stub writes the new object's UID and type name into these holders, and
        // getTCComponent turns that pair into a client component.
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        try {
            ICCTEvent stubAbsEvent = (ICCTEvent) getStub();
            stubAbsEvent.create(id, name, desc, uid, type);
        } catch (Exception e) {
            // Any stub failure reaches the caller as a TCException.
            throw TCComponent.handleException(e);
        }
        // This resolution runs outside the try, so its TCException reaches the caller directly.
        // Unlike the other types' create methods, no create event is fired here.
        TCComponent comp = getTCComponent(uid, type);
        return comp;
    }

    /**
     * Write a new ID to an existing TcComponentEvent.
     * 
     * @param event_id
     *            The event to be modified.
     * @param newId
     *            The new ID to be written.
     */
    public void setId(TCComponentEvent event_id,String newId) throws TCException {
        // The stub is fetched before the try, so a failure here is not passed through
        // handleException.
        ICCTEvent stubAbsEvent = (ICCTEvent) getStub();
        try {
            stubAbsEvent.setId(event_id.getUid(), newId);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }
    /**
     * Return the ID of the TcComponentEvent.
     * 
     * @return id (the ID of the Event).
     */
    public String askId(TCComponentEvent ev) throws TCException {
        ICCTEvent stubAbsEvent = (ICCTEvent) getStub();
        try {
            StringHolder sh = new StringHolder();
            stubAbsEvent.askId(ev.getUid(), sh);
            // Returns whatever the stub wrote into the holder, with no defaulting.
            return sh.value;
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Write a new description to an existing TcComponentEvent.
     * 
     * @param event_Desc
     *            The event to be modified.
     * @param newDesc
     *            The new description to be written.
     */
    public void setDesc(TCComponentEvent event_Desc,String newDesc) throws TCException {
        try {
            ICCTEvent stubAbsEvent = (ICCTEvent) getStub();
            stubAbsEvent.setDesc(event_Desc.getUid(), newDesc);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }
    /**
     * Return the description of the TcComponentEvent.
     * 
     * @return the description of the Event.
     */
    public String askDesc(TCComponentEvent ev) throws TCException {
        StringHolder sh = new StringHolder();

        try {
            ICCTEvent stubAbsEvent = (ICCTEvent) getStub();
            stubAbsEvent.askDesc(ev.getUid(), sh);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        // Read only after the stub call succeeded, because every failure throws from the catch.
        return sh.value;
    }

    /**
     * Find an existing TcComponentEvent.
     * 
     * @param search_id
     *            The ID to search for.
     */
    public TCComponent find(String search_id) throws TCException {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        ICCTEvent stubAbsEvent = (ICCTEvent) getStub();
        try {
            stubAbsEvent.find(search_id, uid, type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        // Builds the component from the UID and type the stub found.
        TCComponent comp = getTCComponent(uid, type);
        return comp;
    }
}
