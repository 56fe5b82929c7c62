/*
 * Implements each AsBuilt operation by forwarding its one input array to the connection's sender
 * under a versioned port name, naming the interface class that declares the operation. Every
 * method runs the same steps: push a request id, mark the monitor start, call invoke3, clear the
 * client data model unless caching is on, mark the end and return the response. The request id is
 * popped in a finally block. Both fields are set once in the constructor and shared by every call.
 */
package com.teamcenter.services.loose.asbuilt;

import com.teamcenter.services.loose.asbuilt._2008_06.AsBuilt;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class AsBuiltRestBindingStub extends AsBuiltService
{
	/**
	 * Sender taken from the connection at construction; every operation sends through it and
	 * brackets the call with a pushed and popped request id.
	 */
	private Sender restSender;
	/**
	 * Kept to read the model-object caching option and to reach the client data model after each
	 * response.
	 */
	private Connection localConnection;

	/**
	 * Port names passed as the first argument of invoke3; each operation uses the constant whose
	 * version matches the interface class passed as the last argument, e.g. the 2008-06 port with
	 * _2008_06.AsBuilt.
	 */
	static final String ASBUILT_200806_PORT_NAME = "AsBuilt-2008-06-AsBuilt";
	static final String ASBUILT_200906_PORT_NAME = "AsBuilt-2009-06-AsBuilt";
	static final String ASBUILT_201004_PORT_NAME = "AsBuilt-2010-04-AsBuilt";
	static final String ASBUILT_201406_PORT_NAME = "AsBuilt-2014-06-AsBuilt";

    public AsBuiltRestBindingStub( Connection connection )
    {
		localConnection = connection;
   		restSender = connection.getSender();
    }
    @Override
    public GenerateAsBuiltStructureResponse generateAsBuiltStructure( GenerateAsBuiltStructInput[] inputs )
    {

		try
		{
			// Pushed before anything else in the try block and popped in the finally block, so the
			// request id stack stays balanced whether invoke3 returns or throws.
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.generateAsBuiltStructure");
	        // invoke3 takes the operation's arguments by position; this operation has one, the
	        // input array, so the array has length one.
	        Object[] parms = new Object[1];
	        parms[0] = inputs;
	        // Sends the request on the 2008-06 port under the operation name and casts the
	        // returned object to this method's response type.
	        GenerateAsBuiltStructureResponse response = (GenerateAsBuiltStructureResponse)restSender.invoke3(
			      ASBUILT_200806_PORT_NAME, "generateAsBuiltStructure", parms, AsBuilt.class);
			// Unless the option is exactly the string "true", every object in the client data
			// model is removed after each response; equals is case-sensitive, so a value such as
			// "TRUE" or "yes" still clears the model.
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			// Reached only when invoke3 returns normally; an exception skips this end mark but
			// still reaches the finally block.
			Monitor.markEnd("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.generateAsBuiltStructure");
	        return response;
		}
		finally
		{
			// Runs on both normal return and exception, matching the push at the start of the try
			// block.
			restSender.popRequestId();
		}
    }


    @Override
    public InstallPhysicalPartResponse installPhysicalPart( InstallPhysicalPrtInput[] inputs )
    {
		try
		{
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.installPhysicalPart");
	        Object[] parms = new Object[1];
	        parms[0] = inputs;
	        // Same steps as generateAsBuiltStructure, on the 2008-06 port with the 2008-06
	        // interface class.
	        InstallPhysicalPartResponse response = (InstallPhysicalPartResponse)restSender.invoke3(
			      ASBUILT_200806_PORT_NAME, "installPhysicalPart", parms, AsBuilt.class);
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.installPhysicalPart");
	        return response;
		}
		finally
		{
			restSender.popRequestId();
		}
    }


    @Override
    public UnInstallPhysicalPartResponse unInstallPhysicalPart( RemoveLineInput[] inputs )
    {
		try
		{
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.unInstallPhysicalPart");
	        Object[] parms = new Object[1];
	        parms[0] = inputs;
	        // Input elements are RemoveLineInput, sent under the operation name
	        // unInstallPhysicalPart on the 2008-06 port.
	        UnInstallPhysicalPartResponse response = (UnInstallPhysicalPartResponse)restSender.invoke3(
			      ASBUILT_200806_PORT_NAME, "unInstallPhysicalPart", parms, AsBuilt.class);
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.unInstallPhysicalPart");
	        return response;
		}
		finally
		{
			restSender.popRequestId();
		}
    }

	@Override
    public ReplaceAsBuiltPartResponse replaceAsBuiltPart( ReplaceAsBuiltPartInputInfo[] inputs )
    {
		try
		{
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.replaceAsBuiltPart");
	        Object[] parms = new Object[1];
	        parms[0] = inputs;
	        // This operation is declared in the 2009-06 interface, so both the port name and the
	        // interface class passed here are the 2009-06 ones.
	        ReplaceAsBuiltPartResponse response = (ReplaceAsBuiltPartResponse)restSender.invoke3(
			      ASBUILT_200906_PORT_NAME, "replaceAsBuiltPart", parms, com.teamcenter.services.loose.asbuilt._2009_06.AsBuilt.class);
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.replaceAsBuiltPart");
	        return response;
		}
		finally
		{
			restSender.popRequestId();
		}
    }

	@Override
    public RebuildAsBuiltStructureResponse rebuildAsBuiltStructure( RebuildAsBuiltStructureInfo[] infos )
    {
		try
		{
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.rebuildAsBuiltStructure");
	        Object[] parms = new Object[1];
	        parms[0] = infos;
	        // 2010-04 port and interface; the array is named infos here but is still passed as the
	        // single positional argument.
	        RebuildAsBuiltStructureResponse response = (RebuildAsBuiltStructureResponse)restSender.invoke3(
			      ASBUILT_201004_PORT_NAME, "rebuildAsBuiltStructure", parms, com.teamcenter.services.loose.asbuilt._2010_04.AsBuilt.class);
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.rebuildAsBuiltStructure");
	        return response;
		}
		finally
		{
			restSender.popRequestId();
		}
    }

	@Override
    public SearchInstallablePhysPartResponse searchInstallablePhysPart( SearchInstallablePhysPartInputInfo[] infos )
    {
		try
		{
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.searchInstallablePhysPart");
	        Object[] parms = new Object[1];
	        parms[0] = infos;
	        // Also sent on the 2010-04 port with the 2010-04 interface class.
	        SearchInstallablePhysPartResponse response = (SearchInstallablePhysPartResponse)restSender.invoke3(
			      ASBUILT_201004_PORT_NAME, "searchInstallablePhysPart", parms, com.teamcenter.services.loose.asbuilt._2010_04.AsBuilt.class);
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.searchInstallablePhysPart");
	        return response;
		}
		finally
		{
			restSender.popRequestId();
		}
    }

	@Override
    public SetMroWindowTopLineResponse setMroWindowTopLine( SetMroWindowTopLineInfo[] infos )
    {
		try
		{
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.setMroWindowTopLine");
	        Object[] parms = new Object[1];
	        parms[0] = infos;
	        // Also sent on the 2010-04 port with the 2010-04 interface class.
	        SetMroWindowTopLineResponse response = (SetMroWindowTopLineResponse)restSender.invoke3(
			      ASBUILT_201004_PORT_NAME, "setMroWindowTopLine", parms, com.teamcenter.services.loose.asbuilt._2010_04.AsBuilt.class);
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.setMroWindowTopLine");
	        return response;
		}
		finally
		{
			restSender.popRequestId();
		}
    }


	/**
	 * Overload taking 2014-06 GenerateAsBuiltStructInput1 elements; Java picks it over the 2008-06
	 * overload by the array's element type, and it sends to the 2014-06 port with the 2014-06
	 * interface class.
	 */
	@Override
    public GenerateAsBuiltStructureResponse generateAsBuiltStructure(com.teamcenter.services.loose.asbuilt._2014_06.AsBuilt.GenerateAsBuiltStructInput1[] inputs)
    {
		try
		{
			restSender.pushRequestId();
			// Uses the same monitor label as the 2008-06 overload, so the two overloads share one
			// name in these marks.
			Monitor.markStart("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.generateAsBuiltStructure");
	        Object[] parms = new Object[1];
	        parms[0] = inputs;
	        // Returns the same GenerateAsBuiltStructureResponse type as the 2008-06 overload,
	        // although the request goes to a different port.
	        GenerateAsBuiltStructureResponse response = (GenerateAsBuiltStructureResponse)restSender.invoke3(
				      ASBUILT_201406_PORT_NAME, "generateAsBuiltStructure", parms, com.teamcenter.services.loose.asbuilt._2014_06.AsBuilt.class);
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.teamcenter.services.loose.asbuilt.AsBuiltRestBindingStub.generateAsBuiltStructure");
	        return response;
		}
		finally
		{
			restSender.popRequestId();
		}
    }

}
