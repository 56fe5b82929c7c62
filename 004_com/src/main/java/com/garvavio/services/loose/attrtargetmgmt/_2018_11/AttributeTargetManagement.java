/*
 * Declares a read operation that takes each requested object with lists of attribute and
 * measurement property names and returns table data shaped by AttributeComplexData from the
 * 2018_06 package. Each output carries the object and two maps from property name to arrays of
 * tables: one for attribute properties and one for measurement properties. Defaults are empty
 * strings, arrays and maps, with object references and serviceData left null.
 */
package com.garvavio.services.loose.attrtargetmgmt._2018_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://garvavio.com/Schemas/AttrTargetMgmt/2018-11/AttributeTargetManagement")
public interface  AttributeTargetManagement
{

	public static class GetAttributeComplexDataIn
	{
		public  String clientId;
		public  ModelObject objectToRetrieve;
		public  String[] attrPropNames;
		public  String[] measurePropNames;

		public GetAttributeComplexDataIn( )
		{
			this.clientId = "";
			this.objectToRetrieve = null;
			this.attrPropNames = new String[0];
			this.measurePropNames = new String[0];
		}
	};

	public static class GetAttributeComplexDataOutput
	{
		public  ModelObject objectToRetrieve;
		/**
		 * The fully qualified name refers to the 2018_06 table type, because this interface
		 * declares no table classes of its own.
		 */
		public  Map<String, com.garvavio.services.loose.attrtargetmgmt._2018_06.AttributeTargetManagement.AttributeComplexData[]> attrPropNamesToAttrComplexDataMap;
		public  Map<String, com.garvavio.services.loose.attrtargetmgmt._2018_06.AttributeTargetManagement.AttributeComplexData[]> measurePropNamesToMeasurementComplexDataMap;

		public GetAttributeComplexDataOutput( )
		{
			objectToRetrieve  = null;
			attrPropNamesToAttrComplexDataMap = new HashMap<String, com.garvavio.services.loose.attrtargetmgmt._2018_06.AttributeTargetManagement.AttributeComplexData[]>();
			measurePropNamesToMeasurementComplexDataMap = new HashMap<String, com.garvavio.services.loose.attrtargetmgmt._2018_06.AttributeTargetManagement.AttributeComplexData[]>();

		}
	}
	public static class GetAttributeComplexDataResp
	{
		public GetAttributeComplexDataOutput[] attributeComplexDataOutput;
		public ServiceData serviceData;

		/**
		 * serviceData is set to null explicitly, so code reading a default-constructed response
		 * has to check it before use.
		 */
		public GetAttributeComplexDataResp( )
		{
			this.attributeComplexDataOutput = new GetAttributeComplexDataOutput[0];
			this.serviceData = null;
		}
	}
	@InputParam(names={"inputs"})
	GetAttributeComplexDataResp  getAttributeComplexData(GetAttributeComplexDataIn[] inputs);
}
