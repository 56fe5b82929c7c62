/*
 * Builds a Swing progress dialog that collects a change id and a comment for the selected
 * components and queues one reservation operation for each target. Each constructor calls
 * initializeDialog, which first runs setUpDialog to inspect the target types and read preferences,
 * then builds the panels from the flags those steps set. A dataset target adds export and
 * overwrite check boxes, and an SCM version object can add a ClearCase checkout box. The framework
 * later calls getOperations once per target context. propertyChange swaps the target list for a
 * selection made in the explore dialog, and endExecute saves the "do not show" choice back to
 * preferences.
 */
package com.teamcenter.rac.commands.reserve;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.explore.ExploreDialog;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

public class ReserveDialog extends AbstractProgressDialog implements
		PropertyChangeListener {

	private InterfaceAIFComponent[] m_targets;
	/**
	 * One context is built per original target in initializeDialog and handed to ExploreDialog, so
	 * the explore view always starts from the first selection even after propertyChange replaces
	 * the list.
	 */
	private AIFComponentContext[] m_aifComponentContext;
	/**
	 * This array runs parallel to m_targets; a slot stays null when its target is not a
	 * TCComponent, and the loops skip those slots.
	 */
	private TCComponent[] m_compArray;
	private TCSession m_session;
	private Frame m_parent;
	/**
	 * Set by setUpDialog. It decides whether the export check boxes exist and whether
	 * getOperations builds the export form of ReserveOperation.
	 */
	private boolean m_exportCheckBoxDisplay = false;
	/**
	 * Set by setUpDialog. It is kept true only when the registry can supply the SCM reserve
	 * operation.
	 */
	private boolean m_bSCMObject = false;
	private JPanel m_additionalInfoPanel;
	private JCheckBox m_export;
	private JCheckBox m_overwriteFiles;
	private JCheckBox m_dontShow;
	private JCheckBox m_checkoutClearCaseElement;
	private JTextField m_changeId;
	private JTextArea m_comments;
	/**
	 * getOperations sets this to 1 when export is requested and to 2 otherwise, then passes it to
	 * ReserveOperation.
	 */
	private short m_reservationType;
	private String m_exportPath;
	private Registry m_reg;
	private static final String TCCHECKOUTDIR = "TC_check_out_dir";
	/**
	 * When the checkout directory preference equals this marker, ignoring case, readPreference
	 * treats the export path as empty.
	 */
	private static final String EMPTY_PREFERENCE = "zzz empty string zzz";
	private static final String TCCHECKOUTANDEXPORT = "TC_checkout_and_export";
	/**
	 * These are the accepted values of TC_checkout_and_export. A value of "1" makes
	 * initializeDialog lock the export box in the selected state.
	 */
	private static final String RESERVE_WITH_NO_EXPORT = "0";
	private static final String RESERVE_WITH_EXPORT = "1";
	private String m_checkOutAndExportPreference;
	/**
	 * Both flags are filled by readPreference. They decide whether the "do not show" box appears
	 * and whether it starts checked.
	 */
	private boolean m_showConfirmationCB = false;
	private boolean m_confirmationCBChecked = false;

	public ReserveDialog(Frame parent, InterfaceAIFComponent[] targets) {
		super(parent);
		Assert.isNotNull(targets);
		m_parent = parent;
		m_targets = targets;
		// Assert has already rejected null, so m_session stays null only when the array is empty.
		if (m_targets != null && m_targets.length > 0)
			m_session = (TCSession) m_targets[0].getSession();
		// The default result is 1. initializeDialog lowers it to 0 when confirmation is
		// suppressed, and dialogResult reads it.
		dialogResultId = 1;
		initializeDialog(m_targets);
	}

	public ReserveDialog(Dialog parent, InterfaceAIFComponent[] targets) {
		super(parent);
		Assert.isNotNull(targets);
		// The owner is the frame above the parent dialog when there is one, otherwise the active
		// desktop frame. It is used for the explore dialog and for the no-selection message.
		Container parentContainer = parent.getParent();
		if (parentContainer instanceof java.awt.Frame)
			m_parent = (Frame) parentContainer;
		else
			m_parent = AIFDesktop.getActiveDesktop().getFrame();

		m_targets = targets;
		if (m_targets != null && m_targets.length > 0)
			m_session = (TCSession) m_targets[0].getSession();
		dialogResultId = 1;
		initializeDialog(m_targets);
	}

	/**
	 * This constructor takes no owner, so m_parent stays null.
	 */
	public ReserveDialog(InterfaceAIFComponent[] targets) {
		Assert.isNotNull(targets);
		m_targets = targets;
		if (m_targets != null && m_targets.length > 0)
			m_session = (TCSession) m_targets[0].getSession();
		dialogResultId = 1;
		initializeDialog(m_targets);
	}

	@Override
	protected Registry getReg() {
		// The registry is looked up on first use and cached for later calls.
		if (m_reg == null)
			m_reg = Registry.getRegistry(ReserveDialog.class);
		return m_reg;
	}

	private void initializeDialog(InterfaceAIFComponent[] targets) {
		Registry reg = getReg();

		setCommandIcon(reg.getImageIcon("reserve.ICON"));
		setSuccessIcon(reg.getImageIcon("reserve.ICON"));

		// First, set the text to some default for any selected object
		String confirmationText = reg.getString("confirmationText");

		// If the session allows implicit checkout, put the special text in
		// front of the default text
		//

		ViewEditHelper viewEditHelper = new ViewEditHelper(m_session);

		// When implicit checkout is possible, the implicit-checkout text is put first and the
		// default text follows after a newline.
		if (viewEditHelper.isImplicitlyCheckoutable()) {
			confirmationText = reg.getString("confirmationTextForImplicitCheckout");
			confirmationText = confirmationText
					+ "\n" + reg.getString("confirmationText");
		}
		setConfirmationText(confirmationText);

		setDisplaySuccessComponents(true);
		setShowParentFlag(false);
		// This call must come before any panel is built. It sets the export and SCM flags, creates
		// their check boxes and reads the confirmation preferences used below.
		setUpDialog(targets);

		JLabel comment = new JLabel(reg.getString("comments"));
		JLabel chgid = new JLabel(reg.getString("changeid"));

		// String length check required on client as well
		FilterDocument commentDoc = new FilterDocument(240,
				TCSession.getServerEncodingName(m_session));
		// The comment field is capped at 240 characters counted under the server encoding,
		// matching MAX_COMMENT_LENGTH in ReserveSWTDialog.
		m_comments = new JTextArea(commentDoc, "", 3, 30);
		m_comments.setLineWrap(true);
		m_comments.setWrapStyleWord(true);
		JScrollPane commentsScrollPane = new JScrollPane();
		commentsScrollPane.getViewport().add(m_comments);

		// Sets the character limit for changeId text field.
		FilterDocument chgIdDoc = new FilterDocument(32,
				TCSession.getServerEncodingName(m_session));
		// The change id is capped at 32, matching MAX_CHANGEID_LENGTH in ReserveSWTDialog.
		m_changeId = new JTextField(chgIdDoc, "", 10);
		m_changeId.setBorder(new EtchedBorder());

		// set initial value of changeid from property definition (if it exists)
		try {
			// A default change id is used only when exactly one TCComponent that is not itself a
			// type is selected. It comes from the initial value of the checked_out_change_id
			// descriptor; a TCException is only logged, and the field stays empty.
			if (targets.length == 1 && targets[0] instanceof TCComponent)
				if (!(targets[0] instanceof TCComponentType)) {
					TCComponentType targetType = ((TCComponent) targets[0])
							.getTypeComponent();
					if (targetType != null) {
						TCPropertyDescriptor chgidPropDesc = targetType
								.getPropertyDescriptor("checked_out_change_id");
						if (chgidPropDesc != null)
							m_changeId
									.setText(chgidPropDesc.getInitialValue());
					}
				}
		} catch (TCException e) {
			Logger
					.getLogger(ReserveDialog.class)
					.warn(
							"Warning: Exception while setting initial value for change id. "
									+ e.getMessage());
		}

		m_additionalInfoPanel = getAdditionalInfoPanel();

		m_additionalInfoPanel.setLayout(new VerticalLayout());

		JPanel chgidPanel = new JPanel(new PropertyLayout());

		// PropertyLayout constraints are written as row.column followed by alignment and sizing.
		// The change id goes in row 1 and the comments in row 2.
		chgidPanel.add("1.1.right.top.preferred.preferred", chgid);
		chgidPanel.add("1.2.center.top.preferred.preferred", m_changeId);

		
		
		chgidPanel.add("2.1.right.top.preferred.preferred", comment);
		chgidPanel.add("2.2.right.top.preferred.preferred", commentsScrollPane);

		m_additionalInfoPanel.add("top.bind", chgidPanel);

		// When the flag is still true here, setUpDialog has created the check box after a
		// successful registry lookup.
		if (m_bSCMObject) {
			JPanel checkoutClearCaseElementPanel = new JPanel(
					new PropertyLayout());

			checkoutClearCaseElementPanel.add(
					"1.1.right.top.preferred.preferred",
					m_checkoutClearCaseElement);

			m_additionalInfoPanel.add("top.bind",
					checkoutClearCaseElementPanel);
			
			
		}

		// When export is offered, overwrite always starts unchecked. Export is forced on and
		// disabled when the preference is "1", otherwise it starts unchecked. readPreference(true)
		// ran in the same setUpDialog branch, so the preference is already read.
		if (m_exportCheckBoxDisplay) {
			m_additionalInfoPanel.add("top.bind", m_export);
			m_additionalInfoPanel.add("top.bind", m_overwriteFiles);

			// overwrite files not to be checked by default
			m_overwriteFiles.setSelected(false);
			// If export option selected in preferences mark as true and
			// disabled option
			if (m_checkOutAndExportPreference.equals(RESERVE_WITH_EXPORT)) {
				m_export.setSelected(true);
				m_export.setEnabled(false);
			} else {
				// default value as unselected on dialog
				m_export.setSelected(false);
			}
		}

		// CO confirmation checkbox
		if (m_showConfirmationCB) {
			// The box goes in the detail panel, and its initial state mirrors
			// Confirm_checkout_suppressed.
			m_dontShow = new JCheckBox(reg.getString("dontShow"));
			m_dontShow.setSelected(m_confirmationCBChecked);

			JPanel additionalInfoPanelAtEast = getDetailPanel();
			additionalInfoPanelAtEast.setLayout(new VerticalLayout());

			additionalInfoPanelAtEast.add("top.bind", m_dontShow);

			setDetailPanel(additionalInfoPanelAtEast);
		}

		try {
			setAdditionalInfoPanel(m_additionalInfoPanel);
			// Confirmation is shown unless the box exists and is checked. For example, with the
			// box shown and the preference suppressed, the flag is false and dialogResultId drops
			// to 0.
			boolean confirmationFlag = m_dontShow == null
					|| (m_dontShow != null && !m_dontShow.isSelected());
			setConfirmationFlag(confirmationFlag);
			if (!confirmationFlag)
				dialogResultId = 0;
			// Each target is wrapped with itself as parent under the tag "context".
			m_aifComponentContext = new AIFComponentContext[m_targets.length];
			for (int i = 0; i < m_targets.length; i++)
				m_aifComponentContext[i] = new AIFComponentContext(
						m_targets[i], m_targets[i], "context");

			// target list init.
			setTCComponents(m_aifComponentContext);
		} catch (Exception ex) {
			// Any failure here shows the error and hides the dialog, and the method returns before
			// the explore button is enabled.
			MessageBox e = new MessageBox(ex);
			e.setModal(true);
			e.setVisible(true);
			// do not show the dialog as we do not want the command to proceed
			// if an exception is caught here.
			setShowDialogFlag(false);
			return;
		}
		enableExploreButton();

	}

	/**
	 * This is only valid when m_exportCheckBoxDisplay is true, because m_export is created only in
	 * that case.
	 */
	public boolean getExportDatasetFlag() {
		return m_export.isSelected();
	}

	/**
	 * Like getExportDatasetFlag, this relies on the export check boxes having been created.
	 */
	public boolean getOverwriteFilesFlag() {
		return m_overwriteFiles.isSelected();
	}

	/**
	 * This returns false when the box was never created.
	 */
	public boolean getCheckoutClearCaseElementFlag() {
		return (m_checkoutClearCaseElement != null && m_checkoutClearCaseElement
				.isSelected()) ? true : false;
	}

	public String getChangeId() {
		return m_changeId.getText();
	}

	public String getComments() {
		return m_comments.getText();
	}

	private void setUpDialog(InterfaceAIFComponent[] targets) {
		m_targets = targets;
		Registry reg = getReg();

		// An empty selection posts an error but the method carries on. The arrays are then empty,
		// so no preference is read.
		if (m_targets.length == 0) {
			MessageBox e = new MessageBox(m_parent, reg
					.getString("noSelectionError"), "", reg
					.getString("error.TITLE"), 1, true);
			e.setVisible(true);
		}

		// Make array of components from the array of interface
		m_compArray = new TCComponent[m_targets.length];
		for (int i = 0; i < m_targets.length; i++)
			if (m_targets[i] instanceof TCComponent)
				m_compArray[i] = (TCComponent) m_targets[i];

		int selectionLength = m_compArray.length;
		if (selectionLength > 0)
			try {
				// Can we export any of the selected objects
				for (int i = 0; i < m_compArray.length; i++) {
					if (m_compArray[i] == null)
						continue;
					// The first dataset that is neither FullText nor SnapShotViewData turns on
					// export and reads the export preferences. The method then returns at once,
					// skipping the remaining targets and the SCM lookup below.
					if (m_compArray[i].isTypeOf("Dataset")
							&& !m_compArray[i].isTypeOf("FullText")
							&& !m_compArray[i].isTypeOf("SnapShotViewData")) {
						m_export = new JCheckBox(reg.getString("export"));
						m_overwriteFiles = new JCheckBox(reg
								.getString("overwriteFiles"));
						m_exportCheckBoxDisplay = true;
						// get preference for exportPath
						readPreference(true);
						return;
					}
					// check if any object is a SCM object
					m_exportCheckBoxDisplay = false;
					if (m_compArray[i].isTypeOf("SCMVersionObject"))
						m_bSCMObject = true;
				}
				readPreference(false);

				// The no-argument newInstanceFor call only probes the registry. A null result
				// clears the SCM flag, so no ClearCase box is shown.
				if (m_bSCMObject) {
					Object newInstance = reg
							.newInstanceFor("scmReserveOperation");
					AbstractAIFOperation methodInstance = (AbstractAIFOperation) newInstance;
					if (methodInstance != null)
						m_checkoutClearCaseElement = new JCheckBox(reg
								.getString("checkoutClearCaseElement"));
					else
						m_bSCMObject = false;
				}

			} catch (Exception ex) {
				MessageBox e = new MessageBox(ex);
				e.setModal(true);
				e.setVisible(true);
				// do not show the dialog as we do not want the command to
				// proceed if an exception is caught here.
				setShowDialogFlag(false);
				return;
			}
	}

	/**
	 * Reads the checkout/export preferences and the preferences controlling
	 * the reservation confirmation check box.
	 * 
	 * @param checkOutAndExport
	 *            determines whether the dialog is being used for the
	 *            checkout/export or regular reservation
	 */
	private void readPreference(boolean checkOutAndExport) {
		TCPreferenceService prefService = OSGIUtil
				.getService(Activator.getDefault(), TCPreferenceService.class);

		// Only checkout-and-export mode reads the export preference and directory. Plain
		// reservation pins the preference to "0", so the export box is never forced on.
		if (checkOutAndExport) {
			m_checkOutAndExportPreference = prefService
					.getStringValue(TCCHECKOUTANDEXPORT);
			m_exportPath = prefService.getStringValue(TCCHECKOUTDIR);
			if (EMPTY_PREFERENCE.equalsIgnoreCase(m_exportPath))
				m_exportPath = "";
		} else {
			m_checkOutAndExportPreference = RESERVE_WITH_NO_EXPORT;
		}

		// Check options to determine whether to show a check box and
		// its default setting
		m_showConfirmationCB = false;
		// A missing preference hides the box. The box starts checked only when it is shown and
		// Confirm_checkout_suppressed is true.
		Boolean prefVal = prefService
				.getLogicalValue("Confirmation_shown_on_reservation_dialogs");
		if (prefVal != null)
			m_showConfirmationCB = prefVal.booleanValue();
		if (m_showConfirmationCB) {
			prefVal = prefService.getLogicalValue("Confirm_checkout_suppressed");
			m_confirmationCBChecked = (prefVal != null) && prefVal
					.booleanValue();
		} else
			m_confirmationCBChecked = false;
	}

	/**
	 * This method provides operations to reserve. The method is called
	 * internally by framework's code to get runnable operations for the filtered
	 * target components in the list.
	 * 
	 * @param targetComponent
	 *            target for which get operation is called
	 * 
	 */
	@Override
	protected void getOperations(AIFComponentContext targetComponent) {
		// An SCM target gets the registry operation built from the session, the context and this
		// dialog; it is skipped if the registry returns null.
		if (isSCMObject(targetComponent)) {
			AbstractAIFOperation operation = (AbstractAIFOperation) getReg()
					.newInstanceFor("scmReserveOperation",
							new Object[] { m_session, targetComponent, this });
			if (operation != null)
				addOperation(operation);
		} else {
			ReserveOperation reserve;
			// Type 1, with the export path and the overwrite flag, is used only when export is
			// offered and checked. Every other case uses type 2 with just the change id and
			// comments. exportFlag is always true inside this branch.
			if (m_exportCheckBoxDisplay) {
				if (getExportDatasetFlag()) {
					m_reservationType = 1;
					boolean overwriteFilesFlag = getOverwriteFilesFlag();
					boolean exportFlag = getExportDatasetFlag();
					reserve = new ReserveOperation(targetComponent,
							getChangeId(), getComments(), m_reservationType,
							m_exportPath, exportFlag, overwriteFilesFlag);
				} else {
					m_reservationType = 2;
					reserve = new ReserveOperation(targetComponent,
							getChangeId(), getComments(), m_reservationType);
				}
			} else {
				m_reservationType = 2;
				reserve = new ReserveOperation(targetComponent, getChangeId(),
						getComments(), m_reservationType);
			}
			addOperation(reserve);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only the explore dialog's selection event is handled. Its new value replaces the target
		// list, and the layout is refreshed.
		if (event.getPropertyName().equals("ExploreDialogSelectionChanged")) {
			if (event.getNewValue() != null) {
				AIFComponentContext[] contextComponents = (AIFComponentContext[]) event
						.getNewValue();

				if (contextComponents == null)
					return;

				setTCComponents(contextComponents, false);
				validate();
				repaint();
			}
		}
	}

	@Override
	public void explore() {
		// The explore dialog starts from the original contexts and reports selection changes back
		// through propertyChange.
		ExploreDialog exploreDialog = new ExploreDialog(m_parent, m_session,
				m_aifComponentContext);
		exploreDialog.addPropertyChangeListener(this);
		exploreDialog.setVisible(true);
	}

	public boolean isSCMObject(AIFComponentContext targetComponent) {
		if (targetComponent.getComponent() instanceof TCComponent) {
			TCComponent tccomp = (TCComponent) targetComponent.getComponent();
			// This compares the exact type name, unlike the isTypeOf checks in setUpDialog.
			if (tccomp.getType().equals("SCMVersionObject"))
				return true;
		}
		return false;
	}

	/**
	 * Returns the status of this processed dialog
	 */
	@Override
	public int dialogResult() {
		// The result is 0 only when execution succeeded and dialogResultId was lowered from 1
		// because confirmation was suppressed. A suppressed run that fails, or any confirmed run,
		// returns 1.
		if (successfulCompletion() && dialogResultId != 1)
			return 0;
		else
			return 1;
	}

	// CO confirmation checkbox
	@Override
	public void endExecute() {
		// The preference is written only when the user changed the box from its starting state. A
		// TCException is logged and otherwise ignored.
		if (m_showConfirmationCB && m_dontShow != null) {
			boolean currentChecked = m_dontShow.isSelected();

			if (currentChecked != m_confirmationCBChecked) {
				try {
					TCPreferenceService prefService = OSGIUtil
							.getService(Activator.getDefault(),
									TCPreferenceService.class);

					prefService.setLogicalValue("Confirm_checkout_suppressed",
							currentChecked);

				} catch (TCException e) { // Just log it.
					Logger.getLogger(ReserveDialog.class).error(
							e.getLocalizedMessage(), e);
				}
			}
		}

	}

}
