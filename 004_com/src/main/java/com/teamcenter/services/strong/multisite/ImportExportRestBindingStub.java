/*
 * Sends the import/export operations over the REST binding to two service ports. Every method
 * follows the same order: push a request id, mark a monitor start, pack the arguments into an
 * Object array, and send it with invoke3, naming the port, the operation and the interface class
 * used for the reply. It then clears the client data model unless object caching is on, marks the
 * monitor end, and returns the result. A finally block pops the request id, so each push stays
 * paired with a pop even when the call throws.
 */
package com.teamcenter.services.strong.multisite;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.strong.multisite._2007_06.ImportExport;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.Item;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ImportExportRestBindingStub extends ImportExportService
{
    /**
     * Both fields are set once in the constructor from the caller's Connection and are shared by
     * every operation on this stub.
     */
    private Sender restSender;
    private Connection localConnection;
    /**
     * The invocations below repeat these port names as string literals, so a change to a constant
     * must be matched at each call that uses it.
     */
    static final String IMPORTEXPORT_200706_PORT_NAME = "Multisite-2007-06-ImportExport";
    static final String IMPORTEXPORT_201106_PORT_NAME = "Multisite-2011-06-ImportExport";
    
    public ImportExportRestBindingStub( Connection connection )
    {
        localConnection = connection;
        restSender = localConnection.getSender();
        // Runs each time a stub is constructed, before any operation on it can be called.
        StrongObjectFactory.init();
    }
    
    public ServiceData remoteImport( ImportExport.RemoteImportInfo[] importInfo ) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.strong.multisite.ImportExportRestBindingStub.remoteImport" );
            // One array element per operation parameter; this operation has one, the whole
            // importInfo array.
            Object[] param = new Object[] { (Object)importInfo };
            Object obj = restSender.invoke3( "Multisite-2007-06-ImportExport", "remoteImport", param, ImportExport.class );
            // invoke3 returns Object, and for this operation a ServiceException can come back as
            // that object; it is thrown here so the declared exception reaches the caller before
            // the ServiceData cast below.
            if( obj instanceof ServiceException )
                throw (ServiceException)obj;
            ServiceData serviceData = (ServiceData)obj;
            // The comparison is exact and case-sensitive, so only the value "true" keeps the
            // cached objects; for example "TRUE" or "false" both lead to removeAllObjects.
            if( localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) == false )
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd( "com.teamcenter.services.strong.multisite.ImportExportRestBindingStub.remoteImport" );
            return serviceData;
        }
        finally
        {
            // Runs on both return and exception, so every pushRequestId above is matched by one
            // pop.
            restSender.popRequestId();
        }
    }
    
    public ServiceData registerItemId( Item[] items )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.strong.multisite.ImportExportRestBindingStub.registerItemId" );
            Object[] param = new Object[] { (Object)items };
            // Uses the 2011_06 port and interface class, while remoteImport uses the 2007_06 ones.
            ServiceData serviceData = (ServiceData)restSender.invoke3( "Multisite-2011-06-ImportExport", "registerItemId", param, com.teamcenter.services.strong.multisite._2011_06.ImportExport.class );
            if( localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) == false )
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd( "com.teamcenter.services.strong.multisite.ImportExportRestBindingStub.registerItemId" );
            return serviceData;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    public ServiceData unregisterItemId( Item[] items )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.strong.multisite.ImportExportRestBindingStub.unregisterItemId" );
            Object[] param = new Object[] { (Object)items };
            // Same port and class as registerItemId; only the operation name differs.
            ServiceData serviceData = (ServiceData)restSender.invoke3( "Multisite-2011-06-ImportExport", "unregisterItemId", param, com.teamcenter.services.strong.multisite._2011_06.ImportExport.class );
            if( localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) == false )
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd( "com.teamcenter.services.strong.multisite.ImportExportRestBindingStub.unregisterItemId" );
            return serviceData;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
