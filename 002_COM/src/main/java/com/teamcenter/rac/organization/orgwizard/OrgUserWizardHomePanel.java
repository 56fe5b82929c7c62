package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Font;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Home panel of the Add User wizard, appears as the first step, options as to whether to add an existing user or to a new user.
 */
@SuppressWarnings("serial")
public class OrgUserWizardHomePanel extends AbstractWizardStepPanel {
	private JPanel confirmaMsgPanel = null;
	private JLabel label2;
	private JRadioButton existUserRadioButton = null;
	private JRadioButton newUserRadioButton = null;
	private TCComponentGroup targetGroup = null;
	private TCComponentRole targetRole = null;

	/**
	 * The existing-user option starts selected; the confirmation message starts hidden.
	 */
	public OrgUserWizardHomePanel (AbstractWizardPanel wiz) {
	    super(wiz);
	    Registry reg_ = Registry.getRegistry(this);

	    // options to add pre-existing user or new user creation
		existUserRadioButton = new JRadioButton(reg_.getString("addExistUser"));
		newUserRadioButton = new JRadioButton(reg_.getString("addNewUser"));

		// ButtonGroup to make the radio buttons mutually exclusive
		ButtonGroup typeGroup_ = new ButtonGroup();
		typeGroup_.add(existUserRadioButton);
		typeGroup_.add(newUserRadioButton);
		// This default means Next goes to the existing-user path unless the user changes it.
		existUserRadioButton.setSelected(true);

        // labels
		JLabel label1_ = new JLabel(reg_.getString("userAdded.MESSAGE"));
		label2 = new JLabel();

		// bolden the labels
		Font f_ = label2.getFont();
		label2.setFont(new Font(f_.getName(), Font.BOLD, 12));
		label1_.setFont(new Font(f_.getName(), Font.BOLD, 12));


		// put confirmation message in JPanel
		confirmaMsgPanel = new JPanel(new VerticalLayout(5, 0, 0, 2, 15));
		confirmaMsgPanel.add("top.bind.center.top", label1_);

		// panel for radio buttons
		JPanel panel2_ = new JPanel(new VerticalLayout(2, 20, 10, 2, 2));
		panel2_.add("top.nobind.left.center", existUserRadioButton);
		panel2_.add("top.nobind.left.center", newUserRadioButton);

		// panel for labels and radio buttons
		JPanel panel3_ = new JPanel(new VerticalLayout());
		panel3_.add("top.bind.center.top", confirmaMsgPanel);
		panel3_.add("top.bind.center.center", label2);
		panel3_.add("unbound.nobind.left.center", panel2_);

		// panel for image and label
		JPanel panel4_ = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
		panel4_.add("left.bind.left.center", new JLabel(reg_.getOverlayImageIcon("stepBackground.ICON","user32.ICON", 1)));
		panel4_.add("unbound.nobind.center.center", panel3_);

		setLayout(new VerticalLayout());
		add("top.nobind.left.top", new JLabel( reg_.getString("userHomeHeader"), reg_.getImageIcon( "user.ICON" ), 0 ));
		add("top.bind", new Separator());
		add("unbound.nobind.left.center", panel4_);
		// Shown only after an add operation ends while the wizard is on this step.
		confirmaMsgPanel.setVisible(false);
	}

	/**
	 * Locks or unlocks only the two choice buttons; the labels stay as they are.
	 */
	public void setPanelDisplay( boolean bEnabled_ ) {
	    existUserRadioButton.setEnabled(bEnabled_);
	    newUserRadioButton.setEnabled(bEnabled_);
    }

	// return true if exist user radio button is selected
	public boolean isExistUserSelected() { return existUserRadioButton.isSelected(); }

	// set the wizard buttons when the panel is shown
	public void addNotify() {
		super.addNotify();
		setButtons();
	}

	/**
	 * This is the first step, so Back, Home and Finish are disabled and only Next can move on.
	 */
	private void setButtons() {
		wizardPanel.getBackButton().setEnabled(false);
		wizardPanel.getFinishButton().setEnabled(false);
		wizardPanel.getHomeButton().setEnabled(false);
		wizardPanel.getNextButton().setEnabled(true);
	}

	// set the target group and role
	public void setTargetGroupRole(TCComponentGroup targetGroup_, TCComponentRole targetRole_) {
		this.targetGroup = targetGroup_;
		this.targetRole = targetRole_;

		// If either value is null, the question label keeps its previous text, which is empty if
		// it was never set.
		if (targetGroup != null && targetRole != null) {
			Object[] value_ = { targetGroup.toString(), targetRole.toString() };
			// The group name fills placeholder {0} and the role name fills {1} of the message.
			String s_ = MessageFormat.format(Registry.getRegistry(this).getString("addUserQuestion"), value_);
			label2.setText(s_);
		}
	}

    // enable confirmation message
	protected void enableConfirmMessage(boolean enable) { confirmaMsgPanel.setVisible(enable); }
}
