/*
 * Identifier-context component; all of its behaviour is inherited from TCComponent.
 */
package com.teamcenter.rac.kernel;

public class TCComponentIdContext extends TCComponent {
	
}
