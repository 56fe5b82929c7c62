package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.query.QueryService;
import com.teamcenter.rac.schedule.project.common.gui.SchedulingPropertiesAttrMap;
import com.teamcenter.rac.schedule.project.common.gui.StringHolder;

/**
 *
 * <P>ScheduleUtil</P> provides various static convenience methods which execute server calls to perform required queries.
 */
public class ScheduleUtil
{

	/**
	 * Determines whether the given property name is one of the listed schedule properties.
	 *
	 * @param name a property name
	 * @return true if the name is listed
	 */
	public static boolean isListed( String name )
	{

		// The match is exact and case-sensitive. A null name throws NullPointerException, because
		// the call is made on name.
		if (    name.equals("activeschbaseline_tag")
		||		name.equals("base_schedule_cost")
		||		name.equals("billrate_tag")
		||		name.equals("customer_name")
		||		name.equals("customer_number")
		||		name.equals("dates_linked")
		||		name.equals("object_desc")
		||		name.equals("finish_date")
		||		name.equals("is_baseline")
		||		name.equals("is_public")
		||		name.equals("published")
		||		name.equals("is_template")
		||		name.equals("fnd0allowExecUpdates")
		||		name.equals("object_name")
		||		name.equals("percent_linked")
		||		name.equals("priority")
		||		name.equals("rights_mask")
		||		name.equals("schedule_deliverable_list")
		||		name.equals("links_allowed")
		||		name.equals("fnd0Schedulemember_taglist")
		||		name.equals("fnd0SummaryTask")
		||		name.equals("start_date")
		||		name.equals("fnd0status")
		||		name.equals("schedule_type"))
		{
			return true;
		}

		return false;
	}

	public static int getIntvalue( String name )
	{
		return SchedulingPropertiesAttrMap.getScheduleAttribute(name);
	}

	/**
	 * Returns the LOV attached to the "bill_code" property of the SchMgtCostFormStorage type.
	 *
	 * @param session a TCSession object
	 * @return the bill code LOV, or null if it could not be retrieved
	 */
	public static TCComponentListOfValues getCostBillCodeLOVComp( TCSession session )
	{
		TCComponentListOfValues lov = null;

		// Any TCException is swallowed, so callers get null both when the lookup fails and when
		// the property has no LOV.
		try
		{
			TCComponentType costType = session.getTypeComponent( "SchMgtCostFormStorage" );
			TCPropertyDescriptor prodes = costType.getPropertyDescriptor(
					"bill_code" );

			//now get the LOV
			lov = prodes.getLOV();

		} //end of try
		catch ( TCException tce )
		{
		}

		return lov;
	}

	/**
	 * Given a TCComponentListOfValues object retrieve & return the display values as a string[].
	 *
	 * @param lovComp a TCComponentListOfValues object
	 * @return String[]
	 */
	public static String[] getLOVStrList( TCComponentListOfValues lovComp )
	{
		ListOfValuesInfo listInfo = null;
		String[] strValues = null;

		try
		{
			//now get the list of Values
			listInfo = lovComp.getListOfValues();

			// The clone gives the caller its own array, so changes to the result do not touch the
			// array held by listInfo.
			strValues = listInfo.getLOVDisplayValues().clone();
		}
		catch ( TCException tce )
		{
		}

		// A failed lookup still returns a non-null array with a single empty entry, so callers can
		// index [0] without a null check.
		if ( strValues == null )
		{
			strValues = new String[]
				{ "" };
		}

		return strValues;
	}

	/**
	 * Given a TCComponentListOfValues object retrieve & return the value descriptions as a string[].
	 *
	 * @param lovComp a TCComponentListOfValues object
	 * @return String[]
	 */
	public static String[] getLOVDisplayStrList( TCComponentListOfValues lovComp )
	{
		ListOfValuesInfo listInfo = null;
		String[] strDisplays = null;

		try
		{
			//now get the list of Values
			listInfo = lovComp.getListOfValues();

			strDisplays = listInfo.getDispDescription();
		}
		catch ( TCException tce )
		{
		}

		// As in getLOVStrList, a failure yields a single empty entry instead of null.
		if ( strDisplays == null )
		{
			strDisplays = new String[]
				{ "" };
		}

		return strDisplays;
	}

	/**
	 * Given an TCComponentListOfValues object returns, for each entry, a StringHolder[] of its filter LOV values.
	 *
	 *
	 * @param lovComp a TCComponentListOfValues object
	 * @return StringHolder[][]
	 */
	public static StringHolder[][] getCostBillSubCodeStrList( TCComponentListOfValues lovComp )
	{
		StringHolder[][] strList = null;
		// codeList is never null here, since getLOVStrList substitutes a one-element array. The
		// outer array therefore has at least one row.
		String[] codeList = getLOVStrList( lovComp );

		strList = new StringHolder[codeList.length][];

		if ( codeList != null )
		{
			for ( int i = 0; i < codeList.length; i++ )
			{
				TCComponentListOfValues subLOVComp = null;

				try
				{
					// The filter LOV is fetched by the same index as the code, so row i of the
					// result belongs to code i. For example, three codes give three rows.
					subLOVComp = lovComp.getListOfFilterAtIndex( i );
				}
				catch ( TCException tce )
				{
				}

				if ( subLOVComp != null )
				{
					// This row can still be null when the sub LOV exists but its values cannot be
					// read.
					strList[i] = getStringHolders( subLOVComp );
				}
				else
				{
					// A missing or unreadable filter becomes one holder with empty value and
					// display, so every row is indexable.
					strList[i] = new StringHolder[]
					{ new StringHolder( "", "" ) };
				}
			}
		}

		return strList;
	}

	/**
	 * Returns the LOV attached to the "currency" property of the CostValue type.
	 *
	 * @param session a TCSession object
	 * @return the currency LOV, or null if it could not be retrieved
	 */
	public static TCComponentListOfValues getCurrencyLOVComp( TCSession session )
	{
		TCComponentListOfValues lov = null;

		try
		{
			TCComponentType costType = session.getTypeComponent( "CostValue" );
			TCPropertyDescriptor prodes = costType.getPropertyDescriptor(
					"currency" );

			//now get the LOV
			lov = prodes.getLOV();

		} //end of try
		catch ( TCException tce )
		{
		}

		return lov;
	}

	/**
	 * Returns the currency values that can be used.
	 *
	 * @param session a TCSession object
	 * @return a String[] with the currencies, or null if the LOV could not be retrieved
	 */
	public static String[] getCurrencyStrList( TCSession session )
	{
		return getCurrencyStrList( session, false );
	}

	/**
	 * Returns the currency values that can be used.
	 *
	 * @param session a TCSession object
	 * @param includeEmpty whether an empty entry is placed first
	 * @return a String[] with the currencies, or null if the LOV could not be retrieved
	 */
	public static String[] getCurrencyStrList( TCSession session, boolean includeEmpty )
	{
		String[] newStrList = null;
		String[] strList = null;

		TCComponentListOfValues lovComp = getCurrencyLOVComp( session );

		if ( lovComp != null )
		{
			strList = getLOVStrList( lovComp );

			if ( strList != null )
			{
				if ( includeEmpty )
				{
					// The empty entry goes first and shifts the values by one. For example,
					// {"USD","EUR"} becomes {"","USD","EUR"}.
					newStrList = new String[strList.length + 1];
					newStrList[0] = "";

					for ( int i = 0; i < strList.length; i++ )
					{
						newStrList[1 + i] = strList[i];
					}
				}
				else
				{
					// Without includeEmpty, the array from getLOVStrList is returned as is.
					newStrList = strList;
				}

			}
		}

		return newStrList;
	}

	/**
	 * Returns the status values that can be used.
	 *
	 * @param session a TCSession object
	 * @return a String[] with the status descriptions, or null if the LOV could not be retrieved
	 */
	public static String[] getStatusStrList( TCSession session )
	{
		String[] strList = null;

		TCComponentListOfValues lovComp = getStatusLOVComp(
				session );

		if ( lovComp != null )
		{
			// Status uses the value descriptions (getDispDescription), not the display values that
			// the currency list uses.
			strList = getLOVDisplayStrList( lovComp );
		}

		return strList;
	}

	/**
	 * Returns the LOV attached to the "status" property of the Schedule type.
	 *
	 * @param session a TCSession object
	 * @return the status LOV, or null if it could not be retrieved
	 */
	public static TCComponentListOfValues getStatusLOVComp( TCSession session )
	{
		TCComponentListOfValues lov = null;

		try
		{
			TCComponentType costType = session.getTypeComponent( "Schedule" );
			TCPropertyDescriptor prodes = costType.getPropertyDescriptor(
					"status" );

			//now get the LOV
			lov = prodes.getLOV();

		} //end of try
		catch ( TCException tce )
		{
		}

		return lov;
	}

	/**
	 * Returns the priority values that can be used.
	 *
	 * @param session a TCSession object
	 * @return a String[] with the priority descriptions, or null if the LOV could not be retrieved
	 */
	public static String[] getPriorityStrList( TCSession session )
	{
		String[] strList = null;

		TCComponentListOfValues lovComp = getPriorityLOVComp(
				session );

		if ( lovComp != null )
		{
			// Priority also uses the descriptions, the same as status.
			strList = getLOVDisplayStrList( lovComp );
		}

		return strList;
	}

	/**
	 * Returns the LOV attached to the "priority" property of the Schedule type.
	 *
	 * @param session a TCSession object
	 * @return the priority LOV, or null if it could not be retrieved
	 */
	public static TCComponentListOfValues getPriorityLOVComp( TCSession session )
	{
		TCComponentListOfValues lov = null;

		try
		{
			TCComponentType costType = session.getTypeComponent( "Schedule" );
			TCPropertyDescriptor prodes = costType.getPropertyDescriptor(
					"priority" );

			//now get the LOV
			lov = prodes.getLOV();
		}
		catch ( TCException tce )
		{
		}

		return lov;
	}

	/**
	 * Returns the user-entry display name of the first clause whose attribute name equals
	 * attributeNameKey. Returns null when the query is null, has no clauses, or has no match.
	 */
	private static String getQueryName( TCComponentQuery myQuery, String attributeNameKey ) throws TCException
	{
		String qClauseDisplayName = null;

		if ( myQuery != null )
		{
			TCQueryClause[] qclause = myQuery.describe();

			if ( qclause != null )
			{
				for ( TCQueryClause j : qclause )
				{
					if ( ( j != null ) && j.getAttributeName().equals( attributeNameKey ) )
					{
						qClauseDisplayName = j.getUserEntryNameDisplay();
						break;
					}
				}
			}
		}

		return qClauseDisplayName;
	}

	public static TCComponent[] getBillRates( TCSession session ) throws TCException
	{
		TCComponentQueryType queryType = null;
		TCComponentQuery myQuery = null;
		queryType = ( TCComponentQueryType )session.getTypeComponent( "ImanQuery" );
		myQuery = ( TCComponentQuery )queryType.find( "General..." );

		//find the query name of the general query - needed to properly perform the query

		String objectTypeString = getQueryName( myQuery, "object_type" );

		QueryService query = new QueryService();

		// Entry names and values are parallel arrays. The object_type clause's entry name is
		// paired with the value "BillRate".
		TCComponentContextList queryContext = query.executeSavedQuery(
				session, myQuery.getComponentManager(), myQuery, new String[]
					{ objectTypeString }, new String[]
					{ "BillRate" }, new TCComponent[]
					{ }, 0, 0 );

		// An empty result gives null, not an empty array.
		if ( ( queryContext != null )
				&& ( queryContext.getListCount() > 0 ) )
		{
			return queryContext.toTCComponentArray();
		}
		else
		{
			return null;
		}
	}

	public static String[] getBillRatesStrList( TCSession session ) throws TCException
	{
		TCComponent[] bills = getBillRates( session );

		return getBillRatesStrList( bills );
	}

	/**
	 * Null or empty input gives null. A null entry becomes "". Names keep the order of bills.
	 */
	public static String[] getBillRatesStrList( TCComponent[] bills )
	{
		String[] strList = null;

		if ( ( bills != null )
				&& ( bills.length > 0 ) )
		{
			strList = new String[bills.length];

			for ( int i = 0; i < bills.length; i++ )
			{
				TCComponent bill = bills[i];

				// Get the object name

				if ( bill != null )
				{
					try
					{
						strList[i] = bill.getProperty( "object_name" );
					}
					catch ( TCException e )
					{
						// One failed name read discards the whole list, and the method returns
						// null.
						return null;
					}
				}
				else
				{
					strList[i] = "";
				}
			}
		}

		return strList;
	}

	public static boolean canChangeSchedulingData( TCComponentSchedule schedule )
	{
		try
		{
			// Only the value 2 of fnd0user_priv allows the change. Any other value, or a failed
			// read, gives false.
			final int USER_TYPE_PRI = 2;

			final int privilege = schedule.getIntProperty( "fnd0user_priv" );

			if ( privilege == USER_TYPE_PRI )
			{
				return true;
			}
		}
		catch ( TCException tce )
		{
		}
		return false;
	}

	public static boolean isCostDBA()
	{
		try
		{
			// Uses the default session rather than a passed one. Any exception, including a failed
			// cast or a missing role, gives false.
			TCSession session = ( TCSession )AIFUtility.getDefaultSession();

			TCComponentRole role = session.getRole();

			String roleStr = role.getStringProperty( "role_name" );

			// The role name must match exactly, including case.
			if ( "CostDBA".equals( roleStr ) )
			{
				return true;
			}
		}
		catch ( Exception e )
		{
		}

		return false;
	}

	public static StringHolder[] getBillTypesStrList( TCSession session )
	{
		StringHolder[] billTypeStrList = null;
		TCComponentListOfValues billTypesLOVComp = null;

		try
		{
			TCComponentType costType = session.getTypeComponent( "SchMgtCostFormStorage" );

			TCPropertyDescriptor prodes = costType.getPropertyDescriptor( "bill_type" );

			billTypesLOVComp = prodes.getLOV();
		}
		catch ( TCException tce )
		{
			// A lookup failure returns null. So does a property with no LOV.
			return null;
		}

		if ( billTypesLOVComp != null )
		{
			billTypeStrList = getStringHolders( billTypesLOVComp );
		}

		return billTypeStrList;
	}

	/**
	 * This method retrieves the values and display values from the actual LOV and returns
	 * them as a StringHolder[].
	 *
	 * @return StringHolder[]
	 */
	public static StringHolder[] getStringHolders( TCComponentListOfValues lov )
	{
		// Returns null for a null LOV or unreadable values. Otherwise it pairs values[i] with
		// displayValues[i] by index, so both arrays must have at least getLength() entries.
		StringHolder[] holders = null;

		if ( lov != null )
		{
			ListOfValuesInfo listInfo = null;

			try
			{
				//now get the list of Values
				listInfo = lov.getListOfValues();
			}
			catch ( TCException e )
			{
			}

			if ( listInfo != null )
			{
				int numVals = listInfo.getLength();
				holders = new StringHolder[numVals];

				Object[] values = listInfo.getListOfValues();
				String[] displayValues = listInfo.getLOVDisplayValues();

				for ( int i = 0; i < numVals; i++ )
				{
					holders[i] = new StringHolder( values[i].toString(), displayValues[i] );
				}
			}
		}

		return holders;
	}
}
