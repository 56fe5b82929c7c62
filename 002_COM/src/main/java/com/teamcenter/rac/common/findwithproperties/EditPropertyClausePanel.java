/*
 * Maintains an editable three-column table of search clauses, each pairing a mandatory/optional
 * word with a property and a value, and turns the table into string arrays for a property search.
 * The constructor localizes the two logical words and builds the property choices from two
 * sources: preference rows, mapped through a BOMLine property-name map, and the searchable
 * properties of an InterfaceFindWithProperties. It then installs combo editors, wires the side
 * buttons and adds a first clause. Button handlers, the property popup and a table-model listener
 * keep the rows consistent: a value cell never stays blank, moves and removals repair the logical
 * column, and picking a property drops other rows naming the same one. The shared state is the
 * identifiers array, which every name/id lookup scans and which setInterfaceComponent rebuilds;
 * getQueryPropertyClauseStrings is the read-out of the table.
 */
package com.teamcenter.rac.common.findwithproperties;

import com.teamcenter.rac.aif.common.AIFIdentifier;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VectorHelper;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * Swing panel holding the clause table in its center and a vertical strip of add, remove, clear,
 * down and up buttons on its east side.
 */
public class EditPropertyClausePanel extends JPanel
{

    private static final Logger logger = Logger.getLogger(EditPropertyClausePanel.class);

    /**
     * Source of searchable properties; replaced by setInterfaceComponent and read again whenever
     * validateCurrentCondition or setSearchProperties refreshes the choices.
     */
    private InterfaceFindWithProperties findComponent;

    /**
     * Current property choices offered in column 1; getColumnID, getColumnName, addClauses and
     * validateCurrentCondition scan it, so it must be set, as the constructor does, before those
     * run.
     */
    private AIFIdentifier[] identifiers;

    /**
     * The combo box inside column 1's cell editor, captured after the constructor installs that
     * editor; later refreshes refill it in place instead of replacing the editor.
     */
    private JComboBox combPropertyEditor;

    /**
     * Column count taken from the header array, three here; it sizes the rows built by addClauses
     * and bounds the loop in stopEditing.
     */
    private int numColumns;

    private DefaultTableModel clauseTableModel;

    private JTable clauseTable;

    private JButton upButton;

    private JButton downButton;

    private JButton addButton;

    private JButton removeButton;

    private JButton clearButton;

    private Registry reg;

    private TCSession session;

    /**
     * Localized mandatory word, shared by all instances; it is loaded once and is also the default
     * for any logical cell holding neither localized word.
     */
    private static String MANDATORY;

    private static String OPTIONAL;

    /**
     * Property ids whose clauses must always be present and may not be removed; the constructor
     * fills it with an empty array.
     */
    private final String[] doNotRemoveList;
    
    /**
     * Rows from a preference, each read as [logical, real property name] with an optional third
     * cell; setInterfaceComponent turns the real names it can map into extra property choices.
     */
    private Object [][] rowDataFromPref;
    
    /**
     * Maps a BOMLine subtype property's real name to its display name; stays empty unless
     * preference rows were given to the constructor.
     */
    private Map<String,String> realNameVsDisplayName = new HashMap<String,String>();

    /**
     * Builds the panel without preference rows, so only the find component's searchable properties
     * are offered.
     */
    public EditPropertyClausePanel(TCSession session, InterfaceFindWithProperties findComponent)
    {
        this(session, findComponent, null);
    }

    /**
     * Order matters here: setInterfaceComponent installs the column 1 editor before its combo is
     * fetched, and the first clause is added only after the buttons exist, because addClauses
     * calls validateButtons.
     */
    public EditPropertyClausePanel(final TCSession session, InterfaceFindWithProperties findComponent,
            Object [][] rowDataFromPref)
    {
        // The registry resolves the header, tooltip and icon keys used below.
        reg = Registry.getRegistry(this);
        this.session = session;
        
        // The logical words must be known before the header text and the column 0 choices are
        // built from them.
        initLocalizedLogicalValues();
        String tableHeaders[] = { MANDATORY + "/" + OPTIONAL, reg.getString("tableHeaderProperty"), reg.getString("tableHeaderPropertyValue") };

        doNotRemoveList = new String[0];

        numColumns = tableHeaders.length;
        for (String col : tableHeaders)
        {
            if (col == null || col.length() <= 0)
            {
                col = " ";
            }
        }
        // Every cell reports editable; for the value column the check also primes the editor so
        // the first keystroke replaces the placeholder.
        clauseTableModel = new DefaultTableModel(tableHeaders, 0)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                if (column == 2)
                {
                    Object valueAt = clauseTable.getModel().getValueAt(row, 2);
                    // The placeholder "=" marks an empty value; when the cell holds it, focus goes
                    // to the editor and selecting its text is deferred with invokeLater so it runs
                    // after pending event handling, letting typing overwrite the "=" instead of
                    // appending to it.
                    if (valueAt != null && valueAt.toString().trim().equals("="))
                    {
                        Component tableCellEditorComponent = clauseTable.getCellEditor(row, column)
                                .getTableCellEditorComponent(clauseTable, valueAt.toString().trim(), true, row,
                                        column);
                        if (tableCellEditorComponent instanceof JTextComponent)
                        {
                            final JTextComponent jtc = (JTextComponent) tableCellEditorComponent;
                            jtc.requestFocus();
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    jtc.selectAll();
                                }
                            });
                        }
                    }
                }

                return true;
            }
        };
        // Refills a value cell cleared to blank with the placeholder.
        clauseTableModel.addTableModelListener(new TableProcessing());
        clauseTable = new JTable(clauseTableModel);
        clauseTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        clauseTable.setPreferredScrollableViewportSize(new Dimension(350, 150));
        JScrollPane sp = new JScrollPane(clauseTable);
        // Any change of selection re-evaluates which buttons apply.
        clauseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                validateButtons(false);
            }
        });
        
        // The name map is built only when preference rows come in, and before
        // setInterfaceComponent, which reads both the map and the rows.
        if( rowDataFromPref != null)
        {
            createMapRealNameVsDisplayName();
            this.rowDataFromPref = rowDataFromPref;
        }
        
        this.findComponent = findComponent;
        // Called while combPropertyEditor is still null, so it installs a new combo editor on
        // column 1, which the next lines then reach into.
        setInterfaceComponent(findComponent);

        // Column 0 offers only the two localized logical words.
        setColumnEditor(clauseTable.getColumnModel().getColumn(0), new Object[] { MANDATORY, OPTIONAL }, reg.getString("logicOpColumn.TIP"));
        combPropertyEditor = (JComboBox) ((DefaultCellEditor) clauseTable.getColumnModel().getColumn(1).getCellEditor()).getComponent();
        combPropertyEditor.addPopupMenuListener(new PopupMenuListener()
        {
            public void popupMenuCanceled(PopupMenuEvent e)
            {

            }

            // After a property is picked, required properties are re-added and every other row
            // naming the same property is removed, keeping one clause per property.
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
                addRequiredProperties();
                removeDuplicateProperty();
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {

            }
        });
        clauseTable.getColumnModel().getColumn(0).setPreferredWidth(25);
        clauseTable.getColumnModel().getColumn(1).setPreferredWidth(120);
        // Column order is fixed because the code addresses columns by index 0, 1 and 2.
        clauseTable.getTableHeader().setReorderingAllowed(false);

        upButton = createButton(reg.getImageIcon("upButton.ICON"), reg.getString("upButton.TIP"));
        upButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processMoveRequest(-1);
            }
        });

        downButton = createButton(reg.getImageIcon("downButton.ICON"), reg.getString("downButton.TIP"));
        downButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processMoveRequest(1);
            }
        });

        removeButton = createButton(reg.getImageIcon("removeButton.ICON"), reg.getString("removeButton.TIP"));
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processRemoveRequest();
            }
        });

        clearButton = createButton(reg.getImageIcon("clearButton.ICON"), reg.getString("clearButton.TIP"));
        clearButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Clear empties the table and then restores the required-property rows.
                removeAllClauses();
                addRequiredProperties();
            }
        });

        addButton = createButton(reg.getImageIcon("addButton.ICON"), reg.getString("addButton.TIP"));
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addClauses();
            }
        });

        // Add, remove and clear sit at the top of the button strip, down and up at the bottom.
        JPanel buttonPanel = new JPanel(new VerticalLayout(2, 2, 2, 22, 2));
        buttonPanel.add("top", addButton);
        buttonPanel.add("top", removeButton);
        buttonPanel.add("top", clearButton);
        buttonPanel.add("bottom", downButton);
        buttonPanel.add("bottom", upButton);

        setLayout(new BorderLayout());
        add(sp, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.EAST);

        // Starts the table with one clause for the first available property and sets the initial
        // button states.
        addClauses();
        validateButtons(false);
    }

    /**
     * Fetches both localized words from the session text service once per class; if the fetch
     * fails, the error is logged and the words stay null, so the next panel built tries again.
     */
    private void initLocalizedLogicalValues()
    {
        if (MANDATORY == null || OPTIONAL == null)
        {
            try
            {
                MANDATORY = session.getTextService().getTextValue("k_broken_link_mandatory");
                OPTIONAL = session.getTextService().getTextValue("k_broken_link_optional");
            }
            catch (TCException e)
            {
                logger.error(e.getClass().getName(), e);
            }
        }
    }

    /**
     * Maps a stored logical word to its localized form: "Optional" in any letter case gives
     * OPTIONAL, and anything else, such as "Mandatory" or "AND", gives MANDATORY.
     */
    public String getLocalizedValueOfLogical(String logical)
    {
        return logical.equalsIgnoreCase("Optional") ? OPTIONAL : MANDATORY;
    }
    
    /**
     * Collects real-name to display-name pairs from the displayable properties of each BOMLine
     * subtype returned by getSubTypes, skipping empty display names; when two subtypes share a
     * property name, the later one's display name wins. A failed type lookup leaves the map empty.
     */
    private void createMapRealNameVsDisplayName()
    {
        TCComponentType type = null;
        try
        {
            type = session.getTypeComponent("BOMLine");
        }
        catch (TCException e)
        {
            Logger.getLogger(EditPropertyClausePanel.class).error(e.getLocalizedMessage(), e);
        }
        // A fresh map is created even when the lookup failed, so pairs from an earlier call do not
        // survive.
        realNameVsDisplayName = new HashMap<String,String>(); 
        if( type != null)
        {
            TCComponentType[] subTypes = getSubTypes(type);
            if(subTypes != null)
            {
                TCComponentType[] arrayOfSubType = subTypes;
                int length = subTypes.length;
                for (int j = 0; j < length; j++)
                {
                    TCComponentType tcComponentType = arrayOfSubType[j];
                    if( tcComponentType != null)
                    {
                        TCPropertyDescriptor[] props = tcComponentType.getDisplayablePropertyDescriptors().toArray(new TCPropertyDescriptor[0]);
                        for ( TCPropertyDescriptor prop : props)
                        {
                            if( !prop.getDisplayName().isEmpty())
                            {
                                realNameVsDisplayName.put(prop.getName(), prop.getDisplayName());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the subtype names listed for the given type into type components in one
     * type-service call; returns null for a null type, an empty subtype list or a failed call, the
     * last after posting the error in a message box.
     */
    public TCComponentType[] getSubTypes(TCComponentType type)
    {
        TCComponentType[] subTypes = null;
        if (type != null)
        {
            List<DisplayTypeInfo> subTypeNamesWithDisplayInfo = TCUtilities.getSubTypeNamesWithDisplayInfo(
                    type.toString());
            List<String> subTypeList = new ArrayList();
            if ((subTypeNamesWithDisplayInfo != null) && (subTypeNamesWithDisplayInfo.size() > 0))
            {
                for (DisplayTypeInfo displayTypeInfo : subTypeNamesWithDisplayInfo)
                {
                    subTypeList.add(displayTypeInfo.getTypeName());
                }
                try
                {
                    subTypes = this.session.getTypeService().getTypeComponents(
                            subTypeList.toArray(new String[subTypeList.size()]));
                }
                catch (TCException e)
                {
                    MessageBox.post(e);
                }
            }
        }
        return subTypes;
    }

    /**
     * Only stores the rows; the property choices change on the next setInterfaceComponent call,
     * and names are mapped only if the constructor already built the name map.
     */
    public void setRowData( Object [][] rowDataFromPref)
    {
        this.rowDataFromPref = rowDataFromPref;
    }
    
    public void clearClauseTableModel()
    {
        if (clauseTableModel.getRowCount() > 0)
            clauseTableModel.setRowCount(0);
    }

    /**
     * Appends a clause with the placeholder "=" as its value, so oneRow should hold the logical
     * word and the property, e.g. {MANDATORY, "p"} becomes {MANDATORY, "p", "="}.
     */
    public void addRow(Object[] oneRow)
    {
        List<Object> listRow = new ArrayList<Object>();
        listRow.addAll(Arrays.asList(oneRow));
        listRow.add("=");
        clauseTableModel.addRow(listRow.toArray());
    }

    /**
     * Selects the last row and scrolls it into view.
     */
    public void setLastRowSelected()
    {
        int rowIndex = clauseTable.getRowCount() - 1;
        clauseTable.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
        clauseTable.scrollRectToVisible(clauseTable.getCellRect(rowIndex, 0, true));
    }

    /**
     * Rebuilds the property choices in a LinkedHashSet, which keeps insertion order, so
     * preference-derived entries come first and the find component's searchable properties follow;
     * entries whose column id is bl_indented_title are then dropped. The result replaces
     * identifiers and either installs the column 1 editor on the first call or refills the
     * existing combo.
     */
    public void setInterfaceComponent(InterfaceFindWithProperties component)
    {
        findComponent = component;
        Set<AIFIdentifier> aifIdentifiers = new LinkedHashSet<>();

        if (realNameVsDisplayName != null && rowDataFromPref != null && rowDataFromPref.length > 0)
        {
            for (Object[] row : rowDataFromPref)
            {
                // Only rows of two or three cells are read; column 1 is looked up as a real
                // property name, and the row is kept only if it maps to a non-empty display name,
                // which is paired with the real name in the new identifier.
                if (row.length == 2 || row.length == 3)
                {
                    String value = realNameVsDisplayName.get(row[1].toString());
                    if (value != null && !value.isEmpty())
                    {
                        aifIdentifiers.add(new AIFIdentifier(value, row[1].toString(), null));
                    }
                }
            }
        }

        AIFIdentifier[] tempIdentifiers = findComponent == null ? null : findComponent.getSearchableProperties();
        if (tempIdentifiers != null)
        {
            aifIdentifiers.addAll(Arrays.asList(tempIdentifiers));
        }

        // Removing from search properties panel
        Iterator<AIFIdentifier> iterator = aifIdentifiers.iterator();
        while (iterator.hasNext())
        {
            AIFIdentifier identifier = iterator.next();
            if (identifier.getColumnId().equals("bl_indented_title"))
            {
                iterator.remove();
            }
        }

        identifiers = aifIdentifiers.toArray(new AIFIdentifier[aifIdentifiers.size()]);
        if (combPropertyEditor == null)
        {
            setColumnEditor(clauseTable.getColumnModel().getColumn(1), identifiers, reg.getString("propertyColumn.TIP"));
        }
        else
        {
            combPropertyEditor.removeAllItems();
            for (AIFIdentifier identifier : identifiers)
            {
                combPropertyEditor.addItem(identifier);
            }
        }
        validate();
    }

    /**
     * Ends any edit first so no editor stays open on a row being deleted, then deletes rows from
     * the last one down and refreshes the buttons.
     */
    public void removeAllClauses()
    {
        stopEditing();
        for (int i = clauseTableModel.getRowCount() - 1; i >= 0; --i)
        {
            clauseTableModel.removeRow(i);
        }
        validateButtons(false);
    }

    /**
     * Adds a mandatory clause for each property that must not be removed and is not already among the clauses.
     * If such a property is already present, its clause is marked as mandatory.
     * @param clauses
     *            All the selected clause
     * @return The new Clause with all the clauses including selected one.
     */
    private String[][] addMandatoryClause(String[][] clauses)
    {
        // With null input, every listed property becomes a new clause. Otherwise a listed property
        // already present has its clause marked MANDATORY in place, and only missing ones are
        // appended. When nothing is missing, the input array, possibly null, is returned as is.
        // Example: clauses for p and q with the list {q, r} yield p, q (now MANDATORY) and a new
        // row {MANDATORY, r}.
        List<String> mandatoryPropList = new ArrayList<>();
        int selectedPropCount = 0;
        if (clauses == null)
        {
            mandatoryPropList = VectorHelper.toVector(doNotRemoveList);
        }
        else
        {
            selectedPropCount = clauses.length;
            for (String mandatoryProp : doNotRemoveList)
            {
                boolean isPresent = false;
                for (String[] oneClause : clauses)
                {
                    if (oneClause[1].equals(mandatoryProp))
                    {
                        isPresent = true;
                        oneClause[0] = MANDATORY;
                        break;
                    }
                }
                if (!isPresent)
                {
                    mandatoryPropList.add(mandatoryProp);
                }
            }
        }
        if (!mandatoryPropList.isEmpty())
        {
            // Appended rows get two cells, logical and property; existing rows are copied into the
            // new array by reference.
            String[][] clause = new String[selectedPropCount + mandatoryPropList.size()][2];
            if (selectedPropCount > 0)
            {
                int i = 0;
                for (String[] oneClause : clauses)
                {
                    clause[i] = oneClause;
                    i++;
                }
            }
            int k = selectedPropCount;
            for (String string : mandatoryPropList)
            {
                clause[k][0] = MANDATORY;
                clause[k][1] = string;
                k++;
            }
            clauses = clause;
        }
        return clauses;
    }

    /**
     * Reads every table row into {logical, property, value}. A logical cell holding neither
     * localized word becomes MANDATORY. The property becomes its column id when fetchColumnId is
     * true and its display name otherwise, and the placeholder "=" becomes an empty value. Returns
     * null for an empty table unless addMandatoryClause adds rows.
     */
    public String[][] getQueryPropertyClauseStrings(boolean fetchColumnId)
    {
        String selectedProp[][] = null;

        int selectedPropCount = clauseTableModel.getRowCount();

        if (selectedPropCount > 0)
        {
            selectedProp = new String[selectedPropCount][3];
            for (int i = 0; i < selectedPropCount; i++)
            {
                String logicalOp = (String) clauseTableModel.getValueAt(i, 0);
                if (!logicalOp.equals(MANDATORY) && !logicalOp.equals(OPTIONAL))
                    logicalOp = MANDATORY;

                Object columnName = clauseTableModel.getValueAt(i, 1);
                String selectedValue = "";
                if (columnName instanceof AIFIdentifier)
                {
                    AIFIdentifier aifName = (AIFIdentifier) columnName;
                    if (fetchColumnId)
                    {
                        columnName = aifName.getColumnId();
                    }
                    else
                    {
                        columnName = aifName.getColumnName();
                    }
                }
                else
                {
                    // Plain string cells, such as those written by addClauses or
                    // verifyColumnNames, are translated through the identifier list; an unknown
                    // name passes through unchanged.
                    if (fetchColumnId)
                        columnName = getColumnID(columnName.toString());
                    else
                        columnName = columnName.toString();
                }

                String equalityOp = (String) clauseTableModel.getValueAt(i, 2);

                selectedProp[i][0] = logicalOp;
                selectedProp[i][1] = (String) columnName;
                if (equalityOp.trim().equals("="))
                {
                    equalityOp = "";
                }

                selectedProp[i][2] = equalityOp;
            }
        }
        return addMandatoryClause(selectedProp);
    }

    /**
     * With disable true, every managed button is turned off. Otherwise remove needs a selection,
     * up needs the topmost selected row below row 0, down needs the lowest selected row above the
     * last, and clear needs any row; e.g. with 4 rows and rows 0-1 selected, up is off and down is
     * on. The add button is not touched.
     */
    public void validateButtons(boolean disable)
    {
        boolean selectActionFlag = !disable && clauseTable.getSelectedRowCount() > 0;
        removeButton.setEnabled(selectActionFlag);
        upButton.setEnabled(selectActionFlag && clauseTable.getSelectionModel().getMinSelectionIndex() > 0);
        downButton.setEnabled(selectActionFlag
                && clauseTable.getSelectionModel().getMaxSelectionIndex() < clauseTable.getRowCount() - 1);
        boolean clearFlag = !disable && clauseTable.getRowCount() > 0;
        clearButton.setEnabled(clearFlag);
        validate();
        repaint();
    }

    /**
     * Sets the properties for the conditions, which will be taken from findComponent passed in the constructer
     */
    public void setSearchProperties()
    {
        // Requires a non-null findComponent. This takes the find component's list alone, without
        // preference entries or the bl_indented_title filter; validateCurrentCondition then calls
        // setInterfaceComponent, which rebuilds the choices with both.
        AIFIdentifier[] searchableProperties = findComponent.getSearchableProperties();
        stopEditing();
        // A null list leaves the choices and the rows untouched.
        if (searchableProperties == null)
            return;

        identifiers = searchableProperties;
        int propsLength = identifiers.length;
        combPropertyEditor.removeAllItems();
        for (int i = 0; i < propsLength; i++)
        {
            combPropertyEditor.addItem(identifiers[i]);
        }
        combPropertyEditor.revalidate();
        validateCurrentCondition();
    }

    /**
     * Returns the column ID of the property name
     * @param name
     *            Name whose columnID is required
     * @return Its columnID
     */
    private String getColumnID(String name)
    {
        // Returns the id for a display name. At the first identifier whose id equals name, name is
        // returned as is; at the first whose name equals it, that identifier's id is returned;
        // with no match, name comes back unchanged. Example: with an identifier of id a and name
        // Alpha, both "Alpha" and "a" give "a".
        String columnID = name;
        for (AIFIdentifier aifIdentifier : identifiers)
        {
            if (aifIdentifier.getColumnId().toString().equals(name))
            {
                break;
            }
            else if (aifIdentifier.getColumnName().toString().equals(name))
            {
                columnID = aifIdentifier.getColumnId().toString();
                break;
            }
        }
        return columnID;
    }

    private String getColumnName(String name)
    {
        // Mirror of getColumnID that maps an id to its display name, so "a" and "Alpha" both give
        // "Alpha" for the same identifier; unknown input comes back unchanged.
        String columnName = name;
        for (AIFIdentifier aifIdentifier : identifiers)
        {
            if (aifIdentifier.getColumnName().toString().equals(name))
            {
                break;
            }
            else if (aifIdentifier.getColumnId().toString().equals(name))
            {
                columnName = aifIdentifier.getColumnName().toString();
                break;
            }
        }
        return columnName;
    }

    /**
     * Utility method used for duplicate removal
     * @param cellValue
     *            Table cell value
     * @return The column id of an identifier, otherwise the string form of the value
     */
    private String getValueFromTableObj(Object cellValue)
    {
        String oBjectString = "";

        // Identifiers reduce to their id and other cells to their text, and null cells to null, so
        // rows built from either form can be compared.
        if (cellValue instanceof AIFIdentifier)
        {
            oBjectString = (String) ((AIFIdentifier) cellValue).getColumnId();
        }
        else
        {
            oBjectString = cellValue == null ? null : cellValue.toString();
        }
        return oBjectString;
    }

    /**
     * Rewrites each property cell holding an id, or an identifier, as the plain display-name
     * string, leaving cells that already show a name or an unknown value as they are.
     */
    public void verifyColumnNames()
    {
        for (int i = clauseTableModel.getRowCount() - 1; i >= 0; --i)
        {
            Object cellValue = clauseTableModel.getValueAt(i, 1);
            String columnId = getValueFromTableObj(cellValue);
            String columnName = getColumnName(columnId);
            if (!columnName.equals(columnId))
            {
                clauseTableModel.setValueAt(columnName, i, 1);
            }
        }
    }

    /**
     * Runs when the property popup closes. With exactly one row selected, it compares that row's
     * display name to every other row and removes each match by selecting it and pressing the
     * remove button; selecting the row first fires the selection listener, which enables that
     * button.
     */
    private void removeDuplicateProperty()
    {
        int rowCount = clauseTableModel.getRowCount();
        int[] selectedRows = clauseTable.getSelectedRows();
        if (selectedRows.length != 1)
        {
            return; // return if we have selection other than 1
        }

        String currentName = getColumnName(getValueFromTableObj(clauseTableModel.getValueAt(selectedRows[0], 1)));

        // Scanning from the bottom means a removal only shifts rows that have already been
        // checked.
        for (int i = rowCount - 1; i >= 0; --i)
        {
            if (i == selectedRows[0])
            {
                continue; // Skip comparsion for selected value.
            }
            String columnName = getColumnName(getValueFromTableObj(clauseTableModel.getValueAt(i, 1)));
            if (currentName.equals(columnName))
            {
                clauseTable.getSelectionModel().setSelectionInterval(i, i);
                removeButton.doClick();
            }
        }
    }

    /**
     * Removes all the conditions for which the property is not among searchable properties
     */
    public void validateCurrentCondition()
    {
        // Refreshes the choices first, then checks rows from the bottom so removals do not shift
        // rows still to be checked. A row is kept if its id or text equals any identifier's id or
        // name. Removal goes through the remove button, so it follows processRemoveRequest's
        // rules.
        setInterfaceComponent(findComponent);
        for (int i = clauseTableModel.getRowCount() - 1; i >= 0; --i)
        {
            // Clearing first makes the single-row selection set below the only one the remove
            // button acts on.
            clauseTable.clearSelection();
            Object cellValue = clauseTableModel.getValueAt(i, 1);
            String columnId = "";
            if (cellValue instanceof AIFIdentifier)
            {
                columnId = (String) ((AIFIdentifier) cellValue).getColumnId();
            }
            else
            {
                columnId = cellValue == null ? null : cellValue.toString();
            }
            if (identifiers != null)
            {
                boolean found = false;
                for (int k = 0; columnId != null && !found && k < identifiers.length; k++)
                {
                    if (columnId.equals(identifiers[k].getColumnId())
                            || columnId.equals(identifiers[k].getColumnName()))
                    {
                        found = true;
                    }
                }
                if (found == false)
                {
                    clauseTable.getSelectionModel().setSelectionInterval(i, i);
                    removeButton.doClick();
                }
            }
        }

        // An emptied table gets a fresh clause when any property is still available.
        if (clauseTableModel.getRowCount() <= 0)
        {
            addClauses();
        }
    }

    /**
     * Assigns editor to the column of the JTable. Also sets the cell renderer and tool tip.
     * @param column
     *            Column to which Editor has to be set.
     * @param values
     *            a Object array which is used to initialize the combo box editor
     * @param toolTipText
     *            tool tip to be set
     */
    private void setColumnEditor(TableColumn column, Object values[], String toolTipText)
    {
        // Both combo columns share this setup: a combo holding the given values (or none for
        // null), at most six visible rows, editing only on a double click, a plain renderer
        // carrying the tooltip, and a choice tooltip on the header renderer when it is a
        // DefaultTableCellRenderer.
        Object valueNotNull[] = null;
        JComboBox combo;
        if (values != null)
        {
            combo = new JComboBox(values);
        }
        else
        {
            combo = new JComboBox();
        }
        combo.setMaximumRowCount(6);
        DefaultCellEditor editorIssueCode = new DefaultCellEditor(combo);
        editorIssueCode.setClickCountToStart(2);
        column.setCellEditor(editorIssueCode);

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(toolTipText);
        column.setCellRenderer(renderer);
        TableCellRenderer hr = column.getHeaderRenderer();
        if (hr instanceof DefaultTableCellRenderer)
            ((DefaultTableCellRenderer) hr).setToolTipText(reg.getString("choice.TIP"));
    }

    /**
     * Moves selected rows upwards and downwards
     * @param incrNum
     *            +1 for moving downwards, -1 for moving upwards
     */
    private void processMoveRequest(int incrNum)
    {
        // Splits the selection into runs of adjacent rows, e.g. selected rows 1, 2 and 5 give runs
        // 1-2 and 5-5. Moving up handles runs top-down and shifts each run whose top is below row
        // 0 one row higher. Moving down handles runs bottom-up and shifts each run whose bottom is
        // above the last row one row lower. A run at the edge stays put while the others still
        // move, so rows 1, 2 and 5 moved up end at 0, 1 and 4.
        ListSelectionModel selectionModel = clauseTable.getSelectionModel();
        if (selectionModel.isSelectionEmpty())
            return;

        int numRows = clauseTableModel.getRowCount();
        int selectRows[] = clauseTable.getSelectedRows();

        int selRowCount = selectRows.length;
        if (selRowCount <= 0)
            return;

        stopEditing();

        Vector<Integer> beginVector = new Vector<Integer>();
        beginVector.add(selectRows[0]);
        Vector<Integer> endVector = new Vector<Integer>();
        for (int i = 1; i < selRowCount; i++)
        {
            if (selectRows[i] - 1 != selectRows[i - 1])
            {
                beginVector.add(selectRows[i]);
                endVector.add(selectRows[i - 1]);
            }
        }
        endVector.add(selectRows[selRowCount - 1]);

        int begin, end, vectorSize = beginVector.size();
        if (incrNum == -1)
        {
            for (int i = 0; i < vectorSize; i++)
            {
                begin = beginVector.get(i);
                end = endVector.get(i);
                int prevIndex = begin - 1;

                if (prevIndex >= 0)
                {
                    selectionModel.removeSelectionInterval(begin, end);
                    // Moving each row of the run up one, in ascending order, walks the row that
                    // sat above the run down past every selected row to just below it.
                    for (int k = begin; k <= end; k++)
                    {
                        clauseTableModel.moveRow(k, k, k - 1);
                    }
                    selectionModel.addSelectionInterval(prevIndex, end - 1);
                    clauseTable.scrollRectToVisible(clauseTable.getCellRect(prevIndex, 0, true));
                }
            }
        }
        else
        {
            for (int i = vectorSize - 1; i >= 0; i--)
            {
                begin = beginVector.get(i);
                end = endVector.get(i);
                int nextIndex = begin + 1;

                if (end + 1 < numRows)
                {
                    selectionModel.removeSelectionInterval(begin, end);
                    // Descending order walks the row below the run up past each selected row to
                    // the run's old top.
                    for (int k = end; k >= begin; k--)
                    {
                        clauseTableModel.moveRow(k, k, k + 1);
                    }
                    selectionModel.addSelectionInterval(nextIndex, end + 1);
                    clauseTable.scrollRectToVisible(clauseTable.getCellRect(end + 1, 0, true));
                }
            }
        }
        // Replaces any logical cell holding neither localized word, such as the blank one
        // addRequiredProperties gives a first row, with MANDATORY.
        validateFirstColumn();
        validateButtons(false);
    }

    /**
     * This returns whether the given property may be removed, i.e. it is not in the list of properties that must not be
     * removed.
     */
    private boolean propertyCanBeRemoved(Object property)
    {
        // Compares by id: identifiers give their id, display names are mapped to ids, and the
        // result is checked against doNotRemoveList.
        String propName = getValueFromTableObj(property);
        propName = getColumnID(propName);
        return !VectorHelper.toVector(doNotRemoveList).contains(propName);
    }

    /**
     * Removes all selected rows
     */
    private void processRemoveRequest()
    {
        // Removes selected rows from the highest index down, so each removal leaves the lower
        // indices still to be visited valid. It stops at the first row whose property must not be
        // removed, leaving rows already removed gone and skipping the reselection and refresh
        // below.
        ListSelectionModel listSelectionModel = clauseTable.getSelectionModel();
        if (listSelectionModel.isSelectionEmpty())
        {
            return;
        }

        stopEditing();

        int minIndex = listSelectionModel.getMinSelectionIndex();
        int maxIndex = listSelectionModel.getMaxSelectionIndex();

        for (int i = maxIndex; i >= minIndex; i--)
        {
            if (listSelectionModel.isSelectedIndex(i))
            {
                if (!propertyCanBeRemoved(clauseTableModel.getValueAt(i, 1)))
                {
                    return;
                }
                clauseTableModel.removeRow(i);
            }
        }

        // Reselects at the old highest selected index, clamped to the last row: e.g. 5 rows with
        // rows 3 and 4 removed leave 3 rows and select row 2; an emptied table selects nothing.
        int selectionIndex = maxIndex;
        int rowCount = clauseTableModel.getRowCount();
        if (selectionIndex >= rowCount)
        {
            selectionIndex = rowCount - 1;
        }
        if (selectionIndex >= 0 && selectionIndex < rowCount)
        {
            listSelectionModel.setSelectionInterval(selectionIndex, selectionIndex);
            clauseTable.scrollRectToVisible(clauseTable.getCellRect(selectionIndex, 0, true));
        }

        validateFirstColumn();
        validateButtons(false);
    }

    /**
     * @param fromArray
     *            Base Arry on which to find
     * @param ofArray
     *            Arry on which to validate if the item exists
     * @return The index of the from Array which is not present in the ofArray otherwise returns -1
     */
    private int getNextPropertyIndex(Object fromArray[], String ofArray[])
    {
        // Returns the first index in fromArray whose element equals neither the display name nor
        // the id of any ofArray entry, e.g. fromArray {a, b} against table entries {a} gives 1.
        // Returns -1 when every element is matched, including for an empty fromArray, and 0
        // against an empty table for any non-empty fromArray.
        for (int i = 0; i < fromArray.length; i++)
        {
            int index = 0;
            for (; index < ofArray.length; index++)
            {
                if (fromArray[i].equals(getColumnName(ofArray[index])) || fromArray[i].equals(getColumnID(ofArray[index])))
                {
                    break; // Value found so we need to come out
                }
            }
            if (index == ofArray.length)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds a row for each required property that is not yet in the table
     */
    public void addRequiredProperties()
    {
        // Takes the listed ids as a list, strikes out every id already present in column 1, and
        // appends a row for each one left; a row added to an empty table gets a blank logical
        // word, which validateFirstColumn later turns into MANDATORY.
        List<String> mandatoryProps = VectorHelper.toVector(doNotRemoveList);
        int rowCount = clauseTableModel.getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            Object cellValue = clauseTableModel.getValueAt(i, 1);
            String columnName = "";
            if (cellValue instanceof AIFIdentifier)
            {
                columnName = (String) ((AIFIdentifier) cellValue).getColumnId();
            }
            else
            {
                columnName = cellValue == null ? null : cellValue.toString();
            }

            if (mandatoryProps.contains(columnName))
            {
                mandatoryProps.remove(columnName);
            }
        }

        for (Object addedMandatoryProp : mandatoryProps)
        {
            // If its the first row then dont add logical condition
            addRow(new Object[] { (clauseTableModel.getRowCount() == 0 ? "" : MANDATORY), addedMandatoryProp });
        }
    }

    /**
     * Adds new clause
     */
    private void addClauses()
    {
        // Prefers the first required property missing from the table, and otherwise the first
        // identifier not yet used, matching by name or id; the chosen value is stored as its
        // display name. The new row is MANDATORY with the placeholder value, becomes the sole
        // selection and is scrolled into view. When every property is already used, nothing is
        // added.
        String newPropToBeAdded = null;
        int rowCount = clauseTableModel.getRowCount();

        String allProps[] = new String[rowCount];
        for (int i = 0; i < rowCount; i++)
        {
            Object cellValue = clauseTableModel.getValueAt(i, 1);
            allProps[i] = getValueFromTableObj(cellValue);
        }
        int index = getNextPropertyIndex(doNotRemoveList, allProps);
        if (index >= 0)
        {
            newPropToBeAdded = getColumnName(doNotRemoveList[index]);
        }
        if (newPropToBeAdded == null && identifiers != null)
        {
            // If there are no Mandatory properties that needs to be added then we take from all the properties
            index = getNextPropertyIndex(identifiers, allProps);
            if (index >= 0)
            {
                newPropToBeAdded = getColumnName(identifiers[index].toString());
            }
        }
        if (newPropToBeAdded != null)
        {
            Object row[] = new Object[numColumns];
            row[0] = MANDATORY;
            row[1] = newPropToBeAdded;
            row[2] = "=";
            clauseTableModel.addRow(row);
            int rowIndex = clauseTable.getRowCount() - 1;
            clauseTable.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
            clauseTable.scrollRectToVisible(clauseTable.getCellRect(rowIndex, 0, true));
            stopEditing();
            validateButtons(false);
        }
    }

    /**
     * Icon-only button with no margin and no focus ring, carrying the given tooltip.
     */
    private JButton createButton(ImageIcon icon, String tooltip)
    {
        JButton clsButton = new JButton(icon);
        clsButton.setMargin(new Insets(0, 0, 0, 0));
        clsButton.setFocusPainted(false);
        clsButton.setEnabled(true);
        clsButton.setToolTipText(tooltip);
        return clsButton;
    }

    public void validateFirstColumn()
    {
        // Sets MANDATORY in any row whose logical cell matches neither localized word, ignoring
        // letter case, e.g. the blank first row from addRequiredProperties.
        int rowCount = clauseTableModel.getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            Object logicOperator = clauseTableModel.getValueAt(i, 0);
            if (!logicOperator.toString().equalsIgnoreCase(MANDATORY) && !logicOperator.toString().equalsIgnoreCase(OPTIONAL))
            {
                clauseTableModel.setValueAt(MANDATORY, i, 0);
            }
        }
    }

    /**
     * Stops the editing
     */
    private void stopEditing()
    {
        // Only columns 0 and 1 have editors set on their TableColumn; column 2 relies on the
        // table's default editor, so getCellEditor would return null there. editingStopped then
        // commits and removes whatever editor is active, including one in column 2.
        for (int i = 0; i < numColumns; i++)
        {
            if (i != 2)
                clauseTable.getColumnModel().getColumn(i).getCellEditor().stopCellEditing();
        }
        clauseTable.editingStopped(null);
        clauseTable.revalidate();
    }

    public Map<String, String> getRealNameVsDisplayName()
    {
        // Returns the map object itself, so changes a caller makes to it affect later
        // setInterfaceComponent calls.
        return realNameVsDisplayName;
    }

    /**
     * Keeps the value column from ever showing blank: an update to column 2 that leaves it null or
     * only spaces writes the placeholder back. That write fires another update, but the cell then
     * holds "=", so it stops there.
     */
    private class TableProcessing implements TableModelListener
    {
        public void tableChanged(TableModelEvent e)
        {
            if (e.getType() == TableModelEvent.UPDATE)
            {
                int row = e.getFirstRow();
                if (e.getColumn() == 2)
                {
                    TableModel model = (TableModel) e.getSource();
                    Object data = model.getValueAt(row, 2);
                    if (data == null || data.toString().trim().isEmpty())
                    {
                        model.setValueAt("=", row, 2);
                    }
                }
            }
        }
    }

}
