/*
 * Exposes the registry editor application as a service whose main panel is the application's
 * panel. open and setPanel do nothing, and isModified and closeFile always return false, so
 * callers get no file handling or unsaved-change state from it.
 */
package com.teamcenter.rac.aif.registryeditor;

import com.teamcenter.rac.aif.registryeditor.services.IRegistryEditorService;
import com.teamcenter.rac.aif.registryeditor.services.IRegistryEditorUIService;

import java.io.File;

import javax.swing.JPanel;

public class RegistryEditorService extends RegistryEditorApplication implements
		IRegistryEditorService, IRegistryEditorUIService {

	public RegistryEditorService() throws Exception {
		super(null,
				"com.teamcenter.rac.aif.registryeditor.RegistryEditorApplication");
	}

	@Override
	public JPanel getMainPanel() {
		return getApplicationPanel();
	}

	@Override
	public void open(File file) {
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public boolean closeFile() {
		return false;
	}

	@Override
	public void setPanel(RegistryEditorApplicationPanel panel) {
	}
}
