/*
 * Each static method sends one remote call named after itself on the "TcESMService" service and
 * returns the reply wrapped in a TcResponseHelper. A method fills a fresh TcRequest with the
 * service and method name, then adds named arguments in a fixed order: a single component, an
 * array of components, plain strings, or nothing. The request goes out over the session's SOA
 * connection. The reply is passed to the session's TcResponseHandler before it is wrapped.
 * Components travel only as UID strings, and a null component or a null UID becomes an empty
 * string. The only state the methods share is the static ObjectFactory.
 */
package com.teamcenter.rac.kernel.tcservices;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TcResponseHandler;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.ResponseExceptionHandler;
import com.ugsplm.tc.codegen.parser.newreqresp.ArgType;
import com.ugsplm.tc.codegen.parser.newreqresp.ArrayType;
import com.ugsplm.tc.codegen.parser.newreqresp.EntryType;
import com.ugsplm.tc.codegen.parser.newreqresp.ObjectFactory;
import com.ugsplm.tc.codegen.parser.newreqresp.TcRequest;
import com.ugsplm.tc.codegen.parser.newreqresp.TcResponse;

/**
 * Holds no instance state; every method is static and takes the TCSession whose connection carries
 * the call.
 */
public class TcESMService {
	/**
	 * Created once when the class loads and used by every method to build requests, arguments,
	 * arrays and array entries.
	 */
	private static ObjectFactory objFactory = new ObjectFactory();

	/**
	 * Sends processor_line as a single value and software_lines as an array argument.
	 * software_lines must not be null, because the array loop reads its length before any request
	 * is sent.
	 */
	public static TcResponseHelper createEmbedsRelations(final TCSession cSession, 
				TCComponent processor_line, 
				TCComponent[] software_lines
			) throws Exception {

		// A new request is built on every call, so calls never share argument lists.
		final TcRequest 		req = objFactory.createTcRequest();
		// svc and mth are set on the request and are also passed directly to invoke, so the two
		// must stay equal.
		final String			svc = "TcESMService";
		final String			mth = "createEmbedsRelations";
		// ctx names the package of TcRequest and TcResponse and is passed as both of the last two
		// arguments of invoke.
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		final ArgType			arg1 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("processor_line");
		// A null component or a component without a UID is sent as "", so the argument is always
		// present in the request even when nothing was chosen.
		arg0.setVal(	(processor_line != null) && (processor_line.getUid() != null) ?
						processor_line.getUid() : "" );
		// Arguments are appended in the order the method adds them, here processor_line first and
		// software_lines second.
		req.getArgs().add(arg0);

		arg1.setName("software_lines");
		// The anonymous object's eval method turns the component array into an ArrayType inline,
		// so the result can be passed straight to setArray.
		arg1.setArray((new Object() {
			public ArrayType eval(TCComponent[] array) throws Exception {
				ArrayType arrayArgs = objFactory.createArrayType();
				// Each element yields one entry in the same position, and a null element or null
				// UID still yields an entry holding "". For example, [A, null, B] becomes [uidA,
				// "", uidB]. An empty array gives an ArrayType with no entries.
				for (int idx = 0; idx < array.length; ++idx) {
					EntryType entry = objFactory.createEntryType();
					entry.setVal(	(array[idx] != null) && (array[idx].getUid() != null) ?
									array[idx].getUid() : "" );
					arrayArgs.getEntries().add(entry);
				}
				return arrayArgs;
			}
		}).eval(software_lines));
		req.getArgs().add(arg1);

		// The connection comes from the session on each call and is not cached.
		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		// invoke returns an Object, which is cast to TcResponse. Any exception from the send
		// propagates to the caller through the declared throws Exception.
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		// The raw response goes through the session's TcResponseHandler first, and only afterwards
		// is it wrapped for the caller.
		TcResponseHandler.instance(cSession).handleThis(resp);

		// The helper keeps the response together with the session, so the caller reads results
		// from it instead of from the raw TcResponse.
		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * Has the same shape as createEmbedsRelations, with software_line as the single value and
	 * software_lines as the array. A null array is not allowed, because the loop reads its length.
	 */
	public static TcResponseHelper createDependentOnRelations(final TCSession cSession, 
				TCComponent software_line, 
				TCComponent[] software_lines
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "createDependentOnRelations";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		final ArgType			arg1 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("software_line");
		// A missing line or UID is sent as "", so the server always receives a software_line
		// argument.
		arg0.setVal(	(software_line != null) && (software_line.getUid() != null) ?
						software_line.getUid() : "" );
		req.getArgs().add(arg0);

		arg1.setName("software_lines");
		// Converts software_lines element by element, keeping positions; a null element is sent as
		// an empty entry.
		arg1.setArray((new Object() {
			public ArrayType eval(TCComponent[] array) throws Exception {
				ArrayType arrayArgs = objFactory.createArrayType();
				for (int idx = 0; idx < array.length; ++idx) {
					EntryType entry = objFactory.createEntryType();
					entry.setVal(	(array[idx] != null) && (array[idx].getUid() != null) ?
									array[idx].getUid() : "" );
					arrayArgs.getEntries().add(entry);
				}
				return arrayArgs;
			}
		}).eval(software_lines));
		req.getArgs().add(arg1);

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		// The response is handled by the session's handler before the helper is built, matching
		// every other method here.
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * Pairs gateway_processor_line as a single value with processor_lines as an array argument.
	 * processor_lines must be non-null, since the loop reads its length.
	 */
	public static TcResponseHelper createGatewayOfRelations(final TCSession cSession, 
				TCComponent gateway_processor_line, 
				TCComponent[] processor_lines
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "createGatewayOfRelations";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		final ArgType			arg1 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("gateway_processor_line");
		arg0.setVal(	(gateway_processor_line != null) && (gateway_processor_line.getUid() != null) ?
						gateway_processor_line.getUid() : "" );
		req.getArgs().add(arg0);

		arg1.setName("processor_lines");
		// Each processor line becomes one entry in order; for example, [P1, P2] becomes [uidP1,
		// uidP2].
		arg1.setArray((new Object() {
			public ArrayType eval(TCComponent[] array) throws Exception {
				ArrayType arrayArgs = objFactory.createArrayType();
				for (int idx = 0; idx < array.length; ++idx) {
					EntryType entry = objFactory.createEntryType();
					entry.setVal(	(array[idx] != null) && (array[idx].getUid() != null) ?
									array[idx].getUid() : "" );
					arrayArgs.getEntries().add(entry);
				}
				return arrayArgs;
			}
		}).eval(processor_lines));
		req.getArgs().add(arg1);

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * Sends a single argument, processor_line, and no array. Whatever the call returns arrives
	 * inside the returned helper.
	 */
	public static TcResponseHelper getEmbedsSoftware(final TCSession cSession, 
				TCComponent processor_line
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "getEmbedsSoftware";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("processor_line");
		// A null processor_line still produces an argument, with the value "".
		arg0.setVal(	(processor_line != null) && (processor_line.getUid() != null) ?
						processor_line.getUid() : "" );
		req.getArgs().add(arg0);

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * Sends only software_line and builds no array argument.
	 */
	public static TcResponseHelper getDependentOnSoftware(final TCSession cSession, 
				TCComponent software_line
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "getDependentOnSoftware";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("software_line");
		// A null software_line or UID becomes "".
		arg0.setVal(	(software_line != null) && (software_line.getUid() != null) ?
						software_line.getUid() : "" );
		req.getArgs().add(arg0);

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * Takes the same single software_line argument as getDependentOnSoftware and differs only in
	 * the method name sent.
	 */
	public static TcResponseHelper getUsedSoftware(final TCSession cSession, 
				TCComponent software_line
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "getUsedSoftware";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("software_line");
		arg0.setVal(	(software_line != null) && (software_line.getUid() != null) ?
						software_line.getUid() : "" );
		req.getArgs().add(arg0);

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * Sends one processor_line argument under the method name getGatewayProcessors.
	 */
	public static TcResponseHelper getGatewayProcessors(final TCSession cSession, 
				TCComponent processor_line
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "getGatewayProcessors";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("processor_line");
		arg0.setVal(	(processor_line != null) && (processor_line.getUid() != null) ?
						processor_line.getUid() : "" );
		req.getArgs().add(arg0);

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * The single argument is named gateway_processor_line. The name is part of the request, so it
	 * has to stay as written.
	 */
	public static TcResponseHelper getAccessedProcessors(final TCSession cSession, 
				TCComponent gateway_processor_line
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "getAccessedProcessors";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("gateway_processor_line");
		arg0.setVal(	(gateway_processor_line != null) && (gateway_processor_line.getUid() != null) ?
						gateway_processor_line.getUid() : "" );
		req.getArgs().add(arg0);

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * Sends one software_line argument. The structure matches the other single-argument queries.
	 */
	public static TcResponseHelper getAssociatedProcessors(final TCSession cSession, 
				TCComponent software_line
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "getAssociatedProcessors";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("software_line");
		arg0.setVal(	(software_line != null) && (software_line.getUid() != null) ?
						software_line.getUid() : "" );
		req.getArgs().add(arg0);

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * Takes the same arguments as createEmbedsRelations and sends them in the same order,
	 * processor_line then software_lines. Only the method name differs.
	 */
	public static TcResponseHelper removeEmbedsRelations(final TCSession cSession, 
				TCComponent processor_line, 
				TCComponent[] software_lines
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "removeEmbedsRelations";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		final ArgType			arg1 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("processor_line");
		arg0.setVal(	(processor_line != null) && (processor_line.getUid() != null) ?
						processor_line.getUid() : "" );
		req.getArgs().add(arg0);

		arg1.setName("software_lines");
		// Builds the software_lines array exactly as the create call does, so the same list of
		// lines can be passed to either call.
		arg1.setArray((new Object() {
			public ArrayType eval(TCComponent[] array) throws Exception {
				ArrayType arrayArgs = objFactory.createArrayType();
				for (int idx = 0; idx < array.length; ++idx) {
					EntryType entry = objFactory.createEntryType();
					entry.setVal(	(array[idx] != null) && (array[idx].getUid() != null) ?
									array[idx].getUid() : "" );
					arrayArgs.getEntries().add(entry);
				}
				return arrayArgs;
			}
		}).eval(software_lines));
		req.getArgs().add(arg1);

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * Takes the same arguments, in the same order, as createDependentOnRelations but under the
	 * method name removeDependentOnRelations.
	 */
	public static TcResponseHelper removeDependentOnRelations(final TCSession cSession, 
				TCComponent software_line, 
				TCComponent[] software_lines
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "removeDependentOnRelations";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		final ArgType			arg1 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("software_line");
		arg0.setVal(	(software_line != null) && (software_line.getUid() != null) ?
						software_line.getUid() : "" );
		req.getArgs().add(arg0);

		arg1.setName("software_lines");
		arg1.setArray((new Object() {
			public ArrayType eval(TCComponent[] array) throws Exception {
				ArrayType arrayArgs = objFactory.createArrayType();
				for (int idx = 0; idx < array.length; ++idx) {
					EntryType entry = objFactory.createEntryType();
					entry.setVal(	(array[idx] != null) && (array[idx].getUid() != null) ?
									array[idx].getUid() : "" );
					arrayArgs.getEntries().add(entry);
				}
				return arrayArgs;
			}
		}).eval(software_lines));
		req.getArgs().add(arg1);

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * Takes the same arguments as createGatewayOfRelations, gateway_processor_line then
	 * processor_lines, with processor_lines required to be non-null.
	 */
	public static TcResponseHelper removeGatewayOfRelations(final TCSession cSession, 
				TCComponent gateway_processor_line, 
				TCComponent[] processor_lines
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "removeGatewayOfRelations";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		final ArgType			arg1 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("gateway_processor_line");
		arg0.setVal(	(gateway_processor_line != null) && (gateway_processor_line.getUid() != null) ?
						gateway_processor_line.getUid() : "" );
		req.getArgs().add(arg0);

		arg1.setName("processor_lines");
		arg1.setArray((new Object() {
			public ArrayType eval(TCComponent[] array) throws Exception {
				ArrayType arrayArgs = objFactory.createArrayType();
				for (int idx = 0; idx < array.length; ++idx) {
					EntryType entry = objFactory.createEntryType();
					entry.setVal(	(array[idx] != null) && (array[idx].getUid() != null) ?
									array[idx].getUid() : "" );
					arrayArgs.getEntries().add(entry);
				}
				return arrayArgs;
			}
		}).eval(processor_lines));
		req.getArgs().add(arg1);

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * Sends six arguments in a fixed order. Only configRule is a component; the item and revision
	 * IDs, the format number, the dataset flag and the dataset name go as plain strings.
	 */
	public static TcResponseHelper generateHardwareSoftwareReport(final TCSession cSession, 
				String hardwareItemID, 
				String hardwareRevID, 
				TCComponent configRule, 
				int reportFormatType, 
				boolean createDataset, 
				String datasetName
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "generateHardwareSoftwareReport";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		final ArgType			arg1 = objFactory.createArgType();
		final ArgType			arg2 = objFactory.createArgType();
		final ArgType			arg3 = objFactory.createArgType();
		final ArgType			arg4 = objFactory.createArgType();
		final ArgType			arg5 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("hardwareItemID");
		// The item ID is sent exactly as given, with no null-to-empty conversion as is done for
		// components.
		arg0.setVal(hardwareItemID);
		req.getArgs().add(arg0);

		arg1.setName("hardwareRevID");
		arg1.setVal(hardwareRevID);
		req.getArgs().add(arg1);

		arg2.setName("configRule");
		// configRule is reduced to its UID; a null rule or UID is sent as "".
		arg2.setVal(	(configRule != null) && (configRule.getUid() != null) ?
						configRule.getUid() : "" );
		req.getArgs().add(arg2);

		arg3.setName("reportFormatType");
		// The int is sent as decimal text, so 2 becomes "2" and -1 becomes "-1".
		arg3.setVal(String.valueOf(reportFormatType));
		req.getArgs().add(arg3);

		arg4.setName("createDataset");
		// The boolean is sent as the text "true" or "false".
		arg4.setVal(String.valueOf(createDataset));
		req.getArgs().add(arg4);

		arg5.setName("datasetName");
		// datasetName is passed unchanged, even when createDataset is false.
		arg5.setVal(datasetName);
		req.getArgs().add(arg5);

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * Has the same six arguments and order as generateHardwareSoftwareReport, but with software
	 * item and revision IDs in the first two positions.
	 */
	public static TcResponseHelper generateSoftwareHardwareReport(final TCSession cSession, 
				String softwareItemID, 
				String softwareRevID, 
				TCComponent configRule, 
				int reportFormatType, 
				boolean createDataset, 
				String datasetName
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "generateSoftwareHardwareReport";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		final ArgType			arg0 = objFactory.createArgType();
		final ArgType			arg1 = objFactory.createArgType();
		final ArgType			arg2 = objFactory.createArgType();
		final ArgType			arg3 = objFactory.createArgType();
		final ArgType			arg4 = objFactory.createArgType();
		final ArgType			arg5 = objFactory.createArgType();
		
		req.setService(svc);
		req.setMethod(mth);

		arg0.setName("softwareItemID");
		arg0.setVal(softwareItemID);
		req.getArgs().add(arg0);

		arg1.setName("softwareRevID");
		arg1.setVal(softwareRevID);
		req.getArgs().add(arg1);

		arg2.setName("configRule");
		arg2.setVal(	(configRule != null) && (configRule.getUid() != null) ?
						configRule.getUid() : "" );
		req.getArgs().add(arg2);

		arg3.setName("reportFormatType");
		// reportFormatType is converted with String.valueOf, for example 0 becomes "0".
		arg3.setVal(String.valueOf(reportFormatType));
		req.getArgs().add(arg3);

		arg4.setName("createDataset");
		// createDataset becomes "true" or "false" in the request.
		arg4.setVal(String.valueOf(createDataset));
		req.getArgs().add(arg4);

		arg5.setName("datasetName");
		arg5.setVal(datasetName);
		req.getArgs().add(arg5);

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * Adds no arguments, so the request carries only the service and method name. The list of
	 * types comes back inside the helper.
	 */
	public static TcResponseHelper getAllValidSoftwareTypes(final TCSession cSession
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "getAllValidSoftwareTypes";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		
		req.setService(svc);
		req.setMethod(mth);
		

		// Even with no arguments, the exception handler is set up and the response is handled
		// before it is returned.
		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

	/**
	 * Like getAllValidSoftwareTypes, this sends an empty argument list and differs only in the
	 * method name.
	 */
	public static TcResponseHelper getAllValidProcessorTypes(final TCSession cSession
			) throws Exception {

		final TcRequest 		req = objFactory.createTcRequest();
		final String			svc = "TcESMService";
		final String			mth = "getAllValidProcessorTypes";
		final String			ctx = "com.ugsplm.tc.codegen.parser.newreqresp";
		
		req.setService(svc);
		req.setMethod(mth);
		

		Connection cnx = cSession.getSoaConnection();
		((ResponseExceptionHandler) cnx.getExceptionHandler()).setup();
		final TcResponse 		resp = (TcResponse) 
				cnx.getSender().invoke(svc, mth, req, ctx, ctx);
		TcResponseHandler.instance(cSession).handleThis(resp);

		final TcResponseHelper	ret = new TcResponseHelper(resp, cSession);
		
		return ret;
	}

}
