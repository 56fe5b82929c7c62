package com.teamcenter.rac.treetable;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Tree selection model of the tree column of a tree table that keeps the selected rows of the
 * table and the selected paths of the tree as one state: the table uses the list selection model
 * of this model, a change of the rows selects the paths of those rows, and a change of the paths
 * selects their rows.
 */
public class TreeTableTreeSelectionModel extends DefaultTreeSelectionModel
{
    private static final long serialVersionUID = 1L;

    /** Set while one side is updated from the other, so the change is not sent back. */
    protected boolean updatingListSelectionModel;

    private JTree tree;

    private final ListSelectionListener listSelectionHandler = new ListSelectionListener()
    {
        public void valueChanged(ListSelectionEvent e)
        {
            updateSelectedPathsFromSelectedRows();
        }
    };

    public TreeTableTreeSelectionModel()
    {
        super();
        listSelectionModel.addListSelectionListener(listSelectionHandler);
    }

    public void setTree(JTree tree)
    {
        this.tree = tree;
    }

    public JTree getTree()
    {
        return tree;
    }

    /**
     * The list selection model that the table uses for its rows.
     */
    public ListSelectionModel getListSelectionModel()
    {
        return listSelectionModel;
    }

    public void setListSelectionModel(DefaultListSelectionModel model)
    {
        if (listSelectionModel != null)
        {
            listSelectionModel.removeListSelectionListener(listSelectionHandler);
        }
        listSelectionModel = model;
        listSelectionModel.addListSelectionListener(listSelectionHandler);
        resetRowSelection();
    }

    /**
     * Recomputes the selected rows from the selected paths, without selecting the paths again.
     */
    public void resetRowSelection()
    {
        if (!updatingListSelectionModel)
        {
            updatingListSelectionModel = true;
            try
            {
                super.resetRowSelection();
            }
            finally
            {
                updatingListSelectionModel = false;
            }
        }
    }

    /**
     * Selects the paths of the rows selected in the list selection model.
     */
    protected void updateSelectedPathsFromSelectedRows()
    {
        if (updatingListSelectionModel || tree == null)
        {
            return;
        }
        updatingListSelectionModel = true;
        try
        {
            int min = listSelectionModel.getMinSelectionIndex();
            int max = listSelectionModel.getMaxSelectionIndex();
            clearSelection();
            if (min != -1 && max != -1)
            {
                for (int row = min; row <= max; row++)
                {
                    if (listSelectionModel.isSelectedIndex(row))
                    {
                        TreePath path = tree.getPathForRow(row);
                        if (path != null)
                        {
                            addSelectionPath(path);
                        }
                    }
                }
            }
        }
        finally
        {
            updatingListSelectionModel = false;
        }
    }
}
