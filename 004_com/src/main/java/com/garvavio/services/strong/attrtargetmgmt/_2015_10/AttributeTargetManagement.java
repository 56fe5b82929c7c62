/*
 * Declares a single delete operation for measurable attributes. Each
 * DeleteMeasurableAttributeInput names a parent object and the attributes under it, tagged with a
 * clientID. The response holds only a ServiceData and failedToDeleteAttrTagMap, a string-keyed map
 * of attribute arrays, so it reports nothing else about the attributes it handled.
 */
package com.garvavio.services.strong.attrtargetmgmt._2015_10;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Att0MeasurableAttribute;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://garvavio.com/Schemas/AttrTargetMgmt/2015-10/AttributeTargetManagement")
public abstract interface AttributeTargetManagement
{
  @InputParam(names={"inputs"})
  public abstract DeleteMeasurableAttributesResponse deleteMeasurableAttributes(DeleteMeasurableAttributeInput[] inputs);

  public static class DeleteMeasurableAttributesResponse
  {
    public ServiceData serviceData;
    public Map<String, Att0MeasurableAttribute[]> failedToDeleteAttrTagMap = new HashMap();
  }

  public static class DeleteMeasurableAttributeInput
  {
    public String clientID = "";
    public WorkspaceObject parentObj = null;

    public Att0MeasurableAttribute[] measurableAttributes = new Att0MeasurableAttribute[0];
  }
}
