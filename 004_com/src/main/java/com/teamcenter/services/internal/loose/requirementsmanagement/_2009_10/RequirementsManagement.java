/*
 * Declares the 2009-10 requirements import operation as a service interface, along with the plain
 * data holders its request and response use. A caller builds RelativeStructureParentInfo entries,
 * each carrying its own array of RelativeStructureChildInfo entries, and passes them with a string
 * array of options to importUnmanagedData. Every string, array and map field starts as an empty
 * value rather than null; only serviceData starts null.
 */
package com.teamcenter.services.internal.loose.requirementsmanagement._2009_10;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace(value="http://teamcenter.com/Schemas/Internal/Requirementsmanagement/2009-10/RequirementsManagement")
public abstract interface RequirementsManagement
{
  /**
   * The annotation lists parameter names in the same order as the Java arguments, so renaming or
   * reordering one side without the other breaks their pairing.
   */
  @InputParam(names={"relativeStructParent", "importOptions"})
  public abstract ImportUnmanagedDataResponse importUnmanagedData(RelativeStructureParentInfo[] relativeStructParent, String[] importOptions)
    throws ServiceException;

  public static class ImportUnmanagedDataResponse
  {
    public ServiceData serviceData;
    public String[] transientFileReadTickets = new String[0];
    public String[] modifiedObjectList = new String[0];
  }

  public static class RelativeStructureParentInfo
  {
    public String parentID = "";
    public String objectType = "";
    /**
     * Each attribute name maps to an array of values, so one key can carry several strings.
     */
    public Map<String, String[]> parentAttrList = new HashMap();
    public RequirementsManagement.RelativeStructureChildInfo[] childInfo = new RequirementsManagement.RelativeStructureChildInfo[0];
    public String actionRequired = "";
    public Map<String, String[]> parentChangeType = new HashMap();
  }

  public static class RelativeStructureChildInfo
  {
    public String childID = "";
    public String objectType = "";
    public String refDesignator = "";
    public Map<String, String[]> childAttrList = new HashMap();
    public Map<String, String[]> attrListRel = new HashMap();
    public String relationType = "";
    public String actionRequired = "";
    public Map<String, String[]> structModification = new HashMap();
    public Map<String, String[]> childChangeType = new HashMap();
  }
}
