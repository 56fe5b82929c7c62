/*
 * Holds the localized strings used by the configuration dialog, the BOM window panel and line
 * suppression. The static block has NLS fill each public static String field from the bundle,
 * matching keys to field names. Fields must stay public, static and non-final so that NLS can
 * assign them.
 */
package com.teamcenter.rac.bom.config;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle; the lookup adds the locale suffix.
	 */
	private static final String BUNDLE_NAME = "com.teamcenter.rac.bom.config.messages_locale"; //$NON-NLS-1$

	public static String BOMWindowPanel_VariantRuleHeader_DELIMITER;
    public static String BOMWindowPanel_VariantRuleHeader_TITLE;
    public static String Config_Dlg_configuration_TITLE;
    public static String Config_Dlg_date_effectivity_TITLE;
    public static String Config_Dlg_unit_effectivity_TITLE;
    public static String Config_Dlg_eff_groups_TITLE;
    public static String Config_Dlg_first_column_TITLE;
    public static String Config_Dlg_rev_rule_TITLE;
    public static String Config_Dlg_var_rule_TITLE;
    public static String Config_Dlg_uncnf_changes_TITLE;
    public static String Config_Dlg_uncnf_occ_eff_TITLE;
    public static String Config_Dlg_uncnf_variants_TITLE;
    public static String Config_Dlg_end_item_TITLE;
    public static String Config_Dlg_uncnf_assigned_occ_TITLE;
    public static String Config_Dlg_supp_occs_TITLE;
    public static String Config_Dlg_gcs_cps_TITLE;
    /**
     * Matched with startsWith against column headers in the label provider, so several headers can
     * share this prefix.
     */
    public static String Config_Dlg_show_unconfigured_PREFIX;

    public static String Config_Dlg_close_BUTTON;
    
    /**
     * Message of the exception thrown when a root line is in a suppression selection.
     */
    public static String Config_Dlg_suppressLine_errormsg;
    
	static {
		// initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * A private constructor means no instance is created; only the static fields are used.
	 */
	private Messages() {
	}
}
