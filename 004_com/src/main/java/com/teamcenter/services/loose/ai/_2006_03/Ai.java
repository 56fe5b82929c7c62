package com.teamcenter.services.loose.ai._2006_03;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** 
 * This operation interface represents service operations related to Application Interface business objects.
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/Ai/2006-03/Ai")
public interface Ai {

    /** 
     * Creates new project(s) with fields set according to the input data.
     */
    @InputParam(names={"projectDatas"})
    public ServiceData createProjects( ProjectCreationData[] projectDatas) throws ServiceException;

    /** 
     * Performs structure export of the input objects using the given transfer mode and configuration.
     * The returned ticket is the file identifier to use with the getFileReadTickets service operation.
     */
    @InputParam(names={"idsToProcess", "transferModeName", "config", "serverMode"})
    public GenerateStructureResponse generateStructure( ApplicationRef[] idsToProcess,  String transferModeName,  Configuration config,  int serverMode) throws ServiceException;

    /** 
     * Returns read tickets for the input file identifiers via a ServiceData and a corresponding list of tickets. The input to this operation
     * must be valid "ticket" identifiers returned by other Application Interface operations.
     */
    @InputParam(names={"fileIds"})
    public GetFileReadTicketsResponse getFileReadTickets( ApplicationRef[] fileIds) throws ServiceException;

    /** 
     * Returns write tickets for the input file names via a ServiceData and a list of writeable tickets.
     * The input consists of the original file names corresponding to the files from the calling application.
     */
    @InputParam(names={"originalFileNames", "fileTypes"})
    public GetFileWriteTicketsResponse getFileWriteTickets( String[] originalFileNames,  String[] fileTypes) throws ServiceException;

    /** 
     * Gets all projects that match the criteria specified by the filter object.
     */
    @InputParam(names={"filter"})
    public ServiceData getProjects( ProjectFilter filter) throws ServiceException;

    /** 
     * Gets the properties of object(s) according to the input object reference(s) and property set name(s).
     */
    @InputParam(names={"appRefs", "propertySetNames"})
    public GetPropertiesOfObjectsResponse getPropertiesOfObjects( ApplicationRef[] appRefs,  String[] propertySetNames) throws ServiceException;

    /** 
     * Returns a write ticket for a single file name via a new ServiceData and an appropriate write ticket.
     * The input argument is the original file name corresponding to the file from the calling application.
     */
    @InputParam(names={"originalFileName"})
    public GetStructureWriteTicketResponse getStructureWriteTicket( String originalFileName) throws ServiceException;

    /** 
     * Returns, for each input object reference, a flag indicating whether the object exists.
     */
    @InputParam(names={"objIds"})
    public ObjectsExistResponse objectsExist( ApplicationRef[] objIds) throws ServiceException;

    /** 
     * Imports a structure according to the input plmxmlFileId.
     */
    @InputParam(names={"transferModeName", "plmxmlFileId", "config"})
    public ServiceData processStructure( String transferModeName,  String plmxmlFileId,  Configuration config) throws ServiceException;

    /** 
     * Commits the files given by the input data to the input request object.
     * The entries that could not be committed are returned.
     */
    @InputParam(names={"reqObj", "data"})
    public CommitFilesResponse commitFiles( ModelObject reqObj,  CommitFileData[] data) throws ServiceException;

    /**
     * Commits a structure file, given by its ticket, to the input object. pUpdate is passed on as
     * a plain string, and the response carries the resulting fileId.
     */
    @InputParam(names={"id", "ticket", "pUpdate"})
    public CommitStructureFileResponse commitStructureFile( ModelObject id,  FileTicket ticket,  String pUpdate) throws ServiceException;

    /** 
     * Creates a publish request and returns a ticket for its plmxml file.
     */
    @InputParam(names={"id", "detail", "plmxmlFileName"})
    public CreatePublishRequestResponse createPublishRequest( ModelObject id,  RequestDetail detail,  String plmxmlFileName) throws ServiceException;

    /** 
     * Deletes projects together with their requests.
     */
    @InputParam(names={"projectIds"})
    public ServiceData deleteProjects( ModelObject[] projectIds) throws ServiceException;

    /** 
     * Deletes requests.
     */
    @InputParam(names={"requestIds"})
    public ServiceData deleteRequests( ModelObject[] requestIds) throws ServiceException;

    /** 
     * Sets the final result of the data exchange.
     */
    @InputParam(names={"id", "stateMsg", "info"})
    public ServiceData endExchange( ModelObject id,  String stateMsg,  StatusInfo info) throws ServiceException;

    /** 
     * Generates a full synchronization request for the project and returns a ticket for its plmxml file.
     */
    @InputParam(names={"id", "name", "description", "baseRefs"})
    public GenerateFullSyncRequestResponse generateFullSyncRequest( ModelObject id,  String name,  String description,  ApplicationRef[] baseRefs) throws ServiceException;

    /** 
     * Gets the next approved request of the input project after the current request.
     */
    @InputParam(names={"projectId", "curReq"})
    public GetNextApprovedRequestResponse getNextApprovedRequest( ModelObject projectId,  ModelObject curReq) throws ServiceException;

    /** 
     * For all projects with the input ids, retrieves their information.
     */
    @Deprecated
    @InputParam(names={"aiIds"})
    public ServiceData getProjectsInfo( ModelObject[] aiIds) throws ServiceException;

    /** 
     * Gets requests info for the input project and input StateFilter.
     */
    @InputParam(names={"projectId", "filter"})
    public ServiceData getRequestsForProject( ModelObject projectId,  StateFilter filter) throws ServiceException;

    /** 
     * Retrieves information for the requests with the input ids.
     */
    @InputParam(names={"reqIds"})
    public ServiceData getRequestsInfo( ModelObject[] reqIds) throws ServiceException;

    /** 
     * Returns a read ticket for the structure file of the input object and type.
     */
    @InputParam(names={"id", "type"})
    public GetStructureReadTicketResponse getStructureReadTicket( ModelObject id,  String type) throws ServiceException;

    /** 
     * Processes the publish request with the input id.
     */
    @InputParam(names={"id"})
    public ServiceData processPublishRequest( ModelObject id) throws ServiceException;

    /** 
     * Sets a status message on the exchange.
     */
    @InputParam(names={"id", "stateMsg", "info"})
    public ServiceData setExchangeMessage( ModelObject id,  String stateMsg,  StatusInfo info) throws ServiceException;

    /** 
     * For all projects with the input ids, sets the target application project id, name and description.
     */
    @InputParam(names={"projectIds", "infos"})
    public ServiceData setProjectsInfo( ModelObject[] projectIds,  ProjectInfo[] infos) throws ServiceException;

    /** 
     * Starts the exchange for the input request.
     */
    @InputParam(names={"id"})
    public ServiceData startExchange( ModelObject id) throws ServiceException;

    /** 
     * Contains the system level id for application data object.
     */
    public class ApplicationRef {

        /**
         * Identifies an application data object by application, label and version together.
         */
        public String application;

        public String label;

        public String version;

        /**
         * All three parts default to "" rather than null, so a fresh reference can be sent or
         * compared without null checks.
         */
        public ApplicationRef() {
            this.application = "";
            this.label = "";
            this.version = "";
        }
    }

    /**
     * Pairs a write ticket with the object it is committed to and the file name.
     */
    public class CommitFileData {

        public String ticket;

        public Ai.ApplicationRef id;

        public String filename;

        /**
         * id always starts as a fresh ApplicationRef, so callers can set its fields directly
         * without allocating one.
         */
        public CommitFileData() {
            this.ticket = "";
            this.id = new Ai.ApplicationRef();
            this.filename = "";
        }
    }

    /**
     * The failedCommits entries are the same CommitFileData values the caller sent, so they can be
     * passed back to commitFiles unchanged for a retry.
     */
    public class CommitFilesResponse {

        /** 
         * The failedCommits list in case of error contains the entries that failed the operation. Client
         * should analyze the list and retry the operation again.
         */
        public Ai.CommitFileData[] failedCommits;

        /** 
         * The ServiceData object containing the output of the operation.
         */
        public ServiceData data;

        /**
         * failedCommits starts as an empty array, so "no failures" reads as length 0 rather than
         * null. data stays null until set.
         */
        public CommitFilesResponse() {
            this.failedCommits = new Ai.CommitFileData[0];
        }
    }

    /**
     * Result of commitStructureFile.
     */
    public class CommitStructureFileResponse {

        public String fileId;

        public ServiceData data;

        /**
         * fileId defaults to "", not null; data stays null until set.
         */
        public CommitStructureFileResponse() {
            this.fileId = "";
        }
    }

    /** 
     * Contains the configuration information for the imported structures.
     */
    public class Configuration {

        /** 
         * The context object.
         */
        public ModelObject id;

        /** 
         * The name of the revision rule to be used for the structure being tranferred.
         */
        public String rulename;

        /** 
         * Indicates whether to use default revision rule.
         */
        public boolean useDefaultRevisionRule;

        /**
         * Unlike most reference fields here, id starts null, so a caller that needs a context
         * object must set it. useDefaultRevisionRule starts false.
         */
        public Configuration() {
            this.id = null;
            this.rulename = "";
        }
    }

    /**
     * Result of createPublishRequest; the ticket refers to the plmxml file of the new request.
     */
    public class CreatePublishRequestResponse {

        public Ai.FileTicket ticket;

        public ServiceData data;

        /**
         * The ticket is always a non-null FileTicket with empty strings, so its fields can be read
         * without a null check.
         */
        public CreatePublishRequestResponse() {
            this.ticket = new Ai.FileTicket();
        }
    }

    /** 
     * Contains the ticket and the original file name.
     */
    public class FileTicket {

        /**
         * The ticket string; originalFileName keeps the caller's file name next to it.
         */
        public String ticket;

        /** 
         * The original name of the file.
         */
        public String originalFileName;

        /**
         * Both strings default to "", never null.
         */
        public FileTicket() {
            this.ticket = "";
            this.originalFileName = "";
        }
    }

    /**
     * Result of generateFullSyncRequest; the ticket refers to the plmxml file of the sync request.
     */
    public class GenerateFullSyncRequestResponse {

        public Ai.FileTicket ticket;

        public ServiceData data;

        /**
         * The ticket starts as a non-null, empty FileTicket.
         */
        public GenerateFullSyncRequestResponse() {
            this.ticket = new Ai.FileTicket();
        }
    }

    /**
     * Result of generateStructure. Here the ticket is a file ID, not a read ticket, and must go
     * through getFileReadTickets first.
     */
    public class GenerateStructureResponse {

        /** 
         * The file ID used with getFileReadTickets to acquire a read ticket for the generated PLMXML structure  intermediate file.
         */
        public String ticket;

        public ServiceData data;

        /**
         * The ticket defaults to "", never null.
         */
        public GenerateStructureResponse() {
            this.ticket = "";
        }
    }

    /**
     * Result of getFileReadTickets.
     */
    public class GetFileReadTicketsResponse {

        /** 
         * The list of tickets corresponding to the input list of file IDs.
         */
        public Ai.FileTicket[] tickets;

        public ServiceData data;

        /**
         * tickets starts empty, so length 0 means no tickets rather than a missing array.
         */
        public GetFileReadTicketsResponse() {
            this.tickets = new Ai.FileTicket[0];
        }
    }

    /**
     * Result of getFileWriteTickets. Unlike the read response, the tickets are plain strings
     * without the original file names.
     */
    public class GetFileWriteTicketsResponse {

        public String[] tickets;

        public ServiceData data;

        /**
         * tickets starts empty, never null; data stays null until set.
         */
        public GetFileWriteTicketsResponse() {
            this.tickets = new String[0];
        }
    }

    /**
     * Result of getNextApprovedRequest; the ticket refers to the file of the next approved
     * request.
     */
    public class GetNextApprovedRequestResponse {

        public Ai.FileTicket ticket;

        public ServiceData data;

        /**
         * The ticket starts as a non-null, empty FileTicket.
         */
        public GetNextApprovedRequestResponse() {
            this.ticket = new Ai.FileTicket();
        }
    }

    /**
     * Result of getPropertiesOfObjects.
     */
    public class GetPropertiesOfObjectsResponse {

        /** 
         * The map containing the property name(s) and value(s).
         */
        public Map<String,String[]> nameValues;

        /** 
         * The ServiceData object containing the output of the operation.
         */
        public ServiceData data;

        /**
         * nameValues starts empty, so a response with no properties has an empty map rather than
         * null. Each name can map to several values.
         */
        public GetPropertiesOfObjectsResponse() {
            this.nameValues = new HashMap<>();
        }
    }

    /**
     * Result of getStructureReadTicket.
     */
    public class GetStructureReadTicketResponse {

        public Ai.FileTicket ticket;

        public ServiceData data;

        /**
         * The ticket starts as a non-null, empty FileTicket.
         */
        public GetStructureReadTicketResponse() {
            this.ticket = new Ai.FileTicket();
        }
    }

    /**
     * Result of getStructureWriteTicket.
     */
    public class GetStructureWriteTicketResponse {

        /** 
         * The write ticket for the input file name.
         */
        public String ticket;

        /** 
         * The ServiceData object containing the output of the operation.
         */
        public ServiceData data;

        /**
         * The ticket defaults to "", never null.
         */
        public GetStructureWriteTicketResponse() {
            this.ticket = "";
        }
    }

    /**
     * bExist and ids are parallel arrays: bExist[i] answers for ids[i].
     */
    public class ObjectsExistResponse {

        /** 
         * The boolean result.
         */
        public boolean[] bExist;

        /** 
         * The object references the results belong to.
         */
        public Ai.ApplicationRef[] ids;

        /** 
         * The ServiceData object containing the output of the operation.
         */
        public ServiceData data;

        /**
         * Both arrays start empty, so their lengths agree until the response is filled.
         */
        public ObjectsExistResponse() {
            this.bExist = new boolean[0];
            this.ids = new Ai.ApplicationRef[0];
        }
    }

    /**
     * Input for createProjects, one entry per project.
     */
    public class ProjectCreationData {

        /** 
         * The business object type name of the appreq business object.
         */
        public String type;

        /** 
         * The name of the project that will be created.
         */
        public String name;

        /** 
         * The description of the project.
         */
        public String description;

        /**
         * The id of the target application the project is created for.
         */
        public String targetApplicationId;

        /**
         * Every field defaults to "" rather than null.
         */
        public ProjectCreationData() {
            this.type = "";
            this.name = "";
            this.description = "";
            this.targetApplicationId = "";
        }
    }

    /** 
     * This structure contains all the filtering criteria for searching.
     */
    public class ProjectFilter {

        /** 
         * The business object internal name of the project type.
         */
        public String projectType;

        /** 
         * The name of the project as set at creation time.
         */
        public String name;

        /** 
         * The description of the project.
         */
        public String description;

        /** 
         * The business object type name of the appreq business object.
         */
        public String type;

        /** 
         * The name of the user that created the project.
         */
        public String userId;

        /** 
         * The name of the group containing the user that has created the project.
         */
        public String groupName;

        /** 
         * The projects created before this date pass the filter.
         */
        public Calendar createdBefore;

        /** 
         * The projects created after this date pass the filter.
         */
        public Calendar createdAfter;

        /** 
         * The projects last modified before this date pass the filter.
         */
        public Calendar modifiedBefore;

        /** 
         * The projects last modified after this date pass the filter.
         */
        public Calendar modifiedAfter;

        /** 
         * The projects released before this date pass the filter.
         */
        public Calendar releasedBefore;

        /** 
         * The projects released after this date pass the filter.
         */
        public Calendar releasedAfter;

        /** 
         * The external id of the third party application.
         */
        public String applicationId;

        /** 
         * The id of the site where the project is instantiated.
         */
        public String siteId;

        /** 
         * The external id of the third party project.
         */
        public String targetAppProjectId;

        /**
         * The string criteria default to "", but the Calendar bounds stay null until set.
         */
        public ProjectFilter() {
            this.projectType = "";
            this.name = "";
            this.description = "";
            this.type = "";
            this.userId = "";
            this.groupName = "";
            this.applicationId = "";
            this.siteId = "";
            this.targetAppProjectId = "";
        }
    }

    /**
     * Input for setProjectsInfo; each entry is supplied together with a project id in projectIds.
     */
    public class ProjectInfo {

        public String targetAppProjectId;

        public String name;

        public String description;

        /**
         * All three fields default to "", never null.
         */
        public ProjectInfo() {
            this.targetAppProjectId = "";
            this.name = "";
            this.description = "";
        }
    }

    /** 
     * Contains the name, description, state, status, scope and update of a request.
     */
    public class RequestDetail {

        /**
         * The name of the request.
         */
        public String name;

        /** 
         * The description of the request.
         */
        public String description;

        /**
         * A description of the request state.
         */
        public String stateDesc;

        /** 
         * The status information of the request.
         */
        public Ai.StatusInfo status;

        /**
         * The scope of the request.
         */
        public String scope;

        /**
         * The update of the request, passed as a string.
         */
        public String update;

        /**
         * status always starts as a fresh StatusInfo, so its fields can be set directly without
         * allocating one.
         */
        public RequestDetail() {
            this.name = "";
            this.description = "";
            this.stateDesc = "";
            this.status = new Ai.StatusInfo();
            this.scope = "";
            this.update = "";
        }
    }

    /** 
     * Contains the filter data to extract the list of requests in the given state.
     */
    public class StateFilter {

        /** 
         * The list of the filter states.
         */
        public String[] states;

        /** 
         * List of object types.
         */
        public String[] types;

        /**
         * Both lists start empty rather than null.
         */
        public StateFilter() {
            this.states = new String[0];
            this.types = new String[0];
        }
    }

    /** 
     * Contains the status and its description.
     */
    public class StatusInfo {

        /**
         * The status value; description explains it.
         */
        public String status;

        public String description;

        /**
         * Both fields default to "", never null.
         */
        public StatusInfo() {
            this.status = "";
            this.description = "";
        }
    }
}
