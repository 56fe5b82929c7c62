package com.teamcenter.rac.pse.variants.configuration;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;

/**
 * Wrapper class for {@link TCComponentSavedVariantRule}
 */

public class SavedVariantRuleModel {
	
	private Registry m_variantRegistry;
	
	/**
	 * These keys are compared with equals in the label provider to decide what each column shows.
	 */
	public static final String SVR_NAME_PROP = "SVRName"; //$NON-NLS-1$
	public static final String SVR_DESC_PROP = "SVRDesc"; //$NON-NLS-1$
	public static final String SVR_SELECTED_PROP = "SVRSelected"; //$NON-NLS-1$

	/**
	 * Boolean flag to denote if the &ldquo;Variant Rule&rdquo; is selected or not.
	 */
	private boolean m_isSelected;
	private TCComponentSavedVariantRule m_svr;
	private String m_svrDescription;
	private String m_svrName;


	/**
	 * Set to false if there is no access to apply a multi-value rule.
	 */
	private boolean m_isValidToSelectMultiValueRule = true;

	/**
	 * Set to false if the saved variant rule is already in the overlay.
	 */
	private boolean m_isValidToSelectInOverlay = true;
	public SavedVariantRuleModel(TCComponentSavedVariantRule svr) {
		m_variantRegistry = Registry.getRegistry("com.teamcenter.rac.pse.variants.variants"); //$NON-NLS-1$
		m_svr = svr;	
		// A null rule leaves name and description null.
		if(null != m_svr) {
			try {	
				m_svrName = m_svr.getProperty("object_string"); //$NON-NLS-1$
				m_svrDescription = m_svr.getProperty("object_desc"); //$NON-NLS-1$
			} catch (TCException e) {
				// If a property read fails, the error is logged and construction still finishes,
				// with name or description left null.
				Logger.getLogger(SavedVariantRuleModel.class).
				error(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * @return the svr
	 */
	public TCComponentSavedVariantRule getSvr() {
		return m_svr;
	}

	/**
	 * @return the svrDescription
	 */
	public String getSvrDescription() {
		return m_svrDescription;
	}

	/**
	 * @return the svrName
	 */
	public String getSvrName() {
		return m_svrName;
	}

	/**
	 * @return the isSelected
	 */
	public boolean isSelected() {
		return m_isSelected;
	}

	/**
	 * @param isSelected the isSelected to set
	 */
	public void setSelected(boolean isSelected) {
		m_isSelected = isSelected;
	}

	/**
	 * @param svr the svr to set
	 */
	public void setSvr(TCComponentSavedVariantRule svr) {
		m_svr = svr;
	}

	/**
	 * @param svrDescription the svrDescription to set
	 */
	public void setSvrDescription(String svrDescription) {
		m_svrDescription = svrDescription;
	}

	/**
	 * @param svrName the svrName to set
	 */
	public void setSvrName(String svrName) {
		m_svrName = svrName;
	}

	/**
	 * 
	 * @return true if the selected SVR is valid and false if its not.
	 */
	public boolean isValidToSelect() {
		
		// Selectable only when both checks pass; both flags start true.
		if (m_isValidToSelectMultiValueRule && m_isValidToSelectInOverlay) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @return the isValidToSelectInOverlay
	 */
	public boolean isValidToSelectInOverlay() {
		return m_isValidToSelectInOverlay;
	}
	
	/**
	 * @param isValidToSelectInOverlay
	 *            the isValidToSelectInOverlay to set
	 */
	public void setValidToSelectInOverlay(boolean isValidToSelectInOverlay) {
		m_isValidToSelectInOverlay = isValidToSelectInOverlay;
	}
	
	
	public boolean isValidToSelectMultiValueRule() {
		
		return m_isValidToSelectMultiValueRule;
	}

	/**
	 * @param isValidToSelectMultiValueRule
	 *            the isValidToSelectMultiValueRule to set
	 */
	public void setValidToSelectMultiValueRule(boolean isValidToSelectMultiValueRule) {
		m_isValidToSelectMultiValueRule = isValidToSelectMultiValueRule;
	}
	/**
	 * 
	 * @return return the relavent message for invalid SVR.
	 */
	public String getSelectionInvalidMsg() {
		
		// If both flags are false, the access message wins. It includes the title of the current
		// application.
		if (!m_isValidToSelectMultiValueRule) {
			return m_variantRegistry.getStringWithSubstitution("appHasNoAccess.MSG", AIFUtility.getCurrentApplication().getTitle()); //$NON-NLS-1$
		} else if (!m_isValidToSelectInOverlay) {
			return m_variantRegistry.getString("svrAlreadyInOverlay.MSG"); //$NON-NLS-1$
		} else {
			// An empty string means the rule is selectable.
			return ""; //$NON-NLS-1$
		}
	}

}
