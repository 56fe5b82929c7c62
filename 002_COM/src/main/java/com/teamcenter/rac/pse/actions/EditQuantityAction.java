package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.dialogs.EditQuantityDialog;
import com.teamcenter.rac.util.MessageBox;

/**
 * Gives the user the opportunity to change the quantity of a BOMLine.
 */
public class EditQuantityAction extends AbstractAIFAction {
    public EditQuantityAction(AbstractPSEApplication pseApplication, String actionName) {
        super(pseApplication, pseApplication.getDesktop(), actionName);
    }

    @Override
    public void run() {
        try {
            AIFComponentContext allTargetContexts[] = getTargetContexts();
            // Null or empty contexts return silently; only the first context is used, and a non-BOM
            // line fails the cast into the catch.
            if (allTargetContexts == null || allTargetContexts.length == 0)
                return;
            final TCComponentBOMLine bomLine = (TCComponentBOMLine) allTargetContexts[0].getComponent();
            // The root line (no parent) is skipped without a message.
            if (bomLine.parent() == null)
                return;
            // Opens the dialog later on the SWT display thread; the outer catch has returned by
            // then, so the runnable catches its own errors.
            getShell().getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        EditQuantityDialog editDialog = new EditQuantityDialog(getShell(), bomLine);
                        if (editDialog != null) {

                            editDialog.open();
                        }
                    } catch (Exception inner) {
                        MessageBox.post(inner);
                    }

                }
            });
        } catch (Exception eq) {
            MessageBox.post(eq);
        }
    }
}
