/*
 * First wizard step, asking whether to report where the target is used or where it is referenced,
 * and optionally offering a third POM choice. The owning wizard calls setTargetComponent,
 * setWhereRefPOM and setSelection in that order; getFunctionMode and isWhereUsedSelected then turn
 * the chosen button into the mode code or flag that the wizard uses for its later steps. Choosing
 * where-referenced for a target that is not a WorkspaceObject only posts a warning, and the choice
 * stays selected.
 */
package com.teamcenter.rac.common.referencers.printwizard;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RefsPrintWizardHomePanel extends AbstractWizardStepPanel {
	private JLabel questionLabel;
	private ButtonGroup groupButton;
	private JRadioButton whereUsedRadioButton;
	private JRadioButton whereReferencedRadioButton;
	private JRadioButton whereRefPomRadioButton;
	private JPanel radioButtonPanel;
	/**
	 * Set by setTargetComponent; it must be set before where-referenced can be selected, because
	 * the listener below reads it without a null check.
	 */
	private TCComponent target;

	public RefsPrintWizardHomePanel(AbstractWizardPanel panel) {
		super(panel);
		final Registry r = Registry.getRegistry(this);

		this.whereUsedRadioButton = new JRadioButton(r.getString("whereUsed"));
		this.whereReferencedRadioButton = new JRadioButton(r.getString("whereReferenced"));

		// Item events fire on both select and deselect; the body acts only when the button ends up
		// selected.
		this.whereReferencedRadioButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (RefsPrintWizardHomePanel.this.whereReferencedRadioButton.isSelected())
					try {
						// The warning names the target's display type, but the selection is not
						// undone. A TCException from these calls is swallowed, so no message
						// appears in that case.
						if (!RefsPrintWizardHomePanel.this.target.isTypeOf("WorkspaceObject")) {
							String name = RefsPrintWizardHomePanel.this.target.getTypeComponent().getDisplayTypeName();
							MessageBox.post(r.getStringWithSubstitution("whereReferencedForNonWorkspaceObject.MESSAGE",
									name), r.getString("invalidOperation.TITLE"), 1);
						}
					} catch (TCException e) {
					}
			}
		});
		this.groupButton = new ButtonGroup();
		this.groupButton.add(this.whereUsedRadioButton);
		this.groupButton.add(this.whereReferencedRadioButton);

		// The "?" is added here and again in setTargetComponent, which inserts the target's name
		// before it.
		this.questionLabel = new JLabel(r.getString("optionQuestion") + "?");
		Font font = this.questionLabel.getFont();
		this.questionLabel.setFont(new Font(font.getName(), 1, 12));

		// Kept as a field so setWhereRefPOM can add and remove buttons after construction.
		this.radioButtonPanel = new JPanel(new VerticalLayout(2, 20, 10, 2, 2));
		this.radioButtonPanel.add("top.nobind.left.center", this.whereUsedRadioButton);
		this.radioButtonPanel.add("top.nobind.left.center", this.whereReferencedRadioButton);

		JPanel p1 = new JPanel(new VerticalLayout());
		p1.add("top.bind.center.center", this.questionLabel);
		p1.add("unbound.nobind.left.center", this.radioButtonPanel);

		JPanel p2 = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
		p2.add("left.bind.left.center", new JLabel(r.getOverlayImageIcon("stepBackground.ICON", "home32.ICON", 1)));
		p2.add("unbound.nobind.center.center", p1);

		setLayout(new VerticalLayout());
		add("top.nobind.left.top", new JLabel(r.getString("refsHomeHeader"), 0));
		add("top.bind", new Separator());
		add("unbound.nobind.left.center", p2);
	}

	public void setPanelDisplay(boolean display) {
		this.whereUsedRadioButton.setEnabled(display);
		this.whereReferencedRadioButton.setEnabled(display);
	}

	public boolean isWhereUsedSelected() {
		return this.whereUsedRadioButton.isSelected();
	}

	public void addNotify() {
		super.addNotify();
		setButtons();
	}

	public void setTargetComponent(TCComponent comp) {
		this.target = comp;

		if (this.target != null) {
			Registry r = Registry.getRegistry(this);
			this.questionLabel.setText(r.getString("optionQuestion") + " " + this.target.toString() + "?");
		}
	}

	/**
	 * Where-referenced is checked first, then where-used, then the optional POM button; the codes
	 * 1, 3 and 2 match what setSelection accepts, and 0 means nothing is selected.
	 */
	public int getFunctionMode() {
		if (this.whereReferencedRadioButton.isSelected())
			return 1;
		if (this.whereUsedRadioButton.isSelected()) {
			return 3;
		}
		if ((this.whereRefPomRadioButton != null) && (this.whereRefPomRadioButton.isSelected())) {
			return 2;
		}

		return 0;
	}

	/**
	 * Does nothing unless the preference is exactly "1", and a null preference throws. With
	 * pomOnly, the other two buttons leave the panel but stay in the button group and keep any
	 * selection they have.
	 */
	public void setWhereRefPOM(String whereRefPref, boolean pomOnly) {
		if (whereRefPref.equals("1")) {
			Registry r = Registry.getRegistry(this);
			this.whereRefPomRadioButton = new JRadioButton(r.getString("whereReferencedPOM"));

			this.groupButton.add(this.whereRefPomRadioButton);
			this.radioButtonPanel.add("top.nobind.left.center", this.whereRefPomRadioButton);
			if (pomOnly) {
				this.radioButtonPanel.remove(this.whereUsedRadioButton);
				this.radioButtonPanel.remove(this.whereReferencedRadioButton);
			}
			// The children changed after the first layout, so the panel is repainted and
			// revalidated.
			this.radioButtonPanel.repaint();
			this.radioButtonPanel.validate();
		}
	}

	public void setSelection(int mode) {
		switch (mode) {
		case 1:
			this.whereReferencedRadioButton.setSelected(true);
			break;
		case 2:
			// Mode 2 works only after setWhereRefPOM has created the POM button; otherwise this
			// field is still null.
			this.whereRefPomRadioButton.setSelected(true);
			break;
		case 3:
			this.whereUsedRadioButton.setSelected(true);
			break;
		// Unknown modes, including 0, fall back to where-used.
		default:
			this.whereUsedRadioButton.setSelected(true);
		}
	}

	/**
	 * As the first step it enables only Next; Back, Home and Finish are disabled.
	 */
	private void setButtons() {
		this.wizardPanel.getBackButton().setEnabled(false);
		this.wizardPanel.getFinishButton().setEnabled(false);
		this.wizardPanel.getHomeButton().setEnabled(false);
		this.wizardPanel.getNextButton().setEnabled(true);
	}
}
