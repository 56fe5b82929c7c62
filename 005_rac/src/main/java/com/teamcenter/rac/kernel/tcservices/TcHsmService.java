/*
 * Builds request messages for the server-side TcHsmService operations that cover HSM and VM
 * migration policies, migration preview and marking, pending files, charts and reports, then sends
 * them and returns the responses. Every method follows the same path: it creates a TcRequest from
 * the shared factory, sets the service and method names, and appends named ArgType values. It then
 * prepares the connection's exception handler, invokes the session's SOA sender, passes the
 * TcResponse to the session's TcResponseHandler, and wraps the response with the session in a
 * TcResponseHelper. Components are sent as UID strings, and a null component or null UID is sent
 * as an empty string; ints and booleans are sent as their text form. The two nested structs hold
 * policy settings, which the create and modify methods flatten into a nested policy_data struct.
 */
package com.teamcenter.rac.kernel.tcservices;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TcResponseHandler;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.Property;
import com.ugsplm.tc.codegen.parser.newreqresp.ArgType;
import com.ugsplm.tc.codegen.parser.newreqresp.ArrayType;
import com.ugsplm.tc.codegen.parser.newreqresp.EntryType;
import com.ugsplm.tc.codegen.parser.newreqresp.ObjectFactory;
import com.ugsplm.tc.codegen.parser.newreqresp.StructType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcRequest;
import com.ugsplm.tc.codegen.parser.newreqresp.TcResponse;

import java.util.Date;

/**
 * Has only static members and keeps no state between calls apart from objFactory. Each method
 * builds a fresh request, so on the client side the methods can be called in any order.
 */
public class TcHsmService {
	/**
	 * One factory shared by every method to create requests, arguments, structs, arrays and
	 * entries. It is created once when the class loads, and nothing in this class replaces it.
	 */
	private static ObjectFactory objFactory = new ObjectFactory();

	/**
	 * Plain holder for the settings that createHsmPolicy and modifyHsmPolicy flatten into the
	 * policy_data struct. Each of the fifteen fields becomes one child argument, but the wire
	 * names are string literals in those methods, so renaming a field here does not rename what is
	 * sent.
	 */
	public static class HSM_policy_info_S {
		/**
		 * Unset ints stay 0 and unset booleans stay false, and those defaults are sent as "0" and
		 * "false". Nothing records whether a field was ever assigned.
		 */
		public int file_access_times;
		/**
		 * The two range bounds are not checked against each other: a from of 500 and a to of 100
		 * are sent as "500" and "100" exactly as given.
		 */
		public int file_size_range_from;
		public int file_size_range_to;
		public int file_size_units;
		public boolean is_active;
		public boolean migrate_checkedout_file;
		public int migrate_from_tier;
		public boolean migrate_in_process_file;
		public boolean migrate_on_refile;
		public boolean migrate_remote_file;
		public int migrate_to_tier;
		/**
		 * The high and low water marks are sent on their own. Nothing here compares them or limits
		 * them to any range.
		 */
		public int purge_high_water_mark;
		public boolean purge_immediately;
		public int purge_low_water_mark;
		public boolean un_migrate_file;
	}

	/**
	 * Holder for the settings that createVMPolicy and modifyVMPolicy flatten into policy_data.
	 * Unlike the HSM struct, it holds two components, which are sent as UIDs instead of text
	 * conversions of numbers or flags.
	 */
	public static class VM_policy_info_S {
		/**
		 * Sent as the component's UID string. A null component, or one whose getUid() returns
		 * null, is sent as an empty string instead of failing.
		 */
		public TCComponent dest_vol_tag;
		public int file_size_range_from;
		public int file_size_range_to;
		public int file_size_units;
		public boolean is_active;
		public boolean migrate_checkedout_file;
		public boolean migrate_in_process_file;
		public boolean migrate_remote_file;
		/**
		 * Sent as its decimal text, with no check against any set of allowed values, so 7 goes out
		 * as "7" whatever the server accepts.
		 */
		public int migration_option;
		public int purge_high_water_mark;
		public int purge_low_water_mark;
		public boolean retain_migrated_file;
		/**
		 * Converted the same way as dest_vol_tag. The two volumes are never compared, so the same
		 * component can be given for both.
		 */
		public TCComponent src_vol_tag;
	}


	/**
	 * Sends createHsmPolicy with its arguments in this order: policyName, policyDescription,
	 * accessedBefore, accessedAfter, policy_data, queryTag, entries and values. policyData,
	 * entries and values must not be null, because their fields or lengths are read directly, and
	 * a null throws NullPointerException before anything is sent.
	 */
	public static TcResponseHelper createHsmPolicy(TCSession session, String policyName, String policyDescription, Date accessedBefore, Date accessedAfter, TcHsmService.HSM_policy_info_S policyData, TCComponent queryTag, String[] entries, String[] values) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		// The service and method names set here are repeated as string literals in the invoke call
		// further down, so renaming either one means changing both places.
		request.setMethod("createHsmPolicy");

		// Each argument is a fresh ArgType made of a name and a string value. The server sees the
		// name string, not the Java variable name.
		ArgType nameObj = objFactory.createArgType();
		nameObj.setName("policyName");
		// The name is set exactly as given. No trimming, length check or emptiness check happens
		// before sending.
		nameObj.setVal(policyName);
		
		request.getArgs().add(nameObj);

		ArgType descObj = objFactory.createArgType();
		descObj.setName("policyDescription");
		descObj.setVal(policyDescription);
		
		request.getArgs().add(descObj);

		ArgType accessedBeforeObj = objFactory.createArgType();
		accessedBeforeObj.setName("accessedBefore");
		// Dates are converted with Property.toDateString, so the request holds a date string and
		// not the Date object. Every date argument in this class uses the same conversion.
		accessedBeforeObj.setVal(String.valueOf(Property.toDateString(accessedBefore)));
		request.getArgs().add(accessedBeforeObj);

		ArgType accessedAfterObj = objFactory.createArgType();
		accessedAfterObj.setName("accessedAfter");
		accessedAfterObj.setVal(String.valueOf(Property.toDateString(accessedAfter)));
		request.getArgs().add(accessedAfterObj);

		// The policy fields are not top-level arguments. They are sent as children of one argument
		// named policy_data, whose value is a StructType.
		ArgType structObj = objFactory.createArgType();
		structObj.setName("policy_data");

		// Children are added in the order the fields are declared in HSM_policy_info_S. A new
		// field must be added to the class and also to both methods that build this struct, or it
		// will not be sent.
		StructType policyStructObj = objFactory.createStructType();
		{

			ArgType file_access_timesObj = objFactory.createArgType();
			file_access_timesObj.setName("file_access_times");
			// An int becomes its decimal text: a file_access_times of 3 becomes "3", and -1
			// becomes "-1", since no sign or range check is made.
			file_access_timesObj.setVal(String.valueOf(policyData.file_access_times));
			policyStructObj.getArgs().add(file_access_timesObj);

			ArgType file_size_range_fromObj = objFactory.createArgType();
			file_size_range_fromObj.setName("file_size_range_from");
			file_size_range_fromObj.setVal(String.valueOf(policyData.file_size_range_from));
			policyStructObj.getArgs().add(file_size_range_fromObj);

			ArgType file_size_range_toObj = objFactory.createArgType();
			file_size_range_toObj.setName("file_size_range_to");
			file_size_range_toObj.setVal(String.valueOf(policyData.file_size_range_to));
			policyStructObj.getArgs().add(file_size_range_toObj);

			ArgType file_size_unitsObj = objFactory.createArgType();
			file_size_unitsObj.setName("file_size_units");
			file_size_unitsObj.setVal(String.valueOf(policyData.file_size_units));
			policyStructObj.getArgs().add(file_size_unitsObj);

			ArgType is_activeObj = objFactory.createArgType();
			is_activeObj.setName("is_active");
			// A boolean becomes "true" or "false" through String.valueOf.
			is_activeObj.setVal(String.valueOf(policyData.is_active));
			policyStructObj.getArgs().add(is_activeObj);

			ArgType migrate_checkedout_fileObj = objFactory.createArgType();
			migrate_checkedout_fileObj.setName("migrate_checkedout_file");
			migrate_checkedout_fileObj.setVal(String.valueOf(policyData.migrate_checkedout_file));
			policyStructObj.getArgs().add(migrate_checkedout_fileObj);

			ArgType migrate_from_tierObj = objFactory.createArgType();
			migrate_from_tierObj.setName("migrate_from_tier");
			migrate_from_tierObj.setVal(String.valueOf(policyData.migrate_from_tier));
			policyStructObj.getArgs().add(migrate_from_tierObj);

			ArgType migrate_in_process_fileObj = objFactory.createArgType();
			migrate_in_process_fileObj.setName("migrate_in_process_file");
			migrate_in_process_fileObj.setVal(String.valueOf(policyData.migrate_in_process_file));
			policyStructObj.getArgs().add(migrate_in_process_fileObj);

			ArgType migrate_on_refileObj = objFactory.createArgType();
			migrate_on_refileObj.setName("migrate_on_refile");
			migrate_on_refileObj.setVal(String.valueOf(policyData.migrate_on_refile));
			policyStructObj.getArgs().add(migrate_on_refileObj);

			ArgType migrate_remote_fileObj = objFactory.createArgType();
			migrate_remote_fileObj.setName("migrate_remote_file");
			migrate_remote_fileObj.setVal(String.valueOf(policyData.migrate_remote_file));
			policyStructObj.getArgs().add(migrate_remote_fileObj);

			ArgType migrate_to_tierObj = objFactory.createArgType();
			migrate_to_tierObj.setName("migrate_to_tier");
			migrate_to_tierObj.setVal(String.valueOf(policyData.migrate_to_tier));
			policyStructObj.getArgs().add(migrate_to_tierObj);

			ArgType purge_high_water_markObj = objFactory.createArgType();
			purge_high_water_markObj.setName("purge_high_water_mark");
			purge_high_water_markObj.setVal(String.valueOf(policyData.purge_high_water_mark));
			policyStructObj.getArgs().add(purge_high_water_markObj);

			ArgType purge_immediatelyObj = objFactory.createArgType();
			purge_immediatelyObj.setName("purge_immediately");
			purge_immediatelyObj.setVal(String.valueOf(policyData.purge_immediately));
			policyStructObj.getArgs().add(purge_immediatelyObj);

			ArgType purge_low_water_markObj = objFactory.createArgType();
			purge_low_water_markObj.setName("purge_low_water_mark");
			purge_low_water_markObj.setVal(String.valueOf(policyData.purge_low_water_mark));
			policyStructObj.getArgs().add(purge_low_water_markObj);

			ArgType un_migrate_fileObj = objFactory.createArgType();
			un_migrate_fileObj.setName("un_migrate_file");
			un_migrate_fileObj.setVal(String.valueOf(policyData.un_migrate_file));
			policyStructObj.getArgs().add(un_migrate_fileObj);
		}
		
		// The struct is attached only after all fifteen children have been added. The wrapping
		// argument then follows the two date arguments in the request's list.
		structObj.setStruct(policyStructObj);
		request.getArgs().add(structObj);

		ArgType queryTagObj = objFactory.createArgType();
		queryTagObj.setName("queryTag");
		// A missing query becomes an empty string: a null queryTag and a queryTag whose getUid()
		// returns null both give "", and any other queryTag sends its UID.
		queryTagObj.setVal(queryTag != null && queryTag.getUid() != null ? queryTag.getUid() : "");
		
		request.getArgs().add(queryTagObj);

		ArgType entriesObj = objFactory.createArgType();
		entriesObj.setName("entries");

		// Each string becomes one EntryType, in the same order as the array. An empty array still
		// produces an entries argument, holding no entries, rather than leaving the argument out.
		ArrayType entryArrayObj = objFactory.createArrayType();
		// A null entries array throws NullPointerException at this loop. A null element is passed
		// to setVal unchanged, unlike the tag arrays elsewhere, which turn null into an empty
		// string.
		for(int i = 0; i < entries.length; ++i){
			EntryType entry = objFactory.createEntryType();
			entry.setVal(entries[i]);
			entryArrayObj.getEntries().add(entry);
		}
		
		entriesObj.setArray(entryArrayObj);
		
		request.getArgs().add(entriesObj);

		ArgType valuesObj = objFactory.createArgType();
		valuesObj.setName("values");

		// values is built separately from entries, and the two lengths are never compared: an
		// entries array of 2 and a values array of 3 are sent as two entries and three entries.
		ArrayType valueArrayObj = objFactory.createArrayType();
		for(int i = 0; i < values.length; ++i){
			EntryType entry = objFactory.createEntryType();
			entry.setVal(values[i]);
			valueArrayObj.getEntries().add(entry);
		}
		
		valuesObj.setArray(valueArrayObj);
		
		request.getArgs().add(valuesObj);
		// The connection's exception handler is cast to ResponseExceptionHandler and set up before
		// each invoke. If the handler is some other type, the cast throws ClassCastException and
		// nothing is sent.
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		// invoke receives the service and method names again along with the request, and the same
		// package name is passed twice. Its result is cast to TcResponse, so any other returned
		// type throws ClassCastException.
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "createHsmPolicy", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		// The session's TcResponseHandler processes the response before the helper is built. Any
		// exception it throws reaches the caller in place of a result.
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		// The caller gets the response paired with its session. This method never reads the
		// response itself.
		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Has the same request shape as createHsmPolicy, but the method is createVMPolicy and
	 * policy_data carries the thirteen VM_policy_info_S fields. The same rules apply: policyData,
	 * entries and values must not be null.
	 */
	public static TcResponseHelper createVMPolicy(TCSession session, String policyName, String policyDescription, Date accessedBefore, Date accessedAfter, TcHsmService.VM_policy_info_S policyData, TCComponent queryTag, String[] entries, String[] values) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("createVMPolicy");

		ArgType nameObj = objFactory.createArgType();
		nameObj.setName("policyName");
		nameObj.setVal(policyName);
		
		request.getArgs().add(nameObj);

		ArgType descObj = objFactory.createArgType();
		descObj.setName("policyDescription");
		descObj.setVal(policyDescription);
		
		request.getArgs().add(descObj);

		ArgType accessedBeforeObj = objFactory.createArgType();
		accessedBeforeObj.setName("accessedBefore");
		accessedBeforeObj.setVal(String.valueOf(Property.toDateString(accessedBefore)));
		request.getArgs().add(accessedBeforeObj);

		ArgType accessedAfterObj = objFactory.createArgType();
		accessedAfterObj.setName("accessedAfter");
		accessedAfterObj.setVal(String.valueOf(Property.toDateString(accessedAfter)));
		request.getArgs().add(accessedAfterObj);

		ArgType structObj = objFactory.createArgType();
		structObj.setName("policy_data");

		// Children follow the declaration order of VM_policy_info_S, with dest_vol_tag first and
		// src_vol_tag last.
		StructType policyStructObj = objFactory.createStructType();
		{

			ArgType dest_vol_tagObj = objFactory.createArgType();
			dest_vol_tagObj.setName("dest_vol_tag");
			// policyData is dereferenced before dest_vol_tag is checked, so a null policyData
			// fails here, while a null volume only becomes an empty string.
			dest_vol_tagObj.setVal(policyData.dest_vol_tag != null && policyData.dest_vol_tag.getUid() != null ? policyData.dest_vol_tag.getUid() : "");
			policyStructObj.getArgs().add(dest_vol_tagObj);

			ArgType file_size_range_fromObj = objFactory.createArgType();
			file_size_range_fromObj.setName("file_size_range_from");
			file_size_range_fromObj.setVal(String.valueOf(policyData.file_size_range_from));
			policyStructObj.getArgs().add(file_size_range_fromObj);

			ArgType file_size_range_toObj = objFactory.createArgType();
			file_size_range_toObj.setName("file_size_range_to");
			file_size_range_toObj.setVal(String.valueOf(policyData.file_size_range_to));
			policyStructObj.getArgs().add(file_size_range_toObj);

			ArgType file_size_unitsObj = objFactory.createArgType();
			file_size_unitsObj.setName("file_size_units");
			file_size_unitsObj.setVal(String.valueOf(policyData.file_size_units));
			policyStructObj.getArgs().add(file_size_unitsObj);

			ArgType is_activeObj = objFactory.createArgType();
			is_activeObj.setName("is_active");
			is_activeObj.setVal(String.valueOf(policyData.is_active));
			policyStructObj.getArgs().add(is_activeObj);

			ArgType migrate_checkedout_fileObj = objFactory.createArgType();
			migrate_checkedout_fileObj.setName("migrate_checkedout_file");
			migrate_checkedout_fileObj.setVal(String.valueOf(policyData.migrate_checkedout_file));
			policyStructObj.getArgs().add(migrate_checkedout_fileObj);

			ArgType migrate_in_process_fileObj = objFactory.createArgType();
			migrate_in_process_fileObj.setName("migrate_in_process_file");
			migrate_in_process_fileObj.setVal(String.valueOf(policyData.migrate_in_process_file));
			policyStructObj.getArgs().add(migrate_in_process_fileObj);

			ArgType migrate_remote_fileObj = objFactory.createArgType();
			migrate_remote_fileObj.setName("migrate_remote_file");
			migrate_remote_fileObj.setVal(String.valueOf(policyData.migrate_remote_file));
			policyStructObj.getArgs().add(migrate_remote_fileObj);

			ArgType migration_optionObj = objFactory.createArgType();
			migration_optionObj.setName("migration_option");
			migration_optionObj.setVal(String.valueOf(policyData.migration_option));
			policyStructObj.getArgs().add(migration_optionObj);

			ArgType purge_high_water_markObj = objFactory.createArgType();
			purge_high_water_markObj.setName("purge_high_water_mark");
			purge_high_water_markObj.setVal(String.valueOf(policyData.purge_high_water_mark));
			policyStructObj.getArgs().add(purge_high_water_markObj);

			ArgType purge_low_water_markObj = objFactory.createArgType();
			purge_low_water_markObj.setName("purge_low_water_mark");
			purge_low_water_markObj.setVal(String.valueOf(policyData.purge_low_water_mark));
			policyStructObj.getArgs().add(purge_low_water_markObj);

			ArgType retain_migrated_fileObj = objFactory.createArgType();
			retain_migrated_fileObj.setName("retain_migrated_file");
			retain_migrated_fileObj.setVal(String.valueOf(policyData.retain_migrated_file));
			policyStructObj.getArgs().add(retain_migrated_fileObj);

			ArgType src_vol_tagObj = objFactory.createArgType();
			src_vol_tagObj.setName("src_vol_tag");
			src_vol_tagObj.setVal(policyData.src_vol_tag != null && policyData.src_vol_tag.getUid() != null ? policyData.src_vol_tag.getUid() : "");
			policyStructObj.getArgs().add(src_vol_tagObj);
		}
		
		structObj.setStruct(policyStructObj);
		request.getArgs().add(structObj);

		ArgType queryTagObj = objFactory.createArgType();
		queryTagObj.setName("queryTag");
		// queryTag is a top-level argument, unlike the two volume tags inside the struct, but it
		// uses the same rule of turning a null into an empty string.
		queryTagObj.setVal(queryTag != null && queryTag.getUid() != null ? queryTag.getUid() : "");
		
		request.getArgs().add(queryTagObj);

		ArgType entriesObj = objFactory.createArgType();
		entriesObj.setName("entries");

		ArrayType entryArrayObj = objFactory.createArrayType();
		for(int i = 0; i < entries.length; ++i){
			EntryType entry = objFactory.createEntryType();
			entry.setVal(entries[i]);
			entryArrayObj.getEntries().add(entry);
		}
		
		entriesObj.setArray(entryArrayObj);
		
		request.getArgs().add(entriesObj);

		ArgType valuesObj = objFactory.createArgType();
		valuesObj.setName("values");

		ArrayType valueArrayObj = objFactory.createArrayType();
		for(int i = 0; i < values.length; ++i){
			EntryType entry = objFactory.createEntryType();
			entry.setVal(values[i]);
			valueArrayObj.getEntries().add(entry);
		}
		
		valuesObj.setArray(valueArrayObj);
		
		request.getArgs().add(valuesObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "createVMPolicy", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Differs from createHsmPolicy only in its first argument: the existing policy is identified
	 * by the UID of policyTag instead of a policyName, and no name argument is sent. The later
	 * arguments, including the fifteen-field struct, are built the same way.
	 */
	public static TcResponseHelper modifyHsmPolicy(TCSession session, TCComponent policyTag, String policyDescription, Date accessedBefore, Date accessedAfter, TcHsmService.HSM_policy_info_S policyData, TCComponent queryTag, String[] entries, String[] values) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("modifyHsmPolicy");

		ArgType policyTagObj = objFactory.createArgType();
		policyTagObj.setName("policyTag");
		// A null policyTag is not rejected here. It goes out as an empty string, and the call
		// continues to the server.
		policyTagObj.setVal(policyTag != null && policyTag.getUid() != null ? policyTag.getUid() : "");
		
		request.getArgs().add(policyTagObj);

		ArgType descObj = objFactory.createArgType();
		descObj.setName("policyDescription");
		descObj.setVal(policyDescription);
		
		request.getArgs().add(descObj);

		ArgType accessedBeforeObj = objFactory.createArgType();
		accessedBeforeObj.setName("accessedBefore");
		accessedBeforeObj.setVal(String.valueOf(Property.toDateString(accessedBefore)));
		request.getArgs().add(accessedBeforeObj);

		ArgType accessedAfterObj = objFactory.createArgType();
		accessedAfterObj.setName("accessedAfter");
		accessedAfterObj.setVal(String.valueOf(Property.toDateString(accessedAfter)));
		request.getArgs().add(accessedAfterObj);

		ArgType structObj = objFactory.createArgType();
		structObj.setName("policy_data");

		StructType policyStructObj = objFactory.createStructType();
		{

			ArgType file_access_timesObj = objFactory.createArgType();
			file_access_timesObj.setName("file_access_times");
			file_access_timesObj.setVal(String.valueOf(policyData.file_access_times));
			policyStructObj.getArgs().add(file_access_timesObj);

			ArgType file_size_range_fromObj = objFactory.createArgType();
			file_size_range_fromObj.setName("file_size_range_from");
			file_size_range_fromObj.setVal(String.valueOf(policyData.file_size_range_from));
			policyStructObj.getArgs().add(file_size_range_fromObj);

			ArgType file_size_range_toObj = objFactory.createArgType();
			file_size_range_toObj.setName("file_size_range_to");
			file_size_range_toObj.setVal(String.valueOf(policyData.file_size_range_to));
			policyStructObj.getArgs().add(file_size_range_toObj);

			ArgType file_size_unitsObj = objFactory.createArgType();
			file_size_unitsObj.setName("file_size_units");
			file_size_unitsObj.setVal(String.valueOf(policyData.file_size_units));
			policyStructObj.getArgs().add(file_size_unitsObj);

			ArgType is_activeObj = objFactory.createArgType();
			is_activeObj.setName("is_active");
			is_activeObj.setVal(String.valueOf(policyData.is_active));
			policyStructObj.getArgs().add(is_activeObj);

			ArgType migrate_checkedout_fileObj = objFactory.createArgType();
			migrate_checkedout_fileObj.setName("migrate_checkedout_file");
			migrate_checkedout_fileObj.setVal(String.valueOf(policyData.migrate_checkedout_file));
			policyStructObj.getArgs().add(migrate_checkedout_fileObj);

			ArgType migrate_from_tierObj = objFactory.createArgType();
			migrate_from_tierObj.setName("migrate_from_tier");
			migrate_from_tierObj.setVal(String.valueOf(policyData.migrate_from_tier));
			policyStructObj.getArgs().add(migrate_from_tierObj);

			ArgType migrate_in_process_fileObj = objFactory.createArgType();
			migrate_in_process_fileObj.setName("migrate_in_process_file");
			migrate_in_process_fileObj.setVal(String.valueOf(policyData.migrate_in_process_file));
			policyStructObj.getArgs().add(migrate_in_process_fileObj);

			ArgType migrate_on_refileObj = objFactory.createArgType();
			migrate_on_refileObj.setName("migrate_on_refile");
			migrate_on_refileObj.setVal(String.valueOf(policyData.migrate_on_refile));
			policyStructObj.getArgs().add(migrate_on_refileObj);

			ArgType migrate_remote_fileObj = objFactory.createArgType();
			migrate_remote_fileObj.setName("migrate_remote_file");
			migrate_remote_fileObj.setVal(String.valueOf(policyData.migrate_remote_file));
			policyStructObj.getArgs().add(migrate_remote_fileObj);

			ArgType migrate_to_tierObj = objFactory.createArgType();
			migrate_to_tierObj.setName("migrate_to_tier");
			migrate_to_tierObj.setVal(String.valueOf(policyData.migrate_to_tier));
			policyStructObj.getArgs().add(migrate_to_tierObj);

			ArgType purge_high_water_markObj = objFactory.createArgType();
			purge_high_water_markObj.setName("purge_high_water_mark");
			purge_high_water_markObj.setVal(String.valueOf(policyData.purge_high_water_mark));
			policyStructObj.getArgs().add(purge_high_water_markObj);

			ArgType purge_immediatelyObj = objFactory.createArgType();
			purge_immediatelyObj.setName("purge_immediately");
			purge_immediatelyObj.setVal(String.valueOf(policyData.purge_immediately));
			policyStructObj.getArgs().add(purge_immediatelyObj);

			ArgType purge_low_water_markObj = objFactory.createArgType();
			purge_low_water_markObj.setName("purge_low_water_mark");
			purge_low_water_markObj.setVal(String.valueOf(policyData.purge_low_water_mark));
			policyStructObj.getArgs().add(purge_low_water_markObj);

			ArgType un_migrate_fileObj = objFactory.createArgType();
			un_migrate_fileObj.setName("un_migrate_file");
			un_migrate_fileObj.setVal(String.valueOf(policyData.un_migrate_file));
			policyStructObj.getArgs().add(un_migrate_fileObj);
		}
		
		structObj.setStruct(policyStructObj);
		request.getArgs().add(structObj);

		ArgType queryTagObj = objFactory.createArgType();
		queryTagObj.setName("queryTag");
		queryTagObj.setVal(queryTag != null && queryTag.getUid() != null ? queryTag.getUid() : "");
		
		request.getArgs().add(queryTagObj);

		ArgType entriesObj = objFactory.createArgType();
		entriesObj.setName("entries");

		ArrayType entryArrayObj = objFactory.createArrayType();
		for(int i = 0; i < entries.length; ++i){
			EntryType entry = objFactory.createEntryType();
			entry.setVal(entries[i]);
			entryArrayObj.getEntries().add(entry);
		}
		
		entriesObj.setArray(entryArrayObj);
		
		request.getArgs().add(entriesObj);

		ArgType valuesObj = objFactory.createArgType();
		valuesObj.setName("values");

		ArrayType valueArrayObj = objFactory.createArrayType();
		for(int i = 0; i < values.length; ++i){
			EntryType entry = objFactory.createEntryType();
			entry.setVal(values[i]);
			valueArrayObj.getEntries().add(entry);
		}
		
		valuesObj.setArray(valueArrayObj);
		
		request.getArgs().add(valuesObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "modifyHsmPolicy", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * VM counterpart of modifyHsmPolicy: policyTag replaces policyName, and the rest matches the
	 * arguments of createVMPolicy, including the policy_data struct with its two volume UIDs.
	 */
	public static TcResponseHelper modifyVMPolicy(TCSession session, TCComponent policyTag, String policyDescription, Date accessedBefore, Date accessedAfter, TcHsmService.VM_policy_info_S policyData, TCComponent queryTag, String[] entries, String[] values) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("modifyVMPolicy");

		ArgType policyTagObj = objFactory.createArgType();
		policyTagObj.setName("policyTag");
		policyTagObj.setVal(policyTag != null && policyTag.getUid() != null ? policyTag.getUid() : "");
		
		request.getArgs().add(policyTagObj);

		ArgType descObj = objFactory.createArgType();
		descObj.setName("policyDescription");
		descObj.setVal(policyDescription);
		
		request.getArgs().add(descObj);

		ArgType accessedBeforeObj = objFactory.createArgType();
		accessedBeforeObj.setName("accessedBefore");
		accessedBeforeObj.setVal(String.valueOf(Property.toDateString(accessedBefore)));
		request.getArgs().add(accessedBeforeObj);

		ArgType accessedAfterObj = objFactory.createArgType();
		accessedAfterObj.setName("accessedAfter");
		accessedAfterObj.setVal(String.valueOf(Property.toDateString(accessedAfter)));
		request.getArgs().add(accessedAfterObj);

		ArgType structObj = objFactory.createArgType();
		structObj.setName("policy_data");

		StructType policyStructObj = objFactory.createStructType();
		{

			ArgType dest_vol_tagObj = objFactory.createArgType();
			dest_vol_tagObj.setName("dest_vol_tag");
			dest_vol_tagObj.setVal(policyData.dest_vol_tag != null && policyData.dest_vol_tag.getUid() != null ? policyData.dest_vol_tag.getUid() : "");
			policyStructObj.getArgs().add(dest_vol_tagObj);

			ArgType file_size_range_fromObj = objFactory.createArgType();
			file_size_range_fromObj.setName("file_size_range_from");
			file_size_range_fromObj.setVal(String.valueOf(policyData.file_size_range_from));
			policyStructObj.getArgs().add(file_size_range_fromObj);

			ArgType file_size_range_toObj = objFactory.createArgType();
			file_size_range_toObj.setName("file_size_range_to");
			file_size_range_toObj.setVal(String.valueOf(policyData.file_size_range_to));
			policyStructObj.getArgs().add(file_size_range_toObj);

			ArgType file_size_unitsObj = objFactory.createArgType();
			file_size_unitsObj.setName("file_size_units");
			file_size_unitsObj.setVal(String.valueOf(policyData.file_size_units));
			policyStructObj.getArgs().add(file_size_unitsObj);

			ArgType is_activeObj = objFactory.createArgType();
			is_activeObj.setName("is_active");
			is_activeObj.setVal(String.valueOf(policyData.is_active));
			policyStructObj.getArgs().add(is_activeObj);

			ArgType migrate_checkedout_fileObj = objFactory.createArgType();
			migrate_checkedout_fileObj.setName("migrate_checkedout_file");
			migrate_checkedout_fileObj.setVal(String.valueOf(policyData.migrate_checkedout_file));
			policyStructObj.getArgs().add(migrate_checkedout_fileObj);

			ArgType migrate_in_process_fileObj = objFactory.createArgType();
			migrate_in_process_fileObj.setName("migrate_in_process_file");
			migrate_in_process_fileObj.setVal(String.valueOf(policyData.migrate_in_process_file));
			policyStructObj.getArgs().add(migrate_in_process_fileObj);

			ArgType migrate_remote_fileObj = objFactory.createArgType();
			migrate_remote_fileObj.setName("migrate_remote_file");
			migrate_remote_fileObj.setVal(String.valueOf(policyData.migrate_remote_file));
			policyStructObj.getArgs().add(migrate_remote_fileObj);

			ArgType migration_optionObj = objFactory.createArgType();
			migration_optionObj.setName("migration_option");
			migration_optionObj.setVal(String.valueOf(policyData.migration_option));
			policyStructObj.getArgs().add(migration_optionObj);

			ArgType purge_high_water_markObj = objFactory.createArgType();
			purge_high_water_markObj.setName("purge_high_water_mark");
			purge_high_water_markObj.setVal(String.valueOf(policyData.purge_high_water_mark));
			policyStructObj.getArgs().add(purge_high_water_markObj);

			ArgType purge_low_water_markObj = objFactory.createArgType();
			purge_low_water_markObj.setName("purge_low_water_mark");
			purge_low_water_markObj.setVal(String.valueOf(policyData.purge_low_water_mark));
			policyStructObj.getArgs().add(purge_low_water_markObj);

			ArgType retain_migrated_fileObj = objFactory.createArgType();
			retain_migrated_fileObj.setName("retain_migrated_file");
			retain_migrated_fileObj.setVal(String.valueOf(policyData.retain_migrated_file));
			policyStructObj.getArgs().add(retain_migrated_fileObj);

			ArgType src_vol_tagObj = objFactory.createArgType();
			src_vol_tagObj.setName("src_vol_tag");
			src_vol_tagObj.setVal(policyData.src_vol_tag != null && policyData.src_vol_tag.getUid() != null ? policyData.src_vol_tag.getUid() : "");
			policyStructObj.getArgs().add(src_vol_tagObj);
		}
		
		structObj.setStruct(policyStructObj);
		request.getArgs().add(structObj);

		ArgType queryTagObj = objFactory.createArgType();
		queryTagObj.setName("queryTag");
		queryTagObj.setVal(queryTag != null && queryTag.getUid() != null ? queryTag.getUid() : "");
		
		request.getArgs().add(queryTagObj);

		ArgType entriesObj = objFactory.createArgType();
		entriesObj.setName("entries");

		ArrayType entryArrayObj = objFactory.createArrayType();
		for(int i = 0; i < entries.length; ++i){
			EntryType entry = objFactory.createEntryType();
			entry.setVal(entries[i]);
			entryArrayObj.getEntries().add(entry);
		}
		
		entriesObj.setArray(entryArrayObj);
		
		request.getArgs().add(entriesObj);

		ArgType valuesObj = objFactory.createArgType();
		valuesObj.setName("values");

		ArrayType valueArrayObj = objFactory.createArrayType();
		for(int i = 0; i < values.length; ++i){
			EntryType entry = objFactory.createEntryType();
			entry.setVal(values[i]);
			valueArrayObj.getEntries().add(entry);
		}
		
		valuesObj.setArray(valueArrayObj);
		
		request.getArgs().add(valuesObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "modifyVMPolicy", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Sends the single argument policyTag and nothing else. The returned helper carries whatever
	 * the server answers for that policy.
	 */
	public static TcResponseHelper previewMigration(TCSession session, TCComponent policyTag) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("previewMigration");

		ArgType policyTagObj = objFactory.createArgType();
		policyTagObj.setName("policyTag");
		policyTagObj.setVal(policyTag != null && policyTag.getUid() != null ? policyTag.getUid() : "");
		
		request.getArgs().add(policyTagObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "previewMigration", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		// The preview response is returned without being inspected, so callers must read any
		// result objects from the helper.
		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Takes a component named previewRequest but sends its UID under the argument name policyTag,
	 * the same wire name that previewMigration uses. Only that wire name reaches the server.
	 */
	public static TcResponseHelper markForMigration(TCSession session, TCComponent previewRequest) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("markForMigration");

		ArgType previewRequestObj = objFactory.createArgType();
		previewRequestObj.setName("policyTag");
		previewRequestObj.setVal(previewRequest != null && previewRequest.getUid() != null ? previewRequest.getUid() : "");
		
		request.getArgs().add(previewRequestObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "markForMigration", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * The migrateRequest component is also sent under the name policyTag, as its UID or as an
	 * empty string when it or its UID is null.
	 */
	public static TcResponseHelper loadMigrationPendingObjects(TCSession session, TCComponent migrateRequest) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("loadMigrationPendingObjects");

		ArgType migrateRequestObj = objFactory.createArgType();
		migrateRequestObj.setName("policyTag");
		migrateRequestObj.setVal(migrateRequest != null && migrateRequest.getUid() != null ? migrateRequest.getUid() : "");
		
		request.getArgs().add(migrateRequestObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "loadMigrationPendingObjects", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Sends the policy UID under policyTag with no other argument or flag, so from the client side
	 * a single call is the whole operation.
	 */
	public static TcResponseHelper destroyPolicy(TCSession session, TCComponent policyTag) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("destroyPolicy");

		ArgType policyTagObj = objFactory.createArgType();
		policyTagObj.setName("policyTag");
		policyTagObj.setVal(policyTag != null && policyTag.getUid() != null ? policyTag.getUid() : "");
		
		request.getArgs().add(policyTagObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "destroyPolicy", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Sends filePath unchanged under the argument name format, and turns fileDatasets into an
	 * objTags array of UIDs. Each element is null-checked, so the positions stay aligned, but the
	 * array itself must not be null.
	 */
	public static TcResponseHelper exportMigrationPendingObjects(TCSession session, String filePath, TCComponent[] fileDatasets) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("exportMigrationPendingObjects");

		ArgType filePathObj = objFactory.createArgType();
		filePathObj.setName("format");
		// The path string is passed on with no null check and no normalization.
		filePathObj.setVal(filePath);
		
		request.getArgs().add(filePathObj);

		ArgType objTagsObj = objFactory.createArgType();
		objTagsObj.setName("objTags");

		ArrayType fileDatasetArrayObj = objFactory.createArrayType();
		for(int i = 0; i < fileDatasets.length; ++i){
			EntryType entry = objFactory.createEntryType();
			// For three datasets where the middle one is null, the entries are a UID, "", and a
			// UID, so the count stays at three.
			entry.setVal(fileDatasets[i] != null && fileDatasets[i].getUid() != null ? fileDatasets[i].getUid() : "");
			fileDatasetArrayObj.getEntries().add(entry);
		}
		
		objTagsObj.setArray(fileDatasetArrayObj);
		
		request.getArgs().add(objTagsObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "exportMigrationPendingObjects", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Sends its parameters under different wire names: migrateRequestIndex as index,
	 * migrateRequestValue as endIndex, fileDataset as fileTag, FMSServerCacheTag as fmsMigration
	 * and pendObj as pendingFileTag. The two ints are not compared, so 10 and 5 go out as "10" and
	 * "5".
	 */
	public static TcResponseHelper migrateFiles(TCSession session, int migrateRequestIndex, int migrateRequestValue, TCComponent fileDataset, boolean FMSServerCacheTag, TCComponent pendObj) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("migrateFiles");

		ArgType migrateRequestIndexObj = objFactory.createArgType();
		migrateRequestIndexObj.setName("index");
		migrateRequestIndexObj.setVal(String.valueOf(migrateRequestIndex));
		request.getArgs().add(migrateRequestIndexObj);

		ArgType migrateRequestValueObj = objFactory.createArgType();
		migrateRequestValueObj.setName("endIndex");
		migrateRequestValueObj.setVal(String.valueOf(migrateRequestValue));
		request.getArgs().add(migrateRequestValueObj);

		ArgType fileDatasetObj = objFactory.createArgType();
		fileDatasetObj.setName("fileTag");
		fileDatasetObj.setVal(fileDataset != null && fileDataset.getUid() != null ? fileDataset.getUid() : "");
		
		request.getArgs().add(fileDatasetObj);

		ArgType FMSServerCacheTagObj = objFactory.createArgType();
		FMSServerCacheTagObj.setName("fmsMigration");
		// The boolean parameter is sent as "true" or "false" under fmsMigration.
		FMSServerCacheTagObj.setVal(String.valueOf(FMSServerCacheTag));
		request.getArgs().add(FMSServerCacheTagObj);

		ArgType pendObjObj = objFactory.createArgType();
		pendObjObj.setName("pendingFileTag");
		// Both component arguments can be null. Each one becomes an empty string instead of
		// stopping the call.
		pendObjObj.setVal(pendObj != null && pendObj.getUid() != null ? pendObj.getUid() : "");
		
		request.getArgs().add(pendObjObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "migrateFiles", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * A one-argument request like previewMigration, sent under the method previewPieChart. The
	 * policy component is sent as policyTag.
	 */
	public static TcResponseHelper previewPieChart(TCSession session, TCComponent policy) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("previewPieChart");

		ArgType policyObj = objFactory.createArgType();
		policyObj.setName("policyTag");
		policyObj.setVal(policy != null && policy.getUid() != null ? policy.getUid() : "");
		
		request.getArgs().add(policyObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "previewPieChart", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Sends the policy UID, then the tier numbers and a migration date window. sourceTier and
	 * targetTier go out as srcTier and destTier in decimal, migrateFrom as migratedAfter and
	 * migrateTo as migratedBefore, and regenerate comes last. The window bounds are not compared,
	 * so a start after the end is sent as given.
	 */
	public static TcResponseHelper HSMPieChart(TCSession session, TCComponent policy, int sourceTier, int targetTier, Date migrateFrom, Date migrateTo, boolean regenerate) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("HSMPieChart");

		ArgType policyObj = objFactory.createArgType();
		policyObj.setName("policyTag");
		policyObj.setVal(policy != null && policy.getUid() != null ? policy.getUid() : "");
		
		request.getArgs().add(policyObj);

		ArgType sourceTierObj = objFactory.createArgType();
		sourceTierObj.setName("srcTier");
		sourceTierObj.setVal(String.valueOf(sourceTier));
		request.getArgs().add(sourceTierObj);

		ArgType targetTierObj = objFactory.createArgType();
		targetTierObj.setName("destTier");
		targetTierObj.setVal(String.valueOf(targetTier));
		request.getArgs().add(targetTierObj);

		ArgType migrateFromObj = objFactory.createArgType();
		migrateFromObj.setName("migratedAfter");
		migrateFromObj.setVal(String.valueOf(Property.toDateString(migrateFrom)));
		request.getArgs().add(migrateFromObj);

		ArgType migrateToObj = objFactory.createArgType();
		migrateToObj.setName("migratedBefore");
		migrateToObj.setVal(String.valueOf(Property.toDateString(migrateTo)));
		request.getArgs().add(migrateToObj);

		ArgType regenerateObj = objFactory.createArgType();
		regenerateObj.setName("regenerate");
		regenerateObj.setVal(String.valueOf(regenerate));
		// regenerate is always the final argument and is sent as the text true or false.
		request.getArgs().add(regenerateObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "HSMPieChart", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Volume counterpart of HSMPieChart: the two tiers are replaced by source and target volume
	 * components, sent as srcVolTag and destVolTag UIDs. Each one is empty when the component or
	 * its UID is null, and the dates and regenerate are encoded the same way.
	 */
	public static TcResponseHelper VMPieChart(TCSession session, TCComponent policy, TCComponent sourceVolume, TCComponent targetVolume, Date migrateFrom, Date migrateTo, boolean regenerate) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("VMPieChart");

		ArgType policyObj = objFactory.createArgType();
		policyObj.setName("policyTag");
		policyObj.setVal(policy != null && policy.getUid() != null ? policy.getUid() : "");
		
		request.getArgs().add(policyObj);

		ArgType sourceVolumeObj = objFactory.createArgType();
		sourceVolumeObj.setName("srcVolTag");
		sourceVolumeObj.setVal(sourceVolume != null && sourceVolume.getUid() != null ? sourceVolume.getUid() : "");
		
		request.getArgs().add(sourceVolumeObj);

		ArgType targetVolumeObj = objFactory.createArgType();
		targetVolumeObj.setName("destVolTag");
		targetVolumeObj.setVal(targetVolume != null && targetVolume.getUid() != null ? targetVolume.getUid() : "");
		
		request.getArgs().add(targetVolumeObj);

		ArgType migrateFromObj = objFactory.createArgType();
		migrateFromObj.setName("migratedAfter");
		migrateFromObj.setVal(String.valueOf(Property.toDateString(migrateFrom)));
		request.getArgs().add(migrateFromObj);

		ArgType migrateToObj = objFactory.createArgType();
		migrateToObj.setName("migratedBefore");
		migrateToObj.setVal(String.valueOf(Property.toDateString(migrateTo)));
		request.getArgs().add(migrateToObj);

		ArgType regenerateObj = objFactory.createArgType();
		regenerateObj.setName("regenerate");
		regenerateObj.setVal(String.valueOf(regenerate));
		request.getArgs().add(regenerateObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "VMPieChart", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Sends only the UID of the report component, under the name reportTag rather than policyTag.
	 */
	public static TcResponseHelper migrationReport(TCSession session, TCComponent report) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("migrationReport");

		ArgType reportObj = objFactory.createArgType();
		reportObj.setName("reportTag");
		reportObj.setVal(report != null && report.getUid() != null ? report.getUid() : "");
		
		request.getArgs().add(reportObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "migrationReport", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Sends the same tier, date and regenerate arguments as HSMPieChart but no policy, so the
	 * request names only the tier pair and the date window.
	 */
	public static TcResponseHelper HSMDistributionChart(TCSession session, int sourceTier, int targetTier, Date migrateFrom, Date migrateTo, boolean regenerate) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("HSMDistributionChart");

		ArgType sourceTierObj = objFactory.createArgType();
		sourceTierObj.setName("srcTier");
		sourceTierObj.setVal(String.valueOf(sourceTier));
		request.getArgs().add(sourceTierObj);

		ArgType targetTierObj = objFactory.createArgType();
		targetTierObj.setName("destTier");
		targetTierObj.setVal(String.valueOf(targetTier));
		request.getArgs().add(targetTierObj);

		ArgType migrateFromObj = objFactory.createArgType();
		migrateFromObj.setName("migratedAfter");
		migrateFromObj.setVal(String.valueOf(Property.toDateString(migrateFrom)));
		request.getArgs().add(migrateFromObj);

		ArgType migrateToObj = objFactory.createArgType();
		migrateToObj.setName("migratedBefore");
		migrateToObj.setVal(String.valueOf(Property.toDateString(migrateTo)));
		request.getArgs().add(migrateToObj);

		ArgType regenerateObj = objFactory.createArgType();
		regenerateObj.setName("regenerate");
		regenerateObj.setVal(String.valueOf(regenerate));
		request.getArgs().add(regenerateObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "HSMDistributionChart", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Like VMPieChart without the policy argument: it sends srcVolTag, destVolTag, migratedAfter,
	 * migratedBefore and regenerate, in that order.
	 */
	public static TcResponseHelper VMDistributionChart(TCSession session, TCComponent sourceVolume, TCComponent targetVolume, Date migrateFrom, Date migrateTo, boolean regenerate) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("VMDistributionChart");

		ArgType sourceVolumeObj = objFactory.createArgType();
		sourceVolumeObj.setName("srcVolTag");
		sourceVolumeObj.setVal(sourceVolume != null && sourceVolume.getUid() != null ? sourceVolume.getUid() : "");
		
		request.getArgs().add(sourceVolumeObj);

		ArgType targetVolumeObj = objFactory.createArgType();
		targetVolumeObj.setName("destVolTag");
		targetVolumeObj.setVal(targetVolume != null && targetVolume.getUid() != null ? targetVolume.getUid() : "");
		
		request.getArgs().add(targetVolumeObj);

		ArgType migrateFromObj = objFactory.createArgType();
		migrateFromObj.setName("migratedAfter");
		migrateFromObj.setVal(String.valueOf(Property.toDateString(migrateFrom)));
		request.getArgs().add(migrateFromObj);

		ArgType migrateToObj = objFactory.createArgType();
		migrateToObj.setName("migratedBefore");
		migrateToObj.setVal(String.valueOf(Property.toDateString(migrateTo)));
		request.getArgs().add(migrateToObj);

		ArgType regenerateObj = objFactory.createArgType();
		regenerateObj.setName("regenerate");
		regenerateObj.setVal(String.valueOf(regenerate));
		request.getArgs().add(regenerateObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "VMDistributionChart", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Counterpart of migrationReport that sends its component's UID under distributionTag.
	 */
	public static TcResponseHelper distributionReport(TCSession session, TCComponent distReport) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("distributionReport");

		ArgType distReportObj = objFactory.createArgType();
		distReportObj.setName("distributionTag");
		distReportObj.setVal(distReport != null && distReport.getUid() != null ? distReport.getUid() : "");
		
		request.getArgs().add(distReportObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "distributionReport", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * The only request here with no arguments: it carries just the service and method names, so
	 * nothing the caller passes affects it except the session it is sent through.
	 */
	public static TcResponseHelper migrationPoliciesExtent(TCSession session) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("migrationPoliciesExtent");

		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "migrationPoliciesExtent", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Sends the pending-object component as pendObjTag and the files as a fileTags array,
	 * converting each element with the same null-to-empty rule. fileDatasets itself must not be
	 * null, or the loop throws NullPointerException before the request is sent.
	 */
	public static TcResponseHelper removePendingFiles(TCSession session, TCComponent pendObjDataset, TCComponent[] fileDatasets) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("removePendingFiles");

		ArgType pendObjDatasetObj = objFactory.createArgType();
		pendObjDatasetObj.setName("pendObjTag");
		pendObjDatasetObj.setVal(pendObjDataset != null && pendObjDataset.getUid() != null ? pendObjDataset.getUid() : "");
		
		request.getArgs().add(pendObjDatasetObj);

		ArgType fileDatasetObj = objFactory.createArgType();
		fileDatasetObj.setName("fileTags");

		ArrayType fileArrayObj = objFactory.createArrayType();
		for(int i = 0; i < fileDatasets.length; ++i){
			EntryType entry = objFactory.createEntryType();
			entry.setVal(fileDatasets[i] != null && fileDatasets[i].getUid() != null ? fileDatasets[i].getUid() : "");
			fileArrayObj.getEntries().add(entry);
		}
		
		fileDatasetObj.setArray(fileArrayObj);

		request.getArgs().add(fileDatasetObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "removePendingFiles", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		return new TcResponseHelper(responseObj, session);
	}


	/**
	 * Sends the UID of every request component in one requestTags array. An empty array still
	 * makes a call, with an empty list, and a null element becomes an empty entry at its position.
	 */
	public static TcResponseHelper destroyRequests(TCSession session, TCComponent[] requests) throws Exception {
		TcRequest request = objFactory.createTcRequest();
		request.setService("TcHsmService");
		request.setMethod("destroyRequests");

		ArgType requestsObj = objFactory.createArgType();
		requestsObj.setName("requestTags");

		ArrayType requestsArrayObj = objFactory.createArrayType();
		for(int i = 0; i < requests.length; ++i){
			EntryType entry = objFactory.createEntryType();
			// A request whose getUid() returns null is treated like a null element and sent as "",
			// so the array length always equals requests.length.
			entry.setVal(requests[i] != null && requests[i].getUid() != null ? requests[i].getUid() : "");
			requestsArrayObj.getEntries().add(entry);
		}
		
		requestsObj.setArray(requestsArrayObj);
		
		request.getArgs().add(requestsObj);
		Connection connection = session.getSoaConnection();
		((com.teamcenter.soa.client.ResponseExceptionHandler)connection.getExceptionHandler()).setup();
		TcResponse responseObj = (TcResponse)connection.getSender().invoke("TcHsmService", "destroyRequests", request, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler.instance(session).handleThis(responseObj);
		

		// Like every method here, it returns a new helper on each call. No helper or response is
		// cached between calls.
		return new TcResponseHelper(responseObj, session);
	}
}
