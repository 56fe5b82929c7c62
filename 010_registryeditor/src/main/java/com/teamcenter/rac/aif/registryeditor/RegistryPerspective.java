/*
 * A perspective subclass that adds only a public identifier constant and leaves all construction
 * to its parent class.
 */
package com.teamcenter.rac.aif.registryeditor;

import com.teamcenter.rac.aifrcp.perspective.AbstractRACPerspective;

public class RegistryPerspective 
extends AbstractRACPerspective {

	/** The perspective identifier. */
	public static final String ID = "com.teamcenter.rac.aif.registryeditor.RegistryPerspective";
	
	
	/**
	 * Instantiates a new RegistryPerspective.
	 */
	public RegistryPerspective() {
		// The no-argument parent constructor does all setup; nothing else is initialised here.
		super();
	}

}
