/*
 * Creates and removes action handlers on a task template through the ICCTActionHandler stub.
 * create logs the request, calls the stub and turns the returned uid and type into a component. It
 * returns null when that uid is NULLUID or empty, and otherwise fires a change event on the task
 * first. Removal fires a change event on the removed handler.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTActionHandler;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentActionHandlerType extends TCComponentType
{

    /**
     * Overridden with an empty body, so refresh does nothing for this type.
     */
    protected void refresh(TCComponent comp, int level)
        throws TCException
    {
    }

    public TCComponentActionHandlerType()
    {
    }

    public TCComponent create(TCComponentTaskTemplate task, int action, String name, String args[])
        throws TCException
    {
        // Reads task.toString() and args.length before the try, so a null task or args throws
        // NullPointerException directly.
        Debug.println("EPM", "Creating action handler [" + name + "] for action #" + action + ", task definition [" + task.toString() + "]\n" + "    with " + args.length + " arguments");
        StringHolder actionHandlerUid = new StringHolder();
        StringHolder type = new StringHolder();
        ICCTActionHandler stub = (ICCTActionHandler)getStub();
        TCException tce;
        try
        {
            stub.create(task.getUid(), action, name, args, actionHandlerUid, type);
        }
        catch(Exception ex)
        {
            // When the converted exception has severity 2, it is shown in a MessageBox and the
            // returned uid is checked as if the call had succeeded; any other severity is
            // rethrown.
            tce = handleException(ex);
            if(tce.getSeverity() == 2)
            {
                new MessageBox(tce).setVisible(true);
                String uid = actionHandlerUid.value;
                // Assumes the holder was filled, since uid.length() is called on it; a NULLUID or
                // empty uid yields null and no event.
                if(!NULLUID.equals(uid) && uid.length() != 0)
                {
                    task.fireComponentChangeEvent();
                    return getTCComponent(actionHandlerUid, type);
                } else
                {
                    return null;
                }
            }
            throw tce;
        }
        String uid = actionHandlerUid.value;
        if(!NULLUID.equals(uid) && uid.length() != 0)
        {
            task.fireComponentChangeEvent();
            return getTCComponent(actionHandlerUid, type);
        } else
        {
            return null;
        }
    }

    public void removeActionHandler(TCComponentActionHandler actionhandler)
        throws TCException
    {
        ICCTActionHandler stub = (ICCTActionHandler)getStub();
        try
        {
            // The change event below is fired on the handler only after the stub removed it.
            stub.removeActionHandler(actionhandler.getUid());
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        actionhandler.fireComponentChangeEvent();
    }
}
