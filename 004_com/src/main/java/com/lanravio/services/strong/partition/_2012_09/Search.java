package com.lanravio.services.strong.partition._2012_09;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.client.model.strong.Mdl0ModelElement;
import com.teamcenter.soa.client.model.strong.Mdl0SearchCursor;
import com.teamcenter.soa.client.model.strong.Mdl0SearchDef;
import com.teamcenter.soa.client.model.strong.Ptn0Partition;
import com.teamcenter.soa.client.model.strong.Ptn0PartitionScheme;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
                This service provides the capability to search for partitions in a model, optionally across
                several partition schemes, and returns the matching elements grouped by partition.
                 */
@XMLNamespace("http://lanravio.com/Schemas/Partition/2012-09/Search")
public interface Search
{
    /**
    This structure is used to provide input for the service operation createPartitionExpressions.
    */
    public static class PartitionSearchExpressionInput
    {
        /**
                        Partition query expressions to be created
                        */
        public PartitionQueryExpression[] partitionQueryExpressions = new PartitionQueryExpression[0];
        /**
                        unassigned condition
                        */
        public UnassignedQueryExpression unassignedQueryExpression = new UnassignedQueryExpression();
    }

    /**
    The structure is used to represent the partition scope for the search.
    */
    public static class PartitionScope
    {
        /**
                        Scope for which search needs to be performed
                        */
        public Ptn0PartitionScheme scheme = null;
        /**
                        Whether only the immediate partition groups are required
                        */
        public boolean isOnlyImmediateGroupsReqd;
    }

    /**
    This structure represents the search expression
    */
    public static class SearchExpression
    {
        /**
                        This entry represents search definitions
                        */
        public Mdl0SearchDef[] searchExpressions = new Mdl0SearchDef[0];
        /**
                        Performs trushape refinement only if the entry is set to TRUE
                        */
        public boolean doTrushapeRefinement;
    }

    /**
    This structure contains the configuration context to be used to perform the search
    and what the configuration applies to.
    */
    public static class ConfigurationDetail
    {
        /**
                        Model Context over the search
                        */
        public ConfigurationContext configContext = null;
        /**
                        What the configuration context applies to
                        */
        public String configurationFor = "";
    }

    /**
    The structure represents the search expression response.
    */
    public static class ExpressionResponse
    {
        /**
                        Indexed search def
                        */
        public Mdl0SearchDef searchDef = null;
        /**
                        Client id for the expression created.
                        */
        public String clientid = "";
    }

    /**
    This represents the partition groups in which the partitions are grouped into and the children groups for them
    */
    public static class PartitionGroup
    {
        /**
                        Indicates whether the partition is a root partition.
                        */
        public boolean isRootPartition;
        /**
                        Partitions or/and other Mdl's
                        */
        public Mdl0ModelElement[] members = new Mdl0ModelElement[0];
        /**
                        Partition group
                        */
        public Ptn0Partition partition = null;
        /**
                        Child Groups
                        */
        public PartitionGroup[] childPartitionGroups = new PartitionGroup[0];
    }

    /**
    This structure contains the search query , the query to be applied and the expression client id associated
    with it for the search
    */
    public static class PartitionQueryExpression
    {
        /**
                        Query for partition
                        */
        public Mdl0SearchDef partitionObjectExpression = null;
        /**
                        Query for Partition ItemRevision
                        */
        public Mdl0SearchDef partitionItemRevExpression = null;
        /**
                        Defines whether the child partitions need to be included or not
                        */
        public boolean includeChildPartitions;
        /**
                        Client id to be used to associate with the defSearch created
                        */
        public String clientid = "";
    }

    /**
    This structure contains the search options to be provided for the search.
    */
    public static class SearchOptions
    {
        /**
                        Attributes used to sort the results
                        */
        public String[] sortAttributes = new String[0];
        /**
                        Default number of elements to be loaded
                        */
        public int defaultLoadCount;
        /**
                        Type of sort order
                        */
        public String sortOrder = "";
    }

    /**
    This represents the search cursor
    */
    public static class SearchCursor
    {
        /**
                        Pointer from where the next set of data needs to be retrieved
                        */
        public ModelObject cursor = null;
        /**
                        Represents the number of elements to be fetched as part of this call
                        */
        public int loadCount;
    }

    /**
    This structure represents the search expression set structure.
    */
    public static class SearchExpressionSet
    {
        /**
         * The operator is a plain string, so this type puts no limit on its values. It starts as
         * an empty string, not null, and callers that leave it unset send an empty operator.
         */
        public String searchOperator = "";
        /**
         * This is never null on a new instance. It holds a SearchExpression whose
         * searchExpressions array is empty and whose doTrushapeRefinement is false until set.
         */
        public SearchExpression searchExpression = new SearchExpression();
        /**
         * This makes SearchExpressionSet recursive: each entry is a full set with its own
         * operator, expression and children. The empty array is where a branch ends.
         */
        public SearchExpressionSet[] searchExpressionSets = new SearchExpressionSet[0];
    }

    /**
     * This is the return type of createPartitionExpressions. Nothing here records the input
     * position, so the clientid in each ExpressionResponse is the only link back to the
     * PartitionQueryExpression or UnassignedQueryExpression that carried the same clientid.
     */
    public static class SearchExpressionResponse
    {
        /**
         * There is no initializer, so this stays null on a new instance while expressions starts
         * as an empty array. Check it before reading.
         */
        public ServiceData serviceData;
        /**
                        Created search expressions
                        */
        public ExpressionResponse[] expressions = new ExpressionResponse[0];
    }

    /**
    This structure represents the partition recipe to be used to apply against the partition schemes 
    to provide the search
    */
    public static class SearchRecipe
    {
        /**
                        Scope of search
                        */
        public SearchScope scope = new SearchScope();
        /**
                        Configuration details
                        */
        public ConfigurationDetail[] configDetails = new ConfigurationDetail[0];
        /**
                        Search expression set
                        */
        public SearchExpressionSet searchExpression = new SearchExpressionSet();
    }

    /**
    This represent the search response data. It contains the partition groups
    for the scopes provided. It also contains the search isFinished and search cursor data if 
    isFinished is set to false. The same contains the elements done and estimated 
    elements left so that the progress of the search can be shown.
    */
    public static class SearchResponse
    {
        /**
                        Elements returned as part of search 
                        */
        public ModelObject[] modelElements = new ModelObject[0];
        /**
                        Number of elements processed so far
                        */
        public int elementsDone;
        /**
                        Estimated number of elements still to be processed.
                        */
        public int estimatedElementsLeft;
        /**
                        Specifies whether the search is finished.
                        */
        public boolean isFinished;
        /**
                        Specifies the search cursor if the isFinished in the output of execute search is set to false.
                        */
        public Mdl0SearchCursor searchCursor = null;
        /**
         * Partition groups form a tree through childPartitionGroups, so reading every group means
         * recursing into each child array. The array starts empty, so a response with no groups
         * has length zero, not null.
         */
        public PartitionGroup[] partitionGrps = new PartitionGroup[0];
        /**
         * Unlike the array fields above, this has no default and is null until set. A newly
         * constructed SearchResponse has empty results and a null serviceData.
         */
        public ServiceData serviceData;
    }

    /**
    This represents the search scope
    */
    public static class SearchScope
    {
        /**
                        Scope of search
                        */
        public Mdl0ApplicationModel model = null;
        /**
                        Searchable object types
                        */
        public String[] searchType = new String[0];
        /**
                        Recipe container
                        */
        public ModelObject recipeContainer = null;
    }

    /**
    This represents the input for unassigned condition
    */
    public static class UnassignedQueryExpression
    {
        /**
                        List of part scheme names to which the unassigned is applied
                        */
        public String[] partitionSchemeNames = new String[0];
        /**
                        Client id to be used to associate with the defSearch created
                        */
        public String clientid = "";
    }

    /**
    This represents the stop search response from the service.
    */
    public static class StopSearchResponse
    {
        /**
                        Specifies whether the stopping of the search was successful
                        */
        public boolean finished;
        /**
         * There is no initializer, so this is null on a new instance while finished defaults to
         * false. Read finished only together with a non-null serviceData.
         */
        public ServiceData serviceData;
    }

    /**
    This service operation creates Mdl0SearchDef objects for the given partition query expressions.
    */
    @InputParam(names = {"partitionSearchexpInput"} )
    public SearchExpressionResponse createPartitionExpressions( PartitionSearchExpressionInput partitionSearchExpressionInput);

    /**
    This operation takes in the search options, the partition scope and the search recipe
    and returns the matching elements.
    */
    @InputParam(names = {"options","scope", "recipe"} )
    public SearchResponse executeSearch( SearchOptions searchOptions,  PartitionScope scope,  SearchRecipe recipe);

    /**
    This operation takes in the requested search cursor which can be used to identify the search
    and fetches the subsequent set from the partition scope.
    */
    @InputParam(names = {"searchCursor","partitionScope"} )
    public SearchResponse fetchNextSearchResults( SearchCursor searchCursor,  PartitionScope partitionScope);

    /**
    This operation takes in search cursor for the search in progress and stops the search.
    */
    @InputParam(names = {"searchCursor"} )
    public StopSearchResponse stopSearch(Mdl0SearchCursor searchCursor);

}
