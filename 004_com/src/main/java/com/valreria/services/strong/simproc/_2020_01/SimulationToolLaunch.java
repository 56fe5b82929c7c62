/*
 * Declares a service contract for launching a simulation tool with scratch and staging locations,
 * typed launch inputs and per-file export options. Inputs come from LaunchInputInfo3 entries, and
 * each ExportFileOptions entry holds a list of ExportFilePromptUserOption pairs. The import,
 * export and optional-input types come from the 2014_12, 2016_05 and 2017_11 packages.
 */
package com.valreria.services.strong.simproc._2020_01;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Dataset;
import com.teamcenter.soa.client.model.strong.Form;
import com.teamcenter.soa.client.model.strong.ImanFile;
import com.teamcenter.soa.client.model.strong.StructureContext;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://valreria.com/Schemas/SimProc/2020-01/SimulationToolLaunch")
public interface SimulationToolLaunch
{
 @InputParam(names = { "simulationTool", "inputObjects", "scratchDirectory", "userStagingLocation", "userStagingDir", "launchType", "exportRunTimeConfiguration", "importRuntimeConfiguration", "pedigreeCaptureInfo", "optionalInputInfo", "fileExportOptions" })
 public ServiceData executeSimulationToolLaunch(ModelObject simulationTool, SimulationToolLaunch.LaunchInputInfo3[] inputObjects, String scratchDirectory, String userStagingLocation, String userStagingDir, String launchType, com.valreria.services.strong.simproc._2014_12.SimulationToolLaunch.ExportConfigRuntimeOverrideInfo exportRunTimeConfiguration, com.valreria.services.strong.simproc._2016_05.SimulationToolLaunch.ImportConfigRuntimeOverrideInfo2 importRuntimeConfiguration, StructureContext[] pedigreeCaptureInfo, com.valreria.services.strong.simproc._2017_11.SimulationToolLaunch.OptionalInputInfo[] optionalInputInfo, SimulationToolLaunch.ExportFileOptions[] fileExportOptions);

 public static class ExportFileOptions
 {
   public boolean isAutoProcessSelected;
   public String autoProcessOption;
   public SimulationToolLaunch.ExportFilePromptUserOption[] promptUserOptions;

   /**
    * isAutoProcessSelected is not set here, so it starts as Java's default of false, while the
    * option string is empty and the prompt array has zero length.
    */
   public ExportFileOptions()
   {
     this.autoProcessOption = "";

     this.promptUserOptions = new SimulationToolLaunch.ExportFilePromptUserOption[0];
   }
 }

 /**
  * Each entry pairs one file object with the export option chosen for it, and both start unset:
  * the file as null and the option as an empty string.
  */
 public static class ExportFilePromptUserOption
 {
   public ModelObject fileObject;
   public String exportOption;

   public ExportFilePromptUserOption()
   {
     this.fileObject = null;

     this.exportOption = "";
   }
 }

 /**
  * Unlike the generic ModelObject fields in LaunchInputInfo2, the dataset, file and web link here
  * are typed as Dataset, ImanFile and Form, so only objects of those types fit. All five fields
  * start as null.
  */
 public static class LaunchInputInfo3
 {
   public ModelObject inputObject;

   public Dataset inputDataset;

   public ImanFile inputFile;
   public Form inputWebLink;
   public ConfigurationContext configurationContext;

   public LaunchInputInfo3()
   {
     this.inputObject = null;

     this.inputDataset = null;

     this.inputFile = null;

     this.inputWebLink = null;

     this.configurationContext = null;
   }
 }
}
