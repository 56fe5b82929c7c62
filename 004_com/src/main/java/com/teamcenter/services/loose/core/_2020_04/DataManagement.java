package com.teamcenter.services.loose.core._2020_04;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The namespace ties this interface to the 2020-04 DataManagement schema, while the response type
 * comes from the 2016-05 release and is not redefined here.
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/Core/2020-04/DataManagement")
public interface DataManagement
{



	/**
	 * The annotation gives the argument's name as sent to the service. It has to stay in step with
	 * the parameter if the signature changes.
	 */
	@InputParam(names = { "generateContextIDsIn" })
	public com.teamcenter.services.loose.core._2016_05.DataManagement.GenerateContextSpecificIDsResponse
						generateContextSpecificIDs2( GenerateContextIDsInput2[] generateContextIDsIn );



	/**
	 * All strings default to empty, not null. validateIDs defaults to false and numberOfIDs to 0,
	 * so a caller that sets nothing requests zero IDs.
	 */
	public static class GenerateContextIDsInput2
	{
		/**
		 * User specified ID that is used for stamping with the item IDs for user reference
		 *   client side.
		 */
		public String clientID = "";
		/**
		 * Specify a valid object property or attribute or GRM relation property on primary
		 *   object to get context value.
		 */
		public String contextName = "";
		/**
		 * Specify prefern context value object type and associated preference number pair,
		 *   set NULL to the preference number for normal preference e.g. 'ITM1' for item
		 * Preference 3 types. If the primary object type is different from what in this
		 *   list then primary object type + normal preference are searched.
		 * If GRM relation context object is involved then this contextTypeName must present
		 *   and use this type name.
		 */
		public String contextTypeName = "";
		/**
		 * Pass the property name string. parentProperty and attribute name are to be split
		 *   by '.' character. E.g 'Y9_stu_id.item_id'.
		 * For non nested situations e.g. item_id, the 'contextPropName' is directly set to string
		 *   'item_id'.
		 * If GRM relation context is involved then the relation propery name may be set
		 *   as prefix and attribute/context property name is set as nested level 2 name
		 *   to form 'relationName.nesetd1 property'. e.g. 'GRM1relation.stu_id'.
		 */
		public String contextPropName = "";
		/**
		 * True if the IDs generted need to be validated by actual registered ID generator which
		 *   can be time consuming.
		 */
		public boolean validateIDs;
		/**
		 * The number of IDs to be generated.
		 */
		public int numberOfIDs;
	}


}
