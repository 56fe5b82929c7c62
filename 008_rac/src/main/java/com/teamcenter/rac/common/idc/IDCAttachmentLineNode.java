/*
 * Wraps one IDC line as a tree table node and registers itself in the model's line-to-node map
 * when created, so the model can tell which lines already have a node. Children are loaded lazily:
 * until loadChildren has run, isLeaf asks the server for a child count, and willExpand calls
 * loadChildren before the expansion goes ahead. The icon is looked up once and cached, and a
 * failed property read returns the error text so the failure shows in the cell.
 */
package com.teamcenter.rac.common.idc;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.treetable.TreeTableNode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * A node of the IDC attachments tree table: one IDC attachment line, whose children (the lines
 * attached to it) are read from the server when the node is first expanded. Its property values
 * are those of the line; in compare mode it has the background colour of its difference.
 */
public class IDCAttachmentLineNode extends TreeTableNode
{
    private static final Logger logger = Logger.getLogger(IDCAttachmentLineNode.class);

    private final TCComponentIDCLine m_idcLine;

    /**
     * Set before the server is asked, so a failed or empty read is not retried on the next
     * expansion.
     */
    private boolean m_childrenLoaded;

    /**
     * Null means the node's default background is used.
     */
    private Color m_backgroundColor;

    private Icon m_icon;

    public IDCAttachmentLineNode(IDCAttachmentTreeTableModel model, TCComponentIDCLine idcLine)
    {
        m_idcLine = idcLine;
        setModel(model);
        // Registering here is what lets model.getNode find this node, which loadChildren relies on
        // to skip lines already shown.
        model.putNode(idcLine, this);
    }

    public TCComponentIDCLine getIDCLine()
    {
        return m_idcLine;
    }

    public void setBackgroundColor(Color color)
    {
        m_backgroundColor = color;
    }

    public Color getBackgroundColor()
    {
        return m_backgroundColor;
    }

    @Override
    public Color getBackground()
    {
        return m_backgroundColor != null ? m_backgroundColor : super.getBackground();
    }

    @Override
    public Icon getIcon()
    {
        // A failed lookup leaves m_icon null, so it is tried again on the next call.
        if (m_icon == null && m_idcLine != null)
        {
            try
            {
                m_icon = TCTypeRenderer.getIcon(m_idcLine);
            }
            catch (RuntimeException e)
            {
                logger.debug("No icon for " + m_idcLine, e);
            }
        }
        return m_icon;
    }

    @Override
    public String getProperty(String propertyName)
    {
        try
        {
            return m_idcLine.getProperty(propertyName);
        }
        catch (TCException e)
        {
            // The error text is returned as the value, so the cell shows the failure instead of
            // staying empty.
            return e.getMessage();
        }
    }

    @Override
    public String toString()
    {
        return m_idcLine == null ? "" : m_idcLine.toString();
    }

    @Override
    public boolean areChildrenLoaded()
    {
        return m_childrenLoaded;
    }

    @Override
    public boolean isLeaf()
    {
        // Once loaded, the real child count decides; before that the server's child count does, so
        // the expand handle appears without loading.
        if (m_childrenLoaded)
        {
            return getChildCount() == 0;
        }
        try
        {
            return m_idcLine.getChildrenCount() == 0;
        }
        catch (TCException e)
        {
            // If the count cannot be read, the node is treated as expandable so the user can still
            // try to open it.
            return false;
        }
    }

    @Override
    public void willExpand() throws javax.swing.tree.ExpandVetoException
    {
        // Children are added before the expansion proceeds, so the tree shows them right away.
        loadChildren();
        super.willExpand();
    }

    /**
     * Reads the lines attached to this one and adds a node for each line not shown yet.
     */
    public void loadChildren()
    {
        if (m_childrenLoaded)
        {
            return;
        }
        m_childrenLoaded = true;
        IDCAttachmentTreeTableModel model = (IDCAttachmentTreeTableModel) getModel();
        TCComponentIDCLine[] children;
        try
        {
            children = m_idcLine.listChildren();
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return;
        }
        if (children == null || children.length == 0)
        {
            return;
        }
        List<Object> added = new ArrayList<Object>();
        // New nodes are appended after the existing children, so their indices run on from the
        // current count; for example, with 2 children and 3 new lines the event gets indices 2, 3
        // and 4.
        int firstIndex = getChildCount();
        for (TCComponentIDCLine child : children)
        {
            // A line that already has a node anywhere in the model is skipped, so each line is
            // shown by at most one node.
            if (child != null && model.getNode(child) == null)
            {
                IDCAttachmentLineNode node = model.createNode(child);
                add(node);
                added.add(node);
            }
        }
        if (!added.isEmpty())
        {
            int[] indices = new int[added.size()];
            for (int i = 0; i < indices.length; i++)
            {
                indices[i] = firstIndex + i;
            }
            // One insertion event covers all the new nodes, so the tree table updates its rows
            // once.
            model.fireTreeNodesInserted(model, getPath(), indices, added.toArray());
        }
    }
}
