/*
 * Drives the referencer print wizard: loadPanels builds six step panels whose list positions match
 * the REFS_WIZARD_* constants, and the constructor then seeds them from the dialog's saved
 * settings and the target. next and back map the current index to the following one, taking the
 * where-used branch (home, depth, rule, filter, properties, final) or the short branch (home,
 * depth, final) according to whereUsedFlag. next records that flag when it leaves the home step,
 * and the depth panel reads it to set Finish. Before a later panel is shown, it is relabelled with
 * its visible step number, which differs from its list index.
 */
package com.teamcenter.rac.common.referencers.printwizard;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.awt.Frame;

public class RefsPrintWizardPanel extends AbstractWizardPanel {
	private TCSession session;
	private Frame parentFrame;
	private TCComponent target;
	private boolean whereUsedFlag = false;
	private RefsPrintWizardDialog refsWizardDlg;
	private RefsPrintWizardHomePanel homePanel;
	private RefsDepthPanel depthPanel;
	private RefsWhereUsedRulePanel rulePanel;
	private RefsWhereUsedPropertyPanel propPanel;
	private RefsWhereUsedFilterPanel wuFilterPanel;
	private RefsPrintWizardFinalPanel finalPanel;
	public static final short REFS_WIZARD_HOME_PANEL = 0;
	public static final short REFS_WIZARD_DEPTH_PANEL = 1;
	public static final short REFS_WIZARD_RULE_PANEL = 2;
	public static final short REFS_WIZARD_WU_FILTER_PANEL = 3;
	public static final short REFS_WIZARD_PROP_PANEL = 4;
	public static final short REFS_WIZARD_FINAL_PANEL = 5;

	public RefsPrintWizardPanel(Frame parentFrame, TCComponent target,
			RefsPrintWizardDialog refsWizardDialog, TCComponent ruleName, String wuRuleId, String wuFilterType, boolean wuFilterAtAllLevels, boolean wuTypesIncludeSubtypes) {
		super(Boolean.TRUE);
		this.parentFrame = parentFrame;
		this.target = target;
		this.refsWizardDlg = refsWizardDialog;
		// The panels are used right after super returns, so loadPanels must have run by this
		// point.
		this.homePanel.setTargetComponent(this.target);
		this.homePanel.setWhereRefPOM(this.refsWizardDlg.getWhereRefPref(), this.refsWizardDlg.getWhereRefPOMOnly());
		this.homePanel.setSelection(this.refsWizardDlg.getFuctionMode());
		this.depthPanel.setDepth(this.refsWizardDlg.getDepth());
		this.rulePanel.setTargetComponent(this.target);
		this.rulePanel.setRule(this.refsWizardDlg.getSelectedRuleIndex());
		this.rulePanel.loadWhereUsedRule(ruleName);
		// The session is read straight from the target, so a non-null target is required from here
		// on.
		this.session = this.target.getSession();
		String[] propertyNames = this.session.getPreferenceService().getStringValues("WhereUsedReportPropertyList");
		this.propPanel.initialize(this.target, propertyNames);
		// An empty filter type means no filter, so include-subtypes is forced off; a null type
		// would throw here.
		if (wuFilterType.isEmpty())
			wuTypesIncludeSubtypes = false;
		this.wuFilterPanel.initialize(this.target, wuFilterType, wuFilterAtAllLevels, wuTypesIncludeSubtypes);
		this.finalPanel.setTargetComponent(this.target);
	}

	/**
	 * The order of these additions fixes the indices 0 to 5 that next, back and the home-panel
	 * cast rely on.
	 */
	public void loadPanels() {
		this.homePanel = new RefsPrintWizardHomePanel(this);
		this.stepPanels.add(this.homePanel);
		this.depthPanel = new RefsDepthPanel(this);
		this.stepPanels.add(this.depthPanel);
		this.rulePanel = new RefsWhereUsedRulePanel(this);
		this.stepPanels.add(this.rulePanel);
		this.wuFilterPanel = new RefsWhereUsedFilterPanel(this);
		this.stepPanels.add(this.wuFilterPanel);
		this.propPanel = new RefsWhereUsedPropertyPanel(this);
		this.stepPanels.add(this.propPanel);
		this.finalPanel = new RefsPrintWizardFinalPanel(this);
		this.stepPanels.add(this.finalPanel);
	}

	/**
	 * setStep receives user-facing numbers. For example, on the where-used path Next from depth
	 * (index 1) shows the rule panel (index 2) labelled step 3, while on the short path the final
	 * panel is labelled step 3.
	 */
	public void next() {
		int i = 0;
		switch (this.step) {
		case 0:
			i = 1;
			// The flag is sampled only here, so a change on the home panel takes effect only when
			// Next leaves that step.
			this.whereUsedFlag = ((RefsPrintWizardHomePanel) this.stepPanels.get(0)).isWhereUsedSelected();
			break;
		case 1:
			if (this.whereUsedFlag) {
				i = 2;
				this.rulePanel.setStep(3);
			} else {
				i = 5;
				this.finalPanel.setStep(3);
				this.finalPanel.loadTree();
			}
			break;
		case 2:
			i = 3;
			this.wuFilterPanel.setStep(4);
			break;
		case 3:
			i = 4;
			this.propPanel.setStep(5);
			break;
		// Covers index 4 (properties) and any other index; all of them lead to the final panel,
		// labelled step 6.
		default:
			i = 5;
			this.finalPanel.setStep(6);
			this.finalPanel.loadTree();
		}
		// Wraps to the home step if the list has fewer panels than the computed index.
		if (i >= this.stepPanels.size())
			i = 0;
		setPanel(i);
	}

	/**
	 * Both branches label the final panel with the current index plus two and load its tree before
	 * the base finish runs. For example, Finish from the filter panel (index 3) labels it step 5.
	 */
	public void finish() {
		if (this.whereUsedFlag) {
			this.finalPanel.setStep(this.step + 2);
			this.finalPanel.loadTree();
		} else {
			this.finalPanel.setStep(this.step + 2);
			this.finalPanel.loadTree();
		}
		super.finish();
	}

	public void back() {
		int i = 0;
		switch (this.step) {
		case 1:
			i = 0;
			break;
		case 2:
			i = 1;
			break;
		case 3:
			i = 2;
			this.rulePanel.setStep(3);
			break;
		case 4:
			i = 3;
			this.wuFilterPanel.setStep(4);
			break;
		// From the final panel, Back returns to properties on the where-used path and to depth
		// otherwise.
		case 5:
			if (this.whereUsedFlag) {
				i = 4;
				this.propPanel.setStep(5);
			} else {
				i = 1;
			}break;
		// Index 0 and any unknown index stay on home.
		default:
			i = 0;
		}setPanel(i);
	}

	/**
	 * Closing is delegated to the dialog, when one was given.
	 */
	public void close() {
		if (this.refsWizardDlg != null)
			this.refsWizardDlg.disposeDialog();
	}

	public Frame getParentFrame() {
		return this.parentFrame;
	}

	public boolean getWhereUsedFlag() {
		return this.whereUsedFlag;
	}

	protected void setWhereUsedFlag(boolean whereUsed) {
		this.whereUsedFlag = whereUsed;
	}
}
