/*
 * Describes one table column as a property, backed either by a property descriptor or, for custom
 * columns, by a fixed internal and display name. Each getter reads from the descriptor when there
 * is one and otherwise from the stored names, returning null or false for type-related values a
 * custom column lacks. Equality and hashing use the type and property name, while sorting uses the
 * display name ignoring case. A static flag shared by all instances switches toString between the
 * full internal name and the display name.
 */
package com.teamcenter.rac.viewer.common;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.IColumnProperty;

import org.eclipse.swt.graphics.Image;

public class ColumnProperty implements Comparable<ColumnProperty>, IColumnProperty
{
    /**
     * Null exactly when the custom-column constructor was used; every getter branches on it.
     */
    private final TCPropertyDescriptor m_propDesc;
    private String m_propName; // m_propDesc is not defined when this is set
    private String m_displayName; // ditto
    /**
     * Static, so changing it affects how every ColumnProperty renders.
     */
    private static boolean showInternalPropName = false;

    public ColumnProperty(final TCPropertyDescriptor propDesc) {
        m_propDesc = propDesc;
    }

    /*
     *  to be used for custom column
     */
    public ColumnProperty(final String name, final String dispName) {
        m_propName = name;
        m_displayName = dispName;
        m_propDesc = null;
    }

    public String getPropertyName()
    {
        return m_propDesc != null ? m_propDesc.getName() : m_propName;
    }

    public String getPropertyFullName()
    {
        // For a descriptor whose type is Part and whose name is weight, this gives "Part.weight";
        // a custom column returns just its stored name.
        return m_propDesc != null ? ( m_propDesc.getTypeComponent().getTypeName() + '.' + m_propDesc.getName()) : m_propName;
    }

    public String getDisplayName()
    {
        return m_propDesc != null ? m_propDesc.getDisplayName() : m_displayName;
    }

    public String getTypeName()
    {
        return m_propDesc != null ? m_propDesc.getTypeComponent().getTypeName() : null;
    }

    public String getDisplayTypeName()
    {
        return m_propDesc != null ? m_propDesc.getTypeComponent().getDisplayTypeName() : null;
    }

    /*
     *  (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        if(showInternalPropName)
            return getPropertyFullName();
        else
            return getDisplayName();
    }

    /*
     *  (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(final ColumnProperty object)
    {
        // Columns whose display names differ only in case compare as 0, even when equals treats
        // them as different, such as one property name on two types.
        return getDisplayName().compareToIgnoreCase(object.getDisplayName());
    }

    /*
     *  (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Hashes only the property name; objects that are equal share that name, so equal objects
        // get equal hashes.
        return getPropertyName().hashCode();
    }

    /*
     *  (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj)
    {
        boolean res = false;
        if(obj instanceof ColumnProperty)
        {
            // A custom column, with a null type, equals only another custom column of the same
            // property name; two descriptor columns also need the same type name, so weight on
            // Part and weight on Assembly are distinct.
            String typeName = getTypeName();
            String otherTypeName = ((ColumnProperty) obj).getTypeName();
            boolean isTypeSame = false;
            /* add support of properties with same name in different classes */
            if (typeName == null && otherTypeName == null) {
            	isTypeSame = true;
            } else if (typeName == null && otherTypeName != null) {
                isTypeSame = false;
            } else if (typeName != null && otherTypeName == null) {
                isTypeSame = false;
            } else {
                isTypeSame = typeName.equals(otherTypeName);
            }
            res = isTypeSame && ((ColumnProperty) obj).getPropertyName().equals(getPropertyName());
        }
        return res;
    }

    /*
     *  sets the flag to show the internal property name
     */
    public static void setShowInternalPropName(final boolean state)
    {
        showInternalPropName = state;
    }

    /*
     *  Get the value of showInternalPropName
     */
    public static boolean getShowInternalPropName(){
        return showInternalPropName;
    }

	public Image getTypeImage() 
	{
		// Custom columns have no descriptor, so they get no images and are never modifiable.
		return m_propDesc != null ? TCTypeRenderer.getImage(m_propDesc.getTypeComponent()) : null;
	}

	public Image getPropertyImage() {
		
		return m_propDesc != null ? TCTypeRenderer.getImage(this.m_propDesc) : null;
	}
	
	public boolean isModifiable()
	{
		return m_propDesc != null ? m_propDesc.isModifiable() : false;
	}

}
