/*
 * Sends the TCXML import/export and remote check-in/check-out operations over the REST binding to
 * two service ports, 2014_10 and 2019_06. Every method follows the same order: push a request id,
 * mark a monitor start, pack the arguments into an Object array, and send it with invoke3, naming
 * the port, the operation and the interface class whose types describe the reply. The result is
 * then cast to the method's response type, and the client data model is cleared unless object
 * caching is on. After that the monitor end is marked and the result returned. A finally block
 * pops the request id, so each push stays paired with a pop on both return and exception.
 */
package com.teamcenter.services.strong.multisite;

import com.teamcenter.services.strong.multisite._2014_10.ImportExportTCXML;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

import java.util.Map;

public class ImportExportTCXMLRestBindingStub extends ImportExportTCXMLService
{
    /**
     * Both fields are set once in the constructor from the caller's Connection and are shared by
     * every operation on this stub.
     */
    private Sender restSender;
    private Connection localConnection;
    /**
     * The invocations below repeat these names as string literals, so a change to a constant must
     * be matched at each call that uses it; the first three operations use the 2014_10 port and
     * the last two the 2019_06 port.
     */
    static final String IMPORTEXPORTTCXML_201410_PORT_NAME = "Multisite-2014-10-ImportExportTCXML";
    static final String IMPORTEXPORTTCXML_201906_PORT_NAME = "Multisite-2019-06-ImportExportTCXML";
    
    public ImportExportTCXMLRestBindingStub( Connection connection )
    {
        localConnection = connection;
        restSender = localConnection.getSender();
        // Runs each time a stub is constructed, before any operation on it can be called.
        StrongObjectFactory.init();
    }
    
    public ImportExportTCXML.RemoteExportResponse remoteExport( ImportExportTCXML.RemoteExportInfo[] exportInfo )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.strong.multisite.ImportExportTCXMLRestBindingStub.remoteExport" );
            // One element per operation parameter, in the operation's parameter order; here there
            // is one, the whole exportInfo array.
            Object[] param = new Object[] { (Object)exportInfo };
            // invoke3 returns Object, and the result is cast straight to the response type named
            // by this method.
            ImportExportTCXML.RemoteExportResponse returnObj = (ImportExportTCXML.RemoteExportResponse)restSender.invoke3( "Multisite-2014-10-ImportExportTCXML", "remoteExport", param, ImportExportTCXML.class );
            // The comparison is exact and case-sensitive, so only the value "true" keeps the
            // cached objects; for example "True" or "false" both lead to removeAllObjects.
            if( localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) == false )
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd( "com.teamcenter.services.strong.multisite.ImportExportTCXMLRestBindingStub.remoteExport" );
            return returnObj;
        }
        finally
        {
            // Runs on both return and exception, so every pushRequestId above is matched by one
            // pop.
            restSender.popRequestId();
        }
    }
    
    public ImportExportTCXML.RemoteImportResponse remoteImport( ImportExportTCXML.RemoteImportInfo[] importInfo )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.strong.multisite.ImportExportTCXMLRestBindingStub.remoteImport" );
            Object[] param = new Object[] { (Object)importInfo };
            // Uses the same port and interface class as remoteExport; only the operation name and
            // response type differ.
            ImportExportTCXML.RemoteImportResponse returnObj = (ImportExportTCXML.RemoteImportResponse)restSender.invoke3( "Multisite-2014-10-ImportExportTCXML", "remoteImport", param, ImportExportTCXML.class );
            if( localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) == false )
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd( "com.teamcenter.services.strong.multisite.ImportExportTCXMLRestBindingStub.remoteImport" );
            return returnObj;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Takes RemoteImportUIDInfo records but returns the same RemoteImportResponse type as
     * remoteImport, so callers can handle both replies with one code path.
     */
    public ImportExportTCXML.RemoteImportResponse remoteImportByUID( ImportExportTCXML.RemoteImportUIDInfo[] importInfo )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.strong.multisite.ImportExportTCXMLRestBindingStub.remoteImportByUID" );
            Object[] param = new Object[] { (Object)importInfo };
            ImportExportTCXML.RemoteImportResponse returnObj = (ImportExportTCXML.RemoteImportResponse)restSender.invoke3( "Multisite-2014-10-ImportExportTCXML", "remoteImportByUID", param, ImportExportTCXML.class );
            if( localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) == false )
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd( "com.teamcenter.services.strong.multisite.ImportExportTCXMLRestBindingStub.remoteImportByUID" );
            return returnObj;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Uses types from the 2019_06 interface, while the methods above use the imported 2014_10 one;
     * the check-in target is one site name, and the two maps carry string arrays keyed by string.
     */
    public com.teamcenter.services.strong.multisite._2019_06.ImportExportTCXML.RemoteCheckinResponse remoteCheckin( ModelObject[] objects, String targetSiteName, Map<String, String[]> logInfo, Map<String, String[]> remoteCheckInDataInfo )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.strong.multisite.ImportExportTCXMLRestBindingStub.remoteCheckin" );
            // Four elements in the same order as the method parameters: objects, targetSiteName,
            // logInfo, then remoteCheckInDataInfo; a reordering here would send each value under
            // the wrong parameter.
            Object[] param = new Object[] { (Object)objects, (Object)targetSiteName, (Object)logInfo, (Object)remoteCheckInDataInfo };
            // Sent to the 2019_06 port with the 2019_06 interface class, matching the response
            // type in the cast.
            com.teamcenter.services.strong.multisite._2019_06.ImportExportTCXML.RemoteCheckinResponse returnObj = (com.teamcenter.services.strong.multisite._2019_06.ImportExportTCXML.RemoteCheckinResponse)restSender.invoke3( "Multisite-2019-06-ImportExportTCXML", "remoteCheckin", param, com.teamcenter.services.strong.multisite._2019_06.ImportExportTCXML.class );
            if( localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) == false )
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd( "com.teamcenter.services.strong.multisite.ImportExportTCXMLRestBindingStub.remoteCheckin" );
            return returnObj;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    public com.teamcenter.services.strong.multisite._2019_06.ImportExportTCXML.RemoteCheckoutResponse remoteCheckout( ModelObject[] objects, String targetSiteName, Map<String, String[]> logInfo, Map<String, String[]> remoteCheckOutDataInfo )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.strong.multisite.ImportExportTCXMLRestBindingStub.remoteCheckout" );
            // Mirrors remoteCheckin: objects, targetSiteName, logInfo, then
            // remoteCheckOutDataInfo, in parameter order.
            Object[] param = new Object[] { (Object)objects, (Object)targetSiteName, (Object)logInfo, (Object)remoteCheckOutDataInfo };
            com.teamcenter.services.strong.multisite._2019_06.ImportExportTCXML.RemoteCheckoutResponse returnObj = (com.teamcenter.services.strong.multisite._2019_06.ImportExportTCXML.RemoteCheckoutResponse)restSender.invoke3( "Multisite-2019-06-ImportExportTCXML", "remoteCheckout", param, com.teamcenter.services.strong.multisite._2019_06.ImportExportTCXML.class );
            // Same rule as the other methods: any option value other than exactly "true" clears
            // the client data model after the reply.
            if( localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) == false )
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd( "com.teamcenter.services.strong.multisite.ImportExportTCXMLRestBindingStub.remoteCheckout" );
            return returnObj;
        }
        finally
        {
            // Keeps the request id stack balanced for this method too, whether invoke3 returns or
            // throws.
            restSender.popRequestId();
        }
    }
}
