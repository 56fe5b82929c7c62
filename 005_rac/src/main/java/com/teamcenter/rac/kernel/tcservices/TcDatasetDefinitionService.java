/*
 * Client-side wrappers for dataset definition calls. Each method assembles a TcRequest for the
 * TcDatasetDefinitionService operation it names, sends it over the session's SOA connection, and
 * returns the handled response wrapped in a TcResponseHelper. Components go out as their UID
 * strings, or as an empty string when the component or its UID is null. Plain strings go out
 * unchanged, and component arrays become ordered entry lists built by method-local eval classes.
 * Each method primes the connection's ResponseExceptionHandler before invoking, and the static
 * ObjectFactory is the only state shared between calls.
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
 * Only static request builders; nothing persists between calls apart from the factory.
 */
public class TcDatasetDefinitionService {
	/**
	 * Shared factory for every request, argument, array and entry these methods create, including
	 * those built inside the local classes.
	 */
	private static ObjectFactory objFactory = new ObjectFactory();

	/**
	 * Creates a dataset definition.
	 * 
	 * @param session Current user session
	 * @param name Name of the dataset definition
	 * @param editToolName Edit tool
	 * @param viewToolName View tool
	 * @param description Description
	 * @param editTools List of tools
	 * @param viewTools List of tools
	 * @return TcResponseHelper 
	 * @throws Exception
	 */
	public static TcResponseHelper create(TCSession session, String name, TCComponent editToolName,
			TCComponent viewToolName, String description, TCComponent[] editTools, TCComponent[] viewTools)
			throws Exception {

		TcRequest req_create = objFactory.createTcRequest();
		req_create.setService("TcDatasetDefinitionService");
		// These names must agree with the service and method literals passed to invoke at the end
		// of the method.
		req_create.setMethod("create");

		ArgType arg_name = objFactory.createArgType();
		arg_name.setName("name");
		// name is set as given, with no null check or empty-string substitution, unlike the
		// component arguments.
		arg_name.setVal(name);
		req_create.getArgs().add(arg_name);

		ArgType arg_editToolName = objFactory.createArgType();
		arg_editToolName.setName("editToolName");
		// The component is sent by UID; a null component or a null UID becomes an empty string,
		// and the argument is still sent.
		arg_editToolName.setVal(editToolName != null && editToolName.getUid() != null ? editToolName.getUid() : "");
		req_create.getArgs().add(arg_editToolName);

		ArgType arg_viewToolName = objFactory.createArgType();
		arg_viewToolName.setName("viewToolName");
		arg_viewToolName.setVal(viewToolName != null && viewToolName.getUid() != null ? viewToolName.getUid() : "");
		req_create.getArgs().add(arg_viewToolName);

		ArgType arg_description = objFactory.createArgType();
		arg_description.setName("description");
		// description, like name, is passed through untouched.
		arg_description.setVal(description);
		req_create.getArgs().add(arg_description);

		ArgType arg_editTools = objFactory.createArgType();
		arg_editTools.setName("editTools");

		// Builds one entry per edit tool, in order. Null tools keep their slot as empty strings,
		// an empty array gives an empty list, and a null array throws NullPointerException on
		// length.
		class eval {
			ArrayType eval(TCComponent[] editTools) throws Exception {
				ArrayType arr = objFactory.createArrayType();
				for (int i = 0; i < editTools.length; i++) {
					EntryType entry = objFactory.createEntryType();
					// Example: {toolA, null, toolB} gives three entries: toolA's UID, an empty
					// string, and toolB's UID.
					entry.setVal(
							editTools[i] != null && editTools[i].getUid() != null ? editTools[i].getUid().toString()
									: "");
					arr.getEntries().add(entry);
				}
				return arr;
			}
		}

		arg_editTools.setArray(new eval().eval(editTools));
		req_create.getArgs().add(arg_editTools);

		ArgType arg_viewTools = objFactory.createArgType();
		arg_viewTools.setName("viewTools");

		// A second local class with the same logic for viewTools. It needs its own name because
		// two local classes declared in the same method body cannot share one.
		class eval_viewTools {
			ArrayType eval(TCComponent[] viewTools) throws Exception {
				ArrayType arr = objFactory.createArrayType();
				for (int i = 0; i < viewTools.length; i++) {
					EntryType entry = objFactory.createEntryType();
					entry.setVal(
							viewTools[i] != null && viewTools[i].getUid() != null ? viewTools[i].getUid().toString()
									: "");
					arr.getEntries().add(entry);
				}
				return arr;
			}
		}

		arg_viewTools.setArray(new eval_viewTools().eval(viewTools));
		// Arguments go in parameter order: name, editToolName, viewToolName, description,
		// editTools, viewTools.
		req_create.getArgs().add(arg_viewTools);

		Connection connection = session.getSoaConnection();
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		// The handler is primed right before the send. The reply then goes through the session's
		// TcResponseHandler, and exceptions from any step propagate to the caller.
		errorHandler.setup();
		TcResponse res_create = (TcResponse) connection.getSender().invoke("TcDatasetDefinitionService", "create",
				req_create, "com.ugsplm.tc.codegen.parser.newreqresp", "com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		handler.handleThis(res_create);

		return new TcResponseHelper(res_create, session);
	}

	/**
	 * Gets the view tools of a dataset type.
	 * 
	 * @param session Current user session
	 * @param datasetType Dataset type
	 * @return TcResponseHelper 
	 * @throws Exception
	 */
	public static TcResponseHelper getViewTools(TCSession session, TCComponent datasetType) throws Exception {

		TcRequest req_getViewTools = objFactory.createTcRequest();
		req_getViewTools.setService("TcDatasetDefinitionService");
		req_getViewTools.setMethod("getViewTools");

		ArgType arg_datasetType = objFactory.createArgType();
		arg_datasetType.setName("datasetType");
		// A null datasetType, or one without a UID, is sent as an empty string rather than being
		// left out.
		arg_datasetType
				.setVal(datasetType != null && datasetType.getUid() != null ? datasetType.getUid().toString() : "");
		req_getViewTools.getArgs().add(arg_datasetType);

		Connection connection = session.getSoaConnection();
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		errorHandler.setup();
		TcResponse res_getViewTools = (TcResponse) connection.getSender().invoke("TcDatasetDefinitionService",
				"getViewTools", req_getViewTools, "com.ugsplm.tc.codegen.parser.newreqresp",
				"com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		handler.handleThis(res_getViewTools);

		return new TcResponseHelper(res_getViewTools, session);
	}

	/**
	 * Gets the default view tool of a dataset type.
	 * 
	 * @param session Current user session
	 * @param datasetType Dataset type
	 * @return TcResponseHelper 
	 * @throws Exception
	 */
	public static TcResponseHelper getDefaultViewTool(TCSession session, TCComponent datasetType) throws Exception {

		TcRequest req_getDefaultViewTool = objFactory.createTcRequest();
		req_getDefaultViewTool.setService("TcDatasetDefinitionService");
		req_getDefaultViewTool.setMethod("getDefaultViewTool");

		ArgType arg_datasetType = objFactory.createArgType();
		arg_datasetType.setName("datasetType");
		// Same single-argument request as getViewTools; only the method name differs.
		arg_datasetType
				.setVal(datasetType != null && datasetType.getUid() != null ? datasetType.getUid().toString() : "");
		req_getDefaultViewTool.getArgs().add(arg_datasetType);

		Connection connection = session.getSoaConnection();
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		errorHandler.setup();
		TcResponse res_getDefaultViewTool = (TcResponse) connection.getSender().invoke("TcDatasetDefinitionService",
				"getDefaultViewTool", req_getDefaultViewTool, "com.ugsplm.tc.codegen.parser.newreqresp",
				"com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		handler.handleThis(res_getDefaultViewTool);

		return new TcResponseHelper(res_getDefaultViewTool, session);
	}

	/**
	 * Adds view tools to a dataset type.
	 * 
	 * @param session Current user session
	 * @param datasetType Dataset type
	 * @param tools List of tools
	 * @return TcResponseHelper 
	 * @throws Exception
	 */
	public static TcResponseHelper addViewTools(TCSession session, TCComponent datasetType, TCComponent[] tools)
			throws Exception {

		TcRequest req_addViewTools = objFactory.createTcRequest();
		req_addViewTools.setService("TcDatasetDefinitionService");
		req_addViewTools.setMethod("addViewTools");

		ArgType arg_datasetType = objFactory.createArgType();
		arg_datasetType.setName("datasetType");
		arg_datasetType
				.setVal(datasetType != null && datasetType.getUid() != null ? datasetType.getUid().toString() : "");
		req_addViewTools.getArgs().add(arg_datasetType);

		ArgType arg_tools = objFactory.createArgType();
		arg_tools.setName("tools");

		// This eval shares its name with the one in create, but each local class is visible only
		// inside its own method.
		class eval {
			ArrayType eval(TCComponent[] tools) throws Exception {
				ArrayType arr = objFactory.createArrayType();
				for (int i = 0; i < tools.length; i++) {
					EntryType entry = objFactory.createEntryType();
					entry.setVal(tools[i] != null && tools[i].getUid() != null ? tools[i].getUid().toString() : "");
					arr.getEntries().add(entry);
				}
				return arr;
			}
		}

		// The tools list follows datasetType, so the request carries exactly two arguments in that
		// order.
		arg_tools.setArray(new eval().eval(tools));
		req_addViewTools.getArgs().add(arg_tools);

		Connection connection = session.getSoaConnection();
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		errorHandler.setup();
		TcResponse res_addViewTools = (TcResponse) connection.getSender().invoke("TcDatasetDefinitionService",
				"addViewTools", req_addViewTools, "com.ugsplm.tc.codegen.parser.newreqresp",
				"com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		handler.handleThis(res_addViewTools);

		return new TcResponseHelper(res_addViewTools, session);
	}

	/**
	 * Removes view tools from a dataset type.
	 * 
	 * @param session Current user session
	 * @param datasetType Dataset type
	 * @param tools List of tools
	 * @return TcResponseHelper 
	 * @throws Exception
	 */
	public static TcResponseHelper removeViewTools(TCSession session, TCComponent datasetType, TCComponent[] tools)
			throws Exception {

		TcRequest req_removeViewTools = objFactory.createTcRequest();
		req_removeViewTools.setService("TcDatasetDefinitionService");
		req_removeViewTools.setMethod("removeViewTools");

		ArgType arg_datasetType = objFactory.createArgType();
		arg_datasetType.setName("datasetType");
		arg_datasetType
				.setVal(datasetType != null && datasetType.getUid() != null ? datasetType.getUid().toString() : "");
		req_removeViewTools.getArgs().add(arg_datasetType);

		ArgType arg_tools = objFactory.createArgType();
		arg_tools.setName("tools");

		// Same mapping as in addViewTools: one entry per tool, with null tools sent as empty
		// strings.
		class eval {
			ArrayType eval(TCComponent[] tools) throws Exception {
				ArrayType arr = objFactory.createArrayType();
				for (int i = 0; i < tools.length; i++) {
					EntryType entry = objFactory.createEntryType();
					entry.setVal(tools[i] != null && tools[i].getUid() != null ? tools[i].getUid().toString() : "");
					arr.getEntries().add(entry);
				}
				return arr;
			}
		}

		// removeViewTools builds the same two arguments as addViewTools; only the method name sent
		// differs.
		arg_tools.setArray(new eval().eval(tools));
		req_removeViewTools.getArgs().add(arg_tools);

		Connection connection = session.getSoaConnection();
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		errorHandler.setup();
		TcResponse res_removeViewTools = (TcResponse) connection.getSender().invoke("TcDatasetDefinitionService",
				"removeViewTools", req_removeViewTools, "com.ugsplm.tc.codegen.parser.newreqresp",
				"com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		handler.handleThis(res_removeViewTools);

		return new TcResponseHelper(res_removeViewTools, session);
	}

	/**
	 * Sets the default view tool of a dataset type.
	 * 
	 * @param session Current user session
	 * @param datasetType Dataset type
	 * @param tool Tool to set as default
	 * @return TcResponseHelper 
	 * @throws Exception
	 */
	public static TcResponseHelper setDefaultViewTool(TCSession session, TCComponent datasetType, TCComponent tool)
			throws Exception {

		TcRequest req_setDefaultViewTool = objFactory.createTcRequest();
		req_setDefaultViewTool.setService("TcDatasetDefinitionService");
		req_setDefaultViewTool.setMethod("setDefaultViewTool");

		ArgType arg_datasetType = objFactory.createArgType();
		arg_datasetType.setName("datasetType");
		arg_datasetType
				.setVal(datasetType != null && datasetType.getUid() != null ? datasetType.getUid().toString() : "");
		req_setDefaultViewTool.getArgs().add(arg_datasetType);

		ArgType arg_tool = objFactory.createArgType();
		arg_tool.setName("tool");
		// The tool is sent by UID, like datasetType; passing null sends an empty value rather than
		// omitting the argument.
		arg_tool.setVal(tool != null && tool.getUid() != null ? tool.getUid().toString() : "");
		req_setDefaultViewTool.getArgs().add(arg_tool);

		Connection connection = session.getSoaConnection();
		ResponseExceptionHandler errorHandler = (ResponseExceptionHandler) connection.getExceptionHandler();
		errorHandler.setup();
		// Invoked and handled like every other method here, and the handled response is returned
		// wrapped with the session.
		TcResponse res_setDefaultViewTool = (TcResponse) connection.getSender().invoke("TcDatasetDefinitionService",
				"setDefaultViewTool", req_setDefaultViewTool, "com.ugsplm.tc.codegen.parser.newreqresp",
				"com.ugsplm.tc.codegen.parser.newreqresp");
		TcResponseHandler handler = TcResponseHandler.instance(session);
		handler.handleThis(res_setDefaultViewTool);

		return new TcResponseHelper(res_setDefaultViewTool, session);
	}

}
