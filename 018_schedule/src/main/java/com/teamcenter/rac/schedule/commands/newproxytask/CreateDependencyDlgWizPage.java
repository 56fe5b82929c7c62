/*
 * Wizard page that collects how a new dependency links the task the user started from to the first
 * task chosen on the previous page: its direction, its type and its lag. The constructor loads
 * four dependency type labels through the default session. createControl builds the widgets, and
 * it needs the wizard to place a TaskChooserDlgWizPage right before this page. The getters turn
 * the widget state into the values that NewProxyTaskDlg reads in finishPressed.
 */
package com.teamcenter.rac.schedule.commands.newproxytask;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.util.SwtWidgetsFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class CreateDependencyDlgWizPage extends WizardPage
{
	public static final Logger logger = Logger.getLogger(CreateDependencyDlgWizPage.class);
    private Combo depCombo;
    private Combo depTypeCombo;
    private Spinner lagSpinner;
    private String depTypes[];
    private TCComponent task;
    private static final int FS_INDEX = 0;
    private static final int FF_INDEX = 1;
    private static final int SS_INDEX = 2;
    private static final int SF_INDEX = 3;

    public CreateDependencyDlgWizPage(String title, String desc, TCComponent selectedTask)
    {
        super(title);
        setDescription(desc);
        task = selectedTask;
		// Only the first four entries are copied, so the list must hold at least four. The label
		// at position i is shown for the index constant with value i.
		String[] taskLOVDependency = TaskHelper.getTaskLOVDependency((TCSession) AIFUtility.getDefaultSession());
		depTypes = new String[4];
		depTypes[0] = taskLOVDependency[0];
		depTypes[1] = taskLOVDependency[1];
		depTypes[2] = taskLOVDependency[2];
		depTypes[3] = taskLOVDependency[3];
    }

    /**
     * Creates the page contents.
     */
    public void createControl(Composite parent)
    {
        Composite comp = new Composite(parent, SWT.CENTER);
        try
        {
            GridLayout layout = new GridLayout();
            layout.numColumns = 2;
            comp.setLayout(layout);
			String items[] = new String[2];
			items[0] = Messages.NewProxy_Successor;
			items[1] = Messages.NewProxy_Predecessor;
			ArrayList selectedTasks = null;
			// The cast fails unless the previous page is a TaskChooserDlgWizPage. A null previous
			// page leaves selectedTasks null.
			TaskChooserDlgWizPage dlg = (TaskChooserDlgWizPage) getWizard().getPreviousPage(this);
			if (dlg != null)
            {
				selectedTasks = dlg.getSelectedTask();
			}
			// When no task has been chosen, the empty name still lets both MessageFormat patterns
			// format.
			String taskName = "";
			if (selectedTasks != null && selectedTasks.size() > 0)
			{
				taskName = TaskHelper.getName((TCComponent) selectedTasks.get(0));
			}
			String title = MessageFormat.format(Messages.NewProxy_CreateXDep, TaskHelper.getName(this.task), taskName);
			Label l = new Label(comp, SWT.WRAP);
			l.setText(title);
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			gd.grabExcessHorizontalSpace = true;
			l.setLayoutData(gd);
			SwtWidgetsFactory.addBlank(comp, 2);
			// FS_INDEX (0) is reused here as the default selection, which picks the Successor
			// item.
			depCombo = SwtWidgetsFactory.addCombo(comp, MessageFormat.format(Messages.NewProxy_PredOrSucc, taskName), items, FS_INDEX, false);
			gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			depCombo.setLayoutData(gd);
			depTypeCombo = SwtWidgetsFactory.addCombo(comp, Messages.NewProxy_DepType, depTypes, FS_INDEX, false);
			depTypeCombo.setLayoutData(gd);
			new Label(comp, 0).setText(Messages.NewProxy_Lag);
			lagSpinner = new Spinner(comp, SWT.BORDER);
			// With two digits the spinner stores hundredths. An increment of 100 steps by 1.00,
			// and the limits give a range of -1,000,000.00 to 1,000,000.00.
			lagSpinner.setDigits(2);
			lagSpinner.setIncrement(100);
			lagSpinner.setMaximum(100000000);
			lagSpinner.setMinimum(-100000000);
			comp.pack();
			setControl(comp);
        }
        catch(TCException e)
        {
            logger.error("An error occured while creating dialog: " + e);
            e.printStackTrace();
            setControl(comp);
        }
    }

	/**
	 * Item 0 is Successor. When this returns true, finishPressed makes the starting task the
	 * predecessor and the chosen task the successor.
	 */
	public boolean isSuccessor()
	{
		if (depCombo.getSelectionIndex() == FS_INDEX)
			return true;
		else
			return false;
	}

	/**
	 * Returns the selected index itself. Any index outside 0..3 falls back to FS_INDEX, including
	 * -1 when nothing is selected.
	 */
	public int getDepencencyType()
	{
		switch (depTypeCombo.getSelectionIndex())
		{
		case FS_INDEX:
			return FS_INDEX;
		case FF_INDEX:
			return FF_INDEX;
		case SS_INDEX:
			return SS_INDEX;
		case SF_INDEX:
			return SF_INDEX;
		}
		return FS_INDEX;
	}

	/**
	 * Parses the displayed text, multiplies it by 480 and rounds the result, so "1.50" gives 720.
	 * Text that fails to parse is logged and gives 0.
	 */
	public int getLag()
	{
		float result = 0.0F;
		try
		{
			result = Float.parseFloat(lagSpinner.getText());
		}
		catch (NumberFormatException nfe)
		{
			System.out.println(nfe);
			NewProxyTaskDlg.logger.error("Invalid value for dependency lag. Error:" + nfe);
		}
		result = result * 480F;
		int value = Math.round(result);
		return value;
	}

    /**
     * The page counts as complete only while it is the page on display, and the wizard's canFinish
     * depends on that.
     */
    public boolean isPageComplete()
    {
        return isCurrentPage();        
    }
}
