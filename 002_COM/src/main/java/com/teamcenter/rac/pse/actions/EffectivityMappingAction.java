/*
 * Opens the effectivity mapping dialog for the item revision behind a single selected BOM line.
 * Selections are checked in this order: none, more than one, then not a BOM line or a GDE line.
 * Each failure posts a registry message, using the same key for text and title, and returns.
 * Exceptions, including any from getItemRevision or the dialog, go to a message box.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.effectivity.EffectivityMappingDialog;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * Action for opening a dialog to map and relate effectivities for the selected
 * BOMLine tree structure.
 */
public class EffectivityMappingAction extends AbstractAIFAction {
    public EffectivityMappingAction(AbstractAIFUIApplication uiApplication, String actionName) {
        super(uiApplication, uiApplication.getDesktop(), actionName);
    }

    @Override
    public void run() {
        Registry registry = Registry.getRegistry(this);
        try {
            InterfaceAIFComponent[] selections = getTargetComponents();
            if (selections == null || selections.length == 0) {
                MessageBox.post(parent, registry.getString("noObjectsSelected"),
                        registry.getString("noObjectsSelected"), 4);
                return;
            }
            if (selections.length > 1) {
                MessageBox.post(parent, registry.getString("selectSingleLine"),
                        registry.getString("selectSingleLine"), 4);
                return;
            }
            TCComponentBOMLine line = null;

            // A selection that is not a BOM line leaves line null, so the next test refuses it
            // with the same message as a GDE line.
            if (selections[0] instanceof TCComponentBOMLine) {
                line = (TCComponentBOMLine) selections[0];
            }
            if (line == null || line instanceof TCComponentGDELine) {
                MessageBox.post(parent, registry.getString("notAnItemLine"), registry.getString("notAnItemLine"), 4);
                return;
            }

            // The dialog works on the line's item revision, not on the line itself.
            TCComponentItemRevision itemRevision = line.getItemRevision();
            new EffectivityMappingDialog(itemRevision, parent).run();
        } catch (Exception execpetion) {
            MessageBox.post(execpetion, true);
        }
    }
}
