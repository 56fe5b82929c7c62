package com.teamcenter.services.internal.strong.translation._2007_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Dataset;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The namespace string binds these operations to their versioned schema; its date segment matches
 * the _2007_06 package.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/Translation/2007-06/TranslationManagement")
public interface TranslationManagement {

    /**
     * Creates Datasets of the given type, name and version.
     * 
     * @param inputs Dataset Info (Dataset Type, Name and Version).
     *
     * @return  A list of Dataset objects created.
     * 
     * @deprecated Obsolete; do not use.
     */
    @Deprecated
    @InputParam(names="inputs")
    public CreateDatasetOfVersionResponse createDatasetOfVersion
	(CreateDatasetOfVersionArgs[] inputs);

    /**
     * Inserts datasets with the given version numbers.
     * 
     * @param inputs A list of datasets and associated version numbers.
     * 
     * @return  A list of corresponding dataset tags for identified datasets are
     * returned.
     * 
     * @deprecated Obsolete; do not use.
     */
    @Deprecated
    @InputParam(names="inputs")
    public InsertDatasetVersionResponse insertDatasetVersion(InsertDatasetVersionArgs[] inputs);

    /**
     * Executes a query on TranslationRequest objects.
     * 
     * @param inputs A list of query criteria that must match for each query 
     *
     * @return  Return object contains the matching translation requests
     * 
     * @deprecated Obsolete; do not use.
     */
    @Deprecated
    @InputParam(names="inputs")
    public QueryTranslationRequestsResponse queryTranslationRequests(QueryTranslationRequestsArgs[] inputs);

    /**
     * Modifies the state of translation requests.
     * 
     * @param inputs Translation Request Info (State, New State).
     *
     * @return  Indicates whether the state of a translation request was
     * successfully modified.
     * 
     * @deprecated Obsolete; do not use.
     */
    @Deprecated
    @InputParam(names="inputs")
    public UpdateTranslationRequestResponse updateTranslationRequest(UpdateTranslationRequestArgs[] inputs);

    /**
     * The constructor leaves object references null and strings empty. version is never assigned,
     * so it starts at 0.
     */
    public class CreateDatasetOfVersionArgs {
	public CreateDatasetOfVersionArgs() {
	    itemRevision = null;
	    datasetName = "";
	    typeName = "";
	    tool = null;
	}
	public ItemRevision itemRevision;
	public String datasetName;
	public String typeName;
	public int version;
	public ModelObject tool;
    }

    /**
     * createdDatasets starts as an empty array rather than null. svcData stays null until a
     * response sets it.
     */
    public class CreateDatasetOfVersionResponse {
	public CreateDatasetOfVersionResponse() {
	    createdDatasets = new Dataset[0];
	}
	public ServiceData svcData;
	public Dataset[] createdDatasets;
    }

    public class InsertDatasetVersionArgs {
	public InsertDatasetVersionArgs() {
	    dataset = null;
	}
	public ModelObject dataset;
	public int versionNumber;
    }

    /**
     * datasetTags starts as an empty array, not null.
     */
    public class InsertDatasetVersionResponse {
	public InsertDatasetVersionResponse() {
	    datasetTags = new ModelObject[0];
	}
	public ServiceData svcData;
	public ModelObject[] datasetTags;
    }

    /**
     * Every criteria array starts empty and modifiedDate starts as an empty string, so a criteria
     * object nobody filled carries no values.
     */
    public class QueryTranslationRequestsArgs {
	public QueryTranslationRequestsArgs() {
	    providers = new String[0];
	    services = new String[0];
	    states = new String[0];
	    priorities = new int[0];
	    modifiedDate = "";
	    primaryObjects = new ModelObject[0];
	    taskIDs = new String[0];
	}
	public String[] providers;
	public String[] services;
	public String[] states;
	public int[] priorities;
	public String modifiedDate;
	public ModelObject[] primaryObjects;
	public String[] taskIDs;
    }

    public class QueryTranslationRequestsOutput {
	public QueryTranslationRequestsOutput() {
	    queriedRequests = new ModelObject[0];
	}
	public ModelObject[] queriedRequests;
    }

    /**
     * outputObjects starts as an empty array. svcData stays null until set.
     */
    public class QueryTranslationRequestsResponse {
	public QueryTranslationRequestsResponse() {
	    outputObjects = new QueryTranslationRequestsOutput[0];
	}
	public ServiceData svcData;
	public QueryTranslationRequestsOutput[] outputObjects;
    }

    /**
     * Fields are declared in a different order from the constructor. priority is never assigned
     * here, so it defaults to 0.
     */
    public class UpdateTranslationRequestArgs {
	public UpdateTranslationRequestArgs() {
	    requestToUpdate = null;
	    currentState = "";
	    nextState = "";
	    taskID = "";
	    translatorArgs = new String[0];
	}
	public String nextState;
	public ModelObject requestToUpdate;
	public int priority;
	public String currentState;
	public String taskID;
	public String[] translatorArgs;
    }

    /**
     * wasRequestUpdated defaults to false and requestUpdated to null, so an output nobody filled
     * reports no update.
     */
    public class UpdateTranslationRequestOutput {
	public UpdateTranslationRequestOutput() {
	    requestUpdated = null;
	}
	public boolean wasRequestUpdated;
	public ModelObject requestUpdated;
    }

    public class UpdateTranslationRequestResponse {
	public UpdateTranslationRequestResponse() {
	    outputObjects = new UpdateTranslationRequestOutput[0];
	}
	public ServiceData svcData;
	public UpdateTranslationRequestOutput[] outputObjects;
    }
}
