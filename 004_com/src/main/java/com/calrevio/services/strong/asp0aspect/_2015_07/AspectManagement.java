package com.calrevio.services.strong.asp0aspect._2015_07;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Asp0Aspect;
import com.teamcenter.soa.client.model.strong.Asp0AspectScheme;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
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
@XMLNamespace("http://calrevio.com/Schemas/Asp0Aspect/2015-07/AspectManagement")
public interface AspectManagement
{
	/**
	 * expandContent defaults to an empty array here, while the 2018-06 response leaves it null.
	 */
	public class ExpandAspectsResponse
	{
		public ExpandResult[] expandContent = new ExpandResult[0]; //!< The list of elements that were expanded (or returned in the query).
		public ServiceData serviceData; //!< Status information of the operation.
	}

	/**
	 * startingNode starts null and both arrays start empty; expansionSemantic defaults to 0.
	 */
	public class ExpandResult
	{
		public Mdl0ModelElement startingNode = null; //!< The object from which the expansion began.
		public int expansionSemantic; //!< Specifies whether to expand down the aspectual hierarchy or up along it.
		public Asp0Aspect[] resultingAspects = new Asp0Aspect[0]; //!< The set of expanded (or discovered) aspects.
		/**
		 * Kept apart from resultingAspects so callers can tell aspects from included schemes apart
		 * from the others.
		 */
		public Asp0Aspect[] aspectsFromIncludedSchemes = new Asp0Aspect[0]; //!< The set of expanded (or discovered) aspects that come from included schemes.
	}


	/**
	 * Expands or traverses the aspectual relationships starting from the given model elements.
	 *   
	 * @param aspectExpandInfo The expansion requests, each holding its starting nodes and expansion options.
	 * 
	 * @return The set of expansion results found for each request.
	 */
	@Deprecated
	@InputParam(names = {"aspectExpandInfo"})
	public ExpandAspectsResponse expandAspects(ExpandAspectsInfo[] aspectExpandInfo);


	/**
	 * Both int fields default to 0 and both maps start empty, so an unset request asks for zero
	 * levels.
	 */
	public class ExpandAspectsInfo
	{
		public Mdl0ModelElement[] startingNodes = new Mdl0ModelElement[0]; //!< The set of objects from which to begin the expansion.
		public int levelsToExpand; //!< The number of steps to expand.
		public int expansionSemantic; //!< Specifies whether to expand down the aspectual hierarchy or up along it.
		public Map<String, Boolean> expandOptionsFlags = new HashMap<String, Boolean>(); //!< The list of boolean attributes to be used during the expansion.
		public Map<String, String> expandOptions = new HashMap<String, String>(); //!< The list of string attributes of model elements to be used during the expansion
	}


	/**
	 * output starts empty; serviceData has no default and stays null until it is set.
	 */
	public class GetAspectSchemesResponse
	{
		public GetAspectSchemesInModelOutputInfo[] output = new GetAspectSchemesInModelOutputInfo[0];
		public ServiceData serviceData;
	}


	/**
	 * Returns the aspect schemes defined in each of the given application models.
	 * 
	 * @param inputModels The list of models to be consulted during the operation.
	 * 
	 * @return The aspect schemes found, one entry per model.
	 */
	@InputParam(names = {"inputModels"})
	public GetAspectSchemesResponse getAspectSchemesInModel(Mdl0ApplicationModel[] inputModels);


	/**
	 * The result for one model; model is null unless it is set.
	 */
	public class GetAspectSchemesInModelOutputInfo
	{
		public Mdl0ApplicationModel model = null; //!< The model that was examined.
		public Asp0AspectScheme[] aspectSchemes = new Asp0AspectScheme[0]; //!< The set of schemes found in the supplied model.
	}
}
