/*
 * Helpers for schedule objects: reading schedule flags, dates and rights, and resolving
 * deliverables, sub-schedules, master schedules and lock owners. It also decides whether a user
 * belongs to a list of schedule members, either by walking groups and roles live or by reading
 * caches kept by RACDataTransformer. Most property reads go through the inherited typed getters
 * with the "Schedule" label. A second set of methods turns property values into StringValuePair
 * records of name, text and a numeric type code. Those codes match getAttrtype, for example a Date
 * maps to 7 and a String to 1.
 */
package com.teamcenter.rac.schedule.scheduler.componentutils;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleDeliverable;
import com.teamcenter.rac.kernel.TCComponentScheduleMember;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.scheduling.StringValuePair;
import com.teamcenter.rac.schedule.project.server.RACInterface.GrpRoleCacheKeyEntry;
import com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACDataTransformer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ScheduleHelper extends ComponentHelper {
	
	/**
	 * Registry that supplies the localized schedule type names used by scheduletype.
	 */
	static Registry r = Registry.getRegistry("com.teamcenter.rac.schedule.scheduler.componentutils.componentutils");
	
	/**
	 * Preference whose string values list the object types offered as deliverable templates in
	 * getDeliverableTemplates.
	 */
	static final String SCH_DELIVERABLE_CLASS_PREFERENCE = "ScheduleDeliverableWSOTypes";
	
	public static final String ATTR_NAME = "object_name";
	public static final String ATTR_SUBTASKS = "Schedule Tasks";
	public static final String ATTR_RIGHTMASKS = "Rights Mask";
	public static final String ATTR_START_DATE = "start_date";
	public static final String ATTR_END_DATE = "finish_date";
	public static final String ATTR_SCH_SUMMARY_TASK = "fnd0SummaryTask";
	public static final String ATTR_RESOURCE_TAG = "resource_tag";
	public static final String ATTR_IS_TEMPLATE = "is_template";
	public static final String ATTR_PUBLISHED = "published";
	public static final String ATTR_USER_STATUS="status";
	public static final String ISPUBLIC_PROP = "is_public";
	public static final String ISPUBLISHED_PROP = "published";
	public static final String ALLOWEXECUPDATES_PROP = "fnd0allowExecUpdates";
	public static final String STATUS_PROP = "fnd0status";
	private static final Logger logger = Logger.getLogger( ScheduleHelper.class );
	/**
	 * Four display names read once when the class loads, in the order standard, master, sub and
	 * master-sub.
	 */
	public static final String[] scheduletype =new String[] { r.getString("standardscheduleType"),
	r.getString("masterscheduleType"), r.getString("subScheduleType"),r.getString("masterSubScheduleType") };
	
	/**
	 * Rate returned by getResourceRate when no cost can be found.
	 */
	private static final String EMPTY_RATE = "0.0";
	
	/**
	 * Returns null when the deliverable is no longer valid or has no deliverable_inst reference.
	 * Otherwise it returns the referenced instance after refreshing it.
	 */
	public static TCComponent getDeliverableInstance(TCComponentScheduleDeliverable deliverable ) throws TCException {
		TCComponent instance = null;
		if( deliverable.isValid() ) {
			final TCProperty instanceProperty = deliverable.getTCProperty( "deliverable_inst" );
			if( instanceProperty != null ) {
				instance = instanceProperty.getReferenceValue();
				if( instance != null )
				{
					// Refresh reloads the instance so callers read current property values rather
					// than cached ones.
					instance.refresh();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the raw reference array held in schedule_deliverable_list.
	 */
	public static TCComponent[] getScheduleDeliverables( TCComponentSchedule schedule ) throws TCException {
		TCProperty deliverableProperty = schedule.getTCProperty( "schedule_deliverable_list" );
		return deliverableProperty.getReferenceValueArray();
	}

	/**
	 * Expands each type name listed in the deliverable preference into its subtypes, with display
	 * information for each.
	 */
	public static List<DisplayTypeInfo> getDeliverableTemplates( TCSession session ) throws Exception {
		return TCUtilities.getSubTypeNamesWithDisplayInfo( session.getPreferenceService().getStringValues( SCH_DELIVERABLE_CLASS_PREFERENCE ) );
	}

	public static String getName( TCComponent schedule ) throws TCException {
		return getStringProperty( schedule, "Schedule", ATTR_NAME );
	}

	/**
	 * Same start date as getStartDate, returned as a long by the inherited helper.
	 */
	public static long getStartDateAsLong( TCComponent schedule ) throws TCException {
		return getDatePropertyAsLong( schedule, "Schedule", ATTR_START_DATE );
	}

	public static Date getStartDate( TCComponent schedule ) throws TCException {
		return getDateProperty( schedule, "Schedule", ATTR_START_DATE );
	}

	public static boolean isTemplate( TCComponent schedule ) throws TCException {
		return getLogicalProperty( schedule, "Schedule", ATTR_IS_TEMPLATE );
	}
	
	
	/**
	 * Tests only bit 0 of schedule_type. A value of 2 (binary 10) fails here and also in
	 * isMasterSubType, while 1 or 3 passes here.
	 */
	public static boolean isMasterType( TCComponent schedule ) throws TCException {
		int scheduleType = getIntProperty( schedule, "Schedule", "schedule_type" );
		return ( scheduleType & 1 ) == 1;
	}
	
	/**
	 * The low two bits must equal exactly 3, so bit 0 and bit 1 both set. A schedule_type of 3
	 * (binary 11) passes here and in isMasterType, while 1 passes isMasterType but not this test.
	 */
	public static boolean isMasterSubType( TCComponent schedule ) throws TCException {
		int scheduleType = getIntProperty( schedule, "Schedule", "schedule_type" );
		scheduleType = scheduleType & 0x3;
		return scheduleType == 3;
	}
	
    public static boolean isPublished(TCComponent schedule) throws TCException
   {
        return getLogicalProperty(schedule, "Schedule", "published");
   } 
    
    public static boolean isExternal(TCComponent schedule) throws TCException
    {
    	 return getLogicalProperty(schedule, "Schedule", "fnd0IsExternal");
    }

	public static Date getEndDate( TCComponent schedule ) throws TCException {
		return getDateProperty( schedule, "Schedule", ATTR_END_DATE );
	}

	public static long getEndDateAsLong( TCComponent schedule ) throws TCException {
		return getDatePropertyAsLong( schedule, "Schedule", ATTR_END_DATE );
	}

	/**
	 * Reads the "Rights Mask" property as an int through the inherited helper.
	 */
	public static int getRightsMask( TCComponent schedule ) throws TCException {
		return getIntProperty( schedule, "Schedule", ATTR_RIGHTMASKS );
	}

	/**
	 * The summary task is the root task of the schedule. addSubSchedules and getAllMasterSchedules
	 * start their traversal from it.
	 */
	public static TCComponentScheduleTask getScheduleSummaryTask( TCComponent schedule ) throws TCException {
		return (TCComponentScheduleTask) schedule.getReferenceProperty( ATTR_SCH_SUMMARY_TASK );
	}

	/**
	 * returns true if user is a member (including submember)
	 * */
	public static boolean isUserAMember( TCComponent user, TCComponent[] members, TCComponentGroup currentGroup ) throws TCException {
		// A member can be a schedule member wrapping a resource, or a bare user, group or role.
		// For a group the method recurses into its subgroups and roles and passes the group as
		// currentGroup. This lets a role list only the users who hold it inside that group. The
		// loop stops at the first match and returns false on a null user or null members.
		boolean isAMember = false;
		if( user != null && members != null ) {
			for( TCComponent member : members ) {
				TCComponent resource = member;
				if( member instanceof TCComponentScheduleMember ) {
					// If resource_tag is empty, resource becomes null, none of the instanceof
					// checks match, and the member is skipped.
					resource = member.getReferenceProperty( "resource_tag" );
				}
				if( resource instanceof TCComponentUser ) {
					if( user.getUid().equals( resource.getUid() ) ) {
						isAMember = true;
						break;
					}
				}
				else if( resource instanceof TCComponentGroup  ) {
					final TCComponentGroup grp = (TCComponentGroup) resource;
					TCComponent[] subgroups = grp.getGroups();
					if( isUserAMember( user, subgroups, grp ) ) {
						isAMember = true;
						break;
					}
					TCComponent[] roles = grp.getRoles();
					// Roles of a group are checked after its subgroups. Each role is then resolved
					// in the next call against this group.
					if( isUserAMember( user, roles, grp ) ) {
						isAMember = true;
						break;
					}
				}
				else if( resource instanceof TCComponentRole ) {
					final TCComponentRole role = (TCComponentRole) resource;
					// A role met without an enclosing group is skipped, because role users are
					// looked up only per group.
					if (currentGroup!=null)
					{
						boolean ret = isUserAMember( user, role.getUsers( currentGroup), currentGroup );
						if (ret)
						{
							isAMember = true;
							break;
						}
					}
				}
			}
		}
		return isAMember;
	}
	
	/**
	 * Finds the schedule member whose resource_tag has the user's UID and returns the cost string
	 * from its cost form. The loop does not break, so if several members match, the last one
	 * decides the result. The result is null when nothing matches or when the matching member has
	 * no form.
	 */
	public static String getMemberRate( TCComponent user, TCComponent[] members ) throws TCException {
		String rate = null;
		if( user != null && members != null ) {
			for( TCComponent member : members ) {
				if( member instanceof TCComponentScheduleMember ) {
					TCComponent mem = member.getReferenceProperty( "resource_tag" );
					String uid = user.getUid();
					if( mem.getUid().equals( uid ) ) {
						TCComponent formPO = null;

						// The cost is held on a separate form referenced from the member.
						formPO = member.getReferenceProperty( "costvalue_form_tag" );
						rate = formPO == null ? null : formPO.getStringProperty( "cost" );
					}
				}
			}
		}
		return rate;
	}

	/**
	 * Does the same membership test as isUserAMember but reads cached server data instead of
	 * fetching group contents. Groups and roles are matched through the group-role-users cache.
	 * Disciplines are matched through the discipline-users cache. Subgroups are not searched here.
	 * A missing cache counts as no match.
	 */
	public static boolean isUserAMemberFromCachedData( TCComponent user, TCComponent[] members, TCComponentGroup currentGroup ) throws TCException {
		boolean isAMember = false;
		if( user != null && members != null ) {
			for( TCComponent member : members ) {
				TCComponent resource = member;
				if( member instanceof TCComponentScheduleMember ) {
					resource = member.getReferenceProperty( "resource_tag" );
				}
				
				if( resource instanceof TCComponentUser ) {
					if( user.getUid().equals( resource.getUid() ) ) {
						isAMember = true;
						break;
					}
				}
				else if( resource instanceof TCComponentGroup  ) {
					boolean isFound = false;
					// Cache keys carry both a group UID and a role UID. Any entry whose group UID
					// matches the member's group is scanned.
					Map grpRoleusersCache = RACDataTransformer.getGrpRoleUsersCache();
					if( grpRoleusersCache != null  )
					{
						java.util.Set se = grpRoleusersCache.entrySet();
						for( Iterator iterator = se.iterator(); iterator.hasNext(); ) {
							java.util.Map.Entry me = ( java.util.Map.Entry )iterator.next();
							GrpRoleCacheKeyEntry entry = (GrpRoleCacheKeyEntry) me.getKey();
							if( entry.getGrpUID().equals( resource.getUid() ) ){
								List<String> users = (List) me.getValue();
								for( String teamMem : users ) {
									// Cached users are stored as display strings, so the user is
									// compared by toDisplayString rather than by UID.
									if( teamMem.equals( user.toDisplayString() ) ) {
										isAMember = true;
										isFound = true;
										break;
									}
								}
							}
							// isFound carries the inner match out through the entry loop and then
							// out of the member loop.
							if( isFound )
							{
								break;
							}
						}
					}
					if( isFound )
					{
						break;
					}
					
				}
				else if( resource instanceof TCComponentRole ) {
					boolean isFound = false;
					Map grpRoleusersCache = RACDataTransformer.getGrpRoleUsersCache();
					if( grpRoleusersCache != null )
					{
						java.util.Set se = grpRoleusersCache.entrySet();
						for( Iterator iterator = se.iterator(); iterator.hasNext(); ) {
							java.util.Map.Entry me = ( java.util.Map.Entry )iterator.next();
							GrpRoleCacheKeyEntry entry = (GrpRoleCacheKeyEntry) me.getKey();
							// For roles the same cache is scanned, but entries are matched on role
							// UID. A role therefore matches users who hold it in any group.
							if( entry.getRoleUID().equals( resource.getUid() ) ){
								List<String> users = (List) me.getValue();
								for( String teamMem : users ) {
									if( teamMem.equals( user.toDisplayString() ) ) {
										isAMember = true;
										isFound = true;
										break;
									}
								}
							}
							if( isFound )
							{
								break;
							}
						}
					}
					if( isFound )
					{
						break;
					}
				}
				else if( resource instanceof TCComponentDiscipline ) {
					boolean isFound = false;
					// The discipline cache maps a discipline UID to a list of components, and
					// these are compared by UID.
					Map cachedUsers = RACDataTransformer.getDiscplineUsersCache();
					if( cachedUsers != null && cachedUsers.containsKey( resource.getUid() ) ) {
						List users = (List) cachedUsers.get( resource.getUid() );
						Iterator iterator = users.iterator();
						while( iterator.hasNext() ) {
							TCComponent obj = (TCComponent) iterator.next();
							if( obj.getUid().equals( user.getUid() ) ) {
								isAMember = true;
								isFound = true;
								break;
							}
						}
					}

					if( isFound )
					{
						break;
					}
				}
			}
		}
		return isAMember;
	}

	/**
	 * Converts each TCProperty value in the map into a pair keyed by the map key, keeping the raw
	 * property value. Entries whose value is not a TCProperty are dropped.
	 */
	public static Collection<StringValuePair> parseAttributeValue( Map objMap) {
		Collection<StringValuePair> ret = new ArrayList<StringValuePair>();
		Set<Map.Entry> set = objMap.entrySet();
		for( Map.Entry entry : set ) {
			Object value = null;
			// Property types not listed in the switch, such as references, keep type -1.
			int type = -1;
				if (entry.getValue() instanceof TCProperty)
				{
					TCProperty prop = (TCProperty)entry.getValue() ;
				    String name = (String)entry.getKey();
				    value = prop.getPropertyValue();
				    switch(prop.getPropertyType())
				    {
				    	case 2: // date
				    		type = 7;
				    		break;
				    	case 3: // double
				    		type = 4;
				    		break;
				    	case 4: // float
				    		type = 5;
				    		break;
				    	case 5: // int
				    		type = 2;
				    		break;
				    	case 6: // logical
				    		type = 6;
				    		break;
				    	case 8: // string
				    		type = 1;
				    		break;
				    }
				    // The codes match getAttrtype: date 7, double 4, float 5, int 2, logical 6,
				    // string 1.
				    ret.add( new StringValuePair( name, value, type) );
				}
		}
		return ret;
	}
	
	/**
	 * Collects the map's StringValuePair values, skipping nulls and pairs whose value prints as an
	 * empty string.
	 */
	public static Collection<StringValuePair> parseAttribute( Map objMap) {
		StringValuePair value = null;
		Collection<StringValuePair> ret = new ArrayList<StringValuePair>();
		Set<Map.Entry> set = objMap.entrySet();
		for (Map.Entry entry : set){

			value = (StringValuePair)entry.getValue();
			if (value == null || value.getValue() == null || value.getValue().toString().length() <= 0)
				continue;
			ret.add(value);
		}
	return ret;
}
	/**
	 * Returns null for a null value. For array descriptors the value must be an Object[], which is
	 * joined with "::". If the joined result is empty, for example from an empty array, the method
	 * also returns null. Otherwise the pair's type comes from the descriptor type through
	 * createStringValuePair.
	 */
	public static StringValuePair populateStrinValueFromDescriptor( TCPropertyDescriptor descriptor, Object desiredValue ) {

		StringValuePair stringValuePair = null;
		String name = descriptor.getName();
		int propertyType = descriptor.getType();
		if( desiredValue == null ) {
			return stringValuePair;
		}
		if( descriptor.isArray() ) {
			desiredValue = convertObjectArrayToString( (Object[]) desiredValue );
		}
		if( desiredValue == null || desiredValue.equals("" ) ) { 
			return stringValuePair;
		}
		
		return createStringValuePair( name, propertyType, desiredValue );
	}
	
	/**
	 * Unlike populateStrinValueFromDescriptor, this method takes an array for both array and
	 * single descriptors. A single descriptor uses only the first element. A joined empty array
	 * gives "", which is not rejected here.
	 */
	public static StringValuePair populateStringArrayValueFromDescriptor( TCPropertyDescriptor descriptor, Object[] desiredValues ) {

		StringValuePair stringValuePair = null;
		String name = descriptor.getName();
		int propertyType = descriptor.getType();
		Object desiredValue = null;
		
		if( desiredValues == null ) {
			return stringValuePair;
		}
		if( descriptor.isArray() ) {
			desiredValue = convertObjectArrayToString( desiredValues );
			// The array is joined into a single string, so no element type is passed
			propertyType = -1 ;
		}
		else
		{
			desiredValue = desiredValues[ 0 ];  
		}
		
		if( desiredValue == null ) { 
			return stringValuePair;
		}
		
		return createStringValuePair( name, propertyType, desiredValue );
	}
	
	
	/**
	 * Maps a descriptor property type to the pair's type code and renders the value as text. For
	 * example, type 2 with a Date becomes type 7 with text such as "2020-01-31T09:00:00UTC", where
	 * the time zone is the platform default. The three reference types 9, 10 and 11 become 10, 11
	 * and 12 and carry the component UID. Type 15 becomes 13. Any other type gives -1 with
	 * toString.
	 */
	public static StringValuePair createStringValuePair( String name, int propertyType, Object desiredValue ) {
		StringValuePair stringValuePair;
		int type ;
		String value;
		// A new formatter is built on each call. The z pattern appends the time-zone name of the
		// default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz" );
		switch (propertyType) {
		case 2: // date
			type = 7;
			if (desiredValue instanceof Date) {
				Date date = (Date) desiredValue;
				value = sdf.format(date);
			} else
				value = desiredValue.toString();
			break;
		case 3: // double
			type = 4;
			value = desiredValue.toString();
			break;
		case 4: // float
			type = 5;
			value = desiredValue.toString();
			break;
		case 5: // int
			type = 2;
			value = desiredValue.toString();
			break;
		case 6: // logical
			type = 6;
			value = desiredValue.toString();
			break;
		case 8: // string
			type = 1;
			value = desiredValue.toString();
			break;
		case 9: // references are passed by uid
			type = 10;
			if (desiredValue instanceof TCComponent) {
				TCComponent refValue = (TCComponent) desiredValue;
				value = refValue.getUid();
			} else
				value = desiredValue.toString();
			break;
		case 10:
			type = 11;
			if (desiredValue instanceof TCComponent) {
				TCComponent refValue = (TCComponent) desiredValue;
				value = refValue.getUid();
			} else
				value = desiredValue.toString();
			break;
		case 11:
			type = 12;
			if (desiredValue instanceof TCComponent) {
				TCComponent refValue = (TCComponent) desiredValue;
				value = refValue.getUid();
			} else
				value = desiredValue.toString();
			break;
		case 15:
			type = 13;
			value = desiredValue.toString();
			break;
		// This branch also receives the -1 passed for joined arrays.
		default:
			type = -1;
			value = desiredValue.toString();
			break;
			
		}

		stringValuePair = new StringValuePair( name, value, type);
		return stringValuePair;
	}
	
	

	/**
	 * Uses the same null, array-joining and empty checks as populateStrinValueFromDescriptor. It
	 * returns only the rendered string and no type code. Dates are formatted, references become
	 * UIDs, and everything else uses toString.
	 */
	public static Object convertPropertiesToRequiredFormat(TCProperty prop,
			Object values) {
		TCPropertyDescriptor descriptor = prop.getPropertyDescriptor();

		int type;
		Object desiredValue;
		String value;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
		type = descriptor.getType();
		desiredValue = values;
		if (desiredValue == null) {
			return null;
		}
		if (descriptor.isArray()) {
			// A Date or component inside an array is already rendered by the join, so the switch
			// below only sees the joined String.
			desiredValue = convertObjectArrayToString((Object[]) desiredValue);
		}
		if (desiredValue == null || desiredValue.equals(""))
			return null;

		switch (type) {
		case 2: // date
			if (desiredValue instanceof Date) {
				Date date = (Date) desiredValue;
				value = sdf.format(date);
			} else
				value = desiredValue.toString();
			break;
		case 9: // references are passed by uid
		case 10:
		case 11:
			if (desiredValue instanceof TCComponent) {
				TCComponent refValue = (TCComponent) desiredValue;
				value = refValue.getUid();
			} else
				value = desiredValue.toString();
			break;
		default:
			value = desiredValue.toString();

		}
		return value;
	}

	/**
	 * Joins values with "::", writing dates with the shared pattern and components as UIDs. For
	 * example, {"a", 5} becomes "a::5", and an empty array gives "". A null element throws on
	 * toString.
	 */
	public static String convertObjectArrayToString( Object[] values ) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz" );
		StringBuffer buffer = new StringBuffer();
		for( int i = 0; i < values.length; i++ ) {
			if( values[ i ] instanceof Date ) {
				buffer.append( sdf.format( (Date) values[ i ] ) );
			}
			else if( values[ i ] instanceof TCComponent ) {
				buffer.append( ( (TCComponent) values[ i ] ).getUid() );
			}
			else {
				buffer.append( values[ i ].toString() );
			}
			// The separator goes between elements only, never after the last one.
			if( i != ( values.length - 1 ) ) {
				buffer.append( "::" );
			}
		}
		return buffer.toString();

	}
	
	/**
	 * Returns the typed value of the property: a boxed primitive or a String, Date, component or
	 * note for single values, and the matching array for array properties. Floats come back as
	 * Double. Types not handled by the switch leave the result null. So does a TCException, which
	 * is logged here rather than passed to the caller.
	 */
	public static Object getPropertyValue( TCProperty tcproperty ) {
		if( tcproperty == null ) {
			return null;
		}
		int type = tcproperty.getDescriptor().getType();
		Object value = null;
		try{
			switch( type ) {
				case 1: // char
					if( tcproperty.isNotArray() ) {
						value = tcproperty.getCharValue();
					}
					else {
						value = tcproperty.getCharValueArray();
					}
					break;
				case 8: // string
				case 15:
					if( tcproperty.isNotArray() ) {
						value = tcproperty.getStringValue();
					}
					else {
						value = tcproperty.getStringValueArray();
					}
					break;
				case 5: // int
					if( tcproperty.isNotArray() ) {
						value = tcproperty.getIntValue();
					}
					else {
						value = tcproperty.getIntValueArray();
					}
					break;
				case 7: // short
					if( tcproperty.isNotArray() ) {
						value = tcproperty.getShortValue();
					}
					else {
						value = tcproperty.getShortValueArray();
					}
					break;
				case 4: // float
					if( tcproperty.isNotArray() ) {
						value = tcproperty.getFloatValueAsDouble();
					}
					else {
						value = tcproperty.getFloatArrayValueAsDoubles();
					}
					break;
				case 3: // double
					if( tcproperty.isNotArray() ) {
						value = tcproperty.getDoubleValue();
					}
					else {
						value = tcproperty.getDoubleValueArray();
					}
					break;
				case 6: // logical
					if( tcproperty.isNotArray() ) {
						value = tcproperty.getLogicalValue();
					}
					else {
						value = tcproperty.getLogicalValueArray();
					}
					break;
				case 2: // date
					if( tcproperty.isNotArray() ) {
						value = tcproperty.getDateValue();
					}
					else {
						value = tcproperty.getDateValueArray();
					}
					break;
				case 9: // references
				case 10:
				case 11:
				case 13:
				case 14:
					if( tcproperty.isNotArray() ) {
						Object obj = tcproperty.getReferenceValue();
						value = obj;
					}
					else {
						Object[] tcCompObjArr = tcproperty.getReferenceValueArray();

						value = tcCompObjArr;
					}
					break;
				case 12: // note
					if( tcproperty.isNotArray() ) {
						Object obj = tcproperty.getNoteValue();
						value = obj;
					}
					else {
						Object[] tcCompObjArr = tcproperty.getNoteValueArray();

						value = tcCompObjArr;
					}
					break;
		
			}	
		}
		catch (TCException e){
			logger.error("Exception:: getPropertyValue", e);
		}
		
		return value;
	}
	
	/**
	 * Get the element of the Property as an Array of Objects
	 */
	public static Object[] getUnderlyingPropertyValue( TCProperty property ) {
		// Always returns an array for a non-null property. A null or valueless property gives a
		// one-element array holding "", so callers can show a blank entry. Primitive array
		// properties are boxed element by element. An empty primitive array leaves the result
		// null.
		Object[] propertyValues = null;
		if( property == null ) {
			return propertyValues;
		}
		int type = property.getDescriptor().getType();
		
		if( property.isNull() || property.getPropertyValue() == null) {
			propertyValues = new Object[1];
			propertyValues[0] = "";
		}
		else {
			if( property.isNotArray() ) {
				propertyValues = new Object[1];
				switch( type ) {
					case 1: // char
						propertyValues[ 0 ] = property.getCharValue();
						break;
					case 8: // string
						propertyValues[ 0 ] = property.getStringValue();
						break;
					case 5: // int
						propertyValues[ 0 ] = property.getIntValue();
						break;
					case 7: // short
						propertyValues[ 0 ] = property.getShortValue();
						;
						break;
					case 4: // float
						// A single float is widened to Double, while elements of float arrays
						// below stay boxed as Float.
						propertyValues[ 0 ] = property.getFloatValueAsDouble();
						break;
					case 3: // double
						propertyValues[ 0 ] = property.getDoubleValue();
						break;
					case 6: // logical
						try {
							propertyValues[ 0 ] = property.getLogicalValue();
						} catch( TCException e ) {
							logger.error( "TCException", e );
						}
						break;
					case 2: // date
						propertyValues[ 0 ] = property.getDateValue();
						break;
					case 9: // references
					case 10:
					case 11:
					case 13:
					case 14:
						propertyValues[ 0 ] = property.getReferenceValue();
						
						break;
					case 12: // note
						propertyValues[ 0 ] = property.getNoteValue();
						break;
				}
			}
			else {
				switch( type ) {

					case 1: { // char
						char[] chars = property.getCharValueArray();
						if( chars != null && chars.length > 0 ) {
							propertyValues = new Object[chars.length];
							for( int i = 0; i < chars.length; i++ ) {
								propertyValues[ i ] = chars[ i ];
							}
						}
						break;
					}
					case 8: // string
						propertyValues = property.getStringValueArray();
						break;
					case 5: { // int
						int[] intValues = property.getIntValueArray();
						if( intValues != null && intValues.length > 0 ) {
							propertyValues = new Object[intValues.length];
							for( int i = 0; i < intValues.length; i++ ) {
								propertyValues[ i ] = intValues[ i ];
							}
						}
						break;
					}
					case 7: { // short
						short[] shortValues = property.getShortValueArray();
						if( shortValues != null && shortValues.length > 0 ) {
							propertyValues = new Object[shortValues.length];
							for( int i = 0; i < shortValues.length; i++ ) {
								propertyValues[ i ] = shortValues[ i ];
							}
						}
						break;
					}
					case 4: { // float
						float[] floatValues = property.getFloatValueArray();
						if( floatValues != null && floatValues.length > 0 ) {
							propertyValues = new Object[floatValues.length];
							for( int i = 0; i < floatValues.length; i++ ) {
								propertyValues[ i ] = floatValues[ i ];
							}
						}
						break;
					}
					case 3: { // double
						double[] doubleValues = property.getDoubleValueArray();
						if( doubleValues != null && doubleValues.length > 0 ) {
							propertyValues = new Object[doubleValues.length];
							for( int i = 0; i < doubleValues.length; i++ ) {
								propertyValues[ i ] = doubleValues[ i ];
							}
						}
						break;
					}
					case 6: { // logical
						boolean[] boolValues = property.getLogicalValueArray();
						if( boolValues != null && boolValues.length > 0 ) {
							propertyValues = new Object[boolValues.length];
							for( int i = 0; i < boolValues.length; i++ ) {
								propertyValues[ i ] = boolValues[ i ];
							}
						}
						break;
					}
					case 2: // date
						propertyValues = property.getDateValueArray();
						break;
					case 9: // references
					case 10:
					case 11:
					case 13:
					case 14:
						propertyValues = property.getReferenceValueArray();
						break;
					case 12: // note
						propertyValues = property.getNoteValueArray();
						break;
				}
			}
		}
		return propertyValues;
	}

	/**
	 * Collects the schedules whose summary tasks appear as children of this schedule's summary
	 * task. With recursive true it follows them down every level. The order is depth-first in
	 * discovery order.
	 */
	public static Collection<TCComponent> getSubSchedules( TCComponent schedule, boolean recursive ) throws TCException {
		ArrayList<TCComponent> subschedules = new ArrayList<TCComponent>();
		addSubSchedules( subschedules, schedule, recursive );
		return subschedules;
	}
	
	private static void addSubSchedules( ArrayList<TCComponent> schedulesFound, TCComponent schedule, boolean recursive ) throws TCException {
		TCComponentScheduleTask schSummaryTask = ScheduleHelper.getScheduleSummaryTask(schedule);
		// Only direct children of the summary task are inspected. Sub-schedules nested under
		// ordinary summary tasks deeper in the tree are not reached from here.
		TCComponent[] children = TaskHelper.getChildTasks( schSummaryTask );
		for( TCComponent task : children ) {
			if( TaskHelper.isScheduleSummaryTask( task ) ) {
				TCComponent subSchedule = TaskHelper.getScheduleForTask( task );
				// A schedule already in the list is neither added again nor descended into, so a
				// schedule reachable by two paths appears once.
				if( ! schedulesFound.contains( subSchedule )) {
					schedulesFound.add(subSchedule);
					if( recursive ) {
						addSubSchedules(schedulesFound, subSchedule, recursive );
					}
				}
			}
		}
	}
	
	/**
     * Returns the object referenced by the schedule's lock property,
     * or null if the schedule is null or the lookup fails.
     */
	 public static TCComponent getLockOwner(TCComponent scheduleTag) throws TCException {
		// The data management service comes from the session of the running schedule application.
		DataManagementService remoteService = DataManagementService
		        .getService(ScheduleViewApplication.getApplication().getSession());
		try {
			if (scheduleTag == null) {
				return null;
			}
			// Refresh first, then ask the server for the lock property explicitly, so the
			// reference read below reflects the current lock and not a cached one.
			scheduleTag.refresh();
			List<TCComponent> lst = new ArrayList<TCComponent>();
			lst.add(scheduleTag);
			TCComponent[] scTagArr = new TCComponent[lst.size()];
			remoteService.getProperties(
			                            lst.toArray(scTagArr),
			                            new String[] { "fnd0Schmgt_Lock" });
			// The array passed to getProperties is the one read here, so index 0 is the refreshed
			// schedule.
			return scTagArr[0].getReferenceProperty("fnd0Schmgt_Lock");
		}  catch( TCException e)
        {
        	// A server error is printed and the method returns null, the same result as an
        	// unlocked schedule or a null schedule.
        	e.printStackTrace();
        }
		return null;
	}
	
	
	/**
	 * Looks up subgroups from RACDataTransformer's group-to-subgroup map by group UID. It returns
	 * an empty array, never null, when nothing is cached.
	 */
	public static TCComponentGroup[] getSubGroups( TCComponentGroup grp ) {
		TCComponentGroup[] subGroups = null;
		List subgrps = (List) RACDataTransformer.getGrpSubGrpMap().get( grp.getUid() );
	
		if(subgrps != null && subgrps.size() != 0)
		{
			subGroups = new TCComponentGroup[ subgrps.size() ];
			subgrps.toArray( subGroups );
		}
		else
		{
			subGroups = new TCComponentGroup[ 0 ]; 
		}
		return subGroups;
	}
	
	/**
	 * Same lookup pattern as getSubGroups, using the cached discipline-by-group map.
	 */
	public static TCComponentDiscipline[] getDisciplinesInGroup( TCComponentGroup grp ) {
		TCComponentDiscipline[] disciplines = null;
		List subDisciplines = (List) RACDataTransformer.getDiscplineGrpMap().get( grp.getUid() );
		if(subDisciplines != null && subDisciplines.size() != 0)
		{
			disciplines = new TCComponentDiscipline[ subDisciplines.size() ];
			subDisciplines.toArray( disciplines );
		}
		else
		{
			disciplines = new TCComponentDiscipline[ 0 ]; 
		}
		return disciplines;
	}
	
	
	/**
	 * Same lookup pattern again, using the cached role-by-group map. The local names say
	 * disciplines but hold roles.
	 */
	public static TCComponentRole[] getRolesInGroup( TCComponentGroup grp ) {
		TCComponentRole[] disciplines = null;
		List subDisciplines = (List) RACDataTransformer.getRoleGrpMap().get( grp.getUid() );
		if(subDisciplines != null && subDisciplines.size() != 0)
		{
			disciplines = new TCComponentRole[ subDisciplines.size() ];
			subDisciplines.toArray( disciplines );
		}
		else
		{
			disciplines = new TCComponentRole[ 0 ]; 
		}
		return disciplines;
	}
	
	/**
	 * Gives the type code for a Java value, matching the codes used by the StringValuePair
	 * conversions above: Character 0, String 1, Integer 2, Long 3, Double 4, Float 5, Boolean 6,
	 * Date 7, Calendar 8. Anything else, including null, gives -1.
	 */
	public static int getAttrtype(Object value){
		int type = -1;
		if(value instanceof Character){
			type = 0;
		} else if(value instanceof String){
			type = 1;
		} else if(value instanceof Integer){
			type = 2;
		} else if(value instanceof Long){
			type = 3;
		} else if(value instanceof Double){
			type = 4;
		} else if(value instanceof Float){
			type = 5;
		} else if(value instanceof Boolean){
			type = 6;
		} else if(value instanceof Date){
			type = 7;
		} else if(value instanceof Calendar){
			type = 8;
		}
		return type;
	}
	
	/**
	 * Walks upward from a schedule. Every schedule summary task that references this schedule's
	 * summary task belongs to a parent schedule, which is added and then searched the same way.
	 * The returned set holds all ancestors found, and the set removes duplicates. A TCException is
	 * logged and whatever was gathered so far is returned.
	 */
	public static Set<TCComponentSchedule> getAllMasterSchedules(final TCComponentSchedule masterSchedule){
		
		final Set<TCComponentSchedule> allMasterSchedules = new HashSet<TCComponentSchedule>();
		
		try {
			
			final TCComponentScheduleTask masterSchedSumTask = ScheduleHelper.getScheduleSummaryTask(masterSchedule);
			
			// whereReferenced finds the objects that point at this summary task. In a master
			// schedule this includes the parent's summary task that holds it as a child.
			AIFComponentContext[] whereReferenced = masterSchedSumTask.whereReferenced();
			
			if(null != whereReferenced){

				for (AIFComponentContext aifContext : whereReferenced) {

					InterfaceAIFComponent aifComp = aifContext.getComponent();
					
					if(aifComp instanceof TCComponentScheduleTask){

						TCComponentScheduleTask whereReferredSchedSumTask = (TCComponentScheduleTask) aifComp;
						
						// Only references from other schedule summary tasks count as parents.
						// Ordinary tasks that reference it are ignored.
						if(TaskHelper.isScheduleSummaryTask(whereReferredSchedSumTask)){
							
							final TCComponent prop = whereReferredSchedSumTask.getReferenceProperty("schedule_tag");
							
							if(null != prop && prop instanceof TCComponentSchedule){
								
								TCComponentSchedule whereReferredSched = (TCComponentSchedule) prop;
								
								allMasterSchedules.add(whereReferredSched);

								// Each recursive call builds its own set, and this call merges it
								// in.
								final Set<TCComponentSchedule> allMasterSchedsFromThisLevel = getAllMasterSchedules(whereReferredSched);
								
								allMasterSchedules.addAll(allMasterSchedsFromThisLevel);
								
							}
							
						}						
						
					}
					
				}

				return allMasterSchedules;
				
			}
			
		} catch (TCException e) {
			
			logger.error("ScheduleHelper::getAllMasterSchedules()", e);
			
		}
		
		return allMasterSchedules;
		
	}

	/**
	 * Reads the resource's schedule member list and returns the cost from the member whose
	 * resource_tag has the given group's UID. As in getMemberRate, a later match overwrites an
	 * earlier one. Null inputs, no match, or a match without a cost form all give "0.0".
	 */
	public static String getResourceRate(TCComponent resource, TCComponent group) throws TCException {

		if(null == resource || null == group){
			return EMPTY_RATE;
		}

		String rate = EMPTY_RATE;

		// The member list is read from the resource, while the match below compares each member's
		// resource to the group.
		final TCComponent[] members = resource.getReferenceListProperty("fnd0Schedulemember_taglist");	

		for( TCComponent member : members ) {

			if( member instanceof TCComponentScheduleMember ) {

				TCComponent mem = member.getReferenceProperty( "resource_tag" );

				if(null != mem){

					String uid = group.getUid();

					if( mem.getUid().equals( uid ) ) {

						TCComponent formPO = null;

						formPO= member.getReferenceProperty( "costvalue_form_tag" );

						// When the member has a form, its cost string is returned as stored,
						// without any check or conversion.
						rate = formPO == null ? EMPTY_RATE : formPO.getStringProperty( "cost" );

					}

				}

			}

		}

		return rate;

	}
	
}
