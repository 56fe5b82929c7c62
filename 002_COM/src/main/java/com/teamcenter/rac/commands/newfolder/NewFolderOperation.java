/*
 * Creates a folder of a given type, pastes it into the target components, then either opens it or
 * sets the session to ready. One constructor copies its inputs from the command and the other from
 * the dialog's current field values. executeOperation runs createFolder, then pasteNewFolder, and
 * checks for an abort only after both. If creation throws, successFlag becomes false and the
 * exception is rethrown, so no paste or open runs.
 */
package com.teamcenter.rac.commands.newfolder;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolderType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.widgets.Display;

@Deprecated
public class NewFolderOperation extends AbstractAIFOperation
{
    protected String folderName;
    protected String folderDescription;
    protected String folderType;
    protected boolean openOnCreateFlag;
    protected InterfaceAIFComponent pasteTargets[];
    protected TCComponent newFolder;
    protected AIFDesktop desktop;
    protected boolean successFlag;

    /**
     * Built from a command, desktop stays null, so a creation error is printed instead of shown in
     * a message box, and openOnCreateFlag is always false.
     */
    public NewFolderOperation(NewFolderCommand command) {
        folderName = null;
        folderDescription = null;
        folderType = null;
        openOnCreateFlag = false;
        pasteTargets = null;
        newFolder = null;
        desktop = null;
        // Starts true and is cleared only by a creation failure; the dialog reads it to decide
        // whether to close after the run.
        successFlag = true;
        folderName = command.folderName;
        folderDescription = command.folderDesc;
        folderType = command.folderType;
        openOnCreateFlag = false;
        pasteTargets = command.targetArray;
    }

    /**
     * Takes a snapshot of the dialog's fields when it is constructed; later edits in the dialog
     * are not seen.
     */
    public NewFolderOperation(NewFolderDialog dialog) {
        folderName = null;
        folderDescription = null;
        folderType = null;
        openOnCreateFlag = false;
        pasteTargets = null;
        newFolder = null;
        desktop = null;
        successFlag = true;
        desktop = dialog.desktop;
        folderName = dialog.getFolderName();
        folderDescription = dialog.getFolderDescription();
        folderType = dialog.getFolderType(true);
        openOnCreateFlag = dialog.getOpenOnCreateFlag();
        pasteTargets = dialog.pasteTargets;
    }

    public TCComponent getNewFolder() {
        return newFolder;
    }

    public boolean getSuccessFlag() {
        return successFlag;
    }

    public void executeOperation()
            throws Exception {
        createFolder();
        pasteNewFolder();
        if (!isAbortRequested()) {
            if (openOnCreateFlag)
                openNewFolder();
            else
                getSession().setReadyStatus();
        } else {
            // On abort the folder has already been created and pasted; only the status text and
            // the skipped open reflect the abort.
            getSession().setStatus(Registry.getRegistry(this).getString("abort"));
        }
    }

    public void createFolder()
            throws Exception {
        Registry registry = Registry.getRegistry(this);
        getSession().setStatus(registry.getString("creatingNewFolder") + " " + folderName + "  ...");
        try {
            // The session type component for folderType is cast to the folder type and asked to
            // create the folder, with folderType also passed as the type argument.
            newFolder = ((TCComponentFolderType) ((TCSession) getSession()).getTypeComponent(folderType)).create(
                    folderName, folderDescription, folderType);
        } catch (TCException e) {
            String msg = registry.getString("failToCreate") + " " + folderName + " - " + e.toString();
            final String finalmsg = msg;
            final String error = registry.getString("error.TITLE");
            // With a desktop the error box is posted asynchronously on the SWT display thread.
            if (desktop != null) {
                Display.getDefault().asyncExec(new Runnable() {

                    public void run() {
                        MessageBox.post(Display.getCurrent().getActiveShell(), finalmsg, error, 1);

                    }
                });
            } else {
                System.out.println(finalmsg);
            }
            successFlag = false;
            // The exception is rethrown after the flag is cleared so executeOperation stops before
            // pasting a null folder.
            throw e;
        }
    }

    public void pasteNewFolder()
            throws Exception {
        TCComponent targetObjects[] = {
                newFolder
        };
        // The registry builds the paste command with the new folder as the single object,
        // pasteTargets as destinations and the desktop.
        PasteCommand pasteCmd = (PasteCommand) Registry.getRegistry(this).newInstanceForEx("pasteCommand",
                new Object[] {
                        targetObjects, pasteTargets, desktop
                });
        pasteCmd.setFailBackFlag(true);
        // This operation listens to the paste command's property changes.
        pasteCmd.addPropertyChangeListener(this);
        pasteCmd.executeModal();
    }

    public void openNewFolder()
            throws Exception {
        // The open command is built through the registry from the desktop and the new folder and
        // runs modeless.
        OpenCommand command = (OpenCommand) Registry.getRegistry(this).newInstanceForEx("openCommand", new Object[] {
                desktop, newFolder
        });
        command.executeModeless();
    }
}
