package com.teamcenter.services.strong.changemanagement._2015_10;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The namespace value ties this interface to its schema version. createChangeLineage links each
 * input's solution items to its impacted items through ImanRelation objects, and each output
 * echoes the clientId of the input it came from. deleteChangeLineage removes lineage from a change
 * notice revision; its optional object list narrows which lineage is removed. In the input and
 * output structures, clientId defaults to an empty string and arrays start empty. Only
 * changeNoticeRev and serviceData are null by default.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/ChangeManagement/2015-10/ChangeManagement")
public interface ChangeManagement
{
    /**
     * This service method accepts impacted items and solution items as an input and creates change
     * lineage objects (ImanRelation) between them.
     *
     * @param input
     *            CreateChangeLineageInputData a
     *
     * @return CreateChangeLineageResponse
     *
     */
    @InputParam(names = {"input"})
    public CreateChangeLineageResponse createChangeLineage(CreateChangeLineageInputData[] input);

    /**
    * 
    * This service method accepts changenoticerevision as an input and removes change lineage
    * objects attached to it.
    *
    * @param input
    *            DeleteChangeLineageInputData a
    *
    * @return ServiceData: The ServiceData plain object array can contain ModelObject, Plain and 
    * PartialError objects
    *
    */
   @InputParam(names = {"inputs"})
   public ServiceData deleteChangeLineage(DeleteChangeLineageInputData[] input);

    /**
     * This structure contains all the information required to create Change Lineage.
     */
    public static class CreateChangeLineageInputData
    {
        /**
         * String: ClientID, used to correlate the output with each given input.
         */
        public java.lang.String clientId = "";

        /**
         * WorkspaceObject: Solution Items for which lineage have to be created
         */
        public com.teamcenter.soa.client.model.strong.WorkspaceObject[] solutionItems = new com.teamcenter.soa.client.model.strong.WorkspaceObject[0];

        /**
         * WorkspaceObject: Impacted Items for which lineage have to be created
         */
        public com.teamcenter.soa.client.model.strong.WorkspaceObject[] impactedItems = new com.teamcenter.soa.client.model.strong.WorkspaceObject[0];
    }

    /**
     * This structure contains all the output results of lineage creation.
     */
    public static class CreateChangeLineageOutput
    {
        /**
         * String: ClientID, used to correlate the output with each given input.
         */
        public java.lang.String clientId = "";

        /**
         * ImanRelation: Lineage Objects
         */
        public com.teamcenter.soa.client.model.strong.ImanRelation[] relations = new com.teamcenter.soa.client.model.strong.ImanRelation[0];
    }

    /**
     * This structure contains all the output results for Lineage creation.
     */
    public static class CreateChangeLineageResponse
    {
        /**
         * ServiceData: The ServiceData plain object array can contain ModelObject, Plain and
         * PartialError objects.
         */
        public com.teamcenter.soa.client.model.ServiceData serviceData;

        /**
         * Array of CreateChangeLineageOutput Structure: Output Data
         */
        public CreateChangeLineageOutput[] output = new CreateChangeLineageOutput[0];
    }

    /**
     * This structure contains all the information required to remove Change Lineage.
     */
    public static class DeleteChangeLineageInputData
    {
        /**
         * String: ClientID, used to correlate the output with each given input.
         */
        public java.lang.String clientId = "";

        /**
         * ChangeItemRevision: Change Notice revision for which lineage objects have to be deleted
         */
        public com.teamcenter.soa.client.model.strong.ChangeItemRevision changeNoticeRev = null;

        /**
         * WorkspaceObject: Optional list of objects, to specify objects for which lineage objects
         * have to deleted
         */
        public com.teamcenter.soa.client.model.strong.WorkspaceObject[] objects = new com.teamcenter.soa.client.model.strong.WorkspaceObject[0];
    }

}
