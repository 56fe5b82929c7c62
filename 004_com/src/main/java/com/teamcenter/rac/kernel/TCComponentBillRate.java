/*
 * Declares TCComponentBillRate as a TCComponent subclass that adds no members.
 */
package com.teamcenter.rac.kernel;

public class TCComponentBillRate extends TCComponent {
}
