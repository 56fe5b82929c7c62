package com.zenmerix.services.loose.edmdcollab._2020_04;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * Types here are serialized under the 2020-04 namespace. Those that replace 2020-01 types carry a
 * 2 suffix, while FileInfo is taken unchanged from 2020-01.
 */
@XMLNamespace(value = "http://zenmerix.com/Schemas/EDMDCollab/2020-04/EDMDCollaboration")
public interface EDMDCollaboration {

    /**
     * These are the 2020-01 GetCollaborationInput fields plus include3DModelPackage. Because that
     * flag is a primitive, it is false unless set, so packages are left out by default.
     */
    public class GetCollaborationInput2 {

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

        /**
         * If true, associated packages will be included in the results.
         */
        public boolean include3DModelPackage;
    }

    public class GetCollaborationDataOutput2 {

        public IDXBaselineInfo2[] idxBaselineInfos = new IDXBaselineInfo2[0];

        public IDXIncrementInfo2[] idxIncrementInfos = new IDXIncrementInfo2[0];

        public ModelObject[] changeItems = new ModelObject[0];
    }

    /**
     * Holds two object and ticket pairs, one for the IDX file and one for its package. The 2020-01
     * readTicket appears here as idxReadTicket.
     */
    public class FileOutput2 {

        public ModelObject idxObject = null;

        public String idxReadTicket = "";

        public ModelObject packageObject = null;

        public String packageReadTicket = "";
    }

    public class GetCollaborationDataResponse2 {

        public GetCollaborationDataOutput2 getCollaborationDataOutput = new GetCollaborationDataOutput2();

        public ServiceData serviceData;
    }

    public class IDXIncrementInfo2 {

        public FileOutput2 idxIncrement = new FileOutput2();

        public FileOutput2 associatedIDXBaseline = new FileOutput2();

        public FileOutput2 associatedIDXResponse = new FileOutput2();
    }

    public class IDXBaselineInfo2 {

        /**
         * The IDX baseline.
         */
        public FileOutput2 idxBaseline = new FileOutput2();

        /**
         * The associated IDX increments.
         */
        public IDXIncrementInfo2[] associatedIDXIncrements = new IDXIncrementInfo2[0];
    }

    /**
     * idxFileInfo and packageFileInfo are separate FileInfo instances, and each starts with empty
     * strings.
     */
    public class PublishInput2 {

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
         * The idx file info required to publish the generated IDX.
         */
        public com.zenmerix.services.loose.edmdcollab._2020_01.EDMDCollaboration.FileInfo idxFileInfo = new com.zenmerix.services.loose.edmdcollab._2020_01.EDMDCollaboration.FileInfo();

        /**
         * The package file info required to publish the generated IDX.
         */
        public com.zenmerix.services.loose.edmdcollab._2020_01.EDMDCollaboration.FileInfo packageFileInfo = new com.zenmerix.services.loose.edmdcollab._2020_01.EDMDCollaboration.FileInfo();

        /**
         * Structured data
         */
        public Map<String, String[]> attributes = new HashMap<>();
    }

    /**
     * There is one write ticket per created object: idxWriteTicket goes with publishedIDX and
     * packageWriteTicket with packageFile.
     */
    public class PublishIDXResponse2 {

        /**
         * The object created to associate to the generated IDX.
         */
        public ModelObject publishedIDX = null;

        /**
         * The package created to contain the generated IDX.
         */
        public ModelObject packageFile = null;

        /**
         * The writeTicket to write IDX Data to the FMS server
         */
        public String idxWriteTicket = "";

        /**
         * The writeTicket to write package data to the FMS server
         */
        public String packageWriteTicket = "";

        public ServiceData serviceData;
    }

    public class ObjectAttachInfo {

        public String objectUID = "";

        public String relationName = "";
    }

    public class CreateOrUpdateObjectInfo {

        public String collabObjectUID = "";

        /**
         * Structured data
         */
        public Map<String, String[]> objectProps = new HashMap<>();
    }

    /**
     * Attaching takes an ObjectAttachInfo (a UID plus a relation name), while detaching takes
     * plain UID strings. Both arrays start empty.
     */
    public class CreateOrUpdateInput {

        /**
         * The collaboration object to create, or properties for an existing
         * one to update.
         */
        public CreateOrUpdateObjectInfo collaborationToCreateOrUpdate = new CreateOrUpdateObjectInfo();

        /**
         * A list of objects to attach (via specific relationships) to the
         * collaboration object.
         */
        public ObjectAttachInfo[] attachObjectsToCollaboration = new ObjectAttachInfo[0];

        /**
         * A list of objects to detach from the collaboration object.
         */
        public String[] detachObjectsFromCollaboration = new String[0];
    }

    public class CreateOrUpdateResponse {

        public ModelObject collaborationObject = null;

        public ServiceData serviceData;
    }

    public class PublishAssemblyInput {

        public String designUID = "";

        public com.zenmerix.services.loose.edmdcollab._2020_01.EDMDCollaboration.FileInfo fileInfo = new com.zenmerix.services.loose.edmdcollab._2020_01.EDMDCollaboration.FileInfo();

        public ModelObject[] bomLines = new ModelObject[0];
    }

    public class PublishAssemblyResponse {

        public String datasetUid = "";

        public String writeTicket = "";

        public ServiceData serviceData;
    }

    public class GetAssembly3DModelsResponse {

        public String readTicket = "";

        public ServiceData serviceData;
    }

    /**
     * The wire name "getCollaborationInput" differs from the 2020-01 operation, which sends its
     * input as "getCollaborationData".
     */
    @InputParam(names = {
        "getCollaborationInput"
    })
    public GetCollaborationDataResponse2
            getCollaborationData2(
                    GetCollaborationInput2 inputs);

    /**
     * This uses the same wire name "publishInput" as the 2020-01 publishIDX, but sends a
     * PublishInput2.
     */
    @InputParam(names = {
        "publishInput"
    })
    public PublishIDXResponse2
            publishIDX2(
                    PublishInput2 inputs);

    @InputParam(names = {
        "createOrUpdateInput"
    })
    public CreateOrUpdateResponse
            createOrUpdateCollaboration(
                    CreateOrUpdateInput inputs);

    @InputParam(names = {
        "publishAssemblyInput"
    })
    public PublishAssemblyResponse
            publishAssemblyContext(
                    PublishAssemblyInput input);

    /**
     * The String is sent under the name "designUID"; the Java name designUid is not sent.
     */
    @InputParam(names = {
        "designUID"
    })
    public GetAssembly3DModelsResponse
            getAssemblyContext3DModels(
                    String designUid);
}
