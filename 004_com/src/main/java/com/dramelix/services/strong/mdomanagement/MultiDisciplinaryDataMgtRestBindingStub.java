/*
 * Forwards each operation of MultiDisciplinaryDataMgtService to a remote endpoint through one
 * Sender obtained from the Connection when the stub is built. Every method runs the same fixed
 * sequence. It pushes a request id, then calls invoke3 with a versioned service name, the
 * operation name, the input array wrapped as one argument and the class from that version's
 * package. A ServiceException answer becomes an IllegalStateException; otherwise the client data
 * model is emptied unless the connection option OPT_CACHE_MODEL_OBJECTS is exactly "true", and the
 * answer is cast and returned, with the request id popped in a finally block. Service names use
 * the segments 2014-10, 2015-07, 2017-05, 2018-06 and 2020-12, and several methods take inputs or
 * return responses typed in another version's package.
 */
package com.dramelix.services.strong.mdomanagement;

import com.dramelix.services.strong.mdomanagement._2015_07.MultiDisciplinaryDataMgt;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of MultiDisciplinaryDataMgtService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class MultiDisciplinaryDataMgtRestBindingStub extends MultiDisciplinaryDataMgtService
{
    /**
     * Taken once from the connection in the constructor and reused by every operation for its
     * push, invoke3 and pop calls, so all requests from this stub go through the same sender.
     */
    private Sender restSender;
    /**
     * Kept so that each call reads OPT_CACHE_MODEL_OBJECTS and reaches the client data model when
     * the call runs; the option is read again on every operation, not cached at construction.
     */
    private Connection localConnection;

    /**
     * The connection must not be null: getSender is called on it right away, so a null connection
     * ends in a NullPointerException and no stub is built.
     */
    public MultiDisciplinaryDataMgtRestBindingStub(Connection connection)
    {
        // Stored before the sender lookup because that lookup goes through this field.
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    /**
     * Routes under the 2015-07 service name, passing the QryInputByDesignOrProject array and
     * casting the answer to QryNotificationByDesignResponse. A null answer passes both the
     * instanceof test and the cast and is returned as null. An answer of any other type ends in a
     * ClassCastException, after the data model may already have been cleared.
     */
    @Override
    public MultiDisciplinaryDataMgt.QryNotificationByDesignResponse qryNotificationsByDesignOrProject(MultiDisciplinaryDataMgt.QryInputByDesignOrProject[] qryInputByDesignOrProjects)
    {
        // Pushed outside the try, so the finally block pops only an id that was actually pushed;
        // if the push itself throws, nothing is popped.
        restSender.pushRequestId();
        // Everything from the invoke to the return sits inside the try. That way popRequestId runs
        // on success, on the wrapped ServiceException and on any exception from invoke3, the data
        // model or the cast, keeping pushes and pops paired.
        try
        {
            // The whole input array is the single element of the argument array, matching the
            // operation's one parameter; a null input array still yields a one-element argument
            // array holding null.
            Object result = restSender.invoke3("Mdomanagement-2015-07-MultiDisciplinaryDataMgt", "qryNotificationsByDesignOrProject", new Object[] { qryInputByDesignOrProjects }, MultiDisciplinaryDataMgt.class);
            // invoke3 can answer with a ServiceException object, so that case is checked first and
            // rethrown as an unchecked IllegalStateException carrying the same message, with the
            // original as its cause for callers to reach through getCause; on this path the data
            // model is left untouched.
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // The comparison is exact and null-safe: only the string "true" keeps cached model
            // objects. A missing option (null), "TRUE", "yes" or any other value empties the
            // client data model before the answer is returned; with the option set to "false",
            // every successful call clears it.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // The cast target must stay assignable to the method's declared return type, or the
            // class will not compile.
            return (MultiDisciplinaryDataMgt.QryNotificationByDesignResponse) result;
        }
        finally
        {
            // Runs on every exit from the try, balancing the push made before it, including when
            // the IllegalStateException above propagates.
            restSender.popRequestId();
        }
    }

    /**
     * Goes to qryNotificationsByImpactedDesign under 2015-07 with NotificationQueryInput entries
     * and returns a QueryNotificationResponse. qryNotificationsByOriginDesign below uses the same
     * input and response types, so only the operation name string tells the two requests apart.
     */
    @Override
    public MultiDisciplinaryDataMgt.QueryNotificationResponse qryNotificationsByImpactedDesign(MultiDisciplinaryDataMgt.NotificationQueryInput[] notificationQueryInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2015-07-MultiDisciplinaryDataMgt", "qryNotificationsByImpactedDesign", new Object[] { notificationQueryInputs }, MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (MultiDisciplinaryDataMgt.QueryNotificationResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Identical in shape to the method above apart from the operation name
     * "qryNotificationsByOriginDesign"; the compiler cannot check that string, so it must be kept
     * equal to the method name whenever either changes.
     */
    @Override
    public MultiDisciplinaryDataMgt.QueryNotificationResponse qryNotificationsByOriginDesign(MultiDisciplinaryDataMgt.NotificationQueryInput[] notificationQueryInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2015-07-MultiDisciplinaryDataMgt", "qryNotificationsByOriginDesign", new Object[] { notificationQueryInputs }, MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (MultiDisciplinaryDataMgt.QueryNotificationResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends SearchForDesignArtifactInput2 entries under 2015-07 and casts the answer to
     * SearchMDO2Response, the same response type searchMDO2 returns.
     */
    @Override
    public MultiDisciplinaryDataMgt.SearchMDO2Response searchForArtifactsUsingInstances2(MultiDisciplinaryDataMgt.SearchForDesignArtifactInput2[] searchForDesignArtifactInput2s)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2015-07-MultiDisciplinaryDataMgt", "searchForArtifactsUsingInstances2", new Object[] { searchForDesignArtifactInput2s }, MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (MultiDisciplinaryDataMgt.SearchMDO2Response) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls searchMDO2 under 2015-07 with SearchInput2 entries; as in every method here, the data
     * model is cleared only after a non-exception answer, so a failed search leaves it as it was.
     */
    @Override
    public MultiDisciplinaryDataMgt.SearchMDO2Response searchMDO2(MultiDisciplinaryDataMgt.SearchInput2[] searchInput2s)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2015-07-MultiDisciplinaryDataMgt", "searchMDO2", new Object[] { searchInput2s }, MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (MultiDisciplinaryDataMgt.SearchMDO2Response) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Passes MDONotificationUpdateInput entries to updateMDONotification under 2015-07 and returns
     * UpdateMDONotificationResponse; it is the last method typed with the imported 2015-07 class,
     * and the ones below name their version packages in full.
     */
    @Override
    public MultiDisciplinaryDataMgt.UpdateMDONotificationResponse updateMDONotification(MultiDisciplinaryDataMgt.MDONotificationUpdateInput[] mDONotificationUpdateInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2015-07-MultiDisciplinaryDataMgt", "updateMDONotification", new Object[] { mDONotificationUpdateInputs }, MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (MultiDisciplinaryDataMgt.UpdateMDONotificationResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The service name and the class argument both carry 2017-05, and the
     * MDInstanceLinkCarryFwdInput entries come from that package. The answer, however, is cast to
     * the 2014-10 SearchForLinkedInstancesResponse, the same type searchForLinkedDesignInstances
     * returns.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchForLinkedInstancesResponse carryForwardMDInstanceAssociation(com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.MDInstanceLinkCarryFwdInput[] mDInstanceLinkCarryFwdInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2017-05-MultiDisciplinaryDataMgt", "carryForwardMDInstanceAssociation", new Object[] { mDInstanceLinkCarryFwdInputs }, com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchForLinkedInstancesResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Routed under 2017-05 with a 2017-05 MDThreadLinkCarryFwdInput array, but the answer is cast
     * to the 2014-10 SearchMDOResponse. The cast and the overridden signature must change
     * together.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchMDOResponse carryForwardMDThreadAssociation(com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.MDThreadLinkCarryFwdInput[] mDThreadLinkCarryFwdInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2017-05-MultiDisciplinaryDataMgt", "carryForwardMDThreadAssociation", new Object[] { mDThreadLinkCarryFwdInputs }, com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchMDOResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends DesignInstancesInput2 entries under 2017-05 and returns InstancesToLinkResponse2;
     * link4GAndBVRDesignInstances further down returns this same 2017-05 type although it goes to
     * the 2020-12 service.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.InstancesToLinkResponse2 linkDesignInstances2(com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.DesignInstancesInput2[] designInstancesInput2s)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2017-05-MultiDisciplinaryDataMgt", "linkDesignInstances2", new Object[] { designInstancesInput2s }, com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.InstancesToLinkResponse2) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls queryNeedsValidationLink under 2017-05 with NeedsValidationLinkInput entries; no
     * length check runs first, so an empty input array is still sent as the one argument.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.NeedsValidationLinkResponse queryNeedsValidationLink(com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.NeedsValidationLinkInput[] needsValidationLinkInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2017-05-MultiDisciplinaryDataMgt", "queryNeedsValidationLink", new Object[] { needsValidationLinkInputs }, com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.NeedsValidationLinkResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls searchForArtifactsUsingInstances3 under 2017-05 and returns SearchMDO3Response, the
     * type searchMDO3 also returns, mirroring the 2015-07 pair of
     * searchForArtifactsUsingInstances2 and searchMDO2.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.SearchMDO3Response searchForArtifactsUsingInstances3(com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.SearchForDesignArtifactInput3[] searchForDesignArtifactInput3s)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2017-05-MultiDisciplinaryDataMgt", "searchForArtifactsUsingInstances3", new Object[] { searchForDesignArtifactInput3s }, com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.SearchMDO3Response) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Mixes versions on the input side: it takes the 2014-10 SearchForLinkedInstancesInput, the
     * same input as searchForLinkedDesignInstances. It is routed to the 2017-05 service and
     * returns the 2017-05 SearchForLinkedInstances2Response.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.SearchForLinkedInstances2Response searchForLinkedDesignInstances2(com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchForLinkedInstancesInput[] searchForLinkedInstancesInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2017-05-MultiDisciplinaryDataMgt", "searchForLinkedDesignInstances2", new Object[] { searchForLinkedInstancesInputs }, com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.SearchForLinkedInstances2Response) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls searchMDO3 under 2017-05 with SearchInput3 entries; a ServiceException answer surfaces
     * as IllegalStateException, so code catching ServiceException around this method will not see
     * it directly.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.SearchMDO3Response searchMDO3(com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.SearchInput3[] searchInput3s)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2017-05-MultiDisciplinaryDataMgt", "searchMDO3", new Object[] { searchInput3s }, com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.SearchMDO3Response) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls updateDomainRelevancy under 2017-05 with DomainRelevancyInput entries;
     * getDomainRelevancyOfAnObject, which also deals with domain relevancy, is routed under
     * 2018-06 instead.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.UpdateDomainRelevancyResponse updateDomainRelevancy(com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.DomainRelevancyInput[] domainRelevancyInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2017-05-MultiDisciplinaryDataMgt", "updateDomainRelevancy", new Object[] { domainRelevancyInputs }, com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.UpdateDomainRelevancyResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls updateLinksToValidated under 2017-05 with UpdateLinkStatusToValidatedInput entries;
     * the operation name string follows the method name, not the input type name.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.UpdateLinksToValidatedResponse updateLinksToValidated(com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.UpdateLinkStatusToValidatedInput[] updateLinkStatusToValidatedInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2017-05-MultiDisciplinaryDataMgt", "updateLinksToValidated", new Object[] { updateLinkStatusToValidatedInputs }, com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.UpdateLinksToValidatedResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The last 2017-05 method: its operation name keeps the Link suffix that the response type
     * UpdateMDInstanceToMDThreadResponse lacks, so the string has to be copied from the method
     * name, not from the types.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.UpdateMDInstanceToMDThreadResponse updateMDInstanceToMDThreadLink(com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.MDInstanceToMDThreadInput[] mDInstanceToMDThreadInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2017-05-MultiDisciplinaryDataMgt", "updateMDInstanceToMDThreadLink", new Object[] { mDInstanceToMDThreadInputs }, com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.UpdateMDInstanceToMDThreadResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls unlinkDesignInstances under 2014-10 with the same DesignInstancesInput array type as
     * linkDesignInstances further down and returns InstancesToUnlinkResponse; only the operation
     * name string differs between the two requests.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.InstancesToUnlinkResponse unlinkDesignInstances(com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.DesignInstancesInput[] designInstancesInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2014-10-MultiDisciplinaryDataMgt", "unlinkDesignInstances", new Object[] { designInstancesInputs }, com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.InstancesToUnlinkResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls splitDesignInstancesOfMDInstance under 2018-06; the input SplitDesignInstanceInput,
     * the response SplitDesignInstancesResponse, the service name and the class argument all
     * belong to 2018-06.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2018_06.MultiDisciplinaryDataMgt.SplitDesignInstancesResponse splitDesignInstancesOfMDInstance(com.dramelix.services.strong.mdomanagement._2018_06.MultiDisciplinaryDataMgt.SplitDesignInstanceInput[] splitDesignInstanceInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2018-06-MultiDisciplinaryDataMgt", "splitDesignInstancesOfMDInstance", new Object[] { splitDesignInstanceInputs }, com.dramelix.services.strong.mdomanagement._2018_06.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2018_06.MultiDisciplinaryDataMgt.SplitDesignInstancesResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Differs from the method above only in the operation name, the SplitDesignArtifactInput input
     * type and the SplitDesignArtifactsResponse cast; all of these stay within 2018-06.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2018_06.MultiDisciplinaryDataMgt.SplitDesignArtifactsResponse splitDesignArtifactsOfMDThread(com.dramelix.services.strong.mdomanagement._2018_06.MultiDisciplinaryDataMgt.SplitDesignArtifactInput[] splitDesignArtifactInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2018-06-MultiDisciplinaryDataMgt", "splitDesignArtifactsOfMDThread", new Object[] { splitDesignArtifactInputs }, com.dramelix.services.strong.mdomanagement._2018_06.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2018_06.MultiDisciplinaryDataMgt.SplitDesignArtifactsResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls getDomainRelevancyOfAnObject under 2018-06 with GetDomainRelevancyInput entries; its
     * response type name ends in Resp rather than Response.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2018_06.MultiDisciplinaryDataMgt.GetDomainRelevancyOfAnObjectResp getDomainRelevancyOfAnObject(com.dramelix.services.strong.mdomanagement._2018_06.MultiDisciplinaryDataMgt.GetDomainRelevancyInput[] getDomainRelevancyInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2018-06-MultiDisciplinaryDataMgt", "getDomainRelevancyOfAnObject", new Object[] { getDomainRelevancyInputs }, com.dramelix.services.strong.mdomanagement._2018_06.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2018_06.MultiDisciplinaryDataMgt.GetDomainRelevancyOfAnObjectResp) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Takes the 2020-12 BVRAnd4GDesignInstancesInput and is routed under 2020-12 with the 2020-12
     * class. It returns the 2017-05 InstancesToLinkResponse2, the same type as
     * linkDesignInstances2.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.InstancesToLinkResponse2 link4GAndBVRDesignInstances(com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt.BVRAnd4GDesignInstancesInput[] bVRAnd4GDesignInstancesInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2020-12-MultiDisciplinaryDataMgt", "link4GAndBVRDesignInstances", new Object[] { bVRAnd4GDesignInstancesInputs }, com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.InstancesToLinkResponse2) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls unlink4GAndBVRDesignInstances under 2020-12 and returns the 2020-12
     * InstancesToUnlinkResponse2, so, unlike its link counterpart above, every type on this path
     * comes from 2020-12.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt.InstancesToUnlinkResponse2 unlink4GAndBVRDesignInstances(com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt.BVRAnd4GDesignInstancesUnlinkInput[] bVRAnd4GDesignInstancesUnlinkInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2020-12-MultiDisciplinaryDataMgt", "unlink4GAndBVRDesignInstances", new Object[] { bVRAnd4GDesignInstancesUnlinkInputs }, com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt.InstancesToUnlinkResponse2) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls getLinkedInstancesFor4G under 2020-12 with GetLinkedInstancesInputFor4G entries; it
     * shares GetLinked4GAndBVRInstancesResponse with getLinkedInstancesForBVR below.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt.GetLinked4GAndBVRInstancesResponse getLinkedInstancesFor4G(com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt.GetLinkedInstancesInputFor4G[] getLinkedInstancesInputFor4Gs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2020-12-MultiDisciplinaryDataMgt", "getLinkedInstancesFor4G", new Object[] { getLinkedInstancesInputFor4Gs }, com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt.GetLinked4GAndBVRInstancesResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Same path as getLinkedInstancesFor4G except for the operation name and the
     * GetLinkedInstancesInputForBVR input type; the response is cast to the shared
     * GetLinked4GAndBVRInstancesResponse.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt.GetLinked4GAndBVRInstancesResponse getLinkedInstancesForBVR(com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt.GetLinkedInstancesInputForBVR[] getLinkedInstancesInputForBVRs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2020-12-MultiDisciplinaryDataMgt", "getLinkedInstancesForBVR", new Object[] { getLinkedInstancesInputForBVRs }, com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2020_12.MultiDisciplinaryDataMgt.GetLinked4GAndBVRInstancesResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls createOrUpdateMDO under 2014-10 with MDOInput entries. Unless OPT_CACHE_MODEL_OBJECTS
     * is exactly "true", the data model is emptied after the answer arrives and before it is
     * returned.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.CreateOrUpdateMDOResponse createOrUpdateMDO(com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.MDOInput[] mdoInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2014-10-MultiDisciplinaryDataMgt", "createOrUpdateMDO", new Object[] { mdoInputs }, com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.CreateOrUpdateMDOResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The parameter is named inputs here, and renaming it has no effect on the request, because
     * invoke3 receives only the array value and the operation name string "linkDesignInstances".
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.InstancesToLinkResponse linkDesignInstances(com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.DesignInstancesInput[] inputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2014-10-MultiDisciplinaryDataMgt", "linkDesignInstances", new Object[] { inputs }, com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.InstancesToLinkResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls searchForArtifactsUsingInstances under 2014-10 with SearchForDesignArtifactInput
     * entries and returns SearchMDOResponse, which searchMDO and carryForwardMDThreadAssociation
     * also return.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchMDOResponse searchForArtifactsUsingInstances(com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchForDesignArtifactInput[] searchInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2014-10-MultiDisciplinaryDataMgt", "searchForArtifactsUsingInstances", new Object[] { searchInputs }, com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchMDOResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls searchForLinkedDesignInstances under 2014-10. Its response type
     * SearchForLinkedInstancesResponse is reused by carryForwardMDInstanceAssociation, and its
     * input type by searchForLinkedDesignInstances2.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchForLinkedInstancesResponse searchForLinkedDesignInstances(com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchForLinkedInstancesInput[] inputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2014-10-MultiDisciplinaryDataMgt", "searchForLinkedDesignInstances", new Object[] { inputs }, com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchForLinkedInstancesResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Calls searchMDO under 2014-10 with SearchInput entries; a null answer from the sender is
     * returned as null because neither the instanceof test nor the cast rejects null.
     */
    @Override
    public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchMDOResponse searchMDO(com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchInput[] searchInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Mdomanagement-2014-10-MultiDisciplinaryDataMgt", "searchMDO", new Object[] { searchInputs }, com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.SearchMDOResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
