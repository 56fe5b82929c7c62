package com.teamcenter.services.strong.cae._2013_12;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Simulation Process management APIs exposed as SOA methods.
 * 
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Cae/2013-12/SimulationProcessManagement")
public interface SimulationProcessManagement
{
    /** 
    * Launches a simulation tool for the given input objects.
    *
    * 
    * @param inputObjects   a structure containing the input objects with their configuration contexts.
    * @param toolName       a CAE tool name.
    * @param launchType     a flag that specifies the launch type.
    * @param itemCreationOption     a flag that specifies the option to create Tool Item.
    * @param datasetCreationOption    a flag that specifies when tool dataset is to be created
    * @param plmxmlExportFileName     the location where PLMXML file will be generated
    * @param workingDirectory         a Working directory.
    * @param runtimeArguments         Optional runtime arguments.
    *  
    */
    @InputParam(names={"inputObjects", "toolName", "launchType", "itemCreationOption", "datasetCreationOption", "plmxmlExportFileName", "workingDirectory", "runtimeArguments"}) 
    public com.teamcenter.soa.client.model.ServiceData launchSimulationTool2( InputObjectsStructure2[] inputObjects, java.lang.String toolName,
                                                              java.lang.String launchType, java.lang.String itemCreationOption,
                                                              java.lang.String datasetCreationOption, java.lang.String plmxmlExportFileName,
                                                              java.lang.String workingDirectory, java.lang.String[] runtimeArguments );

    /**
     * 
     * An input object with its configuration context.
     */
    public static class InputObjectData {
        /**
         * The input object; null until set, so a default-constructed entry carries no object.
         */
        public com.teamcenter.soa.client.model.ModelObject  object = null;
    	/**
    	 * The configuration context paired with the object in this same entry. It is also null by
    	 * default.
    	 */
    	public com.teamcenter.soa.client.model.strong.ConfigurationContext configCntx = null; 
    	
    }
     
     
     /**
     * 
     * the complex object contains a number of object data's which hold an object and a configuration context.
     * 
     */
     public static class InputObjectsStructure2 {
        /**
         * Starts as an empty array rather than null, so a fresh structure can be looped over
         * without a null check. Each entry pairs one object with its own context.
         */
        public InputObjectData[] inputObjectDataVec = new InputObjectData[0];
     }
}
