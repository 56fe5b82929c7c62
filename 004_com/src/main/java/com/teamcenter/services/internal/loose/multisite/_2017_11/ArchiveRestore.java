package com.teamcenter.services.internal.loose.multisite._2017_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Service provides ODS reports based on archive (or archive restore) action/operations executed on 
business objects.
 */
@XMLNamespace( value = "http://teamcenter.com/Schemas/Internal/Multisite/2017-11/ArchiveRestore" )
public interface ArchiveRestore
{
    /**
     * This service operation allows archive/ restore operation against the business objects passed as an input.
     * @param objects Business objects need to be archived/ restored.
     * @param excludeObjects Out of input business objects, objects that has to be excluded from the archive operation are passed as input to this operation. Iff objects passed in this input are present in the input business objects (objects argument), then only those objects should be excluded from archive operation.
     * @param sessionOptionsAndValues Session options and their values.
     * 
     * @return ArchiveRestoreResponse archiveRestoreResponse data containing ODS report file name, corresponding FMS ticket, Progress Record UID.
     */
    @InputParam( names = { "objects", "excludeObjects", "sessionOptionsAndValues" } )
    public ArchiveRestoreResponse archiveObjects( ModelObject[] objects, ModelObject[] excludeObjects, 
                                                  NamesAndValues[] sessionOptionsAndValues);
    /**
     * This service operation allows to restore a subset of business objects which has been archived earlier.
     * @param objects Business objects need to be restored.
     * @param sessionOptionsAndValues Session options and their values.
     * 
     * @return ArchiveRestoreResponse archiveRestoreResponse data containing ODS report file name, corresponding FMS ticket, Progress Record UID.
     */
    @InputParam( names = { "objects", "sessionOptionsAndValues" } )
    public ArchiveRestoreResponse restoreObjects( ModelObject[] objects, NamesAndValues[] sessionOptionsAndValues);

    /**
     * A view only query get report Ticket response. Consists of ticket(String) data and error Details. 
     */
    public class GetReportTicketResponse 
    {
         /** ticket (output) . */
         public String ticket = "";

         /** service data. */
         public ServiceData        serviceData;
    }
    /**
     * Get File Ticket for the ODS report file name specified.
     * @param reportFileName report file name for which File Ticket is required
     * 
     * @return GetReportTicketResponse contains FMS file ticket corresponding to file name passed as input.
     */
    @InputParam( names = { "reportFileName" } )
    public GetReportTicketResponse getReportFileTicket( String reportFileName);

    /**  
     * A name and its value(s).
     * May be used to input optional key value pairs to services.
     */
    public class NamesAndValues
    {
        /** name. */
        public String nameStr = "";
        /** value(s) for the name. */
        public String valueStr  = "";
    }

    /**
     * A view only archive/ restore response. Consists of the ODS report file name, its FMS ticket and the progress record UID. 
     */
    public class ArchiveRestoreResponse 
    {
        /** odsReportFileName. */
        public String reportFileName = "";
        /** odsReportFileTicket. */
        public String reportFileTicket = "";
        /** Progress record UID. */
        public String progRecUid = "";
        /** service data. */
        public ServiceData        serviceData;
    }
}
