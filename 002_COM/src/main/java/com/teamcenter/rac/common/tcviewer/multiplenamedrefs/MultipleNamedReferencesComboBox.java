/*
 * A Swing combo box that lists a dataset's named reference files by their original_file_name and
 * tells an INamedReferenceViewer to show the chosen one. The constructor queues a background
 * operation that preloads the names, then fills the list on the EDT and selects the first entry,
 * which fires the action listener and so shows that file. Each later choice queues another session
 * operation that posts updateViewer back to the EDT. The static createAndAddComboBox methods queue
 * the load operations that build this control for a plain panel or for a data pane manager.
 */
package com.teamcenter.rac.common.tcviewer.multiplenamedrefs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.tcviewer.INamedReferenceViewer;
import com.teamcenter.rac.explorer.common.TCDataPaneManager;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class represents the UI control for selecting which Named Reference to
 * view.
 * 
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MultipleNamedReferencesComboBox extends JComboBox implements IMultipleNamedReferencesUIControl
{
    // Package-wide logger; the load operations log through it too.
    static Logger m_logger = Logger.getLogger(MultipleNamedReferencesComboBox.class);
    
    private INamedReferenceViewer m_parentPanel = null;
    private List<TCComponentTcFile> m_files;
    // Runs parallel to the combo items: entry i is the file shown as item i. Files without a
    // usable name are left out of both, so this list can be shorter than m_files.
    private final List<TCComponentTcFile> m_itemFiles = new ArrayList<TCComponentTcFile>();

    public MultipleNamedReferencesComboBox(INamedReferenceViewer parentPanel, List<TCComponentTcFile> files) {
        m_parentPanel = parentPanel;
        m_files = files;
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int selectedIndex  = getSelectedIndex();
                // The index is mapped through m_itemFiles, not m_files, because skipped files
                // would shift positions. For example, with files A (no name) and B, item 0 is B,
                // while m_files.get(0) would be A.
                TCComponentTcFile selectedFile = m_itemFiles.get(selectedIndex);
                if (selectedFile != null) {
                    downloadFileAndSelect(selectedFile);
                }
            }
        });
        // Runs after the listener is attached, so the listener is already in place when items are
        // added and selected.
        preloadPropertiesAndUpdateComboBox();
    }

    // ----------------------------------------------------------------------
    // Interface: IMultipleNamedReferencesUIControl
    // ----------------------------------------------------------------------
    
    @Override
    public List<TCComponentTcFile> getFiles() {
        return m_files;
    }

    @Override
    public void updateViewer(final TCComponentTcFile fileToSet) {
        // Does nothing without a parent viewer or a file.
        if ((m_parentPanel != null) && (fileToSet != null)) {
            Runnable runnable = new Runnable() {
                public void run() {
                    m_parentPanel.updateViewer(fileToSet);
                }
            };
            // This method is called from the EDT
            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                SwingUtilities.invokeLater(runnable);
            }
        }
    }

    // ----------------------------------------------------------------------
    // End interface: IMultipleNamedReferencesUIControl
    // ----------------------------------------------------------------------

    public static void createAndAddComboBox(TCComponentDataset dataset, INamedReferenceViewer parentPanel, javax.swing.JPanel dataPane) {
        
        // Does nothing when dataset or panel is null. Otherwise the file fetch runs as a queued
        // session operation rather than on the caller's thread.
        if ((dataset != null) && (dataPane != null)) {
            AbstractAIFOperation opRunnable = new LoadComboBoxFilesOperation(dataset, dataPane, parentPanel);
            dataset.getSession().queueOperation(opRunnable);
        }
    }
    
    // Data pane variant: it queues LoadDataPaneFilesOperation, which builds a
    // TabbedNamedReferences instead of this combo box.
    public static void createAndAddComboBox(TCComponentDataset dataset, INamedReferenceViewer parentPanel, TCDataPaneManager dataPaneManager, String name) {
        
        if ((dataset != null) && (dataPaneManager != null)) {
            AbstractAIFOperation opRunnable = new LoadDataPaneFilesOperation(dataset, parentPanel, dataPaneManager, name);
            dataset.getSession().queueOperation(opRunnable);
        }
    }

    // Download the file and create the associated viewer
    private void downloadFileAndSelect(final TCComponentTcFile selectedFile)
    {
        // Skipped when there is no parent viewer or no session is found.
        if ((selectedFile != null) && (m_parentPanel != null) && (getTCSession() != null)) {
            // The queued operation itself only posts updateViewer to the EDT.
            AbstractAIFOperation opRunnable = new AbstractAIFOperation() {
                
                @Override
                public void executeOperation() throws Exception {
                    try {
                        Runnable uiRunnable = new Runnable() {
                            public void run() {
                                updateViewer(selectedFile);
                            }
                        };
                        // Update the EDT
                        SwingUtilities.invokeLater(uiRunnable);
                    } catch (Exception ex) {
                        m_logger.error(ex.getClass().getName(), ex);
                    } 
                }
            };
            getTCSession().queueOperation(opRunnable);
        }
    }

    // Pre-load the original_file_name, then add the file names to the combo box
    private void preloadPropertiesAndUpdateComboBox()
    {
        // With no files or no session, nothing is queued and the combo box stays empty.
        if ((m_files != null) && (!m_files.isEmpty()) && (getTCSession() != null)) {
            AbstractAIFOperation opRunnable = new AbstractAIFOperation() {
                
                @Override
                public void executeOperation() throws Exception {
                    // Preload the original-file__name property for all files
                    TCComponentType.cachePropertiesSet(m_files.toArray(), new String[] { "original_file_name" });
                    
                    // Update the EDT
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Runs on the EDT because it changes the combo box's items.
                            addFileNamesToComboBox();
                            // Guarded because every file may lack a name and leave the list empty;
                            // setSelectedIndex(0) on an empty combo box would throw.
                            if (getItemCount() > 0) {
                                setSelectedIndex(0);
                            }
                        }
                    });
                }
            };
            getTCSession().queueOperation(opRunnable);
        }
    }

    // Add the file names to the JComboBox
    private void addFileNamesToComboBox()
    {
        if ((m_files == null) || (m_files.isEmpty())) {
            return;
        }
        
        for (TCComponentTcFile currFile : m_files) {
            try {
                String originalFileName = currFile.getStringProperty("original_file_name");
                if ((originalFileName != null) && (originalFileName.length() > 0)) {
                    // Added before addItem: adding the first item selects it and fires the action
                    // listener, which reads m_itemFiles at that index.
                    m_itemFiles.add(currFile);
                    addItem(originalFileName);
                }
            } catch (TCException ex) {
                // A file whose name can't be read is logged and left out; later files are still
                // listed.
                m_logger.error(ex.getClass().getName(), ex);
            }
        }
    }
    
    // Get the current TCSession
    private TCSession getTCSession()
    {
        TCSession session = null;
        // Looks the session up through the plugin's session service on each call. Returns null if
        // the lookup throws.
        ISessionService sessService = Activator.getDefault().getSessionService();
        try {
            session = (TCSession) sessService.getSession(TCSession.class.getName());
        } catch (Exception ex) {
            m_logger.error(ex.getClass().getName(), ex);
        }
        return session;
    }
}
