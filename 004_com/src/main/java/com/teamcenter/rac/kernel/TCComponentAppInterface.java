/*
 * Client object for an application interface; most of its operations fetch its own type component
 * and delegate to it, passing itself as the target, so the server work happens in
 * TCComponentAppInterfaceType. createRequest instead builds the request through the session's
 * RequestObject type and refreshes the cached request_objects list itself. Operations that add,
 * remove or regenerate requests leave request_objects cleared and announced afterwards, so views
 * showing the interface's requests re-read the list.
 */
package com.teamcenter.rac.kernel;

import java.io.File;

public class TCComponentAppInterface extends TCComponentAbstractCCStructure
{
	public TCComponentRequestObject createRequest(short action, String sYear, String sJobId, String sModelId) throws TCException
	{
		// The RequestObject type is taken from the session, not from this component's own type,
		// and it receives this interface as the first argument of create.
		TCComponentRequestObjectType type = (TCComponentRequestObjectType)getSession().getTypeComponent("RequestObject");
		TCComponentRequestObject newRequest = type.create(this, action,sYear,sJobId,sModelId);
		
		// The cache is cleared before the events fire, so listeners that re-read request_objects
		// in response fetch a list that includes newRequest rather than the stale cached value.
		clearCache("request_objects");
		firePropertyChangeEvent("request_objects");
		fireChildCountChange("request_objects");
		
		return newRequest;
	}

	/**
	 * Set access mode for importing or exporting data
	 * @param rule
	 * @param moveCount
	 * @throws TCException
	 */
	public void setTransferMode(String rule, short moveCount) throws TCException
	{
		// The cast requires this instance's type component to be a TCComponentAppInterfaceType;
		// otherwise a ClassCastException is thrown before any server call.
		TCComponentAppInterfaceType type = (TCComponentAppInterfaceType) getTypeComponent();
		type.setTransferMode(this, rule, moveCount);
	}

	/**
	 * Export objects
	 * @param object
	 * @param overwrite
	 * @throws TCException
	 */
	public void exportObjects(TCComponent[] object, boolean overwrite) throws TCException
	{
		TCComponentAppInterfaceType type = (TCComponentAppInterfaceType) getTypeComponent();
		// This form passes false for includeRelevantData; an export failure is posted in a message
		// box by the type and is not thrown to the caller.
		type.exportObjects(this, object, overwrite,false);
	}

    /**
     * Export objects
     * @param object
     * @param overwrite
     * @param includeRelevantData
     * @throws TCException
     */
	public void exportObjects(TCComponent[] object, boolean overwrite, boolean includeRelevantData) throws TCException
	{
		TCComponentAppInterfaceType type = (TCComponentAppInterfaceType) getTypeComponent();
		type.exportObjects(this, object, overwrite,includeRelevantData);
	}

	/**
	 * Create Sync request
	 * @param sYear
	 * @param sJobId
	 * @throws TCException
	 */
	public TCComponentRequestObject createSyncRequest(String sYear, String sJobId) throws TCException
	{
		TCComponentAppInterfaceType type = (TCComponentAppInterfaceType) getTypeComponent();
		// The type creates the request and refreshes request_objects on this interface, so nothing
		// else is needed here.
		TCComponentRequestObject request = type.createSyncRequest(this, sYear, sJobId);
		
		return request;
	}

	/**
	 * Create Publish request
	 * @param sYear
	 * @param sJobId
	 * @param file
	 * @throws TCException
	 */
	public TCComponentRequestObject createPublishRequest(String sYear, String sJobId, File file) throws TCException
	{
		TCComponentAppInterfaceType type = (TCComponentAppInterfaceType) getTypeComponent();
		// The type checks the arguments, uploads the file through the file cache and creates the
		// request; a null interface, year or file, or a disabled file cache, raises TCException
		// there.
		TCComponentRequestObject request = type.createPublishRequest(this, sYear, sJobId, file);
		
		return request;
	}

	/**
	 * Delete Request object
	 * @param request
	 * @throws TCException
	 */
	public void deleteRequest(TCComponentRequestObject request) throws TCException
	{
		TCComponentAppInterfaceType type = (TCComponentAppInterfaceType) getTypeComponent();
		// The request_objects refresh after deletion is done by the type, and only if the server
		// call succeeds.
		type.deleteRequest(this,request);
	}

	public void refreshImportCache() throws TCException
	{
		TCComponentAppInterfaceType type = (TCComponentAppInterfaceType) getTypeComponent();
		type.refreshImportCache(this);
	}

	public void generatePortfolio(TCComponent[] selectedObject, String name, TCComponent portfolioDirectory, boolean clearExisting) throws TCException
	{
		TCComponentAppInterfaceType type = (TCComponentAppInterfaceType) getTypeComponent();
		// Generating a portfolio also refreshes request_objects on this interface, through the
		// type.
		type.generatePortfolio(this, selectedObject, name, portfolioDirectory, clearExisting);
	}

	public void updatePortfolio(TCComponent portfolio, boolean autoDelete) throws TCException
	{
		TCComponentAppInterfaceType type = (TCComponentAppInterfaceType) getTypeComponent();
		// Updating a portfolio refreshes request_objects in the same way as generatePortfolio.
		type.updatePortfolio(this, portfolio, autoDelete);
	}

	public TCComponentDataset[] getPortfolioChildPages(TCComponent portfolio) throws TCException
	{
		TCComponentAppInterfaceType type = (TCComponentAppInterfaceType) getTypeComponent();
		// The result holds one dataset per page uid the server returns, in the server's order.
		TCComponentDataset[] datasets = type.getPortfolioChildPages(this, portfolio);
		
		return datasets;
	}
}
