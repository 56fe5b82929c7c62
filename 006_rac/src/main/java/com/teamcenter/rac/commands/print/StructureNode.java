/*
 * Wraps one object of a displayed structure in a node that knows its parent, builds and caches its
 * child nodes on demand, and renders the subtree as indented text, HTML lines or property tables.
 * The wrapped object can be a Swing tree node, a UI node, an AIF component or component context,
 * or anything else. The recursive walkers start at a root made by a caller, print each visited
 * node and then ask getChildren for the next level, so child nodes are only created as deep as the
 * printing goes. When the root carries a JTree, that tree is handed down to Swing tree children,
 * and collapsed branches yield no children, so visible expansion rather than the level limit
 * bounds the walk. Table output takes property names and display labels from a node's toString,
 * split on '$' and '|', and reads the values from the underlying TCComponent.
 */
package com.teamcenter.rac.commands.print;

import com.teamcenter.rac.aif.common.InterfaceAIFNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCComponentUINode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractUINode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.HTMLViewerPanel;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class StructureNode
{

    /**
     * Creates a node with no JTree, so a wrapped Swing tree node lists all its model children and
     * the printing walkers bound the node by level.
     */
    public StructureNode(StructureNode parent, Object object)
    {
        parentNode = parent;
        m_object = object;
    }

    /**
     * The tree makes getChildren list a Swing tree node's children only when that node is expanded
     * in it, and lets the walkers ignore the level limit for this node.
     */
    public StructureNode(StructureNode parent, Object object, JTree tree)
    {
        parentNode = parent;
        m_object = object;
        m_tree = tree;
    }

    /**
     * Builds the child nodes once and caches them. A node found to have no children keeps
     * m_children null, so the lookup is repeated on each call and null is returned. The sources
     * are checked in order: Swing tree node, then the UI node linked list, then anything that
     * adapts to an AIF component.
     */
    public StructureNode[] getChildren()
    {
        if(m_children != null)
            return m_children;
        if(m_object instanceof DefaultMutableTreeNode)
        {
            DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode)m_object;
            int childCount = defaultmutabletreenode.getChildCount();
            // With a tree, a collapsed node gets no children even when its model has some; with no
            // tree, every model child is taken.
            if(m_tree == null || isNodeExpanded(defaultmutabletreenode))
                if(childCount > 0)
                {
                    m_children = new StructureNode[childCount];
                    // Children inherit this node's tree, so the expansion rule holds all the way
                    // down the Swing branch.
                    Enumeration enumeration = defaultmutabletreenode.children();
                    for(int k = 0; k < childCount; k++)
                        m_children[k] = new StructureNode(this, enumeration.nextElement(), m_tree);

                }
        } else
        if(m_object instanceof AbstractUINode)
        {
            AbstractUINode abstractuinode = (AbstractUINode)m_object;
            ArrayList arraylist = new ArrayList();
            // UI node children form a linked list that starts at child and is chained through
            // next; they are created without the tree.
            for(AbstractUINode abstractuinode2 = abstractuinode.child; abstractuinode2 != null; abstractuinode2 = abstractuinode2.next)
                arraylist.add(new StructureNode(this, abstractuinode2));

            // An empty list leaves m_children null, so a leaf UI node returns null rather than an
            // empty array.
            if(!arraylist.isEmpty())
                m_children = (StructureNode[])arraylist.toArray(new StructureNode[arraylist.size()]);
        } else
        {
            // Any other object is used only if it adapts to an AIF component. The adapter result
            // is then replaced by the object itself, or by the context's component, when the
            // object is one of those types directly.
            InterfaceAIFComponent interfaceaifcomponent = AdapterUtil.getAdapter(m_object, com.teamcenter.rac.aif.kernel.InterfaceAIFComponent.class);
            if(interfaceaifcomponent != null)
            {
                if(m_object instanceof InterfaceAIFComponent)
                    interfaceaifcomponent = (InterfaceAIFComponent)m_object;
                else
                if(m_object instanceof AIFComponentContext)
                    interfaceaifcomponent = ((AIFComponentContext)m_object).getComponent();
                AIFComponentContext childContexts[] = null;
                // A failure to read the children is logged and leaves the node without children
                // for this call, so the next call tries again.
                try
                {
                    childContexts = interfaceaifcomponent.getChildren();
                }
                catch(Exception exception)
                {
                    Logger.getLogger(com.teamcenter.rac.commands.print.StructureNode.class).error(exception.getLocalizedMessage(), exception);
                }
                if(childContexts != null)
                {
                    int childCount = childContexts.length;
                    m_children = new StructureNode[childCount];
                    for(int l = 0; l < childCount; l++)
                    {
                        // Each child wraps the bare component taken from its context, not the
                        // context itself, and gets no tree.
                        InterfaceAIFComponent childComponent = childContexts[l].getComponent();
                        m_children[l] = new StructureNode(this, childComponent);
                    }

                }
            }
        }
        return m_children;
    }

    /**
     * Prefixes the node text with indent repeated level times. For example, level = 2 and indent = six spaces give
     * 12 leading spaces.
     */
    public String getText(int level, String indent, boolean asTable)
    {
        String s1 = "";
        String text;
        if(asTable)
            text = toStringTable();
        else
            text = toString();
        for(int j = 0; j < level; j++)
            text = (new StringBuilder(String.valueOf(indent))).append(text).toString();

        return text;
    }

    /**
     * maxLevel is the deepest level printed. The root is level 0, and a negative depth yields null.
     */
    public StringBuilder getTextStructure(int maxLevel, String indent, boolean asTable)
    {
        if(maxLevel < 0)
            return null;
        StringBuilder stringbuilder = new StringBuilder();
        // The walk starts at level 0 with this node as root and writes text, not HTML.
        getAllStructure(this, stringbuilder, 0, maxLevel, false, indent, asTable);
        return stringbuilder;
    }

    /**
     * Unwraps the node to the object it stands for: an AIF component itself, the component inside
     * a context or AIF node, a Swing tree node's user object, or else the wrapped object
     * unchanged. The table code casts this result to TCComponent.
     */
    public Object getObject()
    {
        Object object = null;
        if((m_object instanceof InterfaceAIFComponent) || (m_object instanceof AIFComponentContext))
        {
            if(m_object instanceof InterfaceAIFComponent)
                object = m_object;
            else
            if(m_object instanceof AIFComponentContext)
                object = ((AIFComponentContext)m_object).getComponent();
        } else
        if(m_object instanceof InterfaceAIFNode)
            object = ((InterfaceAIFNode)m_object).getComponent();
        else
        if(m_object instanceof DefaultMutableTreeNode)
            object = ((DefaultMutableTreeNode)m_object).getUserObject();
        else
            object = m_object;
        return object;
    }

    /**
     * Unlike getObject, returns the wrapped object without unwrapping it.
     */
    public Object getComponent()
    {
        return m_object;
    }

    /**
     * For a TCComponentUINode the underlying component's text is shown instead of the UI node's
     * own. The table code splits this text on '$' and '|', so its format decides which properties
     * are printed.
     */
    public String toString()
    {
        if(m_object instanceof TCComponentUINode)
            return ((TCComponentUINode)m_object).getTCComponent().toString();
        else
            return m_object.toString();
    }

    /**
     * Finds the session through the AIF component the object adapts to. If there is none, it falls
     * back to a Swing tree node's user object when that is an AIF component, and returns null when
     * neither applies.
     */
    TCSession getSession()
    {
        InterfaceAIFComponent interfaceaifcomponent = AdapterUtil.getAdapter(m_object, com.teamcenter.rac.aif.kernel.InterfaceAIFComponent.class);
        if(interfaceaifcomponent == null && (m_object instanceof DefaultMutableTreeNode))
        {
            Object userObject = ((DefaultMutableTreeNode)m_object).getUserObject();
            if(userObject instanceof InterfaceAIFComponent)
                interfaceaifcomponent = (InterfaceAIFComponent)userObject;
        }
        return interfaceaifcomponent != null ? (TCSession)interfaceaifcomponent.getSession() : null;
    }

    /**
     * Builds one HTML line: six non-breaking spaces per level, then the node text, then a <br>.
     * For example, level 2 puts twelve &nbsp; entities before the text.
     */
    String getHTML(int level, boolean asTable)
    {
        String indent = "";
        String text = "";
        for(int j = 0; j < level; j++)
            indent = (new StringBuilder("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")).append(indent).toString();

        if(asTable)
            text = toStringTable();
        else
            text = toString();
        return (new StringBuilder(String.valueOf(indent))).append(text).append("<br>").toString();
    }

    /**
     * Wraps the recursive HTML lines in one paragraph and returns null for a negative depth, as
     * the text form does.
     */
    StringBuilder getHTMLStructure(int maxLevel, boolean asTable)
    {
        if(maxLevel < 0)
            return null;
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("\n<P>");
        getAllStructure(this, stringbuilder, 0, maxLevel, true, null, asTable);
        stringbuilder.append("</p>");
        return stringbuilder;
    }

    /**
     * Renders the subtree as a centered HTML table. It writes one header row of display names
     * parsed from this node's toString, then one row per visited node with its level and property
     * values.
     */
    StringBuilder getWuRepHTMLStructure(int maxLevel)
    {
        if(maxLevel < 0)
            return null;
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("<CENTER>");
        HTMLViewerPanel.beginHTMLTable(stringbuilder);
        String displayNames[] = getPropertiesDisplayNames(toString());
        stringbuilder.append("\n").append(HTMLViewerPanel.getHTMLTableHeaders(displayNames, null));
        getWuRepAllStructure(this, stringbuilder, 0, maxLevel, true, null);
        HTMLViewerPanel.endHTMLTable(stringbuilder);
        stringbuilder.append("</CENTER>");
        // Removes any html open and close tags from the result. Lowercase tags are checked first,
        // and uppercase ones are removed only when no lowercase tag is found.
        if(stringbuilder.toString().contains("</html>") || stringbuilder.toString().contains("<html>"))
        {
            StringBuilder stringbuilder1 = new StringBuilder(stringbuilder.toString().replace("</html>", ""));
            stringbuilder = new StringBuilder(stringbuilder1.toString().replace("<html>", ""));
        } else
        if(stringbuilder.toString().contains("</HTML>") || stringbuilder.toString().contains("<HTML>"))
        {
            StringBuilder stringbuilder2 = new StringBuilder(stringbuilder.toString().replace("</HTML>", ""));
            stringbuilder = new StringBuilder(stringbuilder2.toString().replace("<HTML>", ""));
        }
        return stringbuilder;
    }

    /**
     * Text form of the property table: each visited node becomes one {label=value;...} line,
     * indented by six spaces per level.
     */
    StringBuilder getWuRepTextStructure(int maxLevel, String s)
    {
        if(maxLevel < 0)
            return null;
        StringBuilder stringbuilder = new StringBuilder();
        getWuRepAllStructure(this, stringbuilder, 0, maxLevel, false, s);
        return stringbuilder;
    }

    /**
     * Gives a one-line property summary of the component. For example, a toString of "a|b$A|B"
     * gives the names {L, a, b}, where L is the registry's levelProp string, and the labels {L, A,
     * B}; with values v0, v1 and v2 the result is "v0 v1 { B=v2 } ". The first two values stand
     * alone, and labels appear only from the third property on.
     */
    String toStringTable()
    {
        // A UI node returns its text before the lookups, so only other nodes need a '$' in
        // toString().
        if(m_object instanceof TCComponentUINode)
            return toString();
        String displayNames[] = getPropertiesDisplayNames(toString());
        String propertyNames[] = getPropertiesNames(toString());
        TCComponent tccomponent = null;
        if(propertyNames == null)
            return super.toString();
        try
        {
            StringBuilder stringbuilder = new StringBuilder();
            // getObject must yield a TCComponent here. A TCException while reading the properties
            // makes the method return an empty string.
            TCComponent tccomponent1 = (TCComponent)getObject();
            String values[] = tccomponent1.getProperties(propertyNames);
            for(int i = 0; i < propertyNames.length; i++)
            {
                String displayName = null;
                if(displayNames != null && displayNames.length > i)
                    displayName = displayNames[i];
                else
                    displayName = propertyNames[i];
                if(i == 0)
                    stringbuilder.append(values[i]).append(" ");
                else
                if(i == 1)
                {
                    stringbuilder.append(values[i]);
                    // With exactly two names (the level property and one more), the second value
                    // ends with a space and no braces; with more names, a brace opens for the
                    // labelled rest.
                    if(propertyNames.length - 1 == 1)
                        stringbuilder.append(" ");
                    else
                        stringbuilder.append(" { ");
                } else
                if(i != propertyNames.length - 1)
                    stringbuilder.append(displayName).append("=").append(values[i]).append("; ");
                else
                    stringbuilder.append(displayName).append("=").append(values[i]).append(" } ");
            }

            return stringbuilder.toString();
        }
        catch(TCException tcexception)
        {
            return "";
        }
    }

    JTree getTree()
    {
        return m_tree;
    }

    StructureNode getParent()
    {
        return parentNode;
    }

    /**
     * Reports whether this AIF component already appears, by identity, among its ancestors'
     * unwrapped objects. The walkers still print such a node but do not expand it, which stops a
     * structure that contains itself from recursing without end.
     */
    boolean isReferenceByItself()
    {
        // Only AIF components are checked; any other wrapped object is never treated as a repeat.
        if(!(m_object instanceof InterfaceAIFComponent))
            return false;
        for(StructureNode ancestor = parentNode; ancestor != null; ancestor = ancestor.getParent())
            if(m_object == ancestor.getObject())
                return true;

        return false;
    }

    /**
     * Uses the visited node's tree, so only nodes that carry a tree are bounded by expansion
     * instead of depth.
     */
    private void getAllStructure(StructureNode node, StringBuilder stringbuilder, int level, int maxLevel, boolean asHTML, String indent, boolean asTable)
    {
        // This is the level cut-off; a node that carries a tree is printed at any depth.
        if(level > maxLevel && node.getTree() == null)
            return;
        stringbuilder.append("\n");
        if(asHTML)
            stringbuilder.append(node.getHTML(level, asTable));
        else
            stringbuilder.append(node.getText(level, indent, asTable));
        // Children are visited only while the next level is within maxLevel, unless the node has a
        // tree. For example, maxLevel 1 prints the root at level 0 and its children at level 1,
        // and no grandchildren are built because 2 > 1.
        if((level + 1 <= maxLevel || node.getTree() != null) && !node.isReferenceByItself())
        {
            StructureNode children[] = node.getChildren();
            if(children != null)
            {
                StructureNode astructurenode1[] = children;
                int k = astructurenode1.length;
                for(int l = 0; l < k; l++)
                {
                    StructureNode child = astructurenode1[l];
                    getAllStructure(child, stringbuilder, level + 1, maxLevel, asHTML, indent, asTable);
                }

            }
        }
    }

    /**
     * Walks like getAllStructure but prints property rows. Names, labels and the tree test come
     * from this root node (toString() and m_tree), not from the visited node, so every row uses
     * the root's column list and the depth rule follows the root's tree.
     */
    private void getWuRepAllStructure(StructureNode node, StringBuilder stringbuilder, int level, int maxLevel, boolean asHTML, String s)
    {
        if(level > maxLevel && m_tree == null)
            return;
        // Values are read from the visited node's component using the root's property names, with
        // the walk level as the first column; the result is null if the read fails.
        String values[] = getPropertiesValues(node, toString(), level);
        String displayNames[] = getPropertiesDisplayNames(toString());
        if(!asHTML)
        {
            stringbuilder.append("\n");
            for(int l = 0; l < level; l++)
                stringbuilder.append("      ");

            stringbuilder.append("{");
            String separator = ";";
            // The loop guard turns a failed read into an empty "{}" line. The last pair gets no
            // trailing semicolon, as in "{L=1;A=x}".
            for(int k = 0; values != null && k < values.length; k++)
            {
                if(k == values.length - 1)
                    separator = "";
                stringbuilder.append(displayNames[k]).append("=").append(values[k]).append(separator);
            }

            stringbuilder.append("}\n");
        } else
        {
            // In HTML mode each node is one table row, matching the header written by
            // getWuRepHTMLStructure.
            stringbuilder.append("\n").append(HTMLViewerPanel.getHTMLTableRow(values, null));
        }
        // Descent follows the same rule as in getAllStructure, but uses the root's tree.
        if((level + 1 <= maxLevel || m_tree != null) && !node.isReferenceByItself())
        {
            StructureNode children[] = node.getChildren();
            if(children != null)
            {
                StructureNode astructurenode1[] = children;
                int i1 = astructurenode1.length;
                for(int j1 = 0; j1 < i1; j1++)
                {
                    StructureNode child = astructurenode1[j1];
                    getWuRepAllStructure(child, stringbuilder, level + 1, maxLevel, asHTML, s);
                }

            }
        }
    }

    /**
     * Splits the part of s before the first '$' into '|'-separated property names and puts the
     * registry's levelProp name in front, so index 0 is always the level column. For "a|b$A|B" the
     * result is {levelProp, a, b}.
     */
    String[] getPropertiesNames(String s)
    {
        String as[] = s.split("[$]");
        as = as[0].split("[|]");
        ArrayList arraylist = new ArrayList();
        Object obj = null;
        arraylist.add(Registry.getRegistry(this).getString("levelProp"));
        for(int i = 0; i < as.length; i++)
            arraylist.add(as[i]);

        return (String[])arraylist.toArray(new String[arraylist.size()]);
    }

    /**
     * Does the same parse on the part after the first '$' to give the column labels; s needs a '$'
     * for that part to exist.
     */
    String[] getPropertiesDisplayNames(String s)
    {
        String as[] = s.split("[$]");
        as = as[1].split("[|]");
        ArrayList arraylist = new ArrayList();
        Object obj = null;
        arraylist.add(Registry.getRegistry(this).getString("levelProp"));
        for(int i = 0; i < as.length; i++)
            arraylist.add(as[i]);

        return (String[])arraylist.toArray(new String[arraylist.size()]);
    }

    /**
     * Reads the properties named before the '$' from the node's component and returns them after
     * the level as a string. The level is the walk depth rather than a fetched property, so the
     * result still lines up by index with the label array. Returns null on a TCException.
     */
    String[] getPropertiesValues(StructureNode node, String s, int level)
    {
        String as[] = s.split("[$]");
        as = as[0].split("[|]");
        try
        {
            TCComponent tccomponent = (TCComponent)node.getObject();
            String values[] = tccomponent.getProperties(as);
            ArrayList arraylist = new ArrayList();
            arraylist.add(Integer.toString(level));
            for(int j = 0; j < values.length; j++)
                arraylist.add(values[j]);

            return (String[])arraylist.toArray(new String[arraylist.size()]);
        }
        catch(TCException tcexception)
        {
            return null;
        }
    }

    /**
     * Emits nested UL lists down to depth maxLevel, ignoring any tree. It stops at leaves and at
     * self-referencing nodes.
     */
    protected void getAllHTMLStructure(StructureNode node, StringBuilder stringbuilder, int level, int maxLevel)
    {
        if(level > maxLevel)
            return;
        StructureNode children[] = node.getChildren();
        if(children == null || node.isReferenceByItself())
            return;
        int childCount = children.length;
        stringbuilder.append("<UL>");
        for(int l = 0; l < childCount; l++)
        {
            // Each child's text goes on its own line inside this list, followed directly by the
            // child's own nested list, if it has one.
            stringbuilder.append((new StringBuilder("\n")).append(children[l].toString()).toString());
            getAllHTMLStructure(children[l], stringbuilder, level + 1, maxLevel);
        }

        stringbuilder.append("</UL>");
    }

    /**
     * Only reached when m_tree is non-null. Expansion is checked on the path from the model root
     * to this node.
     */
    private boolean isNodeExpanded(DefaultMutableTreeNode defaultmutabletreenode)
    {
        return m_tree.isExpanded(new TreePath(defaultmutabletreenode.getPath()));
    }

    /**
     * Fixed at construction; isReferenceByItself follows these links up to the root.
     */
    private final StructureNode parentNode;
    /**
     * Cache filled by getChildren; null means either not built yet or no children.
     */
    private StructureNode m_children[];
    /**
     * The wrapped object; getObject unwraps it and getComponent returns it as is.
     */
    private final Object m_object;
    /**
     * Set only by the tree constructor and passed on to Swing tree node children; null for the
     * other nodes.
     */
    private JTree m_tree;
}
