/*
 * Forwards partition-management operations to a remote service through the connection's Sender,
 * with one method for each operation and schema release. Each operation method pushes a request
 * id, starts a Monitor mark, wraps its single input array in an Object[], and calls invoke3 with a
 * port name constant, the operation name and the matching versioned PartitionManagement interface
 * class. Methods that declare ServiceException rethrow one when invoke3 returns it; the others
 * cast the result directly. After the call, each method reads OPT_CACHE_MODEL_OBJECTS and empties
 * the client data model unless the value is exactly "true". It then ends the mark, returns the
 * reply, and pops the request id in a finally block, using only the two fields set by the
 * constructor.
 */
package com.lanravio.services.loose.partition;

import com.lanravio.services.loose.partition._2011_06.PartitionManagement;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class PartitionManagementRestBindingStub extends PartitionManagementService {

    /**
     * Obtained from the connection once, in the constructor, and reused by every call. It both
     * dispatches invoke3 and holds the request ids that each method pushes before the call and
     * pops in its finally block.
     */
    private Sender restSender;
    /**
     * Kept for the OPT_CACHE_MODEL_OBJECTS lookup and for access to the client data model after
     * each call. It must be non-null, because the constructor dereferences it immediately.
     */
    private Connection localConnection;

    /**
     * Port names are passed as the first argument of invoke3, always paired with the interface
     * class from the package of the same release. This one pairs with
     * _2011_06.PartitionManagement.class and serves the first nine operations in the class.
     */
    static final String PARTITIONMANAGEMENT_201106_PORT_NAME = "Partition-2011-06-PartitionManagement";

    /**
     * Used only by the deprecated clonePartitions and by createOrUpdateRealizedPartitions, both
     * with the _2013_05 interface class.
     */
    static final String PARTITIONMANAGEMENT_201305_PORT_NAME = "Partition-2013-05-PartitionManagement";

    /**
     * Used by the clonePartitions, getChildren and getMembers overloads, by getRealizedPartitions
     * and by reparentPartition, all with the _2014_12 interface class.
     */
    static final String PARTITIONMANAGEMENT_201412_PORT_NAME = "Partition-2014-12-PartitionManagement";

    /**
     * Used by getMappedPartitions, getOwningPartitions and unmapPartitions.
     */
    static final String PARTITIONMANAGEMENT_201510_PORT_NAME = "Partition-2015-10-PartitionManagement";

    /**
     * Used by the GetParentBulkInputInfo[] overload of getParents and by wherePartitioned2.
     */
    static final String PARTITIONMANAGEMENT_201806_PORT_NAME = "Partition-2018-06-PartitionManagement";

    /**
     * Used by getMembersInBOMWindow, getPartitionsForBOMLine, getSchemesInBOMView and
     * getTopLevelPartitionsInBOMView.
     */
    static final String PARTITIONMANAGEMENT_202012_PORT_NAME = "Partition-2020-12-PartitionManagement";

    /**
     * Binds the stub to one connection. The sender is looked up here, so a null connection fails
     * at construction rather than on the first request.
     */
    public PartitionManagementRestBindingStub(Connection connection) {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    @Deprecated()
    public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetChildrenResponse getChildren(com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetChildrenInputInfo[] in0)
        throws ServiceException
    {
        try {
            // The push comes first and the matching pop sits in the finally block. This keeps each
            // push paired with one pop, whether the method returns, rethrows a ServiceException or
            // fails with a runtime exception from invoke3 or the cast.
            restSender.pushRequestId();
            // The Monitor label is the fully qualified method name. The 2014_12 getChildren
            // overload uses the identical string, so timings from both overloads are recorded
            // under one label.
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getChildren");
            // The trailing comma is legal Java. The array holds exactly one element, the caller's
            // array itself, so args.length is 1 even when in0 is empty or null.
            Object[] args = new Object[] {in0,             };
            // The result is typed Object because invoke3 may hand back either the response or a
            // ServiceException as a plain value rather than throwing it.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "getChildren", args, com.lanravio.services.loose.partition._2011_06.PartitionManagement.class);
            // Checking before the cast turns a returned ServiceException into the declared checked
            // exception. Without this check, the cast to GetChildrenResponse would throw
            // ClassCastException instead.
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetChildrenResponse response = (com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetChildrenResponse) result;
            // The option is read on every call rather than stored in a field, so a change to it on
            // the connection applies from the next request onward.
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            // String.equals is exact and case-sensitive: only "true" keeps the cached model
            // objects. "TRUE", "false" or any other string makes removeAllObjects empty the client
            // data model. The response object is returned in both cases.
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            // This is reached only on success. When an exception propagates, the start mark has no
            // matching end, but the finally block still pops the request id.
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getChildren");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * Uses the same request sequence as getChildren, for the deprecated 2011_06 getMembers
     * operation. The overload taking GetMembersBulkInputInfo[] returns this same
     * GetMembersResponse type from the 2014-12 port.
     */
    @Override
    @Deprecated()
    public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetMembersResponse getMembers(com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetMembersInputInfo[] in0)
        throws ServiceException
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getMembers");
            Object[] args = new Object[] {in0,             };
            // The operation name is a literal and is not derived from the Java method name.
            // Renaming the method leaves the request unchanged, and editing the string changes
            // which remote operation is called.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "getMembers", args, com.lanravio.services.loose.partition._2011_06.PartitionManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetMembersResponse response = (com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetMembersResponse) result;
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getMembers");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * This is the deprecated 2011_06 form. The overload taking GetParentBulkInputInfo[] targets
     * the 2018-06 port, returns GetParentsBulkResponse instead, and declares no ServiceException.
     */
    @Override
    @Deprecated()
    public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetParentsResponse getParents(com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetParentsInputInfo[] in0)
        throws ServiceException
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getParents");
            Object[] args = new Object[] {in0,             };
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "getParents", args, com.lanravio.services.loose.partition._2011_06.PartitionManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetParentsResponse response = (com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetParentsResponse) result;
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getParents");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * Declares no ServiceException and has no instanceof check. Whatever invoke3 returns is cast
     * straight to GetPartitionsResponse, so a value of any other type surfaces as
     * ClassCastException from the cast.
     */
    @Override
    public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetPartitionsResponse getPartitions(com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetPartitionsInputInfo[] in0) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getPartitions");
            Object[] args = new Object[] {in0,             };
            // Invoke and cast happen in one expression, with no intermediate Object variable as in
            // the methods that check for ServiceException.
            com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetPartitionsResponse response = (com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetPartitionsResponse)restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "getPartitions", args, com.lanravio.services.loose.partition._2011_06.PartitionManagement.class);
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            // Cache handling here is identical to the checked methods, even though the error path
            // differs.
            if ( !option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getPartitions");
            return  response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * Takes the model objects directly as ModelObject[] rather than an input-info structure. The
     * array is still wrapped as the single element of args, like every other input.
     */
    @Override
    public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetSchemesInModelResponse getSchemesInModel(ModelObject[] in0)
        throws ServiceException
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getSchemesInModel");
            Object[] args = new Object[] {in0,             };
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "getSchemesInModel", args, com.lanravio.services.loose.partition._2011_06.PartitionManagement.class);
            // A returned ServiceException is rethrown unchanged, so the client data model is left
            // as it was on this path.
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetSchemesInModelResponse response = (com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetSchemesInModelResponse) result;
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getSchemesInModel");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    @Override
    public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetTopLevelPartitionsResponse getTopLevelPartitions(com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetTopLevelPartitionsInputInfo[] in0)
        throws ServiceException
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getTopLevelPartitions");
            Object[] args = new Object[] {in0,             };
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "getTopLevelPartitions", args, com.lanravio.services.loose.partition._2011_06.PartitionManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetTopLevelPartitionsResponse response = (com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetTopLevelPartitionsResponse) result;
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getTopLevelPartitions");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * The reply is bare ServiceData with no operation-specific response wrapper. The cast on the
     * response variable expects exactly that type.
     */
    @Override
    public ServiceData persistDynamicMembers(com.lanravio.services.loose.partition._2011_06.PartitionManagement.PersistDynamicMembersInputInfo[] in0)
        throws ServiceException
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.persistDynamicMembers");
            Object[] args = new Object[] {in0,             };
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "persistDynamicMembers", args, com.lanravio.services.loose.partition._2011_06.PartitionManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            ServiceData response = (ServiceData) result;
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            // The client data model is emptied after write operations such as this one as well as
            // after reads. Callers who expect objects to stay in the client data model between
            // calls need OPT_CACHE_MODEL_OBJECTS set to "true".
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.persistDynamicMembers");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * Also returns bare ServiceData. All entries of in0 travel together in a single invoke3 call,
     * not as one request per entry.
     */
    @Override
    public ServiceData updateChildrenOrParents(com.lanravio.services.loose.partition._2011_06.PartitionManagement.UpdateChildrenOrParentsInputInfo[] in0)
        throws ServiceException
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.updateChildrenOrParents");
            Object[] args = new Object[] {in0,             };
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "updateChildrenOrParents", args, com.lanravio.services.loose.partition._2011_06.PartitionManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            ServiceData response = (ServiceData) result;
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.updateChildrenOrParents");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * Returns UpdateMembersResponse, the same 2011_06 type that reparentPartition later receives
     * from the 2014-12 port.
     */
    @Override
    public com.lanravio.services.loose.partition._2011_06.PartitionManagement.UpdateMembersResponse updateMembers(com.lanravio.services.loose.partition._2011_06.PartitionManagement.UpdateMembersInputInfo[] in0)
        throws ServiceException
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.updateMembers");
            Object[] args = new Object[] {in0,             };
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "updateMembers", args, com.lanravio.services.loose.partition._2011_06.PartitionManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            com.lanravio.services.loose.partition._2011_06.PartitionManagement.UpdateMembersResponse response = (com.lanravio.services.loose.partition._2011_06.PartitionManagement.UpdateMembersResponse) result;
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.updateMembers");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * Deprecated. wherePartitioned2 accepts the same WherePartitionedInputInfo[] type, but sends
     * it to the 2018-06 port under a different operation name and returns
     * WherePartitionedResponse2.
     */
    @Override
    @Deprecated()
    public com.lanravio.services.loose.partition._2011_06.PartitionManagement.WherePartitionedResponse wherePartitioned(com.lanravio.services.loose.partition._2011_06.PartitionManagement.WherePartitionedInputInfo[] in0)
        throws ServiceException
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.wherePartitioned");
            Object[] args = new Object[] {in0,             };
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "wherePartitioned", args, com.lanravio.services.loose.partition._2011_06.PartitionManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            com.lanravio.services.loose.partition._2011_06.PartitionManagement.WherePartitionedResponse response = (com.lanravio.services.loose.partition._2011_06.PartitionManagement.WherePartitionedResponse) result;
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.wherePartitioned");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * This is the deprecated 2013_05 form, sent to the 2013-05 port with the _2013_05 interface
     * class. Its overload taking CreateOrUpdateRealizedPartitionsInputInfo[] uses the 2014-12 port
     * instead.
     */
    @Override
    @Deprecated()
    public com.lanravio.services.loose.partition._2013_05.PartitionManagement.ClonePartitionsResponse clonePartitions(com.lanravio.services.loose.partition._2013_05.PartitionManagement.ClonePartitionsInputInfo[] in0)
        throws ServiceException
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.clonePartitions");
            Object[] args = new Object[] {in0,             };
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201305_PORT_NAME, "clonePartitions", args, com.lanravio.services.loose.partition._2013_05.PartitionManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            com.lanravio.services.loose.partition._2013_05.PartitionManagement.ClonePartitionsResponse response = (com.lanravio.services.loose.partition._2013_05.PartitionManagement.ClonePartitionsResponse) result;
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.clonePartitions");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * Sent to the 2013-05 port and returns bare ServiceData, with a returned ServiceException
     * rethrown before the cast.
     */
    @Override
    public ServiceData createOrUpdateRealizedPartitions(com.lanravio.services.loose.partition._2013_05.PartitionManagement.CreateOrUpdateRealizedPartitionsInputInfo[] in0)
        throws ServiceException
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.createOrUpdateRealizedPartitions");
            Object[] args = new Object[] {in0,             };
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201305_PORT_NAME, "createOrUpdateRealizedPartitions", args, com.lanravio.services.loose.partition._2013_05.PartitionManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            ServiceData response = (ServiceData) result;
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.createOrUpdateRealizedPartitions");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * Java picks this overload by its 2013_05 CreateOrUpdateRealizedPartitionsInputInfo[]
     * argument. The request goes to the 2014-12 port with the _2014_12 interface class, while the
     * reply is still cast to the 2013_05 ClonePartitionsResponse.
     */
    @Override
    public com.lanravio.services.loose.partition._2013_05.PartitionManagement.ClonePartitionsResponse clonePartitions(com.lanravio.services.loose.partition._2013_05.PartitionManagement.CreateOrUpdateRealizedPartitionsInputInfo[] in0)
        throws ServiceException
    {
        try {
            restSender.pushRequestId();
            // Shares its Monitor label with the deprecated clonePartitions, so the two overloads
            // cannot be told apart by label alone.
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.clonePartitions");
            Object[] args = new Object[] {in0,             };
            // Port and interface class are both the 2014_12 pair here, even though the argument
            // and response types come from 2013_05.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201412_PORT_NAME, "clonePartitions", args, com.lanravio.services.loose.partition._2014_12.PartitionManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            com.lanravio.services.loose.partition._2013_05.PartitionManagement.ClonePartitionsResponse response = (com.lanravio.services.loose.partition._2013_05.PartitionManagement.ClonePartitionsResponse) result;
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.clonePartitions");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * This bulk overload sends GetChildrenBulkInputInfo[] to the 2014-12 port. The reply is cast
     * to the 2011_06 GetChildrenResponse, so both getChildren overloads yield the same type.
     */
    @Override
    public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetChildrenResponse getChildren(com.lanravio.services.loose.partition._2014_12.PartitionManagement.GetChildrenBulkInputInfo[] in0)
        throws ServiceException
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getChildren");
            Object[] args = new Object[] {in0,             };
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201412_PORT_NAME, "getChildren", args, com.lanravio.services.loose.partition._2014_12.PartitionManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetChildrenResponse response = (com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetChildrenResponse) result;
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getChildren");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * This is the bulk counterpart of the 2011_06 getMembers, sent to the 2014-12 port. It keeps
     * the same response type and the same check for a returned ServiceException.
     */
    @Override
    public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetMembersResponse getMembers(com.lanravio.services.loose.partition._2014_12.PartitionManagement.GetMembersBulkInputInfo[] in0)
        throws ServiceException
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getMembers");
            Object[] args = new Object[] {in0,             };
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201412_PORT_NAME, "getMembers", args, com.lanravio.services.loose.partition._2014_12.PartitionManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetMembersResponse response = (com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetMembersResponse) result;
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getMembers");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * This 2014-12 operation declares no ServiceException, and the invoke3 result is cast directly
     * to GetRealizedPartitionsResponse.
     */
    @Override
    public com.lanravio.services.loose.partition._2014_12.PartitionManagement.GetRealizedPartitionsResponse getRealizedPartitions(com.lanravio.services.loose.partition._2014_12.PartitionManagement.GetRealizedPartitionsInputData[] in0) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getRealizedPartitions");
            Object[] args = new Object[] {in0,             };
            com.lanravio.services.loose.partition._2014_12.PartitionManagement.GetRealizedPartitionsResponse response = (com.lanravio.services.loose.partition._2014_12.PartitionManagement.GetRealizedPartitionsResponse)restSender.invoke3(PARTITIONMANAGEMENT_201412_PORT_NAME, "getRealizedPartitions", args, com.lanravio.services.loose.partition._2014_12.PartitionManagement.class);
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if ( !option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getRealizedPartitions");
            return  response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * The return type is written through the imported 2011_06 PartitionManagement. The request
     * itself goes to the 2014-12 port with the _2014_12 interface class.
     */
    @Override
    public PartitionManagement.UpdateMembersResponse reparentPartition(com.lanravio.services.loose.partition._2014_12.PartitionManagement.PartitionReparentingInputInfo[] in0)
        throws ServiceException
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.reparentPartition");
            Object[] args = new Object[] {in0,             };
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201412_PORT_NAME, "reparentPartition", args, com.lanravio.services.loose.partition._2014_12.PartitionManagement.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            // The declared type and the cast name the same 2011_06 class, once through the import
            // and once fully qualified.
            PartitionManagement.UpdateMembersResponse response = (com.lanravio.services.loose.partition._2011_06.PartitionManagement.UpdateMembersResponse) result;
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.reparentPartition");
            return response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * First of three 2015-10 operations. Like the other two, it declares no ServiceException and
     * casts the invoke3 result directly.
     */
    @Override
    public com.lanravio.services.loose.partition._2015_10.PartitionManagement.GetMappedPartitionsResponse getMappedPartitions(com.lanravio.services.loose.partition._2015_10.PartitionManagement.GetMappedPartitionsInputData[] in0) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getMappedPartitions");
            Object[] args = new Object[] {in0,             };
            com.lanravio.services.loose.partition._2015_10.PartitionManagement.GetMappedPartitionsResponse response = (com.lanravio.services.loose.partition._2015_10.PartitionManagement.GetMappedPartitionsResponse)restSender.invoke3(PARTITIONMANAGEMENT_201510_PORT_NAME, "getMappedPartitions", args, com.lanravio.services.loose.partition._2015_10.PartitionManagement.class);
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if ( !option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getMappedPartitions");
            return  response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * Follows the same unchecked pattern on the 2015-10 port, with GetOwningPartitionsInputData[]
     * as input.
     */
    @Override
    public com.lanravio.services.loose.partition._2015_10.PartitionManagement.GetOwningPartitionsResponse getOwningPartitions(com.lanravio.services.loose.partition._2015_10.PartitionManagement.GetOwningPartitionsInputData[] in0) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getOwningPartitions");
            Object[] args = new Object[] {in0,             };
            com.lanravio.services.loose.partition._2015_10.PartitionManagement.GetOwningPartitionsResponse response = (com.lanravio.services.loose.partition._2015_10.PartitionManagement.GetOwningPartitionsResponse)restSender.invoke3(PARTITIONMANAGEMENT_201510_PORT_NAME, "getOwningPartitions", args, com.lanravio.services.loose.partition._2015_10.PartitionManagement.class);
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if ( !option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getOwningPartitions");
            return  response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * Returns bare ServiceData from the 2015-10 port. Unlike persistDynamicMembers and the other
     * earlier ServiceData operations, it has no instanceof check for a returned ServiceException.
     */
    @Override
    public ServiceData unmapPartitions(com.lanravio.services.loose.partition._2015_10.PartitionManagement.UnmapPartitionsInputData[] in0) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.unmapPartitions");
            Object[] args = new Object[] {in0,             };
            ServiceData response = (ServiceData)restSender.invoke3(PARTITIONMANAGEMENT_201510_PORT_NAME, "unmapPartitions", args, com.lanravio.services.loose.partition._2015_10.PartitionManagement.class);
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if ( !option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.unmapPartitions");
            return  response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * This getParents overload is selected by its GetParentBulkInputInfo[] argument. It goes to
     * the 2018-06 port, returns GetParentsBulkResponse, and shares the getParents Monitor label
     * with the 2011_06 form.
     */
    @Override
    public com.lanravio.services.loose.partition._2018_06.PartitionManagement.GetParentsBulkResponse getParents(com.lanravio.services.loose.partition._2018_06.PartitionManagement.GetParentBulkInputInfo[] in0) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getParents");
            Object[] args = new Object[] {in0,             };
            com.lanravio.services.loose.partition._2018_06.PartitionManagement.GetParentsBulkResponse response = (com.lanravio.services.loose.partition._2018_06.PartitionManagement.GetParentsBulkResponse)restSender.invoke3(PARTITIONMANAGEMENT_201806_PORT_NAME, "getParents", args, com.lanravio.services.loose.partition._2018_06.PartitionManagement.class);
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if ( !option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getParents");
            return  response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * The input type is the 2011_06 WherePartitionedInputInfo through the import, so arrays built
     * for the deprecated wherePartitioned can be passed here unchanged. The operation name sent is
     * "wherePartitioned2" on the 2018-06 port.
     */
    @Override
    public com.lanravio.services.loose.partition._2018_06.PartitionManagement.WherePartitionedResponse2 wherePartitioned2(PartitionManagement.WherePartitionedInputInfo[] in0) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.wherePartitioned2");
            Object[] args = new Object[] {in0,             };
            com.lanravio.services.loose.partition._2018_06.PartitionManagement.WherePartitionedResponse2 response = (com.lanravio.services.loose.partition._2018_06.PartitionManagement.WherePartitionedResponse2)restSender.invoke3(PARTITIONMANAGEMENT_201806_PORT_NAME, "wherePartitioned2", args, com.lanravio.services.loose.partition._2018_06.PartitionManagement.class);
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if ( !option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.wherePartitioned2");
            return  response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * First of four 2020-12 operations, all sent to the 2020-12 port with the _2020_12 interface
     * class. None of the four checks for a returned ServiceException.
     */
    @Override
    public com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetMembersInBOMWindowResponse getMembersInBOMWindow(com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetMembersInBOMWindowBulkInputInfo[] in0) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getMembersInBOMWindow");
            Object[] args = new Object[] {in0,             };
            // The whole bulk input array travels as one argument, and the reply is cast directly
            // to GetMembersInBOMWindowResponse.
            com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetMembersInBOMWindowResponse response = (com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetMembersInBOMWindowResponse)restSender.invoke3(PARTITIONMANAGEMENT_202012_PORT_NAME, "getMembersInBOMWindow", args, com.lanravio.services.loose.partition._2020_12.PartitionManagement.class);
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if ( !option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getMembersInBOMWindow");
            return  response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * The input type is GetPartitionsForBOMLineIpInfo[]. The operation string passed to invoke3 is
     * the full method name, getPartitionsForBOMLine.
     */
    @Override
    public com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetPartitionsForBOMLineResponse getPartitionsForBOMLine(com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetPartitionsForBOMLineIpInfo[] in0) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getPartitionsForBOMLine");
            Object[] args = new Object[] {in0,             };
            com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetPartitionsForBOMLineResponse response = (com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetPartitionsForBOMLineResponse)restSender.invoke3(PARTITIONMANAGEMENT_202012_PORT_NAME, "getPartitionsForBOMLine", args, com.lanravio.services.loose.partition._2020_12.PartitionManagement.class);
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if ( !option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getPartitionsForBOMLine");
            return  response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * Like getSchemesInModel, it takes ModelObject[] directly, but targets the 2020-12 port and
     * declares no ServiceException.
     */
    @Override
    public com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetSchemesInBOMViewResponse getSchemesInBOMView(ModelObject[] in0) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getSchemesInBOMView");
            Object[] args = new Object[] {in0,             };
            com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetSchemesInBOMViewResponse response = (com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetSchemesInBOMViewResponse)restSender.invoke3(PARTITIONMANAGEMENT_202012_PORT_NAME, "getSchemesInBOMView", args, com.lanravio.services.loose.partition._2020_12.PartitionManagement.class);
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if ( !option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getSchemesInBOMView");
            return  response;
        }
        finally {
            restSender.popRequestId();
        }
    }

    /**
     * The input and response types use the shorter Ptns spelling, while the method name and the
     * operation string passed to invoke3 use the full getTopLevelPartitionsInBOMView.
     */
    @Override
    public com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetTopLevelPtnsInBOMViewResponse getTopLevelPartitionsInBOMView(com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetTopLevelPtnsInBOMViewInputInfo[] in0) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getTopLevelPartitionsInBOMView");
            Object[] args = new Object[] {in0,             };
            com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetTopLevelPtnsInBOMViewResponse response = (com.lanravio.services.loose.partition._2020_12.PartitionManagement.GetTopLevelPtnsInBOMViewResponse)restSender.invoke3(PARTITIONMANAGEMENT_202012_PORT_NAME, "getTopLevelPartitionsInBOMView", args, com.lanravio.services.loose.partition._2020_12.PartitionManagement.class);
            String option = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if ( !option.equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.lanravio.services.loose.partition.PartitionManagementRestBindingStub.getTopLevelPartitionsInBOMView");
            return  response;
        }
        finally {
            // This pop runs last on every path, after the model cleanup and Monitor end on
            // success. It mirrors the push at the top of the try block.
            restSender.popRequestId();
        }
    }
}
