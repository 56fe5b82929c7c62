/*
 * Shows and edits a three-column table of name, operation and value rows in one of two modes,
 * chosen by the isArgument flag. In parameter mode, rows are loaded from the "names", "ops" and
 * "values" string arrays of a component. getOrcreateParameterComp then writes the rows back to
 * that component, or creates a new ValidationParams object through the data management service. In
 * argument mode, rows are parsed from strings by addArguments and joined back into strings by
 * getArgumentArray. The add, remove, up and down buttons change the rows, and validateButtons
 * keeps those buttons in step with the selection. isValidValue, the editor's key listener and
 * isDataModified all use the same flag, and isValidValue and the key listener share the registry
 * character sets.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class ValidationDataParametersPanel extends JPanel {
	private ListSelectionModel rowSelectionModel = null;
	private javax.swing.table.DefaultTableModel parametersTableModel;
	private JTable parametersTable;
	private JButton upButton;
	private JButton downButton;
	private JButton removeButton;
	private JButton addButton;
	private JPanel editButtonsPanel;
	private Registry r;
	/**
	 * Picks the rules used by isValidValue, the key listener and isDataModified. The operator
	 * combo is built from it only once, in init.
	 */
	private boolean isArgument = false; //otherwise it is parameters
	/**
	 * Set by addParameters. While non-null, getOrcreateParameterComp writes into this object
	 * instead of creating one. addParameters(null) and clearTable leave it unchanged.
	 */
	private TCComponent currentValParameterComp = null;
	private static final Logger logger = Logger.getLogger(ValidationDataParametersPanel.class);//to create logger from log4j
    /**
     * Registry keys for the forbidden character sets. They are passed to isContainSpecialChar, and
     * their looked-up text is also appended to the invalid-input message.
     */
    private final String KeyForspecialCharsOfParameterName = "specialCharSetForParameterName";
    private final String KeyForspecialCharsOfArgumentValue = "specialCharSetForArgumentValue";
    private final String KeyForspecialCharsOfArgumentName = "specialCharSetForArgumentName";
	/**
	 * isArgument must be assigned before init, because init builds the operator combo from it.
	 */
	public ValidationDataParametersPanel(boolean bIsArgument) 
	{
		r = Registry.getRegistry("com.teamcenter.rac.validation.validationdata.validationdata");
		isArgument = bIsArgument;
		init();
	}
		
	
	public ValidationDataParametersPanel() 
	{
		r = Registry.getRegistry("com.teamcenter.rac.validation.validationdata.validationdata");
		isArgument = false;
		init();
	}
	public boolean isArgument()
	{
		return isArgument;
	}
	/**
	 * Changes only the validation and comparison mode. The operator combo built in init keeps its
	 * original items.
	 */
	public void setBeanType(boolean isTypeArgument)
	{
		isArgument = isTypeArgument;
	}
	public JTable getParametersTable()
	{
		return parametersTable;
	}
	private void init() 
	{
		String[] columnTitles = 
		{ r.getString("validationDataParametersName"),
				r.getString("validationDataParametersOperation"),
				r.getString("validationDataParametersValue")
		};
		// Replaces a missing or empty title with a single space, so every header gets a non-empty
		// string.
		for(int i = 0; i < columnTitles.length; ++i)
		{
			if( columnTitles[i] == null || columnTitles[i].length() <= 0)
			{
				columnTitles[i] = " ";
			}
		}
		// Column indexes 0 (name), 1 (operation) and 2 (value) are used directly throughout the
		// class.
		parametersTableModel = new DefaultTableModel(columnTitles, 0);
		parametersTable = new JTable(parametersTableModel);
		parametersTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		parametersTable.setPreferredScrollableViewportSize(new Dimension(300, 90));
		JScrollPane scrollPane = new JScrollPane(parametersTable);
		initColumnSizes(parametersTable);
		// A single instance is the default text editor for all cells. It is also a mouse listener,
		// so any click on the table re-runs validateButtons.
		ParameterTableEditor ptEditor=new ParameterTableEditor(new JTextField());
		parametersTable.setDefaultEditor(Object.class, ptEditor);
		parametersTable.addMouseListener(ptEditor);
		
		// setup handling for row selections
		rowSelectionModel = parametersTable.getSelectionModel();
		 // Gives column 1 its own combo editor, which replaces the default text editor there.
		 setUpMathOperatorColumn(parametersTable.getColumnModel().getColumn(1));  
		// Setup "move up" button
		upButton = new JButton(r.getImageIcon("upButton.ICON"));
		upButton.setMargin(new Insets(0, 0, 0, 0));
		upButton.setFocusPainted(false);
		upButton.setToolTipText(r.getString("upButton.TIP"));
		// Up, down and remove start disabled because no row is selected yet. validateButtons
		// enables them later.
		upButton.setEnabled(false);
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processMoveRequest(-1);
			}
		});

		// Setup "move down" button
		downButton = new JButton(r.getImageIcon("downButton.ICON"));
		downButton.setMargin(new Insets(0, 0, 0, 0));
		downButton.setFocusPainted(false);
		downButton.setToolTipText(r.getString("downButton.TIP"));
		downButton.setEnabled(false);
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processMoveRequest(1);
			}
		});

		// Setup "Remove" button
		removeButton = new JButton(r.getImageIcon("removeButton.ICON"));
		removeButton.setMargin(new Insets(0, 0, 0, 0));
		removeButton.setFocusPainted(false);
		removeButton.setToolTipText(r.getString("removeButton.TIP"));
		removeButton.setEnabled(false);
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processRemoveRequest();
			}
		});

		// Setup "Add" button
		addButton = new JButton(r.getImageIcon("addButton.ICON"));
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.setFocusPainted(false);
		addButton.setToolTipText(r.getString("addButton.TIP"));
		addButton.setEnabled(true);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				processAddRequest();
			}
		});

		// Move buttons are placed at the top of the side panel, and remove and add at the bottom.
		editButtonsPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
		editButtonsPanel.add("top", upButton);
		editButtonsPanel.add("top", downButton);
		editButtonsPanel.add("bottom", removeButton);
		editButtonsPanel.add("bottom", addButton);

		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		add(editButtonsPanel, BorderLayout.EAST);
	     
	}

	/**
	 * Add is enabled whenever the table is enabled; up, down and remove also need a selected row.
	 * This runs after each button action and each mouse click, because no selection listener calls
	 * it.
	 */
	public void validateButtons() {
		if (parametersTable != null && parametersTable.isEnabled()) {
			addButton.setEnabled(true);
			if (parametersTable.getSelectedRowCount() > 0
					&& parametersTable.getRowCount() > 0) {
				upButton.setEnabled(true);
				downButton.setEnabled(true);
				removeButton.setEnabled(true);
			} else {
				upButton.setEnabled(false);
				downButton.setEnabled(false);
				removeButton.setEnabled(false);
			}
		} else {
			addButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
		validate();
		repaint();

	}

	public void setEditButtonsVisible(boolean visible) {
		editButtonsPanel.setVisible(visible);
	}

	/**
	 * An offset of -1 moves each selected row up by one; any other offset takes the down branch. A
	 * selected row whose target slot is also selected stays put, so a block pinned at an edge
	 * keeps its shape.
	 */
	public void processMoveRequest(int offset) {
		if (!rowSelectionModel.isSelectionEmpty()) {
			int minIndex = rowSelectionModel.getMinSelectionIndex();
			int maxIndex = rowSelectionModel.getMaxSelectionIndex();
			int rowCount = parametersTableModel.getRowCount();
			// Commits an open cell edit first, so the typed text moves with its row.
			stopEditing();
			if (offset == -1) /*move up*/
			{
				//from lowest to highest
				for (int idx = minIndex; idx <= maxIndex; ++idx) {
					int targetIdx = idx+offset;
					// Row 0 cannot move up. With {0,1} selected, row 0 fails idx > 0 and row 1's
					// target is still selected, so nothing moves.
					if (rowSelectionModel.isSelectedIndex(idx) && idx > 0 && !rowSelectionModel.isSelectedIndex(targetIdx)) {
						parametersTableModel.moveRow(idx, idx, targetIdx);
						// Moves the selection with the row so the same rows stay selected.
						rowSelectionModel.removeSelectionInterval(idx, idx);
						rowSelectionModel.addSelectionInterval(targetIdx, targetIdx);
						parametersTable.scrollRectToVisible(parametersTable.getCellRect(targetIdx, 0, true));
					}
				}
			} else /*move down*/
			{
				//from highest to lowest
				for (int idx = maxIndex; idx >= minIndex; --idx) {
					int targetIdx = idx+offset;
					if (rowSelectionModel.isSelectedIndex(idx)&& idx < rowCount - 1 && !rowSelectionModel.isSelectedIndex(targetIdx)) 
					{
						parametersTableModel.moveRow(idx, idx, targetIdx);
						rowSelectionModel.removeSelectionInterval(idx, idx);
						rowSelectionModel.addSelectionInterval(targetIdx, targetIdx);
						parametersTable.scrollRectToVisible(parametersTable.getCellRect(targetIdx, 0, true));
					}
				}
			}
		} else {
			// The method is public, so it can be called with no selection even though the buttons
			// are then disabled.
			String message = r.getString("nothingSelected.MESSAGE");
			String title = r.getString("nothingSelected.MESSAGE.TITLE");
			MessageBox mb = new MessageBox(message, "", title,
					2, false);
			mb.setVisible(true);
		}
		validateButtons();
	}

	//delete selected rows from bottom to top
	//then set current selection to the row at the deleted position
	public void processRemoveRequest() {
		if (!rowSelectionModel.isSelectionEmpty()) {
			int minIndex = rowSelectionModel.getMinSelectionIndex();
			int maxIndex = rowSelectionModel.getMaxSelectionIndex();
			stopEditing();
			// Removes from the bottom up so each removal does not shift rows still waiting to be
			// removed. Example: with {1,3} selected, row 3 goes first, then row 1.
			for (int idx = maxIndex; idx >= minIndex; --idx) {
				if (rowSelectionModel.isSelectedIndex(idx)) {
					parametersTableModel.removeRow(idx);
				}
			}
			// Selects the row now at the first removed position, or the last row if that position
			// is past the end. Example: from 5 rows, removing 3 and 4 leaves 3 rows, so index 3
			// becomes 2. If every row is removed, the index is -1 and nothing is selected.
			int selectIdx = minIndex;
			int rowCount = parametersTableModel.getRowCount();
			if (selectIdx >= rowCount)
				selectIdx--;
			if (selectIdx >= 0 && selectIdx < rowCount) {
				rowSelectionModel.setSelectionInterval(selectIdx,selectIdx);
				parametersTable.scrollRectToVisible(parametersTable.getCellRect(selectIdx, 0, true));
			} 
		} else {
			String message = r.getString("nothingSelected.MESSAGE");
			String title = r.getString("nothingSelected.MESSAGE.TITLE");
			MessageBox mb = new MessageBox(message, "", title,
					2, false);
			mb.setVisible(true);
		}
		validateButtons();
	}



	// Add an empty row after the current selection
	public void processAddRequest() {
		// Empty strings rather than nulls are used. The new row fails isValidValue until a name is
		// filled in.
		Object[] newRowData = {""/* name*/, ""/* operation*/,""/* value*/ };
		if (newRowData != null) {
			insertParameter(newRowData);
			validateButtons();
		}
	}

	// Remove all rows in table
	public void clearTable() {
		removeAllVParameters();
		validate();
		repaint();
	}
	// Fill the table from the names, ops and values of the given component
	public void addParameters(TCComponent cvParameterComp) 
	{
		// A null component only empties the table; the stored component is kept.
		if (cvParameterComp == null) {
			clearTable();
			return;
		}
		currentValParameterComp = cvParameterComp;
		try {
			TCProperty pname = cvParameterComp.getTCProperty("names");
			String[] nameArray = pname.getStringValueArray();
			TCProperty pvalue = cvParameterComp
					.getTCProperty("values");
			String[] valueArray = pvalue.getStringValueArray();
			TCProperty pops = cvParameterComp.getTCProperty("ops");
			String[] opsArray = pops.getStringValueArray();

			// Existing rows are not cleared. Each insertParameter call selects the row it adds, so
			// the next row goes right after it and the stored order is kept. ops and values must
			// be at least as long as names. If any array is null, no rows are added.
			for (int idx = 0; nameArray != null && valueArray != null
					&& opsArray != null && idx < nameArray.length; ++idx) {
				Object[] rowData = { nameArray[idx], opsArray[idx],
						valueArray[idx]};
				insertParameter(rowData);
			}
		} catch (TCException e) {
			// Also removes any rows this call had already inserted before the read failed.
			logger.error("Fail to read parameters", e);
			clearTable();
		}
	}

	/**
	 * Appends one row per string to the end of the table, ignoring the selection and keeping
	 * existing rows. This is the reverse of getArgumentArray.
	 */
	public void addArguments(String[] cvArgument) {
		if (cvArgument == null || cvArgument.length==0) {
			return;
		}
		for(String argStr: cvArgument)
		{
			Object[] rowData ={null,null,null};
			// An "=" is checked first. Example: "mode=fast" becomes mode, "=", fast, and "mode="
			// becomes mode, "=", "". For "a=b=c" only the first two pieces are kept, giving value
			// b.
			if(argStr.indexOf("=")> -1)
			{
				String[] aStrs = argStr.split("=");
				rowData[0] = aStrs[0];
				rowData[1] = "=";
				rowData[2] = aStrs.length > 1 ? aStrs[1]:"";						
			}
			else 
				if(argStr.indexOf(" ")> -1)
			{
				String[] aStrs = argStr.trim().split("\\s+");
				rowData[0] = aStrs[0];
				rowData[1] = " ";
				rowData[2] = aStrs.length > 1 ? aStrs[1]:"";						
			}
			else
			{
				rowData[0] = argStr;
				rowData[1] = " ";
				rowData[2] ="";
			}
			parametersTableModel.addRow(rowData);
		}
	}
		
	// Remove all rows in table
	public void removeAllVParameters() {
		// Clears the selection and commits any open edit before removing rows, last to first.
		int rowCount = parametersTableModel.getRowCount();
		ListSelectionModel selectionModel = parametersTable
				.getSelectionModel();
		if (selectionModel != null && !selectionModel.isSelectionEmpty()) {
			selectionModel.clearSelection();
		}
		if (rowCount > 0) {
			stopEditing();
		}
		for (int idx = rowCount - 1; idx >= 0; --idx) {
			parametersTableModel.removeRow(idx);
		}
	}
	

	// Sizes each column to fit its header
	private void initColumnSizes(JTable table) {
		TableColumn column = null;
		// The fixed count of 3 matches the three columns created in init.
		for (int idx = 0; idx < 3; ++idx) {
			column = table.getColumnModel().getColumn(idx);
			column.sizeWidthToFit();
		}

	}
	public void insertParameter(Object[] rowData) 
	{
		// getSelectedRow gives the lowest selected index. The new row goes just below it and
		// becomes the only selection. Example: with row 2 selected, the row is inserted at 3.
		int index = parametersTable.getSelectedRow();
		if (index == -1) {
			// no selection. add to end of table. and set focus to the
			// new added data.
			int rowCount = parametersTable.getRowCount();
			parametersTableModel.insertRow(rowCount, rowData);
			parametersTable.getSelectionModel().setSelectionInterval(rowCount,rowCount);
		} else {
			ListSelectionModel selectionModel = parametersTable.getSelectionModel();
			parametersTableModel.insertRow(++index, rowData);
			selectionModel.setSelectionInterval(index,index);
			parametersTable.scrollRectToVisible(parametersTable.getCellRect(index, 0, true));

		}
	}
	/**
	 * Callers use this before reading the model, so text still open in a cell editor is included.
	 */
	public void stopEditing()
	{
		TableCellEditor tableEditor = parametersTable.getCellEditor();
		if(tableEditor != null)
		{
			tableEditor.stopCellEditing();
		}
	}
	/**
	 * Stops at the first array that differs. A read failure counts as unmodified, so
	 * getOrcreateParameterComp then skips writing.
	 */
	private boolean isParamCompModified(TCComponent comp, String[] names, String[] ops, String[] values)
	{
		try
		{
			return isStringArrayModified(comp.getTCProperty("names").getStringValueArray(), names)
					|| isStringArrayModified(comp.getTCProperty("ops").getStringValueArray(), ops)
					|| isStringArrayModified(comp.getTCProperty("values").getStringValueArray(), values);
		}
		catch (TCException te)
		{
			logger.error(r.getString("propertiesReadERROR.MESSAGE"), te);
			return false;
		}
	}
	/**
	 * Returns null for an empty table without touching the current component.
	 */
	public TCComponent getOrcreateParameterComp() 
	{
		int sz = parametersTableModel.getRowCount();
		if (sz == 0) 
		{
			return null;
		}
		stopEditing();
		String[] nameArray = new String[sz];
		String[] opsArray = new String[sz];
		String[] valueArray = new String[sz];
		for (int idx = 0; idx < sz; ++idx) 
		{
			// The casts hold because every value put in the model is a String, whether from the
			// loaders, the text editor or the combo items.
			nameArray[idx] = (String) parametersTableModel.getValueAt(idx, 0);
			opsArray[idx] = (String) parametersTableModel.getValueAt(idx, 1);
			valueArray[idx] = (String) parametersTableModel.getValueAt(idx, 2);

		}
		if (currentValParameterComp != null) 
		{
			// The current component is written only when its stored arrays differ from the table. It is
			// returned even if the write fails.
			if(isParamCompModified(currentValParameterComp, nameArray, opsArray, valueArray))
			{
				try
				{
					// All three arrays are written back, even if only one changed.
					TCProperty pname = currentValParameterComp.getTCProperty("names");				
					pname.setStringValueArray(nameArray);

					TCProperty pops = currentValParameterComp.getTCProperty("ops");
					pops.setStringValueArray(opsArray);

					TCProperty pvalue = currentValParameterComp.getTCProperty("values");
					pvalue.setStringValueArray(valueArray);
					currentValParameterComp.refresh();//Force the refresh of the current object on the next access.
				}
				catch(TCException te)
				{
					logger.error("Fail to set ValidationParams object: ", te);
				}
			}
			return currentValParameterComp;
		}
		// Creates one new ValidationParams object carrying the three arrays as string-array
		// properties.
		Map<String, String[]> propNameMap = new HashMap<String, String[]>();
		propNameMap.put("names", nameArray);
		propNameMap.put("ops", opsArray);
		propNameMap.put("values", valueArray);		
		DataManagement.CreateInput ci = new DataManagement.CreateInput();
		ci.boName = "ValidationParams";
		ci.stringArrayProps = (Map) propNameMap;
		DataManagement.CreateIn[] cis = new DataManagement.CreateIn[1];
		// only one object to create.
		cis[0] = new DataManagement.CreateIn();
		cis[0].clientId = "rm";
		cis[0].data = ci;
		
		TCComponent objComp=null;
		try
		{
			// The session comes from the platform session service. Any exception in the call or
			// its result handling is logged, and null is returned.
			DataManagementService dms=DataManagementService.getService((TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName()));
			DataManagement.CreateResponse resp = dms.createObjects(cis);
			// The first object from all outputs is used only when the response has no partial
			// errors.
			if(resp.serviceData.sizeOfPartialErrors() == 0)
			{
				DataManagement.CreateOut[] outMap = resp.output;				
				if (outMap != null && outMap.length > 0)
				{					
					List<TCComponent> tcCompList = new ArrayList<TCComponent>();
					for(DataManagement.CreateOut coArr : outMap)
					{
						TCComponent[] tccArray = coArr.objects;
						if (tccArray != null && tccArray.length > 0)
						{
							tcCompList.addAll(Arrays.asList(tccArray));
						}
					}				
					if(!tcCompList.isEmpty())
					{
						objComp = tcCompList.get(0);
					}
				}
			}
			else
			{
				// Builds an exception from the first partial error only, in order to log it; null
				// is then returned.
				TCException te = new TCException(
							 resp.serviceData.getPartialError(0).getLevels(), 
							 resp.serviceData.getPartialError(0).getCodes(),
							 resp.serviceData.getPartialError(0).getMessages());
				logger.error(te.getClass().getName(), te);
			}
		}
		catch(Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}
		return objComp;
	}
	/**
	 * Returns null for an empty table. Pass false to read the rows without ending an open edit, as
	 * isDataModified does.
	 */
	public String[] getArgumentArray(boolean isStopEditingNeeded) 
	{
		int sz = parametersTableModel.getRowCount();
		if (sz == 0) 
		{
		  return null;
		}

		String[] argumentArray = new String[sz];
		if(isStopEditingNeeded)
		{
			stopEditing();
		}
		for (int idx = 0; idx < sz; ++idx) 
		{
			StringBuffer sBuffer = new StringBuffer("");
			
			// A missing or empty operation becomes a space, so name and value stay separable.
			// Example: verbose, "", "" gives "verbose ", and timeout, "=", 30 gives "timeout=30".
			// addArguments parses both back into the same rows.
			String sOp = (String) parametersTableModel.getValueAt(idx, 1);
			if(sOp == null || sOp.length()== 0)
			{
				sOp = " ";
			}
			sBuffer.append((String) parametersTableModel.getValueAt(idx, 0));
			sBuffer.append(sOp);
			sBuffer.append((String) parametersTableModel.getValueAt(idx, 2));			
			argumentArray[idx] = sBuffer.toString();
		}
		return argumentArray;
	}
	
	/**
	 * Returns false at the first invalid row, and true for an empty table. Every row needs a
	 * non-blank name without forbidden characters.
	 */
	public boolean isValidValue()
	{
		boolean modified = true;
		int sz = parametersTableModel.getRowCount();
		String sName = null, sOp=null, sValue=null;
		for (int idx = 0; idx < sz; ++idx) 
		{
			sName = (String) parametersTableModel.getValueAt(idx, 0);
			sOp = (String) parametersTableModel.getValueAt(idx, 1);
			sValue = (String) parametersTableModel.getValueAt(idx, 2);
			if(sName==null || sName.trim().length()<=0)
			{
				modified = false;
				break;
			}			
			if(isArgument)
			{
				if(isContainSpecialChar(sName, KeyForspecialCharsOfArgumentName))
				{
					modified = false;
					break;
				}
				// In argument mode, a blank operation allows only a blank value. A set operation
				// needs a non-empty value without forbidden characters. That value is not trimmed,
				// so a single space passes.
				if(sOp == null || sOp.trim().length() <= 0)
				{
					if( sValue != null && sValue.trim().length() > 0)
					{
						modified = false;
						break;
					}
				}
				else
				{
					if(sValue == null || sValue.length() <= 0 || isContainSpecialChar(sValue, KeyForspecialCharsOfArgumentValue))
					{
						modified = false;
						break;
					}
				}
			}
			else
			{
				if(isContainSpecialChar(sName, KeyForspecialCharsOfParameterName))
				{
					modified = false;
					break;
				}
				// In parameter mode, both the operation and the value are required, but the
				// value's characters are not checked.
				if(sOp == null || sOp.trim().length() <= 0 ||
				  sValue == null || sValue.length()<=0)
				{
					modified = false;
					break;
				}
			}
		}
		return modified;
	}

	public void setUpMathOperatorColumn(TableColumn opColumn) 
	{
		//Set up the editor for the math operator cells.
		JComboBox eOp =new JComboBox();
		eOp.addItem("=");
		// Parameter mode offers comparison operators. Argument mode offers "=" or a space,
		// matching the separators that addArguments and getArgumentArray use.
		if(!isArgument)
		{
			eOp.addItem("!=");
			eOp.addItem(">");
			eOp.addItem(">=");
			eOp.addItem("<");
			eOp.addItem("<=");
		}
		else
		{
			eOp.addItem(" ");
		}
		opColumn.setCellEditor(new DefaultCellEditor(eOp));
		//Set up tool tip for the math operator cells.
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText(r.getString("combo.TIP"));
		opColumn.setCellRenderer(renderer);
		//Set up tool tip for the math operator header.
		TableCellRenderer headerRenderer = opColumn.getHeaderRenderer();
		if (headerRenderer instanceof DefaultTableCellRenderer)
		{
			((DefaultTableCellRenderer) headerRenderer).setToolTipText(r.getString("choice.TIP"));
		}
	}
//comparing different values and size, logging the result when debug is enabled
	public static boolean isStringArrayModified(String[] val, String[] newVal)
   {
		if (val == null || newVal == null) 
		{
			int persistedSize = (newVal == null ? 0 : newVal.length);
			int currentEditedSize = (val == null ? 0 : val.length);

			if (logger.isDebugEnabled()) {
				logger.debug("ValidationDataParametersPanel:isValueModified(): returning: "+ (persistedSize != currentEditedSize)
								+ " originalValues "
								+ Arrays.toString(val)
								+ " values "
								+ Arrays.toString(newVal));
			}
			if(persistedSize != currentEditedSize)
			{
				return true;
			}
			return false;
		}
		int newSize = newVal.length;
		int oldSize = val.length;
		if(newSize != oldSize)
		{
			if (logger.isDebugEnabled()) 
			{
				logger.debug("PropertyArray:isValueModified(): " + "newSize="
						+ newSize + "   oldSize=" + oldSize);
			}
			return true;
		}
		for (int i = 0; i < newSize; i++)
		{
			if( ( val[i] != null || newVal[i]!= null)
					&& (val[i]==null? newVal[i] != null :
						!val[i].equals(newVal[i])))
			{
				if(logger.isDebugEnabled())
					logger.debug("PropertyArray:isValueModified(): " + "originalValues[i]="
							+ val[i] + "   values[i]=" + newVal[i] + "   i="
							+ i);
				return true;
			}
		}
		return false;

	}
   /* Compares the table contents with the arguments or the
    * (name op value) parameters stored on the given component.
    */
	public boolean isDataModified(TCComponent tccToCheck) {
		boolean modified = false;
		try {
			int rowCount = parametersTableModel.getRowCount();			
			String sName = null, sOp=null, sValue=null;
			if(isArgument)
			{
				String[] tccArguments = tccToCheck.getTCProperty(
						"validation_arguments").getStringValueArray();
				// getArgumentArray returns null for an empty table, so an empty table and an empty
				// stored array count as equal.
				modified = isStringArrayModified(tccArguments,getArgumentArray(false));
			}
			else
			{
				TCComponent tccParam = tccToCheck
						.getReferenceProperty("validation_parameters");
				// With no referenced parameters object, only a non-empty table counts as modified.
				if (tccParam != null) 
				{
					TCProperty pname = tccParam.getTCProperty("names");
					String[] oName = pname.getStringValueArray();

					TCProperty pvalue = tccParam.getTCProperty("values");
					String[] oValue = pvalue.getStringValueArray();
					
					TCProperty pops = tccParam.getTCProperty("ops");
					String[] oOps = pops.getStringValueArray();
					// With a referenced object, an empty table always counts as modified, even if
					// the stored arrays are empty too.
					if (rowCount == 0 || rowCount != oName.length) 
					{
						modified = true;
					} 
					else 
					{
				
						// Rows are compared one by one with the stored arrays, stopping at the
						// first difference in name, operation or value.
						for (int i = 0; i < oName.length; i++) 
						{
							sName = (String) parametersTableModel.getValueAt(i, 0);
							sOp= (String) parametersTableModel.getValueAt(i, 1);
							sValue= (String) parametersTableModel.getValueAt(i, 2);
							
							if (!oName[i].equals(sName) || !oOps[i].equals(sOp)	||
									!oValue[i].equals(sValue))
							{
								modified = true;
								break;
							}

						}
					}
				}
				else if(rowCount != 0)
				{
					modified = true;
				}				
			}
		} 
		catch (TCException te) 
		{
			modified = false;
			logger.error(r.getString("propertiesReadERROR.MESSAGE"), te);
		}
		return modified;
	}
			
	/**
	 * Calls validateButtons so the buttons follow the new enabled state.
	 */
	public void setAllEnabled(boolean val) {
		setEnabled(val);
		parametersTable.setEnabled(val);		
		validateButtons();
	}
	/**
	 * Returns true if any character of the chosen set occurs in value. The set comes from the
	 * registry key, with the literal string as the second argument. A null or empty value is never
	 * reported.
	 */
	public boolean isContainSpecialChar(String value, String strKey)
	{		
		boolean rtnVal = false;
		if(value == null || value.length() == 0)
		{
			return rtnVal;
		}
        char[] charDiffModelName = r.getString(strKey, ".`:;<>\\?\\\"|*='~!@#$%^&").toCharArray();  

        for (char ch : charDiffModelName) 
        {            
            if (value.indexOf(ch) > -1)
            {
            	rtnVal = true; 
            	break;
            }
        }        
		return rtnVal;  
	}
	/**
	 * The text cell editor for name and value cells. It checks each typed character and commits
	 * the edit when focus leaves.
	 */
	private class ParameterTableEditor extends DefaultCellEditor implements MouseListener
	{
		public ParameterTableEditor(final JTextField textField) {
			super(textField);
			textField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent keyEvent) {
					String strKey = null;
					// Picks the character set for the edited column. In argument mode, names and
					// values are checked; in parameter mode, only names are. Column 1 uses the
					// combo editor, so it never reaches here.
					if(isArgument)
					{
						if ( parametersTable.getEditingColumn() == 0 )
						{
							strKey = KeyForspecialCharsOfArgumentName;
						}
						else if( parametersTable.getEditingColumn() == 2 )
						{
							strKey = KeyForspecialCharsOfArgumentValue;
						}
					}
					else
					{
						if ( parametersTable.getEditingColumn() == 0 )
						{
							strKey = KeyForspecialCharsOfParameterName;
						}
					}					
					
					// Only the character just typed is checked. The character before the caret is
					// dropped on the assumption that the key just inserted it there.
					if (strKey != null && isContainSpecialChar(String.valueOf(keyEvent.getKeyChar()), strKey))
					{
						// Example: text "ab#" with the caret at 3 becomes "ab" with the caret at
						// 2. A one-character field is emptied, and a caret at 0 leaves the text
						// unchanged.
						JTextField jtf = (JTextField)keyEvent.getSource();
						if(jtf.getText() != null && jtf.getText().length() > 0)
						{
							if(jtf.getText().length() == 1)
							{
								jtf.setText("");
							}
							else
							{
								int caret = jtf.getCaretPosition();
								if (caret > 0)
								{
									jtf.setText(jtf.getText().substring(0, caret - 1) + jtf.getText().substring(caret));
									jtf.setCaretPosition(caret - 1);
								}
							}
						}						
						// The message shows the registry text for the violated set alongside the
						// error text.
						MessageBox bf = new MessageBox(r.getString("invalidInputError.MESSAGE") +
								r.getString(strKey),(Throwable) null,r.getString("invalidInputError.TITLE"),1,true);
						bf.setVisible(true);
					}				
				}
			});
			
			// Commits the edit when the field loses focus, so text typed before clicking elsewhere
			// is stored in the model.
			textField.addFocusListener(new FocusListener() {
					public void focusLost(FocusEvent focusEvent) 
					{
						stopCellEditing();
					}
					public void focusGained(FocusEvent focusEvent) {					
					}
				});
		}
		/**
		 * Only clicks matter here: they refresh the button states after the selection may have
		 * changed.
		 */
		public void mouseClicked(MouseEvent e)
		{	
			validateButtons();
		}
		public void mousePressed(MouseEvent e){}
		public void mouseReleased(MouseEvent e){}
		public void mouseEntered(MouseEvent e){}
		public void mouseExited(MouseEvent e){}	
		
	}
}
