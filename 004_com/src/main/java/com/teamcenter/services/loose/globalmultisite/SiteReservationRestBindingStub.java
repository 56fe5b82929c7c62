/*
 * Sends the three site reservation operations (cancel check-out, check-in, check-out) through the
 * connection's REST sender. Every method runs the same sequence: push a request ID, mark the
 * monitor start, pack the arguments into an array, call invoke3 on the port, cast the reply, clear
 * the client data model unless caching is enabled, mark the monitor end, and pop the request ID in
 * a finally block. The connection and sender are captured once at construction and shared by every
 * call.
 */
package com.teamcenter.services.loose.globalmultisite;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.globalmultisite._2007_06.SiteReservation;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class SiteReservationRestBindingStub extends SiteReservationService {
                                                             
    private Sender restSender;
    private Connection localConnection;
    /**
     * Port name passed with every invoke3 call; together with the operation name it addresses the
     * 2007-06 SiteReservation service.
     */
    final static String SITERESERVATION_200706_PORT_NAME = "GlobalMultiSite-2007-06-SiteReservation";
    
    
    /**
     * The sender is taken from the connection once and reused by all calls. The connection is kept
     * so that options can be read and the client data model reached after each call.
     */
    public SiteReservationRestBindingStub(Connection connection)
    {
            this.localConnection = connection;
            this.restSender = connection.getSender();
    }

       /**
        * CancelSiteCheckOut API used for cancel design reservation for this site.
        */
       @Override
       public ServiceData cancelSiteCheckOut(ModelObject[] objects)
       {
        
             ServiceData ret = null;
             Object retValue = null;
        
             try {
                   // This push is matched by the pop in the finally block, so the request ID stack
                   // stays balanced even when invoke3 or the cast throws.
                   restSender.pushRequestId();
                   Monitor.markStart("com.teamcenter.services.loose.globalmultisite.SiteReservationRestBindingStub.cancelSiteCheckOut");
                   // Arguments are packed by position, in the same order as the InputParam names
                   // declared on SiteReservation.
                   Object[] paramsArray = new Object[]{objects};
                   
                   
                   retValue = restSender.invoke3(SITERESERVATION_200706_PORT_NAME, "cancelSiteCheckOut", paramsArray, SiteReservation.class);
                
                       // The reply is cast directly with no exception check, because this
                       // operation declares no ServiceException.
                       ret = (ServiceData)retValue;
                
                   // Unless the option is exactly the string "true", all cached model objects are
                   // removed after the call, so the client keeps no objects between operations.
                   if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                   {
                       localConnection.getClientDataModel().removeAllObjects();
                   }
                   Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.SiteReservationRestBindingStub.cancelSiteCheckOut");
               } finally {
                   restSender.popRequestId();
               }

               return ret;
       }
      
       /**
        * Check In dataset or forms from this site and cancel reservation.
        */
       @Override
       public ServiceData siteCheckIn(ModelObject[] objects)
       {
        
             ServiceData ret = null;
             Object retValue = null;
        
             try {
                   restSender.pushRequestId();
                   Monitor.markStart("com.teamcenter.services.loose.globalmultisite.SiteReservationRestBindingStub.siteCheckIn");
                   Object[] paramsArray = new Object[]{objects};
                   
                   
                   // Same call pattern as cancelSiteCheckOut; only the operation name differs.
                   retValue = restSender.invoke3(SITERESERVATION_200706_PORT_NAME, "siteCheckIn", paramsArray, SiteReservation.class);
                
                       ret = (ServiceData)retValue;
                
                   if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                   {
                       localConnection.getClientDataModel().removeAllObjects();
                   }
                   Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.SiteReservationRestBindingStub.siteCheckIn");
               } finally {
                   restSender.popRequestId();
               }

               return ret;
       }
      
       /**
        * SiteCheckOut API used for indicating that the item revisions design data will be
        * changed from this site specified by 'siteId' argument.
        */
       @Override
       public ServiceData siteCheckOut(ModelObject[] objects, int siteId, String comment, String changeId) throws
              ServiceException
       {
        
             ServiceData ret = null;
             Object retValue = null;
        
             try {
                   restSender.pushRequestId();
                   Monitor.markStart("com.teamcenter.services.loose.globalmultisite.SiteReservationRestBindingStub.siteCheckOut");
                   // siteId is autoboxed to Integer to fit the Object array; comment and changeId
                   // are passed as given, in declared order.
                   Object[] paramsArray = new Object[]{objects, siteId, comment, changeId};
                   
                   
                   retValue = restSender.invoke3(SITERESERVATION_200706_PORT_NAME, "siteCheckOut", paramsArray, SiteReservation.class);
                
                       // invoke3 can hand back a ServiceException as its return value rather than
                       // throwing it. It is rethrown here so callers see the declared checked
                       // exception; in that case the cache clearing and markEnd below are skipped,
                       // but the finally block still pops the request ID.
                       if (retValue instanceof ServiceException)
                       {
                           ServiceException exp = (ServiceException)retValue;
                           throw	exp;
                       }
                       else
                       {
                           ret = (ServiceData)retValue;
                       }
                   
                
                   if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                   {
                       localConnection.getClientDataModel().removeAllObjects();
                   }
                   Monitor.markEnd("com.teamcenter.services.loose.globalmultisite.SiteReservationRestBindingStub.siteCheckOut");
               } finally {
                   restSender.popRequestId();
               }

               return ret;
       }

}
