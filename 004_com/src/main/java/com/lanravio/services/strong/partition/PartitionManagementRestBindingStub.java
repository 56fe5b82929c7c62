/*
 * Forwards each partition operation to a remote port through the connection's Sender and returns
 * the typed response to the caller. Every method follows one sequence: push a request id, mark a
 * monitor start, wrap its single argument in an Object array, call invoke3 with a port name,
 * operation name and interface class, clear the client data model unless caching is on, mark the
 * monitor end, and pop the request id in a finally block. In each call the port constant and the
 * interface class belong to the same dated release, 2011-06 through 2020-12, even where the
 * argument or return types come from an earlier release. The connection and sender set in the
 * constructor are the only state, and every call shares them. Methods that declare
 * ServiceException rethrow one returned as the result; the others cast the result directly.
 */
package com.lanravio.services.strong.partition;

import com.lanravio.services.strong.partition._2011_06.PartitionManagement;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.client.model.strong.PSBOMView;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * This class is the Rest stub for the  Partitioning services.
 */

public class PartitionManagementRestBindingStub extends PartitionManagementService {
    /**
     * Fetched once from the connection in the constructor and used by every method for both the
     * request-id stack and invoke3. Each method pushes one id on entry and pops it in its finally
     * block, so the stack returns to its earlier depth whether the call returns or throws.
     */
    private Sender restSender;
    /**
     * Kept so that each method can read the OPT_CACHE_MODEL_OBJECTS option and reach the client
     * data model after its remote call.
     */
    private Connection localConnection;

    /**
     * Port name for ten methods: getChildren, getMembers and getParents with their 2011-06 input
     * types, plus getPartitions, getSchemesInModel, getTopLevelPartitions, persistDynamicMembers,
     * updateChildrenOrParents, updateMembers and wherePartitioned. All of them pass the imported
     * 2011-06 PartitionManagement class to invoke3.
     */
    static final String PARTITIONMANAGEMENT_201106_PORT_NAME              = "Partition-2011-06-PartitionManagement";
    /**
     * Port name for two methods: the clonePartitions overload taking ClonePartitionsInputInfo, and
     * createOrUpdateRealizedPartitions.
     */
    static final String PARTITIONMANAGEMENT_201305_PORT_NAME              = "Partition-2013-05-PartitionManagement";
    /**
     * Port name for five methods: the clonePartitions overload taking
     * CreateOrUpdateRealizedPartitionsInputInfo, the bulk getChildren and getMembers,
     * getRealizedPartitions and reparentPartition.
     */
    static final String PARTITIONMANAGEMENT_201412_PORT_NAME              = "Partition-2014-12-PartitionManagement";
    /**
     * Port name for getMappedPartitions, getOwningPartitions and unmapPartitions, each paired with
     * the 2015-10 interface class.
     */
    static final String PARTITIONMANAGEMENT_201510_PORT_NAME              = "Partition-2015-10-PartitionManagement";
    /**
     * Port name for the bulk getParents and for wherePartitioned2, each paired with the 2018-06
     * interface class.
     */
    static final String PARTITIONMANAGEMENT_201806_PORT_NAME              = "Partition-2018-06-PartitionManagement";
    /**
     * Port name for the four BOM methods: getMembersInBOMWindow, getPartitionsForBOMLine,
     * getSchemesInBOMView and getTopLevelPartitionsInBOMView.
     */
    static final String PARTITIONMANAGEMENT_202012_PORT_NAME              = "Partition-2020-12-PartitionManagement";

    /**
     * Construct a PartitionManagementRestBindingStub object with the specified Connection object.  This Connection object
     * will be used for all communication with the Teamcenter server.  This constructor will register all the strong models
     * used within this service.
     *
     * @param connection Connection to the Teamcenter server
     */
    public PartitionManagementRestBindingStub(Connection connection) {
        // Every service method later reads an option from this connection and may clear its client
        // data model.
        this.localConnection = connection;
        // Fetched once here; every method then goes through this one reference instead of asking
        // the connection again.
        this.restSender = connection.getSender();
        // Called during construction, so it has already run before any service method of this
        // instance executes.
        StrongObjectFactory.init();
    }

    /**
     * Sends GetChildrenInputInfo entries to the 2011-06 port. The 2014-12 overload takes
     * GetChildrenBulkInputInfo and goes to a different port, yet returns the same
     * GetChildrenResponse type, so the argument type alone decides which port a caller reaches.
     */
    @Deprecated
    @Override
    public PartitionManagement.GetChildrenResponse getChildren(PartitionManagement.GetChildrenInputInfo[] inInfo) throws ServiceException {
        try {
            // Pushed first inside the try, so the finally block pops it on every exit path,
            // including a rethrown ServiceException.
            restSender.pushRequestId();
            // The label is the qualified method name, and markEnd below uses the same string.
            // markEnd is outside the finally block, so it runs only on a normal return.
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getChildren");
            
            // invoke3 takes the operation's arguments as an Object array. This operation has one
            // argument, the input array, placed as is; a null inInfo becomes a one-element array
            // holding null.
            Object[] args = new Object[]{inInfo};

            // The port constant and the 2011-06 interface class passed here belong to the same
            // release. The result comes back as a plain Object and is typed below.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "getChildren", args, PartitionManagement.class);
            
            // A failure returned as a ServiceException object is rethrown here as the declared
            // checked exception, before the cast below would meet it.
            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            // Reached only when the result is not a ServiceException; the cast assumes it is a
            // GetChildrenResponse.
            PartitionManagement.GetChildrenResponse oRet = (PartitionManagement.GetChildrenResponse) result;
            
            // Unless the option equals exactly "true", all cached model objects are removed after
            // the call. String.equals is case sensitive, so a value of "TRUE" counts as off. With
            // "true", the client data model keeps its objects across calls.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                // Runs after the response has been cast and before markEnd, so the clearing falls
                // inside the monitored span.
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getChildren");
            return oRet;
        } finally {
            // Pops the id pushed at the top. It runs on return and on any exception, which keeps
            // the sender's id stack balanced from one call to the next.
            restSender.popRequestId();
        }
    }

    /**
     * Same sequence as getChildren, here with GetMembersInputInfo on the 2011-06 port. The bulk
     * overload further down uses the same monitor label, so the two calls cannot be told apart by
     * label alone.
     */
    @Deprecated
    @Override
    public PartitionManagement.GetMembersResponse getMembers(PartitionManagement.GetMembersInputInfo[] inInfo) throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getMembers");
            
            Object[] args = new Object[]{inInfo};

            // The 2014-12 overload sends the same operation name; only the port constant and the
            // interface class differ.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "getMembers", args, PartitionManagement.class);
            
            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            // The cast assumes a GetMembersResponse, the same return type the bulk overload
            // declares.
            PartitionManagement.GetMembersResponse oRet = (PartitionManagement.GetMembersResponse) result;
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getMembers");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Goes to the 2011-06 port and returns GetParentsResponse. The 2018-06 overload takes
     * GetParentBulkInputInfo, returns the different type GetParentsBulkResponse, and declares no
     * ServiceException.
     */
    @Deprecated
    @Override
    public PartitionManagement.GetParentsResponse getParents(PartitionManagement.GetParentsInputInfo[] inInfo) throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getParents");
            
            Object[] args = new Object[]{inInfo};

            // The operation name matches the 2018-06 overload's name; the two calls differ only in
            // port constant and interface class.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "getParents", args, PartitionManagement.class);
            
            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            PartitionManagement.GetParentsResponse oRet = (PartitionManagement.GetParentsResponse) result;
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getParents");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Declares no checked exception and has no ServiceException branch; the invoke3 result is cast
     * straight to GetPartitionsResponse.
     */
    @Override
    public PartitionManagement.GetPartitionsResponse getPartitions(PartitionManagement.GetPartitionsInputInfo[] inData) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getPartitions");
            
            Object[] args = new Object[]{inData};

            // Call and cast share one statement. If invoke3 throws, neither the cache clearing nor
            // markEnd runs, only the finally block.
            PartitionManagement.GetPartitionsResponse oRet = (PartitionManagement.GetPartitionsResponse)restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "getPartitions", args, PartitionManagement.class);

            // The same cache rule as every other method applies, even without the exception
            // branch.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getPartitions");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Takes model objects directly, an Mdl0ApplicationModel array, rather than input-info
     * structures; the array is still wrapped as the single element of args.
     */
    @Override
    public PartitionManagement.GetSchemesInModelResponse getSchemesInModel(Mdl0ApplicationModel[] inputModel)
    throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getSchemesInModel");
            
            Object[] args = new Object[]{inputModel};

            // Goes to the 2011-06 port. The 2020-12 getSchemesInBOMView takes PSBOMView objects in
            // the same way, but on its own port.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "getSchemesInModel", args, PartitionManagement.class);
            
            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            // The cast assumes a GetSchemesInModelResponse once the exception case has been ruled
            // out.
            PartitionManagement.GetSchemesInModelResponse oRet = (PartitionManagement.GetSchemesInModelResponse) result;
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getSchemesInModel");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * 2011-06 operation with GetTopLevelPartitionsInputInfo. The 2020-12
     * getTopLevelPartitionsInBOMView takes a different input type, has no exception branch, and
     * uses its own port.
     */
    @Override
    public PartitionManagement.GetTopLevelPartitionsResponse getTopLevelPartitions(PartitionManagement.GetTopLevelPartitionsInputInfo[] input)
    throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getTopLevelPartitions");
            
            Object[] args = new Object[]{input};

            // The argument is named input here, but it is wrapped the same way as inInfo in the
            // other methods.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "getTopLevelPartitions", args, PartitionManagement.class);
            
            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            // The cast assumes a GetTopLevelPartitionsResponse.
            PartitionManagement.GetTopLevelPartitionsResponse oRet = (PartitionManagement.GetTopLevelPartitionsResponse) result;
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getTopLevelPartitions");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * A write operation that returns only ServiceData, not a dedicated response structure.
     */
    @Override
    public ServiceData persistDynamicMembers(PartitionManagement.PersistDynamicMembersInputInfo[] inInfo) throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.persistDynamicMembers");
            
            Object[] args = new Object[]{inInfo};

            // Sent to the 2011-06 port like the read operations; nothing in this method separates
            // reads from writes.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "persistDynamicMembers", args, PartitionManagement.class);
            
            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            // After the exception check, the cast assumes the result is ServiceData.
            ServiceData oRet = (ServiceData) result;
            
            // Write operations clear the data model under the same rule as reads, so nothing from
            // this call stays cached when the option is off.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.persistDynamicMembers");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Also returns plain ServiceData from the 2011-06 port, with the same rethrow of a returned
     * ServiceException.
     */
    @Override
    public ServiceData updateChildrenOrParents(PartitionManagement.UpdateChildrenOrParentsInputInfo[] inInfo) throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.updateChildrenOrParents");
            
            Object[] args = new Object[]{inInfo};

            // The operation name covers both directions; which relation is changed is decided by
            // the contents of each UpdateChildrenOrParentsInputInfo, not by anything in this stub.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "updateChildrenOrParents", args, PartitionManagement.class);
            
            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            // The cast assumes ServiceData.
            ServiceData oRet = (ServiceData) result;
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.updateChildrenOrParents");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Returns UpdateMembersResponse, the same type that reparentPartition returns from the 2014-12
     * port.
     */
    @Override
    public PartitionManagement.UpdateMembersResponse updateMembers(PartitionManagement.UpdateMembersInputInfo[] inInfo) throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.updateMembers");
            
            Object[] args = new Object[]{inInfo};

            // 2011-06 port with UpdateMembersInputInfo entries, one array argument as in every
            // method.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "updateMembers", args, PartitionManagement.class);
            
            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            // Reached only when the result is not a ServiceException.
            PartitionManagement.UpdateMembersResponse oRet = (PartitionManagement.UpdateMembersResponse) result;
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.updateMembers");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * wherePartitioned2 takes the same WherePartitionedInputInfo array but sends it to the 2018-06
     * port under a different operation name and returns WherePartitionedResponse2.
     */
    @Deprecated
    @Override
    public PartitionManagement.WherePartitionedResponse wherePartitioned(PartitionManagement.WherePartitionedInputInfo[] inInfo) throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.wherePartitioned");
            
            Object[] args = new Object[]{inInfo};

            // Goes through the 2011-06 port with the imported interface class.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201106_PORT_NAME, "wherePartitioned", args, PartitionManagement.class);
            
            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            // The cast assumes the 2011-06 WherePartitionedResponse.
            PartitionManagement.WherePartitionedResponse oRet = (PartitionManagement.WherePartitionedResponse) result;
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.wherePartitioned");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Sends ClonePartitionsInputInfo to the 2013-05 port. The other overload of the same name and
     * return type takes CreateOrUpdateRealizedPartitionsInputInfo and goes to the 2014-12 port,
     * and both share one monitor label.
     */
    @Deprecated
    @Override
    public com.lanravio.services.strong.partition._2013_05.PartitionManagement.ClonePartitionsResponse clonePartitions(
        com.lanravio.services.strong.partition._2013_05.PartitionManagement.ClonePartitionsInputInfo[] inInfo) throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.clonePartitions");
            
            Object[] args = new Object[] { inInfo };

            // The interface class is written fully qualified because the imported
            // PartitionManagement name refers to the 2011-06 class.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201305_PORT_NAME, "clonePartitions", args,
                    com.lanravio.services.strong.partition._2013_05.PartitionManagement.class);
            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            // The cast assumes the 2013-05 ClonePartitionsResponse.
            com.lanravio.services.strong.partition._2013_05.PartitionManagement.ClonePartitionsResponse oRet 
            	= (com.lanravio.services.strong.partition._2013_05.PartitionManagement.ClonePartitionsResponse) result;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.clonePartitions");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * 2013-05 operation that returns plain ServiceData and rethrows a returned ServiceException.
     */
    @Override
    public ServiceData createOrUpdateRealizedPartitions(com.lanravio.services.strong.partition._2013_05.PartitionManagement.CreateOrUpdateRealizedPartitionsInputInfo[] inInfo) throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.createOrUpdateRealizedPartitions");
            
            Object[] args = new Object[] { inInfo };

            // Port constant and interface class are both from 2013-05, matching the input type's
            // package.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201305_PORT_NAME, "createOrUpdateRealizedPartitions", args,
                    com.lanravio.services.strong.partition._2013_05.PartitionManagement.class);
            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            // The cast assumes ServiceData once the exception case is excluded.
            ServiceData oRet = (ServiceData) result;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.createOrUpdateRealizedPartitions");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * The argument type is from 2013-05, but the call goes to the 2014-12 port with the 2014-12
     * interface class. Both clonePartitions overloads take unrelated array types, so a call
     * passing a bare null literal is ambiguous and does not compile.
     */
    @Override
    public com.lanravio.services.strong.partition._2013_05.PartitionManagement.ClonePartitionsResponse clonePartitions(
        com.lanravio.services.strong.partition._2013_05.PartitionManagement.CreateOrUpdateRealizedPartitionsInputInfo[] inDatas) throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.clonePartitions");
            
            Object[] args = new Object[] { inDatas };

            // Only the port and the interface class differ from the 2013-05 overload; the
            // operation name is the same.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201412_PORT_NAME, "clonePartitions", args,
                    com.lanravio.services.strong.partition._2014_12.PartitionManagement.class);
            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            // The response is cast to the 2013-05 ClonePartitionsResponse, even though the call
            // went to the 2014-12 port.
            com.lanravio.services.strong.partition._2013_05.PartitionManagement.ClonePartitionsResponse oRet 
            	= (com.lanravio.services.strong.partition._2013_05.PartitionManagement.ClonePartitionsResponse) result;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.clonePartitions");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Bulk form of getChildren. The 2014-12 port and interface are used, but the declared return
     * type is the 2011-06 GetChildrenResponse.
     */
    @Override
    public PartitionManagement.GetChildrenResponse getChildren(com.lanravio.services.strong.partition._2014_12.PartitionManagement.GetChildrenBulkInputInfo[] inInfo) throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getChildren");
            
            Object[] args = new Object[]{inInfo};

            // Operation name identical to the 2011-06 overload; the port constant is what
            // separates the two remote calls.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201412_PORT_NAME, "getChildren", args, com.lanravio.services.strong.partition._2014_12.PartitionManagement.class);
            
            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            // Cast to the imported 2011-06 response type after the exception check.
            PartitionManagement.GetChildrenResponse oRet = (PartitionManagement.GetChildrenResponse) result;
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getChildren");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Bulk form of getMembers, mirroring the bulk getChildren: 2014-12 port and interface, with
     * the 2011-06 GetMembersResponse return type.
     */
    @Override
    public PartitionManagement.GetMembersResponse getMembers(com.lanravio.services.strong.partition._2014_12.PartitionManagement.GetMembersBulkInputInfo[] inInfo) throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getMembers");
            
            Object[] args = new Object[]{inInfo};

            // Port and interface class are both from 2014-12.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201412_PORT_NAME, "getMembers", args, com.lanravio.services.strong.partition._2014_12.PartitionManagement.class);

            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            // Cast to the 2011-06 response type.
            PartitionManagement.GetMembersResponse oRet = (PartitionManagement.GetMembersResponse) result;
            
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getMembers");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Declares no checked exception; the result goes straight into a cast to the 2014-12
     * GetRealizedPartitionsResponse.
     */
    @Override
    public com.lanravio.services.strong.partition._2014_12.PartitionManagement.GetRealizedPartitionsResponse getRealizedPartitions(com.lanravio.services.strong.partition._2014_12.PartitionManagement.GetRealizedPartitionsInputData[] inData) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getRealizedPartitions");
            
            Object[] args = new Object[]{inData};

            // If invoke3 throws here, only the finally block runs, as in the other methods without
            // an exception branch.
            com.lanravio.services.strong.partition._2014_12.PartitionManagement.GetRealizedPartitionsResponse oRet = (com.lanravio.services.strong.partition._2014_12.PartitionManagement.GetRealizedPartitionsResponse)restSender.invoke3(PARTITIONMANAGEMENT_201412_PORT_NAME, "getRealizedPartitions", args, com.lanravio.services.strong.partition._2014_12.PartitionManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getRealizedPartitions");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * 2014-12 operation that returns the 2011-06 UpdateMembersResponse type, the same type
     * updateMembers returns.
     */
    @Override
    public PartitionManagement.UpdateMembersResponse reparentPartition(com.lanravio.services.strong.partition._2014_12.PartitionManagement.PartitionReparentingInputInfo[] inInfos)
    throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.reparentPartition");
            
            Object[] args = new Object[]{inInfos};

            // Each PartitionReparentingInputInfo element is sent unchanged inside the
            // single-element args array.
            Object result = restSender.invoke3(PARTITIONMANAGEMENT_201412_PORT_NAME, "reparentPartition", args, com.lanravio.services.strong.partition._2014_12.PartitionManagement.class);
            
            if (result instanceof ServiceException) {
                throw (ServiceException) result;
            }
            
            // The cast assumes UpdateMembersResponse once a ServiceException result has been ruled
            // out.
            PartitionManagement.UpdateMembersResponse oRet = (PartitionManagement.UpdateMembersResponse) result;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.reparentPartition");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * First of three 2015-10 operations. None of the three declares ServiceException, and each
     * casts the invoke3 result directly.
     */
    @Override
    public com.lanravio.services.strong.partition._2015_10.PartitionManagement.GetMappedPartitionsResponse getMappedPartitions(
    	com.lanravio.services.strong.partition._2015_10.PartitionManagement.GetMappedPartitionsInputData[] inData) {

        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getMappedPartitions");
            
            Object[] args = new Object[]{inData};

            // Call and cast are one statement, so a failure inside invoke3 skips the cache
            // clearing and markEnd.
            com.lanravio.services.strong.partition._2015_10.PartitionManagement.GetMappedPartitionsResponse oRet = 
            	(com.lanravio.services.strong.partition._2015_10.PartitionManagement.GetMappedPartitionsResponse)restSender.invoke3(
            		PARTITIONMANAGEMENT_201510_PORT_NAME, "getMappedPartitions", args, 
            		com.lanravio.services.strong.partition._2015_10.PartitionManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getMappedPartitions");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    	
    }
    		
    /**
     * Same pattern as getMappedPartitions, with GetOwningPartitionsInputData on the 2015-10 port.
     */
    @Override
    public com.lanravio.services.strong.partition._2015_10.PartitionManagement.GetOwningPartitionsResponse getOwningPartitions(
    	com.lanravio.services.strong.partition._2015_10.PartitionManagement.GetOwningPartitionsInputData[] inData) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getOwningPartitions");
            
            Object[] args = new Object[]{inData};

            // The cast assumes the 2015-10 GetOwningPartitionsResponse.
            com.lanravio.services.strong.partition._2015_10.PartitionManagement.GetOwningPartitionsResponse oRet = 
            		(com.lanravio.services.strong.partition._2015_10.PartitionManagement.GetOwningPartitionsResponse)restSender.invoke3(
            				PARTITIONMANAGEMENT_201510_PORT_NAME, "getOwningPartitions", args, 
            				com.lanravio.services.strong.partition._2015_10.PartitionManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getOwningPartitions");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }
    
    /**
     * A 2015-10 write operation that returns plain ServiceData, declares no checked exception and
     * has no exception branch.
     */
    @Override
    public ServiceData unmapPartitions(
    	com.lanravio.services.strong.partition._2015_10.PartitionManagement.UnmapPartitionsInputData[] inData) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.unmapPartitions");
            
            Object[] args = new Object[]{inData};

            // The result is cast directly to ServiceData.
            ServiceData oRet = (ServiceData)restSender.invoke3(PARTITIONMANAGEMENT_201510_PORT_NAME, "unmapPartitions", args, com.lanravio.services.strong.partition._2015_10.PartitionManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.unmapPartitions");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    	
    }

    /**
     * Bulk getParents on the 2018-06 port. Unlike the 2011-06 getParents, it returns
     * GetParentsBulkResponse and has no ServiceException branch, but it shares that method's
     * monitor label.
     */
    @Override
    public com.lanravio.services.strong.partition._2018_06.PartitionManagement.GetParentsBulkResponse getParents(
    	com.lanravio.services.strong.partition._2018_06.PartitionManagement.GetParentBulkInputInfo[] inInfo) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getParents");
            
            Object[] args = new Object[]{inInfo};

            // Port and interface class are both from 2018-06.
            com.lanravio.services.strong.partition._2018_06.PartitionManagement.GetParentsBulkResponse oRet = 
            	(com.lanravio.services.strong.partition._2018_06.PartitionManagement.GetParentsBulkResponse)restSender.invoke3(PARTITIONMANAGEMENT_201806_PORT_NAME, "getParents", args, 
            			com.lanravio.services.strong.partition._2018_06.PartitionManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getParents");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    	
    }

    /**
     * Takes the 2011-06 WherePartitionedInputInfo array but sends it to the 2018-06 port as the
     * separate operation wherePartitioned2.
     */
    @Override
    public com.lanravio.services.strong.partition._2018_06.PartitionManagement.WherePartitionedResponse2 wherePartitioned2(
    	PartitionManagement.WherePartitionedInputInfo[] inInfo) {

        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.wherePartitioned2");
            
            Object[] args = new Object[]{inInfo};

            // The cast assumes the 2018-06 WherePartitionedResponse2.
            com.lanravio.services.strong.partition._2018_06.PartitionManagement.WherePartitionedResponse2 oRet = 
            	(com.lanravio.services.strong.partition._2018_06.PartitionManagement.WherePartitionedResponse2)restSender.invoke3(PARTITIONMANAGEMENT_201806_PORT_NAME, "wherePartitioned2", args, 
            			com.lanravio.services.strong.partition._2018_06.PartitionManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.wherePartitioned2");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    	
    }
    
    /**
     * First of four 2020-12 BOM operations. All four follow the no-exception-branch pattern and
     * cast the result directly.
     */
    @Override
    public com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetMembersInBOMWindowResponse getMembersInBOMWindow(
    	com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetMembersInBOMWindowBulkInputInfo[] inInfo) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getMembersInBOMWindow");
            
            Object[] args = new Object[]{inInfo};

            // The port constant and interface class are both from 2020-12.
            com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetMembersInBOMWindowResponse oRet = 
            	(com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetMembersInBOMWindowResponse)restSender.invoke3(
            			PARTITIONMANAGEMENT_202012_PORT_NAME, "getMembersInBOMWindow", args, 
            				com.lanravio.services.strong.partition._2020_12.PartitionManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getMembersInBOMWindow");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Sends GetPartitionsForBOMLineIpInfo entries to the 2020-12 port and casts to
     * GetPartitionsForBOMLineResponse.
     */
    @Override
    public com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetPartitionsForBOMLineResponse getPartitionsForBOMLine(
    	com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetPartitionsForBOMLineIpInfo[] inInfo) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getPartitionsForBOMLine");
            
            Object[] args = new Object[]{inInfo};

            // Call and cast share one statement, as in the other methods without an exception
            // branch.
            com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetPartitionsForBOMLineResponse oRet = 
            	(com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetPartitionsForBOMLineResponse)restSender.invoke3(
            			PARTITIONMANAGEMENT_202012_PORT_NAME, "getPartitionsForBOMLine", args, 
            				com.lanravio.services.strong.partition._2020_12.PartitionManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getPartitionsForBOMLine");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Takes PSBOMView objects directly rather than input-info structures, in the way
     * getSchemesInModel takes model objects, but on the 2020-12 port and without an exception
     * branch.
     */
    @Override
    public com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetSchemesInBOMViewResponse getSchemesInBOMView(
    	PSBOMView[] bomViews) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getSchemesInBOMView");
            
            // The bomViews array is wrapped unchanged as the single element of args.
            Object[] args = new Object[]{bomViews};

            com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetSchemesInBOMViewResponse oRet = 
            	(com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetSchemesInBOMViewResponse)restSender.invoke3(
            			PARTITIONMANAGEMENT_202012_PORT_NAME, "getSchemesInBOMView", args, 
            				com.lanravio.services.strong.partition._2020_12.PartitionManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getSchemesInBOMView");
            return oRet;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * The monitor label spells out the full method name, while the response type uses the shorter
     * TopLevelPtns form.
     */
    @Override
    public com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetTopLevelPtnsInBOMViewResponse getTopLevelPartitionsInBOMView(
    	com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetTopLevelPtnsInBOMViewInputInfo[] inInfo) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getTopLevelPartitionsInBOMView");
            
            Object[] args = new Object[]{inInfo};

            // The cast assumes the 2020-12 GetTopLevelPtnsInBOMViewResponse.
            com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetTopLevelPtnsInBOMViewResponse oRet = 
            	(com.lanravio.services.strong.partition._2020_12.PartitionManagement.GetTopLevelPtnsInBOMViewResponse) restSender.invoke3(
					PARTITIONMANAGEMENT_202012_PORT_NAME, "getTopLevelPartitionsInBOMView", args, 
					com.lanravio.services.strong.partition._2020_12.PartitionManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.lanravio.services.strong.partition.PartitionManagementRestBindingStub.getTopLevelPartitionsInBOMView");
            return oRet;
        } finally {
            // As in every method, the pop here balances the push at the start of the try on both
            // normal and exceptional exit.
            restSender.popRequestId();
        }
    }
}
