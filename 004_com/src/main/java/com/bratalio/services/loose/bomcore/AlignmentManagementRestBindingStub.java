/*
 * Client stub that sends getAlignedBOMData through the connection's sender to the BomCore 2016-10
 * AlignmentManagement port and returns the typed response. Each call pushes a request id before
 * sending and pops it in a finally block. Afterward, it clears the client data model unless the
 * caching option is "true".
 */
package com.bratalio.services.loose.bomcore;

import com.bratalio.services.loose.bomcore._2016_10.AlignmentManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class AlignmentManagementRestBindingStub extends AlignmentManagementService
{

   private  Sender restSender; 
   private  Connection localConnection;
   /**
    * Port name passed to invoke3 to select the target service.
    */
   final static String ALIGNMENTMANAGEMENT_201610_PORT_NAME = "BomCore-2016-10-AlignmentManagement";

   /**
    * The sender is fetched once here and reused by every call, and the connection is kept for
    * reading options and the client data model.
    */
   public  AlignmentManagementRestBindingStub(Connection connection)
   {
       this.localConnection = connection;
       restSender = connection.getSender();
   }

 
   @Override
   public AlignmentManagement.GetAlignedBOMDataResponse getAlignedBOMData(AlignmentManagement.DesignElementInfoGroup[] inputs)
   {
      try
      {
         restSender.pushRequestId();
         Monitor.markStart("com.bratalio.services.loose.bomcore.AlignmentManagementRestBindingStub.getAlignedBOMData");
         Object[] params = { (Object)inputs};
         AlignmentManagement.GetAlignedBOMDataResponse returnValue = (AlignmentManagement.GetAlignedBOMDataResponse)restSender.invoke3(ALIGNMENTMANAGEMENT_201610_PORT_NAME, "getAlignedBOMData" , params, AlignmentManagement.class);

         // Clear the client data model if the caller doesn't want caching
         if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
         {
             localConnection.getClientDataModel().removeAllObjects();
         }
         
         // Skipped if invoke3 throws, because only the request id is handled in finally.
         Monitor.markEnd("com.bratalio.services.loose.bomcore.AlignmentManagementRestBindingStub.getAlignedBOMData");
         return returnValue;
      }
      finally
      {
         // Runs even when invoke3 throws, so each pushed request id is popped.
         restSender.popRequestId();
      }
   }
}
