package com.teamcenter.rac.architecturemodeler;

import com.teamcenter.rac.common.architecturemodeler.ReplaceComponentPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;

import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog of the replace design wizard, opened by class name from the replace component
 * command and the mismatch report. The selections are [product item, product context revision,
 * BOM lines to replace...]; the lines of usage, when given, are the architecture lines chosen.
 * The wizard's own buttons run it; its Close button closes this dialog.
 */
public class RDVReplaceAddDialog extends StatusDialog
{
    protected final TCSession session;

    protected final String dialogTitle;

    protected final TCComponent[] selections;

    protected final boolean isUpdate;

    protected final TCComponentBOMLine[] linesOfUsage;

    protected ReplaceComponentPanel replacePanel;

    public RDVReplaceAddDialog(Shell shell, String pluginId, TCSession session, String title, TCComponent[] selections,
            boolean isUpdate)
    {
        this(shell, pluginId, session, title, selections, isUpdate, null);
    }

    public RDVReplaceAddDialog(Shell shell, String pluginId, TCSession session, String title, TCComponent[] selections,
            boolean isUpdate, TCComponentBOMLine[] linesOfUsage)
    {
        super(shell);
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
        setTitle(title);
        this.session = session;
        this.dialogTitle = title;
        this.selections = selections;
        this.isUpdate = isUpdate;
        this.linesOfUsage = linesOfUsage;
    }

    protected Control createDialogArea(Composite parent)
    {
        Composite area = new Composite(parent, SWT.EMBEDDED);
        area.setLayout(new FillLayout());
        area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final Display display = getShell().getDisplay();

        if (linesOfUsage == null)
        {
            replacePanel = new ReplaceComponentPanel(session, dialogTitle, selections, isUpdate)
            {
                public void closePressed()
                {
                    closeFromWizard(display);
                }
            };
        }
        else
        {
            replacePanel = new ReplaceComponentPanel(session, dialogTitle, selections, isUpdate, linesOfUsage)
            {
                public void closePressed()
                {
                    closeFromWizard(display);
                }
            };
        }

        Frame frame = SWT_AWT.new_Frame(area);
        Panel root = new Panel(new BorderLayout());
        root.add(replacePanel, BorderLayout.CENTER);
        frame.add(root);
        return area;
    }

    /**
     * The wizard's Close runs on the AWT thread; the dialog is closed on the display thread.
     */
    protected void closeFromWizard(final Display display)
    {
        display.asyncExec(new Runnable()
        {
            public void run()
            {
                if (getShell() != null && !getShell().isDisposed())
                    close();
            }
        });
    }

    /**
     * The wizard brings its own Finish and Close buttons.
     */
    protected Control createButtonBar(Composite parent)
    {
        return null;
    }

    /**
     * Sized to the wizard's preferred size.
     */
    protected Point getInitialSize()
    {
        Dimension size = replacePanel == null ? null : replacePanel.getPreferredSize();
        if (size == null)
            return super.getInitialSize();
        return new Point(size.width, size.height);
    }

    public boolean close()
    {
        if (replacePanel != null)
            replacePanel.panelClosed();
        return super.close();
    }
}
