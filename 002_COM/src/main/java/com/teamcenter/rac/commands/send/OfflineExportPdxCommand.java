/*
 * Sets up a PDX export command that reuses RemoteExportGmsDialog with its last flag set to true.
 * The BOM-window constructor hands the window and offline session straight to the dialog. The
 * array constructor accepts a target only if it is one of a shorter list of types than the GMS
 * command's, and aborts with a message naming the first rejected type. Without a valid selection
 * no runnable is set.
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
public class OfflineExportPdxCommand
    extends AbstractAIFCommand
{
    // Unlike the GMS command, no unsaved-edit check is made on the BOM window.
    public OfflineExportPdxCommand(Frame frame, TCComponentBOMWindow bomWindow, TCSession offlineSession)
    {
       setRunnable(new RemoteExportGmsDialog(frame, bomWindow, offlineSession, true, true));
    }

    public OfflineExportPdxCommand(Frame frame, InterfaceAIFComponent[] targets)
    {
        Registry registry = Registry.getRegistry(this);

        if (targets != null && targets.length > 0)
        {
            // Keeps the same length and order as targets, and is filled only by targets that pass.
            InterfaceAIFComponent[] selArr = new InterfaceAIFComponent[(targets.length)];
            TCComponent tcComp = null;
            MessageBox msgBox = null;
            try
            {
                for (int i = 0, n = targets.length; i < n; i++)
                {
                    tcComp = (TCComponent) targets[i];
                    // Same check as the GMS command minus its Cls0, smlb0, icm0 and Lbr0 types, so
                    // objects of those types are rejected here.
                    if(!tcComp.isTypeOf("Folder") &&
                        !tcComp.isTypeOf("Item") &&
                        !tcComp.isTypeOf("ItemRevision") && 
                        !tcComp.isTypeOf("Form") &&
                        !tcComp.isTypeOf("Dataset") &&
                        !tcComp.isTypeOf("CCObject") &&
                        !tcComp.isTypeOf("StructureContext") &&
                        !(tcComp instanceof TCComponentCfgAttachmentLine) &&
                        !tcComp.isTypeOf("RoutePath") &&
                        !tcComp.isTypeOf("Allocation"))
                    {
                        // The message is the rejected component's class type, a space, then the
                        // errorTypePDX text.
                        msgBox = new MessageBox(frame, tcComp.getClassType() + " " +
                                                registry.getString("errorTypePDX"),
                                                registry.getString("remoteExportNoSelection.TITLE"),
                                                1);
                        msgBox.setModal(true);
                        msgBox.setVisible(true);
                        return;
                    }
                    selArr[i] = (InterfaceAIFComponent) tcComp;
                }
                // Set only after all targets passed.
                setRunnable(new RemoteExportGmsDialog(frame, selArr, true, true));
            } catch (TCException e)
            {
                // A TCException while checking types is shown and leaves no runnable.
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
