/*
 * Sends folder create, copy and reorder requests to the server through the ICCTFolder stub and
 * turns the replies into client components. create and saveAs let the stub fill StringHolder
 * outputs with new UIDs and then look up the resulting folder. The four move methods turn
 * components into UIDs, call the stub, then refresh the folder and fire a change event. Exceptions
 * raised inside each try block are rethrown through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTFolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentFolderType extends TCComponentType
{

    public TCComponentFolderType()
    {
    }

    public TCComponentFolder create(String name, String description, String typeName)
        throws TCException
    {
        // Output holders that the stub fills with the new folder's UID and its type's UID, which
        // are then used to resolve the component.
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        ICCTFolder stub = (ICCTFolder)(Object)getStub();
        try
        {
            stub.create(name, description, typeName, uid, typeUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // Runs only when the stub returned without throwing; the cast expects the resolved
        // component to be a folder.
        return (TCComponentFolder)getTCComponent(uid, typeUid);
    }

    /**
     * Package-private; TCComponentFolder.saveAs reaches it, passing the folder itself.
     */
    TCComponentFolder saveAs(TCComponentFolder folder, String newName)
        throws TCException
    {
        StringHolder newFolderUid = new StringHolder();
        try
        {
            ICCTFolder stub = (ICCTFolder)(Object)getStub();
            stub.saveAs(folder.getUid(), newName, newFolderUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // Looks up the copy by the UID the stub wrote, passing this type's UID as the second
        // argument.
        TCComponentFolder newFolder = (TCComponentFolder)getComponentManager().getTCComponentGivenUid(newFolderUid.value, getUid());
        return newFolder;
    }

    void moveUp(TCComponent folder, TCComponent components[])
        throws TCException
    {
        // UIDs are built before the try block, so a failure in componentToUids does not go through
        // handleException.
        String componentUids[] = componentToUids(components);
        try
        {
            ICCTFolder stub = (ICCTFolder)(Object)getStub();
            stub.moveUp(folder.getUid(), componentUids);
            // refresh runs before fireComponentChangeEvent, and a failure in either one is
            // rethrown through handleException just like a stub failure.
            folder.refresh();
            folder.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Same flow as moveUp, using the stub's moveDown; moveTop and moveBottom below follow it too.
     */
    void moveDown(TCComponent folder, TCComponent components[])
        throws TCException
    {
        String componentUids[] = componentToUids(components);
        try
        {
            ICCTFolder stub = (ICCTFolder)(Object)getStub();
            stub.moveDown(folder.getUid(), componentUids);
            folder.refresh();
            folder.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void moveTop(TCComponent folder, TCComponent components[])
        throws TCException
    {
        String componentUids[] = componentToUids(components);
        try
        {
            ICCTFolder stub = (ICCTFolder)(Object)getStub();
            stub.moveTop(folder.getUid(), componentUids);
            folder.refresh();
            folder.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void moveBottom(TCComponent folder, TCComponent components[])
        throws TCException
    {
        String componentUids[] = componentToUids(components);
        try
        {
            ICCTFolder stub = (ICCTFolder)(Object)getStub();
            stub.moveBottom(folder.getUid(), componentUids);
            folder.refresh();
            folder.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
