/*
 * Declares a launch-file producer. Four createLaunchFile overloads take TCComponent or
 * AIFComponentContext arrays, a launch type and a directory, with or without an embedded flag.
 * Beside them sit a no-argument createLaunchFile, setEmbeddedMode and addlaunchVisData.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.io.File;
import java.util.Map;

public abstract interface InterfaceVVIGenerator {
	public abstract File createLaunchFile(TCComponent[] components, String launchType, String directory)
			throws TCException;

	public abstract File createLaunchFile(TCComponent[] components, String launchType, String directory,
			boolean embedded) throws TCException;

	public abstract File createLaunchFile(AIFComponentContext[] contexts, String launchType,
			String directory) throws TCException;

	public abstract File createLaunchFile(AIFComponentContext[] contexts, String launchType,
			String directory, boolean embedded) throws TCException;

	public abstract void addlaunchVisData(Object launchData, TCComponent component, String type,
			boolean flag, Map<String, String> options);

	public abstract File createLaunchFile() throws TCException;

	/**
	 * The interface fixes no order between this setter and the overloads that take their own
	 * embedded argument; implementations decide how they interact.
	 */
	public abstract void setEmbeddedMode(boolean embedded);
}
