/*
 * Client-side REST binding that sends each PMI management operation to the server through the
 * connection's Sender. Every operation follows the same steps. It pushes a request id and starts a
 * Monitor mark, then packs its arguments into an Object array and calls invoke3 with the port of
 * the interface version that declares the operation. Afterwards it clears the client data model
 * unless model caching is on, ends the mark, and returns the cast response. The finally block pops
 * the request id on every exit, so each push is matched by a pop even when invoke3 throws.
 */
package com.elnevan.services.strong.pmimanagement;

import com.elnevan.services.strong.pmimanagement._2011_12.PMIManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class PMIManagementRestBindingStub extends PMIManagementService
{
    /**
     * Read from the connection once in the constructor and shared by every operation; its request
     * id is pushed and popped around each call.
     */
    private Sender restSender;
    /**
     * Kept so each operation can read the OPT_CACHE_MODEL_OBJECTS option and reach the client data
     * model after the response arrives.
     */
    private Connection localConnection;

    // Constants for the port names for each operation
    static final String PMIMANAGEMENT_201112_PORT_NAME = "PMIManagement-2011-12-PMIManagement";
    /**
     * Port used only by getDCDs, the operation declared by the 2014-06 interface.
     */
    static final String PMIMANAGEMENT_201406_PORT_NAME = "PMIManagement-2014-06-PMIManagement";
    /**
     * Port shared by getPMIProperties and importPMIs2, both declared by the 2015-10 interface.
     */
    static final String PMIMANAGEMENT_201510_PORT_NAME = "PMIManagement-2015-10-PMIManagement";
    
    /**
     * The connection must be non-null, because its Sender is read here; StrongObjectFactory.init
     * runs on every construction.
     */
    public PMIManagementRestBindingStub(Connection localConnection)
    {
        this.localConnection = localConnection;
        this.restSender = localConnection.getSender();
        
        // ensure the StrongObjectFactory is initialized
        StrongObjectFactory.init();
    }

	@Override
	public PMIManagement.CreatePMIResponse createPMI(PMIManagement.CreatePMIInputInfo[] createPMIInputInfo)
    {
		// Sends createPMI on the 2011-12 port and casts whatever invoke3 returns to
		// CreatePMIResponse, so a response of another type throws ClassCastException here.
		try
		{
			this.restSender.pushRequestId();
			
	        Monitor.markStart("com.elnevan.services.strong.pmimanagement.PMIManagementRestBindingStub.createPMI");    

	        Object[] args = new Object[] {
	        	createPMIInputInfo 	      
	        };
	        
	        // invoke3 gets the port, the operation name, the packed arguments and the interface
	        // class that declares the operation, here the 2011-12 PMIManagement.
	        PMIManagement.CreatePMIResponse resp = (PMIManagement.CreatePMIResponse)this.restSender.invoke3(PMIMANAGEMENT_201112_PORT_NAME, "createPMI",
	            args, PMIManagement.class);
	        
			// Remove all of the objects in the data model if the option is set
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				// clear the data model
				localConnection.getClientDataModel().removeAllObjects();
			}
				
			// The cache check is case-sensitive: only the exact string "true" keeps the returned
			// objects in the client data model, while "TRUE" or "false" empties it. If invoke3
			// throws, this markEnd is skipped, but the finally block still pops the request id.
			Monitor.markEnd("com.elnevan.services.strong.pmimanagement.PMIManagementRestBindingStub.createPMI");

			return resp;
		}
		finally
		{
			// Runs on every exit path and balances the pushRequestId at the top of the try.
			this.restSender.popRequestId();
		}
    }

	/**
	 * Same flow as createPMI on the 2011-12 port, with the result cast to ImportPMIsResponse.
	 */
	@Override
	public PMIManagement.ImportPMIsResponse importPMIs(PMIManagement.ImportPMIInputInfo[] importPMIInputInfo)
    {
		try
		{
			this.restSender.pushRequestId();
			
	        Monitor.markStart("com.elnevan.services.strong.pmimanagement.PMIManagementRestBindingStub.importPMIs");    

	        Object[] args = new Object[] {
	        		importPMIInputInfo 	      
	        };
	        
	        PMIManagement.ImportPMIsResponse resp = (PMIManagement.ImportPMIsResponse)this.restSender.invoke3(PMIMANAGEMENT_201112_PORT_NAME, "importPMIs",
	            args, PMIManagement.class);
	        
			// Remove all of the objects in the data model if the option is set
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				// clear the data model
				localConnection.getClientDataModel().removeAllObjects();
			}
				
			Monitor.markEnd("com.elnevan.services.strong.pmimanagement.PMIManagementRestBindingStub.importPMIs");

			return resp;
		}
		finally
		{
			this.restSender.popRequestId();
		}
    }

	/**
	 * Sent on the 2014-06 port with the 2014-06 interface class, because getDCDs is declared only
	 * in that version.
	 */
	@Override
	public com.elnevan.services.strong.pmimanagement._2014_06.PMIManagement.GetDCDsResponse getDCDs(ModelObject[] inputObjects, com.elnevan.services.strong.pmimanagement._2014_06.PMIManagement.DCDFilterInfo filterInfo)
    {
		try
		{
			this.restSender.pushRequestId();
			
	        Monitor.markStart("com.elnevan.services.strong.pmimanagement.PMIManagementRestBindingStub.getDCDs");    

	        // The two arguments follow the declared parameter order, inputBOs and then
	        // dcdFilterInfo, as listed in the interface's @InputParam names.
	        Object[] args = new Object[] {
	        		inputObjects,
	        		filterInfo 	      
	        };
	        
	        com.elnevan.services.strong.pmimanagement._2014_06.PMIManagement.GetDCDsResponse resp = (com.elnevan.services.strong.pmimanagement._2014_06.PMIManagement.GetDCDsResponse)this.restSender.invoke3(PMIMANAGEMENT_201406_PORT_NAME, "getDCDs",
	            args, com.elnevan.services.strong.pmimanagement._2014_06.PMIManagement.class);
	        
			// Remove all of the objects in the data model if the option is set
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				// clear the data model
				localConnection.getClientDataModel().removeAllObjects();
			}
				
			Monitor.markEnd("com.elnevan.services.strong.pmimanagement.PMIManagementRestBindingStub.getDCDs");

			return resp;
		}
		finally
		{
			this.restSender.popRequestId();
		}
    }

	/**
	 * Uses the 2015-10 port and interface class, and casts the result to the 2015-10
	 * GetPMIPropertiesResponse.
	 */
	@Override
	public com.elnevan.services.strong.pmimanagement._2015_10.PMIManagement.GetPMIPropertiesResponse getPMIProperties(com.elnevan.services.strong.pmimanagement._2015_10.PMIManagement.GetPMIPropertiesInputData[] inputData)
    {
		try
		{
			this.restSender.pushRequestId();
			
	        Monitor.markStart("com.elnevan.services.strong.pmimanagement.PMIManagementRestBindingStub.getPMIProperties");    

	        Object[] args = new Object[] {
	        		inputData	      
	        };
	        
	        com.elnevan.services.strong.pmimanagement._2015_10.PMIManagement.GetPMIPropertiesResponse resp = (com.elnevan.services.strong.pmimanagement._2015_10.PMIManagement.GetPMIPropertiesResponse)this.restSender.invoke3(PMIMANAGEMENT_201510_PORT_NAME, "getPMIProperties",
	            args, com.elnevan.services.strong.pmimanagement._2015_10.PMIManagement.class);
	        
			// Remove all of the objects in the data model if the option is set
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				// clear the data model
				localConnection.getClientDataModel().removeAllObjects();
			}
				
			Monitor.markEnd("com.elnevan.services.strong.pmimanagement.PMIManagementRestBindingStub.getPMIProperties");

			return resp;
		}
		finally
		{
			this.restSender.popRequestId();
		}
    }

	/**
	 * Sent on the 2015-10 port with the 2015-10 interface class. The cast target is still the
	 * 2011-12 ImportPMIsResponse, because the 2015-10 interface declares importPMIs2 with that
	 * return type.
	 */
	@Override
	public com.elnevan.services.strong.pmimanagement._2011_12.PMIManagement.ImportPMIsResponse importPMIs2(com.elnevan.services.strong.pmimanagement._2015_10.PMIManagement.ImportPMIInputInfo2[] inputInfo)
    {
		try
		{
			this.restSender.pushRequestId();
			
	        Monitor.markStart("com.elnevan.services.strong.pmimanagement.PMIManagementRestBindingStub.importPMIs2");    

	        Object[] args = new Object[] {
	        		inputInfo 	      
	        };
	        
	        com.elnevan.services.strong.pmimanagement._2011_12.PMIManagement.ImportPMIsResponse resp = (com.elnevan.services.strong.pmimanagement._2011_12.PMIManagement.ImportPMIsResponse)this.restSender.invoke3(PMIMANAGEMENT_201510_PORT_NAME, "importPMIs2",
	            args, com.elnevan.services.strong.pmimanagement._2015_10.PMIManagement.class);
	        
			// Remove all of the objects in the data model if the option is set
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				// clear the data model
				localConnection.getClientDataModel().removeAllObjects();
			}
				
			Monitor.markEnd("com.elnevan.services.strong.pmimanagement.PMIManagementRestBindingStub.importPMIs2");

			return resp;
		}
		finally
		{
			this.restSender.popRequestId();
		}
    }

}
