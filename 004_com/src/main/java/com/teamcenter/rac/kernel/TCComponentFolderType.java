package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTFolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentFolderType extends TCComponentType
{

    public TCComponentFolderType()
    {
    }

    /**
     * The stub fills the two holders, which are then resolved to the new folder. Stub failures are
     * converted by handleException and rethrown.
     */
    public TCComponentFolder create(String s, String s1, String s2)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTFolder icctfolder = (ICCTFolder)(Object)getStub();
        try
        {
            icctfolder.create(s, s1, s2, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentFolder)getTCComponent(stringholder, stringholder1);
    }

    TCComponentFolder saveAs(TCComponentFolder tccomponentfolder, String s)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        try
        {
            ICCTFolder icctfolder = (ICCTFolder)(Object)getStub();
            icctfolder.saveAs(tccomponentfolder.getUid(), s, stringholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The copy is looked up by the UID the stub returned, together with this type's UID.
        TCComponentFolder tccomponentfolder1 = (TCComponentFolder)getComponentManager().getTCComponentGivenUid(stringholder.value, getUid());
        return tccomponentfolder1;
    }

    void moveUp(TCComponent tccomponent, TCComponent atccomponent[])
        throws TCException
    {
        String as[] = componentToUids(atccomponent);
        try
        {
            ICCTFolder icctfolder = (ICCTFolder)(Object)getStub();
            icctfolder.moveUp(tccomponent.getUid(), as);
            // Refresh and the change event run only after the stub call succeeds, and a failure in
            // any of the three is converted and rethrown. The other move methods follow the same
            // steps.
            tccomponent.refresh();
            tccomponent.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void moveDown(TCComponent tccomponent, TCComponent atccomponent[])
        throws TCException
    {
        String as[] = componentToUids(atccomponent);
        try
        {
            ICCTFolder icctfolder = (ICCTFolder)(Object)getStub();
            icctfolder.moveDown(tccomponent.getUid(), as);
            tccomponent.refresh();
            tccomponent.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void moveTop(TCComponent tccomponent, TCComponent atccomponent[])
        throws TCException
    {
        String as[] = componentToUids(atccomponent);
        try
        {
            ICCTFolder icctfolder = (ICCTFolder)(Object)getStub();
            icctfolder.moveTop(tccomponent.getUid(), as);
            tccomponent.refresh();
            tccomponent.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void moveBottom(TCComponent tccomponent, TCComponent atccomponent[])
        throws TCException
    {
        String as[] = componentToUids(atccomponent);
        try
        {
            ICCTFolder icctfolder = (ICCTFolder)(Object)getStub();
            icctfolder.moveBottom(tccomponent.getUid(), as);
            tccomponent.refresh();
            tccomponent.fireComponentChangeEvent();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
