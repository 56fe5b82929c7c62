package com.teamcenter.services.internal.strong.translation;

import com.teamcenter.services.internal.strong.translation._2007_06.TranslationManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Translation Management
 * 
 *
 */
public class TranslationManagementRestBindingStub extends TranslationManagementService
{
    /* Sender */
    private Sender restSender;
    /**
     * Kept so that every call can read the caching option and reach the client data model.
     */
    private Connection localConnection;

    /*
     * Service port name.
     */
    final static String TRANSLATIONMANAGEMENT_200706_PORT_NAME = "Internal-Translation-2007-06-TranslationManagement";

    public TranslationManagementRestBindingStub(Connection connection)
    {
        super();
        localConnection = connection;
        // The sender is fetched once here, and every call uses this same reference.
        restSender = connection.getSender();
        StrongObjectFactory.init();
    }

    /**
     * This operation creates/adds new datasets to dataset versions. The client can create
     * new datasets and add to version at the same time or just add to version for
     * existing datasets.
     */
    @Override
    @Deprecated
    public TranslationManagement.CreateDatasetOfVersionResponse createDatasetOfVersion(TranslationManagement.CreateDatasetOfVersionArgs[] createDatasetInfo)
    {
        try
        {
            // This is pushed before anything else and popped in finally, so the request-id stack
            // stays balanced even when invoke3 throws.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.translation.TranslationManagementRestBindingStub.createDatasetOfVersion");
            // The args array holds one element per operation parameter, in the operation's order.
            Object[] args = new Object[1];

            args[0] = createDatasetInfo;
            // The cast must match the response type of the named operation, or it fails at run
            // time.
            TranslationManagement.CreateDatasetOfVersionResponse serviceReturn = (TranslationManagement.CreateDatasetOfVersionResponse) restSender.invoke3(TRANSLATIONMANAGEMENT_200706_PORT_NAME, "createDatasetOfVersion", args, TranslationManagement.class);
            // Unless the option equals exactly "true" (the comparison is case-sensitive), the
            // client data model is emptied after every call. This happens only after serviceReturn
            // has been built.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                (localConnection.getClientDataModel()).removeAllObjects();
            // This line runs only when the call returns normally. An exception skips it but still
            // pops the request id.
            Monitor.markEnd("com.teamcenter.services.internal.strong.translation.TranslationManagementRestBindingStub.createDatasetOfVersion");
            return serviceReturn;
        }
        finally
        {
            restSender.popRequestId();
        }

    }

    /**
     * This operation inserts existing datasets (Dataset1) from source dataset versions
     * (SourceVersion) to target dataset versions (TargetVersion). If Dataset1 is already attached to target dataset
     * version, then operation creates new dataset(Dataset2)
     * by copying information from source dataset(Dataset1). A new ‘Reference’ type relation
     * is created between target dataset version (TargetVersion) and dataset (Dataset2).
     */
    @Override
    @Deprecated
    public TranslationManagement.InsertDatasetVersionResponse insertDatasetVersion(TranslationManagement.InsertDatasetVersionArgs[] insertDatasetInfo)
    {

        try
        {
            // This is pushed first and popped in finally, so the id is released on every exit
            // path.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.translation.TranslationManagementRestBindingStub.insertDatasetVersion");
            Object[] args = new Object[1];

            args[0] = insertDatasetInfo;
            TranslationManagement.InsertDatasetVersionResponse serviceReturn = (TranslationManagement.InsertDatasetVersionResponse) restSender.invoke3(TRANSLATIONMANAGEMENT_200706_PORT_NAME, "insertDatasetVersion", args, TranslationManagement.class);
            // Unless caching is exactly "true", the model is cleared once this response is in
            // hand.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                (localConnection.getClientDataModel()).removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.translation.TranslationManagementRestBindingStub.insertDatasetVersion");
            return serviceReturn;
        }
        finally
        {
            restSender.popRequestId();
        }

    }

    /**
     * This operation retrieves the details of all translation requests related to input
     * BOMLine based on the specified query criteria. It fetches all the translation requests
     * for target dataset versions, which are in given state and set to the same occurrence
     * number as source BOMLine. If no query criteria is specified then this operation retrieves
     * all translation requests irrespective of their state.
     */
    @Override
    @Deprecated
    public TranslationManagement.QueryTranslationRequestsResponse queryTranslationRequests(TranslationManagement.QueryTranslationRequestsArgs[] queryParam)
    {

        try
        {
            // This is pushed first and popped in finally, so the id is released on every exit
            // path.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.translation.TranslationManagementRestBindingStub.queryTranslationRequests");
            Object[] args = new Object[1];

            args[0] = queryParam;
            TranslationManagement.QueryTranslationRequestsResponse serviceReturn = (TranslationManagement.QueryTranslationRequestsResponse) restSender.invoke3(TRANSLATIONMANAGEMENT_200706_PORT_NAME, "queryTranslationRequests", args, TranslationManagement.class);
            // Unless caching is exactly "true", the model is cleared once this response is in
            // hand.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                (localConnection.getClientDataModel()).removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.translation.TranslationManagementRestBindingStub.queryTranslationRequests");
            return serviceReturn;
        }
        finally
        {
            restSender.popRequestId();
        }

    }

    /**
     * This operation updates the state of all target translation requests to the
     * state specified in input. All translation requests to be updated are retrieved
     * based on the specified query criteria. If only input supplied is TranslationState
     * then all TranslationRequests matching that state are updated to the new state.
     */
    @Override
    @Deprecated
    public TranslationManagement.UpdateTranslationRequestResponse updateTranslationRequest(TranslationManagement.UpdateTranslationRequestArgs[] updateTranslationRequestTable)
    {

        try
        {
            // This is pushed first and popped in finally, so the id is released on every exit
            // path.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.translation.TranslationManagementRestBindingStub.updateTranslationRequest");
            Object[] args = new Object[1];

            args[0] = updateTranslationRequestTable;
            TranslationManagement.UpdateTranslationRequestResponse serviceReturn = (TranslationManagement.UpdateTranslationRequestResponse) restSender.invoke3(TRANSLATIONMANAGEMENT_200706_PORT_NAME, "updateTranslationRequest", args, TranslationManagement.class);
            // Unless caching is exactly "true", the model is cleared once this response is in
            // hand.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                (localConnection.getClientDataModel()).removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.translation.TranslationManagementRestBindingStub.updateTranslationRequest");
            return serviceReturn;
        }
        finally
        {
            restSender.popRequestId();
        }

    }

}
