/*
 * Client-side REST proxy that forwards each search operation of five versioned interfaces to a
 * remote service through one connection's sender. Every public method runs the same steps: push a
 * request id on the shared sender, mark the start in Monitor, pack its arguments into an Object
 * array, and call invoke3 with a port name, an operation name and the interface class of the
 * matching version. After the call, the local client data model is emptied unless the connection
 * option OPT_CACHE_MODEL_OBJECTS is exactly "true", then the end is marked and the cast response
 * is returned. The sender and connection are fixed in the constructor and shared by all calls, and
 * the pop in each finally block keeps every push matched on both normal and thrown exits.
 */
package com.galrizo.services.loose.modelcore;

import com.galrizo.services.loose.modelcore._2011_06.Search;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Through SearchService this class implements the 2011-06, 2013-05, 2014-10, 2017-05 and 2018-06
 * Search interfaces, so a single instance answers calls made through any of those types.
 */
public class SearchRestBindingStub extends SearchService
{
    /**
     * Read once from the connection in the constructor; every method uses it for request-id
     * bookkeeping and for the remote invoke3 call.
     */
    private Sender restSender;
    /**
     * Used after each call to read the caching option and to reach the client data model that may
     * be emptied.
     */
    private Connection localConnection;

    // Port names of the service versions
    static final String SEARCH_201106_PORT_NAME =
        "ModelCore-2011-06-Search";
    /**
     * Each port constant goes to invoke3 together with the interface class of the same version, so
     * the 2013-05 port is only used with the _2013_05 Search class, and so on.
     */
    static final String SEARCH_201305_PORT_NAME =
        "ModelCore-2013-05-Search";
    static final String SEARCH_201410_PORT_NAME =
        "ModelCore-2014-10-Search";
    static final String SEARCH_201705_PORT_NAME =
        "ModelCore-2017-05-Search";
    static final String SEARCH_201806_PORT_NAME =
        "ModelCore-2018-06-Search";

    /**
     * A null connection fails here with a NullPointerException, because getSender is called on it
     * straight away.
     */
    public SearchRestBindingStub(Connection localConnection)
    {
        this.localConnection = localConnection;
        // Later calls do not fetch the sender again; they use this stored reference.
        this.restSender = localConnection.getSender();
    }    

    
    // createOrUpdateConfigurations
    public Search.ConfigResponse createOrUpdateConfigurations( Search.ConfigurationData[] inputData )
    {
        try
        {
            // Because this push is inside the try, the popRequestId in finally runs on every exit,
            // including when invoke3 or the cast throws.
            restSender.pushRequestId();
            // The label is the fully qualified method name, and markEnd below passes the identical
            // string; changing one without the other breaks the pairing.
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.createOrUpdateConfigurations" );
            // The inputs are passed to invoke3 by position, so the array holds the parameters in
            // their declared order; here there is one element, the whole ConfigurationData array.
            Object[] _restInputs = new Object[] { inputData };
            // invoke3 receives the port for the 2011-06 version, the operation name as a literal
            // string and the 2011-06 Search interface class; a returned object of another type
            // fails the cast with a ClassCastException.
            Search.ConfigResponse _result  = (Search.ConfigResponse)restSender.invoke3(SEARCH_201106_PORT_NAME, "createOrUpdateConfigurations", _restInputs, Search.class);
            // String.equals is case-sensitive, so an option value of "TRUE" or "yes" still clears
            // the model; only the exact value "true" keeps the cached objects.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                // The clear happens after the response has been received and before it is
                // returned, so when caching is off nothing from earlier calls remains in the
                // client data model.
                localConnection.getClientDataModel().removeAllObjects();
            } 
            // If invoke3 throws, control goes straight to finally, so neither the cache clear nor
            // this markEnd runs for a failed call.
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.createOrUpdateConfigurations" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	
    // createSearchExpressions
    public Search.SearchExpressionResponse createSearchExpressions( Search.SearchExpressionInput searchExpressions )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.createSearchExpressions" );
            // The 2011-06 expression input is sent as a single element; overloads for later
            // versions follow below and use other ports.
            Object[] _restInputs = new Object[] { searchExpressions };
            Search.SearchExpressionResponse _result  = (Search.SearchExpressionResponse)restSender.invoke3(SEARCH_201106_PORT_NAME, "createSearchExpressions", _restInputs, Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.createSearchExpressions" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	
    // executeSearch
    public Search.SearchResponse executeSearch( Search.SearchRecipe searchRecipe, Search.SearchOptions searchOptions )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.executeSearch" );
            // Two inputs are sent in parameter order, recipe first and options second; swapping
            // them changes what the remote operation receives in each position.
            Object[] _restInputs = new Object[] { searchRecipe, searchOptions };
            Search.SearchResponse _result  = (Search.SearchResponse)restSender.invoke3(SEARCH_201106_PORT_NAME, "executeSearch", _restInputs, Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.executeSearch" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	
    // fetchNextSearchResults
    public Search.SearchResponse fetchNextSearchResults( Search.SearchCursor searchCursor )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.fetchNextSearchResults" );
            Object[] _restInputs = new Object[] { searchCursor };
            // The cursor is sent exactly as given; this method builds no paging state, so the
            // caller passes in whatever cursor the previous response returned.
            Search.SearchResponse _result  = (Search.SearchResponse)restSender.invoke3(SEARCH_201106_PORT_NAME, "fetchNextSearchResults", _restInputs, Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.fetchNextSearchResults" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	
    // getRecipes
    public Search.RecipeResponse getRecipes( ModelObject[] objects )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.getRecipes" );
            Object[] _restInputs = new Object[] { objects };
            // The ModelObject array is wrapped as one element, so invoke3 receives a one-element
            // Object array whose only entry is the whole array.
            Search.RecipeResponse _result  = (Search.RecipeResponse)restSender.invoke3(SEARCH_201106_PORT_NAME, "getRecipes", _restInputs, Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.getRecipes" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	
    // setRecipes
    public ServiceData setRecipes( Search.RecipeData[] objects )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.setRecipes" );
            Object[] _restInputs = new Object[] { objects };
            // The response is cast to ServiceData instead of a Search response type, so setRecipes
            // returns only the service data of the call.
            ServiceData _result  = (ServiceData)restSender.invoke3(SEARCH_201106_PORT_NAME, "setRecipes", _restInputs, Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.setRecipes" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	
    // stopSearch
    public Search.StopSearchResponse stopSearch( ModelObject searchProcess )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.stopSearch" );
            Object[] _restInputs = new Object[] { searchProcess };
            // A single ModelObject is sent on the same 2011-06 port as executeSearch, whose recipe
            // and options take the same path.
            Search.StopSearchResponse _result  = (Search.StopSearchResponse)restSender.invoke3(SEARCH_201106_PORT_NAME, "stopSearch", _restInputs, Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.stopSearch" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	

    // createSearchExpressions
    public Search.SearchExpressionResponse createSearchExpressions( com.galrizo.services.loose.modelcore._2013_05.Search.SearchExpressionInput searchExpressionInput )
    {
        try
        {
            restSender.pushRequestId();
            // All five createSearchExpressions overloads share this Monitor label, so their
            // timings cannot be told apart by label.
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.createSearchExpressions" );
            Object[] _restInputs = new Object[] { searchExpressionInput };
            // Java picks this overload at compile time from the static type of the 2013-05 input;
            // the call goes to the 2013-05 port with that version's class, but the result is still
            // cast to the 2011-06 SearchExpressionResponse type.
            Search.SearchExpressionResponse _result  = (Search.SearchExpressionResponse)restSender.invoke3(SEARCH_201305_PORT_NAME, "createSearchExpressions", _restInputs, com.galrizo.services.loose.modelcore._2013_05.Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.createSearchExpressions" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	

    // aggregateRecipes
    public com.galrizo.services.loose.modelcore._2014_10.Search.RecipeResponse2 aggregateRecipes( ModelObject[] searchProcesses )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.aggregateRecipes" );
            Object[] _restInputs = new Object[] { searchProcesses };
            // This operation appears only in the 2014-10 version, so it goes to that port and its
            // response is cast to the 2014-10 RecipeResponse2 type.
            com.galrizo.services.loose.modelcore._2014_10.Search.RecipeResponse2 _result  = (com.galrizo.services.loose.modelcore._2014_10.Search.RecipeResponse2)restSender.invoke3(SEARCH_201410_PORT_NAME, "aggregateRecipes", _restInputs, com.galrizo.services.loose.modelcore._2014_10.Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.aggregateRecipes" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	

    // createSearchExpressions
    public Search.SearchExpressionResponse createSearchExpressions( com.galrizo.services.loose.modelcore._2014_10.Search.SearchExpressionInput searchExpressionInput )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.createSearchExpressions" );
            Object[] _restInputs = new Object[] { searchExpressionInput };
            // This overload differs from the others only in the input type, which selects the
            // 2014-10 port and class; the response type stays the 2011-06
            // SearchExpressionResponse.
            Search.SearchExpressionResponse _result  = (Search.SearchExpressionResponse)restSender.invoke3(SEARCH_201410_PORT_NAME, "createSearchExpressions", _restInputs, com.galrizo.services.loose.modelcore._2014_10.Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.createSearchExpressions" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	

    // getRecipes2
    @Deprecated
    public com.galrizo.services.loose.modelcore._2014_10.Search.RecipeResponse2 getRecipes2( ModelObject[] objects )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.getRecipes2" );
            Object[] _restInputs = new Object[] { objects };
            // Despite the Deprecated annotation the call takes the same path as the live methods,
            // including the cache clear and request-id pairing.
            com.galrizo.services.loose.modelcore._2014_10.Search.RecipeResponse2 _result  = (com.galrizo.services.loose.modelcore._2014_10.Search.RecipeResponse2)restSender.invoke3(SEARCH_201410_PORT_NAME, "getRecipes2", _restInputs, com.galrizo.services.loose.modelcore._2014_10.Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.getRecipes2" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	

    // setRecipes2
    @Deprecated
    public ServiceData setRecipes2( com.galrizo.services.loose.modelcore._2014_10.Search.RecipeData2[] objects )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.setRecipes2" );
            Object[] _restInputs = new Object[] { objects };
            // Like setRecipes, this returns only ServiceData, here from the 2014-10 port with the
            // RecipeData2 array as the single input.
            ServiceData _result  = (ServiceData)restSender.invoke3(SEARCH_201410_PORT_NAME, "setRecipes2", _restInputs, com.galrizo.services.loose.modelcore._2014_10.Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.setRecipes2" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	

    // createSearchExpressions
    public Search.SearchExpressionResponse createSearchExpressions( com.galrizo.services.loose.modelcore._2017_05.Search.SearchExpressionInput searchExpressionInput )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.createSearchExpressions" );
            Object[] _restInputs = new Object[] { searchExpressionInput };
            // The 2017-05 input type selects the 2017-05 port, and the result is cast to the same
            // 2011-06 response type used by the other overloads.
            Search.SearchExpressionResponse _result  = (Search.SearchExpressionResponse)restSender.invoke3(SEARCH_201705_PORT_NAME, "createSearchExpressions", _restInputs, com.galrizo.services.loose.modelcore._2017_05.Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.createSearchExpressions" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	

    // createSearchExpressions
    public Search.SearchExpressionResponse createSearchExpressions( com.galrizo.services.loose.modelcore._2018_06.Search.SearchExpressionInput searchExpressionInput )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.createSearchExpressions" );
            Object[] _restInputs = new Object[] { searchExpressionInput };
            // The 2018-06 overload pairs the 2018-06 port with that version's class; the cast
            // target is again the 2011-06 SearchExpressionResponse.
            Search.SearchExpressionResponse _result  = (Search.SearchExpressionResponse)restSender.invoke3(SEARCH_201806_PORT_NAME, "createSearchExpressions", _restInputs, com.galrizo.services.loose.modelcore._2018_06.Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.createSearchExpressions" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	

    // getRecipes3
    public com.galrizo.services.loose.modelcore._2018_06.Search.RecipeResponse3 getRecipes3( ModelObject[] objects )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.getRecipes3" );
            Object[] _restInputs = new Object[] { objects };
            // getRecipes3 expects the 2018-06 RecipeResponse3 type; the port and class both come
            // from that version.
            com.galrizo.services.loose.modelcore._2018_06.Search.RecipeResponse3 _result  = (com.galrizo.services.loose.modelcore._2018_06.Search.RecipeResponse3)restSender.invoke3(SEARCH_201806_PORT_NAME, "getRecipes3", _restInputs, com.galrizo.services.loose.modelcore._2018_06.Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.getRecipes3" );
            return _result;
        }
        finally
        {
            restSender.popRequestId();
        }      
    }
    	

    // setRecipes3
    public ServiceData setRecipes3( com.galrizo.services.loose.modelcore._2018_06.Search.RecipeData3[] objects )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.setRecipes3" );
            Object[] _restInputs = new Object[] { objects };
            // The RecipeData3 array goes out as one input, and the response is cast to
            // ServiceData, as in the earlier setRecipes versions.
            ServiceData _result  = (ServiceData)restSender.invoke3(SEARCH_201806_PORT_NAME, "setRecipes3", _restInputs, com.galrizo.services.loose.modelcore._2018_06.Search.class);
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd( "com.galrizo.services.loose.modelcore.SearchRestBindingStub.setRecipes3" );
            return _result;
        }
        finally
        {
            // This pop closes the last method's request id and keeps the pairing used throughout
            // the class.
            restSender.popRequestId();
        }      
    }
    	
}
