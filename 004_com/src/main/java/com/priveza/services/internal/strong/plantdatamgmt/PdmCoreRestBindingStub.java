/*
 * Implements the PdmCore operations over the REST binding by forwarding each call through the
 * connection's Sender. Each public operation runs the same sequence. It pushes a request id, marks
 * a Monitor start and packs its arguments into an Object array in parameter order. It then calls
 * invoke3 with the port name of the operation's release and the interface class used to parse the
 * reply. Unless OPT_CACHE_MODEL_OBJECTS is "true", it clears the client data model. Finally it
 * marks the end and returns the cast result. popRequestId sits in a finally block, so the pushed
 * id is removed even when invoke3 throws; markEnd is skipped in that case.
 */
package com.priveza.services.internal.strong.plantdatamgmt;

import com.priveza.services.internal.strong.plantdatamgmt._2018_06.PdmCore;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.client.model.strong.Pdm0IModel;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

import java.util.Calendar;

/**
 * REST binding of the PdmCore service operations.
 */
public class PdmCoreRestBindingStub extends PdmCoreService {

    /**
     * Taken from the connection once, in the constructor, and shared by every operation of this
     * stub.
     */
    private Sender restSender;
    /**
     * Kept to read OPT_CACHE_MODEL_OBJECTS and to reach the client data model after each call.
     */
    private Connection localConnection;

    /**
     * The port name picks the service release. The 2018-06 port serves
     * findCondlMdlElementsAndRltdWSObjs and setReleaseStatusInBulk, and the 2019-06 port serves
     * isMilestoneActivityInProgress. The 2020-12 port serves getIModelData, getIncrementalUpdates
     * and createChangesetAndUpdateIModelData.
     */
    static final String PDMCORE_201806_PORT_NAME = "Internal-PlantDataMgmt-2018-06-PdmCore";
    static final String PDMCORE_201906_PORT_NAME = "Internal-PlantDataMgmt-2019-06-PdmCore";
    static final String PDMCORE_202012_PORT_NAME = "Internal-PlantDataMgmt-2020-12-PdmCore";

    /**
     * StrongObjectFactory.init() runs here, so it has been called before any operation on this
     * stub can be invoked.
     */
    public PdmCoreRestBindingStub(Connection connection) {
        localConnection = connection;
        restSender = connection.getSender();
        StrongObjectFactory.init();
    }

    /**
     * Obtains the model elements of the application model for the given configuration context
     * together with the related workspace objects.
     *
     * @param applicationModel The application model.
     * @param ConfigurationContext The configuration context.
     *
     * @return The model elements and related workspace objects.
     */
    public PdmCore.FindCondElementsAndRltdObjsResponse findCondlMdlElementsAndRltdWSObjs(Mdl0ApplicationModel applicationModel, ConfigurationContext ConfigurationContext) {
        try {
        	// The push comes before markStart and the remote call; the matching pop is in the
        	// finally block below.
        	restSender.pushRequestId();
            Monitor.markStart("com.priveza.services.internal.strong.plantdatamgmt.PdmCoreRestBindingStub.findCondlMdlElementsAndRltdWSObjs");
            // Arguments are positional, in the same order as the method's parameters.
            Object[] args = {applicationModel, ConfigurationContext};

            // invoke3 sends the request on the 2018-06 port and parses the reply against the given
            // interface class. The cast relies on that operation returning a
            // FindCondElementsAndRltdObjsResponse.
            PdmCore.FindCondElementsAndRltdObjsResponse ret = (PdmCore.FindCondElementsAndRltdObjsResponse)
                        restSender.invoke3(PDMCORE_201806_PORT_NAME, "findCondlMdlElementsAndRltdWSObjs", args, PdmCore.class);

            // The comparison is an exact, case-sensitive equals. Any other value, such as "TRUE"
            // or "false", empties the client data model after every call.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            // Reached only when invoke3 returns normally; an exception skips straight to the
            // finally block.
            Monitor.markEnd("com.priveza.services.internal.strong.plantdatamgmt.PdmCoreRestBindingStub.findCondlMdlElementsAndRltdWSObjs");
            return ret;
        } finally {
            // Runs on success and on failure alike, keeping every push paired with one pop.
            restSender.popRequestId();
        }
    }

    /**
     * Sets the release status on an array of workspace objects.
     *
     * @param workspaceObjects The workspace objects to set the release status on.
     * @param releaseStatusName The name of the release status.
     * @param effectivityStartDate The effectivity start date of the release status.
     * @param effectivityClosed Whether the release effectivity is closed.
     * @param atScopes The scope names where the release status is set.
     * @param userInputNewParentId A free form text for the new parent id.
     *
     * @return The service data of the operation.
     */
    public ServiceData setReleaseStatusInBulk(WorkspaceObject[] workspaceObjects, String releaseStatusName, Calendar effectivityStartDate, boolean effectivityClosed, String[] atScopes, String userInputNewParentId) {
        try {
        	restSender.pushRequestId();
            Monitor.markStart("com.priveza.services.internal.strong.plantdatamgmt.PdmCoreRestBindingStub.setReleaseStatusInBulk");
            // effectivityClosed is autoboxed to a Boolean when stored in the Object array.
            Object[] args = {workspaceObjects, releaseStatusName, effectivityStartDate, effectivityClosed, atScopes, userInputNewParentId};

            // The reply here is a bare ServiceData rather than a response wrapper, and it is cast
            // directly.
            ServiceData ret = (ServiceData)
                        restSender.invoke3(PDMCORE_201806_PORT_NAME, "setReleaseStatusInBulk", args, PdmCore.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.priveza.services.internal.strong.plantdatamgmt.PdmCoreRestBindingStub.setReleaseStatusInBulk");
            return ret;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Checks whether a milestone activity is in progress on the input application models.
     *
     * @param applicationModels The application models to check.
     *
     * @return
     * com.priveza.services.internal.strong.plantdatamgmt._2019_06.PdmCore.IsMilestoneActivityInProgressRes
     * 
     */
    public com.priveza.services.internal.strong.plantdatamgmt._2019_06.PdmCore.IsMilestoneActivityInProgressRes isMilestoneActivityInProgress(Mdl0ApplicationModel[] applicationModels){
        try {
        	restSender.pushRequestId();
            Monitor.markStart("com.priveza.services.internal.strong.plantdatamgmt.PdmCoreRestBindingStub.isMilestoneActivityInProgress");
            Object[] args = {applicationModels};

            // Uses the 2019-06 port and parses against the 2019-06 interface class, which supplies
            // the IsMilestoneActivityInProgressRes type.
            com.priveza.services.internal.strong.plantdatamgmt._2019_06.PdmCore.IsMilestoneActivityInProgressRes ret = (com.priveza.services.internal.strong.plantdatamgmt._2019_06.PdmCore.IsMilestoneActivityInProgressRes)
                        restSender.invoke3(PDMCORE_201906_PORT_NAME, "isMilestoneActivityInProgress", args, com.priveza.services.internal.strong.plantdatamgmt._2019_06.PdmCore.class);

            // Same cache rule as the other operations; the result object in ret is returned either
            // way.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.priveza.services.internal.strong.plantdatamgmt.PdmCoreRestBindingStub.isMilestoneActivityInProgress");
            return ret;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * This is the operation to get getIModelData. 
     *
     * @param iModelID 
     * @param contextID 
     *
     * @return
     * com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.IModelData
     * 
     */
    public com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.IModelData getIModelData(String iModelID,String contextID){
        try {
        	restSender.pushRequestId();
            Monitor.markStart("com.priveza.services.internal.strong.plantdatamgmt.PdmCoreRestBindingStub.getIModelData");
            // iModelID and contextID are passed as plain strings; no model object is sent.
            Object[] args = {iModelID, contextID};

            // Uses the 2020-12 port and interface class, so the reply is parsed into the 2020-12
            // IModelData holder.
            com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.IModelData ret = (com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.IModelData)
                        restSender.invoke3(PDMCORE_202012_PORT_NAME, "getIModelData", args, com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.priveza.services.internal.strong.plantdatamgmt.PdmCoreRestBindingStub.getIModelData");
            return ret;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * This is the operation to get getIncrementalUpdates. 
     *
     * @param rootObject 
     * @param externalIds 
     *
     * @return
     * com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.IncrementalUpdateResponse
     * 
     */
    public com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.IncrementalUpdateResponse getIncrementalUpdates(WorkspaceObject rootObject,String[] externalIds){
        try {
        	restSender.pushRequestId();
            Monitor.markStart("com.priveza.services.internal.strong.plantdatamgmt.PdmCoreRestBindingStub.getIncrementalUpdates");
            // externalIds travels as one array argument, and rootObject is typed WorkspaceObject
            // here.
            Object[] args = {rootObject, externalIds};

            // The reply is parsed into IncrementalUpdateResponse through the 2020-12 interface
            // class on the 2020-12 port.
            com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.IncrementalUpdateResponse ret = (com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.IncrementalUpdateResponse)
                        restSender.invoke3(PDMCORE_202012_PORT_NAME, "getIncrementalUpdates", args, com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.priveza.services.internal.strong.plantdatamgmt.PdmCoreRestBindingStub.getIncrementalUpdates");
            return ret;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * This is the operation to get createChangesetAndUpdateIModelData. 
     *
     * @param pdm0IModel 
     * @param pdm0ParentChangeSetId 
     * @param changesetName 
     * @param changesetFileName 
     * @param pdm0Id 
     *
     * @return
     * com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.ChangesetResponse
     * 
     */
    public com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.ChangesetResponse createChangesetAndUpdateIModelData(Pdm0IModel pdm0IModel,String pdm0ParentChangeSetId,String changesetName,String changesetFileName,String pdm0Id){
        try {
        	restSender.pushRequestId();
            Monitor.markStart("com.priveza.services.internal.strong.plantdatamgmt.PdmCoreRestBindingStub.createChangesetAndUpdateIModelData");
            // Five arguments are packed in order. Swapping two String parameters would send each
            // value under the other's name, because only the position distinguishes them.
            Object[] args = {pdm0IModel, pdm0ParentChangeSetId, changesetName, changesetFileName, pdm0Id};

            // The reply is cast to the 2020-12 ChangesetResponse, which holds the write tickets
            // and the fmsURL.
            com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.ChangesetResponse ret = (com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.ChangesetResponse)
                        restSender.invoke3(PDMCORE_202012_PORT_NAME, "createChangesetAndUpdateIModelData", args, com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.priveza.services.internal.strong.plantdatamgmt.PdmCoreRestBindingStub.createChangesetAndUpdateIModelData");
            return ret;
        } finally {
            // Balances the pushRequestId call at the top of this method even when the call fails.
            restSender.popRequestId();
        }
    }

}
