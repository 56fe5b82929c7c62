/*
 * Kernel component subtype adding nothing to TCComponentSRP0GnSrvRequest's behavior.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSRP0SrvRequest extends TCComponentSRP0GnSrvRequest {
}
