package com.teamcenter.rac.publish.publishbatch;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * The modal dialog in which a page template is added to the types and templates page.
 */
public class AddTemplateDialogPage
{
    /** The adapters of the types and templates page that opened the dialog. */
    final TypesTemplatesPageAdapters parentAdapter;
    private final Shell parentShell;
    private Shell shell;

    public AddTemplateDialogPage(Shell parentShell, TypesTemplatesPageAdapters parentAdapter)
    {
        this.parentShell = parentShell;
        this.parentAdapter = parentAdapter;
    }

    /** Builds and opens the dialog over parent (the active shell when none is given). */
    public void createControl(Shell parent)
    {
        shell = new Shell(parent != null ? parent : parentShell, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
        shell.setText(parentAdapter.getControl().thePage.getWizard().getRegistry().getString("addTemplateDialog.TITLE", "Add a Template"));
        new AddTemplatePageControl(this).createControl(shell);
        shell.pack();
        shell.open();
    }

    public void closeDialog()
    {
        if (shell != null && !shell.isDisposed())
            shell.dispose();
    }
}
