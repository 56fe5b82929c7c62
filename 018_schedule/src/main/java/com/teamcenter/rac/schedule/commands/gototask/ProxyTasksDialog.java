/*
 * Shows, in an SWT shell, the names of the schedules whose proxy tasks point at one schedule task,
 * and opens the proxy task the user picks. Everything is built from the constructor. setupDialog
 * creates the shell and the list, then getProxyTasks fills the list and pTasks in the same order,
 * so a list index picks its proxy task. The buttons and listeners are added after that, and the
 * shell is opened. gotoTask reads the list selection and opens that task unless a deferred session
 * is active.
 */
package com.teamcenter.rac.schedule.commands.gototask;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.commands.costs.SchedTaskCostsUtil;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.common.util.OpenHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Brings up a dialog showing the proxy task instances and enables them to
 * navigate to those proxy tasks
 *
 */
public class ProxyTasksDialog
{
    private static final Logger logger = Logger.getLogger(ProxyTasksDialog.class);
    /**
     * The list widget and pTasks run in parallel: row i shows the schedule name for pTasks.get(i).
     */
    private List                list   = null;
    private ArrayList<TCComponentFnd0ProxyTask> pTasks = null;
    private TCComponentScheduleTask             selectedTask = null;

    public ProxyTasksDialog(TCComponentScheduleTask selectedTask) {
        this.selectedTask = selectedTask;
        setupDialog();
    }

    private void setupDialog() {
        try {
            // The parent shell supplies the bounds that the dialog is centered on.
            final Shell parentShell = SchedTaskCostsUtil.getShell(null);

            final Shell shell = new Shell(parentShell, SWT.DIALOG_TRIM | SWT.RESIZE);
            shell.setText(Messages.ProxyTasksDialog_ProxyTasks);
            shell.setSize(260, 360);

            Registry reg = Registry.getRegistry(AbstractAIFDialog.class);
            Image img = reg.getImage("aifDesktop.ICON");
            shell.setImage(img);

            // center dialog on parent
            Rectangle parentBounds = parentShell.getBounds();
            Rectangle shellBounds = shell.getBounds();
            // Example: a parent at x=100 with width 1000 and this 260-wide shell give x = 100 +
            // (1000 - 260) / 2 = 470. The y position is worked out the same way with the height of
            // 360.
            shell.setLocation(parentBounds.x + (parentBounds.width - shellBounds.width) / 2, parentBounds.y + (parentBounds.height - shellBounds.height) / 2);

            GridLayout gl = new GridLayout();
            // There are two columns so the Goto and Close buttons sit side by side, while the
            // label and the list each span both.
            gl.numColumns = 2;
            gl.marginRight = 20;
            gl.marginTop = 7;
            gl.marginBottom = 7;
            gl.marginLeft = 7;
            shell.setLayout(gl);

            // label
            final Label label = new Label(shell, SWT.WRAP);
            label.setText(MessageFormat.format(Messages.ProxyTasksDialog_SchedulesForProxyTasks, selectedTask.getProperty("object_name")));
            GridData labelGridData = new GridData();
            // The width hint is 40 less than the shell width, which is 220 for the initial 260.
            // The resize listener below works it out again.
            labelGridData.widthHint = shellBounds.width - 40;
            labelGridData.horizontalSpan = 2;
            label.setLayoutData(labelGridData);

            // tasks list
            list = new List(shell, SWT.BORDER | SWT.V_SCROLL);
            GridData gridData = new GridData();
            gridData.horizontalSpan = 2;
            // The list hint is set once to 190 (260 - 70) and is not updated on resize. FILL
            // alignment makes the list fill its cell, and grabExcessVerticalSpace gives it the
            // spare height.
            gridData.widthHint = shellBounds.width - 70;
            gridData.grabExcessVerticalSpace = true;
            gridData.verticalAlignment = GridData.FILL;
            gridData.horizontalAlignment = GridData.FILL;
            list.setLayoutData(gridData);

            // getProxyTasks adds rows to the list while it collects the tasks, so it must run
            // after the list is created.
            pTasks = getProxyTasks(list);
            // With no proxy tasks, only a message is shown, and the shell that was created is
            // disposed without being opened.
            if (pTasks == null || pTasks.size() == 0) {
                shell.dispose();
                MessageBox.post(MessageFormat.format(Messages.GotoTask_NoProxyTasksAvailable, TaskHelper.getName(selectedTask)), Messages.GotoTask_ProxyTasks, 2);
                return;
            }

            // Goto Button
            final Button gotoBT = new Button(shell, SWT.PUSH);
            gotoBT.setText(Messages.ProxyTasksDialog_Goto);
            GridData btnGridData = new GridData();
            btnGridData.grabExcessHorizontalSpace = true;
            btnGridData.horizontalAlignment = SWT.CENTER;
            btnGridData.heightHint = 25;
            btnGridData.widthHint = 60;
            gotoBT.setLayoutData(btnGridData);
            // A deferred session disables Goto. gotoTask checks the same condition again, because
            // a double-click on the list reaches it without the button.
            gotoBT.setEnabled(!ScheduleDeferredContext.inDeferredSession());

            // Close Button
            final Button closeBT = new Button(shell, SWT.PUSH);
            closeBT.setText(Messages.ProxyTasksDialog_Close);
            // btnGridData is shared with Goto, so both buttons get the same 60x25 size and
            // centering.
            closeBT.setLayoutData(btnGridData);

            // The shell closes after a double-click even when gotoTask opened nothing, for example
            // with no row selected.
            list.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseDoubleClick(MouseEvent e) {
                    gotoTask();
                    shell.close();
                }
            });

            // One listener serves both buttons and tells them apart by event.widget.
            Listener listener = new Listener() {
                @Override
                public void handleEvent(Event event) {
                    if (event.widget == gotoBT) {
                        gotoTask();
                        shell.close();
                    }
                    else if (event.widget == closeBT) {
                        shell.close();
                    }
                }
            };

            // On resize, only the label width hint is recomputed and the layout run again, so the
            // wrapped label text follows the shell width.
            shell.addListener(SWT.Resize, new Listener() {
                @Override
                public void handleEvent(Event event) {
                    Rectangle b = shell.getBounds();

                    // resize the label
                    labelGridData.widthHint = b.width - 40;

                    shell.layout();
                }
            });

            gotoBT.addListener(SWT.Selection, listener);
            closeBT.addListener(SWT.Selection, listener);

            shell.open();

        } catch (Exception e) {
            // A failure while building the dialog is only logged; the user sees no message.
            logger.error("Error creating Proxy Tasks Dialog.", e); //$NON-NLS-1$
        }
    }

    /**
     * Opens the proxy task at the selected list index through OpenHelper. Both the Goto button and
     * a list double-click call it, and each closes the shell afterwards.
     */
    public void gotoTask() {
        if (ScheduleDeferredContext.inDeferredSession()) {
            MessageBox.post(SchedTaskCostsUtil.getShell(null), Messages.ProxyTasksDialog_CANT_OPEN, Messages.ProxyTasksDialog_NAV_TITLE,
                    2);
            return;
        }

        int index = list.getSelectionIndex();
        // nothing selected in the list
        if (index < 0) {
            return;
        }
        // The list index is valid for pTasks because getProxyTasks added rows and tasks together.
        TCComponent tc = pTasks.get(index);
        try
        {
            OpenHelper.openWSO(tc);
        }
        catch (Exception e)
        {
            // A failure to open is only logged; the caller still closes the shell.
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Looks through the components that reference the selected task and keeps each proxy task
     * whose "fnd0task_tag" equals that task, appending a matching row to plist each time. On a
     * TCException the user is told, and the tasks gathered up to that point are returned, which
     * may be an empty list.
     */
    public ArrayList<TCComponentFnd0ProxyTask> getProxyTasks(List plist) {
        ArrayList<TCComponentFnd0ProxyTask> pTasks = new ArrayList<TCComponentFnd0ProxyTask>();

        try {
            AIFComponentContext whereReferenced[] = selectedTask.whereReferenced();

            for (AIFComponentContext aifComponentContext : whereReferenced) {
                InterfaceAIFComponent comp = aifComponentContext.getComponent();
                // Only components whose type string is exactly "Fnd0ProxyTask" are cast; every
                // other referencing component is skipped.
                if (comp.getType().equals("Fnd0ProxyTask")) { //$NON-NLS-1$
                    // Appearing in the where-referenced result is not enough: the proxy's
                    // fnd0task_tag must equal the selected task.
                    if (selectedTask.equals(((TCComponentFnd0ProxyTask) comp).getReferenceProperty("fnd0task_tag"))) {
                        TCComponentFnd0ProxyTask ptComp = (TCComponentFnd0ProxyTask) comp;
                        pTasks.add(ptComp);
                        // The row text is the object_name of the component in the proxy's
                        // "fnd0schedule_tag" reference, not the proxy's own name.
                        plist.add(ptComp.getReferenceProperty("fnd0schedule_tag").getProperty("object_name")); //$NON-NLS-1$
                    }
                }
            }
        }
        catch (TCException tce) {
            MessageBox.post(Messages.ProxyTasksDialog_ErrorGettingProxyTasks, Messages.ProxyTasksDialog_ProxyTasks, 1);
            logger.error("Error getting proxy tasks" + tce); //$NON-NLS-1$
        }
        return pTasks;
    }
}
