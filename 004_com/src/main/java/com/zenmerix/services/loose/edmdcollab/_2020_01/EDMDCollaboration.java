package com.zenmerix.services.loose.edmdcollab._2020_01;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * Types here are serialized under the 2020-01 namespace. The 2020-04 interface reuses FileInfo
 * from this one, so changing FileInfo changes both.
 */
@XMLNamespace(value = "http://zenmerix.com/Schemas/EDMDCollab/2020-01/EDMDCollaboration")
public interface EDMDCollaboration {

    public class CheckIDXInput {

        /**
         * UID of the DesignElement object to check.
         */
        public String designUID = "";

        /**
         * The domain identifier to check.
         */
        public String domainIdentifier = "";
    }

    /**
     * CancelProcessInput, CancelPublishInput and DeleteInput have the same two fields but stay
     * separate types, each bound to its own request parameter name.
     */
    public class CancelProcessInput {

        /**
         * UID object of the Design element
         */
        public String designUID = "";

        /**
         * Domain for IDX Input
         */
        public String domainIdentifier = "";
    }

    public class CancelPublishInput {

        /**
         * UID object of the Design element
         */
        public String designUID = "";

        /**
         * Domain for IDX Input
         */
        public String domainIdentifier = "";
    }

    /**
     * All three strings start empty, so a new instance carries no design, domain or intent until
     * set.
     */
    public class RegisterIntentInput {

        /**
         * The specific objects on which the intent is registered.
         */
        public String designUID = "";

        /**
         * The domain identifier for which the intent is registered.
         */
        public String domainIdentifier = "";

        /**
         * The publish intent being registered.
         */
        public String publishIntent = "";
    }

    public class DeleteInput {

        /**
         * UID object of the Design element
         */
        public String designUID = "";

        /**
         * Domain for IDX Input
         */
        public String domainIdentifier = "";
    }

    /**
     * attributes maps each property name to an array of values, so a single value is sent as a
     * one-element array.
     */
    public class PublishInput {

        /**
         * UID of the DesignElement element
         */
        public String designUID = "";

        /**
         * The domain identifier for IDX data.
         */
        public String domainIdentifier = "";

        /**
         * The IDX object type for this publish.
         */
        public String idxObjectType = "";

        /**
         * The file info required to publish the generated IDX.
         */
        public FileInfo fileInfo = new FileInfo();

        /**
         * Revision properties
         */
        public Map<String, String[]> attributes = new HashMap<>();
    }

    public class GetCollaborationInput {

        /**
         * The designUID of the DesignElement for which collaboration data
         * will be retrieved.
         */
        public String designUID = "";

        /**
         * The object type associated to the response data.
         */
        public String idxObjectType = "";

        /**
         * The domain identifier for which collaboration data will be retrieved
         */
        public String domainIdentifier = "";

        /**
         * The criteria used to filter the results.
         */
        public String filterCriteria = "";
    }

    /**
     * The three flags are primitive booleans, so a new instance starts with all of them false
     * rather than null.
     */
    public class CheckIDXOutput {

        public boolean isIDXBaselineAvailableToProcess;
        public boolean isIDXIncrementAvailableToProcess;
        public boolean isIDXResponseAvailableToProcess;
    }

    /**
     * The arrays start empty rather than null, so a new instance can be looped over without a null
     * check.
     */
    public class GetCollaborationDataOutput {

        public IDXBaselineInfo[] idxBaselineInfos = new IDXBaselineInfo[0];

        public IDXIncrementInfo[] idxIncrementInfos = new IDXIncrementInfo[0];

        public ModelObject[] changeItems = new ModelObject[0];
    }

    /**
     * A baseline lists its increments, and each IDXIncrementInfo points back to a baseline through
     * associatedIDXBaseline.
     */
    public class IDXBaselineInfo {

        /**
         * The IDX baseline.
         */
        public FileOutput idxBaseline = new FileOutput();

        /**
         * The associated IDX increments.
         */
        public IDXIncrementInfo[] associatedIDXIncrements = new IDXIncrementInfo[0];
    }

    /**
     * Each slot is a FileOutput whose idxObject starts null, so a slot that was never filled can
     * be recognized by that null.
     */
    public class IDXIncrementInfo {

        public FileOutput idxIncrement = new FileOutput();

        public FileOutput associatedIDXBaseline = new FileOutput();

        public FileOutput associatedIDXResponse = new FileOutput();
    }

    /**
     * readTicket belongs to idxObject. It starts as an empty string, not null.
     */
    public class FileOutput {

        public ModelObject idxObject = null;

        public String readTicket = "";
    }

    /**
     * All three parts start as empty strings, so a new instance names no file, extension or
     * folder.
     */
    public class FileInfo {

        public String fileName = "";

        public String fileExtension = "";

        public String folderPath = "";
    }

    /**
     * serviceData has no initializer and stays null until set, unlike checkIDXOutput, which always
     * starts as an object.
     */
    public class CheckIDXToProcessResponse {

        public CheckIDXOutput checkIDXOutput = new CheckIDXOutput();

        public ServiceData serviceData;
    }

    public class GetCollaborationDataResponse {

        public GetCollaborationDataOutput getCollaborationDataOutput = new GetCollaborationDataOutput();

        public ServiceData serviceData;
    }

    public class PublishIDXResponse {

        /**
         * The client Id of the operation.
         */
        public String clientId = "";

        /**
         * The object created to associate to the generated IDX.
         */
        public ModelObject publishedIDX = null;

        /**
         * The writeTicket to write IDX Data to the FMS server
         */
        public String writeTicket = "";

        public ServiceData serviceData;
    }

    /**
     * Deletes the IDX data of a DesignElement and domain.
     *
     * @param inputs The DesignElement and domain identifier.
     * @return ServiceData
     */
    @InputParam(names = {
        "deleteInput"
    })
    public ServiceData deleteIDX(
            DeleteInput inputs);

    /**
     * Registers a publish intent on a DesignElement and domain.
     *
     * @param inputs The publish Intent for DesignElement and domain
     * @return ServiceData
     */
    @InputParam(names = {
        "registerIntentInput"
    })
    public ServiceData registerPublishIntent(
            RegisterIntentInput inputs);

    /**
     * Retrieves the collaboration data of a DesignElement and domain.
     *
     * @param inputs The DesignElement and domain identifier for which
     * collaboration data is retrieved.
     * @return GetCollaborationDataResponse information output
     */
    @InputParam(names = {
        "getCollaborationData"
    })
    @Deprecated
    public GetCollaborationDataResponse getCollaborationData(
            GetCollaborationInput inputs);

    /**
     * Checks whether IDX data of a DesignElement and domain is available to
     * process.
     *
     * @param inputs The DesignElement and domain identifier to check.
     * @return CheckIDXToProcessResponse
     */
    @InputParam(names = {
        "checkIDXInput"
    })
    public CheckIDXToProcessResponse checkIDXToProcess(
            CheckIDXInput inputs);

    /**
     * Publishes generated IDX data.
     *
     * @param inputs The designUID, file info, idx domain and properties
     * @return PublishIDXResponse
     */
    @InputParam(names = {
        "publishInput"
    })
    @Deprecated
    public PublishIDXResponse publishIDX(
            PublishInput inputs);

    /**
     * Cancels the processing of a change on a DesignElement and domain.
     *
     * @param inputs The designUID and domainIdentifier.
     * @return ServiceData
     */
    @InputParam(names = {
        "cancelProcessInput"
    })
    public ServiceData cancelProcessChange(
            CancelProcessInput inputs);

    /**
     * Cancels a publish intent registered on a DesignElement and domain.
     *
     * @param inputs The designUID and domainIdentifier.
     * @return ServiceData
     */
    @InputParam(names = {
        "cancelPublishInput"
    })
    public ServiceData cancelPublishIntent(
            CancelPublishInput inputs);
}
