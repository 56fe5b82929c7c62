/*
 * Builds a single-selection list of filter entries for a TCTable and filters the table with the
 * one the user picks. loadConditions fills the list once and rebuilds it only after
 * setReload(true) or after the custom editor was opened. History entries are read from the table's
 * cookie, and column-value entries are added only when a column was given. apply either opens
 * FilterConditionEditor or calls table.filteringTable with the entry's conditions and a negation
 * flag, then fires a "filterApplied" property change that carries those conditions.
 */
package com.teamcenter.rac.common.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.teamcenter.rac.aif.common.AIFIdentifier;
import com.teamcenter.rac.aif.common.AIFTableLine;
import com.teamcenter.rac.aif.common.AIFTableModel;
import com.teamcenter.rac.aif.common.QueryCondition;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.Registry;

/**
 * The quick filters of a table: "All" (no filter), "Custom..." (the condition editor), the
 * filters used before on this table (its cookie keeps them, newest first) and, for a column, one
 * filter per value found in that column. Choosing an entry (click or Enter) filters the table;
 * a filter whose first condition is joined with OR is a negated one (keeps the rows that do not
 * match).
 */
public class AutoFilterPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * History keys are found by substring match through getKeysContain, so every cookie key
     * containing this text is read as a stored filter.
     */
    private static final String HISTORY_KEY = TCTable.FILTER_CONDITION + "@@";
    /**
     * Caps the number of history entries added; entries skipped as unreadable do not count toward
     * it.
     */
    private static final int MAX_HISTORY = 15;
    /**
     * Splits a stored cookie value into the parts that QueryCondition.parseConditions reads back.
     */
    private static final String SEPARATOR = ";.";

    private final TCTable table;
    private final AIFIdentifier column;
    private final Registry registry = Registry.getRegistry(AutoFilterPanel.class);
    private final DefaultListModel model = new DefaultListModel();
    private final JList list = new JList(model);
    /**
     * Starts true so the first loadConditions fills the list; apply sets it again after opening
     * the custom editor.
     */
    private boolean reload = true;

    /** One choice of the list. */
    private static class Entry
    {
        final String label;
        /**
         * Null only for the Custom entry; the All entry holds a single null condition, the shape
         * AutoFilterListener documents for a cleared filter.
         */
        final QueryCondition[] conditions;
        /**
         * True only for the Custom entry, which makes apply open the editor instead of filtering.
         */
        final boolean custom;

        Entry(String label, QueryCondition[] conditions, boolean custom)
        {
            this.label = label;
            this.conditions = conditions;
            this.custom = custom;
        }

        @Override
        public String toString()
        {
            // JList renders each entry through toString, so the label is the text shown.
            return label;
        }
    }

    public AutoFilterPanel(TCTable table)
    {
        this(table, null);
    }

    public AutoFilterPanel(TCTable table, AIFIdentifier column)
    {
        super(new BorderLayout());
        this.table = table;
        this.column = column;
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(12);
        list.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                int index = list.locationToIndex(e.getPoint());
                // locationToIndex returns the nearest row even for a click below the last one, so
                // the bounds check keeps a click on empty space from applying the last entry.
                if (index >= 0 && list.getCellBounds(index, index).contains(e.getPoint()))
                    apply((Entry) model.get(index));
            }
        });
        list.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                // Enter applies the selected entry; with nothing selected it does nothing.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && list.getSelectedValue() != null)
                    apply((Entry) list.getSelectedValue());
            }
        });
        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(260, 200));
        add(scroll, BorderLayout.CENTER);
    }

    /** Whether the next loadConditions reads the history again. */
    public void setReload(boolean reload)
    {
        this.reload = reload;
    }

    /** Fills the list (again when a reload was asked for or nothing was loaded yet). */
    public void loadConditions()
    {
        // An empty model always reloads, whatever the flag says.
        if (!reload && !model.isEmpty())
            return;
        reload = false;
        model.clear();
        model.addElement(new Entry(TCTable.ALL == null ? registry.getString("all", "(All)") : TCTable.ALL,
                new QueryCondition[] { null }, false));
        model.addElement(new Entry(registry.getString("custom", "(Custom...)"), null, true));

        Cookie cookie = table.getCookie();
        // With no cookie or no matching keys, the list keeps only All and Custom, plus column
        // values when a column was given.
        String[] keys = cookie == null ? null : cookie.getKeysContain(HISTORY_KEY);
        if (keys != null)
        {
            List<String> sorted = new ArrayList<String>(Arrays.asList(keys));
            // Orders keys by reverse string comparison, so for example "f@@9" comes ahead of
            // "f@@10".
            Collections.sort(sorted, Collections.reverseOrder());
            int count = 0;
            for (String key : sorted)
            {
                if (count >= MAX_HISTORY)
                    break;
                String[] parts = cookie.getStringArray(key, SEPARATOR);
                QueryCondition[] conditions = QueryCondition.parseConditions(parts);
                // Drops entries that parse to nothing or start with a null condition; describe
                // reads conditions[0] and would fail on them.
                if (conditions == null || conditions.length == 0 || conditions[0] == null)
                    continue;
                model.addElement(new Entry(describe(conditions), conditions, false));
                count++;
            }
        }
        if (column != null)
            addColumnValues();
    }

    private void addColumnValues()
    {
        // The trimmed column id serves both as the row property read below and as the property of
        // each generated condition.
        String property = column.getColumnId().toString().trim();
        AIFTableModel dataModel = (AIFTableModel) table.getModel();
        List<?> rows = dataModel.getAllData();
        if (rows == null)
            return;
        // Removes duplicate values, and null or empty values are left out; for example "B", "A",
        // "B", "" gives the entries A and B after sorting.
        Set<String> values = new LinkedHashSet<String>();
        for (Object row : rows)
        {
            if (!(row instanceof AIFTableLine))
                continue;
            Object value = ((AIFTableLine) row).getProperty(property);
            if (value != null && value.toString().length() > 0)
                values.add(value.toString());
        }
        List<String> sorted = new ArrayList<String>(values);
        Collections.sort(sorted);
        for (String value : sorted)
        {
            // A single AND equality condition, so apply never treats these entries as negated.
            QueryCondition condition = new QueryCondition("AND", property, "=", value);
            model.addElement(new Entry(column + " = " + value, new QueryCondition[] { condition }, false));
        }
    }

    private String describe(QueryCondition[] conditions)
    {
        StringBuilder text = new StringBuilder();
        // An OR on the first condition marks the filter as negated, and its text is wrapped in "!{
        // " and " }".
        boolean negated = "OR".equalsIgnoreCase(conditions[0].getLogicOperator());
        if (negated)
            text.append("!{ ");
        for (int i = 0; i < conditions.length; i++)
        {
            if (conditions[i] == null)
                continue;
            AIFIdentifier id = table.getPropertyIdentifier(conditions[i].getPropertyName());
            // The first condition is rendered with toString2 and each later one with toString
            // after a space; null conditions past the first are skipped.
            text.append(i == 0 ? conditions[i].toString2(id) : " " + conditions[i].toString(id));
        }
        if (negated)
            text.append(" }");
        return text.toString();
    }

    private void apply(Entry entry)
    {
        if (entry.custom)
        {
            // Without a column the editor starts with no conditions; with one it starts from that
            // column.
            FilterConditionEditor editor = column == null ? new FilterConditionEditor(table, (QueryCondition[]) null)
                    : new FilterConditionEditor(table, column);
            editor.setVisible(true);
            reload = true;
            return;
        }
        QueryCondition[] conditions = entry.conditions;
        // The All entry has a null first condition and so is never negated; Custom entries never
        // reach this point.
        boolean negated = conditions != null && conditions[0] != null
                && "OR".equalsIgnoreCase(conditions[0].getLogicOperator());
        table.filteringTable(conditions, negated);
        // The old value is null, so the change always fires after the table has been filtered.
        firePropertyChange("filterApplied", null, conditions);
    }
}
