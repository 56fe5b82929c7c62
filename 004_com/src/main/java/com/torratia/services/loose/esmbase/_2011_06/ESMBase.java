/*
 * Declares the 2011-06 ESMBase report operations for the loose client, where inputs and outputs
 * refer to server objects only as plain ModelObject. Both operations take an array of
 * GenerateReportInput and return one GenerateReportResponse that holds a GenerateReportOutput
 * array plus ServiceData.
 */
package com.torratia.services.loose.esmbase._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value="http://torratia.com/Schemas/ESMBase/2011-06/ESMBase")
public abstract interface ESMBase
{

	/**
	 * The annotation names the array argument generateReportInputs; the second operation uses the
	 * same name.
	 */
	@InputParam(names="generateReportInputs")
	public abstract GenerateReportResponse generateSoftwareHardwareReport(
			GenerateReportInput[] inputObjs);
	
	@InputParam(names="generateReportInputs")
	public abstract GenerateReportResponse generateHardwareSoftwareReport(
			GenerateReportInput[] inputObjs);

	public static class GenerateReportInput
	{
		public String clientId;
		public ModelObject itemRevision;
		public ModelObject configRule; 
		public int reportFormatType;
		public boolean createDataset;
		public String datasetName;

	    /**
	     * Strings start empty rather than null and object references start null; reportFormatType
	     * and createDataset keep the Java defaults 0 and false.
	     */
	    public GenerateReportInput()
	    {
	    	this.clientId = "";
	    	this.itemRevision = null;
	    	this.configRule = null; 
	    	this.datasetName = "";
	    }
	}
	  
	public static class GenerateReportOutput
	{
	    public String clientId;
	    public ModelObject datasetObject;
	    public String fileName;
	    
	    public GenerateReportOutput()
	    {
	    	this.clientId = "";
	    	this.datasetObject = null;
	    	this.fileName = "";
	    }
	}

	public static class GenerateReportResponse
	{
	    public GenerateReportOutput[] reportOutputs;
	    public ServiceData serviceData;
	    
	    /**
	     * reportOutputs starts as an empty array, so it can be iterated without a null check;
	     * serviceData stays null until set.
	     */
	    public GenerateReportResponse()
	    {
	    	this.reportOutputs = new GenerateReportOutput[0];
	    }
	}

}
