/*
 * Sends the 2008-06 getIRDCs request for an array of item revisions and returns the IRDC response.
 * It follows the same sequence as the dispatcher stub: push request id, mark start, invoke, throw
 * any returned ServiceException, optionally clear the client data model, mark end. The pop sits in
 * finally so every push is undone.
 */
package com.teamcenter.services.internal.strong.documentmanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.strong.documentmanagement._2008_06.DocumentControl;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class DocumentControlRestBindingStub extends DocumentControlService {
   private Sender restSender;
   static final String DOCUMENTCONTROL_200806_PORT_NAME = "Internal-DocumentManagement-2008-06-DocumentControl";
   private Connection localConnection;

   public DocumentControlRestBindingStub(Connection connection) {
      this.localConnection = connection;
      this.restSender = connection.getSender();
      StrongObjectFactory.init();
   }

   @Override
   public DocumentControl.IRDCResponse getIRDCs(ItemRevision[] itemRevs) throws ServiceException {
      try {
         this.restSender.pushRequestId();
         DocumentControl.IRDCResponse irdcResponse = null;
         Monitor.markStart("com.teamcenter.services.internal.strong.documentmanagement.DocumentControlRestBindingStub.getIRDCs");
         Object[] argMap = new Object[]{itemRevs};
         // The item revisions go as the single positional argument; DocumentControl.class tells
         // the sender which interface's types to decode the reply into.
         Object mapValue = this.restSender.invoke3("Internal-DocumentManagement-2008-06-DocumentControl", "getIRDCs", argMap, DocumentControl.class);
         // A failure arrives as a returned ServiceException rather than a thrown one; rethrowing
         // it here leaves the cast below to see only a real response.
         if (mapValue instanceof ServiceException) {
            ServiceException serviceEx = (ServiceException)mapValue;
            throw serviceEx;
         }

         irdcResponse = (DocumentControl.IRDCResponse)mapValue;
         // The comparison is case-sensitive: any option value other than the string true empties
         // the client data model after the call.
         if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
            this.localConnection.getClientDataModel().removeAllObjects();
         }

         Monitor.markEnd("com.teamcenter.services.internal.strong.documentmanagement.DocumentControlRestBindingStub.getIRDCs");
         DocumentControl.IRDCResponse objectArr = irdcResponse;
         return objectArr;
      } finally {
         this.restSender.popRequestId();
      }
   }
}
