/*
 * Declares a component subclass with no members of its own, relying entirely on TCComponent.
 */
package com.teamcenter.rac.kernel;

public class TCComponentTCX_SCConfig extends TCComponent
{
}
