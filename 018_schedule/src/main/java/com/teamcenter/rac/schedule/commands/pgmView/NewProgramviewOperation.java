/*
 * Creates a "ProgramView" dataset through the DataManagement service and places it with a relation
 * lookup or a paste command. It then builds a ProgramMetaDataContainer holding the selected
 * schedule UIDs, the column order, the group-by levels and the filter, and writes it as XML into
 * the new dataset. The constructor copies everything it needs from the dialog. executeOperation
 * runs createProgramView, addSelectedSchedule, column and group/filter setup, and then
 * saveProgramViewTemp. The order matters: addSelectedSchedule sets pgmMetaData, appPanel and app,
 * which every later step reads.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.commands.paste.PasteOperation;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.pgmView.group.GroupByAttributeDialog;
import com.teamcenter.rac.schedule.commands.pgmView.group.GroupCommand;
import com.teamcenter.rac.schedule.commands.pgmView.group.GroupConstants;
import com.teamcenter.rac.schedule.project.scheduling.NestedProgramFilter;
import com.teamcenter.rac.schedule.project.scheduling.ProgramGroup;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.schedule.project.scheduling.ProgramPreferencesUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class NewProgramviewOperation extends AbstractAIFOperation
{
	protected TCSession session = null;
	protected AIFDesktop desktop = null;
	private NewProgramviewDialog dialog;
	private JTextArea programviewNameTxtArea;
	private String programViewName;
	private JTextArea programViewDescTxt;
	private String programViewDesc;
	/**
	 * Parent for the new dataset. createProgramView chooses it, and setValidPasteRelation and the
	 * paste command use it.
	 */
	protected InterfaceAIFComponent pasteTargets[];
	protected TCComponentDataset newDataset;
	/**
	 * Starts true and is cleared when dataset creation reports partial errors or when the XML
	 * write throws IOException.
	 */
	protected boolean successFlag;
	protected boolean dataModelSupported;
	protected boolean openHandled;
	/**
	 * Passed to the paste command as its last constructor argument.
	 */
	protected boolean openOnCreateFlag;
	protected Registry registry;

	/**
	 * The name and description text are read once here, so later edits in the dialog do not change
	 * what gets created.
	 */
	public NewProgramviewOperation(TCSession session1, AIFDesktop aifdesktop, NewProgramviewDialog programviewDialog) {
		successFlag = true;
		dataModelSupported = false;
		openHandled = false;
		openOnCreateFlag = false;
		session = session1;
		desktop = aifdesktop;
		dialog = programviewDialog;
		programviewNameTxtArea = dialog.getProgramviewName();
		programViewName = programviewNameTxtArea.getText();
		programViewDescTxt = dialog.getProgramviewDescription();
		programViewDesc = programViewDescTxt.getText();

		selectedSchedules = dialog.getSelectedSchedules();
		targetArray = dialog.getTargets();

		fieldCombo       = dialog.getFieldCombo();
		currentLevel     = dialog.getCurrentLevel();
		attrMap          = dialog.getAttrMap();
		reachedMax       = dialog.getReachedMax();
		rangeVec         = dialog.getRangeVec();
		colorVec         = dialog.getColorVec();
		colorChangeFlag  = dialog.getColorChangeFlag();
		orderCombo       = dialog.getOrderCombo();
		rollupVec        = dialog.getRollupVec();
		cmd              = dialog.getGroupCmd();
		openOnCreateFlag = dialog.programviewcreatePanel.programviewNamePanel.getOpenOnCreateFlag();
		ImportFileName = dialog.programviewcreatePanel.programviewNamePanel.getImportFileName();
		//Filter Part
		m_progFilter = dialog.getNestedProgramFilterSet();
		
		//displayColumns
		displayColumns = dialog.getDisplayColumns();
		//chooserColumns
		chooserColumns = dialog.getColNames();
		
		
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void executeOperation() throws Exception
	{
		// Must be set before createProgramView, because getPasteCommand builds the paste command
		// from this registry.
		registry = Registry.getRegistry(this);
		createProgramView();
		// If creation yields no dataset, pgmMetaData stays null, so the column, group, filter and
		// save steps below are all skipped.
		if(newDataset != null)
			addSelectedSchedule();
		if(pgmMetaData != null){
			// Display columns come first and chooser columns are appended to them.
			// actualDisColumns is a LinkedHashSet, so duplicates collapse and the insertion order
			// is kept.
			if ((displayColumns != null) && (displayColumns.size() > 0)) {
				if ((chooserColumns != null) && (chooserColumns.size() > 0))
					displayColumns.addAll(chooserColumns);
				actualDisColumns.addAll(displayColumns);
				pgmMetaData.setColumnOrder(actualDisColumns);
			} else if ((chooserColumns != null) && (chooserColumns.size() > 0)) {
				actualDisColumns.addAll(chooserColumns);
				pgmMetaData.setColumnOrder(actualDisColumns);
			}
			// Grouping is built only when the dialog reports at least one level.
			if(currentLevel > 0){
				createGroupBy();
			}
			if(m_progFilter != null){
				createFilterBy();
			}
			try
			{				
				// Save failures are shown but not rethrown, so the operation still completes.
				saveProgramViewTemp();
			}
			catch (Exception ex)
			{
				logger.error(ex.getClass().getName(), ex);
				MessageBox.post(ex);
			}
		}
	}

	private void createFilterBy(){
		pgmMetaData.setProgramFilter(m_progFilter);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void createGroupBy(){
		String fieldName;
		int g=0;
		// Level count g is currentLevel, or currentLevel + 1 when reachedMax is set. For example,
		// currentLevel 2 with reachedMax gives 3 levels. fieldCombo, rangeVec, orderCombo and
		// rollupVec must each hold at least g entries.
		groupBy = new Vector(currentLevel);

		if(reachedMax){
			g=currentLevel+1;
		}
		else{
			g=currentLevel;
		}

		for(int k=0; k<g; k++){
			GroupByData tempData;
			iComboBox groupByType;

			tempData = new GroupByData();
			groupByType = (iComboBox)fieldCombo.get(k);
			// The column is looked up by the combo's selected item. A missing key gives a null
			// column, and the second loop then drops that level.
			tempData.setProgramAttrColumn((ProgramAttrColumn)attrMap.get(groupByType.getSelectedItem()));

			if(colorVec!=null && colorVec.size()>k){
				tempData.setCellColor((Color)colorVec.get(k));
			}
			ArrayList axis = (ArrayList)rangeVec.get(k);
			tempData.setRange(axis);
			if( colorVec!=null && colorVec.size()>k && colorVec.get(k)!=null)
				colorChangeFlag = colorChangeFlag || !tempData.getCellColor().equals(colorVec.get(k));

			// The text is matched without regard to case against the localized
			// ASCENDING/DESCENDING strings. Any other value sets neither flag, and the level is
			// later stored with a null order.
			String order = (String)((iComboBox)orderCombo.get(k)).getSelectedItem();
			if(order != null)
				if(order.equalsIgnoreCase(r.getString("ASCENDING"))){
					tempData.setAscending(true);
				}else if(order.equalsIgnoreCase(r.getString("DESCENDING"))){
					tempData.setDescending(true);
				}

			tempData.setRollupVector((Vector)rollupVec.get(k));

			groupBy.add(tempData);

		}
		// Converts each GroupByData into a persisted ProgramGroup. Levels without an attribute
		// column are skipped, so pgmDataVector can hold fewer than g entries.
		pgmDataVector = new Vector(currentLevel);

		for(int i=0; i<g ;i++){
			ProgramGroup pgmData = new ProgramGroup();
			if (pgmData !=null)
			{
				GroupByData groupByData = (GroupByData) groupBy.get(i);
				if(groupByData != null && groupByData.getProgramAttrColumn()!= null){
					String diaplayName = groupByData.getProgramAttrColumn().getTcpDisplayName();
					fieldName = groupByData.getProgramAttrColumn().getFieldName();
		/* Schedules groups keep the display name as their field name */
					if(r.getString("SCHEDULES").equals(diaplayName)){
						pgmData.setFieldName(diaplayName);
					}else{
						pgmData.setFieldName(fieldName);
					}
					Color cellColor = groupByData.getCellColor();
					// Colour is stored as an "r,g,b,a" string; opaque red becomes "255,0,0,255".
					pgmData.setColor(cellColor.getRed()+","+cellColor.getGreen()+","+cellColor.getBlue()+","+
							cellColor.getAlpha());
					if(groupByData.isAscending())
						pgmData.setAscending(true);
					else if(groupByData.isDescending())
						pgmData.setDescending(true);
					else
						pgmData.setOrder(null);

					// Range index 0 holds the minima and index 1 the maxima, paired by position.
					// For example, min [0,10] and max [9,19] give ranges (0,9) and (10,19). With
					// fewer than two lists the range collection stays empty. The max list must be
					// at least as long as min.
					ArrayList axis = groupByData.getRange();
					Collection coll = new ArrayList<ProgramGroup.ProgramRange>(10);
					if (axis != null)
					{
						if (axis.size() > 1)
						{
							ArrayList min   = (ArrayList)axis.get(0);
							ArrayList max   = (ArrayList)axis.get(1);
							for(int j=0; j<min.size();j++)
							{
								StringBuffer sb = new StringBuffer(50);
								sb.append(min.get(j));
								String minVal = sb.toString();
								sb = new StringBuffer(50);
								sb.append(max.get(j));
								String maxVal = sb.toString();
								ProgramGroup.ProgramRange range = pgmData.new ProgramRange(minVal,maxVal);
								coll.add(range);
							}
						}
					}
					pgmData.setRange(coll);
					Vector rollupVec = groupByData.getRollupVector();
					Collection collection = new ArrayList<ProgramGroup.ProgramRollup>(10);
					for(int j=0; j<rollupVec.size();j++){
						ProgramAttrColumn pgmAttrColumn = (ProgramAttrColumn) rollupVec.get(j);
						String name = pgmAttrColumn.getFieldName();
						String rollupOptionsList = pgmAttrColumn.getRollupOptionsSupported();
						// The rollup id is derived from the column's supported-options string, not
						// chosen by the user here.
						int rollupId = GroupConstants.getRollupId(rollupOptionsList);
						ProgramGroup.ProgramRollup rollup = pgmData.new ProgramRollup(name,rollupId);
						collection.add(rollup);
					}
					pgmData.setRollups(collection);

					pgmDataVector.add(pgmData);
				}
			}
		}
		if (pgmMetaData !=null && pgmDataVector != null)
		{
			pgmMetaData.setGroupSet(pgmDataVector);
		}

		try
		{
			// If the panel has no container yet, it gets one holding only the dataset UID.
			// Clearing the expanded objects stops the old tree expansion from being reapplied.
			// Failures here are only logged, and grouping continues.
			if(appPanel.getProgramContainer() == null)
			{
				appPanel = (ScheduleViewApplicationPanel) app.getApplicationPanel();
				ProgramMetaDataContainer pgmMetaData2 =  new ProgramMetaDataContainer();
				pgmMetaData2.setDataSetUID(newDataset.getUid());					
		        appPanel.setProgramContainer(pgmMetaData2);					
			}
			if(appPanel.expandedTreeObjects != null)
			{
				appPanel.expandedTreeObjects.clear();
			}
		}
		catch (Exception ex)
		{
			logger.error(ex.getClass().getName(), ex);
		}
		// Grouping is created first, then the columns for grouped and rollup fields are added to
		// the table.
		cmd.groupOperation.createGroup();
		applyColumnConfiguration();
	}


	/**
	 * Extends the stored column order with the grouped and rollup fields, writes it back, then
	 * inserts all the columns into the schedule tree table and resets the renderers. An empty
	 * order returns without touching the table.
	 */
	private void applyColumnConfiguration()
	{
		Vector<GroupByData> groupSet = null;
		Collection<String> columnOrder = null;
		String temp_fieldName = "";

		ProgramMetaDataContainer pMetaData = pgmMetaData;
		ArrayList<String> curOrder = null;
		if (pMetaData != null)
		{
			curOrder = new ArrayList<String>();
			if (pMetaData.getColumnOrder() != null)
			{
				curOrder.addAll(pMetaData.getColumnOrder());
			}
			if (pMetaData.getGroupSet() != null)
			{
				// Turns the stored ProgramGroup set back into GroupByData so each level's field
				// and rollups can be read.
				groupSet = GroupConstants.getPreviousGroupData(new ArrayList(pMetaData.getGroupSet()),
								app.getSession());
			}
			if ((groupSet != null) && (groupSet.size() > 0))
			{
				for (GroupByData tempData : groupSet)
				{
					updateColumnSelection(tempData, temp_fieldName, curOrder);
				}
			}
			pgmMetaData.setColumnOrder(curOrder);

			columnOrder = pMetaData.getColumnOrder();
		}
		if ((columnOrder == null) || (columnOrder.isEmpty()))
		{
			return;
		}

		String[] columnArr = null;
		columnArr = new String[columnOrder.size()];
		Collection<String> columnsList = new ArrayList(columnOrder);
		Object[] colList = columnsList.toArray();
		for (int i = 0; i < colList.length; i++)
		{
			String tempFieldName = (String)colList[i];
			columnArr[i] = tempFieldName;
		}

		try
		{
			// Table errors are logged only; the column order has already been saved to the
			// metadata.
			if ((columnArr != null) && (app.getScheduleTreeTable() != null))
			{
				app.getScheduleTreeTable().insertColumnAction(1, columnArr);
				app.getScheduleTreeTable().setColumnRenderers();
			}
		}
		catch (Exception ex)
		{
			logger.error(ex.getClass().getName(), ex);
		}
	}

	/**
	 * Adds the rollup fields first and the grouped field last, so the rollups come before it in
	 * curOrder. The incoming icpName is overwritten before use.
	 */
	private void updateColumnSelection(GroupByData groupByAttribValue, String icpName, ArrayList<String> curOrder)
	{
		Vector<ProgramAttrColumn> rollupList = null;
		String temp_fieldName = icpName;
		rollupList = groupByAttribValue.getRollupVector();
		for (ProgramAttrColumn cTemp : rollupList)
		{
			String fieldname = cTemp.getFieldName();
			temp_fieldName = fieldname;

			updateColumnList(temp_fieldName, curOrder);
		}
		String fieldname = "";
		fieldname = groupByAttribValue.getProgramAttrColumn().getFieldName();
		temp_fieldName = fieldname;
		updateColumnList(temp_fieldName, curOrder);
	}

	/**
	 * Strips everything up to the first dot, so "Task.Assignees" becomes "Assignees"; a name with
	 * no dot is kept whole, because indexOf gives -1 and substring(0) returns the full name. Names
	 * ending in "Schedule" and exactly "object_name" are never added. "Assignees" is added only if
	 * no table header already matches it without regard to case. Any other name is added once.
	 */
	private void updateColumnList(String temp_fieldName, ArrayList<String> curOrder)
	{
		String tempfName = "";
		try
		{
			int idx = temp_fieldName.indexOf(".");
			tempfName = temp_fieldName.substring(idx + 1);
		}
		catch (Exception ex)
		{
			logger.error(ex.getClass().getName(), ex);
		}
		if ((!tempfName.equals("Schedule")) && (!temp_fieldName.equals("object_name")))
		{
			if (tempfName.equals("Assignees"))
			{
				if ((!curOrder.contains(temp_fieldName)) && (!columnSelected(tempfName, app.getScheduleTreeTable().getColumnModel())))
				{
					curOrder.add(temp_fieldName);
				}
			}
			else if (!curOrder.contains(temp_fieldName)) {
				curOrder.add(temp_fieldName);
			}
		}
	}

	/**
	 * Linear scan of the header values, ignoring case; each header value must be a String.
	 */
	private boolean columnSelected(String attName, TableColumnModel tcModel)
	{
		for (int i = 0; i < tcModel.getColumnCount(); i++)
		{
			if (attName.equalsIgnoreCase((String)tcModel.getColumn(i).getHeaderValue()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Paste targets start as the dialog's targets. Inside the schedule application they are
	 * replaced by the user's NewStuff folder. More than one target becomes null before the
	 * preference lookup. A single ProgramView dataset is requested with no container, so relateSet
	 * can only become true through setValidPasteRelation. Any exception is shown and then rethrown
	 * to executeOperation.
	 */
	public void createProgramView() throws Exception
	{
		try
		{
			Object properties[][] = null;
			DataManagementService dmService = DataManagementService.getService((TCSession) getSession());
			pasteTargets = targetArray;
			AbstractAIFUIApplication aifuiapplication = null;
			if (desktop != null)
				aifuiapplication = desktop.getCurrentApplication();
			if (aifuiapplication != null && (aifuiapplication instanceof ScheduleViewApplication))
				pasteTargets = (new InterfaceAIFComponent[] {
						session.getUser().getNewStuffFolder()
					});
			if (pasteTargets != null && pasteTargets.length > 1)
				pasteTargets = null;
			pasteTargets = PasteCommand.getParentsFromPreference(pasteTargets, (TCSession) getSession());
			boolean relateSet = false;
			DataManagement.DatasetProperties2 datasets[] = new DataManagement.DatasetProperties2[1];
			datasets[0] = new DataManagement.DatasetProperties2();
			datasets[0].name = programViewName;
			datasets[0].clientId = "1";
			datasets[0].description = programViewDesc;
			datasets[0].type = "ProgramView";
			datasets[0].datasetId = "";
			datasets[0].datasetRev = "";
			datasets[0].toolUsed = "";
			datasets[0].container = null;
			datasets[0].relationType = new String("");
			com.teamcenter.services.rac.core._2006_03.DataManagement.CreateDatasetsResponse results = dmService.createDatasets2(datasets);
			int size = results.serviceData.sizeOfPartialErrors();
			if (size != 0)
			{
				String messageArray[] = results.serviceData.getPartialError(0).getMessages();
				StringBuffer s = new StringBuffer();
				
				for (int i = 0; i < messageArray.length; i++)
				{
					if (i > 0)
						s.append('\n');
					s.append(messageArray[i]);
				}

				successFlag = false;
				// Partial errors leave newDataset null.
				SoaUtil.checkPartialErrors(results.serviceData);
			} else
			{
				newDataset = results.output[0].dataset;

				if (datasets[0].container != null)
					relateSet = true;
			}
			// The hook runs even when creation failed and the argument is null.
			datasetCreated(newDataset);
			if (dataModelSupported)
				if (desktop != null)
					relateSet = setValidPasteRelation();
			// When no relation was set, the dataset is placed through the paste command instead.
			if (!relateSet)
				doPasteCommand();
		}
		catch (Exception e)
		{
			MessageBox.post(e);
			throw e;
		}
	}

	/**
	 * Takes the panel and application from the running schedule application. With no container
	 * yet, it creates one for the new dataset and stores the selected schedule UIDs only when
	 * there are any. With an existing container, selections are appended to the IDs it already
	 * holds; duplicates are kept, and nothing is added if it has no IDs. A RuntimeException shows
	 * a message and may leave pgmMetaData null.
	 */
	public void addSelectedSchedule()
	{
		ArrayList<String> scheduleIds = new ArrayList<String>();
		Registry reg = Registry.getRegistry(this);
      try
		{
			appPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
			app = ScheduleViewApplication.getApplication();
			if (pgmMetaData == null)
			{
				if (selectedSchedules != null)
				{
					for (int i = 0; i < selectedSchedules.length; i++)
					{
						scheduleIds.add(selectedSchedules[i].getUid());												
					}

				}
				pgmMetaData = new ProgramMetaDataContainer();
				pgmMetaData.setDataSetUID(newDataset.getUid());
				if (!scheduleIds.isEmpty())
				{
					pgmMetaData.setScheduleIDs(scheduleIds);
				}
			} 
			else 
			{
				if (selectedSchedules != null)
				{
					if (pgmMetaData.getScheduleIDs() != null)
					{
						scheduleIds.addAll(pgmMetaData.getScheduleIDs());
						for (int i = 0; i < selectedSchedules.length; i++)
						{
							scheduleIds.add(selectedSchedules[i].getUid());
							if (!scheduleIds.isEmpty())
							{
								pgmMetaData.setScheduleIDs(scheduleIds);
							}
						}
					}
				}
			}
		}
		catch (RuntimeException e)
		{
			MessageBox msgbox = new MessageBox(reg.getString("unableToInsertSchedules"),
							reg.getString(" Info "), 1);
			msgbox.setVisible(true);
		}
	}

	/**
	 * TCException from reading the named references propagates to the caller; IOException while
	 * writing is shown to the user and clears the success flag.
	 */
	public void saveProgramViewTemp() throws TCException
	{
		// Named references are read before writing, so a TCException here stops the save before
		// any XML is produced.
		TCComponent tccomponent[] = newDataset.getNamedReferences();
		getXmlContent();
		try
		{
			appPanel.setXMLContent(xmlContent);
			// The XML is given to the panel and then written into the new dataset's named
			// references.
			appPanel.writeToXml(tccomponent, newDataset, false);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			successFlag = false;
			MessageBox.post(e);
		}
	}

	/**
	 * Converts the metadata only on the first call; later saves reuse the cached XML even if
	 * pgmMetaData changes.
	 */
	private void getXmlContent()
	{
		if (xmlContent == null)
		{
			xmlContent = ProgramPreferencesUtil.transformToXML(pgmMetaData);
		}
	}

	
	/**
	 * Empty hook called right after creation; it may receive null.
	 */
	public void datasetCreated(TCComponentDataset tccomponentdataset)
	{	
	}

	/**
	 * Asks the user service for a valid relation between the dataset and the first target, and
	 * pastes under it when one is returned and a desktop exists. It returns true whenever no
	 * TCException occurs, even if no relation came back, and doPasteCommand is then skipped.
	 */
	@SuppressWarnings({ "deprecation" })
	protected boolean setValidPasteRelation()
	{
		try
		{
			Object params[] = {
				newDataset, pasteTargets[0]
			};
			String relationName = (String)((TCSession) getSession()).getUserService().call("getValidRelation", params);
			if (relationName != null)
				if (desktop != null)
				{
					new PasteOperation(desktop.getCurrentApplication(), (TCComponent) pasteTargets[0], newDataset,
									relationName).executeOperation();
				}
			return true;
		}
		catch (TCException e)
		{
			return false;
		}
	}

	/**
	 * Runs the paste modally with this operation as property listener. Failures are logged and
	 * wrapped in a RuntimeException, which createProgramView shows and rethrows.
	 */
	protected void doPasteCommand()
	{
		try
		{
			PasteCommand pcmd = getPasteCommand();
			pcmd.setFailBackFlag(true);
			pcmd.addPropertyChangeListener(this);
			pcmd.executeModal();
		}
		catch (Exception ex)
		{
			logger.error(ex.getClass().getName(), ex);
			throw new RuntimeException(ex);
		}	
	}

	/**
	 * Marks the open as handled and builds the command from the registry's "pasteCommand" entry.
	 * registry must already be set by executeOperation.
	 */
	public PasteCommand getPasteCommand() throws Exception
	{
		TCComponent srcObjs[] = {
			newDataset
		};

		openHandled = true;
		return (PasteCommand) registry.newInstanceForEx("pasteCommand",
						new Object[] { srcObjs, pasteTargets, desktop, Boolean.valueOf(openOnCreateFlag) });
	}

	private static final Logger logger = Logger.getLogger(NewProgramviewOperation.class);
	protected String ImportFileName = null;
	public InterfaceAIFComponent targetArray[];
	/**
	 * Created by addSelectedSchedule; every later step tests it for null.
	 */
	private ProgramMetaDataContainer pgmMetaData = null;
	/**
	 * XML cache filled by the first getXmlContent call.
	 */
	private String xmlContent = null;
	private ScheduleViewApplicationPanel appPanel;
	private ScheduleViewApplication app;
	private TCComponentSchedule[] selectedSchedules;
	private ArrayList fieldCombo;
	private int currentLevel;
	private HashMap attrMap;
	private boolean reachedMax;
	private Vector rangeVec;
	private Vector colorVec;
	private boolean colorChangeFlag;
	private ArrayList orderCombo;
	private Vector rollupVec;
	private Vector groupBy;
	private Vector pgmDataVector;
	/**
	 * Localized strings shared with the group-by dialog, used to match the ASCENDING, DESCENDING
	 * and SCHEDULES labels.
	 */
	static Registry r = Registry.getRegistry(GroupByAttributeDialog.class);
	private GroupCommand cmd;
  //Filter
	private Collection<NestedProgramFilter> m_progFilter = null;
	private Collection<String> displayColumns = null;
	private Collection<String> chooserColumns = null;
	/**
	 * Keeps first-insertion order and drops duplicate column names.
	 */
	private Set<String> actualDisColumns = new LinkedHashSet<String>();
}
