package com.teamcenter.rac.common.pomclassattributetree;

import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCException;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * A node of the class attribute tree: a class (the root), an attribute of a class, or a plain
 * label. An attribute node shows the internal name of the attribute, or in display name mode its
 * display name; the class it refers to can be narrowed to a subclass.
 */
public class POMClassAttributeTreeNode extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 1L;

    private boolean m_realNameMode = true;

    private TCClass m_referencedClass;

    public POMClassAttributeTreeNode(TCClass tcClass)
    {
        super(tcClass);
    }

    public POMClassAttributeTreeNode(TCAttribute attribute)
    {
        super(attribute);
        m_referencedClass = attribute != null ? attribute.getAttributeReferencedClass() : null;
    }

    public POMClassAttributeTreeNode(String label)
    {
        super(label);
    }

    public TCAttribute getTCAttribute()
    {
        return userObject instanceof TCAttribute ? (TCAttribute) userObject : null;
    }

    public TCClass getTCClass()
    {
        return userObject instanceof TCClass ? (TCClass) userObject : null;
    }

    public TCClass getReferencedClass()
    {
        return m_referencedClass;
    }

    public void setReferencedClass(TCClass referencedClass)
    {
        m_referencedClass = referencedClass;
    }

    /**
     * True shows the internal names of attributes, false their display names.
     */
    public void setRealNameMode(boolean realNameMode)
    {
        m_realNameMode = realNameMode;
    }

    @Override
    public String toString()
    {
        if (userObject instanceof TCAttribute)
        {
            TCAttribute attribute = (TCAttribute) userObject;
            String displayName = m_realNameMode ? null : attribute.getAttributeDisplayName();
            return displayName != null && !displayName.isEmpty() ? displayName : attribute.getAttributeName();
        }
        if (userObject instanceof TCClass)
        {
            try
            {
                return ((TCClass) userObject).getClassName();
            }
            catch (TCException e)
            {
                Logger.getLogger(POMClassAttributeTreeNode.class).error(e.getLocalizedMessage(), e);
            }
        }
        return userObject != null ? userObject.toString() : "";
    }
}
