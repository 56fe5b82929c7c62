package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.core._2013_05.DataManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * <b>MEProcessConfigRulePanel - Panel of Process Configuration Rules for MEProcess and MEOP</b>
 * <p>
 * This panel displays process configuration rules in a table.
 * </p>
 */

public class MEProcessConfigRulePanel extends JPanel {

    private Registry registry;

    private DefaultTableModel  clauseTableModel;
    private JTable             clauseTable;
    private JButton            addButton,
                               removeButton;

    private              TCSession                    session;
    private              Map<String, DisplayTypeInfo> displayInfoMap;
    private              Map<String, DisplayTypeInfo> ruleInfoMap = new HashMap<>();
    private              List<DisplayTypeInfo>        childTypeList;
    private              List<DisplayTypeInfo>        occurrenceTypeList;
    private static final Logger                       logger = Logger.getLogger(MEProcessConfigRulePanel.class);


    public MEProcessConfigRulePanel(TCSession session, MEEditorPanel parent) {
        this.session = session;
        // A single map serves every column except the rule column, whose entries are kept in
        // ruleInfoMap. It is keyed by internal type name. A later put with the same name replaces the
        // earlier entry, so the order of the puts below decides which object a shared name
        // resolves to.
        displayInfoMap=new HashMap<>();
        childTypeList = new ArrayList<>();
        occurrenceTypeList = new ArrayList<>();

        registry = Registry.getRegistry(this);

        // 1 Column headers
        // Rule format :   "ParentType:Rule:Filter:Type1,Type2"
        String[] colnames = new String[] {
                registry.getString("parentType"),
                registry.getString("configureOutRule"),
                registry.getString("processConfigColFilterBy"),
                registry.getString("processConfigColOccOrChildTypes")};

        // Headers are turned into buttons from getHeaderValue().toString() further down. A null
        // header would fail there, so a missing registry string becomes a single space.
        for(int n = 0; n < colnames.length; n++){
        	if((colnames[n] == null) || (colnames[n].length() <=0)) {
        		//set a single space as the header name.
        		colnames[n] = " ";
        	}
        }

		clauseTableModel = new DefaultTableModel(colnames, 0) {
            @Override
            public boolean isCellEditable(int row, int col) {
                boolean b = super.isCellEditable(row, col);

                // Column 3 can be edited only while column 2 holds a filter with a non-empty type
                // name. The column 3 renderer also reads this, so the "..." button shows disabled
                // for rows with no filter or a blank filter.
                if (b && col == 3) {
                    DisplayTypeInfo filter = (DisplayTypeInfo) getValueAt(row,
                                 2);
                    String filterstr = filter != null ? filter.getTypeName(): "";
                    b = !filterstr.isEmpty();
                }
                return b;
            }
        };

        clauseTable = new JTable(clauseTableModel);
        clauseTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        clauseTable.setPreferredScrollableViewportSize(new Dimension(350, 50));

        JScrollPane jps = new JScrollPane(clauseTable);

        // 2 Set parent type list
        //                        Last value (All) is a pseudo type
        DisplayTypeInfo[] parentTypes = null;
        try {
            DataManagement.SubTypeNamesInput[] typePair = new DataManagement.SubTypeNamesInput[2];

            typePair[0] = new DataManagement.SubTypeNamesInput();
            typePair[0].typeName = "MEProcess";
            typePair[0].contextName = "subtypes";

            typePair[1] = new DataManagement.SubTypeNamesInput();
            typePair[1].typeName = "MEOP";
            typePair[1].contextName = "subtypes";

            Map resultmap = TCUtilities.getSubTypeNamesMapWithDisplayInfo(typePair);
            // A missing entry in the result map gives null here, and the loop below then throws
            // into the catch block.
            List<DisplayTypeInfo> processList = (List<DisplayTypeInfo>) resultmap.get("MEProcess");
            List<DisplayTypeInfo> operationList = (List<DisplayTypeInfo>) resultmap.get("MEOP");

            // Get list of Item subtypes for Child list
            List<DisplayTypeInfo> itemtypes = TCUtilities.getSubTypeNamesWithDisplayInfo("Item");
            // add to child type list
            List<DisplayTypeInfo> result = new ArrayList<>();
            for(DisplayTypeInfo d : processList) {
            	result.add(d);
            	displayInfoMap.put(d.getTypeName(), d);
            }
            for(DisplayTypeInfo d : operationList) {
            	result.add(d);
            	displayInfoMap.put(d.getTypeName(), d);
            }
            for(DisplayTypeInfo d : itemtypes) {
            	result.add(d);
                childTypeList.add(d);            // Take as all Child type options
            	displayInfoMap.put(d.getTypeName(), d);
            }
            // The pseudo type is appended after all real subtypes, so it is the last choice in
            // column 0. It is not added to childTypeList.
            DisplayTypeInfo allProcOp = new DisplayTypeInfo("All", registry.getString("processConfigRuleTypeParentTypeAll"), null);  // Add pseudo type	
            result.add(allProcOp);
            displayInfoMap.put(allProcOp.getTypeName(), allProcOp);
            parentTypes = result.toArray(new DisplayTypeInfo[result.size()]);

            // Get list of occurrence types
            DisplayTypeInfo[] types = TCUtilities.loadOccurrenceTypes(session, null);
            for (DisplayTypeInfo t : types) {
                // Take as occurrence type options
            	occurrenceTypeList.add(t);
            	displayInfoMap.put(t.getTypeName(), t);
            }
        }
        catch (Exception ex) {
            logger.error(ex.getClass().getName(), ex);
            MessageBox.post(ex);
        }
        setColumnEditor(clauseTable.getColumnModel().getColumn(0), parentTypes);

        // 3 Set rules
        DisplayTypeInfo configureOutRuleOne = new DisplayTypeInfo("One", registry.getString("configureOutRuleOne"), null);
        DisplayTypeInfo configureOutRuleAll = new DisplayTypeInfo("All", registry.getString("configureOutRuleAll"), null);
        DisplayTypeInfo configureOutRuleAllLoaded = new DisplayTypeInfo("AllLoaded", registry.getString("configureOutRuleAllLoaded"), null);
        DisplayTypeInfo configureOutRuleOneLoaded = new DisplayTypeInfo("OneLoaded", registry.getString("configureOutRuleOneLoaded"), null);

        DisplayTypeInfo[] parentRules = {configureOutRuleOne,
        		                         configureOutRuleAll,
        		                         configureOutRuleAllLoaded,
        		                         configureOutRuleOneLoaded};
        for(DisplayTypeInfo parentRule : parentRules) {
        	ruleInfoMap.put(parentRule.getTypeName(), parentRule);
        }
        setColumnEditor(clauseTable.getColumnModel().getColumn(1), parentRules);

        // 4 Set filter options
        DisplayTypeInfo blankFilter = new DisplayTypeInfo("", "", null);// Blank entry for no filter
        DisplayTypeInfo occFilter = new DisplayTypeInfo("OCCType", registry.getString("filterByOccurrence"), null);
        DisplayTypeInfo childFilter = new DisplayTypeInfo("CHILD", registry.getString("filterByChild"), null);

        DisplayTypeInfo[] childRules = { blankFilter, occFilter, childFilter };
        for(DisplayTypeInfo dti: childRules) {
        	displayInfoMap.put(dti.getTypeName(), dti);
        }
        setColumnEditor(clauseTable.getColumnModel().getColumn(2), childRules);

        // 5 Set list of SELECTED occurrence types or childs
        // NOTE: the candidate list depends on the filter chosen in column 2:
        //       occurrence types for OCCType, Item subtypes for CHILD.
        TableColumn tc = clauseTable.getColumnModel().getColumn(3);
        tc.setCellRenderer(new ButtonRenderer() {   // To display selected item types
        	public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
        		// add tool tip listing the display names of the selected types, one per line
        		String tooltip = "<html><body>";
            	// The tooltip is built from the model value, one display name per line. An empty
            	// or null list gives an empty HTML body.
            	List<DisplayTypeInfo> dtilist = (List<DisplayTypeInfo>) table.getValueAt(row, 3);
            	if(dtilist != null) {
	            	for(DisplayTypeInfo d : dtilist) {
	            		tooltip += d.getDisplayTypeName();
	            		tooltip += "<br/>";
	            	}
            	}
            	tooltip += "</body></html>";
            	JComponent c = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            	c.setToolTipText(tooltip);
            	return c;
        	}
        });
        tc.setCellEditor(new ButtonEditor() {    // To set item types
            protected Object editCell(JTable table, Object value, int row, int column) {
            	List<DisplayTypeInfo> dtilist = (List<DisplayTypeInfo>) value;

            	// candidate list is based on value of filter column
            	DisplayTypeInfo fromModel = (DisplayTypeInfo) table.getValueAt(row, 2);
            	String fromModelTN = fromModel != null ? fromModel.getTypeName(): "";
            	String titleDTN = fromModel != null ? fromModel.getDisplayTypeName(): "";

            	// *******************  Launch modal dialog - Type List Editor
            	// Generate the dialog
            	TypeListEditorDialog dlg =  new TypeListEditorDialog(Utilities.getParentFrame(table), titleDTN);

            	// set the location where the dialog to popup, just below the cell
            	Point p = table.getLocationOnScreen();
            	Rectangle r = table.getCellRect(row, column, false);
            	// Screen coordinates: the table's on-screen origin plus the cell offset, moved
            	// down one cell height so the dialog opens just below the cell.
            	dlg.setLocation((int)(p.getX()+r.getX()), (int)(p.getY()+r.getY()+r.getHeight()));

            	// For any other filter, the dialog keeps the empty list set in initializeDialog,
            	// and OK returns an empty list.
            	if(fromModelTN.equals("OCCType")) {
            		dlg.setTypeList(occurrenceTypeList, dtilist);
            	} else if(fromModelTN.equals("CHILD")) {
            		dlg.setTypeList(childTypeList, dtilist);
            	}

            	// Handle results from OK and Cancel
            	if(dlg.showDialog()) {
                	// return new selected list if 'ok' pressed
                	return dlg.getSelectedTypeList();
            	}
            	// return original if 'cancel' pressed
                return dtilist;
            }
        });

        // 6 set table column widths for all columns = equal width
        clauseTable.getColumnModel().getColumn(0).setPreferredWidth(25); // Parent Type Col
        clauseTable.getColumnModel().getColumn(1).setPreferredWidth(25); // Parent Rule Col
        clauseTable.getColumnModel().getColumn(2).setPreferredWidth(25); // OCC Type/Child Rule Col
        clauseTable.getColumnModel().getColumn(3).setPreferredWidth(25); // List of OCC Type/Child Col

        // 7 Don't allow editing column order
        clauseTable.getTableHeader().setReorderingAllowed(false);

        // 8 When user selects a value in combobox, only the valid types are kept
        // NOTE: valid types are : Occurrence types when the filter is OCCType
        //                       : Item subtypes when the filter is CHILD
        clauseTable.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
	            int first = e.getFirstRow();
	            int lastcol = e.getLastRow();
	            int col = e.getColumn();
				// On change of middle value, remove invalid objects in item list (right)
				// middle value changed,                         so check for filterCol = 2
				if(col == 2) {
		            TableModel model = (TableModel)e.getSource();
		            for(int i = first; i<=lastcol; i++) {  // for each row check (but should only be one)
		            	// Guards against events whose row index is -1, the header row, which has
		            	// no cells to read.
		            	if(i != -1) {
			            	// valid selections are based on value selected in middle value
			            	// left side is irrelevant and does not need to be checked
			            	DisplayTypeInfo filterVal = (DisplayTypeInfo) model.getValueAt(i, 2);
			            	String filterValstr = filterVal != null ? filterVal.getTypeName(): "";
				            List<DisplayTypeInfo> validTypeList;
			            	if(filterValstr.equals("OCCType")) {
			            		validTypeList = occurrenceTypeList;
			            	} else if(filterValstr.equals("CHILD")) {
			            		validTypeList = childTypeList;
			            	} else {
			            		// For a blank or unknown filter, no type is valid, so an existing
			            		// list is emptied rather than kept.
			            		validTypeList = new ArrayList<>();
			            	}
			            	List<DisplayTypeInfo> dtilist = (List<DisplayTypeInfo>) model.getValueAt(i, 3);
			            	if(dtilist != null) {
				            	List<DisplayTypeInfo> newlist = new ArrayList<>();
				            	for(DisplayTypeInfo d: dtilist) {
				            		// Matching uses DisplayTypeInfo equality. Loaded and
				            		// dialog-chosen entries are the same instances held in
				            		// occurrenceTypeList and childTypeList, so they always match
				            		// their own list.
				            		if(validTypeList.contains(d)) {
				            			newlist.add(d);
				            		}
				            	}
				            	model.setValueAt(newlist, i, 3);
			            	}
			             }
		            }
	            }
			}
        });

        // 8 remove button: Allow user to remove the selected rule
        removeButton = createButton(registry.getImageIcon("removeButton.ICON"), registry.getString("removeButton.TIP"));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processRemoveRequest();
            }
        });

        // 7 Add listener for UI logic updates
        clauseTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        clauseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                boolean enable = clauseTable.getSelectedRowCount() > 0;
                removeButton.setEnabled(enable);
            }
        });
		//  9 add button: Allow user to add rule selection
        addButton = createButton(registry.getImageIcon("addButton.ICON"), registry.getString("addButton.TIP"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	addClauses();
            }
        });
		// 10
        // this panel setting
        JPanel pane = new JPanel(new VerticalLayout(2,2,2,22,2));
        pane.add("top", addButton);
        pane.add("top", removeButton);
        // 11
        this.setLayout(new BorderLayout());
        this.add(jps, BorderLayout.CENTER);
        this.add(pane, BorderLayout.EAST);

        // 12 validate buttons
        validateButtons(false);

		// 13 Set Proper formatting for column names
        // Change the table header so that it's not grayed.
        TableCellRenderer hRenderer = new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                // This only works because each header value is replaced by a JButton below. Any
                // other header value would fail this cast.
                return (Component) value;
            }
        };

        // Replace the default header for each column with a button
        // containing the same text.
        for (int i = 0; i < clauseTable.getColumnCount(); i++) {
            TableColumn tc2 = (clauseTable.getColumnModel()).getColumn(i);
            // The header text must be read before the header value is replaced by the button on
            // the next lines.
            JButton jb = new JButton(tc2.getHeaderValue().toString());
            jb.setMargin(new Insets(0, 0, 0, 0));
            tc2.setHeaderRenderer(hRenderer);
            tc2.setHeaderValue(jb);
        }
    }

    /**
     * Enables or disables panel and table rows
     */
    public void enableTable(boolean isEnable) {
        stopEditing();
        if(!isEnable)
            clauseTable.clearSelection();
        // Disabling the table also forces the remove button off, whatever the selection.
        validateButtons(!isEnable);
        addButton.setEnabled(isEnable);

        for (int c=0; c<clauseTableModel.getColumnCount(); c++)
        {
            TableCellRenderer renderer = clauseTable.getColumnModel().getColumn(c).getCellRenderer();
            // the type list column renderer is not a Component
            if (renderer instanceof Component) {
                ((Component)renderer).setEnabled(isEnable);
            }
        }
    }


    /**
     * Enables or disables remove button
     */
    public void validateButtons(boolean isNoSelection) {
        // Remove is enabled only when the caller does not force it off and at least one row is
        // selected.
        boolean isRemove = !isNoSelection && (clauseTable.getSelectedRowCount() > 0) ? true : false;
        removeButton.setEnabled(isRemove);

        validate();
        repaint();
    }

    /**
     * Adds row to table
     */
    private void addClauses() {
    	// Add blank then edit
    	Object[] initVal = new Object[4];
    	// The " " placeholders in the parent and rule cells mark the row as unfinished;
    	// getTableData skips such rows. Columns 2 and 3 start null.
    	initVal[0] = " ";
    	initVal[1] = " ";
    	clauseTableModel.addRow(initVal);
        // Set selection
        int lastRow = clauseTable.getRowCount() - 1;
        clauseTable.getSelectionModel().setSelectionInterval(lastRow, lastRow);
        clauseTable.scrollRectToVisible(clauseTable.getCellRect(lastRow, 0, true));

        stopEditing();
        validateButtons(false);
    }

    /**
     * Stops all editors
     */
    public void stopEditing() {
        for (int i=0, n=clauseTable.getColumnCount(); i<n; i++) {
            if (clauseTable.getColumnModel().getColumn(i).getCellEditor() != null)
                clauseTable.getColumnModel().getColumn(i).getCellEditor().stopCellEditing();
        }
        // Commits the value of the table's current editor, if any, after each column editor has
        // been told to stop.
        clauseTable.editingStopped(null);
        clauseTable.revalidate();
    }

    /**
     * Creates an icon button with a tool tip
     */
    private JButton createButton(ImageIcon imageIcon, String tipText) {
        JButton button = new JButton(imageIcon);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusPainted(false);
        button.setEnabled(true);
        button.setToolTipText(tipText);
        return button;
    }

    /**
     * Remove all rules
     */
    public void removeAllClauses() {
        stopEditing();
        // Removing from the last row down avoids index shifts while removing.
        for (int i=clauseTableModel.getRowCount()-1; i>=0; i--) {
            clauseTableModel.removeRow(i);
        }
        validateButtons(false);
    }

    /**
     * Process Remove button pressed
     */
    private void processRemoveRequest() {
    	ListSelectionModel model = clauseTable.getSelectionModel();
        if (model.isSelectionEmpty()) {
            return;
        }
        stopEditing();
        int min = model.getMinSelectionIndex();
        int max = model.getMaxSelectionIndex();

        // Removing from the highest index down keeps the indices still to be visited unchanged.
        for (int i=max; i>=min; i--) {
            if (model.isSelectedIndex(i)) {
                clauseTableModel.removeRow(i);
            }
        }

        // Set selection
        // Try and set the selection to the correct row
        int targetSelectionRow = max;
        int rowCount = clauseTableModel.getRowCount();
        if (targetSelectionRow >= rowCount) {
            targetSelectionRow = rowCount - 1;
        }
        // Nothing is selected when the table is now empty.
        if (targetSelectionRow >= 0 && targetSelectionRow < rowCount) {
            model.setSelectionInterval(targetSelectionRow, targetSelectionRow);
            clauseTable.scrollRectToVisible(clauseTable.getCellRect(targetSelectionRow, 0, true));
        }

        validateButtons(false);
    }

    /**
     * Loads preference rules into the table, replacing the existing rows.
     * Loading stops at the first null or empty rule.
     */
    public void loadTable(String[] preference) {
        // Commits any open editor before its row is removed underneath it.
        if (!clauseTable.getSelectionModel().isSelectionEmpty()) {
            stopEditing();
        }

        // Remove old rows
        for (int i=clauseTableModel.getRowCount()-1; i>=0; i--) {
            clauseTableModel.removeRow(i);
        }
        if(preference == null || preference.length == 0)
        {
            return;
        }

        for(String rule : preference)
        {
        	// Rules after the first null or empty one are ignored, not skipped over.
        	if(rule == null || rule.toString().length() == 0)
        	{
        		return;
        	}
        	String[] parsedVals = parsingPreference(rule);
            Object[] converted = new Object[parsedVals.length];

            // convert string array into object of 4 objects for table columns
            for(int i=0;i<parsedVals.length;i++) {
            	if(i==3) {    // special to parse comma sep list in 4th cell
                	List<DisplayTypeInfo> ldtis =  new ArrayList<>();

                	String[] clitems = parsedVals[i].split(",");
                	for(String citem : clitems) {
                    	// Names are trimmed around commas, and names not found in the map are
                    	// dropped silently from the list.
                    	DisplayTypeInfo dti = displayInfoMap.get(citem.trim());
                		if(dti != null) {
                			ldtis.add(dti);
            		    }
                	}
                	converted[i] = ldtis;
            	} else {
                	// A name not found in the map yields a null cell. A null parent or rule makes
                	// getTableData drop the row on save.
                	converted[i] = (i == 1 ? ruleInfoMap : displayInfoMap).get(parsedVals[i]);
                }
            }
            clauseTableModel.addRow(converted);
        }
    }

    /**
     * Splits a rule by ':' into exactly four cells; missing cells are blank.
     * The fourth cell holds the comma separated type list.
     */
    private String[] parsingPreference(String preference)
    {
		// split drops trailing empty parts and extra parts beyond four are ignored. For example,
		// "P:One" becomes {"P","One","",""} and "P:One:CHILD:X:Y" keeps only the first four parts.
		String rules[] = preference.split(":");
		String retValue[] = new String[4];
		// ensure we have four columns
		for(int i=0; i<retValue.length; i++) {
			// assign found value or make blank
			retValue[i]=((i<rules.length) ? rules[i] : "");
		}
		return retValue;

    }

    /**
     * Sets column object cell editor
     */
    @SuppressWarnings("unchecked")
	private void setColumnEditor(TableColumn column, Object[] choices) {
        JComboBox comboBox = null;

        if (choices != null) {
            comboBox = new JComboBox(choices);
        }
        else {
            comboBox = new JComboBox();
        }

        DefaultCellEditor cellEditor = new DefaultCellEditor(comboBox);
        // A single click opens the combo box instead of the default double click.
        cellEditor.setClickCountToStart(1);
        column.setCellEditor(cellEditor);

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(registry.getString("choice.TIP"));
        column.setCellRenderer(renderer);

    }

	/**
	 * Get an array of the preference string
	 * @return one rule string per complete row
	 */
	public String[] getTableData()
	{
		int rowCnt = clauseTableModel.getRowCount();
		String[] retValue = new String[rowCnt];
		int index = 0;
		for (int row=0; row<rowCnt; row++)
		{
			Object op1 = clauseTableModel.getValueAt(row, 0);
			Object op2 = clauseTableModel.getValueAt(row, 1);
			Object op3 = clauseTableModel.getValueAt(row, 2);
			Object op4 = clauseTableModel.getValueAt(row, 3);
	        // A row from addClauses still holds the " " strings in columns 0 and 1 until the user
	        // picks values. It is skipped here, before the casts below, which would fail on a
	        // String.
	        if(" ".equals(op1) || " ".equals(op2)) {
	        	continue;
	        }
			DisplayTypeInfo typeOp1 = (DisplayTypeInfo) op1;
			DisplayTypeInfo typeOp2 = (DisplayTypeInfo) op2;
			DisplayTypeInfo typeOp3 = (DisplayTypeInfo) op3;
			List<DisplayTypeInfo> typeOp4 = (List<DisplayTypeInfo>) op4;

			// Skip this line if first or second cell is null
			if(typeOp1 == null || typeOp2 == null) {
				logger.debug("Parent type found Null for the cell :"+ op1);
				continue;
			}

			StringBuffer stringBuff=new StringBuffer();

			// column 1: string
			stringBuff.append(typeOp1.getTypeName()).append(":");
			// column 2
			stringBuff.append(typeOp2.getTypeName());

			// column 3: MEProcess may not have an filter applied, in which case the result is simply the ...:process
			if(typeOp3 != null && !typeOp3.getTypeName().isEmpty() && typeOp4 != null && typeOp4.size() > 0) {
				stringBuff.append(":").append(typeOp3.getTypeName()).append(":");
				// column 4: comma sep listing
				for(int i=0; i < typeOp4.size(); i++) {
					if(i > 0) {
						stringBuff.append(",");
					}
					DisplayTypeInfo dtioff = typeOp4.get(i);
					stringBuff.append(dtioff.getTypeName());
				}
			}
			retValue[index++] = stringBuff.toString();
		}
		// Skipped rows leave unused slots at the end. For example, 5 rows with 2 skipped give
		// index 3, and the array shrinks by 2 to length 3.
		retValue = shrinkArray(retValue, rowCnt - index);
		return retValue;
	}

    // Renders cells with the component of a ButtonEditor
    private class ButtonRenderer implements TableCellRenderer {
        /**
         * This private editor is used only to draw cells and is never installed as an editor, so
         * its button is never clicked.
         */
        private ButtonEditor cellEditor = null;

        public ButtonRenderer() {
            cellEditor = new ButtonEditor();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component originalComponent = cellEditor.getTableCellEditorComponent(
                    table, value, isSelected, row, column);

            boolean isEditable = table.getModel().isCellEditable(row, column);
            // The button's enabled state mirrors isCellEditable, which for column 3 depends on the
            // filter in column 2.
            cellEditor.setEnabled(isEditable);

            if (isSelected) {
            	cellEditor.setForeground(table.getSelectionForeground());
            	cellEditor.setBackground(table.getSelectionBackground());
            } else {
            	cellEditor.setForeground(table.getForeground());
            	cellEditor.setBackground(table.getBackground());
            }

            return originalComponent;
        }
    }

    /**
     * Cell editor showing the value as text next to a "..." button that calls editCell
     */
    private class ButtonEditor extends AbstractCellEditor implements TableCellEditor
    {
        private JPanel panel;
        private JLabel label;
        private JButton button;

        private JTable table;
        private int row;
        private int column;
        private Object value;


        public ButtonEditor() {
            label = new JLabel();

            button = new JButton();
            button.setText("...");
            button.setPreferredSize(new Dimension(15,15));
            button.setMinimumSize(button.getPreferredSize());
            button.setMaximumSize(button.getPreferredSize());
            button.setToolTipText(registry.getString("buttonEditTypes.TOOLTIP"));
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Launch dialog and update element
                    Object newVal = editCell(table, value, row, column);
                    // Cancel returns the original list instance and OK always returns a new list.
                    // This identity test therefore tells them apart even when the contents are
                    // equal, and only OK stores a value.
                    if (newVal != null && newVal != value) {
                    	value = newVal;
                    	fireEditingStopped();   // Capture new value
                    }
                    else {
                    	fireEditingCanceled();
                    }
                }
            });

            panel = new JPanel(new GridBagLayout());
            panel.add(label, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
            		          GridBagConstraints.HORIZONTAL, new Insets(0,1,0,1), 0, 0));
            panel.add(button, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                              GridBagConstraints.NONE, new Insets(0,1,0,1), 0, 0));
        }


        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
            // The button's action reads these fields. It therefore acts on whichever cell most
            // recently requested this editor component.
            this.table = table;
            this.value = value;
            this.row = row;
            this.column = column;

            // The editor always uses selection colours because the cell being edited is the
            // selected one.
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());

            label.setText(getCellEditorDisplayValue());
            return panel;
        }

        public Object getCellEditorValue() {
            return value;
        }

        /**
         * This method returns the name of the DisplayTypeInfo objects in list
         * separated by a comma. It is used for the label text.
         */
        public String getCellEditorDisplayValue() {
        	String retstr = "";
        	// A list shows as its entries joined by commas, and any other value shows as its
        	// toString. Null shows as an empty label.
        	if(value instanceof List<?>) {
        		for(Object v : (List<?>) value) {
        			if(retstr.length() > 0) {
        				retstr = retstr+",";
        			}
        			retstr = retstr + (v != null ? v.toString() : "");
        		}
        		return retstr;
        	}
        	retstr = value != null ? value.toString(): "";
            return retstr;
        }

        public void setForeground(Color fg) {
            label.setForeground(fg);
            panel.setForeground(fg);
        }

        public void setBackground(Color bg) {
            label.setBackground(bg);
            panel.setBackground(bg);
        }

        public void setEnabled(boolean enabled) {
            button.setEnabled(enabled);
        }

        protected Object editCell(JTable table, Object value, int row, int column) {
            // Overridden to edit the value; by default it is kept unchanged
            return value;
        }
    };

    /**
     * Dialog for the selecting of occurrence or child types.
     *
     */
    private class TypeListEditorDialog extends JDialog {
    	private boolean okPressed;
    	private JTable valueTable;


    	public TypeListEditorDialog(Frame parent, String titleName) {
		    super(parent, titleName, true);
		    initializeDialog();
    	}

        private void initializeDialog() {
		    okPressed = false;

		    UIUtilities.setTeamcenterIcon(this);

		    valueTable = new JTable();
		    valueTable.setTableHeader(null);

		    JScrollPane jsp = new JScrollPane(valueTable);
		    jsp.setPreferredSize(new Dimension(160,120));

		    clearTypeList();

		    JButton okButton = new JButton(registry.getString("okButton.LABEL"));
		    okButton.addActionListener(new ActionListener() {
		    	public void actionPerformed(ActionEvent evt) {
		    		okPressed = true;
		    		setVisible(false);
		    	}
		    });
		    JButton cancelButton = new JButton(registry.getString("cancelButton.LABEL"));
		    cancelButton.addActionListener(new ActionListener() {
		    	public void actionPerformed(ActionEvent evt) {
		    		okPressed = false;
		    		setVisible(false);
		    	}
		    });
		    JPanel buttonPanel = new JPanel();
		    buttonPanel.add(okButton);
		    buttonPanel.add(cancelButton);

		    setLayout(new BorderLayout());
		    add(jsp, BorderLayout.CENTER);
		    add(buttonPanel, BorderLayout.SOUTH);

		    // Enter triggers OK.
		    getRootPane().setDefaultButton(okButton);

		    pack();
    	}

    	public void clearTypeList() {
    		setTypeList(new ArrayList<DisplayTypeInfo>(), new ArrayList<DisplayTypeInfo>());
    	}

    	// Set item selection from candidateTypeList
    	// headers Select 	Type
    	public void setTypeList(List<DisplayTypeInfo> candidateTypeList, List<DisplayTypeInfo> selectedTypeList) {
    		// create a Vector for column titles
	        Vector colNames = new Vector();
	        colNames.add("Select");
	        colNames.add("Type");

	        // create a Vector for rows: checked flag and type for each candidate
	        Vector rowCells = new Vector();
	        for(DisplayTypeInfo dti : candidateTypeList) {
	        	Vector rowCell = new Vector(2);
	        	// A candidate starts checked if it is in the current selection. Unknown entries in
	        	// the selection are not shown, so they are lost on OK.
	        	rowCell.add(selectedTypeList != null && selectedTypeList.contains(dti));
	        	rowCell.add(dti);
	        	rowCells.add(rowCell);
	        }

	        // create new DefaultTableModel with the Vector's
	        DefaultTableModel dtm = new DefaultTableModel(rowCells, colNames) {
	            @Override
	            public Class<?> getColumnClass(int col) {
	                // A Boolean column makes JTable draw and edit column 0 as checkboxes.
	                if (col == 0) return Boolean.class;
	                else          return super.getColumnClass(col);
	            }
	        };

	        // Setting the model to the table
	        valueTable.setModel(dtm);
	        valueTable.getColumnModel().getColumn(0).setPreferredWidth(20);
	        valueTable.getColumnModel().getColumn(1).setPreferredWidth(140);
    	}

    	public List<DisplayTypeInfo> getSelectedTypeList() {
    		List<DisplayTypeInfo> retlist = new ArrayList<>();

    		TableModel model = valueTable.getModel();
    		for(int i=0; i< model.getRowCount(); i++) {
    			Boolean checked = (Boolean)(model.getValueAt(i, 0));
    			// Unboxing is safe because setTypeList fills column 0 with a Boolean for every
    			// row. The result follows candidate order, not the previous selection order.
    			if(checked) {
    				retlist.add((DisplayTypeInfo)model.getValueAt(i, 1));
    			}
    		}
    		return retlist;
    	}

        // Launches dialog and returns its result
        public boolean showDialog() {
            setVisible(true);
            // setVisible blocks because the dialog is modal. Closing the window without OK leaves
            // okPressed false, which is treated as cancel.
            return okPressed;
        }
    }

    /**
     * This method shrinks the size of an array.  The trailing elements in
     * the array will be removed.
     *
     * @param String[] argArray - The original array.
     * @param int size - The number of trailing elements to remove.
     * @return String[] - The shrunk array.
     */
    private String[] shrinkArray(String[] argArray, int size)
    {
        // A size of zero or less returns the same array, not a copy.
        if (size <= 0) {
           return argArray;
        }

        // Keeps the leading elements; size must not exceed the array length.
        String[] returnArray = new String[argArray.length - size];
        System.arraycopy(argArray, 0, returnArray, 0, returnArray.length);

        return returnArray;
    }
}
