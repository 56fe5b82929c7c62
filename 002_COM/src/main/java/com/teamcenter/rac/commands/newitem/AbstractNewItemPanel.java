/*
 * Runs a multi-step wizard that creates a new item, with each step's panel held by index in
 * stepPanels and its index returned by a getter such as getItemInfoStep. The constructor queues
 * panel loading as a session operation. Picking a type fires IC_TypeSelectionListener, which
 * queues itemTypeSelectedInternal to cache form descriptors and set which step labels are enabled
 * or required. beforeSetPanel saves forms or alternate IDs when a step is left, and creates the
 * item early through createNewComponent when certain steps are entered. finish lists the progress
 * steps and starts the dialog's operation, endOperation then resets the wizard or closes it, and
 * closing early queues deletion of any item created along the way.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newalternateid.AdditionalIdInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AdditionalRevInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AlternateIdInfoPanel;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.conditionalproperties.FormFieldManager;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentProjectType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardPanel;
import com.teamcenter.rac.util.wizard.WizardControlLabel;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Abstract wizard base; subclasses can replace the type, info and open-option panels through the
 * create methods and hook in with addListeners and postCreateNewComponent.
 */
public abstract class AbstractNewItemPanel extends AbstractControlWizardPanel {
	private static final Logger logger;
	public final Frame parentFrame;
	public TCSession session;
	public NewItemDialog dialog;
	public ItemTypePanel itemTypePanel;
	public ItemInfoPanel itemInfoPanel;
	public ItemMasterFormPanel itemMasterPanel;
	public ItemRevMasterFormPanel itemRevMasterPanel;
	public ItemAttachFilesPanel itemAttachFilesPanel;
	public SubmitToWorkflowPanel submitToWorkflowPanel;
	public NewItemAlternateIdInfoPanel altIdInfoPanel;
	public AdditionalIdInfoPanel additionalAltIdInfoPanel;
	public AdditionalRevInfoPanel additionalAltRevInfoPanel;
	public AssignProjectPanel assignProjectPanel;
	public OpenOptionPanel openOptionPanel;
	public NewItemFinishPanel finishPanel;
	public String selectedItemType;
	/**
	 * Item created before the wizard finishes, when a step that needs it is entered. endOperation
	 * clears it, and while it is non-null, closing the dialog deletes it through
	 * IC_DeleteTempObjOperation.
	 */
	public TCComponent newComponent;
	/**
	 * Identifiers from NewItemOperation.createNewIds; index 0 is loaded into the item-level
	 * additional panel and index 1 into the revision-level one.
	 */
	public TCComponentIdentifier newIds[];
	/**
	 * Type names read from the ITEM_autogenerate_id preference; when the selected type is listed,
	 * afterSetPanel fills in the ID and revision automatically.
	 */
	public String idAutoGenerateTypes[];
	public boolean createItemSameType;
	public String origItemType;
	public boolean markpointSet;
	/**
	 * Decides, together with item-info readiness, whether the alternate-ID step label is enabled
	 * in infoPanelReady. It is set from the type's ID contexts and cleared when loadContexts
	 * fails.
	 */
	protected boolean contextFlag;
	/**
	 * Fixed step indices; the step getters further down compute the real index, which moves up by
	 * one in the variant case.
	 */
	private static final int TOTAL_STEPS = 11;
	private static final int ITEM_TYPE_STEP = 0;
	private static final int ITEM_INFO_STEP = 1;
	private static final int ITEM_MASTER_FORM_STEP = 2;
	private static final int REV_MASTER_FORM_STEP = 3;
	private static final int ATTACH_FILES_STEP = 4;
	private static final int SUBMIT_TO_WORKFLOW_STEP = 5;
	private static final int ALTID_INFO_STEP = 6;
	private static final int ADDITIONAL_ALTID_INFO_STEP = 7;
	private static final int ADDITIONAL_ALTREV_INFO_STEP = 8;
	private static final int ASSIGN_PROJECT_STEP = 9;
	private static final int OPEN_OPTION_STEP = 10;
	public static final String AUTO_GENERATE_ID = "ITEM_autogenerate_id";
	public static final String VI_SAME_TYPE = "PSECreateVISameType";
	/**
	 * Selector values for saveForms and saveFormsStopOnError: 0 means the item master form and 1
	 * means the revision master form.
	 */
	public static int IM_FORM = 0;
	public static int IRM_FORM = 1;
	/**
	 * Step recorded by finish; after a failed operation, endOperation moves the wizard to the step
	 * after this one.
	 */
	public int currentStep;
	public boolean additionalIdInfo;
	public boolean additionalRevInfo;
	/**
	 * Read by endOperation after a successful create; only Boolean.TRUE closes the dialog, while
	 * null or false returns the wizard to its first step.
	 */
	protected Boolean closeOnFinish;
	/**
	 * False while itemTypeSelectedInternal rebuilds the panels for a new type, and true again once
	 * it is done.
	 */
	public boolean panelLoaded;
	public TCComponentItemType itemType;
	public int markPoint;
	/**
	 * Set by createNewComponent when no existing item with the same ID has the chosen type's
	 * display name.
	 */
	public boolean createNewItem;
	/**
	 * Server reply used only when the create-definition path could not cache the form descriptors.
	 */
	public DataManagement.GetItemCreationRelatedInfoResponse response;
	/**
	 * Cleared once saveAltIds has already deleted newIds[0], so the cleanup on close does not
	 * delete it a second time.
	 */
	public boolean canDeleteNewIds;
	/**
	 * Parallel to formTypes; in the create-definition path, slot 0 holds the item master form type
	 * and slot 1 the revision master form type, and either slot may be null.
	 */
	public TCComponentType formTypeComponents[];
	public String formTypes[];
	protected IC_TypeSelectionListener typeSelectionListener;
	/**
	 * Targets copied from the dialog; when it is null or empty, isNewRoot reports true.
	 */
	public InterfaceAIFComponent pasteTargets[];
	protected IBOCreateDefinition createDefinition;
	/**
	 * When set, this type is chosen ahead of the type remembered in the cookie in
	 * afterLoadControlPanels.
	 */
	private String defaultSelectionObjectType;
	protected Registry packageReg;

	/**
	 * Uses Boolean.FALSE for closeOnFinish, so the wizard stays open after each successful create.
	 */
	public AbstractNewItemPanel(Frame frame, TCSession tcsession,
			NewItemDialog newitemdialog) {
		this(frame, tcsession, newitemdialog, Boolean.FALSE);
	}

	public AbstractNewItemPanel(Frame frame, TCSession tcsession,
			NewItemDialog newitemdialog, Boolean boolean1) {
		super(Boolean.valueOf(true));
		currentStep = ITEM_TYPE_STEP;
		createItemSameType = false;
		markpointSet = false;
		contextFlag = true;
		additionalIdInfo = false;
		additionalRevInfo = false;
		panelLoaded = false;
		markPoint = 0;
		createNewItem = false;
		canDeleteNewIds = true;
		typeSelectionListener = null;
		createDefinition = null;
		defaultSelectionObjectType = null;
		packageReg = null;
		parentFrame = frame;
		session = tcsession;
		dialog = newitemdialog;
		closeOnFinish = boolean1;
		// The registry has to be set before the operation below is queued, because that
		// operation's label is read from it.
		packageReg = dialog.getRegistry();
		pasteTargets = dialog.pasteTargets;
		defaultSelectionObjectType = dialog.defaultSelectionObjectType;
		// Preferences are read before the panels load, because afterLoadControlPanels depends on
		// createItemSameType.
		getPreferenceSettings();
		// Loading is queued on the session's operation queue, so the step panels do not exist yet
		// when the constructor returns.
		session.queueOperation(new AbstractAIFOperation(packageReg
				.getString("loadingData")) {

			@Override
			public void executeOperation() {
				loadControlPanels();
			}
		});
		// Closing the window goes through close(), which disposes the dialog and queues deletion
		// of any half-created item.
		dialog.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent windowevent) {
				close();
			}
		});
	}

	/**
	 * Passes the session field rather than the tcsession argument to the new panel.
	 */
	public ItemTypePanel createTypePanel(Frame frame, TCSession tcsession,
			boolean flag) {
		return new ItemTypePanel(frame, session, this, flag);
	}

	public ItemInfoPanel createInfoPanel(Frame frame, TCSession tcsession,
			boolean flag) {
		return new ItemInfoPanel(frame, tcsession, this, flag, dialog.showUOM,
				dialog.showQuantity);
	}

	protected OpenOptionPanel createOpenOptionPanel(Frame frame,
			TCSession tcsession) {
		return new OpenOptionPanel(frame, tcsession, this);
	}

	/**
	 * The order of the add calls fixes the panel indices that every step getter returns, so
	 * reordering them breaks all stepPanels lookups.
	 */
	public void loadPanels() {
		logger.debug("NewItemPanel::loadPanels()");
		if (stepPanels == null)
			stepPanels = new ArrayList();
		// For variant creation, the variant configuration panel is built by class name through
		// Instancer and placed first, which shifts every later index up by one.
		if (dialog.isVariantItemCreation()) {
			Object obj = Instancer
					.newInstance(
							"com.teamcenter.rac.pse.variants.sosvi.VariantItemConfigPanel",
							new Object[] { this, dialog.viDialog });
			stepPanels.add(obj);
		}
		itemTypePanel = createTypePanel(parentFrame, session, false);
		// Turns on the create-definition path that itemTypeSelectedInternal checks through
		// isAutoExposureForCreateEnabled.
		getDialog().enableAutoExposureForCreate(true);
		typeSelectionListener = new IC_TypeSelectionListener();
		// Type changes on the type panel reach handleTypeSelectionChanged through this listener.
		itemTypePanel.addPropertyChangeListener(typeSelectionListener);
		stepPanels.add(itemTypePanel);
		itemInfoPanel = createInfoPanel(parentFrame, session, true);
		stepPanels.add(itemInfoPanel);
		itemMasterPanel = new ItemMasterFormPanel(parentFrame, session, this);
		stepPanels.add(itemMasterPanel);
		itemRevMasterPanel = new ItemRevMasterFormPanel(parentFrame, session,
				this);
		stepPanels.add(itemRevMasterPanel);
		itemAttachFilesPanel = new ItemAttachFilesPanel(parentFrame, session,
				this);
		stepPanels.add(itemAttachFilesPanel);
		submitToWorkflowPanel = new SubmitToWorkflowPanel(parentFrame, session,
				this);
		stepPanels.add(submitToWorkflowPanel);
		altIdInfoPanel = new NewItemAlternateIdInfoPanel(parentFrame, session,
				this);
		stepPanels.add(altIdInfoPanel);
		additionalAltIdInfoPanel = new AdditionalIdInfoPanel(parentFrame,
				session, this);
		stepPanels.add(additionalAltIdInfoPanel);
		additionalAltRevInfoPanel = new AdditionalRevInfoPanel(parentFrame,
				session, this);
		stepPanels.add(additionalAltRevInfoPanel);
		assignProjectPanel = new AssignProjectPanel(parentFrame, session, this);
		stepPanels.add(assignProjectPanel);
		openOptionPanel = createOpenOptionPanel(parentFrame, session);
		stepPanels.add(openOptionPanel);
		// The finish panel is not added to stepPanels; loadFinishPanel swaps it into the content
		// area when the wizard finishes.
		finishPanel = new NewItemFinishPanel(parentFrame, session, this);
		addListeners();
	}

	/**
	 * Returns null when the index is past the end of formTypeComponents, the entry is null, or the
	 * entry is not a form type.
	 */
	public TCComponentFormType getFormTypeAtIndx(int i) {
		TCComponentFormType tccomponentformtype = null;
		TCComponentType tccomponenttype = null;
		if (formTypeComponents != null && formTypeComponents.length > i) {
			tccomponenttype = formTypeComponents[i];
			if (tccomponenttype != null
					&& (tccomponenttype instanceof TCComponentFormType))
				tccomponentformtype = (TCComponentFormType) tccomponenttype;
		}
		return tccomponentformtype;
	}

	protected void addListeners() {
	}

	public void getPreferenceSettings() {
		TCPreferenceService tcpreferenceservice = session
				.getPreferenceService();
		// The string array of types with automatic IDs, read from the preference service.
		idAutoGenerateTypes = tcpreferenceservice.getStringArray(4,
				"ITEM_autogenerate_id");
		// The same-type preference is read only for variant creation; otherwise createItemSameType
		// keeps its false default.
		if (dialog.isVariantItemCreation())
			createItemSameType = tcpreferenceservice.isTrue(4,
					"PSECreateVISameType");
	}

	public void afterLoadControlPanels() {
		logger.debug("NewItemPanel::afterLoadControlPanels()");
		// Classification and open-on-create exclude each other, so an active classify flag clears
		// the open option.
		if (getClassifyFlag())
			classifyWillRun();
		// Disables every label after the type step until a type is picked; with no variant panel,
		// labels 1 to 10 are disabled. itemTypeSelectedInternal enables them again.
		for (int i = getItemTypeStep() + 1; i < getTotalStep(); i++)
			if (getControlLabel(i) != null)
				getControlLabel(i).setEnabled(false);

		// In same-type variant mode, the type of the BOM line's item is forced as the selection
		// and the type step label is disabled.
		if (createItemSameType)
			try {
				origItemType = dialog.viDialog
						.getBOMLine().getItem().getType();
				((ItemTypePanel) stepPanels.get(getItemTypeStep()))
						.setSelectedItemType(origItemType);
				if (getControlLabel(getItemTypeStep()) != null)
					getControlLabel(getItemTypeStep()).setEnabled(false);
			} catch (TCException tcexception) {
				logger.debug(tcexception.getClass().getName(), tcexception);
			}
		else
			try {
				// The remembered type is stored under the key dialog class name + "." + objectType
				// + ".LATEST_TYPE". The order of choice is defaultSelectionObjectType, then a
				// non-empty remembered type, then the dialog's objectType.
				Cookie cookie = Cookie.getCookie("TypePanel", true);
				String s = cookie.getString((new StringBuilder(String
						.valueOf(dialog.getClass().getName()))).append(".")
						.append(getDialog().objectType).append(".LATEST_TYPE")
						.toString());
				cookie.close();
				if (defaultSelectionObjectType != null)
					((ItemTypePanel) stepPanels.get(getItemTypeStep()))
							.setSelectedItemType(defaultSelectionObjectType);
				else if (s != null && s.length() > 0)
					((ItemTypePanel) stepPanels.get(getItemTypeStep()))
							.setSelectedItemType(s);
				else
					((ItemTypePanel) stepPanels.get(getItemTypeStep()))
							.setSelectedItemType(getDialog().objectType);
			} catch (Exception exception) {
				// Lookup failures are only logged, and the type panel keeps whatever it had
				// selected.
				logger.debug(exception.getClass().getName(), exception);
			}
	}

	/**
	 * Called before a move to step i; returning false cancels the move. The checks run in order:
	 * save the form being left, save alternate IDs, create the item if needed, then prepare the
	 * target panel.
	 */
	public boolean beforeSetPanel(int i) {
		// Reselecting the current step needs no saving or loading.
		if (step == i)
			return true;
		// When a master form panel that is not SOA-backed is left, its attributes are written now;
		// saveForms asks the user, and a refusal keeps the wizard on the same step.
		if (step == getItemMasterFormStep()
				&& !itemMasterPanel.soaSupported
				&& !saveForms(IM_FORM))
			return false;
		if (step == getItemRevMasterFormStep()
				&& !itemRevMasterPanel.soaSupported
				&& !saveForms(IRM_FORM))
			return false;
		// When alternate IDs are optional and the step being left is the last enabled alternate-ID
		// panel, they are saved here, provided a context has been chosen.
		if (!((NewItemAlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep()))
				.isRequired(getItemType())
				&& isLastPanelForAltId()
				&& getContext() != null
				&& !saveAltIds())
			return false;
		// Because && binds tighter than ||, the instanceof test applies only to the attach-files
		// index. Entering any of these steps needs the item to exist, and since newComponent then
		// stays set, the item is created only once.
		if (newComponent == null
				&& (i == getAltIdInfoStep()
						|| i == getAttachFilesStep()
						&& (stepPanels.get(i) instanceof ItemAttachFilesPanel)
						|| i == getAdditionalAltIdInfoStep()
						|| i == getAdditionalAltRevInfoStep() || i == getSubmitToWorkflowStep())
				&& !createNewComponent())
			return false;
		if (i == getItemMasterFormStep())
			((ItemMasterFormPanel) stepPanels.get(getItemMasterFormStep()))
					.loadFormPanel();
		if (i == getItemRevMasterFormStep())
			((ItemRevMasterFormPanel) stepPanels.get(getItemRevMasterFormStep()))
					.loadFormPanel();
		if (i == getAttachFilesStep()
				&& (stepPanels.get(i) instanceof ItemAttachFilesPanel)) {
			ItemAttachFilesPanel itemattachfilespanel = (ItemAttachFilesPanel) stepPanels
					.get(i);
			// Next-button state is refreshed even when the step turns out not to be required.
			validateNextButton(i);
			// An attach-files step that is not required cannot be entered.
			if (!itemattachfilespanel.isRequired())
				return false;
			itemattachfilespanel.loadAttachFilesPanel();
		}
		if (i == getSubmitToWorkflowStep()
				&& (stepPanels.get(i) instanceof SubmitToWorkflowPanel)) {
			SubmitToWorkflowPanel submittoworkflowpanel = (SubmitToWorkflowPanel) stepPanels
					.get(i);
			validateNextButton(i);
			if (!submittoworkflowpanel.isRequired())
				return false;
			submittoworkflowpanel.initPanel();
		}
		// The additional ID panels need the identifiers, which are created the first time one of
		// those steps is entered.
		if (newIds == null
				&& (i == getAdditionalAltIdInfoStep() || i == getAdditionalAltRevInfoStep())
				&& !createNewIds())
			return false;
		// With no contexts, the alternate-ID step is disabled and the move is cancelled, and
		// contextFlag keeps its label disabled afterwards.
		if (i == getAltIdInfoStep()
				&& !((NewItemAlternateIdInfoPanel) stepPanels
						.get(getAltIdInfoStep())).loadContexts()) {
			contextFlag = false;
			validateNextButton(i);
			return false;
		}
		// Panel contents come from newIds, which the createNewIds call above has made sure exists.
		if (i == getAdditionalAltIdInfoStep())
			((AdditionalIdInfoPanel) stepPanels.get(getAdditionalAltIdInfoStep()))
					.loadPanel(newIds[0]);
		if (i == getAdditionalAltRevInfoStep())
			((AdditionalRevInfoPanel) stepPanels.get(getAdditionalAltRevInfoStep()))
					.loadPanel(newIds[1]);
		return true;
	}

	/**
	 * Sets focus after the move to a step. On the item info step, if the ID and revision are
	 * already filled in, or can be generated for this type, focus goes to the name field.
	 */
	public void afterSetPanel(int i) {
		if (i == getItemInfoStep()) {
			final ItemInfoPanel itemInfoP = (ItemInfoPanel) stepPanels.get(i);
			itemInfoP.idTextField.requestFocusInWindow();
			// The focus request is deferred with invokeLater, so it runs after the current focus
			// handling has finished.
			if (!getItemId().equals("") && !getItemRev().equals(""))
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						itemInfoP.nameTextField.requestFocusInWindow();
					}

				});
			else if (idAutoGenerateTypes != null
					&& idAutoGenerateTypes.length > 0) {
				String as[];
				int k = (as = idAutoGenerateTypes).length;
				for (int j = 0; j < k; j++) {
					String s = as[j];
					if (selectedItemType.equals(s)) {
						itemInfoP.getAssignedIds();
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								itemInfoP.nameTextField.requestFocusInWindow();
							}

						});
						break;
					}
				}

			} else {
				// Reached only when the auto-ID preference list is null or empty.
				itemInfoP.validateEntries();
			}
		}
		// Marks the alternate-ID panel as visited, which isLastPanelForAltId and
		// toCreateAlternateId depend on.
		if (i == getAltIdInfoStep()) {
			((NewItemAlternateIdInfoPanel) stepPanels
					.get(getAltIdInfoStep())).setLoadedFlag(true);
		}
	}

	/**
	 * Pushes the panel rebuild onto the session's operation queue under the updatingPanels label
	 * instead of running it in the listener.
	 */
	public void itemTypeSelected() {
		if (logger.isDebugEnabled())
			logger.debug((new StringBuilder(
					"NewItemPanel::itemTypeSelected():type="))
					.append(selectedItemType).toString());
		session.queueOperation(new AbstractAIFOperation(packageReg
				.getString("updatingPanels")) {

			@Override
			public void executeOperation() {
				itemTypeSelectedInternal();
			}

		});
	}

	/**
	 * Rebuilds the wizard for the newly selected type: caches the form property descriptors, then
	 * updates each step label's enabled and required state.
	 */
	protected void itemTypeSelectedInternal() {
		panelLoaded = false;
		// Predefined cursor 3 is the AWT wait cursor; it is set back to the default at the end.
		setCursor(Cursor.getPredefinedCursor(3));
		try {
			boolean flag = false;
			// The create-definition path is tried first; flag turns true only if
			// cacheFormDefinitionInfo reports success.
			if (getDialog().isAutoExposureForCreateEnabled()) {
				createDefinition = BOCreateDefinitionFactory.getInstance()
						.getCreateDefinition(session, selectedItemType);
				flag = cacheFormDefinitionInfo(createDefinition);
			}
			if (!flag) {
				logger.debug((new StringBuilder(String.valueOf(getClass()
						.getName()))).append(" - FORM INFO NOT CACHED")
						.toString());
				// Fallback: one service call returns the form types and property descriptors for
				// the selected item type.
				response = DataManagementService.getService(session)
						.getItemCreationRelatedInfo(selectedItemType, null);
				if (response != null && response.formAttrs != null) {
					// The reply is split into the formTypes array and a parallel descriptor array,
					// so index i refers to the same form in both.
					formTypes = new String[response.formAttrs.length];
					DataManagement.FormPropDescriptor formpropdescriptor[][] = new DataManagement.FormPropDescriptor[response.formAttrs.length][];
					for (int i = 0; i < response.formAttrs.length; i++) {
						DataManagement.FormAttributesInfo formattributesinfo = response.formAttrs[i];
						formTypes[i] = formattributesinfo.formType;
						formpropdescriptor[i] = formattributesinfo.formPDs;
					}

					// The type components come back in the same order as formTypes, so index k
					// matches formpropdescriptor[k].
					formTypeComponents = session.getTypeService()
							.getTypeComponents(formTypes);
					for (int k = 0; k < formTypeComponents.length; k++) {
						// Each returned component is cast to a form type before its descriptors
						// are cached.
						TCComponentFormType tccomponentformtype = (TCComponentFormType) formTypeComponents[k];
						for (int j1 = 0; j1 < formpropdescriptor[k].length; j1++) {
							String s = null;
							// A property with no list of values passes a null UID.
							if (formpropdescriptor[k][j1].lov != null)
								s = formpropdescriptor[k][j1].lov.getUid();
							tccomponentformtype
									.cacheFormPropDescriptor(
											formpropdescriptor[k][j1].propName,
											formpropdescriptor[k][j1].displayName,
											s,
											formpropdescriptor[k][j1].attachedSpecifier,
											formpropdescriptor[k][j1].interdependentProps,
											formpropdescriptor[k][j1].maxLength,
											(short) formpropdescriptor[k][j1].propValueType,
											formpropdescriptor[k][j1].isModifiable,
											formpropdescriptor[k][j1].isArray,
											formpropdescriptor[k][j1].isDisplayable,
											formpropdescriptor[k][j1].isEnabled,
											formpropdescriptor[k][j1].isRequired);
						}

					}

				}
			}
		} catch (Exception exception) {
			// Any failure is logged, and the step status below is still refreshed.
			logger.error(exception.getClass().getName(), exception);
		}
		setStepsStatus();
		// A required alternate-ID step is marked on its label.
		boolean flag1 = ((NewItemAlternateIdInfoPanel) stepPanels
				.get(getAltIdInfoStep())).isRequired(selectedItemType);
		((WizardControlLabel) controlLabels.get(getAltIdInfoStep()))
				.setRequired(flag1);
		if (!flag1) {
			// When the alternate-ID step is optional, it stays enabled if the type has ID contexts
			// or the NoAltIdRule cookie is absent. With no contexts and the cookie present, it is
			// disabled and contextFlag turns false.
			boolean flag2 = Cookie.exists("NoAltIdRule", true);
			try {
				TCComponentType tccomponenttype = session
						.getTypeComponent(selectedItemType);
				TCComponentIdContext atccomponentidcontext[] = ((NewItemAlternateIdInfoPanel) stepPanels
						.get(getAltIdInfoStep())).getContextList(tccomponenttype);
				if (atccomponentidcontext != null && atccomponentidcontext.length != 0
						|| !flag2) {
					getControlLabel(getAltIdInfoStep()).setEnabled(true);
					contextFlag = true;
				} else {
					getControlLabel(getAltIdInfoStep()).setEnabled(false);
					contextFlag = false;
				}
			} catch (TCException tcexception) {
				logger.debug(tcexception.getClass().getName(), tcexception);
			}
		}
		if (selectedItemType != null)
			((ItemInfoPanel) stepPanels.get(getItemInfoStep()))
					.itemTypeSelected();
		// Project assignment becomes available only after a type has been chosen.
		getControlLabel(getAssignProjectStep()).setEnabled(
				selectedItemType != null);
		// Steps are marked loaded again before the cursor is restored.
		panelLoaded = true;
		setCursor(Cursor.getPredefinedCursor(0));
	}

	/**
	 * Defers the superclass's navigation until the events already queued have been handled.
	 */
	public void controlLinkClicked(final int goTo) {
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				AbstractNewItemPanel.super.controlLinkClicked(goTo);
			}

		});
	}

	/**
	 * Resets both master form panels for the new type and sets each optional step's label to
	 * required or not.
	 */
	protected void setStepsStatus() {
		getControlLabel(getItemInfoStep()).setEnabled(
				selectedItemType != null);
		getControlLabel(getOpenOptionStep()).setEnabled(
				selectedItemType != null);
		ItemMasterFormPanel itemmasterformpanel = (ItemMasterFormPanel) stepPanels
				.get(getItemMasterFormStep());
		itemmasterformpanel.resetItemMasterFormPanel();
		((WizardControlLabel) controlLabels.get(getItemMasterFormStep()))
				.setRequired(itemmasterformpanel.isRequired(selectedItemType));
		ItemRevMasterFormPanel itemrevmasterformpanel = (ItemRevMasterFormPanel) stepPanels
				.get(getItemRevMasterFormStep());
		itemrevmasterformpanel.resetItemRevMasterFormPanel();
		((WizardControlLabel) controlLabels.get(getItemRevMasterFormStep()))
				.setRequired(itemrevmasterformpanel.isRequired(selectedItemType));
		// The attach-files and workflow steps are checked only when their slots hold the expected
		// panel classes.
		if (stepPanels.get(getAttachFilesStep()) instanceof ItemAttachFilesPanel) {
			boolean flag = ((ItemAttachFilesPanel) stepPanels
					.get(getAttachFilesStep())).isRequired();
			((WizardControlLabel) controlLabels.get(getAttachFilesStep()))
					.setRequired(flag);
		}
		if (stepPanels.get(getSubmitToWorkflowStep()) instanceof SubmitToWorkflowPanel) {
			boolean flag1 = ((SubmitToWorkflowPanel) stepPanels
					.get(getSubmitToWorkflowStep())).isRequired();
			((WizardControlLabel) controlLabels.get(getSubmitToWorkflowStep()))
					.setRequired(flag1);
		}
		// Runs last, after the form panels have been reset above.
		activateConditionalRules(itemmasterformpanel, itemrevmasterformpanel);
	}

	/**
	 * When conditional form-field customization is on and form types are known, any master form
	 * not yet loaded is loaded now, so its rules apply before the user reaches that step.
	 */
	private final void activateConditionalRules(
			ItemMasterFormPanel itemmasterformpanel,
			ItemRevMasterFormPanel itemrevmasterformpanel) {
		if (FormFieldManager.isCustomizationEnabled() && formTypes != null
				&& formTypes.length > 0) {
			if (itemmasterformpanel.itemMasterForm == null)
				itemmasterformpanel.loadFormPanel();
			if (itemrevmasterformpanel.itemRevMasterForm == null)
				itemrevmasterformpanel.loadFormPanel();
		}
	}

	/**
	 * Finishing is allowed when the item already exists or the entered ID validates; otherwise the
	 * wizard goes back to the item info step.
	 */
	public void finish() {
		logger.debug("NewItemPanel::finish()");
		if (newComponent != null
				|| ((ItemInfoPanel) stepPanels.get(getItemInfoStep()))
						.validateId()) {
			((OpenOptionPanel) stepPanels.get(getOpenOptionStep()))
					.saveSetting();
			((ItemTypePanel) stepPanels.get(getItemTypeStep())).saveItemType();
			// The step is recorded before the finish panel replaces the content, so endOperation
			// can use it after a failure.
			currentStep = step;
			loadFinishPanel();
			dialog.startCommandOperation();
		} else {
			setPanel(getItemInfoStep());
		}
	}

	/**
	 * Builds the progress messages for the finish panel, one per stage the operation will perform.
	 * Example: an existing item with no attachments, alternate IDs, projects, opening or checkout
	 * gives two entries, populatingTheForm and pastingNewItem.
	 */
	public void loadFinishPanel() {
		ArrayList arraylist = new ArrayList();
		if (newComponent == null) {
			arraylist.add(packageReg.getString("checkingIds"));
			arraylist.add(packageReg.getString("creatingNewComponent"));
		} else {
			// An item created earlier was locked by createNewComponent; that lock is released
			// before the operation runs.
			newComponent.removeLockForMultiSite();
		}
		arraylist.add(packageReg.getString("populatingTheForm"));
		if (isIRDC()) {
			arraylist.add(packageReg.getString("processingAttachesFileInfo"));
			arraylist.add(packageReg.getString("processingSubmitToWorkflowInfo"));
		}
		if (toCreateAlternateId())
			arraylist.add(packageReg.getString("creatingAlteranteIds"));
		arraylist.add(packageReg.getString("pastingNewItem"));
		if (getProjectSelected()) {
			// The project label is formatted into the assigningProjects message.
			Object aobj[] = { TCComponentProject.getDisplayName(session) };
			arraylist.add(MessageFormat.format(
					packageReg.getString("assigningProjects"), aobj));
		}
		if (getOpenOnCreateFlag() || getClassifyFlag())
			arraylist.add(packageReg.getString("openingNewComponent"));
		if (getCheckOutOnCreateFlag())
			arraylist.add(packageReg.getString("checkOutRevision"));
		String as[] = (String[]) arraylist.toArray(new String[arraylist.size()]);
		finishPanel.setSteps(as);
		// The step content is replaced by the finish panel, which shows the steps listed above.
		contentPanel.removeAll();
		contentPanel.add("unbound.bind.left.top", finishPanel);
		validate();
		repaint();
	}

	/**
	 * Disposal and the queued deletion of the half-created item run later on the event thread,
	 * while super.close() runs right away.
	 */
	public void close() {
		if (dialog != null)
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					dialog.disposeDialog();
					session.queueOperation(new IC_DeleteTempObjOperation());
				}

			});
		super.close();
	}

	/**
	 * Disposes the dialog without queuing IC_DeleteTempObjOperation, so an item created for
	 * classification is kept.
	 */
	public void closeOnClassify() {
		if (dialog != null)
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					try {
						dialog.disposeDialog();
					} catch (Exception exception) {
						logger.error(exception.getClass().getName(),
								exception);
					}
				}

			});
		super.close();
	}

	/**
	 * Creates the item before the wizard finishes, so later steps can attach data to it. Returns
	 * false if the ID does not validate, the type is not an item type, or any step throws, in
	 * which case the error is only logged.
	 */
	public boolean createNewComponent() {
		boolean flag = true;
		if (!((ItemInfoPanel) stepPanels.get(getItemInfoStep())).validateId()) {
			((ItemInfoPanel) stepPanels.get(getItemInfoStep())).idTextField
					.requestFocusInWindow();
			flag = false;
		} else {
			try {
				TCComponentType tccomponenttype = session
						.getTypeComponent(getItemType());
				if (tccomponenttype instanceof TCComponentItemType) {
					session.setStatus((new StringBuilder(String
							.valueOf(packageReg.getString("creatingNewComponent"))))
							.append("...").toString());
					setCursor(Cursor.getPredefinedCursor(3));
					itemType = (TCComponentItemType) tccomponenttype;
					boolean flag1 = false;
					// Looks for existing items with the entered ID. createNewItem is set when none
					// of them has the chosen type's display name, for example when the ID is used
					// only by items of another type.
					TCComponentItem atccomponentitem[] = itemType.findItems(getItemId());
					for (int i = 0; i < atccomponentitem.length && !flag1; i++)
						flag1 = atccomponentitem[i].getDisplayType().equals(
								itemType.getDisplayTypeName());

					if (!flag1)
						createNewItem = true;
					// A fresh operation built through the registry performs the ID check and the
					// creation.
					NewItemOperation newitemoperation = createOperation();
					newitemoperation.checkItemIdAndRev();
					// The entered description and unit of measure are captured first, so
					// server-side changes can be detected afterwards.
					String s = getItemDescription();
					Object obj = getUOMComp();
					newitemoperation.createComponent(null);
					newComponent = newitemoperation.getNewComponent();
					// When the server changed the description, the info panel records it.
					if (!s.equals(newComponent.getStringProperty("object_desc")))
						((ItemInfoPanel) stepPanels.get(getItemInfoStep()))
								.setIsDescChanged(true);
					TCComponent tccomponent = AdapterUtil
							.getAdapter(obj, com.teamcenter.rac.kernel.TCComponent.class);
					TCComponent tccomponent1 = newComponent
							.getReferenceProperty("uom_tag");
					// The info panel records a change of unit when the created item holds a unit
					// other than the one entered.
					if (tccomponent1 != null && !tccomponent1.equals(tccomponent))
						((ItemInfoPanel) stepPanels.get(getItemInfoStep()))
								.setIsUOMChanged(true);
					// Binds the form panels to the created item's forms before the item is locked.
					reloadFormPanels();
					// The item is locked, and for items its latest revision is also locked for
					// multi-site; loadFinishPanel releases the revision lock.
					newComponent.lock();
					if (newComponent instanceof TCComponentItem) {
						TCComponentItem tccomponentitem = (TCComponentItem) newComponent;
						TCComponentItemRevision tccomponentitemrevision = tccomponentitem
								.getLatestItemRevision();
						tccomponentitemrevision.lockForMultiSite();
					}
					ItemInfoPanel iteminfopanel = (ItemInfoPanel) stepPanels
							.get(getItemInfoStep());
					// ID, revision, name and type can no longer be edited, because the item
					// already exists with those values.
					iteminfopanel.idTextField.setEnabled(false);
					iteminfopanel.revTextField.setEnabled(false);
					iteminfopanel.getNameField().setEnabled(false);
					Object obj1 = stepPanels.get(getItemTypeStep());
					if (obj1 != null && (obj1 instanceof ItemTypePanel)) {
						ItemTypePanel itemtypepanel = (ItemTypePanel) obj1;
						itemtypepanel.typeListBox.setEnabled(false);
						if (itemtypepanel.configItemSelectionEnabled)
							itemtypepanel.configurationItem.setEnabled(false);
					}
					postCreateNewComponent(newitemoperation);
				} else {
					logger.debug("Class not a valid Item Type");
					flag = false;
				}
			} catch (Exception exception) {
				logger.debug(exception.getClass().getName(), exception);
				flag = false;
			} finally {
				// Status and cursor are reset whether creation succeeded or failed.
				session.setReadyStatus();
				setCursor(Cursor.getPredefinedCursor(0));
			}
		}
		return flag;
	}

	/**
	 * Each call returns a new operation instance registered under the dialog's operation key,
	 * built with the dialog as its argument.
	 */
	protected NewItemOperation createOperation() {
		return (NewItemOperation) packageReg.newInstanceFor(
				dialog.getRegistrationKeyForOperation(), new Object[] { dialog });
	}

	/**
	 * Writes one master form's attributes; any other value of i does nothing and returns true. On
	 * error, the details are shown and a dialog result of 1 lets the wizard move on anyway.
	 */
	public boolean saveForms(int i) {
		try {
			NewItemOperation newitemoperation = createOperation();
			if (i == IM_FORM)
				newitemoperation.setItemMasterFormAttrs();
			else if (i == IRM_FORM)
				newitemoperation.setItemRevMasterFormAttrs();
			return true;
		} catch (Exception exception) {
			logger.debug(exception.getClass().getName(), exception);
			String s = "";
			if (exception instanceof TCException)
				s = ((TCException) exception).getDetailsMessage();
			else
				s = exception.getMessage();
			if (ConfirmationDialog.post(parentFrame,
					packageReg.getString("saveFormConfirm.TITLE"),
					packageReg.getString("saveFormConfirm.MSG"), s, null) == 1)
				return true;
			else
				return false;
		}
	}

	/**
	 * Same as saveForms but without asking the user: any failure returns false.
	 */
	public boolean saveFormsStopOnError(int i) {
		try {
			NewItemOperation newitemoperation = createOperation();
			if (i == IM_FORM)
				newitemoperation.setItemMasterFormAttrs();
			else if (i == IRM_FORM)
				newitemoperation.setItemRevMasterFormAttrs();
			return true;
		} catch (Exception exception) {
			logger.debug(exception.getClass().getName(), exception);
			return false;
		}
	}

	/**
	 * Creates the identifiers if missing, then sets and saves the alternate IDs and locks the
	 * context and type choices. On failure, if the user chooses to go on, the panel is marked
	 * unvisited and newIds[0] is deleted. Otherwise the choices are reopened and the wizard
	 * returns to the alternate-ID step.
	 */
	public boolean saveAltIds() {
		try {
			NewItemOperation newitemoperation = createOperation();
			if (newIds == null) {
				newitemoperation.createNewIds();
				newIds = newitemoperation.getNewIds();
				AlternateIdInfoPanel alternateidinfopanel = (AlternateIdInfoPanel) stepPanels
						.get(getAltIdInfoStep());
				alternateidinfopanel.contextComboBox.setEnabled(false);
				alternateidinfopanel.typeComboBox.setEnabled(false);
			}
			newitemoperation.setAndSaveAltIds();
			AlternateIdInfoPanel alternateidinfopanel1 = (AlternateIdInfoPanel) stepPanels
					.get(getAltIdInfoStep());
			if (alternateidinfopanel1.contextComboBox.isEnabled()) {
				alternateidinfopanel1.contextComboBox.setEnabled(false);
				alternateidinfopanel1.typeComboBox.setEnabled(false);
			}
			return true;
		} catch (Exception exception) {
			logger.debug(exception.getClass().getName(), exception);
			String s = "";
			if (exception instanceof TCException)
				s = ((TCException) exception).getDetailsMessage();
			else
				s = exception.getMessage();
			if (ConfirmationDialog.post(parentFrame,
					packageReg.getString("saveAltIdConfirm.TITLE"),
					packageReg.getString("saveAltIdConfirm.MSG"), s, null) == 1) {
				((NewItemAlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep()))
						.setLoadedFlag(false);
				if (newIds != null)
					try {
						newIds[0].delete();
						// Marks the identifier as already deleted so the close operation skips it;
						// a failed delete is ignored.
						canDeleteNewIds = false;
					} catch (TCException tcexception) {
					}
				return true;
			} else {
				AlternateIdInfoPanel alternateidinfopanel2 = (AlternateIdInfoPanel) stepPanels
						.get(getAltIdInfoStep());
				alternateidinfopanel2.contextComboBox.setEnabled(true);
				alternateidinfopanel2.typeComboBox.setEnabled(true);
				setPanel(getAltIdInfoStep());
				return false;
			}
		}
	}

	/**
	 * Does nothing if the identifiers exist. Otherwise it creates them and fixes the context and
	 * type choices; on failure the error is shown and false is returned.
	 */
	public boolean createNewIds() {
		if (newIds != null)
			return true;
		try {
			NewItemOperation newitemoperation = createOperation();
			newitemoperation.createNewIds();
			newIds = newitemoperation.getNewIds();
			AlternateIdInfoPanel alternateidinfopanel = (AlternateIdInfoPanel) stepPanels
					.get(getAltIdInfoStep());
			alternateidinfopanel.contextComboBox.setEnabled(false);
			alternateidinfopanel.typeComboBox.setEnabled(false);
		} catch (Exception exception) {
			MessageBox.post(parentFrame, exception);
			logger.debug(exception.getClass().getName(), exception);
			return false;
		}
		return true;
	}

	/**
	 * Returns the superclass result unchanged. Its work is side effects: each additional ID label
	 * is enabled only if the alternate-ID panel has that kind of extra info and both it and the
	 * info panel are ready.
	 */
	public boolean isPerformable() {
		boolean flag = super.isPerformable();
		boolean flag1 = false;
		if (getItemInfoStep() < stepPanels.size()
				&& stepPanels.get(getItemInfoStep()) != null)
			flag1 = infoPanelReady();
		if (getAltIdInfoStep() < stepPanels.size()
				&& stepPanels.get(getAltIdInfoStep()) != null) {
			NewItemAlternateIdInfoPanel newitemalternateidinfopanel = (NewItemAlternateIdInfoPanel) stepPanels
					.get(getAltIdInfoStep());
			boolean flag2 = newitemalternateidinfopanel.isPerformable();
			WizardControlLabel wizardcontrollabel = getControlLabel(getAdditionalAltIdInfoStep());
			if (wizardcontrollabel != null)
				wizardcontrollabel
						.setEnabled(newitemalternateidinfopanel.hasAdditionalIdInfo() ? flag2
								&& flag1
								: false);
			WizardControlLabel wizardcontrollabel1 = getControlLabel(getAdditionalAltRevInfoStep());
			if (wizardcontrollabel1 != null)
				wizardcontrollabel1
						.setEnabled(newitemalternateidinfopanel.hasAdditionalRevInfo() ? flag2
								&& flag1
								: false);
		}
		return flag;
	}

	/**
	 * Returns whether the item info panel is complete, and on the way updates the labels of the
	 * form, attachment, workflow and alternate-ID steps. Form checks default to true when a form
	 * panel is missing.
	 */
	protected boolean infoPanelReady() {
		boolean flag = false;
		boolean flag1 = true;
		boolean flag2 = true;
		boolean flag3 = true;
		if (getItemMasterFormStep() < stepPanels.size()
				&& stepPanels.get(getItemMasterFormStep()) != null
				&& (stepPanels.get(getItemMasterFormStep()) instanceof ItemMasterFormPanel)) {
			flag1 = !((ItemMasterFormPanel) stepPanels
					.get(getItemMasterFormStep())).hasNoMasterForm();
			flag2 = !((ItemMasterFormPanel) stepPanels
					.get(getItemMasterFormStep())).hasNoFirstRev();
		}
		if (getItemRevMasterFormStep() < stepPanels.size()
				&& stepPanels.get(getItemRevMasterFormStep()) != null
				&& (stepPanels.get(getItemRevMasterFormStep()) instanceof ItemRevMasterFormPanel))
			flag3 = !((ItemRevMasterFormPanel) stepPanels
					.get(getItemRevMasterFormStep())).hasNoRevMasterForm();
		if (stepPanels.get(getItemInfoStep()) instanceof ItemInfoPanel)
			flag = ((ItemInfoPanel) stepPanels.get(getItemInfoStep()))
					.isPerformable();
		Object obj = getStepPanel(getAttachFilesStep());
		if (obj instanceof ItemAttachFilesPanel) {
			WizardControlLabel wizardcontrollabel = getControlLabel(getAttachFilesStep());
			if (wizardcontrollabel != null)
				wizardcontrollabel
						.setEnabled(((ItemAttachFilesPanel) obj).isRequired());
		}
		Object obj1 = getStepPanel(getSubmitToWorkflowStep());
		if (obj1 instanceof SubmitToWorkflowPanel) {
			WizardControlLabel wizardcontrollabel1 = getControlLabel(getSubmitToWorkflowStep());
			if (wizardcontrollabel1 != null)
				wizardcontrollabel1
						.setEnabled(((SubmitToWorkflowPanel) obj1).isRequired());
		}
		// The alternate-ID label also needs contextFlag, so a type without usable contexts keeps
		// it disabled.
		if (getControlLabel(getAltIdInfoStep()) != null)
			getControlLabel(getAltIdInfoStep()).setEnabled(flag && contextFlag);
		if (getControlLabel(getItemMasterFormStep()) != null)
			getControlLabel(getItemMasterFormStep())
					.setEnabled(flag && flag1);
		// The revision master form step needs a revision form and a first revision.
		if (getControlLabel(getItemRevMasterFormStep()) != null)
			getControlLabel(getItemRevMasterFormStep()).setEnabled(
					flag && flag3 && flag2);
		return flag;
	}

	/**
	 * Stops the validation timer and disables all navigation buttons so nothing changes while the
	 * operation runs; endOperation restarts the timer.
	 */
	public void startOperation(String s) {
		logger.debug("NewItemPanel::startOperation()");
		validateTimer.stop();
		setCursor(Cursor.getPredefinedCursor(3));
		backButton.setEnabled(false);
		nextButton.setEnabled(false);
		finishButton.setEnabled(false);
		homeButton.setEnabled(false);
		closeButton.setEnabled(false);
		validate();
	}

	/**
	 * On success, clears the entry fields and forms for another item, then either closes or
	 * returns home. On failure away from the info step, it recovers the operation's identifiers
	 * and reopens back and home navigation.
	 */
	public void endOperation() {
		logger.debug("NewItemPanel::endOperation()");
		validateTimer.start();
		if (itemAttachFilesPanel != null)
			itemAttachFilesPanel.resetItemRevObject();
		if (submitToWorkflowPanel != null)
			submitToWorkflowPanel.resetItemRevObject();
		closeButton.setEnabled(true);
		ItemInfoPanel iteminfopanel = (ItemInfoPanel) stepPanels.get(getItemInfoStep());
		ItemTypePanel itemtypepanel = (ItemTypePanel) stepPanels.get(getItemTypeStep());
		NewItemAlternateIdInfoPanel newitemalternateidinfopanel = (NewItemAlternateIdInfoPanel) stepPanels
				.get(getAltIdInfoStep());
		// Success means the operation exists and reported success.
		if (dialog.operation != null && dialog.operation.getSuccessFlag()) {
			if (itemtypepanel != null) {
				itemtypepanel.typeListBox.setEnabled(true);
				if (itemtypepanel.configItemSelectionEnabled) {
					itemtypepanel.configurationItem.setSelected(false);
					itemtypepanel.configurationItem.setEnabled(true);
				}
			}
			if (iteminfopanel != null) {
				if (iteminfopanel.uomLovComboBox != null)
					iteminfopanel.uomLovComboBox.setEnabled(true);
				if (iteminfopanel.uomComboBox != null)
					iteminfopanel.uomComboBox.setEditable(true);
				iteminfopanel.idTextField.setEnabled(true);
				iteminfopanel.revTextField.setEnabled(true);
				iteminfopanel.getNameField().setEnabled(true);
				iteminfopanel.idTextField.setText("");
				iteminfopanel.revTextField.setText("");
				iteminfopanel.resetQuantity();
				iteminfopanel.idTextField.setEditable(true);
				if (iteminfopanel.isItemIdPattComboEnabled())
					iteminfopanel.itemIdCombobox.setEnabled(true);
				iteminfopanel.revTextField.setEditable(true);
				if (iteminfopanel.isRevIdPattComboEnabled())
					iteminfopanel.revisionIdCombobox.setEnabled(true);
			}
			if (newitemalternateidinfopanel != null) {
				newitemalternateidinfopanel.idTextField.setText("");
				newitemalternateidinfopanel.revTextField.setText("");
				newitemalternateidinfopanel.nameTextField.setText("");
				newitemalternateidinfopanel.contextComboBox.setEnabled(true);
				newitemalternateidinfopanel.typeComboBox.setEnabled(true);
				newitemalternateidinfopanel.setLoadedFlag(false);
			}
			ItemMasterFormPanel itemmasterformpanel = (ItemMasterFormPanel) stepPanels
					.get(getItemMasterFormStep());
			itemmasterformpanel.setItemMasterForm(null);
			ItemRevMasterFormPanel itemrevmasterformpanel = (ItemRevMasterFormPanel) stepPanels
					.get(getItemRevMasterFormStep());
			itemrevmasterformpanel.setItemRevMasterForm(null);
			((AdditionalIdInfoPanel) stepPanels.get(getAdditionalAltIdInfoStep()))
					.setLoadedFlag(false);
			((AdditionalRevInfoPanel) stepPanels.get(getAdditionalAltRevInfoStep()))
					.setLoadedFlag(false);
			// The identifiers belong to the item just finished and must not be reused for the next
			// one.
			newIds = null;
			if (closeOnFinish != null && closeOnFinish.booleanValue()) {
				dialog.disposeDialog();
				super.close();
			} else {
				home();
				// Returning home keeps the type, so the cached form descriptors are applied again
				// for the next item.
				if (createDefinition != null)
					cacheFormDefinitionInfo(createDefinition);
				activateConditionalRules(itemmasterformpanel,
						itemrevmasterformpanel);
			}
		} else if (step != getItemInfoStep()) {
			// Example: if finish was pressed on step 6, step becomes 7.
			newIds = dialog.operation.getNewIds();
			homeButton.setEnabled(true);
			backButton.setEnabled(true);
			if (iteminfopanel != null)
				iteminfopanel.idTextField.requestFocusInWindow();
			if (newitemalternateidinfopanel != null) {
				newitemalternateidinfopanel.contextComboBox.setEnabled(false);
				newitemalternateidinfopanel.typeComboBox.setEnabled(false);
			}
			step = currentStep + 1;
		}
		try {
			// Reads back the operation's component and resolves its item type if still unknown.
			if (newComponent == null) {
				newComponent = dialog.operation.getNewComponent();
				if (newComponent != null && itemType == null)
					itemType = (TCComponentItemType) session
							.getTypeComponent(getItemType());
			}
		} catch (TCException tcexception) {
			logger.debug(tcexception.getClass().getName(), tcexception);
			MessageBox.post(parentFrame, tcexception);
		}
		// Always cleared, so a later close does not delete the item the operation produced.
		newComponent = null;
		setCursor(Cursor.getPredefinedCursor(0));
	}

	/**
	 * True when the current step is a visited alternate-ID panel with no enabled alternate-ID
	 * panel after it. Example: on the alternate-ID step with both additional labels disabled, it
	 * returns true.
	 */
	public boolean isLastPanelForAltId() {
		if (step != getAltIdInfoStep() && step != getAdditionalAltIdInfoStep()
				&& step != getAdditionalAltRevInfoStep())
			return false;
		if (!((NewItemAlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep())).loadedFlag)
			return false;
		if (step == getAdditionalAltRevInfoStep())
			return true;
		if (step == getAdditionalAltIdInfoStep()
				&& getControlLabel(getAdditionalAltRevInfoStep()) != null
				&& getControlLabel(getAdditionalAltRevInfoStep()).isEnabled())
			return false;
		if (step == getAltIdInfoStep()) {
			if (getControlLabel(getAdditionalAltIdInfoStep()) != null
					&& getControlLabel(getAdditionalAltIdInfoStep()).isEnabled())
				return false;
			if (getControlLabel(getAdditionalAltRevInfoStep()) != null
					&& getControlLabel(getAdditionalAltRevInfoStep()).isEnabled())
				return false;
		}
		return true;
	}

	/**
	 * True only when the attach-files slot holds that panel and it is required.
	 */
	public boolean isIRDC() {
		if (stepPanels.get(getAttachFilesStep()) instanceof ItemAttachFilesPanel)
			return ((ItemAttachFilesPanel) stepPanels.get(getAttachFilesStep())).isRequired();
		else
			return false;
	}

	/**
	 * No alternate ID is created without a context; otherwise one is created when required for the
	 * type or when the panel was visited.
	 */
	public boolean toCreateAlternateId() {
		if (getContext() == null)
			return false;
		NewItemAlternateIdInfoPanel newitemalternateidinfopanel = (NewItemAlternateIdInfoPanel) stepPanels
				.get(getAltIdInfoStep());
		if (newitemalternateidinfopanel.isRequired(selectedItemType))
			return true;
		return newitemalternateidinfopanel.loadedFlag;
	}

	/**
	 * These accessors read the current values straight from the step panels, so the item info
	 * panel must already be loaded.
	 */
	public String getItemId() {
		return ((ItemInfoPanel) stepPanels.get(getItemInfoStep())).getItemID();
	}

	public String getItemRev() {
		return ((ItemInfoPanel) stepPanels.get(getItemInfoStep())).getItemRev();
	}

	public String getItemName() {
		return ((ItemInfoPanel) stepPanels.get(getItemInfoStep())).getItemName();
	}

	public String getItemDescription() {
		return ((ItemInfoPanel) stepPanels.get(getItemInfoStep())).getItemDescription();
	}

	public Object getUOMComp() {
		return ((ItemInfoPanel) stepPanels.get(getItemInfoStep())).getUOMComp();
	}

	public boolean getIsDescChanged() {
		return ((ItemInfoPanel) stepPanels.get(getItemInfoStep())).getIsDescChanged();
	}

	public boolean getIsUOMChanged() {
		return ((ItemInfoPanel) stepPanels.get(getItemInfoStep())).getIsUOMChanged();
	}

	public TCComponentProject[] getSelectedProjects() {
		return ((AssignProjectPanel) stepPanels.get(getAssignProjectStep()))
				.getSelectedProjects();
	}

	public boolean getProjectSelected() {
		return ((AssignProjectPanel) stepPanels.get(getAssignProjectStep()))
				.getProjectSelected();
	}

	public boolean getOpenOnCreateFlag() {
		return ((OpenOptionPanel) stepPanels.get(getOpenOptionStep()))
				.getOpenOnCreateFlag();
	}

	public boolean getCheckOutOnCreateFlag() {
		return ((OpenOptionPanel) stepPanels.get(getOpenOptionStep()))
				.getCheckOutOnCreateFlag();
	}

	public void setOpenOnCreateFlag(boolean flag) {
		((OpenOptionPanel) stepPanels.get(getOpenOptionStep()))
				.setOpenOnCreateFlag(flag);
	}

	/**
	 * Classification and open-on-create exclude each other; openOnCreateWasChecked below clears
	 * the other side.
	 */
	public void classifyWillRun() {
		setOpenOnCreateFlag(false);
	}

	public void setOpenOnCreateDisplay(boolean flag) {
		((OpenOptionPanel) stepPanels.get(getOpenOptionStep()))
				.setOpenOnCreateEnabled(flag);
	}

	public void setCheckOutOnCreateFlag(boolean flag) {
		((OpenOptionPanel) stepPanels.get(getOpenOptionStep()))
				.setCheckOutOnCreateFlag(flag);
	}

	public boolean getClassifyFlag() {
		return ((ItemInfoPanel) stepPanels.get(getItemInfoStep()))
				.getClassifyFlag();
	}

	public void setClassifyFlag(boolean flag) {
		((ItemInfoPanel) stepPanels.get(getItemInfoStep())).setClassifyFlag(flag);
	}

	public void openOnCreateWasChecked() {
		setClassifyFlag(false);
	}

	public String getClassifyType() {
		return ((ItemInfoPanel) stepPanels.get(getItemInfoStep())).getClassifyType();
	}

	public boolean getIdDisplayFlag() {
		return ((OpenOptionPanel) stepPanels.get(getOpenOptionStep()))
				.getIdDisplayFlag();
	}

	public boolean getRevDisplayFlag() {
		return ((OpenOptionPanel) stepPanels.get(getOpenOptionStep()))
				.getRevDisplayFlag();
	}

	public String getItemType() {
		return ((ItemTypePanel) stepPanels.get(getItemTypeStep()))
				.getSelectedType();
	}

	/**
	 * False whenever configuration-item selection is not offered on the type panel.
	 */
	public boolean isConfigurationItem() {
		ItemTypePanel itemtypepanel = (ItemTypePanel) stepPanels
				.get(getItemTypeStep());
		if (itemtypepanel.configItemSelectionEnabled)
			return itemtypepanel.configurationItem.isSelected();
		else
			return false;
	}

	public AbstractTCForm getItemMasterFormPanel() {
		return ((ItemMasterFormPanel) stepPanels.get(getItemMasterFormStep())).formPanel;
	}

	public AbstractRendering getItemMasterFormStyleSheetPanel() {
		return ((ItemMasterFormPanel) stepPanels.get(getItemMasterFormStep())).stylesheetPanel;
	}

	public AbstractTCForm getItemRevMasterFormPanel() {
		return ((ItemRevMasterFormPanel) stepPanels.get(getItemRevMasterFormStep())).formPanel;
	}

	public AbstractRendering getItemRevMasterFormStyleSheetPanel() {
		return ((ItemRevMasterFormPanel) stepPanels.get(getItemRevMasterFormStep())).stylesheetPanel;
	}

	public TCComponentIdContext getContext() {
		return ((AlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep()))
				.getContext();
	}

	public String getIdType() {
		return ((AlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep()))
				.getType();
	}

	public String getAlternateId() {
		return ((AlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep()))
				.getAlternateId();
	}

	public String getAlternateRev() {
		return ((AlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep()))
				.getAlternateRev();
	}

	public String getAlternateName() {
		return ((AlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep()))
				.getAlternateName();
	}

	public String getAlternateDescription() {
		return ((AlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep()))
				.getDescription();
	}

	/**
	 * Guards against the panel list not being loaded yet, returning false in that case.
	 */
	public boolean getIsAltIdRequired() {
		if (getAltIdInfoStep() < stepPanels.size()
				&& stepPanels.get(getAltIdInfoStep()) != null)
			return ((NewItemAlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep())).requiredFlag;
		else
			return false;
	}

	public PropertyPanelRenderer getAdditionalIdInfoPropertyPanel() {
		return ((AdditionalIdInfoPanel) stepPanels.get(getAdditionalAltIdInfoStep()))
				.getPropertyPanel();
	}

	public PropertyPanelRenderer getAdditionalRevInfoPropertyPanel() {
		return ((AdditionalRevInfoPanel) stepPanels.get(getAdditionalAltRevInfoStep()))
				.getPropertyPanel();
	}

	/**
	 * Step count and indices grow by one when viDialog is set; for example item info is at 2
	 * instead of 1.
	 */
	public int getTotalStep() {
		return dialog.viDialog != null ? 12 : 11;
	}

	public int getItemTypeStep() {
		return dialog.viDialog != null ? 1 : 0;
	}

	public int getItemInfoStep() {
		return dialog.viDialog != null ? 2 : 1;
	}

	public int getAttachFilesStep() {
		return dialog.viDialog != null ? 5 : 4;
	}

	public int getSubmitToWorkflowStep() {
		return dialog.viDialog != null ? 6 : 5;
	}

	public int getItemMasterFormStep() {
		return dialog.viDialog != null ? 3 : 2;
	}

	public int getItemRevMasterFormStep() {
		return dialog.viDialog != null ? 4 : 3;
	}

	public int getAltIdInfoStep() {
		return dialog.viDialog != null ? 7 : 6;
	}

	public int getAdditionalAltIdInfoStep() {
		return dialog.viDialog != null ? 8 : 7;
	}

	public int getAdditionalAltRevInfoStep() {
		return dialog.viDialog != null ? 9 : 8;
	}

	public int getAssignProjectStep() {
		return dialog.viDialog != null ? 10 : 9;
	}

	/**
	 * Bases the offset on isVariantItemCreation instead of viDialog.
	 */
	public int getOpenOptionStep() {
		return !dialog.isVariantItemCreation() ? 10 : 11;
	}

	public IBOCreateDefinition getCreateDefinition() {
		return createDefinition;
	}

	public NewItemDialog getDialog() {
		return dialog;
	}

	public Registry getRegistry() {
		return packageReg;
	}

	public void setCloseOnFinish(Boolean boolean1) {
		closeOnFinish = boolean1;
	}

	public void setCheckOutFlag(boolean flag) {
		openOptionPanel.setCheckOutOnCreateFlag(flag);
	}

	public boolean getCheckOutFlag() {
		return openOptionPanel.getCheckOutOnCreateFlag();
	}

	public boolean getCOOnCreateSetting() {
		return openOptionPanel.getCOOnCreateSetting();
	}

	/**
	 * Defaults to one before the info panel exists.
	 */
	public int getQuantity() {
		if (itemInfoPanel != null)
			return itemInfoPanel.getQuantity();
		else
			return 1;
	}

	/**
	 * True only when both master form panels are SOA-backed.
	 */
	public boolean isSOASupported() {
		return itemMasterPanel.soaSupported
				&& itemRevMasterPanel.soaSupported;
	}

	/**
	 * Hook run after a successful early creation, with the operation that made the item.
	 */
	protected void postCreateNewComponent(NewItemOperation newitemoperation) {
	}

	/**
	 * Caches the form property descriptors from the type's create definition. Returns true if any
	 * descriptor was cached, or if the type has neither master form. Returns false for a null
	 * definition or on failure. formTypes always gets two slots: the item master form first, the
	 * revision master form second.
	 */
	protected boolean cacheFormDefinitionInfo(
			IBOCreateDefinition iboobjectcreatedefinition) {
		boolean flag = false;
		boolean flag1 = false;
		if (iboobjectcreatedefinition != null) {
			// Maps each form type name to its create property descriptors so they can be matched
			// to type components below.
			Object obj = new HashMap(0);
			formTypes = new String[2];
			java.util.List list = iboobjectcreatedefinition
					.getSecondaryCreateDefinition("IMAN_master_form");
			if (list != null && list.size() > 0) {
				IBOCreateDefinition iboobjectcreatedefinition1 = (IBOCreateDefinition) list
						.get(0);
				((Map) (obj)).put(iboobjectcreatedefinition1.getTypeName(),
						iboobjectcreatedefinition1
								.getCreatePropertyDescriptors());
				formTypes[0] = iboobjectcreatedefinition1.getTypeName();
			}
			// The revision form is found through the revision's own secondary definition.
			java.util.List list1 = iboobjectcreatedefinition
					.getSecondaryCreateDefinition("revision");
			if (list1 != null && list1.size() > 0) {
				java.util.List list2 = ((IBOCreateDefinition) list1.get(0))
						.getSecondaryCreateDefinition("IMAN_master_form_rev");
				if (list2 != null && list2.size() > 0) {
					IBOCreateDefinition iboobjectcreatedefinition2 = (IBOCreateDefinition) list2
							.get(0);
					((Map) (obj)).put(iboobjectcreatedefinition2.getTypeName(),
							iboobjectcreatedefinition2
									.getCreatePropertyDescriptors());
					formTypes[1] = iboobjectcreatedefinition2.getTypeName();
				}
			}
			// With no form types at all there is nothing to cache, which still counts as success
			// at the end.
			if (formTypes[0] == null && formTypes[1] == null)
				flag1 = true;
			try {
				formTypeComponents = new TCComponentType[formTypes.length];
				java.util.List list3 = new ArrayList(0);
				String as[];
				int i = (as = formTypes).length;
				for (int j = 0; j < i; j++) {
					String s = as[j];
					if (s != null && s.length() > 0)
						list3.add(s);
				}

				// Requests every non-empty name in one call, then looks each name up singly below.
				if (!list3.isEmpty())
					session.getTypeService().getTypeComponents(
							(String[]) list3.toArray(new String[list3.size()]));
				int l = 0;
				String as1[];
				int k1 = (as1 = formTypes).length;
				for (int i1 = 0; i1 < k1; i1++) {
					String s1 = as1[i1];
					TCComponentType tccomponenttype = null;
					if (s1 != null && s1.length() > 0) {
						tccomponenttype = session.getTypeService()
								.getTypeComponent(s1);
					}
					// Keeps the two positions: a missing name leaves a null slot, so slot 1 stays
					// the revision form.
					formTypeComponents[l++] = tccomponenttype;
				}

				if (formTypeComponents != null && formTypeComponents.length > 0) {
					TCComponentType atccomponenttype[];
					int j1 = (atccomponenttype = formTypeComponents).length;
					for (int k = 0; k < j1; k++) {
						TCComponentType tccomponenttype1 = atccomponenttype[k];
						if (tccomponenttype1 instanceof TCComponentFormType) {
							TCComponentFormType tccomponentformtype = (TCComponentFormType) tccomponenttype1;
							java.util.List list4 = (java.util.List) ((Map) (obj))
									.get(tccomponenttype1.getTypeName());
							if (list4 != null && list4.size() > 0) {
								for (Iterator iterator = list4.iterator(); iterator
										.hasNext();) {
									BOCreatePropertyDescriptor bocreatepropertydescriptor = (BOCreatePropertyDescriptor) iterator
											.next();
									TCPropertyDescriptor tcpropertydescriptor = bocreatepropertydescriptor
											.getPropertyDescriptor();
									String s2 = tcpropertydescriptor.getName();
									// Name and description are skipped, so only the other form
									// properties are cached.
									if (!s2.equals("object_name")
											&& !s2.equals("object_desc")) {
										String s3 = null;
										if (tcpropertydescriptor.getLOV() != null)
											s3 = tcpropertydescriptor.getLOV()
													.getUid();
										tccomponentformtype
												.cacheFormPropDescriptor(
														tcpropertydescriptor
																.getName(),
														tcpropertydescriptor
																.getDisplayName(),
														s3,
														tcpropertydescriptor
																.getAttachedSpecifier(),
														tcpropertydescriptor
																.getInterdependentPropertyNames(),
														tcpropertydescriptor
																.getMaxStringLength(),
														(short) tcpropertydescriptor
																.getType(),
														tcpropertydescriptor
																.isModifiable(),
														tcpropertydescriptor
																.isArray(),
														tcpropertydescriptor
																.isDisplayable(),
														tcpropertydescriptor
																.isEnabled(),
														tcpropertydescriptor
																.isRequired(),
														tcpropertydescriptor
																.getMaxArraySize());
										if (!flag)
											flag = true;
									}
								}

							}
						}
					}

				}
			} catch (TCException tcexception) {
				logger.error(tcexception.getClass().getName(), tcexception);
				// A failure overrides earlier successes, though a type with no forms still returns
				// true.
				flag = false;
			}
			if (!flag && flag1)
				flag = true;
		}
		return flag;
	}

	/**
	 * Ignores a repeat of the current type. Otherwise it clears the entered ID and revision, shows
	 * the type's display name and icon on the dialog, and queues the panel rebuild. The internal
	 * name is shown when the type lookup fails.
	 */
	private void handleTypeSelectionChanged(String s) {
		if (selectedItemType != null && selectedItemType.equals(s))
			return;
		selectedItemType = s;
		if (itemInfoPanel != null) {
			itemInfoPanel.idTextField.setText("");
			itemInfoPanel.revTextField.setText("");
			itemInfoPanel.setOptions();
		}
		String s1 = "";
		try {
			TCComponentType tccomponenttype = session.getTypeService()
					.getTypeComponent(selectedItemType);
			s1 = tccomponenttype.getDisplayTypeName();
		} catch (Exception exception) {
			s1 = selectedItemType;
		}
		dialog.dialogIcon.setText(s1);
		DisplayTypeInfo displaytypeinfo = new DisplayTypeInfo(s, s, null);
		ImageIcon imageicon = itemTypePanel.getSelectedTypeIcon(displaytypeinfo);
		dialog.dialogIcon.setIcon(imageicon);
		itemTypeSelected();
	}

	/**
	 * No paste targets means the new item has no parent to be pasted under.
	 */
	public boolean isNewRoot() {
		return pasteTargets == null || pasteTargets.length <= 0;
	}

	/**
	 * Binds the stylesheet panels to the created object's forms without saving. For an item, this
	 * is its master form and its latest revision's form; for a revision, only its revision form.
	 */
	protected void reloadFormPanels() {
		if (newComponent == null)
			return;
		try {
			TCComponent tccomponent = null;
			if (newComponent instanceof TCComponentItem) {
				TCComponent tccomponent1 = newComponent.getRelatedComponent("IMAN_master_form");
				AbstractRendering abstractrendering = getItemMasterFormStyleSheetPanel();
				if (abstractrendering != null && tccomponent1 != null)
					abstractrendering.setComponent(tccomponent1, false);
				TCComponentItem tccomponentitem = (TCComponentItem) newComponent;
				TCComponentItemRevision tccomponentitemrevision = tccomponentitem
						.getLatestItemRevision();
				tccomponent = tccomponentitemrevision
						.getRelatedComponent("IMAN_master_form_rev");
			}
			if (newComponent instanceof TCComponentItemRevision)
				tccomponent = newComponent
						.getRelatedComponent("IMAN_master_form_rev");
			if (tccomponent != null) {
				AbstractRendering abstractrendering1 = getItemRevMasterFormStyleSheetPanel();
				if (abstractrendering1 != null)
					abstractrendering1.setComponent(tccomponent, false);
			}
		} catch (TCException tcexception) {
			logger.error(tcexception.getClass().getName(), tcexception);
		}
	}

	/**
	 * Overridable step of the close cleanup.
	 */
	protected void deleteNewComponentOnClose() throws TCException {
		if (newComponent != null)
			newComponent.delete();
	}

	static {
		logger = Logger.getLogger(AbstractNewItemPanel.class);
		// The NewItem debug switch turns on debug logging if the logger is not already at that
		// level.
		if (!logger.isDebugEnabled() && Debug.isOn("NewItem"))
			logger.setLevel(Level.DEBUG);
	}

	/**
	 * Runs when the dialog closes. If an item was created early, it deletes newIds[0] unless that
	 * was already deleted, removes the item from its projects, then deletes it; errors are shown
	 * to the user.
	 */
	private class IC_DeleteTempObjOperation extends AbstractAIFOperation {

		public void executeOperation() throws Exception {
			try {
				if (newComponent != null) {
					logger.debug("delete the new item");
					if (newIds != null && newIds.length > 0 && canDeleteNewIds)
						newIds[0].delete();
					// The item is taken out of every project on its project_list before it is
					// deleted.
					TCComponent atccomponent[] = newComponent
							.getReferenceListProperty("project_list");
					if (atccomponent != null && atccomponent.length > 0) {
						TCComponentProject atccomponentproject[] = new TCComponentProject[atccomponent.length];
						for (int i = 0; i < atccomponent.length; i++)
							atccomponentproject[i] = (TCComponentProject) atccomponent[i];

						TCComponent atccomponent1[] = { newComponent };
						TCComponentProjectType tccomponentprojecttype = (TCComponentProjectType) session
								.getTypeComponent("TC_Project");
						tccomponentprojecttype.removeFromProjects(
								atccomponentproject, atccomponent1);
					}
					deleteNewComponentOnClose();
				}
			} catch (TCException tcexception) {
				logger.debug(tcexception.getLocalizedMessage(), tcexception);
				MessageBox.post(parentFrame, tcexception);
			}
		}

		private IC_DeleteTempObjOperation() {
		}

	}
	
	/**
	 * Passes only SelectedType changes with a non-null new value to handleTypeSelectionChanged.
	 */
	public class IC_TypeSelectionListener implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent propertychangeevent) {
			if (propertychangeevent.getPropertyName() == null
					|| propertychangeevent.getNewValue() == null)
				return;
			if (propertychangeevent.getPropertyName().equals("SelectedType")) {
				String s = propertychangeevent.getNewValue().toString();
				handleTypeSelectionChanged(s);
			}
		}

	}

}
