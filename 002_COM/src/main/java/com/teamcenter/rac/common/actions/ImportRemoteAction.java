/*
 * Runs the registered import command for the selected contexts and, when the first selection is a
 * remote object, clears stale replica status on what was imported. A TCComponentRemoteObject in
 * the first context adds the extra argument isOnDemandSync; otherwise the command gets only the
 * parent frame and the contexts. After the modal command returns, the remote path reads the
 * successful components from the command's progress dialog. For each remote object whose replica
 * status is out of date, it blanks the status and does the same for its children, refreshing each
 * child it changes. The remote path relies on the command being an ImportRemoteCommand.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.importremote.ImportRemoteCommand;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentRemoteObject;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class ImportRemoteAction extends AbstractAIFAction
{

    public ImportRemoteAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public ImportRemoteAction(AbstractAIFApplication app, Frame frame, String name)
    {
        super(app, frame, name);
    }

    public void run()
    {
        AIFComponentContext context[];
        AbstractAIFCommand command = null;
        try
        {
            context = getTargetContexts();
            if(context == null || context.length == 0)
            {
                MessageBox msgbox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("importRemoteNoSelection.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            String commandId = getCommandKey();
            if(commandId == null)
                return;
            // Only the first context decides the mode, so a mixed selection is handled according
            // to its first element.
            boolean isremote = false;
            if(context[0].getComponent() instanceof TCComponentRemoteObject)
                isremote = true;
            command = null;
            if(isremote)
            {
                command = (AbstractAIFCommand)registry.newInstanceFor(commandId, new Object[] {
                    parent, context, "isOnDemandSync"
                });
            }else
            {
                command = (AbstractAIFCommand)registry.newInstanceFor(commandId, new Object[] {
                    parent, context
                });
            }
            // The replica-status cleanup below runs after this call returns and reads its results
            // from this same command object.
            if(command != null)
                command.executeModal();
            if(isremote)
            {
                // dia is a field read straight off the command; when it is null, nothing was
                // recorded and the cleanup is skipped.
                AbstractProgressDialog dia = ((ImportRemoteCommand)command).dia;
                if(dia != null)
                {
                    TCComponent sucessComponents[] = dia.getSucessComponents();
                    if(sucessComponents != null)
                    {
                        // Entries in the success list that are not remote objects are passed over.
                        for(int i = 0; i < sucessComponents.length; i++)
                            if(sucessComponents[i] instanceof TCComponentRemoteObject)
                            {
                                String replicastatus = ((TCComponentRemoteObject)sucessComponents[i]).getStringProperty(TCComponentRemoteObject.PROP_RO_OBJECT_REPLICA_STATUS);
                                // Only the exact string out of date triggers a reset; the parent's
                                // status is set to an empty string before its children are
                                // examined.
                                if(replicastatus.equals("out of date"))
                                {
                                    ((TCComponentRemoteObject)sucessComponents[i]).setStringProperty(TCComponentRemoteObject.PROP_RO_OBJECT_REPLICA_STATUS, "");
                                    // Children are fetched after the parent's status is cleared,
                                    // and each child's component is cast to a remote object.
                                    AIFComponentContext child[] = sucessComponents[i].getChildren();
                                    if(child != null && child.length > 0)
                                    {
                                        int size = child.length;
                                        TCComponentRemoteObject subElements[] = new TCComponentRemoteObject[size];
                                        for(int j = 0; j < size; j++)
                                        {
                                            subElements[j] = (TCComponentRemoteObject)child[j].getComponent();
                                            replicastatus = subElements[j].getStringProperty(TCComponentRemoteObject.PROP_RO_OBJECT_REPLICA_STATUS);
                                            // Children with any other status are left as they are
                                            // and are not refreshed; only changed children are
                                            // refreshed, never the parent.
                                            if(replicastatus.equals("out of date"))
                                            {
                                                subElements[j].setStringProperty(TCComponentRemoteObject.PROP_RO_OBJECT_REPLICA_STATUS, "");
                                                subElements[j].refresh();
                                            }
                                        }

                                    }
                                }
                            }

                    }
                }
            }
        }
        catch(Exception e)
        {
            MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }
}
