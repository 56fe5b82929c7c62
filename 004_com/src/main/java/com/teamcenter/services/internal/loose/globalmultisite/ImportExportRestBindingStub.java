package com.teamcenter.services.internal.loose.globalmultisite;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.globalmultisite._2007_06.ImportExport;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST binding stub for the ImportExport service.
 */

public class ImportExportRestBindingStub extends ImportExportService {
	/**
	 * As in the Briefcase stub, the sender is captured once from the connection at construction.
	 */
	private Sender restSender;
	private Connection localConnection;

	/**
	 * The 2007-06 port serves every operation here except transformData, which is declared by the
	 * 2017-05 interface and uses the second port.
	 */
	static final String IMPORTEXPORT_200706_PORT_NAME = "Internal-GlobalMultiSite-2007-06-ImportExport";
	static final String IMPORTEXPORT_201705_PORT_NAME = "Internal-GlobalMultiSite-2017-05-ImportExport";

	/**
	 * The connection must be non-null; it is kept for option lookups and for clearing the client
	 * data model.
	 */
	public ImportExportRestBindingStub(Connection connection) {
		localConnection = connection;
		restSender = localConnection.getSender();
	}

	/**
	 * Confirms an export.
	 * 
	 * @exception ServiceException
	 *                if the server returns a service exception.
	 */
	public ConfirmExportResponse confirmExport(final int transferGroupTag, final String message,
			final String dispositionText, final boolean moreInputs) throws ServiceException {
		ConfirmExportResponse returnValue = null;

		try {
			// The request id is pushed before the call and always popped in finally, keeping
			// pushes and pops paired on every exit path.
			restSender.pushRequestId();
			// On an exception markEnd is skipped, because it is inside the try and not the
			// finally.
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.ImportExportRestBindingStub.confirmExport");

			// Four slots in parameter order. transferGroupTag and moreInputs are boxed to Integer
			// and Boolean.
			Object[] _temp = new Object[4];
			_temp[0] = transferGroupTag;
			_temp[1] = message;
			_temp[2] = dispositionText;
			_temp[3] = moreInputs;

			Object _rest_ret = restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "confirmExport", _temp,
					ImportExport.class);

			// A ServiceException returned as a value by invoke3 is rethrown, so it surfaces as the
			// checked exception this method declares.
			if (_rest_ret instanceof ServiceException) {
				throw (ServiceException) _rest_ret;
			}

			returnValue = (ConfirmExportResponse) _rest_ret;

			// The client data model is cleared unless OPT_CACHE_MODEL_OBJECTS is exactly "true".
			// The match is case-sensitive, so "True" still clears it.
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.ImportExportRestBindingStub.confirmExport");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}

	/**
	 * Performs a dry run of the export.
	 * 
	 * @param preSites
	 *            the sites having requests to be processed.
	 * @param selectedObjectIds
	 *            the selected object ids.
	 * @param requestOptions
	 *            user options for the export request.
	 * @param transferFormula
	 *            the transfer formula.
	 * @return the dry run response.
	 * @exception ServiceException
	 *                if the server returns a service exception.
	 */
	public DryRunExportResponse dryRunExport(final int[] preSites, final String[] selectedObjectIds,
			final String requestOptions, final ImportExport.TransferFormula transferFormula) throws ServiceException {
		DryRunExportResponse returnValue = null;

		try {
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.ImportExportRestBindingStub.dryRunExport");

			// The transfer formula goes last, after the sites, object ids and options string.
			Object[] _temp = new Object[4];
			_temp[0] = preSites;
			_temp[1] = selectedObjectIds;
			_temp[2] = requestOptions;
			_temp[3] = transferFormula;

			Object _rest_ret = restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "dryRunExport", _temp,
					ImportExport.class);

			if (_rest_ret instanceof ServiceException) {
				throw (ServiceException) _rest_ret;
			}

			returnValue = (DryRunExportResponse) _rest_ret;

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.ImportExportRestBindingStub.dryRunExport");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}

	/**
	 * Exports the selected objects.
	 * 
	 * @param preFetchSites
	 *            prefetched list of sites.
	 * @param selectedObjectIds
	 *            the objects to be exported.
	 * @param requestOptions
	 *            string to customize the export/import operation.
	 * @param transferFormula
	 *            the transfer formula.
	 * @param fetchObj server should generate file or not.
	 * @return the export response.
	 * @exception ServiceException
	 *                if the server returns a service exception.
	 */
	public ExportObjectsResponse exportObjects(final int[] preFetchSites, final String[] selectedObjectIds,
			final String requestOptions, final ImportExport.TransferFormula transferFormula, final boolean fetchObj)
			throws ServiceException {
		ExportObjectsResponse returnValue = null;

		try {
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.ImportExportRestBindingStub.exportObjects");

			// fetchObj is the fifth slot, after the transfer formula, and is boxed to Boolean.
			Object[] _temp = new Object[5];
			_temp[0] = preFetchSites;
			_temp[1] = selectedObjectIds;
			_temp[2] = requestOptions;
			_temp[3] = transferFormula;
			_temp[4] = fetchObj;

			Object _rest_ret = restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "exportObjects", _temp,
					ImportExport.class);

			if (_rest_ret instanceof ServiceException) {
				throw (ServiceException) _rest_ret;
			}

			returnValue = (ExportObjectsResponse) _rest_ret;

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.ImportExportRestBindingStub.exportObjects");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}

	/**
	 * Imports the transferred objects.
	 * 
	 * @param preSite
	 *            the site having requests to be imported.
	 * @param importData
	 *            the import data file.
	 * @param filters
	 *            the import filters.
	 * @param transferFormula
	 *            the transfer formula.
	 * @param updateSMRefer
	 *            the update flag passed to the server.
	 * @return the import response.
	 * @exception ServiceException
	 *                if the server returns a service exception.
	 */
	public ImportObjectsResponse importObjects(final int preSite, final String importData, final String[] filters,
			final ImportExport.TransferFormula transferFormula, final boolean updateSMRefer) throws ServiceException {
		ImportObjectsResponse returnValue = null;

		try {
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.ImportExportRestBindingStub.importObjects");

			// preSite is a single int boxed to Integer, unlike the int arrays taken by the export
			// operations.
			Object[] _temp = new Object[5];
			_temp[0] = preSite;
			_temp[1] = importData;
			_temp[2] = filters;
			_temp[3] = transferFormula;
			_temp[4] = updateSMRefer;

			Object _rest_ret = restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "importObjects", _temp,
					ImportExport.class);

			if (_rest_ret instanceof ServiceException) {
				throw (ServiceException) _rest_ret;
			}

			returnValue = (ImportObjectsResponse) _rest_ret;

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.ImportExportRestBindingStub.importObjects");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}

	/**
	 * Requests the export of the given objects to remote sites.
	 * 
	 * @param transferReqName
	 *            name of the transfer request.
	 * @param businessObjects
	 *            the objects to be exported.
	 * @param exportForDestSites
	 *            objects to be exported for the destination sites.
	 * @param contextObject
	 *            the context object.
	 * @param options
	 *            input options.
	 * @param lessPrioritySites
	 *            sites with less priority.
	 * @return the call response.
	 * 
	 */
	@Deprecated
	public CallToRemoteSiteResponse requestExportToRemoteSites(final String transferReqName,
			final ModelObject[] businessObjects, final ModelObject[] exportForDestSites,
			final ModelObject contextObject, final ImportExport.NamesAndValues[] options,
			final ImportExport.NamesAndValues[] lessPrioritySites) {
		// This deprecated operation declares no ServiceException, so the result is cast directly
		// without a rethrow step.
		CallToRemoteSiteResponse returnValue = null;

		try {
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.ImportExportRestBindingStub.requestExportToRemoteSites");

			// Six slots in parameter order; lessPrioritySites goes last.
			Object[] _temp = new Object[6];
			_temp[0] = transferReqName;
			_temp[1] = businessObjects;
			_temp[2] = exportForDestSites;
			_temp[3] = contextObject;
			_temp[4] = options;
			_temp[5] = lessPrioritySites;

			Object _rest_ret = restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "requestExportToRemoteSites", _temp,
					ImportExport.class);

			returnValue = (CallToRemoteSiteResponse) _rest_ret;

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.ImportExportRestBindingStub.requestExportToRemoteSites");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}

	/**
	 * Requests the import of objects from remote sites.
	 * 
	 * @param transferReqName
	 *            name of the transfer request.
	 * @param owningSiteAndObjs
	 *            owning sites and their objects to import.
	 * @param contextObject
	 *            the context object.
	 * @param options
	 *            input options.
	 * @param lessPrioritySites
	 *            sites with less priority.
	 * @return the call response.
	 * 
	 */
	@Deprecated
	public CallToRemoteSiteResponse requestImportFromRemoteSites(final String transferReqName,
			final ImportExport.OwningSiteAndObjs[] owningSiteAndObjs, final ModelObject contextObject,
			final ImportExport.NamesAndValues[] options, final ImportExport.NamesAndValues[] lessPrioritySites) {
		CallToRemoteSiteResponse returnValue = null;

		try {
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.ImportExportRestBindingStub.requestImportFromRemoteSites");

			// Five slots. contextObject is a single ModelObject placed between the site list and
			// the options.
			Object[] _temp = new Object[5];
			_temp[0] = transferReqName;
			_temp[1] = owningSiteAndObjs;
			_temp[2] = contextObject;
			_temp[3] = options;
			_temp[4] = lessPrioritySites;

			Object _rest_ret = restSender.invoke3(IMPORTEXPORT_200706_PORT_NAME, "requestImportFromRemoteSites", _temp,
					ImportExport.class);

			returnValue = (CallToRemoteSiteResponse) _rest_ret;

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.ImportExportRestBindingStub.requestImportFromRemoteSites");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}

	/**
	 * Transforms data objects for the given logical business types.
	 *
	 * @param businessObjectUIDs
	 *            UIDs of the business objects.
	 * @param logicalBusinessTypes
	 *            the logical business types.
	 * @param options
	 *            name/value options.
	 * @exception ServiceException
	 *                if the server returns a service exception.
	 */
	public com.teamcenter.services.internal.loose.globalmultisite._2017_05.ImportExport.TransformDataResponse transformData(
			final String[] businessObjectUIDs, final String[] logicalBusinessTypes,
			final com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport.NamesAndValues[] options)
			throws ServiceException {
		com.teamcenter.services.internal.loose.globalmultisite._2017_05.ImportExport.TransformDataResponse returnValue = null;

		try {
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.ImportExportRestBindingStub.transformData");

			Object[] _temp = new Object[3];
			_temp[0] = businessObjectUIDs;
			_temp[1] = logicalBusinessTypes;
			_temp[2] = options;

			// transformData belongs to the 2017-05 interface, so it pairs the 2017-05 port with
			// that interface's class.
			Object _rest_ret = restSender.invoke3(IMPORTEXPORT_201705_PORT_NAME, "transformData", _temp,
					com.teamcenter.services.internal.loose.globalmultisite._2017_05.ImportExport.class);

			// The 2017-05 operation does declare ServiceException, so the returned-exception check
			// is kept here.
			if (_rest_ret instanceof ServiceException) {
				throw (ServiceException) _rest_ret;
			}

			returnValue = (com.teamcenter.services.internal.loose.globalmultisite._2017_05.ImportExport.TransformDataResponse) _rest_ret;

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.ImportExportRestBindingStub.transformData");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}
}
