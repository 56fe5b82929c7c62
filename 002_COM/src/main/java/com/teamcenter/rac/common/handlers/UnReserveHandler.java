/*
 * Unreserving the selected objects first saves every open savable view and the active shell's
 * savable data, then runs the registry-configured check-in command on the selection captured when
 * the command ran. Views that save asynchronously get their event handling suspended and report
 * back through the inner listener, which counts finished saves and launches the check-in once the
 * last one ends without an error. When no asynchronous save is started, execute launches the
 * check-in itself, unless a synchronous save failed. Errors are shown in a message box and
 * execution always reports OK.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.common.InterfaceSavable;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.progress.UIJob;

public class UnReserveHandler extends AbstractHandler
{

	private static final String CHECK_IN_ACTION = "checkInAction";

	private Registry m_registry;

	private ExecutionEvent m_event;

	/**
	 * Captured once in execute, so a check-in deferred until saves finish still acts on the
	 * objects selected when the command ran, not on a later selection.
	 */
	private InterfaceAIFComponent[] m_targetComponents;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		try
		{
			m_registry = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
			m_event = event;
			m_targetComponents = getTargetComponents();
			IC_SaveOperationListener listener = new IC_SaveOperationListener();
			// True means at least one asynchronous save was started and the listener's
			// endOperation will launch the check-in; false means the check-in runs now, unless a
			// synchronous save recorded an exception.
			if (!saveSummary(listener))
			{
				if (listener.m_ex == null)
					launchCheckin();
			}
			// Set Handler back to running
			listener.resumeEventHandlingOnAllSuspendedViews();
		}
		catch (Exception e)
		{
			MessageBox.post(e);
		}
		return Status.OK_STATUS;
	}

	private void launchCheckin() throws Exception
	{

		if (m_targetComponents == null || m_targetComponents.length == 0)
		{
			MessageBox.post(HandlerUtil.getActiveShell(m_event), m_registry.getString("noObjectsSelected"),
					m_registry.getString("unreserveNoSelection.TITLE"), 4);
			return;
		}
		// Looks up "checkInAction.COMMAND"; a missing entry throws IllegalArgumentException, which
		// execute posts in a message box and the deferred runnable only logs.
		String commandKey = getCommandKey(CHECK_IN_ACTION);
		// The registry instantiates the command class with the active desktop and the targets as
		// constructor arguments; executeModal blocks until the command finishes.
		AbstractAIFCommand command = (AbstractAIFCommand) m_registry.newInstanceForEx(commandKey, new Object[] { AIFDesktop.getActiveDesktop(),
				m_targetComponents });
		command.executeModal();
	}

	private boolean saveSummary(IC_SaveOperationListener listener)
	{
		IViewReference[] refs;

		refs = AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage().getViewReferences();
		boolean isOperationScheduled = false;

		// With no view references, nothing is saved, the active shell is not examined and the
		// result is false.
		if ((refs != null) && (refs.length > 0))
		{

			if (listener != null)
			{
				// Number of endOperation calls the listener waits for; for example, two
				// InterfaceSavable2 views plus InterfaceSavable2 shell data give 3.
				int inssf = 0;
				for (IViewReference viewRef : refs)
				{
					IWorkbenchPart part = viewRef.getPart(false);
					if (part instanceof InterfaceSavable2)
					{
						inssf++;
					}
				}
				// Only the active shell's data is saved below, so only it is counted.
				Shell activeShell = Display.getDefault().getActiveShell();
				if (activeShell != null)
				{
					Object shell = activeShell.getData();
					if (shell != null && shell instanceof InterfaceSavable2)
					{
						inssf++;
					}
				}

				listener.setNumberOfSourceParts(inssf);
			}
			for (IViewReference viewRef : refs)
			{
				IWorkbenchPart part = viewRef.getPart(false);
				if (part instanceof InterfaceSavable2)
				{
					if (listener != null)
					{
						listener.addEventSuspendedView((InterfaceSavable2) part);
					}
					// Suspend Event Handling
					((InterfaceSavable2) part).suspendEventHandler();
					((InterfaceSavable2) part).save(listener);
					// Only asynchronous saves mark the operation as scheduled, so the check-in is
					// handed to the listener.
					isOperationScheduled = true;

				}
				else if (part instanceof InterfaceSavable)
				{
					// InterfaceSavable saves synchronously; a failure is recorded in the listener,
					// which stops execute from launching the check-in.
					try
					{
						((InterfaceSavable) part).save();
					}
					catch (Exception e)
					{
						Logger.getLogger(UnReserveHandler.class).error(e.getLocalizedMessage(), e);
						if (listener != null)
						{
							listener.exceptionThrown(e);
						}
						MessageBox.post(e);
					}
				}
			}
			Shell activeShell = Display.getDefault().getActiveShell();
			if (activeShell != null)
			{
				Object shell = activeShell.getData();
				if (shell != null && shell instanceof InterfaceSavable2)
				{
					if (listener != null)
					{
						listener.addEventSuspendedView((InterfaceSavable2) shell);
					}
					// Suspend Event Handling
					((InterfaceSavable2) shell).suspendEventHandler();
					((InterfaceSavable2) shell).save(listener);
					return true;
				}
			}
			return isOperationScheduled;
		}
		else
		{
			return isOperationScheduled;
		}
	}

	protected InterfaceAIFComponent[] getTargetComponents()
	{
		return SelectionHelper.getTargetComponents(getSelection());
	}

	private ISelection getSelection()
	{
		return HandlerUtil.getCurrentSelection(m_event);
	}

	private String getCommandKey(String actionName) throws IllegalArgumentException
	{
		String key = actionName + "." + "COMMAND";
		String commandKey = m_registry.getString(key, null);
		if (commandKey == null)
		{
			throw new IllegalArgumentException(m_registry.getString("noCommandEntryForAction", "No command is defined for") + " " + actionName);
		}
		return commandKey;
	}

	class IC_SaveOperationListener implements InterfaceAIFOperationExecutionListener
	{
		private Exception m_ex;
		private int m_numberOfSourceParts;
		private ArrayList<InterfaceSavable2> eventSuspendedViews = new ArrayList<InterfaceSavable2>();

		/**
		 * @param view the view whose event handling was suspended
		 */
		public void addEventSuspendedView(InterfaceSavable2 view)
		{
			// Each view is kept once, so resumeEventHandler is called only once per view.
			if (!eventSuspendedViews.contains(view))
					eventSuspendedViews.add(view);
		}
		/**
		 * Sets the number of save operations expected to end before the check-in is launched.
		 */
		public void setNumberOfSourceParts(int noOfInvocation)
		{
			m_numberOfSourceParts = noOfInvocation;
		}

		@Override
		public void startOperation(String name)
		{

		}

		@Override
		public void exceptionThrown(Exception ex)
		{
			m_ex = ex;
		}

		private void resumeEventHandlingOnAllSuspendedViews()
		{
			for (InterfaceSavable2 view : eventSuspendedViews)
			{
				view.resumeEventHandler();
			}
		}

		@Override
		public void endOperation()
		{
			// With a count of 2, the first call leaves 1 and does nothing; the second leaves 0 and
			// starts the check-in. After exceptionThrown, no later call launches it.
			m_numberOfSourceParts -= 1;
			if (m_ex == null && m_numberOfSourceParts < 1)
			{
				// The job runs on the SWT UI thread and passes the resume and the check-in to the
				// Swing event thread through invokeLater.
				UIJob uiJob = new UIJob("")
				{
					@Override
					public IStatus runInUIThread(IProgressMonitor monitor)
					{
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run()
							{
								try
								{
									// Set Handler back to running
									resumeEventHandlingOnAllSuspendedViews();
									launchCheckin();
								}
								catch (Exception e)
								{
									Logger.getLogger(UnReserveHandler.class).error(e.getLocalizedMessage(), e);
								}
							}
						});
						return Status.OK_STATUS;
					}
				};
				// DECORATE is the lowest job priority, and a non-user job runs as a background
				// system job without a progress dialog.
				uiJob.setPriority(Job.DECORATE);
				uiJob.setUser(false);
				uiJob.schedule();
			}
		}

	}

}
