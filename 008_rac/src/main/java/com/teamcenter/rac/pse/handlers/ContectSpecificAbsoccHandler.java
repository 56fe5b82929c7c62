/*
 * Sets the context-specific absolute occurrence for the single selected BOM line, working in a
 * background job. The job first stores the current application in the static m_application, which
 * getTreeTable and getSelectedBOMLine then read, so that assignment must come first. It then turns
 * the table's selected view column into a model index and a property name. It finds the line's
 * context BOM line for that property and looks up its node by UID. Finally it passes both nodes
 * and the property to the tree table and refreshes the BOM window. Any missing piece ends the job
 * with CANCEL_STATUS.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ContectSpecificAbsoccHandler extends AbstractHandler {

	/**
	 * The application the command currently works on. Used to get the tree
	 * table and its selected column.
	 */
	static AbstractBOMLineViewerApplication m_application;

	@Override
	public Object execute(ExecutionEvent p_event) throws ExecutionException {
		// Scheduling the job returns at once, so execute always returns null before any of the
		// work is done.
		Job job = new IC_ToggleDataPanelJob();
		job.schedule();
		
		return null;
	}
	
	private class IC_ToggleDataPanelJob extends Job
	{
		/**
		 * Constructor
		 */
		public IC_ToggleDataPanelJob ()
		{
			super("Contect Specific AbsOcc");
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		@ Override
		protected IStatus run(IProgressMonitor p_monitor)
		{
			try
			{
				// The cast throws when the current application is not a BOM line viewer; the catch
				// below then posts the exception and cancels the job.
				m_application = (AbstractBOMLineViewerApplication) AIFUtility.getActiveDesktop().getCurrentApplication();

				TCComponentBOMLine bomline = getSelectedBOMLine();
				if (bomline == null)
				{
					return Status.CANCEL_STATUS;
				}
				
				BOMTreeTable treeTable = getTreeTable();

				if (treeTable == null)
				{
					return Status.CANCEL_STATUS;
				}

				// The column that we're currently over
				int column = treeTable.convertColumnIndexToModel(treeTable.getSelectedColumn());

				// A -1 here means there is no usable column, so nothing is changed.
				if (column == -1)
				{
					return Status.CANCEL_STATUS;
				}

				// The column name, and it's associated context object
				String columnProperty = treeTable.getTreeTableModel().getPropertyForIndex(column);
				if (columnProperty == null)
				{
					return Status.CANCEL_STATUS;
				}
				// The property's context line can be null; columnNode then stays null and is
				// passed to the tree table as null.
				TCComponentBOMLine columnContextBomLine = bomline.getPropertyContext(columnProperty);
				BOMLineNode columnNode = null;
				if (columnContextBomLine != null)
				{
					columnNode = treeTable.getNodeBasedOnUID(columnContextBomLine.getUid());
				}

				// The related node
				BOMLineNode relatedNode = null;
				if (bomline != null)
				{
					relatedNode = treeTable.getNode(bomline);
				}

				// Set the new 'related' node
				treeTable.setAbsoccContextSpecific(columnNode, relatedNode,
						 columnProperty);
				
				// Refreshes the line's BOM window after the change, but only when the line belongs
				// to one.
				TCComponentBOMWindow window = bomline.window();
				if (window != null)
				{
					window.refresh();
				}
			}
			catch (Exception p_ex)
			{
				// Any failure is shown to the user in a message box, and the job reports
				// CANCEL_STATUS instead of OK_STATUS.
				MessageBox.post(p_ex);
				return Status.CANCEL_STATUS;
			}
			return Status.OK_STATUS;
		}

		/**
		 * Gets the tree table from the application
		 * 
		 * @return the tree table
		 */
		private BOMTreeTable getTreeTable()
		{
			// Depends on m_application having been set by run; when the application has no tree
			// table, a message is posted and null is returned.
			BOMTreeTable treeTable = m_application.getViewableTreeTable();

			if (treeTable == null)
			{
				MessageBox.post(
						 com.teamcenter.rac.pse.Messages.getString("absOccNoTree.MESSAGE"),
						 com.teamcenter.rac.pse.Messages.getString("absOccNoTree.TITLE"),
						 1);
				return null;
			}
			else
			{
				return treeTable;
			}
		}

		/**
		 * Gets the selected BOMline (which must be the only selection) to work
		 * on.
		 * 
		 * @return the selected BOMLine node
		 */
		private TCComponentBOMLine getSelectedBOMLine()
		{
			BOMTreeTable treeTable = getTreeTable();
			if (treeTable == null)
			{
				return null;
			}
			TCComponentBOMLine[] bomlines = treeTable.getSelectedBOMLines();
			// Both an empty selection and a multiple selection are rejected with the same message,
			// so exactly one line is required.
			if (bomlines.length != 1)
			{
				MessageBox.post(
						 com.teamcenter.rac.pse.Messages.getString("absOccIllegalSelection.MESSAGE"),
						 com.teamcenter.rac.pse.Messages.getString("absOccIllegalSelection.TITLE"),
						 1);
				return null;
			}
			else
			{
				return bomlines[0];
			}
		}
	}	
}
