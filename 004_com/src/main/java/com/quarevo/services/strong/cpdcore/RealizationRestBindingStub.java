/*
 * Client stub that sends two subset-content update requests through the connection's sender and
 * returns the typed responses. Each method brackets its call with a request id push and pop,
 * timing marks, and an optional clearing of the client data model. The deprecated method targets
 * the 2011-06 port and interface, while updateSubsetsContent targets the 2017-05 ones.
 */
package com.quarevo.services.strong.cpdcore;

import com.quarevo.services.strong.cpdcore._2011_06.Realization;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class RealizationRestBindingStub extends RealizationService 
{
	private Sender restSender;
	private Connection localConnection;

	static final String REALIZATION_201106_PORT_NAME = "CpdCore-2011-06-Realization";
	static final String REALIZATION_201705_PORT_NAME = "CpdCore-2017-05-Realization";

	public RealizationRestBindingStub( Connection connection )
	{
		this.localConnection = connection;
		this.restSender = connection.getSender();
		StrongObjectFactory.init();
	}
	
	@Override
	@Deprecated
	public UpdateWorksetSubsetContentResponse updateWorksetSubsetContent( UpdateWorksetSubsetContentInfo[] subsets )
	{
		try
		{
            // The pop in finally matches this push, so the request id is removed even when invoke3
            // throws.
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.RealizationRestBindingStub.updateWorksetSubsetContent");
            Object[] inputs = {subsets};
            UpdateWorksetSubsetContentResponse returnVal = ((UpdateWorksetSubsetContentResponse) restSender.invoke3(REALIZATION_201106_PORT_NAME, "updateWorksetSubsetContent", inputs, Realization.class));

            // Unless the option is exactly "true" (case-sensitive), every object in the client
            // data model is removed after the call, so nothing is cached between calls.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            // markEnd sits inside the try, so it is reached only when the call and the cache step
            // return normally.
            Monitor.markEnd("com.quarevo.services.strong.cpdcore.RealizationRestBindingStub.updateWorksetSubsetContent");
            return returnVal;
		}
		finally
		{
            restSender.popRequestId();
        }

	}

	@Override
	public SubsetContentsResponse updateSubsetsContent( SubsetContentInfo[] subsets )
	{
		try
		{
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.RealizationRestBindingStub.updateSubsetsContent");
            Object[] inputs = {subsets};
            SubsetContentsResponse returnVal = ((SubsetContentsResponse) restSender.invoke3(REALIZATION_201705_PORT_NAME, "updateSubsetsContent", inputs, com.quarevo.services.strong.cpdcore._2017_05.Realization.class));

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.strong.cpdcore.RealizationRestBindingStub.updateSubsetsContent");
            return returnVal;
		}
		finally
		{
            restSender.popRequestId();
        }
	}
}
