package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel is final step of the add user wizard, displayed to the user to inform him -
 * "User added successfully. Do you want to add another user"
 */
@SuppressWarnings("serial")
public class OrgUserWizardBranchPanel extends AbstractWizardStepPanel {
	/**
	 * Builds the closing step: a header with icon, a separator, and the user image beside two bold
	 * lines of text.
	 */
	public OrgUserWizardBranchPanel (AbstractWizardPanel wiz) {
	    super(wiz);
	    
	    Registry reg_ = Registry.getRegistry(this);

		// labels
		JLabel label1_ = new JLabel(reg_.getString("userAdded.MESSAGE"));
		JLabel label2_ = new JLabel(reg_.getString("userBranchQuestion1"));

		// bolden the labels
		Font f_ = label1_.getFont();
		// Both labels take the font family of the first label's default font, at bold 12 point.
		label2_.setFont(new Font(f_.getName(), Font.BOLD, 12));
		label1_.setFont(new Font(f_.getName(), Font.BOLD, 12));

		// panel for labels
		JPanel panel1_ = new JPanel(new VerticalLayout());
		panel1_.add("top.bind.left.top", label1_);
		panel1_.add("top.bind.left.center", label2_);

		// panel for image and label
		JPanel panel2_ = new JPanel(new HorizontalLayout(10, 10, 0, 5, 5));
		panel2_.add("left.bind.left.center", new JLabel(reg_.getOverlayImageIcon("stepBackground.ICON","user32.ICON", 1)));
		panel2_.add("unbound.nobind.center.center", panel1_);

		setLayout (new VerticalLayout() );
		add ("top.nobind.left.top", new JLabel( reg_.getString("userBranchHeader"), reg_.getImageIcon( "userButton.ICON" ), 0 ));
		add ("top.bind", new Separator());
		add("unbound.nobind.left.center", panel2_);
	}

	public void setPanelDisplay( boolean bEnabled ) {
	    // Nothing to do here
	}
	/**
	 * Buttons are set each time the panel is added to the display, so the state holds whenever
	 * this step appears.
	 */
	public void addNotify() {
		super.addNotify();
		setButtons();
	}
	/**
	 * Only Home stays enabled, so from here the user can only start over.
	 */
	private void setButtons() {
		wizardPanel.getHomeButton().setEnabled(true);
		wizardPanel.getBackButton().setEnabled(false);
		wizardPanel.getFinishButton().setEnabled(false);
		wizardPanel.getNextButton().setEnabled(false);
	}
}
