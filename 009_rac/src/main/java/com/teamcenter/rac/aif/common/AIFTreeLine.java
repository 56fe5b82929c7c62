package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Instancer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Tree node that caches property values of its component by name, and equates and hashes by that
 * component.
 */
public class AIFTreeLine extends AIFTreeNode implements InterfaceAIFNode
{
    private static final Logger logger = Logger.getLogger(AIFTreeLine.class);

    /**
     * Replaces the children of this node with new lines built from the given contexts.
     */
    private class ReloadTreeNodeRunnable implements Runnable
    {
        private final int childCount;
        private final AIFComponentContext[] childContexts;
        private final String[] propertiesToCache;
        
        private ReloadTreeNodeRunnable(final int childCount, final AIFComponentContext[] childContexts,
            final String[] propertiesToCache)
        {
            this.childCount = childCount;
            this.childContexts = childContexts;
            this.propertiesToCache = propertiesToCache;
        }
        
        /**
         * Posted to the event dispatch thread by refresh(String[]), so the children change there,
         * after the caller returned.
         */
        @Override
        public void run()
        {
            //remove all children
            AIFTreeLine.this.removeAllChildren();

            //create child nodes
            for (int idx = 0; idx < childCount; idx++)
            {
                // Each new line caches only the given properties, or all of them when the array is
                // null.
                AIFTreeLine.this.add(new AIFTreeLine(childContexts[idx], propertiesToCache));
            }
        }
    }

    /**
     * Maps property name to value; a key mapped to null still counts as cached.
     */
    protected final Map propertyTable = new HashMap();
    protected String comparingProperty;
    //true: node was once expanded in tree
    protected boolean bExpanded = false;

    public AIFTreeLine()
    {
        this(null, null);
    }
    
    public AIFTreeLine(final Object userObject)
    {
        this(userObject, null);
    }
    
    /**
     * Creates the line and caches the given properties of its component, or all of them if no names are given.
     * 
     * @param userObject
     * @param propertyNames
     */
    public AIFTreeLine(final Object userObject, final String[] propertyNames)
    {
        super(userObject, null);

        InterfaceAIFComponent component = getComponent();
        try
        {
            if (component != null)
            {
                if (propertyNames != null)
                {
                    // Values pair with names by index; an exception from the component is logged
                    // at debug level and keeps whatever was cached before it.
                    String[] propertyValues = component.getProperties(propertyNames);
                    if (propertyValues != null)
                    {
                        for (int i = 0; i < propertyValues.length; i++)
                        {
                            propertyTable.put(propertyNames[i], propertyValues[i]);
                        }
                    }
                }
                else
                {
                    // Null names cache every property of the component.
                    propertyTable.putAll(component.getProperties());
                }
            }
        }
        catch (Exception re)
        {
            logger.debug(re.getClass().getName(), re);
        }
    }
    
    public void setProperty(final String propertyName, final String propertyValue)
    {
        propertyTable.put(propertyName, propertyValue);
    }
    
    /**
     * Returns the cached property value, fetching and caching it from the component if not cached yet.
     * 
     * @param theProperty
     * @return
     */
    public Object getProperty(final String theProperty)
    {
        Object theValue = null;
        // Checked by key, so a cached null is returned without asking the component again.
        if (propertyTable.containsKey(theProperty))
        {
            theValue = propertyTable.get(theProperty);
        }
        else if (getComponent() != null)
        {
            try
            {
                theValue = getComponent().getProperty(theProperty);
                // A failed fetch caches nothing, so the next call asks the component again.
                this.propertyTable.put(theProperty, theValue);
            }
            catch (Exception re)
            {
                logger.debug(re.getClass().getName(), re);
            }
        }
        
        return theValue;
    }
    
    /**
     * Returns whether this node was once expanded in the tree.
     * 
     * @return
     */
    public boolean isExpanded()
    {
        return bExpanded;
    }
    
    /**
     * Sets the node's expanded status. An expanded status is only kept when the node has children.
     */
    public void setExpandedStatus(final boolean bStatus)
    {
        if (bStatus)
        {
            // A node without children never keeps an expanded status.
            bExpanded = getChildCount() > 0;
        }
        else
        {
            bExpanded = bStatus;
        }
    }
    
    public Object[] getPropertiesArray()
    {
        // Null rather than an empty array when nothing is cached; values follow the same map order
        // as getPropertyNames while the map is unchanged.
        Object[] desiredProperty = null;
        if (propertyTable.isEmpty() == false)
        {
            desiredProperty = propertyTable.values().toArray();
        }
        return desiredProperty;
    }
    
    public String[] getPropertyNames()
    {
        String[] desiredProperties = null;
        if (propertyTable.isEmpty() == false)
        {
            desiredProperties = (String[]) propertyTable.keySet()
                                                        .toArray(new String[propertyTable.size()]);
        }
        return desiredProperties;
    }
    
    public void setComparingProperty(final String theProperty)
    {
        comparingProperty = theProperty;
    }
    
    /**
     * This method returns the associated component's unique hashcode value.
     * 
     * @return hash code value
     */
    public int hashCode()
    {
    	// Lines with the same component hash alike.
    	InterfaceAIFComponent component = this.getComponent();
        if (component != null)
        {
            return component.hashCode();
        }
        return super.hashCode();
    }
    
    /**
     * This method compares this instance with another instance
     * of <b>AIFTreeLine</b> (or <b>AIFTreeNode</b>)
     * 
     * @param node
     *            the comparing node
     * @return true if two instances associate the same component object
     */
    public boolean equals(final Object node)
    {
        // Lines with different components also compare equal when their comparing property values
        // match after trimming.
        return compareTo(node) == 0;
    }
    
    /**
     * This method compares this instance with another instance
     * of <b>AIFTreeLine</b> (or <b>AIFTreeNode</b>)
     * 
     * @param treeNode
     *            the comparing node
     * @return 0 if equal, a positive value if this is larger, a negative value otherwise
     */
    public int compareTo(final Object treeNode)
    {
        if (this == treeNode)
        {
            return 0;
        }
        else if (treeNode == null)
        {
            return +1;
        }
        if (treeNode instanceof AIFTreeLine)
        {
            final AIFTreeLine node = (AIFTreeLine) treeNode;

            // trivial: compare two component instances.
            if (getComponent() == node.getComponent())
            {
                return 0;
            }
            else if (node.getComponent() == null) // this is larger than the other
            {
                return +1;
            }
            else if (getComponent() == null) // the other is larger than this
            {
                return -1;
            }
            // Without a comparing property, two distinct non-null components always give +1.
            if (comparingProperty == null)
            {
                return +1;
            }
            // compare the trimmed values of the comparing property
            Object NodeValue1 = getProperty(comparingProperty);
            Object NodeValue2 = node.getProperty(comparingProperty);
            if (NodeValue2 == null)
            {
                return +1;
            }
            if (NodeValue1 == null)
            {
                return -1;
            }
            String NodeString1 = NodeValue1.toString();
            String NodeString2 = NodeValue2.toString();
            NodeString2 = NodeString2.trim();
            NodeString1 = NodeString1.trim();
            // Case-sensitive char order, e.g. "B" sorts before "a".
            return NodeString1.compareTo(NodeString2);
        }
        else
        {
            int larger = 0;
            // Other objects are adapted to a component; equal only when that component equals this
            // one, and one that cannot be adapted gives +1.
            final InterfaceAIFComponent comp = AdapterUtil.getAdapter(treeNode,
                    InterfaceAIFComponent.class);
            if (comp == null)
            {
                larger = +1;
            }
            else if (this.getComponent() == null)
            {
                larger = -1;
            }
            else if (comp.equals(this.getComponent()))
            {
                larger = 0;
            }
            else
            {
                larger = +1;
            }
            return larger;
        }
    }
    
    /**
     * Returns a copy of the cached properties, or loads all properties of the component into the cache.
     * 
     * @return
     */
    public Map getProperties()
    {
        Map fullProperties = null;
        // Returns a copy of a filled cache, but the component's own map when the cache was empty;
        // without a component the call fails, is logged, and null is returned.
        if (propertyTable.isEmpty() == false)
        {
            fullProperties = new HashMap(this.propertyTable);
        }
        else
        {
            try
            {
                fullProperties = getComponent().getProperties();
                propertyTable.putAll(fullProperties);
            }
            catch (final Exception re)
            {
                logger.error(re.getClass().getName(), re);
            }
        }
        return fullProperties;
    }
    
    /**
     * This method clears the current property value cache and reloads the property values.
     */
    public void refreshPropertyCache()
    {
        //check to see if we have any data cached
        if (propertyTable.isEmpty() == false && getComponent() != null)
        {
            //get property names from property table
            final String[] propertiesToCache = getPropertyNames();
            //clear the cache because the reference component may have changed
            propertyTable.clear();
            try
            {
                //retrieve property values
                String[] propertyValues = getComponent().getProperties(propertiesToCache);
                //store property names and values in property table
                for (int i = 0; i < propertiesToCache.length; i++)
                {
                    propertyTable.put(propertiesToCache[i], propertyValues[i]);
                }
            }
            catch (Exception re)
            {
                logger.debug(re.getClass().getName(), re);
                // After a failure the cache is left empty.
                propertyTable.clear();
            }
        }
    }
    
    /**
     * Rebuilds the child nodes from the children of the component.
     */
    public void refresh()
    {
        final AIFComponentContext[] childComponents;
        int childCount = 0;
        try
        {
            childComponents = getChildren();
        }
        catch (final Exception re)
        {
            logger.error(re.getClass().getName(), re);
            return;
        }
        if (childComponents != null)
        {
            childCount = childComponents.length;
        }
        // With no component children, the existing child nodes are kept.
        if (childCount > 0)
        {
            //remove all the children nodes first
            removeAllChildren();
            for (int i = 0; i < childCount; i++)
            {
                // New children cache all their component's properties.
                add(new AIFTreeLine(childComponents[i]));
            }
        }
    }
    
    /**
     * Rebuilds the child nodes from the children of the component on the event dispatch thread, caching the given
     * properties in each new child.
     */
    public void refresh(final String [] propertiesToCache)
    {
        final AIFComponentContext[] childComponents;
        int childCount = 0;
        try
        {
            childComponents = getChildren();
        }
        catch (final Exception re)
        {
            logger.error(re.getClass().getName(), re);
            return;
        }
        if (childComponents != null && childComponents.length > 0)
        {

            // Children are fetched on the calling thread; only the node replacement runs on the
            // event dispatch thread.
            childCount = childComponents.length;
            if (childCount > 0)
            {
                //perform as Runnable
                SwingUtilities.invokeLater(new ReloadTreeNodeRunnable(childCount, childComponents, propertiesToCache));
            }
        }
    }
    
    /**
     * Reorders the child nodes to match the order of the component's children, reusing existing nodes. Nothing is
     * done if the number of children changed.
     */
    public void reorderChildren()
    {
        final AIFComponentContext[] childComponents;
        int childCount = getChildCount();
        if (childCount <= 0)
        {
            return;
        }

        // Snapshot taken before the children are removed, so the nodes can be reused.
        List oldChildren = new ArrayList();
        int i;
        boolean looking = false;
        for (i = 0; i < childCount; i++)
        {
            oldChildren.add(getChildAt(i));
        }
        try
        {
            childComponents = getChildren();
        }
        catch (final Exception re)
        {
            logger.error(re.getClass().getName(), re);
            return;
        }
        // A changed child count leaves the nodes untouched.
        if (childComponents == null || childComponents.length != childCount)
        {
            return;
        }
        if (childCount > 0)
        {
            //remove all the children nodes first
            removeAllChildren();
            for (i = 0; i < childCount; i++)
            {
                looking = false;
                for (int j = 0; j < oldChildren.size(); j++)
                {
                    AIFTreeNode node = (AIFTreeNode) oldChildren.get(j);
                    // Matched by component identity; a matched node leaves the pool, so repeated
                    // components get distinct nodes.
                    if (node.getComponent() == childComponents[i].getComponent())
                    {
                        // Nodes are placed in order, so index i is always the current end.
                        super.insert(node, i);
                        oldChildren.remove(node);
                        looking = true;
                        break;
                    }
                }
                if (!looking)
                {
                    // A component with no matching node gets a new node of this node's runtime
                    // class built from its context.
                    add((AIFTreeNode) Instancer.newInstance(getClass().getName(),
                            new Object[]
                            { childComponents[i] }));
                }
            }
        }
    }
    
    /**
     * Replaces the child nodes with the given lines.
     * 
     * @param children
     */
    public void reorderChildren(final AIFTreeLine[] children)
    {
        this.removeAllChildren();
        for (int i = 0; i < children.length; i++)
        {
            this.add(children[i]);
        }
    }
    
    /**
     * Moves the given child node to the given index.
     * 
     * @param node
     * @param index
     */
    public void reorder(final AIFTreeLine node, int index)
    {
        if (this.children.contains(node))
        {
            this.children.remove(node);
            // Index is clamped after the node is removed, e.g. with 3 remaining, 5 becomes 2,
            // while 3 is kept and appends.
            if (index < 0)
            {
                index = 0;
            }
            else if (index > this.children.size())
            {
                index = Math.max(this.children.size() - 1, 0);
            }
            this.children.insertElementAt(node, index);
        }
    }
    
    /**
     * Returns the values of the given properties of the component.
     * 
     * @param propertyNames
     * @return
     */
    public Object[] getProperties(final String[] propertyNames)
    {
        Object[] propertyValues = null;

        final InterfaceAIFComponent component = getComponent();
        if (component != null && propertyNames != null)
        {
            try
            {
                String[] props = component.getProperties(propertyNames);
                // Values are copied into an Object array and not cached.
                int count = props.length;
                propertyValues = new Object[count];
                System.arraycopy(props, 0, propertyValues, 0, count);
            }
            catch (final Exception re)
            {
                logger.error(re.getClass().getName(), re);
            }
        }
        return propertyValues;
    }
    
    public Object getContext()
    {
        return getContextComponent();
    }
    
    /**
     * Returns the children of the component, or null if there is no component or they cannot be retrieved.
     * 
     * @return
     */
    public AIFComponentContext[] getChildren()
    {
        AIFComponentContext[] children = null;

        final InterfaceAIFComponent component = getComponent();
        if (component != null)
        {
            try
            {
                children = component.getChildren();
            }
            catch (final Exception re)
            {
                logger.error(re.getClass().getName(), re);
                children = null;
            }
        }
        return children;
    }
    
    /**
     * No specific color by default.
     * 
     * @return
     */
    public Color getColor()
    {
        // Null means no color of its own.
        return null;
    }
}
