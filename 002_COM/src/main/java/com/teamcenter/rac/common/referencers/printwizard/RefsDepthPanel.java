/*
 * Wizard step that lets the user choose how deep the referencer report goes, using three mutually
 * exclusive radio buttons mapped to the integer codes 0, 1 and 2. The owning wizard seeds the
 * choice through setDepth and reads it back through getSelectedDepth. When the panel is attached,
 * addNotify sets the wizard's navigation buttons, and Finish depends on the where-used flag held
 * by RefsPrintWizardPanel.
 */
package com.teamcenter.rac.common.referencers.printwizard;

import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RefsDepthPanel extends AbstractWizardStepPanel {
	private JLabel depthLabel;
	private JRadioButton oneLevelRadioButton;
	private JRadioButton allLevelsRadioButton;
	private JRadioButton topLevelRadioButton;
	/**
	 * Codes returned by getSelectedDepth and accepted by setDepth; both methods use the literals
	 * 0, 1 and 2 directly, so changing these constants alone does not change what they do.
	 */
	public static final int ONE_LEVEL = 0;
	public static final int ALL_LEVELS = 1;
	public static final int TOP_LEVEL = 2;

	public RefsDepthPanel(AbstractWizardPanel panel) {
		super(panel);
		Registry r = Registry.getRegistry(this);
		this.oneLevelRadioButton = new JRadioButton(r.getString("oneLevel"));
		this.allLevelsRadioButton = new JRadioButton(r.getString("allLevelsWithInformation"));
		this.topLevelRadioButton = new JRadioButton(r.getString("topLevel"));

		// The group makes the three choices exclusive, so getSelectedDepth sees at most one
		// selected button.
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(this.oneLevelRadioButton);
		btnGroup.add(this.allLevelsRadioButton);
		btnGroup.add(this.topLevelRadioButton);

		this.depthLabel = new JLabel(r.getString("depth"));
		Font font = this.depthLabel.getFont();
		// Style 1 is Font.BOLD; the label keeps its default face but is forced to 12 points.
		this.depthLabel.setFont(new Font(font.getName(), 1, 12));

		JPanel p1 = new JPanel(new VerticalLayout(2, 20, 10, 2, 2));
		p1.add("top.nobind.left.center", this.oneLevelRadioButton);
		p1.add("top.nobind.left.center", this.allLevelsRadioButton);
		p1.add("top.nobind.left.center", this.topLevelRadioButton);

		JPanel p2 = new JPanel(new VerticalLayout());
		p2.add("top.bind.center.center", this.depthLabel);
		p2.add("unbound.nobind.left.center", p1);

		JPanel p3 = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
		p3.add("left.bind.left.center", new JLabel(r.getOverlayImageIcon("stepBackground.ICON", "depth32.ICON", 1)));
		p3.add("unbound.nobind.center.center", p2);

		setLayout(new VerticalLayout());
		add("top.nobind.left.top", new JLabel(r.getString("depthHeader"), 0));
		add("top.bind", new Separator());
		add("unbound.nobind.left.center", p3);
	}

	/**
	 * Only enables or disables the choices; the current selection is kept.
	 */
	public void setPanelDisplay(boolean display) {
		this.oneLevelRadioButton.setEnabled(display);
		this.allLevelsRadioButton.setEnabled(display);
		this.topLevelRadioButton.setEnabled(display);
	}

	/**
	 * Runs whenever the panel is attached to a displayable container, so the navigation buttons
	 * are reset each time this step is added.
	 */
	public void addNotify() {
		super.addNotify();
		setButtons();
	}

	public int getSelectedDepth() {
		if (this.oneLevelRadioButton.isSelected())
			return 0;
		if (this.allLevelsRadioButton.isSelected())
			return 1;
		// Top level is also the answer when no button is selected, for example before setDepth has
		// run.
		return 2;
	}

	public void setDepth(int depth) {
		switch (depth) {
		case 0:
			this.oneLevelRadioButton.setSelected(true);
			break;
		case 1:
			this.allLevelsRadioButton.setSelected(true);
			break;
		case 2:
			this.topLevelRadioButton.setSelected(true);
			break;
		// Any unknown code, such as -1 or 3, falls back to one level, so the group always has a
		// selection after this call.
		default:
			this.oneLevelRadioButton.setSelected(true);
		}
	}

	private void setButtons() {
		this.wizardPanel.getHomeButton().setEnabled(true);
		this.wizardPanel.getBackButton().setEnabled(true);

		// The cast requires the owning wizard to be a RefsPrintWizardPanel. On the where-used
		// path, next() continues to the rule, filter and property steps, so Finish is off; Next
		// stays enabled on both paths.
		if (((RefsPrintWizardPanel) this.wizardPanel).getWhereUsedFlag())
			this.wizardPanel.getFinishButton().setEnabled(false);
		else {
			this.wizardPanel.getFinishButton().setEnabled(true);
		}

		this.wizardPanel.getNextButton().setEnabled(true);
	}
}
