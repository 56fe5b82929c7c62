package com.teamcenter.rac.kernel.ics;

// store id information about a PFTMapping structure
public class ICSPFTMappingID
{
    /**
     * Identity is the uid alone. Two IDs with the same uid are equal whatever their names, so they
     * collide as keys in hash collections.
     */
    protected String m_uid;
    protected String m_name;
    
    /** 
    * the getName method returns the name associated with this PFT Mapping ID object
    * @return returns the name associated with this PFT Mapping ID object
    */
    public String getName()
    {
        return( m_name );
    }
    
    /** 
    * the toString method display the the name associated with this PFT Mapping ID object
    * @return returns the name associated with this PFT Mapping ID object
    */
    @Override
    public String toString()
    {
        // Gives the name, not the uid, and returns null when the name is null.
        return(getName());
    }
    
    
    /** 
    * the getUid method returns the unique ID description for this PFT Mapping object
    * @return returns the unique ID description associated with this PFT Mapping  object
    */
    public String getUid()
    {
        return(m_uid);        
    }

    /** 
    * the ICSPFTMappingID constructor creates a PFTMapping with ID information
    * @param uid unique ID description for this PFT Mapping object
    * @param name name to associated with this PFT Mapping object
    */
    public ICSPFTMappingID( String uid, String name )
    {
        m_uid = uid;
        m_name = name;
    }
    
    /** 
    * the hashCode returns the computed hash value for this object
    * @return returns the computed hash value for this object
    */
    @Override
    public int hashCode()
    {
        // The uid must be non-null, or hashCode throws.
        return( m_uid.hashCode());
    }
    
    /** 
    * the equals method compares this object to another for equality, based on UID attribute
    * @return returns the true if this object is the same as the one in the argument
    */
    @Override
    public boolean equals(Object o)
    {
        boolean result = (o == this);
        if( !result && o instanceof ICSPFTMappingID )
        {
            if( ((ICSPFTMappingID)o).getUid().equals(m_uid))
            {
                result = true;
            }
        }
        return( result);
    }
    
}
