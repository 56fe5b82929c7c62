package com.teamcenter.rac.kernel.ics;

/**
 * 
 * The ICSPFTColumnDescriptor class describes a single Product Family Table (PFT) column,
 * which holds values for a particular ICS class attribute. The column descriptor
 * is uniquely identified by its name. In addition, each PFT column descriptor 
 * has a specified datatype. 
 * 
 */
public class ICSPFTColumnDescriptor
{
     protected String m_name;
     protected String m_type;
     
    /** 
     *  The constructor creates a PFT column, using the specified name and datatype.
     * 
     * @param name the name to give the new PFT column.
     * @param type the datatype for the new PFT column.
     */
    public ICSPFTColumnDescriptor(String name, String type)
    {
        // A null name or type is stored as an empty string, so getName and getType never return
        // null.
        m_name = null != name ? name : "";
        m_type = null != type ? type : "";
    }
     
    /** 
     * The getName method returns the name of the PFT column.
     * 
     * @return the name of the PFT column.
     */
    public String getName()
    {
        return m_name;
    }
     
     
    /** 
     * The getType method returns the datatype of the PFT column.
     * 
     * @return the datatype of the PFT column.
     */
    public String getType()
    {
        return m_type;
    }
 
}
