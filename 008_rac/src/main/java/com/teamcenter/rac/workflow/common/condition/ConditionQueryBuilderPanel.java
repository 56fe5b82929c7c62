package com.teamcenter.rac.workflow.common.condition;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFUIEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * The saved queries a condition task can run, as a tree under a root node, with the name and
 * description of the selected query beside it. The condition query panel selects the task's
 * query in the tree and builds the task's handler from the selection.
 */
public class ConditionQueryBuilderPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final TCSession session;
    private final Registry registry;
    private final ConditionQueryPanel queryPanel;
    private final TCTree tree;
    private final JTextField nameField = new JTextField(25);
    private final JTextField descField = new JTextField(25);
    private final JButton refreshButton;
    private boolean editable;

    public ConditionQueryBuilderPanel(AIFDesktop desktop, TCSession session, Registry registry, ConditionQueryPanel queryPanel)
    {
        super(new BorderLayout(5, 5));
        this.session = session;
        this.registry = registry;
        this.queryPanel = queryPanel;
        this.tree = new TCTree(session);
        this.refreshButton = new JButton(registry.getString("refresh", "Refresh"));
        nameField.setEditable(false);
        descField.setEditable(false);
    }

    /** Lays out the tree, the details of the selected query and the refresh button. */
    public void initializeDisplay()
    {
        JPanel details = new JPanel(new GridLayout(0, 1, 2, 2));
        details.add(new JLabel(registry.getString("queryName", "Name:")));
        details.add(nameField);
        details.add(new JLabel(registry.getString("queryDescription", "Description:")));
        details.add(descField);
        JPanel east = new JPanel(new BorderLayout());
        east.add(details, BorderLayout.NORTH);
        east.add(refreshButton, BorderLayout.SOUTH);
        add(new JScrollPane(tree), BorderLayout.CENTER);
        add(east, BorderLayout.EAST);
        tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                showSelected();
                validateButtons();
            }
        });
        refreshButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                refresh();
            }
        });
        validateButtons();
    }

    /** Lists the saved queries again, by name, under the root. */
    public void refresh()
    {
        TCTreeNode root = new TCTreeNode(new AIFComponentContext(null, null, registry.getString("queriesRoot", "Queries")));
        try
        {
            TCComponent[] queries = session.getTypeComponent("ImanQuery").extent();
            if (queries != null)
            {
                Arrays.sort(queries, new Comparator<TCComponent>()
                {
                    public int compare(TCComponent a, TCComponent b)
                    {
                        return a.toString().compareToIgnoreCase(b.toString());
                    }
                });
                for (TCComponent query : queries)
                    root.add(new TCTreeNode(new AIFComponentContext(null, query, "query")));
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
        ((DefaultTreeModel) tree.getModel()).setRoot(root);
        clearFields(false);
    }

    private void showSelected()
    {
        AIFComponentContext[] selected = getSelectedComponents();
        Object component = selected == null || selected.length == 0 ? null : selected[0].getComponent();
        if (!(component instanceof TCComponent))
        {
            clearFields(false);
            return;
        }
        try
        {
            nameField.setText(((TCComponent) component).getProperty("query_name"));
            descField.setText(((TCComponent) component).getProperty("query_desc"));
        }
        catch (TCException e)
        {
            nameField.setText(component.toString());
            descField.setText("");
        }
    }

    /** Empties the details; with clearSelection also the tree's selection. */
    public void clearFields(boolean clearSelection)
    {
        nameField.setText("");
        descField.setText("");
        if (clearSelection)
            tree.clearSelection();
    }

    public TCTree getTree()
    {
        return tree;
    }

    public AIFComponentContext[] getSelectedComponents()
    {
        return tree.getSelectedContexts();
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    /** The tree can be chosen from and refreshed only while the task may be edited. */
    public void validateButtons()
    {
        tree.setEnabled(editable);
        refreshButton.setEnabled(editable);
    }

    /** A change in the application may add or remove queries: the list is read again. */
    public void receive(AIFUIEvent event)
    {
        refresh();
        queryPanel.selectCurrentQuery();
    }

    /** Lets go of the listed queries. */
    public void close()
    {
        ((DefaultTreeModel) tree.getModel()).setRoot(new TCTreeNode());
        clearFields(false);
    }
}
