/*
 * Handles the edit-properties command by casting each selected component to TCComponent,
 * optionally reserving (checking out) the objects, and then opening a properties window. In the
 * SWT perspective the reserve runs through ViewEditHelper.reserveSWTOperation with an
 * SWTReserveHandler. Otherwise it runs in a background Job whose IC_PostReserveCommandListener
 * hears when the reserve command finishes. Both handlers extend IC_ReserveHandler, whose
 * processReserveComplete turns the reserve result into a registry command key and opens either a
 * PropertiesSWTDialog or a Swing command window. The active shell is stored at execute time and
 * read later when the SWT dialog is opened.
 */
package com.teamcenter.rac.ui.commands.properties;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.ICommandListener;
import com.teamcenter.rac.aif.ICommandListenerEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.commands.reserve.ReserveCommand;
import com.teamcenter.rac.common.viewedit.IViewEditOperationListener;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.provider.StylesheetCombinedContentProvider;
import com.teamcenter.rac.viewer.stylesheet.StylesheetResult;

import java.awt.Frame;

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
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Execution Logic of the Properties (SWT Version) dialog.
 */
public class EditPropertiesSWTHandler extends AbstractHandler
{
	@Override
	public Object execute(ExecutionEvent paramExecutionEvent) throws ExecutionException
	{
		// Stored in a field because the SWT dialog is opened later, asynchronously, from
		// processReserveComplete; a second execute before then replaces the shell it will use.
		m_shell = HandlerUtil.getActiveShell(paramExecutionEvent);
		
		// Get command target
		ISelection selectedComp = getSelection(paramExecutionEvent);
		InterfaceAIFComponent[] target = SelectionHelper.getTargetComponents(selectedComp);
		final InterfaceAIFComponent[] components = target;
		// A null or empty selection skips everything and only logs a warning.
		if (components != null && components.length != 0)
		{
			TCComponent targetPropertiesWindow[] = new TCComponent[components.length];
			for (int i = 0; i < components.length; i++)
			{
				// Every target is cast to TCComponent, so any other component type throws
				// ClassCastException here.
				targetPropertiesWindow[i] = (TCComponent) components[i];
			}
			final TCComponent[] tccomp = targetPropertiesWindow;
			// The session and helper come from the first component and are used for the whole
			// array.
			final TCSession session = tccomp[0].getSession();
			final ViewEditHelper veHelper = new ViewEditHelper(session);
			if (veHelper.isSWTPerspective())
			{
				// Directly reserve in the SWT context.
				SWTReserveHandler reserveHandler = new SWTReserveHandler(tccomp);
				Boolean usePlatformRenderer = session.getPreferenceService().getLogicalValue("UsePropertyStylesheetPlatformRenderer");
				// The reserve step is skipped only when some object is implicitly checkoutable and
				// the platform-renderer preference is on; then result 1 is passed straight on, as
				// if the reserve dialog had finished.
				if (!isAnyObjectImplicitelyCheckoutable(tccomp, veHelper) || !usePlatformRenderer)
					veHelper.reserveSWTOperation(tccomp, m_shell, reserveHandler,session);
				else
					//Show dialog directly if any object is implicitly checkoutable.
					reserveHandler.operationComplete(1);
			}
			else
			{
				// The non-SWT path reserves inside a Job, off the calling thread; the Job has an
				// empty name.
				Job job = new Job("")
				{
					@Override
					protected IStatus run(IProgressMonitor monitor)
					{
						monitor.beginTask(Messages.getString("editPropertyTask.MSG"), -1);
						try
						{
							IC_PostReserveCommandListener postRsrvCmdListener = new IC_PostReserveCommandListener(tccomp);
							if (!isAnyObjectImplicitelyCheckoutable(tccomp, veHelper))
							{
								//Launch the reserve dialog only when no object is implicitly checkoutable.
								veHelper.reserveOperation(tccomp, postRsrvCmdListener);
							}
							else
							{
								// A null event makes commandDone fall back to its default result
								// of 1.
								postRsrvCmdListener.commandDone(null);
							}
						}
						catch (TCException e)
						{
							// A failed reserve is logged and opens the read-only window, as on
							// the SWT path.
							new SWTReserveHandler(tccomp).operationError(e);
						}
						finally
						{
							monitor.done();
						}
						// Always reports OK; a reserve failure is routed to operationError instead
						// of the Job status.
						return Status.OK_STATUS;
					}
				};

				// INTERACTIVE priority asks the job scheduler to run this ahead of longer
				// background jobs.
				job.setPriority(Job.INTERACTIVE);
				job.schedule();
			}
			return null;
		}
		m_logger.warn("No valid object is selected.");
		return null;
	}

	protected ISelection getSelection(ExecutionEvent event)
	{
		return HandlerUtil.getCurrentSelection(event);
	}

	/**
	 * Checks to see if any of the objects is implicitly checkoutable.
	 * 
	 * @param tccomp
	 *            Array of components to be check for implicit checkoutability
	 * @param veHelper
	 *            Instance of the ViewEditHelper class
	 * @return true = any of the component is implicitly checkoutable
	 */
	private boolean isAnyObjectImplicitelyCheckoutable(TCComponent[] tccomp, ViewEditHelper veHelper)
	{
		for (TCComponent tcComp : tccomp)
		{
			// Returns at the first implicitly checkoutable object; an empty array yields false.
			if (ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE.equals(veHelper.getObjectState(tcComp)))
				return true;
		}
		return false;
	}

	public class IC_PostReserveCommandListener extends IC_ReserveHandler implements ICommandListener
	{
		public IC_PostReserveCommandListener(InterfaceAIFComponent[] components)
		{
			super(components);
		}

		@Override
		public void commandStarting(ICommandListenerEvent paramICommandListenerEvent)
		{
		}

		@Override
		public void commandDone(ICommandListenerEvent iCommandListenerEvent)
		{
			// Result 1 is used unless a ReserveCommand supplies its own dialog result.
			int returnResult = 1;
			if (iCommandListenerEvent != null && iCommandListenerEvent.getCommand() != null)
			{
				AbstractAIFCommand command = iCommandListenerEvent.getCommand();
				if (command instanceof ReserveCommand)
				{
					// The ReserveCommand's dialog result replaces the default, and the listener
					// then removes itself so later runs of that command do not call it.
					if ((returnResult = ((ReserveCommand) command).dialogResult()) == 0)
						returnResult = 0;

					command.removeCommandListener(this);
				}
			}

			super.processReserveComplete(returnResult);
		}
	}

	public abstract class IC_ReserveHandler
	{
		protected InterfaceAIFComponent[] m_components = null;

		/**
		 * Private, yet the nested subclasses can still call it because they belong to the same
		 * outer class.
		 */
		private IC_ReserveHandler(InterfaceAIFComponent[] interfaceaifcomponent)
		{
			m_components = interfaceaifcomponent;
		}

		private void processReserveComplete(int iResult)
		{
			// With several components this stays true; with one it reflects whether the current
			// user has it checked out.
			boolean iReserveCommandUsed = true;
			TCSession session = (TCSession) m_components[0].getSession();
			ViewEditHelper veHelper = new ViewEditHelper(session);

			if (m_components.length == 1)
			{
				iReserveCommandUsed = veHelper.isCheckedOutByUser((TCComponent) m_components[0]);
			}

			String editCommandString = null;
			// Mapping: not checkoutable gives nonCOPropertiesCommand; checkoutable but the single
			// object not checked out by the user gives propertiesCommand; otherwise result 0 gives
			// editPropertiesCommand, 1 or 2 give propertiesCommand, and any other value leaves the
			// key null.
			if (veHelper.isCheckoutable((TCComponent[]) m_components))
			{
				if (!iReserveCommandUsed)
					editCommandString = "propertiesCommand";
				else
					switch (iResult)
					{
					case 1:
						editCommandString = "propertiesCommand";
						break;
					case 2:
						editCommandString = "propertiesCommand";
						break;
					case 0:
						editCommandString = "editPropertiesCommand";
						break;
					}
			}
			else
			{
				editCommandString = "nonCOPropertiesCommand";
			}

			if (m_components.length > 0)
			{
				// Determine if to open SWT or AWT Property window
				Boolean usePlatformRenderer = ((TCSession) m_components[0].getSession()).getPreferenceService().getLogicalValue("UsePropertyStylesheetPlatformRenderer");
				// More than one component always takes the Swing path, since the SWT dialog shows
				// only the first component.
				if (m_components.length > 1)
					usePlatformRenderer = true;

		
				final String finalCommand = editCommandString;				
				final StylesheetCombinedContentProvider contentProvider = new StylesheetCombinedContentProvider();
				if (m_components.length == 1 && m_components[0] instanceof TCComponent && !usePlatformRenderer)
				{
					// Loads the single component's stylesheet with type 0; an XRT-format
					// stylesheet switches the window to the Swing path.
					contentProvider.setSSType((short) 0);
					contentProvider.inputChanged(null, null, m_components[0]);
					
					if ( contentProvider.getStylesheet().getFormat() == StylesheetResult.STYLESHEET_FORMAT.XRT)
						usePlatformRenderer = true;
				}

				if (!usePlatformRenderer)
				{
					// The SWT dialog must be built on the display thread, so it is queued there
					// with asyncExec.
					Display.getDefault().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							PropertiesSWTDialog dialog = new PropertiesSWTDialog(m_shell,(TCComponent)m_components[0]);
							dialog.setContentProvider(contentProvider);
							dialog.open();
						}
					});
				}
				else
					// Legacy 'properties' window
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							Frame frame = AIFDesktop.getActiveDesktop().getFrame();
							// The registry maps the command key to a command class, built with the
							// components and the desktop frame as arguments, and runs it
							// modelessly.
							AbstractAIFCommand command = (AbstractAIFCommand) Registry.getRegistry(this).newInstanceFor(finalCommand, new Object[]
							{ m_components, frame });
							command.executeModeless();
						}
					});
			}
		}
	}

	public class SWTReserveHandler extends IC_ReserveHandler implements IViewEditOperationListener
	{
		public SWTReserveHandler(InterfaceAIFComponent[] components)
		{
			super(components);
		}

		@Override
		public void operationComplete(int result)
		{
			super.processReserveComplete(result);
		}

		@Override
		public void operationError(TCException e)
		{
			Logger.getLogger(EditPropertiesSWTHandler.class).error(e.getLocalizedMessage(), e);
			// A failed reserve is handled as result 2, which maps to propertiesCommand for
			// checkoutable objects.
			super.processReserveComplete(2);
		}
	}

	private Shell m_shell;

	private static Logger m_logger = Logger.getLogger(EditPropertiesSWTHandler.class);
}
