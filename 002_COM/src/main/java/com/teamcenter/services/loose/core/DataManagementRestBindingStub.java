/*
 * Implements the public data management operations for the REST binding, and every call follows
 * the same steps. It pushes a request id on the shared sender and invokes the operation by service
 * name, operation name, argument array and class. It then handles a returned ServiceException and
 * empties the client data model unless the OPT_CACHE_MODEL_OBJECTS option is exactly "true".
 * Finally it casts the result and pops the request id in a finally block. Service names carry a
 * release segment matching the class sent with them. The exception is getProperties, loadObjects
 * and refreshObjects, which are sent as plain "Core-DataManagement" with
 * DataManagementService.class. Only createObjects throws the ServiceException itself; all other
 * operations wrap it.
 */
package com.teamcenter.services.loose.core;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core._2008_06.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import java.util.Map;

/**
 * REST binding of DataManagementService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class DataManagementRestBindingStub extends DataManagementService
{
    /**
     * Taken from the connection once in the constructor; every operation pushes, invokes and pops
     * on this same sender.
     */
    private Sender restSender;
    /**
     * Kept so each call can read the caching option and reach the client data model after a
     * successful response.
     */
    private Connection localConnection;

    public DataManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public ServiceData changeOwnership(com.teamcenter.services.loose.core._2006_03.DataManagement.ObjectOwner[] objectOwners)
    {
        // The push happens outside the try, so the finally pop runs only for a push that happened.
        // Ids therefore stay paired even if the invocation throws.
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Core-2006-03-DataManagement", "changeOwnership", new Object[] { objectOwners }, com.teamcenter.services.loose.core._2006_03.DataManagement.class);
            // The method declares no checked exception, so the server's ServiceException is
            // rethrown as the cause of an IllegalStateException carrying its message.
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // The literal comes first so a null option is handled. Any value other than exactly
            // "true", including "false" or "TRUE", clears every cached model object. Nothing is
            // cleared when the call ended in an exception.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // Returns the rac.kernel ServiceData imported here. getProperties, loadObjects and
            // refreshObjects return the soa.client.model ServiceData instead.
            return (ServiceData) result;
        }
        finally
        {
            // Runs on return and on every exception path, including the IllegalStateException
            // above and any failure inside invoke3 or the cache clearing.
            restSender.popRequestId();
        }
    }

    @Override
    public DataManagement.CreateResponse createObjects(DataManagement.CreateIn[] createIns) throws ServiceException
    {
        restSender.pushRequestId();
        try
        {
            // Sent under the _2008_06 service with the imported DataManagement class, the same
            // pairing that reviseObject and saveAsNewItemObject use.
            Object result = restSender.invoke3("Core-2008-06-DataManagement", "createObjects", new Object[] { createIns }, DataManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // Reached only when the result was not a ServiceException; by then the model has been
            // emptied unless caching is on.
            return (DataManagement.CreateResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.core._2006_03.DataManagement.CreateRelationsResponse createRelations(com.teamcenter.services.loose.core._2006_03.DataManagement.Relationship[] relationships)
    {
        restSender.pushRequestId();
        try
        {
            // Shares the _2006_03 service and the Relationship array input with deleteRelations,
            // but returns its own response type instead of a ServiceData.
            Object result = restSender.invoke3("Core-2006-03-DataManagement", "createRelations", new Object[] { relationships }, com.teamcenter.services.loose.core._2006_03.DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // A null result passes through the cast unchanged; a result of another type raises
            // ClassCastException here.
            return (com.teamcenter.services.loose.core._2006_03.DataManagement.CreateRelationsResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ServiceData deleteRelations(com.teamcenter.services.loose.core._2006_03.DataManagement.Relationship[] relationships)
    {
        restSender.pushRequestId();
        try
        {
            // Takes the same input array as createRelations. The result is cast to the rac.kernel
            // ServiceData, so a different response type would raise ClassCastException.
            Object result = restSender.invoke3("Core-2006-03-DataManagement", "deleteRelations", new Object[] { relationships }, com.teamcenter.services.loose.core._2006_03.DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.core._2007_09.DataManagement.ExpandGRMRelationsResponse2 expandGRMRelationsForSecondary(ModelObject[] modelObjects, com.teamcenter.services.loose.core._2007_09.DataManagement.ExpandGRMRelationsPref2 expandGRMRelationsPref2)
    {
        restSender.pushRequestId();
        try
        {
            // The object array and the preference travel as two separate elements of the argument
            // array, in the declared parameter order.
            Object result = restSender.invoke3("Core-2007-09-DataManagement", "expandGRMRelationsForSecondary", new Object[] { modelObjects, expandGRMRelationsPref2 }, com.teamcenter.services.loose.core._2007_09.DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // A mismatched result type fails at this cast only after the data model may already
            // have been emptied; the id is still popped.
            return (com.teamcenter.services.loose.core._2007_09.DataManagement.ExpandGRMRelationsResponse2) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.core._2013_05.DataManagement.GetChildrenResponse getChildren(com.teamcenter.services.loose.core._2013_05.DataManagement.GetChildrenInputData[] getChildrenInputDatas)
    {
        restSender.pushRequestId();
        try
        {
            // One of three calls sent to the _2013_05 service, alongside getPasteRelations and
            // getSubTypeNames; it passes a single input array.
            Object result = restSender.invoke3("Core-2013-05-DataManagement", "getChildren", new Object[] { getChildrenInputDatas }, com.teamcenter.services.loose.core._2013_05.DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.core._2013_05.DataManagement.GetChildrenResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.core._2009_10.DataManagement.GetItemFromAttributeResponse getItemFromAttribute(com.teamcenter.services.loose.core._2009_10.DataManagement.GetItemFromAttributeInfo[] getItemFromAttributeInfos, int int1, com.teamcenter.services.loose.core._2007_01.DataManagement.GetItemFromIdPref getItemFromIdPref)
    {
        restSender.pushRequestId();
        try
        {
            // The int is boxed to an Integer in the argument array. The preference type comes from
            // the _2007_01 package, while the call goes out under the _2009_10 service.
            Object result = restSender.invoke3("Core-2009-10-DataManagement", "getItemFromAttribute", new Object[] { getItemFromAttributeInfos, int1, getItemFromIdPref }, com.teamcenter.services.loose.core._2009_10.DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.core._2009_10.DataManagement.GetItemFromAttributeResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.core._2010_04.DataManagement.LocalizedPropertyValuesList getLocalizedProperties(com.teamcenter.services.loose.core._2010_04.DataManagement.PropertyInfo[] propertyInfos)
    {
        restSender.pushRequestId();
        try
        {
            // Matches the internal stub's getLocalizedProperties step for step, sending the same
            // service name, operation name and class.
            Object result = restSender.invoke3("Core-2010-04-DataManagement", "getLocalizedProperties", new Object[] { propertyInfos }, com.teamcenter.services.loose.core._2010_04.DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.core._2010_04.DataManagement.LocalizedPropertyValuesList) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.core._2013_05.DataManagement.GetPasteRelationsResponse getPasteRelations(com.teamcenter.services.loose.core._2013_05.DataManagement.GetPasteRelationsInputData[] getPasteRelationsInputDatas)
    {
        restSender.pushRequestId();
        try
        {
            // A single input array is sent, and the result is cast to the _2013_05 paste-relations
            // response.
            Object result = restSender.invoke3("Core-2013-05-DataManagement", "getPasteRelations", new Object[] { getPasteRelationsInputDatas }, com.teamcenter.services.loose.core._2013_05.DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.core._2013_05.DataManagement.GetPasteRelationsResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.soa.client.model.ServiceData getProperties(ModelObject[] modelObjects, String[] strings)
    {
        restSender.pushRequestId();
        try
        {
            // Sent under the unversioned "Core-DataManagement" name with
            // DataManagementService.class, a pairing shared only with loadObjects and
            // refreshObjects. The objects and the attribute names go as two elements.
            Object result = restSender.invoke3("Core-DataManagement", "getProperties", new Object[] { modelObjects, strings }, DataManagementService.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // With caching off, the whole client data model is emptied right after the properties
            // are fetched, before the ServiceData is returned to the caller.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.soa.client.model.ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public DataManagementService.SubTypeNames getSubTypeNames(com.teamcenter.services.loose.core._2013_05.DataManagement.SubTypeNamesInput[] subTypeNamesInputs)
    {
        restSender.pushRequestId();
        try
        {
            // Sent to the _2013_05 service, yet the result is cast to SubTypeNames nested in
            // DataManagementService rather than to a _2013_05 type.
            Object result = restSender.invoke3("Core-2013-05-DataManagement", "getSubTypeNames", new Object[] { subTypeNamesInputs }, com.teamcenter.services.loose.core._2013_05.DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (DataManagementService.SubTypeNames) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.soa.client.model.ServiceData loadObjects(String[] strings)
    {
        restSender.pushRequestId();
        try
        {
            // Takes plain strings rather than model objects. The string array is wrapped as the
            // single element of the argument array.
            Object result = restSender.invoke3("Core-DataManagement", "loadObjects", new Object[] { strings }, DataManagementService.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.soa.client.model.ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.soa.client.model.ServiceData refreshObjects(ModelObject[] modelObjects)
    {
        restSender.pushRequestId();
        try
        {
            // Uses the same unversioned service and class as getProperties, and the model objects
            // go as one array element. The cache-clearing step below still applies after the
            // refresh.
            Object result = restSender.invoke3("Core-DataManagement", "refreshObjects", new Object[] { modelObjects }, DataManagementService.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.soa.client.model.ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public DataManagement.ReviseResponse2 reviseObject(DataManagement.ReviseInfo[] reviseInfos, boolean boolean1)
    {
        restSender.pushRequestId();
        try
        {
            // The boolean is boxed to a Boolean inside the argument array, following the info
            // array.
            Object result = restSender.invoke3("Core-2008-06-DataManagement", "reviseObject", new Object[] { reviseInfos, boolean1 }, DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // Cast to the _2008_06 ReviseResponse2 imported through DataManagement, the same type
            // the internal interface names in full.
            return (DataManagement.ReviseResponse2) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public DataManagement.SaveAsNewItemResponse2 saveAsNewItemObject(DataManagement.SaveAsNewItemInfo[] saveAsNewItemInfos, boolean boolean1)
    {
        restSender.pushRequestId();
        try
        {
            // Same shape as reviseObject: the info array, then the boxed boolean, under the
            // _2008_06 service.
            Object result = restSender.invoke3("Core-2008-06-DataManagement", "saveAsNewItemObject", new Object[] { saveAsNewItemInfos, boolean1 }, DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (DataManagement.SaveAsNewItemResponse2) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.soa.client.model.ServiceData setProperties(com.teamcenter.soa.client.model.ModelObject[] objects, Map<String, com.teamcenter.services.loose.core._2007_01.DataManagement.VecStruct> attributes)
    {
        restSender.pushRequestId();
        try
        {
            // One of two setProperties overloads; this one takes a map from name to VecStruct and
            // is sent to the _2007_01 service. The map goes into the argument array as the same
            // reference, not a copy.
            Object result = restSender.invoke3("Core-2007-01-DataManagement", "setProperties", new Object[] { objects, attributes }, com.teamcenter.services.loose.core._2007_01.DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // Returns the soa.client.model ServiceData, while the _2010_09 overload returns a
            // SetPropertyResponse.
            return (com.teamcenter.soa.client.model.ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.core._2010_09.DataManagement.SetPropertyResponse setProperties(com.teamcenter.services.loose.core._2010_09.DataManagement.PropInfo[] propInfos, String[] options)
    {
        restSender.pushRequestId();
        try
        {
            // The other overload takes PropInfo entries plus an options string array. It is sent
            // to the _2010_09 service and returns a SetPropertyResponse rather than a ServiceData.
            Object result = restSender.invoke3("Core-2010-09-DataManagement", "setProperties", new Object[] { propInfos, options }, com.teamcenter.services.loose.core._2010_09.DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.core._2010_09.DataManagement.SetPropertyResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.core._2016_05.DataManagement.SetPropsAndDetectOverwriteResponse setPropertiesAndDetectOverwrite(com.teamcenter.services.loose.core._2016_05.DataManagement.PropData[] propDatas, Map<String, String[]> strings)
    {
        restSender.pushRequestId();
        try
        {
            // The map of string arrays is passed by reference after the PropData array, under the
            // _2016_05 service.
            Object result = restSender.invoke3("Core-2016-05-DataManagement", "setPropertiesAndDetectOverwrite", new Object[] { propDatas, strings }, com.teamcenter.services.loose.core._2016_05.DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.core._2016_05.DataManagement.SetPropsAndDetectOverwriteResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.core._2012_02.DataManagement.WhereUsedResponse whereUsed(com.teamcenter.services.loose.core._2012_02.DataManagement.WhereUsedInputData[] whereUsedInputDatas, com.teamcenter.services.loose.core._2012_02.DataManagement.WhereUsedConfigParameters whereUsedConfigParameters)
    {
        restSender.pushRequestId();
        try
        {
            // The input array and the configuration parameters go as two elements to the _2012_02
            // service.
            Object result = restSender.invoke3("Core-2012-02-DataManagement", "whereUsed", new Object[] { whereUsedInputDatas, whereUsedConfigParameters }, com.teamcenter.services.loose.core._2012_02.DataManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.core._2012_02.DataManagement.WhereUsedResponse) result;
        }
        finally
        {
            // Pops the id pushed above, whether whereUsed returned or threw.
            restSender.popRequestId();
        }
    }
}
