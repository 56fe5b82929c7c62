/*
 * A tree node describing one LOV attachment: a value property, an optional description property,
 * the node's user object and a parent-level count. A chain of attachments is read by following
 * each node's first child, so getAttachmentLinkString and getAttachments cover only that chain,
 * from this node down. Names come from getRealName, which handles property descriptors, attributes
 * and plain objects.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

@Deprecated
public class LOVAttachmentNode
        extends TCTreeNode
{

    private TCComponentListOfValues m_lovComp;
    private Object m_valueProperty;
    /**
     * Optional; when set, the node adds a second "/name" part to its text and a second entry to
     * getAttachments.
     */
    private Object m_descProperty;
    /**
     * Non-negative; shown as " [n]" in toString only on a childless level-1 node.
     */
    private int m_includeParentLevel = 0;

    public LOVAttachmentNode(TCComponentListOfValues a_lovComp, Object a_valueProperty, Object a_descProperty, Object a_userObject)
    {        
        super(a_userObject);
        m_lovComp = a_lovComp;
        m_valueProperty = a_valueProperty;
        m_descProperty = a_descProperty;
        getTypeComponent(true);
    }

    public LOVAttachmentNode(TCComponentListOfValues a_lovComp, Object a_valueProperty, Object a_userObject)
    {
        this(a_lovComp, a_valueProperty, null, a_userObject);
    }

    @Override
	public TCComponentListOfValues getLOV()
    {
        return m_lovComp;
    }

    public void setLOV(TCComponentListOfValues a_lovComp)
    {
        m_lovComp = a_lovComp;
    }

    public void setParentLevel(int a_limit)
    {
        // Negative limits are ignored and keep the previous value.
        if(a_limit >= 0)
            m_includeParentLevel = a_limit;
    }

    public int getIncludeParentLevel()
    {
        return m_includeParentLevel;
    }

    public Object getValueProperty()
    {
        return m_valueProperty;
    }

    public String getValuePropertyName()
    {
        return getRealName(m_valueProperty);
    }

    public void setValueProperty(Object a_prop)
    {
        m_valueProperty = a_prop;
    }

    public Object getDescProperty()
    {
        return m_descProperty;
    }

    public String getDescPropertyName()
    {
        return getRealName(m_descProperty);
    }

    /**
     * Descriptors give their name, attributes their attribute name, and any other object its
     * toString; null gives null.
     */
    private String getRealName(Object a_value)
    {
        if(a_value instanceof TCPropertyDescriptor)
            return ((TCPropertyDescriptor)a_value).getName();
        if(a_value instanceof TCAttribute)
            return ((TCAttribute)a_value).getAttributeName();
        if(a_value != null)
            return a_value.toString();
        else
            return null;
    }

    public void setDescProperty(Object a_prop)
    {
        m_descProperty = a_prop;
    }

    @Override
	public String toString()
    {
        return toString(true);
    }

    /**
     * For value "v", description "d", user object "U", level limit 2, on a childless level-1 node:
     * "v/d(U) [2]". With no value property the text starts empty, so only "/d" remains.
     */
    public String toString(boolean a_bIncludeUserObj)
    {
        String value = "";
        if(m_valueProperty != null)
            value = getRealName(m_valueProperty);
        if(m_descProperty != null)
            value = value + "/" + getRealName(m_descProperty);
        if(a_bIncludeUserObj)
            value += "(" + getUserObject() + ")";
        if(getLevel() == 1 && getChildCount() == 0)
        {
            if(m_includeParentLevel >= 1)
                value += " [" + m_includeParentLevel + "]";
        }
        return value;
    }

    public String getAttachmentLinkString()
    {
        String value =  null;
        // Follows first children only, so sibling branches are left out; the user object of this
        // starting node is added once at the end.
        for(LOVAttachmentNode node = this; node != null; node = node.getChildCount() <= 0 ? null : (LOVAttachmentNode)node.getChildAt(0))
            value = (value != null ? value + "->" : "") + node.toString(false);

        return (value != null ? value + "(" + getUserObject() + ")" : "");
    }

    /**
     * Results with a trimmed length of 1 or less are skipped, and the rest are joined with ", "
     * inside angle brackets; if none remain, the registry's "noAttachment" text is returned.
     */
    public static String getAttachmentLinkString(LOVAttachmentNode a_nodes[])
    {
        StringBuilder buffer = new StringBuilder();
        String value;
        if(a_nodes != null)
        {
            for(int i = 0; i < a_nodes.length; i++)
            {
                value = a_nodes[i].getAttachmentLinkString();
                if(value != null &&
                	value.trim().length() > 1)
                	buffer.append((i != 0 ? ", " : "") + value);
            }

        }
        if(buffer.length() > 0)
            return "<" + buffer + ">";
        else
            return Registry.getRegistry(com.teamcenter.rac.common.lov.LOVAttachmentNode.class).getString("noAttachment");
    }

    /**
     * Returns five parallel arrays in this order: user-object texts, property names, tree levels,
     * description flags and parent levels. Each node in the first-child chain adds one slot, or
     * two when it has a description property. For a chain of A (with description) then B, the
     * names are [A.value, A.desc, B.value] and the flags are [false, true, false].
     */
    public Object[] getAttachments()
    {
        int levels[] = null;
        int parentLevel[] = null;
        String attachments[] = null;
        String descriptions[] = null;
        boolean descriptionIndexes[] = null;
        for(LOVAttachmentNode node = this; node != null; node = node.getChildCount() <= 0 ? null : (LOVAttachmentNode)node.getChildAt(0))
        {
            int startIndex = levels != null ? levels.length : 0;
            // The arrays grow by copying for each node, so earlier entries keep their indexes.
            int newLen = (levels != null ? levels.length : 0) + (node.getDescProperty() != null ? 2 : 1);
            if(levels == null)
            {
                levels = new int[newLen];
                parentLevel = new int[newLen];
                attachments = new String[newLen];
                descriptions = new String[newLen];
                descriptionIndexes = new boolean[newLen];
            } else
            {
                int tempLevels[] = new int[newLen];
                int tempIncludeParentLevel[] = new int[newLen];
                String tempAttachments[] = new String[newLen];
                String tempDescriptions[] = new String[newLen];
                boolean tempDescriptionIndexes[] = new boolean[newLen];
                System.arraycopy(levels, 0, tempLevels, 0, startIndex);
                System.arraycopy(parentLevel, 0, tempIncludeParentLevel, 0, startIndex);
                System.arraycopy(attachments, 0, tempAttachments, 0, startIndex);
                System.arraycopy(descriptions, 0, tempDescriptions, 0, startIndex);
                System.arraycopy(descriptionIndexes, 0, tempDescriptionIndexes, 0, startIndex);
                levels = tempLevels;
                parentLevel = tempIncludeParentLevel;
                attachments = tempAttachments;
                descriptions = tempDescriptions;
                descriptionIndexes = tempDescriptionIndexes;
            }
            levels[startIndex] = node.getLevel();
            parentLevel[startIndex] = node.getIncludeParentLevel();
            attachments[startIndex] = node.getValuePropertyName();
            descriptions[startIndex] = node.getUserObject().toString();
            if(node.getDescProperty() != null)
            {
                // The description entry goes in the last slot for this node, right after its value
                // entry, and is flagged true.
                levels[newLen - 1] = node.getLevel();
                parentLevel[newLen - 1] = node.getIncludeParentLevel();
                attachments[newLen - 1] = node.getDescPropertyName();
                descriptions[newLen - 1] = node.getUserObject().toString();
                descriptionIndexes[newLen - 1] = true;
            }
        }

        Object result[] = new Object[5];
        result[0] = descriptions;
        result[1] = attachments;
        result[2] = levels;
        result[3] = descriptionIndexes;
        result[4] = parentLevel;
        return result;
    }

    public LOVAttachmentNode cloneNode()
    {
        // The parent-level count and children are not copied, so the clone starts at level limit 0
        // with no chain below it.
        return new LOVAttachmentNode(m_lovComp, m_valueProperty, m_descProperty, getUserObject());
    }

    @Override
	public boolean isLeaf()
    {
        // The root is never a leaf, even with no children.
        if(getLevel() == 0)
            return false;
        Object nodes[] = getChildNodes();
        if(nodes == null || nodes.length == 0)
            return true;
        else
            return false;
    }

    @Override
	public boolean equals(Object obj)
    {
        // Nodes match when their user objects or the objects' texts are equal and their value
        // properties are equal; description properties and LOVs are not compared.
        boolean result = obj instanceof LOVAttachmentNode;
        if(result)
        {
            LOVAttachmentNode node = (LOVAttachmentNode)obj;
            result = (Utilities.isEqual(getUserObject(), node.getUserObject()) ||
            		Utilities.isEqual(getUserObject().toString(), node.getUserObject().toString())) && 
                Utilities.isEqual(getValueProperty(), node.getValueProperty());
        }
        return result;
    }
    
    @Override
    public Object getAdapter(Class adapter)
    {
        // The LOV is asked for the adapter first; the tree node's own adapter is used only when it
        // gives none.
        Object result = AdapterUtil.getAdapter(m_lovComp, adapter);
        if(result != null)
            return result;
        else
            return super.getAdapter(adapter);
    }
    
}
