/*
 * Yes/No dialog that lets the user pick a status for the selected schedules or tasks from a list
 * of values. On Yes, it queues an AbortOperation with that choice on the session. createDialogArea
 * chooses an explanatory message by selection kind and fills the combo from the Fnd0ab_status LOV.
 * When a single object is selected, it preselects that object's stored status. No closes the
 * dialog without queuing anything. The session comes from the handler passed to the constructor.
 */
package com.teamcenter.rac.schedule.commands.abort;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.util.SwtWidgetsFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class AbortDialog extends Dialog {
	private static final int DLG_WIDTH = 845;
	private static final int DLG_HEIGHT = 200;
	private Registry r = Registry.getRegistry(this);
	private TCComponent[] schedule;
	
	private TCSession session = null;
	/**
	 * This default is kept until createDialogArea or startOperation replaces it with text from the
	 * combo.
	 */
	private String status = "not_started";
	private boolean valueToUpdate = false;
	Combo  statusCombo;
	private Label lbopts;
	private AbortOperation dlop ;

	public AbortDialog(Shell parentShell, AbortHandler h,TCComponent[] sch) {
		super(parentShell);
		schedule = sch;
		session = h.session;
		setShellStyle( getShellStyle() | SWT.RESIZE);
		
		}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(r.getString("dialog.TITLE"));
		newShell.setSize(new Point(DLG_WIDTH, DLG_HEIGHT));

		Rectangle parentsize = newShell.getParent().getBounds();
		Rectangle shellsize = newShell.getBounds();
		int locationX, locationY;
		// Centres the shell on its parent. For a 1000-wide parent at x=100 and the 845-wide
		// dialog, x = (1000-845)/2 + 100 = 177.
		locationX = (parentsize.width - shellsize.width) / 2 + parentsize.x;
		locationY = (parentsize.height - shellsize.height) / 2 + parentsize.y;
		newShell.setLocation(new Point(locationX, locationY));
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout());
		
		lbopts = new Label(composite, SWT.NONE);
		lbopts.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD));
		lbopts.setBounds(20, 30, 52, 15);
		
		// A single summary task, a single schedule and any other single object each get their own
		// text, with the summary check made first. A multiple selection always uses the generic
		// options message.
		if (schedule.length == 1)
		{
			if (TaskHelper.isSummaryTask(schedule[0]))
			{
				lbopts.setText(r.getString("optionsSummary1.MSG")+"\n"+r.getString("options2.MSG"));  
				
			} 
			else
			{
				if (schedule[0] instanceof TCComponentSchedule)
				{
					lbopts.setText(r.getString("optionsSchedule1.MSG")+"\n"+r.getString("options2.MSG"));  
				}
				else
				{
					lbopts.setText(r.getString("options.MSG"));  
				}
					
			}
		}
		else
		{
			lbopts.setText(r.getString("options.MSG"));  
		}
		
		String[] listofValues = null;
		// When the LOV is not found or its values fail to load, listofValues stays null, no combo
		// is created, and statusCombo remains null.
		TCComponentListOfValues tcCL = TCComponentListOfValuesType
				.findLOVByName(session, "Fnd0ab_status");
		try {
			if (tcCL != null) {
				listofValues = tcCL.getListOfValues().getLOVDisplayValues();
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		
		if (listofValues != null) {
			statusCombo = SwtWidgetsFactory.addCombo(
					composite, r
							.getString("statusCombo.MSG"), listofValues, 0, true);
		}
		
		/*
		 * Set the combo to the stored status of the selected object.
		 */
		String taskStatus = null;
		if(statusCombo != null && schedule.length == 1)
		{
			try {
				taskStatus = TaskHelper.getFnd0Status(schedule[0]);
			} catch (TCException e) {
				e.printStackTrace();
			}
			// The stored status replaces the initial combo text only when it differs, compared
			// ignoring case. Otherwise the combo's text is recorded as status. Either way,
			// startOperation reads the final choice from the combo.
			if(taskStatus !=null && taskStatus.compareToIgnoreCase(statusCombo.getText()) != 0)
			{
				statusCombo.setText(taskStatus);
			}
			else
			{
				status = statusCombo.getText();
			}
		}
		else if (statusCombo != null)
		{
			status = statusCombo.getText();
		}
		return composite;
	}

	protected void buttonPressed(int buttonId) {
		if (IDialogConstants.YES_ID == buttonId) {
			getUpdateValue();
		} else if (IDialogConstants.NO_ID == buttonId) {
			noPressed();
		}
	}

	protected void createButtonsForButtonBar(Composite parent) 
	{
		createButton(parent, IDialogConstants.YES_ID, IDialogConstants.YES_LABEL, true);
		createButton(parent, IDialogConstants.NO_ID, IDialogConstants.NO_LABEL, false);
	}

	/**
	 * valueToUpdate must be set before startOperation, because it is copied into the
	 * AbortOperation, which writes nothing when the flag is false.
	 */
	private void getUpdateValue() {
		valueToUpdate = true;
		startOperation();
		close();
	}

	private void noPressed() {
		valueToUpdate = false;
		close();
	}
	
	public void startOperation()
	{
		// The status sent is the combo item selected when Yes is pressed. Any exception from
		// queuing the operation is only printed.
		int selectInd = statusCombo.getSelectionIndex();
		String selectedStr = statusCombo.getItem(selectInd);
	   	status = selectedStr;

		dlop = new AbortOperation(schedule, valueToUpdate, status);
		try {
			session.queueOperation(dlop);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
