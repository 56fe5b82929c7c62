/*
 * Client-side binding that sends edit-context data-management requests through the connection's
 * Sender. Each public method runs the same sequence: push a request id, mark a monitor start, pack
 * its parameters into an Object array, call invoke3 with the port name and interface class of the
 * version that declares the operation, empty the client data model unless caching is on, mark the
 * monitor end and return the cast result. popRequestId sits in a finally block, so every push is
 * undone however the call ends.
 */
package com.ralmeno.services.strong.editcontext;

import com.ralmeno.services.strong.editcontext._2014_12.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.Fnd0EditContext;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

import java.util.Map;

public class DataManagementRestBindingStub extends DataManagementService
{
    /**
     * Taken from the connection in the constructor; every method uses it for the request-id push
     * and pop and for invoke3.
     */
    private  com.teamcenter.soa.internal.client.Sender restSender;
    /**
     * Kept so each method can read the OPT_CACHE_MODEL_OBJECTS option and reach the client data
     * model after the call.
     */
    private Connection localConnection;

    /**
     * Each method must pass the port whose year-month matches the interface class it casts to,
     * e.g. setChangeContext2 pairs the 2016-10 port with the _2016_10 interface.
     */
    static final String DATAMANAGEMENT_201412_PORT_NAME = "EditContext-2014-12-DataManagement";
    static final String DATAMANAGEMENT_201507_PORT_NAME = "EditContext-2015-07-DataManagement";
    static final String DATAMANAGEMENT_201604_PORT_NAME = "EditContext-2016-04-DataManagement";
    static final String DATAMANAGEMENT_201610_PORT_NAME = "EditContext-2016-10-DataManagement";

    public DataManagementRestBindingStub(Connection connection ) {

        this.localConnection = connection;

        restSender = connection.getSender();

        // Runs once per stub instance, before any invoke3 call can return model objects.
        StrongObjectFactory.init();
    }

    @Deprecated
    public ServiceData setEditContext (final Fnd0EditContext context, final POM_object[] objects)
    {
        try
        {
            // Pushed inside the try so the finally block pops it on every path, including when
            // Monitor or invoke3 throws.
            restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.strong.editcontext.DataManagementRestBindingStub.setEditContext");
            Object[] args ={context,objects};
            // The args order must match the @InputParam names on the 2014-12 interface, context
            // then objects.
            ServiceData result = (ServiceData)restSender.invoke3(DATAMANAGEMENT_201412_PORT_NAME, "setEditContext", args, DataManagement.class);

          // Any option value other than exactly "true" empties the whole client data model, so
          // objects loaded by this or earlier calls are not kept between calls.
          if(! this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
          {
            this.localConnection.getClientDataModel().removeAllObjects();
          }

            // Reached only when invoke3 returns normally; on an exception the request id is still
            // popped but no end mark is recorded.
            Monitor.markEnd("com.ralmeno.services.strong.editcontext.DataManagementRestBindingStub.setEditContext");

            return result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    public com.ralmeno.services.strong.editcontext._2015_07.DataManagement.ReferencerEditContextsResponse getReferencerEditContexts (final com.teamcenter.soa.client.model.strong.WorkspaceObject[] inputObjects)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.strong.editcontext.DataManagementRestBindingStub.getReferencerEditContexts");
            Object[] args ={inputObjects};
            // Only inputObjects is sent; the result is cast to the 2015-07 response type, which
            // matches the 2015-07 port passed here.
            com.ralmeno.services.strong.editcontext._2015_07.DataManagement.ReferencerEditContextsResponse  result =(com.ralmeno.services.strong.editcontext._2015_07.DataManagement.ReferencerEditContextsResponse)restSender.invoke3(DATAMANAGEMENT_201507_PORT_NAME, "getReferencerEditContexts", args, com.ralmeno.services.strong.editcontext._2015_07.DataManagement.class);

          if(! this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
          {
            this.localConnection.getClientDataModel().removeAllObjects();
          }

            Monitor.markEnd("com.ralmeno.services.strong.editcontext.DataManagementRestBindingStub.getReferencerEditContexts");
            return result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Deprecated
    public com.ralmeno.services.strong.editcontext._2016_04.DataManagement.SetChangeContextResponse setChangeContext (final java.util.Map<com.teamcenter.soa.client.model.strong.WorkspaceObject, com.teamcenter.soa.client.model.strong.POM_object[]> wsoObjectVsChangeCtx)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.strong.editcontext.DataManagementRestBindingStub.setChangeContext");
            Object[] args ={wsoObjectVsChangeCtx};
            // The whole map goes as one argument, each workspace object key paired with its array
            // of POM objects.
            com.ralmeno.services.strong.editcontext._2016_04.DataManagement.SetChangeContextResponse  result =(com.ralmeno.services.strong.editcontext._2016_04.DataManagement.SetChangeContextResponse)restSender.invoke3(DATAMANAGEMENT_201604_PORT_NAME, "setChangeContext", args, com.ralmeno.services.strong.editcontext._2016_04.DataManagement.class);

          if(! this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
          {
            this.localConnection.getClientDataModel().removeAllObjects();
          }

            Monitor.markEnd("com.ralmeno.services.strong.editcontext.DataManagementRestBindingStub.setChangeContext");
            return result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    public com.ralmeno.services.strong.editcontext._2016_10.DataManagement.SetChangeContextResponse2 setChangeContext2(Map<com.teamcenter.soa.client.model.ModelObject, com.ralmeno.services.strong.editcontext._2016_10.DataManagement.ChangeContextStructIn> wsoObjectVsChangeCtx)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.strong.editcontext.DataManagementRestBindingStub.setChangeContext2");
            Object[] args ={wsoObjectVsChangeCtx};
            // Unlike setChangeContext, keys may be any ModelObject and each value is a 2016-10
            // ChangeContextStructIn instead of a POM object array.
            com.ralmeno.services.strong.editcontext._2016_10.DataManagement.SetChangeContextResponse2  result =(com.ralmeno.services.strong.editcontext._2016_10.DataManagement.SetChangeContextResponse2)restSender.invoke3(DATAMANAGEMENT_201610_PORT_NAME, "setChangeContext2", args, com.ralmeno.services.strong.editcontext._2016_10.DataManagement.class);

          if(! this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
          {
            this.localConnection.getClientDataModel().removeAllObjects();
          }

            Monitor.markEnd("com.ralmeno.services.strong.editcontext.DataManagementRestBindingStub.setChangeContext2");
            return result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

}
