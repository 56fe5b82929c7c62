/*
 * Declares the createVerificationRequest operation and the request and reply types it exchanges.
 * Each CreateVerificationRequestInputData bundles names, Crt0VldnContractRevision references,
 * content entries (AddObjectInput carrying ParameterInfo), recipe data with BOM windows, and
 * participants. The reply holds an array of CreateVerificationRequestData, each with a clientID, a
 * request revision and ElementData carrying ParameterData. The input-side and output-side
 * parameter classes have the same two fields but are distinct types.
 */
package com.selravel.services.strong.validationcontract._2020_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Att0MeasurableAttribute;
import com.teamcenter.soa.client.model.strong.BOMWindow;
import com.teamcenter.soa.client.model.strong.Crt0VldnContractRevision;
import com.teamcenter.soa.client.model.strong.User;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
@XMLNamespace("http://selravel.com/Schemas/ValidationContract/2020-12/VCManagement")
public interface VCManagement
{
    /**
     * The annotation records the single array parameter under the name "input", so several request
     * entries travel in one call.
     */
    @InputParam(names = "input")
    public CreateVerificationRequestResponse createVerificationRequest(CreateVerificationRequestInputData[] input);

    /**
     * The two object references default to null and the two path strings to empty; additionalProps
     * starts as an empty mutable HashMap, so callers can put entries without creating a map.
     */
    public static class AddObjectInput
    {
        public ModelObject objectToBeAdded = null;
        public String childPathObjectToBeAdded = "";
        public ModelObject contextForObjectToBeAdded = null;
        public String childPathContextToBeAdded = "";
        public Map<String, String[]> additionalProps = new HashMap<String, String[]>();
        public ParameterInfo[] parameters = new ParameterInfo[0];
    }

    public static class CreateVerificationRequestInputData
    {
        // General parameters
        public String clientID = "";
        public String verificationRequestName = "";
        public String verificationRequestType = "";

        public Crt0VldnContractRevision verificationRequestDefinition = null;
        public Crt0VldnContractRevision reviseVerificationRequestRevision = null;

        // Object contents for Verification Request
        public AddObjectInput[] verificationRequestContent = new AddObjectInput[0];

        public String createParameterCopyOptions = "";
        public Map<String, String[]> verificationRequestProps = new HashMap<String, String[]>();
        /**
         * recipeData starts as a non-null RecipeData whose name, uid and BOM window array are
         * themselves empty.
         */
        public RecipeData recipeData = new RecipeData();
        public ParticipantInfo[] participants = new ParticipantInfo[0];
        public String workflowNameToInitiate = "";

        /**
         * As an uninitialised boolean field, populateFromParent defaults to false, alongside
         * parentVRObject defaulting to null.
         */
        public boolean populateFromParent;
        public Crt0VldnContractRevision parentVRObject = null;

    }

    public static class ParticipantInfo
    {
        public User user = null;
        public String role = "";
    }

    /**
     * Same field shape as ParameterData below, but in this interface this class appears only on
     * the input side, inside AddObjectInput.
     */
    public static class ParameterInfo
    {
        public Att0MeasurableAttribute parameter = null;
        public String direction = "";
    }

    public static class RecipeData
    {
        public String recipeName = "";
        public String recipeUid = "";
        public BOMWindow[] bomWindows = new BOMWindow[0];
    }

    public static class CreateVerificationRequestData
    {
        public String clientID = "";
        public Crt0VldnContractRevision verificationRequest = null;
        public ElementData[] elements = new ElementData[0];
    }

    public static class CreateVerificationRequestResponse
    {
        public CreateVerificationRequestData[] verificationRequestData = new CreateVerificationRequestData[0];

        /**
         * serviceData has no initializer, so it is null until assigned.
         */
        public ServiceData serviceData;
    }

    public static class ElementData
    {
        public ModelObject element = null;
        public ParameterData[] parameters = new ParameterData[0];
    }

    public static class ParameterData
    {
        public Att0MeasurableAttribute parameter = null;
        public String direction = "";
    }
}
