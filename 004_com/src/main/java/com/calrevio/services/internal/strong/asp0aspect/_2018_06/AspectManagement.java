package com.calrevio.services.internal.strong.asp0aspect._2018_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Asp0Aspect;
import com.teamcenter.soa.client.model.strong.Asp0AspectScheme;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Mdl0ConditionalElement;
import com.teamcenter.soa.client.model.strong.Mdl0SearchDef;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * A service to expand aspect relationships.
 * 
 * These operations can be used to expand the model.  In particular, they take the defined aspectual relationships in the supplied model and
 * traverse them in order to determine their effects.
 *  
 * 
 */
@XMLNamespace("http://calrevio.com/Schemas/Internal/Asp0Aspect/2018-06/AspectManagement")
public interface AspectManagement
{
    /**
     * Unlike the 2015-07 response, expandContent has no default and stays null unless it is set.
     * childParentMap starts out empty.
     */
    public class ExpandAspectsResponse
    {
        public com.calrevio.services.strong.asp0aspect._2015_07.AspectManagement.ExpandResult[] expandContent; //!< The list of elements that were expanded (or returned in the query).
        /**
         * Keyed by child, so each child holds at most one parent; putting the same child twice
         * keeps only the last parent.
         */
        public Map<Asp0Aspect, Asp0Aspect> childParentMap = new HashMap<Asp0Aspect, Asp0Aspect>(); //!< Maps child aspects to their parent aspects.
		/**
		 * No default; stays null until it is set.
		 */
		public ServiceData serviceData; //!< Status information of the operation.
    }
    
    /**
	* Expands or traverses the aspectual relationships starting from the given model elements.
	*   
	* @param aspectExpandInfo The expansion requests, each holding its starting nodes and expansion options.
	* 
	* @param configContext The configuration context to be used in filtering.
	* 
	* @return The set of expansion results found for each request.
	*/
    @InputParam(names={"aspectExpandInfo", "configContext"})
    public ExpandAspectsResponse expandAspects(
		com.calrevio.services.strong.asp0aspect._2015_07.AspectManagement.ExpandAspectsInfo[] aspectExpandInfo,
		ConfigurationContext configContext);


    /**
     * If nothing is set, clientId is "" and searchDef is null.
     */
    public class AspectSearchExpressionOut
    {
        /**
         * Used to match each output to the input that carried the same id, since outputs are not
         * matched by position.
         */
        public String clientId; //!< The unique identifier provided in a sequence object to correlate requests to responses.
        public Mdl0SearchDef searchDef; //!< The search definition built for the request.
        public AspectSearchExpressionOut()
        {
        	clientId = "";
        	searchDef = null;
        }
    }

    /**
     * Arrays start empty rather than null, so a caller that sets only some fields still passes
     * non-null arrays. levelsToTraverse starts at 0 and traverseDown at false.
     */
    public class AspectSearchExpressionIn
    {
        /**
         * Copied to the clientId of the matching AspectSearchExpressionOut, letting callers pair
         * results with requests.
         */
        public String clientId; //!< The unique identifier provided in a sequence object to correlate requests to responses.
        public Asp0Aspect[] aspects; //!< The list of aspects to be used in this search definition
        public Mdl0ConditionalElement[] engineeringObjects; //!< The engineering objects to filter with the search expression.
        public int levelsToTraverse;
        public boolean traverseDown;
        public Asp0AspectScheme[] schemes;
        public AspectSearchExpressionIn()
        {
        	clientId = "";
        	aspects = new Asp0Aspect[0];
        	engineeringObjects = new Mdl0ConditionalElement[0];
        	schemes = new Asp0AspectScheme[0];
        }
    }
    
    /**
     * expressions starts empty, but serviceData has no default and is null until it is set.
     */
    public class AspectSearchExpressionResponse
    {
        public ServiceData serviceData; //!< Status information of the operation.
        public AspectSearchExpressionOut[] expressions; //!< The search expressions built for the inputs.
        public AspectSearchExpressionResponse()
        {
        	expressions = new AspectSearchExpressionOut[0];
        }
    }

    
    /**
     * Builds search definitions for the given sets of aspects.
     * 
     * @param exprInputs The aspects, engineering objects and schemes to build each search expression from.
     * 
     * @return The search definitions built, each tagged with the client id of its input.
     */
    @InputParam(names={"exprInputs"})
	public AspectSearchExpressionResponse createAspectSearchExpressions(
		AspectSearchExpressionIn[] exprInputs);
}
