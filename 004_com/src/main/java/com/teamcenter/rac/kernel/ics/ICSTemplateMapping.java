/*
 * Holds one part-family template mapping: its name, type names, flags, a unit system and a map
 * from attribute id to column descriptor. Instances come from toICSPFTMappings, which converts
 * each incoming pftMappingN_t through toTemplateMapping and then this constructor. The constructor
 * separates out the reserved -630 entry. getAttributeMappingMap writes that entry back into the
 * map, so the array getters return it only after that call.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.soaictstubs.attrMapping_t;
import com.teamcenter.soaictstubs.pftMappingN_t;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ICSTemplateMapping
{
  private String m_name;
  private String m_typeName;
  private String m_templateType;
  /**
   * Stays -1 unless the mappings passed in contain a -630 entry or setUnitSystem is called.
   */
  private int m_unitSystem = -1;
  private boolean m_useForChildren;
  private boolean m_enabled;
  /**
   * Raw map keyed by Integer attribute id, with ICSPFTColumnDescriptor values as the getters cast
   * them; putting the same id again replaces the earlier descriptor.
   */
  private HashMap m_attributeMappings = new HashMap();
  /**
   * Only setModified changes this flag; the other setters and the mapping methods leave it
   * unchanged.
   */
  private boolean m_modified = false;
  
  public String getName()
  {
    return this.m_name;
  }
  
  
  /**
   * For mappings with ids 5, -630 (descriptor name "2") and 7, the map ends up with keys 5 and 7
   * and the unit system is 2.
   */
  public ICSTemplateMapping(String name, String typeName, String templateType, boolean enabled, boolean useForChildren, ICSMappingAttribute[] mappings)
  {
    this.m_name = name;
    this.m_typeName = typeName;
    this.m_templateType = templateType;
    this.m_enabled = enabled;
    this.m_useForChildren = useForChildren;
    if (mappings != null)
    {
      for (ICSMappingAttribute mapping : mappings)
      {
        // attribute id -630 carries the unit system instead of a column mapping
        if (mapping.getAttributeId().equals(Integer.valueOf(-630)))
        {
          // The descriptor's name must hold a decimal integer; otherwise Integer.parseInt throws
          // NumberFormatException and construction fails.
          this.m_unitSystem = Integer.parseInt(mapping.getColumnDescriptor().getName());
        }
        else
        {
          this.m_attributeMappings.put(mapping.getAttributeId(), mapping.getColumnDescriptor());
        }
      }
    }
  }
  
  
  /**
   * Clears only the column mappings; the unit system keeps its value.
   */
  public void removeAllAttributeMappings()
  {
    m_attributeMappings.clear();
  }
  
  
  public void setTypeName(String typeName)
  {
    this.m_typeName = typeName;
  }
  
  
  public void setTemplateType(String templateType)
  {
    this.m_templateType = templateType;
  }
  
  
  public void setUnitSystem(int unitSystem)
  {
    this.m_unitSystem = unitSystem;
  }
  
  
  public void setEnabled(boolean enabled)
  {
    this.m_enabled = enabled;
  }
  
  public void setUseForChildren(boolean useForChildren)
  {
    this.m_useForChildren = useForChildren;
  }
  
  
  public String getTypeName()
  {
    return this.m_typeName;
  }
  
  public String getTemplateType()
  {
    return this.m_templateType;
  }
  
  
  public int getUnitSystem()
  {
    return this.m_unitSystem;
  }
  
  
  public boolean getEnabled()
  {
    return this.m_enabled;
  }
  
  
  public boolean getUseForChildren()
  {
    return this.m_useForChildren;
  }
  
  public int getAttributeId()
  {
    return 1;
  }
  
  
  public void addAttributeMapping(Integer attributeId, String valueType, String attributeMappingValue)
  {
    m_attributeMappings.put(attributeId, new ICSPFTColumnDescriptor(valueType, attributeMappingValue));
  }
  
  public boolean getModified()
  {
    return this.m_modified;
  }
  
  
  /**
   * Inserts the current unit system into the live map as a -630 entry before returning it, with
   * the number as the descriptor's first argument and an empty second argument. The map is not
   * copied, so the entry stays. In the example above the map then has three entries, and later
   * calls to getAttributeMappings, getColumnDescriptors and getAttributeIds return three elements.
   */
  protected HashMap getAttributeMappingMap()
  {
    this.m_attributeMappings.put(Integer.valueOf(-630), new ICSPFTColumnDescriptor(Integer.toString(this.m_unitSystem), ""));
    return this.m_attributeMappings;
  }
  
  /**
   * Array length equals the map size at the time of the call. Elements come out in HashMap
   * iteration order, not in the order the mappings were added.
   */
  public ICSMappingAttribute[] getAttributeMappings()
  {
    ICSMappingAttribute[] mapAttrs = new ICSMappingAttribute[this.m_attributeMappings.size()];
    int i = 0;
    for (Map.Entry<Integer,ICSPFTColumnDescriptor> entry : (Set<Map.Entry<Integer,ICSPFTColumnDescriptor>>)this.m_attributeMappings.entrySet())
    {
      mapAttrs[(i++)] = new ICSMappingAttribute(entry.getKey(), entry.getValue());
    }
    return mapAttrs;
  }
  
  public ICSPFTColumnDescriptor[] getColumnDescriptors()
  {
    ICSPFTColumnDescriptor[] dscrs = new ICSPFTColumnDescriptor[this.m_attributeMappings.size()];
    int i = 0;
    for (Map.Entry<Integer,ICSPFTColumnDescriptor> entry : (Set<Map.Entry<Integer,ICSPFTColumnDescriptor>>)this.m_attributeMappings.entrySet())
    {
      dscrs[(i++)] = entry.getValue();
    }
    return dscrs;
  }
  public Integer[] getAttributeIds() { Integer[] attrIds = new Integer[this.m_attributeMappings.size()];
    int i = 0;
    for (Map.Entry<Integer,ICSPFTColumnDescriptor> entry : (Set<Map.Entry<Integer,ICSPFTColumnDescriptor>>)this.m_attributeMappings.entrySet())
    {
      attrIds[(i++)] = entry.getKey();
    }
    return attrIds;
  }
  
  public void setModified(boolean modified)
  {
    this.m_modified = modified;
  }
  
  
  /**
   * Keys the result by each template's itemOrRevUid. If two inputs share a uid, the later one
   * replaces the earlier.
   */
  protected static Map<String, ICSTemplateMapping> toICSPFTMappings(pftMappingN_t[] pftValue)
  {
    Map<String, ICSTemplateMapping> mappingList = new HashMap();
    ICSTemplateMapping currentMapping = null;
    for (int i = 0; i < pftValue.length; i++)
    {
      currentMapping = toTemplateMapping(pftValue[i]);
      mappingList.put(pftValue[i].pftId.itemOrRevUid, currentMapping);
    }
    
    return mappingList;
  }
  
  
  /**
   * Converts each attribute's column descriptor with ICSAdminHierarchyObject and keeps the
   * incoming order. The constructor then pulls out any -630 entry as the unit system.
   */
  protected static ICSTemplateMapping toTemplateMapping(pftMappingN_t pftMappings)
  {
    ICSTemplateMapping iCSTemplateMapping = null;
    String name = pftMappings.pftId.name;
    String typeName = pftMappings.pftMapping.typeName;
    String templateType = pftMappings.pftMapping.templateType;
    attrMapping_t[] mappings = pftMappings.pftMapping.attrMapping;
    ICSMappingAttribute[] attrs = new ICSMappingAttribute[mappings.length];
    ICSMappingAttribute attr = null;
    ICSPFTColumnDescriptor dscrp = null;
    int attrInfo; for (int j = 0; j < mappings.length; j++)
    {
      attrInfo = mappings[j].attrId;
      dscrp = ICSAdminHierarchyObject.toICSPFTColumnDescriptor(mappings[j].columnDescriptor);
      attr = new ICSMappingAttribute(attrInfo, dscrp);
      attrs[j] = attr;
    }
    
    iCSTemplateMapping = new ICSTemplateMapping(name, typeName, templateType, pftMappings.pftMapping.enabled, pftMappings.pftMapping.useForChildren, attrs);
    return iCSTemplateMapping;
  }
}
