/*
 * Client stub that sends each LinkedDataRequest operation over the REST binding through the
 * connection's Sender. Every method follows the same sequence: push a request id, mark a Monitor
 * start, pack its arguments positionally into an Object array, call invoke3 with a versioned port
 * name, operation name and interface class, and then cast the returned Object. Unless the
 * OPT_CACHE_MODEL_OBJECTS option is "true", the client data model is emptied after each call. The
 * request id is popped in a finally block.
 */
package com.elbevan.services.strong.ldf;

import com.elbevan.services.strong.ldf._2015_03.LinkedDataRequest;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

import java.util.Map;

public class LinkedDataRequestRestBindingStub extends LinkedDataRequestService
{
    /**
     * Obtained once from the connection in the constructor and shared by every call. Pairing each
     * pushRequestId with a popRequestId in finally keeps the id stack balanced even when invoke3
     * or the cast throws.
     */
    private Sender restSender;
    /**
     * Kept to read the OPT_CACHE_MODEL_OBJECTS option and to reach the client data model after
     * each call.
     */
    private Connection localConnection;
    static final String LINKEDDATAREQUEST_201503_PORT_NAME = "Ldf-2015-03-LinkedDataRequest";
    static final String LINKEDDATAREQUEST_201603_PORT_NAME = "Ldf-2016-03-LinkedDataRequest";
    static final String LINKEDDATAREQUEST_201609_PORT_NAME = "Ldf-2016-09-LinkedDataRequest";
    static final String LINKEDDATAREQUEST_201806_PORT_NAME = "Ldf-2018-06-LinkedDataRequest";

    public LinkedDataRequestRestBindingStub(Connection connection) {
        this.localConnection = connection;
        this.restSender = connection.getSender();
        // StrongObjectFactory.init() runs on every construction, before any operation is sent
        // through this stub.
        StrongObjectFactory.init();
    }

    public LinkedDataRequest.LinkedResourceResponse executeLinkedDataRequests(LinkedDataRequest.LinkedResourceRequest[] requests)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.elbevan.services.strong.ldf.LinkedDataRequestRestBindingStub.executeLinkedDataRequests");
            Object[] args = { requests };

            // invoke3 takes the port name, the operation name, the positional arguments and the
            // interface class that describes the operation. The Object it returns is cast on
            // return, so a reply of another type raises ClassCastException.
            Object result = this.restSender.invoke3("Ldf-2015-03-LinkedDataRequest", "executeLinkedDataRequests", args, LinkedDataRequest.class);

            // The comparison is case-sensitive: "true" keeps cached objects, while any other
            // value, including "TRUE", clears every object from the client data model. As a
            // result, objects from earlier calls are not kept between calls.
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.strong.ldf.LinkedDataRequestRestBindingStub.executeLinkedDataRequests");
            return (LinkedDataRequest.LinkedResourceResponse)result;
        } finally {
            this.restSender.popRequestId();
        }
    }

    public LinkedDataRequest.LinkedResourceResponse generateLinkedDataURI(String first, String second)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.elbevan.services.strong.ldf.LinkedDataRequestRestBindingStub.generateLinkedDataURI");
            Object[] args = { first, second };

            // Same 2015-03 port as executeLinkedDataRequests. Only the operation name and the two
            // string arguments differ.
            Object result = this.restSender.invoke3("Ldf-2015-03-LinkedDataRequest", "generateLinkedDataURI", args, LinkedDataRequest.class);

            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.strong.ldf.LinkedDataRequestRestBindingStub.generateLinkedDataURI");
            return (LinkedDataRequest.LinkedResourceResponse)result;
        } finally {
            this.restSender.popRequestId();
        }
    }

    public com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.PropertiesValueStructure getLDFPropertyValues(String first, String second) throws ServiceException
    {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.elbevan.services.strong.ldf.LinkedDataRequestRestBindingStub.getLDFPropertyValues");
            Object[] args = { first, second };

            Object result = this.restSender.invoke3("Ldf-2016-03-LinkedDataRequest", "getLDFPropertyValues", args, com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.class);

            // Operations whose interface declares ServiceException can receive it as the result
            // object, so it is rethrown before the cast. In that case the cache clearing and
            // Monitor.markEnd are skipped, and only popRequestId in finally still runs.
            if ((result instanceof ServiceException)) {
                throw ((ServiceException)result);
            }

            com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.PropertiesValueStructure structure = (com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.PropertiesValueStructure)result;
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.strong.ldf.LinkedDataRequestRestBindingStub.getLDFPropertyValues");
            return structure;
        } finally {
            this.restSender.popRequestId();
        }
    }

    public com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.LDFResponseInfoVec getLDFServices(String first, int second) throws ServiceException
    {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.elbevan.services.strong.ldf.LinkedDataRequestRestBindingStub.getLDFServices");
            // The int is boxed with Integer.valueOf because the argument array holds Objects.
            Object[] args = { first, Integer.valueOf(second) };

            Object result = this.restSender.invoke3("Ldf-2016-03-LinkedDataRequest", "getLDFServices", args, com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.class);

            if ((result instanceof ServiceException)) {
                throw ((ServiceException)result);
            }

            com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.LDFResponseInfoVec vec = (com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.LDFResponseInfoVec)result;
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.strong.ldf.LinkedDataRequestRestBindingStub.getLDFServices");
            return vec;
        } finally {
            this.restSender.popRequestId();
        }
    }

    public com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.PropertiesValueStructure getLDFPropertiesRelationTypes(String first, String second, String third) throws ServiceException
    {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.elbevan.services.strong.ldf.LinkedDataRequestRestBindingStub.getLDFPropertiesRelationTypes");
            Object[] args = { first, second, third };

            // Sent to the 2016-09 port with the 2016-09 interface class, with three string
            // arguments. The result is cast to the 2016-03 PropertiesValueStructure type.
            Object result = this.restSender.invoke3("Ldf-2016-09-LinkedDataRequest", "getLDFPropertiesRelationTypes", args, com.elbevan.services.strong.ldf._2016_09.LinkedDataRequest.class);

            // As with the other throwing operations, the cache clearing and markEnd are skipped
            // when this rethrow happens.
            if ((result instanceof ServiceException)) {
                throw ((ServiceException)result);
            }

            com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.PropertiesValueStructure structure = (com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.PropertiesValueStructure)result;
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.strong.ldf.LinkedDataRequestRestBindingStub.getLDFPropertiesRelationTypes");
            return structure;
        } finally {
            this.restSender.popRequestId();
        }
    }

    public com.elbevan.services.strong.ldf._2018_06.LinkedDataRequest.LdfFileSelectionDialogResponse getLDFFileSelectionDialogService(Map<String, String> map)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.elbevan.services.strong.ldf.LinkedDataRequestRestBindingStub.getLDFFileSelectionDialogService");
            // The whole map is passed as one positional argument rather than spread out.
            Object[] args = { map };

            // This operation has no ServiceException check, so any other result type fails only at
            // the cast on return.
            Object result = this.restSender.invoke3("Ldf-2018-06-LinkedDataRequest", "getLDFFileSelectionDialogService", args, com.elbevan.services.strong.ldf._2018_06.LinkedDataRequest.class);

            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.elbevan.services.strong.ldf.LinkedDataRequestRestBindingStub.getLDFFileSelectionDialogService");
            return (com.elbevan.services.strong.ldf._2018_06.LinkedDataRequest.LdfFileSelectionDialogResponse)result;
        } finally {
            this.restSender.popRequestId();
        }
    }
}
