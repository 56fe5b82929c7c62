package com.teamcenter.services.strong.changemanagement._2009_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * ChangeManagement operations exposed as SOA methods.
 * 
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/ChangeManagement/2009-06/ChangeManagement")
public interface ChangeManagement
{

    /**
     * Returns the BOM changes for the input note variant nodes.
     * 
     * @param getNoteVariantRequest the note variant inputs
     * 
     * @return GetNoteVariantResponse
     * 
     */
    @InputParam(names = { "getNoteVariantRequest" })
    public GetNoteVariantResponse getNoteVariantChanges(GetNoteVariantsInput[] getNoteVariantRequest);

    /**
     * Input datatype for API
     * 
     * ModelObject: bomchange node.
     * 
     * String: Name of relation which links an object to associated contextual information.
     */
    public static class GetNoteVariantsInput
    {

        /**
         * The BOM change node whose note variant changes are requested; null until the caller sets
         * it.
         */
        public com.teamcenter.soa.client.model.ModelObject bomChangeNode = null;

        /**
         * Names the relation that links the node to its contextual information. Defaults to an
         * empty string, not null.
         */
        public java.lang.String contextRelName = "";
    }

    /**
     * Output GetNoteVariants datatype for API
     * 
     * BOMEdit : BOM change found.
     * 
     * ChangeItemRevision : the change revision.
     * 
     * PSBOMViewRevision : Solution BVR.
     * 
     * PSBOMViewRevision : Impacted BVR.
     * 
     * Array of int : counts.
     * 
     * Array of String : BOM change details.
     */
    public static class GetNoteVariantOutput
    {
        /**
         * The BOM change that was found for the input node.
         */
        public com.teamcenter.soa.client.model.strong.BOMEdit bomChange = null;

        /**
         * The change revision for this BOM change.
         */
        public com.teamcenter.soa.client.model.strong.ChangeItemRevision changeRev = null;

        /**
         * The solution BVR.
         */
        public com.teamcenter.soa.client.model.strong.PSBOMViewRevision solutionBVR = null;

        /**
         * The impacted BVR, kept apart from the solution BVR above.
         */
        public com.teamcenter.soa.client.model.strong.PSBOMViewRevision impactedBVR = null;

        /**
         * Counts for this change. The array starts empty, never null.
         */
        public int[] vCount = new int[0];

        /**
         * Textual BOM change details; also an empty array by default.
         */
        public java.lang.String[] vBomChangeDetails = new java.lang.String[0];

    }

    /**
     * Output datatype for API getNoteVariantChanges
     * 
     * ServiceData : The ServiceData plain object array can contain ModelObject, Plain and PartialError objects.
     * 
     * Array of GetNoteVariantOutput : OutputData
     */
    public static class GetNoteVariantResponse
    {
        /**
         * Has no initializer, so it stays null until filled, unlike output.
         */
        public ServiceData serviceData;

        /**
         * Starts as an empty array, so a response with no results still gives a non-null array.
         */
        public GetNoteVariantOutput[] output = new GetNoteVariantOutput[0];

    }

}
