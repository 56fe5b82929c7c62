/*
 * Builds a wizard step that shows a bold heading and a single check box, and lets the user go on
 * only while that box is ticked. The box's action listener and the end of initPanel both call
 * setNextButton, which copies the tick state onto the wizard's Next button. As a result, Next
 * starts disabled and follows every toggle.
 */
package com.teamcenter.rac.pse.variants.sosvi.viupdate;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MultiLineWrappedTextLabel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AdditionalItemRevSelectionPanel extends AbstractControlWizardStepPanel {
	/**
	 * Created in initPanel; setNextButton reads it, so that method must not run before initPanel.
	 */
	private JCheckBox addGIRevCheckBox = null;

	public AdditionalItemRevSelectionPanel(TCSession session, VariantItemUpdatePanel updatePanel) {
		super(updatePanel);
		this.initPanel();
	}

	public void initPanel() {
		int vertStrutHeight = 30;
		this.setLayout(new BorderLayout());
		JPanel welcomePanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		Registry reg = Registry.getRegistry(this);
		// Style 1 is Font.BOLD, the same heading font the other steps build.
		Font fontArial1 = new Font("SansSerif", 1, 15);
		welcomePanel.add("top.bind.left.top", new MultiLineWrappedTextLabel(
				reg.getString("addGISelectionStep.WELCOME"), fontArial1));
		welcomePanel.add("top.bind.left.top", new Separator());

		Box mainBox = Box.createVerticalBox();
		mainBox.setBorder(new EmptyBorder(0, 0, 0, 0));
		mainBox.setAlignmentX(0.0f);
		mainBox.add(Box.createVerticalStrut(vertStrutHeight));

		// Label text comes from the Registry, so the shown wording lives in resources, not here.
		this.addGIRevCheckBox = new JCheckBox(reg.getString("addGISelectionStep.DESC"));
		this.addGIRevCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				setNextButton();
			}
		});
		mainBox.add(this.addGIRevCheckBox);

		JPanel jp = new JPanel(new BorderLayout());
		jp.add(mainBox, "Center");
		jp.setBorder(new EmptyBorder(0, 10, 0, 40));

		this.add(welcomePanel, "North");
		this.add(jp, "Center");
		// Runs once after the box exists, so Next starts disabled because a new JCheckBox is
		// unticked.
		setNextButton();
	}

	public void setNextButton() {
		// Next is enabled exactly when the box is ticked and disabled otherwise.
		if (this.addGIRevCheckBox.isSelected())
			this.controlWizardPanel.getNextButton().setEnabled(true);
		else
			this.controlWizardPanel.getNextButton().setEnabled(false);
	}

	public void setButtons() {
		this.controlWizardPanel.getBackButton().setEnabled(true);
		this.controlWizardPanel.getHomeButton().setEnabled(true);
	}

	@Override
	public void setPanelDisplay(boolean val) {
	}

	@Override
	public String getControlName() {
		Registry reg = Registry.getRegistry(this);
		return reg.getString("addGISelectionStep.NAME");
	}

	@Override
	public String getToolTip() {
		Registry reg = Registry.getRegistry(this);
		return reg.getString("addGISelectionStep.TOOLTIP");
	}
}
