package com.teamcenter.rac.schedule.commands.mirrorproxytask;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.costs.SchedTaskCostsUtil;
import com.teamcenter.rac.schedule.commands.newproxytask.NewProxyTaskDlg;
import com.teamcenter.rac.schedule.common.util.SchedulingExceptionHandler;
import com.teamcenter.rac.schedule.common.util.SwtWidgetsFactory;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.CreateProxyTasksRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Builds a non-modal shell asking how deep to mirror, and on OK creates proxy copies of the
 * selected tasks in the sub-schedules of the selected tasks' schedule.
 */
public class MirrorProxyTaskDialog
{

    private static final String changeLockedRulePref = "SM_PREVENT_UPDATE_STATES";
    private static final Logger logger = Logger.getLogger(MirrorProxyTaskDialog.class);
    private ArrayList<TCComponent> selectedTasks = null;
    private ArrayList<TCComponent> duplicateSchedules = null;
    /**
     * Shared by all dialogs and loaded once, on the first locked-state check. Later changes to the
     * preference are not picked up.
     */
    private static volatile List<String> changeLockedStates = null;

    public MirrorProxyTaskDialog(ArrayList<TCComponent> selectedTasks)
    {
        this.selectedTasks = selectedTasks;
        // Holds the sub-schedules already given containers in this run, so a schedule reached by
        // more than one path gets only one set.
        duplicateSchedules = new ArrayList<TCComponent>();
        setupDialog();
    }

    private void setupDialog()
    {
        try
        {
            // Create new shell
            final Shell shell1 = SchedTaskCostsUtil.getShell(null);
            // No modal style flag is given, so open() returns at once and the constructor does not
            // wait for the user.
            final Shell shell = new Shell(shell1, SWT.DIALOG_TRIM | SWT.RESIZE);
            shell.setText(Messages.MirrorProxyTaskDialog_MirrorProxyTask);
            shell.setSize(375, 160);
            shell.setImage(Registry.getRegistry(AbstractAIFDialog.class).getImage("aifDesktop.ICON"));

            // Center shell
            Rectangle pb = shell1.getBounds();
            // Centers on the parent, e.g. parent x=100, width=1000 and shell width 375 give x =
            // 100 + (1000 - 375) / 2 = 412, using integer division.
            Rectangle sb = shell.getBounds();
            int x = pb.x + (pb.width - sb.width) / 2;
            int y = pb.y + (pb.height - sb.height) / 2;
            shell.setLocation(x, y);

            // Create layout of shell
            GridLayout shellLayout = new GridLayout();
            shellLayout.numColumns = 2;
            shell.setLayout(shellLayout);

            Label header = new Label(shell, SWT.WRAP);
            String messTemp = Messages.MirrorProxyTaskDialog_CreateProxyTaskInSubSchedules;
            // With one task, its name fills the {0} placeholder; with several, a generic label is
            // used.
            if (selectedTasks.size() == 1)
            {
                messTemp = MessageFormat.format(messTemp,
                        (selectedTasks.get(0)).getProperty("object_name"));
            }
            else
            {
                messTemp = MessageFormat.format(messTemp, Messages.MirrorProxyTaskDialog_SelectedTasks);
            }
            header.setText(messTemp);
            GridData layout = new GridData();
            layout.horizontalSpan = 2;
            header.setLayoutData(layout);
            SwtWidgetsFactory.addBlank(shell, 2);

            // Create a selection to only copy changes to first level sub
            // schedules
            // or to copy change to all sub levels.
            // (e.g. M -> M1 & M4, M1 -> M2 & M3)
            final Button firstLevelBT = new Button(shell, SWT.RADIO);
            firstLevelBT.setText(Messages.MirrorProxyTaskDialog_FirstSubLevel);
            firstLevelBT.setSelection(true);// Selected by default
            layout = new GridData();
            layout.horizontalAlignment = SWT.FILL;
            layout.horizontalSpan = 2;
            firstLevelBT.setLayoutData(layout);

            final Button allLevelsBT = new Button(shell, SWT.RADIO);
            allLevelsBT.setText(Messages.MirrorProxyTaskDialog_AllSubLevels);
            // Gets its own GridData with the same settings as firstLevelBT.
            layout = new GridData();
            layout.horizontalAlignment = SWT.FILL;
            layout.horizontalSpan = 2;
            allLevelsBT.setLayoutData(layout);
            SwtWidgetsFactory.addBlank(shell, 2);

            // Add Button Selection section
            final Button okBT = new Button(shell, SWT.PUSH);
            okBT.setText(Messages.MirrorProxyTaskDialog_Ok);
            GridData layout2 = new GridData();
            layout2.grabExcessHorizontalSpace = true;
            layout2.horizontalAlignment = SWT.RIGHT;
            layout2.heightHint = 25;
            layout2.widthHint = 60;
            okBT.setLayoutData(layout2);

            final Button cancelBT = new Button(shell, SWT.PUSH);
            cancelBT.setText(Messages.MirrorProxyTaskDialog_Cancel);
            GridData layout3 = new GridData();
            layout3.grabExcessHorizontalSpace = true;
            layout3.horizontalAlignment = SWT.LEFT;
            layout3.heightHint = 25;
            layout3.widthHint = 60;
            cancelBT.setLayoutData(layout3);

            // Create the handler for button selection events
            Listener dlgListener = new Listener()
            {
                @Override
                public void handleEvent(Event e)
                {
                    if (e.widget == okBT)
                    {
                        // Mirroring, including any locked-schedule question, runs while this shell
                        // is still open; the shell closes only afterwards.
                        mirrorProxyTask(allLevelsBT.getSelection());
                        shell.close();
                    }
                    else if (e.widget == cancelBT)
                    {
                        shell.close();
                    }
                }
            };

            okBT.addListener(SWT.Selection, dlgListener);
            cancelBT.addListener(SWT.Selection, dlgListener);
            shell.open();
        }
        catch (Exception e)
        {
            // Failures here are only logged and no dialog appears.
            logger.error("Error creating Proxy Tasks Dialog.", e);
        }
    }

    public void mirrorProxyTask(boolean allSubLevels)
    {
        try
        {
            List<ScheduleManagement.ProxyTaskContainer> containers = new ArrayList<ScheduleManagement.ProxyTaskContainer>();
            // Only the first task's schedule is used. This relies on the handler having checked
            // that all tasks share one schedule.
            int status = createProxyContainers((TCComponentSchedule) (TaskHelper
                    .getScheduleForTask(selectedTasks.get(0))), containers, allSubLevels);
            // Non-zero means the user declined, every sub-schedule was locked or collecting
            // failed; containers already collected are dropped and nothing is created.
            if (status != 0)
            {
                return;
            }
            if (containers.size() > 0)
            {
                ScheduleManagement.ProxyTaskContainer aProxyTaskContainer[] = containers
                        .toArray(new ScheduleManagement.ProxyTaskContainer[containers
                                .size()]);

                // All containers go in a single batch call; the success message appears only when
                // it returns 0.
                status = new CreateProxyTasksRunner(aProxyTaskContainer)
                        .execute();
                if (status == 0)
                {
                    MessageBox.post(
                            Messages.MirrorProxyTaskDialog_Success,
                            Messages.MirrorProxyTaskDialog_MirrorTask,
                            2);
                }
            }
            else
            {
                MessageBox.post(Messages.MirrorProxyTaskDialog_NoSubSchedule,
                        Messages.MirrorProxyTaskDialog_MirrorTask,
                        1);
            }
        }
        catch (Exception e)
        {
            logger.error("Exception", e);
            MessageBox.post(e);
        }
    }

    // Because createProxyContainers is recursive, it has to call itself if it
    // found sub levels
    private int createProxyContainers(TCComponent aSchedule,
            List<ScheduleManagement.ProxyTaskContainer> containers,
            boolean allSubLevels)
    {
        // Returns 1 only when the locked check stops at this level. Exceptions return -1, so
        // the caller submits nothing.
        int validPCIds = -1;
        try
        {
            int siblingCount = 0;
            Collection<TCComponent> subSchedules = ScheduleHelper.getSubSchedules(aSchedule, false);
            if (subSchedules.isEmpty())
            {
                return 0;
            }

            // Also removes locked entries from subSchedules in place, so the loop below visits
            // only unlocked ones.
            if (MirrorProxyTaskDialog.confirmLockedSubSchedules(subSchedules) != 0)
            {
                return 1;
            }

            Iterator<TCComponent> itrSubSch = subSchedules.iterator();
            while (itrSubSch.hasNext())
            {
                TCComponent subSchedule = itrSubSch.next();

                // if schedule is added to duplicates don't change it
                if (duplicateSchedules.contains(subSchedule))
                {
                    continue;
                }
                else
                {
                    // Marked before its own children are visited, so it is never processed twice
                    // in one run.
                    duplicateSchedules.add(subSchedule);
                }

                siblingCount = 0;
                if (allSubLevels)
                {
                    Collection<TCComponent> subsubSchedules = ScheduleHelper.getSubSchedules(subSchedule, false);
                    // In all-levels mode a sub-schedule with no children of its own gets -1; every
                    // other case passes 0.
                    if (subsubSchedules != null && (subsubSchedules.size() == 0))
                    {
                        siblingCount = -1;
                    }
                }
                TCComponent subSummaryTask = TaskHelper.getSummaryTaskForSchedule(subSchedule);

                // for each selected task mirror it in sub schedule
                for (TCComponent selectedTask : selectedTasks)
                {
                    ScheduleManagement.ProxyTaskContainer proxyTaskContainer = NewProxyTaskDlg
                            .createProxyTaskContainer((TCComponentScheduleTask) selectedTask, (TCComponentSchedule) subSchedule, (TCComponentScheduleTask) subSummaryTask, siblingCount);
                    containers.add(proxyTaskContainer);
                }
                if (allSubLevels)
                {
                    // Depth-first: this schedule's containers come before those of its children.
                    // Declining at a deeper level skips only that level; a failure stops the run.
                    if (createProxyContainers(subSchedule, containers, allSubLevels) == -1)
                    {
                        return -1;
                    }
                }
            }
        }
        catch (SchedulingException e)
        {
            logger.error("TCException", e);
            SchedulingExceptionHandler.handleScheduleException(e);
            return validPCIds;
        }
        catch (Exception e)
        {
            logger.error("Exception", e);
            MessageBox.post(e);
            return validPCIds;
        }
        return 0;
    }

    /**
     * Returns 0 to continue and 1 to stop. Removes locked schedules from subSchedules in place, so
     * the caller's collection must be mutable.
     */
    protected static int confirmLockedSubSchedules(Collection<TCComponent> subSchedules) throws TCException
    {
        if (changeLockedStates == null)
        {
            changeLockedStates = new ArrayList<String>();

            ScheduleViewApplication application = ScheduleViewApplication.getApplication();
            // A missing preference leaves the list empty, so nothing counts as locked.
            String[] changeLockedRules = application.getSession().getPreferenceService().getStringValues(changeLockedRulePref);
            if (changeLockedRules != null)
            {
                for (String rule : changeLockedRules)
                {
                    changeLockedStates.add(rule);
                }
            }
        }

        String prop_rev_status = "fnd0state";
        List<TCComponent> lockedSubSchedules = new ArrayList<TCComponent>();
        for (TCComponent subSchedule : subSchedules)
        {
            // The schedule's own state is checked first. The summary task's state is read only
            // when the schedule itself is not locked.
            String state = subSchedule.getStringProperty(prop_rev_status);

            if (changeLockedStates.contains(state.trim()))
            {
                lockedSubSchedules.add(subSchedule);
                continue;
            }

            TCComponent summaryTask = ScheduleHelper.getScheduleSummaryTask(subSchedule);
            state = TaskHelper.getFnd0State(summaryTask);

            if (changeLockedStates.contains(state.trim()))
            {
                lockedSubSchedules.add(subSchedule);
            }
        }

        subSchedules.removeAll(lockedSubSchedules);

        // Empty after removal: if everything was locked, the user is told and the run stops. If
        // there was nothing to start with, the run continues.
        if (subSchedules.isEmpty())
        {
            if (!lockedSubSchedules.isEmpty())
            {
                MessageBox.post(
                        Messages.MirrorProxyTaskDialog_AllSubSchedulesLocked,
                        Messages.MirrorProxyTaskHandler_MirrorProxyTask,
                        2);
                return 1;
            }
            else
            {
                return 0;
            }
        }
        else if (!lockedSubSchedules.isEmpty())
        {
            int count = 0;
            int cntLockedSubSchedules = lockedSubSchedules.size();
            StringBuilder sbLockedSubScheds = new StringBuilder();

            for (TCComponent subSchedule : lockedSubSchedules)
            {
                sbLockedSubScheds.append(ScheduleHelper.getName(subSchedule));

                // Adds a separator after every name but the last, e.g. three names give "A, B, C".
                if ((cntLockedSubSchedules != 1) && (count != (cntLockedSubSchedules - 1)))
                {
                    sbLockedSubScheds.append(", ");
                }
                count++;
            }

            String subschedKey;
            if (cntLockedSubSchedules == 1)
            {
                subschedKey = Messages.MirrorProxyTaskDialog_LockedSubSchedule;
            }
            else
            {
                subschedKey = Messages.MirrorProxyTaskDialog_LockedSubSchedules;
            }
            String messageLockedSubScheds = MessageFormat.format(subschedKey, sbLockedSubScheds.toString());

            String[] buttons = { IDialogConstants.YES_LABEL,
                    IDialogConstants.NO_LABEL };

            // Yes is the default button. Any other result, including closing the dialog, returns
            // 1.
            int result = new MessageDialog(
                    ScheduleViewApplication.getApplication().getApplicationView().getSite().getShell(),
                    Messages.MirrorProxyTaskHandler_MirrorProxyTask,
                    null, messageLockedSubScheds,
                    MessageDialog.QUESTION, buttons, 0).open();

            // index 0 is the "Yes" button
            if (result == 0)
            {
                return 0;
            }
            else
            {
                return 1;
            }
        }
        return 0;
    }
}
