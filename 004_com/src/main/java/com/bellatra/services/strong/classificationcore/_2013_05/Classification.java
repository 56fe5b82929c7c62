package com.bellatra.services.strong.classificationcore._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cls0ClassBase;
import com.teamcenter.soa.client.model.strong.Cls0HierarchyNode;
import com.teamcenter.soa.client.model.strong.Dataset;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * Operations for managing classification hierarchy nodes and classification objects.
 */
@XMLNamespace( value="http://bellatra.com/Schemas/ClassificationCore/2013-05/Classification" )
public interface Classification {

    /**
     * Creates or updates one or more classification objects.
     *
     * @param objectInfos The values for the classification objects that should be created or updated.
     *
     * @return The classification objects created or updated, and the operation results.
     */
    @InputParam( names = {"classificationObjectInfos"} )
    public CreateOrUpdateClassificationObjectsResponse createOrUpdateClassificationObjects (
        ClassificationObjectInfo[] objectInfos
    );

    /**
     * Creates or updates one or more hierarchy nodes.
     *
     * @param hierarchyNodeDetails The details of the hierarchy nodes to create or update.
     *
     * @return The hierarchy nodes created or updated, and the operation results.
     */
    @InputParam( names = {"hierarchyNodeDetails"} )
    public CreateOrUpdateHierarchyNodesResponse createOrUpdateHierarchyNodes (
        HierarchyNodeDetails[] hierarchyNodeDetails
    );

    /**
     * Discards the result set with the given ID.
     *
     * @param resultSet The ID of the result set that should be discarded.
     *
     * @return Operation results.
     */
    @InputParam( names = {"resultSet"} )
    public ServiceData discardClassificationSearchResults (
        String resultSet
    );

    /**
     * Loads a range of classification objects from a previously obtained result set.
     *
     * @param searchResultsInput The ID of the result set, the start index and the number of objects to retrieve.
     *
     * @return The retrieved classification objects and the operation results.
     */
    @InputParam( names = {"searchResultsInput"} )
    public GetClassificationSearchResultsResponse getClassificationSearchResults (
        GetClassificationSearchResultsInputInfo searchResultsInput
    );

    /**
     * Gets the children of hierarchy nodes.
     *
     * @param nodeInfo The nodes to get the children for, with optional filters and requested information.
     *
     * @return The children per node and the operation results.
     */
    @InputParam( names = {"nodeInfo"} )
    public GetHierarchyNodeChildrenResponse getHierarchyNodeChildren (
        GetHierarchyNodeChildrenInputInfo[] nodeInfo
    );

    /**
     * Gets the details of hierarchy nodes.
     *
     * @param nodes The hierarchy nodes.
     *
     * @return The details per node and the operation results.
     */
    @InputParam( names = {"nodes"} )
    public GetHierarchyNodeDetailsResponse getHierarchyNodeDetails (
        Cls0HierarchyNode[] nodes
    );

    /**
     * Gets the top level nodes of the classification hierarchies.
     *
     * @return The top level nodes and the operation results.
     */
    @InputParam( names = {} )
    public GetTopLevelNodesResponse getTopLevelNodes();

    /**
     * Searches classification objects.
     *
     * @param searchInput The node, property names, expressions, options and sort order of the search.
     *
     * @return The number of rows and the result set ID, and the operation results.
     */
    @InputParam( names = {"searchInput"} )
    public SearchClassificationObjectsResponse searchClassificationObjects (
        SearchClassificationObjectsInputInfo searchInput
    );

    /**
     * References are typed, so the compiler rejects an objectToUpdate that is not a Cls0ClassBase
     * or a nodeRef that is not a Cls0HierarchyNode. classifiedObjectRef stays ModelObject and
     * takes any model object. Strings and arrays default to empty, and references default to null.
     */
    public static class ClassificationObjectInfo {
        public Cls0ClassBase objectToUpdate = null;
        public String objectId = "";
        public String objectName = "";
        public String objectDesc = "";
        public Cls0HierarchyNode nodeRef = null;
        public ModelObject classifiedObjectRef = null;
        public NameValueStruct[] propValues = new NameValueStruct[0];
    }

    public static class CreateOrUpdateClassificationObjectsResponse {
        /**
         * The array starts empty, but data has no initializer and stays null until set.
         */
        public Cls0ClassBase[] classificationObjects = new Cls0ClassBase[0];
        public ServiceData data;
    }

    public static class CreateOrUpdateHierarchyNodesResponse {
        public Cls0HierarchyNode[] nodeObjects = new Cls0HierarchyNode[0];
        public ServiceData data;
    }

    public static class FilterExpression {
        public String propertyName = "";
        public String expression = "";
    }

    public static class GetClassificationSearchResultsInputInfo {
        public String resultSet = "";
        /**
         * For example, start 0 with numObjects 50 asks for fifty objects beginning at index 0.
         * Both are 0 when left unset.
         */
        public int start;
        public int numObjects;
    }

    public static class GetClassificationSearchResultsResponse {
        public Cls0ClassBase[] objects = new Cls0ClassBase[0];
        public ServiceData data;
    }

    /**
     * Each entry is handled with its own filters and requested extended info. recursive is false
     * unless set.
     */
    public static class GetHierarchyNodeChildrenInputInfo {
        public Cls0HierarchyNode node = null;
        public FilterExpression[] filters = new FilterExpression[0];
        public boolean recursive;
        public String[] extendedInfoRequested = new String[0];
    }

    public static class GetHierarchyNodeChildrenResponse {
        /**
         * The map is keyed by the parent node, so each result is matched to its input node by key
         * rather than by position. It starts empty, never null.
         */
        public Map<Cls0HierarchyNode, HierarchyNodeDetails[]> children = new HashMap<Cls0HierarchyNode, HierarchyNodeDetails[]>();
        public ServiceData data;
    }

    public static class GetHierarchyNodeDetailsResponse {
        public Map<Cls0HierarchyNode, HierarchyNodeDetails> nodeDetails = new HashMap<Cls0HierarchyNode, HierarchyNodeDetails>();
        public ServiceData data;
    }

    public static class GetTopLevelNodesResponse {
        public Cls0HierarchyNode[] topLevelNodes = new Cls0HierarchyNode[0];
        public ServiceData data;
    }

    /**
     * This class is shared by createOrUpdateHierarchyNodes as input and by getHierarchyNodeDetails
     * and getHierarchyNodeChildren as output. icon, images and attachments accept only Dataset
     * objects. Unset int and boolean fields read as 0 and false.
     */
    public static class HierarchyNodeDetails {
        public Cls0HierarchyNode nodeToUpdate = null;
        public String nodeId = "";
        public String nodeName = "";
        public String nodeDesc = "";
        public String nodeType = "";
        public Cls0HierarchyNode parent = null;
        public String storageClassTypeName = "";
        public Cls0HierarchyNode masterNode = null;
        public boolean isLeafNode;
        public int levelSortIndex;
        public Dataset icon = null;
        public Dataset[] images = new Dataset[0];
        public Dataset[] attachments = new Dataset[0];
        public boolean isAbstract;
        public boolean isAssembly;
        public boolean allowMultipleClassification;
        public int instanceCount;
    }

    /**
     * Each entry holds one name with any number of values. The defaults give an empty name and an
     * empty values array.
     */
    public static class NameValueStruct {
        public String name = "";
        public String[] values = new String[0];
    }

    public static class SearchClassificationObjectsInputInfo {
        public Cls0HierarchyNode node = null;
        public String[] propertyNames = new String[0];
        public String[] expressions = new String[0];
        public int options;
        public SortOrder[] sortOrder = new SortOrder[0];
    }

    public static class SearchClassificationObjectsResponse {
        /**
         * numRows and resultSet describe the whole result. Objects are read from it in ranges
         * through getClassificationSearchResults and released with
         * discardClassificationSearchResults, and both take this ID.
         */
        public int numRows;
        public String resultSet = "";
        public ServiceData data;
    }

    /**
     * ascendingSort is false unless set.
     */
    public static class SortOrder {
        public boolean ascendingSort;
        public String sortProperty = "";
    }
}
