/*
 * Enum of configurator comparison modes and expression operators, each bound to a fixed integer
 * code that getCode returns. There is only the forward lookup; no method maps a code back to a
 * constant.
 */
package com.teamcenter.rac.kernel.variants;

public enum ConfiguratorVariantTokens 
{
	/**
	 * Mode codes are distinct powers of two: 1, 2, 4, 8, 16 and 128.
	 */
	CFG_mode_dynamic_comparison                (1),
	CFG_mode_lexicographic_comparison          (2),
	CFG_mode_numeric_comparison                (4),
	CFG_mode_integer_comparison                (8),
	CFG_mode_date_comparison                   (16),
	CFG_mode_logical_comparison                (128),
	
	/**
	 * Operator codes are not unique against mode codes: operator_lt_eq and mode_date_comparison
	 * both use 16, so a code alone cannot tell which one was meant.
	 */
	CFG_operator_is_equal                    (5),
	CFG_operator_not_equal                   (6),
	CFG_operator_load_if                     (9),
	CFG_operator_and                         (10),
	CFG_operator_or                          (11),
	CFG_operator_gt                          (13),
	CFG_operator_lt                          (14),
	CFG_operator_gt_eq                       (15),
	CFG_operator_lt_eq                       (16),
	CFG_operator_brackets                    (17),
	CFG_operator_rule_set                    (18),
	CFG_operator_not                         (22),
	CFG_operator_applicability               (23),
	CFG_operator_condition                   (25),
	CFG_operator_inclusive_constraint        (28),
	CFG_operator_exclusive_constraint        (29),
	CFG_operator_derived_default_rule        (37),
	CFG_operator_tt                          (39),
	CFG_operator_ct                          (40),
	CFG_operator_availability_constraint     (41),
	CFG_operator_subject                     (44),
	CFG_operator_user_criteria               (48);
	
	private ConfiguratorVariantTokens(int i)
	{
		m_code = i;
	}

	public int getCode()
	{
		return m_code;
	}

	private int m_code;
}
