package com.teamcenter.rac.kernel.ics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 
 * The ICSPFTMapping class a collection of ICSPFTAttributeMapping objects, which 
 * describe the relationship between ICS classes and their atributes and the Product Family
 * Table (PFT) for which the correpsonding column definitions are to be used.
 * @see ICSPFTAttributeMapping
 */

public class ICSPFTMapping
{
    protected String m_name;
    protected String m_typeName;
    protected boolean m_enabled;
    protected boolean m_useForChildren;
    /**
     * Keyed by Integer attribute id. put replaces, so each attribute holds at most one column
     * descriptor.
     */
    protected HashMap m_attributeMappings=new HashMap(); // <Integer,ICSPFTColumnDescriptor> attributeId maps to ColumnDescriptor
    protected HashMap m_unmappedPFTColumns=new HashMap();
    
    /**
     * Only setModified changes this flag. None of the other setters here touch it.
     */
    protected boolean m_modified=false;
    
    /**
    * The getName method returns the name of this PFT Mapping set.
    * @return returns the name of this PFT Mapping
    */
    public String getName()
    {
        return m_name;
    }
    
    /**
    * The constructor creates an ICSPFT Mapping and associates attributes and column descriptors specified in [attributes]
    * @param name name to give ICSPFT Mapping
    * @param typeName PFT supertype this mapping applies to
    * @param enabled enable (true)/disable(false) this mapping
    * @param useForChildren specifies that this mapping is used for children classes
    * @param attributes attributes and column descriptors specified in [attributes]
    */
    public ICSPFTMapping( String name, String typeName, boolean enabled, boolean useForChildren, ICSPFTAttributeMapping[] attributes)
    {
        m_name = name;
        m_typeName = typeName;
        m_enabled = enabled;
        m_useForChildren = useForChildren;
        // attributes must not be null. A later entry with the same id overrides an earlier one.
        for(int i=0; i<attributes.length; i++)
        {
            m_attributeMappings.put( attributes[i].getAttributeId(), attributes[i].getColumnDescriptor());
        }
    }
    
    /**
    * the removeAllAttributeMappings method removes ALL PFT Attribute mappings for this mapping set.
    */
    public void removeAllAttributeMappings()
    {
         // Only the attribute mappings are cleared. Name, type and flags stay.
         m_attributeMappings.clear();
    }

    /**
    * the setTypeName method sets the PFT supertype name that this mapping set is associated with
    * @param name name for supertype
    */
    public void setTypeName(String name)
    {
         m_typeName = name;
    }

    /**
    * the setEnabled method sets the enabled state of this PFT Mapping set
    * @param enabled if true- enables This PFT Mapping set for new revisions of applicable supertypes and their children
    */
    public void setEnabled(boolean enabled)
    {
         m_enabled = enabled;
    }
    
    /**
    * the setUseForChildren method sets the useForChildren state of this PFT Mapping set
    * @param useForChildren if true- uses This PFT Mapping set for children supertypes as well
    */
    public void setUseForChildren(boolean useForChildren )
    {
         m_useForChildren = useForChildren ;
    }

    /**
    * the getTypeName method returns the PFT supertype name that this mapping set is associated with
    * @return returns the supertype name
    */
    public String getTypeName()
    {
        return( m_typeName );
    }

    /**
    * the getEnabled method returns the enabled state of this PFT Mapping set
    * @return returns true if this PFT Mapping is enabled for new version of applicable supertypes and thier children
    */
    public boolean getEnabled()
    {
        return( m_enabled );
    }
    
    /**
    * the getUseForChildren method returns the UseForChildren state of this PFT Mapping set
    * @return returns true if this PFT Mapping is always used for children supertypes of target supertypes
    */
    public boolean getUseForChildren()
    {
        return( m_useForChildren );
    }

    /**
    * the getAttributeId method returns the unique identifier for this PFT Mapping, always returns 1
    * @return returns 1
    */
    public int getAttributeId()
    {
        // Always 1, whatever this mapping holds.
        return(1);
    }


    public void addAttributeMapping( Integer attributeId,
    	    String columnName,
    	    String columnType )
    {
        // Replaces any column already mapped to this id. A null name or type becomes an empty
        // string through the descriptor.
        m_attributeMappings.put( attributeId, new ICSPFTColumnDescriptor( columnName, columnType ) );
    }
    
    public boolean getModified()
    {
        return( m_modified );
    }
    
    /**
     * Returns the live map, so changes made through it alter this mapping directly.
     */
    protected HashMap getAttributeMappingMap()
    {
        return( m_attributeMappings );
    }

    public ICSPFTAttributeMapping[] getAttributeMappings()
    {
        // Builds new wrapper objects on each call, in HashMap order. The descriptors themselves
        // are shared with this mapping.
        ICSPFTAttributeMapping[] mappings = new ICSPFTAttributeMapping[m_attributeMappings.size()];
        Iterator itr = m_attributeMappings.entrySet().iterator();
        int i=0;
        while (itr.hasNext())
        {
            Map.Entry e = (Map.Entry)itr.next();
            mappings[i++] = new ICSPFTAttributeMapping( (Integer)e.getKey(), (ICSPFTColumnDescriptor)e.getValue() );
        }
        return mappings;
    }
    
    public void setModified( boolean modified )
    {
        m_modified = modified;
    }

}
