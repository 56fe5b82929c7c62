package com.teamcenter.services.internal.strong.productionmanagement._2020_01;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@ XMLNamespace("http://teamcenter.com/Schemas/Internal/ProductionManagement/2020-01/EngineeringDataLoad")
public interface EngineeringDataLoad
{
	// Limits and target are kept as strings, not numbers, so an unset limit is an empty string
	// rather than zero.
	public class SpecLimit
	{
		public String codeName = "";
		public String upper = "";
		public String lower = "";
		public String target = "";
	}


	// Attributes of one feature. All values are strings defaulting to empty, and specLimitsData
	// starts at length zero.
	public class FeatureAttributesData
	{
		public String attributeCode = "";
		public String significance = "";
		public String measurementApproach = "";
		public String need = "";
		public String nominal = "";
		public String formula = "";
		public String mmc = "";
		public SpecLimit[] specLimitsData = new SpecLimit[0];
	}


	// Nominal coordinates kept as strings. An unset component is an empty string, not zero, so 0
	// and "not given" stay distinct.
	public class FeatureNominals
	{
		public String x = "";
		public String y = "";
		public String z = "";
		public String i = "";
		public String j = "";
		public String k = "";
		public String i2 = "";
		public String j2 = "";
		public String k2 = "";
		public String x2 = "";
		public String y2 = "";
		public String z2 = "";
	}


	// Identifying data of one feature. Every field, including active, is a string that defaults to
	// empty.
	public class FeatureBasicData
	{
		public String featureID = "";
		public String featureType = "";
		public String featureLabel = "";
		public String parentID = "";
		public String featureDescription = "";
		public String alternateLabel = "";
		public String active = "";
		public String need = "";
		public String loadingSplitID = "";
	}


	// One row of featureRows. The nominal and basic parts are created with the row and are
	// non-null unless reassigned; the attribute array starts empty.
	public class Features
	{
		public FeatureBasicData basicFeatureData = new FeatureBasicData();
		public FeatureNominals basicNominalData = new FeatureNominals();
		public FeatureAttributesData[] ftrAttributeData = new FeatureAttributesData[0];
	}


	/**
	 * 
	 * This operation takes input for basic feature data, feature nominal details and attribute data to update the data sent from Excel 
	 * 
	 * @param routineID The routine ID of the Routine item to update with input data.
	 * @param routineRev The revision of the Routine item to update with input data.
	 * @param featureRows The input data passed in the required format to update the sent data
	 * @return Service Data Object
	 */
	@ InputParam(names = {"routineID", "routineRev", "featureRows"})
	public ServiceData updateEngineeringExcel(String routineID, String routineRev, Features[] featureRows);

}
