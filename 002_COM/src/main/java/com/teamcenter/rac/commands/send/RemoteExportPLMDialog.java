/*
 * Builds and drives a progress dialog that exports the selected Teamcenter components to one or
 * more remote sites. Each constructor turns its input into component contexts and a session, and
 * initializeDialog then lays out a reason box, a site list and an options button. The site list is
 * filled through an IESiteDialog callback into propertyChange, which also adds newly explored
 * objects and enables the confirm button only while at least one site is listed. preAction lazily
 * builds the shared IEOptionsPanel and asks for confirmation, getOperationsLocal adds a
 * RemoteExportPLMOperation, and that operation's listener may queue a report step; endExecute may
 * then open a copy command on the exported components. Whenever prefPanel is null, session
 * preferences stand in for the panel's transfer, preview, report and continue-on-error choices.
 */
package com.teamcenter.rac.commands.send;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.copy.CopyCommand;
import com.teamcenter.rac.commands.iesite.IESiteDialog;
import com.teamcenter.rac.commands.userpreferences.IEOptionsPanel;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.BlankIcon;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.StringViewerDialog;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * Progress dialog for remote export that also listens for property changes from its site picker
 * and explore selection.
 */
public class RemoteExportPLMDialog extends AbstractProgressDialog implements
		PropertyChangeListener
{
	/**
	 * Contexts shown in the info panel and checked for item revisions and change objects; rebuilt
	 * from targets whenever targets are present.
	 */
	protected AIFComponentContext[] aifComponentContext;
	/**
	 * Components handed to the export operation; getSelectedComponents overwrites them with the
	 * current application selection.
	 */
	protected InterfaceAIFComponent[] targets;
	private IESiteDialog siteDialog;
	private JLabel labelTargetSites;
	protected TCSession session;
	protected Frame parent;
	/**
	 * Last set of sites chosen in the site picker; it seeds the next picker and builds the
	 * confirmation text, and stays null until the first choice.
	 */
	private TCComponentSite[] newTargetSites;
	protected JTextArea reasonArea;
	protected IEOptionsPanel prefPanel;
	/**
	 * Set from the TC_ie_preview preference or the options panel after an export ends; when true,
	 * endExecute skips the copy command.
	 */
	protected boolean isPreviewMode;
	private boolean isReportMode;
	/**
	 * Passed to the export operation and refreshed from the options panel in preAction and on the
	 * options dialog's OK.
	 */
	protected boolean useSessionPrefs;
	/**
	 * True only when every context holds a TCComponentItemRevision; it switches the options panel
	 * to all-revisions mode.
	 */
	protected boolean isAllCompsItemRevs;
	private String changeType;
	/**
	 * Result of the last confirmation prompt in preAction.
	 */
	protected boolean preAct;
	protected File file;
	/**
	 * Static, so one value is shared by every instance of the dialog.
	 */
	protected static String currentExportingName;
	private JList listSite;
	private JPanel reasonPanel;
	private JPanel sitePanel;
	protected JButton siteButton;
	protected JButton prefButton;
	private boolean useTcxmlMode;
	private boolean useTcxmlTransferMode;
	/**
	 * Baseline revision whose item and revision ids are written to user preferences when sites are
	 * picked without an options panel.
	 */
	private TCComponent m_4GDBaselineRevComponent;
	/**
	 * Lazily created by getReg; use getReg rather than this field.
	 */
	private Registry m_reg;

	/**
	 * Keeps the contexts as given. The session is taken later from the first context's component,
	 * so a null or empty array leaves the session null.
	 */
	public RemoteExportPLMDialog(Frame parent,
			AIFComponentContext[] aifComponentContext)
	{
		super(parent);
		this.isPreviewMode = false;

		this.isReportMode = false;

		this.useSessionPrefs = false;

		this.isAllCompsItemRevs = false;

		this.preAct = false;

		this.useTcxmlMode = false;

		this.useTcxmlTransferMode = false;

		this.m_4GDBaselineRevComponent = null;

		this.parent = parent;
		this.aifComponentContext = aifComponentContext;

		initializeDialog();
	}

	/**
	 * targets must hold at least one component, because the session is read from the first one
	 * before initializeDialog runs.
	 */
	public RemoteExportPLMDialog(Frame parent,
			InterfaceAIFComponent[] targets)
	{
		super(parent);
		this.isPreviewMode = false;

		this.isReportMode = false;

		this.useSessionPrefs = false;

		this.isAllCompsItemRevs = false;

		this.preAct = false;

		this.useTcxmlMode = false;

		this.useTcxmlTransferMode = false;

		this.m_4GDBaselineRevComponent = null;

		this.parent = parent;
		this.targets = targets;
		this.session = ((TCSession) targets[0]
				.getSession());
		initializeDialog();
	}

	/**
	 * Same as the targets constructor, but it also records the baseline revision that
	 * set4GDBaselineSessPref later writes.
	 */
	public RemoteExportPLMDialog(Frame parent,
			InterfaceAIFComponent[] targets,
			TCComponent m_4GDBaselineRevComponent)
	{
		super(parent);
		this.isPreviewMode = false;

		this.isReportMode = false;

		this.useSessionPrefs = false;

		this.isAllCompsItemRevs = false;

		this.preAct = false;

		this.useTcxmlMode = false;

		this.useTcxmlTransferMode = false;

		this.m_4GDBaselineRevComponent = null;

		this.parent = parent;
		this.targets = targets;
		this.session = ((TCSession) targets[0]
				.getSession());
		this.m_4GDBaselineRevComponent = m_4GDBaselineRevComponent;
		initializeDialog();
	}

	/**
	 * Passes a null frame, so the site picker is later built with the IESiteDialog constructor
	 * that takes no frame.
	 */
	public RemoteExportPLMDialog(
			InterfaceAIFComponent[] components)
	{
		this(null, components);
	}

	/**
	 * The targets come from the current application's selection rather than from the arguments,
	 * and the session is the one the caller supplies.
	 */
	public RemoteExportPLMDialog(Frame parent,
			TCComponentBOMWindow window, TCSession session)
	{
		super(parent);
		this.isPreviewMode = false;

		this.isReportMode = false;

		this.useSessionPrefs = false;

		this.isAllCompsItemRevs = false;

		this.preAct = false;

		this.useTcxmlMode = false;

		this.useTcxmlTransferMode = false;

		this.m_4GDBaselineRevComponent = null;

		this.parent = parent;
		this.targets = AIFUtility.getCurrentApplication()
				.getTargetComponents();
		this.session = session;

		initializeDialog();
	}

	/**
	 * Loads the registry for this class on first use and reuses it for every later string and icon
	 * lookup.
	 */
	protected Registry getReg()
	{
		if (this.m_reg == null)
			this.m_reg = Registry.getRegistry(RemoteExportPLMDialog.class);
		return this.m_reg;
	}

	/**
	 * Clears both baseline preferences at user location first, so a dialog without a baseline does
	 * not leave an earlier baseline behind. It then writes the item id and revision id, but only
	 * when both properties read non-null. A failure at any step posts the error, and the remaining
	 * writes are skipped.
	 */
	private void set4GDBaselineSessPref(TCPreferenceService preferenceService)
	{
		String baselineIdPref = "TC_4GD_baseline_ID";
		String baselineRevPref = "TC_4GD_baseline_REV";

		String[] prefNames = { new String(baselineIdPref), new String(baselineRevPref) };
		try
		{
			for (int i = 0; i < prefNames.length; i++)
			{
				String prefName = prefNames[i];
				// Removes the instance only when one exists at user location, so other locations
				// keep their values.
				if (preferenceService.isInstanceAtLocation(prefName,
						TCPreferenceService.TCPreferenceLocation.USER_LOCATION))
					preferenceService
							.removePreferenceInstanceAtLocation(
									TCPreferenceService.TCPreferenceLocation.USER_LOCATION,
									prefName);
			}
			// Returning here still leaves both preferences cleared.
			if (this.m_4GDBaselineRevComponent == null)
				return;
			String itemId = this.m_4GDBaselineRevComponent.getProperty("item_id");
			String revisionId = this.m_4GDBaselineRevComponent
					.getProperty("item_revision_id");

			if ((itemId == null) || (revisionId == null))
				return;
			preferenceService.setStringValueAtLocation(baselineIdPref, itemId,
					TCPreferenceService.TCPreferenceLocation.USER_LOCATION);

			preferenceService.setStringValueAtLocation(baselineRevPref, revisionId,
					TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
		} catch (TCException e) {
			Debug.printStackTrace("gtc", e);
			MessageBox.post(this.parent, e);
		}
	}

	/**
	 * Builds the whole dialog layout. It must run after the constructor has set targets, contexts
	 * or the session, because the reason document and the type checks depend on them.
	 */
	private void initializeDialog()
	{
		// Wraps each target in a context with no parent and the label "context", replacing any
		// contexts held before.
		if ((this.targets != null) && (this.targets.length > 0))
		{
			this.aifComponentContext = new AIFComponentContext[this.targets.length];
			for (int i = 0; i < this.targets.length; i++)
				this.aifComponentContext[i] = new AIFComponentContext(null,
						this.targets[i], "context");
		}
		// Falls back to the first context's component for the session when the constructor gave
		// none.
		if ((this.session == null) && (this.aifComponentContext != null)
				&& (this.aifComponentContext.length > 0))
		{
			this.session = ((TCSession) this.aifComponentContext[0]
					.getComponent().getSession());
		}

		setTitle(getReg().getString("remoteExportPLM.TITLE"));
		setCommandIcon(getReg().getImageIcon("remoteExport.ICON"));
		setSuccessIcon(getReg().getImageIcon("remoteExport.ICON"));
		setConfirmationText(getReg().getString("remoteExportConfirmationText"));
		setDisplaySuccessComponents(true);
		setShowParentFlag(false);

		this.reasonPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
		JLabel reasonLabel = new JLabel(getReg().getString("reason"));
		// Fixes the label width at 65 so the reason and target-site labels line up in their rows.
		reasonLabel.setPreferredSize(new Dimension(65, reasonLabel
				.getPreferredSize().height));

		// The reason text is backed by a FilterDocument created with a limit of 240 and the
		// server's encoding name.
		FilterDocument reasonDocument = new FilterDocument(240,
				TCSession.getServerEncodingName(this.session));
		this.reasonArea = new JTextArea(reasonDocument, "", 3, 30);
		this.reasonArea.setLineWrap(true);
		this.reasonArea.setWrapStyleWord(true);
		JScrollPane reasonScrollPane = new JScrollPane();
		reasonScrollPane.getViewport().add(this.reasonArea);
		this.reasonPanel.add("left.nobind.center.top", reasonLabel);
		this.reasonPanel.add("unbound.bind", reasonScrollPane);

		this.additionalInfoPanel.setLayout(new VerticalLayout());
		this.additionalInfoPanel.add("1.1.right.top.preferred.preferred",
				this.reasonPanel);

		this.sitePanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
		this.labelTargetSites = new JLabel(getReg().getString("targetSites"));
		this.labelTargetSites.setPreferredSize(new Dimension(65,
				this.labelTargetSites.getPreferredSize().height));

		// The list starts empty and is filled only in propertyChange, after the site picker
		// reports a choice.
		DefaultListModel siteListModel = new DefaultListModel();
		this.listSite = new JList(siteListModel);
		this.listSite.setCellRenderer(new SiteCellRenderer());
		this.listSite.setVisibleRowCount(4);
		JScrollPane siteScrollPane = new JScrollPane(this.listSite);
		this.siteButton = new JButton(getReg().getImageIcon("site.ICON"));
		this.siteButton.setToolTipText(getReg().getString("siteSelection.TIP"));
		this.siteButton.setMnemonic(83);

		// Works out the picker mode. Without an options panel, a true TC_ownership_export
		// preference selects transfer mode and the baseline preferences are written. With a panel,
		// its transfer flag decides the mode. If this lookup fails, the error is posted and the
		// picker still opens with a null mode.
		this.siteButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				String siteMode = null;
				try
				{
					if (RemoteExportPLMDialog.this.prefPanel == null)
					{
						TCPreferenceService preferenceService = RemoteExportPLMDialog.this.session
								.getPreferenceService();
						Boolean ownershipExport = preferenceService
								.getLogicalValue("TC_ownership_export");
						if ((ownershipExport != null) && (ownershipExport.booleanValue()))
							siteMode = "TRANSFER SITE OWNERSHIP";
						RemoteExportPLMDialog.this
								.set4GDBaselineSessPref(preferenceService);
					}
					else if (RemoteExportPLMDialog.this.prefPanel
							.isTransferSet()) {
						siteMode = "TRANSFER SITE OWNERSHIP";
					}
				} catch (Exception e) {
					Debug.printStackTrace("gtc", e);
					MessageBox.post(RemoteExportPLMDialog.this, e);
				}
				// The parent frame is null only when the constructor received none, and in that
				// case the frameless picker constructor is used.
				if (RemoteExportPLMDialog.this.parent == null)
				{
					RemoteExportPLMDialog.this.siteDialog = new IESiteDialog(
							RemoteExportPLMDialog.this.session,
							RemoteExportPLMDialog.this.newTargetSites, siteMode);
				}
				else
				{
					RemoteExportPLMDialog.this.siteDialog = new IESiteDialog(
							RemoteExportPLMDialog.this.parent,
							RemoteExportPLMDialog.this.session,
							RemoteExportPLMDialog.this.newTargetSites, siteMode);
				}

				// A new picker is built on every click, seeded with the last chosen sites.
				// Registering this dialog routes its IESiteSelected event to propertyChange.
				RemoteExportPLMDialog.this.siteDialog
						.addPropertyChangeListener(RemoteExportPLMDialog.this);
				RemoteExportPLMDialog.this.siteDialog.setVisible(true);
			}
		});
		this.siteButton.setFocusPainted(false);

		this.siteButton.setMargin(new Insets(0, 0, 0, 0));
		this.sitePanel.add("left.nobind.center.top", this.labelTargetSites);
		this.sitePanel.add("unbound.bind", siteScrollPane);
		this.sitePanel.add("right.nobind.right.bottom", this.siteButton);
		this.additionalInfoPanel.add("1.2.right.top.preferred.preferred",
				this.sitePanel);
		setAdditionalInfoPanel(this.additionalInfoPanel);
		setConfirmationFlag(true);

		JPanel detailPanel = getDetailPanel();
		detailPanel.setLayout(new HorizontalLayout());
		this.prefButton = new JButton(getReg()
				.getImageIcon("exportSettings.ICON"));
		this.prefButton.setToolTipText(getReg().getString(
				"remoteExportPrefIconToolTip"));
		this.prefButton.setMnemonic(79);
		this.prefButton.setMargin(new Insets(0, 0, 0, 0));
		this.prefButton.setEnabled(true);

		// Opens the options dialog on a later event-queue pass. Because that dialog is modal,
		// setVisible blocks until it closes, so the cursor reset runs only afterwards.
		this.prefButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						RemoteExportPLMDialog.this
								.setCursor(Cursor.getPredefinedCursor(3));

						new RemoteExportPLMDialog.RemoteExportPreferenceDialog(
								RemoteExportPLMDialog.this.parent,
								RemoteExportPLMDialog.this.session)
								.setVisible(true);
						RemoteExportPLMDialog.this
								.setCursor(Cursor.getDefaultCursor());
					}
				});
			}
		});
		detailPanel.add("right", this.prefButton);
		detailPanel.setVisible(true);

		// Starts true and turns false at the first context that is not an item revision. An empty
		// or null context array leaves the flag false.
		if ((this.aifComponentContext != null)
				&& (this.aifComponentContext.length > 0))
		{
			this.isAllCompsItemRevs = true;
			AIFComponentContext[] contexts = this.aifComponentContext;
			for (int i = 0; i < contexts.length; i++)
			{
				if (!(contexts[i].getComponent() instanceof TCComponentItemRevision))
				{
					this.isAllCompsItemRevs = false;
					break;
				}
			}
			try
			{
				// A failure while listing the components is posted but does not stop the dialog
				// from being built.
				setTCComponents(this.aifComponentContext);
			}
			catch (Exception e)
			{
				Debug.printStackTrace("gtc", e);
				MessageBox.post(this.parent, e);
			}
		}
		// Confirm stays disabled until propertyChange receives a non-empty site list.
		enableYesButton(false);
	}

	/**
	 * Returns the text exactly as typed, which may be empty.
	 */
	public String getReason() {
		return this.reasonArea.getText();
	}

	public String getChangeType() {
		return this.changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	public static String getCurrentExportingName() {
		return currentExportingName;
	}

	/**
	 * Wraps the single context in an array and passes no component.
	 */
	protected void getOperations(AIFComponentContext context)
	{
		AIFComponentContext[] contexts = new AIFComponentContext[1];
		contexts[0] = context;
		getOperationsLocal(null, contexts);
	}

	protected void getOperations(TCComponent component,
			AIFComponentContext[] contexts)
	{
		getOperationsLocal(component, contexts);
	}

	/**
	 * Either adds one export operation to the dialog or shows an error and adds nothing. For
	 * example, with two sites, no options panel and TC_ownership_export set to true,
	 * transferOwnership becomes true, so the error box appears and nothing is exported. With one
	 * site, ownership is never checked and the export is queued. The operation is built from
	 * targets, the reason, the listed sites and useSessionPrefs.
	 */
	private void getOperationsLocal(TCComponent component,
			AIFComponentContext[] contexts)
	{
		TCComponent[] targetSites = getTargetSites();
		boolean transferOwnership = false;
		// ownership transfer is only allowed to a single site
		if (targetSites.length > 1)
		{
			try {
				if (prefPanel == null) {
					TCPreferenceService preferenceService = session
							.getPreferenceService();
					Boolean ownershipExport = preferenceService
							.getLogicalValue("TC_ownership_export");
					if (ownershipExport != null)
						transferOwnership = ownershipExport.booleanValue();
				} else if (prefPanel.isTransferSet()) {
					transferOwnership = true;
				}
			} catch (Exception e) {
				Debug.printStackTrace("gtc", e);
				MessageBox.post(this, e);
			}
		}
		if (!transferOwnership) {
			RemoteExportPLMOperation exportOperation = new RemoteExportPLMOperation(
					targets, getReason(), targetSites, false, null,
					useSessionPrefs);

			// After the export finishes, decides whether a report step should follow. The preview,
			// report and continue-on-error flags come from session preferences when there is no
			// panel, and from the panel's settings otherwise.
			exportOperation
					.addOperationListener(new InterfaceAIFOperationExecutionListener() {
						private boolean caughtException;

						public void startOperation(String name)
						{
						}

						public void endOperation()
						{
							// exceptionThrown sets this flag, so a failed export shows no report.
							if (this.caughtException) {
								return;
							}
							try {
								boolean continueOnError = false;

								if (prefPanel == null) {
									TCPreferenceService preferenceService = session
											.getPreferenceService();
									Boolean previewValue = preferenceService
											.getLogicalValue("TC_ie_preview");
									Boolean reportValue = preferenceService
											.getLogicalValue("TC_ie_completion_report");

									Boolean continueOnErrorValue = preferenceService
											.getLogicalValue("TC_ie_continue_on_error");

									if (previewValue != null) {
										isPreviewMode = previewValue

										.booleanValue();
									}

									if (reportValue != null) {
										isReportMode = reportValue

										.booleanValue();
									}

									if (continueOnErrorValue != null) {
										continueOnError = continueOnErrorValue

										.booleanValue();
									}

								} else {
									if (prefPanel.isPreviewSet()) {
										isPreviewMode = true;
									}
									if (prefPanel.isReportSet()) {
										isReportMode = true;
									}

									if (prefPanel.isContOnErrorSet()) {
										continueOnError = true;
									}
								}

								// Any one of the three flags queues a report step on the session.
								// That step fetches the report file and hands its display to the
								// Swing event thread.
								if ((isPreviewMode) || (isReportMode) || (continueOnError)) {
									AbstractAIFOperation reportOperation = new AbstractAIFOperation() {
										public void executeOperation() {
											RemoteExportPLMDialog.this.file = RemoteExportPLMDialog.this.getReportFile();
											SwingUtilities
													.invokeLater(new Runnable() {
														public void run() {
															// A report file is shown in a viewer. When no file
															// came back, an error box appears only in preview or
															// report mode.
															if (RemoteExportPLMDialog.this.file != null) {
																StringViewerDialog reportViewer = new StringViewerDialog(
																		RemoteExportPLMDialog.this.file);
																reportViewer
																		.setVisible(true);
															} else {
																if (RemoteExportPLMDialog.this.isPreviewMode
																		|| RemoteExportPLMDialog.this.isReportMode) {
																	MessageBox
																			.post(RemoteExportPLMDialog.this.getReg()
																					.getString(
																							"fileGenError"),
																					RemoteExportPLMDialog.this.getReg()
																							.getString(
																									"fileGenTitle"),
																					1);
																} else {
																	RemoteExportPLMDialog.this.prefPanel
																			.isContOnErrorSet();
																}
															}
														}
													});
										}
									};

									session.queueOperation(reportOperation);
								}
							} catch (Exception e) {
								Debug.printStackTrace("gtc", e);
								MessageBox.post(RemoteExportPLMDialog.this,
										e);
							}
						}

						public void exceptionThrown(Exception e)
						{
							// Marks the failure before posting it so that endOperation returns
							// early.
							this.caughtException = true;

							MessageBox.post(RemoteExportPLMDialog.this,
									e);
						}
					});
			// Registers the operation with the base dialog; nothing runs from here.
			addOperation(exportOperation);
		}
		else {
			// A modal box keeps the user on the error until they close it.
			MessageBox messageBox = new MessageBox(parent,
					getReg().getString("errorOneSiteOnRemoteTransfer"),
					getReg().getString("errorOneSiteOnRemoteTransfer.TITLE"), 1);

			messageBox.setModal(true);
			messageBox.setVisible(true);
		}
	}

	/**
	 * Returns 1 for a single context, otherwise at least 20. For example, 5 contexts give 20 and
	 * 35 give 35. A null context array throws here.
	 */
	protected int getChunkNumber() {
		int count = aifComponentContext.length;
		if (count != 1)
			count = count >= 20 ? count : 20;
		return count;
	}

	/**
	 * Also stores the file in the field. On failure it logs the error and returns null, which the
	 * report step treats as no file.
	 */
	public File getReportFile() {
		try {
			file = session.getReportService().importExportReport();

			return file;
		} catch (Exception e) {
			Debug.printStackTrace("gtc", e);
		}
		return null;
	}

	/**
	 * Locks the reason, site and options inputs while the export runs; endExecute unlocks them.
	 */
	public void startExecute() {
		reasonArea.setEditable(false);
		siteButton.setEnabled(false);
		prefButton.setEnabled(false);
	}

	/**
	 * After the base dialog finishes, opens a modal copy command on the successfully exported
	 * components unless in preview mode or set to run in the background. prefPanel must be
	 * non-null when that check is reached; preAction creates it.
	 */
	public void endExecute()
	{
		super.endExecute();
		TCComponent[] successComponents = getSucessComponents();
		if ((successComponents != null) && (successComponents.length > 0) && (!isPreviewMode)
				&& (!this.prefPanel.isBackgroundSet()))
		{
			try
			{
				new CopyCommand(successComponents).executeModal();
			}
			catch (Exception e)
			{
				Debug.printStackTrace("gtc", e);
				MessageBox.post(parent, e);
			}

		}

		this.reasonArea.setEditable(true);
		this.siteButton.setEnabled(true);
		this.prefButton.setEnabled(true);
	}

	/**
	 * Builds the options panel once, passing mode 4. It sets the change-object options and TCXML
	 * mode and applies type-based settings from the current application selection. It returns true
	 * only when the confirmation dialog returns 2.
	 */
	protected boolean preAction()
	{
		if (this.prefPanel == null) {
			this.prefPanel = new IEOptionsPanel(this.parent, this.session, 4);

			if (changeObjectsSelected()) {
				this.prefPanel.setEngChangeOptions(true, getChangeType());
			}
			else {
				this.prefPanel.setEngChangeOptions(false, getChangeType());
			}

			if (getTcxmlMode())
				this.prefPanel.setTcxmlMode(true);
			else {
				this.prefPanel.setTcxmlMode(false);
			}

			InterfaceAIFComponent[] selectedComponents = getSelectedComponents();

			this.prefPanel.applyTypeBasedSettings(selectedComponents);
		}

		// Refreshed before the prompt, so the value is updated even when the user declines.
		this.useSessionPrefs = this.prefPanel.useSessionPrefValues();
		this.preAct = (ConfirmationDialog.post(this.parent, getReg().getString(
				"remoteExportConfirmation.TITLE"), getReg().getString(
				"confirmationMsg"), this.prefPanel.getConfirmationPanel()) == 2);

		return this.preAct;
	}

	public boolean preActionResult() {
		return this.preAct;
	}

	/**
	 * Records each context's type in changeType and returns true at the first of the eight change
	 * types. changeType therefore ends up holding the first matching type, or the last type read
	 * when none match. An error on one context is posted and the scan moves on to the next.
	 */
	public boolean changeObjectsSelected()
	{
		boolean found = false;
		Object obj = null;
		if ((this.aifComponentContext != null) && (this.aifComponentContext.length > 0))
		{
			AIFComponentContext[] contexts;
			int count = (contexts = this.aifComponentContext).length;

			for (int j = 0; j < count; j++) {
				AIFComponentContext context = contexts[j];
				InterfaceAIFComponent component = context.getComponent();
				try
				{
					String type = null;

					type = component.getType();
					setChangeType(type);
					if ((type.equals("EngChange")) || (type.equals("EngChange Revision")) || (type.equals("ChangeRequest")) || (type.equals("ChangeRequestRevision")) || (type.equals("ChangeNotice")) || (type.equals("ChangeNoticeRevision")) || (type.equals("ProblemReport")) || (type.equals("ProblemReportRevision")))
					{
						return true;
					}

				}
				catch (Exception e)
				{
					Debug.printStackTrace("gtc", e);
					MessageBox.post(this.parent, e);
				}
			}
		}
		return found;
	}

	/**
	 * Copies the list model in display order; an empty list gives a zero-length array. The cast
	 * relies on propertyChange adding only site components.
	 */
	public TCComponent[] getTargetSites() {
		int size = this.listSite.getModel().getSize();
		TCComponent[] sites = new TCComponent[size];
		for (int j = 0; j < size; j++) {
			sites[j] = ((TCComponent) this.listSite.getModel()

			.getElementAt(j));
		}
		return sites;
	}

	/**
	 * As a side effect, replaces targets, so a later export uses this selection.
	 */
	public InterfaceAIFComponent[] getSelectedComponents() {
		this.targets = AIFUtility.getCurrentApplication()
				.getTargetComponents();
		return this.targets;
	}

	/**
	 * Rebuilds the info panel rows and the objects list. In append mode it shows the stored
	 * originalCompContext followed by the new contexts, but the stored field is replaced only in
	 * reset mode. As a result, each append shows the stored set plus the latest additions.
	 */
	public void setTCComponents(AIFComponentContext[] originalCompContext, boolean resetContexts)
	{
		List shownParents = new ArrayList();
		AIFComponentContext[] contexts;
		if (this.objects == null)
			this.objects = new ArrayList();
		else {
			this.objects.clear();
		}
		if (!resetContexts) {
			// append the new contexts to the ones already shown
			List combined = new ArrayList();
			if ((this.originalCompContext != null) && (this.originalCompContext.length > 0))
			{

				AIFComponentContext[] previousContexts;
				int previousCount = (previousContexts = this.originalCompContext).length;

				for (int m = 0; m < previousCount; m++) {
					combined.add(previousContexts[m]);
				}
			}
			if ((originalCompContext != null) && (originalCompContext.length > 0)) {
				AIFComponentContext[] addedContexts = originalCompContext;
				int addedCount = originalCompContext.length;
				for (int m = 0; m < addedCount; m++) {
					combined.add(addedContexts[m]);
				}
			}
			int size = combined.size();
			contexts = new AIFComponentContext[size];
			for (int m = 0; m < size; m++) {
				contexts[m] = ((AIFComponentContext) combined.get(m));
			}
		}
		else
		{
			this.originalCompContext = originalCompContext;
			contexts = this.originalCompContext;
		}
		// Clears the panel so rows are never duplicated when the method runs again.
		this.infoPanel.removeAll();

		List sortedContexts = sortAIFComponentArray(contexts);
		// Only ever grows, tracking the largest label seen so far, and each labelled row is given
		// it as its preferred size.
		Dimension labelSize = new Dimension(0, 0);
		int index = 0;

		for (int k = 0; k < sortedContexts.size(); k++) {
			AIFComponentContext context = (AIFComponentContext) sortedContexts.get(k);

			TCComponent parentComponent = (TCComponent) context
					.getParentComponent();
			TCComponent component = (TCComponent) context
					.getComponent();

			// Each row holds the context, its status button, a null slot and a display index.
			Object[] row = new Object[4];
			row[0] = context;
			row[2] = null;
			this.objects.add(row);
			// Parent grouping applies only when the parent flag is set and the context has a
			// parent.
			if ((this.showParentFlag) && (parentComponent != null)) {
				// The first child of a parent adds a header row and a child row, each taking one
				// index, so row[3] ends up as the child's index.
				if (!shownParents.contains(parentComponent))
				{
					JPanel parentPanel = new JPanel();
					parentPanel.setLayout(new HorizontalLayout(5));

					Icon blankIcon = BlankIcon.icon16x16;
					String parentName = parentComponent.toString();

					JLabel parentLabel = new JLabel(parentName, TCTypeRenderer.getIcon(
							parentComponent, false), 0);

					parentPanel.add("left.bind.left", parentLabel);

					Dimension preferredSize = parentLabel.getPreferredSize();

					if (labelSize.width < preferredSize.width) {
						labelSize.width = preferredSize.width;
					}

					if (labelSize.height < preferredSize.height) {
						labelSize.height = preferredSize.height;
					}

					parentLabel.setPreferredSize(labelSize);
					JButton parentButton = new JButton(blankIcon);
					parentButton.setBorderPainted(false);
					parentButton.setFocusPainted(false);
					parentButton.setMargin(new Insets(0, 0, 0, 0));
					parentPanel.add("right.bind.center.center", parentButton);
					row[1] = parentButton;
					row[3] = new Integer(index++);
					this.infoPanel.add("top", parentPanel);

					JPanel childPanel = new JPanel();
					childPanel.setLayout(new HorizontalLayout(5, 20, 2, 2, 2));

					String childName = component.toString();
					childPanel.add("left.bind.left", new JLabel(childName, TCTypeRenderer.getIcon(
							component, false), 0));
					JButton childButton = new JButton(blankIcon);
					childButton.setBorderPainted(false);
					childButton.setFocusPainted(false);
					childButton.setMargin(new Insets(0, 0, 0, 0));
					childPanel.add("right.bind.center.center", childButton);
					row[1] = childButton;
					row[3] = new Integer(index++);
					this.infoPanel.add("top", childPanel);
				}
				else
				{
					// Later children of a parent already shown get only an indented child row.
					JPanel childPanel = new JPanel();
					childPanel.setLayout(new HorizontalLayout(15, 20, 2, 2, 2));

					Icon blankIcon = BlankIcon.icon16x16;
					String childName = component.toString();
					childPanel.add("left.bind.left", new JLabel(childName,
							TCTypeRenderer.getIcon(component, false),
							0));
					JButton childButton = new JButton(blankIcon);
					childButton.setBorderPainted(false);
					childButton.setFocusPainted(false);
					childButton.setMargin(new Insets(0, 0, 0, 0));
					childPanel.add("right.bind.center.center", childButton);
					row[1] = childButton;
					row[3] = new Integer(index++);
					this.infoPanel.add("top", childPanel);
				}
				// A parent is added once per child, but contains only tests membership, so repeats
				// do no harm.
				shownParents.add(parentComponent);
			}
			else {
				JPanel componentPanel = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));

				Icon blankIcon = BlankIcon.icon16x16;
				String componentName = component.toString();

				JLabel componentLabel = new JLabel(componentName, TCTypeRenderer.getIcon(
						component, false), 2);

				componentPanel.add("left.bind.left", componentLabel);

				Dimension preferredSize = componentLabel.getPreferredSize();

				if (labelSize.width < preferredSize.width) {
					labelSize.width = preferredSize.width;
				}

				if (labelSize.height < preferredSize.height) {
					labelSize.height = preferredSize.height;
				}

				componentLabel.setPreferredSize(labelSize);
				JButton componentButton = new JButton(blankIcon);
				componentButton.setBorderPainted(false);
				componentButton.setFocusPainted(false);
				componentButton.setMargin(new Insets(0, 0, 0, 0));
				componentPanel.add("right.bind.center.center", componentButton);
				row[1] = componentButton;
				// Ungrouped rows use their sorted position as the index rather than the running
				// counter.
				row[3] = new Integer(k);
				this.infoPanel.add("top.bind", componentPanel);
			}
		}
		// Marks construction complete and centers the dialog with the given size factors.
		this.dialogConstructionCompleteFlag = true;
		centerToScreen(1.5D, 1.0D, 0.4D);
	}

	/**
	 * Handles two events: a new site choice from the picker, and a change in the explore selection
	 * that adds objects to the list.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		String propertyName = event.getPropertyName();
		if (propertyName.equals("IESiteSelected"))
		{
			// The whole site list is replaced, duplicates are skipped, and confirm is enabled only
			// when the list is non-empty. For example, a choice of A, B, A lists A and B.
			this.newTargetSites = ((TCComponentSite[]) event
					.getNewValue());

			DefaultListModel siteListModel = (DefaultListModel) this.listSite
					.getModel();
			siteListModel.removeAllElements();

			TCComponentSite[] sites = this.newTargetSites;
			int count = sites.length;

			for (int j = 0; j < count; j++) {
				Object site = sites[j];
				if (!siteListModel.contains(site)) {
					siteListModel.addElement(site);
				}
			}
			redisplayConfirmationText();
			if (!siteListModel.isEmpty())
				enableYesButton(true);
			else
				enableYesButton(false);
		}
		else if ((propertyName.equals("ExploreDialogSelectionChanged")) &&
				(event.getNewValue() != null)) {
			// New selections are appended through setTCComponents in non-reset mode, then the
			// layout is validated and repainted.
			AIFComponentContext[] selectedContexts = (AIFComponentContext[]) event
					.getNewValue();

			if (selectedContexts == null) {
				return;
			}

			setTCComponents(selectedContexts, false);

			validate();
			repaint();
		}
	}

	/**
	 * Does nothing until sites have been chosen. The confirmation text is rebuilt from the
	 * registry strings and the chosen site names.
	 */
	private void redisplayConfirmationText()
	{
		if (this.newTargetSites == null) {
			return;
		}
		// Joins the names with commas and no spaces, so sites A and B give "A,B". If the first
		// name fails, the string starts empty and the next name is joined with a leading comma.
		String siteNames = "";
		for (int i = 0; i < this.newTargetSites.length; i++)
		{
			if (i == 0)
				try {
					siteNames = this.newTargetSites[i].getSiteInfo().getSiteName();
				}
				catch (Exception e) {
					Debug.printStackTrace("gtc", e);
				}
			else {
				try {
					siteNames = siteNames + ","
							+ this.newTargetSites[i].getSiteInfo().getSiteName();
				}
				catch (Exception e) {
					Debug.printStackTrace("gtc", e);
				}
			}
		}
		setConfirmationText(getReg()
				.getString("remoteExportConfirmationText")
				+ " " + siteNames
				+ getReg().getString("questionMark"));
	}

	/**
	 * Read by preAction and by the options dialog to switch the panel's TCXML options.
	 */
	public void setTcxmlMode(boolean useTcxmlMode)
	{
		this.useTcxmlMode = useTcxmlMode;
	}

	public boolean getTcxmlMode() {
		return this.useTcxmlMode;
	}

	/**
	 * Read only by the options dialog, which passes it to the panel's transfer mode.
	 */
	public void setTcxmlTransferMode(boolean useTcxmlTransferMode) {
		this.useTcxmlTransferMode = useTcxmlTransferMode;
	}

	public boolean getTcxmlTransferMode() {
		return this.useTcxmlTransferMode;
	}

	/**
	 * Modal options dialog that shares prefPanel with the outer dialog and creates it if missing,
	 * so choices made here are the ones preAction and the export later read. Each time it opens,
	 * it reapplies the transfer mode, TCXML options, all-revisions mode, change-object options and
	 * type-based settings.
	 */
	private class RemoteExportPreferenceDialog extends AbstractAIFDialog
	{
		public RemoteExportPreferenceDialog(Frame parent, TCSession session)
		{
			super(parent, true);
			setTitle(RemoteExportPLMDialog.this.getReg().getString(
					"remoteExportPreference.TITLE"));
			if (RemoteExportPLMDialog.this.prefPanel == null) {
				RemoteExportPLMDialog.this.prefPanel = new IEOptionsPanel(
						parent, session, 4);
			}
			RemoteExportPLMDialog.this.prefPanel
					.setTransferMode(RemoteExportPLMDialog.this
							.getTcxmlTransferMode());
			RemoteExportPLMDialog.this.prefPanel
					.getTCXMLOptionsManager().enableTcxmlOptions(
							RemoteExportPLMDialog.this.getTcxmlMode(),
							IEOptionsPanel.m_isMixedCase);

			if (RemoteExportPLMDialog.this.isAllCompsItemRevs) {
				RemoteExportPLMDialog.this.prefPanel.enableAllRevsMode();
			}
			if (RemoteExportPLMDialog.this.changeObjectsSelected())
				RemoteExportPLMDialog.this.prefPanel.setEngChangeOptions(true,
						RemoteExportPLMDialog.this.getChangeType());
			else {
				RemoteExportPLMDialog.this.prefPanel.setEngChangeOptions(false,
						RemoteExportPLMDialog.this.getChangeType());
			}

			InterfaceAIFComponent[] selectedComponents = RemoteExportPLMDialog.this.getSelectedComponents();
			RemoteExportPLMDialog.this.prefPanel.applyTypeBasedSettings(selectedComponents);
			JButton okButton = new JButton(RemoteExportPLMDialog.this
					.getReg().getString("ok"));
			// The registry mnemonic string must be non-empty because its first character is used.
			okButton.setMnemonic(RemoteExportPLMDialog.this.getReg()
					.getString("ok.MNEMONIC").charAt(0));
			okButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event) {
					RemoteExportPLMDialog.this.setCursor(Cursor.getPredefinedCursor(3));

					// The dialog closes only when the revision selector is selected and
					// errorInOption reports no error. Otherwise it stays open.
					if ((RemoteExportPLMDialog.this.prefPanel.isRevSelectorSelected()) &&
							(!RemoteExportPLMDialog.this.prefPanel
							.errorInOption(parent)))
					{
						RemoteExportPLMDialog.this.prefPanel
								.savePreferences();
						// Saving may change whether session values are used, so the outer flag is
						// refreshed afterwards.
						RemoteExportPLMDialog.this.useSessionPrefs = RemoteExportPLMDialog.this.prefPanel
								.useSessionPrefValues();
						RemoteExportPLMDialog.this.setCursor(Cursor.getDefaultCursor());
						RemoteExportPreferenceDialog.this.disposeDialog();
					}
				}
			});
			JButton cancelButton = new JButton(RemoteExportPLMDialog.this
					.getReg().getString("cancel"));
			cancelButton.setMnemonic(RemoteExportPLMDialog.this.getReg()
					.getString("cancel.MNEMONIC").charAt(0));
			cancelButton.setToolTipText("Restore all options to default");
			cancelButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// Rereads the preferences into the shared panel before closing, so the outer
					// dialog sees the reread values.
					RemoteExportPLMDialog.this.prefPanel.readPreferences();
					RemoteExportPLMDialog.RemoteExportPreferenceDialog.this
							.disposeDialog();
				}
			});
			JPanel buttonPanel = new JPanel(new ButtonLayout());
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			JPanel contentPanel = new JPanel(new VerticalLayout());
			contentPanel.add("top.bind", new Separator());
			contentPanel.add("top.bind.left", RemoteExportPLMDialog.this.prefPanel);
			contentPanel.add("top.bind", new Separator());
			contentPanel.add("bottom.bind", buttonPanel);
			// The whole options content scrolls as a single panel.
			JScrollPane scrollPane = new JScrollPane(contentPanel);
			getContentPane().add("Center", scrollPane);
			pack();
			centerToScreen();
		}
	}

	/**
	 * A single label is reused for every list cell. It shows the site's toString with the site
	 * icon and swaps colors when the cell is selected.
	 */
	private class SiteCellRenderer extends JLabel
			implements ListCellRenderer
	{
		/**
		 * Captured once at construction so that unselected cells can go back to it.
		 */
		private Color mDefaultForeground = getForeground();
		private Color mDefaultBackground = SystemColor.window;

		public SiteCellRenderer() {
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			setText(value.toString());
			setIcon(RemoteExportPLMDialog.this.getReg().getImageIcon("site.ICON"));
			if (isSelected)
			{
				setBackground(SystemColor.textHighlight);
				setForeground(SystemColor.textHighlightText);
			} else {
				setBackground(this.mDefaultBackground);
				setForeground(this.mDefaultForeground);
			}
			return this;
		}
	}
}
