/*
 * Shows a costs dialog for the selected schedule task. execute(event) defers to the Swing thread,
 * which checks the selection, using a schedule's summary task in place of the schedule, and starts
 * a background Job. The Job loads membership, timesheet, bill, fixed cost and bill rate data for
 * the current schedule, runs CostsRunner on the one task and stores the response in a field. A job
 * listener posts the dialog from that field only when the Job returns OK, so the field must be
 * written before the Job ends.
 */
package com.teamcenter.rac.schedule.commands.costs;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.soainterface.CostsRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.CostDetailResponse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class SchedTaskCostsHandler extends AbstractHandler
{

    /**
     * Set before the Job starts and used by every loader through ModelFactory.singleton.
     */
    private TCSession session;

    /**
     * Written on the Job thread and read in the done listener; it keeps an earlier value when a
     * run stores nothing.
     */
    private CostDetailResponse costDetailResponse = null;
    private Registry r = Registry.getRegistry(this);

    private static final Logger logger = Logger.getLogger(SchedTaskCostsHandler.class);

    public SchedTaskCostsHandler()
    {

    }

    /**
     * Returns at once; exceptions on the Swing thread are logged and printed, never passed back to
     * the command framework.
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // NOTE: This execute command is executed by AbstractHandler
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    execute();
                }
                catch (Exception e)
                {
                    logger.error(e.getClass().getName(), e);
                    e.printStackTrace();
                }
            }
        });

        return this;
    }

    /**
     * Method that directly executes this command handler without utilizing AbstractHandler.
     * 
     * @return this handler
     */
    public Object execute()
    {
        // Get a reference to the Schedule View.
        ScheduleViewApplication app = ScheduleViewApplication.getApplication();

        // Get the selected task from the Active Schedule Application.
        TCComponentScheduleTask selTask = getSelectedTask(app);
        // Taken before the selection check so it is set whenever a task is found.
        session = app.getSession();
        
        if (selTask == null)
        {
            //Nothing selected.
            return this;
        }
        return executeCostDialog(selTask);
    }
    /**
     * Confirm that the selection is a single task or schedule; for a schedule its
     * summary task is used.
     * 
     * @param app        The TC Schedule Application.
     * @return           The selected task, or null if not.
     */
    public TCComponentScheduleTask getSelectedTask(ScheduleViewApplication app)
    {
        // Confirm, first, that the selection is a task type ...
        if (app.getSelectedComponents() != null && app.getSelectedComponents().size() > 1)
        {
            // More than one selected component is refused before the single selection is read.
            MessageBox.post(r.getString("schedTaskCosts.NOMULTISELECT"), r.getString("schedTaskCosts.TITLE"), 1);
            return null;
        }
        
        // Get the selected component.
        TCComponent _comp = app.getSelectedComponent();

        if (_comp == null)
        {
            // No component selected throw the dialog.
            MessageBox.post(r.getString("schedTaskCosts.NOSELECT"), r.getString("schedTaskCosts.TITLE"), 1);
            return null;
        }

        TCComponentScheduleTask selTask = null;
        // A schedule is represented by its summary task.
        if (_comp instanceof TCComponentSchedule)
        {
            try
            {
                // get the summary task.
                selTask = ScheduleHelper.getScheduleSummaryTask(_comp);
            }
            catch (TCException e)
            {
                // Failure to get the summary task is reported the same way as no selection.
                MessageBox.post(r.getString("schedTaskCosts.NOSELECT"), r.getString("schedTaskCosts.TITLE"), 1);
                return null;
            }
        }
        else
            if (_comp instanceof TCComponentScheduleTask)
            {
                selTask = (TCComponentScheduleTask) _comp;
            }
            
            else
            {
                // Anything else... it's consider a non-selection!
                MessageBox.post(r.getString("schedTaskCosts.NOSELECT"), r.getString("schedTaskCosts.TITLE"), 1);
                return null;
            }

        return selTask;
    }

    /**
     * Loads the schedule's membership, timesheet, bill and cost data for the task and
     * computes its costs in a background Job via soa call, then posts the costs dialog.
     * 
     * @param selTask    The task to show costs for.
     * @return           this handler
     */
    public Object executeCostDialog(final TCComponentScheduleTask selTask)
    {
        // get the current schedule via the application
        final ScheduleViewApplication app = ScheduleViewApplication.getApplication();
        session = app.getSession();

        // Loaders use the application's current project uid, not one derived from selTask.
        final TCComponent sched = app.getCurrentProject();

        String opName = r.getString("calcCosts");

        Job costsJob = new Job(opName)
        {

            @Override
            protected IStatus run(IProgressMonitor progressMonitor)
            {
                boolean status = true;

                // Registry looked up for the anonymous Job, not the handler.
                Registry localReg = Registry.getRegistry(this);

                try
                {
                    // Membership loads first; any SchedulingException skips the remaining loaders
                    // and the runner.
                    loadSchMembershipDataInCostDlg(sched.getUid());
                    loadTimesheets(sched, selTask);
                    loadBilldata(sched, selTask);
                    loadFixedCostData(sched, selTask);
                    loadBillRateData(sched, selTask);

                    TCComponentScheduleTask[] tasks = new TCComponentScheduleTask[1];
                    tasks[0] = selTask;

                    CostsRunner runner = new CostsRunner(tasks);
                    // A return of 0 counts as success; anything else yields CANCEL_STATUS and no
                    // dialog.
                    if (runner.execute() == 0)
                    {
                        Object results = runner.getResults();
                        // A result of another type still leaves status true, so the dialog shows
                        // whatever response the field holds.
                        if (results instanceof CostDetailResponse)
                        {
                            costDetailResponse = (CostDetailResponse) results;

                        }
                    }
                    else
                    {
                        status = false;
                    }

                }
                catch (SchedulingException e)
                {
                    status = false;
                    // User is told loading failed; the returned cancel status keeps the dialog
                    // from being posted.
                    MessageBox.post(localReg.getString("loadOnDemandDataInCostDlg.MSG"),
                            localReg.getString("loadOnDemandDataInCostDlg.TITLE"), 4);
                    e.printStackTrace();
                }

                return status ? Status.OK_STATUS : Status.CANCEL_STATUS;
            }

        };

        costsJob.addJobChangeListener(new JobChangeAdapter()
        {
            @Override
            public void done(IJobChangeEvent event)
            {
                // done also fires for cancelled runs; only an OK result posts the dialog.
                if (event.getResult().isOK())
                {
                    SchedTaskCostsDialogControl.post(ScheduleViewApplication.getApplication(), selTask, costDetailResponse);
                }
            }
        });

        // Queues the Job and returns immediately, so this method ends before costs are known.
        costsJob.schedule();

        return this;
    }

    /**
     * The model loaders take lists of task uids per schedule uid, so the one task is wrapped in a
     * list; the same holds for the three loaders below.
     */
    private void loadTimesheets(TCComponent sched, TCComponentScheduleTask selTask) throws SchedulingException
    {
        List<String> tasks = new ArrayList<String>();
        tasks.add(selTask.getUid());

        ModelFactory.singleton(session).getTaskModel().loadTimesheetEntries(sched.getUid(), tasks);
    }

    private void loadBilldata(TCComponent sched, TCComponentScheduleTask selTask) throws SchedulingException
    {
        List<String> tasks = new ArrayList<String>();
        tasks.add(selTask.getUid());

        ModelFactory.singleton(session).getTaskModel().loadBilldataEntries(sched.getUid(), tasks);
    }

    private void loadFixedCostData(TCComponent sched, TCComponentScheduleTask selTask) throws SchedulingException
    {
        List<String> tasks = new ArrayList<String>();
        tasks.add(selTask.getUid());

        ModelFactory.singleton(session).getTaskModel().loadFixedCostEntries(sched.getUid(), tasks);
    }

    private void loadBillRateData(TCComponent sched, TCComponentScheduleTask selTask) throws SchedulingException
    {
        List<String> tasks = new ArrayList<String>();
        tasks.add(selTask.getUid());

        ModelFactory.singleton(session).getTaskModel().loadBillRateEntries(sched.getUid(), tasks);
    }

    private void loadSchMembershipDataInCostDlg(String schUID) throws SchedulingException
    {
        try
        {
            ModelFactory.singleton(session).getScheduleModel().loadMemberDataEntries(schUID);
        }
        catch (SchedulingException e)
        {
            // Rethrown unchanged so the Job's catch reports it.
            throw e;
        }
    }

    public CostDetailResponse getCostDetailResponse()
    {
        return costDetailResponse;
    }

    public void setCostDetailResponse(CostDetailResponse costDetailResponse)
    {
        this.costDetailResponse = costDetailResponse;
    }
}
