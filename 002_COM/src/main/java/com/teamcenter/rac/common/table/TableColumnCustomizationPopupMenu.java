/*
 * Builds the right-click menu for a table header: switching between row and column selection,
 * copying the selection to the system clipboard as tab-separated text, sorting and auto-filtering
 * an AIFTable, printing, and, when editable, removing, inserting, saving and applying column
 * configurations. show() records the clicked column and the header's table, then validateMenus()
 * enables items from the table type, row counts and current selection. Column changes are not made
 * here. The insert and apply dialogs report back through propertyChange, and removal passes a
 * confirmation prompt; both then notify the registered TableColumnCustomizationListeners.
 * Preference names and the exclusion list are read from fields each time a dialog opens, so setter
 * calls take effect on the next open.
 */
package com.teamcenter.rac.common.table;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.AIFIdentifier;
import com.teamcenter.rac.aif.common.AIFTable;
import com.teamcenter.rac.aif.common.AIFTableModel;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.popupmenu.AbstractTCComponentPopupMenu;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.TablePrinter;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

/**
 * Implements PropertyChangeListener so the insert and apply dialogs it opens can hand the chosen
 * column names back through propertyChange.
 */
public class TableColumnCustomizationPopupMenu extends AbstractTCComponentPopupMenu implements PropertyChangeListener
{
    private static final Logger logger = Logger.getLogger(TableColumnCustomizationPopupMenu.class);
    /**
     * Preference name given to the insert and apply dialogs; null until setTablePreference is
     * called.
     */
    private String prefName;
    /**
     * Preference whose string values supply column names when saving a configuration for a table
     * that is not an AIFTable.
     */
    private String typePrefName;
    /**
     * Passed to the insert dialog through setWidthPrefName before it is shown.
     */
    private String widthPrefName;
    /**
     * Set by each show() call and read later by remove, insert enabling, the insert position and
     * the filter column, so every action works on the column that was right-clicked last.
     */
    protected int currentClickedColumnIndex;
    protected JMenuItem removeMenuItem;
    protected JMenuItem insertMenuItem;
    protected JMenuItem saveColConfigMenuItem;
    protected JMenuItem applyColConfigMenuItem;
    protected JMenuItem copySelection;
    protected JMenuItem copySelectionWithHeader;
    protected JMenuItem copySelectionWithoutHeader;
    protected JMenuItem enableColumnSelect;
    protected JMenuItem forQuery;
    protected JMenuItem sortData;
    protected JMenuItem filterData;
    private final TCSession session;
    /**
     * Raw Vector of TableColumnCustomizationListener; the add method keeps it free of duplicates,
     * and each fire method iterates over a clone.
     */
    protected Vector listeners;
    /**
     * Assigned only in show() when the invoker is a JTableHeader, so it stays null until the first
     * header click and keeps the previous table after a show on any other component; most actions
     * therefore check it for null.
     */
    protected JTable table;

    /**
     * Modal dialog with three sort levels. Each combo lists the table's searchable properties
     * behind a blank first entry, and the chosen direction is stored on the AIFIdentifier itself
     * as Boolean client data. All three combos hold the same identifier objects, so the direction
     * belongs to a property rather than to a level.
     */
    protected class SortingDataDialog extends AbstractAIFDialog
    {
        private JComboBox sortingCombo1;
        private JComboBox sortingCombo2;
        private JComboBox sortingCombo3;
        private JButton okButton;
        private boolean bOk;
        private Registry r;

        public SortingDataDialog(AIFTable table)
        {
            this(table.getParentFrame(), table, null);
        }

        public SortingDataDialog(AIFTable table, AIFIdentifier sortingProperties[])
        {
            this(table.getParentFrame(), table, sortingProperties);
        }

        public SortingDataDialog(Frame frame, AIFTable table, AIFIdentifier sortingProperties[])
        {
            super(frame, true);
            bOk = false;
            r = Registry.getRegistry(this);
            setTitle(r.getString("sort.TITLE"));
            AIFIdentifier searchableProperties[] = table.getSearchableProperties();
            sortingCombo1 = new JComboBox(searchableProperties);
            // The blank String at index 0 means no sort at this level; getSelectedItem maps it to
            // null because it is not an AIFIdentifier.
            sortingCombo1.insertItemAt("", 0);
            sortingCombo2 = new JComboBox(searchableProperties);
            sortingCombo2.insertItemAt("", 0);
            sortingCombo3 = new JComboBox(searchableProperties);
            sortingCombo3.insertItemAt("", 0);
            JPanel panel = new JPanel(new VerticalLayout());
            getContentPane().add(panel);
            okButton = new JButton(r.getString("ok"));
            okButton.setMnemonic(r.getString("ok.MNEMONIC").charAt(0));
            // Only this path sets bOk, and it hides the dialog without disposing it, so the caller
            // can still read the selections after the dialog closes.
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event)
                {
                    bOk = true;
                    setVisible(false);
                }
            });
            JButton cancelButton = new JButton(r.getString("cancel"));
            cancelButton.setMnemonic(r.getString("cancel.MNEMONIC").charAt(0));
            // Cancel disposes the dialog and leaves bOk false, so isOkClicked reports false and
            // sortTableData skips the sort.
            cancelButton.addActionListener(new com.teamcenter.rac.aif.AbstractAIFDialog.IC_DisposeActionListener());
            JPanel buttonPanel = new JPanel(new ButtonLayout());
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);
            panel.add("top.nobind.left", new JLabel(r.getImageIcon("sort.ICON")));
            panel.add("top.nobind", getSortingPanel(sortingCombo1, r.getString("sortBy")));
            panel.add("top.nobind", getSortingPanel(sortingCombo2, r.getString("thenBy")));
            panel.add("top.nobind", getSortingPanel(sortingCombo3, r.getString("thenBy")));
            panel.add("bottom.bind.center.top", buttonPanel);
            // Preselects up to three existing sort properties, one per combo; entries past the
            // third are ignored. setSelectedItem fires the combo listener added in
            // getSortingPanel, which syncs the radio buttons and revalidates OK. okButton already
            // exists at that point.
            int i = sortingProperties == null ? 0 : sortingProperties.length;
            if(i >= 1)
                sortingCombo1.setSelectedItem(sortingProperties[0]);
            if(i >= 2)
                sortingCombo2.setSelectedItem(sortingProperties[1]);
            if(i >= 3)
                sortingCombo3.setSelectedItem(sortingProperties[2]);
            // Called again directly because a null or empty sortingProperties fires no combo
            // listener, and OK still needs its initial state.
            validateButtons();
            pack();
            centerToScreen();
        }

        /**
         * Builds one titled sort-level panel. The radio buttons write the direction into the
         * selected identifier. Changing the combo reloads the radios from the new identifier's
         * client data, defaulting to ascending. Both listeners skip the blank entry.
         */
        private JPanel getSortingPanel(final JComboBox combo, String title)
        {
            // The blank entry is selected before the combo listener is attached, so no event fires
            // here, and the radios start at ascending.
            if(combo.getItemCount() > 0)
                combo.setSelectedIndex(0);
            boolean ascending = getSortingOrder(getSelectedItem(combo));
            final JRadioButton ascendingRadioButton = new JRadioButton(r.getString("ascending"), ascending);
            ascendingRadioButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event)
                {
                    AIFIdentifier identifier = getSelectedItem(combo);
                    if(identifier != null)
                        identifier.setClientData(Boolean.valueOf(ascendingRadioButton.isSelected()));
                }
            });
            final JRadioButton descendingRadioButton = new JRadioButton(r.getString("descending"), !ascending);
            descendingRadioButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event)
                {
                    AIFIdentifier identifier = getSelectedItem(combo);
                    if(identifier != null)
                        identifier.setClientData(Boolean.valueOf(!descendingRadioButton.isSelected()));
                }
            });
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(ascendingRadioButton);
            buttonGroup.add(descendingRadioButton);
            combo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event)
                {
                    AIFIdentifier identifier = getSelectedItem(combo);
                    boolean selectedAscending = getSortingOrder(identifier);
                    ascendingRadioButton.setSelected(selectedAscending);
                    descendingRadioButton.setSelected(!selectedAscending);
                    // Writes the default direction onto an identifier that has none yet, so
                    // sortColumns receives an explicit Boolean even if the user never touches a
                    // radio button.
                    if(identifier != null && identifier.getClientData() == null)
                        identifier.setClientData(Boolean.valueOf(selectedAscending));
                    validateButtons();
                }
            });
            JPanel radioPanel = new JPanel(new VerticalLayout());
            radioPanel.add("top", ascendingRadioButton);
            radioPanel.add("top", descendingRadioButton);
            JPanel sortingPanel = new JPanel(new HorizontalLayout(7, 2, 2, 2, 2));
            sortingPanel.add("left.nobind.left.center", combo);
            sortingPanel.add("left.nobind.left.center", radioPanel);
            sortingPanel.setBorder(new TitledBorder(title));
            return sortingPanel;
        }

        public boolean isOkClicked()
        {
            return bOk;
        }

        /**
         * Resets the OK flag so the same dialog instance can be shown again without reporting an
         * earlier OK.
         */
        public void initializeOk()
        {
            bOk = false;
        }

        /**
         * Collects the non-blank selections in level order and skips gaps. For example, level 1
         * blank, level 2 = Name and level 3 = Date gives [Name, Date]. When all three are blank it
         * returns null rather than an empty array.
         */
        public AIFIdentifier[] getSortedProperties()
        {
            Vector vector = new Vector();
            AIFIdentifier identifier = getSelectedItem(sortingCombo1);
            if(identifier != null)
                vector.add(identifier);
            AIFIdentifier identifier1 = getSelectedItem(sortingCombo2);
            if(identifier1 != null)
                vector.add(identifier1);
            AIFIdentifier identifier2 = getSelectedItem(sortingCombo3);
            if(identifier2 != null)
                vector.add(identifier2);
            if(vector.isEmpty())
                return null;
            else
                return (AIFIdentifier[])vector.toArray(new AIFIdentifier[vector.size()]);
        }

        // Ascending unless the identifier carries a Boolean saying otherwise
        private boolean getSortingOrder(AIFIdentifier identifier)
        {
            boolean ascending = true;
            if(identifier != null)
            {
                Object clientData = identifier.getClientData();
                if(clientData instanceof Boolean)
                    ascending = ((Boolean)clientData).booleanValue();
            }
            return ascending;
        }

        private AIFIdentifier getSelectedItem(JComboBox combo)
        {
            Object selectedItem = combo.getSelectedItem();
            if(selectedItem instanceof AIFIdentifier)
                return (AIFIdentifier) selectedItem;
            else
                return null;
        }

        // OK is disabled when the same property is chosen more than once
        private void validateButtons()
        {
            // Example: Name, Date, Name finds the second Name already in the vector (contains uses
            // equals) and disables OK. When all levels are blank, getSortedProperties returns
            // null, so OK stays enabled.
            boolean valid = true;
            AIFIdentifier sortedProperties[] = getSortedProperties();
            if(sortedProperties != null && sortedProperties.length > 0)
            {
                Vector vector = new Vector();
                AIFIdentifier identifiers[] = sortedProperties;
                int length = sortedProperties.length;
                for(int j = 0; j < length; j++)
                {
                    AIFIdentifier identifier = identifiers[j];
                    if(vector.contains(identifier))
                    {
                        valid = false;
                        break;
                    }
                    vector.add(identifier);
                }

            }
            okButton.setEnabled(valid);
        }


    }


    /**
     * Instance initializers run before the constructor body, so this registry is ready when init()
     * reads menu strings and icons.
     */
    private final Registry r = Registry.getRegistry(com.teamcenter.rac.common.table.TableColumnCustomizationPopupMenu.class);
    private boolean isIncludeSubClassProperties;
    /**
     * Passed unchanged to the insert and apply dialogs; null unless setExclusionList was called.
     */
    private List<String> exclusionList;

    /**
     * Convenience constructors chain to the full one with showOthers = true and no separate insert
     * type, so insert falls back to type.
     */
    public TableColumnCustomizationPopupMenu(TCSession session, String type, boolean editable)
    {
        this(session, type, editable, true);
    }

    public TableColumnCustomizationPopupMenu(TCSession session, String type, boolean editable, boolean showOthers)
    {
        this(session, type, editable, showOthers, null);
    }

    public TableColumnCustomizationPopupMenu(TCSession session, String type, boolean editable, boolean showOthers, String typeForInsertColumn)
    {
        isIncludeSubClassProperties = false;
        this.session = session;
        init(type, editable, showOthers, typeForInsertColumn);
    }

    public static void setColumnPref(String s)
    {
    }

    /**
     * Creates every menu item once, and the order of the add calls is the order shown in the menu.
     * The remove, insert, save and apply items exist only when editable, so those fields stay null
     * otherwise, and validateMenus null-checks insertMenuItem.
     */
    private void init(final String type, boolean editable, final boolean showOthers, final String typeForInsertColumn)
    {
        listeners = new Vector();
        addPopupHeader(r.getString("tableHeader.POPUP_TITLE"));
        enableColumnSelect = new JMenuItem(r.getString("enableColumnSelect"));
        enableColumnSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                // Only toggles the table's mode. The next show() runs validateMenus, which
                // relabels this item and switches which copy actions are enabled.
                if(table.getColumnSelectionAllowed())
                    table.setColumnSelectionAllowed(false);
                else
                    table.setColumnSelectionAllowed(true);
            }
        });
        // A JMenu stored in a JMenuItem field (JMenu extends JMenuItem), so the three copy actions
        // appear as a submenu.
        copySelection = new JMenu(r.getString("copySelection"));
        copySelectionWithHeader = new JMenuItem(r.getString("copySelectionWithHeader"), r.getImageIcon("copy.ICON"));
        copySelectionWithHeader.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                if(table != null)
                    copySelectedRowsToClipBoard(table, true);
            }
        });
        copySelectionWithoutHeader = new JMenuItem(r.getString("copySelectionWithoutHeader"), r.getImageIcon("copy.ICON"));
        copySelectionWithoutHeader.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                // copySelectedRowsToClipBoard returns early on a null table itself, so this
                // handler works without its own check.
                copySelectedRowsToClipBoard(table, false);
            }
        });
        forQuery = new JMenuItem(r.getString("forQuery"));
        forQuery.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                copySelectedColumnToClipBoard(table);
            }
        });
        copySelection.add(copySelectionWithHeader);
        copySelection.add(copySelectionWithoutHeader);
        copySelection.add(forQuery);
        sortData = new JMenuItem(r.getString("sort.TITLE"), r.getImageIcon("sort.ICON"));
        sortData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                if(table != null && (table instanceof AIFTable))
                    sortTableData((AIFTable)table);
            }
        });
        // The label is the registry's auto-filter title followed by "... ".
        filterData = new JMenuItem((new StringBuilder(String.valueOf(r.getString("autoFilter.TITLE")))).append("... ").toString(), r.getImageIcon("autoFilter.ICON"));
        filterData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                if(table != null && (table instanceof AIFTable))
                    filteringTableAction((AIFTable)table);
            }
        });
        add(enableColumnSelect);
        addSeparator();
        add(copySelection);
        add(sortData);
        add(filterData);
        addSeparator();
        if(editable)
        {
            removeMenuItem = new JMenuItem(r.getString("remove"), r.getImageIcon("removeButton.ICON"));
            add(removeMenuItem);
            removeMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event)
                {
                    // Removes the column recorded by the most recent show(); fireRemoveColumn
                    // rejects out-of-range indexes.
                    fireRemoveColumn(currentClickedColumnIndex);
                }
            });
            insertMenuItem = new JMenuItem(r.getString("insert"), r.getImageIcon("addButton.ICON"));
            add(insertMenuItem);
            insertMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event)
                {
                    // The parent frame is resolved while the menu event is handled, and the dialog
                    // itself is created in a later event-queue task.
                    final Frame frame = getParentFrame(table);
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {
                        public void run()
                        {
                            String columnType;
                            if(typeForInsertColumn == null)
                                columnType = type;
                            else
                                columnType = typeForInsertColumn;
                            // The application may supply its own insert column dialog class
                            Registry registry = Registry.getRegistry(AIFUtility.getCurrentApplication().getClass());
                            // The current application's registry may name a replacement dialog
                            // class, with InsertColumnDialog as the default. Instancer passes
                            // these seven arguments, so a replacement needs a matching constructor
                            // and must be an InsertColumnDialog. Any failure is logged, and no
                            // dialog appears.
                            String dialogClassName = registry.getString("ApplicationInsertColumnDialogClass", "com.teamcenter.rac.common.table.InsertColumnDialog");
                            try
                            {
                                InsertColumnDialog insertcolumndialog = (InsertColumnDialog)Instancer.newInstanceEx(dialogClassName, new Object[] {
                                    frame, session, columnType, prefName, Boolean.valueOf(showOthers), Boolean.valueOf(isIncludeSubClassProperties), exclusionList
                                });
                                insertcolumndialog.setWidthPrefName(widthPrefName);
                                // Registering this menu is the only way the chosen columns come
                                // back: the dialog's property change reaches propertyChange, which
                                // fires insert or replace.
                                insertcolumndialog.addPropertyChangeListener(TableColumnCustomizationPopupMenu.this);
                                insertcolumndialog.setVisible(true);
                            }
                            catch(Exception e)
                            {
                                logger.error(e.getClass().getName(), e);
                            }
                        }
                    });
                }
            });
            addSeparator();
            saveColConfigMenuItem = new JMenuItem(r.getString("saveColumnConfigMenu"), r.getImageIcon("saveConfigButton.ICON"));
            add(saveColConfigMenuItem);
            saveColConfigMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event)
                {
                    final Frame frame = getParentFrame(table);
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {
                        public void run()
                        {
                            // Save gathers names and widths. An AIFTable supplies its column ids
                            // and per-column widths. Any other table supplies names from the
                            // typePrefName preference and widths through a reflective
                            // getColumnWidths call. If either step throws, the visible header
                            // names with a width of 15 each are used instead. With no table, both
                            // arrays reach the dialog as null.
                            String columnNames[] = null;
                            int columnWidths[] = null;
                            if(table != null)
                            {
                                int i = table.getColumnCount();
                                if(table instanceof AIFTable)
                                {
                                    columnNames = ((AIFTable)table).getColumnOtherIds();
                                    columnWidths = new int[i];
                                    for(int j = 0; j < i; j++)
                                        columnWidths[j] = ((AIFTable)table).getColumnWidthInt(j);

                                } else
                                {
                                    try
                                    {
                                        columnNames = session.getPreferenceService().getStringValues(typePrefName);
                                        columnWidths = (int[])Utilities.invokeMethod(table, "getColumnWidths", new Object[0]);
                                    }
                                    catch(Exception exception)
                                    {
                                        // The exception is logged only when the
                                        // ColumnCustomization debug flag is on; the fallback below
                                        // runs either way.
                                        if(Debug.isOn("ColumnCustomization"))
                                            logger.error(exception.getClass().getName(), exception);
                                        // Fall back to the visible column names with a default width
                                        columnNames = new String[i];
                                        columnWidths = new int[i];
                                        for(int k = 0; k < i; k++)
                                        {
                                            columnNames[k] = table.getColumnName(k);
                                            columnWidths[k] = 15;
                                        }

                                    }
                                }
                            }
                            (new SaveColumnConfigurationDialog(frame, session, columnNames, columnWidths, type, Boolean.valueOf(showOthers))).setVisible(true);
                        }
                    });
                }
            });
            applyColConfigMenuItem = new JMenuItem(r.getString("applyColumnConfigMenu"), r.getImageIcon("applyConfigButton.ICON"));
            add(applyColConfigMenuItem);
            applyColConfigMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event)
                {
                    final Frame frame = getParentFrame(table);
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {
                        public void run()
                        {
                            // The apply dialog reads the current table preference and exclusion
                            // list at click time. This menu is registered both as a property
                            // listener and as its insert-column listener, so applied or inserted
                            // columns also flow back through propertyChange.
                            ApplyColumnConfigurationDialog applycolumnconfigurationdialog = new ApplyColumnConfigurationDialog(frame, session, type, getTablePreference(), Boolean.valueOf(showOthers), Boolean.valueOf(isIncludeSubClassProperties), getExclusionList());
                            applycolumnconfigurationdialog.addPropertyChangeListener(TableColumnCustomizationPopupMenu.this);
                            applycolumnconfigurationdialog.addInsertColDlgListener(TableColumnCustomizationPopupMenu.this);
                            applycolumnconfigurationdialog.setVisible(true);
                        }
                    });
                }
            });
            addSeparator();
        }
        JMenu printMenu = new JMenu(r.getString("printTable"));
        add(printMenu);
        JMenuItem textItem = new JMenuItem(r.getString("text"));
        textItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                if(table != null)
                {
                    // Text printing builds the printCommand from the common actions registry,
                    // passing the table and its component name, and runs it without blocking.
                    AbstractAIFCommand command = (AbstractAIFCommand)Registry.getRegistry("com.teamcenter.rac.common.actions.actions").newInstanceFor("printCommand", new Object[] {
                        table, table.getName()
                    });
                    command.executeModeless();
                }
            }
        });
        JMenuItem graphicItem = new JMenuItem(r.getString("graphic"));
        graphicItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                if(table != null)
                    TablePrinter.print(table);
            }
        });
        printMenu.add(textItem);
        printMenu.add(graphicItem);
        addSeparator();
    }

    /**
     * Records the clicked column for later actions. Only a JTableHeader invoker updates the table
     * and the menu state, so for other components the popup keeps the previous table and item
     * states.
     */
    public void show(Component component, int columnIndex, int j, int x, int y)
    {
        currentClickedColumnIndex = columnIndex;
        if(component instanceof JTableHeader)
        {
            table = ((JTableHeader)component).getTable();
            // The sort item is dropped for an AIFTable whose bSorted flag is false.
            // Container.remove does nothing when the item is already absent.
            if((table instanceof AIFTable) && !((AIFTable)table).bSorted)
                remove(sortData);
            validateMenus();
        }
        super.show(component, x, y);
    }

    /**
     * Handles only ColumnShownSelectionChanged, and an empty or null new list does nothing.
     * Example: old [a, b] and new [a, b, c] differ in length, so the columns are inserted at the
     * clicked column. Old [a, b] and new [a, c] match in length, so the columns are replaced. A
     * null old list also inserts.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        if(event.getPropertyName().equals("ColumnShownSelectionChanged"))
        {
            String newValue[] = (String[])event.getNewValue();
            String oldValue[] = (String[])event.getOldValue();
            if(newValue == null || newValue.length == 0)
                return;
            if(oldValue == null || oldValue.length == 0 || newValue.length != oldValue.length)
                fireInsertColumns(newValue, currentClickedColumnIndex);
            else
                fireReplaceColumns(newValue, oldValue);
        }
    }

    /**
     * A null table gives a column count of 0, so every index is rejected and nothing is fired. For
     * a valid index, the user confirms first. A reply of 1 returns without notifying, and
     * otherwise each listener receives removeColumnAction with the index.
     */
    protected void fireRemoveColumn(int i)
    {
        int columnCount = table == null ? 0 : table.getColumnCount();
        if(i < 0 || i >= columnCount) 
        {
            return;
        } else
        {
            if(table != null)
            {
                int answer = ConfirmationDialog.post(com.teamcenter.rac.aif.AbstractAIFDialog.getComponentParentFrame(table), r.getString("removeColumn.TITLE"), (new StringBuilder(String.valueOf(r.getString("removeColumn.MSG")))).append(" ").append(table.getColumnName(i)).append("?").toString());
                if(answer == 1)
                    return;
            }
            TableColumnCustomizationListener listener = null;
            // Iterating a clone lets a listener add or remove listeners during the callback
            // without disturbing this loop.
            Vector vector = (Vector)listeners.clone();
            for(int i2 = 0; i2 < vector.size(); i2++)
            {
                listener = (TableColumnCustomizationListener)vector.elementAt(i2);
                listener.removeColumnAction(i);
            }

            return;
        }
    }

    /**
     * Notifies each listener of the column ids to insert, with i as the insertion index taken from
     * currentClickedColumnIndex.
     */
    private void fireInsertColumns(String columns[], int i)
    {
        TableColumnCustomizationListener listener = null;
        Vector vector = (Vector)listeners.clone();
        for(int j = 0; j < vector.size(); j++)
        {
            listener = (TableColumnCustomizationListener)vector.elementAt(j);
            listener.insertColumnAction(i, columns);
        }

    }

    /**
     * Passes both lists to each listener unchanged, so listeners can map old ids to new ids by
     * position.
     */
    private void fireReplaceColumns(String newColumns[], String oldColumns[])
    {
        TableColumnCustomizationListener listener = null;
        Vector vector = (Vector)listeners.clone();
        for(int i = 0; i < vector.size(); i++)
        {
            listener = (TableColumnCustomizationListener)vector.elementAt(i);
            listener.replaceColumnAction(newColumns, oldColumns);
        }

    }

    /**
     * contains uses equals, so adding an equal listener twice keeps one entry, and each event
     * reaches it once.
     */
    public void addTableColumnCustomizationListener(TableColumnCustomizationListener listener)
    {
        if(!listeners.contains(listener))
            listeners.addElement(listener);
    }

    public void removeTableColumnCustomizationListener(TableColumnCustomizationListener listener)
    {
        if(listeners.contains(listener))
            listeners.removeElement(listener);
    }

    /**
     * A null table also fails the instanceof test, so sort and filter are removed for it too, and
     * the else branch only ever sees a non-null AIFTable. Sort needs more than one visible row.
     * Filter counts the model's getAllData() instead, and the cast assumes an AIFTableModel, so
     * the two tests can differ.
     */
    protected void validateMenus()
    {
        if(!(table instanceof AIFTable))
        {
            remove(sortData);
            remove(filterData);
        } else
        if(table != null)
        {
            sortData.setEnabled(table.getRowCount() > 1);
            int rowCount = ((AIFTableModel)table.getModel()).getAllData().size();
            boolean hasRows = rowCount > 1;
            filterData.setEnabled(hasRows);
        }
        if(insertMenuItem != null)
            insertMenuItem.setEnabled(currentClickedColumnIndex >= 0);
        boolean columnSelection = table != null ? table.getColumnSelectionAllowed() : false;
        // The copy actions follow the selection mode. In column mode only forQuery can be enabled,
        // and only with a non-empty row selection. In row mode only the two row copies can be
        // enabled, under the same condition.
        if(columnSelection)
        {
            enableColumnSelect.setText(r.getString("enableRowSelect"));
            copySelectionWithHeader.setEnabled(false);
            copySelectionWithoutHeader.setEnabled(false);
            forQuery.setEnabled(table != null ? !table.getSelectionModel().isSelectionEmpty() : false);
        } else
        {
            enableColumnSelect.setText(r.getString("enableColumnSelect"));
            copySelectionWithHeader.setEnabled(table != null ? !table.getSelectionModel().isSelectionEmpty() : false);
            copySelectionWithoutHeader.setEnabled(table != null ? !table.getSelectionModel().isSelectionEmpty() : false);
            forQuery.setEnabled(false);
        }
    }

    /**
     * Copies the selected rows' values in the first selected column as one tab-joined line. For
     * example, rows 2 and 5 holding A and B give "A\tB". Null cells become empty strings, and with
     * no selected column the clipboard is left untouched.
     */
    public void copySelectedColumnToClipBoard(JTable table)
    {
        if(table == null)
            return;
        int selectedColumn = table.getSelectedColumn();
        if(selectedColumn != -1)
        {
            StringBuilder builder = new StringBuilder();
            int count = 0;
            int selectedRows[] = table.getSelectedRows();
            for(int i1 = 0; i1 < selectedRows.length; i1++)
            {
                Object value = table.getValueAt(selectedRows[i1], selectedColumn);
                builder.append(count != 0 ? "\t" : "");
                String cellText = value == null ? "" : value.toString();
                builder.append(cellText);
                count++;
            }

            StringSelection stringselection = new StringSelection(builder.toString());
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(stringselection, null);
        }
    }

    /**
     * Produces one line per selected row with cells joined by tabs, preceded by a tab-joined
     * header line when withHeader is true. There is no trailing newline after the last row. For
     * example, columns Name and Rev with one row X, A give "Name\tRev\nX\tA". Indexes are view
     * indexes, so the copy follows the on-screen column order.
     */
    public void copySelectedRowsToClipBoard(JTable table, boolean withHeader)
    {
        if(table == null)
            return;
        int selectedRows[] = table.getSelectedRows();
        if(selectedRows != null)
        {
            StringBuilder builder = new StringBuilder();
            int columnCount = table.getColumnCount();
            if(withHeader)
            {
                for(int j = 0; j < columnCount; j++)
                    builder.append((new StringBuilder(String.valueOf(j != 0 ? "\t" : ""))).append(table.getColumnName(j)).toString());

                builder.append("\n");
            }
            for(int k = 0; k < selectedRows.length; k++)
            {
                for(int l = 0; l < columnCount; l++)
                {
                    Object value = table.getValueAt(selectedRows[k], l);
                    String cellText = value == null ? "" : value.toString();
                    builder.append((new StringBuilder(String.valueOf(l != 0 ? "\t" : ""))).append(cellText).toString());
                }

                // The newline goes only between rows. With an empty selection and a header, the
                // result is just the header line followed by its newline.
                if(k != selectedRows.length - 1)
                    builder.append("\n");
            }

            StringSelection stringselection = new StringSelection(builder.toString());
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(stringselection, null);
        }
    }

    /**
     * Opens the sort dialog in a later event-queue task, preset with the table's current sorting
     * properties. After run() returns, the table is sorted only if OK was clicked. The dialog is
     * disposed on that path, while cancel disposes itself.
     */
    public void sortTableData(AIFTable tempTable)
    {
        final AIFTable aTable = tempTable;
        aTable.revalidate();
        aTable.repaint();
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                SortingDataDialog sortingdatadialog = new SortingDataDialog(aTable, aTable.getSortingProperties());
                sortingdatadialog.run();
                if(sortingdatadialog.isOkClicked())
                {
                    aTable.sortColumns(sortingdatadialog.getSortedProperties());
                    sortingdatadialog.disposeDialog();
                }
            }
        });
    }

    /**
     * Filters on the column recorded by the last show(). AutoFilterDialog is started as a Runnable
     * on a new thread rather than on the event thread.
     */
    protected void filteringTableAction(AIFTable table)
    {
        AIFTable aiftable = table;
        AIFIdentifier identifier = aiftable.getColumnIdentifier(currentClickedColumnIndex);
        (new Thread(new AutoFilterDialog(aiftable, identifier))).start();
    }

    public void setTablePreference(String prefName)
    {
        this.prefName = prefName;
    }

    public void setTableTypePreference(String typePrefName)
    {
        this.typePrefName = typePrefName;
    }

    public void setTableWidthPreference(String widthPrefName)
    {
        this.widthPrefName = widthPrefName;
    }

    public String getTablePreference()
    {
        return prefName;
    }

    public boolean isIncludeSubClassProperties()
    {
        return isIncludeSubClassProperties;
    }

    public void setIncludeSubClassProperties(boolean isIncludeSubClassProperties)
    {
        this.isIncludeSubClassProperties = isIncludeSubClassProperties;
    }

    public List<String> getExclusionList()
    {
        return exclusionList;
    }

    public void setExclusionList(List<String> exclusionList)
    {
        this.exclusionList = exclusionList;
    }

    /**
     * Returns the nearest Frame ancestor of the table, or null when there is none or the lookup
     * throws. Dialogs then open with a null owner.
     */
    protected Frame getParentFrame(JTable table)
    {
        Frame frame = null;
        try
        {
            frame = (Frame)SwingUtilities.getAncestorOfClass(java.awt.Frame.class, table);
        }
        catch(Exception exception) { }
        return frame;
    }

}
