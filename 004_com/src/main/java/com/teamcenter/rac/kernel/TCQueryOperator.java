/*
 * Declares integer bit flags for query operators, meant to be combined with bitwise OR. Each base
 * operator owns one bit, the negated forms add the POM_not bit to a base flag, and
 * POM_SUM_operator_tokens gathers every POM bit into one mask, leaving out the RDV flags.
 */
package com.teamcenter.rac.kernel;

/**
 * Operator bit flags used in query clauses.
 */
public interface TCQueryOperator {

    static final int POM_not = 0x0001;
    static final int POM_and = 0x0002;
    static final int POM_or = 0x0004;
    static final int POM_is_equal_to = 0x0008;

    static final int POM_is_greater_than = 0x0010;
    static final int POM_is_less_than = 0x0020;
    static final int POM_is_null = 0x0040;
    static final int POM_is_like = 0x0080;

    static final int POM_has_reference_to = 0x0100;
    static final int POM_is_referenced_by = 0x0200;
    static final int POM_case_insensitive = 0x0400;
    static final int POM_contains = 0x0800;
    
    /**
     * The contains variants resume at 0x008000 and keep doubling; no flag here takes 0x1000
     * through 0x4000.
     */
    static final int POM_contains_lt = 0x008000;
    static final int POM_contains_gt = 0x010000;
    static final int POM_contains_between = 0x020000;
    static final int POM_contains_like = 0x040000;
    static final int POM_array_length_equals = 0x080000;
    static final int POM_tonumber = 0x100000;
    /**
     * The RDV flags continue the doubling from 0x200000 up to 0x4000000.
     */
    static final int RDV_within = 0x200000;
    static final int RDV_outside = 0x400000;
    static final int RDV_interferes = 0x800000;
    static final int RDV_above = 0x1000000;
    static final int RDV_below = 0x2000000;
    static final int RDV_intersects = 0x4000000;
    /**
     * These two hold 0 and 1 rather than separate bits, and 0x1 equals POM_not, so a bit mask
     * cannot tell them apart from it.
     */
    static final int RDV_return_old_search_results = 0x0;
    static final int RDV_reevaluate_search_criteria = 0x1;

    /**
     * Example: POM_is_not_equal_to is 0x0001 | 0x0008, which is 0x0009.
     */
    public static final int POM_nand = ( POM_not | POM_and );
    public static final int POM_nor = ( POM_not | POM_or );
    public static final int POM_is_not_equal_to = (POM_not | POM_is_equal_to );
    public static final int POM_is_not_greater_than = (POM_not | POM_is_greater_than );
    public static final int POM_is_not_less_than = (POM_not | POM_is_less_than );
    public static final int POM_is_not_null = (POM_not | POM_is_null );
    public static final int POM_is_not_like = (POM_not | POM_is_like );

    public static final int POM_contains_other_than = (POM_not | POM_contains);
    public static final int POM_contains_not_like = (POM_not | POM_contains_like);
    public static final int POM_contains_not_gt = (POM_not | POM_contains_gt);
    public static final int POM_contains_not_lt = (POM_not | POM_contains_lt);
    public static final int POM_contains_not_between = (POM_not | POM_contains_between);
    public static final int POM_array_length_not_equals = (POM_not | POM_array_length_equals);
    /**
     * Evaluates to 0x1F8FFF; RDV_within at 0x200000 and every RDV bit above it fall outside this
     * mask.
     */
    public static final int POM_SUM_operator_tokens = (POM_not | POM_and | POM_or | POM_is_equal_to
            | POM_is_greater_than | POM_is_less_than | POM_is_null | POM_is_like | POM_has_reference_to 
            | POM_is_referenced_by | POM_case_insensitive | POM_contains  
            | POM_contains_lt | POM_contains_gt | POM_contains_between | POM_contains_like 
            | POM_array_length_equals | POM_tonumber);

}
