/*
 * Connection file list that adds nothing to TCComponent.
 */
package com.teamcenter.rac.kernel;

public class TCComponentConnectionFileList extends TCComponent
{
}
