/*
 * Sends the 2008-06 dispatcher configuration request through the connection's sender and returns
 * the typed output. Each call pushes a request id and brackets the remote call with Monitor start
 * and end marks. A ServiceException that comes back as a value is thrown, and the client data
 * model may be cleared before the result returns. The request id is popped in finally, so push and
 * pop stay paired even when the call throws.
 */
package com.teamcenter.services.internal.strong.documentmanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.strong.documentmanagement._2008_06.DispatcherManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class DispatcherManagementRestBindingStub extends DispatcherManagementService {
   private Sender restSender;
   static final String DISPATCHERMANAGEMENT_200806_PORT_NAME = "Internal-DocumentManagement-2008-06-DispatcherManagement";
   private Connection localConnection;

   /**
    * The sender is read once here, so the stub keeps using that sender object for every later
    * call.
    */
   public DispatcherManagementRestBindingStub(Connection connection) {
      this.localConnection = connection;
      this.restSender = connection.getSender();
      StrongObjectFactory.init();
   }

   @Override
   public DispatcherManagement.ConfigOutput getConfigurations(DispatcherManagement.ConfigInput[] configIpt) throws ServiceException {
      try {
         this.restSender.pushRequestId();
         DispatcherManagement.ConfigOutput configOutput = null;
         Monitor.markStart("com.teamcenter.services.internal.strong.documentmanagement.DispatcherManagementRestBindingStub.getConfigurations");
         Object[] argMap = new Object[]{configIpt};
         Object mapValue = this.restSender.invoke3("Internal-DocumentManagement-2008-06-DispatcherManagement", "getConfigurations", argMap, DispatcherManagement.class);
         // invoke3 hands back either the result or a ServiceException object. Throwing it here
         // means the markEnd below is skipped for failed calls, while the finally block still pops
         // the request id.
         if (mapValue instanceof ServiceException) {
            ServiceException serviceEx = (ServiceException)mapValue;
            throw serviceEx;
         }

         configOutput = (DispatcherManagement.ConfigOutput)mapValue;
         // Unless OPT_CACHE_MODEL_OBJECTS is exactly the string true, every object in the client
         // data model is removed after each successful call. Objects returned by earlier calls are
         // therefore not kept there.
         if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
            this.localConnection.getClientDataModel().removeAllObjects();
         }

         Monitor.markEnd("com.teamcenter.services.internal.strong.documentmanagement.DispatcherManagementRestBindingStub.getConfigurations");
         DispatcherManagement.ConfigOutput objectArr = configOutput;
         return objectArr;
      } finally {
         this.restSender.popRequestId();
      }
   }
}
