/*
 * Holds the localized strings used by the claim-assignment handler for its prompts, titles and
 * messages. NLS fills each public static field from the bundle entry whose key matches the field
 * name.
 */
package com.teamcenter.rac.schedule.commands.claimAssignment;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    /**
     * Base name of the properties bundle loaded when the class initializes.
     */
    private static final String BUNDLE_NAME = "com.teamcenter.rac.schedule.commands.claimAssignment.messages_locale";

    public static String ClaimAssignmentHandler_ClaimPrompt;
    public static String ClaimAssignmentHandler_ClaimSuccess;
    public static String ClaimAssignmentHandler_Error_msg;
    public static String ClaimAssignmentHandler_ERROR_TITLE;
    public static String ClaimAssignmentHandler_JobName;
    public static String ClaimAssignmentHandler_NonResPool;
    public static String ClaimAssignmentHandler_NonResPoolAny;
    public static String ClaimAssignmentHandler_NotMember;
    public static String ClaimAssignmentHandler_SEL_ASSIGN_MSG;
    public static String ClaimAssignmentHandler_SEL_ASSIGN_TITLE;
    public static String ClaimAssignmentHandler_INVALID_TASK_WARNING_TITLE;
    public static String ClaimAssignmentHandler_MultipleTaskClaimPrompt;


    static
    {
        // initialize resource bundle
        NLS.initializeMessages( BUNDLE_NAME, Messages.class );
    }

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private Messages()
    {}
}
