/*
 * Shows publishing pages attached under one activity line and keeps the page dataset list current.
 * setLine queues an operation on the session, which saves pending edits, stores the line and
 * creates on first use an attachment list that listens to session component events. Rebuilding the
 * list runs on the session operation thread: it gathers datasets of configured child lines of type
 * TCPublishingPage, picks a selection and applies it on the Swing thread without forcing a load.
 * Saves are routed through the attachment list, which may redirect them to another component when
 * an incremental change context is set.
 */
package com.teamcenter.rac.publish;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.MEEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class ActivityLinePublishingPagePanel extends AbstractLinePublishingPagePanel
{
	private TCComponentCfgAttachmentLine topLine;
	/**
	 * Created on the first setActivityLine; until then getTopLine returns null.
	 */
	private PageAttachmentsList attList;

    public ActivityLinePublishingPagePanel(TCSession session, String roleRelation)
    {
        super(session, roleRelation);
    }

    public ActivityLinePublishingPagePanel(TCSession session)
    {
        super(session);
    }

    @Override
	public void initializePanel()
	{
		super.initializePanel();
	}

    public TCComponentCfgAttachmentLine getTopLine()
	{
		if (attList != null)
		{
			return topLine;
		}
		return null;
	}

	public void saveSheetToDB(String timestamp, TCComponentDataset tcComponentDataset) throws Exception
    {
		// Precondition: a line has been set, since attList is used directly; a null target aborts
		// the save with an exception.
		TCComponentDataset targetDataset = (TCComponentDataset)attList.getComponentToChange(tcComponentDataset);
		if (targetDataset == null)
		{
			throw new Exception("No target dataset could be found to save the page into.");
		}
        super.saveSheetToDB(timestamp, tcComponentDataset, targetDataset);
        if (targetDataset != tcComponentDataset)
		{
			// Save went into a new dataset (version) so we need to update
			// the new dataset into the list by forcing a refresh
			attList.updateNeeded();
		}
    }

	public void setLine(TCComponentCfgAttachmentLine line)
	{
		SetLineOperation op = new SetLineOperation(line);
		// Queuing moves the line change onto the session operation thread, where the list rebuild
		// can then run inline.
		session.queueOperation(op);
	}

	private void setActivityLine(TCComponentCfgAttachmentLine line, AbstractAIFOperation op)
	{
		if (line == topLine) return;

		// Pending edits of the old line are offered for saving before topLine changes.
		checkToSavePage();

		topLine = line;
		if (attList == null)
		{
			// The constructor reads topLine's window, so topLine must be assigned first.
			attList = new PageAttachmentsList();
		}
		attList.updateNeeded();
	}

	public TCComponentCfgAttachmentLine getCurrentLine()
	{
		TCComponentCfgAttachmentLine line=null;
		try {
			// Indexes the unfiltered child lines, so currentDSIndex refers to that list, not to
			// the filtered datasets; a TCException leaves the result null.
			line = (TCComponentCfgAttachmentLine)topLine.getRelatedComponents("me_cl_child_lines")[currentDSIndex];
		} catch (TCException e) {
			e.printStackTrace();
			MessageBox.post(e);
		}
		return line;
	}

	protected void updateDatasetList()
	{
		UpdatePageDatasetListOperation op = new UpdatePageDatasetListOperation();
		// On the operation thread the rebuild runs at once instead of waiting behind the operation
		// already running there.
		if ( session.isOperationThread( Thread.currentThread() ) == true )
                {
			try
			{
				op.executeOperation() ;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				MessageBox.post(e);
			}
                }
                else
                {
			session.queueOperation (op);
		}
	}

	//============================================================
	//		Inner Classes
	//============================================================

	private class UpdatePageDatasetListOperation extends AbstractAIFOperation
	{

		public void executeOperation() throws Exception
		{
			if (datasets == null) {
				datasets = new Vector();
			}
			datasets.clear();
			// A null result (no line or a lookup error) is treated as an empty list.
			TCComponentCfgAttachmentLine[] lines = attList.getAttachmentLines();
			if (lines == null) {
				lines = new TCComponentCfgAttachmentLine[0];
			}

			for(TCComponentCfgAttachmentLine line: lines) {
				TCComponentDataset ds = null;
				// Any failure, including a component that is not a dataset, skips that line.
				try {
					 ds = (TCComponentDataset) line.getUnderlyingComponent();
				}
				catch ( Exception ex ) {
				}
				if ( ds != null ) {
				datasets.addElement(ds);
				}
			}

			// A selection still in the list is kept; otherwise the first dataset nobody authors is
			// chosen unless the page has unsaved edits; an empty list clears the selection.
			if ((datasets.size() > 0))
			{
				if ((selectedDataset != null) && (! datasets.contains(selectedDataset)))
				{
					selectedDataset = null;
				}

				if ((selectedDataset == null) && ! pageModified()) {
				selectedDataset = getAnyAvailableDataset();
			}
			}
			else
			{
				selectedDataset = null;
			}

			// setPageDataset changes Swing menus, so it runs on the event thread, with force false
			// so unsaved content is not replaced.
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					try {
						setPageDataset(selectedDataset, false);
					} catch (Exception ex) {
						ex.printStackTrace();
						MessageBox.post(ex);
					}
				}
			});
		}
	}

	private class SetLineOperation extends AbstractAIFOperation
	{
		private final TCComponent line;

		private SetLineOperation(TCComponentCfgAttachmentLine line)
		{
			this.line = line;
		}

		public void executeOperation()
		{
			setActivityLine((TCComponentCfgAttachmentLine)line, this);
		}
	}

	private class PageAttachmentsList implements InterfaceAIFComponentEventListener
	{
		private TCComponentBOMWindow attachmentActivityWindow;

		public PageAttachmentsList()
		{
			try
			{
				// Stays null if the lookup fails; events are then ignored and getComponentToChange
				// returns its argument unchanged.
				attachmentActivityWindow = (TCComponentBOMWindow)topLine.window().getReferenceProperty("attach_source_bom_win");
			}
			catch (TCException e)
			{
				e.printStackTrace();
				MessageBox.post(e);
			}

			session.addAIFComponentEventListener(this);
		}

		public void updateNeeded()
		{
			updateDatasetList();
		}

		public TCComponentCfgAttachmentLine[] getAttachmentLines()
		{
			// Keeps child lines that are configured and whose underlying type is TCPublishingPage,
			// in child order.
			if(topLine == null)
				return null;
            try
            {
					TCComponent[] children = topLine.getRelatedComponents("me_cl_child_lines");
					Vector goodLines = new Vector();
					for (TCComponent comp : children)
					{
						TCComponentCfgAttachmentLine ln = (TCComponentCfgAttachmentLine)comp;
						if (isLineConfigured(ln) && isLineWeCareAbout(ln))
						{
							goodLines.add(ln);
						}
					}
					TCComponentCfgAttachmentLine[] lines = new TCComponentCfgAttachmentLine[goodLines.size()];
					goodLines.toArray(lines);
					return lines;
             }
             catch (TCException e)
            {
                 e.printStackTrace();
				MessageBox.post(e);
            }
            return null;
        }

		public boolean isLineWeCareAbout(TCComponentCfgAttachmentLine line)
		{
			try
			{

				if (line.getUnderlyingComponent().getType().equals("TCPublishingPage"))
				{
					return true;
            }
			}
			catch (TCException e)
			{
				e.printStackTrace();
				MessageBox.post(e);
			}

			return false;
		}

		private boolean isLineConfigured(TCComponentCfgAttachmentLine ln)
		{
			try
			{
				// A line counts as configured when child_removed_by_current_ic is false; a read
				// error counts as not configured.
				if (! ln.getLogicalProperty("child_removed_by_current_ic"))
				{
					return true;
				}
			}
			catch (TCException e)
			{
				e.printStackTrace();
				MessageBox.post(e);
			}
			return false;
		}

		public TCComponent getComponentToChange(TCComponent ds)
		{
			// With an incremental change context set, the child line holding ds is changed and its
			// result returned, or null if no child holds ds; without one, ds itself is the target.
			boolean configured = ((attachmentActivityWindow != null) && (attachmentActivityWindow.isICContextSet()));
			if (configured)
			{
				try
				{
					TCComponent[] lines = topLine.getRelatedComponents("me_cl_child_lines");
					for (TCComponent comp : lines)
					{
						TCComponentCfgAttachmentLine ln = (TCComponentCfgAttachmentLine)comp;
						if (ds == ln.getUnderlyingComponent())
						{
							return ln.change();
						}
					}
					return null;
				}
				catch (TCException e)
				{
					e.printStackTrace();
					MessageBox.post(e);
				}
				return null;
			}
			return ds;
		}

		public void processComponentEvents(AIFComponentEvent[] events)
		{
			// Rebuilds for a hidden page line, a deletion under topLine, or a configured page
			// added or shown under topLine; break stops after the first match since one rebuild
			// covers the whole batch.
			if (attachmentActivityWindow == null) return;

			for (AIFComponentEvent evt:events)
			{
				if (evt == null) continue;
				if (! (evt.getComponent() instanceof TCComponentCfgAttachmentLine)) continue;
				TCComponentCfgAttachmentLine line = (TCComponentCfgAttachmentLine)evt.getComponent();
				try
				{
					if(evt instanceof MEEvent.MEHideEvent)
					{
						if (isLineWeCareAbout(line))
						{
							topLine.refresh();
							updateNeeded();
							break;
                    }
					}
					else if(evt instanceof MEEvent.MEDeleteEvent)
					{
						TCComponentCfgAttachmentLine parent = (TCComponentCfgAttachmentLine)((MEEvent.MEDeleteEvent)evt).getParent();
						if (parent == topLine)
						{
							updateNeeded();
							break;
						}
					}
					else if(((evt instanceof AIFComponentAddChildEvent) || (evt instanceof MEEvent.MEShowEvent)) &&
							(line == topLine))
					{
                        InterfaceAIFComponent newChild = null;
                        if (evt instanceof AIFComponentAddChildEvent)
                        	newChild = ((AIFComponentAddChildEvent)evt).getAddedChild();
                        else
                        	newChild = ((MEEvent.MEShowEvent)evt).getAddedChild();

						// line now refers to the added child, so the checks below test that child
						// rather than topLine.
						line = (TCComponentCfgAttachmentLine)newChild;
                        if (isLineConfigured(line) && isLineWeCareAbout(line))
                        {
							topLine.refresh();
							updateNeeded();
							break;
						}
					}
                }
                catch (Exception e)
                {
                    e.printStackTrace();
					MessageBox.post(e);
				}
            }
        }

	}
}
