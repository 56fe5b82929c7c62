package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.util.log.Debug;

import java.io.File;

/**
 * Pairs a file with its source. Which of dataset, BOM window or name is set depends on the
 * constructor used, and the others stay null.
 */
public class ICSDatasetFile
{
	/** File that the viewer is to display.  May be null.
	 **/
	protected File m_file;
	
	/**  The Dataset from which the file was taken.  May be null if the file was added
         *   independently of any Dataset.
         **/
	protected TCComponentDataset m_dataset;
	
	/**  The BOM Window from which the file was taken.  May be null.
         */
	protected TCComponentBOMWindow m_bomWindow;
	
	/**  The TCC Object from which the file was taken.  May be null.
         */
	protected TCComponent m_component;
	
	/**
	 *   The named reference under which the file is stored.
	 */
	protected String m_namedReference;
	
	/**  The name of the file contained within the dataset. May be null
         **/
	protected String m_fileName;
	
	/**  The display name used when neither a dataset nor a BOM window is set. May be null
         **/
	protected String m_name;
	
	/**
         *   Creates a new ICSDatasetFile.
         *
         *   @param file      the file to be displayed.
         *   @param dataset   the dataset from which the file was obtained
         *   @param component the TCC Object
         *   @param ref       the named reference of the file
         *   @param fileName  the name of the specific file within the dataset
         **/
    public ICSDatasetFile( File file, TCComponentDataset dataset,
                           TCComponent component, String ref, String fileName)
	{
		m_file = file;
		m_dataset = dataset;
        m_component = component;
        m_namedReference = ref;
        m_fileName = fileName;
	}

	/**
	 *   Creates a new ICSDatasetFile.
	 *   
	 *
	 *   @param file Value to assign to m_file.
	 *   @param bomWindow Value to assign to m_bomWindow.
	 *   @param component Value to assign to m_component.
	 *   @param ref Value to assign to m_namedReference.
	 *   @param fileName Value to assign to m_fileName.
	 */
	public ICSDatasetFile( File file, TCComponentBOMWindow bomWindow,
			               TCComponent component, String ref, String fileName)
	{
		m_file = file;
		m_bomWindow = bomWindow;
        m_component = component;
        m_namedReference = ref;
        m_fileName = fileName;
	}

	/**
	 *   Creates a new ICSDatasetFile.
	 *
	 *   @param component Value to assign to m_component.
	 *   @param ref Value to assign to m_namedReference.
	 *   @param fileName Value to assign to m_name.
	 */
	public ICSDatasetFile(TCComponent component, String ref, String fileName)
	{
		// No file here. The display name goes into m_name, so getFileName returns null and
		// toString shows that name.
		m_file = null;
                m_bomWindow = null;
                m_component = component;
                m_namedReference = ref;
                m_fileName = null;
                m_name = fileName;
	}

        /*
         *   Returns the string to be displayed for the object.
         */
    public String toString()
	{
		// Order is dataset, BOM window, name, file. When the first three are null, m_file must be
		// non-null.
		String displayText = null;
		if (m_dataset != null)
		   displayText = m_dataset.toString();
		else if (m_bomWindow != null)
		   displayText = m_bomWindow.toString();
		else if (m_name != null)
                   displayText = m_name;
                else
                   displayText = m_file.toString();
		return displayText;
	}

    public Object getObject()
        {
                // Unlike toString, the file outranks the BOM window here, and the component is
                // used only when nothing else is set.
                Object wrapped = null;
                if (m_dataset != null)
                   wrapped = m_dataset;
                else if (m_file != null)
                   wrapped = m_file;
                else if (m_bomWindow != null)
                   wrapped = m_bomWindow;
                else
                   wrapped = m_component;
		// The result must be non-null. When only a component was expected, m_component must be
		// set.
		Debug.println("G4M", "G4MViewer:   DatasetFile.getObject() returns object of type "+wrapped.getClass().getName());
                return wrapped;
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
