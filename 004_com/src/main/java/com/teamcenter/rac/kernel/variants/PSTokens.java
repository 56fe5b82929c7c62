/*
 * Enum of PS variant comparison modes and operators, each with a fixed integer code returned by
 * getCode and no reverse lookup. Most codes match ConfiguratorVariantTokens, but here code 37 is
 * named default_rule, 48 is absent, and exception_constraint uses 53.
 */
package com.teamcenter.rac.kernel.variants;

public enum PSTokens 
{
	/**
	 * Mode codes are distinct powers of two: 1, 2, 4, 8, 16 and 128.
	 */
	PS_variant_option_mode_dynamic_comparison                (1),
	PS_variant_option_mode_lexicographic_comparison          (2),
	PS_variant_option_mode_numeric_comparison                (4),
	PS_variant_option_mode_integer_comparison                (8),
	PS_variant_option_mode_date_comparison                   (16),
	PS_variant_option_mode_logical_comparison                (128),
	
	/**
	 * Operator codes can collide with mode codes: operator_lt_eq and mode_date_comparison both
	 * return 16.
	 */
	PS_variant_operator_is_equal                    (5),
	PS_variant_operator_not_equal                   (6),
	PS_variant_operator_load_if                     (9),
	PS_variant_operator_and                         (10),
	PS_variant_operator_or                          (11),
	PS_variant_operator_gt                          (13),
	PS_variant_operator_lt                          (14),
	PS_variant_operator_gt_eq                       (15),
	PS_variant_operator_lt_eq                       (16),
	PS_variant_operator_brackets                    (17),
	PS_variant_operator_rule_set                    (18),
	PS_variant_operator_not                         (22),
	PS_variant_operator_applicability               (23),
	PS_variant_operator_condition                   (25),
	PS_variant_operator_inclusive_constraint        (28),
	PS_variant_operator_exclusive_constraint        (29),
	PS_variant_operator_default_rule                (37),
	PS_variant_operator_tt                          (39),
	PS_variant_operator_ct                          (40),
	PS_variant_operator_availability_constraint     (41),
	PS_variant_operator_subject                     (44),
	PS_variant_operator_exception_constraint        (53);
	
	private PSTokens(int i)
	{
		m_code = i;
	}

	public int getCode()
	{
		return m_code;
	}

	private int m_code;
}
