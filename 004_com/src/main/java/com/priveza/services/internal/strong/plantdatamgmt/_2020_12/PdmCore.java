package com.priveza.services.internal.strong.plantdatamgmt._2020_12;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Pdm0ChangeSet;
import com.teamcenter.soa.client.model.strong.Pdm0IModel;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * The 2020-12 operations of the PdmCore service.
 */
@XMLNamespace(
"http://priveza.com/Schemas/Internal/PlantDataMgmt/2020-12/PdmCore")
public interface PdmCore
{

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
    @InputParam(names = 
    { "pdm0IModel","pdm0ParentChangeSetId","changesetName","changesetFileName","pdm0Id" })
    public ChangesetResponse createChangesetAndUpdateIModelData(Pdm0IModel pdm0IModel,String pdm0ParentChangeSetId,String changesetName,String changesetFileName,String pdm0Id);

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
    @InputParam(names = 
    { "iModelID","contextID" })
    public IModelData getIModelData(String iModelID,String contextID);
    /**
     * Returned by createChangesetAndUpdateIModelData. The ticket arrays start empty and fmsURL
     * starts as "", so unset fields read as empty rather than null.
     */
    class ChangesetResponse
    {
        /**
         * The member data member of class ChangesetResponse</br></br>
         * Service data of this call.</br></br>
         */
        public ServiceData serviceData;
        /**
         * The member data member of class ChangesetResponse</br></br>
         * List of briefcase write tickets.
         */
        public FileInformation[] briefcaseWriteTickets = new FileInformation[0];
        /**
         * The member data member of class ChangesetResponse</br></br>
         * list of changeset write tickets.
         */
        public FileInformation[] changesetWriteTickets = new FileInformation[0];
        /**
         * The member data member of class ChangesetResponse</br></br>
         * URL to FMS.
         */
        public String fmsURL = "";

    }


    /**
     * Pairs a file name with its ticket. Both start as "", so an unset entry has empty strings,
     * not nulls.
     */
    class FileInformation
    {
        /**
         * The member data member of class FileInformation</br></br>
         * Filename for ticket.
         */
        public String fileName = "";
        /**
         * The member data member of class FileInformation</br></br>
         * A file ticket.
         */
        public String fileTicket = "";

    }


    /**
     * iModel and latestChangeset start as null and may stay null in a response, so callers must
     * check them before use. The read-ticket arrays start empty.
     */
    class IModelData
    {
        /**
         * The member data member of class IModelData</br></br>
         * Service data of this call.</br></br>
         */
        public ServiceData serviceData;
        /**
         * The member data member of class IModelData</br></br>
         * reference to iModel, can be null.
         */
        public Pdm0IModel iModel = null;
        /**
         * The member data member of class IModelData</br></br>
         * holds the latest changeset for iModel, could be null.
         */
        public Pdm0ChangeSet latestChangeset = null;
        /**
         * The member data member of class IModelData</br></br>
         * ticket for reading briefcase.
         */
        public FileInformation[] briefcaseReadTickets = new FileInformation[0];
        /**
         * The member data member of class IModelData</br></br>
         * list of tickets for reading each changesets.
         */
        public FileInformation[] changesetReadTickets = new FileInformation[0];
        /**
         * The member data member of class IModelData</br></br>
         * URL to FMS.
         */
        public String fmsURL = "";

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
    @InputParam(names=
    {
    	"rootObject", "externalIds" 
    }
    )
    public IncrementalUpdateResponse getIncrementalUpdates(WorkspaceObject rootObject, String[] externalIds);

    /**
     * Returned by getIncrementalUpdates. Unlike the other responses, it carries no field comments.
     */
    class IncrementalUpdateResponse{
        public ServiceData serviceData;
        /**
         * This is a plain list of strings, while updates and deletes come as string-to-string
         * maps.
         */
        public String[] objectsToCreate = new String[0];
        /**
         * This HashMap starts empty and has no iteration order, so callers must not rely on entry
         * order.
         */
        public Map<String, String> objectsToUpdateMap = new HashMap<>();
        public Map<String,String> objectsToDeleteMap = new HashMap<>();
    }
}
