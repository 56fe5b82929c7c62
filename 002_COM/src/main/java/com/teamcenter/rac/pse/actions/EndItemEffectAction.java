/*
 * Runs the command registered under reveffCommand on one selected BOM line to show its end item
 * effectivity. run requires four things: a current BOM panel, exactly one selection, a selection
 * that is neither a GDE line nor a GDE, and a line whose item revision is not a change item
 * revision. Each failure posts a registry message and returns. Only the final two steps sit inside
 * the try, so exceptions from the earlier checks are not caught here.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * Allows the user to view the End Item effectivity for the selected BOMLine.
 */
public class EndItemEffectAction extends AbstractAIFAction {

    public EndItemEffectAction(AbstractPSEApplication pseApplication, String actionName) {
        super(pseApplication, pseApplication.getDesktop(), actionName);
    }

    @Override
    public void run() {
        // The second cast assumes the PSE application's panel is an AbstractPSEApplicationPanel.
        AbstractPSEApplicationPanel applicationPanel =
                ((AbstractPSEApplicationPanel) ((AbstractPSEApplication) application).getApplicationPanel());
        Registry registry = Registry.getRegistry(this);
        if (applicationPanel.getCurrentBOMPanel() == null) {
            MessageBox.post(parent, registry.getString("invalidComponentType.MESSAGE"),
                    registry.getString("invalidComponentType.TITLE"), 4);
            return;
        }
        AIFComponentContext selectedBOMLines[] = getTargetContexts();
        if (selectedBOMLines == null || selectedBOMLines.length < 1) {
            MessageBox.post(registry.getString("noObjectsSelected"), registry.getString("actionWarning.TITLE"),
                    4);
            return;
        }
        if (selectedBOMLines.length > 1) {
            MessageBox.post(registry.getString("selectSingleLine"), registry.getString("actionError.TITLE"),
                    1);
            return;
        }
        // After the size checks only one context remains, so this loop inspects just that
        // selection. It refuses both GDE lines and GDE objects.
        for (AIFComponentContext context : selectedBOMLines) {
            if ((context.getComponent() instanceof TCComponentGDELine)
                    || (context.getComponent() instanceof TCComponentGDE)) {
                MessageBox.post(parent, registry.getString("revGDELineAction.ERRORMSG"),
                        registry.getString("revGDELineAction.ERROR"), 4);

                return;
            }
        }
        try {
            // A component that is not a BOM line fails this cast and is reported by the catch.
            TCComponentBOMLine bomline = (TCComponentBOMLine) selectedBOMLines[0].getComponent();
            if (bomline.getItemRevision() instanceof TCComponentChangeItemRevision) {
                MessageBox.post(parent, registry.getString("revGDELineCMAction.ERRORMSG"),
                        registry.getString("revGDELineAction.ERROR"), 4);

                return;
            }
            // The command is built with the line as its only argument and runs modally.
            AbstractAIFCommand command =
                    (AbstractAIFCommand) this.registry.newInstanceFor("reveffCommand", new Object[] { bomline });

            command.executeModal();
        } catch (Exception ex) {
            MessageBox.post(ex);
        }

    }

}
