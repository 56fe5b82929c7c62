/*
 * Builds a wizard step that creates a VariantItemRequirement for the BOM line handed over by the
 * update panel and shows it in a requirement table. The kind of requirement depends on the
 * session's variants mode: legacy mode uses a constructor with an extra true flag.
 * clearVIRequirementValues resets that requirement, and setPanelDisplay always enables Next, so
 * this step never blocks moving forward.
 */
package com.teamcenter.rac.pse.variants.sosvi.viupdate;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.pse.variants.VariantsMode;
import com.teamcenter.rac.pse.variants.sosvi.VariantItemRequirement;
import com.teamcenter.rac.pse.variants.sosvi.VariantItemRequirementTablePanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.MultiLineWrappedTextLabel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Font;

import javax.swing.JPanel;

public class VariantItemConfigSelectionPanel extends AbstractControlWizardStepPanel {
	public TCSession session;
	private VariantItemRequirementTablePanel virTablePanel;
	public TCComponentBOMLine selectedBOMLine;
	public VariantItemRequirement viRequirement;

	public VariantItemConfigSelectionPanel(TCSession session, VariantItemUpdatePanel updatePanel) {
		super(updatePanel);
		this.session = session;
		// Copied before initPanel, which passes it to the VariantItemRequirement constructor.
		this.selectedBOMLine = updatePanel.selectedBOMLine;
		this.initPanel();
	}

	public void initPanel() {
		Registry reg = Registry.getRegistry(this);
		this.setLayout(new VerticalLayout(5, 2, 2, 2, 2));
		JPanel welcomePanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		Font fontArial1 = new Font("SansSerif", Font.BOLD, 15);
		welcomePanel.add("top.bind.left.top", new MultiLineWrappedTextLabel(
				reg.getString("viConfigStep.WELCOME"), fontArial1));
		welcomePanel.add("top.bind.left.top", new Separator());
		welcomePanel.add("top.bind.left.bottom", new MultiLineWrappedTextLabel(reg.getString("viConfigStep.DESC")));
		JPanel viConfigPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		String msg = "";
		String rootMcn = null;
		try {
			TCVariantService variantService = this.session.getVariantService();
			// Legacy mode calls the three-argument constructor with true; every other mode uses
			// the two-argument form.
			if (VariantsMode.getSafeVariantsMode(session) == VariantsMode.LEGACY) {
				this.viRequirement = new VariantItemRequirement(this.selectedBOMLine, variantService, true);
			} else {
				this.viRequirement = new VariantItemRequirement(this.selectedBOMLine, variantService);
			}
		} catch (TCException e) {
			// On failure, viRequirement keeps its previous value, null on the first build, and
			// that value is still passed to the table panel below.
			MessageBox.post(e, false);
		}
		// The trailing true is passed to the table panel's constructor together with the
		// requirement built above.
		virTablePanel = new VariantItemRequirementTablePanel(msg, this.viRequirement, true);
		viConfigPanel.add("top.bind.left.top", virTablePanel);
		this.add("top.bind.left.top", welcomePanel);
		this.add("center.bind.center.center", viConfigPanel);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Re-enables Back and Home whenever the panel is added to a displayed hierarchy.
		this.setButtons();
	}

	public void setButtons() {
		this.controlWizardPanel.getBackButton().setEnabled(true);
		this.controlWizardPanel.getHomeButton().setEnabled(true);
	}
	
	/**
	 * Clears both the variant item values and the requirements. Does nothing when initPanel
	 * could not set viRequirement.
	 */
	public void clearVIRequirementValues(){
		if (this.viRequirement == null) {
			return;
		}
		this.viRequirement.clearVariantItemValues();
		this.viRequirement.clearRequirements();
	}

	@Override
	public void setPanelDisplay(boolean val) {
		// The val argument is ignored, and Next is enabled every time this is called.
		this.controlWizardPanel.getNextButton().setEnabled(true);
	}

	@Override
	public String getControlName() {
		Registry reg = Registry.getRegistry(this);
		return reg.getString("viConfigStep.NAME");
	}

	@Override
	public String getToolTip() {
		Registry reg = Registry.getRegistry(this);
		return reg.getString("viConfigStep.TOOLTIP");
	}
}
