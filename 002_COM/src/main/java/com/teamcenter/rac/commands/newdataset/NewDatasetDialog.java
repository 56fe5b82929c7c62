/*
 * Runs a dialog that creates a new dataset under the selected paste targets and can import a file
 * or seed file into it. Choosing a type in the type panel drives most of the dialog. The type
 * listener asks DataManagementService for creation info, then refreshes the name, description,
 * tools, relation choices and seed list, and rechecks any chosen file. Import picks files either
 * through a pluggable IFilesSelector or through an ImportFilesFileChooser, and matches their
 * extensions against the type's named references. OK and Apply queue a NewDatasetOperation; this
 * dialog listens to it to lock the controls while it runs and to reset or close them afterwards.
 * The static dataModel and the remembered initial name and description values are shared by every
 * dialog in the process.
 */
package com.teamcenter.rac.commands.newdataset;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.namedreferences.ImportFilesFileChooser;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.DataModelValidator;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.TypesPanel;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.DatasetName;
import com.teamcenter.rac.kernel.IRuntimeFolder;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinitionType;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentEncapsulation;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2010_04.DataManagement;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Besides being the dialog, this class is the operation listener for its own create operation and
 * the ISelectNamedReference handed to SelectNamedReferencesDialog. checkFileName reads
 * importRefType right after that dialog returns, so an empty value then means no reference was
 * chosen.
 */
public class NewDatasetDialog extends AbstractTCCommandDialog implements InterfaceAIFOperationListener, PropertyChangeListener,
		ISelectNamedReference
{

	   /**
	    * Raised to DEBUG by the static block below when the "dataset" debug flag is on, so the
	    * initial-value and naming traces are logged without changing the logging setup.
	    */
	   private static final Logger logger = Logger.getLogger(NewDatasetDialog.class);

	   /**
	    * Read once in initUI from the AE_dataset_id_usage preference. It picks the layout, and it
	    * decides whether idTextField, revTextField and assignButton exist at all; they stay null
	    * when it is false, which is why their users check for null or test this flag.
	    */
	   public boolean bDatasetId;
	   /**
	    * Holds the tool selected before the tool list is reloaded. It is passed back to loadTools
	    * so the earlier choice stays selected only if the combo finds an equal item; otherwise the
	    * first tool added remains selected.
	    */
	   private DisplayTypeInfo toolUsed = null;
	   public JTextField idTextField;
	   public JTextField revTextField;
	   public JTextField dsNameTextField;
	   public JTextArea dsDescTextArea;
	   public JScrollPane dsDescScrollPane;
	   public TypesPanel datasetTypes;
	   public JPanel inputPanel;
	   public JPanel importPanel;
	   public JPanel textPanel;
	   public JPanel infoPanel;
	   public JPanel leftPanel;
	   public JLabel datasetNameLabel;
	   public JComboBox toolComboBox;
	   public JLabel toolLabel;
	   public JLabel seedLabel;
	   public JComboBox seedFileIds;
	   private JLabel m_relTypeLabel;
	   private JComboBox m_relTypeCombo;
	   public JCheckBox openOnCreateCheckBox;
	   public JButton stopButton;
	   public JButton assignButton;
	   public TCSession session;
	   /**
	    * May be replaced by parents read from preferences when the type listener finds it null or
	    * empty. The first element is the context for naming, ID generation, relation lookup and
	    * seed-file actions.
	    */
	   public InterfaceAIFComponent[] pasteTargets;
	   /**
	    * Replaced on every OK or Apply. stopPressed, endOperation and ImportSeedFileOperation read
	    * it, so it must point to the operation currently running.
	    */
	   public NewDatasetOperation newDatasetOp;
	   public String openOnCreatePref;
	   public JButton importButton;
	   public JLabel importLabel;
	   public JTextField fileTextField;
	   /**
	    * This field and importRefType are written by the file chooser, by checkFileName and by the
	    * public setters. They are cleared to empty whenever a chosen file is rejected, and read by
	    * the create operation through the getters.
	    */
	   public String importFileType;
	   public String importRefType;
	   
	   //this instance is used if no custom file selector is available
	   public ImportFilesFileChooser fc;
	   
	   /**
	    * Looked up lazily in startImportFile. While it is non-null, file checks use its file
	    * descriptors instead of the text in fileTextField. endOperation sets it back to null after
	    * each normal finish.
	    */
	   private IFilesSelector fileSelector = null;


	   /**
	    * Built only by the first dialog that calls setDataModel, with that dialog's session and
	    * targets. Later dialogs reuse it, and loadSeedFileId re-points it at the currently
	    * selected dataset type.
	    */
	   public static DataModelValidator dataModel;
	   /**
	    * Set by loadSeedFileId from dataModel. It gates the validity check in
	    * startCommandOperation and whether the seed-import listener is attached.
	    */
	   public boolean dataModelSupported = false;

	   /**名前発番ポリシーの名前*/
	   public DatasetName userDatasetName;

	   /**このnewDatasetDialogのpreferencesを読む*/
	   private static final String OPENAFTERCREATEPREF = "OpenAfterCreatePref";
	   private static final String USE_DATASHARE_MANAGER_PREF = "Use_DataShare_Manager";
	   /**
	    * Both values are static, so an initial value written by one dialog still counts as
	    * replaceable in the next one. The type listener replaces field text only when it is empty
	    * or still equals these values.
	    */
	   private static String prevObjectNameInitValue = "";
	   private static String prevObjectDescInitValue = "";
	   /**
	    * Updated at the end of each type-listener run. It suppresses name and relation refreshes
	    * when the same type fires again, and checkFileName uses it to skip reference matching for
	    * an unchanged type.
	    */
	   private String previousTypeName;
	   /**
	    * Starts as the command's relation and is overwritten by getPasteRelation with the combo's
	    * selection. endOperation keeps the relation combo disabled when this value contains a
	    * comma.
	    */
	   private String m_pasteRelation;
	   /**
	    * True only when the command's source string produced a non-empty map. It makes the type
	    * listener fill the relation combo from the pre-assigned list instead of from the target's
	    * paste relations.
	    */
	   private boolean m_isPasteRelationAssigned;
	   /**
	    * Filled from the TC_truncate_file_name preference in initUI and compared
	    * case-insensitively with "TRUE" in checkFileName. The "FALSE" start value only matters
	    * before initUI reads the preference.
	    */
	   private String m_truncateFileName="FALSE";
	   /**
	    * Set by checkFileName and consumed by the type listener, which shows the truncation
	    * warning once and clears the flag first so the same check does not warn twice.
	    */
	   private boolean m_displayWarningForTruncatedFileName=false;
	   
	   //key - dataset type , value - list of pre-assigned relation type names
	   private Map<String,List<String>> m_preAssigned_RelTypeOtherSideObj_Map=new HashMap<String,List<String>>(0);


	//-----------------------------------------------------------------------------------//

	   static
	   {
	      // Runs once per class load. It only raises the level, and only when the level is not
	      // already at DEBUG.
	      if (!logger.isDebugEnabled() && Debug.isOn("dataset"))
	      {
	         logger.setLevel(Level.DEBUG);
	      }
	   }
	//-----------------------------------------------------------------------------------//



	public NewDatasetDialog(NewDatasetCommand command)
	{
		// The order matters: initSourceMap must fill the pre-assigned map before
		// m_isPasteRelationAssigned is computed from it, and dataModel and all fields must be set
		// before initUI wires up the listeners that read them.
		super(command.parentFrame, command);
		session = command.session;
		pasteTargets = command.targetArray;
		m_pasteRelation = command.getPasteRelation();
		// A null source leaves the map empty, so the flag below is false and relations come from
		// the target's expandable paste relations.
		initSourceMap(command.getSource());
		m_isPasteRelationAssigned = (m_preAssigned_RelTypeOtherSideObj_Map !=null &&
									!m_preAssigned_RelTypeOtherSideObj_Map.isEmpty())?true:false;

		// Only the first dialog in the process actually builds the validator; here that first
		// dialog passes the command's targets.
		setDataModel(session, pasteTargets);
		initUI();
	}

	/**
	 * Used without a command, so no pre-assigned relations are set up. pTargets must hold at least
	 * one element, because the session is taken from the first one.
	 */
	public NewDatasetDialog(Frame frame, InterfaceAIFComponent[] pTargets)
	{
		super(frame, null);
		session = (TCSession) pTargets[0].getSession();
		pasteTargets = pTargets;
		setDataModel(session, pasteTargets);
		initUI();
	}

	/**
	 * Starts with no paste targets. The type listener may later fill pasteTargets from preferences
	 * through PasteCommand.
	 */
	public NewDatasetDialog(Frame frame, TCSession session)
	{
		super(frame, null);
		this.session = session;
		setDataModel(this.session, null);
		initUI();
	}

	/**
	 * Synchronized and static so that concurrent dialogs create at most one DataModelValidator.
	 * Later calls ignore their arguments.
	 */
	private static synchronized void setDataModel(TCSession session, InterfaceAIFComponent[] obj)
	{
		if (dataModel == null)
		{
			dataModel = new DataModelValidator(session, obj);
		}
	}

	/**
	 * Builds every control, wires the listeners, lays out the panels and applies preferences. The
	 * base class timer is stopped first and restarted only at the end, so it does not run against
	 * half-built fields.
	 */
	public void initUI()
	{
		super.initUI();
		stopTimer();

		bDatasetId = isDatasetIdAvailable();

		Registry registry = Registry.getRegistry(this);
		setTitle(registry.getString("command.TITLE"));
		inputPanel = new JPanel(new PropertyLayout());
		importPanel = new JPanel(new HorizontalLayout());
		dialogIcon.setIcon(registry.getImageIcon("newDataset.ICON"));

		infoPanel = new JPanel(new VerticalLayout());
		// In ID mode, the name, ID and revision fields share one row with the Assign button inside
		// a titled info panel. That is why the name field is not added to inputPanel in this
		// branch.
		if (bDatasetId)
		{
			String nameLabelText = new String(registry.getString("datasetId") + " / " + registry.getString("revId") + " - "
					+ registry.getString("name"));
			datasetNameLabel = new JLabel(nameLabelText);
			// The ID length follows the server's default maximum name size, the revision is
			// limited to 32, and only the name field gets the required-field marker.
			idTextField = createTextField(null, 15, TCConstants.getDefaultMaxNameSize(session), false);
			revTextField = createTextField(null, 6, 32, false);
			dsNameTextField = createTextField(null, 10, TCConstants.getDefaultMaxNameSize(session), true);

			assignButton = new JButton(registry.getString("assign"));
			assignButton.setEnabled(false);
			assignButton.setMargin(new Insets(0, 0, 0, 0));
			assignButton.setFocusable(false);
			assignButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					assignPressed();
				}
			});
			textPanel = new JPanel(new HorizontalLayout());
			textPanel.add("left.nobind", idTextField);
			textPanel.add("left", new JLabel("/"));
			textPanel.add("left.nobind", revTextField);
			textPanel.add("left", new JLabel("-"));
			textPanel.add("left.nobind", dsNameTextField);
			textPanel.add("left.nobind", assignButton);
			infoPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("datasetInformation")));
			infoPanel.add("top", datasetNameLabel);
			infoPanel.add("top.bind", textPanel);
		}
		else
		{
			datasetNameLabel = new JLabel(registry.getString("name"));
			dsNameTextField = createTextField("", 20, TCConstants.getDefaultMaxNameSize(session), true);
		}

		JLabel label = new JLabel(registry.getString("description"));
		String codeSet = TCSession.getServerEncodingName(session);
		// The description document is limited by FilterDocument using 240 and the server's
		// encoding name.
		FilterDocument filter = new FilterDocument(240, codeSet);
		dsDescTextArea = new JTextArea(filter, "", 3, 30);
		dsDescTextArea.setLineWrap(true);
		dsDescTextArea.setWrapStyleWord(true);
		dsDescScrollPane = new JScrollPane(dsDescTextArea);

		String[] s =
		{ "Dataset" };
		// The anonymous subclass only adds the required-field marker on top of the normal
		// painting.
		datasetTypes = new TypesPanel(session, "Dataset", s)
		{
			
			public void paint(Graphics g)
			{
				super.paint(g);
				Painter.paintIsRequired(this, g);
			}
		};
		// Pre-selection starts off. endOperation turns it on before reloading the panel after a
		// creation that imported a file.
		datasetTypes.setPreSelectFlag(false);
		// Runs every time the type selection fires. It fetches creation info for the selected
		// type, refreshes the name and relation when the type really changed, reloads seeds and
		// tools, applies initial property values and rechecks the chosen file.
		datasetTypes.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent policyevent)
			{
				TCComponent uc = null;
				// Works out the owning item or item revision used as context for the server call.
				// Runtime folders are resolved to their owner first. Any underlying component that
				// is not an item or revision becomes null. If getUnderlyingComponent throws, the
				// error is logged and uc keeps its last value.
				if ((pasteTargets == null) || (pasteTargets.length == 0))
				{
					pasteTargets = PasteCommand.getParentsFromPreference(pasteTargets, session);
				}
				if ((pasteTargets != null) && (pasteTargets.length > 0) && pasteTargets[0] instanceof TCComponent)
				{
					uc = (TCComponent) pasteTargets[0];
					if (uc instanceof IRuntimeFolder)
					{
						uc = ((IRuntimeFolder) uc).getOwningComponent();
					}
					try
					{
						uc = uc.getUnderlyingComponent();
						if (!(uc instanceof TCComponentItem) && (!(uc instanceof TCComponentItemRevision)))
						{
							uc = null;
						}
					}
					catch (TCException e)
					{
						logger.error(e.getLocalizedMessage(), e);
					}
				}

				// Called directly inside the listener. The response supplies the suggested name,
				// whether it may be edited, initial property values and the parallel tool name
				// arrays used below.
				DataManagement.GetDatasetCreationRelatedInfoResponse2 dataSetCreation2 = DataManagementService.getService(session)
						.getDatasetCreationRelatedInfo2(getDatasetType(), uc);

				// Editability is applied on every firing, even when the type did not change and
				// the name is not regenerated.
				dsNameTextField.setEditable(dataSetCreation2.nameCanBeModified);

				// Only a real change of type regenerates the name and relation list. Re-firing for
				// the same type keeps what the user typed.
				if (previousTypeName == null || !previousTypeName.equals(datasetTypes.getSelectedType(false)))
				{

					setUserDatasetName(dataSetCreation2.newDatasetName, dataSetCreation2.nameCanBeModified);

					try
					{
						// Pseudo-folders are resolved to their owning component, so relations are
						// looked up on the object that will hold the dataset.
						if ((pasteTargets != null) && (pasteTargets.length > 0) && pasteTargets[0] instanceof TCComponent)
						{
							TCComponent selectedObject = (TCComponent) pasteTargets[0];
							selectedObject = selectedObject.getUnderlyingComponent();
							if (selectedObject != null && selectedObject instanceof TCComponentPseudoFolder)
							{
								selectedObject = ((TCComponentPseudoFolder) selectedObject).getOwningComponent();
							}
							/* populateRelTypes will introspect the paste relations for the 
								combination of newdsclass and targetObject.
							 */
							if(!m_isPasteRelationAssigned && pasteTargets!=null && pasteTargets.length>0 && pasteTargets[0] instanceof TCComponent)
							{
								// The outer test already guarantees a component target, so the
								// branch depends only on m_isPasteRelationAssigned. Pre-assigned
								// relations go through populateRelType, which itself falls back to
								// this method when the type has none.
								populateRelTypes(selectedObject,datasetTypes.getSelectedType(false));
							}
							else //populating relation for preassigned relation-type and the object
							{		
								populateRelType(selectedObject,datasetTypes.getSelectedType(false));
							}
						}
					} catch (TCException e)
					{
						Logger.getLogger(NewDatasetDialog.class).error(e.getLocalizedMessage(),e);
					}
				}
				// Queued rather than run here, so seed items appear some time after the type
				// change.
				loadSeedFileId();
				// Index 0 holds the object_name initial value and index 1 holds object_desc.
				// Either may be missing or null, and each is then skipped.
				String[] datasetPropertiesInitValues= dataSetCreation2.initValuePropertyRules;

				// apply initial values only when the field is empty or still holds the previous initial value
				if ( ( getDatasetName().isEmpty() ||
					   getDatasetName().equals(prevObjectNameInitValue) ) &&
						datasetPropertiesInitValues.length>0 &&
						datasetPropertiesInitValues[0] != null )
				{
					if ( logger.isDebugEnabled() )
					{
						logger.debug("dstype [" + getDatasetType() + "] object_name initial value ["
								+ datasetPropertiesInitValues[0] + "]");
					}
					// Example: a previous type set the name to "Doc" and the user left it. A new
					// type with initial value "Sheet" replaces it and records "Sheet". Had the
					// user typed "Mine", the field would be kept.
					dsNameTextField.setText(datasetPropertiesInitValues[0]);
					prevObjectNameInitValue = datasetPropertiesInitValues[0];
				}

				if ( ( getDatasetDescription().isEmpty() ||
					   getDatasetDescription().equals(prevObjectDescInitValue) ) &&
						datasetPropertiesInitValues.length>1 &&
						datasetPropertiesInitValues[1] != null )
				{
					if ( logger.isDebugEnabled() )
					{
						logger.debug("dstype [" + getDatasetType() + "] object_desc initial value ["
								+ datasetPropertiesInitValues[1] + "]");
					}
					dsDescTextArea.setText(datasetPropertiesInitValues[1]);
					prevObjectDescInitValue = datasetPropertiesInitValues[1];
				}

				// toolNames and toolDisplayNames are read by the same index, so the response must
				// give them equal length.
				DisplayTypeInfo[] datsetToolsInfoArray = new DisplayTypeInfo[dataSetCreation2.toolNames.length];
				for (int i = 0; i < dataSetCreation2.toolNames.length; i++)
				{
					DisplayTypeInfo currentTool = new DisplayTypeInfo(dataSetCreation2.toolNames[i],
							dataSetCreation2.toolDisplayNames[i], null);
					datsetToolsInfoArray[i] = currentTool;
				}
				// Captured before loadTools clears the combo, otherwise the current selection
				// would be lost.
				toolUsed = (DisplayTypeInfo) toolComboBox.getSelectedItem();
				loadTools(datsetToolsInfoArray, toolUsed);

				// Revalidates a file chosen earlier against the new type. It may clear the file
				// fields, or pick a named reference, when the type changed. Its result is ignored
				// here.
				checkFileName();
				
				// The flag is cleared before posting, so a later check starts from false.
				if(m_displayWarningForTruncatedFileName)
				{
					m_displayWarningForTruncatedFileName = false;
					Registry registry = Registry.getRegistry(this);
					MessageBox.post(parentFrame, registry.getString("fileNameWillbeTruncated.MSG"), registry.getString("warning.TITLE"),
							4);
				}
				// Updated only after checkFileName ran above, so that call still saw the old type
				// name and did not skip the reference matching for the new type.
				previousTypeName = datasetTypes.getSelectedType(false);
				dsNameTextField.requestFocusInWindow();

			}
		});

		toolLabel = new JLabel(registry.getString("tool"));

		toolComboBox = new JComboBox();
		toolComboBox.setRenderer(new ToolsComboCellRenderer());
		
		TCTextService textService=session.getTextService();
		
		try 
		{
			// The relation label text comes from the server text service. If that fails, only the
			// error is logged.
			m_relTypeLabel=new JLabel(textService.getTextValue("relation"));
		} 
		catch (TCException e)	
		{
			Logger.getLogger(NewDatasetDialog.class).error(e.getLocalizedMessage(),e);
		}
		
		m_relTypeCombo= new JComboBox();
		
		openOnCreateCheckBox = new JCheckBox(registry.getString("openOnCreate"));
		// The open-on-create preference sets the checkbox's starting state. okPressed and
		// applyPressed write the checkbox back to the user location.
		TCPreferenceService pfservice = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
		boolean isSelected = pfservice.getLogicalValue(OPENAFTERCREATEPREF);
		
		// Read once per dialog, so a change to the truncation preference takes effect only for
		// dialogs opened afterwards.
		m_truncateFileName = pfservice.getStringValue("TC_truncate_file_name");
		
		openOnCreateCheckBox.setSelected(isSelected);

		importLabel = new JLabel(registry.getString("importLabel"));
		fileTextField = new JTextField(20);
		fileTextField.setEnabled(false);
		importButton = new JButton(registry.getImageIcon("importButton.ICON"));
		importButton.setMargin(new Insets(0, 0, 0, 0));
		importButton.setToolTipText(registry.getString("importButton.TIP"));
		importButton.setFocusPainted(false);
		importButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				startImportFile();
			}
		});
		importPanel.add("right.nobind.left.center", importButton);
		importPanel.add("unbound.nobind.left.center", fileTextField);

		// Hidden and disabled below until loadSeedFileId finds seed items for the selected type.
		seedFileIds = new JComboBox();

		// Stop
		stopButton = new JButton(registry.getString("stop"));
		stopButton.setVisible(false);
		// The mnemonic is the first character of the registry string, so that string must not be
		// empty.
		stopButton.setMnemonic(registry.getString("stop.MNEMONIC").charAt(0));
		stopButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				stopPressed();
			}
		});

		seedLabel = new JLabel(registry.getString("seedfiles", "Seed Files:"));
		setSeedFileComboBox(false);

		// PropertyLayout constraints read row.column followed by alignment and sizing. In ID mode
		// the name row lives in infoPanel and no relation row is added; the plain layout adds a
		// sixth row for the relation.
		if (bDatasetId)
		{
			inputPanel.add("1.1.right.top.preferred.preferred", label);
			inputPanel.add("1.2.center.center.preferred.preferred", dsDescScrollPane);
			inputPanel.add("2.1.right.top.preferred.preferred", toolLabel);
			inputPanel.add("2.2.center.center.preferred.preferred", toolComboBox);
			inputPanel.add("3.1.right.top.preferred.preferred", importLabel);
			inputPanel.add("3.2.center.center.preferred.preferred", importPanel);
			inputPanel.add("4.1.right.top.preferred.preferred", seedLabel);
			inputPanel.add("4.2.center.center.preferred.preferred", seedFileIds);
		}
		else
		{
			inputPanel.add("1.1.right.top.preferred.preferred", datasetNameLabel);
			inputPanel.add("1.2.center.center.preferred.preferred", dsNameTextField);
			inputPanel.add("2.1.right.top.preferred.preferred", label);
			inputPanel.add("2.2.center.center.preferred.preferred", dsDescScrollPane);
			inputPanel.add("3.1.right.top.preferred.preferred", toolLabel);
			inputPanel.add("3.2.center.center.preferred.preferred", toolComboBox);
			inputPanel.add("4.1.right.top.preferred.preferred", importLabel);
			inputPanel.add("4.2.center.center.preferred.preferred", importPanel);
			
			inputPanel.add("5.1.right.top.preferred.preferred", seedLabel);
			inputPanel.add("5.2.center.center.preferred.preferred", seedFileIds);
			inputPanel.add("6.1.right.top.preferred.preferred", m_relTypeLabel);
			inputPanel.add("6.2.center.center.preferred.preferred", m_relTypeCombo);
		}
		
		// An overridable hook. The default shows the relation label and combo.
		setRelationPanel();
		
		buttonPanel.add(stopButton);

		// Layout the panels.
		leftPanel = new JPanel(new VerticalLayout());

		if (bDatasetId)
		{
			leftPanel.add("top.bind", infoPanel);
		}
		leftPanel.add("unbound.bind.center.top", inputPanel);
		leftPanel.add("bottom.nobind.right", openOnCreateCheckBox);

		mainPanel.setLayout(new HorizontalLayout());

		mainPanel.add("left.bind.center.center", datasetTypes);
		mainPanel.add("unbound.bind.left.top", leftPanel);

		// Packing happens after all panels are added, so the window is sized to the final layout
		// before it is centred and the name field gets focus.
		pack();
		centerToScreen(1.0D, 0.75D);
		dsNameTextField.requestFocusInWindow();

		// When the data share manager preference is on, open-on-create is forced off and locked,
		// whatever the saved preference said.
		if (pfservice.getLogicalValue(USE_DATASHARE_MANAGER_PREF))
		{
			openOnCreateCheckBox.setEnabled(false);
			openOnCreateCheckBox.setSelected(false);
		}
		
		// Restarts the base class timer that was stopped at the top of initUI.
		startTimer();
	}

	/**
	 * Toggles the visibility of both relation controls. enableRelationPanel only enables or
	 * disables the combo.
	 */
	protected void showRelation( boolean isVisible )
	{
		m_relTypeCombo.setVisible(isVisible);
		m_relTypeLabel.setVisible(isVisible);
	}
	
	/**
	 * Subclasses can override this to hide the relation row; here it is always shown.
	 */
	protected void setRelationPanel()
	{
	
		showRelation( true );
	
	}

	/**
	 * Does nothing for a null target or an empty type, so the combo then keeps its earlier items.
	 * Otherwise it clears the combo and asks the target's underlying component which paste
	 * relations can hold the new type.
	 */
	protected void populateRelTypes( TCComponent targetComp, String newDSType ) throws TCException
	{
		if ( ( targetComp != null ) && ( newDSType != null ) && ( !newDSType.isEmpty() ) )
		{
			m_relTypeCombo.removeAllItems();
			List<TCPropertyDescriptor> pasteRels = targetComp.getUnderlyingComponent()
					.getExpandablePasteRelations(new String[] { newDSType });
			
			if ( !pasteRels.isEmpty() )
			{
				// The server's first relation is kept as the default even though the list is shown
				// sorted. Example: [B, A] displays A, B with B selected.
				TCPropertyDescriptor firstPropDesc = pasteRels.get(0);
				Collections.sort(pasteRels);
				for (TCPropertyDescriptor propDesc : pasteRels)
				{
					m_relTypeCombo.addItem(propDesc);
				}
				m_relTypeCombo.setSelectedItem(firstPropDesc);
				// If no relations come back, the combo stays empty and its enabled state is left
				// unchanged.
				enableRelationPanel(true);
			}
		}
	}

	/**
	 * This method will popuate paste relation between main object and current dataset based on preference/relation property configuration.
	 * @param obj
	 * @param newDSType
	 * @throws TCException
	 */
	private void populateRelType(TCComponent obj, String newDSType) throws TCException
	{
		// Each pre-assigned relation name is looked up as a property on the target's type. Names
		// the type does not have are skipped, and the first one resolved becomes the selection.
		String[] allPreAssignedRelationForCurrentType = getPreAssignedRelTypesForAllObjectType(newDSType);
		
		if(allPreAssignedRelationForCurrentType!=null && allPreAssignedRelationForCurrentType.length>0)
		{
			m_relTypeCombo.removeAllItems();
			for( String relationNm:allPreAssignedRelationForCurrentType)
			{
				TCPropertyDescriptor propDesc = obj.getTypeComponent().getPropertyDescriptor(relationNm);
				
				if(propDesc!=null)
				{	
					m_relTypeCombo.addItem(propDesc);
					if(m_relTypeCombo.getItemCount()==1)
						m_relTypeCombo.setSelectedItem(propDesc);
				}
			}
				
			enableRelationPanel(true);
		}
		else
		{
			// With no pre-assigned relations for this type, it falls back to the relations the
			// target itself allows.
			populateRelTypes(obj,newDSType);
		}
	}

	/**
	 * Configures map having key as dataset type and value as the relation types pre-assigned to it.
	 *  
	 * @param source -This string is in format of <DataSetType>.<Relation Type>,<DataSet Type>.<Relation Type>.
	 * 				User input will be like Text.Text,Text.Schema,Text.List_Values,VisDataset.Image
	 */
	private void initSourceMap(String sourceStringInRightFormat) 
	{
		// Splits at commas and then at the first dot of each trimmed entry. Example: "Text.Text,
		// VisDataset.Image" gives types [Text, VisDataset] and relations [Text, Image], and
		// "A.B.C" gives type A with relation "B.C". TCUtilities turns the two parallel lists into
		// the map.
		if(sourceStringInRightFormat==null)
			return;
		
		String[] list = sourceStringInRightFormat.split(",");
		List<String> listOfDataSetType = new ArrayList<>();
		List<String> listOfRelationTypeName = new ArrayList<>();
		for(String dsTypeCombinationNm:list)
		{	
			dsTypeCombinationNm=dsTypeCombinationNm.trim();
			int index= dsTypeCombinationNm.indexOf(".");
			listOfDataSetType.add(dsTypeCombinationNm.substring(0,index));
			listOfRelationTypeName.add(dsTypeCombinationNm.substring(index+1, dsTypeCombinationNm.length()));
		}	
		
		m_preAssigned_RelTypeOtherSideObj_Map = TCUtilities.prepareRelTypesForAllSubTypesMap(listOfDataSetType,listOfRelationTypeName);
	}
	
	/**
	 * @param newDSType
	 * @return the pre-assigned paste relations for the given dataset type
	 */
	public String[] getPreAssignedRelTypesForAllObjectType(String newDSType)
	{
		// Scans the keys for an exact, case-sensitive match and returns that type's list as a new
		// array. It returns null when the type has no entry or the map is empty.
		String[] toReturn=null;
		for(String objType:m_preAssigned_RelTypeOtherSideObj_Map.keySet())
		{
			if(objType.equals(newDSType))
			{
				toReturn = m_preAssigned_RelTypeOtherSideObj_Map.get(objType).toArray(new String[m_preAssigned_RelTypeOtherSideObj_Map.get(objType).size()]);
				break;
			}
		}
		return toReturn;
	}
	/**
	 * The checkbox state is saved before the base class starts the creation, and the same happens
	 * for Apply below.
	 */
	public void okPressed()
	{
		saveOpenOnCreateSetting();
		super.okPressed();
	}

	public void applyPressed()
	{
		saveOpenOnCreateSetting();
		super.applyPressed();
	}

	/**
	 * Asks the running operation to abort, locks the inputs, tells the user, notifies stop
	 * listeners and closes the dialog. Because the dialog is disposed here, endOperation skips its
	 * reset for an aborted run.
	 */
	public void stopPressed()
	{
		if (newDatasetOp != null)
		{
			newDatasetOp.setAbortRequested(true);
		}
		Registry registry = Registry.getRegistry(this);

		stopButton.setText(registry.getString("aborting"));
		stopButton.setEnabled(false);

		// The cursor is switched for the duration of the disabling steps and then set back before
		// the message is posted.
		setCursor(Cursor.getPredefinedCursor(3));

		if (revTextField != null)
		{
			revTextField.setEnabled(false);
		}
		if (idTextField != null)
		{
			idTextField.setEnabled(false);
		}

		dsNameTextField.setEnabled(false);
		dsDescTextArea.setEnabled(false);
		datasetTypes.setEnabled(false);
		enableRelationPanel(false);
		openOnCreateCheckBox.setEnabled(false);

		setCursor(Cursor.getPredefinedCursor(0));

		MessageBox.post(parentFrame, registry.getString("aborted"), registry.getString("aborted.TITLE"), 4);

		// Listeners are notified before disposal, while the dialog is still valid.
		fireStopOperation();

		disposeDialog();
	}

	/**
	 * Focus returns to the name field so typing can continue after the ID and revision are filled.
	 */
	public void assignPressed()
	{
		assignID();
		dsNameTextField.requestFocusInWindow();
	}

	/**
	 * While an operation runs only the stop button is visible, so closing the window aborts the
	 * run; otherwise it acts as Cancel.
	 */
	public void windowClosingPressed()
	{
		if (stopButton.isVisible())
		{
			stopButton.doClick();
		}
		else
		{
			cancelButton.doClick();
		}
	}

	/**
	 * Visibility and enabled state are always set together, so a hidden seed combo is never left
	 * enabled.
	 */
	public void setSeedFileComboBox(boolean enableFlag)
	{
		seedLabel.setEnabled(enableFlag);
		seedLabel.setVisible(enableFlag);
		seedFileIds.setEnabled(enableFlag);
		seedFileIds.setVisible(enableFlag);
	}

	/**
	 * Queues a background operation through IOperationService. The seed list is only touched when
	 * the encapsulation module is installed; otherwise the seed controls are just hidden and
	 * earlier items stay in the combo.
	 */
	public void loadSeedFileId()
	{
		Registry registry = Registry.getRegistry(this);
		IOperationService service = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
		AbstractAIFOperation operation = new AbstractAIFOperation(registry.getString("loadingData"))
		{

			
			public void executeOperation() throws Exception
			{
				
				// When the check is true, old seed items are cleared before the type check, so a
				// failed lookup leaves the combo empty.
				boolean bEmInstalled = TCComponentEncapsulation.isEMInstalled(session);
				if (bEmInstalled)
				{
					seedFileIds.removeAllItems();

					try
					{
						TCComponentDatasetType type = (TCComponentDatasetType) session.getTypeComponent(getDatasetType());
						if (type != null)
						{
							// Points the shared validator at the selected type and caches whether
							// that type's data model is supported. A null type component leaves
							// the previous answer in dataModelSupported.
							dataModel.setDatasetType(type);
							dataModelSupported = dataModel.isDataModelSupported();
						}
					}
					catch (TCException e)
					{
						logger.error(e.getLocalizedMessage(), e);
					}

					if (dataModelSupported)
					{
						List<TCComponentItem> seedFileIdsList = null;
						try
						{
							seedFileIdsList = getSeedFileIds();
						}
						catch (Exception e)
						{
							logger.error(e.getLocalizedMessage(), e);
						}
						// A lookup failure is only logged and is treated the same as having no
						// seeds.
						if (seedFileIdsList == null || seedFileIdsList.isEmpty())
						{
							setSeedFileComboBox(false);
						}
						else
						{
							Iterator<TCComponentItem> iter = seedFileIdsList.iterator();
							while (iter.hasNext())
							{
								seedFileIds.addItem(iter.next());
							}
							setSeedFileComboBox(true);
						}
					}
					else
					{
						setSeedFileComboBox(false);
					}
				}
				else
				{
					setSeedFileComboBox(false);
				}
			}

		};
		// Returns at once; the seed controls change later, when the queued operation runs.
		service.queueOperation(operation);

	}

	/**
	 * Items are always cleared first, so a null or empty array leaves an empty combo.
	 */
	protected void loadTools(DisplayTypeInfo[] tools, DisplayTypeInfo toolUsed)
	{
		toolComboBox.removeAllItems();
		if (tools != null && tools.length > 0)
		{
			for (DisplayTypeInfo tool : tools)
			{
				toolComboBox.addItem(tool);
			}
		}
		// Reselects the earlier tool only when one was captured. The combo keeps its first item
		// when no equal tool exists.
		if (toolUsed != null)
		{
			toolComboBox.setSelectedItem(toolUsed);
		}
	}

	//-----------------------------------------------------------------------------------//

	public void startCommandOperation()
	{
		// Started by the base class on OK or Apply. It refuses to run when the supported data
		// model is invalid, and otherwise builds the operation from the registry with this dialog
		// as its argument and queues it.
		Registry registry = Registry.getRegistry(this);

		// データモデルの妥当性チェック
		if (dataModelSupported && !dataModel.isDataModelValid())
		{
			// Only checked when the type's data model is supported; other types skip the
			// validator.
			MessageBox.post(parentFrame, registry.getString("notAIEConfiguredDS"), registry.getString("notAIEConfiguredDS.TITLE"), 1);
			return;
		}

		// The registry key names the operation class, so a registry entry can swap in a subclass
		// of NewDatasetOperation.
		newDatasetOp = (NewDatasetOperation) registry.newInstanceFor("newDatasetOperation", new Object[]
		{ this });

		newDatasetOp.addOperationListener(this);
		// The seed-import listener is attached only when no import file is set, a seed item is
		// selected and the data model is supported, so an import file always takes precedence over
		// a seed.
		if ((getImportFileName() == null || getImportFileName().isEmpty()) && getSeedFileItem() != null && dataModelSupported)
		{
			ImportSeedFileOperation seedimportListener = new ImportSeedFileOperation();
			newDatasetOp.addOperationListener(seedimportListener);
		}
		// Lets the operation trigger "Tc Stop Operation", which propertyChange turns into a
		// stop-button click.
		newDatasetOp.addPropertyChangeListener(this);
		IOperationService service = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
		service.queueOperation(newDatasetOp);
	}

	/**
	 * Returns an empty list when dataModel has no seed folder. Only direct children that are items
	 * are kept; other child objects are ignored.
	 */
	public List<TCComponentItem> getSeedFileIds() throws TCException
	{
		List<TCComponentItem> fileids = new ArrayList<TCComponentItem>(0);

		TCComponentFolder seedFolder = dataModel.getSeedFolder();
		if (seedFolder == null)
		{
			return fileids;
		}

		// Only the direct children of the seed folder are read.
		AIFComponentContext[] children = seedFolder.getChildren();
		for (AIFComponentContext element : children)
		{
			if (element.getComponent() instanceof TCComponentItem)
			{
				fileids.add((TCComponentItem) element.getComponent());
			}
		}

		return fileids;
	}


	/**
	 * Finds the named references of the selected type, lets the user choose a file through the
	 * custom selector or the built-in chooser, validates the file and may narrow the type list to
	 * types that accept its extension.
	 */
	public void startImportFile()
	{
		Registry registry = Registry.getRegistry(this);

		String currentDatasetType = getDatasetType();
		TCComponentDatasetDefinitionType datasetDefinitionType;
		TCComponentDatasetDefinition datasetDefinition = null;
		NamedReferenceContext[] refs = null;
		
		// With no selected type this lookup is skipped, so datasetDefinition stays null and no
		// references are checked.
		if (currentDatasetType != null)
		{
			try
			{
				datasetDefinitionType = (TCComponentDatasetDefinitionType) session.getTypeComponent("DatasetType");
				datasetDefinition = datasetDefinitionType.find(currentDatasetType);
				refs = datasetDefinition.getNamedReferenceContexts();
			}
			catch (TCException e)
			{
				MessageBox.post(parentFrame, e);
			}
			// Having no named references for the type ends the import with a message, since no
			// file could be attached.
			if (refs == null || refs.length == 0)
			{
				MessageBox.post(parentFrame, registry.getString("noRefTypeFound"), registry.getString("noRefTypeFound.TITLE"),
						4);
				return;
			}
		}
		
		TCFileSelectorService selectorLocator = TCFileSelectorService.getInstance();
		
		//if the extension point was declared
		if (fileSelector==null)
		   fileSelector = selectorLocator.getFileSelector();
		
		// Without a custom selector the built-in chooser is used. It is created on first use and
		// kept for later imports from this dialog.
		if (fileSelector==null)
		{
		  if (fc == null)
		  {
			 fc = new ImportFilesFileChooser(datasetDefinition, parentFrame);
			 fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		  }
		  else
		  {
			 // Example: "C:/work/report.txt" gives fileNameWithoutExtension "txt", which is passed
			 // as the filter when the chooser is re-pointed at a new type.
			 String fullPath = getImportFileName();
			 String fileNameWithoutExtension = null;

			 if (fullPath != null && fullPath.length() > 0 && fullPath.lastIndexOf('.') > 0)
			 {
				int extStartIdx = fullPath.lastIndexOf('.');
				fileNameWithoutExtension = fullPath.substring(extStartIdx + 1);
			 }

			 // Compared by reference. When the type changed, the chooser keeps the reference type
			 // it already had and only changes its definition and filter.
			 if (datasetDefinition != fc.getDatasetDefinition())
			 {
				importRefType = fc.getReferenceType();

				if (fileNameWithoutExtension != null && (!fileNameWithoutExtension.isEmpty()))
				   fc.setDatasetDefinition(datasetDefinition, new String[]{fileNameWithoutExtension}, importRefType);
				else
				   fc.setDatasetDefinition(datasetDefinition, new String[0],importRefType);
			  }
		  }

		  //show import files dialog
		  int returnVal = fc.showDialog(this, null);
		  // Any other return value, such as a cancelled dialog, leaves the earlier file and types
		  // unchanged.
		  if (returnVal == JFileChooser.APPROVE_OPTION)
		  {
			 String fileName_old = fileTextField.getText();
			 File file = fc.getSelectedFile();

			 importFileType = fc.getType();
			 importRefType = fc.getReferenceType();

			 // Re-choosing the same path does nothing, so it is not validated a second time.
			 if (file != null && !file.getAbsolutePath().equals(fileName_old))
			 {
				fileTextField.setText(file.getAbsolutePath());
				// Remembers the file's folder so the next file chooser can start there.
				Utilities.setCookie("filechooser", true, "DatasetImport.DIR", file.getParent());

				// An existing file is first checked against the selected type's references, and
				// only if it passes are the types narrowed to those matching its extension.
				if (file.exists())
				{
				   // 選択したデータセットタイプに対するファイルのチェック
				   if (checkFileName())
				   {
					  String[] fileExtensions = new String[1];
					  fileExtensions[0] = getFileExtension(file.getAbsolutePath());
					  loadTypesPerExtension(fileExtensions, currentDatasetType);
				   }
				}
				else
				{
				   MessageBox.post(parentFrame, registry.getString("fileDoesNotExist.MSG"), registry.getString("warning.TITLE"),
						   4);
				   fileTextField.setText("");
				   importFileType = "";
				   importRefType = "";
				   if (fileSelector != null)
					  fileSelector.resetSelectedFiles();
				}
			 }
			 else
			 {
				// This branch is also reached when the same path is chosen again, but the warning
				// appears only for a null file.
				if (file == null)
				{
				   MessageBox dialog = new MessageBox(parentFrame, registry.getString("noImportFileSelection"), "",
						   registry.getString("warning.TITLE"), 4, true);
				   dialog.setVisible(true);
				}
			 }
		  }
		}
		else
		{
		   //** extension point was defined so delegate file selection
		   List<TCFileDescriptor> selectedFiles =fileSelector.getSelectedFiles();
		   // The previous selection's extensions and first reference type seed the custom
		   // selector, so it can start filtered like the last choice.
		   String fileExtensions[] = getFileExtensions(selectedFiles);
		   String refType = importRefType;
		   if ( selectedFiles!=null && !selectedFiles.isEmpty())
		     refType = ( selectedFiles.get(0) ).getFileReferenceType();
		   
		   try
		   {
			   logger.debug("Delegating file selection to " + "extensionPointImplementation class: " + fileSelector.getClass());
			   fileSelector.initialize(datasetDefinition,fileExtensions,refType);
			   // Read again after initialize, because the selector's own dialog may have changed
			   // the selection.
			   List<TCFileDescriptor> selected =fileSelector.getSelectedFiles();
			   if (selected==null || selected.isEmpty())
			   {
				   logger.debug("Custom code did not return any information about selected files. Looks like user has not selected any files");
				   if (selected==null)
					   logger.debug("getSelectedFiles returned null");
				   else
					   logger.debug("getSelectedFiles returned empty list");
			   }
			   else
			   {
					   logger.debug("File descriptor information for files " + "selected by custom code");
					   for (TCFileDescriptor f : selected)
						   logger.debug(f);
					   
					   fileTextField.setText(fileSelector.getFormattedText());
					   String fileExtensionsUsedByFileSelector[] = getFileExtensions(selected);
					   // Types are reloaded only when the set of extensions actually changed,
					   // which avoids a reload when the user picks files of the same kind.
					   if (!Utilities.isSame(fileExtensionsUsedByFileSelector, fileExtensions))
					   {
						   //...reload the dataset types for the new file extensions
						   loadTypesPerExtension(fileExtensionsUsedByFileSelector, currentDatasetType);
					   }
					   //...update cookie
					   TCFileDescriptor  selectedFile = selected.get(0);
					   // Only the first descriptor's folder is remembered.
					   if (selectedFile!=null)
					   {
						   File dirToUseAsCookie = selectedFile.getFile();
						   if (dirToUseAsCookie!=null)
						   {
							   Utilities.setCookie("filechooser", true, "DatasetImport.DIR", dirToUseAsCookie.getParent());
						   }
						   else
						   {
							   logger.error("File object in TCFileDescriptor return by custom code is null");
						   }
					   }
					   else
					   {
						   logger.error("TCFileDescriptor object in List<TCFileDescriptor> returned by custom code is null");
					   }
			   }
		   }
		   catch(Exception e)
		   {
			   // Failures from the custom selector are shown in a modal box built from the
			   // exception.
			   MessageBox dialog = new MessageBox(desktop, e);
			   dialog.setModal(true);
			   dialog.setVisible(true);
		   }
		}
	}


	public IFilesSelector getFileSelector()
	{
		return fileSelector;
	}

	/**
	 * Tells the base class not to add a Close button.
	 */
	public boolean showCloseButton()
	{
		return false;
	}

	/**
	 * Called when the create operation starts. It swaps OK, Apply and Cancel for the stop button
	 * and disables the inputs so they cannot change during the run.
	 */
	public void startOperation(String operationName)
	{

		// Only the stop button stays active, which is what windowClosingPressed relies on to tell
		// that a run is active.
		okButton.setVisible(false);
		applyButton.setVisible(false);
		cancelButton.setVisible(false);

		stopButton.setVisible(true);
		stopButton.setEnabled(true);
		stopButton.requestFocusInWindow();

		dsNameTextField.setEnabled(false);
		dsDescTextArea.setEnabled(false);
		if (revTextField != null)
		{
			revTextField.setEnabled(false);
		}
		if (idTextField != null)
		{
			idTextField.setEnabled(false);
		}
		datasetTypes.setEnabled(false);
		toolComboBox.setEnabled(false);
		enableRelationPanel(false);
		openOnCreateCheckBox.setEnabled(false);
		importButton.setEnabled(false);

		validate();
	}

	/**
	 * Called when the create operation ends. It unregisters itself first; an aborted run was
	 * already handled by stopPressed, so only a normal finish restores the dialog for another
	 * creation.
	 */
	public void endOperation()
	{
		newDatasetOp.removeOperationListener(this);
		// stopPressed has already disposed the dialog when an abort was requested, so nothing is
		// restored then.
		if (!newDatasetOp.isAbortRequested())
		{
			// normalFinish

			stopButton.setVisible(false);
			okButton.setVisible(true);
			applyButton.setVisible(true);
			cancelButton.setVisible(true);

			dsNameTextField.setEnabled(true);
			dsDescTextArea.setEnabled(true);
			if (revTextField != null)
			{
				revTextField.setEnabled(true);
				revTextField.setText("");
			}
			if (idTextField != null)
			{
				idTextField.setEnabled(true);
				idTextField.setText("");
			}
			datasetTypes.setEnabled(true);
			toolComboBox.setEnabled(true);
			// A comma means the relation was preconfigured as a list, so the combo stays locked
			// after the run.
			if(m_pasteRelation != null && m_pasteRelation.contains(","))//preconfigured in preference/relation property
				enableRelationPanel(false);
			else
				enableRelationPanel(true);
			
			openOnCreateCheckBox.setEnabled(true);
			importButton.setEnabled(true);

			// After a file import the type panel may have been narrowed by extension, so it is
			// reloaded with pre-selection on.
			if (!fileTextField.getText().isEmpty())
			{
				datasetTypes.setPreSelectFlag(true);
				datasetTypes.reload();
			}

			// Import state is cleared so the next creation does not reuse this file or this
			// selector.
			fileTextField.setText("");
			fileSelector = null;
			importRefType = "";
			fileSelector = null;
			dsNameTextField.requestFocusInWindow();
			dsNameTextField.selectAll();

			validate();

			// okOrApply is kept by the base class. A value of 0 together with a successful run
			// closes the dialog; otherwise it stays open for another dataset.
			if (okOrApply == 0 && newDatasetOp.getSuccessFlag())
			{
				disposeDialog();
			}
		}
	}

	/**
	 * Stores the checkbox in the user's preference location. Failures are only logged as warnings,
	 * so OK and Apply still go ahead.
	 */
	public void saveOpenOnCreateSetting()
	{
		try
		{
			TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(),
					TCPreferenceService.class);
			prefService.setLogicalValueAtLocation(OPENAFTERCREATEPREF, openOnCreateCheckBox.isSelected(),
					TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
		}
		catch (Exception e)
		{
			logger.warn(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Only the "Tc Stop Operation" property is handled; other properties are ignored.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		if (e.getPropertyName().equals("Tc Stop Operation"))
		{
			// Deferred to the event thread. The button is re-enabled first, because clicking a
			// disabled button does nothing, and the click then runs the full stopPressed path.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					stopButton.setEnabled(true);
					stopButton.doClick();
				}
			});
		}
	}

	public String getDatasetName()
	{
		return dsNameTextField.getText();
	}

	public String getDatasetDescription()
	{
		return dsDescTextArea.getText();
	}

	public String getDatasetType()
	{
		return datasetTypes.getSelectedType(false);
	}

	/**
	 * Returns null unless ID mode is on, because the ID field does not exist otherwise.
	 * getDatasetRev follows the same rule.
	 */
	public String getDatasetId()
	{
		String id = null;
		if (bDatasetId)
		{
			id = idTextField.getText();
		}
		return id;
	}

	public String getDatasetRev()
	{
		String rev = null;
		if (bDatasetId)
		{
			rev = revTextField.getText();
		}
		return rev;
	}

	/**
	 * Also refreshes toolUsed, so a later tool reload reselects this tool.
	 */
	public String getToolUsed()
	{
		toolUsed = (DisplayTypeInfo) toolComboBox.getSelectedItem();
		return toolUsed.getTypeName();
	}

	public boolean getOpenOnCreateFlag()
	{
		return openOnCreateCheckBox.isSelected();
	}

	public String getImportFileName()
	{
		return fileTextField.getText();
	}

	public String getImportFileType()
	{
	   return importFileType;
	}
	
	public void setImportFileType(String importFileType) {
		this.importFileType=importFileType;
	}
		
	public String getImportReferenceType()
	{
	   return this.importRefType;
	}
	
	public void setImportReferenceType(String importRefType) {
		this.importRefType=importRefType;
	}
	
	/**
	 * The selected combo item, a TCPropertyDescriptor, wins. When nothing is selected, the last
	 * stored relation is returned, which at first is the command's relation.
	 */
	public String getPasteRelation()
	{
		Object item = m_relTypeCombo.getSelectedItem();
		if(item != null)
			m_pasteRelation = ((TCPropertyDescriptor)item).getName();
		return m_pasteRelation;
	}
	public void setPasteRelation(String PasteRelation)
	{
		m_pasteRelation = PasteRelation;
	}
	
	public boolean isRelationPanelEnabled()
	{
		return m_relTypeCombo.isEnabled();
	}

	/**
	 * Only the combo is enabled or disabled; the label stays as it is.
	 */
	public void enableRelationPanel(boolean isEnable)
	{
		m_relTypeCombo.setEnabled(isEnable);
	}
	/**
	 * Returns null when the seed combo has no selection, for example when no seeds were found.
	 */
	public TCComponentItem getSeedFileItem()
	{
		return (TCComponentItem) seedFileIds.getSelectedItem();
	}

	public boolean isDataModelSupported()
	{
		return dataModelSupported;
	}

	/**
	 * Returns true when the name is non-empty and a type is selected; the description, ID and
	 * revision are optional. In ID mode it also refreshes the Assign button.
	 */
	public boolean isPerformable()
	{
		boolean ret = false;

		// Assign is disabled once both ID and revision are filled; otherwise it is enabled only
		// while a type is selected, since assignID needs the type.
		if (bDatasetId)
		{
			String idCheck = idTextField.getText();
			String revCheck = revTextField.getText();
			if( idCheck != null && !idCheck.isEmpty() && revCheck != null && !revCheck.isEmpty() )
			{
				assignButton.setEnabled(false);
			}
			else
			{
				String sel = datasetTypes.getSelectedType(false);

				if(sel != null)
					assignButton.setEnabled(true);
				else
					assignButton.setEnabled(false);
			}
		}
		if (dsNameTextField.getText().length() > 0 && datasetTypes.getSelectedType(false) != null)
		{
			ret = true;
		}
		return ret;
	}

	public void run()
	{
		setVisible(true);
	}

	/**
	 * The size limit and the server encoding go to FilterDocument. A column count of 0 or less
	 * becomes 10 and a null id becomes "". Example: (null, 0, 32, false) gives an empty, unmarked
	 * field 10 columns wide.
	 */
	public JTextField createTextField(String id, int columnSize, int size, boolean flg)
	{
		JTextField field = null;
		int tmpColumnSize = 10;
		String tmpid = id;
		if( columnSize > 0)
			tmpColumnSize = columnSize;

		if (tmpid == null)
			tmpid = "";

		String codeSet = TCSession.getServerEncodingName(session);
		FilterDocument filter = new FilterDocument(size, codeSet);
		// A true flag adds the required-field marker over the normal painting.
		if(flg)
		{
			field = new JTextField(filter, tmpid, tmpColumnSize) {
				
				public void paint(Graphics g)
				{
					super.paint(g);
					Painter.paintIsRequired(this, g);
				}
			};
		}
		else
		{
			field = new JTextField(filter, tmpid, tmpColumnSize);
		}

		return field;
	}
	
	/**
	 * A failed preference lookup is logged and counts as false, so the dialog then uses the plain
	 * layout without ID fields.
	 */
	public boolean isDatasetIdAvailable()
	{
		try
		{
			TCPreferenceService prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
			return prefService.getLogicalValue("AE_dataset_id_usage");
		}
		catch (Exception e)
		{
			logger.error(e.getLocalizedMessage(), e);
		}

		return false;
	}
	
	/**
	 * Fills in an ID when the field is empty, then always asks the selected type for the next
	 * revision of the final ID. Server errors are shown in a message box.
	 */
	public void assignID()
	{
		TCComponentDatasetType type = null;
		String id = idTextField.getText();

		try
		{
			type = (TCComponentDatasetType) session.getTypeComponent(getDatasetType());

			if (id == null || id.isEmpty())
			{
				TCComponent uc = null;
				// A context object is passed only when there is exactly one target and it is an
				// item or item revision; every other case passes null.
				if (pasteTargets == null)
				{
					uc = null;
				}
				else if (pasteTargets.length == 0 || pasteTargets.length > 1)
				{
					uc = null;
				}
				else if (pasteTargets[0] instanceof TCComponentItemRevision || pasteTargets[0] instanceof TCComponentItem)
				{
					uc = (TCComponent) pasteTargets[0];
				}

				id = type.getNewID(uc);
				idTextField.setText(id);
			}
			// Example: when the user typed ID "X", only the revision is fetched for "X" and the ID
			// field is left alone.
			String rev = type.getNewRev(id);
			revTextField.setText(rev);
		}
		catch (TCException e)
		{
			MessageBox.post(parentFrame, e);
		}
	}

	/**
	 * Asks the base Dataset type for a naming-rule name for dstype under the first target. BOM
	 * lines are resolved to their underlying object, and configured lines are resolved through the
	 * "me_cl_source" relation.
	 */
	public void setUserDatasetName(String dstype)
	{
		try
		{
			// The naming call is made on the base "Dataset" type component, with the wanted type
			// passed in as an argument.
			TCComponentDatasetType dstypeCom = (TCComponentDatasetType) session.getTypeComponent("Dataset");
			TCComponent uc = null;
			if ((pasteTargets != null) && (pasteTargets.length > 0) && pasteTargets[0] instanceof TCComponent)
			{
				uc = (TCComponent) pasteTargets[0];
				try
				{
					// Resolution errors are only logged, so the unresolved line is still used as
					// the context.
					if (uc instanceof TCComponentBOMLine)
					{
						uc = uc.getUnderlyingComponent();
					}
					else if (uc instanceof TCComponentMECfgLine)
					{
						uc = uc.getRelatedComponent("me_cl_source");
					}
				}
				catch (TCException e)
				{
					logger.error(e.getLocalizedMessage(), e);
				}
			}
			userDatasetName = dstypeCom.newDatasetName(uc, dstype, null, null);
			if (logger.isDebugEnabled())
			{
				logger.debug("  userDatasetName [" + (userDatasetName == null ? "NULL" : userDatasetName.getDatasetName())
						+ "] for DatasetType [" + dstype + "] owningObj [" + uc + "]");
			}
		}
		catch (Exception e)
		{
			MessageBox.post(parentFrame, e);
		}
		// A null or empty generated name leaves the field and its editability unchanged. Otherwise
		// a differing name always overwrites the field, and a post first warns the user when the
		// name may not be modified.
		if (userDatasetName == null)
		{
			return;
		}
		else if (userDatasetName.getDatasetName() == null || userDatasetName.getDatasetName().isEmpty())
		{
			return;
		}
		else if (getDatasetName() == null || getDatasetName().isEmpty())
		{
			dsNameTextField.setText(userDatasetName.getDatasetName());
		}
		else if (getDatasetName().equals(userDatasetName.getDatasetName()))
		{
			// nothing to do
		}
		else
		{
			if (!userDatasetName.isNameModifiable())
			{
				Registry registry = Registry.getRegistry(this);
				MessageBox.post(parentFrame, registry.getString("overrideName.MSG"), registry.getString("overrideName.TITLE"),
						2);
				dsNameTextField.setText(userDatasetName.getDatasetName());
			}
			else
			{
				dsNameTextField.setText(userDatasetName.getDatasetName());
			}
		}
		// Editability follows the naming rule in every case where a name was produced.
		dsNameTextField.setEditable(userDatasetName.isNameModifiable());
	}

	/**
	 * @return the 'extensions' to be used by dataset definition objects
	 */
	protected String[] getFileExtensions(List<TCFileDescriptor> selectedFiles)
	{
	   // Returns null for a null or empty list. Otherwise it gives one lower-cased extension per
	   // distinct value, in first-seen order. Example: [a.TXT, b.txt, c.pdf] gives ["txt", "pdf"].
	   String fileExtensions[] = null;
	   if (selectedFiles==null || selectedFiles.size()==0)
		   return fileExtensions;
	   
	   List<String> extnsList = new ArrayList<String>();
	   for( TCFileDescriptor current: selectedFiles)
	   {
		   File f = current.getFile();
		   String extensionForSelectedFile = getFileExtension(f.getAbsolutePath());
		   // contains keeps duplicates out, so two files of the same kind count once when the
		   // extension sets are compared.
		   if (!extnsList.contains(extensionForSelectedFile))
		   {
		      extnsList.add(extensionForSelectedFile);
		   }
	   }
	   fileExtensions = new String[extnsList.size()];
	   extnsList.toArray(fileExtensions);
	   return fileExtensions;
	}

	/**
	 * Takes the text after the last dot of the whole path, lower-cased, and only when that dot is
	 * not the first character. Example: "C:/d/report.Docx" gives "docx", and "README" gives "".
	 */
	protected String getFileExtension(String FileName)
	{
	   int extensionDelimiterIdx = FileName.lastIndexOf('.');

	   String fileExtension = "";
	   if (extensionDelimiterIdx > 0)
	   {
	      fileExtension = FileName.substring(extensionDelimiterIdx + 1, FileName.length());
	      fileExtension = fileExtension.toLowerCase();
	   }
	   return fileExtension;
	}

	
	/**
	 * Narrows the type panel to the loaded types that accept one of the given extensions. A null
	 * or empty array returns before the panel is touched.
	 */
	protected void loadTypesPerExtension(final String[] fileExtension, final String currentSelectedDataset)
	{
		if (fileExtension == null || fileExtension.length == 0)
		{
			return;
		}
		
		// The panel is prepared before the operation is queued. If no type matches, it is not
		// reloaded afterwards.
		datasetTypes.prepareForLoading();
	    IOperationService service = OSGIUtil.getService(Activator.getDefault(), 
		                                                                    IOperationService.class);
	    AbstractAIFOperation operation = new AbstractAIFOperation()
	    {
	      public void executeOperation()
	      {
	    	  List<String> filteredTypesList = new  ArrayList<String>();
	    	  
	    	  try
	          {
	    		  DataManagementService dmService = DataManagementService.getService(session);
	    		  // An empty name array is passed, and the response is treated as the info for
	    		  // every dataset type.
	    		  com.teamcenter.services.rac.core._2007_06.DataManagement.DatasetTypeInfoResponse r = dmService.getDatasetTypeInfo(new String[]{});
	    		  //collect the type names for all types loaded in the assistant panel
	    		  //and only check the Reference infos of those types
	    		  List<DisplayTypeInfo> typeInfoList = datasetTypes.getDisplayTypeInfoForLoadedTypes();
	    		  
	    		  List<String> typeNamesLoadedInAssistant = new ArrayList<String>();
	    		  
	    		  for(DisplayTypeInfo displayTypeInfo:typeInfoList)
	    		  {
	    			  typeNamesLoadedInAssistant.add(displayTypeInfo.getTypeName());
	    		  }
	    		  
	              for( com.teamcenter.services.rac.core._2007_06.DataManagement.DatasetTypeInfo current:r.infos)
	              {
	            	  String currentTypeName = current.tag.toInternalString();
	            	  
	            	  // Only types already shown in the panel are considered, so narrowing never
	            	  // adds types the user could not see before.
	            	  if (typeNamesLoadedInAssistant.contains(currentTypeName))
	            	  {
		            	  for (com.teamcenter.services.rac.core._2007_06.DataManagement.ReferenceInfo refInfo : current.refInfos)
		            	  {
		            		  // A type is kept as soon as one of its references matches, and break
		            		  // stops checking that type's other references.
		            		  if (ImportFilesFileChooser.findMatch(refInfo.fileExtension, fileExtension,session))
		            		  {
		                          filteredTypesList.add(currentTypeName);
		                          break;
		            		  }
		            	  }
	            	  }
	              }
	          }
	    	  catch(Exception e)
	          {
	            MessageBox.post(parentFrame, e);
	          }
	    	  
	    	  // Example: with [PDF, Text] loaded and extension "txt", only Text matches. The panel
	    	  // reloads with [Text] and Text stays selected when it was the current type.
	    	  if (!filteredTypesList.isEmpty())
	    	  {
		    	  Collections.sort(filteredTypesList);
		          String[] typesToLoad = new String[filteredTypesList.size()];
		          filteredTypesList.toArray(typesToLoad);
		          datasetTypes.reload(typesToLoad);
		          checkFileName();
		          // The earlier type is kept if it survived the filter; otherwise the first type
		          // in sorted order is selected.
		          String selectedTypeToSet = (filteredTypesList.contains(currentSelectedDataset))? 
		        		                     currentSelectedDataset:filteredTypesList.get(0);
	    		  datasetTypes.setSelectedType(selectedTypeToSet);
	    	  }
	      }
	      
	    };
	    
	    service.queueOperation(operation);
	}

    /**
     * @return boolean
     */
    protected boolean checkFileName()
	{
		// Returns true when there is nothing to check: no type, or no file from the selector or
		// the text field. It returns false when the file is rejected and clears the file state in
		// that case.
		boolean ret = true;
		String[] fileExtensions = null;
		String fullPath = null;
		String currentDS = getDatasetType();

		if ((currentDS == null) || (currentDS.isEmpty()))
			return ret;

		// With a custom selector the extensions come from its descriptors and path lengths are not
		// checked; the path text is used only without one.
		if(fileSelector!=null)
		{
		  List<TCFileDescriptor> selectedFiles =fileSelector.getSelectedFiles();
		  if (selectedFiles==null || selectedFiles.isEmpty())
			  return ret;
		  fileExtensions = getFileExtensions(selectedFiles);
		}
		else
		{
		  fullPath = getImportFileName();
		  File testFile = new File(fullPath);
		  if ((fullPath == null) || (fullPath.isEmpty()))
			return ret;
	
		  Registry registry = Registry.getRegistry(this);
	
		  // With truncation on, names over 30 characters only set the warning flag, and the
		  // 132-character limit below is skipped entirely. Example: a 31-character name passes but
		  // warns.
		  if (m_truncateFileName.equalsIgnoreCase("TRUE"))
		  {
			if (testFile.getName().length() > 30)
			{
				m_displayWarningForTruncatedFileName = true;
			}
			else
			{
				m_displayWarningForTruncatedFileName = false;
			}
		  }
		  else if (testFile.getName().length() > 132)
		  {
			// Without truncation, a file name over 132 characters, such as 133, is rejected with a
			// message and the import state is cleared.
			StringBuffer txt = new StringBuffer(registry.getString("fileNameLengthTooLong")).append(" (")
					.append(132).append(").");
			ret = false;
			MessageBox.post(txt.toString(), new StringBuilder(registry.getString("fileLengthWarning.TITLE")).append(" ")
					.append(testFile.getName()).toString(), 4);
			fileTextField.setText("");
			importFileType = "";
			importRefType = "";
			if (fileSelector != null)
			   fileSelector.resetSelectedFiles();
			return ret;
		  }
		
		  // The single extension from the path becomes a one-element array, so both sources are
		  // matched the same way below.
		  String FileExtension = getFileExtension(fullPath);
		  //...make an array...
		  fileExtensions = new String[1];
          fileExtensions[0] = FileExtension;
		}

		boolean bMatch = false;
		NamedReferenceContext[] refs = null;
		List<NamedReferenceContext> matches = new ArrayList<NamedReferenceContext>();
		TCComponentDatasetDefinition ds_definition = null;
		try
		{
			TCComponentDatasetDefinitionType datasetDefinitionType = (TCComponentDatasetDefinitionType) session
					.getTypeComponent("DatasetType");
			ds_definition = datasetDefinitionType.find(currentDS);
			
			if (fileExtensions!=null)
			{
			   // Every reference whose file template matches any of the extensions is collected;
			   // how many match decides what happens next.
			   refs = ds_definition.getNamedReferenceContexts();
			   if (refs != null && refs.length > 0)
			   {
				  for (int i = 0; i < refs.length; i++)
				  {
					 if (ImportFilesFileChooser.findMatch(refs[i].getFileTemplate(), fileExtensions, session))
					 {
						matches.add(refs[i]);
					 }
				  }
			   }
			}
		}
		catch (TCException e)
		{
			logger.error(e.getLocalizedMessage(), e);
		}

		if (!matches.isEmpty())
		{
			bMatch = true;
		}

		Registry registry = Registry.getRegistry(this);
		// With no matching reference the file is rejected and every piece of import state is
		// cleared.
		if (!bMatch)
		{
			ret = false;
			MessageBox.post(parentFrame, registry.getString("invalidFile.MSG"), registry.getString("warning.TITLE"), 4);
			fileTextField.setText("");
			importFileType = "";
			importRefType = "";
			
			if (fileSelector != null)
			   fileSelector.resetSelectedFiles();
		}
		else
		{
			// For an unchanged type the earlier reference choice stands, so the matching result is
			// not applied again.
			if ((previousTypeName != null) && (previousTypeName.equals(getDatasetType())))
			{
				return ret;
			}

			// A single match sets the file format and named reference directly, and copies them to
			// every selector descriptor.
			if (matches.size() == 1)
			{
				importFileType = (matches.get(0)).getFileFormat();
				importRefType = (matches.get(0)).getNamedReference();
				if (fileSelector != null)
				{
				   List<TCFileDescriptor> selectedFiles =fileSelector.getSelectedFiles();
				   setSelectedFilesInfo(selectedFiles,importFileType,importRefType,ds_definition);
				}
			}
			else
			{
				// Both values are cleared before the choice dialog opens, so they stay empty
				// unless the user picks a reference in it.
				importFileType = "";
				importRefType = "";
				NamedReferenceContext[] refsx = new NamedReferenceContext[matches.size()];
				matches.toArray(refsx);

				// Receives this dialog as the target for the chosen reference; importRefType is
				// read as soon as setVisible returns.
				SelectNamedReferencesDialog m_dservicesDialog = new SelectNamedReferencesDialog(parentFrame, this, refsx);
				m_dservicesDialog.setVisible(true);

				// An empty reference after the dialog means no choice was made, so the file is
				// dropped.
				if (importRefType.isEmpty())
				{
					ret = false;
					MessageBox.post(parentFrame, registry.getString("noRefSelected.MSG"), registry.getString("warning.TITLE"),
							4);
					fileTextField.setText("");
					if (fileSelector != null)
						fileSelector.resetSelectedFiles();
				} 
				else
				{
					if (fileSelector != null)
					{
					   List<TCFileDescriptor> selectedFiles =fileSelector.getSelectedFiles();
					   setSelectedFilesInfo(selectedFiles,importFileType,importRefType,ds_definition);
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Writes the same file type, reference type and definition onto every descriptor. A null or
	 * empty list is ignored.
	 */
	private void setSelectedFilesInfo(List<TCFileDescriptor> fileInfoList,
									  String              importFileType, 
									  String              importRefType, 
									  TCComponentDatasetDefinition dsDefinition)
	{
		if (fileInfoList!=null && !fileInfoList.isEmpty())
		{
			//this will loop and set the information
			for (int c=0;c<fileInfoList.size();c++)
			{
				fileInfoList.get(c).setFileType(importFileType);
				fileInfoList.get(c).setFileReferenceType(importRefType);	
				fileInfoList.get(c).setDatasetDefinition(dsDefinition);
			}
		}
	}

	/**
	 * Applies a server-suggested name. A null or empty suggestion is ignored, an empty field is
	 * filled, and a matching field is left as it is.
	 */
	protected void setUserDatasetName(final String newDatasetName,
											 final boolean    nameCanBeModified)
	{
		
		if (newDatasetName==null || newDatasetName.isEmpty())
			return;
		
		if (getDatasetName()==null || getDatasetName().isEmpty())
		{
			dsNameTextField.setText(newDatasetName);
		}
		else
		{
			// A different, non-empty suggestion always replaces the user's text. Example: a field
			// holding "Mine" with suggestion "DS-1" becomes "DS-1", with a warning first when the
			// name may not be modified.
			if (getDatasetName().equals(newDatasetName))
			{
				//nothing to do
			}
			else
			{
				if (!nameCanBeModified)
				{
					Registry registry = Registry.getRegistry(this);
					MessageBox.post(parentFrame, registry.getString("overrideName.MSG"), registry.getString("overrideName.TITLE"),
							2);
					dsNameTextField.setText(newDatasetName);
				}
				else
				{
					dsNameTextField.setText(newDatasetName);
				}
			}
		}
	}

	/**
	 * Attached by startCommandOperation only for seed-based creations. When the create operation
	 * ends, it calls the server user service "seedFileAction" with the new dataset, the seed item,
	 * the target, the type and the name.
	 */
	public class ImportSeedFileOperation implements InterfaceAIFOperationListener
	{
		public void startOperation(String paramString)
		{

		}

		public void endOperation()
		{
			// reflect the details
			if ((pasteTargets.length > 0) && pasteTargets[0] instanceof TCComponent)
			{
				TCUserService service;
				try
				{
					service = session.getUserService();
					// The first paste target is passed through
					// dataModel.getUnderlyingIfAttachPanel before the call, and any failure is
					// shown in a message box.
					TCComponent target = dataModel.getUnderlyingIfAttachPanel((TCComponent) pasteTargets[0]);
					service.call("seedFileAction", new Object[]
					{ newDatasetOp.getNewDataset(), getSeedFileItem(), target, getDatasetType(), getDatasetName() });
				}
				catch (Exception e)
				{
					MessageBox.post(e);
				}

			}
		}

	}

	/**
	 * When an operation ends, reloads the seed list on the event thread; the reload itself is
	 * queued again by loadSeedFileId.
	 */
	protected class LoadSeedFilesOperation implements InterfaceAIFOperationListener
	{
		public void startOperation(String paramString)
		{

		}

		public void endOperation()
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					loadSeedFileId();
				}
			});
		}
	}

	/**
	 * Removes the file chooser's own listener for selected-file changes from itself before the
	 * base class disposes the dialog.
	 */
	@Override
	public void dispose()
	{
		if (fc != null)
		{
			fc.removePropertyChangeListener("SelectedFileChangedProperty", fc);
		}
		super.dispose();
	}

	/**
	 * Shows tools by display name. One JLabel is shared by every cell, with DisplayTypeInfo shown
	 * by its display name and strings shown as they are.
	 */
	static private class ToolsComboCellRenderer extends DefaultListCellRenderer
	{
		private JLabel renderer = null;

		public ToolsComboCellRenderer()
		{
			renderer = new JLabel();
			renderer.setOpaque(true);
		}

		
		public Component getListCellRendererComponent(JList jlist, Object obj, int index, boolean isSelected, boolean hasFocus)
		{
			// The superclass call only updates the default renderer's own state; the shared label
			// is what gets returned.
			super.getListCellRendererComponent(jlist, obj, index, isSelected, hasFocus);

			if (obj instanceof DisplayTypeInfo)
			{
				renderer.setText(((DisplayTypeInfo) obj).getDisplayTypeName());
			}
			else if (obj instanceof String)
			{
				renderer.setText(obj.toString());
			}
			setEnabled(true);
			// The colours are copied from the list, so the label looks selected the same way the
			// list's own items do.
			renderer.setBackground(isSelected ? jlist.getSelectionBackground() : jlist.getBackground());
			renderer.setForeground(isSelected ? jlist.getSelectionForeground() : jlist.getForeground());
			return renderer;
		}
	}
}
