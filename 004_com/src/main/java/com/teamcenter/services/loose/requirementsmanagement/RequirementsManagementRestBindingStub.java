/*
 * Client-side REST proxy for the requirements management operations of six service versions. Each
 * method runs the same sequence: push a request id on the shared Sender, mark a monitor start,
 * wrap its single input array in a one-element argument array, call invoke3 with the port name and
 * interface class of the operation's version, turn the result into the response type, optionally
 * clear the client data model, mark the monitor end, and pop the request id in a finally block.
 * The Sender and Connection set in the constructor are the only state, and every call shares them.
 */
package com.teamcenter.services.loose.requirementsmanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.requirementsmanagement._2007_01.RequirementsManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Returned by RequirementsManagementService.getService for REST connections; as a concrete
 * subclass it supplies the operations of the versioned interfaces its parent declares.
 */
public class RequirementsManagementRestBindingStub extends RequirementsManagementService
{

    // Instance variables
    // -------------
    private Sender restSender;
    /**
     * Kept so that, after each call, the caching option can be read and the client data model
     * reached.
     */
    private Connection localConnection;

    // Constructor(s)
    // -------------

    public RequirementsManagementRestBindingStub(Connection conn)
    {
        localConnection = conn;
        // The sender is fetched once here, so every operation on this stub uses the Sender the
        // connection returned at construction time.
        restSender = localConnection.getSender();
    }

    // Method(s)
    // -------------

    /**
     * 			Creates or updates multiple primary physical parts and their corresponding requirement specifications based on the input criteria.
     * 	@param partInformation
     * 			Input list of physical parts and their requirement specification information to be created/updated.
     */
    public RequirementsManagement.CreateOrUpdateResponse createOrUpdate(RequirementsManagement.PartInfo  [] partInformation ) throws ServiceException
    {
        // The finally block pops the request id pushed below on every exit path, whether the call
        // returns normally, a returned fault is rethrown, or invoke3 throws, keeping each push
        // paired with one pop.
        try
        {
            // The request id is pushed before the monitor start and popped last, so it spans the
            // whole call including cache clearing.
            restSender.pushRequestId();

            // The start and end marks carry the same fully qualified method name; markEnd is only
            // reached on the normal return path, so a thrown exception leaves a start without an
            // end.
            Monitor.markStart("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.createOrUpdate");
            // One slot because the operation takes a single parameter; the array carries the
            // operation's arguments in parameter order.
            Object[] localArgumentArray = new Object[1];
            RequirementsManagement.CreateOrUpdateResponse localExpectedClass;
            // Holds the untyped invoke3 result until the fault check decides whether to throw it
            // or cast it.
            Object localRetVal2;

            localArgumentArray[0] = partInformation;
            // The 2007-01 port name and the 2007-01 interface class together choose which
            // versioned service the named operation is sent to; the result comes back as a plain
            // Object.
            localRetVal2 = restSender.invoke3(REQUIREMENTSMANAGEMENT_200701_PORT_NAME,"createOrUpdate",localArgumentArray,RequirementsManagement.class);

            // invoke3 can hand back a ServiceException as its result instead of throwing it;
            // rethrowing it here gives callers the declared checked exception, and any other value
            // is cast to the expected response.
            if(localRetVal2 instanceof ServiceException)
                throw (ServiceException)localRetVal2;
            else
                localExpectedClass = (RequirementsManagement.CreateOrUpdateResponse)localRetVal2;

            // The comparison is exact and case-sensitive: only the value true keeps cached model
            // objects, while any other value, such as TRUE or false, empties the whole client data
            // model after this call, including objects loaded by earlier calls.
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                // Clearing happens after the response has been cast, and the response object is
                // still returned to the caller.
                localConnection.getClientDataModel().removeAllObjects();
            }
            // The end mark comes after any cache clearing, so the measured span includes
            // removeAllObjects.
            Monitor.markEnd("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.createOrUpdate");
            return localExpectedClass;
        }
        finally
        {
            // Runs even when the ServiceException above is thrown.
            restSender.popRequestId();
        }
    }

    /**
     * 			The operation exports requirement elements to an external document management system (DMS).
     * 	@param importdata
     * 			The input data required for performing the export.
     */
    public RequirementsManagement.ExportToApplicationResponse exportToApplication(RequirementsManagement.ExportToApplicationInputData  [] importdata ) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.exportToApplication");
            Object[] localArgumentArray = new Object[1];
            RequirementsManagement.ExportToApplicationResponse localExpectedClass;
            Object localRetVal2;

            localArgumentArray[0] = importdata;
            // Same 2007-01 port and interface class as createOrUpdate; only the operation name
            // differs.
            localRetVal2 = restSender.invoke3(REQUIREMENTSMANAGEMENT_200701_PORT_NAME,"exportToApplication",localArgumentArray,RequirementsManagement.class);

            // Same fault check as createOrUpdate: a returned ServiceException is thrown, anything
            // else is cast to ExportToApplicationResponse.
            if(localRetVal2 instanceof ServiceException)
                throw (ServiceException)localRetVal2;
            else
                localExpectedClass = (RequirementsManagement.ExportToApplicationResponse)localRetVal2;

            // Unless the cache option is exactly true, the client data model is emptied after the
            // export returns.
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.exportToApplication");
            return localExpectedClass;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 	   This operation retrieves rich requirement contents.
     *
     * @param getcontentinput
     * 		Values needed to retrieve rich requirement contents.
     */
    public RequirementsManagement.GetRichContentResponse getRichContent(RequirementsManagement.GetContentInput[] getcontentinput) throws ServiceException
    {
    	try
        {
            // Same push, invoke, clear and pop sequence as createOrUpdate.
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.getRichContent");
            Object[] localArgumentArray = new Object[1];
            RequirementsManagement.GetRichContentResponse localExpectedClass;
            Object localRetVal2;

            localArgumentArray[0] = getcontentinput;
            // This overload uses the 2007-01 port; the overload taking GetContentInput1 sends the
            // same operation name to the 2008-06 port.
            localRetVal2 = restSender.invoke3(REQUIREMENTSMANAGEMENT_200701_PORT_NAME,"getRichContent",localArgumentArray,RequirementsManagement.class);

            if(localRetVal2 instanceof ServiceException)
                throw (ServiceException)localRetVal2;
            else
                localExpectedClass = (RequirementsManagement.GetRichContentResponse)localRetVal2;

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.getRichContent");
            return localExpectedClass;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    /**
     * 			The operation imports requirement elements from an external document management system (DMS).
     * 	@param importdata
     * 			Input parameter for identifying the requirement elements to be imported.
     */
    public RequirementsManagement.ImportFromApplicationResponse importFromApplication(RequirementsManagement.ImportFromApplicationInputData  [] importdata ) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.importFromApplication");
            Object[] localArgumentArray = new Object[1];
            RequirementsManagement.ImportFromApplicationResponse localExpectedClass;
            Object localRetVal2;

            localArgumentArray[0] = importdata;
            // Import goes through the same 2007-01 port as export; the two differ only in
            // operation name and input type.
            localRetVal2 = restSender.invoke3(REQUIREMENTSMANAGEMENT_200701_PORT_NAME,"importFromApplication",localArgumentArray,RequirementsManagement.class);

            if(localRetVal2 instanceof ServiceException)
                throw (ServiceException)localRetVal2;
            else
                localExpectedClass = (RequirementsManagement.ImportFromApplicationResponse)localRetVal2;

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.importFromApplication");
            return localExpectedClass;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 			This operation updates rich requirement contents.
     * 	@param setcontentinput
     * 	Values needed to update the rich requirement contents.
     */
    public RequirementsManagement.SetRichContentResponse setRichContent(RequirementsManagement.SetContentInput[] setcontentinput) throws ServiceException
    {
    	try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.setRichContent");
            Object[] localArgumentArray = new Object[1];
            RequirementsManagement.SetRichContentResponse localExpectedClass;
            Object localRetVal2;

            localArgumentArray[0] = setcontentinput;
            // Paired with the 2007-01 getRichContent on the same port; the result is checked for a
            // returned ServiceException before the cast.
            localRetVal2 = restSender.invoke3(REQUIREMENTSMANAGEMENT_200701_PORT_NAME,"setRichContent",localArgumentArray,RequirementsManagement.class);

            if(localRetVal2 instanceof ServiceException)
                throw (ServiceException)localRetVal2;
            else
                localExpectedClass = (RequirementsManagement.SetRichContentResponse)localRetVal2;

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.setRichContent");
            return localExpectedClass;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 	This operation retrieves rich requirement contents.
     * 	@param getcontentinput1
     * 	Values needed to retrieve rich requirement contents.
     */
    public RequirementsManagement.GetRichContentResponse getRichContent(com.teamcenter.services.loose.requirementsmanagement._2008_06.RequirementsManagement.GetContentInput1[] getcontentinput1) throws ServiceException
    {
    	try
        {
            restSender.pushRequestId();

            // The monitor name is identical to the other getRichContent overload, so monitor marks
            // cannot tell the two apart.
            Monitor.markStart("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.getRichContent");
            Object[] localArgumentArray = new Object[1];
            RequirementsManagement.GetRichContentResponse localExpectedClass;
            Object localRetVal2;

            localArgumentArray[0] = getcontentinput1;
            // The 2008-06 port and interface class are used here, but the result is still cast to
            // the 2007-01 GetRichContentResponse.
            localRetVal2 = restSender.invoke3(REQUIREMENTSMANAGEMENT_200806_PORT_NAME,"getRichContent",localArgumentArray,com.teamcenter.services.loose.requirementsmanagement._2008_06.RequirementsManagement.class);

            if(localRetVal2 instanceof ServiceException)
                throw (ServiceException)localRetVal2;
            else
                localExpectedClass = (RequirementsManagement.GetRichContentResponse)localRetVal2;

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                // Cache clearing uses the same option check for both getRichContent overloads.
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.getRichContent");
            return localExpectedClass;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * 	This operation opens the standard notes linked to Requirement objects.
     */

    public com.teamcenter.services.loose.requirementsmanagement._2009_10.RequirementsManagement.OpenStdNoteResponse openStdNote(com.teamcenter.services.loose.requirementsmanagement._2009_10.RequirementsManagement.StdNoteInput []inputs )
    {
        try
        {
            // openStdNote still pushes and pops a request id; the finally covers runtime
            // exceptions from invoke3 or from the cast.
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.openStdNote");
            Object[] localArgumentArray = new Object[1];
            com.teamcenter.services.loose.requirementsmanagement._2009_10.RequirementsManagement.OpenStdNoteResponse localExpectedClass;

            localArgumentArray[0] = inputs;
            // openStdNote declares no ServiceException, so the invoke3 result is cast directly
            // with no fault check; the cast is the only type check on the returned value.
            localExpectedClass = (com.teamcenter.services.loose.requirementsmanagement._2009_10.RequirementsManagement.OpenStdNoteResponse)restSender.invoke3(REQUIREMENTSMANAGEMENT_200910_PORT_NAME,"openStdNote",localArgumentArray,com.teamcenter.services.loose.requirementsmanagement._2009_10.RequirementsManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.openStdNote");
            return localExpectedClass;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * 	This operation creates or updates standard notes for given Requirement objects.
     */
    public com.teamcenter.services.loose.requirementsmanagement._2009_10.RequirementsManagement.SetStdNoteResponse setStdNote(com.teamcenter.services.loose.requirementsmanagement._2009_10.RequirementsManagement.SetStdNoteDetails []setStdnoteDetails ) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.setStdNote");
            Object[] localArgumentArray = new Object[1];
            com.teamcenter.services.loose.requirementsmanagement._2009_10.RequirementsManagement.SetStdNoteResponse localExpectedClass;
            Object localRetVal2;

            localArgumentArray[0] = setStdnoteDetails;
            // Uses the 2009-10 port shared with openStdNote, but unlike openStdNote this method
            // declares ServiceException and checks the result for a returned fault.
            localRetVal2 = restSender.invoke3(REQUIREMENTSMANAGEMENT_200910_PORT_NAME,"setStdNote",localArgumentArray,com.teamcenter.services.loose.requirementsmanagement._2009_10.RequirementsManagement.class);

            if(localRetVal2 instanceof ServiceException)
                throw (ServiceException)localRetVal2;
            else
                localExpectedClass = (com.teamcenter.services.loose.requirementsmanagement._2009_10.RequirementsManagement.SetStdNoteResponse)localRetVal2;

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.setStdNote");
            return localExpectedClass;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 			Moves lines to a new position in the BOMView.
     */
    public com.teamcenter.services.loose.requirementsmanagement._2010_09.RequirementsManagement.MoveLineResponse moveLine(com.teamcenter.services.loose.requirementsmanagement._2010_09.RequirementsManagement.MoveLineInfo []inputs )
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.moveLine");
            Object[] localArgumentArray = new Object[1];
            com.teamcenter.services.loose.requirementsmanagement._2010_09.RequirementsManagement.MoveLineResponse localExpectedClass;

            localArgumentArray[0] = inputs;
            // Sent on the 2010-09 port; as in openStdNote, no fault check comes before the cast
            // because the method declares no ServiceException.
            localExpectedClass = (com.teamcenter.services.loose.requirementsmanagement._2010_09.RequirementsManagement.MoveLineResponse)restSender.invoke3(REQUIREMENTSMANAGEMENT_201009_PORT_NAME,"moveLine",localArgumentArray,com.teamcenter.services.loose.requirementsmanagement._2010_09.RequirementsManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.moveLine");
            return localExpectedClass;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * 	This operation publishes specified column information.
     */

    public ServiceData publishColumnConfiguration(com.teamcenter.services.loose.requirementsmanagement._2011_06.RequirementsManagement.PublishColumnConfigInfo []inputs )
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.publishColumnConfiguration");
            Object[] localArgumentArray = new Object[1];
            ServiceData localExpectedClass;

            localArgumentArray[0] = inputs;
            // Returns the raw ServiceData rather than a response wrapper, so partial errors are
            // read straight from the returned value; sent on the 2011-06 port with no fault check.
            localExpectedClass = (ServiceData)restSender.invoke3(REQUIREMENTSMANAGEMENT_201106_PORT_NAME,"publishColumnConfiguration",localArgumentArray,com.teamcenter.services.loose.requirementsmanagement._2011_06.RequirementsManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.publishColumnConfiguration");
            return localExpectedClass;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * 	This operation retrieves an updated bomLine after the createOrUpdate operation.
     */

    public ServiceData getBomlineAfterCreate(com.teamcenter.services.loose.requirementsmanagement._2012_09.RequirementsManagement.GetBOMLineInfo []inputs )
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.getBomlineAfterCreate");
            Object[] localArgumentArray = new Object[1];
            ServiceData localExpectedClass;

            localArgumentArray[0] = inputs;
            // Also returns plain ServiceData, from the 2012-09 port, cast directly without a fault
            // check.
            localExpectedClass = (ServiceData)restSender.invoke3(REQUIREMENTSMANAGEMENT_201209_PORT_NAME,"getBomlineAfterCreate",localArgumentArray,com.teamcenter.services.loose.requirementsmanagement._2012_09.RequirementsManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.requirementsmanagement.RequirementsManagementRestBindingStub.getBomlineAfterCreate");
            return localExpectedClass;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

 //Package-level variable
    static final String REQUIREMENTSMANAGEMENT_200701_PORT_NAME = "Requirementsmanagement-2007-01-RequirementsManagement";
    /**
     * Each port name pairs with the interface class of the same version in invoke3; the 2007-01
     * constant just above serves five methods, while this one is used only by the getRichContent
     * overload taking GetContentInput1.
     */
    static final String REQUIREMENTSMANAGEMENT_200806_PORT_NAME = "Requirementsmanagement-2008-06-RequirementsManagement";
    /**
     * Shared by openStdNote and setStdNote.
     */
    static final String REQUIREMENTSMANAGEMENT_200910_PORT_NAME = "Requirementsmanagement-2009-10-RequirementsManagement";
    /**
     * Used only by moveLine.
     */
    static final String REQUIREMENTSMANAGEMENT_201009_PORT_NAME = "Requirementsmanagement-2010-09-RequirementsManagement";
    /**
     * Used only by publishColumnConfiguration.
     */
    static final String REQUIREMENTSMANAGEMENT_201106_PORT_NAME = "Requirementsmanagement-2011-06-RequirementsManagement";
    /**
     * Used only by getBomlineAfterCreate.
     */
    static final String REQUIREMENTSMANAGEMENT_201209_PORT_NAME = "Requirementsmanagement-2012-09-RequirementsManagement";
   
}
