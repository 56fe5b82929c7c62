/*
 * Declares the 2008-06 document control contract: getIRDCs takes item revisions and returns the
 * IRDC objects with service data.
 */
package com.teamcenter.services.internal.strong.documentmanagement._2008_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.IRDC;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/DocumentManagement/2008-06/DocumentControl")
public interface DocumentControl {
   @InputParam(names = {"itemRevs"})
   DocumentControl.IRDCResponse getIRDCs(ItemRevision[] itemRevs) throws ServiceException;

   public static class IRDCResponse {
      /**
       * outIRDC defaults to an empty array, while svcData starts null.
       */
      public IRDC[] outIRDC = new IRDC[0];
      public ServiceData svcData;
   }
}
