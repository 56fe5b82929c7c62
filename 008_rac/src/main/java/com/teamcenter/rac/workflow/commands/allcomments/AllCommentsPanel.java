/*
 * Builds, once and in its constructor, a table of the given task's valid signoffs, one row each
 * with the reviewer, the decision, the decision date and the comments. Column titles come from the
 * registry, falling back to English. A server error while reading is shown in a message box, and
 * the panel still shows the rows read so far. Rows are never refreshed, so a later decision shows
 * only in a new panel.
 */
package com.teamcenter.rac.workflow.commands.allcomments;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * The comments all reviewers of a signoff task gave: one row per valid signoff of the task with
 * the reviewer, the decision, its date and the comments, read-only.
 */
public class AllCommentsPanel extends JPanel
{
    private TCComponentTask task;

    public AllCommentsPanel(TCComponentTask task)
    {
        super(new BorderLayout());
        this.task = task;
        Registry registry = Registry.getRegistry(this);
        // The model starts with zero rows, and the anonymous subclass exists only to override
        // isCellEditable.
        DefaultTableModel model = new DefaultTableModel(new Object[] { registry.getString("allComments.REVIEWER", "Reviewer"),
                registry.getString("allComments.DECISION", "Decision"), registry.getString("allComments.DATE", "Date"),
                registry.getString("allComments.COMMENTS", "Comments") }, 0)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                // Every cell refuses edits, so double-clicking a cell never opens an editor.
                return false;
            }
        };
        // The date has medium length and the time is short, both in the default locale of the
        // client.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        try
        {
            TCComponentSignoff[] signoffs = task.getValidSignoffs();
            // A null array is treated like an empty one, so the table then just stays without
            // rows.
            for (int i = 0; signoffs != null && i < signoffs.length; i++)
            {
                TCComponent member = signoffs[i].getMember();
                Date date = signoffs[i].getDecisionDate();
                // A signoff with no member or no decision date gets an empty cell rather than
                // "null". The decision goes through String.valueOf, so it shows even when it is
                // null.
                model.addRow(new Object[] { member != null ? member.toString() : "", String.valueOf(signoffs[i].getDecision()),
                        date != null ? dateFormat.format(date) : "", signoffs[i].getComments() });
            }
        }
        catch (TCException e)
        {
            // Rows added before the failing call stay in the model, so the table can be partial.
            MessageBox.post(e);
        }
        JTable table = new JTable(model);
        // Clicking a header sorts by that column's text, so dates sort as their formatted strings.
        table.setAutoCreateRowSorter(true);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }
}
