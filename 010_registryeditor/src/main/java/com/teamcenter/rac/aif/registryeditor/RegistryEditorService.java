package com.teamcenter.rac.aif.registryeditor;

import com.teamcenter.rac.aif.registryeditor.services.IRegistryEditorService;
import com.teamcenter.rac.aif.registryeditor.services.IRegistryEditorUIService;

import java.io.File;

import javax.swing.JPanel;

/**
 * Serves as both the logic and the UI service on top of the application itself.
 */
public class RegistryEditorService extends RegistryEditorApplication implements IRegistryEditorService, IRegistryEditorUIService
{
	///////// Constructors ///////
	public RegistryEditorService() throws Exception
	{
		// Created without a parent; the string is the application's registry name.
		super( null, "com.teamcenter.rac.aif.registryeditor.RegistryEditorApplication" );
	}

	/** closes the current file
	 * @return
	 */
	@Override
	public boolean closeFile()
	{
		// Always returns false.
		return false;
	}

	/** returns a boolean if the file is modified
	 * @return
	 */
	@Override
	public boolean isModified()
	{
		// Always returns false.
		return false;
	}

	/** opens a file based on a specified File
	 * @param file
	 */
	@Override
	public void open(File file)
	{
	}

	/** sets the panel
	 * @param panel
	 */
	@Override
	public void setPanel( RegistryEditorApplicationPanel panel)
	{
	}

	public JPanel getMainPanel()
	{
		// Exposes the panel created by the base application.
		return getApplicationPanel();
	}
}
