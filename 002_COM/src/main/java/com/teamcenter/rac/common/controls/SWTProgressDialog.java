package com.teamcenter.rac.common.controls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * A small modeless dialog that shows a message and an indeterminate progress bar while work runs
 * in the background; the code that started the work closes it when the work is done. It has no
 * buttons, so the user cannot dismiss it before that.
 */
public class SWTProgressDialog extends Dialog
{
    private final String title;
    private String message;
    private Label messageLabel;
    private ProgressBar progressBar;

    public SWTProgressDialog(Shell parent, String title, String message)
    {
        super(parent);
        this.title = title;
        this.message = message == null ? "" : message;
        setShellStyle(SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL);
        setBlockOnOpen(false);
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        if (title != null)
            shell.setText(title);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(1, false));

        messageLabel = new Label(area, SWT.WRAP);
        messageLabel.setText(message);
        GridData labelData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        labelData.widthHint = 320;
        messageLabel.setLayoutData(labelData);

        progressBar = new ProgressBar(area, SWT.HORIZONTAL | SWT.INDETERMINATE);
        progressBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        return area;
    }

    /** No buttons: the dialog is closed by its owner when the work is done. */
    @Override
    protected Control createButtonBar(Composite parent)
    {
        Composite bar = new Composite(parent, SWT.NONE);
        GridData data = new GridData(0, 0);
        data.exclude = true;
        bar.setLayoutData(data);
        return bar;
    }

    /** Shows another message (from any thread). */
    public void setMessage(final String text)
    {
        message = text == null ? "" : text;
        final Shell shell = getShell();
        if (shell == null || shell.isDisposed())
            return;
        shell.getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                if (messageLabel != null && !messageLabel.isDisposed())
                {
                    messageLabel.setText(message);
                    messageLabel.getParent().layout();
                }
            }
        });
    }

    public String getMessage()
    {
        return message;
    }
}
