/*
 * Builds a Swing panel in which the user assembles form-attribute search clauses as rows of a
 * seven-column table and turns them into PSEFormAttributeSearchCriteria objects. Three combos
 * above the table pick a relation type, a parent type and a form type by display name, and the add
 * button copies their current choices into a new row. The table's property and value editors are
 * picked per row from that row's form type and property type, and are cached in editorMap. Display
 * names in the cells are turned back into real type names through maps that are filled while the
 * combos load. getFormAttributeSearchCriteria reads rows into criteria, and
 * populateRowDataFromFASCriteria turns a criteria back into a row.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.core._2013_05.DataManagement;
import com.teamcenter.soa.client.model.LovValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Every row and cell access goes through the column index constants below, so the header array,
 * the row arrays and those constants must keep the same order.
 */
public class FormAttributeSearchCriteriaPanel extends JPanel
{
    private static final Logger logger = Logger.getLogger(FormAttributeSearchCriteriaPanel.class);

    /**
     * Holds the selection model that last fired a selection event. It stays null until the user
     * first selects a row, and removeAllClauses clears a selection through it only once it has
     * been set.
     */
    private ListSelectionModel rowSelectionModel;

    /**
     * The only logic operator offered. Every row after the first gets it, and the first row holds
     * an empty string.
     */
    public static final String AND = "AND";

    /**
     * Operator codes offered in the relation operator column. The chosen code string is passed
     * unchanged as the query operator of the criteria.
     */
    public static final String EQUAL = "EQ";
    public static final String NOT_EQUAL = "NE";
    public static final String GREATER_THAN = "GT";
    public static final String GREATER_OR_EQUAL = "GE";
    public static final String LESS_THAN = "LT";
    public static final String LESS_OR_EQUAL = "LE";
    public static final String LIKE = "LIKE";
    public static final String NOT_LIKE = "NOT LIKE";

    /**
     * Full date-time pattern, the only one the date editor uses to parse cell text and the one
     * isValidDate checks values against; the two shorter patterns only go to the date view model.
     */
    public static final String DATE_FORMAT = "MM-dd-yyyy HH:mm:ss";
    public static final String DATE_ONLY_FORMAT = "MM-dd-yyyy";
    public static final String TIME_ONLY_FORMAT = "HH:mm:ss";

    /**
     * Model column indexes; constructPanel sizes the header array to seven, and insertRow and
     * populateRowDataFromFASCriteria fill their row arrays by these indexes.
     */
    private static final int LogicOpColumn = 0;

    private static final int RelationTypeColumn = 1;

    private static final int ParentTypeColumn = 2;

    private static final int FormTypeColumn = 3;

    private static final int PropertyColumn = 4;

    private static final int RelationOpColumn = 5;

    private static final int ValueColumn = 6;

    /**
     * Used to resolve real type names to type components, to read form property descriptors and to
     * look up parent type display names.
     */
    private TCSession session = null;

    private DefaultTableModel clauseTableModel;

    private JTable clauseTable;

    private JButton addButton;

    private JButton removeButton;

    private JButton clearButton;

    private Registry reg;

    private JComboBox formCombo;
    
    private JComboBox parentTypeCombo;
    
    private JComboBox relationTypeCombo;

    /**
     * Editable text editor of the value column, used whenever the row's property type gets no
     * special editor from getCellEditor.
     */
    private DefaultCellEditor textEditor;

    /**
     * Editor cache shared by all rows, keyed two ways: by form type display name for property
     * combo editors and by the boxed Integer property type (2 or 6) for value editors. A String
     * key never equals an Integer key, so the two kinds cannot collide.
     */
    private HashMap editorMap = new HashMap();

    /**
     * Relation display name to real type name, filled by loadAllRelationTypes and read when
     * criteria are built.
     */
    private HashMap<String,String> relationDisplay2RealNameMap = new HashMap<String,String>();

    /**
     * Reverse of the previous map, used by getDisplayRelationName when a criteria is shown as a
     * row again.
     */
    private HashMap<String,String> relationReal2DisplayNameMap = new HashMap<String,String>();

    /**
     * Form type display name, as shown in the combo and the form type column, to real type name;
     * it is replaced by a new map each time loadAllFormTypes runs.
     */
    private Map<String,String> outputFormTypesMap = new HashMap<String,String>();
    
    /**
     * Parent type display name to the real name, Item or ItemRevision.
     */
    private Map<String,String> parentTypesDisplayNamesMap = new HashMap<String,String>();
    
    /**
     * Starts true so the first resize of the table does not write an editor value back, and is set
     * again after every add.
     */
    private boolean isResizeAfterAdd = true;
    
    

    /**
     * The registry is looked up before constructPanel because every header, tooltip and icon of
     * the panel is read from it.
     */
    public FormAttributeSearchCriteriaPanel(TCSession session)
    {
        reg = Registry.getRegistry(this);
        this.session = session;
        constructPanel();
    }

    private void constructPanel()
    {
        // A missing or empty registry entry becomes a single space so each of the seven columns
        // still gets a header label.
        String[] hdr = new String[7];

        hdr[LogicOpColumn] = reg.getString("tableHeaderLogicOp");
        hdr[RelationTypeColumn] = reg.getString("relationType.NAME");
        hdr[ParentTypeColumn] = reg.getString("parentType.NAME");
        hdr[FormTypeColumn] = reg.getString("formAttributeSearch.NAME");
        hdr[PropertyColumn] = reg.getString("tableHeaderProperty");
        hdr[RelationOpColumn] = reg.getString("tableHeaderOperator");
        hdr[ValueColumn] = reg.getString("tableHeaderValue");
        for (int i = 0; i < hdr.length; i++)
        {
            if (hdr[i] == null || hdr[i].length() <= 0)
            {
                hdr[i] = " ";
            }
        }

        // The model allows editing of every cell except the logic operator of row 0; the type
        // columns still cannot be changed because their editors use a read-only text field.
        clauseTableModel = new DefaultTableModel(hdr, 0)
        {
            public boolean isCellEditable(int rowIndex, int colIndex)
            {
                // The first logic operator (AND) can never be edited
                if (colIndex == LogicOpColumn && rowIndex == 0)
                    return false;
                else
                    return true;
            }

        };

        // Overrides getCellEditor so the property and value columns get an editor that depends on
        // the row, not only on the column.
        clauseTable = new JTable(clauseTableModel)
        {
            public TableCellEditor getCellEditor(int row, int column)
            {
                TableCellEditor cellEditor = null;
                if (column == PropertyColumn)
                {
                    // The property combo lists the properties of this row's form type, so one
                    // editor is built per form type display name and reused for all rows with that
                    // form type.
                    Object formTypeStr = clauseTable.getValueAt(row, FormTypeColumn);
                    
                    cellEditor = (TableCellEditor) editorMap.get(formTypeStr);
                    
                    if (cellEditor == null)
                    {
                        // The cell holds the display name, so the real form type name is read from
                        // outputFormTypesMap before properties are loaded.
                        String formTypeStrReal = outputFormTypesMap.get(formTypeStr.toString());
                        JComboBox combo = new JComboBox(getFormProperties(formTypeStrReal));
                        cellEditor = new DefaultCellEditor(combo);
                        
                        editorMap.put(formTypeStr, cellEditor);
                    }
                }
                else if (column == ValueColumn)
                {
                    // The value editor follows the type of the descriptor chosen in the property
                    // column. Any failure, such as the cell not holding a TCPropertyDescriptor, is
                    // logged and leaves the default editor.
                    Object property = clauseTable.getValueAt(row, PropertyColumn);
                    Object formTypeStr = clauseTable.getValueAt(row, FormTypeColumn);

                    try
                    {
                        if(property != null && formTypeStr != null)
                        {
                            int propType = ((TCPropertyDescriptor) property).getType();
                            
                            // Only types 2 and 6 get special editors; every other type falls
                            // through with cellEditor null and uses the text editor set on the
                            // column.
                            switch (propType)
                            {
                            // One date editor is created on first use and cached under key 2 for
                            // all date rows.
                            case 2: // date property
                            	cellEditor = (TableCellEditor) editorMap.get(propType);
                            	
                            	if (cellEditor == null)
                                {   
                                	// Full date-time, date-only and time-only patterns handed to
                                	// the date editor; the first is the one it keeps for parsing
                                	// and validation.
                                	SimpleDateFormat format1 = new SimpleDateFormat(DATE_FORMAT);
                                    SimpleDateFormat format2 = new SimpleDateFormat(DATE_ONLY_FORMAT);
                                    SimpleDateFormat format3 = new SimpleDateFormat(TIME_ONLY_FORMAT);
                                    cellEditor = new IC_DateEditor(format1, format2, format3);
                                    
                                    editorMap.put(propType, cellEditor);
                                } 
                                else
                                {
                                    cellEditor = (TableCellEditor) editorMap.get(propType);
                                }
                            	
                            	break;
                            // One checkbox editor is cached under key 6; validateEntries later
                            // expects the text true or false for this type.
                            case 6: // logical property
                            	cellEditor = (TableCellEditor) editorMap.get(propType);
                            	
                            	if (cellEditor == null)
                                {                            	
	                            	JCheckBox cBox = new JCheckBox();
	                            	cellEditor = new DefaultCellEditor(cBox);
	                            	editorMap.put(propType, cellEditor);
	                            }
	                            else
	                            {
	                                cellEditor =  (TableCellEditor) editorMap.get(propType);
	                            }
                            	break;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        logger.error(e.getClass().getName(), e);
                    }
                }

                // Falling back to super returns the column's own editor, for example the read-only
                // text editors of the type columns or the combo editors of the operator columns.
                return cellEditor != null ? cellEditor : super.getCellEditor(row, column);
            }
        };

        // Several rows may be selected at once so processRemoveRequest can remove them in one
        // action.
        clauseTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        clauseTable.setPreferredScrollableViewportSize(new Dimension(450, 225));

        // Create the scroll pane and add the table to it.
        JScrollPane scrollPane = new JScrollPane(clauseTable);

        // Setup the selection listener for user interactions with the clause table.
        clauseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            // Keeps the source model so removeAllClauses can clear the selection later.
            public void valueChanged(ListSelectionEvent event)
            {
                rowSelectionModel = (ListSelectionModel) event.getSource();
            }

        });

        clauseTable.addMouseListener(new MouseAdapter()
        {
            // A click may change the selection, so button states are refreshed to enable or
            // disable remove.
            public void mouseClicked(MouseEvent event)
            {
                validateButtons(false);
            }
        });

        // Setup a table model listener to keep the GUI state in sync with the model.
        clauseTableModel.addTableModelListener(new TableModelListener()
        {
            // Any model change, including row inserts and removals, refreshes the button states.
            public void tableChanged(TableModelEvent e)
            {
                validateButtons(false);
            }

        });
        // Only componentResized does work; the other three callbacks are empty.
        clauseTable.addComponentListener(new ComponentListener()
        {

            public void componentShown(ComponentEvent e)
            {
            }

            public void componentResized(ComponentEvent e)
            {
                // The add action sets isResizeAfterAdd, so the first resize after a row is added
                // only clears the flag. Any later resize copies the current editor value of the
                // cell being edited into the model, so a typed value is kept when the table is laid
                // out again.
                if (!isResizeAfterAdd)
                {
                    // Both indexes are -1 when no cell is being edited, so nothing is copied then.
                    int editingRow = clauseTable.getEditingRow();
                    int editingColumn = clauseTable.getEditingColumn();
                    if (editingRow >= 0 && editingColumn >= 0)
                    {
                        TableCellEditor editor = clauseTable.getCellEditor(editingRow, editingColumn);
                        // Writing the editor value without stopping the edit keeps the editor open
                        // while the model already holds the typed text.
                        clauseTable.setValueAt(editor.getCellEditorValue(), editingRow, editingColumn);
                    }
                }
                else
                {
                    isResizeAfterAdd = false;
                }

            }

            public void componentMoved(ComponentEvent e)
            {
            }

            public void componentHidden(ComponentEvent e)
            {
            }

        });

        Object[] operators = null;

        // Set editor for the logic operator column.
        operators = new Object[]
        { FormAttributeSearchCriteriaPanel.AND };
        // The logic operator combo offers AND only, so a later row can hold just AND.
        setColumnEditorAsCombo(clauseTable.getColumnModel().getColumn(LogicOpColumn), operators,
                reg.getString("logicOpColumn.TIP"));

        // Set editor for the relation operator column.
        operators = new Object[]
        { EQUAL, NOT_EQUAL, GREATER_THAN, GREATER_OR_EQUAL, LESS_THAN, LESS_OR_EQUAL, LIKE, NOT_LIKE };
        // The relation operator combo lists all eight operator codes, with EQ first.
        setColumnEditorAsCombo(clauseTable.getColumnModel().getColumn(RelationOpColumn), operators,
                reg.getString("relationOpColumn.TIP"));

        // Setup a default cell editor for general value input
        JTextField value = new JTextField();
        // The value column gets a plain editable text field as its column editor; getCellEditor
        // overrides it per row for date and logical properties.
        textEditor = new DefaultCellEditor(value);
        TableColumn column = clauseTable.getColumnModel().getColumn(ValueColumn);
        column.setCellEditor(textEditor);

        // Setup the tool tip for the cell renderer
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        // A separate renderer instance carries the value column tooltip so other columns are not
        // affected.
        renderer.setToolTipText(reg.getString("valueColumn.TIP"));
        column.setCellRenderer(renderer);

        // Set editor for the relation type column.
        setColumnEditorAsText(clauseTable.getColumnModel().getColumn(RelationTypeColumn));

        // Set editor for the parent type column.
        setColumnEditorAsText(clauseTable.getColumnModel().getColumn(ParentTypeColumn));

        // Set editor for the form type column.
        setColumnEditorAsText(clauseTable.getColumnModel().getColumn(FormTypeColumn));

        // Preferred widths give the two operator columns less room than the name and value
        // columns.
        clauseTable.getColumnModel().getColumn(LogicOpColumn).setPreferredWidth(80);
        clauseTable.getColumnModel().getColumn(PropertyColumn).setPreferredWidth(130);
        clauseTable.getColumnModel().getColumn(RelationOpColumn).setPreferredWidth(68);
        clauseTable.getColumnModel().getColumn(ValueColumn).setPreferredWidth(130);
        clauseTable.getColumnModel().getColumn(ParentTypeColumn).setPreferredWidth(130);
        clauseTable.getColumnModel().getColumn(RelationTypeColumn).setPreferredWidth(130);
        clauseTable.getColumnModel().getColumn(FormTypeColumn).setPreferredWidth(130);

        // Disable column re-ordering.
        clauseTable.getTableHeader().setReorderingAllowed(false);

        // Row height is taken from the theme helper for the table font, then raised by three
        // pixels.
        int rowHeight = AppThemeHelper.getOptimalRowHeight(clauseTable.getFont());
        // Increment a value to the row height for a bit more breathing room.
        clauseTable.setRowHeight(rowHeight + 3);

        // Set default column widths
        initColumnSizes(clauseTable);

        // Create buttons now.
        removeButton = createButton(reg.getImageIcon("removeButton.ICON"), reg.getString("removeButton.TIP"));
        // Removes the selected rows.
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processRemoveRequest();
            }
        });

        clearButton = createButton(reg.getImageIcon("clearButton.ICON"), reg.getString("clearButton.TIP"));
        // Clears all rows through clear, the same path as cancel.
        clearButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                clear();
            }
        });

        addButton = createButton(reg.getImageIcon("addButton.ICON"), reg.getString("addButton.TIP"));

        addButton.addActionListener(new ActionListener()
        {
            // Editing is stopped first so a value being typed is stored in its row before the new
            // row shifts the rows and the selection.
            public void actionPerformed(ActionEvent e)
            {
                // Stop the editing of the current cell
                stopEditing();

                // Insert a row with the first form property as the default property.
                insertRow(0);
                // Refreshes the remove button now that the new row is selected.
                validateButtons(false);
                // Set after the insert so the next resize, caused by the new row, is skipped once
                // by componentResized.
                isResizeAfterAdd = true;
            }
        });

        // Put the buttons into a vertical panel. This panel will live on the
        // east side of the pane.
        JPanel buttonPanel = new JPanel(new VerticalLayout(2, 2, 2, 22, 2));
        // All three buttons go to the top of the east panel in add, remove, clear order.
        buttonPanel.add("top", addButton);
        buttonPanel.add("top", removeButton);
        buttonPanel.add("top", clearButton);

        JPanel topPanel = new JPanel(new VerticalLayout());
        topPanel.add("top", new Separator());

		// Labels sit in grid column 0 with no fill; combos sit in column 1 with weight 1 and
		// horizontal fill so they take the spare width. Rows run relation type, parent type, form
		// type.
		JPanel inputPanel = new JPanel(new GridBagLayout());

		JLabel formLabel = new JLabel(reg.getString("formAttributeSearch.NAME", "Search Form Type"));
		// The combos must exist before they are placed in the grid and before validateButtons at
		// the end of constructPanel enables them.
		createFormCombo();
		JLabel parentTypeLabel = new JLabel(reg.getString("parentType.NAME", "Parent Type"));
		createParentTypeCombo();
		JLabel relationTypeLabel = new JLabel(reg.getString("relationType.NAME", "Relation Type"));
		createRelationTypeCombo();

		inputPanel.add(relationTypeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		inputPanel.add(relationTypeCombo, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
		inputPanel.add(parentTypeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		inputPanel.add(parentTypeCombo, new GridBagConstraints(1, 1, 1, 1, 1.0d, 0.0d, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
		inputPanel.add(formLabel, new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		inputPanel.add(formCombo, new GridBagConstraints(1, 2, 1, 1, 1.0d, 0.0d, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));

		
		topPanel.add("top.nobind.left", inputPanel);
                   
        topPanel.add("bottom.bind", new Separator());      
        
        
        // Table in the center, combos above it, buttons on the east side.
        setLayout(new BorderLayout());

        add(topPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.EAST);
        setBorder(new TitledBorder(BorderFactory.createEtchedBorder()));

        // Sets the start state: no row is selected, so remove is disabled and the combos are
        // enabled.
        validateButtons(false);
    }
    
    
    
    /**
     * Columns 0 and 5, the logic and relation operator columns, get small minimum widths; the
     * others are sized to fit their headers.
     */
    private void initColumnSizes(JTable table)
    {
        TableColumn column = null;
        for (int i = 0; i < table.getColumnCount(); i++)
        {
            column = table.getColumnModel().getColumn(i);
            if (i == 0)
            {
                column.setMinWidth(20);
            }
            else if (i == 5)
            {
                column.setMinWidth(15);
            }
            else
            {
                column.sizeWidthToFit();
            }
        }
    }

    /**
     * Loads the form types and creates the form type combo box from them.
     */
    private void createFormCombo()
    {
        try
        {
            // loadAllFormTypes returns null when the service gives no subtypes.
            String[] formList = loadAllFormTypes();
            if (formList == null)
                formList = new String[0];
            // Sorted by display name, which is what the combo shows and what outputFormTypesMap is
            // keyed by.
            Arrays.sort(formList);
            // When loading yields no form types, the combo is created empty.
            formCombo = new JComboBox(formList);
            if (formList.length > 0)
            {
            	// Selecting the first entry means insertRow has a form type whenever at least one
            	// was loaded.
            	formCombo.setSelectedIndex(0);
            }           

        }
        catch (Exception exception)
        {
            logger.error("Exception", exception);
        }
    }
    
    /**
     * Creates the parent type combo box from the display names of the parent types.
     */
    private void createParentTypeCombo()
    {
        // Two fixed real type names; each is shown in the combo by its display name from the type
        // service.
        String[] parentTypesList = {"Item", "ItemRevision"};
        String[] parentTypesDisplayNames = new String[parentTypesList.length];
        for (int i = 0; i< parentTypesList.length; i++)
        {
        	try 
        	{
				// The display name comes from the type component; the map records it against the
				// real name so criteria building can tell whether the row's parent type is Item.
				parentTypesDisplayNames[i] = session.getTypeService().getTypeComponent(parentTypesList[i]).getDisplayTypeName();
				parentTypesDisplayNamesMap.put(parentTypesDisplayNames[i], parentTypesList[i]);
			} 
        	catch (Exception e) 
        	{
				e.printStackTrace();
			}
        }

        parentTypeCombo = new JComboBox(parentTypesDisplayNames);
        // Index 1, the ItemRevision entry, is the default choice.
        parentTypeCombo.setSelectedIndex(1);
    }
    
    /**
     * Loads the relation types and creates the relation type combo box from them.
     */
    private void createRelationTypeCombo()
    {
        try
        {
            // The list comes back sorted by display name from loadAllRelationTypes.
            String[] relationTypesList = loadAllRelationTypes();
            
            if (relationTypesList.length > 0)
            {
            	relationTypeCombo = new JComboBox(relationTypesList);
            	// The first relation type is the default for new rows.
            	relationTypeCombo.setSelectedIndex(0);
            } 
        }
        catch (Exception exception)
        {
            logger.error("Exception", exception);
        }
    }

    /**
     * Asks TCUtilities for the subtypes of Form with their display info, collects every display
     * name for the combo and maps each display name to its real name. Returns null when no map or
     * an empty map comes back. A repeated display name appears twice in the list but keeps only
     * the last real name in the map.
     */
    private String[] loadAllFormTypes() throws Exception
    {
    	// A new map replaces the old one, so mappings from an earlier load are dropped.
    	outputFormTypesMap = new HashMap<String,String>(0);
    	List<String> subTypeList = null;
    	String[] formTypesList = null;
    	
    	subTypeList = new ArrayList<String>(0);
        // One request: the subtypes of the type named Form, in the context named subtypes.
        DataManagement.SubTypeNamesInput subTypeNamesInput[] = new DataManagement.SubTypeNamesInput[1];
        subTypeNamesInput[0] = new DataManagement.SubTypeNamesInput();
        subTypeNamesInput[0].typeName = "Form";
        subTypeNamesInput[0].contextName = "subtypes";

        Map<String, List<DisplayTypeInfo>> displayTypeInfomap = TCUtilities.getSubTypeNamesMapWithDisplayInfo(subTypeNamesInput);

        if ((displayTypeInfomap == null) || (displayTypeInfomap.isEmpty()))
        {
			return formTypesList;
		}

		// The result may hold several keys; entries from all of them are merged into one list.
		for (Map.Entry<String, List<DisplayTypeInfo>> typeInfomation : displayTypeInfomap.entrySet()) 
		{
            List<DisplayTypeInfo> typeInfoList = typeInfomation.getValue();
            
            if ((typeInfoList != null) && (!typeInfoList.isEmpty())) 
            {
            	Iterator<DisplayTypeInfo> itr = typeInfoList.iterator();
                while(itr.hasNext()){
                	DisplayTypeInfo displayTypeInfo = itr.next();
                	subTypeList.add(displayTypeInfo.getDisplayTypeName());
                	outputFormTypesMap.put(displayTypeInfo.getDisplayTypeName(), displayTypeInfo.getTypeName());
                }
               
			}
        }
		
		formTypesList = subTypeList.toArray(new String[subTypeList.size()]);

        return formTypesList;
    }
    /**
     * Same subtype query as loadAllFormTypes but for ImanRelation; it fills both relation name
     * maps and returns the display names sorted. Returns null when the service gives no map. The
     * maps are not reset, so a second call adds to or overwrites earlier entries.
     */
    private String[] loadAllRelationTypes() throws Exception
    {
    	String[] relationsList = null;
    	List<String> subTypeList = null;
    	
    	subTypeList = new ArrayList<String>(0);
        DataManagement.SubTypeNamesInput subTypeNamesInput[] = new DataManagement.SubTypeNamesInput[1];
        subTypeNamesInput[0] = new DataManagement.SubTypeNamesInput();
        subTypeNamesInput[0].typeName = "ImanRelation";
        subTypeNamesInput[0].contextName = "subtypes";

        Map<String, List<DisplayTypeInfo>> displayTypeInfomap = TCUtilities.getSubTypeNamesMapWithDisplayInfo(subTypeNamesInput);

        if ((displayTypeInfomap == null) || (displayTypeInfomap.isEmpty()))
        {
			return relationsList;
		}

		for (Map.Entry<String, List<DisplayTypeInfo>> typeInfomation : displayTypeInfomap.entrySet()) 
		{
            List<DisplayTypeInfo> typeInfoList = typeInfomation.getValue();
            if ((typeInfoList != null) && (!typeInfoList.isEmpty())) 
            {
            	Iterator<DisplayTypeInfo> itr = typeInfoList.iterator();
                while(itr.hasNext()){
                	DisplayTypeInfo displayTypeInfo = itr.next();
                	
                	subTypeList.add(displayTypeInfo.getDisplayTypeName());
                	relationDisplay2RealNameMap.put(displayTypeInfo.getDisplayTypeName(), displayTypeInfo.getTypeName());
                	relationReal2DisplayNameMap.put(displayTypeInfo.getTypeName(), displayTypeInfo.getDisplayTypeName());
                }
               
			}
        }
		
		// Sorted after the maps are filled; the maps are keyed by name, so the order of the list
		// does not affect them.
		ArraySorter.sort(subTypeList);
		relationsList = subTypeList.toArray(new String[subTypeList.size()]);
    	
        return relationsList;
    }
    
    /**
     * Returns null for a real name that was not loaded by loadAllRelationTypes.
     */
    public String getDisplayRelationName(String real)
    {
    	return relationReal2DisplayNameMap.get(real);
    	
    }

    /**
     * Empties the table and refreshes the buttons.
     */
    public void removeAllClauses()
    {
        int rowCount = clauseTableModel.getRowCount();
        // Any selection is cleared first, and any open edit is stopped before rows are removed, so
        // neither a selection nor an editor is left on a row that is gone.
        if (rowSelectionModel != null && !rowSelectionModel.isSelectionEmpty())
        {
            rowSelectionModel.clearSelection();
        }
        // Stop editing if the table has anything in it.
        if (rowCount > 0)
            stopEditing();
        // Rows are removed from the last one down so the indexes still to be removed do not shift.
        for (int i = rowCount - 1; i >= 0; i--)
        {
            clauseTableModel.removeRow(i);
        }
        validateButtons(false);
    }

    /**
     * Checks if all fields in a clause are filled
     * 
     * @param row
     *            index of the clause row in the table
     * @param isFirst
     *            is it first row?
     * @return true if all fields are filled. false otherwise.
     */
    public boolean isCompleted(int row, boolean isFirst)
    {
        // The logic operator, operator, type and value cells are turned into strings, so the
        // checks below catch empty text; only the property cell may be null and then counts as
        // incomplete. For the first row an empty logic operator is accepted, since insertRow and
        // validateFirstColumn store an empty string there.
        String lastValue = clauseTableModel.getValueAt(row, LogicOpColumn).toString();
        Object property = clauseTableModel.getValueAt(row, PropertyColumn);
        String propertyValue = property == null ? null : property.toString();
        String relationValue = clauseTableModel.getValueAt(row, RelationOpColumn).toString();
        String relationTypeValue = clauseTableModel.getValueAt(row, RelationTypeColumn).toString();
        String parentTypeValue = clauseTableModel.getValueAt(row, ParentTypeColumn).toString();
        String formTypeValue = clauseTableModel.getValueAt(row, FormTypeColumn).toString();
        String value = clauseTableModel.getValueAt(row, ValueColumn).toString();

        // Example: a second row with an empty logic operator returns false, while a first row with
        // an empty logic operator and every other cell filled returns true.
        if ((!isFirst && (lastValue == null || lastValue.equals(""))) || (propertyValue == null) ||
                (relationValue == null || relationValue.equals("")) ||
                (value == null || value.equals("")) ||
                (relationTypeValue == null || relationTypeValue.equals("")) ||
                (parentTypeValue == null || parentTypeValue.equals("")) ||
                (formTypeValue == null || formTypeValue.equals("")))
        {
            return false;
        }
        return true;
    }

    /**
     * Finds attribute type of the property selected in the row
     * 
     * @param row
     *            row where the property is selected
     * @return the attribute type, or 0 if it cannot be determined
     */
    public int findAttributeType(int row)
    {
        // Stays 0 when the property cell is empty or not a descriptor; the failing call is logged
        // and 0 is returned.
        int attrType = 0;
        try
        {
            Object tmp = clauseTableModel.getValueAt(row, PropertyColumn);
            attrType = ((TCPropertyDescriptor) tmp).getType();
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }

        return attrType;
    }

    /**
     * User entries in value column are validated based on the attribute type.
     * 
     * @param row
     *            row with the value
     * @param type
     *            type of the attribute defined with the row
     * @return true if the value is valid. false otherwise.
     */
    public boolean validateEntries(int row, int type)
    {
        // The value cell is checked as text against the rules of the given type, usually the
        // result of findAttributeType for the same row.
        Object objValue = clauseTableModel.getValueAt(row, ValueColumn);
        String value = objValue.toString();
        boolean valid = false;

        switch (type)
        {
        // Type 3 must parse as a double: 2.5 passes, 2,5 fails.
        case 3:
            try
            {
                valid = true;
                Double.parseDouble(value);
            }
            catch (NumberFormatException e)
            {
                valid = false;
            }

            break;
        // Types 5 and 7 must parse as an int: 42 passes, while 2.5 or a number above
        // Integer.MAX_VALUE fails.
        case 5:
        case 7:
            try
            {
                valid = true;
                Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
                valid = false;
            }

            break;
        // Type 6 accepts true or false in any case, the text that the checkbox editor's Boolean
        // value turns into.
        case 6:
        	if(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))
        		valid = true;
        	break;
        // Type 2 is checked against the editor the table uses for this cell; if that is not the
        // date editor, valid stays false.
        case 2:
            final TableCellEditor editor = clauseTable.getCellEditor(row, ValueColumn);

            if (editor instanceof IC_DateEditor)
            {
                valid = isValidDate((IC_DateEditor) editor, value);
            }
            break;
        // Any other type, including the 0 that findAttributeType returns on failure, is accepted
        // as typed.
        default:
            valid = true;
            break;
        }

        return valid;
    }

    // check a value type is date
    private boolean isValidDate(IC_DateEditor editor, String value)
    {
        // Parses with the date editor's full pattern and formats the result back, passing only
        // when the text comes out unchanged. This rejects text the parser would still accept, such
        // as a single-digit month that gets a leading zero when formatted, or a day past the
        // month's end that rolls into the next month.
        SimpleDateFormat format1 = editor.format;
        boolean valid = false;
        try
        {
            if (format1.format(format1.parse(value)).equals(value))
                valid = true;
        }
        catch (ParseException e)
        {
            valid = false;
        }
        return valid;
    }

    /**
     * @return The table model for the clause table.
     */
    public DefaultTableModel getClauseTableModel()
    {
        // Returns the live model, so callers see and change the same rows as the table.
        return clauseTableModel;
    }

    /**
     * Returns formAttributeSearchCriteria array by reading user entries in
     * the value cells.
     */
    public PSEFormAttributeSearchCriteria[] getFormAttributeSearchCriteria()
    {
        // Returns null for an empty table; otherwise one criteria per row that converts without an
        // exception. A row that fails, for example when a display name has no entry in its map, is
        // logged and left out, so the result can be shorter than the row count.
        PSEFormAttributeSearchCriteria[] formAttributeSearchCriteria = null;
        int rowCount = clauseTableModel.getRowCount();
        if (rowCount == 0)
            return formAttributeSearchCriteria;
        String logicalOperator = null;
        boolean isItemForm = false;
        String attributeName = null;
        int attributeType = 0;
        String queryOperator = null;
        // A new one-element array is made for every row, so no row writes into an array already
        // handed to an earlier criteria.
        String[] attributeValues = new String[1];
        List<PSEFormAttributeSearchCriteria> clauseList = new ArrayList<PSEFormAttributeSearchCriteria>();

        for (int i = 0; i < rowCount; i++)
        {
            logicalOperator = null;
            isItemForm = false;
            attributeName = null;
            attributeType = 0;
            queryOperator = null;
            // Set the attribute value
            attributeValues = new String[1];
            try
            {
                Object cellValue = null;
                cellValue = clauseTableModel.getValueAt(i, LogicOpColumn);
                logicalOperator = cellValue.toString();
                
                // Get parent type
                cellValue = clauseTableModel.getValueAt(i, ParentTypeColumn);
                // The cell holds a display name; the map gives back the real name, and only Item
                // sets isItemForm.
                String parentTypeStr = parentTypesDisplayNamesMap.get(cellValue.toString());
                if (parentTypeStr.equals("Item"))
                	isItemForm = true;
                
                // Get relation type that is also a tc type
                cellValue = clauseTable.getValueAt(i, RelationTypeColumn);
                // Turns the relation display name back into the real type name that
                // getTypeComponent resolves.
                String relationTypeStrReal = relationDisplay2RealNameMap.get(cellValue.toString());
                
                TCComponentType relationType = session.getTypeComponent(relationTypeStrReal);
                
                // Get form type
                cellValue = clauseTable.getValueAt(i, FormTypeColumn);
                // The form type goes the same way, display name to real name, then to its type
                // component.
                String formTypeStrReal = outputFormTypesMap.get(cellValue.toString());
                
                TCComponentFormType formType = (TCComponentFormType)session.getTypeComponent(formTypeStrReal);

                // The descriptor stored in the property cell supplies both the attribute name and
                // its type.
                TCPropertyDescriptor descriptor = (TCPropertyDescriptor) clauseTableModel.getValueAt(i, PropertyColumn);
                attributeName = descriptor.getName();
                attributeType = descriptor.getType();
                cellValue = clauseTableModel.getValueAt(i, RelationOpColumn);
                queryOperator = cellValue.toString();
                attributeValues[0] = clauseTableModel.getValueAt(i, ValueColumn).toString();

                // When the property has a list of values, a value matching an entry's display
                // value or internal value, ignoring case, is replaced by the internal value.
                // Example: with an entry shown as Red with value R, typing red or r gives R. The
                // loop does not stop at a match, so a later entry that also matches wins.
                TCComponentListOfValues lovValues2 = descriptor.getLOV();
                if (lovValues2 != null)
                {
                    List vList = lovValues2.getListOfValues().getValues();

                    if (vList != null && attributeValues != null)
                    {
                        for (int j = 0; j < attributeValues.length; j++)
                        {
                            String val = attributeValues[j];
                            for (Iterator k = vList.iterator(); k.hasNext();)
                            {
                                LovValue v = (LovValue) k.next();

                                if (val.equalsIgnoreCase(v.getDisplayValue()) ||
                                        val.equalsIgnoreCase(v.getValue().toString()))
                                {
                                    attributeValues[j] = v.getValue().toString();
                                }
                            }
                        }
                    }
                }

                // Set the search criteria
                PSEFormAttributeSearchCriteria formAttributeCritera = new PSEFormAttributeSearchCriteria(logicalOperator,
                        isItemForm, 
                        relationType,
                        formType, 
                        attributeName, 
                        attributeType, 
                        queryOperator,
                        attributeValues);

                clauseList.add(formAttributeCritera);
            }
            catch (Exception e)
            {
                logger.error("Exception", e);
            }
        }

        // Only rows that converted without an exception are in the list.
        formAttributeSearchCriteria = clauseList
                .toArray(new PSEFormAttributeSearchCriteria[clauseList.size()]);

        return formAttributeSearchCriteria;
    }

    /**
     * Returns a display value for form attribute search criteria which
     * can be displayed in the table.
     * 
     * @param criteria
     *            form attribute criteria
     * @return display value for the criteria
     */
    public Object[] populateRowDataFromFASCriteria(PSEFormAttributeSearchCriteria criteria)
    {
        // Turns a criteria back into a row: real names become display names, the row is appended
        // to the model and returned. If an exception occurs, no row is added and the partly filled
        // array is returned.
        Object[] value = null;

        try
        {
            value = new Object[getClauseTableModel().getColumnCount()];
            value[LogicOpColumn] = criteria.getLogicalOperator();
            // The relation cell gets null when the real relation name was not loaded into
            // relationReal2DisplayNameMap.
            value[RelationTypeColumn] = this.getDisplayRelationName(criteria.getRelationType().getTypeName());
            // isItemForm picks Item or ItemRevision, which is then turned into the display name
            // the parent type combo shows.
            value[ParentTypeColumn] = getDisplayTypeNameForParentType(criteria.isItemForm() ? "Item" : "ItemRevision");
            value[FormTypeColumn] = criteria.getFormType().getDisplayTypeName();
            // The descriptor is looked up by name on the form type so the property cell holds the
            // same kind of object insertRow stores.
            TCPropertyDescriptor descriptor = criteria.getFormType().getPropertyDescriptor(criteria.getAttributeName());
            
            value[PropertyColumn] = descriptor;
            value[RelationOpColumn] = criteria.getQueryOperator();

            // A table cell holds a single value, so only the first
            // attribute value of the criteria is shown.
            String v = criteria.getAttributeValues()[0];

            // A stored internal value is turned back into its list-of-values display text so the
            // cell shows what the user picked.
            if (descriptor.getLOV() != null)
            {
                v = getDisplayName(v, descriptor);
            }

            value[ValueColumn] = v;
            getClauseTableModel().addRow(value);

        }
        catch (Exception e)
        {

            logger.error(e.getClass().getName(), e);
        }

        return value;
    }

    /**
     * Search for existing value translations from display names and server
     * values.
     * 
     * @param value
     *            String
     * @param descriptor
     *            TCPropertyDescripter
     */
    public String getDisplayName(String value, TCPropertyDescriptor descriptor)
    {
        // Returns the display value of the first list-of-values entry whose internal value equals
        // value, ignoring case. It returns value unchanged when nothing matches, when value is
        // null or empty, or when the descriptor has no list of values.
        String newValue = value;
        try
        {
            TCComponentListOfValues lov;

            lov = descriptor.getLOV();

            if (lov != null && newValue != null && newValue.length() > 0)
            {
                List lovValues = lov.getListOfValues().getValues();
                if (lovValues != null)
                {
                    for (Iterator i = lovValues.iterator(); i.hasNext();)
                    {
                        LovValue lovValue = (LovValue) i.next();
                        if (newValue.equalsIgnoreCase(lovValue.getValue().toString()))
                        {
                            newValue = lovValue.getDisplayValue();
                            break;
                        }
                    }
                }
            }
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }

        return newValue;
    }

    /**
     * Returns the live map of parent display name to real name, not a copy.
     */
    public Map getParentTypesMap()
    {
    	return parentTypesDisplayNamesMap;
    }
    
    private String getDisplayTypeNameForParentType(String realName)
    {
    	// Reverse lookup: the display name whose mapped real name equals realName. When no entry
    	// matches, realName itself is returned, for example when a display name could not be
    	// loaded for it.
    	HashMap parentMap = (HashMap)getParentTypesMap();
    	String result = realName;
    	try
    	{
	    	for (Iterator<String> itr = parentMap.keySet().iterator(); itr.hasNext();)
	    	{
	    		String key = itr.next();
	    		if (((String)parentMap.get(key)).equals(realName))
	    			return key;
	    	}
    	}
    	catch (Exception e)
    	{
    		logger.error(e.getClass().getName(), e);
    	}
    	return result;
    	
    }

    public void validateButtons(boolean enableAll)
    {
        // With enableAll true, remove and the three combos are all disabled; with false, the
        // combos are enabled and remove only while at least one row is selected. The add and clear
        // buttons are never changed here.
        boolean enableRemove = !enableAll && clauseTable != null && clauseTable.getSelectedRowCount() > 0;
        removeButton.setEnabled(enableRemove);
        formCombo.setEnabled(!enableAll);
        parentTypeCombo.setEnabled(!enableAll);
        relationTypeCombo.setEnabled(!enableAll);

        // Revalidates and repaints the panel so the changed states show at once.
        validate();
        repaint();
    }

    // Find all property descriptors of a specific form type object
    private TCPropertyDescriptor[] getFormProperties(String formTypeStr)
    {
        // Returns the descriptors of the named form type in the order getFormPropertyDescriptors
        // gives them, or null when that list is null or any step throws.
        List formPropertyDescriptors = null;
        TCPropertyDescriptor[] properties = null;
        try
        {
            TCComponentFormType formTypeComp = (TCComponentFormType) session.getTypeComponent(formTypeStr);
            formPropertyDescriptors = formTypeComp.getFormPropertyDescriptors();
            if (formPropertyDescriptors != null)
            {
                // Copies the list into a typed array, which feeds the property combo and
                // insertRow's default property.
                properties = (TCPropertyDescriptor[]) formPropertyDescriptors
                        .toArray(new TCPropertyDescriptor[formPropertyDescriptors.size()]);
            }
            return properties;
        }
        catch (Exception ex)
        {
            logger.error("Exception", ex);
        }
        return null;
    }

    private void setColumnEditorAsCombo(TableColumn column, Object[] items, String tip)
    {
        JComboBox combo = null;

        // A null item array gives an empty combo.
        if (items != null)
            combo = new JComboBox(items);
        else
            combo = new JComboBox();

        // Show at most 10 rows in the popup.
        combo.setMaximumRowCount(10);
        // The combo is wrapped in a DefaultCellEditor so the chosen item is stored as the cell
        // value.
        column.setCellEditor(new DefaultCellEditor(combo));

        // Set the tool tip for the default cell renderer
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        // A new renderer per column keeps each column's tooltip separate.
        renderer.setToolTipText(tip);
        column.setCellRenderer(renderer);

        // Columns have no header renderer of their own unless one was set, in which case this
        // returns null and no header tooltip is added.
        TableCellRenderer hdrrenderer = column.getHeaderRenderer();

        if (hdrrenderer instanceof DefaultTableCellRenderer)
        {
            ((DefaultTableCellRenderer) hdrrenderer).setToolTipText(reg.getString("choice.TIP"));
        }
    }

    /**
     * Set default text editor for the column. This is useful for disabling
     * the table cell editor. For instance, we don't let user to edit relation type
     * but we need to display the current one being used.
     * 
     * @param column
     */
    private void setColumnEditorAsText(TableColumn column)
    {
        // The field is read-only, so the type columns show their values but cannot be changed in
        // the table; they are set only from the combos at insert time.
        JTextField field = new JTextField();
        DefaultCellEditor textEditor = new DefaultCellEditor(field);
        field.setEditable(false);
        column.setCellEditor(textEditor);
    }

    /**
     * Handle the request to remove selected expressions.
     */
    private void processRemoveRequest()
    {
        // Removes every selected row and then selects the row that moved into the last removed
        // row's place, or the new last row.
        ListSelectionModel selectionModel = clauseTable.getSelectionModel();
        if (!selectionModel.isSelectionEmpty())
        {
            stopEditing();

            // Scans from the highest selected index down and removes only indexes still selected,
            // so removing a row never shifts an index not yet visited. Example: with rows 1 and 3
            // of five selected, row 3 then row 1 is removed, leaving three rows.
            int minSelectionIndex = selectionModel.getMinSelectionIndex();
            int maxSelectionIndex = selectionModel.getMaxSelectionIndex();

            for (int i = maxSelectionIndex; i >= minSelectionIndex; i--)
            {
                if (selectionModel.isSelectedIndex(i))
                {
                    // remove data from the model
                    clauseTableModel.removeRow(i);
                }
            }

            // Example: after removing rows 1 and 3 of five, maxSelectionIndex 3 is past the three
            // remaining rows, so row 2, the former last row, is selected.
            int rowToSelectTo = maxSelectionIndex;
            int rowCount = clauseTableModel.getRowCount();
            if (rowToSelectTo >= rowCount)
            {
                rowToSelectTo = rowCount - 1;
            }

            // An empty table gives -1 here, and no row is selected.
            if (rowToSelectTo >= 0 && rowToSelectTo < rowCount)
            {
                // set selection to be new adjacent row;
                selectionModel.setSelectionInterval(rowToSelectTo, rowToSelectTo);

                // scroll the new current row (adjusted selection) to be visible
                clauseTable.scrollRectToVisible(clauseTable.getCellRect(rowToSelectTo, 0, true));
            }
            // Force the first condition operator to stay empty
            validateFirstColumn();

            // Update button disabled states
            validateButtons(false);
        }
    }

    /**
     * Adds a row below the selected row, or at the end when none is selected, filled from the
     * three combos with EQ as operator, an empty value and the form type's property at editIndex.
     * Example: with row 1 selected in three rows, the new row goes to index 2 and becomes the
     * selection.
     */
    private void insertRow(int editIndex)
    {
        int row = clauseTable.getSelectedRow();
        Object[] rowData = new Object[7];
        // Empty logic operator when the table is empty, AND otherwise; inserting below a selection
        // always lands at index 1 or later, so it always gets AND.
        rowData[LogicOpColumn] = clauseTableModel.getRowCount() == 0 ? "" : AND;
        Object formValue = formCombo.getSelectedItem();
        // The combo shows display names; properties are read for the real form type name.
        TCPropertyDescriptor[] properties = getFormProperties(outputFormTypesMap.get(formValue.toString()));

        // The property cell stays null when the form type has no properties or editIndex is
        // negative.
        rowData[PropertyColumn] = properties == null || properties.length == 0 || editIndex < 0 ? null : properties[editIndex];
        rowData[RelationOpColumn] = EQUAL;
        rowData[ValueColumn] = "";
        rowData[RelationTypeColumn] = relationTypeCombo.getSelectedItem();
        rowData[ParentTypeColumn] = parentTypeCombo.getSelectedItem();
        rowData[FormTypeColumn] = formCombo.getSelectedItem();
        if (row == -1)
        {
            // With nothing selected, the row is appended at the end.
            row = clauseTable.getRowCount();
            if (row <= 0)
                rowData[LogicOpColumn] = "";
            clauseTableModel.insertRow(row, rowData);
        }
        else
        {
            // With a selection, the row goes right below it.
            row++;
            clauseTableModel.insertRow(row, rowData);
        }
        // Selecting the new row also enables remove through validateButtons.
        clauseTable.getSelectionModel().setSelectionInterval(row, row);
        // scroll the new current row (adjusted selection) to be visible
        clauseTable.scrollRectToVisible(clauseTable.getCellRect(row, 0, true));
        // Asks for focus on the relation operator column's combo editor component.
        DefaultCellEditor cellEditor = (DefaultCellEditor) (clauseTable.getColumnModel().getColumn(RelationOpColumn)
                .getCellEditor());
        cellEditor.getComponent().requestFocus();
    }

    private JButton createButton(ImageIcon icon, String tip)
    {
        // Icon-only button with no margin and no focus ring.
        JButton button = new JButton(icon);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusPainted(false);
        button.setEnabled(true);
        button.setToolTipText(tip);
        return button;
    }

    /**
     * Clears the logic operator of the first row and sets AND on all other rows.
     */
    private void validateFirstColumn()
    {
        // Clears the logic operator of the first row and sets AND on every later row, keeping both
        // rules after rows are removed.
        int rowCount = clauseTableModel.getRowCount();
        for (int idx = 0; idx < rowCount; idx++)
        {
            if (idx == 0)
            {
                clauseTableModel.setValueAt("", idx, LogicOpColumn);
            }
            else
            {
                // Any value other than the AND constant itself is replaced, so unchanged rows fire
                // no model event.
                if (clauseTableModel.getValueAt(idx, LogicOpColumn) != AND)
                {
                    clauseTableModel.setValueAt(AND, idx, LogicOpColumn);
                }
            }
        }
    }

    public void stopEditing()
    {
        // Commits the active editor's value into the model; does nothing when no cell is being
        // edited.
        TableCellEditor editor = clauseTable.getCellEditor();
        if (editor != null)
        {
            editor.stopCellEditing();
        }
    }

    /**
     * Method called to clear the panel. This treats it as if the cancel
     * button was pressed.
     */
    public void clear()
    {
        // Clearing and cancelling both remove every clause and do the same work.
        removeAllClauses();
    }

    /**
     * Method called to cancel a search.
     */
    public void cancel()
    {
        // Same as clear: all clauses are removed.
        removeAllClauses();
    }

    /**
     * @return JComboBox formCombo.
     */
    public JComboBox getFormCombo()
    {
        return formCombo;
    }

    /**
     * Returns the relation type combo itself, so callers see and change the same selection as the
     * panel.
     */
    public JComboBox getRelationTypeCombo()
    {
        return relationTypeCombo;
    }

	/**
	 * Class that supports displaying DateComponents in a Jtable.
	 */
	private class IC_DateEditor extends DefaultCellEditor
	{
		/**
		 * Component handed to the table while a date cell is edited; the text field given to super
		 * is never shown, because getTableCellEditorComponent returns this component instead.
		 */
		private DateComponent m_dateButton;
		/**
		 * Full date-time format, used here to parse cell text and read by isValidDate from outside
		 * this class.
		 */
		private SimpleDateFormat format;

		public IC_DateEditor(SimpleDateFormat sf1, SimpleDateFormat sf2, SimpleDateFormat sf3)
		{
			super(new JTextField());

			// Only the first format is kept for parsing; all three go to the date view model.
			format = sf1;
			DateViewModel dateModel = new DateViewModel(sf1, sf2, sf3);
			// The view model starts on the current date before any cell is edited.
			dateModel.setDate(new Date());
			m_dateButton = new DateComponent(dateModel);
		}

		public boolean stopCellEditing()
		{
			// Editing is refused only when the value read from super is a Date whose text is
			// empty; in every other case it stops as usual.
			Object data = super.getCellEditorValue();
			if (data != null && (data instanceof Date))
			{
				Date date = (Date) data;
				if (date == null || date.toString().equals(""))
				{
					return false;
				}
			}

			return super.stopCellEditing();
		}

		public Component getTableCellEditorComponent(JTable table1, Object value, boolean isSelected, int row, int column)
		{
			Date date = null;
			try
			{
				// Empty cell text or text that fails to parse with the full pattern opens the
				// component on the current date instead.
				if (value != null && value.toString().length() > 0)
					date = format.parse(value.toString());
			}
			catch (ParseException e)
			{
				date = null;
			}
			m_dateButton.getDateViewModel().setDate(date != null ? date : new Date());
			return m_dateButton;
		}

		public Object getCellEditorValue()
		{
			// Returns the view model's date string, or an empty string when no date is set; this
			// text is what the value cell stores and what isValidDate checks later.
			if (m_dateButton.getDateViewModel().getDate() != null)
				return m_dateButton.getDateViewModel().getDateString();
			else
				return "";
		}

	}

}
