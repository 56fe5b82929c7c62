/*
 * Shows one root component as a single-row property table above a tabbed set of its related forms,
 * with Save, Save All, Cancel and Cancel All buttons below. The constructor builds the table and
 * the button bar, then queues a session operation that creates one empty tab per related form.
 * Selecting a tab calls loadFormOperation, which either reuses a form already loaded for that tab
 * or queues a second operation that puts a style sheet rendering or a form panel into the tab's
 * scroll pane. Tab indices, formComponents and formScrollPanels stay aligned by position, and
 * every loaded panel goes into loadedFormPanels, which Save All and Cancel All walk.
 */
package com.teamcenter.rac.ecmanagement;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.ecmanagement.common.columnsProperties;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.form.FormLoader;
import com.teamcenter.rac.form.LoadFormProgressPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.tabbedpane.Tab;
import com.teamcenter.rac.util.tabbedpane.iTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ECViewPanel extends JPanel
{
	private Registry registry;
	private ECMTable rootPropertyTable;
	private TCSession session;
	private JButton saveButton, saveAllButton, cancelButton, cancelAllButton;
	/**
	 * Becomes true in the tab-building operation once any form matching the change type's form
	 * list reports okToModify; it then lets the first form load enable Save All and Cancel All.
	 */
	private boolean enableAllButtons = false;
	private iTabbedPane tabbedPane;
	private TCComponent root = null;
	private JPanel attrPanel, formPanel;
	/**
	 * Holds the form behind each tab, in tab order, so a tab index picks its component here.
	 */
	private Vector formComponents;
	/**
	 * Holds the scroll pane of each tab, in the same order as formComponents; a loaded form is
	 * placed in its viewport.
	 */
	private Vector formScrollPanels = new Vector();
	/**
	 * Holds each AbstractTCForm or AbstractRendering once it has loaded, in load order rather than
	 * tab order; only these two kinds are ever added.
	 */
	private Vector loadedFormPanels = new Vector();
	/**
	 * Shared by every instance and set to the loadedFormPanels list of whichever panel loaded a
	 * form most recently.
	 */
	private static Vector currentlyLoadedFormPanels = new Vector();

	/**
	 * Names of the preferences read for the table columns; the names and access entries are paired
	 * by index in getSetOfColumns.
	 */
	public static final String ECM_PROPERTY_DISPLAY_NAMES = "ECM_property_display_names";
	public static final String ECM_PROPERTY_ACCESS = "ECM_property_access";
	public static final String ECM_PROPERTY_NAMES = "ECM_property_names";

	public ECViewPanel(TCSession session, TCComponent root)
	{
		this.session = session;
		this.registry = Registry.getRegistry(this);
		this.root = root;
		this.formComponents = new Vector();
		enableAllButtons = false;
		
		setLayout(new BorderLayout());

		// Must run before setTableWithRoot, which clears attrPanel and refills rootPropertyTable,
		// both created here.
		createAttributePanel();

		SplitPane splitPane = new SplitPane(1);
		splitPane.setDividerSize(2);
		splitPane.setDividerLocation(0.2D);

		splitPane.setTopComponent(attrPanel);

		formPanel = new JPanel(new BorderLayout());
		splitPane.setBottomComponent(formPanel);

		add(splitPane, "Center");

		// The buttons have to exist before loadFormPanel queues its operation, because that
		// operation and each tab selection enable or disable them.
		add(createButtonPanel(), "South");

		if (root != null)
			setTableWithRoot(root);

		loadFormPanel();

	}

	/**
	 * Builds the top panel with an ECMTable whose columns come from preferences, and registers the
	 * table for component events so it can follow changes to the row it shows.
	 */
	private void createAttributePanel()
	{
		attrPanel = new JPanel(new BorderLayout());
		Vector columns = getSetOfColumns();
		this.rootPropertyTable = new ECMTable(columns);

		if (session != null) {
			session.addAIFComponentEventListener(this.rootPropertyTable);
		}
		JScrollPane attrScroll = new JScrollPane();
		// Only one row is ever added, so no vertical scroll bar is shown.
		attrScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		attrScroll.getViewport().add(this.rootPropertyTable);

		attrPanel.add("North", attrScroll);
	}

	/**
	 * Queues the tab-building work on the session; the tabs stay empty until a tab is selected and
	 * loadFormOperation fills it.
	 */
	private void loadFormPanel() {
		AbstractAIFOperation loadFormsOp = new AbstractAIFOperation(this.registry.getString("loadingForms"))
		{
			public void executeOperation()
			{
				// Each tab selection reports its index to loadFormOperation, so a form loads only
				// when its tab is first chosen.
				tabbedPane = new iTabbedPane() {
					public void tabSelected(Tab tab) {
						super.tabSelected(tab);
						int index = indexOfTab(tab);
						ECViewPanel.this.loadFormOperation(index);
					}
				};
				try
				{
					AIFComponentContext[] childComponents = root.getRelated();

					// The item revision is taken as the parent of the first related component, and
					// the change type's form types decide which related forms come first.
					TCComponentItemRevision itemrev = (TCComponentItemRevision)childComponents[0].getParentComponent();
					TCComponent[] forms = itemrev.getECComponent().getECTypeComp().askFormTypes();
					
					if (childComponents != null)
					{
						// First pass: for each listed form type in order, adds every related
						// component of that type, titled by its display type. With form types [A,
						// B] and children x of type B and y of type A, the tabs become y then x.
						for (int m = 0; m < forms.length; m++)
						{
							for (int n = 0; n < childComponents.length; n++)
							{
								TCComponent form = (TCComponent)childComponents[n].getComponent();
								String compname = form.getType();

								if (forms[m].toString().equals(compname)) {
									JScrollPane pane = new JScrollPane();
									String tabTitle = form.getDisplayType();
									tabbedPane.addTab(tabTitle, TCTypeRenderer.getIcon(form, false), pane, null);
									formScrollPanels.addElement(pane);
									formComponents.addElement(form);
									if ((!enableAllButtons) && (((TCComponentForm)form).okToModify()))
										enableAllButtons = true;
								}
							}
						}
		
						// Second pass: adds each remaining related form not placed above, titled
						// by its name, skipping the EngChange Revision Master type; a form already
						// added in the first pass is found by equals and not added twice.
						for (int i = 0; i < childComponents.length; i++)
						{
							TCComponent comp = (TCComponent)childComponents[i].getComponent();
							if (((comp instanceof TCComponentForm)) && 
								(!comp.getType().equals("EngChange Revision Master"))) {
								boolean alreadyAdded = false;
								
								for (int k = 0; k < formComponents.size(); k++)
									if (((TCComponent)formComponents.elementAt(k)).equals(comp))
									{
										alreadyAdded = true;
										break;
									}
								if (!alreadyAdded) {
									JScrollPane scrollPane = new JScrollPane();
									tabbedPane.addTab(comp.toString(), TCTypeRenderer.getIcon(comp, false), scrollPane, null);

									formScrollPanels.addElement(scrollPane);
									formComponents.addElement(comp);
								}
							}
						}
					}
				}
				catch (TCException tcex) {
					// Tabs created before the failure remain and are still shown below.
					Debug.printStackTrace("Exeption on Class : ECViewPanel.java; Method : createFormPanel() = ", tcex);
					MessageBox.post(tcex);
				}
				// The tabbed pane is added even when building failed, so the lower half shows
				// whatever tabs exist.
				formPanel.add("Center", tabbedPane);
				formPanel.validate();
				formPanel.repaint();
				ECViewPanel.this.validate();
				ECViewPanel.this.repaint();

				// With no tabs there is nothing to save or cancel, so the per-form buttons are
				// turned off.
				if (tabbedPane.getTabCount() > 0)
				{
					tabbedPane.setSelectedIndex(0);
				}
				else
				{
					saveButton.setEnabled(false);
					cancelButton.setEnabled(false);
				}
			}
		};
		session.queueOperation(loadFormsOp);
	}

	public static Vector getcurrentlyLoadedFormPanels() {
		return currentlyLoadedFormPanels;
	}

	/**
	 * Runs for the selected tab index. If a loaded panel already belongs to the same form object
	 * (compared by identity), it only sets Save and Cancel from that panel's modifiability and
	 * returns; otherwise it queues a load into the tab's scroll pane.
	 */
	protected void loadFormOperation(int selectedIndex) {
		TCComponentForm formComp = (TCComponentForm)this.formComponents.elementAt(selectedIndex);

		for (int i = 0; i < this.loadedFormPanels.size(); i++) {
			boolean thisISOkToModify = false;
			int formStatus = 0;
			TCComponentForm dataForm = null;
			AbstractTCForm tcForm = null;
			AbstractRendering rendering = null;
			Object formPanel = this.loadedFormPanels.elementAt(i);
			if ((formPanel instanceof AbstractTCForm)) {
				tcForm = (AbstractTCForm)formPanel;
				dataForm = tcForm.getFormComponent();
				thisISOkToModify = tcForm.isModifiable();
			} else {
				rendering = (AbstractRendering)formPanel;
				dataForm = (TCComponentForm)rendering.getComponent();
				thisISOkToModify = rendering.isModifiable();
			}
			if ((dataForm != null) && (dataForm == formComp)) {
				if (thisISOkToModify) {
					this.saveButton.setEnabled(true);
					this.cancelButton.setEnabled(true);
				} else {
					this.saveButton.setEnabled(false);
					this.cancelButton.setEnabled(false);
				}
				return;
			}
		}

		AbstractAIFOperation loadFormOp = new AbstractAIFOperation(this.registry.getString("loadingForm") + formComp + " ... ")
		{
			public void executeOperation() {
				JScrollPane scrollPane = (JScrollPane)ECViewPanel.this.formScrollPanels.elementAt(selectedIndex);
				LoadFormProgressPanel loadFormProcPanel = new LoadFormProgressPanel(750L);
				// The progress panel fills the tab while the form loads and is removed once
				// loading ends.
				scrollPane.getViewport().add(loadFormProcPanel);
				// Save All and Cancel All are enabled at most once, on the first load, and only if
				// enableAllButtons was set while building tabs.
				if ((!ECViewPanel.this.saveAllButton.isEnabled()) && (ECViewPanel.this.enableAllButtons)) {
					ECViewPanel.this.saveAllButton.setEnabled(true);
					ECViewPanel.this.cancelAllButton.setEnabled(true);
				}
				try {
					AutomaticTCForm automaticTCForm = null;
					int formStatus = 1;
					// A style sheet rendering is tried first; with none, the form panel from
					// FormLoader is used alone.
					AbstractRendering rendering = RenderingLoader.load(formComp);
					AbstractTCForm tcForm;
					if (rendering == null) {
						tcForm = FormLoader.load(formComp);
						formStatus = tcForm.isModifiable() ? 1 : 0;
					} else {
						tcForm = FormLoader.load(formComp);
						// a style sheet rendering takes precedence over an automatic form
						if ((tcForm instanceof AutomaticTCForm)) {
							tcForm = null;
						}
						// Modifiability comes from the form panel if it was kept, else from the
						// rendering; 1 means editable, 0 read-only.
						formStatus = tcForm != null ? tcForm.isModifiable() ? 1 : 0 : rendering.isModifiable() ? 1 : 0;
					}

					// An editable form turns on Save and Cancel; otherwise they go off and the
					// shown panel is marked read-only.
					if (formStatus != 0) {
						ECViewPanel.this.saveButton.setEnabled(true);
						ECViewPanel.this.cancelButton.setEnabled(true);
					} else {
						ECViewPanel.this.saveButton.setEnabled(false);
						ECViewPanel.this.cancelButton.setEnabled(false);

						if (tcForm != null)
							tcForm.setFormReadOnly();
						else {
							rendering.setRenderingReadOnly();
						}
					}
					scrollPane.getViewport().remove(loadFormProcPanel);
					loadFormProcPanel.stopUpdateThread();
					scrollPane.getViewport().setOpaque(false);

					// Exactly one of the form panel or rendering goes into the viewport and into
					// loadedFormPanels, so later selections of this tab reuse it.
					if (tcForm != null) {
						scrollPane.getViewport().add(tcForm);
						ECViewPanel.this.loadedFormPanels.addElement(tcForm);
					} else {
						scrollPane.setBackground(Color.WHITE);
						scrollPane.getViewport().add(rendering);
						ECViewPanel.this.loadedFormPanels.addElement(rendering);
					}
					// Points the shared static list at this panel's list, not a copy.
					ECViewPanel.currentlyLoadedFormPanels = ECViewPanel.this.loadedFormPanels;
				} catch (Exception ex) {
					ex.printStackTrace();
					// On failure the form is not recorded, so selecting the tab again retries the
					// load.
					loadFormProcPanel.stopUpdateThread();
					MessageBox.post(ex);
				}
			}
		};
		this.session.queueOperation(loadFormOp);
	}

	/**
	 * Builds the four buttons. Save and Cancel act on the selected tab only; Save All and Cancel
	 * All act on every loaded panel. Each shows the wait cursor on the bar's parent while it
	 * works.
	 */
	private JPanel createButtonPanel()
	{
		JPanel butPanel = new JPanel(new FlowLayout());

		this.saveButton = new JButton(this.registry.getString("SAVE"), this.registry.getImageIcon("save.ICON"));

		this.saveButton.setToolTipText(this.registry.getString("SAVE.TIP"));
		this.saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Cursor type 3 is the wait cursor and 0 the default cursor.
				butPanel.getParent().setCursor(new Cursor(3));
				try {
					// The tab index matches the position in formScrollPanels, so it finds the
					// selected tab's scroll pane.
					int index = ECViewPanel.this.tabbedPane.indexOfComponent(ECViewPanel.this.tabbedPane.getSelectedComponent());
					JScrollPane scrollPane = (JScrollPane)ECViewPanel.this.formScrollPanels.elementAt(index);
					// The viewport's first child is the loaded form or rendering; while the
					// progress panel is still showing, neither branch matches and nothing is
					// saved.
					Component comp = scrollPane.getViewport().getComponent(0);
					if ((comp instanceof AbstractTCForm)) {
						AbstractTCForm tcForm = (AbstractTCForm)comp;
						tcForm.saveForm();
					} else if ((comp instanceof AbstractRendering)) {
						AbstractRendering rendering = (AbstractRendering)comp;
						rendering.saveRendering();
					}
				} catch (Exception ex) {
					butPanel.getParent().setCursor(new Cursor(0));
					Debug.printStackTrace("Exeption on Class : ECViewPanel.java; Method : createButtonPanel() -> saveButton Listener = ", ex);

					MessageBox.post(ex);
				}
				butPanel.getParent().setCursor(new Cursor(0));
			}
		});

		this.saveAllButton = new JButton(this.registry.getString("SAVEALL"), this.registry.getImageIcon("saveAll.ICON"));

		this.saveAllButton.setToolTipText(this.registry.getString("SAVEALL.TIP"));
		this.saveAllButton.setEnabled(this.enableAllButtons);

		this.saveAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				butPanel.getParent().setCursor(new Cursor(3));
				try {
					// Saves only modifiable panels, in load order; an exception stops the loop, so
					// panels after the failing one are not saved.
					for (int i = 0; i < ECViewPanel.this.loadedFormPanels.size(); i++) {
						Object formPanel = ECViewPanel.this.loadedFormPanels.elementAt(i);
						if ((formPanel instanceof AbstractTCForm)) {
							if (((AbstractTCForm)formPanel).isModifiable()) {
								((AbstractTCForm)formPanel).saveForm();
							}
						}
						else if (((AbstractRendering)formPanel).isModifiable()) {
							((AbstractRendering)formPanel).saveRendering();
						}
					}
				}
				catch (Exception ex) {
					Debug.printStackTrace("Exeption on Class : ECViewPanel.java; Method : createButtonPanel() -> saveButton Listener = ", ex);

					MessageBox.post(ex);
				}
				butPanel.getParent().setCursor(new Cursor(0));
			}
		});

		this.cancelButton = new JButton(this.registry.getString("CANCEL"));

		this.cancelButton.setToolTipText(this.registry.getString("CANCEL.TIP"));
		this.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				butPanel.getParent().setCursor(new Cursor(3));
				try {
					int index = ECViewPanel.this.tabbedPane.indexOfComponent(ECViewPanel.this.tabbedPane.getSelectedComponent());
					JScrollPane scrollPane = (JScrollPane)ECViewPanel.this.formScrollPanels.elementAt(index);
					AbstractTCForm tcForm = null;
					AbstractRendering rendering = null;
					Component comp = scrollPane.getViewport().getComponent(0);

					// Cancel reloads the selected form or rendering and refreshes its look; a
					// rendering is emptied first so reloading does not add its parts on top of the
					// old ones.
					if ((comp instanceof AbstractTCForm)) {
						tcForm = (AbstractTCForm)comp;
						tcForm.loadForm();
						tcForm.updateUI();
					} else if ((comp instanceof AbstractRendering)) {
						rendering = (AbstractRendering)comp;
						rendering.removeAll();
						rendering.loadRendering();
						rendering.updateUI();
					}
				} catch (Exception ex) {
					Debug.printStackTrace("Exeption on Class : ECViewPanel.java; Method : createButtonPanel() -> cancelButton Listener = ", ex);

					MessageBox.post(ex);
				}
				butPanel.getParent().setCursor(new Cursor(0));
			}
		});

		this.cancelAllButton = new JButton(this.registry.getString("CANCELALL"));

		this.cancelAllButton.setToolTipText(this.registry.getString("CANCELALL.TIP"));
		this.cancelAllButton.setEnabled(this.enableAllButtons);

		this.cancelAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				butPanel.getParent().setCursor(new Cursor(3));
				try {
					// Unlike Save All, every loaded panel is reloaded, read-only ones included.
					for (int i = 0; i < ECViewPanel.this.loadedFormPanels.size(); i++) {
						Object formPanel = ECViewPanel.this.loadedFormPanels.elementAt(i);
						AbstractTCForm tcForm = null;
						AbstractRendering rendering = null;
						if ((formPanel instanceof AbstractTCForm)) {
							tcForm = (AbstractTCForm)formPanel;
							tcForm.loadForm();
							tcForm.updateUI();
						} else if ((formPanel instanceof AbstractRendering)) {
							rendering = (AbstractRendering)formPanel;
							rendering.removeAll();
							rendering.loadRendering();
							rendering.updateUI();
						}
					}
				} catch (Exception ex) {
					Debug.printStackTrace("Exeption on Class : ECViewPanel.java; Method : createButtonPanel() -> cancelAllButton Listener = ", ex);

					MessageBox.post(ex);
				}
				butPanel.getParent().setCursor(new Cursor(0));
			}
		});

		// FlowLayout ignores the constraint string, so the buttons appear in the order they are
		// added.
		butPanel.add("left", this.saveButton);
		butPanel.add("left", this.saveAllButton);
		butPanel.add("left", this.cancelButton);
		butPanel.add("left", this.cancelAllButton);

		return butPanel;
	}

	/**
	 * Replaces the top panel's contents with a fresh scroll pane in the centre and shows one row
	 * for the given root; a failure is reported and leaves the table empty.
	 */
	public void setTableWithRoot(TCComponent root)
	{
		attrPanel.removeAll();

		JScrollPane attrScrollPane = new JScrollPane();
		attrScrollPane.getViewport().add(this.rootPropertyTable);
		attrPanel.add(attrScrollPane, "Center");
		try
		{
			this.rootPropertyTable.rowsRemoveAll();
			this.rootPropertyTable.addECMRow(root);
		}
		catch (Exception ex) {
			Debug.printStackTrace("Exeption on Class : ECViewPanel.java; Method : setTableWithRoot() = ", ex);
			MessageBox.post(ex);
		}
	}

	/**
	 * Builds the column list from two preferences paired by index: localized property names and
	 * access entries. If either is missing, the list is empty. Each access entry needs at least
	 * two characters, and there must be at least as many entries as names.
	 */
	private Vector getSetOfColumns() {
		Vector setOfColumns = new Vector();

		TCPreferenceService pref = this.session.getPreferenceService();
		String[] columnNames = pref.getStringArray(4, ECM_PROPERTY_NAMES);
		columnNames = TCUtilities.getLocalizedValues(columnNames);
		String[] columnsInfo = pref.getStringArray(4, ECM_PROPERTY_ACCESS);

		if ((columnNames == null) || (columnsInfo == null)) {
			return setOfColumns;
		}
		// access entry: first char 'r' shows the column, second char 'w' makes it editable
		for (int i = 0; i < columnNames.length; i++) {
			// With names [a, b, c] and access entries [rw, r-, --], a is shown and editable, b is
			// shown read-only, and c is left out.
			int column_access = columnsInfo[i].charAt(0) == 'r' ? 1 : 0;
			boolean column_modifiable = columnsInfo[i].charAt(1) == 'w';
			if (column_access != 0)
				setOfColumns.addElement(new columnsProperties(columnNames[i], 30, 4, column_modifiable));
		}
		return setOfColumns;
	}
}
