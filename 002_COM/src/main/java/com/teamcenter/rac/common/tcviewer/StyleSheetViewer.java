/*
 * Shows the XML text of a stylesheet dataset in an editable panel, and saves the text back to the
 * dataset together with the object type the stylesheet is registered to. setInput resolves the
 * dataset and queues DatasetComponentDownloadOperation, which rebuilds every widget, reads the
 * dataset's first viewable file into the text area and reads the current registration from
 * preferences. Apply queues StyleSheetUploadOperation; doSave runs the same operation in the
 * caller's thread. Both operations keep the shared loading flag set while they change widgets, so
 * that setModified ignores the change events this raises. The target, session and widget fields
 * are filled by setInput and then by the download, so saving needs the download to have run first.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.HelpDialog;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Header;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.ISaveablePart;

/**
 * Implements ISaveablePart so the workbench can ask isDirty and call doSave; Save As is not
 * offered.
 */
public class StyleSheetViewer extends AbstractViewPanel implements ISaveablePart
{
    /**
     * Adapter found in setInput; supplies the named reference types and viewable files used both
     * to load and to save.
     */
    private TCComponentDatasetViewerInput m_viewerInput;
    /**
     * Dataset being edited; it is reserved, refreshed and has its files replaced, and its
     * object_name keys the preference lookups.
     */
    private TCComponentDataset target;
    private TCSession isession;
    /**
     * Local file the XML is read from and written to; null when the dataset had no file, in which
     * case updateDataset creates stylesheet.xml in the workspace instance location.
     */
    private File exportedFile;

    /**
     * Header built by the download; setModified toggles its dirty marker.
     */
    private Header hdr;

    private LOVDisplayer types;
    private iButton helpButton;
    private iButton removeButton;
    private JButton applyButton;
    private iComboBox renderTypeComboBox;
    private JTextArea xmlText;
    private JLabel progressLabel;
    private JProgressBar saveProgress;

    /**
     * Value reported by isDirty; changed only through setModified.
     */
    private boolean isModified = false;
    /**
     * True while an operation is changing widgets, so that setModified(true) is ignored during
     * that time.
     */
    private boolean loading = false;

    /**
     * Type name the stylesheet is registered to, taken from the preference value; null when it is
     * not registered.
     */
    private String originalTypeName = null;
    /**
     * Registration kind as one of the *_TYPE codes below; it also serves as the combo box index
     * when resetting.
     */
    private short originalType;
    /**
     * Set when the user may not modify the dataset or loading failed; paint then draws a
     * watermark.
     */
    private boolean readOnlyAccess;
    /*
     * Preference name suffixes used when registering and rendering stylesheets.
     */
    public static String REGISTEREDTO = ".REGISTEREDTO";
    public static String FORM_REGISTEREDTO = ".FORM_REGISTEREDTO";
    public static String SUMMARY_REGISTEREDTO = ".SUMMARY_REGISTEREDTO";
    public static String CREATE_REGISTEREDTO = ".CREATE_REGISTEREDTO";
    public static String SAVEAS_REGISTEREDTO = ".SAVEAS_REGISTEREDTO";
    public static String REVISE_REGISTEREDTO = ".REVISE_REGISTEREDTO";
    public static String RENDERING = ".RENDERING";
    public static String FORMRENDERING = ".FORMRENDERING";
    public static String SUMMARYRENDERING = ".SUMMARYRENDERING";
    public static String CREATERENDERING = ".CREATERENDERING";
    public static String SAVEASRENDERING = ".SAVEASRENDERING";
    public static String REVISERENDERING = ".REVISERENDERING";

    /**
     * Codes follow the order of the items added to renderTypeComboBox (property, form, summary,
     * create, saveas, revise at indexes 0 to 5), so setSelectedIndex(code) selects the matching
     * entry.
     */
    public static short PROPERTY_TYPE = 0;
    public static short FORM_TYPE = 1;
    public static short SUMMARY_TYPE = 2;
    public static short CREATE_TYPE = 3;
    public static short SAVEAS_TYPE = 4;
    public static short REVISE_TYPE = 5;
    /**
     * Stays null if the lookup fails; the readers and writers then fall back to FileReader and
     * FileWriter with the platform default charset.
     */
    private static Charset utf8Charset = null;

    /**
     * Any failure of the UTF-8 lookup is swallowed here, leaving utf8Charset null.
     */
    static
    {
        try
        {
            utf8Charset = Charset.forName("UTF-8");
        }
        catch (RuntimeException e)
        {

        }
        catch (Exception | Error e)
        {

        }
    }

    /**
     * Widgets are not created here; they are built only when the download operation runs.
     */
    public StyleSheetViewer()
    {
        super();
        setLayout(new VerticalLayout(2, 4, 4, 4, 4));
        readOnlyAccess = false;
    }

    /**
     * With no TCComponentDatasetViewerInput adapter, nothing is loaded and a NoViewDataFound event
     * is queued instead.
     */
    public void setInput(Object obj)
    {
        m_viewerInput = (TCComponentDatasetViewerInput) AdapterUtil.getAdapter(obj, TCComponentDatasetViewerInput.class);
        if (m_viewerInput != null)
        {
            target = (TCComponentDataset) m_viewerInput.getViewableObj();
            isession = target.getSession();
            startDatasetComponentDownload(target);
        }
        else
        {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }
    }

    /**
     * Save As is not supported: this does nothing and isSaveAsAllowed reports false.
     */
    @Override
    public void doSaveAs()
    {
    }

    @Override
    public boolean isSaveAsAllowed()
    {
        return false;
    }

    /**
     * Returns true even when nothing has changed; the dirty state itself comes from isDirty.
     */
    @Override
    public boolean isSaveOnCloseNeeded()
    {
        return true;
    }

    public boolean isDirty()
    {
        return isModified;
    }

    /**
     * Runs the upload that Apply queues here, in the caller's thread, so ipm.done() comes only
     * after it has ended. A failed upload leaves the viewer dirty and is reported as cancelled, so
     * the workbench keeps the editor and its edits. As with Apply, nothing is saved while Apply is
     * disabled.
     */
    public void doSave(IProgressMonitor ipm)
    {
        // applyButton is created by the download operation, so this needs that operation to have
        // run first.
        if (applyButton.isEnabled())
        {
            setBusy(true);
            // Called directly instead of queued on the session, so the upload has finished before
            // the monitor is touched.
            new StyleSheetUploadOperation().executeOperation();
            setBusy(false);
        }
        if (ipm != null)
        {
            // Only a successful upload clears isModified through setModified(false), so a true
            // value here means the save failed or Apply was disabled while edits remained.
            if (isModified)
            {
                ipm.setCanceled(true);
            }
            ipm.done();
        }
    }

    public void paint(Graphics g)
    {
        super.paint(g);

        // The scroll listeners call repaint, so the watermark is drawn again over scrolled
        // content.
        if (readOnlyAccess)
        {
            Registry registry = Registry.getRegistry(this);
            Painter.paintWatermark(this, g, registry.getString("readOnly"));
        }
    }

    /**
     * @param modified The isModified to set.
     */
    private void setModified(boolean modified)
    {
        // Only set-to-true is suppressed while loading; clearing the flag always goes through.
        if ((loading) && (modified))
        {
            // doing an initial load, don't want to show the dirty icons
            return;
        }
        isModified = modified;
        // hdr exists only after the download has built the panel.
        hdr.setModified(modified);
        if (modified)
        {
            // An event is queued on every call, even when the value has not changed.
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/Dirty").queueEvent();
        }
        else
        {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/ResetDirty").queueEvent();
        }
    }

    private void startDatasetComponentDownload(TCComponentDataset tccomponentdataset)
    {
        // The panel stays busy until endOperation, which runs once the queued download has
        // finished.
        setBusy(true);
        DatasetComponentDownloadOperation downloadoperation = new DatasetComponentDownloadOperation(tccomponentdataset);
        downloadoperation.addOperationListener(new InterfaceAIFOperationListener()
        {
            public void startOperation(String s)
            {

            }

            public void endOperation()
            {
                setBusy(false);
            }
        });
        tccomponentdataset.getSession().queueOperation(downloadoperation);
    }

    /**
     * Handler for Apply: the same upload as doSave, but queued on the session, so it runs
     * asynchronously; busy is cleared in endOperation.
     */
    private void saveStylesheet()
    {
        setBusy(true);
        StyleSheetUploadOperation operation = new StyleSheetUploadOperation();
        operation.addOperationListener(new InterfaceAIFOperationListener()
        {
            public void startOperation(String s)
            {

            }

            public void endOperation()
            {
                setBusy(false);
            }
        });
        target.getSession().queueOperation(operation);
    }

    private void updateDataset() throws Exception
    {
        // No file came with the dataset on load, so a new stylesheet.xml is written under the
        // workspace instance location path.
        if (exportedFile == null)
        {
            exportedFile = new File(Platform.getInstanceLocation().getURL().getPath(), "stylesheet.xml");
        }

        String viewFileRefTypes[] = m_viewerInput.getViewableNamedRefTypes();
        // Falls back to the XMLRendering reference, the same one the load reads from when no types
        // are given.
        if (viewFileRefTypes == null || viewFileRefTypes.length == 0)
        {
            viewFileRefTypes = new String[1];
            viewFileRefTypes[0] = "XMLRendering";
        }

        OutputStreamWriter outputWriter = null;

        try
        {
            // UTF-8 is used when it is available; every failure here retries with FileWriter,
            // which uses the platform charset.
            if (utf8Charset != null)
            {
                outputWriter = new OutputStreamWriter(new FileOutputStream(exportedFile), utf8Charset);
            }
            else
            {
                outputWriter = new FileWriter(exportedFile);
            }
        }
        catch (RuntimeException e)
        {
            outputWriter = new FileWriter(exportedFile);
        }
        catch (Exception | Error e)
        {
            outputWriter = new FileWriter(exportedFile);
        }

        BufferedWriter bw = null;
        try
        {
            bw = new BufferedWriter(outputWriter);
            // The text is written as shown; lines are separated by "\n", as the load joined them.
            StringBuffer stringbuffer = new StringBuffer(xmlText.getText());
            String stuff = stringbuffer.toString();
            bw.write(stuff, 0, stuff.length());
        }
        finally
        {
            if (bw != null)
            {
                // Closing flushes the buffered text to disk, which must happen before replaceFiles
                // picks up the file.
                bw.close();
                bw = null;
            }
        }

        String[] fileTypes = new String[] { "TEXT" };
        String[] fileNames = new String[] { exportedFile.getName() };

        // Stores the single file under the named reference types found above, with file type TEXT
        // and the local file's name.
        target.replaceFiles(new File[] { exportedFile }, fileNames, fileTypes, viewFileRefTypes);
    }

    private void registerStylesheet() throws Exception
    {
        // An empty selection, as left by the remove button, means the stylesheet should no longer
        // be registered.
        String newTypeName = types.getSelectedValue().toString();

        String targetName = target.getProperty("object_name");
        TCPreferenceService tcpreferenceservice = isession.getPreferenceService();

        // Removes the old registration before the new one is added. Example: registered as form
        // (1) to "Item", and "Part" chosen with combo index 2: "Item" is deregistered, "Part" is
        // registered as summary, and originalTypeName becomes "Part".
        if (originalTypeName != null)
        {
            try
            {
                StyleSheetDeRegister regObj = new StyleSheetDeRegister();
                regObj.deRegisterOldStyleSheet(tcpreferenceservice, originalTypeName, originalType, targetName, target, newTypeName);
            }
            catch (TCException exception)
            {
                // A failed deregistration is ignored when a new type is being registered; it is
                // rethrown only when clearing, after the state has been reset to unregistered.
                if (newTypeName == null || newTypeName.length() == 0)
                {
                    originalTypeName = null;
                    originalType = StyleSheetViewer.PROPERTY_TYPE;
                    renderTypeComboBox.setSelectedIndex(originalType);
                    throw exception;
                }
            }
        }

        if (newTypeName != null && newTypeName.length() != 0)
        {
            // The combo box index is passed as the registration kind; registerNewStyleSheet
            // returns the code kept as originalType.
            int selectedIndex = renderTypeComboBox.getSelectedIndex();
            StyleSheetRegister regObj = new StyleSheetRegister();
            originalType = regObj.registerNewStyleSheet(tcpreferenceservice, selectedIndex, newTypeName, targetName);
            originalTypeName = newTypeName;
        }
        else
        {
            originalTypeName = null;
            originalType = StyleSheetViewer.PROPERTY_TYPE;
            // This fires the combo box listener, but the upload has loading set, so the viewer is
            // not marked dirty again.
            renderTypeComboBox.setSelectedIndex(originalType);
        }
    }

    private String determineStylesheetType() throws Exception
    {
        // The registration is looked up by the dataset's object_name in the preferences.
        String targetName = target.getProperty("object_name");
        TCPreferenceService tcpreferenceservice = isession.getPreferenceService();

        IStyleSheetDeterminer determiner = new StyleSheetTypeDeterminer();
        int index = determiner.determineTypeOfStyleSheet(tcpreferenceservice, targetName);
        originalType = (short) determiner.getType();
        // Runs during the download while loading is set, so selecting the index does not mark the
        // viewer dirty.
        renderTypeComboBox.setSelectedIndex(index);
        String prefValue = determiner.getPrefValueForCurrentStyleSheet();

        originalTypeName = null;
        if (prefValue != null)
        {
            originalTypeName = prefValue;
        }
        // Returns null when the stylesheet is not registered; the download passes this value to
        // the type selector.
        return prefValue;
    }

    /**
     * Downloads the XML of a stylesheet dataset and builds the editor, backgrounded
     * 
     */
    public class DatasetComponentDownloadOperation extends AbstractAIFOperation
    {
        /**
         * Dataset whose files and session the operation reads; the editor is rebuilt around it.
         */
        public TCComponentDataset component;

        /**
         * Constructor
         * 
         * @param component dataset to download the XML for.
         */
        public DatasetComponentDownloadOperation(TCComponentDataset component)
        {
            super();
            this.component = component;
        }

        public void executeOperation()
        {
            // Clears the panel so that a repeated load builds a fresh set of widgets and
            // listeners.
            removeAll();
            Registry registry = Registry.getRegistry(this);
            // Kept true until the end, so setText, setSelectedValue and setSelectedIndex below do
            // not mark the viewer dirty.
            loading = true;
            StyleSheetViewer.this.setBackground(Color.white);
            hdr = new Header(registry.getImageIcon("XMLRendering.ICON"), component.toString());
            add("top.bind.left.center", hdr);

            JPanel controlPanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
            controlPanel.setOpaque(false);

            helpButton = new iButton(registry.getImageIcon("help.ICON"));
            helpButton.setMargin(new Insets(0, 0, 0, 0));
            helpButton.setOpaque(false);
            helpButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    HelpDialog helpDialog = new HelpDialog(Utilities.getCurrentFrame());
                    helpDialog.pack();
                    helpDialog.validate();
                    helpDialog.setVisible(true);
                }
            });

            removeButton = new iButton(registry.getImageIcon("remove.ICON"));
            removeButton.setMargin(new Insets(0, 0, 0, 0));
            removeButton.setOpaque(false);
            removeButton.setToolTipText(registry.getString("remove.TIP"));
            removeButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    // Clears the registered type; the next save deregisters the stylesheet and
                    // resets the kind to property.
                    types.clearSelection();
                    setModified(true);
                }
            });

            saveProgress = new JProgressBar();
            saveProgress.setOpaque(false);
            saveProgress.setVisible(false);
            saveProgress.setValue(0);

            progressLabel = new JLabel(registry.getString("saving"));
            progressLabel.setVisible(false);
            applyButton = new JButton(registry.getString("apply"));
            applyButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Queues the upload instead of running it on the event thread.
                    saveStylesheet();
                }
            });

            JPanel controlPanel3 = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
            controlPanel3.setOpaque(false);

            controlPanel3.add("left.nobind", progressLabel);
            controlPanel3.add("left.nobind", saveProgress);
            controlPanel3.add("right", applyButton);

            JLabel renderTypeLabel = new JLabel(registry.getString("stylesheetType"));
            renderTypeComboBox = new iComboBox();
            renderTypeComboBox.setOpaque(false);
            renderTypeComboBox.addItem(registry.getString("propertyType"));
            renderTypeComboBox.addItem(registry.getString("formType"));
            renderTypeComboBox.addItem(registry.getString("summaryType"));
            renderTypeComboBox.addItem(registry.getString("createType"));
            renderTypeComboBox.addItem(registry.getString("saveasType"));
            renderTypeComboBox.addItem(registry.getString("reviseType"));
            // Fires for programmatic selections as well as user selections, so resets done outside
            // loading would mark the viewer dirty.
            renderTypeComboBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    setModified(true);
                }
            });

            JLabel typesLabel = new JLabel(registry.getString("registeredType"));
            TCPropertyDescriptor tcpropertydescriptor = null;

            try
            {
                // The object_type descriptor supplies the list of type names offered; on failure
                // the error is logged and the selector gets a null descriptor.
                tcpropertydescriptor = isession.getTypeComponent("WorkspaceObject").getPropDesc("object_type");
            }
            catch (TCException tcexception)
            {
                Logger logger = Logger.getLogger(DatasetComponentDownloadOperation.class);
                logger.error(tcexception.getLocalizedMessage(), tcexception);
            }

            types = new LOVDisplayer(tcpropertydescriptor);

            String targetName = "";
            try
            {
                // Lookup failures are ignored, so the selector falls back to an empty value.
                targetName = determineStylesheetType();
            }
            catch (Exception exception)
            {

            }

            types.setSelectedValue(targetName);
            // Added after the initial setSelectedValue so that call does not count as a change.
            // Changes are flagged whenever the selection differs from the registered type, or a
            // type is picked while none is registered.
            types.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent event)
                {
                    // Examples: registered to "Item" with "Item" selected gives no change; not
                    // registered with nothing or "" selected gives no change; not registered with
                    // "Part" selected marks the viewer dirty.
                    if (originalTypeName == null ? (types.getSelectedValue() != null && types.getSelectedValue().toString().length() > 0) : !originalTypeName.equals(types.getSelectedValue()))
                    {
                        setModified(true);
                    }
                }
            });
            controlPanel.add("left", typesLabel);
            controlPanel.add("left", types);
            controlPanel.add("left", removeButton);

            JPanel controlPanel2 = new JPanel(new HorizontalLayout(0, 15, 0, 0, 0));
            controlPanel2.setOpaque(false);
            controlPanel2.add("left", renderTypeLabel);
            controlPanel2.add("left", renderTypeComboBox);
            controlPanel.add("left", controlPanel2);

            xmlText = new JTextArea();
            // Insertions and removals mark the viewer dirty; changedUpdate covers only attribute
            // changes, which plain text does not carry.
            xmlText.getDocument().addDocumentListener(new DocumentListener()
            {
                public void changedUpdate(DocumentEvent e)
                {
                }

                public void insertUpdate(DocumentEvent e)
                {
                    setModified(true);
                }

                public void removeUpdate(DocumentEvent e)
                {
                    setModified(true);
                }
            });

            JScrollPane xmlScroll = new JScrollPane(xmlText);
            // Repaints the whole panel on scroll so the read-only watermark stays in place over
            // the moving text.
            xmlScroll.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener()
            {
                public void adjustmentValueChanged(AdjustmentEvent e)
                {
                    repaint();
                }
            });
            xmlScroll.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener()
            {
                public void adjustmentValueChanged(AdjustmentEvent e)
                {
                    repaint();
                }
            });

            add("unbound", xmlScroll);
            add("top.bind.left.center", controlPanel);
            add("bottom.bind", controlPanel3);
            add("bottom.bind.center.center", new Separator());

            component.getSession().setStatus(registry.getString("downloadingViewData"));
            try
            {
                // Refreshed first so that okToModify is checked against the current server state.
                target.refresh();
                // Editing needs both modify access and system administrator rights; otherwise
                // every widget is disabled and the panel shows the watermark.
                if (!target.okToModify() || !component.getSession().isUserSystemAdmin())
                {
                    applyButton.setVisible(false);
                    Utilities.setEnabled(StyleSheetViewer.this, false);
                    readOnlyAccess = true;
                }

                File[] files = null;
                StringBuffer buffer;

                String viewFileRefTypes[] = m_viewerInput.getViewableNamedRefTypes();
                // Reads only the files of the first named reference type; without any types it
                // uses XMLRendering.
                if (viewFileRefTypes != null && viewFileRefTypes.length > 0)
                {
                    files = m_viewerInput.getViewableFiles(viewFileRefTypes[0]);
                }
                else
                {
                    files = component.getFiles("XMLRendering");
                }
                // Only the first file is shown and later saved back.
                if (files != null && files.length > 0)
                {
                    exportedFile = files[0];
                }
                else
                {
                    exportedFile = null;
                }
                try
                {
                    if (exportedFile != null)
                    {
                        BufferedReader br = null;
                        InputStreamReader inputReader = null;
                        try
                        {
                            // Falls back to FileReader if UTF-8 is unavailable or opening the
                            // stream throws.
                            if (utf8Charset != null && utf8Charset.aliases() != null)
                            {
                                FileInputStream fins = new FileInputStream(exportedFile);
                                inputReader = new InputStreamReader(fins, utf8Charset);
                            }
                            else
                            {
                                inputReader = new FileReader(exportedFile);
                            }
                        }
                        catch (Exception e)
                        {
                            inputReader = new FileReader(exportedFile);
                        }
                        try
                        {
                            br = new BufferedReader(inputReader);
                            buffer = new StringBuffer();
                            String line;
                            // readLine drops the line terminators; lines are joined with "\n" and
                            // no newline is added at the end, so "a" and "b" become "a\nb".
                            while ((line = br.readLine()) != null)
                            {
                                if (buffer.length() > 0)
                                {
                                    buffer.append("\n"); // not using platform specific line separator since
                                    // we are displaying in a swing GUI
                                }
                                buffer.append(line);
                            }
                            xmlText.setText(buffer.toString());
                        }
                        finally
                        {
                            if (br != null)
                            {
                                br.close();
                                br = null;
                            }
                            if (inputReader != null)
                            {
                                inputReader.close();
                                inputReader = null;
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    // A file that cannot be read leaves the viewer read-only, as for missing
                    // rights.
                    ex.printStackTrace();
                    MessageBox.post(ex);
                    applyButton.setVisible(false);
                    Utilities.setEnabled(StyleSheetViewer.this, false);
                    readOnlyAccess = true;
                }
            }
            catch (TCException tce)
            {
                tce.printStackTrace();
                MessageBox.post(tce);
                applyButton.setVisible(false);
                Utilities.setEnabled(StyleSheetViewer.this, false);
                readOnlyAccess = true;
            }

            // The reload event, the status reset and clearing loading come only after every widget
            // has been filled.
            new ViewerEvent(StyleSheetViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
            component.getSession().setStatus(null);
            loading = false;
        }

    }

    /**
     * Saves the editor text to the dataset and then updates its registration, showing progress in
     * the panel while it runs.
     */
    public class StyleSheetUploadOperation extends AbstractAIFOperation
    {
        /**
         * Constructor
         */
        public StyleSheetUploadOperation()
        {
            super();
        }

        public void executeOperation()
        {
            progressLabel.setVisible(true);
            saveProgress.setVisible(true);
            // Set so that the combo box reset inside registerStylesheet does not mark the viewer
            // dirty.
            loading = true;
            TCReservationService tcreservationservice = isession.getReservationService();

            try
            {
                // Reserve, write and replace files, then release the reservation; the progress bar
                // moves from 33 to 66 to 100.
                saveProgress.setValue(33);
                tcreservationservice.reserve(target);
                saveProgress.setValue(66);
                updateDataset();
                saveProgress.setValue(100);
                tcreservationservice.unreserve(target);
                // Registration runs after the files are stored and the reservation is released; a
                // failure here still leaves the viewer dirty.
                registerStylesheet();
                loading = false;
                // Reached only on success; this is what clears the dirty state that doSave checks.
                setModified(false);
            }
            catch (Exception e)
            {
                MessageBox.post(e);
                // Releases the reservation on failure too; any error from this is ignored and the
                // viewer stays dirty.
                try
                {
                    tcreservationservice.unreserve(target);
                }
                catch (TCException ex)
                {

                }
                loading = false;
            }
            // The progress widgets are hidden whether the save succeeded or failed.
            progressLabel.setVisible(false);
            saveProgress.setVisible(false);

        }
    }

}
