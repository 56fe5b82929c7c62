/*
 * Shows the user a resizable dialog with only an OK button, listing the failed targets of a
 * multi-target job. The constructor keeps only the targets whose state reports failure.
 * createDialogArea then shows them in a two-column table: the object, and the text of its error.
 * All titles and labels go through text, which uses a localized entry when there is one and an
 * English default otherwise.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * Tells the user which targets of a command run on several targets failed, each with the message
 * of its error.
 */
public class MultiTargetErrorDialog extends TitleAreaDialog
{
    /**
     * Filled only in the constructor, and returned as is by getFailedTargets, so a caller's
     * changes made before the dialog area is built show in the table.
     */
    private final List<CommandTargetState> m_failedTargets = new ArrayList<CommandTargetState>();

    public MultiTargetErrorDialog(Shell parentShell, MultiTargetControllerJob job)
    {
        super(parentShell);
        // RESIZE is added so the table, which grabs all spare space, grows with the shell.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        // A null job or a null state list leaves the list empty, and the table then has no rows.
        if (job != null && job.getCommandTargetStateList() != null)
        {
            for (CommandTargetState state : job.getCommandTargetStateList())
            {
                if (state.hasFailed())
                {
                    m_failedTargets.add(state);
                }
            }
        }
    }

    /**
     * The targets that failed.
     */
    public List<CommandTargetState> getFailedTargets()
    {
        return m_failedTargets;
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(text("MultiTargetErrorDialog.TITLE", "Errors"));
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        setTitle(text("MultiTargetErrorDialog.TITLE", "Errors"));
        setMessage(text("MultiTargetErrorDialog.MESSAGE", "The command failed for these objects."));

        Composite composite = new Composite(area, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        TableViewer viewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
        Table table = viewer.getTable();
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
        tableData.heightHint = 200;
        tableData.widthHint = 500;
        table.setLayoutData(tableData);

        TableViewerColumn objectColumn = new TableViewerColumn(viewer, SWT.LEFT);
        objectColumn.getColumn().setText(text("MultiTargetErrorDialog.OBJECT", "Object"));
        objectColumn.getColumn().setWidth(200);
        objectColumn.setLabelProvider(new ColumnLabelProvider()
        {
            @Override
            public String getText(Object element)
            {
                // The object column shows the component of the target's context, and an empty cell
                // when either the context or its component is missing.
                AIFComponentContext context = ((CommandTargetState) element).getAIFContext();
                return context != null && context.getComponent() != null ? context.getComponent().toString() : "";
            }
        });
        TableViewerColumn errorColumn = new TableViewerColumn(viewer, SWT.LEFT);
        errorColumn.getColumn().setText(text("MultiTargetErrorDialog.ERROR", "Error"));
        errorColumn.getColumn().setWidth(300);
        errorColumn.setLabelProvider(new ColumnLabelProvider()
        {
            @Override
            public String getText(Object element)
            {
                Exception exception = ((CommandTargetState) element).getCaughtException();
                if (exception == null)
                {
                    return "";
                }
                // Without a message the error column shows the exception's simple class name; for
                // example, a NullPointerException with no text shows "NullPointerException".
                String message = exception.getLocalizedMessage();
                return message != null ? message : exception.getClass().getSimpleName();
            }
        });
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        // The input is an array copied at this moment, so list changes made after the area is
        // built are not shown.
        viewer.setInput(m_failedTargets.toArray());
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // OK is the only button and the default one, since the dialog only informs and asks
        // nothing.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

    private static String text(String key, String fallback)
    {
        try
        {
            String value = Messages.getString(key);
            // A null value, or a value equal to the key itself, counts as a missing entry; for
            // example, "MultiTargetErrorDialog.OBJECT" coming back unchanged gives "Object".
            return value != null && !value.equals(key) ? value : fallback;
        }
        catch (RuntimeException e)
        {
            // A lookup that throws also falls back to the default, so a missing entry never stops
            // the dialog from opening.
            return fallback;
        }
    }
}
