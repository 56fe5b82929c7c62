package com.teamcenter.rac.commands.create;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The pseudo folders of a new change (problem items, affected items, solution items and so on),
 * each holding the objects the user put into it. A folder node holds the folder's display name,
 * an object node the object.
 */
public class ECTree extends JTree
{
    private final DefaultMutableTreeNode m_root = new DefaultMutableTreeNode();

    public ECTree(Vector folderNames)
    {
        for (Object name : folderNames)
        {
            m_root.add(new DefaultMutableTreeNode(name.toString()));
        }
        setModel(new DefaultTreeModel(m_root));
        setRootVisible(false);
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    private DefaultTreeModel model()
    {
        return (DefaultTreeModel) getModel();
    }

    private DefaultMutableTreeNode folder(String folderName)
    {
        for (int i = 0; i < m_root.getChildCount(); i++)
        {
            DefaultMutableTreeNode folder = (DefaultMutableTreeNode) m_root.getChildAt(i);
            if (folder.getUserObject().equals(folderName))
            {
                return folder;
            }
        }
        return null;
    }

    private DefaultMutableTreeNode selectedNode()
    {
        TreePath path = getSelectionPath();
        return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    /** The folder the selection is in, or null. */
    private DefaultMutableTreeNode selectedFolder()
    {
        DefaultMutableTreeNode node = selectedNode();
        if (node == null)
        {
            return null;
        }
        return node.getParent() == m_root ? node : (DefaultMutableTreeNode) node.getParent();
    }

    /** The display names of the folders, in order. */
    public Vector getPseudoFolders()
    {
        Vector<String> names = new Vector<String>();
        for (int i = 0; i < m_root.getChildCount(); i++)
        {
            names.add((String) ((DefaultMutableTreeNode) m_root.getChildAt(i)).getUserObject());
        }
        return names;
    }

    /** The objects in the named folder; empty for an unknown folder. */
    public Vector getFolderComponents(String folderName)
    {
        Vector<TCComponent> components = new Vector<TCComponent>();
        DefaultMutableTreeNode folder = folder(folderName);
        for (int i = 0; folder != null && i < folder.getChildCount(); i++)
        {
            components.add((TCComponent) ((DefaultMutableTreeNode) folder.getChildAt(i)).getUserObject());
        }
        return components;
    }

    /**
     * Puts these objects into the named folder in place of its contents.
     */
    public void fillNodes(String folderName, TCComponent[] components)
    {
        DefaultMutableTreeNode folder = folder(folderName);
        if (folder == null)
        {
            return;
        }
        folder.removeAllChildren();
        for (int i = 0; components != null && i < components.length; i++)
        {
            folder.add(new DefaultMutableTreeNode(components[i], false));
        }
        model().nodeStructureChanged(folder);
        expandPath(new TreePath(folder.getPath()));
    }

    /**
     * Adds the object to the folder the selection is in; without a selection nothing is added.
     */
    public void addTreeNode(TCComponent component)
    {
        DefaultMutableTreeNode folder = selectedFolder();
        if (folder == null)
        {
            return;
        }
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(component, false);
        model().insertNodeInto(node, folder, folder.getChildCount());
        expandPath(new TreePath(folder.getPath()));
    }

    /** The selected object, or null when a folder or nothing is selected. */
    public TCComponent getSelectedComponent()
    {
        DefaultMutableTreeNode node = selectedNode();
        return node != null && node.getUserObject() instanceof TCComponent ? (TCComponent) node.getUserObject() : null;
    }

    /**
     * Takes the selected object out of its folder and returns it; null when no object is selected.
     */
    public TCComponent removeSelectedNode()
    {
        TCComponent component = getSelectedComponent();
        if (component != null)
        {
            model().removeNodeFromParent(selectedNode());
        }
        return component;
    }

    /** The name of the folder the selection is in, or null. */
    public String getSelectedString()
    {
        DefaultMutableTreeNode folder = selectedFolder();
        return folder == null ? null : (String) folder.getUserObject();
    }

    /** Empties the named folder. */
    public void clearNodes(String folderName)
    {
        DefaultMutableTreeNode folder = folder(folderName);
        if (folder != null)
        {
            folder.removeAllChildren();
            model().nodeStructureChanged(folder);
        }
    }

    /** Selects the named folder. */
    public void setSelectedRow(String folderName)
    {
        DefaultMutableTreeNode folder = folder(folderName);
        if (folder != null)
        {
            TreePath path = new TreePath(folder.getPath());
            setSelectionPath(path);
            scrollPathToVisible(path);
        }
    }
}
