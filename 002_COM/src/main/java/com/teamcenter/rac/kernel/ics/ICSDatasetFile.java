package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.util.log.Debug;

import java.io.File;

/**
 * Represents the contents and location of a file within a dataset or a BOM window.
 */
public class ICSDatasetFile
{
	// Location of the file.
	//
	protected File m_file;

	// Dataset where the file resides, or BOM window having the file.
	//
	
	protected TCComponentDataset m_dataset;
	/**
	 * Each constructor sets at most one of m_dataset and m_bomWindow, and the other stays null.
	 */
	protected TCComponentBOMWindow m_bomWindow;

	// File name of the file.
	//
	protected String m_fileName;

	// Named reference of the file.
	//
	protected String m_namedReference;
	
	protected TCComponent m_component;

	protected String m_name;

	
	public ICSDatasetFile(File file, TCComponentDataset dataset, TCComponent component,
			String namedRef, String fileName)
	{
		this.m_file = file;
		this.m_dataset = dataset;
		this.m_component = component;
		this.m_namedReference = namedRef;
		this.m_fileName = fileName;
	}

	public ICSDatasetFile(File file, TCComponentBOMWindow bomWindow, TCComponent component,
			String namedRef, String fileName)
	{
		this.m_file = file;
		this.m_bomWindow = bomWindow;
		this.m_component = component;
		this.m_namedReference = namedRef;
		this.m_fileName = fileName;
	}

	// Simplified way to wrap a non dataset component
	public ICSDatasetFile(TCComponent component, String namedRefer,String name)
	{
		this.m_file = null;
		this.m_bomWindow = null;
		this.m_component = component;
		this.m_namedReference = namedRefer;
		this.m_fileName = null;
		// m_name is set only here. toString uses it when there is neither a dataset nor a BOM
		// window.
		this.m_name = name;
	}

	/**
	 * The precedence is dataset, then BOM window, then name, then file.
	 */
	public String toString()
	{
		if (m_dataset != null)
			return m_dataset.toString();
		if (m_bomWindow != null)
			return m_bomWindow.toString();
		if (m_name != null) {
			return m_name;
		}
		return m_file.toString();
	}

	/**
	 * The precedence here differs from toString: dataset, then file, then BOM window, then
	 * component. The chosen object's class is logged on each call.
	 */
	public Object getObject()
	{
		Object o = null;
		if (m_dataset != null)
			o = m_dataset;
		else if (m_file != null)
			o = m_file;
		else if (m_bomWindow != null)
			o = m_bomWindow;
		else{
			o = m_component;
		}
		Debug.println("G4M", "G4MViewer:   DatasetFile.getObject() returns object of type " + o.getClass().getName());
		return o;
	}

	public TCComponent getTCComponent()
	{
		return m_component;
	}

	public TCComponentDataset getTCComponentDataset()
	{
		return m_dataset;
	}
	
	public File getFile()
	{
		return m_file;
	}
	
	public String getFileName()
	{
		return m_fileName;
	}

	public String getNamedReference()
	{
		return m_namedReference;
	}
}
