/*
 * Edits closure-rule clauses in a nine-column Swing table and converts them to and from
 * colon-separated clause strings: addClauses splits each string into a row, getClauses joins each
 * row back, and four side buttons add, remove and move selected rows. Each column with a fixed
 * vocabulary gets its own combo editor, while column 5 uses the inner TableRender editor, which
 * offers a list of function names when the row's relation type in column 4 is FUNCTION and a text
 * field otherwise. An item listener on the relation combo reacts to a new relation on the row
 * being edited by resetting columns 5 and 7 and reloading the action choices; it reads schemaType,
 * so setSchemaType must run before that listener fires if the TCXML list is wanted. The panel and
 * TableRender share isText, and ComboEditor reports which row column 4 was last opened on. Remove,
 * add, move, getClauses and removeAllClauses call stopEditing first, so an open editor commits
 * before rows are read or shifted.
 */
package com.teamcenter.rac.plmxmlexportimportadministration;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ClosureRuleTablePanel extends JPanel
{

    
    
    /**
     * Clause vocabulary shared with callers; the CLASS/TYPE, relation, action and predicate values
     * here equal the literals the setup methods load into the column editors, so a spelling
     * changed in one place must also change in the other for edited rows to match.
     */
    public static final String YES = "Yes";
    public static final String NO = "No";
    public static final String DEFAULT = "Default";
    public static final String READ_ONLY = "Read Only";
    public static final String WRITEABLE = "Writeable";
    public static final String ONLY_IF = "Only If Null";
    public static final String ALWAYS = "Always";
    public static final String ANY_VALUE = "*";
    public static final String CLASS_TYPE = "CLASS";
    public static final String TYPE_TYPE = "TYPE";
    public static final String CLAUSE_PROPERTY_STR = "PROPERTY";
    public static final String CLAUSE_ATTRIBUTE_STR = "ATTRIBUTE";
    public static final String CLAUSE_RELATION_STR = "RELATION";
    public static final String CLAUSE_RELATIONP2S_STR = "RELATIONP2S";
    public static final String CLAUSE_RELATIONS2P_STR = "RELATIONS2P";
    public static final String CLAUSE_REFBY_STR = "REFBY";
    public static final String CLAUSE_OCCTYPE_STR = "OCCTYPE";
    public static final String CLAUSE_CONTENT_STR = "CONTENT";
    public static final String CLAUSE_FUNCTION_STR = "FUNCTION";
    public static final String CLAUSE_PROPERTY_RULE_SKIP_STR = "SKIP";
    public static final String CLAUSE_PROPERTY_RULE_SKIP_GRM_STR = "SKIP_GRM";
    public static final String PROCESS_DIRECTIVE = "PROCESS";
    public static final String TRAVERSE_DIRECTIVE = "TRAVERSE";
    public static final String PROCESS_TRAVERSE_DIRECTIVE = "PROCESS+TRAVERSE";
    public static final String TRAVERSE_AND_PROCESS_DIRECTIVE = "TRAVERSE_AND_PROCESS";
    public static final String TRAVERSE_PROCESS_DIRECTIVE = "TRAVERSE+PROCESS";
    public static final String TRAVERSE_NO_PROCESS_DIRECTIVE = "TRAVERSE_NO_PROCESS";
    public static final String DO_DIRECTIVE = "DO";
    public static final String REFERENCE_DIRECTIVE = "REFERENCE";
    public static final String R_PREDICATE = "R";
    public static final String I_PREDICATE = "I";
    public static final String A_PREDICATE = "A";
    public static final String SUB_PREDICATE = "Sub";
    public static final String CLAUSE_CHANGE_CLOSURE_RULES = "CHANGE_CLOSURE_RULES";
 


    /**
     * Selection model read by the remove, add and move handlers; it stays null until
     * initializeTable fetches it from the table, and the selection listener and the relation
     * listener assign it again.
     */
    private ListSelectionModel rowSelectionModel = null;
    private DefaultTableModel clauseTableModel;
    private JTable clauseTable;
    private JButton removeButton;
    private JButton addButton;
    private JButton upButton;
    private JButton downButton;
    /**
     * Component whose clauses are being edited; setSelectedType compares it by reference, and only
     * a different object clears the rows.
     */
    private TCComponent selectedType = null;
    /**
     * Resource lookup for headers, tooltips, icons and messages; getClauses also matches column
     * headers against its strings to choose separators. Inside reloadSizeTable a loop variable of
     * the same name hides it.
     */
    private Registry r;
    /**
     * Replaced each time setupClassOrTypePrimaryTableColumn runs, so setExportClassType and
     * setImportClassType act on whichever combo that method made last.
     */
    private JComboBox classOrTypePrimaryComboBox;
    private JComboBox classOrTypeSecondComboBox;
    private JComboBox relationTypeComboBox;
    private iComboBox actionTypeIComboBox;
    private JComboBox writeOnceComboBox;
    private iComboBox predicateComboBox;
    /**
     * Refilled and switched between editable and fixed by the relation listener; made editable
     * once the columns are set up.
     */
    private JComboBox symbolComboBox = new JComboBox();
    /**
     * Kept so the relation listener can ask which row column 4 was last opened on; its row is 0
     * before any edit.
     */
    private ComboEditor relationTypeComboEditor;
    /**
     * Shared by this panel and TableRender. It, not the editor currently shown, decides which
     * delegate supplies column 5's value. It is true at start, after a non-FUNCTION relation is
     * picked, after a TableRender is built and when a non-FUNCTION row's column 5 editor opens,
     * and false after a function is picked.
     */
    protected boolean isText=true;
    /**
     * 0 picks the PLMXML action list and 1 picks the TCXML list, the only one with SKIP_GRM, in
     * the relation listener. It stays 0 until setSchemaType is called, including while the
     * constructor builds the action column.
     */
    private int schemaType;


    
    public ClosureRuleTablePanel(TCComponent type)
    {
        // The registry must be fetched before initializeTable, which reads every header, icon and
        // tooltip from it.
        r = Registry.getRegistry(this);
        selectedType = type;

        initializeTable();
    }

    public ClosureRuleTablePanel()
    {
        // Builds the panel with no selected type; a later setSelectedType with any component
        // rebuilds column 0 and clears the rows.
        this(null);    }

   
    /**
     * Fits each column to its widest rendered cell. For every row, the renderer's preferred width
     * plus the intercell spacing is compared; the scan stops early once the column's max width is
     * reached, and 10 pixels are added. Worked case: cells wanting 80 and 120 pixels with spacing
     * 1 give 121, so the column gets 131. Column 8 is set back to 70 after every column.
     */
    public void reloadSizeTable () {

		clauseTable.setPreferredScrollableViewportSize(new Dimension(500, 100));
		clauseTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (int columnIndex = 0; columnIndex < clauseTable
				.getColumnCount(); columnIndex++) {
			TableColumn column = clauseTable.getColumnModel().getColumn(
					columnIndex);
			int width = column.getMinWidth();
			int maxWidth = column.getMaxWidth();
		    // With no rows, each pass applies these fixed widths to all nine columns again before
		    // the current column is set to its minimum plus 10 below. The last pass therefore
		    // leaves columns 0 to 7 at these values and column 8 at 70, so an empty table keeps
		    // this layout.
		    if (clauseTable.getRowCount() == 0) {
		    	clauseTable.getColumnModel().getColumn(0).setPreferredWidth(70);
		    		
				clauseTable.getColumnModel().getColumn(1).setPreferredWidth(170);	
				clauseTable.getColumnModel().getColumn(2).setPreferredWidth(70);
				clauseTable.getColumnModel().getColumn(3).setPreferredWidth(170);
				clauseTable.getColumnModel().getColumn(4).setPreferredWidth(90);
				clauseTable.getColumnModel().getColumn(5).setPreferredWidth(160);
				clauseTable.getColumnModel().getColumn(6).setPreferredWidth(120);
				clauseTable.getColumnModel().getColumn(7).setPreferredWidth(150);
				clauseTable.getColumnModel().getColumn(8).setPreferredWidth(70);
			}
			// Here r is the row index, not the registry.
			for (int r = 0; r < clauseTable.getRowCount();  r++) {
				TableCellRenderer renderer = clauseTable
						.getCellRenderer(r, columnIndex);
				Component comp = clauseTable.prepareRenderer(renderer, r,
						columnIndex);
				width = Math.max(width, comp.getPreferredSize().width
						+ clauseTable.getIntercellSpacing().width);
				if (width >= maxWidth) {
					width = maxWidth;
					break;
				}
			}
			// Padding over the measured width; with no rows the measured width is just the
			// column's minimum.
			column.setPreferredWidth(width + 10);
			clauseTable.getColumnModel().getColumn(8).setPreferredWidth(70);
		}
		
	
 	}


    /**
     * Builds the model, editors, listeners and buttons in this order. The editors need the table's
     * column model, and the relation listener needs relationTypeComboBox and
     * relationTypeComboEditor, which exist only after setupRelationTypeValueColumn has run in the
     * loop below.
     */
    private void initializeTable()
    {
        String tableColumnNames[] = new String[9];

        tableColumnNames[0] = r.getString("primaryObjectClassType");
        tableColumnNames[1] = r.getString("primaryObject");
        tableColumnNames[2] = r.getString("secondaryObjectClassType");
        tableColumnNames[3] = r.getString("secondaryObject");
        tableColumnNames[4] = r.getString("RelationType");
        tableColumnNames[5] = r.getString("relatedPropOrObject");		
        tableColumnNames[6] = r.getString("actionType");
        tableColumnNames[7] = r.getString("conditionalClause");
        tableColumnNames[8] = r.getString("Predicate");

        // A missing or empty registry string becomes a single space, so no header is empty;
        // getClauses then finds no match for that column and writes no separator after it.
        for(int i = 0; i < tableColumnNames.length; i++)
        {
            if(tableColumnNames[i] == null || tableColumnNames[i].length() <= 0)
                tableColumnNames[i] = " ";
        }

        // Every cell is editable; columns without a custom editor below (1, 3 and 7) use the
        // table's default text editor.
        clauseTableModel = new DefaultTableModel(tableColumnNames, 0) {
            public boolean isCellEditable(int row, int column)
            {
                return true;
            }

        }
        ;
        clauseTable = new JTable(clauseTableModel);
        // 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so the button handlers must cope
        // with gaps between selected rows.
        clauseTable.setSelectionMode(2);     
   
		clauseTable.setPreferredScrollableViewportSize(new Dimension(500, 100));
		clauseTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    clauseTable.getColumnModel().getColumn(0).setPreferredWidth(70);
		
		
	    clauseTable.getColumnModel().getColumn(1).setPreferredWidth(170);	
	    clauseTable.getColumnModel().getColumn(2).setPreferredWidth(70);
	    clauseTable.getColumnModel().getColumn(3).setPreferredWidth(170);
	    clauseTable.getColumnModel().getColumn(4).setPreferredWidth(90);
	    clauseTable.getColumnModel().getColumn(5).setPreferredWidth(160);
	    clauseTable.getColumnModel().getColumn(6).setPreferredWidth(120);
	    clauseTable.getColumnModel().getColumn(7).setPreferredWidth(150);
	    // Column 8 starts at 150 here, while reloadSizeTable later sets it to 70.
	    clauseTable.getColumnModel().getColumn(8).setPreferredWidth(150);
		
        JScrollPane clauseScrollPane = new JScrollPane(clauseTable,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // Sets the minimum widths that reloadSizeTable starts its measurement from.
        initColumnSizes(clauseTable);
        
        // Clicks and model changes both refresh the button state, so the buttons track rows added
        // or removed by code as well as by the user.
        clauseTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e)
            {
                validateButtons();
            }
        });

        clauseTableModel.addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent tablemodelevent)
            {
                 validateButtons();
            }

        });
        // Installs the fixed-vocabulary editors by column index; these indexes must match the
        // header order built above.
        for(int i = 0; i < tableColumnNames.length; i++)
        {
            if(i == 0)
            {
                setupClassOrTypePrimaryTableColumn(clauseTable.getColumnModel().getColumn(i));
                continue;
            }
            if(i == 2)
            {
                setupClassOrTypeSecondTableColumn(clauseTable.getColumnModel().getColumn(i));
            } else if(i == 4)
            {
                setupRelationTypeValueColumn(clauseTable.getColumnModel().getColumn(i));
            } else if(i == 6)
            {
                setupActionTypeValueColumn(clauseTable.getColumnModel().getColumn(i));
            } else if(i == 5)
            {
                setupSymbolTableColumn(clauseTable.getColumnModel().getColumn(i));
            } 
            else  if(i == 8)
            {
                setuppredicateTypeValueColumn(clauseTable.getColumnModel().getColumn(i));
            }

        }
        symbolComboBox.setEditable(true);
        // Reacts when the relation combo changes while column 4 is being edited. It acts only when
        // the table's lowest selected row is the row the editor last opened on, and only when the
        // combo's item differs from the model's column 4 value, which still holds the old relation
        // while the edit is open.
        relationTypeComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e)
            {
                
                String sel = (String)relationTypeComboBox.getSelectedItem();
                rowSelectionModel = clauseTable.getSelectionModel();
                int rsel=clauseTable.getSelectedRow();
                int ro=relationTypeComboEditor.getRow();

                if (rsel!=-1 && ro!=-1) {
                	if (rsel!=ro) return;
                	if (sel != null && sel.equals(clauseTableModel.getValueAt(ro, 4))) return;
                	// FUNCTION: refills symbolComboBox with three function names as a fixed list;
                	// columns 5 and 7 are left as they are here and get filled when a function is
                	// chosen in the column 5 editor.
                	if(sel != null && sel.equals("FUNCTION")) {
						symbolComboBox.removeAllItems();
						symbolComboBox.setEditable(false);
						symbolComboBox.addItem("process_revision_selector");
	                    symbolComboBox.addItem("process_vendor_selector");
	                    symbolComboBox.addItem("prefer_jt_if_no_nx");
	                    
					}else{
							// Any other relation: a condition holding FUNC_ARGS, the marker
							// setConditionalClause adds for functions, is dropped, and other
							// conditions are written back unchanged. For example, 'x &&
							// FUNC_ARGS()' becomes empty and 'x' stays 'x'. The related value in
							// column 5 is blanked because it belonged to the old relation type.
							String conditionStr=(String)clauseTable.getValueAt(ro, 7);
							if(conditionStr.trim().length() > 0 && conditionStr.contains("FUNC_ARGS")){
								clauseTable.setValueAt("", ro, 7);
							}else{
								clauseTable.setValueAt(conditionStr, ro, 7);
							}
							clauseTable.setValueAt("", ro, 5);
							
							symbolComboBox.removeAllItems();
							symbolComboBox.setEditable(true);
							// Switches the column 5 editor's value source back to its text field.
							isText=true;
							
						
	                    	String actionStr=(String)clauseTable.getValueAt(ro,6);
							
	                    	// Only the two relation directions may use the schema-specific list,
	                    	// and schemaType 1 adds SKIP_GRM. For any other relation, a SKIP_GRM
	                    	// action is blanked first, since the PLMXML list loaded next does not
	                    	// offer it.
	                    	if(sel != null && (sel.equals("RELATIONP2S") || sel.equals("RELATIONS2P")) ) {
								if(schemaType == 0) {
									setActionTypeForPLMXML();
								} else if(schemaType == 1) {
									setActionTypeForTCXML();
								}
							} else {
								if(actionStr.equals(CLAUSE_PROPERTY_RULE_SKIP_GRM_STR)) {
	                    			clauseTable.setValueAt("", ro, 6);
	                    		}
								setActionTypeForPLMXML();
							}
	                                            
					}
                }
            }
        });
        rowSelectionModel = clauseTable.getSelectionModel();
        rowSelectionModel.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e)
            {
                rowSelectionModel = (ListSelectionModel)e.getSource();
                 validateButtons();
            }
        });
        
        // Remove starts disabled; up and down start enabled until the first validateButtons call
        // turns them off when nothing is selected. validateButtons never touches add; only
        // enableAddButton and clearTable change it.
        removeButton = new JButton(r.getImageIcon("removeButton.ICON"));
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setFocusPainted(false);
        removeButton.setToolTipText(r.getString("removeButton.TIP"));
        removeButton.setEnabled(false);
        removeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                processRemoveRequest();
            }

        });
        addButton = new JButton(r.getImageIcon("addButton.ICON"));
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.setFocusPainted(false);
        addButton.setToolTipText(r.getString("addButton.TIP"));
        addButton.setEnabled(true);
        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                processAddRequest();
            }

        });
        upButton = new JButton(r.getImageIcon("upButton.ICON"));
        upButton.setMargin(new Insets(0, 0, 0, 0));
        upButton.setFocusPainted(false);
        upButton.setToolTipText(r.getString("upButton.TIP"));
        upButton.setEnabled(true);
        upButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                // -1 moves the selected rows up one place; 1 moves them down.
                processMoveRequest(-1);
            }

        });
        downButton = new JButton(r.getImageIcon("downButton.ICON"));
        downButton.setMargin(new Insets(0, 0, 0, 0));
        downButton.setFocusPainted(false);
        downButton.setToolTipText(r.getString("downButton.TIP"));
        downButton.setEnabled(true);
        downButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                processMoveRequest(1);
            }

        });

        JPanel tableButtonPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        tableButtonPanel.add("top", removeButton);
        tableButtonPanel.add("top", addButton);
        tableButtonPanel.add("top", upButton);
        tableButtonPanel.add("top", downButton);

        setLayout(new BorderLayout());
        add(clauseScrollPane, "Center");
        add(tableButtonPanel, "East");
    }
    
    /**
     * Writes the condition column for a function chosen in the column 5 combo on the given row.
     * ebom_assy_assigned_only gets its own fixed argument. Any other non-empty name makes sure the
     * condition holds FUNC_ARGS: an empty condition, or the ebom argument, becomes 'FUNC_ARGS()';
     * a plain condition 'x' becomes 'x && FUNC_ARGS()'; and one already containing FUNC_ARGS is
     * kept. Every call, even with an empty name, sets isText false, so TableRender returns the
     * combo's value.
     */
    private void setConditionalClause(String selectItem,int row)
    {
    	if(selectItem.equals("ebom_assy_assigned_only")) {
    		clauseTable.setValueAt("FUNC_ARGS($opt_assigned_assm_only)", row, 7);
    	}else {
             if (selectItem.length() > 0) {
 				String  currentStr=((String) clauseTable.getValueAt(row, 7)).trim();
 				
				if(currentStr.length() > 0 && !currentStr.equals("FUNC_ARGS($opt_assigned_assm_only)") ) {
					if(!currentStr.contains("FUNC_ARGS")) {
						currentStr=currentStr+" && FUNC_ARGS()";
					}
				}else {
					currentStr="FUNC_ARGS()";
				}
				clauseTable.setValueAt(currentStr, row, 7);
	                
                }
    	}
         	isText=false;
    }
    
    /**
     * Up, down and remove are enabled only when the table exists, has rows and has at least one
     * selected row; the add button is left as it is.
     */
    public void validateButtons()
    {
        if(clauseTable != null && clauseTable.getSelectedRowCount() > 0 && clauseTable.getRowCount() > 0)
        {
            upButton.setEnabled(true);
            downButton.setEnabled(true);
            removeButton.setEnabled(true);
            
        } else
        {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
            removeButton.setEnabled(false);
        }
        validate();
        repaint();
    }

    
    /**
     * Each call makes a new CLASS/TYPE combo and editor and replaces the field, so restrictions
     * that setImportClassType put on the old combo are lost. The header tooltip is set only when
     * the column already has a DefaultTableCellRenderer as its header renderer; a null header
     * renderer fails the instanceof test.
     */
    public void setupClassOrTypePrimaryTableColumn(TableColumn column)
    {
        classOrTypePrimaryComboBox = new JComboBox();
        classOrTypePrimaryComboBox.addItem("CLASS");
        classOrTypePrimaryComboBox.addItem("TYPE");

        column.setCellEditor(new DefaultCellEditor(classOrTypePrimaryComboBox));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(r.getString("combo.TIP"));
        column.setCellRenderer(renderer);
        TableCellRenderer hdrcr = column.getHeaderRenderer();
        if(hdrcr instanceof DefaultTableCellRenderer)
            ((DefaultTableCellRenderer)hdrcr).setToolTipText(r.getString("choice.TIP"));
    }

    
    /**
     * Same as the primary setup, but for column 2, and called only from initializeTable.
     */
    public void setupClassOrTypeSecondTableColumn(TableColumn column)
    {
        classOrTypeSecondComboBox = new JComboBox();
        classOrTypeSecondComboBox.addItem("CLASS");
        classOrTypeSecondComboBox.addItem("TYPE");

        column.setCellEditor(new DefaultCellEditor(classOrTypeSecondComboBox));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(r.getString("combo.TIP"));
        column.setCellRenderer(renderer);
        TableCellRenderer hdrcr = column.getHeaderRenderer();
        if(hdrcr instanceof DefaultTableCellRenderer)
            ((DefaultTableCellRenderer)hdrcr).setToolTipText(r.getString("choice.TIP"));
    }   
    
	
    /**
     * Column 5 gets a fresh TableRender, whose constructor also resets the shared isText to true.
     */
    public void setupSymbolTableColumn(TableColumn column)
    {
        TableRender render = new  TableRender();
        symbolComboBox.removeAllItems();
        column.setCellEditor(render);
        
    }
    
    
    /**
     * The combo is wrapped in ComboEditor so the relation listener can learn which row is being
     * edited; initializeTable attaches that listener only after this method has run.
     */
    public void setupRelationTypeValueColumn(TableColumn column)
    {
        relationTypeComboBox = new JComboBox();
        
        relationTypeComboBox.addItem("ATTRIBUTE");
        relationTypeComboBox.addItem("PROPERTY");
        relationTypeComboBox.addItem("RELATIONP2S");
		relationTypeComboBox.addItem("RELATIONS2P");
		relationTypeComboBox.addItem("REFBY");
		relationTypeComboBox.addItem("OCCTYPE");
		relationTypeComboBox.addItem("FUNCTION");
        relationTypeComboEditor = new ComboEditor(relationTypeComboBox);

        column.setCellEditor(relationTypeComboEditor);
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(r.getString("combo.TIP"));
        column.setCellRenderer(renderer);
        TableCellRenderer hdrcr = column.getHeaderRenderer();
        if(hdrcr instanceof DefaultTableCellRenderer)
            ((DefaultTableCellRenderer)hdrcr).setToolTipText(r.getString("choice.TIP"));
    }

    /**
     * The action list depends on schemaType at call time; when called from the constructor it sees
     * 0 and leaves out SKIP_GRM. Later changes come from setActionTypeForPLMXML and
     * setActionTypeForTCXML.
     */
    public void setupActionTypeValueColumn(TableColumn column)
    {
        actionTypeIComboBox = new iComboBox();
        actionTypeIComboBox.addItem("SKIP");
        actionTypeIComboBox.addItem("PROCESS");
        actionTypeIComboBox.addItem("TRAVERSE");
        actionTypeIComboBox.addItem("REFERENCE");
        actionTypeIComboBox.addItem("PROCESS+TRAVERSE");
        actionTypeIComboBox.addItem(CLAUSE_CHANGE_CLOSURE_RULES);
        if(schemaType == 1) {
        	actionTypeIComboBox.addItem("SKIP_GRM");
        }
        
        actionTypeIComboBox.setVisible(true);
        column.setCellEditor(new iComboBoxDefaultCellEditor(actionTypeIComboBox));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(r.getString("icombo.TIP"));
        column.setCellRenderer(renderer);
        TableCellRenderer hdrcr = column.getHeaderRenderer();
        if(hdrcr instanceof DefaultTableCellRenderer)
            ((DefaultTableCellRenderer)hdrcr).setToolTipText(r.getString("choice.TIP"));
    }

    /**
     * Offers the three write-once choices through a plain combo editor.
     */
    public void setupWriteOnceValueColumn(TableColumn column)
    {
        writeOnceComboBox = new JComboBox();
        writeOnceComboBox.addItem(ONLY_IF);
        writeOnceComboBox.addItem(ALWAYS);
        writeOnceComboBox.addItem(NO);
        column.setCellEditor(new DefaultCellEditor(writeOnceComboBox));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(r.getString("combo.TIP"));
        column.setCellRenderer(renderer);
        TableCellRenderer hdrcr = column.getHeaderRenderer();
        if(hdrcr instanceof DefaultTableCellRenderer)
            ((DefaultTableCellRenderer)hdrcr).setToolTipText(r.getString("choice.TIP"));
        
    }
    
    public void setuppredicateTypeValueColumn(TableColumn column)
    {
        predicateComboBox = new iComboBox();
        predicateComboBox.addItem(I_PREDICATE);
        predicateComboBox.addItem(R_PREDICATE);
        predicateComboBox.addItem(A_PREDICATE);
        predicateComboBox.addItem(SUB_PREDICATE);
        predicateComboBox.setMultipleSelect(true);
        predicateComboBox.setMultipleDelimeter("+");
        column.setCellEditor(new iComboBoxDefaultCellEditor(predicateComboBox));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(r.getString("icombo.TIP"));
        column.setCellRenderer(renderer);
        TableCellRenderer hdrcr = column.getHeaderRenderer();
        if(hdrcr instanceof DefaultTableCellRenderer)
            ((DefaultTableCellRenderer)hdrcr).setToolTipText(r.getString("choice.TIP"));
        
    }

    /**
     * Removes every selected row, then selects and scrolls to the row now at the old lowest index,
     * or the new last row if that index is past the end. Example: five rows with rows 3 and 4
     * selected leave three rows; index 3 is past the end, so row 2 is selected. With no selection
     * it shows a message instead.
     */
    public void processRemoveRequest()
    {
        if(!rowSelectionModel.isSelectionEmpty())
        {
            int minIndex = rowSelectionModel.getMinSelectionIndex();
            int maxIndex = rowSelectionModel.getMaxSelectionIndex();
            // Editing stops first so an open editor writes back before rows shift.
            stopEditing();
            // Walking from the highest index down keeps the indexes still to be removed valid,
            // since each removal shifts only later rows.
            for(int i = maxIndex; i >= minIndex; i--)
                if(rowSelectionModel.isSelectedIndex(i))
                    clauseTableModel.removeRow(i);

            int firstNewSelectionIndex = minIndex;
            int tableModelSize = clauseTableModel.getRowCount();
            if(firstNewSelectionIndex >= tableModelSize)
                firstNewSelectionIndex--;
            if(firstNewSelectionIndex >= 0 && firstNewSelectionIndex < tableModelSize)
            {
                rowSelectionModel.setSelectionInterval(firstNewSelectionIndex, firstNewSelectionIndex);
                clauseTable.scrollRectToVisible(clauseTable.getCellRect(firstNewSelectionIndex, 0, true));
            }
        } else
        {
            String msg = r.getString("nothingSelected.MESSAGE");
            String title = r.getString("nothingSelected.MESSAGE.TITLE");
            (new MessageBox(msg, null, title, 2, false)).setVisible(true);
        }
         validateButtons();
    }


    /**
     * Inserts a blank nine-cell row directly below each selected row, or appends one when nothing
     * is selected. Working from the bottom up keeps earlier indexes in place: with rows 1 and 3
     * selected, blanks are inserted at 4 and then at 2.
     */
    public void processAddRequest()
    {
        // Empty strings rather than nulls, so getClauses can trim every cell and the relation
        // listener can read columns 6 and 7.
        String emptyAraay[] = new String[9];
        for(int i = 0; i < emptyAraay.length; i++)
            emptyAraay[i] = "";

        if(!rowSelectionModel.isSelectionEmpty())
        {
            int minIndex = rowSelectionModel.getMinSelectionIndex();
            int maxIndex = rowSelectionModel.getMaxSelectionIndex();
            stopEditing();
            for(int i = maxIndex; i >= minIndex; i--)
                if(rowSelectionModel.isSelectedIndex(i))
                    clauseTableModel.insertRow(i + 1, ((Object []) (emptyAraay)));

        } else
        {
            clauseTableModel.addRow(((Object []) (emptyAraay)));
        }
        validateButtons();
    }


    /**
     * Moves each selected row one place in the direction of move and moves its selection with it.
     * A row moves only if it is not at the edge it moves toward and the row it would swap with is
     * unselected, so a selected block pressed against the top or bottom stays put. Moving up walks
     * top to bottom and moving down walks bottom to top, so a block shifts as one: rows 2 and 3
     * moving up become 1 and 2, because row 2 leaves its place before row 3 is tested.
     */
    public void processMoveRequest(int move)
    {
        if(!rowSelectionModel.isSelectionEmpty())
        {
            int minIndex = rowSelectionModel.getMinSelectionIndex();
            int maxIndex = rowSelectionModel.getMaxSelectionIndex();
            int tableModelSize = clauseTableModel.getRowCount();
            stopEditing();
            if(move == -1)
            {
                for(int i = minIndex; i <= maxIndex; i++)
                {
                    int newIndex = i + move;
                    if(rowSelectionModel.isSelectedIndex(i) && i > 0 && !rowSelectionModel.isSelectedIndex(newIndex))
                    {
                        clauseTableModel.moveRow(i, i, newIndex);
                        rowSelectionModel.removeSelectionInterval(i, i);
                        rowSelectionModel.addSelectionInterval(newIndex, newIndex);
                        clauseTable.scrollRectToVisible(clauseTable.getCellRect(newIndex, 0, true));
                    }
                }

            } else
            {
                for(int i = maxIndex; i >= minIndex; i--)
                {
                    int newIndex = i + move;
                    if(rowSelectionModel.isSelectedIndex(i) && i < tableModelSize - 1 && !rowSelectionModel.isSelectedIndex(newIndex))
                    {
                        clauseTableModel.moveRow(i, i, newIndex);
                        rowSelectionModel.removeSelectionInterval(i, i);
                        rowSelectionModel.addSelectionInterval(newIndex, newIndex);
                        clauseTable.scrollRectToVisible(clauseTable.getCellRect(newIndex, 0, true));
                    }
                }

            }
        } else
        {
            String msg = r.getString("nothingSelected.MESSAGE");
            String title = r.getString("nothingSelected.MESSAGE.TITLE");
            (new MessageBox(msg, null, title, 2, false)).setVisible(true);
        }
    }
    
    /**
     * Restores the full export relation list, the same items setupRelationTypeValueColumn loads.
     */
    public void addExportRelationType()
    {
    	relationTypeComboBox.removeAllItems();
    	relationTypeComboBox.addItem("ATTRIBUTE");
        relationTypeComboBox.addItem("PROPERTY");
        relationTypeComboBox.addItem("RELATIONP2S");
		relationTypeComboBox.addItem("RELATIONS2P");
		relationTypeComboBox.addItem("REFBY");
		relationTypeComboBox.addItem("OCCTYPE");
		relationTypeComboBox.addItem("FUNCTION");
    }
    
    /**
     * Import clauses offer only ATTRIBUTE and CONTENT.
     */
    public void addImportRelationType()
    {
    	relationTypeComboBox.removeAllItems();
    	relationTypeComboBox.addItem("ATTRIBUTE");
		relationTypeComboBox.addItem("CONTENT");
    }
    
    public void setExportClassType()
    {
    	classOrTypePrimaryComboBox.removeAllItems();
    	classOrTypePrimaryComboBox.addItem("CLASS");
    	classOrTypePrimaryComboBox.addItem("TYPE");
    	
    	classOrTypeSecondComboBox.removeAllItems();
    	classOrTypeSecondComboBox.addItem("CLASS");
    	classOrTypeSecondComboBox.addItem("TYPE");
    }
    
    /**
     * Import allows only CLASS on both sides; a later setSelectedType rebuilds the primary combo
     * with both choices.
     */
    public void setImportClassType()
    {	    
        classOrTypePrimaryComboBox.removeAllItems();
        classOrTypePrimaryComboBox.addItem("CLASS");
        
        classOrTypeSecondComboBox.removeAllItems();
        classOrTypeSecondComboBox.addItem("CLASS");
    }
    
    
    /**
     * Action list without SKIP_GRM; the relation listener uses it for PLMXML and for every
     * relation other than RELATIONP2S and RELATIONS2P.
     */
    public void setActionTypeForPLMXML()
    {
    	actionTypeIComboBox.removeAllItems();
        actionTypeIComboBox.addItem("SKIP");
        actionTypeIComboBox.addItem("PROCESS");
        actionTypeIComboBox.addItem("TRAVERSE");        
        actionTypeIComboBox.addItem("PROCESS+TRAVERSE");  
        actionTypeIComboBox.addItem("REFERENCE");
        actionTypeIComboBox.addItem(CLAUSE_CHANGE_CLOSURE_RULES);
    }
    
    /**
     * Same list with SKIP_GRM added last.
     */
    public void setActionTypeForTCXML()
    {
    	actionTypeIComboBox.removeAllItems();
        actionTypeIComboBox.addItem("SKIP");
        actionTypeIComboBox.addItem("PROCESS");
        actionTypeIComboBox.addItem("TRAVERSE");        
        actionTypeIComboBox.addItem("PROCESS+TRAVERSE");
        actionTypeIComboBox.addItem("REFERENCE");
        actionTypeIComboBox.addItem(CLAUSE_CHANGE_CLOSURE_RULES);
        actionTypeIComboBox.addItem("SKIP_GRM");        
    }
    
    /**
     * Only stores the value; it takes effect the next time the relation listener picks an action
     * list, not on the action combo already built.
     */
    public void setSchemaType(int type) {
    	this.schemaType = type;
    }
    
    public void enableAddButton(boolean flag)
    {
        addButton.setEnabled(flag);
    }

    /**
     * Empties the table, switches to xxType and disables add until enableAddButton(true) is
     * called. When xxType differs from the current type, setSelectedType clears the already empty
     * rows again and rebuilds column 0.
     */
    public void clearTable(TCComponent xxType)
    {
        removeAllClauses();
        validate();
        repaint();
        setSelectedType(xxType);
        addButton.setEnabled(false);
    }

    /**
     * Parses each non-blank clause into a row by splitting on ':' and then splitting the first
     * three tokens at their first '.'. Example:
     * 'CLASS.Item:TYPE.Doc:PROPERTY.items_tag:PROCESS:cond:I+R' gives CLASS, Item, TYPE, Doc,
     * PROPERTY, items_tag, PROCESS, cond, I+R. A clause with fewer than three tokens, or without a
     * '.' in any of them, throws: the message box is shown, rows added so far stay, and later
     * clauses are skipped.
     */
    public void addClauses(String clauses[])
    {
        try
        {
            String as[] = clauses;
            int i = clauses.length;
            for(int j = 0; j < i; j++)
            {
                String clause = as[j];
                if(clause.trim().length() != 0)
                {
                    // split drops trailing empty tokens, so a clause ending in '::' after its
                    // action yields four tokens and leaves columns 7 and 8 blank.
                    String clauseToken[] = clause.split(":");
                    String primaryObj = clauseToken[0];
                    String secondaryObj = clauseToken[1];
                    String relationType = clauseToken[2];
                    String relatedPropertyOrClause = "";
                    StringBuffer actionType = new StringBuffer();
                   
                    if(clauseToken.length > 3)
                        relatedPropertyOrClause = clauseToken[3];
                    // Collects token 4 onward, rejoined with ':', so it can be split at its first
                    // ':' below into column 7 and column 8.
                    if(clauseToken.length >= 5)
                    {
                        actionType.append(clauseToken[4]);
                        if(clauseToken.length > 5)
                        {
                            for(int i1 = 5; i1 < clauseToken.length; i1++)
                            {
                                actionType.append(":");
                                actionType.append(clauseToken[i1]);
                            }

                        }
                    }
                   
                    int k1 = primaryObj.indexOf(".");
                    int j1 = primaryObj.length();
                    String primaryObjClassType = primaryObj.substring(0, k1);
                    String primaryObjValue = primaryObj.substring(k1 + 1, j1);
                    int k = secondaryObj.indexOf(".");
                    j1 = secondaryObj.length();
                    String secondaryObjClassType = secondaryObj.substring(0, k);
                    String secondaryObjValue = secondaryObj.substring(k + 1, j1);
                    int l1 = relationType.indexOf(".");
                    int i2 = relationType.length();
                    String relationClassType = relationType.substring(0, l1);
                    String relationValue = relationType.substring(l1 + 1, i2);

                    // With no ':' in the collected text, all of it goes to column 7 and column 8
                    // stays empty.
                    String actionTypeStr=actionType.toString();
                    String predicateStr="";
                    if(actionTypeStr.contains(":"))
                    {
                    	int actionTypestart = actionType.toString().indexOf(":");
                        int actionTypeendindex = actionType.toString().length();
                        actionTypeStr = actionType.toString().substring(0, actionTypestart);
                        predicateStr=actionType.toString().substring(actionTypestart + 1, actionTypeendindex);
                                           
                    }
                    

                    String rowData[] = {
                        primaryObjClassType, primaryObjValue, secondaryObjClassType, secondaryObjValue, relationClassType, relationValue, relatedPropertyOrClause, actionTypeStr,predicateStr
                    };
                    clauseTableModel.addRow(((Object []) (rowData)));
                }
            }

        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Joins each row back into one clause: '.' after the two class/type columns and the relation
     * type, ':' after the two objects, the related value, the action and the condition, and
     * nothing after the predicate. Cells are trimmed, so the example row from addClauses joins
     * back to 'CLASS.Item:TYPE.Doc:PROPERTY.items_tag:PROCESS:cond:I+R', and a blank condition and
     * predicate leave a trailing '::'. A null cell throws; the message box is shown, and that row
     * and later ones stay null in the returned array.
     */
    public String[] getClauses()
    {
        int rowCount = clauseTableModel.getRowCount();
        int columnCount = clauseTableModel.getColumnCount();
        String rowData[] = new String[rowCount];
        // Commits an open editor so the edited cell's new value is the one read.
        stopEditing();
        try
        {
            for(int rowNum = 0; rowNum < rowCount; rowNum++)
            {
                StringBuffer rowBuffer = new StringBuffer();
                String data = "";
                String colName = "";
                for(int colNum = 0; colNum < columnCount; colNum++)
                {
                    colName = clauseTableModel.getColumnName(colNum);
                    data = (String)clauseTableModel.getValueAt(rowNum, colNum);
                    rowBuffer.append(data.trim());
                    if(colName.equals(r.getString("primaryObjectClassType")) || colName.equals(r.getString("secondaryObjectClassType")) || colName.equals(r.getString("RelationType")))
                        rowBuffer.append(".");
                    else
                    if(colName.equals(r.getString("primaryObject")) || colName.equals(r.getString("secondaryObject")) || colName.equals(r.getString("relatedPropOrObject")) || colName.equals(r.getString("actionType")) || colName.equals(r.getString("conditionalClause")) )
                        rowBuffer.append(":");
                }

                rowData[rowNum] = rowBuffer.toString().trim();
            }
            return rowData;
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
        return rowData;
    }

    /**
     * Clears the selection, stops any edit so the editor cannot write into a removed row, then
     * removes rows starting from the end.
     */
    public void removeAllClauses()
    {
        int rowCount = clauseTableModel.getRowCount();
        // Runs at most once: it clears a non-empty selection and breaks.
        for(ListSelectionModel lsm = clauseTable.getSelectionModel(); lsm != null && !lsm.isSelectionEmpty();)
        {
            lsm.clearSelection();
            break;
        }

        if(rowCount > 0)
            stopEditing();
        for(int i = rowCount - 1; i >= 0; i--)
            clauseTableModel.removeRow(i);

    }
    
    public JTable getClauseTable()
    {
        return clauseTable;
    }
    
    /**
     * Sets minimum widths for columns 0 to 6 only (9 - 2 passes): 6 pixels for column 0 and 3 for
     * the rest, while columns 7 and 8 keep their defaults.
     */
    private void initColumnSizes(JTable table)
    {
        TableColumn column = null;
        for(int i = 0; i < 9 - 2; i++)
        {
        	 column = table.getColumnModel().getColumn(i);
  		
       		if( i==0) {
      			column.setMinWidth(6);
      		}else {
      			 column.setMinWidth(3);
      		}
            
        }

    }
    
    /**
     * A different component, compared by reference, rebuilds column 0's CLASS/TYPE editor and
     * clears every row; passing the same component does nothing.
     */
    public void setSelectedType(TCComponent comp)
    {
        if(comp != selectedType)
        {
            selectedType = comp;
            setupClassOrTypePrimaryTableColumn(clauseTable.getColumnModel().getColumn(0));
                removeAllClauses();
           
        }
    }
    
    /**
     * Inserts a caller-built row below the lowest selected row and selects it, or appends it when
     * nothing is selected. Appending to an empty table blanks the caller's rowData[0] in place
     * before inserting.
     */
    public void insertClause(Object rowData[])
    {
        int selectedRow = clauseTable.getSelectedRow();
        if(selectedRow == -1)
        {
            int tblRowCount = clauseTable.getRowCount();
            if(tblRowCount <= 0)
                rowData[0] = "";
            clauseTableModel.insertRow(tblRowCount, rowData);
            clauseTable.getSelectionModel().setSelectionInterval(tblRowCount, tblRowCount);
        } else
        {
            ListSelectionModel lsModel = clauseTable.getSelectionModel();
            selectedRow++;
            clauseTableModel.insertRow(selectedRow, rowData);
            lsModel.setSelectionInterval(selectedRow, selectedRow);
            clauseTable.scrollRectToVisible(clauseTable.getCellRect(selectedRow, 0, true));
        }
        validateButtons();
    }

    /**
     * Ends the current edit so the active editor commits its value; nothing happens when no cell
     * is being edited.
     */
    public void stopEditing()
    {
        TableCellEditor cellEditor = clauseTable.getCellEditor();
        if(cellEditor != null)
            cellEditor.stopCellEditing();
    }

    /**
     * Column 5 editor with two delegates: a text field for ordinary relations and a combo of
     * function names for FUNCTION rows. The component shown follows the row's column 4 value, but
     * which delegate's value is returned and stopped follows the panel's isText.
     */
    private class TableRender extends AbstractCellEditor implements TableCellEditor{
    	
    	protected EditorDelegate textDelegate;
    	protected EditorDelegate comboBoxDelegate;
    	protected JTextField textField=new JTextField();
    	protected JComboBox comboBox;
    	
    	
    	public TableRender()
    	{
    		
    		textDelegate = new EditorDelegate() {
                public void setValue(Object value) {
                     textField.setText( (value != null) ?
                                        value.toString() : "");
                }   
                public Object getCellEditorValue() {
                        return textField.getText();
                }
            };

           // Pressing Enter in the text field ends editing through the delegate.
           textField.addActionListener(textDelegate);
           
           
           // Builds the first combo and its delegate so comboBoxDelegate is never null.
           resetCombo();
           
           isText=true;
    	}
    	
    	/**
    	 * Replaces the combo and its delegate with new ones, so each combo carries its listeners
    	 * only once. Choosing an item ends editing through the delegate's action listener. Every
    	 * selection, including one made when the editor preselects the cell's value, passes the
    	 * item to setConditionalClause for the table's selected row.
    	 */
    	public void resetCombo() {
    		comboBox=new JComboBox();
            comboBox.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
    		  comboBoxDelegate = new EditorDelegate() {
               
                public Object getCellEditorValue() {
                       // Returns the selected function name as text.
                       return  comboBox.getSelectedItem().toString();
                }
            };

           comboBox.addActionListener(comboBoxDelegate);
           comboBox.addItemListener(new ItemListener() {

               public void itemStateChanged(ItemEvent ev)
               {
                   
                   // 1 is ItemEvent.SELECTED, so only the newly chosen item is handled, not the
                   // deselected one.
                   if(ev.getStateChange() == 1)
                   {
                       String selectItem = (String)ev.getItem(); 
                       setConditionalClause(selectItem, clauseTable.getSelectedRow());
                       
                   }
               }
           });
    	}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// Column 4 of the edited row chooses the editor, compared without regard to case.
			String relationStr = (String) clauseTableModel.getValueAt(row, 4);
			JComponent editor;
			// FUNCTION relations pick their function name from a fixed list
			if (relationStr != null && relationStr.equalsIgnoreCase("FUNCTION")) {
				resetCombo();
				comboBox.setEditable(false);
				comboBox.addItem("process_revision_selector");
				comboBox.addItem("process_vendor_selector");
				comboBox.addItem("prefer_jt_if_no_nx");
				comboBox.addItem("process_ics_class");
				comboBox.addItem("process_ics_class_view");
				comboBox.addItem("process_ics_class_attr");
				comboBox.addItem("process_ics_view_attr");
				comboBox.addItem("process_ics_attr");
				comboBox.addItem("process_ics_ico_class");
				comboBox.addItem("process_ics_ico_view");
				comboBox.addItem("process_ics_class_ico");
				comboBox.addItem("ebom_assy_assigned_only");
				// Preselecting a listed value that differs from the current item fires the combo's
				// item listener, which rewrites column 7 through setConditionalClause and sets
				// isText false.
				if (value != null) {
					comboBox.setSelectedItem(value);
				}
				comboBoxDelegate.setValue(value);
				editor = comboBox;
			} else {
				textDelegate.setValue(value);
				textField.setText((String) value);
				// An ordinary relation always edits as text, so the shared flag is reset here.
				isText=true;
				editor = textField;
			}
			return editor;
		}

		/**
		 * Example: on a FUNCTION row, picking ebom_assy_assigned_only runs setConditionalClause,
		 * which sets isText false, so this returns that name rather than the text field's
		 * contents.
		 */
		@Override
		public Object getCellEditorValue() {
			
			if(isText) {
				return textDelegate.getCellEditorValue();
			}else {
				return comboBoxDelegate.getCellEditorValue();
			}
		}
		
		/**
		 * Follows the same flag; both paths end in fireEditingStopped and return true.
		 */
		public boolean stopCellEditing() {
			if(isText) {
				return textDelegate.stopCellEditing();
			}else {
				return comboBoxDelegate.stopCellEditing();
			}
		}
		
        /**
         * Small delegate: it stores a value, ends editing on an action event, and ends editing on
         * an item change only while isText is true.
         */
        protected class EditorDelegate implements ActionListener,ItemListener,Serializable {
            /** The value of this cell. */
            protected Object value;

            /**
             * Returns the value of this cell.
             *
             * @return the value of this cell.
             */
            public Object getCellEditorValue() {
                return value;
            }

            /**
             * Sets the value of this cell.
             *
             * @param value the new value of this cell
             */
            public void setValue(Object value) {
            	
                this.value = value;
            }

            /**
             * Stops editing and
             * returns true to indicate that editing has stopped.
             *
             * @return  true
             */
            public boolean stopCellEditing() {
                // Notifies the table, which then reads getCellEditorValue and removes the editor.
                fireEditingStopped();
                return true;
            }

            /**
             * When an action is performed, editing is ended.
             *
             * @param e the action event
             */
            public void actionPerformed(ActionEvent e) {
               
                // Goes through the outer editor so its isText choice of delegate applies.
                TableRender.this.stopCellEditing();
            }


			@Override
			public void itemStateChanged(ItemEvent ev) {
				if(isText) {
					TableRender.this.stopCellEditing();
				}
			}
        }
	}
    
    
    /**
     * DefaultCellEditor that remembers the row and column it was last opened on; before any edit
     * both are 0.
     */
    public class ComboEditor extends DefaultCellEditor{

		 
		private int row, column;
	 
		
		public ComboEditor(JComboBox combo) {
			super(combo);			
		}
	 
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// Stored before the component is returned, so the relation listener, which fires while
			// this editor's combo is in use, compares against the row being edited.
			this.row = row;
			this.column = column;
			return super.getTableCellEditorComponent(table, value, isSelected, row,
					column);
		}
	 
		public int getRow() {
			return row;
		}
	 
		public int getColumn() {
			return column;
		}


		
	}
    /**
     * Cell editor that shows an iComboBox and returns its selected items as one string. The
     * JComboBox passed to the super constructor only satisfies DefaultCellEditor; the constructor
     * then replaces both the editor component and the delegate.
     */
    protected class iComboBoxDefaultCellEditor extends DefaultCellEditor
    {

        protected void fireEditingStopped()
        {
            super.fireEditingStopped();
        }

        public Object getCellEditorValue()
        {
            return delegate.getCellEditorValue();
        }

        protected iComboBoxDefaultCellEditor(final iComboBox comboBx)
        {
            super(new JComboBox());
            editorComponent = comboBx;
            // Client property that Swing's combo UI checks when the combo serves as a table cell
            // editor.
            comboBx.putClientProperty("JComboBox.isTableCellEditor", Boolean.valueOf(true));
            delegate = new DefaultCellEditor.EditorDelegate() {

                public void setValue(Object value)
                {
                    comboBx.setSelectedItem(value);
                }

                public Object getCellEditorValue()
                {
                    // The cell value is built from all selected items with '+' as the delimiter,
                    // matching the predicate combo's multiple-selection delimiter.
                    return Utilities.getStringForArray(comboBx.getSelectedItems(), "+");
                }

                public boolean shouldSelectCell(EventObject anEvent)
                {
                    // 506 is MouseEvent.MOUSE_DRAGGED: a drag does not select the cell, while
                    // other mouse events and non-mouse events do.
                    if(anEvent instanceof MouseEvent)
                    {
                        MouseEvent e = (MouseEvent)anEvent;
                        return e.getID() != 506;
                    } else
                    {
                        return true;
                    }
                }

                // When the combo is enabled, this registers a listener so a later combo action
                // also fires editingStopped, then stops editing now through the default delegate,
                // which fires editingStopped and returns true.
                public boolean stopCellEditing()
                {
                    if(comboBx.isEnabled())
                        comboBx.addActionListener(new ActionListener() {

                            public void actionPerformed(ActionEvent e)
                            {
                                fireEditingStopped();
                            }
                        });
                    return super.stopCellEditing();
                }

            }
            ;
            // Choosing an item in the combo ends editing through the delegate's action handling.
            comboBx.addActionListener(delegate);
        }
    }
    
}
