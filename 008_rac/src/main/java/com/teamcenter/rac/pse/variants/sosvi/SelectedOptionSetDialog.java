package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.DialogForBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.pse.variants.FilterUnconfiguredDueToClassicVariantsCheckBox;
import com.teamcenter.rac.pse.variants.VariantDialogHelper;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

/**
 * The selected option set dialog of modular (and hybrid) variants: it shows the options of a
 * module line with their values and how they were set, lets the user choose values, and with its
 * button panel applies them to the structure, loads and saves option sets, resets them to their
 * defaults and searches or creates variant items for them.
 * <p>
 * The values are edited on a working copy ({@link SelectedOptionSet}): nothing reaches the
 * structure before OK or Apply; Cancel reverts to the last applied values.
 */
public class SelectedOptionSetDialog extends DialogForBOMLine
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(SelectedOptionSetDialog.class);

    private static final String FILTER_PREF = "PSEEnableFilteringUnconfigdDueToClassicVariantsPref";

    /** Preference: open the SWT variant rule dialog rather than the Swing one from this dialog. */
    private static final String NEW_VR_DIALOG_PREF = "PSEUseNewVariantRuleDialog";

    /** Columns of the table (the order SelectedOptionSet.sort knows). */
    static final int COL_ITEM = 0;
    static final int COL_OPTION = 1;
    static final int COL_VALUE = 2;
    static final int COL_HOW_SET = 3;
    static final int COL_DESCRIPTION = 4;

    private final Registry reg = Registry.getRegistry(SelectedOptionSetDialog.class);

    private SelectedOptionSet sos;

    private SOSTableModel tableModel;

    private JTable table;

    private JLabel nameLabel;

    private JCheckBox showAllCheckBox;

    private SelectedOptionSetButtonPanel buttonPanel;

    private FilterUnconfiguredDueToClassicVariantsCheckBox filterCheckBox;

    private int sortColumn = -1;

    private int sortDirection = 1;

    private TCComponentBOMWindow registeredWindow;

    /**
     * A modal dialog over the application's frame.
     */
    public SelectedOptionSetDialog(Frame frame, AbstractAIFUIApplication application, TCComponentBOMLine line) throws TCException
    {
        this(frame, application, line, true);
    }

    /**
     * A dialog over the application's frame (the desktop).
     */
    public SelectedOptionSetDialog(Frame frame, AbstractAIFUIApplication application, TCComponentBOMLine line, boolean modal)
            throws TCException
    {
        super(frame, application, line, modal);
        initialize();
    }

    /**
     * A modeless dialog owned by another dialog (the classic variant rule dialog switching to
     * modular options).
     */
    public SelectedOptionSetDialog(Frame frame, Dialog owner, AbstractAIFUIApplication application, TCComponentBOMLine line)
            throws TCException
    {
        super(frame, owner, application, line, false);
        initialize();
    }

    private void initialize() throws TCException
    {
        if (getBOMLine() == null)
        {
            throw new TCException(reg.getString("sos.noLine", "No structure line is selected."));
        }
        sos = new SelectedOptionSet(this);
        registeredWindow = getBOMLine().window();
        buildDialog();
    }

    private void buildDialog()
    {
        getContentPane().setLayout(new BorderLayout(5, 5));
        ((JPanel) getContentPane()).setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JPanel top = new JPanel(new BorderLayout(5, 5));
        nameLabel = new JLabel();
        top.add(nameLabel, BorderLayout.CENTER);
        showAllCheckBox = new JCheckBox(reg.getString("sos.showAllOptions", "Show all options"));
        showAllCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                refreshTable();
            }
        });
        top.add(showAllCheckBox, BorderLayout.EAST);
        getContentPane().add(top, BorderLayout.NORTH);

        tableModel = new SOSTableModel();
        table = new JTable(tableModel)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public TableCellEditor getCellEditor(int row, int column)
            {
                if (convertColumnIndexToModel(column) == COL_VALUE)
                {
                    return valueEditor(tableModel.getSelection(convertRowIndexToModel(row)));
                }
                return super.getCellEditor(row, column);
            }
        };
        table.getTableHeader().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                int column = table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint()));
                if (column < 0)
                {
                    return;
                }
                sortDirection = column == sortColumn ? -sortDirection : 1;
                sortColumn = column;
                sos.sort(sortColumn, sortDirection);
                refreshTable();
            }
        });
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(600, 300));
        getContentPane().add(scroll, BorderLayout.CENTER);

        buttonPanel = new SelectedOptionSetButtonPanel(this);
        getContentPane().add(buttonPanel, BorderLayout.EAST);

        try
        {
            TCComponentBOMWindow window = getBOMLine().window();
            TCPreferenceService prefs = getBOMLine().getSession().getPreferenceService();
            if (window.getFilterUnconfiguredDueToClassicVariantsMode() || prefs.isTrue(1, FILTER_PREF))
            {
                filterCheckBox = new FilterUnconfiguredDueToClassicVariantsCheckBox(this);
                filterCheckBox.toggleEnabled(sos.hasSetAnyLegacyOptionValue());
                getContentPane().add(filterCheckBox, BorderLayout.SOUTH);
            }
        }
        catch (TCException e)
        {
            logger.error(e.getMessage(), e);
        }
        refreshTitle();
        refreshTable();
    }

    /** The editor of a value: a list of the allowed values, or a text field. */
    private TableCellEditor valueEditor(ValueSelection selection)
    {
        String[] allowed = selection == null ? null : selection.getAllowedValues();
        if (allowed != null && allowed.length > 0)
        {
            String[] items = new String[allowed.length + 1];
            items[0] = "";
            System.arraycopy(allowed, 0, items, 1, allowed.length);
            return new DefaultCellEditor(new JComboBox<String>(items));
        }
        return new DefaultCellEditor(new JTextField());
    }

    private void refreshTitle()
    {
        String title = reg.getString("sos.title", "Selected Option Set");
        setTitle(title + " - " + getBOMLine());
        String name = sos.getName();
        String text = name == null || name.length() == 0 ? reg.getString("sos.unnamed", "(unsaved option set)") : name;
        if (sos.getModified())
        {
            text += " *";
        }
        nameLabel.setText(text);
    }

    /** Shows the options again (after values or the option list changed). */
    void refreshTable()
    {
        tableModel.fireTableDataChanged();
        refreshTitle();
        if (buttonPanel != null)
        {
            buttonPanel.refresh();
        }
    }

    /** The option set the dialog edits. */
    public SelectedOptionSet getSOS()
    {
        return sos;
    }

    /**
     * Reads the line's option values again from the structure (after values were set by a
     * variant item or a rule).
     */
    public void refresh()
    {
        try
        {
            sos.refresh();
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
        refreshTable();
    }

    /**
     * Sets all options back to their defaults (an empty option set).
     */
    public void resetToDefault()
    {
        try
        {
            sos.reset();
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
        refreshTable();
    }

    /**
     * Expands the structure after the configuration when the dialog was opened on the root line
     * and the structure is to be expanded on open (preference PSE_expand_on_open).
     */
    public void expandIfRootLine()
    {
        AbstractAIFUIApplication application = getApplication();
        if (application == null)
        {
            return;
        }
        InterfaceAIFComponent[] targets = application.getTargetComponents();
        if (targets != null && targets.length > 0 && targets[0] instanceof TCComponentBOMLine
                && !((TCComponentBOMLine) targets[0]).isRoot())
        {
            return;
        }
        TCComponentBOMLine line = getBOMLine();
        if (line != null && line.getSession().getPreferenceService().isTrue(4, "PSE_expand_on_open"))
        {
            application.expand();
        }
    }

    /**
     * In the configure-to-load mode of classic variants the structure has to be opened again for
     * the configuration to take effect: asks the user and opens the line again.
     */
    public void reOpenBOM()
    {
        final TCComponentBOMLine line = getBOMLine();
        if (line == null)
        {
            return;
        }
        if (ConfirmationDialog.post(reg.getString("filterUnconfiguredDueToClassicVariants.TITLE"),
                reg.getString("filterUnconfiguredDueToClassicVariantsInfo.MSG")) == ConfirmationDialog.YES)
        {
            final AbstractAIFUIApplication application = getApplication();
            if (application != null)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        application.open(line);
                    }
                });
            }
        }
    }

    /** True when the window filters lines unconfigured by classic variants (configure to load). */
    public boolean isBOMWinInClassicVariantConfigToLoadMode()
    {
        if (filterCheckBox != null)
        {
            return filterCheckBox.isBOMWinInClassicVariantConfigToLoadMode();
        }
        try
        {
            return getBOMLine().window().getFilterUnconfiguredDueToClassicVariantsMode();
        }
        catch (TCException e)
        {
            logger.error(e.getMessage(), e);
            return false;
        }
    }

    /** True when the user ticked the filter of lines unconfigured by classic variants. */
    public boolean isFilterUnconfiguredDueToClassicVariantsModeSet()
    {
        return filterCheckBox != null && filterCheckBox.isSelected();
    }

    /** Turns the window's filter on when the user ticked it (after the configuration was applied). */
    public void setFilterUnconfiguredDueToClassicVariantsMode()
    {
        if (filterCheckBox != null)
        {
            filterCheckBox.setSelected();
        }
    }

    /** Unticks the filter and turns it off in the window. */
    public void resetFilterUnconfiguredDueToClassicVariantsCheckBox()
    {
        if (filterCheckBox != null)
        {
            filterCheckBox.clearSelected();
        }
    }

    /** The filter can be ticked once a classic option has a value. */
    public void toggleFilterUnconfiguredDueToClassicVariantsCheckBox()
    {
        if (filterCheckBox != null)
        {
            filterCheckBox.toggleEnabled(sos.hasSetAnyLegacyOptionValue());
        }
    }

    /**
     * True when the variant rule dialog to switch to is the SWT one (preference
     * PSEUseNewVariantRuleDialog, default true).
     */
    public boolean useNewVariantRuleDialog()
    {
        TCComponentBOMLine line = getBOMLine();
        if (line == null)
        {
            return true;
        }
        Boolean value = line.getSession().getPreferenceService().getLogicalValue(NEW_VR_DIALOG_PREF);
        return value == null || value.booleanValue();
    }

    @Override
    protected void refreshForNewBOMLine() throws TCException
    {
        sos = new SelectedOptionSet(this);
        if (buttonPanel != null)
        {
            getContentPane().remove(buttonPanel);
        }
        buttonPanel = new SelectedOptionSetButtonPanel(this);
        getContentPane().add(buttonPanel, BorderLayout.EAST);
        refreshTable();
        validate();
    }

    @Override
    public void refreshForGivenBOMLine(TCComponentBOMLine line) throws TCException
    {
        setBOMLine(line);
        refreshForNewBOMLine();
    }

    @Override
    public void dispose()
    {
        if (registeredWindow != null)
        {
            VariantDialogHelper.getDialogBOMWindowList().remove(registeredWindow);
            registeredWindow = null;
        }
        super.dispose();
    }

    /**
     * The table of the options: item, option, value (editable), how set, description.
     */
    private class SOSTableModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        /**
         * The option set's selections as they are now: an Apply reads the option set anew, and
         * its classic values then go to the rule that Apply made.
         */
        private ValueSelection[] selections()
        {
            return showAllCheckBox != null && showAllCheckBox.isSelected() ? sos.getAllValueSelections() : sos.getFilteredValueSelections();
        }

        ValueSelection getSelection(int row)
        {
            ValueSelection[] selections = selections();
            return row >= 0 && row < selections.length ? selections[row] : null;
        }

        @Override
        public int getRowCount()
        {
            return selections().length;
        }

        @Override
        public int getColumnCount()
        {
            return 5;
        }

        @Override
        public String getColumnName(int column)
        {
            switch (column)
            {
            case COL_ITEM:
                return reg.getString("sosCol.Item", "Item");
            case COL_OPTION:
                return reg.getString("sosCol.Option", "Option");
            case COL_VALUE:
                return reg.getString("sosCol.Value", "Value");
            case COL_HOW_SET:
                return reg.getString("sosCol.HowSet", "How Set");
            default:
                return reg.getString("sosCol.Description", "Description");
            }
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            ValueSelection selection = selections()[row];
            switch (column)
            {
            case COL_ITEM:
                return selection.getItemID();
            case COL_OPTION:
                return selection.getName();
            case COL_VALUE:
                return selection.getValue();
            case COL_HOW_SET:
                return selection.getHowSetString();
            default:
                return selection.getDescription();
            }
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            return column == COL_VALUE && !isVi() && selections()[row].isEditable() && !isBOMWinInClassicVariantConfigToLoadMode();
        }

        @Override
        public void setValueAt(Object value, int row, int column)
        {
            if (column != COL_VALUE)
            {
                return;
            }
            ValueSelection selection = selections()[row];
            String old = selection.getValue();
            String text = value == null ? null : value.toString();
            if (text == null ? old == null : text.equals(old))
            {
                return;
            }
            try
            {
                selection.setValue(text);
            }
            catch (InvalidValueException e)
            {
                MessageBox.post(SelectedOptionSetDialog.this, e);
            }
            toggleFilterUnconfiguredDueToClassicVariantsCheckBox();
            fireTableRowsUpdated(row, row);
            refreshTitle();
            if (buttonPanel != null)
            {
                buttonPanel.refresh();
            }
        }

        @Override
        public Class<?> getColumnClass(int column)
        {
            return String.class;
        }
    }

    /** The component of the dialog's table (for tests and other panels). */
    Component getTable()
    {
        return table;
    }
}
