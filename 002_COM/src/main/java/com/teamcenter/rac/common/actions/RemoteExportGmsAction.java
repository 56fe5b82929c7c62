/*
 * Runs an export command whose class the registry resolves from the action's command key, and
 * picks its constructor arguments by context. When the application is a TC application with an
 * open BOM window, that window must have no unsaved edits. If lines are selected, at least one of
 * them must have no parent line, and the command then gets the window and its session. Otherwise,
 * or if no command was built, the selected components are passed instead, with a warning when
 * nothing is selected. The command runs modally, and any exception is shown in a message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class RemoteExportGmsAction extends AbstractAIFAction
{
    public RemoteExportGmsAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public RemoteExportGmsAction(AbstractAIFApplication app, Frame frame, String name)
    {
        super(app, frame, name);
    }

    public void run()
    {
        try
        {
            AbstractAIFCommand cmd = null;
            // A null key means no command is configured, so the action does nothing.
            String cmdName = getCommandKey();
            if(cmdName == null)
                return;
            InterfaceAIFComponent topLines[] = null;
            boolean canExport = false;
            if(application instanceof AbstractTCApplication)
            {
                TCComponentBOMWindow window = ((AbstractTCApplication)application).getBOMWindow();
                if(window != null)
                {
                    // Export is refused while the window holds unsaved edits; the user gets a
                    // message and must save first.
                    if(window.isModified())
                    {
                        Registry mainRegistry = Registry.getRegistry(this);
                        MessageBox.post(mainRegistry.getString("unsavedBOMWindowEdits.MSG"), mainRegistry.getString("unsavedBOMWindowEdits.TITLE"), 2);
                        return;
                    }
                    InterfaceAIFComponent bomlines[] = application.getTargetComponents();
                    if(bomlines != null && bomlines.length != 0)
                    {
                        // Export is allowed only if at least one selected line is a top line
                        for(int inx = 0; inx < bomlines.length; inx++)
                        {
                            // The cast assumes every target is a BOM line; any other type throws
                            // ClassCastException, which the outer catch shows. A line whose
                            // bl_parent is null is a top line: selecting a child together with the
                            // top line passes, but selecting two children does not.
                            TCComponentBOMLine bomln = (TCComponentBOMLine)bomlines[inx];
                            if((TCComponentBOMLine)bomln.getRelatedComponent("bl_parent") == null)
                            {
                                canExport = true;
                                break;
                            }
                        }

                    } else
                    {
                        // A null or empty selection is allowed, and the command still receives the
                        // window.
                        canExport = true;
                    }
                    if(!canExport)
                    {
                        MessageBox msgBox = new MessageBox(parent, registry.getString("selectTopLine"), registry.getString("exportObjectsNoSelection.TITLE"), MessageBox.WARNING);
                        msgBox.setModal(true);
                        msgBox.setVisible(true);
                        return;
                    }
                    // The registry builds the command from the key with (parent frame, window,
                    // session) as constructor arguments.
                    cmd = (AbstractAIFCommand)registry.newInstanceFor(cmdName, new Object[] {
                        parent, window, window.getSession()
                    });
                }
            }
            // Reached when the application is not a TC application, has no BOM window, or the
            // registry returned null for the window form.
            if(cmd == null)
            {
                InterfaceAIFComponent compsToExport[] = application.getTargetComponents();
                if(compsToExport == null || compsToExport.length == 0)
                {
                    MessageBox msgBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("exportObjectsNoSelection.TITLE"), MessageBox.WARNING);
                    msgBox.setModal(true);
                    msgBox.setVisible(true);
                    return;
                }
                Object theCommand = registry.newInstanceFor(cmdName, new Object[] {
                    parent, compsToExport
                });
                // A result that is not an AbstractAIFCommand leaves cmd null, so nothing runs.
                if(theCommand instanceof AbstractAIFCommand)
                    cmd = (AbstractAIFCommand)theCommand;
            }
            if(cmd != null)
                cmd.executeModal();
        }
        catch(Exception ex)
        {
            MessageBox msgBox = new MessageBox(parent, ex);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }
}
