package com.teamcenter.rac.schedule.commands.newproxytask;

import org.eclipse.jface.wizard.Wizard;

/**
 * <i>NewProxyTaskDlgWizard.java</i> provides the default implementations for
 * <code>finish</code> and <code>canFinish</code>.
 */

public class NewProxyTaskDlgWizard extends Wizard
{
  /**
   * Default
   * @see org.eclipse.jface.wizard.IWizard#performFinish()
   */
  public boolean performFinish()
  {
    // All of the work happens in finishPressed; returning true lets the dialog close.
    return true;
  }

  /**
   * canFinish is overridden to handle end-page completion states.  This
   * implementation does not call inherited; it handles all the necessary state
   * information itself.
   * @see org.eclipse.jface.wizard.IWizard#canFinish()
   */
  public boolean canFinish()
  {
	// Pages are looked up by their name, which is the title passed to each page's constructor, so
	// those message keys must stay in step.
	ScheduleChooserDlgWizPage scheduleChooser = (ScheduleChooserDlgWizPage) getPage(Messages.NewProxy_SchChooseTitle);
	TaskChooserDlgWizPage taskChooser = (TaskChooserDlgWizPage) getPage(Messages.NewProxy_TaskChooseTitle);;
	// In proxy-only mode this lookup finds nothing, but the result is only used in the three-page
	// branch.
	CreateDependencyDlgWizPage createDepPage = (CreateDependencyDlgWizPage) getPage(Messages.NewProxy_CreateDepTitle);;

	boolean scheduleSelected = scheduleChooser.isPageComplete();
	boolean taskSelected = taskChooser.isPageComplete();
		
	// Two pages means proxy-only mode, where no dependency page needs completing.
	if ((getPageCount() == 2) && scheduleSelected && taskSelected)
	{
		return true;
	} 
	else if ((getPageCount() == 3) && scheduleSelected && taskSelected)
	{
		boolean depPageComplete = createDepPage.isPageComplete();
		if (depPageComplete )
			return true;
	}
	return false;
  }
}
