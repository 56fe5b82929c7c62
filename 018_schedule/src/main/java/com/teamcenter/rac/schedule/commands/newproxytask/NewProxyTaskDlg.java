package com.teamcenter.rac.schedule.commands.newproxytask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.costs.SchedTaskCostsUtil;
import com.teamcenter.rac.schedule.common.util.SwtWidgetsFactory;
import com.teamcenter.rac.schedule.project.scheduling.DependencyCreateContainer;
import com.teamcenter.rac.schedule.project.scheduling.DependencyModel;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.scheduling.ProxyTaskCreateContainer;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.CreateDependenciesRunner;
import com.teamcenter.rac.schedule.soainterface.CreateProxyTasksRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * <i>NewProxyTaskDlg.java </i> implements a multipage dialog for creating
 * a Schedule Dependency and/or Proxy Task
 */

public class NewProxyTaskDlg
{
  public static final Logger logger = Logger.getLogger(NewProxyTaskDlg.class);

  /** The wizard dialog */
  private NewProxyTaskDLG dialog;
  
  /** The wizard */
  private NewProxyTaskDlgWizard wizard;
  /** The list of schedules being displayed to user */
  private ScheduleChooserDlgWizPage scheduleChooser;
  /** The list of tasks being displayed to user */
  private TaskChooserDlgWizPage taskChooser;
  /** A struct for the information needed to create a dependency */
  private CreateDependencyDlgWizPage createDepPage;
  /** The task the user started from */
  private TCComponent selectedTask = null;
  /** If true, only proxy tasks are created and no dependency **/
  private boolean proxyTaskOnly;

  static
  {
    // The logger is switched to DEBUG only if it is not already debug-enabled and the debug switch
    // is on.
    if (!logger.isDebugEnabled() && Debug.isOn(""))
    {
      logger.setLevel(Level.DEBUG);
    }
  }

  /**
   * Construct and display a dialog.  This is the preferred post method.
   * @param selectedTask Task selected from which the user wants to create a proxy
   * @param proxyTaskOnly If true, only proxy tasks are created
   * @return The new dialog
   * @throws TCException
   */
  public static NewProxyTaskDlg post(TCComponent selectedTask, boolean proxyTaskOnly) throws TCException
  {
    NewProxyTaskDlg pd = new NewProxyTaskDlg(selectedTask, proxyTaskOnly);
    pd.setVisible(true);
    return pd;
  }

  /**
   * Encapsulate a dialog with the current controller.
   */
  public NewProxyTaskDlg(TCComponent selectedTask, boolean proxyTaskOnly) throws TCException
  {
	this.selectedTask = selectedTask;
	this.proxyTaskOnly = proxyTaskOnly;
    setupDialog();
  }

  /**
   * Finish initialising controls
   */
  private void setupDialog() throws TCException
  {
    NewProxyTaskDlgWizard wizard = initWizard();
    // If no parent shell is found, no dialog is built and setVisible later logs an error.
    Shell parentShell = SchedTaskCostsUtil.getShell(null);
    if (parentShell != null)
    {
      // The dialog must be created on the display thread. syncExec blocks until it exists, so the
      // dialog field is set before post calls setVisible.
      if (UIUtilities.isDisplayThread(parentShell))
      {
        (new CreateNewProxyTaskDialog(parentShell, wizard, this)).run();
      }
      else
      {
        parentShell.getDisplay().syncExec( new CreateNewProxyTaskDialog(parentShell, wizard, this));
      }
    }
  }

  /**
   * Initialize the pages of the wizard.
   * @return The wizard
   * @throws TCException
   */
  private NewProxyTaskDlgWizard initWizard() throws TCException
  {
	String title = "";  
	if (proxyTaskOnly)
	{
		title = Messages.NewProxy_NewProxyTitle;
	}
	else
	{
		title = Messages.CrossScheduleDep_Title;
	}
	wizard = new NewProxyTaskDlgWizard();
	wizard.setWindowTitle( title);
    wizard.setHelpAvailable(false);

    // The schedule of the starting task is handed to the schedule chooser.
    TCComponentSchedule schedule = (TCComponentSchedule) TaskHelper.getScheduleForTask(selectedTask);
    scheduleChooser = new ScheduleChooserDlgWizPage( Messages.NewProxy_SchChooseTitle, Messages.NewProxy_SchChooseDesc, schedule, proxyTaskOnly);
    wizard.addPage(scheduleChooser);

    taskChooser = new TaskChooserDlgWizPage(this, Messages.NewProxy_TaskChooseTitle, Messages.NewProxy_TaskChooseDesc, proxyTaskOnly);
    wizard.addPage(taskChooser);

    // This page is always constructed, even in proxy-only mode, because backPressed and
    // finishPressed call methods on it.
    createDepPage = new CreateDependencyDlgWizPage( Messages.NewProxy_CreateDepTitle, Messages.NewProxy_CreateDepDesc, selectedTask);
    if (!proxyTaskOnly)
    {
	    // canFinish tells the two modes apart by page count: two pages mean proxy-only, three mean
	    // dependency mode.
	    wizard.addPage(createDepPage);
    }
    return wizard;
  }

  /**
   * Make the dialog visible on the display thread.  Preferably this is
   * just called from post().
   * @see #post 
   * @param visible
   */
  public void setVisible(boolean visible)
  {
    if (dialog != null)
    {
      if (visible)
      {
        // A JFace dialog blocks in open() by default, so this call returns only after the wizard
        // has closed.
        dialog.m_parentShell.getDisplay().syncExec(new ShowDialog());
      }
    }
    else
    {
      logger.error("No dialog to make visible - oops!");
    }
  }

  /**
   * Get the number of pages
   * @return The current number of wizard pages
   */
  public int getNumberOfPages()
  {
    return wizard.getPageCount();
  }


  /**
   * Wrapper for creating UI on the display thread.
   */
  private final class CreateNewProxyTaskDialog implements Runnable
  {
    private final Shell m_shell;
    private final IWizard w;
    NewProxyTaskDlg cntrl;

    /**
     * @param parentShell 	The shell the new dialog with be stacked on.
     * @param w 			The wizard the dialog will wrap around.
     * @param cntrl			The controlling NewProxyTaskDlg
     */
    private CreateNewProxyTaskDialog(Shell parentShell, IWizard w, NewProxyTaskDlg cntrl)
    {
      m_shell = parentShell;
      this.w = w;
      this.cntrl = cntrl;
    }

    public void run()
    {
      try
      {
        // If creation throws, the error is only logged and the dialog field stays null.
        dialog =  new NewProxyTaskDLG(m_shell, w, cntrl);
       dialog.create();
       dialog.getShell().setBackground(SwtWidgetsFactory.getColor());           
     }
     catch(Exception ex)
     {
       logger.error(ex.getClass().getName(), ex);
     }
    }
  }

  /**
   * Opens the wizard dialog on the display thread.
   */
  private final class ShowDialog implements Runnable
  {
    public void run()
    {
      try
      {
        dialog.open();
      }
      catch(Exception ex)
      {
        logger.error(ex.getClass().getName(), ex);
      }
    }
  }

  /**
   * Subclasses <i>WizardDialog</i> to build the New Proxy Task dialog.
   */
  public class NewProxyTaskDLG extends WizardDialog
  {
    // The default parent frame
    private Shell m_parentShell;
    private TCSession session;

    /**
     * @param parentShell The shell hosting this dialog
     * @param wizard
     */
    NewProxyTaskDLG(Shell parentShell, IWizard wizard, NewProxyTaskDlg cntrl)
    {
      super(parentShell, wizard);
      m_parentShell = parentShell;
      session = ScheduleViewApplication.getApplication().getSession();

    }

    /**
     * This method intercepts the back button press.  The page being left
     * is marked incomplete before backing up.
     */
    protected void backPressed()
    {
        IWizardPage currentPage = getCurrentPage();
        // The page being left is marked incomplete, so Finish must be enabled again by completing
        // it.
        if (taskChooser.equals(currentPage))
        {
			taskChooser.setPageComplete(false);        	
        }
        else if (createDepPage.equals(currentPage))
        {
			createDepPage.setPageComplete(false);        	
        }
		super.backPressed();
    }

    /**
     * Creates the cross-schedule dependency or the proxy tasks, then
     * disposes the pages and finishes the wizard.
     */
 	protected void finishPressed()
	{
        List selectedTasks = taskChooser.getSelectedTask();
        TCComponentSchedule masterSchedule = (TCComponentSchedule) TaskHelper.getMasterSchedule();

        TCComponentSchedule newSchedule = taskChooser.getSchedule();
		List list = new ArrayList();
		if(!proxyTaskOnly)
		{
	        try
	        {
	            // Both schedules must belong to the same master schedule
	            if(PreferenceHelper.dependenciesInIMSOnly(session))
	            {
		            // The master check runs only when the preference requires it, at least one
		            // task is selected, and both schedules have a master. On a mismatch the method
		            // returns early, leaving the pages undisposed and the dialog open.
		            if(selectedTasks.size() > 0)
		            {
			            TCComponent  masterScheduleProject = masterSchedule.getReferenceProperty("fnd0master_sched");
			            TCComponent  newScheduleMaster = newSchedule.getReferenceProperty("fnd0master_sched");
			            if(masterScheduleProject != null && newScheduleMaster != null)
			            {
			                if(!(masterScheduleProject.getUid().equals(newScheduleMaster.getUid())))
			                {  
			                    String errorMsg = Messages.NewProxyTaskDlg_SchedulesCantHaveDifferentMasters;
								NewProxyTaskDlg.logger.error("NewProxyTaskDLG");
			                    MessageBox.post(errorMsg, Messages.NewProxyTaskDlg_Error, 1);
				                return;
			                }
			            }
		            }
	            }
				// The dependency is created in the schedule of the starting task.
				TCComponentSchedule schedule = (TCComponentSchedule) selectedTask.getReferenceProperty("schedule_tag");
				com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.DependencyCreateContainer[] dependenciesToCreate = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.DependencyCreateContainer[1];
				com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.DependencyCreateContainer depContainer = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.DependencyCreateContainer();
				// In Successor mode the starting task is the predecessor. Only the first selected
				// task is used, so an empty selection throws and is reported through the catch
				// below.
				if(createDepPage.isSuccessor())
				{
					depContainer.predTask = selectedTask;
					depContainer.succTask =  (TCComponent)selectedTasks.get(0);
				}
				else
				{
					depContainer.predTask =  (TCComponent)selectedTasks.get(0);
					depContainer.succTask = selectedTask;
				}
				depContainer.depType = createDepPage.getDepencencyType();
				// getLag returns the spinner value multiplied by 480 and rounded.
				depContainer.lagTime = createDepPage.getLag();
				dependenciesToCreate[0] = depContainer;
				CreateDependenciesRunner createDepRunner = new CreateDependenciesRunner(schedule, dependenciesToCreate);                 
				int failCount = createDepRunner.execute();
				// The Gantt chart is refreshed only when no dependency failed.
				if (failCount == 0) 
				{
					((ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel()).ganttChartComponent().refresh();
				}
	        }
	        catch(Exception e)
	        {
	            logger.error(e.getClass().getName(), e);
	            String errorMsg = Messages.NewProxyTaskDlg_CrossSchedDepCantBeCreated;
	            MessageBox.post(errorMsg, Messages.NewProxyTaskDlg_Error, 1);
	        }										        
		}
		else
		{
			try
			{	
				List containerList = new ArrayList();
				// Every selected task must be a TCComponentScheduleTask; any other type throws
				// ClassCastException and is reported by the catch below.
				for(TCComponentScheduleTask task : (List<TCComponentScheduleTask>)selectedTasks)
				{
					ScheduleManagement.ProxyTaskContainer proxyInfo = new ScheduleManagement.ProxyTaskContainer();
					// Each proxy is placed in the starting task's schedule and references the
					// starting task, with zero sublevels.
					proxyInfo.schedule = (TCComponentSchedule) TaskHelper.getScheduleForTask(selectedTask);
					proxyInfo.taskTag = task;
					proxyInfo.sublevels = 0;
					proxyInfo.refTag = selectedTask;
					containerList.add(proxyInfo);
				}
				// With no selected tasks, nothing is sent.
				if(containerList != null && containerList.size() > 0)
				{
					ScheduleManagement.ProxyTaskContainer[] proxyTaskContainers = new ScheduleManagement.ProxyTaskContainer[containerList.size()];
					proxyTaskContainers = (ScheduleManagement.ProxyTaskContainer[])containerList.toArray(proxyTaskContainers);
					CreateProxyTasksRunner createProxyTaskRunner = new CreateProxyTasksRunner(proxyTaskContainers);
					createProxyTaskRunner.execute();
				}
			}
			catch(Exception e)
			{
				logger.error(e.getClass().getName(), e);
				MessageBox.post(Messages.NewProxyTaskDlg_ProxyTaskCantBeCreated, Messages.NewProxyTaskDlg_Error, 1);
			}			
		}

		// The pages are disposed after either path, including after a reported error; only the
		// master mismatch returns before this point.
		scheduleChooser.dispose();
		taskChooser.dispose();
        createDepPage.dispose();
		// This calls performFinish, which always returns true, so the dialog closes.
		super.finishPressed();
	}

    /**
     * Creates a dependency through the dependency model.
     *
     * @param scheduleID Schedule UID.
     * @param predecessor Preceding task.
     * @param successor Succeeding task.
     * @param proxyContainer Proxy task information
     * @param kind Dependency type
     * @param offset Lag on the dependency
     */
    protected void createDependency(String scheduleID,
               TCComponent predecessor,
               TCComponent successor,
               ProxyTaskCreateContainer proxyContainer,
               int kind,
               int offset) throws SchedulingException
    {
		// One container is built and passed as a one-entry list under the master schedule UID.
		// proxyContainer may be null.
		DependencyModel model = ModelFactory.singleton(session).getDependencyModel();
	  	DependencyCreateContainer depContainer = new DependencyCreateContainer();
		depContainer.setScheduleID(scheduleID);
		depContainer.setPredecessorID(predecessor.getUid());
		depContainer.setSuccessorID(successor.getUid());
		depContainer.setDependencyType(kind);
		depContainer.setLagTime(offset);
		depContainer.setProxyTaskContainer(proxyContainer); // May be null
		ArrayList depColl = new ArrayList();
		depColl.add(depContainer);
		model.createDependencies(depColl, TaskHelper.getMasterScheduleUid());
    }
  }
  
  public static ScheduleManagement.ProxyTaskContainer createProxyTaskContainer( TCComponentScheduleTask taskTag, TCComponentSchedule schedule, TCComponentScheduleTask refTag, int sublevels) throws Exception
  {
	  // Copies the four arguments into a new container without checking them.
	  ScheduleManagement.ProxyTaskContainer proxyInfo = new ScheduleManagement.ProxyTaskContainer();
	  proxyInfo.refTag = refTag;
	  proxyInfo.taskTag = taskTag;
	  proxyInfo.schedule = schedule;
	  proxyInfo.sublevels = sublevels;
	  return proxyInfo;
  }
  
}
