/*
 * Presents a dialog where the user builds a list of QueryCondition objects over an AIFTable's
 * searchable properties, can wrap the whole list in a negation, and on OK saves the result in the
 * table's Cookie. The constructor wires every widget. setFilteringValues fills the value combo
 * from the chosen column's data, setCondition loads a list, getConditions reads it back, and
 * validateButtons brings button states in line with the list after each change. Negation is not
 * stored as its own flag: the first condition's logic operator carries it, "OR" meaning negated
 * and "AND" meaning plain, both when saving on OK and when loading in setCondition.
 */
package com.teamcenter.rac.common.table;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.AIFIdentifier;
import com.teamcenter.rac.aif.common.AIFTable;
import com.teamcenter.rac.aif.common.AIFTableLine;
import com.teamcenter.rac.aif.common.AIFTableModel;
import com.teamcenter.rac.aif.common.QueryCondition;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Creates a FilterConditionEditor associated with the given table. This is a dialog can be used to
 * work with {@link QueryCondition}s. It enables you to create of set of conditions. Use this object
 * to filter table rows based on which conditions are met.
 * 
 */
public class FilterConditionEditor extends AbstractAIFDialog {

    /**
     * Cookie key that holds the most recently applied filter string. The OK handler writes it, and
     * the constructor reads it back when it is given no conditions.
     */
    public static String LATEST_AUTO_FILTER = "AutoFilterLatest";

    /**
     * List view of the conditions. Its model, listModel, is the only place the dialog keeps the
     * conditions being edited.
     */
    protected JList filteringData;
    protected DefaultListModel listModel;
    protected JButton okButton;
    protected JToggleButton negativeButton;
    protected JComboBox logicOp;
    protected JComboBox valueCombo;
    protected JButton addButton, removeButton, clearButton;
    protected AIFTable filteringTable;

    public FilterConditionEditor(final AIFTable table, final AIFIdentifier id) {
        this(AbstractAIFDialog.getComponentParentFrame(table), table, id, null);
    }

    public FilterConditionEditor(final AIFTable table, final QueryCondition[] conditions) {
        this(AbstractAIFDialog.getComponentParentFrame(table), table, null, conditions);
    }

    public FilterConditionEditor(final AIFTable table, final AIFIdentifier id,
            final QueryCondition[] conditions) {
        this(AbstractAIFDialog.getComponentParentFrame(table), table, id, conditions);
    }

    /**
     * All public constructors delegate here with the table's parent frame, so id and conditions
     * may each be null.
     */
    private FilterConditionEditor(final Frame frame, final AIFTable table, AIFIdentifier id,
            QueryCondition[] conditions) {

        super(frame, true);
        final Registry registry = Registry.getRegistry(this);

        filteringTable = table;
        setTitle(registry.getString("filterConditionEditor.TITLE"));

        JPanel mainPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
        getContentPane().add(mainPanel);

        // create list of querycondition
        listModel = new DefaultListModel();
        filteringData = new JList(listModel);
        filteringData.setVisibleRowCount(10);
        filteringData.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The renderer writes each row's text, not its tooltip. The first row gets the toString2
        // form, and the negation braces go around the whole list: "!{ " before the first row and "
        // }" after the last row.
        filteringData.setCellRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(final JList list, final Object value,
                    final int index, final boolean isSelected, final boolean cellHasFocus) {

                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                // A row whose string equals TCTable.ALL is not a QueryCondition, so it keeps the
                // default rendering and skips the cast below.
                if (value.toString().equals(TCTable.ALL)) {
                    return this;
                }

                QueryCondition cond = (QueryCondition) value;
                String newToolTip = cond.toString(
                        filteringTable.getPropertyIdentifier(cond.getPropertyName()));
                // With one condition, both the first-row and last-row branches apply, so a negated
                // single entry reads as "!{ cond }".
                if (index == 0) {
                    newToolTip = (negativeButton.isSelected() ? "     !{ " : "        ") +
                            cond.toString2(
                                    filteringTable.getPropertyIdentifier(cond.getPropertyName()));
                }
                if (index == list.getModel().getSize() - 1) {
                    QueryCondition lastCond = (QueryCondition) listModel.lastElement();
                    if (negativeButton.isSelected()) {
                        newToolTip += " }";
                    }
                }

                setText(newToolTip);
                return this;
            }
        });

        // create add/remove button which indicate
        // 1. add the selected item to list of condition
        // 2. remove the selected item from list of condition
        addButton = new JButton(registry.getImageIcon("add.ICON"));
        removeButton = new JButton(registry.getImageIcon("remove.ICON"));
        removeButton.setEnabled(false);
        // Remove stays enabled only while a row is selected, because the remove action works on
        // the selection.
        filteringData.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent e) {
                removeButton.setEnabled(!filteringData.isSelectionEmpty());
            }
        });

        String[] logicOps = { "AND", "OR" };
        logicOp = new JComboBox(logicOps);
        // listModel is still empty here, so the logic operator combo starts disabled: the first
        // condition has no predecessor to combine with.
        logicOp.setEnabled(!listModel.isEmpty());
        final JComboBox idCombo = new JComboBox(filteringTable.getSearchableProperties());
        String[] operator = { "==", "=", "!=", ">", ">=", "<", "<=" };
        final JComboBox mathOp = new JComboBox(operator);
        valueCombo = new JComboBox();
        valueCombo.setEditable(true);
        valueCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                if (valueCombo.getSelectedItem() != null) {
                    valueCombo.setToolTipText(valueCombo.getSelectedItem().toString());
                }
            }
        });
        // When no identifier is passed, the first table column is preselected, provided the table
        // has any columns.
        if (id == null && filteringTable.getColumnCount() > 0) {
            id = filteringTable.getColumnIdentifier(0);
        }
        // Changing the property rebuilds the value combo, so its suggestions always come from the
        // selected column.
        idCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ev) {
                if (idCombo.getSelectedItem() != null) {
                    idCombo.setToolTipText(idCombo.getSelectedItem().toString());
                }
                setFilteringValues((AIFIdentifier) idCombo.getSelectedItem());
            }
        });

        idCombo.setSelectedItem(id);
        // This explicit call fills valueCombo whether or not the selection above fired the
        // listener. setFilteringValues ignores a null id.
        setFilteringValues(id);

        // panel created for the condition
        JPanel jpanelFiltering = new JPanel(new HorizontalLayout(7, 2, 2, 2, 2));
        // The operator combos are widened by 8 pixels beyond their preferred size.
        Dimension dLogicOp = logicOp.getPreferredSize();
        dLogicOp.width += 8;
        logicOp.setPreferredSize(dLogicOp);

        Dimension dMathOp = mathOp.getPreferredSize();
        dMathOp.width += 8;
        mathOp.setPreferredSize(dMathOp);

        jpanelFiltering.add("left.bind", logicOp);
        jpanelFiltering.add("left.bind", idCombo);
        jpanelFiltering.add("left.bind", mathOp);
        jpanelFiltering.add("unbound.bind", valueCombo);
        jpanelFiltering.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                registry.getString("composeCondition.TITLE")));

        // Add button for adding condition to list
        Insets margin = new Insets(0, 0, 0, 0);
        addButton.setToolTipText(registry.getString("add.TIP"));
        addButton.setMargin(margin);
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ev) {
                // For the first condition the operator comes from the negation toggle ("OR" if
                // negated, "AND" otherwise), not from the logicOp combo. Later conditions use the
                // combo's AND/OR choice. The column id is trimmed to match the property names that
                // setFilteringValues reads.
                QueryCondition newCond = new QueryCondition(
                        (listModel.isEmpty()) ? (negativeButton.isSelected() ? "OR" : "AND")
                                : (String) logicOp.getSelectedItem(),
                        ((AIFIdentifier) idCombo.getSelectedItem()).getColumnId().toString().trim(),
                        (String) mathOp.getSelectedItem(), (String) valueCombo.getSelectedItem());
                listModel.addElement(newCond);
                // Selecting the new row scrolls it into view and lets validateButtons enable
                // Remove.
                filteringData.setSelectedValue(newCond, true);
                validateButtons();
            }
        });
        jpanelFiltering.add("right.bind", addButton);

        removeButton.setToolTipText(registry.getString("remove.TIP"));
        removeButton.setMargin(margin);
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ev) {
                // Removal is delegated to Utilities.deleteRows on the list. The button states are
                // then recomputed, since the list may now be empty.
                Utilities.deleteRows(filteringData, null, true);
                validateButtons();
            }
        });

        clearButton = new JButton(registry.getImageIcon("clearButton.ICON"));
        clearButton.setEnabled(false);
        clearButton.setToolTipText(registry.getString("clear.TIP"));
        clearButton.setMargin(margin);
        clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ev) {
                listModel.clear();
                validateButtons();
            }
        });

        negativeButton = new JToggleButton("!{..}");
        negativeButton.setToolTipText(registry.getString("negative.TIP"));
        negativeButton.setMargin(margin);
        negativeButton.setEnabled(false);
        negativeButton.setSelected(false);
        // Toggling negation changes only how rows are rendered, so the list is repainted. The
        // stored operator is set when OK is pressed.
        negativeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ev) {
                filteringData.revalidate();
                filteringData.repaint();
            }
        });

        JPanel queryEditPanel = new JPanel(new VerticalLayout());
        queryEditPanel.add("top", removeButton);
        queryEditPanel.add("top", clearButton);
        queryEditPanel.add("top", new Separator());
        queryEditPanel.add("top", negativeButton);

        // setup the main dialog.
        JPanel actionPanel = new JPanel(new HorizontalLayout());
        actionPanel.add("right.bind", queryEditPanel);
        actionPanel.add("unbound", new JScrollPane(filteringData));

        // Pressing Enter in the value editor also adds a condition. It uses the typed text instead
        // of the combo's selected item, and it gives a first condition "AND" whatever the toggle
        // says. This is harmless because the OK handler overwrites the first operator.
        final JTextField valueEdit = (JTextField) valueCombo.getEditor().getEditorComponent();
        valueEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                QueryCondition newCond = new QueryCondition(
                        (listModel.isEmpty()) ? "AND" : (String) logicOp.getSelectedItem(),
                        ((AIFIdentifier) idCombo.getSelectedItem()).getColumnId().toString().trim(),
                        (String) mathOp.getSelectedItem(), valueEdit.getText());
                listModel.addElement(newCond);
                validateButtons();
            }
        });

        okButton = new JButton(registry.getString("ok"));
        okButton.setMnemonic(registry.getString("ok.MNEMONIC").charAt(0));
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {

                // The dialog is hidden first. The cookie is written, and the result is passed on,
                // only for a TCTable; every other table just closes.
                setVisible(false);
                if (filteringTable instanceof TCTable) {
                    Cookie cookie = ((TCTable) filteringTable).getCookie();
                    QueryCondition[] conditions = getConditions();
                    boolean negativeSelected = negativeButton.isEnabled()
                            && negativeButton.isSelected();
                    // getConditions returns null for an empty list and a one-element array holding
                    // null for the single ALL entry. Both cases skip saving.
                    if (conditions != null && conditions[0] != null) {
                        // The first condition's operator is rewritten to encode negation.
                        // getConditions returns the list's own objects, so this also changes the
                        // entry held in listModel.
                        conditions[0].setLogicOperator(negativeSelected ? "OR" : "AND");
                        // The ";." separator must match the one used with getStringArray in the
                        // constructor, or the saved filter cannot be parsed back.
                        String value = Utilities.getStringForArray(conditions, ";.");
                        // A history entry keyed by the current date is added only when getValueKey
                        // finds no existing key for this exact string, so the same filter is not
                        // recorded twice. The latest-filter key below is written every time.
                        if (cookie.getValueKey(value) == null) {
                            cookie.setString("FilterCondition", new Date(), value);
                        }
                        cookie.setString(LATEST_AUTO_FILTER, value);
                        // Any exception from closing the cookie is discarded, so the subclass hook
                        // still runs.
                        try {
                            cookie.close();
                        } catch (Exception exc) {
                        }
                        performActionAfterOk(conditions);
                    }
                }
                disposeDialog();
            }
        });

        JButton cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new IC_DisposeActionListener());

        JPanel bottomPanel = new JPanel(new ButtonLayout());
        bottomPanel.add(okButton);
        bottomPanel.add(cancelButton);

        mainPanel.add("top.nobind.left", new JLabel(registry.getImageIcon("autoFilter.ICON")));
        mainPanel.add("top.bind", new Separator());
        mainPanel.add("top.bind", jpanelFiltering);
        mainPanel.add("unbound", actionPanel);
        mainPanel.add("bottom.bind.center.top", bottomPanel);
        mainPanel.add("bottom.bind", new Separator());

        // reuse the latest saved filter when no conditions were given
        if (conditions == null && filteringTable instanceof TCTable) {
            conditions = QueryCondition.parseConditions(
                    ((TCTable) filteringTable).getCookie().getStringArray(LATEST_AUTO_FILTER, ";."));
        }
        // setCondition runs last because it calls validateButtons, which needs all buttons built.
        // Afterwards the negation toggle is enabled.
        setCondition(conditions);
        pack();
        centerToScreen();
    }

    /**
     * Invoked after the user presses OK button and after the conditions have been added to the
     * <code>Cookie</code>. By default it has no action, but subclasses can override this.
     * 
     * @param conditions
     */
    protected void performActionAfterOk(final QueryCondition[] conditions) {
    }

    /**
     * Invoked after we select a property in the UI (propertyId parameter). Finds all the distinct
     * values of the property (in table data) so that the values can be presented in a combo box.
     * For example, if one of the columns in the table is "Status" and one of the statuses is
     * "Pending Release", typing in "Pend" in the "Value" column will list "Pending Release" and any
     * other values that are in the table.
     * 
     * @param propertyId
     */
    public void setFilteringValues(final AIFIdentifier propertyId) {

        // A null identifier leaves the value combo untouched, including its current items.
        if (propertyId != null) {
            String propname = propertyId.getColumnId().toString().trim();
            AIFTableModel dataModel = (AIFTableModel) filteringTable.getModel();

            // The old items are cleared before the data is checked, so a table with no rows leaves
            // the combo empty.
            valueCombo.removeAllItems(); // Re-initialize the Search Combo box
            List dataVector = dataModel.getAllData();
            if (!dataVector.isEmpty()) {

                // The HashSet keeps one entry per distinct value. For example, three rows whose
                // property values are "B", "A" and "B" give two suggestions, which are sorted by
                // ArraySorter before display.
                HashSet matchSet = new HashSet();
                int vectorlength = dataVector.size();

                // Collect all the unique values for property and sort them and show
                for (int i = 0; i < vectorlength; i++) {
                    final AIFTableLine rt = (AIFTableLine) dataVector.get(i);
                    Object propertyValue = rt.getProperty(propname);
                    matchSet.add(propertyValue);
                }

                if (!matchSet.isEmpty()) {
                    Object matchingObj[] = matchSet.toArray();
                    ArraySorter.sort(matchingObj);
                    // A new model replaces the old one instead of adding items one at a time, and
                    // the first sorted value is preselected.
                    valueCombo.setModel(new DefaultComboBoxModel<>(matchingObj));
                    valueCombo.setSelectedIndex(0);
                }
            }
        }
    }

    /**
     * Returns the set of query conditions that have been set in the dialog.
     * 
     * @return
     */
    protected QueryCondition[] getConditions() {

        // The result has three shapes: null for an empty list, a one-element array containing null
        // for a lone TCTable.ALL entry, or otherwise every QueryCondition in list order, with
        // non-condition entries skipped.
        int count = listModel.getSize();
        if (count == 0) {
            return null;
        } else if (count == 1) {
            if (listModel.getElementAt(0).equals(TCTable.ALL)) {
                return new QueryCondition[1];
            }
        }
        Vector condList = new Vector();
        for (int ii = 0; ii < count; ii++) {
            Object ele = listModel.getElementAt(ii);
            if (ele instanceof QueryCondition) {
                condList.add(ele);
            }
        }
        // The array holds the list's own condition objects, so callers that change them also
        // change what the dialog shows.
        return (QueryCondition[]) condList.toArray(new QueryCondition[condList.size()]);
    }

    /**
     * This replaces the whole list. A null array, or a single null element (the form getConditions
     * uses for ALL), leaves it empty. Otherwise negation is restored from the first operator, and
     * each condition's clone() result is stored instead of the caller's object.
     */
    public void setCondition(final QueryCondition conds[]) {
        listModel.removeAllElements();
        if (conds == null || (conds.length == 1 && conds[0] == null)) {
        } else {
            boolean negSeleted = conds[0].getLogicOperator().equals("OR");
            negativeButton.setSelected(negSeleted);
            for (int ii = 0; ii < conds.length; ii++) {
                listModel.addElement(conds[ii].clone());
            }
            // Selecting the first row enables Remove when validateButtons runs below.
            filteringData.setSelectedIndex(0);
        }
        validateButtons();
    }

    /**
     * Set the buttons to be enabled or disabled depeding on the situation.
     */
    protected void validateButtons() {

        // Remove follows the selection, while Clear, the logic operator and OK all require at
        // least one condition. Negation is switched on unconditionally once this has run.
        removeButton.setEnabled(!filteringData.isSelectionEmpty());
        clearButton.setEnabled(!listModel.isEmpty());
        negativeButton.setEnabled(true);
        logicOp.setEnabled(!listModel.isEmpty());
        okButton.setEnabled(!listModel.isEmpty());
    }
}
