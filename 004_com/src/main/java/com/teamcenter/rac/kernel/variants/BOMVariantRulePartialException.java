/*
 * TCException that carries, besides its message strings, a list of rule models and a rule-check
 * flag, both filled through setters after construction.
 */
package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCException;

import java.util.List;

public class BOMVariantRulePartialException extends TCException {

	public BOMVariantRulePartialException(String[] s) {
		super(s);
	}
	
	public List<BOMVariantRuleModel> getProcessedVariantRules() {
		return m_processedVariantRules;
	}

	public void setProcessedVariantRules( List<BOMVariantRuleModel> processedVariantRules) {
		m_processedVariantRules = processedVariantRules;
	}

	public void setRuleCheckError( boolean ruleCheckError) {
		m_ruleCheckError = ruleCheckError;
	}
	
	public boolean isRuleCheckError() {
		return m_ruleCheckError;
	}
	
	/**
	 * Stays null until setProcessedVariantRules is called.
	 */
	private List<BOMVariantRuleModel>	m_processedVariantRules;
	/**
	 * Stays false unless a caller sets it.
	 */
	private boolean						m_ruleCheckError = false;
}
