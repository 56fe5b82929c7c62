/*
 * Declares an empty TCComponent subtype; TCComponentFnd0QueryFolder keeps these among its
 * children.
 */
package com.teamcenter.rac.kernel;

public class TCComponentFnd0Message extends TCComponent {

	public TCComponentFnd0Message()
    {

	}
}
