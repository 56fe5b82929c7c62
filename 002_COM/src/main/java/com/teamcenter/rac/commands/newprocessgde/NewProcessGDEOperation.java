/*
 * Creates a General Design Element from the given name, description and type, pastes it into the
 * given targets, and opens it if asked. executeOperation does all the work in that order. On a
 * creation error it shows a message box, or prints to standard output when there is no desktop,
 * clears the success flag and rethrows. Callers read the result through getNewGDE and
 * getSuccessFlag after the operation runs.
 */
package com.teamcenter.rac.commands.newprocessgde;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDEType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class NewProcessGDEOperation extends AbstractAIFOperation {

    private String gdeName = null;
    private String gdeDescription = null;
    private String gdeType = null;
    private boolean openOnCreateFlag = false;
    private InterfaceAIFComponent[] pasteTargets = null;
    private AIFDesktop desktop = null;
    private Registry registry;
    /**
     * Starts true and is cleared only when creation throws, so a failed paste or open still leaves
     * it true.
     */
    private boolean successFlag = true;
    /**
     * Stays null until createGDE returns, so getNewGDE gives null after a failed creation.
     */
    private TCComponentGDE newGDE = null;

    // Constructor
    public NewProcessGDEOperation(
                                  TCSession session,
                                  AIFDesktop dsktp,
                                  String _gdeName, String _gdeDescription,
                                  String _gdeType, boolean _openOnCreateFlag,
                                  InterfaceAIFComponent[] _targets) {
        super();

        this.desktop = dsktp;
        this.gdeName = _gdeName;
        this.gdeDescription = _gdeDescription;
        this.gdeType = _gdeType;
        this.openOnCreateFlag = _openOnCreateFlag;
        this.pasteTargets = _targets;
    }

    public TCComponentGDE getNewGDE() {
        return (newGDE);
    }


    public boolean getSuccessFlag() {
        return (successFlag);
    }

    public void executeOperation() throws Exception {

        // Must be loaded before the status line below, since every message text comes from this
        // registry.
        registry = Registry.getRegistry(this);

        getSession().setStatus(registry.getString("creatingNewGDE") + " " + gdeName + "  ...");

        try {
            newGDE = ((TCComponentGDEType) ((TCSession) getSession()).getTypeComponent("GeneralDesignElement"))
                .createGDE(gdeName, gdeDescription, gdeType);
        } catch (TCException e) {
            String errMsg = registry.getString("failToCreate") + " " + gdeName + " - " + e.toString();
            if (desktop != null) {
                MessageBox mb = new MessageBox(desktop, errMsg, null, registry.getString("error.TITLE"), 1, true);
                mb.setVisible(true);
            } else
                System.out.println(errMsg);
            successFlag = false;
            // Rethrowing ends the method here, so neither paste nor open runs and the ready status
            // is not restored.
            throw e;
        }

        // The paste command takes an array of components, so the single new element is wrapped in
        // a one-element array.
        TCComponent[] gde = new TCComponent[1];
        gde[0] = newGDE;
        PasteCommand pasteCmd =
            (PasteCommand) registry
            .newInstanceForEx("pasteCommand", new Object[] { gde, pasteTargets, desktop });
        pasteCmd.setFailBackFlag(true);
        pasteCmd.addPropertyChangeListener(this);
        // The abort check below runs only after this modal paste returns, so an abort can skip the
        // open step but not the paste.
        pasteCmd.executeModal();

        // if this operation is aborted, then just print out aborted message, if not, continues on
        if (isAbortRequested()) {
            getSession().setStatus(registry.getString("abort"));
        } else if (openOnCreateFlag) {
            OpenCommand openCmd =
                (OpenCommand) registry.newInstanceForEx("openCommand", new Object[] { desktop,
                        newGDE });
            // Runs modeless, so the ready status below may be set before the opened view appears.
            openCmd.executeModeless();
        }

        getSession().setReadyStatus();
    }
}
