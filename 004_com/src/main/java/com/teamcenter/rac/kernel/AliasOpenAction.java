/*
 * Prepares an XML description of the selected dataset before it is opened. startPreAction gathers
 * the user, the item and revision IDs, the dataset type and name, the selected named reference,
 * the relation name and the UIDs into instance fields. createInputXMLFile then writes those fields
 * as elements of one root element into a file named after the dataset in the export directory, so
 * gathering must come first. The written path is kept in the public static ouputXMLFilePath, which
 * each run overwrites.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class AliasOpenAction extends AbstractDatasetOpenPreAction
{
	private static final TcLogger m_tcLogger = TcLogger.getLogger(AliasOpenAction.class);
	private TCSession session;
	private TCComponentDataset selectedDataset;
	private Registry appReg;
	private String itemID;
	private String revID;
	private String aliasDatasetName;
	private String referenceName;
	private String relationName;
	private String userId;
	private String aliasDatasetType;
	private String aliasDatasetUid;
	private String fileUid;
	private File aliasXMLFile;
	private PrintWriter aliasXMLWriter;
	public static String ouputXMLFilePath;

	public AliasOpenAction(AEShell shell) {
		super(shell);
	}

	@Override
	public void startPreAction()
	{
		selectedDataset = shell.askSelectedDataset();
		// With no dataset selected, nothing is gathered and no file is written.
		if(selectedDataset!=null)
		{
		session = selectedDataset.getSession();
		aliasDatasetName = selectedDataset.toString();
		referenceName = shell.askSelectedNamedRef();
		appReg = Registry.getRegistry(this);	
		try
		{
			userId = session.getUserName();

			Object theValue = null;
			aliasDatasetType = selectedDataset.getType();			

			// Only the first primary context is used. With none, the item, revision, relation and
			// file UID fields keep their current values, which are null on a new instance.
			AIFComponentContext primary[] = selectedDataset.getPrimary();
					if (primary != null && primary.length > 0 && primary[0] != null)
		{
			// If the primary component is not an item revision, the cast throws and the catch
			// below logs it.
			TCComponentItemRevision revisionComp = (TCComponentItemRevision)primary[0].getComponent();
						
			 TCComponent[] namedRef = selectedDataset.getNamedRefComponents("Alias_Wire");
			 aliasDatasetUid=selectedDataset.getUid(); 
			 // With no Alias_Wire reference, fileUid is left unchanged.
			 if(namedRef.length>0) fileUid =namedRef[0].getUid();

			revID = revisionComp.getProperty("item_revision_id");
			TCComponentItem itemComp = revisionComp.getItem();
			itemID = itemComp.getProperty("item_id");
	        
			// Relation name of the primary context, resolved through the text service and the registry
			String temp = primary[0].getContext().toString();
			temp = session.getTextService().getTextValue(temp);
			relationName = appReg.getString(temp);
		} 
	}
		catch (Exception e)
		{
			m_tcLogger.error(e.getClass().getName(), e);
		}
		// This runs even after the catch has logged a failure, so the file is written with
		// whichever fields were filled.
		createInputXMLFile();
		}
	}

	private void createInputXMLFile()
	{
		String outputPath = FileUtility.getExportDir();
		String fileName = aliasDatasetName;
		// With export directory /tmp/export and dataset Wing, the path is /tmp/export/Wing.xml.
		ouputXMLFilePath = outputPath + File.separator + fileName + ".xml";
		try
		{
			aliasXMLFile = new File(ouputXMLFilePath);
			// A dataset name containing separators or .. could resolve outside the export
			// directory. Such a name raises an IOException that the catch logs, and no file is
			// written.
			if (!isInsideFolder(aliasXMLFile, new File(outputPath + File.separator)))
				throw new IOException("Dataset name does not resolve to a file in the export directory: " + fileName);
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
			aliasXMLWriter.close();
		}
		catch (Exception e)
		{
			m_tcLogger.error(e.getClass().getName(), e);
		}
	}

	// Tells whether the file resolves to a location below the given folder
	private static boolean isInsideFolder(File file, File folder) throws IOException
	{
		String folderPath = folder.getCanonicalPath();
		// The trailing separator stops a sibling folder with the same prefix from matching. For
		// example, /tmp/exp becomes /tmp/exp/, so /tmp/exp2/a.xml is rejected.
		if (!folderPath.endsWith(File.separator))
			folderPath += File.separator;
		return file.getCanonicalPath().startsWith(folderPath);
	}

	// Escapes XML markup characters in element text; null is passed through
	private static String escapeXml(String value)
	{
		if (value == null)
			return null;
		// "&" is replaced first so the entities added later are not escaped again: "a<b" becomes
		// "a&lt;b", not "a&amp;lt;b". A null value is written by concatenation as the text "null".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

}
