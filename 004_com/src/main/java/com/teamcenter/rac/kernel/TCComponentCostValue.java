/*
 * Cost value that adds nothing to TCComponent.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCostValue extends TCComponent
{
}
