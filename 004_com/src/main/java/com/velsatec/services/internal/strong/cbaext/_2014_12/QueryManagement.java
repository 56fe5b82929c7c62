package com.velsatec.services.internal.strong.cbaext._2014_12;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ACTLine;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.BOMWindow;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.TcUsageProxy;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2014-12/QueryManagement")
public interface QueryManagement {

	public static class ActLineInput {

		public ACTLine actLine = null;                             // ACTLine for which we need to find aligned designs.
		public String clientID = "";                              //A sample of client ID which can be used to identify the ACTLine input.
	}

	/**
	 * Both values default to empty strings. The only method taking this type is deprecated.
	 */
	public static class PreciseEffectivityDetails {

		public String preciseEffectivityDate = "";                    // The precise effectivity date

		public String preciseEffectivityPoint = "";                    // The precise effectivity point
	}

	/**
	 * Not the same type as AlignmentManagement.BomLineType: here the field is bomLine, there it is
	 * design.
	 */
	public static class BomLineType {

		public BOMLine bomLine = null;                             // BOMLine for which we need to find aligned solutions.
		public String clientID = "";                              // A sample of client ID which can be used to identify the BOMLine input.
	}

	public static class QueryInfo {

		public String tableName = "";

		public ColumnSet selectList = new ColumnSet();

		public Map<String, String> tableSpecificQueryCriteria = new HashMap<>();
	}

	public static class BOMSolveInputInfo {

		public String type = "";

		public String productType = "";

		public String vehicleLine = "";                            // Name of Vehicle Line

		public String modelExpression = "";                           // An expression of the Model values that should be included

		// in the variant solve.
		public String modelOption = "";                               // Name of Model Option
	}

	/**
	 * The in/out date and point pairs serve imprecise search, and effectiveDate with
	 * effectivePoint serve point search. All default to empty strings.
	 */
	public static class CommonCriteria {

		public String recordstate = "";
		public String stream = "";
		public String effectiveInDate = "";                           // Effective in date required to peform imprecise search.
		public String effectiveOutDate = "";                          // Effective out date required to peform imprecise search.
		public String effectiveDate = "";                             // Point effectivity date required to perform point effective search
		public String effectivePoint = "";                            // Effectivity point required to perform point effective search
		public String effectiveInPoint = "";                          // Effective in point required to peform imprecise search.
		public String effectiveOutPoint = "";                         // Effective out point required to peform imprecise search.
		public String productionDate = "";
		public String productionPoint = "";
		public Map<String, String> additionalCriteriaFields = new HashMap<>();
		// This should have the additional criteria to be included in every other query
	}

	public static class FindAlignedSolutionsForDesignsResponse {

		public ServiceData serviceData;
		public DesignToAlignedSolutionsInfo[] designToAlignedSolutionsInfos = new DesignToAlignedSolutionsInfo[0];
	}

	public static class FindAlignedPartsResponse {

		public ServiceData serviceData;
		public DesignToAlignedPartsInfo[] designToAlignedPartsInfos = new DesignToAlignedPartsInfo[0];
	}

	public static class FindAlignedPartForProxyResponse {

		public ServiceData serviceData;
		public DesignProxyToAlignedPartsInfo[] designProxyToAlignedPartsInfos = new DesignProxyToAlignedPartsInfo[0];
	}

	public static class DesignProxyToAlignedPartsInfo {

		public TcUsageProxy designProxy = null;  // Design Proxy for which aligned PMMParts is mentioned.

		public RowColumn parts = new RowColumn();
	}

	public static class FindAlignedDesignsForSolutionsResponse {

		public ServiceData serviceData;
		public SolutionToAlignedDesignInfo[] solutionToAlignedDesignInfos = new SolutionToAlignedDesignInfo[0];
	}

	// Used to return single Local Design
	public static class LocalDesignsInfo {

		/**
		 * Local designs are held as ItemRevision; remote ones are held in RemoteDesignsInfo as
		 * TcUsageProxy.
		 */
		public ItemRevision localDesign = null;                        // Hold reference of Local design aligned with PMMPart

		public boolean isPrimary;                     // TRUE if local design is primary

		public boolean isPublished;                   // TRUE if local design is published
	}

	// Used to return single Remote Design as Design Proxy.
	public static class RemoteDesignsInfo {

		public TcUsageProxy remoteDesign = null;            // Hold reference of Remote design aligned with PMMPart

		public boolean isPrimary;                     // TRUE if remote design is primary

		public boolean isPublished;                   // TRUE if remote design is published
	}

	public static class DesignToAlignedPartsInfo {

		public ItemRevision localDesign = null;                        // Hold reference of design for which aligned PMMParts is mentioned.

		public RowColumn parts = new RowColumn();
	}

	public static class FindAlignedDesignsForACTResponse {

		public ServiceData serviceData;
		public DesignToAlignedACTLineInfo[] designToAlignedACTLineInfos = new DesignToAlignedACTLineInfo[0];
	}

	public static class FindAlignedDesignsResponse {

		public ServiceData serviceData;
		public PartToAlignedDesignsInfo[] partToAlignedDesignsInfos = new PartToAlignedDesignsInfo[0];
	}

	// Used to return a Design aligned with a Solution
	public static class SolutionToAlignedDesignInfo {

		public BOMLine design = null;                                  // Design aligned with the solution.
		public String impreciseUniqueKey = "";                        // Hold Unique key for imprecise Search.
	}

	// Used to return the Designs aligned with a single Part
	public static class PartToAlignedDesignsInfo {

		public String impreciseUniqueKey = "";                    // Hold Unique key for imprecise Search.
		/**
		 * Local and remote designs come back in separate arrays, and both start as empty arrays.
		 */
		public LocalDesignsInfo[] localDesigns = new LocalDesignsInfo[0];
		public RemoteDesignsInfo[] remoteDesigns = new RemoteDesignsInfo[0];
	}

	/**
	 * Shared by FindAlignedDesignsForACTResponse and FindAlignedACTLinesForDesignsResponse, so a
	 * change here alters both.
	 */
	public static class DesignToAlignedACTLineInfo {

		public BOMLine design = null;                                  // Design for which aligned ACT line is mentioned

		public ACTLine[] pmmACTLine = new ACTLine[0];                          // List of aligned PMM ACT Line for Design
	}

	public static class FindAlignedACTLinesForDesignsResponse {

		public ServiceData serviceData;
		public DesignToAlignedACTLineInfo[] designToAlignedACTLineInfos = new DesignToAlignedACTLineInfo[0];
	}

	public static class SpatialSearchCriterias {

		public String searchType = "";
		/**
		 * Defaults to 0.0, which adds no extra space to the bounding box.
		 */
		public double proximity;                      // Additional space to be included in Bounding box of criteria shape.
		public Map<String, String> additionalCriterias = new HashMap<>();
		public BoundingBox boundingBox = new BoundingBox();
		/**
		 * Both filter flags default to false when not set.
		 */
		public boolean trueShapeFilter;
		public String designItemID = "";
		public String contextItemID = "";                     // Top line item ID
		public String layoutItemID = "";                      // Layout item ID
		public boolean validOverlayFilter;
	}

	public static class SpatialSearchBkgCADOccsInfo {

		public BOMLine[] targetBOMLines = new BOMLine[0];
		public BOMWindow bomWindow = null;
		public ItemRevision toplineItemRevision = null;                   // Item revision of top line product item revision.

		public boolean layoutWindowFlag;                    // TRUE if it belongs to layout

		/**
		 * Keyed by BOMLine, so lookups go through BOMLine's equals and hashCode. Each key maps to
		 * an array of solution strings.
		 */
		public Map<BOMLine, String[]> bkgBOMLineAndRelatedSolutionsMap = new HashMap<>();
	}

	/**
	 * Every bound defaults to 0.0, so an unset box is a single point at the origin.
	 */
	public static class BoundingBox {

		public double xmin;                           // xMinimum value of criteria Bounding box.
		public double xmax;                           // xMaximum value of criteria Bounding box.
		public double ymin;                           // yMinimum value of criteria Bounding box.
		public double ymax;                           // yMaximum value of criteria Bounding box.
		public double zmin;                           // zMinimum value of criteria Bounding box.
		public double zmax;                           // zMaximum value of criteria Bounding box.
	}

	public static class SpatialSearchTargetInfo {

		public RowColumn targetLOUs = new RowColumn();
		public RowColumn targetSolutions = new RowColumn();                        // Can be used to run Spatial Search for given target Solutions
		public Map<String, String[]> targetLOUSolutionsMap = new HashMap<>();
		public BOMSolveInputInfo bomSolveInput = new BOMSolveInputInfo();
		public CommonCriteria commonCriteria = new CommonCriteria();
		// List of criteria which will be used for every search executed by the Spatial Search service.
		public boolean reconcile;
		public boolean isVisRequested;
		public String rootContext = "";
		public QueryInfo[] tableSpecificQuery = new QueryInfo[0];
	}

	public static class SpatialSearchInput {

		public SpatialSearchTargetInfo targetDetails = new SpatialSearchTargetInfo();
		public SpatialSearchCriterias spatialSearchCriterias = new SpatialSearchCriterias();
		public String clientID = "";                           // ClientID to correlate inputs and outputs
	}

	/**
	 * clientID lets each result in the returned array be matched to the SpatialSearchInput with
	 * the same clientID.
	 */
	public static class SpatialSearchOutputInfo {

		public String clientID = "";
		public RowColumn backgroundLOUs = new RowColumn();
		public SpatialSearchBkgCADOccsInfo[] backgroundCADOccDetails = new SpatialSearchBkgCADOccsInfo[0];
		// Background BOM Lines returned by the SS service.
		public Map<String, String[]> targetSolutionToBkgSolutionsMap = new HashMap<>();
		// Target solutions are key and values are their background solutions.
		public Map<BOMLine, String[]> conflictBOMLineSolutionMap = new HashMap<>();
		public String dynamicPLMXML = "";
		public RowColumn backgroundSolutions = new RowColumn();
	}

	public static class SpatialSearchResponse {

		public ServiceData serviceData;
		public SpatialSearchOutputInfo[] spatialSearchResults = new SpatialSearchOutputInfo[0];
	}

	/**
	 * Separate from the RowColumn in the 2014_12 AlignmentManagement interface. The two share
	 * fields but are distinct Java types, so one cannot be passed as the other.
	 */
	public static class RowColumn {

		public ColumnSet columnSet = new ColumnSet();
		public RowSet rowSet = new RowSet();
	}

	public static class RowSet {

		public Row[] row = new Row[0];
	}

	/**
	 * Each value is read by index against columnSet.column: with columns A and B, value[1] is the
	 * string for B.
	 */
	public static class Row {

		public String[] value = new String[0];  // Should be in the order of columnSet column
		public String clientID = "";
	}

	public static class Column {

		public String name = "";
		public String datatype = "";
		public String table = "";
		public String logicalName = "";
		public int width;
	}

	public static class ColumnSet {

		public Column[] column = new Column[0];
		public String table = "";
	}

	@InputParam(names = "inputACTData")
	FindAlignedDesignsForACTResponse findAlignedDesignsForACT(ActLineInput[] inputACTData);

	/**
	 * Takes this interface's own BomLineType, not the AlignmentManagement one.
	 */
	@InputParam(names = "designs")
	FindAlignedSolutionsForDesignsResponse findAlignedSolutionsForDesigns(BomLineType[] designs);

	/**
	 * Takes the same input name and returns the same response type as findAlignedPartForDrawing;
	 * only the operation called differs.
	 */
	@InputParam(names = "designs")
	FindAlignedPartsResponse findAlignedPartForCAD(ItemRevision[] designs);

	@InputParam(names = "designs")
	FindAlignedPartsResponse findAlignedPartForDrawing(ItemRevision[] designs);
	// Same purpose as findAlignedPartForDrawing, but for design proxies
	@InputParam(names = "designProxies")
	FindAlignedPartForProxyResponse findAlignedPartForDrawingProxy(TcUsageProxy[] designProxies);

	/**
	 * Deprecated, so callers still compile but get a warning. Input names follow parameter order:
	 * designs, then preciseEffectivityDetails.
	 */
	@InputParam(names = {"designs", "preciseEffectivityDetails"})
	@Deprecated
	FindAlignedACTLinesForDesignsResponse findAlignedACTLinesForDesigns(BomLineType[] designs, PreciseEffectivityDetails preciseEffectivityDetails);

	/**
	 * Shares its input name and response type with findAlignedCADForPart.
	 */
	@InputParam(names = "pmmParts")
	FindAlignedDesignsResponse findAlignedDrawingForPart(RowColumn pmmParts);

	@InputParam(names = "solutions")
	FindAlignedDesignsForSolutionsResponse findAlignedDesignsForSolutions(RowColumn solutions);

	@InputParam(names = "pmmParts")
	FindAlignedDesignsResponse findAlignedCADForPart(RowColumn pmmParts);

	/**
	 * The input name is input. The array uses C-style brackets and is the same type as
	 * SpatialSearchInput[].
	 */
	@InputParam(names = "input")
	SpatialSearchResponse executeSpatialSearch(SpatialSearchInput inputs[]);

	public class DesignToAlignedSolutionsInfo
	{
	}
}
