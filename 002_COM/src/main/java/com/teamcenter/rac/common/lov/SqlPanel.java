/*
 * Lays out one editable line per query clause and turns the user's edits back into clause strings.
 * The constructor reads the stored preference strings once and fills each row from its
 * TCQueryClause. A stored clause whose entry matches the row's entry, ignoring case, then
 * overrides that row. buildQueryClauses reads only the Row objects kept in rows, so its result
 * reflects whatever is typed or selected when it is called.
 */
package com.teamcenter.rac.common.lov;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

/**
 * The user-defined clauses of a query-based list of values: one row per entry of the saved
 * query (how it joins the previous row, the entry, the operator and the value). The rows start
 * from the clauses the user stored before (preference "query name_query_clauses", each
 * "AND#entry#operator#value") or else from the query's own operators and default values;
 * buildQueryClauses gives the rows with a value in that same form.
 */
public class SqlPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final String[] LOGIC = { "AND", "OR" };
    private static final String[] OPERATORS = { "=", "!=", ">", ">=", "<", "<=" };
    /**
     * Used both to split stored clauses and to join built ones, so the two forms stay the same.
     */
    private static final String SEPARATOR = "#";

    private final TCSession session;
    private final String queryName;
    private final TCQueryClause[] queryClauses;
    private final List<Row> rows = new ArrayList<Row>();

    private static class Row
    {
        final String entry;
        final JComboBox logic = new JComboBox(LOGIC);
        final JComboBox operator = new JComboBox(OPERATORS);
        final JTextField value = new JTextField(18);

        Row(String entry)
        {
            this.entry = entry;
            // Editable so that an operator not in OPERATORS, from the query or a stored clause,
            // can still be shown and typed.
            operator.setEditable(true);
        }
    }

    public SqlPanel(TCSession session, String queryName, TCQueryClause[] queryClauses)
    {
        super(new GridBagLayout());
        this.session = session;
        this.queryName = queryName;
        // A null clause array is treated as empty, so build shows the no-entries label instead of
        // failing.
        this.queryClauses = queryClauses == null ? new TCQueryClause[0] : queryClauses;
        build();
    }

    private void build()
    {
        Registry registry = Registry.getRegistry(this);
        String[] saved = null;
        // Without a query name or session no stored clauses are read, and every row keeps the
        // query's own operator and default value.
        if (queryName != null && session != null)
            saved = session.getPreferenceService().getStringArray(1, queryName + TCConstants.USER_DEFINED_CLAUSES);

        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 3, 2, 3);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = 0;
        if (queryClauses.length == 0)
        {
            add(new JLabel(registry.getString("noClauses", "The query has no entries.")), c);
            return;
        }
        for (int i = 0; i < queryClauses.length; i++)
        {
            TCQueryClause clause = queryClauses[i];
            String entry = clause.getUserEntryName();
            Row row = new Row(entry);
            // The query's operator and default value are set first, so a matching stored clause
            // replaces logic, operator and value together.
            row.operator.setSelectedItem(clause.getMathOperator());
            row.value.setText(clause.getDefaultValue() == null ? "" : clause.getDefaultValue());
            String[] stored = findSaved(saved, entry);
            if (stored != null)
            {
                row.logic.setSelectedItem(stored[0]);
                row.operator.setSelectedItem(stored[2]);
                row.value.setText(stored[3]);
            }
            // The first row has nothing before it to join, so its logic box is hidden.
            row.logic.setVisible(i > 0);
            rows.add(row);

            // Columns are logic, entry label, operator and value; only the value column takes
            // extra width.
            c.gridx = 0;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            add(row.logic, c);
            c.gridx = 1;
            add(new JLabel(clause.getUserEntryNameDisplay() == null ? entry : clause.getUserEntryNameDisplay()), c);
            c.gridx = 2;
            add(row.operator, c);
            c.gridx = 3;
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            add(row.value, c);
            c.gridy++;
        }
    }

    private static String[] findSaved(String[] saved, String entry)
    {
        if (saved == null || entry == null)
            return null;
        for (String clause : saved)
        {
            // The -1 limit keeps trailing empty parts, so "AND#Name#=#" still gives four parts
            // with an empty value. A value that itself contains # gives more parts and is skipped.
            // The first match wins.
            String[] parts = clause.split(SEPARATOR, -1);
            if (parts.length == 4 && parts[1].equalsIgnoreCase(entry))
                return parts;
        }
        return null;
    }

    public String getQueryName()
    {
        return queryName;
    }

    /** The rows with a value as "logic#entry#operator#value" strings (the first row joins with AND). */
    public Vector<String> buildQueryClauses()
    {
        Vector<String> clauses = new Vector<String>();
        for (Row row : rows)
        {
            String value = row.value.getText().trim();
            // Blank rows are dropped, so the first row kept joins with AND even if it is not the
            // first row. For example, a blank first row and a second row set to OR, "=" and "5"
            // give "AND#entry#=#5".
            if (value.length() == 0)
                continue;
            String logic = clauses.isEmpty() ? "AND" : (String) row.logic.getSelectedItem();
            Object operator = row.operator.getSelectedItem();
            // A null operator falls back to "="; the value is the trimmed text.
            clauses.add(logic + SEPARATOR + row.entry + SEPARATOR + (operator == null ? "=" : operator) + SEPARATOR + value);
        }
        return clauses;
    }
}
