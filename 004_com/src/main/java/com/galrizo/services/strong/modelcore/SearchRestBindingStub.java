/*
 * A client-side stub that forwards each versioned Search operation to a server through the
 * connection's sender and hands back the typed response. Every method follows the same sequence.
 * It pushes a request id, marks a monitor start, packs its parameters into an Object array and
 * calls invoke3 with a port name, the operation name and the matching versioned interface class.
 * It then casts the result, empties the client data model unless the caching option is exactly
 * "true", marks the monitor end and returns. The sender and connection are captured once in the
 * constructor and shared by every call; the request id is popped in a finally block, so it is
 * popped even when invoke3 throws.
 */
package com.galrizo.services.strong.modelcore;

import com.galrizo.services.strong.modelcore._2011_06.Search;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.Mdl0SearchCursor;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Being concrete, this class has to supply every abstract operation of the five versioned Search
 * interfaces that SearchService implements. SearchService.getService builds it only when the
 * connection's binding equals "REST", ignoring case.
 */
public class SearchRestBindingStub extends SearchService
{
	/**
	 * Taken from the connection at construction and reused by every operation both for the invoke3
	 * call and for the pushRequestId/popRequestId pair that brackets it.
	 */
	private com.teamcenter.soa.internal.client.Sender restSender;
	/**
	 * Read on every call after the response arrives, for the OPT_CACHE_MODEL_OBJECTS option and
	 * for the client data model that may be emptied.
	 */
	private Connection localConnection;
	/**
	 * There are five port names, one per interface version; each method passes the one that
	 * matches the package of the interface class it hands to invoke3, so 2011-06 operations use
	 * this one.
	 */
	static final String SEARCH_201106_PORT_NAME = "ModelCore-2011-06-Search";
	static final String SEARCH_201305_PORT_NAME = "ModelCore-2013-05-Search";
	static final String SEARCH_201410_PORT_NAME = "ModelCore-2014-10-Search";
	static final String SEARCH_201705_PORT_NAME = "ModelCore-2017-05-Search";
	static final String SEARCH_201806_PORT_NAME = "ModelCore-2018-06-Search";

	/**
	 * The sender is fetched here once, so all later calls go through whatever sender the
	 * connection returned at construction time.
	 */
	public SearchRestBindingStub(Connection connection)
	{
		localConnection = connection;
		restSender = localConnection.getSender();
		// Runs on each construction, before any operation of this stub can be called.
		StrongObjectFactory.init();
	}

	@Override
	public Search.ConfigResponse createOrUpdateConfigurations(Search.ConfigurationData[] inputs)
	{
		try{
			// The push comes first inside the try, so the finally block's pop always pairs with
			// it, whether invoke3 returns or throws.
			restSender.pushRequestId();
			// The label is the fully qualified method name; markEnd uses the same string and is
			// reached only when the call returns normally, not when an exception leaves the try.
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.createOrUpdateConfigurations");

			// A one-element array carrying the configuration inputs exactly as received.
			Object args[] = new Object[1];
			args[0] = inputs;

			// Besides the port and operation name, invoke3 receives the 2011-06 interface class;
			// its Object result is cast to ConfigResponse, so a result of another type fails with
			// ClassCastException here.
			Search.ConfigResponse response = (Search.ConfigResponse)
				restSender.invoke3(
					SEARCH_201106_PORT_NAME, "createOrUpdateConfigurations",
					args,
					Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{

				// The check is a case-sensitive equals against "true", so values like "TRUE" or
				// "false" all take this branch; clearing happens after the response is obtained
				// and before it is returned.
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.createOrUpdateConfigurations");
			return response;
		} finally{
			// Runs on both the normal and the exceptional path, keeping the sender's request-id
			// stack balanced across calls.
			restSender.popRequestId();
		}
	}

	@Override
	public Search.SearchExpressionResponse createSearchExpressions(Search.SearchExpressionInput input)
	{
		// Same sequence as createOrUpdateConfigurations; this overload takes the 2011-06
		// SearchExpressionInput and goes to the 2011-06 port.
		try{
			restSender.pushRequestId();
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.createSearchExpressions");

			Object args[] = new Object[1];
			args[0] = input;

			Search.SearchExpressionResponse response = (Search.SearchExpressionResponse)
				restSender.invoke3(
					SEARCH_201106_PORT_NAME, "createSearchExpressions",
					args,
					Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.createSearchExpressions");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

	@Override
	public Search.SearchResponse executeSearch(Search.SearchRecipe inputRecipe, Search.SearchOptions inputOptions)
	{
		// Forwards a search recipe and its options and returns the first SearchResponse; further
		// results come through fetchNextSearchResults, which returns the same response type.
		try{
			restSender.pushRequestId();
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.executeSearch");

			// Two arguments here: the recipe goes in position 0 and the options in position 1,
			// matching the method's parameter order.
			Object args[] = new Object[2];
			args[0] = inputRecipe;
			args[1] = inputOptions;

			Search.SearchResponse response = (Search.SearchResponse)
				restSender.invoke3(
					SEARCH_201106_PORT_NAME, "executeSearch",
					args,
					Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.executeSearch");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

	@Override
	public Search.SearchResponse fetchNextSearchResults(Search.SearchCursor cursor)
	{
		// Sends only the cursor the caller holds and returns the same SearchResponse type as
		// executeSearch, through the same 2011-06 port.
		try{
			restSender.pushRequestId();
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.fetchNextSearchResults");

			Object args[] = new Object[1];
			args[0] = cursor;

			Search.SearchResponse response = (Search.SearchResponse)
				restSender.invoke3(
					SEARCH_201106_PORT_NAME, "fetchNextSearchResults",
					args,
					Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.fetchNextSearchResults");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

	@Override
	public Search.RecipeResponse getRecipes(com.teamcenter.soa.client.model.ModelObject[] objects)
	{
		// Sends the model objects as one array argument and returns the 2011-06 RecipeResponse;
		// getRecipes2 and getRecipes3 send the same kind of array to later ports and return
		// different response types.
		try{
			restSender.pushRequestId();
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.getRecipes");

			Object args[] = new Object[1];
			args[0] = objects;

			Search.RecipeResponse response = (Search.RecipeResponse)
				restSender.invoke3(
					SEARCH_201106_PORT_NAME, "getRecipes",
					args,
					Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.getRecipes");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

	@Override
	public com.teamcenter.soa.client.model.ServiceData setRecipes(Search.RecipeData[] inputs)
	{
		// Unlike the query operations, the result here is cast to the client ServiceData type
		// rather than a Search-specific response.
		try{
			restSender.pushRequestId();
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.setRecipes");

			Object args[] = new Object[1];
			args[0] = inputs;

			com.teamcenter.soa.client.model.ServiceData response = (com.teamcenter.soa.client.model.ServiceData)
				restSender.invoke3(
					SEARCH_201106_PORT_NAME, "setRecipes",
					args,
					Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.setRecipes");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

	@Override
	public Search.StopSearchResponse stopSearch(Mdl0SearchCursor inputCursor)
	{
		// The cursor parameter is the strongly typed Mdl0SearchCursor model object, not the
		// Search.SearchCursor structure that fetchNextSearchResults takes.
		try{
			restSender.pushRequestId();
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.stopSearch");

			Object args[] = new Object[1];
			args[0] = inputCursor;

			Search.StopSearchResponse response = (Search.StopSearchResponse)
				restSender.invoke3(
					SEARCH_201106_PORT_NAME, "stopSearch",
					args,
					Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.stopSearch");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

	/*
	 * Start of implementation for 2013-05 version
	 */
	@Override
	public Search.SearchExpressionResponse createSearchExpressions(com.galrizo.services.strong.modelcore._2013_05.Search.SearchExpressionInput input)
	{
		// This overload is chosen at compile time by the 2013-05 SearchExpressionInput parameter
		// type; it goes to the 2013-05 port with the 2013-05 interface class, yet casts to the
		// 2011-06 SearchExpressionResponse.
		try{
			restSender.pushRequestId();
			// Every createSearchExpressions overload uses this same monitor label, so the label
			// alone does not show which version was called.
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.createSearchExpressions");

			Object args[] = new Object[1];
			args[0] = input;

			Search.SearchExpressionResponse response = (Search.SearchExpressionResponse)
				restSender.invoke3(
					SEARCH_201305_PORT_NAME, "createSearchExpressions",
					args,
					com.galrizo.services.strong.modelcore._2013_05.Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.createSearchExpressions");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

	@Override
	public com.galrizo.services.strong.modelcore._2014_10.Search.RecipeResponse2 aggregateRecipes(ModelObject[] objects)
	{
		// Goes to the 2014-10 port and casts to the 2014-10 RecipeResponse2, the same response
		// type that getRecipes2 returns.
		try{
			restSender.pushRequestId();
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.aggregateRecipes");

			Object args[] = new Object[1];
			args[0] = objects;

			com.galrizo.services.strong.modelcore._2014_10.Search.RecipeResponse2 response = (com.galrizo.services.strong.modelcore._2014_10.Search.RecipeResponse2)
				restSender.invoke3(
					SEARCH_201410_PORT_NAME, "aggregateRecipes",
					args,
					com.galrizo.services.strong.modelcore._2014_10.Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.aggregateRecipes");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

	@Override
	public Search.SearchExpressionResponse createSearchExpressions(com.galrizo.services.strong.modelcore._2014_10.Search.SearchExpressionInput input)
	{
		// The 2014-10 input type selects this overload, which uses the 2014-10 port and interface
		// class while still casting to the 2011-06 response type.
		try{
			restSender.pushRequestId();
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.createSearchExpressions");

			Object args[] = new Object[1];
			args[0] = input;

			Search.SearchExpressionResponse response = (Search.SearchExpressionResponse)
				restSender.invoke3(
					SEARCH_201410_PORT_NAME, "createSearchExpressions",
					args,
					com.galrizo.services.strong.modelcore._2014_10.Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.createSearchExpressions");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

	@Override
	@Deprecated
	public com.galrizo.services.strong.modelcore._2014_10.Search.RecipeResponse2 getRecipes2(
			com.teamcenter.soa.client.model.ModelObject[] objects)
	{
		// The method is marked deprecated; it sends the same object array as getRecipes and
		// aggregateRecipes to the 2014-10 operation "getRecipes2".
		try{
			restSender.pushRequestId();
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.getRecipes2");

			Object args[] = new Object[1];
			args[0] = objects;

			com.galrizo.services.strong.modelcore._2014_10.Search.RecipeResponse2 response = (com.galrizo.services.strong.modelcore._2014_10.Search.RecipeResponse2)
				restSender.invoke3(
					SEARCH_201410_PORT_NAME, "getRecipes2",
					args,
					com.galrizo.services.strong.modelcore._2014_10.Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.getRecipes2");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

	@Override
	@Deprecated
	public com.teamcenter.soa.client.model.ServiceData setRecipes2(com.galrizo.services.strong.modelcore._2014_10.Search.RecipeData2[] inputs)
	{
		// The method is marked deprecated; it sends RecipeData2 inputs to the 2014-10 port and
		// casts the result to ServiceData, like setRecipes and setRecipes3.
		try{
			restSender.pushRequestId();
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.setRecipes2");

			Object args[] = new Object[1];
			args[0] = inputs;

			com.teamcenter.soa.client.model.ServiceData response = (com.teamcenter.soa.client.model.ServiceData)
				restSender.invoke3(
					SEARCH_201410_PORT_NAME, "setRecipes2",
					args,
					com.galrizo.services.strong.modelcore._2014_10.Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.setRecipes2");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

	@Override
	public Search.SearchExpressionResponse createSearchExpressions(com.galrizo.services.strong.modelcore._2017_05.Search.SearchExpressionInput input)
	{
		// The 2017-05 input type routes this overload to the 2017-05 port and interface class; the
		// result is still cast to the 2011-06 SearchExpressionResponse.
		try{
			restSender.pushRequestId();
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.createSearchExpressions");

			Object args[] = new Object[1];
			args[0] = input;

			Search.SearchExpressionResponse response = (Search.SearchExpressionResponse)
				restSender.invoke3(
					SEARCH_201705_PORT_NAME, "createSearchExpressions",
					args,
					com.galrizo.services.strong.modelcore._2017_05.Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.createSearchExpressions");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

	@Override
	public Search.SearchExpressionResponse createSearchExpressions(com.galrizo.services.strong.modelcore._2018_06.Search.SearchExpressionInput input)
	{
		// The 2018-06 input type routes this overload to the 2018-06 port, which getRecipes3 and
		// setRecipes3 also use.
		try{
			restSender.pushRequestId();
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.createSearchExpressions");

			Object args[] = new Object[1];
			args[0] = input;

			Search.SearchExpressionResponse response = (Search.SearchExpressionResponse)
				restSender.invoke3(
					SEARCH_201806_PORT_NAME, "createSearchExpressions",
					args,
					com.galrizo.services.strong.modelcore._2018_06.Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.createSearchExpressions");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

	@Override
	public com.galrizo.services.strong.modelcore._2018_06.Search.RecipeResponse3 getRecipes3(
			com.teamcenter.soa.client.model.ModelObject[] objects)
	{
		// Sends the object array to the 2018-06 operation "getRecipes3" and casts to the 2018-06
		// RecipeResponse3, a different type from the earlier recipe responses.
		try{
			restSender.pushRequestId();
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.getRecipes3");

			Object args[] = new Object[1];
			args[0] = objects;

			com.galrizo.services.strong.modelcore._2018_06.Search.RecipeResponse3 response = (com.galrizo.services.strong.modelcore._2018_06.Search.RecipeResponse3)
				restSender.invoke3(
					SEARCH_201806_PORT_NAME, "getRecipes3",
					args,
					com.galrizo.services.strong.modelcore._2018_06.Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.getRecipes3");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

	@Override
	public com.teamcenter.soa.client.model.ServiceData setRecipes3(com.galrizo.services.strong.modelcore._2018_06.Search.RecipeData3[] inputs)
	{
		// Takes RecipeData3 inputs from the 2018-06 interface and returns ServiceData, with the
		// same request-id, monitoring and cache-clearing steps as every other method.
		try{
			restSender.pushRequestId();
			Monitor.markStart("com.galrizo.services.strong.modelcore.SearchRestBindingStub.setRecipes3");

			Object args[] = new Object[1];
			args[0] = inputs;

			com.teamcenter.soa.client.model.ServiceData response = (com.teamcenter.soa.client.model.ServiceData)
				restSender.invoke3(
					SEARCH_201806_PORT_NAME, "setRecipes3",
					args,
					com.galrizo.services.strong.modelcore._2018_06.Search.class);

			// If the model objects are not being cached, remove them from the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.galrizo.services.strong.modelcore.SearchRestBindingStub.setRecipes3");
			return response;
		} finally{
			restSender.popRequestId();
		}
	}

}
