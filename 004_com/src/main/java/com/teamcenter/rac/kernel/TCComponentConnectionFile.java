/*
 * Connection file that adds nothing to TCComponent.
 */
package com.teamcenter.rac.kernel;

public class TCComponentConnectionFile extends TCComponent
{
}
