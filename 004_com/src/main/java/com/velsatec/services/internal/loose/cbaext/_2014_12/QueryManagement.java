/*
 * Declares ten query operations over alignment and spatial-search data, with every request and
 * response modelled as nested plain-data classes with public fields. Inputs are arrays of model
 * objects, arrays of small input records, or a RowColumn table. Every response pairs a ServiceData
 * with an array of result records. For the lookup methods, each record ties one input object or
 * key to what was found. executeSpatialSearch carries the most structure: each SpatialSearchInput
 * bundles target details with search criteria, and each SpatialSearchOutputInfo returns background
 * tables, per-window CAD occurrence details and several maps. findAlignedACTLinesForDesigns is
 * marked deprecated.
 */
package com.velsatec.services.internal.loose.cbaext._2014_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2014-12/QueryManagement")
public abstract interface QueryManagement
{
  /**
   * Takes ActLineInput records rather than bare model objects, so each ACT line travels with a
   * clientID string.
   */
  @InputParam(names={"inputACTData"})
  public abstract FindAlignedDesignsForACTResponse findAlignedDesignsForACT(ActLineInput[] inputACTData);
  
  @InputParam(names={"input"})
  public abstract SpatialSearchResponse executeSpatialSearch(SpatialSearchInput[] input);
  
  /**
   * Deprecated, so callers get a compiler warning; its response has the same shape as
   * FindAlignedDesignsForACTResponse, since both are built from DesignToAlignedACTLineInfo.
   */
  @Deprecated
  @InputParam(names={"designs", "preciseEffectivityDetails"})
  public abstract FindAlignedACTLinesForDesignsResponse findAlignedACTLinesForDesigns(BomLineType[] designs, PreciseEffectivityDetails preciseEffectivityDetails);
  
  /**
   * findAlignedCADForPart and findAlignedDrawingForPart share both their input type and
   * FindAlignedDesignsResponse, so only the method chosen tells the two requests apart.
   */
  @InputParam(names={"pmmParts"})
  public abstract FindAlignedDesignsResponse findAlignedCADForPart(RowColumn pmmParts);
  
  @InputParam(names={"solutions"})
  public abstract FindAlignedDesignsForSolutionsResponse findAlignedDesignsForSolutions(RowColumn solutions);
  
  @InputParam(names={"pmmParts"})
  public abstract FindAlignedDesignsResponse findAlignedDrawingForPart(RowColumn pmmParts);
  
  /**
   * findAlignedPartForCAD and findAlignedPartForDrawing likewise share their signature and
   * FindAlignedPartsResponse.
   */
  @InputParam(names={"designs"})
  public abstract FindAlignedPartsResponse findAlignedPartForCAD(ModelObject[] designs);
  
  @InputParam(names={"designs"})
  public abstract FindAlignedPartsResponse findAlignedPartForDrawing(ModelObject[] designs);
  
  /**
   * Proxy lookups get their own response type, whose records hold the proxy object in designProxy
   * instead of localDesign.
   */
  @InputParam(names={"designProxies"})
  public abstract FindAlignedPartForProxyResponse findAlignedPartForDrawingProxy(ModelObject[] designProxies);
  
  @InputParam(names={"designs"})
  public abstract FindAlignedSolutionsForDesignsResponse findAlignedSolutionsForDesigns(BomLineType[] designs);
  
  public class ActLineInput
  {
    public ModelObject actLine = null;
    public String clientID = "";
    
    public ActLineInput() {}
  }
  
  public class BOMSolveInputInfo
  {
    public String type = "";
    public String productType = "";
    public String vehicleLine = "";
    public String modelExpression = "";
    public String modelOption = "";
    
    public BOMSolveInputInfo() {}
  }
  
  /**
   * This BomLineType holds its object in a field named bomLine, unlike the AlignmentManagement
   * class of the same name, which uses design; the two are unrelated types.
   */
  public class BomLineType
  {
    public ModelObject bomLine = null;
    public String clientID = "";
    
    public BomLineType() {}
  }
  
  /**
   * Six doubles with no initializers, so a new box is all zeros until the sender sets its bounds.
   */
  public class BoundingBox
  {
    public double xmin;
    public double xmax;
    public double ymin;
    public double ymax;
    public double zmin;
    public double zmax;
    
    public BoundingBox() {}
  }
  
  /**
   * Column, ColumnSet, Row, RowSet and RowColumn repeat the AlignmentManagement classes field for
   * field, but they are separate nested types, so values must be copied across rather than passed
   * directly.
   */
  public class Column
  {
    public String name = "";
    public String datatype = "";
    public String table = "";
    public String logicalName = "";
    public int width;
    
    public Column() {}
  }
  
  public class ColumnSet
  {
    public QueryManagement.Column[] column = new QueryManagement.Column[0];
    public String table = "";
    
    public ColumnSet() {}
  }
  
  /**
   * All date and point criteria are plain strings that default to empty; anything beyond the fixed
   * fields goes in additionalCriteriaFields as string pairs.
   */
  public class CommonCriteria
  {
    public String recordstate = "";
    public String stream = "";
    public String effectiveInDate = "";
    public String effectiveOutDate = "";
    public String effectiveDate = "";
    public String effectivePoint = "";
    public String effectiveInPoint = "";
    public String effectiveOutPoint = "";
    public String productionDate = "";
    public String productionPoint = "";
    public Map<String, String> additionalCriteriaFields = new HashMap();
    
    public CommonCriteria() {}
  }
  
  public class DesignProxyToAlignedPartsInfo
  {
    public ModelObject designProxy = null;
    public QueryManagement.RowColumn parts = new QueryManagement.RowColumn();
    
    public DesignProxyToAlignedPartsInfo() {}
  }
  
  /**
   * Links one design to an array of ACT line objects; pmmACTLine starts empty rather than null.
   */
  public class DesignToAlignedACTLineInfo
  {
    public ModelObject design = null;
    public ModelObject[] pmmACTLine = new ModelObject[0];
    
    public DesignToAlignedACTLineInfo() {}
  }
  
  public class DesignToAlignedPartsInfo
  {
    public ModelObject localDesign = null;
    public QueryManagement.RowColumn parts = new QueryManagement.RowColumn();
    
    public DesignToAlignedPartsInfo() {}
  }
  
  public class DesignToAlignedSolutionsInfo
  {
    public ModelObject design = null;
    public QueryManagement.RowColumn solutions = new QueryManagement.RowColumn();
    
    public DesignToAlignedSolutionsInfo() {}
  }
  
  public class FindAlignedACTLinesForDesignsResponse
  {
    public QueryManagement.DesignToAlignedACTLineInfo[] designToAlignedACTLineInfos = new QueryManagement.DesignToAlignedACTLineInfo[0];
    public ServiceData serviceData;
    
    public FindAlignedACTLinesForDesignsResponse() {}
  }
  
  public class FindAlignedDesignsForACTResponse
  {
    public QueryManagement.DesignToAlignedACTLineInfo[] designToAlignedACTLineInfos = new QueryManagement.DesignToAlignedACTLineInfo[0];
    public ServiceData serviceData;
    
    public FindAlignedDesignsForACTResponse() {}
  }
  
  public class FindAlignedDesignsForSolutionsResponse
  {
    public QueryManagement.SolutionToAlignedDesignInfo[] solutionToAlignedDesignInfos = new QueryManagement.SolutionToAlignedDesignInfo[0];
    public ServiceData serviceData;
    
    public FindAlignedDesignsForSolutionsResponse() {}
  }
  
  public class FindAlignedDesignsResponse
  {
    public QueryManagement.PartToAlignedDesignsInfo[] partToAlignedDesignsInfos = new QueryManagement.PartToAlignedDesignsInfo[0];
    public ServiceData serviceData;
    
    public FindAlignedDesignsResponse() {}
  }
  
  public class FindAlignedPartForProxyResponse
  {
    public QueryManagement.DesignProxyToAlignedPartsInfo[] designProxyToAlignedPartsInfos = new QueryManagement.DesignProxyToAlignedPartsInfo[0];
    public ServiceData serviceData;
    
    public FindAlignedPartForProxyResponse() {}
  }
  
  public class FindAlignedPartsResponse
  {
    public QueryManagement.DesignToAlignedPartsInfo[] designToAlignedPartsInfos = new QueryManagement.DesignToAlignedPartsInfo[0];
    public ServiceData serviceData;
    
    public FindAlignedPartsResponse() {}
  }
  
  public class FindAlignedSolutionsForDesignsResponse
  {
    public QueryManagement.DesignToAlignedSolutionsInfo[] designToAlignedSolutionsInfos = new QueryManagement.DesignToAlignedSolutionsInfo[0];
    public ServiceData serviceData;
    
    public FindAlignedSolutionsForDesignsResponse() {}
  }
  
  /**
   * Both flags default to false; LocalDesignsInfo and RemoteDesignsInfo differ only in the name of
   * their object field.
   */
  public class LocalDesignsInfo
  {
    public ModelObject localDesign = null;
    
    public boolean isPrimary;
    
    public boolean isPublished;
    
    public LocalDesignsInfo() {}
  }
  
  /**
   * Each entry is keyed by the impreciseUniqueKey string and lists its aligned designs in separate
   * local and remote arrays, both empty by default.
   */
  public class PartToAlignedDesignsInfo
  {
    public String impreciseUniqueKey = "";
    public QueryManagement.LocalDesignsInfo[] localDesigns = new QueryManagement.LocalDesignsInfo[0];
    public QueryManagement.RemoteDesignsInfo[] remoteDesigns = new QueryManagement.RemoteDesignsInfo[0];
    
    public PartToAlignedDesignsInfo() {}
  }
  
  public class PreciseEffectivityDetails
  {
    public String preciseEffectivityDate = "";
    public String preciseEffectivityPoint = "";
    
    public PreciseEffectivityDetails() {}
  }
  
  /**
   * Names one table, the columns to select from it, and string criteria specific to that table;
   * SpatialSearchTargetInfo carries an array of these.
   */
  public class QueryInfo
  {
    public String tableName = "";
    public QueryManagement.ColumnSet selectList = new QueryManagement.ColumnSet();
    public Map<String, String> tableSpecificQueryCriteria = new HashMap();
    
    public QueryInfo() {}
  }
  
  public class RemoteDesignsInfo
  {
    public ModelObject remoteDesign = null;
    
    public boolean isPrimary;
    
    public boolean isPublished;
    
    public RemoteDesignsInfo() {}
  }
  
  public class Row
  {
    public String[] value = new String[0];
    public String clientID = "";
    
    public Row() {}
  }
  
  public class RowColumn
  {
    public QueryManagement.ColumnSet columnSet = new QueryManagement.ColumnSet();
    public QueryManagement.RowSet rowSet = new QueryManagement.RowSet();
    
    public RowColumn() {}
  }
  
  public class RowSet
  {
    public QueryManagement.Row[] row = new QueryManagement.Row[0];
    
    public RowSet() {}
  }
  
  /**
   * Pairs an impreciseUniqueKey string with a single design object, whereas
   * PartToAlignedDesignsInfo holds arrays of designs.
   */
  public class SolutionToAlignedDesignInfo
  {
    public String impreciseUniqueKey = "";
    public ModelObject design = null;
    
    public SolutionToAlignedDesignInfo() {}
  }
  
  /**
   * Describes background CAD occurrences for one BOM window: the top-line item revision, the
   * target BOM lines, and a map from BOM-line objects to arrays of solution strings;
   * layoutWindowFlag defaults to false.
   */
  public class SpatialSearchBkgCADOccsInfo
  {
    public ModelObject bomWindow = null;
    public ModelObject toplineItemRevision = null;
    public ModelObject[] targetBOMLines = new ModelObject[0];
    /**
     * The keys are ModelObject instances, so HashMap lookups depend on how ModelObject implements
     * equals and hashCode.
     */
    public Map<ModelObject, String[]> bkgBOMLineAndRelatedSolutionsMap = new HashMap();
    public boolean layoutWindowFlag;
    
    public SpatialSearchBkgCADOccsInfo() {}
  }
  
  /**
   * trueShapeFilter and validOverlayFilter default to false and proximity to 0.0; searchType, the
   * three item IDs and additionalCriterias are strings, and boundingBox starts as an all-zero box.
   */
  public class SpatialSearchCriterias
  {
    public boolean trueShapeFilter;
    public boolean validOverlayFilter;
    public String searchType = "";
    public double proximity;
    public Map<String, String> additionalCriterias = new HashMap();
    public QueryManagement.BoundingBox boundingBox = new QueryManagement.BoundingBox();
    public String designItemID = "";
    public String contextItemID = "";
    public String layoutItemID = "";
    
    public SpatialSearchCriterias() {}
  }
  
  /**
   * One search request: clientID labels it, targetDetails holds the target tables, maps and
   * criteria, and spatialSearchCriterias holds the filters and bounds; both nested objects start
   * non-null.
   */
  public class SpatialSearchInput
  {
    public String clientID = "";
    public QueryManagement.SpatialSearchTargetInfo targetDetails = new QueryManagement.SpatialSearchTargetInfo();
    public QueryManagement.SpatialSearchCriterias spatialSearchCriterias = new QueryManagement.SpatialSearchCriterias();
    
    public SpatialSearchInput() {}
  }
  
  /**
   * One search result tagged with a clientID. backgroundLOUs and backgroundSolutions are tables,
   * and backgroundCADOccDetails is an array of per-window details. The two maps send string keys
   * and ModelObject keys respectively to string arrays, and dynamicPLMXML is a string that starts
   * empty.
   */
  public class SpatialSearchOutputInfo
  {
    public String clientID = "";
    public QueryManagement.RowColumn backgroundLOUs = new QueryManagement.RowColumn();
    public QueryManagement.RowColumn backgroundSolutions = new QueryManagement.RowColumn();
    public QueryManagement.SpatialSearchBkgCADOccsInfo[] backgroundCADOccDetails = new QueryManagement.SpatialSearchBkgCADOccsInfo[0];
    public Map<String, String[]> targetSolutionToBkgSolutionsMap = new HashMap();
    public Map<ModelObject, String[]> conflictBOMLineSolutionMap = new HashMap();
    public String dynamicPLMXML = "";
    
    public SpatialSearchOutputInfo() {}
  }
  
  /**
   * spatialSearchResults starts empty and serviceData stays null until the implementation fills
   * them.
   */
  public class SpatialSearchResponse
  {
    public ServiceData serviceData;
    public QueryManagement.SpatialSearchOutputInfo[] spatialSearchResults = new QueryManagement.SpatialSearchOutputInfo[0];
    
    public SpatialSearchResponse() {}
  }
  
  /**
   * Bundles the search target: LOU and solution tables, a map from strings to string arrays,
   * per-table queries, BOM solve input and common criteria. reconcile and isVisRequested default
   * to false and rootContext to an empty string.
   */
  public class SpatialSearchTargetInfo
  {
    public QueryManagement.RowColumn targetLOUs = new QueryManagement.RowColumn();
    public QueryManagement.RowColumn targetSolutions = new QueryManagement.RowColumn();
    public Map<String, String[]> targetLOUSolutionsMap = new HashMap();
    public QueryManagement.QueryInfo[] tableSpecificQuery = new QueryManagement.QueryInfo[0];
    public QueryManagement.BOMSolveInputInfo bomSolveInput = new QueryManagement.BOMSolveInputInfo();
    public QueryManagement.CommonCriteria commonCriteria = new QueryManagement.CommonCriteria();
    public boolean reconcile;
    public boolean isVisRequested;
    public String rootContext = "";
    
    public SpatialSearchTargetInfo() {}
  }
}
