package com.teamcenter.rac.schedule.project.devUtils.I18NPropertiesCreator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.apache.log4j.Logger;

/**
 * This class is used to help developers comply with the internationalization
 * programming convention
 */

public class PropertiesCreator {
	private static final Logger logger = Logger.getLogger(PropertiesCreator.class);

	private static final String _USER_END = "_user.properties";
	private static final String LOCALE_END = "_locale.properties";
	private static final String BASE_END = ".properties";

	private static final int BASE = 1;
	private static final int LOCALE = 2;
	private static final int USER = 3;

	private Writer writer = null;
	private File basePath = null;

	/**
	 * Expects exactly two arguments, the base directory and the script file to write. Any other
	 * count exits with status -1.
	 */
	public static void main(String[] args) {
		if (args.length != 2) {
			System.exit(-1);
		}

		try {
			new PropertiesCreator(args[0], args[1]).start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructor
	 * 
	 * @param base_path
	 *            - path to use as starting point
	 * @param output_name
	 *            - name for the script to generate to be run later for adding
	 *            the new files to source control
	 * 
	 * @throws IOException
	 */

	public PropertiesCreator(String base_path, String output_name) throws IOException {
		// The script file is opened before the directory check, so it is created or truncated even
		// when the base path is invalid and the process exits with -2.
		writer = new FileWriter(output_name);
		basePath = new File(base_path);

		if (!basePath.isDirectory()) {
			System.exit(-2);
		}
	}

	/**
	 * Start the process
	 * 
	 * @throws IOException
	 */

	public void start() throws IOException {
		try {
			processDir(basePath);
		} finally {
			// Closing flushes the queued script lines, so it must follow the whole tree walk.
			writer.close();
		}
	}

	/**
	 * Process the directory.
	 * 
	 * Create the properties files of this directory if necessary and then process all of its sub-directories.
	 * 
	 * 
	 * @param dir_in
	 *            - directory to process
	 * @throws IOException
	 */

	private void processDir(File dir_in) throws IOException {
		File file_in = dir_in;

		// Process as a directory
		createFileIfNeeded(file_in, BASE);
		createFileIfNeeded(file_in, LOCALE);
		createFileIfNeeded(file_in, USER);

		File[] filesInDir = file_in.listFiles();
		int length = filesInDir.length;

		for (int i = 0; i < length; i++) {
			File curFile_in = filesInDir[i];

			if (curFile_in.isDirectory()) { 
				processDir(curFile_in);
			}
		}

	}

	/**
	 * Generate the script line to add this file
	 * 
	 * @param writer
	 *            - script writer
	 * @param dir_in
	 *            - directory of the file
	 * @param file_in
	 *            - file to add
	 * @throws IOException
	 */
	private void generateDTLine(Writer writer, String dir_in, String file_in) throws IOException {
		// Writes one command line per created file. The script is meant to be run later and is not
		// executed here.
		writer.write("dt scm add " + dir_in + File.separator + file_in + " -c \"Adding i18n properties file\"\n");
	}

	/**
	 * Create the properties file if it doesn't already exist.
	 * 
	 * @param file_in
	 *            - directory to create file in
	 * @param type
	 * @throws IOException
	 */

	private void createFileIfNeeded(File file_in, int type) throws IOException {
		FileWriter fw = null;

		try {
			// Names come from the directory's own name. For example, a directory called costing
			// gets costing.properties, costing_locale.properties and costing_user.properties.
			String filePath = file_in.getAbsolutePath() + File.separator + getFileName(file_in.getName(), type);
			File fileObject = new File(filePath);

			// Existing files are left untouched and produce no script line, so a rerun adds only
			// what is missing.
			if (!fileObject.exists()) {

				// createNewFile returns false if the file appeared after the exists check. That
				// file is then skipped without a script line.
				if (fileObject.createNewFile()) {
					fw = new FileWriter(fileObject);
					fw.write("#@<COPYRIGHT_START>@\n");
					fw.write("#===============================================\n");
					fw.write("#Copyright 2006 Example Vendor. All Rights Reserved.\n");
					fw.write("#===============================================\n");
					fw.write("#@<COPYRIGHT_END>@\n");

					// The base file imports the main domain properties.
					if (type == BASE) {
						fw.write("import=com.teamcenter.rac.schedule.schedule\n");
					}

					fw.close();
					// The script line is written only after the new file has been filled and
					// closed.
					generateDTLine(writer, file_in.getAbsolutePath(), fileObject.getName());
				} else {
					logger.info("createNewFile returned false");
				}

			}
		} finally {
			if (fw != null) {
				fw.close();
			}
		}
	}

	/**
	 * Get just the properties file name.
	 * 
	 * @param file_name_in
	 *            - file name to append important data to
	 * @param type
	 * @return
	 */

	private String getFileName(String file_name_in, int type) {
		String filename = file_name_in;

		// An unknown type adds no suffix and returns the directory name unchanged.
		switch (type) {
		case BASE:
			filename += BASE_END;
			break;

		case LOCALE:
			filename += LOCALE_END;
			break;

		case USER:
			filename += _USER_END;
			break;

		default:
			break;
		}

		return filename;

	}
}
