/*
 * An SWT toolbar control contribution that lists a dataset's named reference files in a read-only
 * drop-down by original_file_name and tells an INamedReferenceViewer to show the chosen file. The
 * toolbar calls createControl, which fills the drop-down, preselects the file the viewer already
 * shows, and only then starts listening for changes. A change queues a session operation that
 * posts updateViewer to the Swing event thread, so the viewer is updated through Swing even though
 * this control is SWT. createAndAddControlContribution queues the LoadControlFilesOperation that
 * builds this contribution and inserts it.
 */
package com.teamcenter.rac.common.tcviewer.multiplenamedrefs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.tcviewer.INamedReferenceViewer;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;

import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class represents the UI control contribution (UICC) for selecting which
 * Named Reference to view.
 * 
 */
public class MultipleNamedReferencesControlContribution
    extends ControlContribution
    implements IMultipleNamedReferencesUIControl
{
    
    static Logger m_logger = Logger.getLogger(MultipleNamedReferencesControlContribution.class);
    
    /**
     * Created in createControl and null until the toolbar asks for the control.
     */
    private Combo combo;
    private INamedReferenceViewer m_parentPanel = null;
    private List<TCComponentTcFile> m_files;


    public MultipleNamedReferencesControlContribution(String id,
                                                      INamedReferenceViewer parentPanel,
                                                      List<TCComponentTcFile> files)
    {
        // This id is what LoadControlFilesOperation compares against to avoid adding a second
        // chooser.
        super(id);
        m_parentPanel = parentPanel;
        m_files = files;
    }

    @Override
    protected Control createControl(Composite parent)
    {
        combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        // Filled before the selection is worked out, because indexOf searches the items.
        addFileNamesToCombo();
        int currSelectedIndex = 0;
        if (m_parentPanel != null) {
            // Preselects the entry matching the file the viewer already shows, if any.
            TCComponentTcFile fileFromViewer = m_parentPanel.getFileFromViewer();
            String currFileName = null;
            try {
                // If reading the name throws, the exception is dropped and index 0 stays selected.
                currFileName = (fileFromViewer != null) ? fileFromViewer.getStringProperty("original_file_name") : null;
                if ((currFileName != null) && !currFileName.isEmpty()) {
                    // indexOf gives -1 when no item has that name, and the code then falls back to
                    // the first item.
                    currSelectedIndex = combo.indexOf(currFileName);
                    if (currSelectedIndex == -1) {
                        currSelectedIndex = 0;
                    }
                }
            } catch (TCException ex) {}
        }
        // With no items, select(0) has no effect.
        combo.select(currSelectedIndex);
        combo.pack();
        // Attached after select, so the initial selection does not trigger an update. On this
        // read-only combo, picking another entry changes the text and fires modifyText.
        combo.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                int selectedIndex = combo.getSelectionIndex();
                // Files are stored under their item index as a string key in addFileNamesToCombo.
                // A missing key gives null, and then nothing happens.
                TCComponentTcFile selectedFile = (TCComponentTcFile) combo.getData(String.valueOf(selectedIndex));
                if (selectedFile != null) {
                    downloadFileAndSelect(selectedFile);
                }
            }
        });
        
        return combo;
    }

    // ----------------------------------------------------------------------
    // Interface: IMultipleNamedReferencesUIControl
    // ----------------------------------------------------------------------
    
    public List<TCComponentTcFile> getFiles() {
        return m_files;
    }

    // TODO: Remove code duplication with other class
    @Override
    public void updateViewer(final TCComponentTcFile fileToSet) {
        // Does nothing without a parent viewer or a file; otherwise it runs at once on the EDT or
        // is posted there.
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
    // End: IMultipleNamedReferencesUIControl
    // ----------------------------------------------------------------------

    // TODO: Remove code duplication with other class
    public static void createAndAddControlContribution(TCComponentDataset dataset, INamedReferenceViewer parentPanel, String idPrefix, IToolBarManager toolBarManager)
    {
        // Does nothing when dataset or toolbar is null; the file fetch runs as a queued session
        // operation.
        if ((dataset != null) && (toolBarManager != null)) {
            AbstractAIFOperation opRunnable = new LoadControlFilesOperation(dataset, idPrefix, parentPanel, toolBarManager);
            dataset.getSession().queueOperation(opRunnable);
        }
    }

    // TODO: Remove code duplication with other class
    // Download the file and create the associated viewer
    private void downloadFileAndSelect(final TCComponentTcFile selectedFile)
    {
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

    // Add the file names to the Combo
    private void addFileNamesToCombo()
    {
        // With no files, the combo stays empty.
        if ((m_files == null) || (m_files.isEmpty())) {
            return;
        }
        
        for (TCComponentTcFile currFile : m_files) {
            try {
                String originalFileName = currFile.getStringProperty("original_file_name");
                if ((originalFileName != null) && (originalFileName.length() > 0)) {
                    combo.add(originalFileName);
                    // getItemCount() - 1 is the index just added, so keys follow combo positions,
                    // not list positions. For example, if the first file has no name, the second
                    // file becomes item 0 under key "0".
                    combo.setData(String.valueOf(combo.getItemCount() - 1), currFile);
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
