/*
 * Declares a TCComponent subclass with no members of its own, so it inherits all behavior.
 */
package com.teamcenter.rac.kernel;

public class TCComponentIdContextRule extends TCComponent

{

}
