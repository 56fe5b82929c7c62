/*
 * A modal dialog that attaches the selected objects to licenses, or detaches them when the action
 * code is anything other than "AssignToLicense". While it is built, it reads the licenses already
 * attached to each target and the ITAR licenses known to the license management service. It hands
 * these to a LicenseSelectionDialog panel, which the user edits. OK and Apply first run
 * attachLicenses, which fills the paragraph and license-id arrays, and then startLicenseOperation,
 * which reads those arrays to queue one or two LicenseOperation jobs on the session. The dialog
 * listens to those jobs, and endOperation either closes the dialog or reloads the attached
 * licenses into the panel.
 */
package com.teamcenter.rac.commands.license;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.SortedListModel;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.explorer.common.NavigatorPanel;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.authorizeddataaccess.LicenseManagementService;
import com.teamcenter.services.rac.authorizeddataaccess._2007_06.LicenseManagement;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Listens to queued operations through startOperation and endOperation, and to the selection panel
 * through propertyChange, which enables or disables OK and Apply.
 */
public class LicenseDialog extends AbstractAIFDialog implements
		InterfaceAIFOperationListener, PropertyChangeListener {
	/**
	 * For BOM lines these targets are replaced by their parent items or revisions once
	 * assignBOMLineParentComponent runs, so later reads see the parents.
	 */
	private TCComponent arrayTargets[];
	/**
	 * Holds the original BOM lines after the targets are replaced; when set, startLicenseOperation
	 * sends these instead of arrayTargets.
	 */
	private TCComponent bomLines[];
	/**
	 * Index chosen in typesCombo: 0 is the item, 1 the item revision, and -1 when no BOM panel
	 * exists.
	 */
	private int typeOption;
	private NavigatorPanel navigatorPanel;
	private String actionCode;
	/**
	 * Only the most recently queued operation is kept here; endOperation reads its error flag and
	 * removes the listener from it.
	 */
	private AbstractAIFOperation queuedOperation;
	private TCSession session;
	private Registry appReg;
	private LicenseSelectionDialog licenseSelectionPanel;
	private SortedListModel attachedListModel;
	private JList m_attachedLicList;
	private Vector m_attachedLicenses;
	private Vector m_authorizingParagraph;
	private JButton okButton;
	private JButton applyButton;
	private JButton cancelButton;
	/**
	 * Set to true by OK and to false by Apply; endOperation checks it to decide whether to close
	 * the dialog or refresh it.
	 */
	private boolean dispose;
	private int dimensionX;
	private HyperLink moreLabel;
	private JComboBox typesCombo;
	private JComboBox levelsCombo;
	private Frame parent;
	/**
	 * These three take the values 1 or 2, and setWindowLocation flips each one with 3 - x to try
	 * the other side of the link.
	 */
	private int orientation;
	private int suggestedHorizontalAlignment;
	private int suggestedVerticalAlignment;
	private String m_modifiedLicenseIds[];
	private String m_authorizingParagraphModified[];
	private String m_authorizingParagraphNew[];
	private String ITAR_LICENSE;
	private String ALL;
	/**
	 * ITAR licenses returned by getListOfLicenses; this is null when the service is missing or
	 * reports errors, and findIfIsAnItarLicenses scans it.
	 */
	private LicenseManagement.LicenseIdAndType m_adaLicenses[];
	/**
	 * Once endOperation has run this stays true for the life of the dialog, because nothing resets
	 * it.
	 */
	private boolean endoperationInvoked;

	/**
	 * The session is taken from the first target, so arrayTargets must hold at least one element.
	 */
	public LicenseDialog(Frame parent, TCComponent arrayTargets[],
			String actionCode) {
		super(parent, true);
		dispose = false;
		dimensionX = 400;
		orientation = 2;
		suggestedHorizontalAlignment = 1;
		suggestedVerticalAlignment = 1;
		ITAR_LICENSE = "ITAR_License";
		ALL = "ALL";
		endoperationInvoked = false;
		this.parent = parent;
		this.arrayTargets = arrayTargets;
		this.actionCode = actionCode;
		navigatorPanel = null;
		session = this.arrayTargets[0].getSession();
		initializeDialog();
	}

	/**
	 * Builds the whole layout. It sets the title from the action code and the number of targets,
	 * and it must load the attached licenses before the selection panel is created, because the
	 * panel receives those vectors.
	 */
	private void initializeDialog() {
		appReg = Registry.getRegistry(this);
		String selectionTitle = null;
		int i = 0;
		Object obj = null;
		boolean multiple = false;
		// navigatorPanel is set to null in the constructor, so the number of targets decides
		// between the singular and plural wording.
		if (navigatorPanel == null)
			multiple = arrayTargets.length > 1;
		else
			multiple = true;
		// This comparison is exact and case-sensitive, so any other code, including
		// "RemoveFromLicense", gets the remove titles and the remove icon.
		if (actionCode.equals("AssignToLicense")) {
			if (multiple) {
				setTitle(appReg.getString("assignToLicenseCommands.TITLE"));
				selectionTitle = appReg.getString("selectLicenseForAssigns.TITLE",
						"Select Licenses to Attach Objects to");
			} else {
				setTitle(appReg.getString("assignToLicenseCommand.TITLE"));
				selectionTitle = appReg.getString("selectLicenseForAssign.TITLE",
						"Select Licenses to Attach Object to");
			}
			// i is 1 for assign and 2 for remove, and it only chooses the header icon below.
			i = 1;
		} else {
			if (multiple) {
				setTitle(appReg.getString("removeFromLicenseCommands.TITLE"));
				selectionTitle = appReg.getString("selectLicensesForRemoves.TITLE",
						"Select Licenses to Remove Objects from");
			} else {
				setTitle(appReg.getString("removeFromLicenseCommand.TITLE"));
				selectionTitle = appReg.getString("selectLicensesForRemove.TITLE",
						"Select Licenses to Remove Object from");
			}
			i = 2;
		}
		JPanel headerPanel = new JPanel(new HorizontalLayout());
		headerPanel.add("left.nobind.left.center", new JLabel(
				i != 1 ? appReg.getImageIcon("removeFromLicense.ICON")
						: appReg.getImageIcon("assignToLicense.ICON"), 0));
		JPanel componentPanel = null;
		if (navigatorPanel == null)
			componentPanel = createComponentIconPanel(multiple);
		JPanel assignedPanel = new JPanel(new VerticalLayout());
		assignedPanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), appReg.getString("attachedLic.LABEL",
				"Assigned Licenses for this Object")));
		attachedListModel = new SortedListModel();
		m_attachedLicList = new JList(attachedListModel);
		// Fills m_attachedLicenses, m_authorizingParagraph and m_adaLicenses, all of which are
		// passed to the selection panel on the next lines.
		loadAssignedLicenses();
		// A layout orientation of 1 is JList.VERTICAL_WRAP, and scroll policies 20 and 30 below
		// mean scroll bars appear only when needed.
		m_attachedLicList.setLayoutOrientation(1);
		m_attachedLicList.setEnabled(false);
		m_attachedLicList.setVisibleRowCount(3);
		JScrollPane listScroll = new JScrollPane(m_attachedLicList);
		listScroll.setVerticalScrollBarPolicy(20);
		listScroll.setHorizontalScrollBarPolicy(30);
		listScroll.getVerticalScrollBar().setUnitIncrement(3);
		listScroll.getHorizontalScrollBar().setUnitIncrement(3);
		listScroll.setPreferredSize(new Dimension(50, 50));
		assignedPanel.add("top.bind.left", listScroll);
		licenseSelectionPanel = new LicenseSelectionDialog(session, selectionTitle,
				arrayTargets, actionCode, m_attachedLicenses,
				m_authorizingParagraph, multiple, m_adaLicenses);
		licenseSelectionPanel.addPropertyChangeListener(this);
		// Any mouse press or key release in the paragraph table enables OK and Apply, whether or
		// not a value actually changed.
		licenseSelectionPanel.getAuthorizingParagraphTable().addMouseListener(
				new MouseAdapter() {
					public void mousePressed(MouseEvent mouseevent) {
						okButton.setEnabled(true);
						applyButton.setEnabled(true);
					}
				});
		licenseSelectionPanel.getAuthorizingParagraphTable().addKeyListener(
				new KeyAdapter() {
					public void keyReleased(KeyEvent keyevent) {
						okButton.setEnabled(true);
						applyButton.setEnabled(true);
					}
				});
		JPanel buttonPanel = new JPanel(new ButtonLayout());
		okButton = new JButton(appReg.getString("ok"));
		okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
		okButton.setEnabled(false);
		// OK queues the work and then marks the dialog for closing. If no operation was queued,
		// endOperation is called directly, so the dialog still closes or refreshes.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				attachLicenses();
				startLicenseOperation();
				dispose = true;
				if (queuedOperation == null)
					endOperation();
			}

		});
		applyButton = new JButton(appReg.getString("apply"));
		applyButton.setMnemonic(appReg.getString("apply.MNEMONIC").charAt(0));
		applyButton.setEnabled(false);
		// With dispose set to false, endOperation reloads the attached licenses instead of
		// closing. The buttons are disabled here only while endOperation has never run.
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				attachLicenses();
				startLicenseOperation();
				dispose = false;
				if (!endoperationInvoked) {
					okButton.setEnabled(false);
					applyButton.setEnabled(false);
				}
			}

		});
		cancelButton = new JButton(appReg.getString("cancel"));
		cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
		cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
		buttonPanel.add(okButton);
		buttonPanel.add(applyButton);
		buttonPanel.add(cancelButton);
		JPanel bomPanel = null;
		// The BOM options panel appears only when every target is a BOM line.
		if (navigatorPanel == null && areBOMLines())
			bomPanel = createBOMLinePanel();
		JPanel mainPanel = new JPanel(new VerticalLayout(5, 5, 5, 5, 5));
		mainPanel.add("top.nobind.left", headerPanel);
		mainPanel.add("top.bind", new Separator());
		if (componentPanel != null)
			mainPanel.add("top.nobind.left", componentPanel);
		mainPanel.add("top.unbound.bind", assignedPanel);
		mainPanel.add("unbound.bind", licenseSelectionPanel);
		mainPanel.add("bottom.bind.center.top", buttonPanel);
		mainPanel.add("bottom.bind", new Separator());
		if (bomPanel != null)
			mainPanel.add("bottom", bomPanel);
		JScrollPane mainScroll = new JScrollPane(mainPanel);
		mainScroll.setVerticalScrollBarPolicy(20);
		mainScroll.setHorizontalScrollBarPolicy(30);
		getContentPane().add(mainScroll);
		// A default close operation of 0 is DO_NOTHING_ON_CLOSE, so the window close button goes
		// through windowClosing and then disposeDialog.
		setDefaultCloseOperation(0);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowevent) {
				disposeDialog();
			}
		});
		pack();
		// The window is centred using a size relative to the screen. For example, with a 1000x800
		// result on a 1920x1080 screen, the origin is ((1920-1000)/2, (1080-800)/2) = (460, 140),
		// and the insets are then added to the width and height.
		Dimension windowSize = AbstractAIFDialog.getSizeRelatedToScreen(0.53,
				0.75);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Insets windowInsets = getInsets();
		setBounds((screenSize.width - windowSize.width) / 2,
				(screenSize.height - windowSize.height) / 2,
				windowSize.width + windowInsets.right, windowSize.height
						+ windowInsets.bottom);
	}

	/**
	 * Returns false for a null array or for any target that is not a BOM line. An empty array
	 * returns true, because the loop never runs.
	 */
	private boolean areBOMLines() {
		boolean allBOMLines = false;
		if (arrayTargets != null) {
			TCComponent targets[];
			int j = (targets = arrayTargets).length;
			for (int i = 0; i < j; i++) {
				TCComponent target = targets[i];
				if (!(target instanceof TCComponentBOMLine))
					return false;
			}

			allBOMLines = true;
		}
		return allBOMLines;
	}

	private int getBOMLineTypeOption() {
		if (typesCombo != null)
			return typesCombo.getSelectedIndex();
		else
			return -1;
	}

	/**
	 * Item is at index 0 and item revision at index 1, matching typeOption. The levels combo is
	 * editable, so a user can type a depth in place of "0" or the all-levels entry.
	 */
	private JPanel createBOMLinePanel() {
		String parentLabel = appReg.getString("parentToAssign.LABEL",
				"Parent to Assign");
		typesCombo = new JComboBox();
		typesCombo.addItem(appReg.getString("BOMLineParentItem.LABEL"));
		typesCombo.addItem(appReg.getString("BOMLineParentItemRev.LABEL"));
		typesCombo.setSelectedIndex(0);
		String propagationLabel = appReg.getString(
				"BOMPropagationLevel.LABEL", "Propagation Levels");
		levelsCombo = new JComboBox();
		levelsCombo.setToolTipText(appReg.getString("BOMPropagationLevel.TIP"));
		levelsCombo.addItem("0");
		levelsCombo.addItem(appReg.getString("BOMLinePropagationAll.LABEL"));
		levelsCombo.setSelectedIndex(0);
		levelsCombo.setEditable(true);
		JPanel subPanel = new JPanel(new PropertyLayout());
		subPanel.add("1.1.right.center", new JLabel(parentLabel));
		subPanel.add("1.2.left.center", typesCombo);
		subPanel.add("2.1.left.center", new JLabel(propagationLabel));
		subPanel.add("2.2.left.center", levelsCombo);
		return subPanel;
	}

	/**
	 * Shows the icon and text of the first target only. When several targets are selected, a
	 * "more" link opens ListObjectsDialog with the full list.
	 */
	private JPanel createComponentIconPanel(boolean multiple) {
		JPanel subPanel = new JPanel(new PropertyLayout());
		TCComponent comp = arrayTargets[0];
		Object iconString = null;
		ImageIcon icon = TCTypeRenderer.getIcon(comp, false);
		JLabel iconLabel = new JLabel(icon);
		String s = comp.toString();
		JLabel typeStringText = new JLabel(s);
		subPanel.add("1.1.right.center.preferred.preferred", iconLabel);
		subPanel.add("1.2.right.center.preferred.preferred", typeStringText);
		JPanel iconPanel = new JPanel(new HorizontalLayout());
		iconPanel.add("left", subPanel);
		if (multiple) {
			moreLabel = new HyperLink(appReg.getString("more.LABEL", "..."));
			moreLabel.setEnabled(true);
			moreLabel.setUnderLine(false);
			moreLabel.setToolTipText(appReg.getString("more.TIP"));
			moreLabel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionevent) {
					showListObjectsDialog();
				}
			});
			iconPanel.add("left", moreLabel);
		}
		return iconPanel;
	}

	/**
	 * The parent must be a JFrame, or the cast fails. The modal list dialog is positioned and
	 * shown on a new thread, so its blocking setVisible call holds that thread and not the caller.
	 */
	private void showListObjectsDialog() {
		final ListObjectsDialog dlg = new ListObjectsDialog("", (JFrame) parent);
		new Thread(new Runnable() {
			public void run() {
				setWindowLocation(dlg);
				dlg.setVisible(true);
			}
		}).start();
	}

	/**
	 * Rebuilds both vectors from scratch on every call, so repeated calls from endOperation do not
	 * accumulate entries. License names are de-duplicated across targets, but paragraphs are not.
	 */
	private void loadAssignedLicenses() {
		m_attachedLicenses = new Vector();
		m_authorizingParagraph = new Vector();
		int i = 0;
		m_adaLicenses = getListOfLicenses();
		TCComponent target[] = null;
		// For BOM lines, the licenses are read from each line's item revision rather than from the
		// line itself.
		if (areBOMLines())
			target = getBOMLineItemRevision();
		else
			target = arrayTargets;
		for (int i1 = 0; target != null && i1 < target.length; i1++)
			try {
				TCProperty tcProperty = target[i1]
						.getTCProperty("ead_paragraph");
				if (!tcProperty.getNullVerdict())
					tcProperty.getStringValueArray();
				TCProperty licenseListProp = target[i1]
						.getTCProperty("license_list");
				TCComponent licenses[];
				int k = (licenses = licenseListProp
						.getReferenceValueArray()).length;
				for (int i2 = 0; i2 < k; i2++) {
					TCComponent attached = licenses[i2];
					if (!m_attachedLicenses.contains(attached.toString()))
						m_attachedLicenses
								.addElement(attached.toString());
				}

				// Paragraphs are stored in license order; only ITAR licenses keep theirs
				int j = 0;
				// The paragraph index j advances for every license. For licenses [A(ITAR), B,
				// C(ITAR)] and paragraphs [p0, p1, p2], the vector receives p0 and p2, each
				// trimmed.
				String authParagraph[] = tcProperty.getStringValueArray();
				TCComponent arraylicenses[];
				int k1 = (arraylicenses = licenseListProp
						.getReferenceValueArray()).length;
				for (int l = 0; l < k1; l++) {
					TCComponent license = arraylicenses[l];
					if (findIfIsAnItarLicenses(license.toString())) {
						if (authParagraph.length > 0
								&& j < authParagraph.length) {
							m_authorizingParagraph
									.addElement(authParagraph[j].trim());
							j++;
						}
					} else {
						j++;
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		// When no licenses are attached, the list shows a single placeholder line instead of being
		// left empty.
		attachedListModel.clear();
		if (m_attachedLicenses.size() == 0)
			attachedListModel.addElement(new String(appReg.getString(
					"noAttachedLicenses.LABEL",
					"No licenses currently attached to this Object")));
		else
			for (int idx = 0; idx < m_attachedLicenses.size(); idx++)
				attachedListModel.addElement(m_attachedLicenses.elementAt(idx));

	}

	/**
	 * A line whose revision lookup throws leaves null in that slot of the returned array.
	 */
	private TCComponent[] getBOMLineItemRevision() {
		TCComponent items[] = new TCComponent[arrayTargets.length];
		for (int i = 0; i < arrayTargets.length; i++)
			try {
				items[i] = ((TCComponentBOMLine) arrayTargets[i])
						.getItemRevision();
			} catch (Exception exception) {
			}

		return items;
	}

	/**
	 * Returns -1 when there is no BOM panel, when the all-levels entry (index 1) is chosen, or
	 * when typed text is not a number, in which case an error message is posted. Typed text such
	 * as "3" gives a selected index of -1 and parses to 3, and the "0" item gives 0.
	 */
	private int getBOMLineLevel() {
		try {
			if (levelsCombo == null)
				return -1;
			return levelsCombo.getSelectedIndex() >= 1 ? -1 : new Integer(
					(String) levelsCombo.getSelectedItem()).intValue();
		} catch (Exception exception) {
			MessageBox.post(exception);
			return -1;
		}
	}

	/**
	 * Places the given window next to the "more" link. It tries eight combinations and stops at
	 * the first one that lies fully inside the screen.
	 */
	private void setWindowLocation(Container container) {
		Point locationOnScreen = moreLabel.getLocationOnScreen();
		Dimension dimLink = moreLabel.getSize();
		Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dimOption = container.getPreferredSize();
		Point pntNew = new Point(0, 0);
		// Try every flip of orientation and alignments until the window fits on screen
		for (int i = 0; i < 8; i++) {
			// Bit 4 of i flips the orientation, bit 2 flips the vertical alignment and bit 1 flips
			// the horizontal alignment, so i runs through every mix of the defaults and their
			// flips.
			int horizontal;
			if ((i & 4) == 4)
				horizontal = 3 - orientation;
			else
				horizontal = orientation;
			int vertical;
			if ((i & 2) == 2)
				vertical = 3 - suggestedVerticalAlignment;
			else
				vertical = suggestedVerticalAlignment;
			int where;
			if ((i & 1) == 1)
				where = 3 - suggestedHorizontalAlignment;
			else
				where = suggestedHorizontalAlignment;
			// Example: a link at (100, 500) sized 30x15 and a 200x300 window. At i = 0, horizontal
			// is 2, so x = 100 and y = 500 - 300 = 200. That fits on a 1920x1080 screen, so the
			// window goes to (100, 200).
			if (horizontal == 1) {
				if (where == 1)
					pntNew.x = locationOnScreen.x - dimOption.width;
				else
					pntNew.x = locationOnScreen.x + dimLink.width;
				if (vertical == 1)
					pntNew.y = locationOnScreen.y;
				else
					pntNew.y = (locationOnScreen.y + dimLink.height)
							- dimOption.height;
			} else {
				if (where == 1)
					pntNew.x = locationOnScreen.x;
				else
					pntNew.x = (locationOnScreen.x + dimLink.width)
							- dimOption.width;
				if (vertical == 1)
					pntNew.y = locationOnScreen.y - dimOption.height;
				else
					pntNew.y = locationOnScreen.y + dimLink.height;
			}
			if (pntNew.x > 0 && pntNew.y > 0
					&& pntNew.x + dimOption.width < dimScreen.width
					&& pntNew.y + dimOption.height < dimScreen.height) {
				container.setLocation(pntNew.x, pntNew.y);
				return;
			}
		}

		// If nothing fits, the last candidate tried (i = 7) is clamped to the screen's top-left
		// edges. When x is clamped, y is also raised by the link's height.
		if (pntNew.x < 0) {
			pntNew.x = 0;
			pntNew.y -= dimLink.height;
		}
		if (pntNew.y < 0)
			pntNew.y = 0;
		container.setLocation(pntNew.x, pntNew.y);
	}

	/**
	 * Must run after attachLicenses, whose m_authorizingParagraphNew, m_modifiedLicenseIds and
	 * m_authorizingParagraphModified it consumes. Each queued operation gets this dialog as its
	 * listener.
	 */
	private void startLicenseOperation() {
		int level = getBOMLineLevel();
		String fnd_licenses[] = null;
		try {
			// The selected ids are fetched by reflection; if that call throws, the trace is
			// printed and fnd_licenses stays null.
			fnd_licenses = (String[]) Utilities.invokeMethod(licenseSelectionPanel,
					"getSelectedLicenses", new Object[0]);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		TCComponent comps[] = arrayTargets;
		if (bomLines != null)
			comps = bomLines;
		// A remove sends every selected license in one operation, with no paragraphs.
		if (actionCode.equalsIgnoreCase("RemoveFromLicense")) {
			queuedOperation = new LicenseOperation(fnd_licenses, comps,
					actionCode, level, typeOption);
			queuedOperation.addOperationListener(this);
			session.queueOperation(queuedOperation);
		} else {
			// Because && binds tighter than ||, this reads as (targets present and attached
			// paragraphs untouched) or (any license selected).
			if (comps != null && !licenseSelectionPanel
					.isAttachedLicenseModified()
					|| fnd_licenses.length > 0) {
				int k = 0;
				String fnd_licenses_keep[] = new String[fnd_licenses.length];
				String fnd_licenses_modified[] = new String[fnd_licenses.length];
				// ITAR licenses come first and are paired by position with
				// m_authorizingParagraphNew; non-ITAR licenses follow with empty paragraphs. For a
				// selection of [A(ITAR), B, C(ITAR)], the ids become [A, C, B] and the paragraphs
				// [new[0], new[1], ""].
				String itarLicenses[] = getListofSelectedItarLicenses(fnd_licenses);
				if (itarLicenses.length > 0) {
					for (int j = 0; j < itarLicenses.length; j++) {
						fnd_licenses_keep[k] = itarLicenses[j];
						fnd_licenses_modified[k] = m_authorizingParagraphNew[j];
						k++;
					}

				}
				String nonItarLicenses[] = getListofSelectedNonItarLicenses(fnd_licenses);
				if (nonItarLicenses.length > 0) {
					for (int j = 0; j < nonItarLicenses.length; j++) {
						fnd_licenses_keep[k] = nonItarLicenses[j];
						fnd_licenses_modified[k] = "";
						k++;
					}

				}
				queuedOperation = new LicenseOperation(fnd_licenses_keep,
						fnd_licenses_modified, comps, actionCode, level, typeOption);
				queuedOperation.addOperationListener(this);
				session.queueOperation(queuedOperation);
			}
			// A second operation resends the ITAR licenses already attached, with their edited
			// paragraphs. In that case queuedOperation ends up referring to this second operation.
			if (comps != null && licenseSelectionPanel.isAttachedLicenseModified()) {
				queuedOperation = new LicenseOperation(m_modifiedLicenseIds,
						m_authorizingParagraphModified, comps, actionCode,
						level, typeOption);
				queuedOperation.addOperationListener(this);
				session.queueOperation(queuedOperation);
			}
		}
	}

	/**
	 * Callback when a queued operation starts; it puts the assign or remove message in the session
	 * status bar.
	 */
	public void startOperation(String commandId) {
		if (actionCode.equals("AssignToLicense"))
			session.setStatus(appReg.getString("assignToLicenses.MESSAGE"));
		else
			session.setStatus(appReg.getString("removeFromLicenses.MESSAGE"));
		validate();
	}

	/**
	 * Callback when a queued operation finishes. If the operation reports an error, the dialog
	 * stays open even after OK.
	 */
	public void endOperation() {
		endoperationInvoked = true;
		session.setStatus(appReg.getString("ready"));
		okButton.setVisible(true);
		applyButton.setVisible(true);
		cancelButton.setVisible(true);
		validate();
		if (queuedOperation != null) {
			queuedOperation.removeOperationListener(this);
			if (((LicenseOperation) queuedOperation).getErrorMessageOccured())
				dispose = false;
		}
		// When the dialog stays open, the attached licenses are reloaded and passed back into the
		// panel by reflection. OK and Apply are then enabled only if the panel's selected list is
		// non-empty.
		if (dispose)
			disposeDialog();
		else if (licenseSelectionPanel != null) {
			loadAssignedLicenses();
			try {
				Utilities.invokeMethod(licenseSelectionPanel,
						"setAuthorizingParagraph",
						new Object[] { m_authorizingParagraph });
				Utilities.invokeMethod(licenseSelectionPanel,
						"setAttachedLicenses",
						new Object[] { m_attachedLicenses });
				if (((SortedListModel) licenseSelectionPanel
						.getSelectedLicensesList().getModel()).toArray().length == 0) {
					okButton.setEnabled(false);
					applyButton.setEnabled(false);
				} else {
					okButton.setEnabled(true);
					applyButton.setEnabled(true);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Shows the dialog; because it is modal, this call blocks until the dialog closes.
	 */
	public void run() {
		setVisible(true);
	}

	/**
	 * Only the "LicenseSelectionChanged" event is handled. A non-null new value enables OK and
	 * Apply, and a null value disables them.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName().equals("LicenseSelectionChanged")) {
			boolean change = event.getNewValue() != null;
			okButton.setEnabled(change);
			applyButton.setEnabled(change);
		}
	}

	/**
	 * Keeps the original lines in bomLines and swaps arrayTargets for each line's item (option 0)
	 * or revision (option 1). Any other option, or a lookup that throws, leaves null in that slot.
	 */
	private void assignBOMLineParentComponent() {
		TCComponent parents[] = new TCComponent[arrayTargets.length];
		bomLines = new TCComponent[arrayTargets.length];
		typeOption = getBOMLineTypeOption();
		for (int i = 0; i < arrayTargets.length; i++) {
			bomLines[i] = arrayTargets[i];
			try {
				if (typeOption == 0)
					parents[i] = ((TCComponentBOMLine) arrayTargets[i]).getItem();
				else if (typeOption == 1)
					parents[i] = ((TCComponentBOMLine) arrayTargets[i])
							.getItemRevision();
			} catch (Exception exception) {
			}
		}

		// After this swap the targets are no longer BOM lines, so areBOMLines returns false on a
		// later Apply and this method is not called again.
		arrayTargets = parents;
	}

	/**
	 * Prepares the inputs for startLicenseOperation. It fills m_authorizingParagraphNew with one
	 * entry per selected ITAR license, in selection order, and m_authorizingParagraphModified with
	 * one entry per table row. It also fills m_modifiedLicenseIds with the ITAR licenses on the
	 * first target. In the table, column 0 holds the license id and column 1 the paragraph text.
	 */
	public void attachLicenses() {
		if (areBOMLines())
			assignBOMLineParentComponent();
		DefaultTableModel model = licenseSelectionPanel
				.getAuthorizingParagraphTableModel();
		HashMap licenseComm1 = new HashMap();
		m_authorizingParagraphModified = new String[model.getRowCount()];
		if (licenseSelectionPanel.isAttachedLicenseModified())
			licenseComm1 = licenseSelectionPanel
					.getModifiedAuthorizingParagraphHashMap();
		HashMap licenseComm = licenseSelectionPanel
				.getAuthorizingParagraphHashMap();
		// When the panel's paragraph map is non-empty and at least as large as the selection, each
		// selected license found in the map takes its map text if its table cell is empty, and the
		// cell text otherwise. Selected ITAR licenses missing from the map get "".
		if (licenseSelectionPanel.getSelectedLicenses().length >= licenseComm
				.size() && licenseComm.size() != 0) {
			int iterator2 = 0;
			for (int m = 0; m < licenseSelectionPanel.getSelectedLicenses().length; m++)
				if (licenseSelectionPanel.findIfIsAnItarLicenses(licenseSelectionPanel
						.getSelectedLicenses()[m]))
					iterator2++;

			m_authorizingParagraphNew = new String[iterator2];
			int o = 0;
			int p = 0;
			for (int m = 0; m < licenseSelectionPanel.getSelectedLicenses().length; m++)
				if (licenseComm
						.containsKey(licenseSelectionPanel
								.getSelectedLicenses()[m])) {
					for (int n = 0; n < model.getRowCount(); n++) {
						int usedYet = 0;
						if (licenseSelectionPanel.getSelectedLicenses()[m]
								.equals(model.getValueAt(n, 0).toString()))
							if (++usedYet == 1
									&& model.getValueAt(n, 1).toString()
											.equalsIgnoreCase("")
									&& licenseComm.get(model.getValueAt(n, 0)) != null)
								m_authorizingParagraphNew[p++] = licenseComm
										.get(model.getValueAt(n, 0)).toString();
							else
								m_authorizingParagraphNew[p++] = model
										.getValueAt(n, 1).toString();
					}

				} else if (licenseSelectionPanel.findIfIsAnItarLicenses(licenseSelectionPanel
						.getSelectedLicenses()[m]))
					m_authorizingParagraphNew[p++] = "";

		} else if (licenseSelectionPanel.getSelectedLicenses().length != licenseComm
				.size() && licenseComm.size() == 0) {
			// When the map is empty but licenses are selected, every selected ITAR license gets an
			// empty paragraph.
			int iterator2 = 0;
			int o = 0;
			int p = 0;
			for (int m = 0; m < licenseSelectionPanel.getSelectedLicenses().length; m++)
				if (licenseSelectionPanel.findIfIsAnItarLicenses(licenseSelectionPanel
						.getSelectedLicenses()[m]))
					iterator2++;

			m_authorizingParagraphNew = new String[iterator2];
			for (int m = 0; m < licenseSelectionPanel.getSelectedLicenses().length; m++)
				if (licenseSelectionPanel.findIfIsAnItarLicenses(licenseSelectionPanel
						.getSelectedLicenses()[m]))
					m_authorizingParagraphNew[o++] = "";

		} else if (licenseSelectionPanel.getSelectedLicenses().length == licenseComm
				.size()) {
			int iterator2 = 0;
			int o = 0;
			m_authorizingParagraphNew = new String[licenseComm.size()];
			for (int m = 0; m < model.getRowCount(); m++) {
				int usedYet = 0;
				if (licenseComm.containsKey(model.getValueAt(m, 0)))
					if (++usedYet == 1
							&& model.getValueAt(m, 1).toString().equalsIgnoreCase(
									"")
							&& licenseComm.get(model.getValueAt(m, 0)) != null)
						m_authorizingParagraphNew[o++] = licenseComm.get(
								model.getValueAt(m, 0)).toString();
					else
						m_authorizingParagraphNew[o++] = model.getValueAt(m, 1)
								.toString();
			}

		} else if (licenseSelectionPanel.getSelectedLicenses().length < licenseComm
				.size() && licenseComm.size() != 0)
			attachNewLicense(licenseComm, model);
		// Slot m always matches table row m. Rows whose license is in the modified map store the
		// map's text, other rows store their cell text, and a null cell leaves that slot null.
		if (licenseSelectionPanel.isAttachedLicenseModified()) {
			for (int m = 0; m < model.getRowCount(); m++)
				if (licenseComm1.containsKey(model.getValueAt(m, 0))) {
					if ((!model.getValueAt(m, 1).equals("") && model
							.getValueAt(m, 1) != null)
							|| licenseComm1.get(model.getValueAt(m, 0))
									.toString() == null) {
						if (!licenseComm1.get(model.getValueAt(m, 0)).toString()
								.equals(model.getValueAt(m, 1).toString()))
							m_authorizingParagraphModified[m] = licenseComm1
									.get(model.getValueAt(m, 0)).toString();
						else
							m_authorizingParagraphModified[m] = licenseComm1
									.get(model.getValueAt(m, 0)).toString();
					} else {
						m_authorizingParagraphModified[m] = licenseComm1.get(
								model.getValueAt(m, 0)).toString();
					}
				} else if (model.getValueAt(m, 1) != null)
					m_authorizingParagraphModified[m] = model.getValueAt(m, 1)
							.toString();
		}
		// Reads only the first target. Two passes first count and then collect its ITAR_License
		// entries in list order, and a TCException here is printed and leaves the previous array
		// in place.
		try {
			TCProperty tcProperty = arrayTargets[0]
					.getTCProperty("license_list");
			int iterator = 0;
			int total = 0;
			TCComponent licenses[];
			int j = (licenses = tcProperty.getReferenceValueArray()).length;
			for (int i = 0; i < j; i++)
				if (licenses[i].isTypeOf("ITAR_License"))
					total++;

			m_modifiedLicenseIds = new String[total];
			TCComponent alicenses[];
			int l = (alicenses = tcProperty.getReferenceValueArray()).length;
			for (int k = 0; k < l; k++) {
				TCComponent license = alicenses[k];
				if (license.isTypeOf("ITAR_License"))
					m_modifiedLicenseIds[iterator++] = license.toString();
			}

		} catch (TCException tcexception) {
			tcexception.printStackTrace();
		}
	}

	/**
	 * Keeps selected ids that match exactly one ITAR entry, preserving selection order. For
	 * example, selecting [A, B, C] with ITAR entries {A, C} gives [A, C].
	 */
	public String[] getListofSelectedItarLicenses(String licenses[]) {
		int newLength = 0;
		LicenseManagement.LicenseIdAndType licenseIdType[] = licenseSelectionPanel
				.getItarLicenses();
		for (int m = 0; m < licenses.length; m++)
			for (int m1 = 0; m1 < licenseIdType.length; m1++)
				if (licenses[m].equals(licenseIdType[m1].licenseId))
					newLength++;

		String targetAr[] = new String[newLength];
		int usedYet = 0;
		int m = 0;
		for (int m1 = 0; m1 < licenses.length; m1++) {
			int found = 0;
			for (m = 0; m < licenseIdType.length; m++)
				if (licenses[m1].equals(licenseIdType[m].licenseId))
					found++;

			if (found == 1)
				targetAr[usedYet++] = licenses[m1];
		}

		return targetAr;
	}

	/**
	 * Keeps selected ids found in the panel's license list but not among the ITAR ids, in
	 * selection order. For example, [A, B, C] with ITAR {A, C} gives [B].
	 */
	public String[] getListofSelectedNonItarLicenses(String licenses[]) {
		int newLen = 0;
		LicenseManagement.LicenseIdAndType attachedLicenses[] = licenseSelectionPanel
				.getLicenses();
		LicenseManagement.LicenseIdAndType licenseIdType[] = licenseSelectionPanel
				.getItarLicenses();
		Vector ITAR = new Vector();
		for (int m = 0; m < licenseIdType.length; m++)
			ITAR.add(licenseIdType[m].licenseId);

		for (int m = 0; m < licenses.length; m++)
			for (int m1 = 0; m1 < attachedLicenses.length; m1++)
				if (licenses[m].equals(attachedLicenses[m1].licenseId)
						&& !ITAR.contains(licenses[m]))
					newLen++;

		String targetAr[] = new String[newLen];
		int usedYet = 0;
		int m = 0;
		for (int m1 = 0; m1 < licenses.length; m1++) {
			int found = 0;
			for (m = 0; m < attachedLicenses.length; m++)
				if (licenses[m1].equals(attachedLicenses[m].licenseId)
						&& !ITAR.contains(attachedLicenses[m].licenseId))
					found++;

			if (found == 1)
				targetAr[usedYet++] = licenses[m1];
		}

		return targetAr;
	}

	/**
	 * Linear scan over the ITAR licenses loaded by getListOfLicenses; a null list is not handled
	 * here.
	 */
	public boolean findIfIsAnItarLicenses(String licenseId) {
		for (int i = 0; i < m_adaLicenses.length; i++)
			if (licenseId.equals(m_adaLicenses[i].licenseId))
				return true;

		return false;
	}

	/**
	 * Asks the license management service for licenses of type ITAR_License in every status. It
	 * returns null when the service is unavailable or reports partial errors, and in the error
	 * case it posts those errors to the user.
	 */
	public LicenseManagement.LicenseIdAndType[] getListOfLicenses() {
		LicenseManagement.LicenseTypeAndStatusFilter licenseTypeStatusProps[] = new LicenseManagement.LicenseTypeAndStatusFilter[1];
		licenseTypeStatusProps[0] = new LicenseManagement.LicenseTypeAndStatusFilter();
		licenseTypeStatusProps[0].licType = ITAR_LICENSE;
		licenseTypeStatusProps[0].licStatus = ALL;
		if (LicenseManagementService.getService(session) != null) {
			LicenseManagement.LicenseIdsAndTypesResponse licenses = LicenseManagementService
					.getService(session).getLicenseIdsAndTypes(
							licenseTypeStatusProps);
			if (licenses.serviceData.sizeOfPartialErrors() != 0) {
				MessageBox.post(SoaUtil
						.checkPartialErrorsNoThrow(licenses.serviceData));
				return null;
			} else {
				return licenses.licIdType;
			}
		} else {
			return null;
		}
	}

	/**
	 * Used when fewer licenses are selected than the map holds. It fills m_authorizingParagraphNew
	 * with the same pairing as the first branch of attachLicenses.
	 */
	public void attachNewLicense(HashMap licenseComm, DefaultTableModel model) {
		int iterator2 = 0;
		for (int m = 0; m < licenseSelectionPanel.getSelectedLicenses().length; m++)
			if (licenseSelectionPanel.findIfIsAnItarLicenses(licenseSelectionPanel
					.getSelectedLicenses()[m]))
				iterator2++;

		m_authorizingParagraphNew = new String[iterator2];
		int o = 0;
		int p = 0;
		for (int m = 0; m < licenseSelectionPanel.getSelectedLicenses().length; m++)
			if (licenseComm
					.containsKey(licenseSelectionPanel.getSelectedLicenses()[m])) {
				for (int n = 0; n < model.getRowCount(); n++) {
					int usedYet = 0;
					if (licenseSelectionPanel.getSelectedLicenses()[m]
							.equals(model.getValueAt(n, 0).toString()))
						if (++usedYet == 1
								&& model.getValueAt(n, 1).toString()
										.equalsIgnoreCase("")
								&& licenseComm.get(model.getValueAt(n, 0)) != null)
							m_authorizingParagraphNew[p++] = licenseComm.get(
									model.getValueAt(n, 0)).toString();
						else
							m_authorizingParagraphNew[p++] = model.getValueAt(n, 1)
									.toString();
				}

			} else if (licenseSelectionPanel.findIfIsAnItarLicenses(licenseSelectionPanel
					.getSelectedLicenses()[m]))
				m_authorizingParagraphNew[p++] = "";

	}

	/**
	 * Modal popup listing the string form of every current target. After a BOM assignment, these
	 * are the parent objects rather than the lines.
	 */
	private class ListObjectsDialog extends AbstractAIFDialog {
		private JPanel listPanel;
		private JButton closeButton;

		private JPanel createSelectedComponentsPanel() {
			JPanel subPanel = new JPanel(new BorderLayout());
			subPanel.setBorder(BorderFactory.createTitledBorder(appReg
					.getString("selectedObjects.TITLE", "Selected Objects")));
			StringBuilder message = new StringBuilder();
			if (arrayTargets != null) {
				int count = arrayTargets.length;
				for (int i = 0; i < count; i++)
					if (i == 0)
						message.append(arrayTargets[i].toString());
					else
						message.append(" \n").append(arrayTargets[i]);

			}
			MLabel label = new MLabel(message.toString());
			subPanel.add(new JScrollPane(label), "Center");
			return subPanel;
		}

		public ListObjectsDialog(String title, JFrame frame) {
			super(frame, title, true);
			// A default close operation of 1 is HIDE_ON_CLOSE; the Close button disposes the popup
			// through the base listener.
			setDefaultCloseOperation(1);
			listPanel = createSelectedComponentsPanel();
			// Width is half of dimensionX, so 400 / 2 gives a 200x200 list area.
			listPanel.setPreferredSize(new Dimension(dimensionX / 2, 200));
			JPanel subPanel = new JPanel(new ButtonLayout());
			closeButton = new JButton(appReg.getString("closeButton.LABEL",
					"close"));
			closeButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
			subPanel.add(closeButton);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(listPanel, "Center");
			getContentPane().add(subPanel, "South");
			pack();
			centerToScreen();
		}
	}

}
