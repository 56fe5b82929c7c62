/*
 * Declares a versioned service contract for launching a simulation tool on a set of inputs, with
 * two plain data holders for the inputs and import settings. Callers fill a LaunchInputInfo2 array
 * and an ImportConfigRuntimeOverrideInfo2, and pass them to executeSimulationToolLaunch together
 * with an export setting type taken from the 2014_12 package.
 */
package com.valreria.services.strong.simproc._2016_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.StructureContext;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://valreria.com/Schemas/SimProc/2016-05/SimulationToolLaunch")
public interface SimulationToolLaunch
{
 @Deprecated 
 @InputParam(names = { "simulationTool", "inputObjects", "workingDirectory", "launchType", "exportRuntimeConfiguration", "importRuntimeConfiguration", "pedigreeCaptureInfo" })
 public ServiceData executeSimulationToolLaunch(ModelObject simulationTool, SimulationToolLaunch.LaunchInputInfo2[] inputObjects, String workingDirectory, String launchType, com.valreria.services.strong.simproc._2014_12.SimulationToolLaunch.ExportConfigRuntimeOverrideInfo exportRuntimeConfiguration, SimulationToolLaunch.ImportConfigRuntimeOverrideInfo2 importRuntimeConfiguration, StructureContext[] pedigreeCaptureInfo);

 /**
  * Each element describes one launch input, and all four references start as null until the caller
  * sets them.
  */
 public static class LaunchInputInfo2
 {
   public ModelObject inputObject;
   public ModelObject inputDataset;
   public ModelObject inputFile;
   public ConfigurationContext configurationContext;

   public LaunchInputInfo2()
   {
     this.inputObject = null;

     this.inputDataset = null;
     this.inputFile = null;
     this.configurationContext = null;
   }
 }

 public static class ImportConfigRuntimeOverrideInfo2
 {
   public String itemCreationSetting;
   public String datasetCreationSetting;
   public String autoProcessOptions;
   public String[] outputNamePatterns;

   /**
    * Strings default to empty and the pattern list to a zero-length array, so a new instance has
    * no null fields.
    */
   public ImportConfigRuntimeOverrideInfo2()
   {
     this.itemCreationSetting = "";
     this.datasetCreationSetting = "";
     this.autoProcessOptions = "";
     this.outputNamePatterns = new String[0];
   }
 }
}
