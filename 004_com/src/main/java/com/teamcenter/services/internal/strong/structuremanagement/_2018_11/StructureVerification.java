package com.teamcenter.services.internal.strong.structuremanagement._2018_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The year and month in this namespace match the package's version, not the older versions the
 * parameter types come from.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/StructureManagement/2018-11/StructureVerification")
public interface StructureVerification
{
    /**
     * This operation returns the mount/attach comparison details for the equivalent lines.
     * 
     * @param equivalentObjects -
     *        Equivalent lines for the selected source and comparison.
     * @param partialMatchCriteria -
     *        Partial match criteria to apply to the comparison.
     * 
     * @return The mount/attach type details of the equivalent lines and the service data.
     */
    @InputParam(names =
    { "equivalentObjects", "partialMatchCriteria" })
    public MountAttachComparisonsResponse getMountAttachComparisonDetails(
            com.teamcenter.services.strong.structuremanagement._2012_02.StructureVerification.EquivalentLines[] equivalentObjects,
            com.teamcenter.services.strong.structuremanagement._2012_10.StructureVerification.StringToPartialMatchCriteria[] partialMatchCriteria);

    /**
     * Result of a call to the getMountAttachComparisonDetails operation.
     */
    public static class MountAttachComparisonsResponse
    {
        /**
         * out: Mount/attach type details, one per set of equivalent lines.
         */
        public MountAttachTypeDetail[] mountAttachTypeDetails = new MountAttachTypeDetail[0];

        /**
         * Response , which includes partial errors.
         */
        public ServiceData serviceData = null;
    }

    /**
     * 
     * Index, equivalent lines and extension details of a line
     *
     */
    public static class MountAttachTypeDetail
    {
        /**
         * Defaults to 0, which is also a real position, so a zero here cannot tell an unset detail
         * from the first one.
         */
        public int index = 0;
        public ModelObject[] equivalentLines = new ModelObject[0];
        /**
         * The result nests in this order: per set of equivalent lines, then per extension, then
         * per relation type, then per match type with its attachments.
         */
        public ExtensionMountAttachTypeDetails[] mountAttachTypeExtensions = new ExtensionMountAttachTypeDetails[0];
    }

    /**
     * Structure for extension data
     *
     */
    public static class ExtensionMountAttachTypeDetails
    {
        public String extensionName = "";
        public MountAttachDetailTypeElement[] mountAttachDetailTypes = new MountAttachDetailTypeElement[0];
    }

    /**
     * 
     * Relation type and its list of MountAttachDetail structs
     *
     */
    public static class MountAttachDetailTypeElement
    {
        public ModelObject relationType = null;
        public MountAttachDetail[] mountAttachDetails = new MountAttachDetail[0];
    }

    /**
     * 
     * MountAttach detail struct: attached objects and their match type
     *
     */
    public static class MountAttachDetail
    {
        /**
         * The meaning of each value is not defined here; the default of 0 is sent if nothing is
         * set.
         */
        public int matchType = 0;
        public ModelObject[] attachments = new ModelObject[0];
    }
}
