package com.teamcenter.rac.kernel;

/**
 * The <b>Fnd0BOMLineLite</b> component represents an assembly relationship
 * between one item and its components.
 */
public class TCComponentFnd0BOMLineLite extends TCComponent {

}
