package com.teamcenter.rac.crf.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * A node of the type property tree: a type (the root), a property of the type, or a plain label.
 * A property node shows the property's internal name, or in display name mode its display name;
 * a reference property knows the type it refers to.
 */
public class POMTypeAttributeTreeNode extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 1L;

    private boolean m_realNameMode = true;

    private Object m_referencedClass;

    public POMTypeAttributeTreeNode(TCComponent type)
    {
        super(type);
    }

    /**
     * The referenced type of a reference property is looked up by the name its descriptor gives;
     * it stays null when the descriptor names none.
     */
    public POMTypeAttributeTreeNode(TCProperty property)
    {
        super(property);
        TCPropertyDescriptor descriptor = property == null ? null : property.getPropertyDescriptor();
        String refTypeName = descriptor == null ? null : descriptor.getReferencedTypeName();
        if (refTypeName != null && refTypeName.length() > 0 && property.getTCComponent() != null)
        {
            try
            {
                m_referencedClass = property.getTCComponent().getSession().getTypeComponent(refTypeName);
            }
            catch (TCException e)
            {
                Logger.getLogger(POMTypeAttributeTreeNode.class).error(e.getLocalizedMessage(), e);
            }
        }
    }

    public POMTypeAttributeTreeNode(String label)
    {
        super(label);
    }

    /** The type a reference property refers to (a TCComponentType), or null. */
    public Object getReferencedClass()
    {
        return m_referencedClass;
    }

    /** True shows internal property names, false display names. */
    public void setRealNameMode(boolean realNameMode)
    {
        m_realNameMode = realNameMode;
    }

    @Override
    public String toString()
    {
        if (userObject instanceof TCProperty)
        {
            TCProperty property = (TCProperty) userObject;
            String displayName = m_realNameMode ? null : property.getPropertyDisplayName();
            return displayName != null && !displayName.isEmpty() ? displayName : property.getPropertyName();
        }
        if (userObject instanceof TCComponentType)
            return ((TCComponentType) userObject).getTypeName();
        return userObject != null ? userObject.toString() : "";
    }
}
