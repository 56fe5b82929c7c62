package com.teamcenter.services.strong.cae._2011_06;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Simulation Process management APIs exposed as SOA methods.
 * 
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Cae/2011-06/SimulationProcessManagement")
public interface SimulationProcessManagement
{

    /**
     * Launches a simulation tool for the given input objects.
     * 
     * @param inputObjects a structure containing objects (ItemRevision) which are input to this method.
     * @param toolName A cae tool name.
     * @param launchType A flag that specifies the launch type.
     * @param itemCreationOption A flag that specifies when tool item is to be created.
     * @param datasetCreationOption A flag that specifies when tool dataset is to be created.
     * @param plmxmlExportFileName The location where PLM XML file will be generated.
     * @param workingDirectory Optional working directory.
     * @param runtimeArguments optional runtime arguments.
     * @return the result of the launch.
     */
    @Deprecated
    @InputParam(names = { "inputObjects", "toolName", "launchType", "itemCreationOption", "datasetCreationOption", "plmxmlExportFileName", "workingDirectory", "runtimeArguments" })
    public boolean launchSimulationTool(com.teamcenter.services.strong.cae._2009_10.SimulationProcessManagement.InputObjectsStructure[] inputObjects,
                                        java.lang.String toolName, java.lang.String launchType, java.lang.String itemCreationOption, java.lang.String datasetCreationOption,
                                        java.lang.String plmxmlExportFileName, java.lang.String workingDirectory, java.lang.String[] runtimeArguments);
}
