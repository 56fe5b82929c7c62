package com.teamcenter.rac.kernel.ics;

/** 
 * 
 * The ICSPFTAttributeMapping class locates a PFT column descriptor for holding values for
 * an ICS class attribute.
 * @see ICSPFTColumnDescriptor
 * 
 */
public class ICSPFTAttributeMapping
{

    /**
     * Pairs a class attribute id with a column descriptor as given, without null checks.
     * ICSPFTMapping uses the id as its map key, so pairs with equal ids collapse into one entry
     * there.
     */
    protected Integer m_attributeId;
    protected ICSPFTColumnDescriptor m_columnDescriptor;
     
    /** 
     * The constructor associates a PFT column descriptor with a given ICS class attribute id.
     * 
     * @param pftColumnDescriptor the Product Family Table column descriptor to be associated
     * with the ICS class attribute.
     * @param pftAttributeId the ICS class attribute id to associate with the column descriptor.
     */
    public ICSPFTAttributeMapping( Integer pftAttributeId, ICSPFTColumnDescriptor pftColumnDescriptor )
    {
        m_attributeId = pftAttributeId;
        m_columnDescriptor = pftColumnDescriptor;
    }
     
    /** 
     * The getAttributeId method returns the ICS class attribute id associated with the column 
     * descriptor.
     * 
     * @return the class attribute id.
     */
    public Integer getAttributeId()
    {
        return m_attributeId;
    }
    
     /** 
     * The getColumnDescriptor method returns the PFT column descriptor associated with the class 
     * attribute id.
     * 
     * @return pftColumnDescriptor the pftColumnDescriptor.
     */
    public ICSPFTColumnDescriptor getColumnDescriptor()
    {
        return m_columnDescriptor;
    }
     
}
