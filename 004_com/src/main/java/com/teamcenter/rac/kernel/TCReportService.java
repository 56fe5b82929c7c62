package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.soaictstubs.ICCTReportService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;

import java.io.File;

/**
 * Client side of the report service. Each report is generated on the server into a temporary file,
 * fetched to the client with a transient ticket, then deleted on the server. Every report has a
 * pair of public overloads: with a file name the download is saved under that name, and without
 * one it keeps the server file's name.
 */
public class TCReportService extends AbstractTCService {
	/**
	 * Converted to a TicketFileType for every download, so all reports are fetched as this one
	 * type.
	 */
	private static final String		fileType							= "Text";
	/**
	 * Report selectors for callers. The switches below map them to the private OPTION_ codes sent
	 * to the server.
	 */
	public static final int			ITEM_SUMMARY_ALL					= 10;
	public static final int			ITEM_SUMMARY_BY_GROUP				= 11;
	public static final int			ITEM_SUMMARY_NON_RELEASED			= 12;
	public static final int			ITEM_SUMMARY_RELEASED				= 13;
	public static final int			RELEASED_PROCEDURES					= 20;
	public static final int			RELEASED_OBJECTS					= 21;
	public static final int			ITEM_INQUIRY_BY_GROUP				= 30;
	public static final int			ITEM_INQUIRY_BY_ITEM				= 31;
	public static final int			IMPORT_EXPORT_REPORT				= 40;

	/**
	 * Operation codes sent to the server. They overlap numerically with the public selectors:
	 * OPTION_ITEMSBYDATASET and ITEM_SUMMARY_ALL are both 10, and OPTION_OBJECTINQUIRY_BY_GROUP
	 * and ITEM_SUMMARY_BY_GROUP are both 11. A selector must therefore never be passed straight to
	 * the stub.
	 */
	private static final int		OPTION_NON_REL_ITEMS				= 1;
	private static final int		OPTION_REL_ITEMS					= 2;
	private static final int		OPTION_EMPLOYEE						= 3;
	private static final int		OPTION_ITEMS						= 4;
	private static final int		OPTION_ITEMS_BY_PROJECT				= 5;
	private static final int		OPTION_USERS_REL_LEVELS				= 6;
	private static final int		OPTION_REL_LEVELS					= 7;
	private static final int		OPTION_MASS_STORAGE					= 8;
	private static final int		OPTION_OBJECTINQUIRY				= 9;
	private static final int		OPTION_ITEMSBYDATASET				= 10;
	private static final int		OPTION_OBJECTINQUIRY_BY_GROUP		= 11;
	private static final int		OPTION_JOBSTATUS					= 12;
	private static final int		OPTION_IMPORT_EXPORT_REPORT			= 1001;

	@Override
	protected ICCTReportService fetchStub() {
		// A new stub bound to this session's SOA connection.
		return new ICCTReportService(this.getSession().getSoaConnection());
	}

	@Override
	protected ICCTReportService getStub() {
		// The cast holds because fetchStub creates an ICCTReportService.
		return (ICCTReportService) super.getStub();
	}

	/**
	 * Creates a report of employees (Employee Summary Report) and downloads it
	 * as a file. This method calls the
	 * {@code ICCTReportService.generateArrayInputReport() } ReportService
	 * operation.
	 * 
	 * @return File Emp File Report
	 * @param users
	 *            The array of user identifiers to report on.
	 * @param fileName
	 *            FileName for saving the file
	 */
	private File employeeSummaryReport(int[] users, String fileName, boolean useOriginalName) throws TCException {
		File file = null;
		String[] ids = null;
		// A null user array leaves ids null, and that null is still packed and sent. An empty
		// array sends an empty list.
		if (users != null) {
			ids = new String[users.length];
			// IDs travel as decimal strings, e.g. {7, 42} becomes {"7", "42"}.
			for (int i = 0; i < users.length; i++) {
				ids[i] = Integer.toString(users[i]);
			}
		}
		// Unlike the other reports, the whole list goes as one sequence value inside a one-element
		// array, which is the form generateArrayInputReport takes.
		stringSeqValue_u[] parameters = packParameters(ids);
		StringHolder reportLocation = new StringHolder();
		try {
			// The server writes the report to a temporary location and returns its path in
			// reportLocation.value. Every later step uses that path.
			getStub().generateArrayInputReport(OPTION_EMPLOYEE, parameters, reportLocation);
			// The report has already been generated at this point. Without the FMS client cache it
			// cannot be fetched, so the call fails with the localized noFCC message.
			if (!FmsFileCacheProxy.isFccEnabled()) {
				throw this.handleException(Registry.getRegistry(this).getString("noFCC"));
			}
			String ticket;
			TicketFileType filetype = TicketFileType.convert(fileType);
			// One ticket request for the single report file, so only element 0 of the returned
			// tickets is registered.
			TransientTicketInfo[] transientTicketInfos = {
					new TransientTicketInfo(
							4,
							filetype,
							FmsFileCacheProxy.getTransientServerMode(),
							true,
							reportLocation.value,
							null)
			};
			ticket = FmsFileCacheProxy.RegisterTicket(
					TCComponentTcFileType.getTransientFileTickets(this.getSession(), transientTicketInfos)[0]);
			String fileExtension = "IMD";
			if (useOriginalName) {
				// Keeps only the last path element, e.g. a server path ending in
				// /reports/emp_1.txt gives emp_1.txt.
				String suggestedName = new File(reportLocation.value).getName();
				file = FmsFileCacheProxy.DownLoadTransientFile(fileExtension, null, null, ticket, null, suggestedName);
			} else {
				// Saves under the caller's name. The overload without a name never takes this
				// branch.
				file = FmsFileCacheProxy.DownLoadTransientFile(fileExtension, null, null, ticket, fileName);
			}
			// The temporary server file is removed after the download has returned. If an earlier
			// step fails, the catch below removes it instead.
			getStub().removeTempReport(reportLocation.value);
		} catch (Exception e) {
			removeTempReportAfterFailure(reportLocation);
			// Every failure, including the one raised for a missing FCC, goes through
			// handleException, so callers see only TCException.
			throw this.handleException(e);
		}
		return file;
	}

	public File employeeSummaryReport(int[] users, String fileName) throws TCException {
		return employeeSummaryReport(users, fileName, false);
	}

	public File employeeSummaryReport(int[] users) throws TCException {
		return employeeSummaryReport(users, null, true);
	}

	/**
	 * Creates a report of items (Item Summary Report) and downloads it as a
	 * file. This method calls the {@code ICCTReportService.generateNoInputReport() }
	 * or {@code ICCTReportService.generateReport() } Report Service operation.
	 * 
	 * @return File Item Summary Report
	 * 
	 * @param report
	 *            The integer value representing which issue report you wish to
	 *            run. Possible values are as follows:
	 *
	 *            AllItems: 10 ItemsByGroup: 11 NonReleased: 12 Released: 13
	 * @param input
	 *            The String used as input for the Released report; ignored by
	 *            the other report types.
	 *
	 */
	private File itemSummaryReport(int report, String input, String fileName, boolean useOriginalName)
			throws TCException {
		File file = null;
		stringValueSeq_tHolder parameters = new stringValueSeq_tHolder();
		StringHolder reportLocation = new StringHolder();

		try {
			// Only ITEM_SUMMARY_RELEASED sends the input; the other three ignore it. A report
			// value outside 10 to 13 starts no report on the server.
			switch (report) {
			case ITEM_SUMMARY_ALL:
				getStub().generateNoInputReport(OPTION_ITEMS, reportLocation);
				break;

			case ITEM_SUMMARY_BY_GROUP:
				// The by-group selector maps to the by-project operation code.
				getStub().generateNoInputReport(OPTION_ITEMS_BY_PROJECT, reportLocation);
				break;

			case ITEM_SUMMARY_NON_RELEASED:
				getStub().generateNoInputReport(OPTION_NON_REL_ITEMS, reportLocation);
				break;

			case ITEM_SUMMARY_RELEASED:
				// The input goes as a one-element list; a null input is sent as a null element.
				packParameters(input, parameters);
				getStub().generateReport(OPTION_REL_ITEMS, parameters.value, reportLocation);
				break;
			}

			// Same download sequence as the employee report: FCC check, transient ticket,
			// download, then server cleanup.
			if (!FmsFileCacheProxy.isFccEnabled()) {
				throw this.handleException(Registry.getRegistry(this).getString("noFCC"));
			}
			String ticket;
			TicketFileType filetype = TicketFileType.convert(fileType);
			TransientTicketInfo[] transientTicketInfos = {
					new TransientTicketInfo(
							4,
							filetype,
							FmsFileCacheProxy.getTransientServerMode(),
							true,
							reportLocation.value,
							null)
			};
			ticket = FmsFileCacheProxy.RegisterTicket(
					TCComponentTcFileType.getTransientFileTickets(this.getSession(), transientTicketInfos)[0]);
			String fileExtension = "IMD";
			if (useOriginalName) {
				String suggestedName = new File(reportLocation.value).getName();
				file = FmsFileCacheProxy.DownLoadTransientFile(fileExtension, null, null, ticket, null, suggestedName);
			} else {
				file = FmsFileCacheProxy.DownLoadTransientFile(fileExtension, null, null, ticket, fileName);
			}
			getStub().removeTempReport(reportLocation.value);
		} catch (Exception e) {
			removeTempReportAfterFailure(reportLocation);
			throw this.handleException(e);
		}
		return file;
	}

	public File itemSummaryReport(int report, String input, String fileName) throws TCException {
		return itemSummaryReport(report, input, fileName, false);
	}

	public File itemSummaryReport(int report, String input) throws TCException {
		return itemSummaryReport(report, input, null, true);
	}

	/**
	 * Creates a report for procedure releases and downloads it as a file. This
	 * method calls the {@code ICCTReportService.generateReport() } Report
	 * Service operation.
	 * 
	 * @return file Release Report
	 * @param report
	 *            The integer value representing which issue report you wish to
	 *            run. Possible values are as follows:
	 *
	 *            ReleasedProcedures: 20 ReleasedObjects: 21 &nbsp;
	 * @param relProc
	 *            The String used to describe the relation procedure.
	 * @see #RELEASED_PROCEDURES
	 * @see #RELEASED_OBJECTS
	 */
	private File releaseReport(int report, String relProc, String fileName, boolean useOriginalName)
			throws TCException {
		File file = null;
		stringValueSeq_tHolder parameters = new stringValueSeq_tHolder();
		StringHolder reportLocation = new StringHolder();

		// relProc is packed before the switch and is sent the same way for both report types.
		packParameters(relProc, parameters);

		try {
			// Released procedures map to the users-release-levels operation and released objects
			// to the release-levels operation. Any other value starts no report.
			switch (report) {
			case RELEASED_PROCEDURES:
				getStub().generateReport(OPTION_USERS_REL_LEVELS, parameters.value, reportLocation);
				break;

			case RELEASED_OBJECTS:
				getStub().generateReport(OPTION_REL_LEVELS, parameters.value, reportLocation);
				break;
			}
			if (!FmsFileCacheProxy.isFccEnabled()) {
				throw this.handleException(Registry.getRegistry(this).getString("noFCC"));
			}
			String ticket;
			TicketFileType filetype = TicketFileType.convert(fileType);
			TransientTicketInfo[] transientTicketInfos = {
					new TransientTicketInfo(
							4,
							filetype,
							FmsFileCacheProxy.getTransientServerMode(),
							true,
							reportLocation.value,
							null)
			};
			ticket = FmsFileCacheProxy.RegisterTicket(
					TCComponentTcFileType.getTransientFileTickets(this.getSession(), transientTicketInfos)[0]);
			String fileExtension = "IMD";
			if (useOriginalName) {
				String suggestedName = new File(reportLocation.value).getName();
				file = FmsFileCacheProxy.DownLoadTransientFile(fileExtension, null, null, ticket, null, suggestedName);
			} else {
				file = FmsFileCacheProxy.DownLoadTransientFile(fileExtension, null, null, ticket, fileName);
			}
			getStub().removeTempReport(reportLocation.value);
		} catch (Exception e) {
			removeTempReportAfterFailure(reportLocation);
			throw this.handleException(e);
		}
		return file;
	}

	public File releaseReport(int report, String relProc, String fileName) throws TCException {
		return releaseReport(report, relProc, fileName, false);
	}

	public File releaseReport(int report, String relProc) throws TCException {
		return releaseReport(report, relProc, null, true);
	}

	/**
	 * Creates a mass storage report for a range of users and downloads it as a
	 * file. This method calls the {@code ICCTReportService.generateReport() }
	 * Report Service operation.
	 * 
	 * @return File Mass Storage Report
	 * @param startuser
	 *            The String representing the start user profile.
	 * @param enduser
	 *            The String representing the end user profile.
	 */
	private File massStorageReport(String startuser, String enduser, String fileName, boolean useOriginalName)
			throws TCException {
		File file = null;
		stringValueSeq_tHolder parameters = new stringValueSeq_tHolder();
		StringHolder reportLocation = new StringHolder();

		// Order matters: element 0 is the start user and element 1 the end user.
		packParameters(startuser, enduser, parameters);

		try {
			getStub().generateReport(OPTION_MASS_STORAGE, parameters.value, reportLocation);
			if (!FmsFileCacheProxy.isFccEnabled()) {
				throw this.handleException(Registry.getRegistry(this).getString("noFCC"));
			}
			String ticket;
			TicketFileType filetype = TicketFileType.convert(fileType);
			TransientTicketInfo[] transientTicketInfos = {
					new TransientTicketInfo(
							4,
							filetype,
							FmsFileCacheProxy.getTransientServerMode(),
							true,
							reportLocation.value,
							null)
			};
			ticket = FmsFileCacheProxy.RegisterTicket(
					TCComponentTcFileType.getTransientFileTickets(this.getSession(), transientTicketInfos)[0]);
			String fileExtension = "IMD";
			if (useOriginalName) {
				String suggestedName = new File(reportLocation.value).getName();
				file = FmsFileCacheProxy.DownLoadTransientFile(fileExtension, null, null, ticket, null, suggestedName);
			} else {
				file = FmsFileCacheProxy.DownLoadTransientFile(fileExtension, null, null, ticket, fileName);
			}
			getStub().removeTempReport(reportLocation.value);
		} catch (Exception e) {
			removeTempReportAfterFailure(reportLocation);
			throw this.handleException(e);
		}
		return file;
	}

	public File massStorageReport(String startuser, String enduser, String fileName) throws TCException {
		return massStorageReport(startuser, enduser, fileName, false);
	}

	public File massStorageReport(String startuser, String enduser) throws TCException {
		return massStorageReport(startuser, enduser, null, true);
	}

	/**
	 * <p>
	 * Creates an item inquiry report and downloads it as a file. This method
	 * calls the {@code ICCTReportService.generateReport() } Report Service
	 * operation.
	 * </p>
	 * 
	 * @return File Item Inquiry Report
	 * @param report
	 *            The integer value representing which issue report you wish to
	 *            run. Possible values are as follows:
	 *
	 *            ItemInquiryByGroup: 30 ItemInquiryByItem: 31
	 *
	 * @param group
	 *            The String used to describe the group object.
	 * @param itemId
	 *            The String used to describe the item ID.
	 * @param itemRev
	 *            The String used to describe the item revision.
	 * @see #ITEM_INQUIRY_BY_GROUP
	 * @see #ITEM_INQUIRY_BY_ITEM
	 */
	private File itemInquiryReport(int report, String group, String itemId, String itemRev, String fileName,
			boolean useOriginalName) throws TCException {
		File file = null;
		stringValueSeq_tHolder parameters = new stringValueSeq_tHolder();
		StringHolder reportLocation = new StringHolder();
		try {
			// By group sends only group; by item sends itemId then itemRev. The arguments the
			// chosen report does not use may be null.
			switch (report) {
			case ITEM_INQUIRY_BY_GROUP:
				packParameters(group, parameters);
				getStub().generateReport(OPTION_OBJECTINQUIRY_BY_GROUP, parameters.value, reportLocation);
				break;

			case ITEM_INQUIRY_BY_ITEM:
				packParameters(itemId, itemRev, parameters);
				getStub().generateReport(OPTION_OBJECTINQUIRY, parameters.value, reportLocation);
				break;
			}
			if (!FmsFileCacheProxy.isFccEnabled()) {
				throw this.handleException(Registry.getRegistry(this).getString("noFCC"));
			}
			String ticket;
			TicketFileType filetype = TicketFileType.convert(fileType);
			TransientTicketInfo[] transientTicketInfos = {
					new TransientTicketInfo(
							4,
							filetype,
							FmsFileCacheProxy.getTransientServerMode(),
							true,
							reportLocation.value,
							null)
			};
			ticket = FmsFileCacheProxy.RegisterTicket(
					TCComponentTcFileType.getTransientFileTickets(this.getSession(), transientTicketInfos)[0]);
			String fileExtension = "IMD";
			if (useOriginalName) {
				String suggestedName = new File(reportLocation.value).getName();
				file = FmsFileCacheProxy.DownLoadTransientFile(fileExtension, null, null, ticket, null, suggestedName);
			} else {
				file = FmsFileCacheProxy.DownLoadTransientFile(fileExtension, null, null, ticket, fileName);
			}
			getStub().removeTempReport(reportLocation.value);
		} catch (Exception e) {
			removeTempReportAfterFailure(reportLocation);
			throw this.handleException(e);
		}
		return file;
	}

	public File itemInquiryReport(int report, String group, String itemId, String itemRev, String fileName)
			throws TCException {
		return itemInquiryReport(report, group, itemId, itemRev, fileName, false);
	}

	public File itemInquiryReport(int report, String group, String itemId, String itemRev) throws TCException {
		return itemInquiryReport(report, group, itemId, itemRev, null, true);
	}

	/**
	 * Creates a report of items related to a dataset. This method calls the {@code ICCTReportService.generateReport() } Report Service operation.
	 *
	 * @return File Inquiry By Dataset Report
	 * @param itemId
	 *            The String representing the item ID.
	 * @param itemRev
	 *            The String representing the item revision ID.
	 * @param dataSet
	 *            The String representing the dataset name.
	 * @param refNames
	 *            The String representing the dataset reference names.
	 */
	private File itemsByDatasetReport(String itemId, String itemRev, String dataSet, String refNames, String fileName,
			boolean useOriginalName) throws TCException {
		File file = null;
		stringValueSeq_tHolder parameters = new stringValueSeq_tHolder();
		StringHolder reportLocation = new StringHolder();
		// Four positional values in this fixed order: item ID, revision, dataset name, reference
		// names.
		packParameters(itemId, itemRev, dataSet, refNames, parameters);
		try {
			getStub().generateReport(OPTION_ITEMSBYDATASET, parameters.value, reportLocation);
			if (!FmsFileCacheProxy.isFccEnabled()) {
				throw this.handleException(Registry.getRegistry(this).getString("noFCC"));
			}
			String ticket;
			TicketFileType filetype = TicketFileType.convert(fileType);
			TransientTicketInfo[] transientTicketInfos = {
					new TransientTicketInfo(
							4,
							filetype,
							FmsFileCacheProxy.getTransientServerMode(),
							true,
							reportLocation.value,
							null)
			};
			ticket = FmsFileCacheProxy.RegisterTicket(
					TCComponentTcFileType.getTransientFileTickets(this.getSession(), transientTicketInfos)[0]);
			String fileExtension = "IMD";
			if (useOriginalName) {
				String suggestedName = new File(reportLocation.value).getName();
				file = FmsFileCacheProxy.DownLoadTransientFile(fileExtension, null, null, ticket, null, suggestedName);
			} else {
				file = FmsFileCacheProxy.DownLoadTransientFile(fileExtension, null, null, ticket, fileName);
			}
			getStub().removeTempReport(reportLocation.value);
		} catch (Exception e) {
			removeTempReportAfterFailure(reportLocation);
			throw this.handleException(e);
		}
		return file;
	}

	public File itemsByDatasetReport(String itemId, String itemRev, String dataSet, String refNames, String fileName)
			throws TCException {
		return itemsByDatasetReport(itemId, itemRev, dataSet, refNames, fileName, false);
	}

	public File itemsByDatasetReport(String itemId, String itemRev, String dataSet, String refNames)
			throws TCException {
		return itemsByDatasetReport(itemId, itemRev, dataSet, refNames, null, true);
	}

	/**
	 * Creates a report of job status details. This method calls the {@code ICCTReportService.generateReport() } Report
	 * Service operation.
	 *
	 * @param jobClassName
	 *            The name of the job class by which to filter results.
	 */
	private File jobStatusReport(String jobClassName, String fileName, boolean useOriginalName) throws TCException {
		File file = null;
		stringValueSeq_tHolder parameters = new stringValueSeq_tHolder();
		StringHolder reportLocation = new StringHolder();
		// The job class name is the only parameter, sent as a one-element list.
		packParameters(jobClassName, parameters);
		try {
			getStub().generateReport(OPTION_JOBSTATUS, parameters.value, reportLocation);
			if (!FmsFileCacheProxy.isFccEnabled()) {
				throw this.handleException(Registry.getRegistry(this).getString("noFCC"));
			}
			String ticket;
			TicketFileType filetype = TicketFileType.convert(fileType);
			TransientTicketInfo[] transientTicketInfos = {
					new TransientTicketInfo(
							4,
							filetype,
							FmsFileCacheProxy.getTransientServerMode(),
							true,
							reportLocation.value,
							null)
			};
			ticket = FmsFileCacheProxy.RegisterTicket(
					TCComponentTcFileType.getTransientFileTickets(this.getSession(), transientTicketInfos)[0]);
			String fileExtension = "IMD";
			if (useOriginalName) {
				String suggestedName = new File(reportLocation.value).getName();
				file = FmsFileCacheProxy.DownLoadTransientFile(fileExtension, null, null, ticket, null, suggestedName);
			} else {
				file = FmsFileCacheProxy.DownLoadTransientFile(fileExtension, null, null, ticket, fileName);
			}
			getStub().removeTempReport(reportLocation.value);
		} catch (Exception e) {
			removeTempReportAfterFailure(reportLocation);
			throw this.handleException(e);
		}
		return file;
	}

	public File jobStatusReport(String jobClassName, String fileName) throws TCException {
		return jobStatusReport(jobClassName, fileName, false);
	}

	public File jobStatusReport(String jobClassName) throws TCException {
		return jobStatusReport(jobClassName, null, true);
	}

	/**
	 * Creates an Import/Export report. This method calls the {@code ICCTReportService.generateNoInputReport() } Report Service
	 * operation.
	 *
	 * @return File Import/Export report
	 */
	public File importExportReport() throws TCException {
		return importExportReport(null);
	}

	/**
	 * Creates an Import/Export report, optionally with an input string. Without input this calls
	 * {@code ICCTReportService.generateNoInputReport() }, otherwise {@code ICCTReportService.generateReport() }.
	 *
	 * @return File Import/Export report
	 */
	public File importExportReport(String inputString) throws TCException {
		File file = null;
		StringHolder reportLocation = new StringHolder();
		try {
			// A null input selects the no-input operation. Any other string, even an empty one, is
			// sent to generateReport as a one-element list.
			if (inputString == null) {
				getStub().generateNoInputReport(OPTION_IMPORT_EXPORT_REPORT, reportLocation);
			} else {
				getStub().generateReport(
						OPTION_IMPORT_EXPORT_REPORT, new String[] {
								inputString
						}, reportLocation);
			}

			// This report is fetched through TCComponentDatasetType.getFile rather than a
			// registered transient ticket, and this method makes no FCC check of its own.
			TicketFileType filetype = TicketFileType.convert(fileType);
			file = TCComponentDatasetType.getFile(
					this.getSession(), reportLocation.value, 4, filetype);
			getStub().removeTempReport(reportLocation.value);
		} catch (final Exception e) {
			removeTempReportAfterFailure(reportLocation);
			throw this.handleException(e);
		}
		return file;
	}

	/**
	 * Removes the report the server generated when a later step failed; the failure of that step
	 * is the one reported.
	 */
	private void removeTempReportAfterFailure(StringHolder reportLocation) {
		if (reportLocation.value != null) {
			try {
				getStub().removeTempReport(reportLocation.value);
			} catch (Exception ignored) {
				// The original failure is the one reported.
			}
		}
	}

	/**
	 * Replaces the holder's value with a new one-element array rather than adding to it.
	 */
	private void packParameters(String input, stringValueSeq_tHolder parameters) throws TCException {
		String[] placeHolderValue = new String[1];
		placeHolderValue[0] = input;
		parameters.value = placeHolderValue;
	}

	/**
	 * Create array that will go to operation
	 */
	private void packParameters(String input1, String input2, stringValueSeq_tHolder parameters) throws TCException {
		// Element order is the argument order the operation receives.
		String[] placeHolderValue = new String[2];
		placeHolderValue[0] = input1;
		placeHolderValue[1] = input2;
		parameters.value = placeHolderValue;
	}

	/**
	 * Create array that will go to operation
	 */
	private void packParameters(String input1, String input2, String input3, String input4,
			stringValueSeq_tHolder parameters) throws TCException {
		String[] placeHolderValue = new String[4];
		placeHolderValue[0] = input1;
		placeHolderValue[1] = input2;
		placeHolderValue[2] = input3;
		placeHolderValue[3] = input4;
		parameters.value = placeHolderValue;
	}

	/**
	 * Create array that will go to operation
	 */
	private stringSeqValue_u[] packParameters(String[] input) throws TCException {
		// Wraps the whole array as a single union element; a null array is handed to seqValue as
		// it is.
		stringSeqValue_u sst[] = new stringSeqValue_u[1];

		stringSeqValue_u sstv = new stringSeqValue_u();
		sstv.seqValue(input);

		sst[0] = sstv;
		return sst;
	}
}
