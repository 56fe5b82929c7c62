/*
 * Runs a modal two-step dialog in which the user first picks an LOV and then sees a filter form
 * with a name, a description, a usage choice and a value panel. A `StepPanelManager` holds the
 * selection panel and the filter panel in that order and starts on the first one. The filter panel
 * copies name, description and usage from whatever LOV is passed to its `setLOVComponent`.
 * `getFilter` returns the LOV chosen in the selection panel.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.tabbedpane.AbstractStepPanel;
import com.teamcenter.rac.util.tabbedpane.StepPanelManager;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

@Deprecated 
public class LOVDependencyWizard extends AbstractAIFDialog {
	protected TCSession session;
	protected StepPanelManager panelMgr;
	protected LOVPropertyPanel selectLOVPanel;
	protected DefineFilterPanel defineFilterPanel;

	protected TCComponentListOfValues lovComp;

	protected Registry r;
	protected Frame parent;

	public LOVDependencyWizard(Frame parent, AbstractAIFSession session,
			TCComponentListOfValues lovComp) {
		// The dialog is modal, so opening it blocks input to the parent frame until it closes.
		super(parent, true);
		this.session = (TCSession) session;
		this.parent = parent;
		// When no session is given, the session of the LOV is used; the filter panel's text
		// documents and value panel read this `session` field, so it must be settled before they
		// are built.
		if (this.session == null && lovComp != null) {
			this.session = lovComp.getSession();
		}
		r = Registry.getRegistry(this);
		this.setTitle(r.getString("lovDependencyWizard.TITLE"));

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new VerticalLayout(5, 5, 5, 5, 5));
		getContentPane().add(mainPanel);

		panelMgr = new StepPanelManager(true, true);
		mainPanel.add("top.nobind.left", new JLabel(TCTypeRenderer.getSimpleLOVIcon()));
		mainPanel.add("unbound.bind.center.top", panelMgr);

		selectLOVPanel = new LOVPropertyPanel(this.session, lovComp, false);
		selectLOVPanel.setTitle(r.getString("selectLOV","Select LOV"));
		String help = r.getString("selectLOV.INFO");
		selectLOVPanel.setInfo(help);
		selectLOVPanel.showLOVSelectable(true);

		defineFilterPanel = new DefineFilterPanel();

		panelMgr.addStepPanel(selectLOVPanel);
		panelMgr.addStepPanel(defineFilterPanel);
		// Step 0 is the LOV selection panel, added first just above.
		panelMgr.setSelected(0);
		this.pack();

		centerToScreen(1.5, 1);
		// Closing the window tells the panel manager so its step panels can finish their own
		// closing work.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				panelMgr.panelClosed();
			}
		});
	}

	// return the filter Component
	public TCComponentListOfValues getFilter() {
		// Returns the LOV currently chosen in the selection step, whichever step is showing.
		return selectLOVPanel.getSelectedLOV();
	}

	protected class DefineFilterPanel extends AbstractStepPanel {
		protected JTextField nameTextField;
		protected JTextArea descriptionTextArea;
		protected JRadioButton exhaustiveRadioButton;
		protected JRadioButton suggestiveRadioButton;
		protected JRadioButton rangeRadioButton;
		protected LOVValuePanel valuePanel;

		protected TCComponentListOfValues lovComp;

		public DefineFilterPanel() {
			super(r.getString("defineFilter.TITLE"), r
					.getString("defineFilter.INFO"), r
					.getString("defineFilter.INFO"), null);
			
			String encoding = TCSession.getServerEncodingName(session);
			// Name and description inputs use filter documents built with the server encoding of
			// the session.
			FilterDocument doc = new FilterDocument(32, encoding);
			nameTextField = new iTextField(doc, "", 15);
			FilterDocument des = new FilterDocument(240, encoding);
			descriptionTextArea = new iTextArea(des, "", 3, 40);
			JScrollPane descriptionScrollPane = new JScrollPane(
					descriptionTextArea);
			exhaustiveRadioButton = new JRadioButton(r
					.getString("exhaustive"));
			suggestiveRadioButton = new JRadioButton(r
					.getString("suggestive"));
			rangeRadioButton = new JRadioButton(r.getString("range"));
			// Exhaustive starts selected, and the button group keeps exactly one usage button
			// selected at a time.
			exhaustiveRadioButton.setSelected(true);

			ButtonGroup group = new ButtonGroup();
			group.add(exhaustiveRadioButton);
			group.add(suggestiveRadioButton);
			group.add(rangeRadioButton);

			JPanel usagePanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
			usagePanel.add("left", exhaustiveRadioButton);
			usagePanel.add("left", suggestiveRadioButton);
			usagePanel.add("left", rangeRadioButton);

			JPanel topPanel = new JPanel(new PropertyLayout());
			topPanel.add("1.1.right.top", new JLabel(r
					.getString("filterName")));
			topPanel.add("1.2", nameTextField);
			topPanel.add("2.1.right.top", new JLabel(r
					.getString("description")));
			topPanel.add("2.2", descriptionScrollPane);
			topPanel.add("3.1.right", new JLabel(r.getString("usage")));
			topPanel.add("3.2", usagePanel);

			valuePanel = new LOVValuePanel(session, true, null);
			// The value panel inside the filter step does not let its own filter panel be
			// selected.
			valuePanel.setFilterPanelSelectable(false);

			setLayout(new VerticalLayout());
			add("top.nobind.left.top", topPanel);
			add("top.nobind.left.top", new Separator());
			add("top.nobind.left.top", valuePanel);
		}

		public boolean isReady() {
			return super.isReady();
		}

		public void setLOVComponent(TCComponentListOfValues lov) {
			lovComp = lov;
			valuePanel.setLOVComponent(lov);

			// Name and description are cleared first, so a null LOV or a failed property read
			// leaves them empty.
			nameTextField.setText("");
			descriptionTextArea.setText("");

			if (lovComp == null) {
				// `doClick` fires the button's action listeners, unlike `setSelected`; a null LOV
				// resets the usage to exhaustive.
				exhaustiveRadioButton.doClick();
				return;
			}
			String props[] = null;
			int usage = 1;
			String propNames[] = { "lov_name",
					"lov_desc",
					"lov_reference_class",
					"lov_reference_attr",
					"lov_type" };
			try {
				props = lovComp.getProperties(propNames);
				usage = lovComp.getListOfValuesUsage();
			} catch (TCException e) {
				// A failed property read shows an error dialog and returns with the fields cleared
				// and the usage buttons left as they were.
				MessageBox.post(Utilities.getParentFrame(this), e);
				return;
			}
			if (props == null) {
				return;
			}
			nameTextField.setText(props[0]);
			descriptionTextArea.setText(props[1]);
			// Usage code 1 selects exhaustive and 2 selects suggestive; every other code,
			// including the default of 1 never being overwritten, ends on range only when the code
			// is neither 1 nor 2.
			switch (usage) {
			case 1:
				exhaustiveRadioButton.doClick();
				break;
			case 2:
				suggestiveRadioButton.doClick();
				break;
			default:
				rangeRadioButton.doClick();
				break;
			}
		}

		public void loadingData() throws Exception {
		}

		public void performAction(StepPanelManager panelMgr) throws Exception {
		}
	}
}
