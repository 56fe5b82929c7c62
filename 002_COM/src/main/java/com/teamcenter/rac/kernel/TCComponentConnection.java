package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * TC Connections are used in A-I4/MCAD for synchronization operations between the working
 * directories on the user's machine and the TC volume database.
 */

public abstract class TCComponentConnection extends TCComponent
{
    private static final Logger logger = Logger.getLogger(TCComponentConnection.class);

	/** Preference name for the export directory */
	public static final String AIE_EXPORT_DIR = "AIE_export_dir";

	/** Preference name for the transaction log flag */
	public static final String AIE_SAVE_TRANSACTION_LOG = "AIE_save_transaction_log";

	/** Preference name for the file types to ignore flag */
	public static final String AIE_FILE_TYPES_TO_IGNORE = "AIE_file_types_to_ignore";

	/** Preference name for the A-I explicity-installed flag */
	public static final String AIE_INSTALLED = "AIE_installed";

	/** Valid extensions of X-Files */
	public static final String [] XFILE_EXTENSIONS = { ".ixf", ".ixs" };

	/** Default X-File extension used during the export and import processes */
	public static final String DEFAULT_XFILE_EXTENSION = ".ixf";

	/** Relative path under which the X-Files are written (optional) */
	public static final String XFILE_RELATIVE_DIR = null;

	public static final char DEFAULT_SEPARATOR_CHAR = '/';
	public static final String DEFAULT_SEPARATOR_STRING = "/";



	/** Indicator that a file was successfully exported */
	public static final int AIE_SUCCESS = 0;
	/** Indicator that an export of a file was intentionally skipped */
	public static final int AIE_EXPORT_SKIPPED = 88100;
	/** Indicator that an export of a file failed due to some client-side error */
	public static final int AIE_EXPORT_CLIENT_ERROR = 88101;
	/** Indicator that an export of a file failed due to some server-side error */
	public static final int AIE_EXPORT_SERVER_ERROR = 88102;
	/** Indicator that a user forced an overwrite of an existing file on the local system */
	public static final int AIE_EXPORT_USER_OVERRIDDEN = 88110;
	/** Indicator that an operation failed */
	public static final int AIE_FAILURE = 1;

	/** Indicator that a file should be added to a CO on import */
	public static final int AIE_ADD = 0;
	/** Indicator that a file should be resent on import */
	public static final int AIE_RESEND = 1;
	/** Indicator that a file should be refreshed on import */
	public static final int AIE_REFRESH = 2;

	/** Status string for successful import operations */
	public static final String NO_ERROR = "OK";
	/** Status string for skipped import operations */
	public static final String SKIPPED_TEXT = "Skipped";

	public static final int AIE_EXPORT_OPERATION = 0;
	public static final int AIE_IMPORT_OPERATION = 1;
	public static final int AIE_ENCAPSULATION_TYPE = 0;

    private String connectionDir;

	/**
	 * Convenience method used by CAD applications to override the default
	 * directory associated with the TC Connection.
	 *
	 * @param dir
	 *          The directory that should be used for export
	 */
	public void setConnectionDir(String dir)
	{
		connectionDir = dir;
	}

    /**
     * Return the directory path for the AI Connection.
     *
     * The Connection Directory path does not have a trailing slash.
     *
     * @return The directory path for the AI Connection.
     * @throws TCException
     */
    public String getConnectionDir() throws TCException
    {
        if (connectionDir == null)
        {
            TCComponentConnectionFileList file_list =
                (TCComponentConnectionFileList) getReferenceProperty("file_list");
            connectionDir = file_list.getStringProperty("export_dir");
        }

        return connectionDir;
    }

	/**
	 * Indicator used to turn on/off A-I for the current session.
	 *
	 * @param session
	 * 						The user's session
	 *
	 * @return True if A-I for MCAD has been purposefully installed
	 * 	for this session and false otherwise.
	 */
	public static boolean isAIEInstalled(TCSession session)
	{
		TCPreferenceService pref = session.getPreferenceService();
		return pref.getLogicalValue(AIE_INSTALLED);
	}

	/** Convenience method to simplify Exporter/Importer code */
	public static TCComponentConnection [] getAllUserConnections(TCSession session, String user_uid)
	throws TCException
	{
		TCUserService service = session.getUserService();
		Object[] user_args = new Object[] {user_uid};

		Object[] conn_comps = (Object[]) service.call("AIE_us_cm_list_user_objects", user_args);
		TCComponentConnection[] conns = new TCComponentConnection[conn_comps.length];
		for (int i = 0; i < conns.length; i++)
			conns[i] = (TCComponentConnection) conn_comps[i];

		return conns;
	}

	/** Indicates if the given file lies under the given directory */
	private static boolean isWithinDirectory(File dir, File file)
	{
		try
		{
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator))
				base += File.separator;
			return file.getCanonicalPath().startsWith(base);
		}
		catch (IOException _ex)
		{
			return false;
		}
	}

	/** Indicates if the specified file is an X-File or not using its extension */
	private static boolean fileIsXFile(String specs)
	{
		for (String ext : XFILE_EXTENSIONS)
			if (specs.endsWith(ext))
				return true;
		return false;
	}

	public static void getFileTimestamps(
		TCComponentConnection conn, String [] file_specs, boolean use_xfiles, String [] xstates,
		String [] xfile_specs, String[] timestamps, String[] xfile_timestamps)
	throws TCException
	{
		String conn_dir = conn.getConnectionDir();
		Calendar calendar = Calendar.getInstance();
		long zone_offset = -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET));

		// Regular timestamps
		for (int i = 0; i < file_specs.length; i++)
		{
			if (xstates[i].equals(NO_ERROR))
			{
				File file =
					new File(conn_dir + DEFAULT_SEPARATOR_STRING + file_specs[i]);
				timestamps[i] = String.valueOf(file.lastModified() + zone_offset);
			}
			else
			{
				timestamps[i] = "0";
			}
		}

		// Fix optional X-File timestamps
		if (use_xfiles)
		{
			final String sep = "/";

			// Construct a map of the regular files and their states
			HashMap<String, String> file_map =
				new HashMap<String, String>(file_specs.length * 2);
			for (int i = 0; i < file_specs.length; i++)
				file_map.put(file_specs[i], xstates[i]);

			final int ext_len = DEFAULT_XFILE_EXTENSION.length();
			for (int i = 0; i < xfile_specs.length; i++)
			{
				if (XFILE_RELATIVE_DIR != null)
				{
					throw handleException(Registry.getRegistry(conn).
						getString("nonTrivialXFileDir"));
				}
				else
				{
					String xf_rel_spec = xfile_specs[i];

					// Strip the X-File's extension to construct the equivalent relative
					// specification for a regular file and see if it is OK.
					String rel_spec = xf_rel_spec.substring(0, xf_rel_spec.length() - ext_len);
					String state = file_map.get(rel_spec);
					if ((state != null) && state.equals(NO_ERROR))
					{
						File file = new File(conn_dir + sep + xf_rel_spec);
						xfile_timestamps[i] = String.valueOf(file.lastModified() + zone_offset);
					}
					else
					{
						xfile_timestamps[i] = "0";
					}
				}
			}
		}
		else
		{
			for (int i = 0; i < xfile_specs.length; i++)
			{
				File file =
					new File(conn_dir + DEFAULT_SEPARATOR_STRING + xfile_specs[i]);
				xfile_timestamps[i] = String.valueOf(file.lastModified() + zone_offset);
			}
		}
	}

	public static void analyzeConnectionDirectory(
		TCComponentConnection conn, String dir, final String[] file_types_to_ignore,
		List<String> file_specs, List<String> timestamps,
		List<String> xfile_specs, List<String> xfile_timestamps)
	throws TCException
	{
		// Collect all files under the (absolute) directory spec
		File dir_file = new File(dir);

		// Get the specs of all files of interest
		File[] files;
		if ((file_types_to_ignore == null) || (file_types_to_ignore.length == 0))
		{
			files = dir_file.listFiles();
		}
		else
		{
			files = dir_file.listFiles(
				new FilenameFilter()
				{
					public boolean accept(File dir, String name)
					{
						// Explicitly accept all X-Files
						if (name.endsWith(DEFAULT_XFILE_EXTENSION))
							return true;

						for (String ftype : file_types_to_ignore)
						{
							if (name.endsWith(ftype))
								return false;
						}

						return true;
					}
				});
		}

		// Get the string to strip from all file specs
		int rel_start = conn.getConnectionDir().length() + File.separator.length();

		// Analyze the files
		for (File file : files)
		{
			if (file.isDirectory())
			{
				// Recurse to gather the specs/timestamps for all files under the
				// sub-directory
				analyzeConnectionDirectory(conn, file.getAbsolutePath(),
					file_types_to_ignore, file_specs, timestamps, xfile_specs,
					xfile_timestamps);
			}
			else
			{
				// Get the file's timestamp and correct the 'value' for the differences
				// between the TC server and the system's time zone.
				Calendar calendar = Calendar.getInstance();
				long time = file.lastModified() - calendar.get(Calendar.ZONE_OFFSET) -
					calendar.get(Calendar.DST_OFFSET);

				if (fileIsXFile(file.getName()))
				{
					if (xfile_specs != null)
					{
						xfile_specs.add(file.getAbsolutePath().
							substring(rel_start).replace(File.separatorChar, DEFAULT_SEPARATOR_CHAR));
					}

					if (xfile_timestamps != null)
						xfile_timestamps.add(String.valueOf(time));
				}
				else
				{
					file_specs.add(file.getAbsolutePath().substring(rel_start).
						replace(File.separatorChar, DEFAULT_SEPARATOR_CHAR));
					timestamps.add(String.valueOf(time));
				}
			}
		}
	}


	// ---------------------------------------------------------------------
	// Convenience methods used by the TC Exporter application and CAD Export
	// sessions.
	// ---------------------------------------------------------------------

	public static void initializeExport(
		TCComponentConnection conn, String[] specs, String[] timestamps,
		boolean use_xfiles, TCComponentRevisionRule rule,
		TCComponentFolder folder, TCComponentVariantRule variant_rule,
		String variant, boolean force_overwrite_with_rev_rule,
		int operation_type, int encapsulation_type)
	throws TCException
	{
		TCUserService service = conn.getSession().getUserService();
		String rule_uid = rule == null ? null : rule.getUid();
		String folder_uid = folder == null ? null : folder.getUid();
		String vrule_uid = variant_rule == null ? null : variant_rule.getUid();

		Object[] args = new Object[]
			{
                conn, specs, timestamps, use_xfiles ? Boolean.TRUE : Boolean.FALSE,
				rule_uid, folder_uid, vrule_uid, variant, force_overwrite_with_rev_rule,
				operation_type, encapsulation_type
			};
		Object init_result = service.call("AIE_us_cm_initialize_export", args);
		if (!((Boolean)init_result))
			throw handleException(Registry.getRegistry(conn).getString("exportNotInitialized"));
	}

	public static void analyzeDataset(
		TCComponentConnection conn, TCComponentDataset dataset,
		TCComponentTcFile[] tc_files, TCComponentItemRevision src_rev,
		TCComponentTool tool)
	throws TCException
	{
		TCUserService service = conn.getSession().getUserService();
		Object[] args = new Object[]
			{
                conn, dataset, tc_files, (src_rev == null ? null : src_rev.getUid()), tool
			};

		service.call("AIE_us_cm_add_dataset_to_export", args);
	}

	public static void getAnalysisErrors(TCComponentConnection conn, List<String> errors)
	throws TCException
	{
		TCUserService service = conn.getSession().getUserService();
		Object[] args = new Object[] { conn };
		Collections.addAll(errors, (String[]) service.call("AIE_us_cm_get_analysis_errors", args));
	}

	public static void getAnalysisWarnings(TCComponentConnection conn, List<String> warnings)
	throws TCException
	{
		TCUserService service = conn.getSession().getUserService();
		Object[] args = new Object[] { conn };
		Collections.addAll(warnings, (String[]) service.call("AIE_us_cm_get_analysis_warnings", args));
	}

	public static void getExportFileInfo(
		TCComponentConnection conn, List<TCComponent> file_tags,
		List<String> filespecs, List<Boolean> write_status)
	throws TCException
	{
		TCUserService service = conn.getSession().getUserService();
		Object[] args = new Object[]{ conn };

		TCComponent[] tags = (TCComponent[]) service.call("AIE_us_cm_get_export_file_tags", args);
		String[] filespecs_array = (String[]) service.call("AIE_us_cm_get_export_file_specs", args);
		Boolean[] write_status_array = (Boolean[]) service.call("AIE_us_cm_get_export_file_flags", args);
		if ((tags.length != filespecs_array.length) || (tags.length != write_status_array.length))
		{
			throw handleException(Registry.getRegistry(conn).getString("badData"));
		}
		else
		{
			Collections.addAll(file_tags, tags);
			Collections.addAll(filespecs, filespecs_array);
			Collections.addAll(write_status, write_status_array);
		}
	}

	public static void getXFileInfo(TCComponentConnection conn, List<String> xfilespecs)
	throws TCException
	{
		TCUserService service = conn.getSession().getUserService();
		Object[] args = new Object[]{ conn };
		String[] specs = (String[]) service.call("AIE_us_cm_get_x_file_specs", args);
		for (String spec : specs)
			xfilespecs.add(spec);
	}

	public static void getMiscFileInfo(TCComponentConnection conn, List<String> miscfilespecs)
	throws TCException
	{
		TCUserService service = conn.getSession().getUserService();
		Object[] args = new Object[]{ conn };
		String[] specs = (String[]) service.call("AIE_us_cm_get_misc_file_specs", args);
		for (String spec : specs)
			miscfilespecs.add(spec);
	}

	/**
	 * Exports all specified files (as File objects) to the file specifications
	 * array that correspond, position-wise, with the original files.
	 * <P>
	 * The file specifications array contains path specs (maybe relative) relative
	 * to the connection directory.
	 *
	 * <P>
	 * In the events where a 'write_status' parameter is passed as a null value,
	 * then the files are automatically written and overwrite existing locally
	 * existing versions (respectively).
	 *
	 * @param conn
	 * 					The AI Connection
     *
	 * @param files
	 * 					The TC database files (note - the original files are untouched)
     *
	 * @param filespecs
	 * 					The export filespecs which correspond to the dataset files,
	 * 					position-wise, in the files parameter.
     *
	 * @param write_status
	 * 					Corresponding boolean values indicating if the file should
     *                  be exported.  This parameter can be null.
     *
	 * @param results
	 * 					The result status of exporting the operation.
     *
	 * @return
	 * 					true; per-file outcomes are reported in results.
	 */
	public static boolean exportFiles(
		TCComponentConnection conn,
		TCComponentTcFile[] files, String[] filespecs,
        Boolean[] write_status, Integer [] results)
	throws TCException
	{
		String conn_dir = conn.getConnectionDir();

		File conn_dir_file = new File(conn_dir);
		if (!conn_dir_file.exists())
			throw handleException(Registry.getRegistry(conn).getString("directoryDoesNotExist"));

		String sep = File.separator;
		File temp_dir = null;

		for(int index = 0; index < filespecs.length; index++)
		{
			File export_file = new File(conn_dir + sep + filespecs[index]);

			// The export file must lie under the connection directory
			if (!isWithinDirectory(conn_dir_file, export_file))
			{
				results [index] = AIE_EXPORT_CLIENT_ERROR;
				continue;
			}

			/* If the file exists and is not intended to be overwritten, then
			   report it accordingly */
			boolean is_writable = write_status == null ? true : write_status[index];
			if (!is_writable && export_file.exists())
			{
                results [index] = AIE_EXPORT_SKIPPED;
				continue;
			}

			// Get the referenced file's name
			String original_file_name = files[index].getStringProperty("original_file_name");

			File dir = export_file.getParentFile();
			if (!dir.isDirectory() && dir.exists())
			{
				// Cannot export the file to the requested directory
				results [index] = AIE_EXPORT_CLIENT_ERROR;
				continue;
			}

			if (!dir.exists())
			{
				// If the parent directory could not be created, then the file
				// cannot be exported.
				if (!dir.mkdirs())
				{
					results [index] = AIE_EXPORT_CLIENT_ERROR;
					continue;
				}
			}

			File file = new File(dir, original_file_name);
			if (file.exists())
			{
				// Create a unique temporary directory (which is only created
				// if necessary)
				if ((temp_dir == null) || !temp_dir.exists())
				{
					String dir_str = new File(conn_dir).getParent();

					// Save off the current time
					long time = new Date().getTime();

					temp_dir = new File(dir_str, String.valueOf(time));

					while (temp_dir.exists())
					{
						// Try a newer time stamp as the directory name
						time = new Date().getTime();
						temp_dir = new File(dir_str, String.valueOf(time));
					}

					// Create the new directory
					if (!temp_dir.mkdir())
					{
						logger.debug("Unable to create temp directory: " +
							temp_dir.getAbsolutePath());
					}
				}
				
				// Download the dataset file to the temporary directory
				file = files[index].getFile(temp_dir.getAbsolutePath());
			}
			else
			{
				// Download the dataset file to the export folder
				try
				{
					file = files[index].getFile(dir.getAbsolutePath());
				}
				catch (Exception _ex)
				{
                    results [index] = AIE_EXPORT_SERVER_ERROR;
					continue;
				}
			}

			// Unprotect the local file before deleting and moving a new file
			// into it.
			boolean under_protection = false;
			if (!export_file.equals(file))
			{
				if (export_file.exists())
				{
					// Explicitly allow the file to be deleted/overwritten.
					under_protection = !export_file.canWrite();
					export_file.setWritable(true);
					export_file.delete();
				}

				if (!file.renameTo(export_file))
				{
                    results [index] = AIE_EXPORT_CLIENT_ERROR;
					if (!file.delete())
					{
						logger.debug("Unable to delete file: " + file.getAbsolutePath());
					}
					continue;
				}

				if (under_protection && !export_file.setReadOnly())
				{
					logger.debug("Unable to set file: " + export_file.getAbsolutePath() + " to Read-Only");
				}
			}

            results [index] = AIE_SUCCESS;
		}

		// Delete the contents of the temporary directory, if it was used.
		if ((temp_dir != null) && temp_dir.exists())
		{
			File[] files_to_delete = temp_dir.listFiles();
			for (int index = 0; index < files_to_delete.length; index++)
			{
				if (!files_to_delete[index].delete())
				{
					logger.debug("Unable to delete file: " + files_to_delete[index].getAbsolutePath());
				}
			}
			if (!temp_dir.delete())
			{
				logger.error("Unable to delete temp directory " + temp_dir.getAbsolutePath());
			}
		}

		return true;
	}

	public static void setFileProtections(TCComponentConnection conn)
	throws TCException
	{
		TCUserService service = conn.getSession().getUserService();
		Object[] args = new Object[]{ conn };
		String[] filespecs =
			(String[]) service.call("AIE_us_cm_get_readonly_files", args);
		for (String filespec : filespecs)
		{
			File file_ptr = new File(conn.connectionDir + File.separator + filespec);
			if (!file_ptr.setReadOnly())
			{
				logger.debug("Unable to set file: " + file_ptr.getAbsolutePath() +
					" to Read-Only");
			}
		}
	}

    /**
     * Exports all files (as File objects) that are marked to be overwritten.
     *
     * <P>
     * This allows applications to force a file on the local machine to be
     * overwritten.
     *
     * @param conn
     * 					The AI Connection
     *
     * @param files
     * 					The TC database files (note - the original files are untouched)
     *
     * @param filespecs
     * 					The export filespecs which correspond to the dataset files,
     * 					position-wise.
     *
     * @param write_status
     * 					Corresponding boolean values indicating if the file should
     *                  be exported.
     *
     * @param results
     * 					The result status of exporting the operation.
     */

	public static void exportOverwritableFiles(
		TCComponentConnection conn,
		TCComponentTcFile[] files, String[] filespecs,
        Boolean[] write_status, Integer [] results)
			throws TCException
	{
        // Count the # of files that can be overwritten.
        int count = 0;
        for (int index = 0; index < write_status.length; index++)
            if (write_status [index])
                count++;

        // Note - we explicitly do not export those files that the user
        // chose not to overwrite.
        if (count > 0)
        {
            TCComponentTcFile [] out_files = new TCComponentTcFile [count];
            String [] out_filespecs = new String [count];
            Integer [] intermediate = new Integer [count];

            // Collect the files/filespecs marked to be overwritten.
            int ap_idx = 0;  // subscript to append location
            for (int index = 0; index < write_status.length; index++)
            {
                if (write_status [index])
                {
                    out_files [ap_idx] = files [index];
                    out_filespecs [ap_idx] = filespecs [index];
                    ap_idx++;
                }
            }

            // Actually export the files.
            exportFiles (conn, out_files, out_filespecs, null, intermediate);

            // Collect results corresponding to only those marked to be
            // overwritten and normalize them.
            ap_idx = 0;  // subscript to read location.
            for (int index = 0; index < write_status.length; index++)
            {
                if (write_status [index])
                {
                    if (intermediate [ap_idx] == AIE_SUCCESS)
                        results [index] = AIE_EXPORT_USER_OVERRIDDEN;
                    else
                        results [index] = intermediate [ap_idx];
                    ap_idx++;
                }
            }
        }
	}

	/**
	 * Gets the datasets that own the files corresponding to the given file
	 * collection.
	 */
    public static TCComponent [] getOwningDatasets (
            TCComponentConnection conn, TCComponentTcFile [] files)
            throws TCException
    {
        TCUserService service = conn.getSession().getUserService();
        Object[] args = new Object[]{ conn, files };
        return (TCComponent[]) service.call("AIE_us_cm_get_owning_datasets", args);
    }

	/**
	 * Gets the tools associated with the files in the given file
	 * collection.
	 */
    public static TCComponent [] getAssociatedTools (
            TCComponentConnection conn, TCComponentTcFile [] files)
            throws TCException
    {
        TCUserService service = conn.getSession().getUserService();
        Object[] args = new Object[]{ conn, files };
        return (TCComponent[]) service.call("AIE_us_cm_get_associated_tools", args);
    }

    /**
	 * Calls the pre-processor for each dataset that owns the AI files
     * which were successfully written to the local system or were
     * overwritten by the user.
	 */
    public static void callAppPreProcessors (
            TCComponentConnection conn, TCComponentTcFile [] files,
            String [] filespecs, Integer [] results, int operation_type)
        throws TCException
    {
		TCComponent [] comps = getOwningDatasets (conn, files);
		TCComponent [] tools = getAssociatedTools (conn, files);
        if (comps.length != tools.length)
			throw handleException(Registry.getRegistry(conn).getString("badData"));

        // Ensure those datasets (tools) that are not to be processed are
        // set to null
        for (int index = 0; index < comps.length; index++)
        {
            if ((results [index] != AIE_SUCCESS) &&
                (results [index] != AIE_EXPORT_USER_OVERRIDDEN))
            {
                comps [index] = null;
                tools [index] = null;
            }
        }

		String conn_dir_spec = conn.getConnectionDir();

		HashMap<TCComponent, AIEPrePostToolHandler> datasets_hash =
			new HashMap<TCComponent, AIEPrePostToolHandler>();

		for (int index = 0; index < filespecs.length; index++)
		{
			if ((comps[index] != null) && (tools[index] != null))
			{
				TCComponent pre_tool =
                    ((TCComponentDataset) comps [index])
						.getDatasetDefinitionComponent().getPreAction(tools [index], operation_type);
				if (pre_tool != null)
				{
					AIEPrePostToolHandler hdlr = datasets_hash.get(pre_tool);
					if (hdlr == null)
					{
						// Create a new handler
						hdlr = new AIEPrePostToolHandler(
							(TCComponentDataset) comps [index], tools [index], pre_tool,
							conn_dir_spec, operation_type, filespecs.length);
						datasets_hash.put(pre_tool, hdlr);
					}

					// Update the handler with the file to process
					hdlr.addFile(filespecs [index]);
				}
			}
		}

		// Launch the handlers
		for (AIEPrePostToolHandler handler : datasets_hash.values())
			handler.launch();
    }

	public static void getExportTimestamps(
        TCComponentConnection conn, String[] filespecs, Integer [] results,
        String[] timestamps)
        throws TCException
	{
		String conn_dir = conn.getConnectionDir();

		for (int i = 0; i < filespecs.length; i++)
		{
			int result_status = results [i];
			if ((result_status == AIE_SUCCESS) || (result_status == AIE_EXPORT_USER_OVERRIDDEN))
			{
				File file = new File(conn_dir + File.separator + filespecs[i]);

				long time = file.lastModified();

				// A zero time means the exported file could not be found
				if (time == 0)
				{
					results [i] = AIE_EXPORT_CLIENT_ERROR;
					timestamps [i] = "0";
				}
				else
				{
	                // Correct the 'value' for the differences between the TC
	                // server and the system's time zone.
	                Calendar calendar = Calendar.getInstance();
	                timestamps [i] = String.valueOf (time -
	                    calendar.get(Calendar.ZONE_OFFSET) -
	                    calendar.get(Calendar.DST_OFFSET));
				}
			}
			else
			{
				timestamps [i] = "0";
			}
		}
	}

	/** Finishes the export operation after a successful/unsuccessful export */
	public static void finishExport(
		TCComponentConnection conn, TCComponent [] cads,
		String[] cadspecs, String [] timestamps,
		String[] xfilespecs, String[] xtimestamps,
        Integer [] results, Integer [] xresults)
	throws TCException
	{
		TCUserService service = conn.getSession().getUserService();
        Object[] args = new Object[]
        {
            conn, cads, cadspecs, timestamps, xfilespecs, xtimestamps, results, xresults
        };
		Object result = service.call("AIE_us_cm_finish_export", args);
		if (((Integer)result).intValue() != 0)
			throw handleException(Registry.getRegistry(conn).getString("unableToUpdate"));
	}


	/**
	 * Cancels the export operation on the indicated connection.  Ideally, this
	 * call is made after an interruption has occurred.
     *
     * @return Always true
	 */
	public static boolean cancelExport(TCComponentConnection conn)
        throws TCException
	{
		TCUserService service = conn.getSession().getUserService();
		Object[] args = new Object[]{ conn };
        service.call("AIE_us_cm_cancel_export", args);
		return true;
	}


	/**
	 * Deletes the given directory together with everything under it.
	 */
	public void removeConnectionDirectory(File conn_dir_file)
	{
		// Remove all of the files under the directory
		File [] sub_files = conn_dir_file.listFiles();
        if (sub_files != null)
        {
            for (File file_ptr : sub_files)
            {
    			if (file_ptr.isDirectory())
    				removeConnectionDirectory(file_ptr);

    			if (!file_ptr.delete())
    			{
    				logger.debug("Unable to delete file: " + file_ptr.getAbsolutePath());
    			}
    		}
        }

		// Remove the directory
		if (!conn_dir_file.delete())
		{
			logger.debug("Unable to delete directory: " + conn_dir_file.getAbsolutePath());
		}
	}

	public static void getImportFileInfo(
        TCComponentConnection conn, String[] cad_old_dirs, String[] cad_new_dirs,
        String[] xfile_old_dirs, String[] xfile_new_dirs,
        List<String> cad_old_filespecs,  List<String> cad_new_filespecs,
        List<String> xfile_old_filespecs)
	throws TCException
	{
		TCUserService service = conn.getSession().getUserService();

		// Get the X-File analyzed import filespecs
		Object[] args = new Object[]{ conn, xfile_old_dirs, xfile_new_dirs };
		String [] filespecs = (String [])
            service.call("AIE_us_cm_get_import_xfilespecs", args);
		for (String filespec : filespecs)
			xfile_old_filespecs.add(filespec);

		// Get the CAD file analyzed import filespecs
		args = new Object[]{ conn, cad_old_dirs, cad_new_dirs };
		filespecs = (String []) service.call("AIE_us_cm_get_import_filespecs", args);

        // Get the analysis results for each of the files
        args = new Object[]{ conn };
        String [] filespec_results = (String []) service.call("AIE_us_cm_get_import_filespec_results", args);

		for (int index = 0; index < filespecs.length; index++)
		{
			cad_old_filespecs.add(filespecs [index]);
			cad_new_filespecs.add(filespec_results [index]);
		}
	}


	public static int callAppPostProcessor(TCComponentConnection conn)
	{
		int result = 0;

		return result;
	}

	public static void getImportResultsInfo(
		TCComponentConnection conn,
		List<String> cad_import_filespecs_results_list,
		List<String> errorStrings
	) throws TCException
	{
		TCUserService service = conn.getSession().getUserService();

		// Get the final import filespecs
		Object[] args = new Object[]{ conn };
		String[] cad_import_filespecs_results = (String[])
            service.call("AIE_us_cm_get_final_import_filespecs", args);
		cad_import_filespecs_results_list.addAll(Arrays.asList(cad_import_filespecs_results));

		// Get the final import error texts 
		args = new Object[]{ conn };
		String[] error_strings_result = (String[])
            service.call("AIE_us_cm_get_final_import_errors", args);
		errorStrings.addAll(Arrays.asList(error_strings_result));
	}

    public static void finishImport(
        TCComponentConnection conn, boolean isThereError,
        String[] filespecs, String[] timestamps)
        throws TCException
    {
        // Mark the connection as no longer alive while the import is finished;
        // it is restored if the server call fails.
        if (!isThereError)
            conn.connectionIsAlive = false;

		TCUserService service = conn.getSession().getUserService();
        Object[] args = new Object[]
        {
            conn, filespecs, timestamps
        };

        try
        {
    		Object result = service.call("AIE_us_cm_finish_import", args);
    		if (((Integer)result).intValue() != 0)
			throw handleException(Registry.getRegistry(conn).getString("unableToUpdate"));
        }
        catch (TCException x)
        {
            // Restore the connection
            conn.connectionIsAlive = true;
            throw x;
        }
    }


	/** Reports to the server that no import is done on the connection; returns 0 for a null connection */
	public static int noImport(TCComponentConnection conn)
        throws TCException
	{
        if (conn == null)
            return 0;
        else
        {
    		TCUserService service = conn.getSession().getUserService();
            Object[] args = new Object[] { conn };
            Object result = service.call("AIE_us_cm_no_import", args);
            return ((Integer)result).intValue();
        }
	}

	public static int cancelImport(TCComponentConnection conn)
        throws TCException
	{
        if (conn == null)
            return 0;
        else
        {
			TCUserService service = conn.getSession().getUserService();
            Object[] args = new Object[] { conn };
            Object result = service.call("AIE_us_cm_cancel_import", args);
            return ((Integer)result).intValue();
        }
	}

	// ---------------------------------------------------------------------
	// MISC. CONVENIENCE/UTILITY METHODS



	/**
	 * Utility used to find the unique directories to create for either the
	 * import or export directory structures.
	 */
	public static String[] findUniquePaths(String[] filespecs1, String [] filespecs2)
	{
		TreeSet<String> unique_paths =
			new TreeSet<String>(
				new Comparator()
				{
					public int compare(Object o1, Object o2)
					{
						String path1 = (String) o1;
						String path2 = (String) o2;

						if (path1.length() == path2.length())
							return path1.compareTo(path2);
						else
							return path1.length() - path2.length();
					}
				}
			);

		if (filespecs1 != null)
		{
			for (String filespec : filespecs1)
			{
				int pos = filespec.lastIndexOf('/');
				while (pos > 0)
				{
					String sub_path = filespec.substring(0, pos);
					unique_paths.add(sub_path);

					// Find the next sub-path
					pos = filespec.lastIndexOf('/', pos-1);
				}
			}
		}

		if (filespecs2 != null)
		{
			for (String filespec : filespecs2)
			{
				int pos = filespec.lastIndexOf('/');
				while (pos > 0)
				{
					String sub_path = filespec.substring(0, pos);
					unique_paths.add(sub_path);

					// Find the next sub-path
					pos = filespec.lastIndexOf('/', pos-1);
				}
			}
		}

		return unique_paths.toArray(new String[unique_paths.size()]);
	}

	public static String[] getDirectoryAndFileNames(
        String connection_dir, String xconnection_dir, String main_filespec)
	{
		String[] result = new String[3];

		int pos = main_filespec.lastIndexOf('/');
		if (pos == -1)
		{
			result  [0] = connection_dir;
			result  [1] = xconnection_dir;
			result [2] = main_filespec;
		}
		else
		{
			String sub_dir = main_filespec.substring(0, pos);
			result  [0] = connection_dir + '/' + sub_dir;
			result  [1] = xconnection_dir + '/' + sub_dir;
			result [2] = main_filespec.substring(pos + 1, main_filespec.length());
		}

		return result;
	}

	/**
	 * Indicates/modifies the attribute of the AI Connection that indicates if
	 * it is only being used for export purposes.
	 * <P>
	 * (Is only valid during an Export operation).
	 */
	public boolean setExportOnly(boolean export_only)
        throws TCException
	{
		TCUserService service = getSession().getUserService();
		Object[] args = new Object[]{ this, export_only };
        return ((Boolean)service.call("AIE_us_cm_set_export_only", args)).booleanValue();
	}


	/**
	 * Verify that no operation is in progress for the indicated connection type
	 * (regardless of who started the transaction).
     *
     * @param operation_type The AIE_xxx_OPERATION
	 */
	public void verifyState(int operation_type)
        throws TCException
	{
		// The local alive status alone is not enough if the connection was
		// started by someone else, so the server is also asked whether a
        // shadow connection exists.
        Object [] args = new Object [] { this };
		TCUserService service = getSession().getUserService();
        Object res = service.call("AIE_us_cm_shadow_connection_exist", args);
        Boolean shadow_exists = (Boolean) res;

		if (!isAlive() || shadow_exists.booleanValue())
		{
			if (operation_type == AIE_EXPORT_OPERATION)
  				throw handleException(Registry.getRegistry(this).getString("operationInProgressExport"));
			else
  				throw handleException(Registry.getRegistry(this).getString("operationInProgressImport"));
		}
	}

	public boolean isAlive()
	{
		return connectionIsAlive;
	}

	public void setIsAlive(boolean isAlive)
	{
		this.connectionIsAlive = isAlive;
	}

	public abstract File getTransactionLogFile(String export_dir)
        throws Exception;


    //flag for saving connection state
    protected boolean connectionIsAlive = true;


    /** Sync Pattern:  skip */
    public static final int AIE_SKIP = 5;
    /** Sync Pattern:  checked-in MCAD file (dataset) */
    public static final int AIE_CO_WITH_EXPORT = 7;/** Sync Pattern:  Up to date MCAD file (dataset) */
    public static final int AIE_EXPORT_RO = 8;

	static class AIEPrePostToolHandler
	{
		TCComponentDataset dataset;
		TCComponent main_tool;
		TCComponent pre_tool;
		String exportDir;
		int actionCode;
		List<String> filespecs;

		public AIEPrePostToolHandler(
			TCComponentDataset dataset, TCComponent main_tool, TCComponent pre_tool,
			String export_dir, int actionCode, int num_files)
		{
			this.dataset = dataset;
			this.main_tool = main_tool;
			this.pre_tool = pre_tool;
			this.exportDir = new File(export_dir).getAbsolutePath();
			this.actionCode = actionCode;

			this.filespecs = new ArrayList<String>(num_files);
		}

		public void addFile(String filespec)
		{
			this.filespecs.add(filespec);
		}

		/** Writes the absolute specs of all files to a temporary input file in the export directory */
		private File createInputFile()
		{
			try
			{
				File temp_file = File.createTempFile("aie", null, new File(exportDir));
				FileWriter writer = new FileWriter(temp_file);
				PrintWriter pwriter = new PrintWriter(writer);
				for (String filespec : filespecs)
					pwriter.println(exportDir + File.separator + filespec);
				writer.close();
				pwriter.close();
				return temp_file;
			}
			catch (IOException _ex)
			{
                logger.error(_ex.getLocalizedMessage(), _ex);
				return null;
			}
		}

		public int launch()
			throws TCException
		{
			// Construct a runcmd command line

			String mime_type = dataset.getDatasetDefinitionComponent().getToolMimeType(pre_tool);
			String[] extra_inputs =
				dataset.getDatasetDefinitionComponent().getPreActionParameters(main_tool, actionCode);
			String[] cmd_arr = dataset.buildInputParams("", extra_inputs, "", actionCode);

			// Assemble the command line
			String runcmd_exe = FileUtility.getRunnerCommand();
			List<String> cmd_line_list = new ArrayList<String>(10);
			cmd_line_list.add(runcmd_exe);

			if ((mime_type != null) && !mime_type.equals(""))
				cmd_line_list.add("-mime=" + mime_type);

			// Action codes 2 and 9 only need file paths; all others get the
			// original files.
			if ((actionCode != 2) && (actionCode != 9))
			{
				cmd_line_list.add("-action=O");
			}
			else
			{
				// Only file paths will be needed
				cmd_line_list.add("-action=P");
			}

			// Add the input file specification (the filespecs are converted to
			// absolute specs to be consistent with the runcmd utility).
			File input_file = createInputFile();
			if ((input_file != null) && input_file.exists())
				cmd_line_list.add("-file=" + input_file.getAbsolutePath());

			for (String cmd_item : cmd_arr)
				cmd_line_list.add(cmd_item);

			// Convert the List to a String array
			String[] cmd_line = new String[cmd_line_list.size()];
			cmd_line_list.toArray(cmd_line);

			// Execute the command
			Runtime runtime = Runtime.getRuntime();
			Process process = null;
            try
			{
				process = runtime.exec(cmd_line);
			}
			catch (IOException _ex)
			{
				StringBuilder text = new StringBuilder("Error in running command:\n");
				for (String cmd_item : cmd_line)
					text.append(cmd_item).append('\n');
				logger.error(text, _ex);
			}

			int result = 0;
			try
			{
				if (process == null)
				{
					result = -1;
				}
				else
				{
					process.waitFor();
					result = process.exitValue();
				}
			}
			catch (InterruptedException _ix)
			{
                logger.error(_ix.getLocalizedMessage(), _ix);
				result = -1;
			}

			return result;
		}
	}
}
