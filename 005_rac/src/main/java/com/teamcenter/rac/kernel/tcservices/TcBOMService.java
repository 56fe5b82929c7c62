/*
 * Client-side wrappers that turn BOM-related calls into TcRequest messages and send them over the
 * session's SOA connection. Every method follows the same path. It builds a request naming the
 * service and operation, then appends named arguments: components go as UID strings and arrays go
 * as ordered entry lists. It then primes the connection's ResponseExceptionHandler, invokes the
 * sender, passes the TcResponse to the session's TcResponseHandler, and wraps the result in a
 * TcResponseHelper for the caller. The only state shared between calls is the static ObjectFactory
 * that creates every request part.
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
 * Holds only static methods, and each call builds and sends its own request, so nothing is carried
 * from one call to the next apart from the factory.
 */
public class TcBOMService {
	/**
	 * Created once when the class loads and reused by every method, including the method-local
	 * eval classes, to create requests, arguments, arrays and entries.
	 */
	private static ObjectFactory objFactory = new ObjectFactory();

	/**
	 * Opens a BOM window. Each component is sent by its UID; a null component
	 * or one without a UID is sent as an empty string.
	 *
	 * @param session Current user session
	 * @param item Item to open
	 * @param itemRev Item revision to open
	 * @param bv BOM view
	 * @param bvr BOM view revision
	 * @param cfmRule Configuration rule
	 * @param varRule Variant rule
	 * @param arrangement Arrangement
	 * @return TcResponseHelper
	 * @throws Exception
	 */
	public static TcResponseHelper openBOMWindow(TCSession session, TCComponent item, TCComponent itemRev,
			TCComponent bv, TCComponent bvr, TCComponent cfmRule, TCComponent varRule, TCComponent arrangement)
			throws Exception {

		// The service and method names set here are repeated as literal strings in the invoke call
		// below, so both places have to change together.
		TcRequest req_openBOMWindow = objFactory.createTcRequest();
		req_openBOMWindow.setService("TcBOMService");
		req_openBOMWindow.setMethod("openBOMWindow");

		ArgType arg_item = objFactory.createArgType();
		arg_item.setName("item");
		// A null component and a component whose UID is null both become the empty string, so an
		// item argument is sent in every case; for example, openBOMWindow with a null item still
		// sends item with an empty value.
		arg_item.setVal(item != null && item.getUid() != null ? item.getUid() : "");
		// Arguments are appended in parameter order (item, itemRev, bv, bvr, cfmRule, varRule,
		// arrangement), and each carries its own name beside its value.
		req_openBOMWindow.getArgs().add(arg_item);

		ArgType arg_itemRev = objFactory.createArgType();
		arg_itemRev.setName("itemRev");
		arg_itemRev.setVal(itemRev != null && itemRev.getUid() != null ? itemRev.getUid() : "");
		req_openBOMWindow.getArgs().add(arg_itemRev);

		ArgType arg_bv = objFactory.createArgType();
		arg_bv.setName("bv");
		arg_bv.setVal(bv != null && bv.getUid() != null ? bv.getUid() : "");
		req_openBOMWindow.getArgs().add(arg_bv);

		ArgType arg_bvr = objFactory.createArgType();
		arg_bvr.setName("bvr");
		arg_bvr.setVal(bvr != null && bvr.getUid() != null ? bvr.getUid() : "");
		req_openBOMWindow.getArgs().add(arg_bvr);

		ArgType arg_cfmRule = objFactory.createArgType();
		arg_cfmRule.setName("cfmRule");
		arg_cfmRule.setVal(cfmRule != null && cfmRule.getUid() != null ? cfmRule.getUid() : "");
		req_openBOMWindow.getArgs().add(arg_cfmRule);

		ArgType arg_varRule = objFactory.createArgType();
		arg_varRule.setName("varRule");
		arg_varRule.setVal(varRule != null && varRule.getUid() != null ? varRule.getUid() : "");
		req_openBOMWindow.getArgs().add(arg_varRule);

		ArgType arg_arrangement = objFactory.createArgType();
		arg_arrangement.setName("arrangement");
		arg_arrangement.setVal(arrangement != null && arrangement.getUid() != null ? arrangement.getUid() : "");
		req_openBOMWindow.getArgs().add(arg_arrangement);

		// The connection is fetched from the session on every call rather than cached in this
		// class.
		Connection connection = session.getSoaConnection();
		// The cast assumes the connection's exception handler is a ResponseExceptionHandler; any
		// other handler type throws ClassCastException here, before anything is sent.
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		// setup() is called on every request immediately before the send, so the handler is primed
		// for this particular call.
		errorHandler.setup();
		// Both trailing arguments name the package of the generated request and response types;
		// the reply is cast to TcResponse, so a reply of another type throws ClassCastException
		// here.
		TcResponse res_openBOMWindow = (TcResponse) connection.getSender().invoke("TcBOMService", "openBOMWindow",
				req_openBOMWindow, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		// The response goes through the session's TcResponseHandler before the caller sees it;
		// nothing in this method catches, so any exception from handleThis or the send propagates
		// out.
		handler.handleThis(res_openBOMWindow);

		// The caller receives the response wrapped together with the session; no other processing
		// happens after handleThis.
		return new TcResponseHelper(res_openBOMWindow, session);
	}

	/**
	 * Expands a BOM line.
	 *
	 * @param session Current user session
	 * @param bomline BOMLine in question
	 * @return TcResponseHelper 
	 * @throws Exception
	 */
	public static TcResponseHelper expand(TCSession session, TCComponent bomline) throws Exception {

		// Same request pattern as openBOMWindow, but with a single bomline argument.
		TcRequest req_expand = objFactory.createTcRequest();
		req_expand.setService("TcBOMService");
		req_expand.setMethod("expand");

		ArgType arg_bomline = objFactory.createArgType();
		arg_bomline.setName("bomline");
		// A null bomline, or one without a UID, still sends the bomline argument, with an empty
		// value.
		arg_bomline.setVal(bomline != null && bomline.getUid() != null ? bomline.getUid() : "");
		req_expand.getArgs().add(arg_bomline);

		Connection connection = session.getSoaConnection();
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		errorHandler.setup();
		TcResponse res_expand = (TcResponse) connection.getSender().invoke("TcBOMService", "expand", req_expand,
				"com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		handler.handleThis(res_expand);

		return new TcResponseHelper(res_expand, session);
	}

	/**
	 * Expands the specified parents one level.
	 *
	 * @param session Current user session
	 * @param parents Bomlines in question
	 * @return TcResponseHelper 
	 * @throws Exception
	 */
	public static TcResponseHelper expandOneLevel(TCSession session, TCComponent[] parents) throws Exception {

		TcRequest req_expandOneLevel = objFactory.createTcRequest();
		req_expandOneLevel.setService("TcBOMService");
		req_expandOneLevel.setMethod("expandOneLevel");

		ArgType arg_parents = objFactory.createArgType();
		arg_parents.setName("parents");

		// Method-local helper that maps the array to one entry per element, keeping positions
		// aligned with the input. An empty array yields an argument with no entries, and a null
		// array throws NullPointerException on length.
		class eval {
			ArrayType eval(TCComponent[] parents) throws Exception {
				ArrayType arr = objFactory.createArrayType();
				for (int i = 0; i < parents.length; i++) {
					EntryType entry = objFactory.createEntryType();
					// Example: parents of {a line with a UID, null} produces two entries, that UID
					// and then an empty string. A null element keeps its slot instead of being
					// dropped.
					entry.setVal(parents[i] != null && parents[i].getUid() != null ? parents[i].getUid() : "");
					arr.getEntries().add(entry);
				}
				return arr;
			}
		}

		// List arguments are carried in the argument's array part rather than in its single value.
		arg_parents.setArray(new eval().eval(parents));
		req_expandOneLevel.getArgs().add(arg_parents);

		Connection connection = session.getSoaConnection();
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		errorHandler.setup();
		TcResponse res_expandOneLevel = (TcResponse) connection.getSender().invoke("TcBOMService", "expandOneLevel",
				req_expandOneLevel, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		handler.handleThis(res_expandOneLevel);

		return new TcResponseHelper(res_expandOneLevel, session);
	}

	/**
	 * Lists the packed lines of a BOM line.
	 *
	 * @param session Current user session
	 * @param bomline BOMLine in question
	 * @return TcResponseHelper 
	 * @throws Exception
	 */
	public static TcResponseHelper listPackedLines(TCSession session, TCComponent bomline) throws Exception {

		TcRequest req_listPackedLines = objFactory.createTcRequest();
		req_listPackedLines.setService("TcBOMService");
		req_listPackedLines.setMethod("listPackedLines");

		ArgType arg_bomline = objFactory.createArgType();
		arg_bomline.setName("bomline");
		// Same single-UID handling as expand; only the method name sent differs.
		arg_bomline.setVal(bomline != null && bomline.getUid() != null ? bomline.getUid() : "");
		req_listPackedLines.getArgs().add(arg_bomline);

		Connection connection = session.getSoaConnection();
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		errorHandler.setup();
		TcResponse res_listPackedLines = (TcResponse) connection.getSender().invoke("TcBOMService", "listPackedLines",
				req_listPackedLines, "com.ugsplm.tc.codegen.parser.newreqresp",
				"com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		handler.handleThis(res_listPackedLines);

		return new TcResponseHelper(res_listPackedLines, session);
	}

	/**
	 * Lists the packed lines of each of the given BOM lines.
	 *
	 * @param session Current user session
	 * @param bomlines Bomlines in question
	 * @return TcResponseHelper 
	 * @throws Exception
	 */
	public static TcResponseHelper listPackedLineSet(TCSession session, TCComponent[] bomlines) throws Exception {

		TcRequest req_listPackedLineSet = objFactory.createTcRequest();
		req_listPackedLineSet.setService("TcBOMService");
		req_listPackedLineSet.setMethod("listPackedLineSet");

		ArgType arg_bomlines = objFactory.createArgType();
		arg_bomlines.setName("bomlines");

		// Same element-by-element mapping as in expandOneLevel, applied to bomlines. Order is
		// preserved, and null lines become empty-string entries.
		class eval {
			ArrayType eval(TCComponent[] bomlines) throws Exception {
				ArrayType arr = objFactory.createArrayType();
				for (int i = 0; i < bomlines.length; i++) {
					EntryType entry = objFactory.createEntryType();
					entry.setVal(bomlines[i] != null && bomlines[i].getUid() != null ? bomlines[i].getUid() : "");
					arr.getEntries().add(entry);
				}
				return arr;
			}
		}

		// The one bomlines argument carries the whole set, so all lines go out in a single
		// request.
		arg_bomlines.setArray(new eval().eval(bomlines));
		req_listPackedLineSet.getArgs().add(arg_bomlines);

		Connection connection = session.getSoaConnection();
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		errorHandler.setup();
		TcResponse res_listPackedLineSet = (TcResponse) connection.getSender().invoke("TcBOMService",
				"listPackedLineSet", req_listPackedLineSet, "com.ugsplm.tc.codegen.parser.newreqresp",
				"com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		handler.handleThis(res_listPackedLineSet);

		return new TcResponseHelper(res_listPackedLineSet, session);
	}

	/**
	 * Returns the list of available Teamcenter Revision Rules.
	 *
	 * @param session Current user session
	 * @return TcResponseHelper 
	 * @throws Exception
	 */
	public static TcResponseHelper listRevisionRules(TCSession session) throws Exception {

		// No arguments are added, so the request carries only the service and method names.
		TcRequest req_listRevisionRules = objFactory.createTcRequest();
		req_listRevisionRules.setService("TcBOMService");
		req_listRevisionRules.setMethod("listRevisionRules");

		Connection connection = session.getSoaConnection();
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		errorHandler.setup();
		TcResponse res_listRevisionRules = (TcResponse) connection.getSender().invoke("TcBOMService",
				"listRevisionRules", req_listRevisionRules, "com.ugsplm.tc.codegen.parser.newreqresp",
				"com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		handler.handleThis(res_listRevisionRules);

		return new TcResponseHelper(res_listRevisionRules, session);
	}

	/**
	 * Returns the list of Teamcenter Bulletin Board events.
	 * 
	 * @param session Current user session
	 * @return TcResponseHelper 
	 * @throws Exception
	 */
	public static TcResponseHelper getBulletinBoardEvents(TCSession session) throws Exception {

		// Like listRevisionRules, this request has no arguments; only the method name differs.
		TcRequest req_getBulletinBoardEvents = objFactory.createTcRequest();
		req_getBulletinBoardEvents.setService("TcBOMService");
		req_getBulletinBoardEvents.setMethod("getBulletinBoardEvents");

		Connection connection = session.getSoaConnection();
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		errorHandler.setup();
		TcResponse res_getBulletinBoardEvents = (TcResponse) connection.getSender().invoke("TcBOMService",
				"getBulletinBoardEvents", req_getBulletinBoardEvents, "com.ugsplm.tc.codegen.parser.newreqresp",
				"com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		handler.handleThis(res_getBulletinBoardEvents);

		return new TcResponseHelper(res_getBulletinBoardEvents, session);
	}

	/**
	 * Returns the list of approved Item Revisions.
	 * 
	 * @param session Current user session
	 * @param genericItem Item in question
	 * @return TcResponseHelper 
	 * @throws Exception
	 */
	public static TcResponseHelper listApprovedRevisions(TCSession session, TCComponent genericItem) throws Exception {

		TcRequest req_listApprovedRevisions = objFactory.createTcRequest();
		req_listApprovedRevisions.setService("TcBOMService");
		req_listApprovedRevisions.setMethod("listApprovedRevisions");

		ArgType arg_genericItem = objFactory.createArgType();
		// The argument is sent under the name generic_item, so renaming the Java parameter leaves
		// the name on the request unchanged.
		arg_genericItem.setName("generic_item");
		arg_genericItem.setVal(genericItem != null && genericItem.getUid() != null ? genericItem.getUid() : "");
		req_listApprovedRevisions.getArgs().add(arg_genericItem);

		Connection connection = session.getSoaConnection();
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		errorHandler.setup();
		TcResponse res_listApprovedRevisions = (TcResponse) connection.getSender().invoke("TcBOMService",
				"listApprovedRevisions", req_listApprovedRevisions, "com.ugsplm.tc.codegen.parser.newreqresp",
				"com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		handler.handleThis(res_listApprovedRevisions);

		return new TcResponseHelper(res_listApprovedRevisions, session);
	}

	/**
	 * Get properties from one or more components.
	 *
	 * @param session Current user session
	 * @param objs List of objects in question
	 * @param propnames list of strings with the names of the properties to retrieve. 
	 * @param includePolicyProps Should the policy properties to be included
	 * @return TcResponseHelper 
	 * @throws Exception
	 */
	public static TcResponseHelper getProperties(TCSession session, TCComponent[] objs, String[] propnames,
			boolean includePolicyProps) throws Exception {

		TcRequest req_getProperties = objFactory.createTcRequest();
		req_getProperties.setService("TcBOMService");
		req_getProperties.setMethod("getProperties");

		ArgType arg_objs = objFactory.createArgType();
		arg_objs.setName("objs");

		// Converts the components to UID entries under the same null rules as the other list
		// arguments.
		class eval {
			ArrayType eval(TCComponent[] objs) throws Exception {
				ArrayType arr = objFactory.createArrayType();
				for (int i = 0; i < objs.length; i++) {
					EntryType entry = objFactory.createEntryType();
					entry.setVal(objs[i] != null && objs[i].getUid() != null ? objs[i].getUid() : "");
					arr.getEntries().add(entry);
				}
				return arr;
			}
		}

		arg_objs.setArray(new eval().eval(objs));
		// objs is added first, followed by propnames and then includePolicyProps.
		req_getProperties.getArgs().add(arg_objs);

		ArgType arg_propnames = objFactory.createArgType();
		arg_propnames.setName("propnames");

		// Separate helper for strings. Each name is copied as is with no substitution, so a null
		// element reaches setVal unchanged, and a null array throws NullPointerException.
		class eval_propnames {
			ArrayType eval(String[] propnames) throws Exception {
				ArrayType arr = objFactory.createArrayType();
				for (int i = 0; i < propnames.length; i++) {
					EntryType entry = objFactory.createEntryType();
					entry.setVal(propnames[i]);
					arr.getEntries().add(entry);
				}
				return arr;
			}
		}

		arg_propnames.setArray(new eval_propnames().eval(propnames));
		req_getProperties.getArgs().add(arg_propnames);

		ArgType arg_includePolicyProps = objFactory.createArgType();
		arg_includePolicyProps.setName("includePolicyProps");
		// Argument values are strings, so the boolean is sent as the text "true" or "false".
		arg_includePolicyProps.setVal(String.valueOf(includePolicyProps));
		req_getProperties.getArgs().add(arg_includePolicyProps);

		Connection connection = session.getSoaConnection();
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		errorHandler.setup();
		// Sent, primed and handled exactly as in the other methods; only the method name differs.
		TcResponse res_getProperties = (TcResponse) connection.getSender().invoke("TcBOMService", "getProperties",
				req_getProperties, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		handler.handleThis(res_getProperties);

		return new TcResponseHelper(res_getProperties, session);
	}

}
