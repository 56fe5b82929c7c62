/*
 * Edits the item revision display rules through an ItemRevDisplayRulePanel table. readPreferences
 * loads the stored rules into the table and records a copy as the initial value. changePrefVector
 * turns each table row back into the stored string form. savePreferences commits any open edit,
 * converts the rows, and queues the rule list only when validateSavePreferences accepts it against
 * the initial value.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Item preferences: the rules that decide which revisions of an item are shown (preference
 * Item_rev_display_rule). Each rule is stored as "code:relation:condition:limit", the code being
 * 1 working, 2 in process, 3 released (condition a release status, "*" any), 4 configured
 * (condition a revision rule).
 */
public class GeneralItemPanel extends AbstractPreferencesPanel
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(GeneralItemPanel.class);

    static final String REV_DISPLAY_RULE_PREF = "Item_rev_display_rule";

    private final ItemRevDisplayRulePanel displayRulePanel;
    /** The rules as the table holds them now, in the stored form. */
    private String[] currentRules = new String[0];

    public GeneralItemPanel(TCSession session)
    {
        super(session);
        displayRulePanel = new ItemRevDisplayRulePanel(session, this);
        setLayout(new BorderLayout());
        add(displayRulePanel, BorderLayout.CENTER);
        linkComponentToPref(displayRulePanel, REV_DISPLAY_RULE_PREF);
        readPreferences();
    }

    @Override
    public void readPreferences()
    {
        String[] rules = getPreferenceService().getStringValues(REV_DISPLAY_RULE_PREF);
        displayRulePanel.loadTable(rules);
        // A missing preference counts as no rules.
        currentRules = (rules == null) ? new String[0] : rules.clone();
        // The tuple holds its own copy, so replacing currentRules later cannot change the recorded
        // initial value.
        initialPreferences.add(new Object[] { REV_DISPLAY_RULE_PREF, currentRules.clone() });
    }

    /** The table changed: the rules are taken from it again. */
    public void changePrefVector()
    {
        DefaultTableModel model = displayRulePanel.getTableModel();
        String[] rules = new String[model.getRowCount()];
        for (int row = 0; row < rules.length; row++)
        {
            rules[row] = toStoredRule(model, row);
            // If any row cannot be converted, currentRules keeps its previous value instead of
            // taking a partial list.
            if (rules[row] == null)
                return;
        }
        currentRules = rules;
    }

    private String toStoredRule(DefaultTableModel model, int row)
    {
        Object rule = model.getValueAt(row, 0);
        // Column 0 picks the code by matching the panel's localized rule names; an empty cell
        // gives 1, and an unmatched name gives the working code.
        int code = rule == null ? 1
                : rule.equals(displayRulePanel.inprocess) ? ItemRevDisplayRulePanel.PROCESS
                : rule.equals(displayRulePanel.released) ? ItemRevDisplayRulePanel.RELEASED
                : rule.equals(displayRulePanel.configured) ? ItemRevDisplayRulePanel.CONFIGURED : ItemRevDisplayRulePanel.WORKING;
        String condition = condition(model.getValueAt(row, 2), code);
        if (condition == null)
            return null;
        // A row with code 3, relation cell "A", condition "B" and an empty limit becomes "3:A:B:
        // ".
        return code + ":" + cell(model.getValueAt(row, 1)) + ":" + condition + ":" + cell(model.getValueAt(row, 3));
    }

    private static String cell(Object value)
    {
        String text = (value == null) ? "" : value.toString();
        // An empty or null cell becomes a single blank, so no field between the colons is ever
        // empty.
        return text.length() == 0 ? " " : text;
    }

    /** A release status is stored by its internal name, "any status" as "*". */
    private String condition(Object value, int code)
    {
        if (value instanceof TCComponent)
        {
            try
            {
                TCComponent component = (TCComponent) value;
                // Released rules store the status's tasktype_name value; every other code stores
                // the component's object_name.
                return code == ItemRevDisplayRulePanel.RELEASED ? component.getTCProperty("tasktype_name").getPropertyValue().toString()
                        : component.getProperty("object_name");
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
                // Logging and returning null makes changePrefVector abandon the whole conversion.
                return null;
            }
        }
        if (value != null && value.equals(r.getString("anyStatus")))
            return "*";
        // Any other value is stored as its text, or as a blank when empty.
        return cell(value);
    }

    @Override
    public List savePreferences()
    {
        // Commits a cell still being edited, so its value reaches the table model before
        // conversion.
        displayRulePanel.stopEditing();
        changePrefVector();
        Object[] tuple = { REV_DISPLAY_RULE_PREF, currentRules.clone() };
        if (validateSavePreferences(initialPreferences, tuple))
            vectorToSave.add(tuple);
        return vectorToSave;
    }
}
