package com.bellatra.services.loose.classificationcore._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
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
        ModelObject[] nodes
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
     * Defaults are empty strings and zero-length arrays, never null; only the model object
     * references start as null. References are plain ModelObject, so nothing at compile time
     * checks that nodeRef is a hierarchy node.
     */
    public static class ClassificationObjectInfo {
        public ModelObject objectToUpdate = null;
        public String objectId = "";
        public String objectName = "";
        public String objectDesc = "";
        public ModelObject nodeRef = null;
        public ModelObject classifiedObjectRef = null;
        public NameValueStruct[] propValues = new NameValueStruct[0];
    }

    public static class CreateOrUpdateClassificationObjectsResponse {
        /**
         * The array starts empty, but data has no initializer and stays null until set.
         */
        public ModelObject[] classificationObjects = new ModelObject[0];
        public ServiceData data;
    }

    public static class CreateOrUpdateHierarchyNodesResponse {
        public ModelObject[] nodeObjects = new ModelObject[0];
        public ServiceData data;
    }

    public static class FilterExpression {
        public String propertyName = "";
        public String expression = "";
    }

    public static class GetClassificationSearchResultsInputInfo {
        /**
         * This is the ID returned by searchClassificationObjects, the same value that
         * discardClassificationSearchResults takes.
         */
        public String resultSet = "";
        /**
         * start and numObjects pick a window. For example, start 20 with numObjects 10 asks for
         * ten objects beginning at index 20. Both are 0 when left unset.
         */
        public int start;
        public int numObjects;
    }

    public static class GetClassificationSearchResultsResponse {
        public ModelObject[] objects = new ModelObject[0];
        public ServiceData data;
    }

    /**
     * There is one entry per node, and each entry carries its own filters, recursion flag and
     * extended-info names. recursive is false unless set.
     */
    public static class GetHierarchyNodeChildrenInputInfo {
        public ModelObject node = null;
        public FilterExpression[] filters = new FilterExpression[0];
        public boolean recursive;
        public String[] extendedInfoRequested = new String[0];
    }

    public static class GetHierarchyNodeChildrenResponse {
        /**
         * The map is keyed by node, so results are looked up per input node rather than by
         * position. It starts empty, never null.
         */
        public Map<ModelObject, HierarchyNodeDetails[]> children = new HashMap<ModelObject, HierarchyNodeDetails[]>();
        public ServiceData data;
    }

    public static class GetHierarchyNodeDetailsResponse {
        public Map<ModelObject, HierarchyNodeDetails> nodeDetails = new HashMap<ModelObject, HierarchyNodeDetails>();
        public ServiceData data;
    }

    public static class GetTopLevelNodesResponse {
        public ModelObject[] topLevelNodes = new ModelObject[0];
        public ServiceData data;
    }

    /**
     * This class is both the input to createOrUpdateHierarchyNodes and the output of
     * getHierarchyNodeDetails and getHierarchyNodeChildren. The int and boolean fields have no
     * initializer, so an unset value reads as 0 or false.
     */
    public static class HierarchyNodeDetails {
        public ModelObject nodeToUpdate = null;
        public String nodeId = "";
        public String nodeName = "";
        public String nodeDesc = "";
        public String nodeType = "";
        public ModelObject parent = null;
        public String storageClassTypeName = "";
        public ModelObject masterNode = null;
        public boolean isLeafNode;
        public int levelSortIndex;
        public ModelObject icon = null;
        public ModelObject[] images = new ModelObject[0];
        public ModelObject[] attachments = new ModelObject[0];
        public boolean isAbstract;
        public boolean isAssembly;
        public boolean allowMultipleClassification;
        public int instanceCount;
    }

    /**
     * values is an array, so one name can carry several values. An unset entry has an empty name
     * and no values.
     */
    public static class NameValueStruct {
        public String name = "";
        public String[] values = new String[0];
    }

    public static class SearchClassificationObjectsInputInfo {
        public ModelObject node = null;
        public String[] propertyNames = new String[0];
        public String[] expressions = new String[0];
        public int options;
        public SortOrder[] sortOrder = new SortOrder[0];
    }

    public static class SearchClassificationObjectsResponse {
        /**
         * numRows and resultSet describe the whole result. The rows themselves are fetched in
         * ranges through getClassificationSearchResults using this ID.
         */
        public int numRows;
        public String resultSet = "";
        public ServiceData data;
    }

    public static class SortOrder {
        public boolean ascendingSort;
        public String sortProperty = "";
    }
}
