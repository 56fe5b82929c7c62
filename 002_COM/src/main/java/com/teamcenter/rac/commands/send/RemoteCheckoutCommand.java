/*
 * Sets up a remote checkout command whose runnable is a RemoteCheckoutDialog. The dialog is built
 * either from a BOM window with an online session or from an array of selected components. The
 * BOM-window constructor passes its input straight through. The array constructor accepts a target
 * only if it is one of seven types or a configuration attachment line, and the first failing
 * target aborts with a message. An empty selection also shows a message, and in both cases no
 * runnable is set.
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
public class RemoteCheckoutCommand
    extends AbstractAIFCommand
{
    public RemoteCheckoutCommand(Frame frame, TCComponentBOMWindow bomWindow, TCSession onlineSession)
    {
       // No type check or unsaved-edit check is made on this path.
       setRunnable(new RemoteCheckoutDialog(frame, bomWindow, onlineSession));
    }
    

    public RemoteCheckoutCommand(Frame frame, InterfaceAIFComponent[] targets)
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
                    tcComp = (TCComponent) targets[i];
                    // A shorter list than the export commands: RoutePath, Allocation, Cls0, smlb0,
                    // icm0 and Lbr0 objects are refused here. For [Item, Dataset] both pass, while
                    // for [Dataset, X] the X aborts the command.
                    if(!tcComp.isTypeOf("Folder") &&
                        !tcComp.isTypeOf("Item") &&
                        !tcComp.isTypeOf("ItemRevision") && 
                        !tcComp.isTypeOf("Form") &&
                        !tcComp.isTypeOf("Dataset") &&
                        !tcComp.isTypeOf("CCObject") &&
                        !tcComp.isTypeOf("StructureContext") &&
                        !(tcComp instanceof TCComponentCfgAttachmentLine))
                    {
                        // The message uses the fixed errorType key and does not name the failing
                        // type.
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
                // Reached only when every target passed.
                setRunnable(new RemoteCheckoutDialog(frame, selArr));
            } catch (TCException e)
            {
                // A TCException while checking types leaves the command without a runnable.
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
