/*
 * Declares the partition search contract: building expression objects, running a search from a
 * recipe, fetching further results by cursor, and stopping a search. A SearchRecipe nests a
 * SearchScope, an array of ConfigurationDetail and a SearchExpressionSet tree. executeSearch pairs
 * that recipe with SearchOptions and a PartitionScope and returns a SearchResponse. The
 * searchCursor in that response has the same type that SearchCursor.cursor and stopSearch take,
 * which is how the later calls can refer back to an earlier search. Constructors fill arrays and
 * nested holders with empty instances, so the recursive trees end in empty arrays rather than
 * nulls.
 */
package com.lanravio.services.loose.partition._2012_09;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://lanravio.com/Schemas/Partition/2012-09/Search")
public interface Search
{
    /**
     * Pairs a configuration context object with a configurationFor string. This code fixes no
     * allowed values for that string.
     */
    public static class ConfigurationDetail
    {
               public ConfigurationDetail(){
                               configContext=null;
                               configurationFor="";
               }
               public ModelObject configContext;
               public String  configurationFor;
    }
    public static class ExpressionResponse
    {
               public ExpressionResponse(){
                               searchDef=null;
                               clientid="";
               }
               public ModelObject searchDef;
               public String  clientid;
    }
    /**
     * Forms a tree in which childPartitionGroups holds further PartitionGroup nodes. That array
     * starts empty, so a recursive walk over a fresh node stops at once rather than hitting null.
     * isRootPartition is not set by the constructor and defaults to false.
     */
    public static class PartitionGroup
    {
               public PartitionGroup(){
                               members=new ModelObject[0];
                               partition=null;
                               childPartitionGroups=new com.lanravio.services.loose.partition._2012_09.Search.PartitionGroup[0];
               }
               public boolean isRootPartition;
               public ModelObject[] members;
               public ModelObject partition;
               public com.lanravio.services.loose.partition._2012_09.Search.PartitionGroup[] childPartitionGroups;
    }
    /**
     * includeChildPartitions is not set by the constructor and defaults to false, so child
     * partitions are off unless a caller sets it.
     */
    public static class PartitionQueryExpression
    {
               public PartitionQueryExpression(){
                               partitionObjectExpression=null;
                               partitionItemRevExpression=null;
                               clientid="";
               }
               public ModelObject partitionObjectExpression;
               public ModelObject partitionItemRevExpression;
               public boolean includeChildPartitions;
               public String  clientid;
    }
    /**
     * scheme starts null and isOnlyImmediateGroupsReqd defaults to false. The same holder type is
     * passed to executeSearch and to fetchNextSearchResults.
     */
    public static class PartitionScope
    {
               public PartitionScope(){
                               scheme=null;
               }
               public ModelObject scheme;
               public boolean isOnlyImmediateGroupsReqd;
    }
    /**
     * The constructor builds a fresh UnassignedQueryExpression, so only the query array needs
     * filling for a usable input.
     */
    public static class PartitionSearchExpressionInput
    {
               public PartitionSearchExpressionInput(){
                               partitionQueryExpressions=new com.lanravio.services.loose.partition._2012_09.Search.PartitionQueryExpression[0];
                               unassignedQueryExpression=new com.lanravio.services.loose.partition._2012_09.Search.UnassignedQueryExpression();
               }
               public com.lanravio.services.loose.partition._2012_09.Search.PartitionQueryExpression[] partitionQueryExpressions;
               public com.lanravio.services.loose.partition._2012_09.Search.UnassignedQueryExpression unassignedQueryExpression;
    }
    /**
     * cursor starts null and loadCount starts at 0 until the caller assigns them; what a loadCount
     * of 0 does is left to the service.
     */
    public static class SearchCursor
    {
               public SearchCursor(){
                               cursor=null;
               }
               public ModelObject cursor;
               public int loadCount;
    }
    /**
     * searchExpressions starts as an empty array, and doTrushapeRefinement defaults to false.
     */
    public static class SearchExpression
    {
               public SearchExpression(){
                               searchExpressions=new ModelObject[0];
               }
               public ModelObject[] searchExpressions;
               public boolean doTrushapeRefinement;
    }
    public static class SearchExpressionResponse
    {
               public SearchExpressionResponse(){
                               expressions=new com.lanravio.services.loose.partition._2012_09.Search.ExpressionResponse[0];
               }
               public com.teamcenter.soa.client.model.ServiceData serviceData;
               public com.lanravio.services.loose.partition._2012_09.Search.ExpressionResponse[] expressions;
    }
    /**
     * A recursive node: each set holds one SearchExpression and a searchOperator string, plus
     * child sets in searchExpressionSets. A fresh set has an empty operator, a fresh
     * SearchExpression and no children, so a tree built from defaults is one leaf with no
     * expressions.
     */
    public static class SearchExpressionSet
    {
               public SearchExpressionSet(){
                               searchOperator="";
                               searchExpression=new com.lanravio.services.loose.partition._2012_09.Search.SearchExpression();
                               searchExpressionSets=new com.lanravio.services.loose.partition._2012_09.Search.SearchExpressionSet[0];
               }
               public String  searchOperator;
               public com.lanravio.services.loose.partition._2012_09.Search.SearchExpression searchExpression;
               public com.lanravio.services.loose.partition._2012_09.Search.SearchExpressionSet[] searchExpressionSets;
    }
    /**
     * sortAttributes and sortOrder start empty, and defaultLoadCount is left at 0.
     */
    public static class SearchOptions
    {
               public SearchOptions(){
                               sortAttributes=new String[0];
                               sortOrder="";
               }
               public String[] sortAttributes;
               public int defaultLoadCount;
               public String  sortOrder;
    }
    /**
     * The constructor builds a fresh SearchScope and SearchExpressionSet and an empty
     * configDetails array, so a new recipe can be filled in place without null checks.
     */
    public static class SearchRecipe
    {
               public SearchRecipe(){
                               scope=new com.lanravio.services.loose.partition._2012_09.Search.SearchScope();
                               configDetails=new com.lanravio.services.loose.partition._2012_09.Search.ConfigurationDetail[0];
                               searchExpression=new com.lanravio.services.loose.partition._2012_09.Search.SearchExpressionSet();
               }
               public com.lanravio.services.loose.partition._2012_09.Search.SearchScope scope;
               public com.lanravio.services.loose.partition._2012_09.Search.ConfigurationDetail[] configDetails;
               public com.lanravio.services.loose.partition._2012_09.Search.SearchExpressionSet searchExpression;
    }
    /**
     * elementsDone, estimatedElementsLeft and isFinished start at 0, 0 and false, while
     * searchCursor and serviceData start null. The array fields start empty.
     */
    public static class SearchResponse
    {
               public SearchResponse(){
                               modelElements=new ModelObject[0];
                               searchCursor=null;
                               partitionGrps=new com.lanravio.services.loose.partition._2012_09.Search.PartitionGroup[0];
               }
               public ModelObject[] modelElements;
               public int elementsDone;
               public int estimatedElementsLeft;
               public boolean isFinished;
               public ModelObject searchCursor;
               public com.lanravio.services.loose.partition._2012_09.Search.PartitionGroup[] partitionGrps;
               public com.teamcenter.soa.client.model.ServiceData serviceData;
    }
    public static class SearchScope
    {
               public SearchScope(){
                               model=null;
                               searchType=new String[0];
                               recipeContainer=null;
               }
               public ModelObject model;
               public String[] searchType;
               public ModelObject recipeContainer;
    }
    /**
     * Has no constructor, so finished is false and serviceData is null until assigned.
     */
    public static class StopSearchResponse
    {
               public boolean finished;
               public com.teamcenter.soa.client.model.ServiceData serviceData;
    }
    public static class UnassignedQueryExpression
    {
               public UnassignedQueryExpression(){
                               partitionSchemeNames=new String[0];
                               clientid="";
               }
               public String[] partitionSchemeNames;
               public String  clientid;
    }
    /**
     * Not deprecated here, and it declares no checked exception, like the other three calls in
     * this interface.
     */
    public @InputParam(names="partitionSearchexpInput") 
    SearchExpressionResponse createPartitionExpressions(PartitionSearchExpressionInput partitionSearchexpInput);
    /**
     * The InputParam annotation lists one name for each parameter, in the order the parameters are
     * declared.
     */
    public @InputParam(names=
              {"options", "scope", "recipe"}) 
    SearchResponse executeSearch(SearchOptions options, PartitionScope scope, SearchRecipe recipe);
    /**
     * Takes the same PartitionScope type as executeSearch, together with a SearchCursor that wraps
     * the cursor object and a loadCount.
     */
    public @InputParam(names=
              {"searchCursor", "partitionScope"}) 
    SearchResponse fetchNextSearchResults(SearchCursor searchCursor, PartitionScope partitionScope);
    /**
     * Takes the bare cursor object rather than a SearchCursor, so no loadCount is passed.
     */
    public @InputParam(names="searchCursor") 
    StopSearchResponse stopSearch(ModelObject searchCursor);
}
