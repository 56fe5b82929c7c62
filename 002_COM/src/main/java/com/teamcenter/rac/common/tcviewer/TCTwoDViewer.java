/*
 * Wraps a 2D viewer component in a panel that loads a dataset's viewable file, displays it, and
 * writes edited markup layers back as markup datasets or a captured image as an image dataset.
 * setInput queues a download operation, and that operation's end listener starts a thread that
 * hands the file to the viewer; the UI thread then configures toolbar buttons and registers the
 * toolbar and layer listeners once. Saving runs from a toolbar press or doSave into saveAllLayers,
 * which either writes a new version of an existing markup or asks for a new markup name through a
 * dialog whose answer comes back in propertyChange. saveAllDirtyLayers has the viewer write each
 * chosen layer into the working folder, and Layer2DChanged counts the saved events before it
 * queues the upload. The round's data sits in shared fields (current parent, names, file arrays,
 * counters) that each new round overwrites, and component events reload the viewer when the shown
 * file's modification date changes.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.tcviewer.commands.newmarkup.NewMarkupDialog;
import com.teamcenter.rac.common.tcviewer.commands.savelayer.SaveLayerDialog;
import com.teamcenter.rac.common.tcviewer.multiplenamedrefs.MultipleNamedReferencesComboBox;
import com.teamcenter.rac.common.tcviewer.multiplenamedrefs.MultipleNamedReferencesControlContribution;
import com.teamcenter.rac.explorer.common.TCDataPaneManager;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentTcFileType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPVViewerService;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TicketFileType;
import com.teamcenter.rac.kernel.WriteTicketInfo;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.TwoDViewerToolBar;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.ugs.plmvis.components.Layer2DChangeEvent;
import com.ugs.plmvis.components.Layer2DChangeListener;
import com.ugs.plmvis.components.TC2DSnapshots;
import com.ugs.plmvis.components.TCEngineering;
import com.ugs.plmvis.components.ToolbarButtonPressEvent;
import com.ugs.plmvis.components.ToolbarButtonPressListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISaveablePart2;

public class TCTwoDViewer extends AbstractViewPanel implements PropertyChangeListener, ToolbarButtonPressListener, InterfaceSignalOnClose, Layer2DChangeListener, INamedReferenceViewer, InterfaceAIFComponentEventListener,
		ISaveablePart2, IPartActivationListener {

	/**
	 * Raised to DEBUG by the static block below when the "TCTwoDViewer" debug flag is on and debug
	 * logging is not already enabled.
	 */
	private static final Logger logger = Logger.getLogger(TCTwoDViewer.class);

	private Registry reg;

	// save event for listener
	public static final String TC_SAVE_LAYER_OK = "TC SAVE LAYER OK OPERATION";
	/**
	 * Property name that propertyChange waits for from NewMarkupDialog; the event's new value is
	 * the dialog type (2D markup or image capture).
	 */
	public static final String TC_NEW_DATASET_OK = "TC NEWDATASET OK OPERATION";
	// dataset type
	public static final String DRAWING_SHEET = "DrawingSheet";
	public static final String MARKUP = "Markup";
	public static final String DIRECT_MODEL = "DirectModel";
	public static final String DIRECT_MODEL_MARKUP = "DirectModelMarkup";
	public static final String IMAGE = "Image";
	public static final String SHEET = "Sheet";

	/**
	 * Name of a logical preference; when it is true, setViewerVariables turns on the measurement
	 * and markup toolbar.
	 */
	protected static final String TC_SHOW_MEAS_MARK_TOOLBAR = "TC_Show_Meas_Mark_Toolbar";
	// sub type
	public static final String SUBTYPE = "Plain";

	/**
	 * Extension forced onto every saved layer file name by modifyFileNameExt; the comparison
	 * ignores case.
	 */
	public static final String SAVE_LAYER_FILE_EXT = ".cgm";
	public static final String imageClassName = "TCImage";

	static {
		if (!logger.isDebugEnabled() && Debug.isOn("TCTwoDViewer"))
			logger.setLevel(Level.DEBUG);

	}

	/**
	 * Embedded viewer component that does the rendering, layer bookkeeping, layer saving and image
	 * export; created once in the constructor and never replaced.
	 */
	private TwoDViewer twoDViewer;
	/**
	 * Dataset currently shown; closeSignal sets it to null, and processComponentEvents and the
	 * toolbar code check for that.
	 */
	private TCComponentDataset iComp;
	private TCComponentDatasetViewerInput m_viewerInput;
	private NewMarkupDialog newMarkupDlg;
	private boolean closeNewMarkupDlg = true;
	/**
	 * Markup dataset produced by the last completed layer upload; saveAllLayers reuses it as the
	 * save target when the shown dataset is not itself a markup, and a new input or file clears
	 * it.
	 */
	private TCComponentDataset twoDMarkupDataset;
	/**
	 * Guards the one-time registration of the toolbar and layer listeners, so repeated loads do
	 * not add duplicate listeners.
	 */
	public boolean bInitialized = false;
	private TwoDViewerToolBar twoDToolbar;
	private String imageFileName = null;
	/**
	 * License level reported by the viewer; executeOperation downloads nothing and
	 * setViewerVariables shows no save buttons while it is 0.
	 */
	private int licLevel;
	private String imageExportDefault = null;
	private String imageDataSetName = null;
	private String imageDataSetDesc = null;
	private String imageDefaultName = null;
	private TCSession tcSession = null;
	/**
	 * Dataset types that may carry markup, read from the VMU_Datasets preference and defaulting to
	 * the single entry Image.
	 */
	private String[] mkupEnbldDsets;
	/**
	 * Export directory plus TcNavigatorTDV; layer files and renamed image captures are written
	 * here.
	 */
	String workingDirPath;
	private TCEngineering tcEngToolbar = null;
	private String dsNameDlg;
	private String dsDescriptionDlg;
	/**
	 * Dataset chosen by saveAllLayers as the save target; propertyChange reads it back when the
	 * new-markup dialog confirms.
	 */
	private TCComponent markupParent;
	/**
	 * Local copy of the viewable file; written by the download operation and by
	 * updateViewerInternal, read by the populate thread.
	 */
	private File twoDFile;
	private boolean importFile;
	private Thread viewerPopulateThread;
	/**
	 * Named-reference type the current file was taken from; updateViewerTreeView uses it to import
	 * the remaining markup files.
	 */
	public String viewRef;
	/**
	 * One local path per layer in the current save round, in the same order as layerName and
	 * mogsFile; Layer2DChanged passes it to saveLayer.
	 */
	private String osMarkupFileNames[];
	/**
	 * Number of layers the viewer was asked to save in this round; Layer2DChanged starts the
	 * upload once savedLayerCount reaches it.
	 */
	private int maxDirtyLayerCount;
	private int savedLayerCount;
	private String layerName[];
	/**
	 * The current* fields hold the saveAllDirtyLayers arguments until the last LAYERSAVED event,
	 * when saveLayer consumes them; the end listener resets all of them except currentParent.
	 */
	private TCComponent currentParent;
	private TCComponent currentMarkup;
	private String currentName;
	private String currentDescription;
	private int currentVersion;
	/**
	 * Existing file per saved layer, or null when the layer needs a new file; indexed like
	 * layerName.
	 */
	private TCComponentTcFile mogsFile[];
	/**
	 * All files of the dataset being viewed or saved, with allBaseFilesString holding their
	 * original_file_name values at the same indexes.
	 */
	private TCComponentTcFile allBaseFiles[];
	public String allBaseFilesString[];
	/**
	 * Earlier allBaseFilesString, captured by each non-import download before the names are
	 * rebuilt.
	 */
	public String allPrevBaseFilesString[];
	/**
	 * Copied from the viewer input; when true, the toolbar and data pane get a control for
	 * choosing among several named references.
	 */
	private boolean m_promptMultipleNamedRefPref = false;
	private String lastModifiedDate;
	/**
	 * Named-reference type of m_tcFile; processComponentEvents looks up the dataset's files of
	 * this type.
	 */
	private String tcFileViewRef;

	/**
	 * Written by the save runnable and polled by doSave's event loop on another thread, hence
	 * volatile.
	 */
	private volatile boolean m_doneSaving = false;
	/**
	 * Set only after the viewer has its input; until then isDirty reports false whatever m_isDirty
	 * holds.
	 */
	private volatile boolean m_isInputSet = false;
	/**
	 * Set by a LAYERMODIFIED event, and after a save round set to whether any layer is still
	 * unsaved.
	 */
	private boolean m_isDirty = false;
	/**
	 * File component being displayed; saveLayer uses it as the reference file and
	 * processComponentEvents matches events to it by UID.
	 */
	private TCComponentTcFile m_tcFile = null;
	private IToolBarManager m_toolBarManager;
	private static final String TcNavigatorTDV = "TcNavigatorTDV";

	/**
	 * Default form builds a navigator viewer.
	 */
	public TCTwoDViewer() {
		this(true);
	}

	/**
	 * Runs against the active desktop's session, so a desktop application must already be active
	 * when the panel is created.
	 */
	public TCTwoDViewer(boolean navigatorviewer) {
		tcSession = (TCSession) AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
		reg = Registry.getRegistry(this);
		if (reg == null) {
			reg = tcSession.getRegistry();
		}
		// Every later temporary path (layers, image captures, downloads) lives under this folder,
		// so its validity is asserted once here.
		workingDirPath = FileUtility.getExportDir() + File.separator + TcNavigatorTDV;

		Assert.isTrue(FileUtility.isValidPathString(workingDirPath), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + workingDirPath);

		// deleteOnExit on a directory only succeeds if it is empty at exit, which is why the files
		// placed in it are also marked deleteOnExit.
		File file = new File(workingDirPath);
		// create the working folder if it does not exist yet
		if (!file.exists()) {
			try {
				file.mkdir();
			}
			catch (SecurityException secexp) {
				logger.error(secexp.getLocalizedMessage());
			}
		}
		// clean up work area during exit
		file.deleteOnExit();
		// The viewer is built with level 0 and the real level is read back from it afterwards.
		licLevel = 0;
		TwoDViewer.isNavigatorViewer(true);

		twoDViewer = new TwoDViewer(licLevel, navigatorviewer);
		licLevel = twoDViewer.getLicenseLevel();
		// Registers this panel for the viewer's check-for-save callbacks and for session component
		// events; closeSignaled removes only the session listener.
		twoDViewer.addCheckForSaveListener(this);
		tcSession.addAIFComponentEventListener(this);
		try {
			TCPreferenceService tcPreferenceService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
			// Missing or empty preference falls back to {Image}; if the service throws, the error
			// is shown and the field keeps its earlier value.
			mkupEnbldDsets = tcPreferenceService.getStringValues("VMU_Datasets");
			if ((mkupEnbldDsets == null) || (mkupEnbldDsets.length <= 0)) {
				mkupEnbldDsets = new String[1];
				mkupEnbldDsets[0] = IMAGE;
			}
		}
		catch (Exception e) {
			MessageBox.post(e);
		}
		// The viewer fills the whole panel.
		setLayout(new BorderLayout());
		add("Center", twoDViewer);
		validate();
	}

	/**
	 * Uploads the renamed capture file and creates an Image dataset from it, with iComp and its
	 * first file as the source; runs inside the operation queued by processImageCapture, and
	 * server errors are shown, not thrown.
	 */
	private synchronized void createCaptureImageDataSet() {
		String wtPath[];
		try {
			// create data set
			TCPVViewerService pvService = tcSession.getPVViewerService();
			// Assumes the shown dataset has at least one file.
			TCComponentTcFile input2Dfile = iComp.getTcFiles()[0];
			// named references
			TCComponentTcFile refFileComps[] = null;
			WriteTicketInfo[] wtTicketInfoArray = new WriteTicketInfo[1];
			File imagefile = new File(imageFileName);
			imagefile.deleteOnExit();
			// Splits the full path at the last separator to get the bare file name used as the
			// server-side file name.
			int nameLength = imageFileName.lastIndexOf(File.separator);
			String imageSourFileName = imageFileName.substring(nameLength + 1);

			String[] originFileNames = new String[] { imageFileName };

			String fileType = null;
			// Extension taken after the last dot, e.g. "img1.png" gives "png"; no dot or a
			// trailing dot, as in "img1" or "img1.", gives "dat".
			int Idx = imageSourFileName.lastIndexOf('.');
			if ((Idx == -1) || (Idx == imageSourFileName.length() - 1)) {
				fileType = "dat";
			}
			else {
				fileType = imageSourFileName.substring(Idx + 1);
			}
			wtTicketInfoArray[0] = new WriteTicketInfo(TicketFileType.BINARY, imageSourFileName, imageDataSetName, IMAGE, fileType);
			// A write ticket is requested for one Image file, registered with the file cache proxy
			// and used to upload the local file; the same tickets are then passed to dataset
			// creation.
			try {
				wtPath = TCComponentTcFileType.getWriteFileTickets(tcSession, IMAGE, 1, wtTicketInfoArray);
				String[] wtPathtick = FmsFileCacheProxy.RegisterTickets(wtPath);
				FmsFileCacheProxy.uploadFilesToPlm(wtPathtick, null, null, originFileNames);
			}
			catch (Exception e) {
				throw new TCException(e);
			}
			String newFile[] = new String[] { imageSourFileName };
			pvService.pvCreateDataset(IMAGE, null, iComp, input2Dfile, refFileComps, newFile, imageDataSetName, imageDataSetDesc, wtPath);
			iComp.getChildren();
		}
		catch (TCException e) {
			MessageBox.post(e);
		}
	}

	public void setCompareVisible(boolean flag) {

		twoDViewer.setCompare2DVisible(flag);
	}

	/**
	 * Adds the files of another dataset into the current view without replacing it, through the
	 * import form of the download.
	 */
	public synchronized void importComponent(Object obj) {

		startTCTwoDDatasetComponentDownload((TCComponentDataset) obj, null, true);
	}

	/**
	 * Resets the input-set and dirty flags first, so isDirty reports false while the new file
	 * loads.
	 */
	public synchronized void setInput(Object obj) {

		m_isInputSet = false;
		m_isDirty = false;
		// Input that cannot be adapted to a dataset viewer input only raises a NoViewDataFound
		// event.
		m_viewerInput = AdapterUtil.getAdapter(obj, TCComponentDatasetViewerInput.class);
		if (m_viewerInput != null) {
			iComp = (TCComponentDataset) m_viewerInput.getViewableObj();
			// Clearing the remembered markup makes the next save on a non-markup dataset ask for a
			// new markup again.
			twoDMarkupDataset = null;
			m_promptMultipleNamedRefPref = m_viewerInput.promptForMultipleNamedReferences();
			startTCTwoDDatasetComponentDownload(iComp, null);
		}
		else {
			new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
		}
	}

	/**
	 * Download-and-show path for a new input: the operation runs on the session queue, and its end
	 * listener starts a separate thread to hand the file to the viewer.
	 */
	private void startTCTwoDDatasetComponentDownload(TCComponentDataset tccomponentdataset, File file) {
		if (logger.isDebugEnabled()) {
			logger.debug("TCTwoDViewer:startTCTwoDDatasetComponentDownload. ");
		}
		TCTwoDComponentDownloadOperation operation = new TCTwoDComponentDownloadOperation(tccomponentdataset, file);
		// setBusy(false) is called right after the populate thread starts, not after it finishes.
		setBusy(true);
		operation.addOperationListener(new InterfaceAIFOperationListener() {
			public void startOperation(String s) {
			}

			public void endOperation() {

				// A fresh thread per download; the previous one is not joined.
				viewerPopulateThread = new Thread(new Runnable() {
					private boolean found;

					// Shows the file only when the operation set both viewRef and twoDFile;
					// otherwise found stays false and NoViewDataFound is raised.
					public void run() {
						if (viewRef != null && twoDFile != null) {
							// Normal load: the file becomes the viewer's input, then the extra
							// markup and image files are layered on top.
							if (!importFile) {
								twoDViewer.setInput(twoDFile);
								updateViewerTreeView(viewRef);
								try {
									Utilities.invokeLater(new Runnable() {
										public void run() {
											if (logger.isDebugEnabled()) {
												logger.debug("TCTwoDViewer:startTCTwoDDatasetComponentDownload --runnable. ");
											}
											// Toolbar setup and listener registration run on the
											// UI thread, and m_isInputSet becomes true only after
											// them, so isDirty stays false until setup is done.
											setViewerVariables();
											if (!bInitialized) {
												if (logger.isDebugEnabled()) {
													logger.debug("TCTwoDViewer:startTCTwoDDatasetComponentDownload-- bInitialized");
												}
												bInitialized = true;
												setViewerToolbarListeners();
												setLayerChangeListener();
											}

											m_isInputSet = true;
										}
									});
								}
								catch (Exception ex) {
									logger.error(ex.getLocalizedMessage(), ex);
								}
								// This is signal after setting the input data.
								new ViewerEvent(TCTwoDViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
							}
							else {
								// Import mode adds the file as another layer instead of replacing
								// the input.
								twoDViewer.importFileIntoViewer(twoDFile.getAbsolutePath());
								m_isInputSet = true;
							}
							Utilities.invokeLater(new Runnable() {
								public void run() {
									twoDViewer.repaint();
								}
							});
							// The downloaded copy is removed when the JVM exits.
							twoDFile.deleteOnExit();
							found = true;
						}
						if (!found) {
							new ViewerEvent(TCTwoDViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
						}
					}
				});
				viewerPopulateThread.start();
				setBusy(false);
			}
		});
		// The viewer is emptied before the new download is queued, except when importing.
		if (!importFile) {
			twoDViewer.unloadAll();
		}
		tccomponentdataset.getSession().queueOperation(operation);
	}

	private void setLayerChangeListener() {
		twoDViewer.addLayer2DChangeListener(this);
	}

	/**
	 * Import form: the operation does not touch viewRef, twoDFile, m_tcFile or the base file
	 * names, and on completion the file is only added to the viewer as an extra layer.
	 */
	private void startTCTwoDDatasetComponentDownload(TCComponentDataset tccomponentdataset, File file, boolean importFlag) {
		final TCTwoDComponentDownloadOperation operation = new TCTwoDComponentDownloadOperation(tccomponentdataset, file, importFlag);
		operation.addOperationListener(new InterfaceAIFOperationListener() {
			public void startOperation(String s) {
			}

			public void endOperation() {
				// Reads the operation's file, which executeOperation filled in when it found one.
				final File imported = operation.file;
				if (importFlag && imported != null) {
					twoDViewer.importFileIntoViewer(imported.getAbsolutePath());
					imported.deleteOnExit();
					Utilities.invokeLater(new Runnable() {
						public void run() {
							twoDViewer.repaint();
						}
					});
				}
			}
		});
		tccomponentdataset.getSession().queueOperation(operation);
	}

	/**
	 * Entry point for the save toolbar button: it warns and stops when no layer has unsaved
	 * changes; otherwise the save runs later through Utilities.invokeLater.
	 */
	private void performTwoDToolbarAction() {
		if (twoDViewer == null) {
			return;
		}
		else if (!twoDViewer.isAnyUnSavedLayer2d()) {
			MessageBox.post(reg.getString("DirectModelViewer.noLayerToSave"), reg.getString("DirectModelViewer.warning"), 4);
			return;
		}
		Utilities.invokeLater(new Runnable() {
			public void run() {
				saveAllLayers(iComp);
			}
		});
	}

	/**
	 * Reloads allBaseFiles and allBaseFilesString from the dataset; for anything that is not a
	 * dataset, including null, both stay as they were.
	 */
	private void updateMarkupBaseFiles(TCComponent markupParent) {
		try {
			if (markupParent instanceof TCComponentDataset) {
				allBaseFiles = ((TCComponentDataset) markupParent).getTcFiles();
				allBaseFilesString = new String[allBaseFiles.length];
				for (int i = 0; i < allBaseFilesString.length; i++) {
					allBaseFilesString[i] = allBaseFiles[i].getProperty("original_file_name");
				}
			}
		}
		catch (TCException exp) {
			logger.error(exp.getLocalizedMessage(), exp);
		}

	}

	/**
	 * Chooses where the dirty layers go: into a new version of an existing markup, or into a new
	 * markup whose name is asked for first. Types outside the markup-enabled list get an error
	 * message.
	 */
	private void saveAllLayers(TCComponent iComp) {

		TCComponent markupParent = iComp;
		try {
			// The base file names are refreshed from the shown dataset before the target is
			// chosen, so the name checks in getLayerInfo compare against current data.
			allBaseFiles = ((TCComponentDataset) markupParent).getTcFiles();
			allBaseFilesString = new String[allBaseFiles.length];
			for (int i = 0; i < allBaseFiles.length; i++) {
				allBaseFilesString[i] = allBaseFiles[i].getProperty("original_file_name");
			}
		}
		catch (TCException exp) {
			logger.error(exp.getLocalizedMessage(), exp);
		}

		// Markup and DirectModelMarkup are compared with exact case, while searchString below
		// ignores case.
		boolean isMarkupType = markupParent.getType().equals(MARKUP) || markupParent.getType().equals(DIRECT_MODEL_MARKUP);

		// If this is not a markup, fall back to the markup dataset saved last
		if (!isMarkupType && twoDMarkupDataset != null) {
			// A dataset that is not a markup but has a markup from an earlier save round keeps
			// adding versions to that markup.
			isMarkupType = true;
			markupParent = twoDMarkupDataset;
		}

		// With an empty preference list the default {Image} applies.
		boolean isTwoDDataType = searchString(mkupEnbldDsets, markupParent.getType());

		// Stored for propertyChange, which finishes the new-markup path after the dialog closes.
		this.markupParent = markupParent;
		if (isMarkupType || isTwoDDataType) {
			String mkupDescription = null;
			String mkupName2D = null;
			int mkupVersion = 1;

			// Save the layers into the existing markup as a new version
			if (isMarkupType) {
				// Existing markup keeps its name and description and gets the next version, e.g.
				// highest revision 3 gives version 4.
				mkupName2D = markupParent.toString();
				try {
					mkupDescription = markupParent.getStringProperty("current_desc");
					mkupVersion = ((TCComponentDataset) markupParent).getHighestRevision() + 1;
					TCComponent parent = markupParent;
					// The same dataset is passed as both parent and markup parent, so the upload
					// adds files to it instead of creating a new markup.
					saveAllDirtyLayers(markupParent, parent, mkupName2D, mkupDescription, mkupVersion);

				}
				catch (Exception e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}
			// Ask for the name of a new markup dataset
			else {
				// New markup: nothing is saved here; the dialog reports back through
				// propertyChange with MARKUP_2D_TYPE.
				newMarkupDlg = new NewMarkupDialog(NewMarkupDialog.MARKUP_2D_TYPE);
				newMarkupDlg.setTitle(reg.getString("TCTwoDViewer.CreateMarkupTitle"));
				// Characters / \ : * ? " < > | ; become underscores, e.g. "A/B:1" becomes "A_B_1".
				String mFileDataset = markupParent.toString().replace('/', '_').replace('\\', '_').replace(':', '_').replace('*', '_').replace('?', '_').replace('"', '_').replace('<', '_').replace('>', '_').replace(
						'|', '_').replace(';', '_');
				String mDefaultNameGlobal = reg.getString("TCTwoDViewer.markupPrefix") + mFileDataset;
				// generate the markup name
				mDefaultNameGlobal = TCUtilities.createMarkupName(tcSession, mDefaultNameGlobal);
				// This panel listens for the dialog's confirm event.
				newMarkupDlg.addPropertyChangeListener(this);
				newMarkupDlg.displayDatasetName(mDefaultNameGlobal);
			}
		}
		else {
			// Shown when the target type is neither a markup nor in the markup-enabled list.
			MessageBox.post(reg.getString("DirectModelViewer.saveToolbarButtonErrorMsg"), reg.getString("DirectModelViewer.errorTitle"), 64);
		}
	}

	/**
	 * Builds one LayerInfo per viewer layer and binds each to an existing base file by name. Clean
	 * layers are bound first and their lowercased names recorded; a dirty layer is then unbound
	 * when its .cgm name matches a clean layer's name.
	 */
	private List<LayerInfo> getLayerInfo() {
		List<LayerInfo> rv = new ArrayList<LayerInfo>();
		Set<String> imFiles = new HashSet<String>();
		// Indexes follow the viewer's own layer order; layerIndex is used later to ask the viewer
		// to save that layer.
		int nLayers = twoDViewer.getNumberOfLayers();
		for (int i = 0; i < nLayers; ++i) {
			LayerInfo li = new LayerInfo();
			li.layerIndex = i;
			li.layerName = twoDViewer.getLayerName(i);
			li.isDirty = twoDViewer.getDirtyLayer(i);
			// Clean layers are matched by exact name against allBaseFilesString; -1 means no base
			// file.
			if (!li.isDirty) {
				li.baseFileIndex = getBaseFileIndex(li.layerName);
				if (li.baseFileIndex >= 0) {
					li.baseFile = allBaseFiles[li.baseFileIndex];
				}
				// We keep track of what Imanfiles exist.
				imFiles.add(li.layerName.toLowerCase());
			}
			rv.add(li);
		}
		// Rename existing layers if the desired names collide
		for (LayerInfo li : rv) {
			// Example: clean layer "a.cgm" and dirty layer "A" give "A.cgm", lowercased "a.cgm",
			// which is taken, so the dirty layer is saved to a new file.
			if (li.isDirty) {
				if (imFiles.contains(modifyFileNameExt(li.layerName).toLowerCase())) {
					// This dirty layer is supposed to point to an existing
					// imanfile, but that imanfile name is now used by a clean
					// layer. In this case, we "release" the association with
					// the base imanfile, so that a new file is created to save
					// the layer.
					li.baseFileIndex = -1;
					li.baseFile = null;
				}
				else {
					li.baseFileIndex = getBaseFileIndex(li.layerName);
					if (li.baseFileIndex >= 0) {
						li.baseFile = allBaseFiles[li.baseFileIndex];
					}
				}
			}

		}

		return rv;
	}

	/**
	 * Searches for the filename passed as argument in the baseFileString list, if the filename is found than a value >-1 is returned or -1 is returned
	 * 
	 * @param fname
	 * @return index of the base file, or -1
	 */
	private int getBaseFileIndex(String fname) {
		// Exact, case-sensitive comparison against the original file names; a null name or no
		// match gives -1.
		if (fname == null) {
			return -1;
		}
		for (int i = 0; i < allBaseFiles.length; i++) {
			if (fname.equals(allBaseFilesString[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Shows a save dialog for each dirty layer, settles overwrite, rename and removal, drops
	 * obsolete files from the markup, then asks the viewer to write every chosen layer to the
	 * working folder. The upload happens later in Layer2DChanged once all LAYERSAVED events
	 * arrive. When markupParent is null, as on the new-markup path, updateMarkupBaseFiles and
	 * removeBaseFiles do nothing.
	 */
	private void saveAllDirtyLayers(TCComponent parent, TCComponent markupParent, String mkupName, String mkupDescription, int mkupVersion) {
		updateMarkupBaseFiles(markupParent);
		// Layer info is built before the dialogs, so every dialog checks names against the same
		// snapshot.
		List<LayerInfo> allLayers = getLayerInfo();
		// Obsolete names are collected before any rename, and renames then add to this list.
		List<String> imanfilesToRemove = findObsoleteBaseFiles();
		List<LayerInfo> dirtyLayers = new ArrayList<LayerInfo>();
		for (LayerInfo li : allLayers) {
			if (!li.isDirty) {
				continue;
			}
			// The dialog checks the typed name against all other layers through isUniqueLayerName.
			TwoDViewerSaveDialog sld = new TwoDViewerSaveDialog(li, allLayers);
			// Only a dialog result of 1 keeps the layer in the save round; any other result skips
			// it.
			if (sld.open() == 1) {
				dirtyLayers.add(li);
				// Both names get .cgm so "layer1" and "layer1.cgm" count as the same name.
				li.layerName = modifyFileNameExt(li.layerName);
				String newName = modifyFileNameExt(sld.getLayerName());
				if (li.layerName.equals(newName)) {
					// Same name on a layer that already has a base file means overwrite; the
					// confirmation shows the name up to its first dot, e.g. "rev.a.cgm" shows
					// "rev".
					if (li.isExistingLayer()) {
						int rv = ConfirmationDialog.post(reg.getString("DirectModelViewer.confirmOperation"), reg.getString("DirectModelViewer.overwriteExistingLayers") + " "
								+ new StringTokenizer(li.layerName, ".").nextToken());
						// Any answer other than 2 drops the layer from this round.
						if (rv != 2) {
							dirtyLayers.remove(li);
						}
					}
				}
				else {
					// Renamed layer: the new name becomes the saved file name.
					li.layerName = newName;

					if (li.isExistingLayer()) {
						// Save as. If the name of the layer has changed AND if
						// it exists, we remove that base file
						imanfilesToRemove.add(allBaseFilesString[li.baseFileIndex]);
						// baseFileIndex is kept, so isExistingLayer still reports true for this
						// layer.
						li.baseFile = null; // This dirty layer needs to create
											// a new file

					}
				}
			}
		}
		// Remove base files if needed
		removeBaseFiles(imanfilesToRemove, markupParent);
		// Nothing is recorded or saved when no layer was confirmed.
		int count = dirtyLayers.size();
		if (count > 0) {
			// Remember this data for later. This data is passed when save
			// success message is received
			currentParent = parent;
			// These values are read back in Layer2DChanged after the viewer reports the saves.
			currentMarkup = markupParent;
			currentName = mkupName;
			currentDescription = mkupDescription;
			currentVersion = mkupVersion;
			// End remember
			int j = 0;
			// Counter reset so the LAYERSAVED events of this round are counted from zero.
			savedLayerCount = 0;
			maxDirtyLayerCount = count;
			mogsFile = new TCComponentTcFile[count];
			osMarkupFileNames = new String[count];
			layerName = new String[count];
			// The three arrays are filled in the same order, so index j refers to the same layer
			// in each.
			for (LayerInfo li : dirtyLayers) {
				// Each layer is written to the working folder under its final name, e.g.
				// "layer1.cgm".
				String fileLoc = workingDirPath + File.separator + li.layerName; // temp
																					// path
				mogsFile[j] = li.baseFile;
				osMarkupFileNames[j] = fileLoc;
				layerName[j] = li.layerName;
				++j;
				// The viewer writes the file and later fires a LAYERSAVED event that
				// Layer2DChanged counts.
				twoDViewer.saveLayer(li.layerIndex, fileLoc);
			}
		}
	}

	/**
	 * We determine if there are any base files names that should be removed.
	 * 
	 * @return names of the obsolete base files
	 */
	private List<String> findObsoleteBaseFiles() {
		// Sorted so binarySearch can test membership; a base file name not equal to any current
		// layer name is returned for removal.
		List<String> allLayers = getAllLayerNames();
		// Sort all the layers
		Collections.sort(allLayers);
		// Create an array with the obsolete names.
		List<String> rv = new ArrayList<String>();
		// Scanning starts at index 1, and null names are skipped.
		for (int i = 1; i < allBaseFilesString.length; ++i) {
			if (allBaseFilesString[i] == null) {
				continue;
			}
			// If the base file cannot be found anymore in the list of all
			// layers, it should be removed!
			int idx = Collections.binarySearch(allLayers, allBaseFilesString[i]);
			// binarySearch returns a negative value when the name is absent from the layers.
			boolean remove = idx < 0;
			if (remove) {
				rv.add(allBaseFilesString[i]);
			}

		}
		return rv;
	}

	/**
	 * Removes the given base files from the markup dataset.
	 * 
	 * @param imanfilesToRemove
	 * @param markupComp
	 */
	private void removeBaseFiles(List<String> imanfilesToRemove, TCComponent markupComp) {
		// Only datasets with a non-empty list are touched; after removal the base file names are
		// reloaded so later lookups see the new set.
		if (markupComp instanceof TCComponentDataset) {
			if (imanfilesToRemove != null && !imanfilesToRemove.isEmpty()) {
				// All Imanfiles go under the Markup reference
				String refsToRemove[] = { MARKUP };
				// Names are passed together with the single reference type Markup.
				String[] imanFilesArr = imanfilesToRemove.toArray(new String[imanfilesToRemove.size()]);
				try {
					((TCComponentDataset) markupComp).removeFiles(imanFilesArr, refsToRemove);
				}
				catch (TCException e) {
					Logger.getLogger(TCTwoDViewer.class).error(e.getLocalizedMessage(), e);
				}
				// Runs even when removeFiles threw, since the exception is only logged.
				updateMarkupBaseFiles(markupComp); // Update the obsolete
													// files as well...
			}
		}

	}

	/**
	 * Layer names in viewer order, one per layer, without extension handling.
	 */
	private List<String> getAllLayerNames() {
		int nLayers = twoDViewer.getNumberOfLayers();
		List<String> rv = new ArrayList<String>();
		for (int i = 0; i < nLayers; ++i) {
			rv.add(twoDViewer.getLayerName(i));
		}
		return rv;
	}

	/**
	 * Called once from the populate path, guarded by bInitialized.
	 */
	public void setViewerToolbarListeners() {
		if (logger.isDebugEnabled()) {
			logger.debug("TCTwoDViewer::setViewerToolbarListeners");
		}
		twoDViewer.addToolbarButtonPressListener(this);
	}

	public void toolbarButtonPress(ToolbarButtonPressEvent tbe) {
		int commandID = tbe.getCommandID();
		String engToolbarRefName = tbe.getEnglishToolbarName();
		String locToolbarRef = null;
		// The press is only handled when it comes from the viewer's own engineering toolbar,
		// compared by English toolbar name.
		TCEngineering tcEngToolbar = twoDViewer.getTcEngToolbar();
		if (tcEngToolbar != null) {
			locToolbarRef = tcEngToolbar.getToolbarName();
		}
		if (engToolbarRefName.equals(locToolbarRef)) {
			// 9335: markup save, 9330: image capture
			if (commandID == 9335) {
				if (logger.isDebugEnabled()) {
					logger.debug("Button pressed for markup save");
				}
				performTwoDToolbarAction();
			}
			else if (commandID == 9330) {
				if (logger.isDebugEnabled()) {
					Debug.println("Button pressed for image capture");
				}
				performImageExport();
			}
		}
	}

	/**
	 * Exports the current view to a file in the working folder named after the dataset, with /
	 * replaced by _, then opens the naming dialog when the export returns a path containing a dot
	 * after its first character.
	 */
	private void performImageExport() {
		String exportNameTCE = iComp.toString().replace('/', '_');
		imageExportDefault = workingDirPath + File.separator + exportNameTCE;

		Assert.isTrue(FileUtility.isValidPathString(imageExportDefault), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + imageExportDefault);

		// The viewer may change the path (for example by adding an extension) and returns the one
		// it used, or null.
		imageExportDefault = twoDViewer.exportImage(imageExportDefault);
		if ((imageExportDefault != null) && (imageExportDefault.lastIndexOf('.') > 0)) {
			createImageCaptureDlg();
		}
	}

	/**
	 * Applies toolbar visibility for the current dataset type and license, then refreshes the
	 * viewer; runs on each load and on each file switch.
	 */
	public synchronized void setViewerVariables() {
		boolean imageEnable = false;
		TCPreferenceService prefServ = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
		// May return null, which is treated as false.
		Boolean measMarkupVisible = prefServ.getLogicalValue(TC_SHOW_MEAS_MARK_TOOLBAR);
		// The toolbar reference is fetched and the snapshot toolbar hidden only the first time.
		if (tcEngToolbar == null) {
			tcEngToolbar = twoDViewer.getTcEngToolbar();
			// hide the snapshot toolbar and two of its buttons
			twoDViewer.setTcSnapshotToolbarVisible(false);
			TC2DSnapshots snapShotToolbar = twoDViewer.getTcSnapshotToolbar();
			if (snapShotToolbar != null) {
				snapShotToolbar.setButtonVisibleByID(9340, false);
				snapShotToolbar.setButtonVisibleByID(9341, false);
			}
		}
		// Show the Meas/Markup toolbar if enabled by the
		// TC_SHOW_MEAS_MARK_TOOLBAR preference
		if (measMarkupVisible != null && measMarkupVisible == true) {
			// The toolbar menu item is marked selected only when twoDToolbar is set.
			twoDViewer.measVisiblity(true);
			if (twoDToolbar != null) {
				twoDToolbar.setTCEMenuItemSelected(true);
			}
		}

		// Image capture is off for markup datasets and on for types in the markup-enabled list.
		if (iComp.getType().equals(MARKUP) || iComp.getType().equals(DIRECT_MODEL_MARKUP)) {
			imageEnable = false;
		}
		else if (searchString(mkupEnbldDsets, iComp.getType())) {
			imageEnable = true;
		}
		// Button visibility is set only when the viewer provides its engineering toolbar.
		if (tcEngToolbar != null) {
			// enable toolbar if dataset is in the preferences for viewable data
			// dataset

			if (searchString(mkupEnbldDsets, iComp.getType())) {
				// Listed types with licLevel 0 leave the buttons as they were.
				if (licLevel > 0) {
					tcEngToolbar.setButtonVisibleByID(9335, true);
					tcEngToolbar.setButtonVisibleByID(9336, false);
					tcEngToolbar.setButtonVisibleByID(9329, false);
					tcEngToolbar.setButtonVisibleByID(9330, imageEnable);
					tcEngToolbar.setButtonVisibleByID(9339, false);
					tcEngToolbar.setButtonVisibleByID(9332, true);
					tcEngToolbar.setButtonVisibleByID(9337, false);
					tcEngToolbar.setButtonVisibleByID(9342, true);
					tcEngToolbar.setButtonVisibleByID(9343, false);
				}
			}
			else {
				// Types not in the list hide all nine buttons.
				tcEngToolbar.setButtonVisibleByID(9335, false);
				tcEngToolbar.setButtonVisibleByID(9336, false);
				tcEngToolbar.setButtonVisibleByID(9329, false);
				tcEngToolbar.setButtonVisibleByID(9330, false);
				tcEngToolbar.setButtonVisibleByID(9339, false);
				tcEngToolbar.setButtonVisibleByID(9332, false);
				tcEngToolbar.setButtonVisibleByID(9337, false);
				tcEngToolbar.setButtonVisibleByID(9342, false);
				tcEngToolbar.setButtonVisibleByID(9343, false);
			}
		}
		// Runs in every case so the viewer picks up the new toolbar state.
		twoDViewer.updateViewer(true);
	}

	/**
	 * Opens the naming dialog for an image capture; the confirm event arrives in propertyChange
	 * with MARKUP_3D_TYPE and leads to processImageCapture.
	 */
	private void createImageCaptureDlg() {
		newMarkupDlg = new NewMarkupDialog(NewMarkupDialog.MARKUP_3D_TYPE, false, AIFDesktop.getActiveDesktop());
		newMarkupDlg.setTitle(reg.getString("BOMLineViewer.ImageCaptureTitle"));
		String mdatasetName = iComp.toString();
		String mFileDataset = mdatasetName.replace('/', '_').replace('\\', '_').replace(':', '_').replace('*', '_').replace('?', '_').replace('"', '_').replace('<', '_').replace('>', '_').replace('|', '_').replace(
				';', '_');
		imageDefaultName = reg.getString("TCTwoDViewer.imagePrefix") + mFileDataset;
		// Default name cut to 32 characters, e.g. a 40-character prefix plus name keeps its first
		// 32.
		if (imageDefaultName.length() > 32) {
			imageDefaultName = imageDefaultName.substring(0, 32);
		}
		newMarkupDlg.addPropertyChangeListener(this);
		newMarkupDlg.displayDatasetName(imageDefaultName);
		newMarkupDlg.enableDialogButtons(true);
	}

	/**
	 * Uploads the layer files saved in the working folder and creates a Markup2D dataset through
	 * the PV viewer service. imanFileNames, osMarkupFileNames and file are parallel arrays;
	 * markupParent is null for a new markup. Returns null after showing the error when the server
	 * call fails.
	 */
	public TCComponentDataset saveLayer(TCComponent parent, TCComponent markupParent, String markupName2D, String markupDesc2D, int markupVersion2D, String[] imanFileNames, String[] osMarkupFileNames, TCComponentTcFile[] file) {

		TCComponentDataset markupDataSet = null;
		try {
			TCSession session = parent.getSession();
			TCPVViewerService pvService = session.getPVViewerService();
			// use the file shown in the viewer, else the first base file
			TCComponentTcFile firstRefComp = m_tcFile;
			// Falls back to the first base file when no file is being shown.
			if (firstRefComp == null) {
				firstRefComp = allBaseFiles[0];
			}
			// One write ticket per layer name, all typed Markup with the parent's display name and
			// the extension of the first file.
			WriteTicketInfo[] wtTicketInfoArray = new WriteTicketInfo[imanFileNames.length];
			String strType = parent.toString();
			// Extension from the first non-null path, e.g. ".../layer1.cgm" gives "cgm"; no dot or
			// a trailing dot falls back to "cgm".
			String osFiles[] = TwoDViewer.removeNullValues(osMarkupFileNames);
			String fileType = null;
			int Idx1 = osFiles[0].lastIndexOf('.');
			if ((Idx1 == -1) || (Idx1 == osFiles[0].length() - 1)) {
				fileType = "cgm";
			}
			else {
				fileType = osFiles[0].substring(Idx1 + 1);
			}

			for (int index = 0; index < imanFileNames.length; index++) {
				wtTicketInfoArray[index] = new WriteTicketInfo(TicketFileType.BINARY, imanFileNames[index], strType, MARKUP, fileType);
			}
			String[] wtPath = null;
			try {
				// The version requested for the tickets is the markup version computed by the
				// caller.
				wtPath = TCComponentTcFileType.getWriteFileTickets(session, MARKUP, markupVersion2D, wtTicketInfoArray);
				String[] wtPathtick = FmsFileCacheProxy.RegisterTickets(wtPath);
				FmsFileCacheProxy.uploadFilesToPlm(wtPathtick, null, null, osFiles);
			}
			catch (Exception e) {
				throw new TCException(e);
			}

			// Upload errors are wrapped in TCException above so they end up in the same message
			// box.
			markupDataSet = pvService.pvCreateDataset("Markup2D", (TCComponentDataset) markupParent, (TCComponentDataset) parent, firstRefComp, file, imanFileNames, markupName2D, markupDesc2D, wtPath);
		}
		catch (TCException e) {
			MessageBox.post(e);
		}
		return markupDataSet;
	}

	/**
	 * Asks to save when isDirty is true and saves synchronously on YES; returns whether a save was
	 * done.
	 */
	private boolean checkForDirty() {
		boolean needSave = false;
		if (isDirty()) {
			int rv = promptToSaveOnClose();
			if (rv == ISaveablePart2.YES) {
				needSave = true;
				// doSave spins the event loop until the save has finished, so the caller continues
				// only after the layers were handled.
				this.doSave(new NullProgressMonitor());
			}
		}
		return needSave;
	}

	/**
	 * Adds .cgm unless the name already ends with it in any case, e.g. "layer1" becomes
	 * "layer1.cgm" and "L.CGM" stays; null gives null.
	 */
	public static String modifyFileNameExt(String fname) {
		if (fname != null) {
			String wFileName;
			if (fname.toLowerCase().endsWith(SAVE_LAYER_FILE_EXT)) {
				wFileName = fname;
			}
			else {
				wFileName = fname.concat(SAVE_LAYER_FILE_EXT);
			}
			return wFileName;
		}
		else {
			return null;
		}
	}

	/**
	 * Results of delete are ignored.
	 */
	public void removeFiles(File[] workingFiles) {
		for (File file : workingFiles) {
			file.delete();
		}
	}

	/**
	 * Case-insensitive membership test; list must not be null.
	 */
	public boolean searchString(String[] list, String entry) {
		for (String item : list) {
			if (item.equalsIgnoreCase(entry))
				return true;
		}
		return false;
	}

	/**
	 * DirectModel and DrawingSheet map to DirectModelMarkup; every other type maps to Markup.
	 */
	public String getMarkupLayerDatasetType(TCComponent localTCE) {
		if (localTCE.getType().equals(DIRECT_MODEL) || localTCE.getType().equals(DRAWING_SHEET)) {
			return DIRECT_MODEL_MARKUP;
		}
		else if (searchString(mkupEnbldDsets, localTCE.getType())) {
			return MARKUP;
		}
		else {
			return MARKUP;
		}
	}

	/**
	 * For markup datasets, imports the files beyond the first of the current reference, then every
	 * file of the other reference type (Image and Markup swap), as extra layers over the input.
	 */
	public synchronized void updateViewerTreeView(String viewRef) {
		boolean isMarkup = false;
		// Falls back to the viewer input when iComp is not set yet.
		if (iComp == null)
			iComp = (TCComponentDataset) m_viewerInput.getViewableObj();
		if (iComp != null) {
			String type = iComp.getType();
			isMarkup = type.equals(MARKUP) || type.equals(DIRECT_MODEL_MARKUP);
			if (isMarkup) {
				String viewDir = FileUtility.getExportDir() + File.separator;
				try {
					String[] markupChild = iComp.getFileNames(viewRef);
					// File 0 is already the viewer input, so importing starts at index 1; e.g.
					// three Markup files import files 1 and 2.
					if (markupChild.length > 1) {
						File importViewData[] = iComp.getFiles(viewRef, viewDir);
						int numFiles = importViewData.length;
						for (int i = 1; i < numFiles; i++) {
							importViewData[i].deleteOnExit();
							twoDViewer.importFileIntoViewer(importViewData[i].getAbsolutePath());
						}
					}
					String otherViewRef = "";
					// Any reference other than Image pairs with Image.
					if (viewRef.equals(IMAGE)) {
						otherViewRef = MARKUP;
					}
					else {
						otherViewRef = IMAGE;
					}
					markupChild = iComp.getFileNames(otherViewRef);
					if (markupChild.length > 0) {
						File importViewData[] = iComp.getFiles(otherViewRef, viewDir);
						for (File f : importViewData) {
							f.deleteOnExit();
							twoDViewer.importFileIntoViewer(f.getAbsolutePath());
						}
					}
				}
				catch (TCException e) {
					Debug.printStackTrace(e);
				}
			}
		}
	}

	/**
	 * Handles the confirm event of both naming dialogs, and only while the file cache is enabled.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (!FmsFileCacheProxy.isFccEnabled())
		{
			MessageBox.post(reg.getString("Fms.NotEnabled"), reg.getString("Fms.Error"), 64);
		}
		else {
			if (event.getPropertyName().equals(TC_NEW_DATASET_OK)) {
				// The dialog puts its type in the event's new value: 3D means image capture, 2D
				// means a new markup for the layers.
				int type = (Integer) event.getNewValue();
				if (type == NewMarkupDialog.MARKUP_3D_TYPE) {
					processImageCapture(null);
				}
				else if (type == NewMarkupDialog.MARKUP_2D_TYPE) {
					// Name and description are read before the dialog is disposed.
					dsNameDlg = newMarkupDlg.getDatasetName();
					dsDescriptionDlg = newMarkupDlg.getDatasetDescription();
					newMarkupDlg.disposeDialog();
					// continue to save 2D markup here
					int markupVersion2D = 1; // default
					// The base dataset from saveAllLayers becomes the parent and the markup is
					// null, so saveLayer creates a new markup at version 1.
					saveAllDirtyLayers(markupParent, null, dsNameDlg, dsDescriptionDlg, markupVersion2D);
				}
			}
		}
	}

	/**
	 * Moves the exported image to a file named after the chosen dataset name and queues its
	 * upload; the event argument is not used.
	 */
	protected void processImageCapture(ActionEvent event) {
		try {
			int length;
			imageDataSetName = newMarkupDlg.getDatasetName();
			// Keeps the export's extension, e.g. export "W/ds.png" with name "img1" becomes
			// "W/img1.png".
			length = imageExportDefault.lastIndexOf('.');
			String oldext = "." + imageExportDefault.substring(length + 1);
			imageFileName = workingDirPath + File.separator + imageDataSetName + oldext;

			Assert.isTrue(FileUtility.isValidPathString(imageFileName), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + imageFileName);

			File oldname = new File(imageExportDefault);
			oldname.deleteOnExit();
			File newname = new File(imageFileName);
			newname.deleteOnExit();
			// An existing file at the target is deleted first unless it is the exported file
			// itself.
			if (newname.exists()) {
				if (!newname.equals(oldname)) {
					newname.delete();
				}
			}
			// When the rename fails, the exported file is uploaded under its original path.
			if (!oldname.renameTo(newname)) {
				imageFileName = oldname.getPath();
			}
			imageDataSetDesc = newMarkupDlg.getDatasetDescription();
			newMarkupDlg.enableDialogButtons(false);
			// Dataset creation runs on the session's operation queue, so createCaptureImageDataSet
			// executes after this method returns.
			AbstractAIFOperation operation = new AbstractAIFOperation(reg.getString("BOMLineViewer.ImageCaptureTitle")) {
				public void executeOperation() throws TCException {
					try {
						createCaptureImageDataSet();
					}
					catch (Exception err) {
						throw new TCException(err);
					}
				}
			};
			// Exceptions in this method re-enable the dialog buttons so the user can retry.
			tcSession.queueOperation(operation);
		}
		catch (Exception e) {
			MessageBox.post(e);
			newMarkupDlg.enableDialogButtons(true);
		}
		// The dialog is disposed and dropped when closeNewMarkupDlg is set.
		if (closeNewMarkupDlg) {
			newMarkupDlg.disposeDialog();
			newMarkupDlg = null;
		}
	}

	/**
	 * On close, offers to save unsaved layers; the dirty marks are cleared whatever the answer, so
	 * the question is not asked twice.
	 */
	private synchronized void checkForUnSaveTwoDMarkupLayer() {
		if (twoDViewer.isAnyUnSavedLayer2d()) {
			int rv = ConfirmationDialog.post(reg.getString("DirectModelViewer.confirmOperation"), reg.getString("DirectModelViewer.saveModifiedLayers"));
			// Only the answer 2 starts the save.
			if (rv == 2) {
				saveAllLayers(iComp);
			}
		}
		twoDViewer.unSetDirtyLayers();
	}

	/**
	 * Close path: offer saving, then stop listening to session events.
	 */
	public void closeSignaled() {
		checkForUnSaveTwoDMarkupLayer();
		tcSession.removeAIFComponentEventListener(this);
	}

	/**
	 * Forgets the dataset and the named-reference choice, then rebuilds the toolbar, which removes
	 * the reference control.
	 */
	public void closeSignal() {
		m_isDirty = false;
		twoDViewer.unSetDirtyLayers();
		iComp = null;
		m_promptMultipleNamedRefPref = false;
		updateToolBar(m_toolBarManager);
	}

	/**
	 * Replaces the named-reference control on the SWT thread: the old contribution is removed, and
	 * a new one is added only for a dataset with the prompt option on. The manager is kept so
	 * later calls without one can reuse it.
	 */
	@Override
	public void updateToolBar(final IToolBarManager toolBarManager) {
		if (toolBarManager != null) {
			// Stored for closeSignal and processComponentEvents, which pass it back in.
			m_toolBarManager = toolBarManager;
			SWTUIUtilities.asyncExec(new Runnable() {

				public void run() {
					if (toolBarManager.find("TCTwoDNamedReferences") != null) {
						toolBarManager.remove("TCTwoDNamedReferences");
						toolBarManager.update(true);
					}
					if (iComp != null && m_promptMultipleNamedRefPref) {
						MultipleNamedReferencesControlContribution.createAndAddControlContribution(iComp, TCTwoDViewer.this, "TCTwoDNamedReferences", toolBarManager);
					}
				}
			});
		}
	}

	/**
	 * Adds the named-reference combo box to a Swing data panel under the same condition as the
	 * toolbar control.
	 */
	@Override
	public void updateDataPane(JPanel dataPanel) {
		if (iComp != null && m_promptMultipleNamedRefPref) {
			MultipleNamedReferencesComboBox.createAndAddComboBox(iComp, this, dataPanel);
		}
	}

	/**
	 * Same as above for a data pane manager page.
	 */
	@Override
	public void updateDataPane(TCDataPaneManager dataPaneManager, String pageName) {
		if (iComp != null && m_promptMultipleNamedRefPref) {
			MultipleNamedReferencesComboBox.createAndAddComboBox(iComp, this, dataPaneManager, pageName);
		}
	}

	/**
	 * Switches the viewer to another file of the same dataset: resets dirty state and the
	 * remembered markup, downloads the file, then sets it as input and reapplies toolbar state on
	 * the Swing thread.
	 */
	private void updateViewerInternal(TCComponentTcFile tcFile) {
		try {
			m_isDirty = false;
			twoDViewer.unSetDirtyLayers();
			twoDMarkupDataset = null;
			// The file is fetched before the input is swapped, so a failed download leaves the old
			// view in place and is only logged.
			final File file = tcFile.getFile(null);
			file.deleteOnExit();
			twoDFile = file;
			m_tcFile = tcFile;
			lastModifiedDate = tcFile.getProperty("last_mod_date");
			// The view and toolbar are updated later on the Swing thread, after this method
			// returns.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					twoDViewer.setInput(file);
					setViewerVariables();
				}
			});
		}
		catch (Exception tcExp) {
			logger.error(tcExp.getLocalizedMessage(), tcExp);
		}
	}

	/**
	 * Entry point for a named-reference selection: runs on the SWT display thread, asking to save
	 * dirty layers before switching files.
	 */
	@Override
	public void updateViewer(final TCComponentTcFile tcFile) {
		final Runnable selectedRun = new Runnable() {

			public void run() {
				checkForDirty();
				updateViewerInternal(tcFile);
			}
		};
		// A caller on a non-display thread is queued on the default display; a caller on the
		// display thread runs directly.
		if (Display.getCurrent() == null) {
			Display defaultDisplay = Display.getDefault();
			defaultDisplay.asyncExec(selectedRun);
		}
		else {
			selectedRun.run();
		}
	}

	/**
	 * Viewer layer callback: LAYERMODIFIED marks the panel dirty, and LAYERSAVED counts toward the
	 * save round started in saveAllDirtyLayers.
	 */
	public void Layer2DChanged(Layer2DChangeEvent event) {
		String stringVal = event.getChangeType();
		System.out.println(stringVal);
		if (stringVal.equalsIgnoreCase("LAYERMODIFIED")) {
			m_isDirty = true;
		}
		else if (stringVal.equalsIgnoreCase("LAYERSAVED")) {
			savedLayerCount++;
			// Example: three dirty layers were saved, so the third LAYERSAVED starts the upload.
			if (savedLayerCount >= maxDirtyLayerCount) {
				m_isDirty = twoDViewer.isAnyUnSavedLayer2d();
				// The array is captured now, so the queued operation still has the paths if a new
				// round replaces the field.
				final String[] fns = osMarkupFileNames;
				AbstractAIFOperation saveAllLayersOp = new AbstractAIFOperation() {

					public void executeOperation() {
						for (String fileLoc : fns) {
							File f = new File(fileLoc);
							f.deleteOnExit();
						}
						// The result is remembered so later saves of a non-markup dataset add
						// versions to this markup.
						twoDMarkupDataset = saveLayer(currentParent, currentMarkup, currentName, currentDescription, currentVersion, layerName, fns, mogsFile);
						try {
							// The markup and parent are refreshed after the upload; failures are
							// logged only.
							if (currentMarkup != null) {
								currentMarkup.refresh(); // update meta data
									// for the created markup
							}
							if (currentParent != null) {
								currentParent.getChildren();
							}
						}
						catch (TCException exp) {
							Logger.getLogger(TCTwoDViewer.class).error(exp.getLocalizedMessage(), exp);
						}
					}
				};
				saveAllLayersOp.addOperationListener(new InterfaceAIFOperationListener() {

					public void startOperation(String arg0) {
					}

					// Clears the remembered target once the operation ends; currentParent is left
					// as it is.
					public void endOperation() {
						currentMarkup = null;
						currentName = null;
						currentDescription = null;
						currentVersion = 0;
					}
				});
				tcSession.queueOperation(saveAllLayersOp);
			}
		}

	}

	/**
	 * Reacts to property changes of the shown dataset whose last_mod_date really changed (both
	 * values present and different), reloading the shown file when it is gone or newer; the first
	 * such event ends the scan.
	 */
	public void processComponentEvents(AIFComponentEvent[] events) {
		if (iComp == null) {
			return;
		}
		for (int i = 0; i < events.length; i++) {
			// Compares by identity with iComp, so only the same component object matches.
			if (events[i] instanceof AIFComponentPropertyChangeEvent && events[i].getComponent() == iComp) {
				TCComponentDataset twoDComp = iComp;
				try {
					// A dataset with no files of the current reference type stops the whole scan.
					TCComponent[] components = twoDComp.getNamedRefComponents(tcFileViewRef);
					if (components.length == 0) {
						return;
					}
					boolean refresed = false;
					String[] properties = ((AIFComponentPropertyChangeEvent) events[i]).getChangedProperties();
					for (String property : properties) {
						if (property.equals("last_mod_date")) {
							Object fromProperty = ((AIFComponentPropertyChangeEvent) events[i]).getFromValue("last_mod_date");
							Object toProperty = ((AIFComponentPropertyChangeEvent) events[i]).getToValue("last_mod_date");
							if (fromProperty != null && toProperty != null && !Utilities.isEqual(fromProperty, toProperty)) {
								boolean foundRef = false;
								// The search stops at the first component that is not a file.
								for (int k = 0; k < components.length && (components[k] instanceof TCComponentTcFile); k++) {
									TCComponentTcFile tcFile = (TCComponentTcFile) components[k];
									if (m_tcFile != null && tcFile.getUid().equals(m_tcFile.getUid())) {
										m_tcFile = tcFile;
										foundRef = true;
										break;
									}
								}
								// The shown file is no longer among the references, so the first
								// reference is shown instead.
								if (!foundRef) {
									updateViewerInternal((TCComponentTcFile) components[0]);
								}
								else if (!m_tcFile.getProperty("last_mod_date").equals(lastModifiedDate)) {
									updateViewerInternal(m_tcFile);
								}
								// The prompt option is read again from the input and the toolbar
								// rebuilt to match the current references.
								m_promptMultipleNamedRefPref = m_viewerInput != null ? m_viewerInput.promptForMultipleNamedReferences() : false;
								updateToolBar(m_toolBarManager);
								refresed = true;
								break;
							}
						}
					}
					if (refresed) {
						return;
					}
				}
				catch (TCException e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}
		}
	}

	/**
	 * Save As is not supported; isSaveAsAllowed returns false.
	 */
	public void doSaveAs() {
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public boolean isSaveOnCloseNeeded() {
		return isDirty();
	}

	/**
	 * Reports dirty only once the input is set and the viewer is ready.
	 */
	public boolean isDirty() {
		if (m_isInputSet && twoDViewer != null && twoDViewer.isViewerReady()) {
			return m_isDirty;
		}
		return false;
	}

	/**
	 * Runs saveAllLayers through Utilities.invokeLater, then pumps the SWT event loop until the
	 * runnable signals completion, so the caller blocks without freezing the display. The finally
	 * block sets the flag even when saving throws, and the flag is reset afterwards for the next
	 * call.
	 */
	public void doSave(IProgressMonitor arg0) {
		Utilities.invokeLater(new Runnable() {

			public void run() {
				try {
					saveAllLayers(iComp);
					twoDViewer.unSetDirtyLayers();
				}
				finally {
					m_doneSaving = true;
				}
			}
		});
		// Sleeps when no event is pending and wakes on the next one.
		Display display = Display.getDefault();
		while (!m_doneSaving) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		m_doneSaving = false;
	}

	/**
	 * Yes keeps the dirty state for the save; No clears the viewer's dirty layers and the dirty
	 * flag, so the layers are dropped.
	 */
	public int promptToSaveOnClose() {
		int status = NO;
		if (MessageDialog.openQuestion(null, reg.getString("DirectModelViewer.confirmOperation"), reg.getString("DirectModelViewer.saveModifiedLayers"))) {
			status = YES;
		}
		else {
			twoDViewer.unSetDirtyLayers();
			m_isDirty = false;
		}
		return status;
	}

	/**
	 * Focus follows the enclosing part: activation puts the viewer in focus and deactivation
	 * removes it.
	 */
	public void parentActivated() {
		if (twoDViewer != null) {
			twoDViewer.setViewInFocus();
		}

	}

	public void parentDeactivated() {
		if (twoDViewer != null) {
			twoDViewer.deActivateViewInFocus();
		}

	}

	/**
	 * File component currently shown, or null before the first download.
	 */
	public TCComponentTcFile getFileFromViewer() {
		return m_tcFile;
	}

	/**
	 * Layer save dialog that rejects a name already used by another layer in the same snapshot.
	 */
	static class TwoDViewerSaveDialog extends SaveLayerDialog {

		private LayerInfo dirtyLayer;
		private List<LayerInfo> allLayers;

		/**
		 * Starts the dialog with the layer's index and current name.
		 */
		public TwoDViewerSaveDialog(LayerInfo dirtyLayer, List<LayerInfo> layers) {

			super(dirtyLayer.layerIndex, dirtyLayer.layerName);
			this.dirtyLayer = dirtyLayer;
			allLayers = layers;
		}

		/**
		 * Closes the dialog when the save layer OK event is received
		 */
		public void propertyChange(PropertyChangeEvent pcEvent) {
			if (pcEvent.getPropertyName().equals(TC_SAVE_LAYER_OK)) {
				super.disposeDialog();
			}
		}

		/**
		 * Compares .cgm names exactly, skipping the layer being saved and layers without a name;
		 * e.g. "b" clashes with another layer named "b.cgm".
		 */
		protected boolean isUniqueLayerName() {
			String newLayerName = modifyFileNameExt(getLayerName());
			for (LayerInfo li : allLayers) {
				if (li == dirtyLayer) {
					continue;
				}
				if (li.layerName == null) {
					continue;
				}
				String oldLayerName = modifyFileNameExt(li.layerName);
				if (newLayerName.equals(oldLayerName)) {
					// Another layer uses the same name already.
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Per-layer save data built by getLayerInfo.
	 */
	private static class LayerInfo {

		/**
		 * Viewer layer name, given .cgm and possibly renamed in saveAllDirtyLayers.
		 */
		String layerName;
		int layerIndex;

		TCComponentTcFile baseFile;
		/**
		 * Index into allBaseFiles, or -1 when the layer has no base file.
		 */
		int baseFileIndex;
		boolean isDirty;

		/**
		 * True when the layer was bound to an existing base file; a rename keeps the index while
		 * baseFile becomes null.
		 */
		public boolean isExistingLayer() {
			if (baseFileIndex >= 0) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Downloads the viewable file of a dataset and, except for an import, records the chosen
	 * reference, file and base file names on the outer viewer.
	 */
	public class TCTwoDComponentDownloadOperation extends AbstractAIFOperation {

		/**
		 * Dataset to download from.
		 */
		public TCComponentDataset component;
		/**
		 * Preset file, or the one downloaded by executeOperation; the import listener reads it.
		 */
		private File file = null;
		private boolean importing = false;

		/**
		 * Normal-load form; it also clears the outer importFile flag.
		 */
		public TCTwoDComponentDownloadOperation(TCComponentDataset tccomponent, File foo) {
			// An import leaves importFile alone, so a pending load still goes through setInput.
			synchronized (this) {
				component = tccomponent;
				file = foo;
				importFile = false;
			}
		}

		/**
		 * Import form; leaves the outer viewRef, file and base-file state untouched.
		 */
		public TCTwoDComponentDownloadOperation(TCComponentDataset tccomponent, File foo, boolean importFlag) {
			synchronized (this) {
				component = tccomponent;
				file = foo;
				importing = importFlag;
			}
		}

		/**
		 * Locks the outer viewer while choosing and downloading the file, so it does not
		 * interleave with its synchronized methods. Does nothing but clear the status when the
		 * license level is 0.
		 */
		public void executeOperation() {
			synchronized (TCTwoDViewer.this) {
				// The status text is set only here and cleared after the block.
				if (licLevel > 0) {
					component.getSession().setStatus(reg.getString("downloadingViewData"));
					String viewRefs[] = null;
					try {
						String viewableDS[] = m_viewerInput.getViewableNamedRefTypes();
						viewRefs = component.getDatasetDefinitionComponent().getNamedReferences();
						String filename = null;
						String ref = viewRef;

						// For a normal load, the base file names are rebuilt from this dataset,
						// keeping the previous array.
						if (!importing) {
							allPrevBaseFilesString = allBaseFilesString;
							allBaseFiles = component.getTcFiles();
							allBaseFilesString = new String[allBaseFiles.length];
							for (int i = 0; i < allBaseFilesString.length; i++) {
								allBaseFilesString[i] = allBaseFiles[i].getProperty("original_file_name");
							}
						}

						// Picks the first viewable type (in viewer input order) that the dataset
						// defines and that has files, taking its first file; e.g. types [A, B]
						// where A has no files selects B.
						if (file == null) {
							for (int i = 0; i < viewableDS.length; i++) {
								for (int j = 0; j < viewRefs.length; j++) {
									if (viewableDS[i].equals(viewRefs[j])) {
										String fileNames[] = component.getFileNames(viewRefs[j]);
										int nameCount = fileNames.length;
										if (nameCount > 0) {
											ref = viewRefs[j];
											filename = fileNames[0];
										}
										// The inner loop stops at the first defined match whether
										// it has files or not.
										break;
									}
								}
								if (filename != null)
									break;
							}
						}
						else {
							// A preset file is taken as belonging to the dataset's first named
							// reference.
							ref = viewRefs[0];
						}
						// Only a normal load publishes the chosen reference.
						if (!importing) {
							viewRef = ref;
						}
						if (ref != null) {
							String dirName = JTViewer.creatMarkupFileWorkingDir(workingDirPath, component);
							if (file == null) {
								String filePath = dirName + File.separator + filename;

								Assert.isTrue(FileUtility.isValidPathString(filePath), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + filePath);

								File foo = new File(filePath);
								// A stale local copy is deleted and downloaded again; if it cannot
								// be deleted, the old copy is used.
								if (!foo.exists() || foo.delete()) {
									file = component.getFile(ref, filename, dirName);
								}
								else {
									file = foo;
								}
							}
							// Normal load records the shown file, its reference type and
							// modification date for processComponentEvents.
							if (!importing) {
								tcFileViewRef = ref;
								m_tcFile = (TCComponentTcFile) component.getNamedRefComponent(ref);
								lastModifiedDate = m_tcFile.getProperty("last_mod_date");
							}

						}
					}
					catch (UnsatisfiedLinkError linkError) {
						// Each failure raises NoViewDataFound; only the general case also shows
						// the error.
						new ViewerEvent(TCTwoDViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();

					}
					catch (NullPointerException ne) {
						new ViewerEvent(TCTwoDViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
					}
					catch (Exception e) {
						new ViewerEvent(TCTwoDViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
						MessageBox.post(e);
					}
					finally {
						// twoDFile is written even after a failure, so the populate thread sees
						// the current result.
						if (!importing) {
							twoDFile = file;
						}
					}
				}
				// Cleared whether or not a download ran.
				component.getSession().setStatus(null);
			}
		}
	}
}
