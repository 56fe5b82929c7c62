/*
 * Represents a time sheet entry, with no members beyond TCComponent's.
 */
package com.teamcenter.rac.kernel;

public class TCComponentTimeSheetEntry extends TCComponent
{
}
