/*
 * Declares a service contract that runs a structure map against a product structure and returns
 * service data with an activity log. The caller builds one StructureMapInputsInfo, passes it to
 * executeStructureMap, and reads the StructureMapExecutionResponse it gets back.
 */
package com.valreria.services.strong.simproc._2017_05;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.client.model.strong.Snapshot;
import com.teamcenter.soa.client.model.strong.StructureMapRevision;
import com.teamcenter.soa.client.model.strong.VariantRule;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://valreria.com/Schemas/SimProc/2017-05/SimStructureManagement")
public interface SimStructureManagement
{
 @Deprecated
 @InputParam(names = { "structureMapInputs" })
 public StructureMapExecutionResponse executeStructureMap(SimStructureManagement.StructureMapInputsInfo structureMapInputs);

 /**
  * All object references start as null and the domain starts as an empty string, so only the
  * fields a caller sets carry values.
  */
 public static class StructureMapInputsInfo
 {
   public ItemRevision rootIR;
   public Snapshot snapshotFolder;
   public RevisionRule revRule;
   public VariantRule variantRule;
   public String domain;
   public StructureMapRevision structureMapIR;
   public Map<String, String> inputOptions;

   public StructureMapInputsInfo()
   {
     this.rootIR = null;

     this.snapshotFolder = null;
     this.revRule = null;
     this.variantRule = null;

     this.domain = "";

     this.structureMapIR = null;

     // The options map starts empty but not null, so callers can add entries straight away without
     // creating a map first.
     this.inputOptions = new HashMap<>();
   }
 }

 public static class StructureMapExecutionResponse
 {
   public ServiceData serviceData;
   public String activityLog;

   /**
    * Only activityLog gets a default value, so serviceData stays null until it is assigned.
    */
   public StructureMapExecutionResponse()
   {
     this.activityLog = "";
   }
 }
}
