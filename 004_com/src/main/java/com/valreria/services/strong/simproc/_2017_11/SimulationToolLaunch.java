/*
 * Declares a service contract for launching a simulation tool. It reuses the input and import
 * structures from the 2016_05 package and the export structure from the 2014_12 package, and adds
 * an array of OptionalInputInfo entries.
 */
package com.valreria.services.strong.simproc._2017_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.StructureContext;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://valreria.com/Schemas/SimProc/2017-11/SimulationToolLaunch")
public interface SimulationToolLaunch
{
 @Deprecated 
 @InputParam(names = { "simulationTool", "inputObjects", "workingDirectory", "launchType", "exportRunTimeConfiguration", "importRuntimeConfiguration", "pedigreeCaptureInfo", "optionalInputInfo" })
 public ServiceData executeSimulationToolLaunch(ModelObject simulationTool, com.valreria.services.strong.simproc._2016_05.SimulationToolLaunch.LaunchInputInfo2[] inputObjects, String workingDirectory, String launchType, com.valreria.services.strong.simproc._2014_12.SimulationToolLaunch.ExportConfigRuntimeOverrideInfo exportRunTimeConfiguration, com.valreria.services.strong.simproc._2016_05.SimulationToolLaunch.ImportConfigRuntimeOverrideInfo2 importRuntimeConfiguration, StructureContext[] pedigreeCaptureInfo, SimulationToolLaunch.OptionalInputInfo[] optionalInputInfo);

 public static class OptionalInputInfo
 {
   public ItemRevision inputObject;
   public String exportDirectory;

   /**
    * The item revision starts as null and the export directory as an empty string, not null.
    */
   public OptionalInputInfo()
   {
     this.inputObject = null;

     this.exportDirectory = "";
   }
 }
}
