/*
 * Client stub for structure expansion in which start methods send input objects with controls,
 * while later calls send only a cursor object. Four releases coexist, told apart by method suffix
 * (none, 2, 3, 4), and each maps to its own port name and interface class (2011-06, 2014-10,
 * 2016-05, 2017-05). Every method has the same shape: push a request id, mark the start, call
 * invoke3, clear the client data model unless caching is on, mark the end, and pop the id in
 * finally. Only one stop method exists, and it uses the 2011-06 port.
 */
package com.quarevo.services.strong.cpdcore;

import com.quarevo.services.strong.cpdcore._2011_06.StructureExpand;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class StructureExpandRestBindingStub extends StructureExpandService 
{
	/**
	 * Taken from the connection once at construction; every method pushes and pops its request id
	 * on this one sender.
	 */
	private Sender restSender;
	/**
	 * Kept so each method can read the caching option and reach the client data model after its
	 * call.
	 */
	private Connection localConnection;

	/**
	 * Each port name is passed to invoke3 together with the interface class of the same release,
	 * and every method here keeps that pairing.
	 */
	static final String STRUCTUREEXPAND_201106_PORT_NAME = "CpdCore-2011-06-StructureExpand";
	static final String STRUCTUREEXPAND_201410_PORT_NAME = "CpdCore-2014-10-StructureExpand";
	static final String STRUCTUREEXPAND_201605_PORT_NAME = "CpdCore-2016-05-StructureExpand";
	static final String STRUCTUREEXPAND_201705_PORT_NAME = "CpdCore-2017-05-StructureExpand";

	public StructureExpandRestBindingStub( Connection connection )
	{
		this.localConnection = connection;
		this.restSender = connection.getSender();
		// Runs on every construction, before any method of the stub can be called.
		StrongObjectFactory.init();
	}
	
	@Override
	public ExpandStructureResponse nextExpandStructure( ModelObject cursor )
	{
		try
		{
            // Pushed first so that the pop in finally runs even if a later step throws.
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.nextExpandStructure");
            Object[] inputs = {cursor};
            // invoke3 returns Object, and the cast selects the 2011-06 response type; a different
            // runtime type fails here with ClassCastException before the cache step.
            ExpandStructureResponse returnVal = ((ExpandStructureResponse) restSender.invoke3(STRUCTUREEXPAND_201106_PORT_NAME, "nextExpandStructure", inputs, StructureExpand.class));

            // Unless the option is exactly "true", all objects in the client data model are
            // removed after the call, so nothing is cached between expansion calls.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            // Sits inside the try, so the end mark is recorded only when the call and the cache
            // step both return normally.
            Monitor.markEnd("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.nextExpandStructure");
            return returnVal;
		}
		finally
		{
            restSender.popRequestId();
        }	
	}

	@Override
	public ExpandStructureResponse startExpandStructure( ModelObject[] inputObjects,
			ExpandStructureControls controls )
	{
		try
		{
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.startExpandStructure");
            // Inputs are packed by position, input objects then controls, in the order of the
            // method's parameters.
            Object[] inputs = {inputObjects,controls};
            ExpandStructureResponse returnVal = ((ExpandStructureResponse) restSender.invoke3(STRUCTUREEXPAND_201106_PORT_NAME, "startExpandStructure", inputs, StructureExpand.class));

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.startExpandStructure");
            return returnVal;
		}
		finally
		{
            restSender.popRequestId();
        }	
	}

	@Override
	public boolean stopExpandStructure( ModelObject cursor )
	{
		try
		{
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.stopExpandStructure");
            Object[] inputs = {cursor};


            // The result comes back as Object and is unboxed from Boolean before the cache step
            // runs.
            boolean returnVal = ((Boolean) restSender.invoke3(STRUCTUREEXPAND_201106_PORT_NAME, "stopExpandStructure", inputs, StructureExpand.class));

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.stopExpandStructure");
            return returnVal;
		}
		finally
		{
            restSender.popRequestId();
        }	
	}

	/**
	 * Same cursor-only call as nextExpandStructure, but sent to the 2014-10 port and returning
	 * ExpandStructureResponse2.
	 */
	@Override
	public ExpandStructureResponse2 nextExpandStructure2(ModelObject cursor)
	{
		try
		{
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.nextExpandStructure2");
            Object[] inputs = {cursor};
            ExpandStructureResponse2 returnVal = ((ExpandStructureResponse2) restSender.invoke3(STRUCTUREEXPAND_201410_PORT_NAME, "nextExpandStructure2", inputs, com.quarevo.services.strong.cpdcore._2014_10.StructureExpand.class));

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.nextExpandStructure2");
            return returnVal;
		}
		finally
		{
            restSender.popRequestId();
        }	
	}

	/**
	 * Takes the same ExpandStructureControls type as the first release; only the port, operation
	 * name and response type change.
	 */
	@Override
	public ExpandStructureResponse2 startExpandStructure2( ModelObject[] inputObjects,
			ExpandStructureControls controls )
	{
		try
		{
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.startExpandStructure2");
            Object[] inputs = {inputObjects,controls};
            ExpandStructureResponse2 returnVal = ((ExpandStructureResponse2) restSender.invoke3(STRUCTUREEXPAND_201410_PORT_NAME, "startExpandStructure2", inputs, com.quarevo.services.strong.cpdcore._2014_10.StructureExpand.class));

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.startExpandStructure2");
            return returnVal;
		}
		finally
		{
            restSender.popRequestId();
        }	
	}

	@Override
	public ExpandStructureResponse3 nextExpandStructure3( ModelObject cursor )
	{
		try
		{
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.nextExpandStructure3");
            Object[] inputs = {cursor};
            ExpandStructureResponse3 returnVal = ((ExpandStructureResponse3) restSender.invoke3(STRUCTUREEXPAND_201605_PORT_NAME, "nextExpandStructure3", inputs, com.quarevo.services.strong.cpdcore._2016_05.StructureExpand.class));

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.nextExpandStructure3");
            return returnVal;
		}
		finally
		{
            restSender.popRequestId();
        }	
	}

	/**
	 * From this release on, the controls type changes along with the response:
	 * ExpandStructureControls3 here and ExpandStructureControls4 in the 2017-05 version.
	 */
	@Override
	public ExpandStructureResponse3 startExpandStructure3( ModelObject[] inputObjects,
			ExpandStructureControls3 controls )
	{
		try
		{
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.startExpandStructure3");
            Object[] inputs = {inputObjects,controls};
            ExpandStructureResponse3 returnVal = ((ExpandStructureResponse3) restSender.invoke3(STRUCTUREEXPAND_201605_PORT_NAME, "startExpandStructure3", inputs, com.quarevo.services.strong.cpdcore._2016_05.StructureExpand.class));

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.startExpandStructure3");
            return returnVal;
		}
		finally
		{
            restSender.popRequestId();
        }	
	}

	@Override
	public ExpandStructureResponse4 nextExpandStructure4( ModelObject cursor )
	{
		try
		{
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.nextExpandStructure4");
            Object[] inputs = {cursor};
            // Uses the 2017-05 port and interface, the newest pairing in this stub, for the cursor
            // call.
            ExpandStructureResponse4 returnVal = ((ExpandStructureResponse4) restSender.invoke3(STRUCTUREEXPAND_201705_PORT_NAME, "nextExpandStructure4", inputs, com.quarevo.services.strong.cpdcore._2017_05.StructureExpand.class));

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.nextExpandStructure4");
            return returnVal;
		}
		finally
		{
            restSender.popRequestId();
        }	
	}

	@Override
	public ExpandStructureResponse4 startExpandStructure4( ModelObject[] inputObjects,
			ExpandStructureControls4 controls )
	{
		try
		{
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.startExpandStructure4");
            Object[] inputs = {inputObjects,controls};
            // Controls are ExpandStructureControls4 here, so callers moving from
            // startExpandStructure3 must build the newer controls type.
            ExpandStructureResponse4 returnVal = ((ExpandStructureResponse4) restSender.invoke3(STRUCTUREEXPAND_201705_PORT_NAME, "startExpandStructure4", inputs, com.quarevo.services.strong.cpdcore._2017_05.StructureExpand.class));

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.strong.cpdcore.StructureExpandRestBindingStub.startExpandStructure4");
            return returnVal;
		}
		finally
		{
            // The pop in finally keeps pushes and pops balanced on every exit path, including
            // exceptions from invoke3 or the cache step.
            restSender.popRequestId();
        }	
	}
}
