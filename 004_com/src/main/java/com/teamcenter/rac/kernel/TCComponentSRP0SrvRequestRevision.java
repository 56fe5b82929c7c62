/*
 * Revision subtype inheriting all behavior from TCComponentSRP0GnSrvRequestRevision unchanged.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSRP0SrvRequestRevision extends TCComponentSRP0GnSrvRequestRevision {
}
