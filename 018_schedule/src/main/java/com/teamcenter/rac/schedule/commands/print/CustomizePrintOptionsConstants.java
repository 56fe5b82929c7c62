/*
 * Shared string constants for print customization: tokens written in the #<Name> form, property
 * keys for the three header and three footer positions, and keys naming the default, customized
 * and general print option sets.
 */
package com.teamcenter.rac.schedule.commands.print;

public interface CustomizePrintOptionsConstants {
    /**
     * Tokens all open with #< and close with >, so #<Page> does not occur inside #<Pages>, and
     * replacing one leaves the other intact.
     */
    public static final String PAGE_NUMBER_SUB   = "#<Page>";
    public static final String TOTAL_PAGES_SUB   = "#<Pages>";
    public static final String CURRENT_DATE_SUB  = "#<Current Date>";
    public static final String CURRENT_TIME_SUB  = "#<Time>";
    public static final String USER_NAME_SUB     = "#<User>";
    public static final String RESOURCE_NAME_SUB = "#<Resource>";

    public static final String TC_PROJECT_SUB            = "#<TCP>";

    public static final String PROJECT_NAME_SUB          = "#<Project Name>";
    public static final String PROJECT_START_DATE_SUB    = "#<Start Date>";
    public static final String PROJECT_FINISH_DATE_SUB   = "#<Finish Date>";
    public static final String PROJECT_STATUS_SUB        = "#<Status>";
    public static final String PROJECT_PRIORITY_SUB      = "#<Priority>";

    public static final String CUSTOMER_NAME_SUB   = "#<Customer Name>";
    public static final String CUSTOMER_NUMBER_SUB = "#<Customer Number>";

    /**
     * Six keys, one each for the left, center and right slots of the header and the footer.
     */
    public static final String LEFT_HEADER_PROP   = "LeftHeaderProp";
    public static final String CENTER_HEADER_PROP = "CenterHeaderProp";
    public static final String RIGHT_HEADER_PROP  = "RightHeaderProp";
    public static final String LEFT_FOOTER_PROP   = "LeftFooterProp";
    public static final String CENTER_FOOTER_PROP = "CenterFooterProp";
    public static final String RIGHT_FOOTER_PROP  = "RightFooterProp";

    /**
     * Interface fields are implicitly public static final, so any implementing class can use these
     * names unqualified.
     */
    public static final String DEFAULT_PRINT_OPTIONS    = "DefaultPrintOptions";

    public static final String CUSTOMIZED_PRINT_OPTIONS = "CustomizedPrintOptions";

    public static final String PRINT_OPTIONS            = "PrintOptions";
}
