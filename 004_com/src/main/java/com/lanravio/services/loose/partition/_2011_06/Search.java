/*
 * Declares one deprecated call, createPartitionExpressions, with the data holders it exchanges. It
 * takes a PartitionSearchExpressionInput that bundles an array of PartitionQueryExpression holders
 * with one UnassignedQueryExpression. It returns a SearchExpressionResponse made of
 * ExpressionResponse entries plus ServiceData. Every constructor sets references to null, strings
 * to empty strings and arrays to empty arrays.
 */
package com.lanravio.services.loose.partition._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://lanravio.com/Schemas/Partition/2011-06/Search")
public interface Search
{
    public static class ExpressionResponse
    {
               public ExpressionResponse(){
                               searchDef=null;
                               clientid="";
               }
               public ModelObject searchDef;
               public String  clientid;
    }
    public static class PartitionQueryExpression
    {
               public PartitionQueryExpression(){
                               partitionObjectExpression=null;
                               partitionItemRevExpression=null;
                               clientid="";
               }
               public ModelObject partitionObjectExpression;
               public ModelObject partitionItemRevExpression;
               public String  clientid;
    }
    /**
     * The constructor builds a fresh UnassignedQueryExpression, so that field is never null on a
     * new instance, while partitionQueryExpressions starts as an empty array.
     */
    public static class PartitionSearchExpressionInput
    {
               public PartitionSearchExpressionInput(){
                               partitionQueryExpressions=new com.lanravio.services.loose.partition._2011_06.Search.PartitionQueryExpression[0];
                               unassignedQueryExpression=new com.lanravio.services.loose.partition._2011_06.Search.UnassignedQueryExpression();
               }
               public com.lanravio.services.loose.partition._2011_06.Search.PartitionQueryExpression[] partitionQueryExpressions;
               public com.lanravio.services.loose.partition._2011_06.Search.UnassignedQueryExpression unassignedQueryExpression;
    }
    public static class SearchExpressionResponse
    {
               public SearchExpressionResponse(){
                               expressions=new com.lanravio.services.loose.partition._2011_06.Search.ExpressionResponse[0];
               }
               public com.teamcenter.soa.client.model.ServiceData serviceData;
               public com.lanravio.services.loose.partition._2011_06.Search.ExpressionResponse[] expressions;
    }
    /**
     * Names schemes by plain strings rather than by object references; the array starts empty and
     * clientid starts as an empty string.
     */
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
     * Takes a single input holder rather than an array, and declares no checked exception.
     */
    @Deprecated
    public @InputParam(names="partitionSearchexpInput") 
    SearchExpressionResponse createPartitionExpressions(PartitionSearchExpressionInput partitionSearchexpInput);
}
