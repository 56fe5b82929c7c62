/*
 * Supplies the text and images for the four-column deliverable tree in the deliverable dialog and
 * marks which rows are already chosen. The constructor takes the dialog's chosen models and tree
 * viewer, installs one text cell editor and one column property per column, and loads a checkmark
 * image. Column 0 shows each model's icon and display string, column 1 the checkmark, column 2 the
 * submit type and column 3 the linked deliverable instance. Rendering column 1 also copies the
 * submit type and selected flag from a matching chosen model into the row's model, and column 2
 * then reads that submit type.
 */
package com.teamcenter.rac.schedule.wizardpages;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.providers.delegates.DefaultLabelProviderDelegate;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceTreeModel;
import com.teamcenter.rac.schedule.common.organization.TypeImageCache;
import com.teamcenter.rac.util.Registry;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ScheduleDeliverableTreeLabelProvider extends DefaultLabelProviderDelegate
		implements ILabelProvider, ITableLabelProvider, Listener, MouseListener
{
	private final TaskDeliverableDialog taskDeliverablesDialog;
	private Registry registry = Registry.getRegistry(this);
	private Registry textRegistry = Registry.getRegistry(
			"com.teamcenter.rac.schedule.commands.assigntotask.properties.properties");
	private java.util.List listeners;
	protected TreeViewer viewer = null;
	private static final Logger logger =
			Logger.getLogger(ScheduleDeliverableTreeLabelProvider.class);
	protected static String SELECTED_COLUMN_ID = "Is Selected?";
	protected static String SCHEDULEDELIVERABLES_TASK_COLUMN_ID = "Schedule Deliverable";
	protected static String SUBMIT_TYPES_COLUMN_ID = "Submit Type";
	protected static String DELIVERABLES_COLUMN_ID = "Deliverable";

	protected static String selectedIconPath = "platform:/plugin/com.teamcenter.rac.schedule"
			+ "/com/teamcenter/rac/schedule/common/images/yes.png";
	private Image selectedImage = null;
	protected List<ScheduleDeliverableTreeModel> selectedDeliverables = null;

	public ScheduleDeliverableTreeLabelProvider(TaskDeliverableDialog taskDeliverablesDialog)
	{
		this.taskDeliverablesDialog = taskDeliverablesDialog;
		// The dialog's list of chosen models; getColumnImage compares each row against it by UID.
		selectedDeliverables = this.taskDeliverablesDialog.getModels();
		listeners = new ArrayList();
		viewer = this.taskDeliverablesDialog.getScheduleTaskTreeViewer();
		addEditorAndProps();
		viewer.getTree().addMouseListener(this);

		try
		{
			// If the image cannot be loaded, the error is logged and column 1 shows no checkmark.
			selectedImage = TypeImageCache.getSWTImageByURL(new URL(selectedIconPath));
		}
		catch (Exception e)
		{

			logger.error("Exception::ScheduleDeliverableTreeLabelProvider()", e);
		}

	}

	protected void addEditorAndProps()
	{

		// Cell editors and properties are given in column order, so property i names column i: 0
		// deliverable name, 1 selected, 2 submit type, 3 deliverable.
		viewer.setCellEditors(new CellEditor[] { new TextCellEditor(viewer.getTree()),
				new TextCellEditor(viewer.getTree()), new TextCellEditor(viewer.getTree()),
				new TextCellEditor(viewer.getTree()) });

		// attach properties
		viewer.setColumnProperties(new String[] { SCHEDULEDELIVERABLES_TASK_COLUMN_ID,
				SELECTED_COLUMN_ID, SUBMIT_TYPES_COLUMN_ID, DELIVERABLES_COLUMN_ID });

	}

	@Override
	public Image getImage(Object element)
	{

		Image retImage = null;
		// Elements that are not ResourceTreeModel instances get no image; getText likewise gives
		// them an empty string.
		if (element instanceof ResourceTreeModel)
		{
			retImage = ((ResourceTreeModel) element).getIcon();
		}

		return retImage;

	}

	@Override
	public String getText(Object element)
	{
		String retText = "";
		if (element instanceof ResourceTreeModel)
		{
			retText = ((ResourceTreeModel) element).toDisplayString();
		}

		return retText;
	}

	@Override
	public void addListener(ILabelProviderListener listener)
	{
		listeners.add(listener);

	}

	@Override
	public void dispose()
	{
	}

	@Override
	public boolean isLabelProperty(Object element, String property)
	{
		// Returning false means a viewer update that names a property never triggers a relabel.
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener)
	{
		listeners.remove(listener);

	}

	@Override
	public void handleEvent(Event arg0)
	{

	}

	@Override
	public Image getColumnImage(Object element, int columnIndex)
	{
		Image retImage = null;
		switch (columnIndex)
		{
		// Needs to cover this case
		case 0:
			retImage = getImage(element);
			break;
		case 1:
			// Example: if a chosen model with UID X has submit type T, a row with UID X takes T
			// and becomes selected, so this column shows the checkmark and column 2 shows T. A
			// chosen model with a null submit type still marks the row selected but leaves the
			// row's own submit type. Nothing here resets the flag to false.
			if (element instanceof ScheduleDeliverableTreeModel)
			{
				ScheduleDeliverableTreeModel sdm = (ScheduleDeliverableTreeModel) element;
				//Update existing 
				for(ScheduleDeliverableTreeModel submodel : selectedDeliverables)
				{
					if( (submodel.getUnderlyingObject() != null) &&
							submodel.getUnderlyingObject().getUid().equals( sdm.getUnderlyingObject().getUid()))
					{
						String submitType = submodel.getSubmitType();
						if(submitType != null)
						{
							sdm.setSubmitType(submitType);
						}
						
						sdm.setSelected(true);
					}			
				}
				if (sdm.isSelected())
				{
					retImage = selectedImage;
				}
			}
		}
		return retImage;
	}

	@Override
	public String getColumnText(Object element, int columnIndex)
	{
		String retText = "";

		switch (columnIndex)
		{
		// Needs to cover this case
		case 0:
			retText = getText(element);
			break;
		// Returns null when no submit type has been set on the row.
		case 2:
			if (element instanceof ScheduleDeliverableTreeModel)
			{
				ScheduleDeliverableTreeModel sdm = (ScheduleDeliverableTreeModel) element;
				retText = sdm.getSubmitType();
			}
			break;
		case 3:
			if (element instanceof ScheduleDeliverableTreeModel)
			{
				ScheduleDeliverableTreeModel sdm = (ScheduleDeliverableTreeModel) element;
				try
				{
					// Reads the deliverable_inst reference of the schedule deliverable; a missing
					// reference or a TCException leaves the cell empty.
					TCComponent templateDeliverable =
							sdm.getUnderlyingObject().getReferenceProperty("deliverable_inst");
					if (templateDeliverable != null)
					{
						retText = templateDeliverable.toString();
					}
				}
				catch (TCException e1)
				{
					logger.error("Exception::getColumnText", e1);
				}

			}
			break;
		}

		return retText;
	}

	@Override
	public void mouseDoubleClick(MouseEvent event)
	{
	

	}

	@Override
	public void mouseDown(MouseEvent event)
	{

	}

	@Override
	public void mouseUp(MouseEvent event)
	{
		
	}

}
