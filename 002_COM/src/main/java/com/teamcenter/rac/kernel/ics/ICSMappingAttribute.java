/*
 * Holds an attribute id together with its ICSPFTColumnDescriptor; the constructor sets both, and
 * the getters return them as given.
 */
package com.teamcenter.rac.kernel.ics;

public class ICSMappingAttribute
{
  protected Integer m_attributeId;
  protected ICSPFTColumnDescriptor m_columnDescriptor;

  public ICSMappingAttribute(Integer attributeId, ICSPFTColumnDescriptor columnDescriptor)
  {
    this.m_attributeId = attributeId;
    this.m_columnDescriptor = columnDescriptor;
  }

  public Integer getAttributeId()
  {
    return this.m_attributeId;
  }

  public ICSPFTColumnDescriptor getColumnDescriptor()
  {
    return this.m_columnDescriptor;
  }
}
