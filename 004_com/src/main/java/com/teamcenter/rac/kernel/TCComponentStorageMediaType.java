/*
 * Creates storage media objects and changes their name, logical device, media type and description
 * through the ICCTStorageMedia stub. Create returns a component built from the uid and type
 * holders the stub fills, then fires a create event. Each setter makes its server call and, only
 * if that succeeds, fires a property change event for the matching property. No setter writes a
 * cached property value before firing the event.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTStorageMedia;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentStorageMediaType extends TCComponentType {

    public TCComponentStorageMedia create(java.lang.String mediaName, java.lang.String logicalDevice, java.lang.String type, java.lang.String description) throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        ICCTStorageMedia storageMedia = (ICCTStorageMedia)getStub();
        try
        {
            storageMedia.create(mediaName, logicalDevice, type, description, uidHolder,  typeHolder);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        // getTCComponent turns the uid and type written by the stub into a component; the cast
        // expects the stub to have created a storage media object.
        TCComponentStorageMedia component = (TCComponentStorageMedia)getTCComponent(uidHolder,  typeHolder);
        component.fireComponentCreateEvent();
        return component;
    }
    
    public void setName(TCComponentStorageMedia component, java.lang.String string) throws TCException
    {
        ICCTStorageMedia storageMedia = (ICCTStorageMedia)getStub();
        try
        {
            storageMedia.setName( component.getUid(),  string);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        // The event names the property "media_name", not "name".
        component.firePropertyChangeEvent("media_name");
    }
    
    public void setLogicalDevice(TCComponentStorageMedia component, java.lang.String device) throws TCException
    {
        ICCTStorageMedia storageMedia = (ICCTStorageMedia)getStub();
        try
        {
            storageMedia.setLogicalDevice( component.getUid(), device);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        // A stub failure is rethrown before this line, so the event fires only after the server
        // accepted the new device.
        component.firePropertyChangeEvent("logical_device");
    }

    public void setMediaType(TCComponentStorageMedia component, java.lang.String mediaType) throws TCException
    {
        ICCTStorageMedia storageMedia = (ICCTStorageMedia)getStub();
        try
        {
            storageMedia.setMediaType( component.getUid(), mediaType);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        // The event names "type", the property that holds the media type.
        component.firePropertyChangeEvent("type");
    }
    
    public void setDescription(TCComponentStorageMedia component, java.lang.String string) throws TCException
    {
        ICCTStorageMedia storageMedia = (ICCTStorageMedia)getStub();
        try
        {
            storageMedia.setDescription( component.getUid(), string);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        // Listeners are told only after the server call returns without error.
        component.firePropertyChangeEvent("description");
    }

}
