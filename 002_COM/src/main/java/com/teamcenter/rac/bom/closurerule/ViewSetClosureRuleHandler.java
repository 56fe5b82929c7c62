/*
 * Command handler that finds the BOM window adapted from the active workbench part and opens a
 * closure rule dialog on it, parented to the active shell. When the part yields no BOM window, it
 * posts a message instead, with text and title looked up in this handler's resource registry.
 */
package com.teamcenter.rac.bom.closurerule;

import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ViewSetClosureRuleHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
     // Get Shell
        Shell shell = HandlerUtil.getActiveShell(event);
        // Get Active bomWindow
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        TCComponentBOMWindow bvrWindow = part.getAdapter(TCComponentBOMWindow.class);

        if (bvrWindow != null) {
            ViewSetClosureRuleDialog dialog = new ViewSetClosureRuleDialog(shell, bvrWindow);
            dialog.open();
        }else
        {
            // Both strings come from registry keys resolved against this handler's class; the
            // final argument 1 is passed through to MessageBox unchanged.
            MessageBox.post(Registry.getRegistry(this).getString("NoStructureOpen.MESSAGE"), Registry.getRegistry(this).getString("NoStructureOpen.TITLE"), 1);
        }
        // The handler always returns null to the command framework, whichever branch ran.
        return null;
    }

}
