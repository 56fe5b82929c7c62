package com.teamcenter.rac.classification.common.commands;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.l10n.ExportTranslationsDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Exports the translations of the classification objects selected last in a classification view
 * (tree, table or dictionary): the views publish their selection here, the command opens the
 * translation export dialog for it.
 */
public class G4MExportTranslationsHandler extends AbstractHandler
{
    /** The selection the classification views published last. */
    public static ISelection classification_Selection;

    public static void setClassificationSelection(ISelection selection)
    {
        classification_Selection = selection;
    }

    /** The components of the published selection. */
    static InterfaceAIFComponent[] getSelectedComponents()
    {
        List<InterfaceAIFComponent> out = new ArrayList<InterfaceAIFComponent>();
        if (classification_Selection instanceof IStructuredSelection)
            for (Object o : ((IStructuredSelection) classification_Selection).toArray())
                if (o instanceof InterfaceAIFComponent)
                    out.add((InterfaceAIFComponent) o);
        return out.toArray(new InterfaceAIFComponent[out.size()]);
    }

    @Override
    public Object execute(ExecutionEvent event)
    {
        InterfaceAIFComponent[] targets = getSelectedComponents();
        if (targets.length == 0)
            return null;
        // the workbench window's shell: the dialog's messages need a parent (none is active after Quick Access)
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        Shell shell = window != null ? window.getShell() : Display.getDefault().getActiveShell();
        new ExportTranslationsDialog(shell, targets, false).open();
        return null;
    }
}
