/*
 * Reads the fnd0MyTaskExecutionErrors string array from the first selected object when it adapts
 * to a workflow task or a schedule task, and posts it in a message box. Any other or empty
 * selection does nothing.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/* Shows the execution error status of the selected task. */

public class TaskStatusActionHandler extends AbstractHandler
{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection && !selection.isEmpty())
		{
			// Only the first element is examined, so further items in a multi-selection are
			// ignored.
			TCComponent component = AdapterUtil.getAdapter(((IStructuredSelection) selection).getFirstElement(), TCComponent.class);
			if (component instanceof TCComponentTask || component instanceof TCComponentScheduleTask)
			{
				String mainMessage = "";
				String detailsMessage = "";
				try
				{
					String[] errors = null;
					if (component instanceof TCComponentTask)
					{
						errors = ((TCComponentTask) component).getTCProperty("fnd0MyTaskExecutionErrors")
								.getStringArrayValue();
					}
					else
					{
						errors = ((TCComponentScheduleTask) component).getTCProperty("fnd0MyTaskExecutionErrors")
								.getStringArrayValue();
					}

					// The first entry becomes the main message and the rest are appended, each
					// after a newline. For example, {"A","B","C"} gives main "A" and details
					// "\nB\nC". A null or empty array leaves both strings empty, but the box is
					// still posted.
					if (errors != null && errors.length > 0)
					{
						mainMessage = errors[0];
						for (int i = 1; i < errors.length; i++)
						{
							detailsMessage = detailsMessage + "\n" + errors[i];
						}
					}
				}
				catch (TCException e)
				{
					// If the property cannot be read, the exception text becomes the main message
					// and the details stay empty.
					mainMessage = e.getMessage();
				}

				MessageBox.post(mainMessage, detailsMessage, Registry.getRegistry(this).getString("TaskStatusActionHandler.Title"), 1);
			}
		}

		return null;
	}

}
