/*
 * Runs the report chosen in a NewReportDialog. When the search criteria were modified, it
 * regenerates the report XML from the selected design and saves the file path in a cookie.
 * Otherwise it reuses the path saved by an earlier run. The XML is then either shown in a table
 * for printing, sent to Excel through an office-automation shell, or turned into HTML with an XSL
 * stylesheet. When the dialog asks for a dataset, a separate queued operation stores the output
 * file as a dataset, pastes it into the user's new-stuff folder and opens it.
 */
package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.explorer.common.DisplayDataTable;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentReportDesign;
import com.teamcenter.rac.kernel.TCComponentReportDesignType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Frame;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class NewReportOperation extends AbstractAIFOperation {
	private Frame parent;

	private NewReportDialog dialog;

	/**
	 * Holds the most recently parsed report XML. Because it is static, every instance and every
	 * transformXML call shares it.
	 */
	private static Document document;

	/**
	 * Starts as the dialog's paste targets in the two-argument constructor. It is replaced by the
	 * user's new-stuff folder when a dataset is created.
	 */
	private InterfaceAIFComponent pasteTargets[];

	public NewReportOperation(NewReportDialog dialog, TCSession session) {
		this(null, dialog, session);
		this.pasteTargets = dialog.pasteTargets;
	}

	public NewReportOperation(Frame parent, NewReportDialog dialog,
			TCSession session) {
		super(Registry
				.getRegistry(NewReportOperation.class)
				.getString("creatingReport.MESSAGE"));
		this.parent = parent;
		// Without an explicit parent, the dialog's own parent is used, and that parent must be a
		// Frame for the cast to succeed.
		if (this.parent == null)
			this.parent = (dialog == null ? null : (Frame) dialog.getParent());
		this.dialog = dialog;
	}

	public TCSession getSession() {
		return (TCSession) super.getSession();
	}

	public void executeOperation() {
		// The cookie keeps the generated XML path across runs, so a later run with unchanged
		// criteria can format the same file again.
		final Cookie cookie = Cookie.getCookie("NewReportOperation", true);
		Registry registry = Registry.getRegistry(NewReportOperation.class);
		TCComponentReportDesignType reportdesigntype = null;
		if (dialog.getCriteriaModifyFlag()) {
			Vector propNames = new Vector();
			Vector values = new Vector();
			SearchCriteriaPanel criteriapanel = dialog.getCriteriaPanel();
			criteriapanel.getEntryValues(propNames, values);
			// The names and values are parallel arrays in the order getEntryValues produced them,
			// and both count and generateReport take them together.
			String propertyNames[] = (String[]) propNames
					.toArray(new String[propNames.size()]);
			String valueNames[] = (String[]) values.toArray(new String[values
					.size()]);
			try {
				TCComponentReportDesign selectedReport = dialog
						.getSelectedDesign();
				reportdesigntype = (TCComponentReportDesignType) getSession()
						.getTypeComponent("ReportDesign");
				TCComponentQuery connection = selectedReport.getQuery();
				TCComponent alltcomponents[] = null;
				if (criteriapanel != null) {
					criteriapanel.populateComponents();
					alltcomponents = criteriapanel.getLimitList();
				}
				// The match count is checked only when there is no limit list and the query is not
				// flagged to run by BOM report. Zero matches posts a message and ends the
				// operation.
				if (alltcomponents == null || alltcomponents.length <= 0) {
					boolean byBomQuery = false;
					String propertyFlag = connection
							.getProperty(TCComponentQuery.PROP_QUERY_FLAG);
					if (propertyFlag.equals(TCComponentQuery.QRY_RUN_BY_BOM_REP))
						byBomQuery = true;
					if (!byBomQuery) {
						int result = connection.count(propertyNames, valueNames);
						if (result == 0) {
							MessageBox
									.post(
											registry
													.getString("noObjectFound.MESSAGE"),
											registry
													.getString("report.TITLE"),
											2);
							return;
						}
						// Option type 0 is YES_NO_OPTION, and a return value of 1 is NO_OPTION, so
						// choosing No cancels the report.
						int option = JOptionPane
								.showConfirmDialog(
										null,
										(new StringBuilder(
												String.valueOf(result)))
												.append(
														" ")
												.append(
														registry
																.getString("objectFound.MESSAGE"))
												.append(" ")
												.append(result)
												.append(" ")
												.append(
														registry
																.getString("moreRowsInReport.MESSAGE"))
												.toString(),
										"alert", 0);
						if (option == 1)
							return;
					}
				}

				cookie
						.setString(
								"XMLFILE.ReportDesign",
								selectedReport
										.generateReport(propertyNames,
												valueNames, alltcomponents)
										.getAbsolutePath());
			} catch (TCException ex) {
				MessageBox.post(ex);
				return;
			}
		}
		// When the criteria were not modified, this path comes only from an earlier run's cookie
		// value.
		File file = new File(cookie
				.getString("XMLFILE.ReportDesign"));
		TCComponentDataset selectedFormatter = dialog.getSelectedFormatter();
		try {
			if (selectedFormatter != null) {
				int xslType = dialog.getSelectedFormatterType();
				// Type 2 formats the XML through Excel and type 1 through an XSL-to-HTML
				// transform. Any other type does nothing.
				if (xslType == 2) {
					File xsl = ((TCComponentReportDesignType) getSession()
							.getTypeComponent("ReportDesign")).getDefaultXSLFile();
					File xlt = dialog.getSelectedFormatter().getFiles("XLT")[0];
					String windowtitle[] = null;
					String outFile = null;
					// Without a dataset there are four shell arguments. With a dataset, two more
					// write the workbook to a file and keep Excel hidden.
					if (!dialog.createDataset()) {
						windowtitle = new String[4];
					} else {
						long nCurrent = (new Date()).getTime();
						String nPath = FileUtility.getExportDir();
						String user = getSession().getUserName();
						String nName = "report_";
						char sep = (System.getProperty("file.separator"))
								.charAt(0);
						// Forward slashes become the platform separator, and a separator is added
						// only if missing. For example, on Windows the path "C:/exp" with user
						// "u1" at time 12345 gives "C:\exp\report_u1_12345.xls".
						nPath = nPath.replace('/', sep);
						nName = (new StringBuilder(String.valueOf(nName)))
								.append(user).append("_").append(nCurrent)
								.toString();
						nName = nName + ".xls";
						if (nPath.endsWith((new Character(sep)).toString()))
							outFile = nPath + nName;
						else
							outFile = (new StringBuilder(String
									.valueOf(nPath)))
									.append(
											(new Character(sep)).toString())
									.append(nName).toString();
						windowtitle = new String[6];
						windowtitle[4] = "-outFile=" + outFile;
						windowtitle[5] = "-excelVisible=false";
					}
					windowtitle[0] = "-xmlFile=" + file.getPath();
					windowtitle[1] = "-xslFile=" + xsl.getPath();
					windowtitle[2] = "-xltFile=" + xlt.getPath();
					windowtitle[3] = (new StringBuilder("-firstCell="))
							.append(dialog.getExcelPos()).toString();
					AIFShell aifshell = new AIFShell("");
					if (windowtitle != null && windowtitle.length > 0)
						aifshell.setCommand(windowtitle);
					aifshell.setMimeType("application/tcofficeauto");
					aifshell.run();
					// Dataset creation is queued after run returns, using the same outFile path
					// the shell was given.
					if (dialog.createDataset())
						createReportDatasetOperation(outFile, "MSExcel",	"excel");
				} else if (xslType == 1) {
					// The stylesheet is the first TC file of the selected formatter.
					File htmlFile = transformXML(file, 	selectedFormatter.getTcFiles()[0].getFile( null) .getPath());
					// A null result means transformXML already showed the error, so nothing is
					// opened or stored.
					if (htmlFile != null) {
						if (dialog.createDataset()) {
							createReportDatasetOperation(htmlFile.getPath(), "HTML","HTML");
						} else {
							String commands[] = { htmlFile.getPath() };
							AIFShell shell = new AIFShell("");
							shell.setCommand(commands);
							shell.setMimeType("text/html");
							shell.start();
						}
					}
				}
			} else {
				// With no formatter, the raw XML is loaded into a table, and the print dialog runs
				// on its own thread so this operation can finish.
				DisplayDataTable table = new DisplayDataTable(getSession());
				table.clearAllData();
				table.readPffXMLUtil(file);
				table.createColumns();
				table.createRows();
				ReportPrintDialog printdialog = new ReportPrintDialog(parent,
						table, file);
				Thread t = new Thread(printdialog);
				t.start();
			}
		} catch (TCException ex) {
			MessageBox.post(ex);
		}
	}

	/**
	 * Applies the XSL file to the XML into a temp .htm file. On any failure it shows a modal
	 * message and returns null.
	 */
	public static File transformXML(File xml, String xsl) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		File html_file = null;
		try {
			File xsl_file = new File(xsl);
			// The output file is created before parsing, so the catch block can delete a partial
			// file.
			html_file = File.createTempFile("report", ".htm");
			// keep external entities out of the parsed report data
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			document = db.parse(xml);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer t = tf.newTransformer(new StreamSource(xsl_file));
			DOMSource domSource = new DOMSource(document);
			StreamResult xmlOutput = new StreamResult(html_file);
			// The system id is set to the output file's URL form.
			xmlOutput.setSystemId(filenameToURL(html_file));
			t.transform(domSource, xmlOutput);
		} catch (Exception ex) {
			MessageBox mb = new MessageBox(Utilities.getCurrentFrame(), ex);
			mb.setModal(true);
			mb.setVisible(true);
			if (html_file != null)
				html_file.delete();
			html_file = null;
		}
		return html_file;
	}

	public static String filenameToURL(File file) {
		String s = file.getAbsolutePath();
		if (File.separatorChar == '\\') {
			s = s.replace('\\', '/');
			s = "file:///" + s;
		} else if (File.separatorChar == '/' && s.charAt(0) == '/')
			s = "file://" + s;
		else
			s = "file:///" + s;
		return s;
	}

	protected void createReportDatasetOperation(final String filename,

	final String datasettype, final String namedref) {
		// The work is queued as its own session operation, so the dataset is created after the
		// current operation hands it over.
		final Registry reg = Registry.getRegistry(NewReportOperation.class);
		final TCSession session = getSession();
		session.queueOperation(new AbstractAIFOperation(reg
				.getString("createDataset.MESSAGE")) {
			public void executeOperation() {
				TCComponentDataset dataset;
				try {
					TCComponentDatasetType datasetType = (TCComponentDatasetType) session
							.getTypeComponent(datasettype);

					// The dataset is named from the dialog, and its type name is used both to look
					// up the type component and as the dataset type argument.
					dataset = datasetType.create(dialog.getDatasetName(), "",
							null, null, datasettype, "");
					if (filename != null && filename.length() > 0) {
						setStatus(reg.getString("importingFile.MESSAGE"));
						String fileNames[] = { filename };
						NamedReferenceContext namedrefcontext[] = null;
						// BINARY is used unless the dataset definition returns named reference
						// contexts, in which case the first context's format applies regardless of
						// namedref.
						String fileFormat = "BINARY";
						namedrefcontext = dataset
								.getDatasetDefinitionComponent()
								.getNamedReferenceContexts();
						if (namedrefcontext != null)
							fileFormat = namedrefcontext[0].getFileFormat();
						String fileFormats[] = { fileFormat };
						String fileTypes[] = { "Plain" };
						String namedRefs[] = { namedref };
						if (dataset != null) {
							dataset.setFiles(fileNames, fileFormats, fileTypes,
									namedRefs);
							Registry pastereg = Registry
									.getRegistry("com.teamcenter.rac.common.actions.actions");
							TCComponentFolder newstuff = session.getUser()
									.getNewStuffFolder();
							// The pasteTargets field is overwritten here, so the new dataset
							// always goes to the user's new-stuff folder.
							pasteTargets = new InterfaceAIFComponent[1];
							pasteTargets[0] = newstuff;
							// The paste command is built from the actions registry entry
							// "pasteCommand" with the target folder, the new dataset and the
							// parent frame.
							AbstractAIFCommand paste = (AbstractAIFCommand) pastereg
									.newInstanceForEx("pasteCommand",
											new Object[] { pasteTargets,
													new TCComponent[] { dataset },
													parent, true, true });
							paste.executeModeless();
							dataset.open();
						}
					}
				} catch (Exception e) {
					// Any failure while creating, attaching, pasting or opening is shown in a
					// message box instead of being thrown.
					MessageBox.post(e);
				}
			}
		});
	}
}
