/*
 * Before a dataset opens, collects its identifying data and writes it as a small XML file into the
 * export directory for the external program. startPreAction reads the selected dataset and named
 * reference from the shell, and fills the instance fields from the dataset, its first primary item
 * revision and the session. It then calls createInputXMLFile, which writes each field as an
 * escaped element. The output path is kept in the static ouputXMLFilePath, so each run replaces
 * it, and errors in both steps are logged rather than thrown, so a field left unset is written as
 * the text null.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

/**
 * The Class AliasOpenAction.
 */
public class AliasOpenAction extends AbstractDatasetOpenPreAction {

	/** The logger. */
	private static final Logger logger = Logger.getLogger(AliasOpenAction.class);

	/** The alias xml file. */
	private File aliasXMLFile;

	/** The alias xml writer. */
	private PrintWriter aliasXMLWriter;

	/** The session. */
	private TCSession session;

	/** The selected dataset. */
	private TCComponentDataset selectedDataset;

	/** The app reg. */
	private Registry appReg;

	/** The item ID. */
	private String itemID;

	/** The rev ID. */
	private String revID;

	/** The alias dataset name. */
	private String aliasDatasetName;

	/** The reference name. */
	private String referenceName;

	/** The relation name. */
	private String relationName;

	/** The user id. */
	private String userId;

	/** The alias dataset type. */
	private String aliasDatasetType;

	/** The alias dataset uid. */
	private String aliasDatasetUid;

	/** The file uid. */
	private String fileUid;

	/** The ouput xml file path. */
	public static String ouputXMLFilePath;

	/**
	 * Instantiates a new alias open action.
	 *
	 * @param shell
	 *            the shell
	 */
	public AliasOpenAction(AEShell shell) {

		super(shell);
	}

	@Override
	public void startPreAction() {

		selectedDataset = shell.askSelectedDataset();
		session = selectedDataset.getSession();
		aliasDatasetName = selectedDataset.toString();
		this.referenceName = shell.askSelectedNamedRef();
		appReg = Registry.getRegistry(this);
		try {
			userId = session.getUserName();
			AIFComponentContext[] context = null;
			if (selectedDataset != null) {
				aliasDatasetType = selectedDataset.getType();
				// The first primary context is taken to be the owning item revision; its context
				// name is turned into text by the text service and then mapped through this
				// class's registry to give the relation name.
				context = selectedDataset.getPrimary();
			}
			if ((context != null) && (context[0] != null)) {
				TCComponentItemRevision revision = (TCComponentItemRevision) context[0].getComponent();
				// Only the first Alias_Wire named reference supplies fileUid; with none, fileUid
				// is not set.
				TCComponent comp[] = selectedDataset.getNamedRefComponents("Alias_Wire");
				aliasDatasetUid = selectedDataset.getUid();
				if (comp.length > 0)
					fileUid = comp[0].getUid();
				revID = revision.getProperty("item_revision_id");
				itemID = revision.getItem().getProperty("item_id");
				String contextName = context[0].getContext().toString();
				String propertyDescription = session.getTextService().getTextValue(contextName);
				relationName = appReg.getString(propertyDescription);
			}
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		// Runs even when collection failed, so the file is still written with whatever fields were
		// filled.
		createInputXMLFile();
	}

	/**
	 * Creates the input xml file.
	 */
	private void createInputXMLFile() {
		String exportDir = FileUtility.getExportDir();
		// The file name is the dataset name plus .xml; the canonical-path check below rejects any
		// name that would place the file outside the export directory.
		ouputXMLFilePath = exportDir + File.separator + aliasDatasetName + ".xml";
		try {
			aliasXMLFile = new File(ouputXMLFilePath);
			if (!isInsideDirectory(aliasXMLFile, new File(exportDir))) {
				throw new IOException("Invalid dataset name for export file: " + aliasDatasetName);
			}
			// Autoflush is on for println; the finally block closes the writer whether or not
			// writing succeeded.
			aliasXMLWriter = new PrintWriter(new BufferedWriter(new FileWriter(aliasXMLFile)), true);
			aliasXMLWriter.println("<?xml version=\"1.0\"?>");
			aliasXMLWriter.println("<AliasTcEncapsulationInfo>");
			aliasXMLWriter.println("<userId>" + escapeXml(userId) + "</userId>");
			aliasXMLWriter.println("<itemId>" + escapeXml(itemID) + "</itemId>");
			aliasXMLWriter.println("<itemRevisionId>" + escapeXml(revID) + "</itemRevisionId>");
			aliasXMLWriter.println("<datasetType>" + escapeXml(aliasDatasetType) + "</datasetType>");
			aliasXMLWriter.println("<datasetName>" + escapeXml(aliasDatasetName) + "</datasetName>");
			aliasXMLWriter.println("<referenceType>" + escapeXml(referenceName) + "</referenceType>");
			aliasXMLWriter.println("<referenceName> " + escapeXml(referenceName) + "</referenceName>");
			aliasXMLWriter.println("<relationship>" + escapeXml(relationName) + "</relationship>");
			aliasXMLWriter.println("<datasetUid>" + escapeXml(aliasDatasetUid) + "</datasetUid>");
			aliasXMLWriter.println("<fileUid>" + escapeXml(fileUid) + "</fileUid>");
			aliasXMLWriter.println("</AliasTcEncapsulationInfo>");
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		} finally {
			if (aliasXMLWriter != null) {
				aliasXMLWriter.close();
			}
		}
	}

	/**
	 * Escapes XML markup characters in a value.
	 */
	private static String escapeXml(String value) {
		// Null becomes the literal text null. The ampersand is replaced first so the entities
		// produced by the later replacements are not escaped again; for example, a<b&c becomes
		// a&lt;b&amp;c.
		if (value == null) {
			return "null";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Checks whether a file lies within the given directory.
	 */
	private static boolean isInsideDirectory(File file, File dir) throws IOException {
		// Canonical paths resolve .. and links; appending the separator stops a sibling such as
		// exportX from matching export.
		String dirPath = dir.getCanonicalPath();
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}
}
