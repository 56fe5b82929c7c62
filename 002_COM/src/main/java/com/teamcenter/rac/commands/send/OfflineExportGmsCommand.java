/*
 * Sets up a command whose runnable is a RemoteExportGmsDialog. The dialog is built either from a
 * BOM window with an offline session or from an array of selected components. Each constructor
 * checks its input first. The BOM-window path refuses a window with unsaved edits, and the array
 * path checks every target against a list of accepted types. When a check fails, or nothing is
 * selected, a message box is shown and setRunnable is never called.
 */
package com.teamcenter.rac.commands.send;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

@SuppressWarnings({"serial"})
public class OfflineExportGmsCommand
    extends AbstractAIFCommand
{
    public OfflineExportGmsCommand(Frame frame, TCComponentBOMWindow bomWindow, TCSession offlineSession)
    {
        try
        {
            // Unsaved edits stop the command here, before setRunnable, so no export dialog is
            // built for a modified window.
            if (bomWindow.isModified())
            {
                Registry reg = Registry.getRegistry(this);
                MessageBox.post(reg.getString("unsavedBOMWindowEdits.MSG"),
                                reg.getString("unsavedBOMWindowEdits.TITLE"), 2);
                return;
            }
        } catch (TCException e)
        {
           // A TCException from isModified is only reported. Control then falls through to
           // setRunnable, so the dialog is still built.
           MessageBox.post(e);
        }

        // The last two flags are true, false here. The PDX command passes true, true to the same
        // constructor.
        setRunnable(new RemoteExportGmsDialog(frame, bomWindow, offlineSession, true, false));
    }


    public OfflineExportGmsCommand(Frame frame, InterfaceAIFComponent[] targets)
    {
        Registry registry = Registry.getRegistry(this);

        if (targets != null && targets.length > 0)
        {
            // Keeps the same length and order as targets.
            InterfaceAIFComponent[] selArr = new InterfaceAIFComponent[(targets.length)];
            TCComponent tcComp = null;
            MessageBox msgBox = null;
            try
            {
                for (int i = 0, n = targets.length; i < n; i++)
                {
                    // Each target is treated as a TCComponent so that isTypeOf can be asked of it.
                    tcComp = (TCComponent) targets[i];
                    // A target passes if it matches any listed type or is a configuration
                    // attachment line. The first target matching none of them aborts the whole
                    // command. For [Item, Folder, X], Item and Folder pass, X shows the error, and
                    // the constructor returns with no runnable.
                    if (!tcComp.isTypeOf("Folder") &&
                        !tcComp.isTypeOf("Item") &&
                        !tcComp.isTypeOf("ItemRevision") && 
                        !tcComp.isTypeOf("Form") &&
                        !tcComp.isTypeOf("Dataset") &&
                        !tcComp.isTypeOf("CCObject") &&
                        !tcComp.isTypeOf("StructureContext") &&
                        !(tcComp instanceof TCComponentCfgAttachmentLine) &&
                        !tcComp.isTypeOf("RoutePath") &&
                        !tcComp.isTypeOf("Allocation") &&
                        !tcComp.isTypeOf("Cls0HierarchyNode") &&
                        !tcComp.isTypeOf("Cls0ClassBase") &&
                        !tcComp.isTypeOf("smlb0") &&
                        !tcComp.isTypeOf("icm0") &&
                        !tcComp.isTypeOf("Lbr0Library") && 
                        !tcComp.isTypeOf("Lbr0Specification") && 
                        !tcComp.isTypeOf("Lbr0Hierarchy") && 
                        !tcComp.isTypeOf("Lbr0LibraryElement")
                       )
                    {
                        // The message comes from the fixed errorType key and does not name the
                        // failing type, unlike the PDX command.
                        msgBox = new MessageBox(frame,
                                                registry.getString("errorType"),
                                                registry.getString("remoteExportNoSelection.TITLE"),
                                                1);

                        msgBox.setModal(true);
                        msgBox.setVisible(true);
                        return;
                    }                        
                    // Same index as in targets.
                    selArr[i] = (InterfaceAIFComponent) tcComp;
                }
                // Reached only when every target passed, so selArr is fully filled by then.
                setRunnable(new RemoteExportGmsDialog(frame, selArr, true, false));
            } catch (TCException e)
            {
                // A TCException raised while checking types leaves the command without a runnable.
                msgBox = new MessageBox(e);
                msgBox.setModal(true);
                msgBox.setVisible(true);
            }                   
        } else
        {
            // A null or empty targets array counts as "nothing selected"; no runnable is set.
            MessageBox msgBox = new MessageBox(frame,
                                               registry.getString("noObjectsSelected"),
                                               registry.getString("remoteExportNoSelection.TITLE"),
                                               4);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }
}
