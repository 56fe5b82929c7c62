/*
 * Declares the 2011-06 partition Search contract: one deprecated operation that builds search
 * definitions from partition query expressions, plus the data classes for its input and response.
 * The XMLNamespace annotation binds the interface to its schema namespace, and InputParam gives
 * the request argument's name.
 */
package com.lanravio.services.strong.partition._2011_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Mdl0SearchDef;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value="http://lanravio.com/Schemas/Partition/2011-06/Search")
public interface Search
{
    /**
     * This method creates query expressions for the given partitions and partition scheme.
     *
     * @deprecated This operation is deprecated.
     *
     * @param eSoaInput
     *            eSoaInput
     *
     * @return SearchExpressionResponse
     */
    @Deprecated()
    @InputParam(names={"partitionSearchexpInput"})
    public Search.SearchExpressionResponse createPartitionExpressions(Search.PartitionSearchExpressionInput eSoaInput);

    public static class ExpressionResponse
    {
        public Mdl0SearchDef searchDef = null;
        public String clientid = "";
    }

    /**
     * The serviceData field has no initializer and is null until it is set, while expressions
     * starts as an empty array.
     */
    public static class SearchExpressionResponse
    {
        public ServiceData serviceData;
        public Search.ExpressionResponse expressions[] = new ExpressionResponse[0];
    }

    /**
     * Array fields start empty and the unassigned expression starts as a fresh object, so a new
     * input holds no null containers.
     */
    public static class PartitionSearchExpressionInput
    {
        public Search.PartitionQueryExpression partitionQueryExpressions[] = new PartitionQueryExpression[0];
        public Search.UnassignedQueryExpression unassignedQueryExpression = new UnassignedQueryExpression();
    }

    public static class PartitionQueryExpression
    {
        public Mdl0SearchDef partitionObjectExpression = null;
        public Mdl0SearchDef partitionItemRevExpression = null;
        public String clientid = "";
    }

    public static class UnassignedQueryExpression
    {
        public String partitionSchemeNames[] = new String[0];
        public String clientid = "";
    }

}
