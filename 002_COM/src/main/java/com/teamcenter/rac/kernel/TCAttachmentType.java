/*
 * Integer codes for attachment kinds, such as target, reference, signoff, release status and
 * comment, with USER_DEFINED at 1000.
 */
package com.teamcenter.rac.kernel;

public interface TCAttachmentType
{

    public static final int TARGET = 1;
    public static final int REFERENCE = 3;
    public static final int SIGNOFF = 4;
    public static final int RELEASE_STATUS = 5;
    public static final int COMMENT = 6;
    public static final int INSTRUCTION = 7;
    public static final int DEPENDENCIES = 8;
    public static final int SCHEDULE_TASK = 9;
    public static final int REPLICA_PROPOSED_TARGET = 10;
    public static final int USER_DEFINED = 1000;
}
