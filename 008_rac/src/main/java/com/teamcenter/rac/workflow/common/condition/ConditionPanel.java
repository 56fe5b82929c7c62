/*
 * Reads and writes the check-condition handlers on a task template's start rules, one handler per
 * condition task that a path depends on. checkConditionHandlers collects these handlers by their
 * text. argument pulls a named value out of the handlers' "name=value" strings.
 * getConditionHandlers turns each handler into a row holding the source task and a true-path flag.
 * getConditionPanel shows the rows in a table whose flag column writes back through updateHandler,
 * which rewrites the matching handler or adds a new one.
 */
package com.teamcenter.rac.workflow.common.condition;

import com.teamcenter.rac.kernel.TCComponentRule;
import com.teamcenter.rac.kernel.TCComponentRuleHandler;
import com.teamcenter.rac.kernel.TCComponentRuleHandlerType;
import com.teamcenter.rac.kernel.TCComponentRuleType;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * The condition paths that lead into a task: one check condition handler on its start rules per
 * condition task it follows, saying on which result (true or false) of that task it starts.
 * Shows them as a table, and sets the result a path needs.
 */
public class ConditionPanel
{
    private static final Logger logger = Logger.getLogger(ConditionPanel.class);
    private static final String CHECK_CONDITION_HANDLER = "EPM-check-condition";
    /**
     * Action key passed to getRules and to both create calls, so every lookup and every new rule
     * or handler uses the same start action.
     */
    private static final int START_ACTION = 2;

    private final TCComponentTaskTemplate template;
    private final boolean runtime;
    private boolean editable;

    public ConditionPanel(TCComponentTaskTemplate template, boolean runtime, boolean editable)
    {
        this.template = template;
        this.runtime = runtime;
        this.editable = editable;
    }

    /** For a running task: the paths of its template. */
    public ConditionPanel(TCComponentTask task, boolean runtime, boolean editable)
    {
        this(definitionOf(task), runtime, editable);
    }

    /**
     * Resolves the template for the task constructor. A TCException is logged and gives a null
     * template, which makes checkConditionHandlers return an empty list.
     */
    private static TCComponentTaskTemplate definitionOf(TCComponentTask task)
    {
        try
        {
            return task.getTaskDefinition();
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    private List<TCComponentRuleHandler> checkConditionHandlers() throws TCException
    {
        List<TCComponentRuleHandler> out = new ArrayList<TCComponentRuleHandler>();
        if (template == null)
            return out;
        TCComponentRule[] rules = template.getRules(START_ACTION);
        for (int i = 0; rules != null && i < rules.length; i++)
        {
            TCComponentRuleHandler[] handlers = rules[i].getRuleHandlers();
            // Handlers are matched by an exact, case-sensitive comparison of their text with the
            // handler name, across every start rule.
            for (int j = 0; handlers != null && j < handlers.length; j++)
                if (CHECK_CONDITION_HANDLER.equals(handlers[j].toString()))
                    out.add(handlers[j]);
        }
        return out;
    }

    private static String argument(String[] args, String name)
    {
        for (int i = 0; args != null && i < args.length; i++)
        {
            // Limit 2 splits only at the first '=', so "-source_task = A=B" gives the name
            // "-source_task" and the value "A=B" after trimming. An entry without '=' is skipped,
            // and a name that is not found gives null.
            String[] pair = args[i].split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(name))
                return pair[1].trim();
        }
        return null;
    }

    /** One row per condition path: the source task and whether the path is its true result. */
    public Object[][] getConditionHandlers()
    {
        try
        {
            List<TCComponentRuleHandler> handlers = checkConditionHandlers();
            Object[][] rows = new Object[handlers.size()][];
            for (int i = 0; i < rows.length; i++)
            {
                String[] args = handlers.get(i).getArguments();
                String decision = argument(args, "-decision");
                // The path counts as true unless -decision reads false in any case: "FALSE" gives
                // false, while a missing value or "no" gives true.
                rows[i] = new Object[] { argument(args, "-source_task"), Boolean.valueOf(decision == null || !decision.equalsIgnoreCase("false")) };
            }
            return rows;
        }
        catch (TCException e)
        {
            // Any failure, including one while reading a later handler's arguments, drops all rows
            // and returns an empty table.
            logger.error(e.getLocalizedMessage(), e);
            return new Object[0][];
        }
    }

    /** The rows as a table; the result column can be changed while the panel is editable. */
    public JPanel getConditionPanel(Object[][] rows)
    {
        Registry registry = Registry.getRegistry(this);
        final Object[][] data = rows == null ? new Object[0][] : rows;
        DefaultTableModel model = new DefaultTableModel(data, new Object[] { registry.getString("conditionSourceTask", "Condition task"),
            registry.getString("conditionResult", "True path") })
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Class<?> getColumnClass(int column)
            {
                return column == 1 ? Boolean.class : String.class;
            }

            @Override
            public boolean isCellEditable(int row, int column)
            {
                // Reads editable on each call, so setEditable takes effect on a table that already
                // exists. Runtime panels never allow edits.
                return column == 1 && editable && !runtime;
            }

            @Override
            public void setValueAt(Object value, int row, int column)
            {
                // The model is updated before the save, so the cell keeps the new value even when
                // updateHandler only posts an error.
                super.setValueAt(value, row, column);
                if (column == 1)
                    updateHandler(String.valueOf(getValueAt(row, 0)), Boolean.TRUE.equals(value));
            }
        };
        JPanel panel = new JPanel(new BorderLayout());
        JTable table = new JTable(model);
        // The height fits every row, and one row when there are none. The width is fixed at 250
        // pixels.
        table.setPreferredScrollableViewportSize(new java.awt.Dimension(250, Math.max(1, data.length) * table.getRowHeight()));
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        return panel;
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    /**
     * Makes the path from the source task the true (or false) path: sets the decision of its check
     * condition handler, adding the handler to the start rules when the task has none for it.
     */
    public void updateHandler(String sourceTask, boolean decision)
    {
        // The argument list holds only the source task and the decision. For example, source "T1"
        // with false gives "-source_task=T1" and "-decision=false".
        String[] args = { "-source_task=" + sourceTask, "-decision=" + (decision ? "true" : "false") };
        try
        {
            for (TCComponentRuleHandler handler : checkConditionHandlers())
            {
                // Source names are compared without case, and only the first matching handler is
                // rewritten. A handler with no -source_task never matches.
                if (sourceTask.equalsIgnoreCase(argument(handler.getArguments(), "-source_task")))
                {
                    handler.setArguments(args);
                    return;
                }
            }
            TCSession session = template.getSession();
            TCComponentRule[] rules = template.getRules(START_ACTION);
            // With no start rule yet, one is created on the template for the start action.
            // Otherwise the first existing rule takes the new handler.
            TCComponentRule rule = rules != null && rules.length > 0 ? rules[0]
                    : (TCComponentRule) ((TCComponentRuleType) session.getTypeComponent("EPMBusinessRule")).create(template, START_ACTION, null, new String[0]);
            TCComponentRuleHandlerType handlerType = (TCComponentRuleHandlerType) session.getTypeComponent("EPMRuleHandler");
            handlerType.create(rule, START_ACTION, CHECK_CONDITION_HANDLER, args);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }
}
