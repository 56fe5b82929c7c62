/*
 * Shows a Swing dialog where the user picks a *.prt file, types an item name and chooses whether
 * to attach to the item or to its revision, then imports that file in the background. The
 * constructor builds the file chooser, the side panel with the name field and radio buttons, and
 * the button row with a progress bar, then shows the dialog; startDialog shows it again, resetting
 * the chooser from the directory stored under CLSfileSelectionPath. Import is enabled only while
 * the chooser has a selected file, and clicking it queues a session operation that calls the
 * mapping panel owner's importAndAttach. A listener on that operation locks the buttons while it
 * runs, then either posts the error or inserts the new template, stores the file's directory and
 * closes the dialog.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ImportPFTemplateDialog extends AbstractAIFDialog
{
    //------------------------------------------------------------------------------
    //                          DATA MEMBERS
    //------------------------------------------------------------------------------
    private JFileChooser m_fileChooser = new JFileChooser();
    /**
     * This initial instance is replaced in createItemPanelForFileImport, so listeners read the
     * field when they run, which gives them the field that is actually on screen.
     */
    private JTextField m_itemNameTextField = new JTextField();
    private AbstractAIFSession m_session = null;
    private ICAPFTMappingsPanel m_mappingPanel = null;
    /**
     * Holds this dialog so anonymous listeners and runnables can pass it as the MessageBox parent,
     * since this inside them refers to the inner object.
     */
    private ImportPFTemplateDialog m_dialog = null;
    private JButton m_cancelButton = null;
    private JButton m_importButton = null;
    private JProgressBar m_progressBar = new JProgressBar();

    private static final Logger logger = Logger.getLogger(ImportPFTemplateDialog.class);
    /**
     * When the debug flag named after this class is on, the logger is forced to DEBUG so the debug
     * call in importAndAttach is written.
     */
    static
    {
        if(Debug.isOn("ImportPFTemplateDialog"))
        {
            if(!logger.isDebugEnabled())
                logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * Builds and shows the dialog at once; when isModal is true, setVisible blocks the caller
     * until the dialog is hidden.
     */
    public ImportPFTemplateDialog(AbstractAIFSession session, ICAPFTMappingsPanel mappingPanel, Frame owner, String title, boolean isModal)
    {
        super(owner, title, isModal);
        
        //Enable modality of this Swing dialog towards SWT.
        UIUtilities.enableSwingDialogForSWTModality(this);
        
        m_session = session;
        m_mappingPanel = mappingPanel;
        m_dialog = this;

        // Runs after m_session is set because initializeDialog writes status messages through it.
        initializeDialog();

        centerToScreen();
        pack();
        setVisible(true);
    }

    /**
     * Reuses an already built dialog: clears the selection, which fires the selected-file listener
     * and so disables Import, and restores the last import directory.
     */
    public void startDialog()
    {
        final Registry registry = Registry.getRegistry(this);

        m_fileChooser.setSelectedFile(null);
        String filePath = registry.getString("CLSfileSelectionPath", null);

        // An invalid stored path is only logged; the chooser keeps its current directory and the
        // name field keeps its old text.
        if(!FileUtility.isValidPathString(filePath))
        {
            logger.error("Invalid Path specified - " + filePath);
        }
        else
        {
            m_fileChooser.setCurrentDirectory(filePath == null ? null : new File(filePath));

            // The active filter is saved before updateUI and set back afterwards so the *.prt
            // filter stays selected after the UI is rebuilt.
            final FileFilter fileFilter = m_fileChooser.getFileFilter();
            m_fileChooser.updateUI();
            m_fileChooser.setFileFilter(fileFilter);

            m_itemNameTextField.setText("");
        }

        centerToScreen();
        pack();
        setVisible(true);
    }

    //------------------------------------------------------------------------------
    //                  INITIALIZATION
    //------------------------------------------------------------------------------
    private void initializeDialog()
    {
        final Registry registry = Registry.getRegistry(this);
        m_session.setStatus(registry.getString("ICAPFTMapping.creatingFileImportDialog.STATUS_MESSAGE", "!!!Creating import dialog..."));

        createImportFileChooser();

        // One-element array used as an out parameter: the item panel writes its revision radio
        // button here, so it must be built before the button panel that reads that button on
        // import.
        final JRadioButton[] radioButtonArray = new JRadioButton[1];
        final JPanel itemAttachConfigPanel = createItemPanelForFileImport(radioButtonArray);
        final JPanel fileActionPanel = createButtonPanelForFileImport(m_fileChooser, radioButtonArray[0]);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        final Container container = getContentPane();
        // The bar is indeterminate, so the 0..20 range does not drive what is drawn; it stays
        // hidden until an import starts.
        m_progressBar.setMinimum(0);
        m_progressBar.setMaximum(20);
        m_progressBar.setIndeterminate(true);
        m_progressBar.setVisible(false);
        final JPanel progressPanel = new JPanel();
        progressPanel.setLayout(new VerticalLayout(10, 10, 10, 10, 10));
        progressPanel.setOpaque(false);
        progressPanel.add("bottom.bind.left.center", fileActionPanel);
        progressPanel.add("bottom.bind.left.center", m_progressBar);

        container.add(m_fileChooser, BorderLayout.CENTER);
        container.add(itemAttachConfigPanel, BorderLayout.EAST);
        container.add(progressPanel, BorderLayout.SOUTH);

        m_session.setReadyStatus();
    }

    private void createImportFileChooser()
    {
        // The chooser's own approve and cancel buttons are hidden; the dialog's Import and Cancel
        // buttons act on the chooser's selected-file property instead.
        m_fileChooser.setControlButtonsAreShown(false);
        final FileFilter prtFileFilter =
            new FileFilter()
            {
                @Override
                public boolean accept(File file)
                {
                    // Directories are always accepted so the user can navigate; a file passes only
                    // when the text after its last dot is exactly "prt", so "a.prt" passes, while
                    // "a.PRT", "a.prt.bak" and a name with no dot do not.
                    boolean shouldInclude = false;

                    if(file != null)
                    {
                        if(file.isDirectory())
                            shouldInclude = true;
                        else
                        {
                            final String fileName = file.getName();
                            int separatorIndex = fileName.lastIndexOf('.');
                            if((-1 != separatorIndex) && "prt".equals(fileName.substring(separatorIndex + 1)))
                            {
                                shouldInclude = true;
                            }
                        }
                    }

                    return shouldInclude;
                }

                @Override
                public String getDescription()
                {
                    return "*.prt";
                }
            };

        m_fileChooser.addChoosableFileFilter(prtFileFilter);
        // Making the filter active, not just available, means the chooser opens listing only *.prt
        // files.
        m_fileChooser.setFileFilter(prtFileFilter);
    }

    /**
     * The item radio button starts selected, so the revision choice reported to importAndAttach is
     * false unless the user switches; radioButtonArray must have at least one slot.
     */
    protected JPanel createItemPanelForFileImport(JRadioButton[] radioButtonArray)
    {
        final Registry registry = Registry.getRegistry(this);

        final JLabel itemNameLabel = new JLabel(
            registry.getString("ICAPFTMapping.itemName", "!!!ICAPFTMapping.itemName"));
        m_itemNameTextField = new JTextField();
        // 32 wide 'm' characters give a field wide enough for about 32 characters of typical text.
        setTextFieldSizeFromString(m_itemNameTextField, "mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"); //32 chars

        final JRadioButton attachItemRadioButton = new JRadioButton(
            registry.getString("ICAPFTMapping.attachItem", "!!!ICAPFTMapping.attachItem"), true);
        final JRadioButton attachItemRevRadioButton = new JRadioButton(
            registry.getString("ICAPFTMapping.attachItemRevision", "!!!ICAPFTMapping.attachItemRevision"), false);
        final ButtonGroup radioButtonGroup = new ButtonGroup();
        radioButtonGroup.add(attachItemRadioButton);
        radioButtonGroup.add(attachItemRevRadioButton);

        final JPanel itemAttachConfigPanel = new JPanel();
        final BoxLayout boxLayout = new BoxLayout(itemAttachConfigPanel, BoxLayout.Y_AXIS);
        itemAttachConfigPanel.setLayout(boxLayout);
        itemAttachConfigPanel.add(itemNameLabel);
        itemAttachConfigPanel.add(m_itemNameTextField);
        itemAttachConfigPanel.add(attachItemRadioButton);
        itemAttachConfigPanel.add(attachItemRevRadioButton);
        itemAttachConfigPanel.add(Box.createVerticalGlue());

        // Matches the field's alignment to the box layout's so it does not shift sideways against
        // the label and radio buttons.
        m_itemNameTextField.setAlignmentX(boxLayout.getLayoutAlignmentX(itemAttachConfigPanel));

        radioButtonArray[0] = attachItemRevRadioButton;

        return itemAttachConfigPanel;
    }

    /**
     * Temporarily puts the sample text in the field to measure its preferred size, fixes that as
     * preferred and maximum size so the box layout does not stretch it, then restores the original
     * text.
     */
    private static void setTextFieldSizeFromString(JTextField textField, String textForSize)
    {
        final String currentText = textField.getText();
        textField.setText(textForSize);

        final Dimension currentSize = textField.getPreferredSize();

        textField.setPreferredSize(currentSize);
        textField.setMaximumSize(currentSize);

        textField.setText(currentText);
    }

    private JPanel createButtonPanelForFileImport(JFileChooser fileChooser, JRadioButton attachItemRevRadioButton)
    {
        // Final copies let the anonymous listeners below capture the parameters.
        final JFileChooser finalizedFileChooser = fileChooser;
        final JRadioButton finalizedAttachItemRevRadioButton = attachItemRevRadioButton;

        final Registry registry = Registry.getRegistry(this);

        m_cancelButton = new JButton(registry.getString("ICAPFTMapping.CancelButton.TEXT", "!!!Cancel"));
        m_cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                // Cancel is disabled while an import runs, so this close only happens before an
                // import starts or after one finishes.
                setVisible(false);
                dispose();
            }
        });

        m_importButton = new JButton(registry.getString("ICAPFTMapping.importFileDialog.importButton.TEXT", "!!!Import"));
        m_importButton.setToolTipText(registry.getString(
            "ICAPFTMapping.importFileDialog.importButton.TOOLTIP", "!!!Import the selected file"));
        m_importButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // The file, name and attach choice are read at click time, so edits made after the
                // dialog opened are used.
                importAndAttach(finalizedFileChooser.getSelectedFile(),
                                m_itemNameTextField.getText(), finalizedAttachItemRevRadioButton.isSelected());
            }
        });

        fileChooser.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent event)
            {
                // Import is enabled only while a file is selected; choosing a directory or
                // clearing the selection sets the file to null and disables it.
                if(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(event.getPropertyName()))
                {
                    m_importButton.setEnabled(finalizedFileChooser.getSelectedFile() != null);
                }
            }
        });
        // Starts disabled because no file is selected when the dialog is built.
        m_importButton.setEnabled(false);

        final JPanel fileActionButtonPanel = new JPanel();
        fileActionButtonPanel.add(m_importButton);
        fileActionButtonPanel.add(m_cancelButton);

        return fileActionButtonPanel;
    }

    private void importAndAttach(File selectedFileObject, final String newItemName, final boolean attachItemRev)
    {
        // Logs 0 in place of the file when nothing is selected.
        logger.debug("( " + (selectedFileObject == null ? 0 : selectedFileObject) + " )");

        // With no file the click does nothing; normally the button is already disabled in that
        // case.
        if(selectedFileObject != null)
        {
            final File file = selectedFileObject;
            AbstractAIFOperation importPFTAndAttachItem = new AbstractAIFOperation()
            {
                @Override
                public void executeOperation() throws TCException
                {
                    // The absolute path is passed so the import does not depend on the working
                    // directory; the item name is passed as typed, possibly empty.
                    m_mappingPanel.getOwner().importAndAttach(file.getAbsolutePath(), newItemName, attachItemRev);
                }
            };
            importPFTAndAttachItem.addOperationListener(new InterfaceAIFOperationExecutionListener()
            {
                // Holds a failure reported by exceptionThrown so endOperation can choose between
                // the error path and the success path; each import gets a new listener, so it
                // starts null.
                protected Exception m_exception;

                public void exceptionThrown(Exception exception)
                {
                    m_exception = exception;
                }

                public void startOperation(String s)
                {
                    m_session.setStatus(Registry.getRegistry(this).getString("ICAPFTMapping.importOperation.STATUS_MESSAGE", "!!!Importing the selected file..."));
                    // Swing updates are handed to the event thread with invokeLater because the
                    // operation's callbacks run outside it.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            m_importButton.setEnabled(false);
                            m_cancelButton.setEnabled(false);
                            m_progressBar.setVisible(true);
                        }
                    });
                }
                public void endOperation()
                {
                    m_session.setReadyStatus();
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // On failure the dialog stays open so the user can retry; on success
                            // the owner's current mapping is added to the panel and the file's
                            // directory is saved for the next startDialog.
                            if(m_exception != null)
                            {
                                MessageBox.post(m_dialog, m_exception, true);
                            }
                            else
                            {
                                m_mappingPanel.insertNewTemplate(m_mappingPanel.getOwner().getCurrentPFTMapping());
                                Registry.setString("CLSfileSelectionPath", file.getParent());

                                setVisible(false);
                                dispose();
                            }
                            // Queued after the outcome handling so the buttons are restored and
                            // the progress bar hidden in both cases, leaving a closed dialog ready
                            // if startDialog shows it again.
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    m_importButton.setEnabled(true);
                                    m_cancelButton.setEnabled(true);
                                    m_progressBar.setVisible(false);
                                }
                            });
                        }
                    });
                }
            });
            // The operation runs through the session's operation queue rather than on the event
            // thread, keeping the dialog responsive while the progress bar shows.
            m_session.queueOperation(importPFTAndAttachItem);
        }
    }
}
