/*
 * Base for command handlers: execute stores the registry and the triggering event, then calls the
 * subclass's tcExecute, whose helpers read the shell and the current selection from that stored
 * event. Any exception from tcExecute is shown in a message box, and the handler still reports OK
 * status.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class AbstractTCHandler extends AbstractHandler
{
	protected ExecutionEvent m_event;
	protected Registry m_registry;


	@Override
	public Object execute(ExecutionEvent a_event) throws ExecutionException
	{
		try
		{
			m_registry = getRegistry();
			m_event = a_event;
			// Must come after the assignment of m_event, since getActiveShell and getSelection
			// read that field.
			tcExecute();
		}
		catch (Exception e)
		{
			MessageBox.post(e);
		}

		return Status.OK_STATUS;
	}
	
	protected abstract void tcExecute() throws Exception;

	protected Registry getRegistry()
	{
		// Loaded once and then cached, so the call in execute only fills the field on first use.
		if (m_registry == null)
			m_registry = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
		return m_registry;
	}

	protected Shell getActiveShell()
	{
		return HandlerUtil.getActiveShell(m_event);
	}


	protected InterfaceAIFComponent[] getTargetComponents()
	{
		InterfaceAIFComponent[] components = SelectionHelper.getTargetComponents(getSelection());
		return components;
	}

	protected TCComponent[] getTargetTCComponents()
	{
		InterfaceAIFComponent[] components = getTargetComponents();

		// Each target is cast, so a selected object that is not a TCComponent makes the cast
		// throw; inside tcExecute that ends in the message box.
		final TCComponent[] tcComponents = new TCComponent[components.length];
		for (int i = 0; i < tcComponents.length; i++)
			tcComponents[i] = (TCComponent)components[i];
		return tcComponents;
	}

	
	protected ISelection getSelection()
	{
		return HandlerUtil.getCurrentSelection(m_event);
	}
}
