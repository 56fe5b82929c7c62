/*
 * Sends four deprecated solution-variant operations to the server through the connection's REST
 * sender and returns the typed responses. The constructor stores the connection and its sender,
 * and all four operations share them. Each operation pushes a request id and marks a monitor
 * start. It then packs its parameters into an Object array, calls invoke3 with the port name,
 * operation name and interface class, and may clear the client data model. Last it marks the end
 * and returns the cast result, popping the request id in a finally block.
 */
package com.welvador.services.internal.strong.structuremanagement;

/**
 * SolutionVariantManagementService.getService builds this stub only when the connection binding
 * equals "REST", ignoring case, and throws IllegalArgumentException otherwise.
 */
public class SolutionVariantManagementRestBindingStub 
	extends SolutionVariantManagementService 
{
	/**
	 * Taken once from the connection in the constructor; every operation invokes through it and
	 * pushes and pops request ids on it.
	 */
	private com.teamcenter.soa.internal.client.Sender restSender;
	/**
	 * Consulted after each successful call for the OPT_CACHE_MODEL_OBJECTS option and for its
	 * client data model.
	 */
	private com.teamcenter.soa.client.Connection localConnection;
	
	/**
	 * Passed as the first argument of every invoke3 call, alongside the operation name string.
	 */
	static final String SOLUTIONVARIANTMANAGEMENT_201806_PORT_NAME = "Internal-StructureManagement-2018-06-SolutionVariantManagement";

	/**
	 * Constructor stores connection object.
	 * @param connection
	 *            the connection object to use for this service.
	 */
	public SolutionVariantManagementRestBindingStub(com.teamcenter.soa.client.Connection connection){
		this.localConnection = connection;
		restSender = connection.getSender();
		com.teamcenter.soa.client.model.StrongObjectFactory.init();
	}

	/**
	 * @deprecated
	 */
	@Override
	@Deprecated
	public com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.CreateMultilevelSVResponse createMultilevelSolutionVariants(
		com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.CreateMultilevelSVInput[] genericBOMLines, 
		com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.CreateMultilevelSVConfigParam configParams)
	{
		try
		{
			// Pushed at the start and popped in the finally block, so the request id is removed
			// whether invoke3 returns or throws.
			restSender.pushRequestId();
			com.teamcenter.soa.internal.common.Monitor.markStart("com.welvador.services.internal.strong.structuremanagement.SolutionVariantManagementRestBindingStub.createMultilevelSolutionVariants");

			// Elements follow the interface's @InputParam order, createMultilevelSVInputList then
			// createMultilevelSVConfigParam, although the Java parameter here is named
			// genericBOMLines.
			Object[] args = new Object[]{genericBOMLines , configParams};

			// invoke3 returns an Object that is cast to the response type; any other runtime type
			// throws ClassCastException here.
			com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.CreateMultilevelSVResponse result = (com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.CreateMultilevelSVResponse)restSender.invoke3(
					SOLUTIONVARIANTMANAGEMENT_201806_PORT_NAME, "createMultilevelSolutionVariants" , args ,
					com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.class);

			// Only the exact string "true" keeps cached model objects. Any other value, such as
			// "TRUE" or "false", empties the client data model after the call.
			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			// Reached only when invoke3 returns normally. An exception skips this end mark but
			// still runs the finally block.
			com.teamcenter.soa.internal.common.Monitor.markEnd("com.welvador.services.internal.strong.structuremanagement.SolutionVariantManagementRestBindingStub.createMultilevelSolutionVariants");

			return result;
		}
		finally
		{
			restSender.popRequestId();
		}
	}

	/**
	 * @deprecated
	 */
	@Override
	@Deprecated
	public com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.CreateSVItemResponse createSolutionVariantItems(
		com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.CreateSVItemInput[] createSVItemInputList, 
		com.teamcenter.soa.client.model.strong.Cfg0AbsConfiguratorCriteria configCriteria)
	{
		try
		{
			restSender.pushRequestId();
			com.teamcenter.soa.internal.common.Monitor.markStart("com.welvador.services.internal.strong.structuremanagement.SolutionVariantManagementRestBindingStub.createSolutionVariantItems");

			// Two elements, createSVItemInputList then configCriteria, in the same order as the
			// interface's @InputParam names.
			Object[] args = new Object[]{createSVItemInputList , configCriteria};

			com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.CreateSVItemResponse result = (com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.CreateSVItemResponse)restSender.invoke3(
					SOLUTIONVARIANTMANAGEMENT_201806_PORT_NAME, "createSolutionVariantItems" , args ,
					com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.class);

			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			com.teamcenter.soa.internal.common.Monitor.markEnd("com.welvador.services.internal.strong.structuremanagement.SolutionVariantManagementRestBindingStub.createSolutionVariantItems");

			return result;
		}
		finally
		{
			restSender.popRequestId();
		}
	}

	/**
	 * @deprecated
	 */
	@Override
	@Deprecated
	public com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.LoadSVItemResponse loadSolutionVariantItems(
		java.util.Map<java.lang.String, java.lang.String[]> svItemsObjectsToBeLoaded)
	{
		try
		{
			restSender.pushRequestId();
			com.teamcenter.soa.internal.common.Monitor.markStart("com.welvador.services.internal.strong.structuremanagement.SolutionVariantManagementRestBindingStub.loadSolutionVariantItems");

			// A one-element array holding the map, which the interface names
			// svItemObjectsToBeLoadedList.
			Object[] args = new Object[]{svItemsObjectsToBeLoaded};

			com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.LoadSVItemResponse result = (com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.LoadSVItemResponse)restSender.invoke3(
					SOLUTIONVARIANTMANAGEMENT_201806_PORT_NAME, "loadSolutionVariantItems" , args ,
					com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.class);

			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			com.teamcenter.soa.internal.common.Monitor.markEnd("com.welvador.services.internal.strong.structuremanagement.SolutionVariantManagementRestBindingStub.loadSolutionVariantItems");

			return result;
		}
		finally
		{
			restSender.popRequestId();
		}
	}

	/**
	 * @deprecated
	 */
	@Override
	@Deprecated
	public com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.SearchSVItemsResponse searchSolutionVariantItems(
		com.teamcenter.soa.client.model.strong.BOMLine[] sourceBOMLines, 
		com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.SearchParameter searchParameters)
	{
		try
		{
			restSender.pushRequestId();
			com.teamcenter.soa.internal.common.Monitor.markStart("com.welvador.services.internal.strong.structuremanagement.SolutionVariantManagementRestBindingStub.searchSolutionVariantItems");

			// sourceBOMLines then searchParameters, matching the @InputParam names sourceBOMLines
			// and searchParameter.
			Object[] args = new Object[]{sourceBOMLines , searchParameters};

			com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.SearchSVItemsResponse result = (com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.SearchSVItemsResponse)restSender.invoke3(
					SOLUTIONVARIANTMANAGEMENT_201806_PORT_NAME, "searchSolutionVariantItems" , args ,
					com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement.class);

			if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			com.teamcenter.soa.internal.common.Monitor.markEnd("com.welvador.services.internal.strong.structuremanagement.SolutionVariantManagementRestBindingStub.searchSolutionVariantItems");

			return result;
		}
		finally
		{
			// Pops the id pushed at the start of this method, so each call leaves the sender's
			// request-id stack as it found it.
			restSender.popRequestId();
		}
	}
}
