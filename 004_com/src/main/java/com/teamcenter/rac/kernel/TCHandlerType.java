package com.teamcenter.rac.kernel;

/**
 * This class exposes the following types of handlers:
 * <ul>
 *
 * <li>TCHandlerType.RULE</li>
 *
 * <li>TCHandlerType.ACTION</li>
 * </ul>
 */
public final class TCHandlerType {
    private String handlertype;
    private int hdType = -1;

    /** Enumerates the actionHandler type. */
    public static final TCHandlerType ACTION = new TCHandlerType("ActionHandler", 1);

    /** Enumerates the ruleHandler type. */
    public static final TCHandlerType RULE = new TCHandlerType("RuleHandler", 0);

    /**
     * The constructor is private, so ACTION and RULE are the only instances and can be compared
     * with ==.
     */
    private TCHandlerType(String s, int i) {
        hdType = -1;
        hdType = i;
        handlertype = s;
    }

    /**
     * Returns the string representation of this enumeration.
     *
     * @return execution type string (&quot;<tt>ActionHandler</tt>&quot; or &quot;<tt>
     *         RuleHandler</tt>&quot;).
     */
    @Override
    public String toString() {
        return handlertype;
    }

    /**
     * Gets the internal integer value that this enumeration represents.
     *
     * @return 1 if <tt>ACTION</tt>, or 0 if <tt>RULE</tt>.
     */
    public final int getIntValue() {
        // 1 for ACTION and 0 for RULE. These are the only values, set by the two constants.
        return hdType;
    }
}
