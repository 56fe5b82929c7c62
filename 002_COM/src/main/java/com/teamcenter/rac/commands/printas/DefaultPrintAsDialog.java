/*
 * Shows a modal print-as dialog whose four grouped radio buttons choose how to print the given
 * component: as object properties through a print command built from the common actions registry,
 * as a structure through StructurePrintDialog, or as application HTML or graphics through a
 * perspective-specific IPrintAsService or else the application itself. Both constructors build the
 * whole UI in initializeDialog. The OK listener reads the selected button and either hands off and
 * disposes the dialog or leaves it open. The structure expand level is saved as a cookie on every
 * key release and reloaded when the object, HTML or graphics option is chosen.
 */
package com.teamcenter.rac.commands.printas;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.print.StructurePrintDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.services.IPrintAsService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.eclipse.ui.IWorkbenchPage;

/**
 * This class is responsible for the "Print As" dialog.
 */
public class DefaultPrintAsDialog extends AbstractAIFDialog {
	private JRadioButton buttonObject;
	private JRadioButton buttonStructure;
	private JRadioButton buttonHTML;
	private JRadioButton buttonGraphics;
	private JButton okButton;
	private JLabel labelLevel;
	private JTextField fieldLevel;
	/**
	 * Set only by the tree-node constructor, and passed to StructurePrintDialog together with a
	 * tree-node component.
	 */
	private JTree tree;
	/**
	 * The object to print, a tree node, or null; null preselects HTML, and the object and
	 * structure options stay disabled because their enabled state is tied to a non-null component.
	 */
	protected Object component;
	protected Frame parent;
	protected AbstractAIFUIApplication app;
	private Registry r;

	/**
	 * Cookie key and cookie name under which the structure expand level is stored; both
	 * getPersistedFieldLevel and persistFieldLevel use this pair.
	 */
	private static final String FIELD_LEVEL = "fieldLevel";
	private static final String PRINT_COOKIE_NAME = "print";

	/**
	 * 
	 * @param component
	 *            the component to print
	 * @param app
	 *            the AIF application for this default print as dialog
	 */
	public DefaultPrintAsDialog(Object component, AbstractAIFUIApplication app) {
		super(app.getDesktop(), true);
		this.parent = app.getDesktop();
		this.component = component;
		this.app = app;
		initializeDialog();
	}

	/**
	 * 
	 * @param component
	 *            the component to print
	 * @param tree
	 *            the tree containing this component
	 * @param app
	 *            - the AIF application for this default print as dialog
	 */
	public DefaultPrintAsDialog(DefaultMutableTreeNode component, JTree tree,
			AbstractAIFUIApplication app) {
		super(app.getDesktop(), true);
		this.parent = app.getDesktop();
		this.component = component;
		this.tree = tree;
		this.app = app;
		initializeDialog();
	}

	private void initializeDialog() {
		// The registry resolved for this dialog supplies every label, icon and mnemonic below,
		// plus the error texts posted by the OK listener.
		r = Registry.getRegistry(this);

		setTitle(r.getString("command.TITLE") + " "
				+ (component == null ? "" : component.toString()));
		JPanel aboveButtonsPanel = new JPanel(new VerticalLayout(5, 5, 5, 3, 3));
		this.getContentPane().add(aboveButtonsPanel);

		JPanel buttonsPanel = new JPanel(new ButtonLayout());

		JLabel icon = new JLabel(r.getImageIcon("printAs.ICON"), JLabel.CENTER);
		// Object properties starts selected when there is a component, and HTML starts selected
		// otherwise, so the group always has a selection when shown.
		buttonObject = new JRadioButton(r.getString("objectProperties"),
				component != null);
		buttonObject.setEnabled(component != null);
		buttonObject.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				validateButton();
				// Resets the level field to the last persisted value; validateButton has just
				// disabled it because structure is no longer selected.
				fieldLevel.setText(getPersistedFieldLevel());
			}
		});

		// The level field is shown unless a tree node or the PSE application view is printed
		boolean showLevel = !(component instanceof TreeNode)
				&& !(component == null && app.getApplicationId().indexOf(
						"PSEApplication") > 0);

		// When the level field is hidden, the structure option takes its label from the
		// structureDisplay key instead of structure.
		buttonStructure = new JRadioButton(r.getString(showLevel ? "structure"
				: "structureDisplay"));
		buttonStructure.setEnabled(component != null);
		buttonStructure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Selecting structure enables the level label and field through validateButton;
				// unlike the other options, it does not reload the field text.
				validateButton();
			}
		});

		buttonHTML = new JRadioButton(r.getString("printAppHTML"),
				component == null);
		// HTML and graphics are enabled only when a print-as service exists for the active
		// perspective or the application reports print support.
		buttonHTML.setEnabled(isPrintSupported());
		buttonHTML.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				validateButton();
				fieldLevel.setText(getPersistedFieldLevel());
			}
		});

		buttonGraphics = new JRadioButton(r.getString("printAppGraphics"));
		buttonGraphics.setEnabled(isPrintSupported());
		buttonGraphics.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				validateButton();
				fieldLevel.setText(getPersistedFieldLevel());
			}
		});

		ButtonGroup group = new ButtonGroup();
		group.add(buttonObject);
		group.add(buttonStructure);
		group.add(buttonHTML);
		group.add(buttonGraphics);

		// Built on a FilterDocument given the digits and 4, with 4 columns, and seeded with the
		// persisted level, which is "1" when nothing is stored.
		fieldLevel = new JTextField(new FilterDocument("0123456789", 4),
				getPersistedFieldLevel(), 4);
		fieldLevel.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				// Saves on every key release, even when the field is empty; an empty stored value
				// reads back as "1".
				persistFieldLevel();
			}
		});
		// Stays disabled until structure is selected and validateButton runs.
		fieldLevel.setEnabled(false);
		fieldLevel.setVisible(showLevel);
		labelLevel = new JLabel(r.getString("level"));
		labelLevel.setVisible(showLevel);
		labelLevel.setEnabled(false);
		JPanel levelPanel = new JPanel(new HorizontalLayout(10, 0, 2, 2, 2));
		levelPanel.add("left", buttonStructure);
		levelPanel.add("left", new JLabel("      "));
		levelPanel.add("left", labelLevel);
		levelPanel.add("left", fieldLevel);

		JPanel optionsPanel = new JPanel(
				new VerticalLayout(2, 35, 20, 10, 10));
		optionsPanel.add("top", buttonObject);
		optionsPanel.add("top", levelPanel);
		optionsPanel.add("top", buttonHTML);
		optionsPanel.add("top", buttonGraphics);

		okButton = new JButton(r.getString("ok"));
		okButton.setMnemonic(r.getString("ok.MNEMONIC").charAt(0));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Object print adapts the component to TCComponent and hands it to the
				// printCommand from the common actions registry; the command runs modeless and
				// this dialog closes.
				if (buttonObject.isSelected()) {
					TCComponent adaptedComponent = AdapterUtil
							.getAdapter(component, TCComponent.class);
					if (adaptedComponent != null) {
						AbstractAIFCommand command = (AbstractAIFCommand) Registry
								.getRegistry(
										"com.teamcenter.rac.common.actions.actions")
								.newInstanceFor(
										"printCommand",
										new Object[] {
												parent,
												new InterfaceAIFComponent[] { adaptedComponent },
												Boolean.FALSE });
						command.executeModeless();
						disposeDialog();
					} else {
						// If adaptation fails, the object option is disabled and doClick selects
						// structure, which fires its listener and enables the level field; then an
						// error is posted and the dialog stays open.
						buttonObject.setEnabled(false);
						buttonStructure.doClick();
						MessageBox.post(parent, r.getString("noComponent"),
								r.getString("error.TITLE"), 1);
					}
				} else if (buttonStructure.isSelected()) {
					// A tree node goes to StructurePrintDialog with the tree and no level. Other
					// components need a level above zero: "3" gives 3, but "0" or an empty field
					// (-1) refocuses the field and keeps the dialog open.
					if (component instanceof DefaultMutableTreeNode) {
						StructurePrintDialog structDlg = new StructurePrintDialog(
								parent, (DefaultMutableTreeNode) component, tree);
						// This dialog is disposed before structDlg.run(), so it is gone while the
						// structure dialog is shown.
						disposeDialog();
						structDlg.run();
					} else if (getLevel() > 0) {
						StructurePrintDialog structDlg = new StructurePrintDialog(
								parent, component, getLevel());
						disposeDialog();
						structDlg.run();
					} else {
						fieldLevel.requestFocusInWindow();
						return;
					}
				} else {
					// Covers HTML or graphics, and outputHTML is true only for HTML. If printing
					// is unsupported at click time, nothing happens and the dialog stays open.
					if (isPrintSupported()) {
						IPrintAsService service = getPrintAsService();
						boolean outputHTML = buttonHTML.isSelected();
						if (service != null)
							service.print(component, outputHTML);
						else
							app.print(outputHTML);
						disposeDialog();
					}
				}
			}
		});

		JButton cancelButton = new JButton(r.getString("cancel"));
		cancelButton.setMnemonic(r.getString("cancel.MNEMONIC").charAt(0));
		cancelButton.addActionListener(new IC_DisposeActionListener());
		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);

		aboveButtonsPanel.add("top.nobind.left", icon);
		aboveButtonsPanel.add("top.bind", new Separator());
		aboveButtonsPanel.add("bottom.bind.center.top", buttonsPanel);
		aboveButtonsPanel.add("bottom.bind", new Separator());
		aboveButtonsPanel.add("unbound.bind.center.center", optionsPanel);

		pack();
		centerToScreen(1.5, 1.0);
		okButton.requestFocusInWindow();
	}

	/**
	 * Shows the dialog.
	 */
	public void run() {
		this.setVisible(true);
	}

	/**
	 * 
	 * @return the expand level entered, or -1 if none or not a number
	 */
	protected int getLevel() {
		// Returns -1 for an empty field or for text that Integer.parseInt rejects; callers treat
		// any value not above zero as no level.
		int level = -1;
		String levelText = fieldLevel.getText();
		try {
			if (levelText.length() > 0)
				level = Integer.parseInt(levelText);
		} catch (Exception ex) {
		}
		return level;
	}

	/**
	 * enable() or disable() print options depending on what types of print are
	 * supported.
	 */
	private void validateButton() {
		// Derives every enabled state again from the component and the current selection, so each
		// radio button listener calls it after the selection changes.
		buttonObject.setEnabled(component != null);
		buttonStructure.setEnabled(component != null);
		buttonHTML.setEnabled(isPrintSupported());
		buttonGraphics.setEnabled(isPrintSupported());
		labelLevel.setEnabled(buttonStructure.isSelected() && component != null);
		fieldLevel.setEnabled(buttonStructure.isSelected() && component != null);
	}

	/**
	 * Get the value of the numeric field used for print as... expand level for
	 * structure (BOM)
	 * 
	 * @return String <br>
	 *         This String contains a value for the number of levels that should
	 *         be expanded for a structure print as... If no value has been
	 *         modified/set, the value will be 1 -- otherwise, the return value
	 *         will be the last value that was written to the textfield.
	 */
	private String getPersistedFieldLevel() {
		// A null or empty cookie value falls back to "1", so a field that was cleared and saved as
		// "" reloads as "1".
		String levelText = Utilities.getCookie(PRINT_COOKIE_NAME, FIELD_LEVEL, true);
		if (levelText == null || levelText.length() <= 0)
			levelText = "1";
		return levelText;
	}

	/**
	 * Persist the value of the numeric field used for print as... expand level
	 * for structure (BOM)
	 */
	private void persistFieldLevel() {
		// The trimmed text is stored as is, empty included, under the same name, key and flag that
		// getPersistedFieldLevel reads.
		String strLevel = fieldLevel.getText().trim();
		Utilities.setCookie(PRINT_COOKIE_NAME, true, FIELD_LEVEL, strLevel);
	}

	/**
	 * 
	 * @return boolean, true if printing is supported, false otherwise
	 */
	public boolean isPrintSupported() {
		if (getPrintAsService() != null)
			return true;
		return app.isPrintSupported();
	}

	/**
	 * Takes the perspective of the active workbench page, finds its definition through the
	 * IPerspectiveDefService OSGi service, and fetches the IPrintAsService registered with that
	 * definition's service filter. Returns null when the perspective has no definition. Being
	 * static, it is also called from PrintDatasetAsDialog.
	 */
	public static IPrintAsService getPrintAsService() {

		IWorkbenchPage page = AIFUtility.getActiveDesktop().getDesktopWindow()
				.getActivePage();

		IPerspectiveDefService service = OSGIUtil
				.getService(Activator.getDefault(),
						IPerspectiveDefService.class);
		IPerspectiveDef perspectiveDef = service
				.findByPerspective(page.getPerspective());

		if (perspectiveDef != null)
			return (IPrintAsService) OSGIUtil.getService(
					Activator.getDefault(), IPrintAsService.class.getName(),
					perspectiveDef.getServiceFilter());
		return null;
	}
}
