/*
 * Declares two service operations on measurable attributes, together with the request and response
 * holder classes they exchange. getLatestDefinitions takes DefinitionCriteria and returns
 * ItemRevision arrays in a string-keyed map. synchronizeMeasuableAttributes takes a list of
 * candidate attributes for each parent object, plus one preference object, and returns attribute
 * arrays in a string-keyed map. Both responses also carry a ServiceData. Holder fields start as
 * empty strings, arrays or maps, so unset fields read as empty rather than null; the exceptions
 * are parentObj and serviceData.
 */
package com.garvavio.services.strong.attrtargetmgmt._2015_03;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Att0MeasurableAttribute;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://garvavio.com/Schemas/AttrTargetMgmt/2015-03/AttributeTargetManagement")
public abstract interface AttributeTargetManagement
{
  @InputParam(names={"inputs"})
  public abstract DefinitionsResponse getLatestDefinitions(DefinitionCriteria[] inputs);

  /**
   * The annotation names follow the parameter order. The single pref object sits beside the whole
   * inputs array rather than inside each input, so one setting covers every input in the call.
   */
  @InputParam(names={"inputs", "pref"})
  public abstract SyncMeasurableAttributeResponse synchronizeMeasuableAttributes(SyncMeasurableAttributeInput[] inputs, SyncMeasurableAttributePref pref);

  public static class SyncMeasurableAttributePref
  {
    public String direction = "";

    public String[] inputRelations = new String[0];
    public String[] outputRelations = new String[0];
  }

  public static class SyncMeasurableAttributeInput
  {
    public String clientID = "";
    public WorkspaceObject parentObj = null;
    public Att0MeasurableAttribute[] attrCandidates = new Att0MeasurableAttribute[0];
  }

  public static class SyncMeasurableAttributeResponse
  {
    public ServiceData serviceData;
    public Map<String, Att0MeasurableAttribute[]> outputMap = new HashMap();
  }

  public static class DefinitionCriteria
  {
    public String clientID = "";
    public String itemOrRevType = "";
    public String objectName = "";

    public String[] enabledStatus = new String[0];
    public String[] disabledStatus = new String[0];
  }

  public static class DefinitionsResponse
  {
    public ServiceData serviceData;
    public Map<String, ItemRevision[]> outputMap = new HashMap();
  }
}
