/*
 * Opens a SAP display command whose mode comes from the action name: material, BOM, ECO or
 * document. With components selected, the command gets the parent frame, the selection and the
 * mode. With no selection, the ECO mode and unknown names get the session instead, while material,
 * BOM and document show a warning and stop.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class DisplaySapAction extends AbstractAIFAction {
    public DisplaySapAction(AbstractAIFUIApplication application, String name) {
        super(application, name);
    }

    public DisplaySapAction(AbstractAIFApplication application, Frame parent,
            String name) {
        super(application, parent, name);
    }

    public void run() {
        MessageBox box = null;
        try {
            InterfaceAIFComponent targets[] = application.getTargetComponents();
            String commandKey = getCommandKey();

            AbstractAIFCommand cmd = null;
            String sapType = null;
            // An action name outside the four listed leaves sapType null, and null is then passed
            // to the command as the mode.
            if (actionName.equals("sapMaterialDisplayAction")) {
                sapType = "Material";
            } else if (actionName.equals("sapBomDisplayAction")) {
                sapType = "BOM";
            } else if (actionName.equals("sapEcoDisplayAction")) {
                sapType = "ECO";
            } else if (actionName.equals("sapDocDisplayAction")) {
                sapType = "DOC";
            }
            // Only a null array counts as no selection here; an empty array takes the selection
            // branch.
            if (targets == null) {
                // If no target then for sap material, BOM, Doc, issue an
                // warning dialog and return
                if ("Material".equals(sapType) || "BOM".equals(sapType)
                        || "DOC".equals(sapType)) {
                    box = new MessageBox(parent, registry
                            .getString("invalidSapObjects"), registry
                            .getString("displaySapSelection.TITLE"),
                            4);
                    box.setModal(true);
                    box.setVisible(true);
                    return;
                }

                // For example, "sapEcoDisplayAction" with nothing selected reaches this line and
                // builds the command with the session and "ECO".
                cmd = (AbstractAIFCommand) registry.newInstanceFor(commandKey,
                        new Object[] {
                                parent,
                                (TCSession) application.getSession(), sapType });
            } else {
                cmd = (AbstractAIFCommand) registry.newInstanceFor(commandKey,
                        new Object[] {
                                parent,
                                targets, sapType });
            }
            // A null command is skipped silently.
            if (cmd != null) {
                cmd.executeModal();
            }
        } catch (Exception e) {
            // Any exception is shown in a modal error box.
            box = new MessageBox(parent, e);
            box.setModal(true);
            box.setVisible(true);
        }
    }
}
