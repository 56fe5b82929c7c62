/*
 * A note component that adds nothing beyond an empty no-argument constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentNote extends TCComponent {

	
    public TCComponentNote()
    {
    }

}
