/*
 * Configuration family that adds nothing to TCComponent.
 */
package com.teamcenter.rac.kernel;

public class TCComponentConfigurationFamily extends TCComponent
{

}
