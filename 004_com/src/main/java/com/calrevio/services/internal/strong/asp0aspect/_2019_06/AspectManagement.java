package com.calrevio.services.internal.strong.asp0aspect._2019_06;

import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Mdl0ModelElement;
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
@XMLNamespace("http://calrevio.com/Schemas/Internal/Asp0Aspect/2019-06/AspectManagement")
public interface AspectManagement
{
	/**
	 * Both fields start as "" rather than null.
	 */
	public class AttributeSearchOptions
	{
		public String   sortAttribute = ""; //!< Sort by attribute
		public String   sortOrder = "";  //!< Sort order.
	}

	/**
	 * Holds the same fields as the 2015-07 ExpandAspectsInfo plus attributeSortOptions. It is a
	 * separate class, not a subclass, so a 2015-07 instance cannot be passed to the 2019-06
	 * expandAspects.
	 */
	public class ExpandAspectsInfo
	{
		public Mdl0ModelElement[] startingNodes = new Mdl0ModelElement[0]; //!< The set of objects from which to begin the expansion.
		/**
		 * A primitive that defaults to 0 when not set, as does expansionSemantic.
		 */
		public int levelsToExpand; //!< The number of steps to expand.
		public int expansionSemantic; //!< Specifies whether to expand down the aspectual hierarchy or up along it.
		/**
		 * Starts empty; only the keys the caller puts in are passed on, and the same holds for
		 * expandOptions.
		 */
		public Map<String, Boolean> expandOptionsFlags = new HashMap<String, Boolean>(); //!< The list of boolean attributes to be used during the expansion.
		public Map<String, String>	expandOptions = new HashMap<String, String>(); //!< The list of string attributes of model elements to be used during the expansion
		/**
		 * Empty by default, so results carry no sort unless the caller adds entries.
		 */
		public AttributeSearchOptions[] attributeSortOptions = new AttributeSearchOptions[0];  //!< this will be used to sort the results
	}


	/**
	 * Expands or traverses the aspectual relationships starting from the given model elements,
	 * sorting the results by the given attribute options.
	 *   
	 * @param aspectExpandInfos The expansion requests, each holding its starting nodes, expansion options and sort options.
	 * @param configContext The configuration context to be used in filtering.
	 * 
	 * @return The set of expansion results found for each request. 
	 */
    @InputParam(names={"aspectExpandInfos", "configContext"})
    public com.calrevio.services.internal.strong.asp0aspect._2018_06.AspectManagement.ExpandAspectsResponse expandAspects(
		ExpandAspectsInfo[] aspectExpandInfos,
		ConfigurationContext configContext);
}
