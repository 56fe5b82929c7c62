package com.teamcenter.rac.kernel;

/**
 * Component for an identifier display rule.
 */

public class TCComponentIdDisplayRule extends TCComponent {

}
