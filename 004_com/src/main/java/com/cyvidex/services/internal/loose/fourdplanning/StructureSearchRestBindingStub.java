/*
 * Forwards the three FourDPlanning StructureSearch operations over the REST binding, all to the
 * single 2013-05 port with the StructureSearch interface class. Each method pushes a request id,
 * brackets the call with Monitor start and end marks, packs its arguments into an Object array in
 * declared order, calls invoke3, empties the client data model unless caching is on, and returns
 * the cast FourDSearchResultResponse. The finally block pops the request id on every exit,
 * including when invoke3 throws.
 */
package com.cyvidex.services.internal.loose.fourdplanning;

import com.cyvidex.services.internal.loose.fourdplanning._2013_05.StructureSearch;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class StructureSearchRestBindingStub extends StructureSearchService {
	private Sender restSender;
	private Connection localConnection;
	
	static final String STRUCTURESEARCH_201305_PORT_NAME = "Internal-FourDPlanning-2013-05-StructureSearch";

	/**
	 * Takes the Sender from the connection once; all three operations then share it and the
	 * connection for option and data model access.
	 */
	public StructureSearchRestBindingStub(Connection connection) {
		super();
		localConnection = connection;
		restSender = localConnection.getSender();
	}

	@Override
	public FourDSearchResultResponse nextFourDSearch(FourDSearchInputInfo cursor,
			boolean returnNodes, ModelObject searchContext) {
		try {
			restSender.pushRequestId();
			Monitor.markStart( "com.cyvidex.services.internal.loose.fourdplanning.StructureSearchRestBindingStub.nextFourDSearch" );
			// Slot order must match the declared parameter order of nextFourDSearch; the primitive
			// returnNodes is autoboxed to a Boolean in slot 1.
			Object[] params = new Object[3];
			params[0] = cursor;
			params[1] = returnNodes;
			params[2] = searchContext;

			FourDSearchResultResponse retVal = (FourDSearchResultResponse) restSender.invoke3( STRUCTURESEARCH_201305_PORT_NAME, "nextFourDSearch", params, StructureSearch.class );
					
			// Only an option value of exactly "true" keeps cached objects; any other value clears
			// the whole client data model after the response is obtained.
			if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd( "com.cyvidex.services.internal.loose.fourdplanning.StructureSearchRestBindingStub.nextFourDSearch" );
			return retVal;
							
		} finally {
			restSender.popRequestId();
		}
	}

	@Override
	public FourDSearchResultResponse startFourDSearch(
			FourDSearchInputInfo cursor) {
		try {
			restSender.pushRequestId();
			Monitor.markStart( "com.cyvidex.services.internal.loose.fourdplanning.StructureSearchRestBindingStub.startFourDSearch" );
			Object[] params = new Object[1];
			params[0] = cursor;

			FourDSearchResultResponse retVal = (FourDSearchResultResponse) restSender.invoke3( STRUCTURESEARCH_201305_PORT_NAME, "startFourDSearch", params,
					StructureSearch.class );
					
			if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd( "com.cyvidex.services.internal.loose.fourdplanning.StructureSearchRestBindingStub.startFourDSearch" );
			return retVal;
							
		} finally {
			restSender.popRequestId();
		}
	}

	@Override
	public FourDSearchResultResponse stopFourDSearch(ModelObject cursor) {
		try {
			restSender.pushRequestId();
			Monitor.markStart( "com.cyvidex.services.internal.loose.fourdplanning.StructureSearchRestBindingStub.stopFourDSearch" );
			Object[] params = new Object[1];
			params[0] = cursor;

			FourDSearchResultResponse retVal = (FourDSearchResultResponse) restSender.invoke3( STRUCTURESEARCH_201305_PORT_NAME, "stopFourDSearch", params,
					StructureSearch.class );
					
			if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd( "com.cyvidex.services.internal.loose.fourdplanning.StructureSearchRestBindingStub.stopFourDSearch" );
			return retVal;
							
		} finally {
			restSender.popRequestId();
		}
	}

}
