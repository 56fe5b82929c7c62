/*
 * Unreserves the selected components only after the open views have been saved. run first asks
 * every view on the active workbench page to save. Views that implement InterfaceSavable2 report
 * through a shared IC_SaveOperationListener, which counts finished saves and schedules the
 * check-in once the last one ends without error. When no such view exists, run starts the check-in
 * at once. The check-in validates the selection and runs the registry-built command modally.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.InterfaceSavable;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.progress.UIJob;

@Deprecated
public class UnreserveAction extends AbstractAIFAction
{
	public UnreserveAction(AbstractAIFApplication application, Frame frame, String actionName)
	{
		super(application, frame, actionName);
	}

	public UnreserveAction(AbstractAIFUIApplication application, String actionName)
	{
		super(application, actionName);
	}

	public void run()
	{
		try
		{
			// saveSummary returns true when at least one InterfaceSavable2 view was handed the
			// listener, and in that case the check-in is left to the listener instead of being
			// started here.
			if (!saveSummary(new IC_SaveOperationListener()))
			{
				launchCheckin();
			}
		}
		catch (Exception exception)
		{
			MessageBox messageBox = new MessageBox(parent, exception);
			messageBox.setModal(true);
			messageBox.setVisible(true);
		}
	}

	private void launchCheckin() throws Exception
	{
		InterfaceAIFComponent targetComponents[] = getTargetComponents();
		if (targetComponents == null || targetComponents.length == 0)
		{
			MessageBox noSelectionBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("unreserveNoSelection.TITLE"), 4);
			noSelectionBox.setModal(true);
			noSelectionBox.setVisible(true);
		}
		else
		{
			String commandKey = getCommandKey();
			AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceForEx(commandKey, new Object[] { parent, targetComponents });
			command.executeModal();
		}
	}

	/**
	 * Saves every savable view on the active page and returns whether any save was routed through
	 * the listener.
	 */
	private boolean saveSummary(IC_SaveOperationListener iSaveOperationListener)
	{
		boolean hasSavedOne = false;
		IViewReference viewrefs[] = AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage().getViewReferences();
		if (viewrefs != null && viewrefs.length > 0)
		{
			if (iSaveOperationListener != null)
			{
				// The count of InterfaceSavable2 views is set before any save starts, because each
				// endOperation decrements it. For example, two such views give a count of 2, and
				// only the second endOperation brings it to 0 and schedules the check-in.
				int ii = 0;
				for (IViewReference viewReference : viewrefs)
				{
					if (viewReference.getPart(false) instanceof InterfaceSavable2)
					{
						ii++;
					}
				}

				iSaveOperationListener.setNumberOfSourceParts(ii);
			}
			for (IViewReference viewReference : viewrefs)
			{
				// getPart(false) does not create a view that has not been created yet, so such
				// views give null and fail both instanceof checks.
				final IWorkbenchPart iworkbenchpart = viewReference.getPart(false);
				if (iworkbenchpart instanceof InterfaceSavable2)
				{
					((InterfaceSavable2) iworkbenchpart).save(iSaveOperationListener);
					hasSavedOne = true;
					// A view that implements both interfaces is saved only once, through the
					// listener-aware method.
					continue;
				}

				if (iworkbenchpart instanceof InterfaceSavable)
				{
					try
					{
						((InterfaceSavable) iworkbenchpart).save();
					}
					catch (Exception exception)
					{
						// Plain InterfaceSavable saves are not counted by the listener. A failure
						// is only logged, the remaining views are still saved, and it does not
						// stop the check-in.
						Logger.getLogger(UnreserveAction.class).error(exception.getLocalizedMessage(), exception);
					}
				}
			}

		}
		return hasSavedOne;
	}

	/**
	 * A listener utility that calls for the performance of the unreserve
	 * operation when all windows involved in the previous save operation have
	 * completed.
	 * 
	 */
	class IC_SaveOperationListener implements InterfaceAIFOperationExecutionListener
	{

		/**
		 * Number of listener-aware saves still outstanding, decremented once for each
		 * endOperation.
		 */
		private int m_numberOfSourceParts;
		/**
		 * Exception reported by a save; once it is set, no later endOperation schedules the
		 * check-in.
		 */
		private Exception m_ex;

		/**
		 * Set the number of windows included in the save operation.
		 * 
		 * @param iNumberOfParts
		 */
		public void setNumberOfSourceParts(int iNumberOfParts)
		{
			this.m_numberOfSourceParts = iNumberOfParts;
		}

		public void startOperation(String s)
		{
		}

		public void exceptionThrown(Exception exception)
		{
			this.m_ex = exception;
		}

		public void endOperation()
		{
			m_numberOfSourceParts--;
			// The check-in is scheduled only when no save reported an exception and the
			// outstanding count has dropped below 1.
			if(m_ex == null && m_numberOfSourceParts < 1)
			{
				UIJob job = new UIJob("")
				{
					public IStatus runInUIThread(IProgressMonitor monitor)
					{
						// The UIJob runs on the SWT UI thread, and the work is then passed to the
						// Swing event thread, where launchCheckin builds its Swing dialogs.
						SwingUtilities.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									launchCheckin();		
								}
								catch (Exception e)
								{
									// A failure during deferred check-in is logged and shown in a
									// dialog, as on the direct path.
									Logger.getLogger(UnreserveAction.class).error(e.getLocalizedMessage(), e);
									MessageBox messageBox = new MessageBox(UnreserveAction.this.parent, e);
									messageBox.setModal(true);
									messageBox.setVisible(true);
								}
							}
						});
						return Status.OK_STATUS;
					}
				};
				job.setPriority(50);
				// setUser(false) marks the job as not started by the user, so the workbench does
				// not open a progress dialog for it.
				job.setUser(false);
				job.schedule();
			}
		}

		IC_SaveOperationListener()
		{
		}
	}

}
