/*
 * Value object that pairs a type name with its display name and type hierarchy. Instances are
 * ordered by display name and identified by type name, and the hierarchy is fetched lazily from
 * the type service when none was supplied.
 */
package com.teamcenter.rac.common.create;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;

/**
 * Stores the following type information:
 * <ul>
 * <li>type name</li>
 * <li>display type name</li>
 * <li>type hierarchy</li>
 * </ul>
 */
public class DisplayTypeInfo implements Comparable
{

    private String m_typeName;
    private String m_displayTypeName;
    private String[] m_hierarchy;
    
    public DisplayTypeInfo(String typeName, String displayTypeName, String[] hierarchy)
    {
        m_typeName = typeName;
        m_displayTypeName = displayTypeName;
        m_hierarchy = hierarchy;
    }

    /**
     * @return the type name
     */
    public String getTypeName()
    {
        return m_typeName;
    }

    /**
     * @return the display type name
     */
    public String getDisplayTypeName()
    {
        return m_displayTypeName;
    }

    public String[] getHierarchy()
    {
    	// A missing or empty hierarchy is loaded from the type service and stored. If the lookup
    	// throws, the null or empty value is returned and the next call tries again.
    	if( m_hierarchy == null || m_hierarchy.length == 0 )
    	{
    		try 
    		{
                TCTypeService typeService = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
				TCComponentType type = typeService.getTypeComponent(m_typeName);
				m_hierarchy = type.getTypeNameHierarchy();
			} 
    		catch (TCException e) 
    		{
    			Logger.getLogger(DisplayTypeInfo.class).error(e.getLocalizedMessage(), e);
			}
    	}
    	
        return m_hierarchy;
    }

	@Override
	public int compareTo(Object comp)
	{
		String compDisplayTypeName = null;
		
		// Ordering ignores case, so "bolt" sorts before "Nut". If either display name is null, or
		// the other object is not a DisplayTypeInfo, this instance counts as greater.
		if( comp instanceof DisplayTypeInfo )
		{
			compDisplayTypeName = ((DisplayTypeInfo)comp).getDisplayTypeName();
		}
		
		String displayTypeName = getDisplayTypeName();
		
		if( compDisplayTypeName != null && displayTypeName != null )
			return displayTypeName.compareToIgnoreCase(compDisplayTypeName);
		else
			return 1;
	}
	
	@Override
	public String toString()
	{
		return m_displayTypeName;
	}
	
	@Override
	public boolean equals(Object object)
	{
		// Equality and hashCode use only the type name, so entries with the same type but
		// different display names are equal. The type name must not be null.
		if (this == object)
			return true;
		
		if (object instanceof DisplayTypeInfo) 
		{
			DisplayTypeInfo newInfo = (DisplayTypeInfo) object;
			String typeName = this.getTypeName();
			if (typeName.equals(newInfo.getTypeName()))
				return true;
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		return this.getTypeName().hashCode();  
	}
}
