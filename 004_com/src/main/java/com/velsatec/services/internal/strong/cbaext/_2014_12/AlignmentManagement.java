package com.velsatec.services.internal.strong.cbaext._2014_12;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * This service aligns CAD occurrences with solutions and designs with parts.
 */
@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2014-12/AlignmentManagement")
public interface AlignmentManagement {

	/**
	 * Same shape as PartAlignmentInputType, except that updateAndAlignInfo carries BOMLine designs
	 * rather than ItemRevision designs.
	 */
	public static class SolutionAlignmentInputType
    {
        public RowColumn pmmInputObject = new RowColumn();
        public String operation = "";
        public String authorization = "";
        /**
         * Defaults to false when not set.
         */
        public boolean autoCommit;
        public UpdateAndAlignBomLineInfoType[] updateAndAlignInfo = new UpdateAndAlignBomLineInfoType[0];
    }

	public static class PartAlignmentInputType
    {
        public RowColumn pmmInputObject = new RowColumn();
        public String operation = "";
        public String authorization = "";
        public boolean autoCommit;
        public UpdateAndAlignDesignInfoType[] updateAndAlignInfo = new UpdateAndAlignDesignInfoType[0];
    }

    public static class UpdateAndAlignBomLineInfoType
    {
        public PmmObjectUpdateInfoType pmmObjectUpdateInfo = new PmmObjectUpdateInfoType();
        public BomLineType[] designs = new BomLineType[0];
    }

    public static class UpdateAndAlignDesignInfoType
    {
        public PmmObjectUpdateInfoType pmmObjectUpdateInfo = new PmmObjectUpdateInfoType();
        public DesignType[] designs = new DesignType[0];
    }

    /**
     * Returned by both alignment methods. itemsToRemove is a plain string array that starts empty.
     */
    public static class AlignmentResponse {

        public ServiceData serviceData;  // Service data containing from all the actions of this service.

        public RowColumn updatedItemRowSet = new RowColumn(); // Contains the updated Items (One row per Object)

        // Item strings of Parts which has to be removed
        public String[] itemsToRemove = new String[0];
    }

    /**
     * Updates one object by tuid. field maps strings to strings, and relatedObjectUpdate groups
     * related-object changes by table.
     */
    public static class PmmObjectUpdateInfoType
    {
        public String tuid = "";
        public Map<String, String> field = new HashMap<>();
        public String clientID = "";
        public RelatedObjectUpdateInfoType[] relatedObjectUpdate = new RelatedObjectUpdateInfoType[0];
    }
    public static class BomLineType
    {
        public BOMLine design = null;
        public String clientID = "";  // Optional: specify a value for each input to correlate responses back to
        // the originating user data.
    }
    /**
     * A table of strings: columnSet describes the columns, and each Row's value array holds one
     * entry per column, by index.
     */
    public static class RowColumn
    {
        public ColumnSet columnSet = new ColumnSet();
        public RowSet rowSet = new RowSet();
    }
    public static class DesignType
    {
        public ItemRevision design = null;
        public String clientID = "";  // Optional: specify a value for each input to correlate responses back to
        // the originating user data.
    }
    public static class RelatedObjectUpdateInfoType
    {
        public String table = "";  // Name of the table of the related objects
        public RelatedObjectType[] relatedObjects = new RelatedObjectType[0];

    }
    public static class RelatedObjectType
    {
        public Map<String, String> field = new HashMap<>();
        public String action = "";
        public String tuid = "";

    }
    public static class RowSet
    {
        public Row[] row = new Row[0];

    }
    public static class Row
    {
        public String clientID = "";
        public String[] value = new String[0];  // Should be in the order of columnSet column

    }
    public static class Column
    {
        public String name = "";
        public String datatype = "";
        /**
         * Defaults to 0 when not set.
         */
        public int width;
        public String table = "";
        public String logicalName = "";
    }
    public static class ColumnSet
    {
        public String table = "";
        public Column[] column = new Column[0];

    }

    /**
     * The parameter is named pmmInputObject, but its input name alignmentInput is shared with
     * alignCadOccsWithSolutions.
     */
    @InputParam(names = "alignmentInput")
    AlignmentResponse alignDesignsWithParts(PartAlignmentInputType pmmInputObject);

    /**
     * Aligns CAD occurrences with solution items.
     *
     * @param updatePMMInputObject  the PMM input objects together with the update and alignment information
     * @return pmm update and solution align response
     */
    @InputParam(names = "alignmentInput")
    AlignmentResponse alignCadOccsWithSolutions(SolutionAlignmentInputType updatePMMInputObject);

}
