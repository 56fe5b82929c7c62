/*
 * Sends each StructureExpand operation over the connection's REST sender to the port of the
 * interface version whose return type it uses. The unnumbered start, next and stop calls use
 * 2011-06, the ...2 pair 2014-10, the ...3 pair 2016-05 and the ...4 pair 2017-05. Every method
 * pushes a request id, marks a monitor start under its fully qualified name, packs arguments into
 * an Object array and invokes by port and operation name with the matching interface class. It
 * then casts the reply, clears the client data model unless caching is on, marks the end and
 * returns, popping the request id in finally. Start methods take input objects plus controls; next
 * and stop methods take one ModelObject.
 */
package com.quarevo.services.loose.cpdcore;

import com.quarevo.services.loose.cpdcore._2011_06.StructureExpand;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class StructureExpandRestBindingStub extends StructureExpandService
{
    /**
     * Fetched from the connection once in the constructor; every pushRequestId, invoke3 and
     * popRequestId call in this class goes through this one sender.
     */
    private Sender restSender;
    /**
     * Kept for reading the caching option and reaching the client data model after each call.
     */
    private Connection localConnection;
    /**
     * Each port name embeds a version, and methods pick the port by the version of their return
     * type rather than their parameters; for example, startExpandStructure2 takes 2011-06 controls
     * yet posts to the 2014-10 port.
     */
    final static String STRUCTUREEXPAND_201106_PORT_NAME = "CpdCore-2011-06-StructureExpand"; //$NON-NLS-1$
    final static String STRUCTUREEXPAND_201410_PORT_NAME = "CpdCore-2014-10-StructureExpand"; //$NON-NLS-1$
    final static String STRUCTUREEXPAND_201605_PORT_NAME = "CpdCore-2016-05-StructureExpand"; //$NON-NLS-1$
    final static String STRUCTUREEXPAND_201705_PORT_NAME = "CpdCore-2017-05-StructureExpand"; //$NON-NLS-1$
            
    /**
     * Only stores references; nothing is sent until an operation is called.
     */
    public StructureExpandRestBindingStub(Connection connection)
    {
        
        localConnection = connection;
        restSender = connection.getSender();

    }

    /**
     * Forwards one ModelObject to the 2011-06 nextExpandStructure operation and returns its
     * ExpandStructureResponse.
     */
    @Override
    public StructureExpand.ExpandStructureResponse nextExpandStructure (ModelObject expandStructureId)
    {
        try {
            // This push is matched by the pop in finally, so each push is undone even when invoke3
            // or the cast throws.
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.nextExpandStructure"); 
            Object[] inputArgs = {
                    expandStructureId
            }; 
            
            // invoke3 returns Object, so a reply of any type other than ExpandStructureResponse
            // would raise ClassCastException at this cast.
            StructureExpand.ExpandStructureResponse output = (StructureExpand.ExpandStructureResponse) restSender.invoke3(STRUCTUREEXPAND_201106_PORT_NAME, "nextExpandStructure", inputArgs,  //$NON-NLS-1$
                    StructureExpand.class);
            // OPT_CACHE_MODEL_OBJECTS is compared case-sensitively with "true"; for "TRUE",
            // "false" or any other value, every object in the client data model is removed after
            // the reply.
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")){ //$NON-NLS-1$
         		   localConnection.getClientDataModel().removeAllObjects();
         	   }
            // Reached only when invoke3 returns normally; an exception skips this end mark but not
            // the pop below.
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.nextExpandStructure"); 
         	return output;
    		} 
    	finally {
    		restSender.popRequestId();
    	}
    }
  
    /**
     * Sends the input objects and the controls as the two arguments of startExpandStructure on the
     * 2011-06 port.
     */
    @Override
    public StructureExpand.ExpandStructureResponse startExpandStructure (ModelObject[] inputObjects, StructureExpand.ExpandStructureControls controls)
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.startExpandStructure"); 
            // Arguments are positional and go in signature order, inputObjects first and then
            // controls.
            Object[] inputArgs = {
                    inputObjects, 
                    controls
            }; 
            
            StructureExpand.ExpandStructureResponse output = (StructureExpand.ExpandStructureResponse) restSender.invoke3(STRUCTUREEXPAND_201106_PORT_NAME, "startExpandStructure", inputArgs,  //$NON-NLS-1$
                    StructureExpand.class);
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")){ //$NON-NLS-1$
         		   localConnection.getClientDataModel().removeAllObjects();
         	   }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.startExpandStructure"); 
         	return output;
    		} 
    	finally {
    		restSender.popRequestId();
    	}
    }
  
    /**
     * Unlike the other operations, returns a primitive boolean from the 2011-06
     * stopExpandStructure operation.
     */
    @Override
    public boolean stopExpandStructure (ModelObject serviceId)
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.stopExpandStructure"); 
            Object[] inputArgs = {
                    serviceId
            }; 
            
            // The reply is cast to Boolean and then unboxed into the primitive result.
            boolean output = (Boolean) restSender.invoke3(STRUCTUREEXPAND_201106_PORT_NAME, "stopExpandStructure", inputArgs,  //$NON-NLS-1$
                    StructureExpand.class);
            // Even this boolean-only call clears the client data model when caching is off.
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")){ //$NON-NLS-1$
         		   localConnection.getClientDataModel().removeAllObjects();
         	   }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.stopExpandStructure"); 
         	return output;
    		} 
    	finally {
    		restSender.popRequestId();
    	}
    }
  
    /**
     * Same single-argument sequence as nextExpandStructure, but sent to the 2014-10 port with the
     * 2014-10 interface class, and the reply is cast to ExpandStructureResponse2.
     */
    @SuppressWarnings("deprecation")
	@Override
    public com.quarevo.services.loose.cpdcore._2014_10.StructureExpand.ExpandStructureResponse2 nextExpandStructure2 (ModelObject expandStructureId)
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.nextExpandStructure2"); 
            Object[] inputArgs = {
                    expandStructureId
            }; 
            
            com.quarevo.services.loose.cpdcore._2014_10.StructureExpand.ExpandStructureResponse2 output = (com.quarevo.services.loose.cpdcore._2014_10.StructureExpand.ExpandStructureResponse2) restSender.invoke3(STRUCTUREEXPAND_201410_PORT_NAME, "nextExpandStructure2", inputArgs,  //$NON-NLS-1$
                    com.quarevo.services.loose.cpdcore._2014_10.StructureExpand.class);
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")){ //$NON-NLS-1$
         		   localConnection.getClientDataModel().removeAllObjects();
         	   }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.nextExpandStructure2"); 
         	return output;
    		} 
    	finally {
    		restSender.popRequestId();
    	}
    }
  
    /**
     * Reuses the 2011-06 ExpandStructureControls as its second argument, yet posts to the 2014-10
     * port and returns ExpandStructureResponse2.
     */
    @SuppressWarnings("deprecation")
	@Override
    public com.quarevo.services.loose.cpdcore._2014_10.StructureExpand.ExpandStructureResponse2 startExpandStructure2 (ModelObject[] inputObjects, StructureExpand.ExpandStructureControls controls)
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.startExpandStructure2"); 
            Object[] inputArgs = {
                    inputObjects, 
                    controls
            }; 
            
            com.quarevo.services.loose.cpdcore._2014_10.StructureExpand.ExpandStructureResponse2 output = (com.quarevo.services.loose.cpdcore._2014_10.StructureExpand.ExpandStructureResponse2) restSender.invoke3(STRUCTUREEXPAND_201410_PORT_NAME, "startExpandStructure2", inputArgs,  //$NON-NLS-1$
                    com.quarevo.services.loose.cpdcore._2014_10.StructureExpand.class);
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")){ //$NON-NLS-1$
         		   localConnection.getClientDataModel().removeAllObjects();
         	   }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.startExpandStructure2"); 
         	return output;
    		} 
    	finally {
    		restSender.popRequestId();
    	}
    }
    
	/**
	 * 2016-05 counterpart: one ModelObject in, ExpandStructureResponse3 out, via the 2016-05 port.
	 */
	@Override
	public com.quarevo.services.loose.cpdcore._2016_05.StructureExpand.ExpandStructureResponse3 nextExpandStructure3(ModelObject expandStructureId) {
		try {
			restSender.pushRequestId();
			Monitor.markStart("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.nextExpandStructure3"); //$NON-NLS-1$
			Object[] inputArgs = { expandStructureId }; 
			
			com.quarevo.services.loose.cpdcore._2016_05.StructureExpand.ExpandStructureResponse3 output = (com.quarevo.services.loose.cpdcore._2016_05.StructureExpand.ExpandStructureResponse3) restSender.invoke3(STRUCTUREEXPAND_201605_PORT_NAME, "nextExpandStructure3", inputArgs, //$NON-NLS-1$
					com.quarevo.services.loose.cpdcore._2016_05.StructureExpand.class);
         	// The if has no braces, so only the removeAllObjects line below depends on it; the
         	// markEnd after it runs on every normal return.
         	if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) //$NON-NLS-1$
        		 localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.nextExpandStructure3"); //$NON-NLS-1$
         	return output;
		}  finally {
			restSender.popRequestId();
		}
	}

	/**
	 * Takes the 2016-05 ExpandStructureControls3, so here the controls, port and reply all share
	 * one version.
	 */
	@Override
	public com.quarevo.services.loose.cpdcore._2016_05.StructureExpand.ExpandStructureResponse3 startExpandStructure3(
			ModelObject[] inputObjects, com.quarevo.services.loose.cpdcore._2016_05.StructureExpand.ExpandStructureControls3 controls) {
		try {
			restSender.pushRequestId();
			Monitor.markStart("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.startExpandStructure3"); //$NON-NLS-1$
			Object[] inputArgs = { inputObjects, controls }; 
			
			com.quarevo.services.loose.cpdcore._2016_05.StructureExpand.ExpandStructureResponse3 output = (com.quarevo.services.loose.cpdcore._2016_05.StructureExpand.ExpandStructureResponse3) restSender.invoke3(STRUCTUREEXPAND_201605_PORT_NAME, "startExpandStructure3", inputArgs, //$NON-NLS-1$
					com.quarevo.services.loose.cpdcore._2016_05.StructureExpand.class);
         	if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) //$NON-NLS-1$
        		 localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.startExpandStructure3"); //$NON-NLS-1$
         	return output;
		}  finally {
			restSender.popRequestId();
		}
	}

	/**
	 * 2017-05 counterpart that returns ExpandStructureResponse4 from the 2017-05 port.
	 */
	@Override
	public com.quarevo.services.loose.cpdcore._2017_05.StructureExpand.ExpandStructureResponse4 nextExpandStructure4(ModelObject expandStructureId) {
		try {
			restSender.pushRequestId();
			Monitor.markStart("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.nextExpandStructure4"); //$NON-NLS-1$
			Object[] inputArgs = { expandStructureId }; 
			
			com.quarevo.services.loose.cpdcore._2017_05.StructureExpand.ExpandStructureResponse4 output = (com.quarevo.services.loose.cpdcore._2017_05.StructureExpand.ExpandStructureResponse4) restSender.invoke3(STRUCTUREEXPAND_201705_PORT_NAME, "nextExpandStructure4", inputArgs, //$NON-NLS-1$
					com.quarevo.services.loose.cpdcore._2017_05.StructureExpand.class);
         	if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) //$NON-NLS-1$
        		 localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.nextExpandStructure4"); //$NON-NLS-1$
         	return output;
		}  finally {
			restSender.popRequestId();
		}
	}

	/**
	 * Sends ExpandStructureControls4 with the input objects to startExpandStructure4 on the
	 * 2017-05 port.
	 */
	@Override
	public com.quarevo.services.loose.cpdcore._2017_05.StructureExpand.ExpandStructureResponse4 startExpandStructure4(
			ModelObject[] inputObjects, com.quarevo.services.loose.cpdcore._2017_05.StructureExpand.ExpandStructureControls4 controls) {
		try {
			restSender.pushRequestId();
			Monitor.markStart("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.startExpandStructure4"); //$NON-NLS-1$
			Object[] inputArgs = { inputObjects, controls }; 
			
			com.quarevo.services.loose.cpdcore._2017_05.StructureExpand.ExpandStructureResponse4 output = (com.quarevo.services.loose.cpdcore._2017_05.StructureExpand.ExpandStructureResponse4) restSender.invoke3(STRUCTUREEXPAND_201705_PORT_NAME, "startExpandStructure4", inputArgs, //$NON-NLS-1$
					com.quarevo.services.loose.cpdcore._2017_05.StructureExpand.class);
         	// Same caching rule as every other method here: any option value other than exactly
         	// "true" empties the client data model.
         	if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) //$NON-NLS-1$
        		 localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.StructureExpandRestBindingStub.startExpandStructure4"); //$NON-NLS-1$
         	return output;
		}  finally {
			// Runs on every exit, including a ClassCastException from the cast above or an
			// exception thrown by removeAllObjects.
			restSender.popRequestId();
		}
	}
    
}
