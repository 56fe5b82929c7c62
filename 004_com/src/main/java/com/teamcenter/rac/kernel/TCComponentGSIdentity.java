/*
 * Declares a TCComponent subclass that adds no members and inherits all behaviour unchanged.
 */
package com.teamcenter.rac.kernel;

public class TCComponentGSIdentity extends TCComponent {

}
