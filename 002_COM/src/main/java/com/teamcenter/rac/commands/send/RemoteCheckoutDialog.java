/*
 * Builds a progress dialog that sends the selected components to exactly one remote site for
 * checkout, on top of the shared progress-dialog base class. The constructors collect targets and
 * a session, then initializeDialog builds change-id, comment and site-selection panels plus a
 * button that opens a nested preferences dialog. Site choices arrive from a site dialog through
 * propertyChange, which fills the site list and enables the Yes button. preAction shows the
 * options confirmation, and getOperationsLocal queues one export operation whose listener reads
 * the preview, report and continue-on-error settings and then shows a report file. endExecute then
 * runs a copy command on the components the base class reports as successful.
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/**
 * Acts as its own listener for site-selection and selection-change events. prefPanel is created
 * lazily by either preAction or the preferences dialog, and both share that one instance, so
 * options set in one are seen by the other.
 */
public class RemoteCheckoutDialog extends AbstractProgressDialog implements PropertyChangeListener {
	/**
	 * Context wrappers for the targets. initializeDialog rebuilds this array from targets whenever
	 * targets is non-empty, and its length drives getChunkNumber.
	 */
	protected AIFComponentContext[] aifComponentContext;

	/**
	 * The components handed to the export operation; they are set after initializeDialog in the
	 * first constructor and before it in the others.
	 */
	private InterfaceAIFComponent targets[];
	private IESiteDialog siteDialog;
	private JLabel labelTargetSites;
	protected TCSession session;
	protected Frame parent;
	/**
	 * Last site array received from the site dialog; it is passed into each new IESiteDialog and
	 * used to rebuild the confirmation text.
	 */
	private TCComponentSite[] newTargetSites;
	protected JTextArea changeIdArea, reasonArea;
	protected IEOptionsPanel prefPanel;
	/**
	 * Set in the operation's end listener and read by endExecute to skip the copy step; the
	 * prefPanel branch only ever sets it to true.
	 */
	protected boolean isPreviewMode = false;
	private boolean isReportMode = false;
	protected boolean useSessionPrefs = false;
	protected boolean isAllCompsItemRevs = false;
	/**
	 * Result of the last preAction call; true only when the confirmation dialog returned 2.
	 */
	protected boolean preAct = false;
	protected File file;
	private String changeType;
	protected static String currentExportingName;
	private JList listSite;
	private JPanel changeIdPanel, reasonPanel, sitePanel;
	private Registry m_reg;

	/**
	 * Calls initializeDialog before filling targets, so during setup targets is still null and the
	 * passed context array itself drives the panels and the session lookup.
	 */
	public RemoteCheckoutDialog(Frame parent, AIFComponentContext[] aifComponentContext) {
		super(parent);
		this.parent = parent;
		this.aifComponentContext = aifComponentContext;
		initializeDialog();
		if (aifComponentContext != null) {
			this.targets = new InterfaceAIFComponent[aifComponentContext.length];
			for (int i = 0; i < aifComponentContext.length; i++) {
				this.targets[i] = aifComponentContext[i].getComponent();
			}
		}
	}

	/**
	 * Takes the session from the first target, so the array needs at least one element;
	 * initializeDialog then wraps each target in a new context with no parent.
	 */
	public RemoteCheckoutDialog(Frame parent, InterfaceAIFComponent targets[]) {
		super(parent);
		this.parent = parent;

		this.targets = targets;
		this.session = (TCSession) targets[0].getSession();
		initializeDialog();
	}

	/**
	 * With a null parent frame, the site button later builds IESiteDialog without a frame.
	 */
	public RemoteCheckoutDialog(InterfaceAIFComponent targets[]) {
		this(null, targets);
	}

	/**
	 * The BOM window argument is not stored; targets come from the current application's target
	 * components.
	 */
	public RemoteCheckoutDialog(Frame parent, TCComponentBOMWindow bomWindow, TCSession tCSession) {
		super(parent);
		this.parent = parent;

		this.targets = AIFUtility.getCurrentApplication().getTargetComponents();
		this.session = tCSession;
		initializeDialog();
	}

	@Override
	protected Registry getReg() {
		// Looks the registry up once and caches it, because initializeDialog and both nested
		// classes call getReg many times.
		if (this.m_reg == null) {
			this.m_reg = Registry.getRegistry(RemoteCheckoutDialog.class);
		}
		return this.m_reg;
	}

	private void initializeDialog() {
		// Wrapping targets here replaces any context array a constructor stored, so each context
		// has a null parent component and the label "context".
		if (targets != null && targets.length > 0) {
			this.aifComponentContext = new AIFComponentContext[targets.length];
			for (int i = 0; i < targets.length; i++) {
				this.aifComponentContext[i] = new AIFComponentContext(null, targets[i], "context");

			}
		}
		// Only the two-argument frame constructor reaches this with no session; it then comes from
		// the first context's component.
		if (this.session == null) {
			if (this.aifComponentContext != null && this.aifComponentContext.length > 0)
				this.session = (TCSession) this.aifComponentContext[0].getComponent().getSession();
		}
		setTitle(getReg().getString("remoteCheckout.TITLE"));
		setCommandIcon(getReg().getImageIcon("remoteCheckout.ICON"));
		setSuccessIcon(getReg().getImageIcon("remoteCheckout.ICON"));
		setConfirmationText(getReg().getString("remoteCheckoutConfirmationText"));

		setDisplaySuccessComponents(true);
		setShowParentFlag(false);

		changeIdPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
		JLabel changeIdLabel = new JLabel(getReg().getString("checkoutChangeId"));
		Document changeIdTextDocument = new FilterDocument(240, TCSession.getServerEncodingName(this.session));
		this.changeIdArea = new JTextArea(changeIdTextDocument, "", 1, 32);
		changeIdPanel.add("left.nobind.center.top", changeIdLabel);
		changeIdPanel.add("unbound.bind", this.changeIdArea);

		reasonPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
		JLabel reasonLabel = new JLabel(getReg().getString("checkoutComments"));
		Document reasonTextDocument = new FilterDocument(240, TCSession.getServerEncodingName(this.session));
		this.reasonArea = new JTextArea(reasonTextDocument, "", 3, 32);
		this.reasonArea.setLineWrap(true);
		this.reasonArea.setWrapStyleWord(true);
		JScrollPane reasonAreaScrollPane = new JScrollPane();
		reasonAreaScrollPane.getViewport().add(this.reasonArea);
		reasonPanel.add("left.nobind.center.top", reasonLabel);
		reasonPanel.add("unbound.bind", reasonAreaScrollPane);

		JPanel iInfoPanel = getAdditionalInfoPanel();
		iInfoPanel.setLayout(new VerticalLayout());
		iInfoPanel.add("1.1.right.top.preferred.preferred", changeIdPanel);
		iInfoPanel.add("1.2.right.top.preferred.preferred", reasonPanel);

		this.sitePanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));

		this.labelTargetSites = new JLabel(getReg().getString("targetSite"));
		// The site list shows one row and is filled only by propertyChange; getTargetSites reads
		// it back when the operation is built.
		DefaultListModel model = new DefaultListModel();
		this.listSite = new JList(model);
		this.listSite.setCellRenderer(new SiteCellRenderer());
		this.listSite.setVisibleRowCount(1);

		JButton addSiteButton = new JButton(getReg().getImageIcon("site.ICON"));
		addSiteButton.setToolTipText(getReg().getString("siteSelection.TIP"));
		addSiteButton.setMnemonic('S');

		// Builds a fresh IESiteDialog on each click, with or without the parent frame, passing the
		// last chosen sites and registering this dialog so the IESiteSelected event reaches
		// propertyChange.
		addSiteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				if (RemoteCheckoutDialog.this.parent == null) {
					RemoteCheckoutDialog.this.siteDialog = new IESiteDialog(RemoteCheckoutDialog.this.session,
							RemoteCheckoutDialog.this.newTargetSites, "REMOTE CHECKOUT");
				} else {
					RemoteCheckoutDialog.this.siteDialog = new IESiteDialog(RemoteCheckoutDialog.this.parent,
							RemoteCheckoutDialog.this.session, RemoteCheckoutDialog.this.newTargetSites,
							"REMOTE CHECKOUT");
				}
				RemoteCheckoutDialog.this.siteDialog.addPropertyChangeListener(RemoteCheckoutDialog.this);
				RemoteCheckoutDialog.this.siteDialog.setVisible(true);
			}
		});
		addSiteButton.setFocusPainted(false);
		addSiteButton.setMargin(new Insets(0, 0, 0, 0));

		this.sitePanel.add("left.nobind.center.top", this.labelTargetSites);
		this.sitePanel.add("unbound.bind", this.listSite);
		this.sitePanel.add("right.nobind.right.bottom", addSiteButton);

		iInfoPanel.add("1.3.right.top.preferred.preferred", this.sitePanel);
		setAdditionalInfoPanel(iInfoPanel);
		setConfirmationFlag(true);

		JPanel pPanel = getDetailPanel();
		pPanel.setLayout(new HorizontalLayout());
		JButton exportPrefButton = new JButton(getReg().getImageIcon("exportSettings.ICON"));
		exportPrefButton.setToolTipText(getReg().getString("remoteCheckoutPrefIconToolTip"));
		exportPrefButton.setMnemonic('O');
		exportPrefButton.setMargin(new Insets(0, 0, 0, 0));
		exportPrefButton.setEnabled(true);
		exportPrefButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// The preference dialog is opened on a later event-queue turn, and the cursor goes
				// back to default only after its setVisible call returns.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						RemoteCheckoutDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						RemoteCheckoutDialog.RemoteCheckoutPreferenceDialog rcpd = new RemoteCheckoutDialog.RemoteCheckoutPreferenceDialog(
								RemoteCheckoutDialog.this.parent, RemoteCheckoutDialog.this.session);
						rcpd.setVisible(true);
						RemoteCheckoutDialog.this.setCursor(Cursor.getDefaultCursor());
					}

				});

			}
		});
		pPanel.add("right", exportPrefButton);
		pPanel.setVisible(true);

		if (this.aifComponentContext != null && this.aifComponentContext.length > 0) {
			// True only when every context holds an item revision; the loop stops at the first
			// other type. The preferences dialog uses this to turn on all-revisions mode.
			this.isAllCompsItemRevs = true;
			for (int i = 0; i < this.aifComponentContext.length; i++) {
				if (!(this.aifComponentContext[i].getComponent() instanceof TCComponentItemRevision)) {
					this.isAllCompsItemRevs = false;
					break;
				}
			}
			try {
				// Errors while listing the components are logged and shown, but construction still
				// finishes.
				setTCComponents(this.aifComponentContext);
			} catch (Exception e) {
				Debug.printStackTrace("gtc", e);
				MessageBox.post(this.parent, e);
			}
		}
		// Yes stays disabled until propertyChange receives a site list with at least one entry.
		enableYesButton(false);
	}

	public String getChangeId() {
		return this.changeIdArea.getText();
	}

	public String getReason() {
		return this.reasonArea.getText();
	}

	/**
	 * Holds the type of the last component changeObjectsSelected inspected: the first change type
	 * it found, or else the last component's type.
	 */
	public String getChangeType() {
		return this.changeType;
	}

	public void setChangeType(String exportChangeType) {
		this.changeType = exportChangeType;
	}

	public static String getCurrentExportingName() {
		return currentExportingName;
	}

	@Override
	protected void getOperations(AIFComponentContext context) {
		// Wraps the single context in a one-element array with a null component, so both overrides
		// end in getOperationsLocal.
		AIFComponentContext[] dummy = new AIFComponentContext[1];
		dummy[0] = context;
		getOperationsLocal(null, dummy);
	}

	@Override
	protected void getOperations(TCComponent component, AIFComponentContext[] context) {
		getOperationsLocal(component, context);
	}

	/**
	 * Builds the single export operation for the base class, attaching a listener that decides
	 * after the run whether to fetch and show an import/export report.
	 */
	private void getOperationsLocal(TCComponent component, AIFComponentContext[] context) {
		TCComponent[] targetSite = getTargetSites();
		// Exactly one site is allowed; zero or several sites show a modal error box and add no
		// operation.
		if (targetSite.length == 1) {
			// The operation gets the whole targets array with the reason, the one site and the
			// change id read from the fields at this moment, plus the current useSessionPrefs
			// value.
			RemoteExportPLMOperation op = new RemoteExportPLMOperation(this.targets, getReason(), targetSite, true,
					getChangeId(), this.useSessionPrefs);

			op.addOperationListener(new InterfaceAIFOperationExecutionListener() {
				// Set by exceptionThrown so that endOperation skips the report step after a
				// failure.
				private boolean caughtException = false;

				@Override
				public void startOperation(String arg0) {
				}

				@Override
				public void endOperation() {
					if (this.caughtException) {
						return;
					}
					try {
						boolean isContOnErrorMode = false;
						// With no prefPanel yet, the three modes come from the session
						// preferences; a null logical value leaves the current setting unchanged.
						if (RemoteCheckoutDialog.this.prefPanel == null) {
							TCPreferenceService prefService = RemoteCheckoutDialog.this.session.getPreferenceService();
							Boolean isPreviewSet = prefService.getLogicalValue("TC_ie_preview");
							Boolean isReportSet = prefService.getLogicalValue("TC_ie_completion_report");
							Boolean isContOnSet = prefService.getLogicalValue("TC_ie_continue_on_error");
							if (isPreviewSet != null) {
								RemoteCheckoutDialog.this.isPreviewMode = isPreviewSet.booleanValue();
							}
							if (isReportSet != null) {
								RemoteCheckoutDialog.this.isReportMode = isReportSet.booleanValue();
							}
							if (isContOnSet != null) {
								isContOnErrorMode = isContOnSet.booleanValue();
							}

						} else {
							// The panel path can only switch modes on, so a mode turned on by an
							// earlier run on this dialog stays on.
							if (RemoteCheckoutDialog.this.prefPanel.isPreviewSet()) {
								RemoteCheckoutDialog.this.isPreviewMode = true;
							}
							if (RemoteCheckoutDialog.this.prefPanel.isReportSet()) {
								RemoteCheckoutDialog.this.isReportMode = true;
							}

							if (RemoteCheckoutDialog.this.prefPanel.isContOnErrorSet()) {
								isContOnErrorMode = true;
							}
						}

						// A report is fetched if any one mode is on; for example preview off,
						// report off and continue-on-error on still queues the fetch.
						if (RemoteCheckoutDialog.this.isPreviewMode || RemoteCheckoutDialog.this.isReportMode
								|| isContOnErrorMode) {
							// The report is fetched inside a queued session operation, and
							// displaying it is handed back to the event thread through
							// invokeLater.
							AbstractAIFOperation fileOp = new AbstractAIFOperation() {
								@Override
								public void executeOperation() {
									RemoteCheckoutDialog.this.file = RemoteCheckoutDialog.this.getReportFile();
									SwingUtilities.invokeLater(new Runnable() {
										@Override
										public void run() {
											// A found file opens in a text viewer; with no file,
											// an error box appears only in preview or report mode.
											if (RemoteCheckoutDialog.this.file != null) {
												StringViewerDialog detailedDialog = new StringViewerDialog(
														RemoteCheckoutDialog.this.file);

												detailedDialog.setVisible(true);
											} else if ((RemoteCheckoutDialog.this.isPreviewMode)
													|| (RemoteCheckoutDialog.this.isReportMode))
												MessageBox.post(RemoteCheckoutDialog.this.getReg()
														.getString("fileGenError"), RemoteCheckoutDialog.this
														.getReg().getString("fileGenTitle"), 1);
											else if (RemoteCheckoutDialog.this.prefPanel.isContOnErrorSet());
										}
									});
								}
							};
							RemoteCheckoutDialog.this.session.queueOperation(fileOp);
						}
					} catch (Exception e) {
						Debug.printStackTrace("gtc", e);
						MessageBox.post(RemoteCheckoutDialog.this, e);
					}
				}

				@Override
				public void exceptionThrown(Exception arg0) {
					// Marks the failure for endOperation before posting the error.
					this.caughtException = true;

					MessageBox.post(RemoteCheckoutDialog.this, arg0);
				}
			});
			// Registers the operation with the base class, which runs it; the listener above fires
			// at its end.
			addOperation(op);
		} else {
			MessageBox errorMsg = new MessageBox(this.parent, getReg().getString("errorOneSiteOnRemoteCheckout"),
					getReg().getString("errorOneSiteOnRemoteCheckout.TITLE"), 1);

			errorMsg.setModal(true);
			errorMsg.setVisible(true);
		}
	}

	@Override
	protected int getChunkNumber() {
		// Uses the context count, raised to at least 20 unless it is exactly 1: 1 gives 1, 3 gives
		// 20, 25 gives 25.
		int tmp = this.aifComponentContext.length;
		if (tmp != 1)
			tmp = tmp < 20 ? 20 : tmp;
		return tmp;
	}

	public File getReportFile() {
		try {
			// The file is stored in the field as well as returned. On any exception it is logged
			// and null is returned, and the field keeps its earlier value.
			this.file = this.session.getReportService().importExportReport();
			return this.file;
		} catch (Exception e) {
			Debug.printStackTrace("gtc", e);
		}
		return null;
	}

	@Override
	public void endExecute() {
		// After the base class finishes, a modal copy command runs on the successful components
		// unless preview mode was on or the panel's background option is set. This reads
		// prefPanel, which preAction or the preferences dialog creates.
		super.endExecute();
		TCComponent[] successComponents = getSucessComponents();
		if ((successComponents != null) && (!this.isPreviewMode) && (!this.prefPanel.isBackgroundSet())) {
			try {
				CopyCommand command = new CopyCommand(successComponents);
				command.executeModal();
			} catch (Exception e) {
				Debug.printStackTrace("gtc", e);
				MessageBox.post(this.parent, e);
			}
		}
	}

	@Override
	protected boolean preAction() {
		// Built once with the same settings the preferences dialog applies, except that
		// all-revisions mode is not turned on here.
		if (this.prefPanel == null) {
			this.prefPanel = new IEOptionsPanel(this.parent, this.session, 5);
			if (changeObjectsSelected()) {
				this.prefPanel.setEngChangeOptions(true, getChangeType());
			} else {
				this.prefPanel.setEngChangeOptions(false, getChangeType());
			}
			this.prefPanel.setTransferMode(false);
			this.prefPanel.getTCXMLOptionsManager().enableTcxmlOptions(false, false);
		}

		// useSessionPrefs is refreshed on every call, and getOperationsLocal later passes it to
		// the export operation.
		this.useSessionPrefs = this.prefPanel.useSessionPrefValues();
		this.preAct = false;
		JPanel confPanel = this.prefPanel.getConfirmationPanel();
		int confirm = ConfirmationDialog.post(this.parent, getReg().getString("remoteCheckoutConfirmation.TITLE"),
				getReg().getString("confirmationMsg"), confPanel);

		// Only the value 2 from ConfirmationDialog counts as going ahead; any other value leaves
		// preAct false.
		if (confirm == 2) {
			this.preAct = true;
			return this.preAct;
		}
		return this.preAct;
	}

	public boolean preActionResult() {
		return this.preAct;
	}

	/**
	 * Returns at the first component whose type is one of eight change types. Every inspected type
	 * is saved through setChangeType; for example Item, ChangeNotice, Part gives true with
	 * changeType ChangeNotice. Errors reading a type are shown, and the loop goes on.
	 */
	public boolean changeObjectsSelected() {
		boolean isChangeObjectsSelected = false;
		if ((this.aifComponentContext != null) && (this.aifComponentContext.length > 0)) {
			for (int i = 0; i < this.aifComponentContext.length; i++) {
				InterfaceAIFComponent tmp = this.aifComponentContext[i].getComponent();
				try {
					TCComponent targetComp = null;
					String exportChangeType = tmp.getType();
					setChangeType(exportChangeType);
					if ((exportChangeType.equals("EngChange"))
							|| (exportChangeType.equals("EngChange Revision"))
							|| (exportChangeType.equals("ChangeRequest"))
							|| (exportChangeType.equals("ChangeRequestRevision"))
							|| (exportChangeType.equals("ChangeNotice"))
							|| (exportChangeType.equals("ChangeNoticeRevision"))
							|| (exportChangeType.equals("ProblemReport"))
							|| (exportChangeType.equals("ProblemReportRevision"))) {
						isChangeObjectsSelected = true;
						return isChangeObjectsSelected;
					}
				} catch (Exception e) {
					Debug.printStackTrace("gtc", e);
					MessageBox.post(this.parent, e);
				}
			}
		}
		return isChangeObjectsSelected;
	}

	public TCComponent[] getTargetSites() {
		// Copies the list model into an array in display order; an empty list gives a zero-length
		// array, which getOperationsLocal rejects.
		DefaultListModel model = (DefaultListModel) this.listSite.getModel();
		int nums = model.getSize();
		TCComponent targetSites[] = new TCComponent[nums];
		for (int i = 0; i < nums; i++) {
			targetSites[i] = (TCComponent) this.listSite.getModel().getElementAt(i);
		}
		return targetSites;
	}

	@Override
	public void setTCComponents(AIFComponentContext[] sortedTargets, boolean isOriginalCompContext) {
		List parents = new ArrayList();
		if (this.objects == null)
			this.objects = new ArrayList();
		else {
			this.objects.clear();
		}
		AIFComponentContext[] comps = null;
		// For a non-original selection the new contexts are appended after the remembered original
		// ones, so 2 original plus 3 new gives 5 rows.
		if (!isOriginalCompContext) {
			ArrayList temp = new ArrayList();
			if ((this.originalCompContext != null) && (this.originalCompContext.length > 0)) {
				for (int k = 0; k < this.originalCompContext.length; k++) {
					temp.add(this.originalCompContext[k]);
				}
			}
			if ((sortedTargets != null) && (sortedTargets.length > 0)) {
				for (int k = 0; k < sortedTargets.length; k++) {
					temp.add(sortedTargets[k]);
				}
			}
			int size = temp.size();
			comps = new AIFComponentContext[size];
			for (int i = 0; i < size; i++)
				comps[i] = ((AIFComponentContext) temp.get(i));
		} else {
			// The original path remembers this array so later selection changes can be appended to
			// it.
			this.originalCompContext = sortedTargets;
			comps = this.originalCompContext;
		}

		// Rows are rebuilt from scratch on each call.
		this.infoPanel.removeAll();
		List parentVector = sortAIFComponentArray(comps);

		int j = 0;

		// Grows to the widest and tallest label seen so far and is applied as each label's
		// preferred size, so labels line up in width.
		Dimension maxSize = new Dimension(0, 0);
		for (int i = 0; i < parentVector.size(); i++) {
			AIFComponentContext parent = (AIFComponentContext) parentVector.get(i);
			TCComponent parentComp = (TCComponent) parent.getParentComponent();

			TCComponent comp = (TCComponent) parent.getComponent();

			// entry layout: context, row button, unused, row index
			Object info[] = new Object[4];
			// Slot 0 is the context, slot 1 the row button, slot 3 the row index; slot 2 stays
			// null.
			info[0] = parent;
			info[2] = null;
			this.objects.add(info);

			// initializeDialog turns showParentFlag off, so by default each context takes the flat
			// branch below with one row per component.
			if ((this.showParentFlag) && (parentComp != null)) {
				// The first child of a parent adds a parent row and an indented child row, both
				// counted in j, and info keeps the child's button. Later children of the same
				// parent add one indented row.
				if (!parents.contains(parentComp)) {
					JPanel iPanel1 = new JPanel();
					iPanel1.setLayout(new HorizontalLayout(5));
					Icon empty = BlankIcon.icon16x16;
					String name = parentComp.toString();
					JLabel label1 = new JLabel(name, TCTypeRenderer.getIcon(parentComp, false), SwingConstants.CENTER);

					iPanel1.add("left.bind.left", label1);
					Dimension tempSize = label1.getPreferredSize();
					if (maxSize.width < tempSize.width) {
						maxSize.width = tempSize.width;
					}
					if (maxSize.height < tempSize.height) {
						maxSize.height = tempSize.height;
					}
					label1.setPreferredSize(maxSize);

					JButton button1 = new JButton(empty);

					button1.setBorderPainted(false);
					button1.setFocusPainted(false);
					button1.setMargin(new Insets(0, 0, 0, 0));
					iPanel1.add("right.bind.center.center", button1);
					info[1] = button1;
					info[3] = new Integer(j++);
					this.infoPanel.add("top", iPanel1);

					JPanel iPanel2 = new JPanel();
					iPanel2.setLayout(new HorizontalLayout(5, 20, 2, 2, 2));
					String name2 = comp.toString();
					iPanel2.add("left.bind.left",
							new JLabel(name2, TCTypeRenderer.getIcon(comp, false), SwingConstants.CENTER));

					JButton button2 = new JButton(empty);

					button2.setBorderPainted(false);
					button2.setFocusPainted(false);
					button2.setMargin(new Insets(0, 0, 0, 0));
					iPanel2.add("right.bind.center.center", button2);
					info[1] = button2;
					info[3] = new Integer(j++);
					this.infoPanel.add("top", iPanel2);
				} else {
					JPanel iPanel = new JPanel();
					iPanel.setLayout(new HorizontalLayout(15, 20, 2, 2, 2));
					Icon empty = BlankIcon.icon16x16;
					String name1 = comp.toString();
					iPanel.add("left.bind.left",
							new JLabel(name1, TCTypeRenderer.getIcon(comp, false), SwingConstants.CENTER));

					JButton button = new JButton(empty);

					button.setBorderPainted(false);
					button.setFocusPainted(false);
					button.setMargin(new Insets(0, 0, 0, 0));
					iPanel.add("right.bind.center.center", button);
					info[1] = button;
					info[3] = new Integer(j++);
					this.infoPanel.add("top", iPanel);
				}
				parents.add(parentComp);
			} else {
				JPanel iPanel = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
				Icon empty = BlankIcon.icon16x16;
				String name2 = comp.toString();
				JLabel label2 = new JLabel(name2, TCTypeRenderer.getIcon(comp, false), SwingConstants.LEFT);
				iPanel.add("left.bind.left", label2);
				Dimension tempSize = label2.getPreferredSize();
				if (maxSize.width < tempSize.width) {
					maxSize.width = tempSize.width;
				}
				if (maxSize.height < tempSize.height) {
					maxSize.height = tempSize.height;
				}
				label2.setPreferredSize(maxSize);

				JButton button = new JButton(empty);

				button.setBorderPainted(false);
				button.setFocusPainted(false);
				button.setMargin(new Insets(0, 0, 0, 0));
				iPanel.add("right.bind.center.center", button);
				info[1] = button;
				// The flat branch numbers rows by the loop index i, while the parent branch uses
				// the counter j.
				info[3] = new Integer(i);
				this.infoPanel.add("top.bind", iPanel);
			}
		}

		// Marks construction complete for the base class and recenters the window after the rows
		// change.
		this.dialogConstructionCompleteFlag = true;

		centerToScreen(1.5D, 1.0D, 0.4D);
	}

	/**
	 * Handles two events: a site selection from IESiteDialog, and a selection change that appends
	 * more components to the list.
	 */
	public void propertyChange(PropertyChangeEvent propertychangeevent) {
		String propertyName = propertychangeevent.getPropertyName();
		if (propertyName.equals("IESiteSelected")) {
			// The site dialog's array replaces the list contents; duplicate sites in it are added
			// once.
			this.newTargetSites = ((TCComponentSite[]) propertychangeevent.getNewValue());
			DefaultListModel siteModel = (DefaultListModel) this.listSite.getModel();
			siteModel.removeAllElements();

			for (int i = 0; i < this.newTargetSites.length; i++) {
				TCComponentSite siteObject = this.newTargetSites[i];
				if (!siteModel.contains(siteObject)) {
					siteModel.addElement(siteObject);
				}
			}
			redisplayConfirmationText();

			// Yes is enabled when at least one site is listed; an empty selection leaves the
			// button as it was.
			if (!siteModel.isEmpty()) {
				enableYesButton(true);
			}
			return;
		}

		if ((propertyName.equals("ExploreDialogSelectionChanged")) && (propertychangeevent.getNewValue() != null)) {
			AIFComponentContext[] targetObjects = (AIFComponentContext[]) propertychangeevent.getNewValue();
			if (targetObjects == null) {
				return;
			}

			// Passing false appends these contexts after the originals rather than replacing them.
			setTCComponents(targetObjects, false);

			validate();
			repaint();
		}
	}

	private void redisplayConfirmationText() {
		// Joins site names with commas after the base text; for sites named North and South the
		// text ends with " North,South" and the registry's question mark. A failed name lookup is
		// logged and skipped.
		if (this.newTargetSites == null) {
			return;
		}
		String siteNameString = "";
		for (int i = 0; i < this.newTargetSites.length; i++) {
			if (i == 0)
				try {
					siteNameString = this.newTargetSites[i].getSiteInfo().getSiteName();
				} catch (Exception e) {
					Debug.printStackTrace("gtc", e);
				}
			else {
				try {
					siteNameString = siteNameString + "," + this.newTargetSites[i].getSiteInfo().getSiteName();
				} catch (Exception e) {
					Debug.printStackTrace("gtc", e);
				}
			}
		}

		setConfirmationText(getReg().getString("remoteCheckoutConfirmationText") + " " + siteNameString
				+ getReg().getString("questionMark"));
	}

	/**
	 * Modal options dialog sharing the outer prefPanel. OK saves the preferences and refreshes
	 * useSessionPrefs, while Cancel reloads the panel from the stored preferences.
	 */
	private class RemoteCheckoutPreferenceDialog extends AbstractAIFDialog {
		public RemoteCheckoutPreferenceDialog(Frame parent, TCSession session) {
			super(parent, true);

			setTitle(RemoteCheckoutDialog.this.getReg().getString("remoteCheckoutPreference.TITLE"));

			if (RemoteCheckoutDialog.this.prefPanel == null)
				RemoteCheckoutDialog.this.prefPanel = new IEOptionsPanel(parent, session, 5);
			RemoteCheckoutDialog.this.prefPanel.setTransferMode(false);
			RemoteCheckoutDialog.this.prefPanel.getTCXMLOptionsManager().enableTcxmlOptions(false, false);

			// All-revisions mode is turned on only when every selected component is an item
			// revision.
			if (RemoteCheckoutDialog.this.isAllCompsItemRevs) {
				RemoteCheckoutDialog.this.prefPanel.enableAllRevsMode();
			}
			if (RemoteCheckoutDialog.this.changeObjectsSelected()) {
				RemoteCheckoutDialog.this.prefPanel.setEngChangeOptions(true, RemoteCheckoutDialog.this.getChangeType());
			} else {
				RemoteCheckoutDialog.this.prefPanel.setEngChangeOptions(false,
						RemoteCheckoutDialog.this.getChangeType());
			}

			JButton bOK = new JButton(RemoteCheckoutDialog.this.getReg().getString("ok"));

			bOK.setMnemonic(RemoteCheckoutDialog.this.getReg().getString("ok.MNEMONIC").charAt(0));

			bOK.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					RemoteCheckoutDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					// Without a revision selector the click returns early, so nothing is saved and
					// the dialog stays open.
					if (!RemoteCheckoutDialog.this.prefPanel.isRevSelectorSelected()) {
						return;
					}

					RemoteCheckoutDialog.this.prefPanel.savePreferences();
					RemoteCheckoutDialog.this.useSessionPrefs = RemoteCheckoutDialog.this.prefPanel
							.useSessionPrefValues();

					RemoteCheckoutDialog.this.setCursor(Cursor.getDefaultCursor());
					RemoteCheckoutDialog.RemoteCheckoutPreferenceDialog.this.disposeDialog();
				}

			});
			JButton bCancel = new JButton(RemoteCheckoutDialog.this.getReg().getString("cancel"));

			bCancel.setMnemonic(RemoteCheckoutDialog.this.getReg().getString("cancel.MNEMONIC").charAt(0));
			bCancel.setToolTipText("Restore all options to default");

			bCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					// Reloads the panel from the stored preferences, discarding edits made since
					// the last save, then closes.
					RemoteCheckoutDialog.this.prefPanel.readPreferences();

					RemoteCheckoutDialog.RemoteCheckoutPreferenceDialog.this.disposeDialog();
				}

			});
			JPanel iPanel1 = new JPanel(new ButtonLayout());
			iPanel1.add(bOK);
			iPanel1.add(bCancel);

			JPanel iPanel2 = new JPanel(new VerticalLayout());
			iPanel2.add("top.bind", new Separator());
			iPanel2.add("top.bind.left", RemoteCheckoutDialog.this.prefPanel);
			iPanel2.add("top.bind", new Separator());
			iPanel2.add("bottom.bind", iPanel1);

			JScrollPane iScroll = new JScrollPane(iPanel2);

			getContentPane().add("Center", iScroll);
			pack();
			centerToScreen();
		}
	}

	/**
	 * One label reused for every site row: text from the site's toString, the site icon, and the
	 * system highlight colours when selected.
	 */
	private class SiteCellRenderer extends JLabel implements ListCellRenderer {
		private Color mDefaultForeground;
		private Color mDefaultBackground;

		public SiteCellRenderer() {
			this.mDefaultForeground = getForeground();
			// Unselected rows use the system window colour rather than the label's own background.
			this.mDefaultBackground = SystemColor.window;
			setOpaque(true);
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			setText(value.toString());
			setIcon(Registry.getRegistry(this).getImageIcon("site.ICON"));

			if (isSelected) {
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
