package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject;
import com.teamcenter.rac.kernel.ics.ICSDatasetFile;
import com.teamcenter.rac.kernel.ics.ICSDisplayFiles;
import com.teamcenter.rac.kernel.ics.InterfaceActiveObject;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Base class for the JT viewers used in the Classification UI.
 */
public abstract class AbstractG4MViewer extends JPanel
{
	/**
	 * Context object that contains context-related data for this
	 * viewer.
	 */
	protected AbstractG4MContext m_context;

	/**
	 * Title bar for this viewer.
	 */
    protected G4MTitleBar m_titleBar;

	/**
	 * Menu item that allows users to disable the images shown in
	 * this viewer.
	 */
    protected JCheckBoxMenuItem m_showImageMenuItem;

	/**
	 * Instance of the G4MViewer class used by this viewer.
	 */
    protected G4MViewer m_g4mViewer;

	/**
	 * Integer that indicates the type of viewer context (class, instance).
	 */
	protected int m_type;

	/** 
	 * When there is more than one image for this viewer's context,
	 * this is a list of viewers, one for each image.
	 */
	protected G4MViewer[] m_viewerList;

	/**
	 * This object stores a set of all images for this viewer's context.
	 */
	protected ICSDisplayFiles m_displayFiles;

	/**
	 * This object stores the <i>current</i> image displayed in this viewer.
	 */
	protected ICSDatasetFile m_datasetFile;

	/**
	 * Tabbed pane for holding (possibly) multiple images.
	 */
	protected JTabbedPane m_tabbedPane = new JTabbedPane();

	/**
	 * Integer that indicates the currently-active tab in m_tabbedPane.
	 */
	protected int m_activeTab;

	/**
	 * Change listener attached to m_tabbedPane.
	 */
	protected ChangeListener  m_changeListener;
	
	/**
	 * Boolean that indicates whether the tabbed pane is active.
	 */
	protected boolean m_tabbedPaneIsActive;

	/**
	 * When specified, this integer contains the tab comtaining an image
	 * that the user wants to show.
	 */
	protected int m_specialTabIndex = -1;

	/**
	 * Number of components in the shown assembly, compared against the
	 * configured maximum before a BOM assembly is displayed.
	 */
	protected int m_compCount = 0;
		
	/**
	 *  This boolean indicates whether the G4MViewer has been removed from its
	 *  container (G4MInstanceViewer).
	 */
	private boolean m_viewerRemoved = false;

    private static final Logger logger = Logger.getLogger(AbstractG4MViewer.class);

	static
	{
		// Raises the logger to DEBUG when the "G4M" debug flag is on and debug logging is not
		// already enabled.
		if (logger.isDebugEnabled() == false && Debug.isOn("G4M"))
			logger.setLevel(Level.DEBUG);
	}

	/**
	 * Constructor.
	 */
    protected AbstractG4MViewer(AbstractG4MContext context)
	{
		m_context = context;
	}


	/**
	 * Method that initializes the tabbedPane.
	 */
	protected void initializeTabbedPane()
	{
		m_tabbedPane.setTabPlacement(SwingConstants.RIGHT);

		m_changeListener = new ChangeListener()
		{
			public void stateChanged(ChangeEvent evt)
			{
				changeActiveTab();
			}
		};

		m_tabbedPane.addChangeListener(m_changeListener);
	}

	/**
	 * Disables tabbed viewing by removing all tabs and showing the
	 * current viewer directly.
	 */
	protected void disableTabbedViewing()
	{
		// The teardown is deferred through Utilities.invokeLater rather than run immediately.
		Utilities.invokeLater(new Runnable()
		{
			public void run()
			{
				for (int i = 0;  i < m_tabbedPane.getComponentCount();  i++)
				{
					Component component = m_tabbedPane.getComponent(i);
					if (component instanceof G4MViewer)
					    ((G4MViewer)component).checkForSave();
				}
				m_tabbedPane.removeChangeListener(m_changeListener);
				m_tabbedPane.removeAll();
				remove(m_tabbedPane);

				add(m_g4mViewer, BorderLayout.CENTER);
				m_tabbedPaneIsActive = false;
				repaint();
			}
		});
	}

	/**
	 * Method that updates the active tab when the user selects another.
	 */
	protected void changeActiveTab()
	{
		if (m_displayFiles != null)
		{
			// The selected tab holds either a loaded G4MViewer or a JLabel placeholder whose text
			// is the index of its display file, for example "2" for the third tab (see
			// updateTabbedPane and addEmptyTab).
			Component component = m_tabbedPane.getComponentAt(m_tabbedPane.getSelectedIndex());

			if (component instanceof G4MViewer)
			{
				m_g4mViewer = (G4MViewer) component;
				m_g4mViewer.validate();
				m_g4mViewer.repaint();

				m_activeTab = m_tabbedPane.getSelectedIndex();
			}
            else if (component instanceof JLabel)
			{
				// JLabels are placeholders at startup that are replaced
				// when the user selects them.

				m_datasetFile = m_displayFiles.getDisplayFile(
					new Integer( ((JLabel)component).getText()) );

				// Special case--warn the user before displaying
				// a large BOMAssembly view.

				if (m_datasetFile != null &&
					m_datasetFile.getNamedReference().compareTo("BOMAssembly") == 0)
				{
					if (checkNumberOfComponents() == false)
					{
						// Restoring the previous selection fires stateChanged again and re-enters
						// this method through the listener, so the declined BOM tab is never
						// loaded.
						m_tabbedPane.setSelectedIndex(m_activeTab);
						return;
					}
				}

				m_activeTab = m_tabbedPane.getSelectedIndex();
				m_displayFiles.setIndexOfShownFile(m_activeTab);

				m_g4mViewer = new G4MViewer(m_context,
					m_type == 1 ? "Class" : "Instance");

				// Special case--set the BOM window in the viewer.
				if (m_type == 3 &&
					m_datasetFile != null &&
					m_datasetFile.getNamedReference().compareTo("BOMAssembly") == 0)
				{
					((G4MInstanceViewer)this).setBOMWindow();
				}

				// The placeholder is replaced by the new viewer and cached in m_viewerList, so
				// selecting this tab again takes the G4MViewer branch and does not reload.
				m_viewerList[m_activeTab] = m_g4mViewer;
				m_tabbedPane.setComponentAt(m_activeTab, m_g4mViewer);

				try
				{
					if (m_datasetFile == null)
					{
						m_g4mViewer.setCurrentImageName(null);
						m_g4mViewer.setInput(null);
					}
					else
					m_g4mViewer.setInput(m_datasetFile);
				}
				catch (Exception exp)
				{
					// Any failure while loading leaves the viewer blank rather than propagating
					// out of the change listener.
					m_g4mViewer.setCurrentImageName(null);
					m_g4mViewer.setInput(null);
				}
			}
		}
	}

	/**
	 * Method that displays the tabbedPane, useful when a single G4MViewer
	 * is being used by this class.
	 */
	protected void updateTabbedPane()
	{
		// The listener is detached while tabs are rebuilt, because addTab and setSelectedIndex
		// fire change events that would run changeActiveTab on a half-built pane.
		m_tabbedPane.removeChangeListener(m_changeListener);

		if (m_tabbedPaneIsActive == false)
		{
			remove(m_g4mViewer);
			add(m_tabbedPane, BorderLayout.CENTER);
			m_tabbedPaneIsActive = true;
		}

		for (int i = 0;  i < m_tabbedPane.getComponentCount();  i++)
		{
			Component component = m_tabbedPane.getComponent(i);
			if (component instanceof G4MViewer)
				((G4MViewer)component).checkForSave();
		}

		m_tabbedPane.removeAll();

		if (m_displayFiles != null)
		{
			m_displayFiles.sortFilesAsListed();
			String[] displayFileTypes = m_displayFiles.getDisplayFileTypes();
			m_activeTab = m_displayFiles.getIndexOfShownFile();

			Registry registry = m_context.getRegistry();

			String title = "g4mInstanceViewer.";

			// One slot more than there are display file types.
			m_viewerList = new G4MViewer[ displayFileTypes.length + 1 ];
			for (int i = 0;  i < displayFileTypes.length;  i++)
			{
				String type = displayFileTypes[i];
				ImageIcon icon = registry.getImageIcon(title + type + ".ICON");

				if (icon == null)
					icon = registry.getImageIcon(title + "Image.ICON");

				// Only the shown file gets the existing viewer; every other tab gets a placeholder
				// labelled with its index and is loaded lazily in changeActiveTab.
				if (i == m_activeTab)
				{
					m_tabbedPane.addTab(null, icon, m_g4mViewer);
					m_viewerList[m_activeTab] = m_g4mViewer;
				}
				else
					m_tabbedPane.addTab(null, icon, new JLabel(""+i));
			}
			if (m_tabbedPane.getTabCount() > 0)
			    m_tabbedPane.setSelectedIndex(m_activeTab);
		}
		setToolTipsForTabs();

		m_tabbedPane.addChangeListener(m_changeListener);

		// User specified a tab to show first so make it active.
		if (m_specialTabIndex >= 0 && m_specialTabIndex != m_activeTab)
		{
			// The listener is attached again at this point, so this selection loads the requested
			// tab through changeActiveTab; resetting to -1 makes the request apply once.
			m_tabbedPane.setSelectedIndex(m_specialTabIndex);
			m_specialTabIndex = -1;
		}
	}

	/**
	 * Method that adds an empty viewer with a message to the user. 
	 * This method is called when there is no preferred image data set.
	 */
	public void addEmptyTab( )
	{
		m_tabbedPane.removeChangeListener(m_changeListener);

		Registry registry = m_context.getRegistry();
		ImageIcon icon = registry.getImageIcon("g4mInstanceViewer.Warning.ICON");

        if (m_tabbedPane.getTabCount() > 0)
            m_tabbedPane.setComponentAt(m_activeTab, new JLabel(""+m_activeTab));
		m_tabbedPane.addTab(null, icon, m_g4mViewer,
							registry.getString("g4mInstanceViewer.noViewData.TEXT",
											   "No Preferred Document Available") );
		// The warning tab was appended, so its index is looked up rather than assumed.
		m_activeTab = m_tabbedPane.indexOfComponent(m_g4mViewer);
		m_tabbedPane.setSelectedIndex(m_activeTab);
		m_tabbedPane.addChangeListener(m_changeListener);
	}

	/**
	 * Displays the input parameter in a separate tab in the JTabbedPane
	 * for this instance.
	 * @param theFile  The dataset file to show.
	 */
	public void addImageToViewer(final ICSDatasetFile theFile )
	{
		if (theFile == null)
			return;

		m_tabbedPane.removeChangeListener(m_changeListener);

		// add the tabbed pane to this GUI if not already present.
		if (m_tabbedPaneIsActive == false)
		{
			remove(m_g4mViewer);
			add(m_tabbedPane, BorderLayout.CENTER);

			// put the current viewer into the first tab.
			Registry registry = m_context.getRegistry();
			ImageIcon icon = registry.getImageIcon("g4mInstanceViewer.Image.ICON");

			m_tabbedPane.addTab(null, icon, m_g4mViewer);
			setToolTipsForTabs();
			m_tabbedPaneIsActive = true;
		}
	
		// need to create a new viewer if an image is currently
		// displayed in this viewer
		if (m_g4mViewer.imageShown())
		{
			// A new viewer and tab are made only when the current viewer already shows an image;
			// an empty viewer is reused for the file.
			m_g4mViewer = new G4MViewer(m_context,
				m_type == 1 ? "Class" : "Instance");

			Registry registry = m_context.getRegistry();
			ImageIcon icon = registry.getImageIcon("g4mInstanceViewer.Image.ICON");

			m_tabbedPane.addTab(null, icon, m_g4mViewer);
		}
	
		// The added file always ends up in the last tab.
		m_activeTab = m_tabbedPane.getTabCount()-1;
		m_tabbedPane.setSelectedIndex(m_activeTab);
		String toolTip = "<html><body>" +
			m_context.getRegistry().getString("g4mInstanceViewer.ToolTips.TEXT", "Show") +
			" " +
			theFile.getNamedReference() +
			"<br>" +
			theFile.getFile().getName() +
			"</html></body>";
		m_tabbedPane.setToolTipTextAt(m_activeTab, toolTip);

		// add the listener now so that there is only one update rather than
		// several
		m_tabbedPane.addChangeListener(m_changeListener);

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// This runs later on the event thread, after the tab is selected. Input is reset
				// to null before the file is set, so the viewer never keeps its earlier input.
				m_g4mViewer.setCurrentImageName(theFile.getFileName());
				m_g4mViewer.setInput(null);
				m_g4mViewer.setInput(theFile);
			}
		});
	}

	/**
	 * Removes the currently-shown image from this viewer.
	 */
	public void removeImageFromViewer()
	{
		// With fewer than two tabs the only viewer is kept and just cleared. Otherwise the tab is
		// dropped and changeActiveTab takes whichever tab the pane selects next.
		if (m_tabbedPane.getTabCount() < 2)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					m_g4mViewer.setCurrentImageName(null);
					m_g4mViewer.setInput(null);
				}
			});
		}
		else
		{
			m_tabbedPane.removeTabAt(m_activeTab);
			changeActiveTab();
		}
	}

	/**
	 * Removes this viewer from its container.  
	 * This step is necessary to ensure proper cleanup on deactivation.
	 */
	public void removeG4MViewer()
	{
		if (m_tabbedPaneIsActive)
		{
			// Each loaded viewer gets a chance to save before the tabs are discarded; placeholders
			// are skipped.
			for (int i = 0;  i < m_tabbedPane.getComponentCount();  i++)
			{
				Component component = m_tabbedPane.getComponent(i);
				if (component instanceof G4MViewer)
					((G4MViewer)component).checkForSave();
			}

			m_tabbedPane.removeChangeListener(m_changeListener);
			m_tabbedPane.removeAll();
			remove(m_tabbedPane);
			m_tabbedPaneIsActive = false;
		}
		else
			remove(m_g4mViewer);

		m_viewerRemoved = true;
	}

	/**
	 * Inserts this viewer into its container.  
	 * This step is necessary after removing the viewer from one container 
	 * and adding it to another.
	 */
	public void insertG4MViewer()
	{
		// This does nothing unless removeG4MViewer ran first; the inserted viewer is always a
		// fresh one.
		if (m_viewerRemoved)
		{
			m_g4mViewer = new G4MViewer(m_context,
				m_type == 1 ? "Class" : "Instance");

			add(m_g4mViewer, BorderLayout.CENTER);
			validate();
			repaint();
            
			m_viewerRemoved = false;
		}
	}

	/**
	 * Asks the user for confirmation when the assembly has more components
	 * than the configured maximum. Returns false only if the user declines.
	 */
	protected boolean checkNumberOfComponents()
	{
		// The preference defaults to 100; zero or a negative value turns the check off.
		int maxNumber = m_context.getSession().getPreferenceService().
			getInt(0, "ICS_max_number_of_components", 100);

		if (maxNumber > 0)
		{
			try
			{
				if (m_compCount > maxNumber)
				{
					// post error message to user
					Registry registry = m_context.getRegistry();
					int index;

					String wrongType = registry.getString("g4mBOMAssemblyWarning.TEXT",
						"The assembly contains more than %1 components.");
					String question = registry.getString("g4mBOMAssemblyWarning.QUESTION",
						"Do you really want to show it?");

					// "%1" in the text is replaced by the maximum. For example, "more than %1
					// components." with 100 gives "more than 100 components.". If the text has no
					// "%1", substring throws, the catch below swallows it, and the method returns
					// true.
					String msg = wrongType.substring(0, wrongType.indexOf("%1"));
					msg += maxNumber;
					msg += wrongType.substring( wrongType.indexOf("%1") + 2 );

					Component parent = m_g4mViewer;
					// Walks up the parents to the enclosing Frame so the dialog is anchored to the
					// window.
					while(parent instanceof Frame == false)
					{
						parent = parent.getParent();
					}

					index = JOptionPane.showConfirmDialog(parent, msg + '\n' + question, 
						registry.getString("g4mBOMAssemblyWarning.TITLE", "!!!Warning"), JOptionPane.YES_NO_OPTION );

					// Closing the dialog without an answer falls through to true.
					if (index == JOptionPane.YES_OPTION)
						return true;
					else if (index == JOptionPane.NO_OPTION)
						return false;
				}
			}
			catch (Exception anyException)
			{
				// ignore, no restriction on number of files

			}
		} // end testing for number of files
		return true;
	}

	/**
	 * Method that populates the tabbedPane tooltips with contents of this 
	 * viewer's list of images.
	 */
	private void setToolTipsForTabs()
	{
		Registry registry = m_context.getRegistry();
		String title = "g4mInstanceViewer.ToolTips.";

		if ( m_displayFiles == null )
			return;

		for (int i = 0;  i < m_displayFiles.getNumberofFiles();  i++)
		{
			String format = m_displayFiles.getDisplayFile(i).getNamedReference();
			String toolTip = "";

			if (format.compareTo("BOMAssembly") == 0)
			{
				toolTip = registry.getString(title + "BOMAssembly.TEXT",
					"Show BOM Assembly");
			}
			else if (format.compareTo("TOPOfAssembly") == 0)
			{

				toolTip = registry.getString(title + "JTAssembly.TEXT");
			}
			else if (format.compareTo("Form") == 0)
			{
				toolTip = registry.getString(title + "TEXT", "Show") + " " +
					m_displayFiles.getDisplayFile(i).toString() + " " + format;
			}
			else if (m_displayFiles.getDisplayFile(i).getFileName() != null)
			{
				toolTip = "<html><body>" + registry.getString(title + "TEXT", "Show") +
					" " + format + "<br>" + m_displayFiles.getDisplayFile(i).getFileName() +
					"</html></body>";
			}
			else
				toolTip = registry.getString(title + "TEXT", "Show") + " " + format;

			// Tooltip i is set on tab i, so tabs must be in display file order; only an empty pane
			// is skipped.
			if (m_tabbedPane.getTabCount() > 0)
				m_tabbedPane.setToolTipTextAt(i, toolTip);
		}
	}

	/**
	 * Removes the currently-active image from this viewer, deletes the 
	 * image name from the image collection and deletes the dataset file
	 * for the image from the current item revision.
	 */
	public void removeCurrentImage()
	{
		if (m_g4mViewer.getCurrentImage() != null)
		{
			// The removal runs as a queued session operation, off the event thread.
			AbstractAIFOperation operation = new AbstractAIFOperation()
			{
				public void executeOperation() throws TCException 
				{
					removeDatasetFile(m_g4mViewer.getCurrentImage());
				}
			};
			operation.addOperationListener(new InterfaceAIFOperationExecutionListener()
			{
				protected Exception m_exception;
	
				public void startOperation( String commandId )
				{
					// not used
				}
	
				public void exceptionThrown( Exception exp )
				{
					// The exception is kept so that endOperation, which runs after it, can report
					// it.
					m_exception = exp;
				}
	
				public void endOperation()
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							// On failure the error is shown. On success an admin context refreshes
							// through viewChanged with the hierarchy object's uid, and any other
							// context refreshes through instanceChanged.
							if (m_exception != null)
							{
								MessageBox.post( (Frame)SwingUtilities.getAncestorOfClass( Frame.class, m_g4mViewer ), m_exception, true );
							}
							else if ( m_context instanceof ICAdminContext )
							{
								InterfaceActiveObject activeObject = m_context.getInterfaceActiveObject();
								if ( activeObject instanceof ICSAdminHierarchyObject )
								{                                       
									ICSAdminHierarchyObject hierarchyObject = (ICSAdminHierarchyObject) activeObject;
									viewChanged( hierarchyObject.getUid(), true );
								}
							}
							else
								instanceChanged(  true, true );
						}
					});
				}
			});
			m_context.getSession().queueOperation( operation );
		}
	}

	/**
	 * Removes the specified dataset file from the view, from the
	 * current structure or from the current class.
	 * 
	 * @param  theFile      The target for removal.
	 * 
	 * @throws TCException
	 */
	public void removeDatasetFile(ICSDatasetFile theFile) throws TCException
	{
		TCComponentDataset dataset = theFile.getTCComponentDataset();
		String fileName = theFile.getFileName();

		if (dataset != null)
		{
			// remove pseudo-file from structure
			if (m_type == 3 &&
				dataset.getType().equalsIgnoreCase("ICSClassFiles") == false)
			{
				// For type 3, unless the dataset type is ICSClassFiles, the classification link is
				// removed and the dataset's files are left untouched.
				m_context.getClassificationService().removeNodeClassification(
					dataset, theFile.getTCComponent() );
			}
			// remove file from dataset in all other instances
			else
			{
				// A file without a name is left in place.
				if (fileName != null)
				{
					String[] files = new String[1];
					String[] datasetTypes = new String[1];

					datasetTypes[0] = theFile.getNamedReference();
					files[0] = fileName;

					try
					{
						// Errors here are logged and passed on to the caller; the image name is
						// cleared only when removal succeeds.
						dataset.removeFiles(files, datasetTypes);
						m_g4mViewer.setCurrentImageName(null);
					}
					catch (TCException exp)
					{
						logger.error(exp);
						throw exp;
					}
				}
			}
		}
	}

	/**
	 * Sets the viewer for this class.
	 */
	public void setViewer(G4MViewer viewer)
	{
		m_g4mViewer = viewer;
	}

	/**
	 * Returns the viewer owned by this class.
	 */
	public G4MViewer getG4MViewer()
	{
		return m_g4mViewer;
	}

	/**
	 * Returns the titlebar owned by this class.
	 */
	public G4MTitleBar getTitleBar()
	{
		return m_titleBar;
	}

    abstract public void viewChanged( String uid, boolean viewableOnly );
    abstract public void instanceChanged( boolean viewableOnly, boolean force );
    abstract protected boolean isShowImagesDisabled();
    abstract protected void setShowImagesDisabled(boolean disable);

	/**
	 * Cleans up this viewer before it is closed.
	 */
	public void cleanUpOnClose()
	{
		removeG4MViewer();
	}
}
