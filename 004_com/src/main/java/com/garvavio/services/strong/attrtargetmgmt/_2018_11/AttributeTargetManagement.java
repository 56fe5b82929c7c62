/*
 * Declares getAttributeComplexData, which reads back table data using the same
 * AttributeComplexData type that setAttributeComplexData takes. Each input names one object and
 * two lists of property names. Each output names an object and holds two maps from string to table
 * arrays: one for attribute names and one for measurement names, matching the two input lists. The
 * response wraps these outputs with a ServiceData.
 */
package com.garvavio.services.strong.attrtargetmgmt._2018_11;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://garvavio.com/Schemas/AttrTargetMgmt/2018-11/AttributeTargetManagement")
public abstract interface AttributeTargetManagement
{
  @InputParam(names={"inputs"})
  public abstract GetAttributeComplexDataResp getAttributeComplexData(GetAttributeComplexDataIn[] inputs);

  public static class GetAttributeComplexDataOutput
  {
    public WorkspaceObject objectToRetrieve = null;
    public Map<String, com.garvavio.services.strong.attrtargetmgmt._2018_06.AttributeTargetManagement.AttributeComplexData[]> attrPropNamesToAttrComplexDataMap = new HashMap();
    public Map<String, com.garvavio.services.strong.attrtargetmgmt._2018_06.AttributeTargetManagement.AttributeComplexData[]> measurePropNamesToMeasurementComplexDataMap = new HashMap();
  }

  public static class GetAttributeComplexDataResp
  {
    public ServiceData serviceData;
    public AttributeTargetManagement.GetAttributeComplexDataOutput[] attributeComplexDataOutput = new AttributeTargetManagement.GetAttributeComplexDataOutput[0];
  }

  public static class GetAttributeComplexDataIn
  {
    public String clientId = "";
    /**
     * The output carries this object but no clientId, so the object is the only field shared
     * between an input and its output.
     */
    public WorkspaceObject objectToRetrieve = null;
    public String[] attrPropNames = new String[0];
    public String[] measurePropNames = new String[0];
  }
}
