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

/**
 * Wraps one node of a printable structure: a Swing tree node, a UI node or anything adaptable to
 * an AIF component. The parent link lets printing detect cycles.
 */
public class StructureNode
{

    public StructureNode(StructureNode structurenode, Object obj)
    {
        parentNode = structurenode;
        m_object = obj;
    }

    public StructureNode(StructureNode structurenode, Object obj, JTree jtree)
    {
        parentNode = structurenode;
        m_object = obj;
        m_tree = jtree;
    }

    /**
     * Builds children lazily and caches them. It returns null, not an empty array, when a Swing or
     * UI node has no children or when child lookup fails.
     */
    public StructureNode[] getChildren()
    {
        if(m_children != null)
            return m_children;
        if(m_object instanceof DefaultMutableTreeNode)
        {
            DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode)m_object;
            int i = defaultmutabletreenode.getChildCount();
            // With a tree attached, only expanded nodes give children, so printing follows what is
            // visible. A collapsed node leaves the cache null and is checked again on the next
            // call.
            if(m_tree == null || isNodeExpanded(defaultmutabletreenode))
                if(i > 0)
                {
                    m_children = new StructureNode[i];
                    Enumeration enumeration = defaultmutabletreenode.children();
                    for(int k = 0; k < i; k++)
                        m_children[k] = new StructureNode(this, enumeration.nextElement(), m_tree);

                }
        } else
        if(m_object instanceof AbstractUINode)
        {
            AbstractUINode abstractuinode = (AbstractUINode)m_object;
            ArrayList arraylist = new ArrayList();
            // Children of a UI node are created without the tree, so the expansion filter stops at
            // this level.
            for(AbstractUINode abstractuinode2 = abstractuinode.child; abstractuinode2 != null; abstractuinode2 = abstractuinode2.next)
                arraylist.add(new StructureNode(this, abstractuinode2));

            if(!arraylist.isEmpty())
                m_children = (StructureNode[])arraylist.toArray(new StructureNode[arraylist.size()]);
        } else
        {
            // The adapter lookup only decides whether this branch applies. A direct component or a
            // context is preferred over the adapter result.
            InterfaceAIFComponent interfaceaifcomponent = (InterfaceAIFComponent)AdapterUtil.getAdapter(m_object, com.teamcenter.rac.aif.kernel.InterfaceAIFComponent.class);
            if(interfaceaifcomponent != null)
            {
                if(m_object instanceof InterfaceAIFComponent)
                    interfaceaifcomponent = (InterfaceAIFComponent)m_object;
                else
                if(m_object instanceof AIFComponentContext)
                    interfaceaifcomponent = ((AIFComponentContext)m_object).getComponent();
                // If getChildren throws, the error is logged and the node is treated as a leaf.
                AIFComponentContext aaifcomponentcontext[] = null;
                try
                {
                    aaifcomponentcontext = interfaceaifcomponent.getChildren();
                }
                catch(Exception exception)
                {
                    Logger.getLogger(com.teamcenter.rac.commands.print.StructureNode.class).error(exception.getLocalizedMessage(), exception);
                }
                if(aaifcomponentcontext != null)
                {
                    int j = aaifcomponentcontext.length;
                    // An empty child list gives an empty, cached array, not null.
                    m_children = new StructureNode[j];
                    for(int l = 0; l < j; l++)
                    {
                        InterfaceAIFComponent interfaceaifcomponent1 = aaifcomponentcontext[l].getComponent();
                        m_children[l] = new StructureNode(this, interfaceaifcomponent1);
                    }

                }
            }
        }
        return m_children;
    }

    /**
     * Prefixes the node text with s repeated i times. For example, i = 2 and s = six spaces give
     * 12 leading spaces.
     */
    public String getText(int i, String s, boolean flag)
    {
        String s1 = "";
        String s2;
        if(flag)
            s2 = toStringTable();
        else
            s2 = toString();
        for(int j = 0; j < i; j++)
            s2 = (new StringBuilder(String.valueOf(s))).append(s2).toString();

        return s2;
    }

    /**
     * i is the deepest level printed. The root is level 0, and a negative depth yields null.
     */
    public StringBuilder getTextStructure(int i, String s, boolean flag)
    {
        if(i < 0)
            return null;
        StringBuilder stringbuilder = new StringBuilder();
        getAllStructure(this, stringbuilder, 0, i, false, s, flag);
        return stringbuilder;
    }

    /**
     * Unwraps the underlying component: a context gives its component and a Swing node gives its
     * user object. Anything else is returned as is.
     */
    public Object getObject()
    {
        Object obj = null;
        if((m_object instanceof InterfaceAIFComponent) || (m_object instanceof AIFComponentContext))
        {
            if(m_object instanceof InterfaceAIFComponent)
                obj = m_object;
            else
            if(m_object instanceof AIFComponentContext)
                obj = ((AIFComponentContext)m_object).getComponent();
        } else
        if(m_object instanceof InterfaceAIFNode)
            obj = ((InterfaceAIFNode)m_object).getComponent();
        else
        if(m_object instanceof DefaultMutableTreeNode)
            obj = ((DefaultMutableTreeNode)m_object).getUserObject();
        else
            obj = m_object;
        return obj;
    }

    public Object getComponent()
    {
        return m_object;
    }

    public String toString()
    {
        if(m_object instanceof TCComponentUINode)
            return ((TCComponentUINode)m_object).getTCComponent().toString();
        else
            return m_object.toString();
    }

    /**
     * Falls back to a Swing node's user object when no adapter exists. Returns null when neither
     * gives a component.
     */
    TCSession getSession()
    {
        InterfaceAIFComponent interfaceaifcomponent = (InterfaceAIFComponent)AdapterUtil.getAdapter(m_object, com.teamcenter.rac.aif.kernel.InterfaceAIFComponent.class);
        if(interfaceaifcomponent == null && (m_object instanceof DefaultMutableTreeNode))
        {
            Object obj = ((DefaultMutableTreeNode)m_object).getUserObject();
            if(obj instanceof InterfaceAIFComponent)
                interfaceaifcomponent = (InterfaceAIFComponent)obj;
        }
        return interfaceaifcomponent != null ? (TCSession)interfaceaifcomponent.getSession() : null;
    }

    /**
     * Indents with six non-breaking spaces per level, so level 2 gets 12 of them.
     */
    String getHTML(int i, boolean flag)
    {
        String s = "";
        String s1 = "";
        for(int j = 0; j < i; j++)
            s = (new StringBuilder("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")).append(s).toString();

        if(flag)
            s1 = toStringTable();
        else
            s1 = toString();
        return (new StringBuilder(String.valueOf(s))).append(s1).append("<br>").toString();
    }

    StringBuilder getHTMLStructure(int i, boolean flag)
    {
        if(i < 0)
            return null;
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("\n<P>");
        getAllStructure(this, stringbuilder, 0, i, true, null, flag);
        stringbuilder.append("</p>");
        return stringbuilder;
    }

    /**
     * Builds a table with one row per node. The first column is the depth, followed by the
     * properties named in the root's toString().
     */
    StringBuilder getWuRepHTMLStructure(int i)
    {
        if(i < 0)
            return null;
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("<CENTER>");
        HTMLViewerPanel.beginHTMLTable(stringbuilder);
        String as[] = getPropertiesDisplayNames(toString());
        stringbuilder.append("\n").append(HTMLViewerPanel.getHTMLTableHeaders(as, null));
        getWuRepAllStructure(this, stringbuilder, 0, i, true, null);
        HTMLViewerPanel.endHTMLTable(stringbuilder);
        stringbuilder.append("</CENTER>");
        // The fragment is embedded in a page that the dialog wraps itself, so html tags are
        // removed. Only one spelling is handled: if any lowercase tag is found, uppercase ones
        // stay.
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

    StringBuilder getWuRepTextStructure(int i, String s)
    {
        if(i < 0)
            return null;
        StringBuilder stringbuilder = new StringBuilder();
        getWuRepAllStructure(this, stringbuilder, 0, i, false, s);
        return stringbuilder;
    }

    /**
     * Formats the properties named in toString(). With names [levelProp, a, b, c] the result is
     * "v0 v1 { b=v2; c=v3 } ", and with only two names it is "v0 v1 ".
     */
    String toStringTable()
    {
        // A UI node returns its text before the lookups, so only other nodes need a '$' in
        // toString().
        if(m_object instanceof TCComponentUINode)
            return toString();
        String as[] = getPropertiesDisplayNames(toString());
        String as1[] = getPropertiesNames(toString());
        TCComponent tccomponent = null;
        if(as1 == null)
            return super.toString();
        try
        {
            StringBuilder stringbuilder = new StringBuilder();
            TCComponent tccomponent1 = (TCComponent)getObject();
            String as2[] = tccomponent1.getProperties(as1);
            for(int i = 0; i < as1.length; i++)
            {
                String s = null;
                // Falls back to the internal name when there are fewer display names than internal
                // names.
                if(as != null && as.length > i)
                    s = as[i];
                else
                    s = as1[i];
                if(i == 0)
                    stringbuilder.append(as2[i]).append(" ");
                else
                if(i == 1)
                {
                    stringbuilder.append(as2[i]);
                    if(as1.length - 1 == 1)
                        stringbuilder.append(" ");
                    else
                        stringbuilder.append(" { ");
                } else
                if(i != as1.length - 1)
                    stringbuilder.append(s).append("=").append(as2[i]).append("; ");
                else
                    stringbuilder.append(s).append("=").append(as2[i]).append(" } ");
            }

            return stringbuilder.toString();
        }
        catch(TCException tcexception)
        {
            // A property fetch failure prints an empty line for this node instead of aborting the
            // listing.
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
     * True when this component already appears among its ancestors, compared by identity. Callers
     * then skip its children, which keeps cyclic structures from recursing forever.
     */
    boolean isReferenceByItself()
    {
        if(!(m_object instanceof InterfaceAIFComponent))
            return false;
        for(StructureNode structurenode = parentNode; structurenode != null; structurenode = structurenode.getParent())
            if(m_object == structurenode.getObject())
                return true;

        return false;
    }

    /**
     * Uses the visited node's tree, so only nodes that carry a tree are bounded by expansion
     * instead of depth.
     */
    private void getAllStructure(StructureNode structurenode, StringBuilder stringbuilder, int i, int j, boolean flag, String s, boolean flag1)
    {
        if(i > j && structurenode.getTree() == null)
            return;
        stringbuilder.append("\n");
        if(flag)
            stringbuilder.append(structurenode.getHTML(i, flag1));
        else
            stringbuilder.append(structurenode.getText(i, s, flag1));
        // A repeated component is still printed once but not expanded.
        if((i + 1 <= j || structurenode.getTree() != null) && !structurenode.isReferenceByItself())
        {
            StructureNode astructurenode[] = structurenode.getChildren();
            if(astructurenode != null)
            {
                StructureNode astructurenode1[] = astructurenode;
                int k = astructurenode1.length;
                for(int l = 0; l < k; l++)
                {
                    StructureNode structurenode1 = astructurenode1[l];
                    getAllStructure(structurenode1, stringbuilder, i + 1, j, flag, s, flag1);
                }

            }
        }
    }

    /**
     * The property list comes from this node's toString(), not each child's, so every row shares
     * the root's columns.
     */
    private void getWuRepAllStructure(StructureNode structurenode, StringBuilder stringbuilder, int i, int j, boolean flag, String s)
    {
        if(i > j && m_tree == null)
            return;
        // Values and display names both start with the level entry, so index k pairs them. A
        // failed fetch gives null, and the text form then prints "{}".
        String as[] = getPropertiesValues(structurenode, toString(), i);
        String as1[] = getPropertiesDisplayNames(toString());
        if(!flag)
        {
            stringbuilder.append("\n");
            for(int l = 0; l < i; l++)
                stringbuilder.append("      ");

            stringbuilder.append("{");
            String s1 = ";";
            // The separator is dropped only after the last pair, giving for example
            // "{Level=0;Name=x}".
            for(int k = 0; as != null && k < as.length; k++)
            {
                if(k == as.length - 1)
                    s1 = "";
                stringbuilder.append(as1[k]).append("=").append(as[k]).append(s1);
            }

            stringbuilder.append("}\n");
        } else
        {
            stringbuilder.append("\n").append(HTMLViewerPanel.getHTMLTableRow(as, null));
        }
        if((i + 1 <= j || m_tree != null) && !structurenode.isReferenceByItself())
        {
            StructureNode astructurenode[] = structurenode.getChildren();
            if(astructurenode != null)
            {
                StructureNode astructurenode1[] = astructurenode;
                int i1 = astructurenode1.length;
                for(int j1 = 0; j1 < i1; j1++)
                {
                    StructureNode structurenode1 = astructurenode1[j1];
                    getWuRepAllStructure(structurenode1, stringbuilder, i + 1, j, flag, s);
                }

            }
        }
    }

    /**
     * Expects "names$displayNames", each part split by '|'. For example,
     * "object_name|item_id$Name|ID" gives [levelProp, object_name, item_id].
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
     * The depth, not the level property, fills the first slot, so the length matches the
     * display-name array. A TCException yields null.
     */
    String[] getPropertiesValues(StructureNode structurenode, String s, int i)
    {
        String as[] = s.split("[$]");
        as = as[0].split("[|]");
        try
        {
            TCComponent tccomponent = (TCComponent)structurenode.getObject();
            String as1[] = tccomponent.getProperties(as);
            ArrayList arraylist = new ArrayList();
            arraylist.add(Integer.toString(i));
            for(int j = 0; j < as1.length; j++)
                arraylist.add(as1[j]);

            return (String[])arraylist.toArray(new String[arraylist.size()]);
        }
        catch(TCException tcexception)
        {
            return null;
        }
    }

    /**
     * Emits nested UL lists down to depth j, ignoring any tree. It stops at leaves and at
     * self-referencing nodes.
     */
    protected void getAllHTMLStructure(StructureNode structurenode, StringBuilder stringbuilder, int i, int j)
    {
        if(i > j)
            return;
        StructureNode astructurenode[] = structurenode.getChildren();
        if(astructurenode == null || structurenode.isReferenceByItself())
            return;
        int k = astructurenode.length;
        stringbuilder.append("<UL>");
        for(int l = 0; l < k; l++)
        {
            stringbuilder.append((new StringBuilder("\n")).append(astructurenode[l].toString()).toString());
            getAllHTMLStructure(astructurenode[l], stringbuilder, i + 1, j);
        }

        stringbuilder.append("</UL>");
    }

    private boolean isNodeExpanded(DefaultMutableTreeNode defaultmutabletreenode)
    {
        // Only valid when m_tree is set; getChildren checks that first.
        return m_tree.isExpanded(new TreePath(defaultmutabletreenode.getPath()));
    }

    private final StructureNode parentNode;
    private StructureNode m_children[];
    private final Object m_object;
    private JTree m_tree;
}
