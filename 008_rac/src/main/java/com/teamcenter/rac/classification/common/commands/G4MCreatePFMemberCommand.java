/*
 * Starts graphics creation for the ICOs selected in the classification table, or for the ICO
 * already loaded when the data pane is active. executeCommand records the shared application
 * object, the cursor position and whether the data pane is the active view. It then sends more
 * than one selected ICO outside the data pane to multiCreateGraphics and every other case to
 * singleCreateGraphics. The multi path queues a background operation that groups the ICOs by class
 * id and records their current templates, then opens the multiple-graphics dialog on the SWT UI
 * thread. The single path checks the server mappings and either shows the single-graphics dialog
 * or posts a message and restores the cursor.
 */
package com.teamcenter.rac.classification.common.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MDataPane;
import com.teamcenter.rac.classification.common.dialogs.G4MCreateGraphicsDataInfoContainer;
import com.teamcenter.rac.classification.common.dialogs.G4MCreateGraphicsHelper;
import com.teamcenter.rac.classification.common.dialogs.G4MCreateMultipleGraphicsDialog;
import com.teamcenter.rac.classification.common.dialogs.G4MCreateSingleGraphicsDialog;
import com.teamcenter.rac.classification.common.table.G4MTable;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSTemplatePartID;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Shell;

/**
 * Purpose: Controller of Create graphics action This is for creating geometry
 * from IPA or icon in Classification and QuickClassification mode
 * 
 * calls the command G4MCreateMultipleGraphics.java or
 * G4MCreateSingleGraphicsDialog.java based on the Icos selected in the viewer.
 * 
 * Creates the action object for Create Graphics command common to the classification Views and invokes the command to create graphics.
 */
public class G4MCreatePFMemberCommand extends AbstractAIFCommand {
	private static final Logger logger = Logger
			.getLogger(G4MCreatePFMemberCommand.class);
	private AbstractG4MContext m_context;
	/**
	 * Stays null when the context has no G4M table, which sends execution to the single path.
	 */
	private InterfaceAIFComponent[] m_selectedICOs = null;
	/**
	 * Captured before any read moves the cursor, so the dialogs and resetContextCursorPosition can
	 * return the context to where the user started.
	 */
	private int m_currentCursorPosition = -1;
	/**
	 * Shared across the loop: each read replaces the loaded ICO, so every getter called after a
	 * read describes that ICO only.
	 */
	private ICSApplicationObject m_icsAppObj = null;
	/**
	 * When true, the single path is used even if several table rows are selected.
	 */
	private boolean m_isSelPropertyTab = false;
	/**
	 * Maps instance id to the template the ICO had before the dialog runs; filled by the
	 * background operation and handed to the multiple-graphics dialog after it ends.
	 */
	private Map<String,ICSTemplatePartID> m_mapICOsWithItemAndOldTemplate = null;

	public G4MCreatePFMemberCommand(AbstractG4MContext context) {
		m_context = context;
	}

	public AbstractG4MContext getContext() {
		return m_context;
	}

	/**
	 * Example: three rows selected on the table tab go to multiCreateGraphics; the same three rows
	 * with the data pane active, or zero or one row, go to singleCreateGraphics.
	 */
	public void executeCommand() {
		logger.debug("G4MCreatePFMemberCommand start ...");
		m_icsAppObj = m_context.getICSApplicationObject();
		m_isSelPropertyTab = m_context.getActiveUIFView() instanceof G4MDataPane;
		//Getting the selectedComponents 
		final G4MTable g4mTbl = m_context.getTablePane().getG4MTable();
		// Read before any ICO is loaded so later reads cannot change the saved position.
		m_currentCursorPosition = m_icsAppObj.getCursorPosition();
		if (g4mTbl != null) {
			m_selectedICOs = g4mTbl.getSelectedComponents();
		}		
		if (m_selectedICOs != null && m_selectedICOs.length > 1
				&& !m_isSelPropertyTab) {
			multiCreateGraphics();
		} else {
			singleCreateGraphics();
		}
	}


	/**
	 * 1.Getting list of classId's from selected ICO's. 2.Getting TemplateIds
	 * from Icos. 3.Create a object of class
	 * G4MCreateGraphicsDataInfoContainerto set the for each elements which
	 * classid selected templates And icoId's lists.
	 * 4.Invoking G4MCreateMultipleGraphicsDialog for creting graphics.

	 */
	private void multiCreateGraphics() {
		// Keyed by class id; the operation writes it and the dialog reads it only in endOperation,
		// after every write has finished.
		final Map createGraphicsDataInfoContainer = new HashMap<String, G4MCreateGraphicsDataInfoContainer>();
		AbstractAIFOperation op = new AbstractAIFOperation() {
			public void executeOperation() throws Exception {
				String classId = "";
				ICSTemplatePartID templateObj = null;
				
				 //Remembers the current template of each classified ICO
				 
				m_mapICOsWithItemAndOldTemplate = new HashMap<String,ICSTemplatePartID>();
				for (int i = 0; i < m_selectedICOs.length; ++i) {
					// Loads the ICO into the shared application object, with flag 0 in Create view
					// mode and 16384 in any other mode.
					m_icsAppObj.read(
							m_selectedICOs[i].getUid(),
							m_context.getViewMode().equals("Create") ? 0
									: 16384);
					classId = m_icsAppObj.getClassId();
					templateObj = m_icsAppObj.getICSBaseObject().getTemplatePartID(); 
					// Only ICOs that have both a classified component and a template are recorded;
					// ICOs sharing an instance id keep the last template read.
					if(m_icsAppObj.getClassifiedComponent() != null &&
							templateObj != null) {
						m_mapICOsWithItemAndOldTemplate.put(m_icsAppObj.getInstanceId(),templateObj);					      	
					}
					// Each ICO has its own try, so a failure posts a message and the loop moves on
					// to the next ICO.
					try {
						G4MCreateGraphicsDataInfoContainer dataContainerObj = null;
						dataContainerObj = (G4MCreateGraphicsDataInfoContainer) (createGraphicsDataInfoContainer
								.get(classId));
						// The first ICO of a class creates the container seeded with its own UID
						// and id; later ICOs of that class are appended. Example: A and B in class
						// X and C in class Y give two containers, X holding A and B.
						if (dataContainerObj == null) {
							dataContainerObj = new G4MCreateGraphicsDataInfoContainer(
									classId, m_icsAppObj.getView()
											.getClassName(), m_icsAppObj
											.getInstanceUid(), m_icsAppObj
											.getInstanceId());
							TCClassificationService tcService = m_context
									.getClassificationService();
							ICSAdminClass adminClass = tcService
									.newICSAdminClass();
							if (adminClass != null) {
								adminClass.load(classId);
								ICSTemplatePartID defaultTemplate = adminClass
										.getICSPFTSettings()
										.getDefaultTemplate();
								// Candidates are the part family template ids followed by the
								// template part ids of the ICO now loaded, which is the first ICO
								// seen for this class.
								Vector templates = new Vector();
								templates.addAll(m_icsAppObj
										.getPartFamilyTemplateIDs());
								templates.addAll(m_icsAppObj
										.getTemplatePartIDs());
								dataContainerObj.setClassTemplateIds(templates);
								// A class default template with a non-empty UID is preselected;
								// otherwise the first candidate is. An empty candidate list leaves
								// no selection.
								if (templates.size() > 0) {
									if (!defaultTemplate.getUid().isEmpty()) {
										dataContainerObj
												.setCurrentSelectedTemplate(defaultTemplate);
									} else {
										dataContainerObj
												.setCurrentSelectedTemplate((ICSTemplatePartID) templates
														.get(0));
									}

								}

								tcService.freeICSAdminClass(adminClass);
							}

							createGraphicsDataInfoContainer.put(classId,
									dataContainerObj);
						} else {
							dataContainerObj.getICOUIDList().add(
									m_icsAppObj.getInstanceUid());
							dataContainerObj.getICOIDList().add(
									m_icsAppObj.getInstanceId());
						}
					} catch (Exception ex1) {
						MessageBox.post(ex1);
					}
				}//end of for loop.
			}
		};
		op.addOperationListener(new InterfaceAIFOperationListener() {
			public void startOperation(String s) {
				m_context.getSession().setStatus(
						m_context
								.getRegistry()
								.getString(
										"G4MCreateGraphics.askServerAboutMappings.STATUS_MESSAGE"));
			}

			public void endOperation() {
				final Shell shell = AIFUtility.getActiveDesktop().getShell();
				// The dialog is created inside asyncExec so it is built on the display's UI
				// thread.
				shell.getDisplay().asyncExec(new Runnable() {

					public void run() {
						try {
							G4MCreateMultipleGraphicsDialog dlg = new G4MCreateMultipleGraphicsDialog(
									shell, (Map<String,G4MCreateGraphicsDataInfoContainer>) createGraphicsDataInfoContainer,
									m_context, m_currentCursorPosition,m_mapICOsWithItemAndOldTemplate);
							if (dlg != null) {
								dlg.open();
							}
						} catch (Exception e) {
							MessageBox.post(e);
						}
					}
				});
			}
		});
		// Queuing returns at once, so the closing log line is written before the operation or
		// dialog has run.
		m_context.getApplication().getSession().queueOperation(op);

		logger.debug("G4MCreatePFMemberCommand done");
	}
	/**
	 * 1.Initializing G4MCreateSingleGraphicsDialog Dilaog boz obj and display
	 * the dialog to create graphics.
	 */
	
	private void singleCreateGraphics() {
		try {
			// In case of a single ICO selected from the Table Tab
			// reads the selected ICO
			if (m_selectedICOs != null && m_selectedICOs.length == 1
					&& !m_isSelPropertyTab) {
				m_icsAppObj.read(
						m_selectedICOs[0].getUid(),
						m_context.getViewMode().equals("Create") ? 0
								: 16384);
			}
			// Asks server about the define Mappings for the ICO
			m_icsAppObj.askMappings();
			/**
			 * If the selected object is of type item then will not create the
			 * graphics.
			 */
			if (m_icsAppObj.getClassifiedComponent() != null
					&& m_icsAppObj.getClassifiedComponent().isTypeOf("Item")) {
				Registry reg = null;
				reg = Registry.getRegistry(this);
				MessageBox
						.post(m_context.getApplication().getDesktop(), reg
								.getString("G4MCreateGraphics.NoREV.MESSAGE"),
								reg
										.getString("G4MCreateGraphics.createPFTMember.MESSAGE_TITLE"),
								2);
				G4MCreateGraphicsHelper.resetContextCursorPosition(m_context,
						m_currentCursorPosition);
			} else {
				// if none of the mappings Types are defined will not call
				// G4MCreateSingleDialogBox
				if (m_icsAppObj.hasMTLGraphicMacros()
						|| m_icsAppObj.hasPFMappings()
						|| m_icsAppObj.hasTPMappings()
						|| m_icsAppObj.isTclScriptEvaluationEnabled()) {
					// The dialog is built on the calling thread; only packing, centering and
					// showing are deferred to the Swing event thread.
					final G4MCreateSingleGraphicsDialog dlg = new G4MCreateSingleGraphicsDialog(
							m_context,m_currentCursorPosition);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							dlg.pack();
							UIUtilities.centerToScreen(dlg);
							dlg.setVisible(true);
						}
					});
				} else {
					Registry reg = Registry.getRegistry(this);
					MessageBox
							.post(m_context.getApplication().getDesktop(), reg
									.getString("G4MCreateGraphics.noMappingsDefined.MESSAGE"),
									reg
											.getString("G4MCreateGraphics.createPFTMember.MESSAGE_TITLE"),
									2);
					G4MCreateGraphicsHelper.resetContextCursorPosition(m_context,
							m_currentCursorPosition);
				}
			}
		} catch (Exception e) {
			MessageBox.post(e);
		}
	}
}
