package com.teamcenter.rac.kernel;

/**
 * Component representing a reference to an FEA model.
 */
public class TCComponentFemReference extends TCComponent {

}
