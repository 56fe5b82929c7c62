/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.teamcenter.rac.imm.io.core.extensionpoints;

public class MDSVendorInfo {
}
