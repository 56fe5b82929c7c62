/*
 * A tree-table model for attachment lines. It keeps a fixed hidden root whose children are added
 * through addRoot, plus two lookup maps. nodeMap goes from attachment line to node, and
 * lineSourceMap goes from underlying component back to line, so a node can be found from either.
 * putNode fills both maps and removeNode and removeAllNodes empty them, each map locked on itself.
 * The model also builds custom column labels from a registry, expands bracketed property templates
 * for a node, filters lines by type, and posts node-update events through Utilities.invokeLater.
 * No cell is editable.
 */
package com.teamcenter.rac.common.attachments;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;

public class AttachmentTreeTableModel extends TreeTableModel
{
    /**
     * Keyed by attachment line. Every access here synchronizes on the map itself; callers using
     * getnodeMap must do the same.
     */
    private final HashMap nodeMap = new HashMap();

    /**
     * Maps an underlying component to the line last registered for it. When two lines share a
     * component, the later putNode overwrites the earlier entry.
     */
    private final HashMap lineSourceMap = new HashMap();
    private Hashtable columnProperties;
    /**
     * Only the keys are read, as type names or class-type names to hide.
     */
    protected Map filteredComponentsMap;

    private static final Logger logger = Logger.getLogger(AttachmentsTreeTable.class);

    public AttachmentTreeTableModel()
    {
        // The root is created up front, so getRoot never returns null, and addRoot and
        // getRoot(int) can rely on it.
        TreeTableNode root = new TreeTableNode();
        this.setRoot(root);
        root.setModel(this);
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    /**
     * The child count taken before the add is the new node's index. For example, with 2 existing
     * children the event reports index 2.
     */
    public void addRoot(TreeTableNode node)
    {
        TreeTableNode root = (TreeTableNode) this.getRoot();
        
        int childCount = root.getChildCount();
        
        // do insert
        root.add(node);

        // fire model changed
        this.fireTreeNodesInserted(this, root.getPath(), new int[]
        { childCount }, new Object[]
        { node });
    }

    /**
     * This checks only that the root has children; it does not check that forPickedNode is within
     * range.
     */
    public TreeTableNode getRoot(int forPickedNode)
    {
        if (((TreeTableNode) getRoot()).getChildCount() > 0)
        {
            TreeTableNode rootNode = (TreeTableNode) ((TreeTableNode) getRoot()).getChildAt(forPickedNode);
            return rootNode;
        }
        return null;
    }

    /** Adds the specified node to the map, keyed by its attachment line */
    public void putNode(TCComponentCfgAttachmentLine line, AttachmentLineNode node)
    {
        // A null line is ignored entirely.
        if (line != null)
        {
            synchronized(nodeMap)
            {
                // A line already present throws before either map changes, so one line can never
                // map to two nodes.
                if(nodeMap.get(line) != null)
                {
                    throw new RuntimeException(Messages.AttachmentTreeTableModel_DuplicateKey);
                }
                
                nodeMap.put(line, node);
            }
            synchronized (lineSourceMap)
            {
                lineSourceMap.put(node.getUnderlyingComponent(), line);
            }
        }
    }

    /** Returns the node from the map based on the given key
     * 
     * @return the node, or null if none is mapped */
    public TreeTableNode getNode(TCComponent key)
    {
        TreeTableNode toReturn = null;
        TCComponentCfgAttachmentLine attachmentLine = null;

        // A non-line key is treated as a component and resolved through lineSourceMap. The two
        // locks are taken one after the other, never nested, so no lock order exists between the
        // maps.
        if (!(key instanceof TCComponentCfgAttachmentLine))
        {
            synchronized (lineSourceMap)
            {
                attachmentLine = (TCComponentCfgAttachmentLine) (lineSourceMap.get(key));
            }
        }
        else
        {
            attachmentLine = (TCComponentCfgAttachmentLine) key;
        }
        synchronized (nodeMap)
        {
            try
            {
                if (attachmentLine != null)
                {
                    toReturn = (TreeTableNode) nodeMap.get(attachmentLine);
                }
            }
            catch (Exception x2)
            {
                logger.error(x2.getClass().getName(), x2);
            }
        }
        return toReturn;
    }

    /**
     * Resolves the key the same way as getNode, and is false when a component has no line.
     */
    public boolean containsKey(TCComponent key)
    {
        TCComponentCfgAttachmentLine attachmentLine = null;
        boolean toReturn = false;
        if (!(key instanceof TCComponentCfgAttachmentLine))
        {
            synchronized (lineSourceMap)
            {
                attachmentLine = (TCComponentCfgAttachmentLine) (lineSourceMap.get(key));
            }
        }
        else
        {
            attachmentLine = (TCComponentCfgAttachmentLine) key;
        }
        synchronized (nodeMap)
        {
            if (attachmentLine != null)
            {
                toReturn = nodeMap.containsKey(attachmentLine);
            }
        }
        return toReturn;
    }

    /** Removes the node from the map based on the specified key */
    public void removeNode(TCComponentCfgAttachmentLine key)
    {
        // The stored node is cast to AttachmentLineNode below, so nodes must be added through
        // putNode with that type.
        TreeTableNode node = getNode(key);
        if (node != null)
        {
            synchronized (lineSourceMap)
            {
                Object component = ((AttachmentLineNode) node).getUnderlyingComponent();
                // The component entry is dropped only if it still points to this line. Example:
                // lines A then B registered for component C leave C mapped to B; removing A keeps
                // C mapped to B.
                if (key.equals(lineSourceMap.get(component)))
                {
                    lineSourceMap.remove(component);
                }
            }
            synchronized (nodeMap)
            {
                nodeMap.remove(key);
            }
        }
    }

    /**
     * Only the lookup maps are cleared; nodes already under the root stay in the tree.
     */
    public void removeAllNodes()
    {
        synchronized (lineSourceMap)
        {
            lineSourceMap.clear();
        }
        synchronized (nodeMap)
        {
            nodeMap.clear();
        }
    }

    public AttachmentLineNode createNode(TCComponentCfgAttachmentLine cfgAttachmentLine)
    {
        return new AttachmentLineNode(this, cfgAttachmentLine, null, null);
    }

    /**
     * The event fires later on the event thread, so listeners have not seen it when this returns.
     */
    public void fireNodeUpdated(final TreeTableNode node)
    {
        try
        {
            Utilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    AttachmentTreeTableModel.super.fireNodeUpdated(node);
                }
            });
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
    }
    
    /**
     * Returns null when no custom columns are set up, or when the mapped value for name is not a
     * String.
     */
    public String getCustomNodeProperty(AttachmentLineNode node, String name)
    {
        if (this.columnProperties == null)
        {
            return null;
        }
        
        Object propertyToUse = this.columnProperties.get(name);
        
        if(propertyToUse instanceof String)
        {
            return getConcatenatedProperties(node, (String)propertyToUse);
        }
        
        return null;
    }

    /**
     * Expands a template in which each [prop] is replaced by the node's property value. Text
     * before a bracket is kept as literal, but text with no bracket left is looked up as a
     * property name. Example: "ID: [item_id]" gives "ID: " plus the item_id value, and the empty
     * remainder gives "". Text starting "[]", or a "[" with no "]", is returned unchanged.
     */
    private String getConcatenatedProperties(AttachmentLineNode node, String name)
    {
        if (!(name == null || name.length() == 0))
        {
            int matchIdx = name.indexOf('[');
            if (matchIdx > -1)
            {
                if (matchIdx > 0)
                {
                    String numeralpart = name.substring(0, matchIdx);
                    String literalPart = name.substring(matchIdx);
                    return numeralpart + getConcatenatedProperties(node, literalPart);
                }
                else
                {
                    int ebIndex = name.indexOf(']');
                    if (ebIndex > 1)
                    {
                        String innerprop = name.substring(1, ebIndex);
                        String outerProp = name.substring(ebIndex + 1);
                        return node.getProperty(innerprop, false) + getConcatenatedProperties(node, outerProp);
                    }
                    else
                    {
                        return name;
                    }
                }
            }
            else
            {
                return node.getProperty(name, false);
            }
        }
        return ""; //$NON-NLS-1$
    }


    /**
     * Maps each bare column name to its display label; the label is what getCustomNodeProperty
     * later expands as a template. When propNames or the configured list is empty, any earlier
     * columnProperties is left untouched.
     */
    public void initCustomDisplayProperties(Registry registry, String propNames[])
    {
        String bundleName = "ATTACHMENT"; //$NON-NLS-1$
        String configProperties[] = registry.getStringArray("CustomDisplayProperties"); //$NON-NLS-1$
        if (propNames == null || propNames.length <= 0 || configProperties == null || configProperties.length <= 0)
        {
            return;
        }
        columnProperties = new Hashtable(propNames.length, 1.0f);
        for (String propName : propNames)
        {
            // Everything after the first dot is kept. Example: "ItemRevision.object_name" becomes
            // "object_name".
            int index = propName.indexOf(".");
            String bare;

            if (index > -1)
            {
                bare = propName.substring(index + 1);
            }
            else
            {
                bare = propName;
            }
            String display = bare;
            for (String property : configProperties)
            {
                if (!property.equals(bare))
                {
                    continue;
                }
                String bundleKey = bundleName + "PropertyDisplay." + bare; //$NON-NLS-1$
                display = registry.getString(bundleKey);
                // A missing entry is detected both as null and as the key echoed back, and either
                // falls back to the bare name.
                if (display == null || display.equals(bundleKey))
                {
                    display = bare;
                }
                break;
            }
            columnProperties.put(bare, display);
        }
    }

    public void setColumnProperties(Hashtable columns)
    {
        columnProperties = columns;
    }

    public Hashtable getColumnProperties()
    {
        return columnProperties;
    }

    public void setFilteredComponentsMap(Map filteredPropsMap)
    {
        filteredComponentsMap = filteredPropsMap;
    }
    
    /**
     * Components whose class type is "Activity" are never filtered out. Any other component is
     * hidden when either its type or its class type is a key. A lookup failure keeps the line.
     */
    public boolean shouldComponentFilteredOut(TCComponentCfgAttachmentLine attachmentLine)
    {
        String elementToUse;
        try
        {
            if(filteredComponentsMap != null)
            {
                elementToUse = attachmentLine.getUnderlyingComponent().getClassType();
                if(elementToUse.equals("Activity") == false) //$NON-NLS-1$
                {
                    if (filteredComponentsMap.containsKey(attachmentLine.getUnderlyingComponent().getType())
                            || filteredComponentsMap.containsKey(elementToUse)) 
                    {
                        return true;
                    }
                }
                
            }
        }
        catch(TCException e1)
        {
            logger.error(e1.getClass().getName(), e1);
        }
        return false;
    }
    /**
     * 
     * @return the nodeMap
     */
    public HashMap getnodeMap()
    {
        return nodeMap;
    }
    
    /**
     * 
     * @return the lineSourceMap
     */
    public HashMap getLineSourceMap()
    {
        return lineSourceMap;
    }
    public  int rowForNode(TreeTableNode node)
    {
        return this.tree.getRowForPath(node.getTreePath());
    }

    public  int getIndexForProperty(String propertyName)
    {
        return this.modelIndexToProperty.indexOf(propertyName);
    }

}
