package com.teamcenter.services.internal.loose.globalmultisite;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.globalmultisite._2007_06.Briefcase;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST binding stub for the Briefcase service.
 */

public class BriefcaseRestBindingStub extends BriefcaseService {
	/**
	 * The sender is taken from the connection once, at construction, and every operation in this
	 * stub goes through it.
	 */
	private Sender restSender;
	private Connection localConnection;

	/**
	 * Each port name selects a server interface version. Every method uses the port of the
	 * interface version that declares it, and pairs it with that version's class in invoke3.
	 */
	static final String BRIEFCASE_200706_PORT_NAME = "Internal-GlobalMultiSite-2007-06-Briefcase";
	static final String BRIEFCASE_201811_PORT_NAME = "Internal-GlobalMultiSite-2018-11-Briefcase";
	static final String BRIEFCASE_202001_PORT_NAME = "Internal-GlobalMultiSite-2020-01-Briefcase";

	/**
	 * The connection must be non-null, since its sender is read straight away. The stub keeps the
	 * connection to read options and reach the client data model after each call.
	 */
	public BriefcaseRestBindingStub(Connection connection) {
		localConnection = connection;
		restSender = localConnection.getSender();
	}

	/**
	 * Packages the content of a briefcase.
	 * 
	 * @param info
	 *            the briefcase package input.
	 * @return the package response.
	 * @exception ServiceException
	 *                if the server returns a service exception.
	 * 
	 */
	public Briefcase.PackageBriefcaseContentsResponse packageBriefcaseContents(
			final Briefcase.PackageBriefcaseContentsInfo info) throws ServiceException {
		Briefcase.PackageBriefcaseContentsResponse returnValue = null;

		try {
			// The request id is pushed first and popped in the finally block, so the id stack
			// stays balanced even when invoke3 throws, a ServiceException is rethrown or the cast
			// fails.
			restSender.pushRequestId();
			// markEnd sits inside the try rather than the finally, so it is reached only when the
			// call completes without an exception.
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.packageBriefcaseContents");

			// The slot order must match the operation's parameter order, because the array is sent
			// positionally.
			Object[] _temp = new Object[1];
			_temp[0] = info;

			Object _rest_ret = restSender.invoke3(BRIEFCASE_200706_PORT_NAME, "packageBriefcaseContents", _temp,
					Briefcase.class);

			// invoke3 can hand back a ServiceException as its return value instead of throwing it.
			// Rethrowing it here turns it into the checked exception this method declares.
			if (_rest_ret instanceof ServiceException) {
				throw (ServiceException) _rest_ret;
			}

			// Any other unexpected return type fails here with a ClassCastException.
			returnValue = (Briefcase.PackageBriefcaseContentsResponse) _rest_ret;

			// Unless OPT_CACHE_MODEL_OBJECTS is exactly "true", the whole client data model is
			// emptied after every call. The comparison is case-sensitive, so "TRUE" still clears
			// it. Objects from earlier responses should not be relied on after this call.
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.packageBriefcaseContents");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}

	/**
	 * Unpacks a briefcase package file.
	 * 
	 * @param fileName
	 *            the name of the briefcase package file.
	 * @return the unpack response.
	 * @exception ServiceException
	 *                if the server returns a service exception.
	 * 
	 */
	public Briefcase.UnpackBriefcaseContentsResponse unpackBriefcaseContents(final java.lang.String fileName)
			throws ServiceException {
		Briefcase.UnpackBriefcaseContentsResponse returnValue = null;

		try {
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.unpackBriefcaseContents");

			Object[] _temp = new Object[1];
			_temp[0] = fileName;

			Object _rest_ret = restSender.invoke3(BRIEFCASE_200706_PORT_NAME, "unpackBriefcaseContents", _temp,
					Briefcase.class);

			// This is the same rethrow as in packageBriefcaseContents. The declared
			// ServiceException only reaches the caller through this check.
			if (_rest_ret instanceof ServiceException) {
				throw (ServiceException) _rest_ret;
			}

			returnValue = (Briefcase.UnpackBriefcaseContentsResponse) _rest_ret;

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.unpackBriefcaseContents");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}

	/**
	 * Checks the briefcase license.
	 * 
	 * @return the license check response.
	 * 
	 */
	public CheckBriefcaseLicenseResponse checkBriefcaseLicense() {
		// This operation declares no ServiceException, so unlike the 2007-06 operations it has no
		// rethrow step and the result is cast directly.
		CheckBriefcaseLicenseResponse returnValue = null;

		try {
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.checkBriefcaseLicense");

			// The operation takes no parameters, but an empty array is still passed rather than
			// null.
			Object[] _temp = new Object[0];

			// This uses the 2018-11 port and interface class, not the 2007-06 ones used by the
			// package and unpack operations.
			Object _rest_ret = restSender.invoke3(BRIEFCASE_201811_PORT_NAME, "checkBriefcaseLicense", _temp,
					com.teamcenter.services.internal.loose.globalmultisite._2018_11.Briefcase.class);

			returnValue = (CheckBriefcaseLicenseResponse) _rest_ret;

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.checkBriefcaseLicense");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}

	/**
	 * Gets the preview data of objects to be imported/exported.
	 * 
	 * @param importExportName
	 *            export/import transfer name.
	 * @param importExportDirection
	 *            export/import direction.
	 * @param transferType
	 *            transfer type.
	 * @param importExportFileLocation
	 *            export/import file name along with path.
	 * @param additionalInfo
	 *            additional name/value inputs.
	 * @return the preview data response.
	 */
	public GetBriefcaePreviewDataResponse getBriefcasePreviewData(final String importExportName,
			final String importExportDirection, final String transferType, final String importExportFileLocation,
			final com.teamcenter.services.internal.loose.globalmultisite._2018_11.Briefcase.NamesAndValues[] additionalInfo) {
		GetBriefcaePreviewDataResponse returnValue = null;

		try {
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.getBriefcasePreviewData");

			// Five slots, in the same order as the method parameters; additionalInfo goes last.
			Object[] _temp = new Object[5];
			_temp[0] = importExportName;
			_temp[1] = importExportDirection;
			_temp[2] = transferType;
			_temp[3] = importExportFileLocation;
			_temp[4] = additionalInfo;

			Object _rest_ret = restSender.invoke3(BRIEFCASE_201811_PORT_NAME, "getBriefcasePreviewData", _temp,
					com.teamcenter.services.internal.loose.globalmultisite._2018_11.Briefcase.class);

			returnValue = (GetBriefcaePreviewDataResponse) _rest_ret;

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.getBriefcasePreviewData");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}

	/**
	 * Marks the given objects for check out by the current user.
	 * 
	 * @param objectUids
	 *            UIDs of the target objects.
	 * @param priority
	 *            the priority of the mark.
	 * @param note
	 *            a note for the mark.
	 * @return the add mark response.
	 * 
	 */
	public com.teamcenter.services.internal.loose.globalmultisite._2020_01.Briefcase.AddMarkOTResponse addMarkOTForCurrentUser(
			final String[] objectUids, final int priority, final String note) {
		com.teamcenter.services.internal.loose.globalmultisite._2020_01.Briefcase.AddMarkOTResponse returnValue = null;

		try {
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.addMarkOTForCurrentUser");

			Object[] _temp = new Object[3];
			_temp[0] = objectUids;
			// The int priority is autoboxed to Integer to fit the Object array.
			_temp[1] = priority;
			_temp[2] = note;

			// Mark, lock and query operations belong to the 2020-01 interface and must use its
			// port.
			Object _rest_ret = restSender.invoke3(BRIEFCASE_202001_PORT_NAME, "addMarkOTForCurrentUser", _temp,
					com.teamcenter.services.internal.loose.globalmultisite._2020_01.Briefcase.class);

			returnValue = (com.teamcenter.services.internal.loose.globalmultisite._2020_01.Briefcase.AddMarkOTResponse) _rest_ret;

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.addMarkOTForCurrentUser");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}

	/**
	 * Gets lock info of the given objects.
	 * 
	 * @param objectUids
	 *            UIDs of the target objects.
	 * @return the lock info response.
	 * 
	 */
	public GetObjectsLockInfoResponse getObjectsLockInfo(final String[] objectUids) {
		GetObjectsLockInfoResponse returnValue = null;

		try {
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.getObjectsLockInfo");

			Object[] _temp = new Object[1];
			_temp[0] = objectUids;

			Object _rest_ret = restSender.invoke3(BRIEFCASE_202001_PORT_NAME, "getObjectsLockInfo", _temp,
					com.teamcenter.services.internal.loose.globalmultisite._2020_01.Briefcase.class);

			returnValue = (GetObjectsLockInfoResponse) _rest_ret;

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.getObjectsLockInfo");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}

	/**
	 * Queries the check out marks on the given objects.
	 * 
	 * @param targetObjectUIDs
	 *            UIDs of the target objects.
	 * @param currentUserId
	 *            the current user id.
	 * @param maxResults
	 *            the maximum number of results.
	 * @param includeUserLockedInfo
	 *            whether to include user lock info.
	 * @param searchCriteria
	 *            search criteria to filter the results.
	 * @return the query response.
	 * 
	 */
	public QueryMarkOTResponse queryMarkOT(final String[] targetObjectUIDs, final String currentUserId,
			final int maxResults, final boolean includeUserLockedInfo, final String searchCriteria) {
		QueryMarkOTResponse returnValue = null;

		try {
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.queryMarkOT");

			Object[] _temp = new Object[5];
			_temp[0] = targetObjectUIDs;
			_temp[1] = currentUserId;
			// maxResults and includeUserLockedInfo are boxed to Integer and Boolean here.
			_temp[2] = maxResults;
			_temp[3] = includeUserLockedInfo;
			_temp[4] = searchCriteria;

			Object _rest_ret = restSender.invoke3(BRIEFCASE_202001_PORT_NAME, "queryMarkOT", _temp,
					com.teamcenter.services.internal.loose.globalmultisite._2020_01.Briefcase.class);

			returnValue = (QueryMarkOTResponse) _rest_ret;

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.queryMarkOT");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}

	/**
	 * Removes the check out marks of the current user on the given objects.
	 * 
	 * @param objectUids
	 *            UIDs of the target objects.
	 * @param note
	 *            a note for the removal.
	 * @return the remove mark response.
	 * 
	 */
	public com.teamcenter.services.internal.loose.globalmultisite._2020_01.Briefcase.RemoveMarkOTResponse removeMarkOTForCurrentUser(
			final String[] objectUids, final String note) {
		com.teamcenter.services.internal.loose.globalmultisite._2020_01.Briefcase.RemoveMarkOTResponse returnValue = null;

		try {
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.removeMarkOTForCurrentUser");

			// Two slots: the UIDs first, then the note.
			Object[] _temp = new Object[2];
			_temp[0] = objectUids;
			_temp[1] = note;

			Object _rest_ret = restSender.invoke3(BRIEFCASE_202001_PORT_NAME, "removeMarkOTForCurrentUser", _temp,
					com.teamcenter.services.internal.loose.globalmultisite._2020_01.Briefcase.class);

			returnValue = (com.teamcenter.services.internal.loose.globalmultisite._2020_01.Briefcase.RemoveMarkOTResponse) _rest_ret;

			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.loose.globalmultisite.BriefcaseRestBindingStub.removeMarkOTForCurrentUser");
		} finally {
			restSender.popRequestId();
		}
		return returnValue;
	}
}
