/*
 * Declares two 2012-10 requirements queries. getMatchingLines takes revision objects together with
 * top lines that bound the search, and returns matched lines paired with top lines. The
 * getTraceabilityMatrix overload adds filter fields to its input but reuses the 2012-02 response
 * type. Model object fields start null and arrays start empty.
 */
package com.teamcenter.services.internal.loose.requirementsmanagement._2012_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value="http://teamcenter.com/Schemas/Internal/Requirementsmanagement/2012-10/RequirementsManagement")
public abstract interface RequirementsManagement
{
  @InputParam(names="inputs")
  public abstract MatchedLineResponse getMatchingLines(MatchLineInputData[] inputs);

  /**
   * Only the input type differs from the 2012-02 operation; results come back in the 2012-02
   * TraceabilityMatrixResponse shape.
   */
  @InputParam(names="inputs")
  public abstract com.teamcenter.services.internal.loose.requirementsmanagement._2012_02.RequirementsManagement.TraceabilityMatrixResponse getTraceabilityMatrix(TraceabilityMatrixInfo1[] inputs);

  /**
   * Holds the same three fields as the 2012-02 TraceabilityMatrixInfo, plus filterFormat and
   * filterTypes.
   */
  public static class TraceabilityMatrixInfo1
  {
    public String clientId = "";
    public ModelObject sourceLine = null;
    public ModelObject targetLine = null;
    public String filterFormat = "";
    public String[] filterTypes = new String[0];
  }

  public static class MatchedLineResponse
  {
    public ServiceData serviceData;
    public RequirementsManagement.MatchedLineOutput[] matchedOutput = new RequirementsManagement.MatchedLineOutput[0];
  }

  /**
   * Groups all matched line and top line pairs under the single revObject they belong to.
   */
  public static class MatchedLineOutput
  {
    public ModelObject revObject = null;
    public RequirementsManagement.MatchedLineData[] matchedLineData = new RequirementsManagement.MatchedLineData[0];
  }

  /**
   * Each entry pairs one matched line with one top line.
   */
  public static class MatchedLineData
  {
    public ModelObject matchedLine = null;
    public ModelObject topLine = null;
  }

  public static class MatchLineInputData
  {
    public ModelObject revObject = null;
    public ModelObject[] scopeTopLines = new ModelObject[0];
  }
}
