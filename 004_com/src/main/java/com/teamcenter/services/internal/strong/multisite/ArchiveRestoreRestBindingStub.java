package com.teamcenter.services.internal.strong.multisite;

import com.teamcenter.services.internal.strong.multisite._2017_11.ArchiveRestore;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST stub for ArchiveRestore. Every operation follows the same order: push a request id, mark
 * the start, call invoke3 on the port, optionally clear the client cache, mark the end, and pop
 * the id in finally.
 */
public class ArchiveRestoreRestBindingStub extends ArchiveRestoreService
{
    private  Sender restSender;
    private  Connection localConnection ;

    /**
     * Port name sent with every call. It must match the service port for the 2017-11
     * ArchiveRestore version.
     */
    static final String ARCHIVERESTORE_201711_PORT_NAME = "Internal-Multisite-2017-11-ArchiveRestore";

    /** 
     * This method is used to restore objects.
     * @param primaryObjects An array of Published object model objects to be restored.
     * @param  options See {@link ArchiveRestore.NamesAndValues} for the values it can take.
     * @return ArchiveRestoreResponse whose ServiceData will have any partial error or exceptions occurred during the operation.
     */
    public ArchiveRestore.ArchiveRestoreResponse restoreObjects( com.teamcenter.soa.client.model.strong.PublishedObject[] primaryObjects, 
                                                                 com.teamcenter.services.internal.strong.multisite._2017_11.ArchiveRestore.NamesAndValues[] options)
    {
        try
        {
            // The push comes first, inside try, so the popRequestId in finally balances it on
            // every exit, including an exception thrown by invoke3.
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.internal.strong.multisite.ArchiveRestoreRestBindingStub.restoreObjects" );
            
            // The arguments must be in the operation's declared parameter order, because they are
            // passed by position.
            Object args[] = new Object[] { primaryObjects, options };
            
            // invoke3 returns Object. If the reply is of another type, the cast throws
            // ClassCastException.
            ArchiveRestore.ArchiveRestoreResponse response = (  (ArchiveRestore.ArchiveRestoreResponse) restSender.invoke3( ARCHIVERESTORE_201711_PORT_NAME,
                                                                                                                            "restoreObjects",
                                                                                                                            args,
                                                                                                                            ArchiveRestore.class ) 
                                                            );
            // If OPT_CACHE_MODEL_OBJECTS is not set to true, remove all objects from cache.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                // Unless the option is exactly "true" (the comparison is case-sensitive, so "TRUE"
                // still clears), every cached model object is removed after each call, including
                // objects loaded by earlier calls.
                localConnection.getClientDataModel().removeAllObjects();
            }
    
            // markEnd runs only on a normal return. If invoke3 throws, the start mark is left
            // without an end, while the request id is still popped.
            Monitor.markEnd( "com.teamcenter.services.internal.strong.multisite.ArchiveRestoreRestBindingStub.restoreObjects" );
            
            return( response );
            
        }
        finally
        {
            // Pops the id pushed at the start of this call, keeping the sender's request id stack
            // balanced.
            restSender.popRequestId();    
        }
    }

    /** 
     * This method is used to generate a ticket to fetch a report file. 
     * @param  reportFileId  Report File Uid
     * @return GetReportTicketResponse An instance of type GetReportTicketResponse which holds a ticket that is used to fetch a file.
     *                                 ServiceData will have any partial error or exceptions.
     */
    public ArchiveRestore.GetReportTicketResponse getReportFileTicket( String reportFileId)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.internal.strong.multisite.ArchiveRestoreRestBindingStub.getReportFileTicket" );
            
            // A single report file UID is passed to the server unchanged.
            Object args[] = new Object[] { reportFileId };
            
            ArchiveRestore.GetReportTicketResponse response = (  (ArchiveRestore.GetReportTicketResponse) restSender.invoke3( ARCHIVERESTORE_201711_PORT_NAME,
                                                                                                                              "getReportFileTicket",
                                                                                                                              args,
                                                                                                                              ArchiveRestore.class ) 
                                                              );
            // If OPT_CACHE_MODEL_OBJECTS is not set to true, remove all objects from cache.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
    
            Monitor.markEnd( "com.teamcenter.services.internal.strong.multisite.ArchiveRestoreRestBindingStub.getReportFileTicket" );
            
            return( response );
            
        }
        finally
        {
            restSender.popRequestId();    
        }
    }

    /**
     * The sender is read from the connection once and kept, so later calls always use this sender.
     * StrongObjectFactory.init runs on every construction.
     */
    public ArchiveRestoreRestBindingStub( Connection connection )
    {
        localConnection = connection;
        restSender = localConnection.getSender() ;
        StrongObjectFactory.init();
    }

    /** 
     * This method is used to archive busines objects.
     * @param  primaryObjects An array of primary business objects
     * @param  secondaryObjects An array of secondary business objects
     * @param  options See {@link ArchiveRestore.NamesAndValues} for the values it can take.
     * @return ArchiveRestoreResponse whose ServiceData will have any partial error or exceptions occurred during the operation.
     */
    public ArchiveRestore.ArchiveRestoreResponse archiveObjects( com.teamcenter.soa.client.model.ModelObject[] primaryObjects, 
                                                                 com.teamcenter.soa.client.model.ModelObject[] secondaryObjects, 
                                                                 com.teamcenter.services.internal.strong.multisite._2017_11.ArchiveRestore.NamesAndValues[] options)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.internal.strong.multisite.ArchiveRestoreRestBindingStub.archiveObjects" );
            
            // The three arrays are sent as given, in primary, secondary, options order.
            Object args[] = new Object[] { primaryObjects, secondaryObjects, options };
            
            ArchiveRestore.ArchiveRestoreResponse response = (  (ArchiveRestore.ArchiveRestoreResponse) restSender.invoke3( ARCHIVERESTORE_201711_PORT_NAME,
                                                                                                                            "archiveObjects",
                                                                                                                            args,
                                                                                                                            ArchiveRestore.class ) 
                                                            );
            // If OPT_CACHE_MODEL_OBJECTS is not set to true, remove all objects from cache.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
    
            Monitor.markEnd( "com.teamcenter.services.internal.strong.multisite.ArchiveRestoreRestBindingStub.archiveObjects" );
            
            return( response );
            
        }
        finally
        {
            restSender.popRequestId();    
        }
    }
}
