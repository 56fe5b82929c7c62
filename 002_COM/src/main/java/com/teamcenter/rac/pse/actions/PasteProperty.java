/*
 * Pastes copied column property values onto the selected components of a BOM viewer. The four
 * constructors differ only in how the base action gets its application, frame and registry. run
 * shows a modal message and stops when nothing is selected, and otherwise hands the targets to the
 * viewer tree table's pasteColumnProperty. For any other application kind, or when there is no
 * tree table, it does nothing.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

import org.eclipse.ui.PlatformUI;

public class PasteProperty extends AbstractAIFAction {
    public PasteProperty(AbstractAIFApplication application, Frame frame, String sActionName) {
        super(application, frame, sActionName);
    }

    public PasteProperty(AbstractAIFUIApplication application, String sActionName) {
        super(application, sActionName);
    }

    public PasteProperty(AbstractAIFUIApplication application, Registry registry, String sActionName) {
        super(application, registry, sActionName);
    }

    /**
     * Without an application, the active desktop serves as the parent frame.
     */
    public PasteProperty(Registry registry, String sActionName) {
        super(registry, AIFDesktop.getActiveDesktop(), sActionName);
    }

    public void run() {
        try {
            InterfaceAIFComponent targetComponents[] = getTargetComponents();
            // The selection check runs first, so the no-selection message appears whatever the
            // application type.
            if (targetComponents == null || targetComponents.length <= 0) {
                MessageBox messageBox = new MessageBox(parent, registry.getString("noObjectsSelected"),
                        registry.getString("pasteNoSelection.TITLE"), 4);

                messageBox.setModal(true);
                messageBox.setVisible(true);
                return;
            }
            if (application instanceof AbstractBOMLineViewerApplication) {
                BOMTreeTable treeTable = ((AbstractBOMLineViewerApplication) application).getViewableTreeTable();
                if (treeTable != null) {
                    // The tree table applies the paste itself; no command object is created here.
                    treeTable.pasteColumnProperty(targetComponents);
                }
            }
        } catch (Exception exception) {
            // Errors are shown on the shell of the first workbench window, not on the action's
            // parent frame.
            MessageBox.post(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), exception, true);
        }
    }
}
