/*
 * Declares the 2012-02 traceability matrix query. Each TraceabilityMatrixInfo names a source line
 * and a target line under a clientId, and getTraceabilityMatrix returns output entries that each
 * hold a clientId and a map of results. Object references start null and collections start empty.
 */
package com.teamcenter.services.internal.loose.requirementsmanagement._2012_02;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace(value="http://teamcenter.com/Schemas/Internal/Requirementsmanagement/2012-02/RequirementsManagement")
public abstract interface RequirementsManagement
{
  @InputParam(names="inputs")
  public abstract TraceabilityMatrixResponse getTraceabilityMatrix(TraceabilityMatrixInfo[] inputs);

  public static class TraceabilityMatrixStructure
  {
    public ModelObject bomLine = null;
    public ModelObject[] relations = new ModelObject[0];
  }

  public static class TraceabilityMatrixOutput
  {
    public String clientId = "";
    /**
     * Each ModelObject key maps to an array of structures, and each structure pairs one bomLine
     * with an array of relation objects.
     */
    public Map<ModelObject, RequirementsManagement.TraceabilityMatrixStructure[]> traceabilityMap = new HashMap();
  }

  public static class TraceabilityMatrixInfo
  {
    public String clientId = "";
    public ModelObject sourceLine = null;
    public ModelObject targetLine = null;
  }

  public static class TraceabilityMatrixResponse
  {
    public RequirementsManagement.TraceabilityMatrixOutput[] output = new RequirementsManagement.TraceabilityMatrixOutput[0];
    public ServiceData serviceData;
  }
}
