/*
 * Shows the bill rates dialog through BillRatesDialogControl.post. The call is made directly when
 * the action is already on a thread that has an SWT Display, and is otherwise queued on the
 * default display.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.schedule.commands.costs.BillRatesDialogControl;

import org.eclipse.swt.widgets.Display;

public class ManageBillRatesAction extends AbstractAIFAction
{
	public ManageBillRatesAction(AbstractAIFUIApplication app, String name)
	{
		super(app, name);
	}
	
	public void run()
	{
		// Display.getCurrent is null off the UI thread; asyncExec then hands the call to the UI
		// thread and returns at once, without waiting.
		if(Display.getCurrent() != null) {
			BillRatesDialogControl.post();
		} else {
			Display.getDefault().asyncExec(new Runnable()
			{
				public void run() {
					BillRatesDialogControl.post();
				}
			});
		}
	}
}
