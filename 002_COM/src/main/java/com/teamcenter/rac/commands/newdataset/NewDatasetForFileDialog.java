/*
 * Runs a step-by-step dialog that turns one local file into a new dataset. The dialog shows three
 * panels in order: pick a dataset type, then enter the name, description, tool and optional
 * ID/revision, then pick a named reference. Selecting a type in the shared type list reloads the
 * tool choices and the matching named references in the later panels. Each panel's data load, and
 * the final create, are queued as session operations. Named-reference matches for an extension and
 * type pair are kept in a static map that every dialog instance shares.
 */
package com.teamcenter.rac.commands.newdataset;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinitionType;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.list.iList;
import com.teamcenter.rac.util.tabbedpane.AbstractStepPanel;
import com.teamcenter.rac.util.tabbedpane.StepPanelManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;

@Deprecated
public class NewDatasetForFileDialog extends AbstractAIFDialog
{
    /**
     * Taken from the drop component when one is given, otherwise from the session argument; null
     * only when both are null, in which case the queued operations supply their own session.
     */
    private TCSession session;
    /**
     * The object the new dataset is created against; it is passed as the single operation target
     * and, when it is an item or item revision, as the parent for ID generation in assignID.
     */
    private TCComponent dropComponent;
    // Matching named references, cached by "<extension>_<dataset type>"
    private static Map<String, NamedReferenceContext[]> namedReferencesTable = new HashMap();


    private File file;
    /**
     * launchAction casts this to AIFDesktop, so the create step needs a desktop frame.
     */
    private Frame frame;
    private DatasetTypePanel typePanel;
    private InfoPanel infoPanel;
    private ReferencePanel referencePanel;
    /**
     * Created by DatasetTypePanel's constructor and then read by the other panels and by
     * getDatasetType; once loaded it holds TCComponentDatasetDefinition elements.
     */
    private JList typeList;
    private Registry appReg;
    /**
     * Passed unchanged to NewDatasetOperation; null when the four-argument constructor is used.
     */
    private String m_relationName;

    /**
     * Internal type names allowed in the type list; null disables the filter. DatasetTypePanel
     * sorts this array in place, so the caller's array is reordered.
     */
    protected String[] m_acceptedTypes;

    public NewDatasetForFileDialog(Frame frame, AbstractAIFSession session, File file, InterfaceAIFComponent component)
    {
        // Null relation and null accepted types, so every type offered for the extension is
        // listed.
        this(frame, session, file, component, null, null);
    }

    public NewDatasetForFileDialog(Frame frame, AbstractAIFSession session, File file, InterfaceAIFComponent component, String relationName, String[] acceptedTypes)
    {
        super(frame, true);

        // Any component that is not a TCComponent fails this cast; null is allowed and leaves the
        // target empty.
        this.dropComponent = ((TCComponent)component);
        if (this.dropComponent != null) {
            this.session = this.dropComponent.getSession();
        } else {
            this.session = (TCSession)session;
        }
        this.frame = frame;
        this.file = file;
        this.m_relationName = relationName;
        this.m_acceptedTypes = acceptedTypes;

        this.appReg = Registry.getRegistry(this);

        setTitle(this.appReg.getString("newFileDataset.TITLE") + 
            " " + file);

        JPanel panel = new JPanel(new VerticalLayout(5, 5, 5, 5, 5));
        getContentPane().add(panel);
        panel.add("top.nobind.left.center", new JLabel(this.appReg
            .getImageIcon("Dataset.ICON")));
        // Building the FileManager creates and assigns typePanel, infoPanel and referencePanel, so
        // nothing may use those fields before this line.
        panel.add("unbound", new FileManager("NewDatasetForFile", file));

        // Runs later on the SWT display thread and brings the active desktop's shell to the front;
        // with no active desktop it does nothing.
        Runnable activateShell = new Runnable(){
            public void run() {

                AIFDesktop activeDesktop = AIFUtility.getActiveDesktop();
                if (activeDesktop != null) {
                    activeDesktop.getShell().forceActive();
                }
            }
        };
        Display.getDefault().asyncExec(activateShell);

        // Sizing must come after all panels are added, and centering after sizing.
        pack();
        centerToScreen(1.5D, 1.0D);
    }

    public void run() {
        setVisible(true);
    }

    /**
     * Returns the named reference contexts of a dataset type whose file template accepts the
     * extension, or null when none do. For extension "pdf", a template "*.pdf" matches because it
     * contains ".pdf", "*.doc" is skipped, and "*" matches any extension. Contexts with no
     * template are skipped.
     */
    private NamedReferenceContext[] getNamedReferenceContext(Object type, String extension)
    {
        // The type part of the key is the object's toString, so the same type given as a
        // definition or as its name shares one entry when both print the same text.
        String key = extension + "_" + type;
        // A key stored with a null value still counts as present, so a type with no matches is not
        // looked up again; such a hit returns null.
        if (namedReferencesTable.containsKey(key)) {
            return namedReferencesTable.get(key);
        }
        Object definition = null;
        // type may be a dataset definition itself, or any object whose text names a type, which is
        // then looked up. A type not found gives no matches; a failed server read is not cached.
        if ((type instanceof TCComponentDatasetDefinition))
            definition = (TCComponentDatasetDefinition)type;
        else if (type != null) {
            try {
                // A name is resolved through the DatasetType type component; a name that finds no
                // definition leaves definition null and yields no matches.
                TCComponentDatasetDefinitionType definitionType = (TCComponentDatasetDefinitionType)this.session
                .getTypeComponent("DatasetType");
                definition = definitionType.find(type.toString());
            }
            catch (TCException e) {
                return null;
            }
        }
        ArrayList matches = new ArrayList();
        if ((definition != null) && (extension != null)) {
            NamedReferenceContext[] contexts = (NamedReferenceContext[])null;
            try {
                contexts = ((TCComponentDatasetDefinition)definition)
                .getNamedReferenceContexts();
            }
            catch (TCException e) {
                return null;
            }
            if ((contexts != null) && (contexts.length > 0)) {
                NamedReferenceContext[] allContexts = contexts; int count = contexts.length; for (int i = 0; i < count; i++) { NamedReferenceContext context = allContexts[i];
                    String template = context.getFileTemplate();
                    // On Windows both sides are lowercased before the search; elsewhere the
                    // extension is compared as given. getFileExtension already lowercases, so this
                    // mostly affects templates written in upper case.
                    if (template != null) { if (Platform.getOS()
                            .equals("win32")) {
                            template = template.toLowerCase();
                            extension = extension.toLowerCase();
                        }
                        // The check is a substring search, so "pdf" also matches a template such
                        // as "*.pdfx" because it contains ".pdf".
                        if ((!template.equalsIgnoreCase("*")) && 
                            (!template.equalsIgnoreCase(".*")) && 
                            (!template.equalsIgnoreCase("*.*")) && 
                            (template.indexOf("." + extension) < 0)) {
                            continue;
                        }
                        matches.add(context);
                    }
                }
            }
        }
        NamedReferenceContext[] result = (NamedReferenceContext[])null;
        if (matches.isEmpty()) {
            // Caching null for no matches is why the containsKey check above is used instead of a
            // null check.
            namedReferencesTable.put(key, null);
        } else {
            result = (NamedReferenceContext[])matches
                    .toArray(new NamedReferenceContext[matches.size()]);
            // The map keeps a copy, so changes to the returned array do not reach the cache; a
            // later cache hit returns that stored copy itself.
            namedReferencesTable.put(key, result.clone());
        }

        return result;
    }

    /**
     * Maps a type's display text to its internal name by scanning the displayable dataset types,
     * fetched with each call. When no display name matches, the text itself is returned, so an
     * internal name passes through unchanged; a null argument returns null.
     */
    private String findDataSetInternalName(String displayName) {
        String internalName = null;

        List typeInfos = TCUtilities.getDisplayableTypeNamesWithDisplayInfo(this.session, "Dataset");
        for (int i = 0; i < typeInfos.size(); i++) {
            if (((DisplayTypeInfo)typeInfos.get(i)).getDisplayTypeName().equals(displayName)) {
                internalName = ((DisplayTypeInfo)typeInfos.get(i)).getTypeName();
                break;
            }
        }

        if (internalName == null) {
            internalName = displayName;
        }

        return internalName;
    }

    /**
     * Returns null when the file is missing or is a directory. Returns "txt" when the name has no
     * dot. Otherwise returns the lowercased text after the last dot, so "report.PDF" gives "pdf".
     */
    private String getFileExtension(File file) {
        String extension = null;
        if ((file != null) && (file.isFile())) {
            String path = file.getName();
            extension = "txt";

            int dotIndex = path.lastIndexOf('.');
            // Only the last dot counts, so "archive.tar.gz" gives "gz".
            if (dotIndex >= 0) {
                String strExt = path.substring(dotIndex + 1);
                extension = strExt.toLowerCase();
            }
        }

        return extension;
    }

    /**
     * Returns the display text of the selected definition, not its internal name; callers that
     * need the internal name pass it through findDataSetInternalName. Null when nothing is
     * selected.
     */
    public String getDatasetType() {
        Object selected = this.typeList.getSelectedValue();
        return selected == null ? null : selected.toString();
    }

    /**
     * First step. It lists the dataset definitions DatasetUtil offers for the file's extension,
     * cut down to m_acceptedTypes when that is set.
     */
    private class DatasetTypePanel extends AbstractStepPanel
    {
        private File importingFile;

        private DatasetTypePanel(File importingFile)
        {
            super(NewDatasetForFileDialog.this.appReg.getString("type.TITLE", "Select Type"), null, null);

            setLayout(new VerticalLayout(0, 15, 5, 0, 0));

            this.importingFile = importingFile;
            // This panel owns the creation of the shared list, which is why FileManager must build
            // it before the other two panels.
            NewDatasetForFileDialog.this.typeList = new iList();
            NewDatasetForFileDialog.this.typeList.addListSelectionListener(new ListSelectionListener()
            {
                // infoPanel and referencePanel are assigned only after this panel is built, so the
                // null checks guard a selection event that fires before then. After that, each
                // selection reloads the tools and named references for the new type.
                public void valueChanged(ListSelectionEvent event) {
                    if (NewDatasetForFileDialog.this.infoPanel != null) {
                        NewDatasetForFileDialog.this.infoPanel.loadTools();
                    }
                    if (NewDatasetForFileDialog.this.referencePanel != null)
                        NewDatasetForFileDialog.this.referencePanel.reloadingData();
                }
            });

            // Component values get their type icon; the text stays the value's toString.
            DefaultListCellRenderer renderer = new DefaultListCellRenderer()
            {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
                {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    if ((value instanceof TCComponent)) {
                        setIcon(TCTypeRenderer.getIcon(value));
                    }
                    return this;
                }
            };
            NewDatasetForFileDialog.this.typeList.setCellRenderer(renderer);
            NewDatasetForFileDialog.this.typeList.setVisibleRowCount(7);

            add("unbound", new JScrollPane(NewDatasetForFileDialog.this.typeList));

            setInfo(NewDatasetForFileDialog.this.appReg.getString("type.INFO"));
        }

        /**
         * The step can advance only while a type is selected.
         */
        public boolean isReady()
        {
            Object selected = NewDatasetForFileDialog.this.typeList.getSelectedValue();
            if (selected == null) {
                return false;
            }

            return true;
        }

        /**
         * Called from a queued operation in FileManager.loadingStepPanel. Marking the panel loaded
         * first means a load that fails part way is not retried.
         */
        public void loadingData() throws Exception
        {
            if (!isLoaded()) {
                // The wait cursor is reset to the default cursor at the end of the
                // load.
                NewDatasetForFileDialog.this.typeList.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                setLoaded(true);

                String extension = NewDatasetForFileDialog.this.getFileExtension(this.importingFile);

                TCComponentDatasetDefinition[] types = DatasetUtil.getDatasetTypes(NewDatasetForFileDialog.this.session, extension);

                TCComponentDatasetDefinition[] definitions = (TCComponentDatasetDefinition[])null;
                if (NewDatasetForFileDialog.this.m_acceptedTypes != null) {
                    // Sorting is required for the binary search below. With accepted names
                    // {"TypeB", "TypeA"} the array becomes {"TypeA", "TypeB"}; a definition whose
                    // internal name is "TypeB" is found at index 1 and kept, while any other name
                    // gives a negative index and is dropped.
                    Arrays.sort(NewDatasetForFileDialog.this.m_acceptedTypes);

                    ArrayList accepted = new ArrayList();
                    TCComponentDatasetDefinition[] allTypes = types; int count = types.length; for (int i = 0; i < count; i++) { TCComponentDatasetDefinition definition = allTypes[i];
                        int index = Arrays.binarySearch(NewDatasetForFileDialog.this.m_acceptedTypes, definition.toInternalString());
                        if (index >= 0) {
                            accepted.add(definition);
                        }
                    }
                    definitions = (TCComponentDatasetDefinition[])accepted.toArray(new TCComponentDatasetDefinition[accepted.size()]);
                }
                else
                {
                    definitions = types;
                }

                final DefaultListModel model = new DefaultListModel();
                if ((definitions != null) && (definitions.length > 0))
                {
                    TCComponentDatasetDefinition[] allDefinitions = definitions; int count = definitions.length; for (int i = 0; i < count; i++) {
                        TCComponentDatasetDefinition definition = allDefinitions[i];
                        model.addElement(definition);
                    }

                    // The model is installed on the Swing event thread. Selecting index 0 fires
                    // the list's selection listener, which loads the tools and named references
                    // for the first type.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run() {
                            NewDatasetForFileDialog.this.typeList.setModel(model);
                            NewDatasetForFileDialog.this.typeList.setSelectedIndex(0);
                        }
                    });
                }
                else {
                    // With no usable type the user is told so and the dialog is closed, since no
                    // dataset can be created.
                    MessageBox.post(NewDatasetForFileDialog.this.appReg
                        .getString("noDatasetAvailable.MSG"), NewDatasetForFileDialog.this.appReg
                        .getString("noDatasetAvailable.TITLE"), 4);

                    NewDatasetForFileDialog.this.disposeDialog();
                }

                // Reached only when the load finishes without throwing.
                NewDatasetForFileDialog.this.typeList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }

        public void performAction(StepPanelManager manager) throws Exception
        {
        }
    }

    /**
     * Holds the three step panels in the order they are added: type, then info, then reference.
     * The constructor also stores each panel in the dialog's fields so the panels can reach one
     * another.
     */
    private class FileManager extends StepPanelManager
    {
        private FileManager(String name, File file)
        {
            super(name, true, true);

            NewDatasetForFileDialog.this.typePanel = new NewDatasetForFileDialog.DatasetTypePanel(file);
            addStepPanel(NewDatasetForFileDialog.this.typePanel);

            NewDatasetForFileDialog.this.infoPanel = new NewDatasetForFileDialog.InfoPanel();
            addStepPanel(NewDatasetForFileDialog.this.infoPanel);

            NewDatasetForFileDialog.this.referencePanel = new NewDatasetForFileDialog.ReferencePanel();
            addStepPanel(NewDatasetForFileDialog.this.referencePanel);

            restoreCookieValues();
        }

        /**
         * Collects every panel's values into one NewDatasetOperation and queues it. The type's
         * display text is turned into an internal name first. The flag argument is not used.
         */
        protected void launchAction(boolean flag)
        {
            final NewDatasetOperation op;
            // A one-element array holding the drop component; the element is null when the dialog
            // was opened without a component.
            InterfaceAIFComponent[] targets = { NewDatasetForFileDialog.this.dropComponent };

            String datasetType = NewDatasetForFileDialog.this.findDataSetInternalName(NewDatasetForFileDialog.this.getDatasetType());

            op = new NewDatasetOperation(NewDatasetForFileDialog.this.session, (AIFDesktop)NewDatasetForFileDialog.this.frame, NewDatasetForFileDialog.this.infoPanel
                .getDatasetName(), NewDatasetForFileDialog.this.infoPanel
                .getDatasetDescription(), NewDatasetForFileDialog.this.infoPanel
                .getID(), NewDatasetForFileDialog.this.infoPanel
                .getRev(), datasetType, 
                NewDatasetForFileDialog.this.infoPanel
                .getToolUsed(), 
                false, 
                NewDatasetForFileDialog.this.file
                .getAbsolutePath(), 
                NewDatasetForFileDialog.this.referencePanel
                .getFileType(), 
                NewDatasetForFileDialog.this.referencePanel
                .getReferenceType(), false, targets, NewDatasetForFileDialog.this.m_relationName);

            op.addOperationListener(new InterfaceAIFOperationListener() {
                public void startOperation(String message) {
                    // While the create runs, validation stops and Apply is disabled so the same
                    // dataset cannot be submitted twice.
                    NewDatasetForFileDialog.FileManager.this.validateTimer.stop();
                    NewDatasetForFileDialog.FileManager.this.applyButton.setEnabled(false);
                }

                public void endOperation() {
                    // Validation restarts whatever the outcome; only a successful create closes
                    // the dialog, by clicking Cancel, so after a failure the user can correct the
                    // values and try again.
                    NewDatasetForFileDialog.FileManager.this.validateTimer.start();

                    if (op.getSuccessFlag()) {
                        NewDatasetForFileDialog.FileManager.this.cancelButton.doClick();
                    }
                }

            });
            // session is null when neither a drop component nor a session was given. The
            // operation's own session is used instead.
            AbstractAIFSession aifSession = NewDatasetForFileDialog.this.session;
            if (aifSession == null) {
                aifSession = op.getSession();
            }
            aifSession.queueOperation(op);
        }

        /**
         * Wraps a panel's loadingData in a queued operation so the server reads run there. A
         * thrown exception is shown in a message box and not rethrown; because the panels mark
         * themselves loaded first, a failed panel stays marked loaded.
         */
        protected void loadingStepPanel(final AbstractStepPanel panel)
        {
            AbstractAIFOperation operation = new AbstractAIFOperation(getLoadingMsg() + " " + panel + " ...")
            {
                public void executeOperation() throws Exception
                {
                    try {
                        panel.loadingData();
                    }
                    catch (Exception e) {
                        MessageBox.post(NewDatasetForFileDialog.FileManager.this.getParentFrame(), e);
                    }
                }
            };
            // Same fallback as launchAction: without a session, the operation's session
            // queues the load.
            AbstractAIFSession aifSession = NewDatasetForFileDialog.this.session;
            if (aifSession == null) {
                aifSession = operation.getSession();
            }
            aifSession.queueOperation(operation);
        }
    }

    /**
     * Second step. It collects the dataset name, description and tool. When the dataset ID
     * preference is on, it also shows ID and revision fields with an Assign button.
     */
    private class InfoPanel extends AbstractStepPanel
    {
        private iTextField datasetName;
        private iTextField id;
        private iTextField rev;
        private iTextArea datasetDescription;
        private JComboBox toolComboBox;

        private InfoPanel()
        {
            super(new VerticalLayout());
            // The flag decides the layout: on, the name sits beside ID and revision in a titled
            // box and the property grid holds description and tool in rows 1 and 2; off, the grid
            // holds name, description and tool in rows 1 to 3.
            boolean datasetIdFlag = getbDatasetId();

            JPanel propertyPanel = new JPanel(new PropertyLayout());

            JLabel idLabel = null;

            JPanel panel1 = new JPanel(new VerticalLayout());

            if (datasetIdFlag) {
                String desString = NewDatasetForFileDialog.this.appReg.getString("datasetId") + " / " + NewDatasetForFileDialog.this.appReg.getString("revId") + 
                " - " + NewDatasetForFileDialog.this.appReg.getString("name");

                idLabel = new JLabel(desString);
                this.datasetName = new iTextField(10, 128, true);
                // The id and rev fields exist only in this branch, so getID and getRev return null
                // when the preference is off, and the Assign button, which needs them, is never
                // created.
                this.id = new iTextField(15, 128, false);
                this.rev = new iTextField(6, 32, false);

                JButton assignButton = new JButton(NewDatasetForFileDialog.this.appReg.getString("assign"));
                assignButton.setEnabled(true);
                assignButton.setMargin(new Insets(0, 0, 0, 0));

                assignButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent event) {
                        // Focus moves to the name field once the ID and revision are filled.
                        NewDatasetForFileDialog.InfoPanel.this.assignID();
                        NewDatasetForFileDialog.InfoPanel.this.datasetName.requestFocusInWindow();
                    }

                });
                JPanel idPanel = new JPanel(new HorizontalLayout());
                idPanel.add("left.nobind", this.id);
                idPanel.add("left", new JLabel("/"));
                idPanel.add("left.nobind", this.rev);
                idPanel.add("left", new JLabel("-"));
                idPanel.add("left.nobind", this.datasetName);
                idPanel.add("left.nobind", assignButton);

                panel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), 
                    NewDatasetForFileDialog.this.appReg.getString("datasetInformation")));
                panel1.add("top", idLabel);
                panel1.add("top.bind", idPanel);
            }
            else {
                idLabel = new JLabel(NewDatasetForFileDialog.this.appReg.getString("name"));
                this.datasetName = new iTextField(20, 128, true);
            }

            JLabel descriptionLabel = new JLabel(NewDatasetForFileDialog.this.appReg.getString("description"));
            String encodingName = TCSession.getServerEncodingName(NewDatasetForFileDialog.this.session);
            FilterDocument document = new FilterDocument(240, encodingName);
            this.datasetDescription = new iTextArea(document, "", 3, 30);

            JLabel toolLabel = new JLabel(NewDatasetForFileDialog.this.appReg.getString("tool"));

            this.toolComboBox = new JComboBox();

            if (datasetIdFlag) {
                propertyPanel.add("1.1.right.top.preferred.preferred", descriptionLabel);
                propertyPanel.add("1.2.center.center.preferred.preferred", new JScrollPane(this.datasetDescription));

                propertyPanel.add("2.1.right.top.preferred.preferred", toolLabel);
                propertyPanel.add("2.2.center.center.preferred.preferred", this.toolComboBox);
            }
            else {
                propertyPanel.add("1.1.right.top.preferred.preferred", idLabel);
                propertyPanel.add("1.2.center.center.preferred.preferred", this.datasetName);

                propertyPanel.add("2.1.right.top.preferred.preferred", descriptionLabel);
                propertyPanel.add("2.2.center.center.preferred.preferred", new JScrollPane(this.datasetDescription));

                propertyPanel.add("3.1.right.top.preferred.preferred", toolLabel);
                propertyPanel.add("3.2.center.center.preferred.preferred", this.toolComboBox);
            }

            if (datasetIdFlag) {
                add("top.bind", panel1);
            }

            add("top.bind.center.top", propertyPanel);

            // The default name is the file's name. A name longer than 128 characters is cut to its
            // first 127, so a 200-character name becomes 127 characters.
            String desString = NewDatasetForFileDialog.this.file.getName();
            if (desString.length() > 128) {
                desString = desString.substring(0, 127);
            }
            this.datasetName.setText(desString);

            this.title = NewDatasetForFileDialog.this.appReg.getString("info.TILE");

            setInfo(NewDatasetForFileDialog.this.appReg.getString("info.INFO"));
        }

        /**
         * True only when the preference service reports AE_dataset_id_usage as true; any other
         * result keeps the name-only layout.
         */
        private boolean getbDatasetId() {
            boolean datasetIdUsed = false;
            if (NewDatasetForFileDialog.this.session.getPreferenceService()
                    .isTrue(4, "AE_dataset_id_usage", 
                            "ON")) {
                datasetIdUsed = true;
            }
            return datasetIdUsed;
        }

        /**
         * The name is trimmed, so a name of only spaces becomes empty and isReady rejects it.
         */
        private String getDatasetName() {
            String text = this.datasetName.getText();
            if (text != null) {
                text = text.trim();
            }

            return text;
        }

        private String getDatasetDescription() {
            String text = this.datasetDescription.getText();
            if (text != null) {
                text = text.trim();
            }
            return text;
        }

        private String getID() {
            String text = null;
            if (this.id != null) {
                text = this.id.getText();
            }

            return text;
        }

        private String getRev() {
            String text = null;
            if (this.rev != null) {
                text = this.rev.getText();
            }

            return text;
        }

        private String getToolUsed() {
            Object selected = this.toolComboBox.getSelectedItem();
            return selected == null ? null : selected.toString();
        }

        /**
         * Before this panel has loaded it never blocks the wizard; after loading it needs a
         * non-empty trimmed name.
         */
        public boolean isReady()
        {
            String name = getDatasetName();

            if ((isLoaded()) && (
                    (name == null) || (name.length() <= 0))) {
                return false;
            }
            return true;
        }

        /**
         * Fills in the ID and revision for the selected type. A blank ID is replaced by a new ID
         * from the dataset type, with the drop component as parent only when it is an item or item
         * revision. A revision is then fetched for whatever ID is present, typed or generated.
         * Server errors appear in a message box and leave the fields as they were.
         */
        private void assignID() {
            String itemId = null;
            itemId = this.id.getText();
            try {
                String typeName = NewDatasetForFileDialog.this.findDataSetInternalName(NewDatasetForFileDialog.this.getDatasetType());
                TCComponentDatasetType datasetType = (TCComponentDatasetType)NewDatasetForFileDialog.this.session.getTypeComponent(typeName);
                if ((itemId == null) || (itemId.length() <= 0)) {
                    TCComponent parent = null;
                    if (((NewDatasetForFileDialog.this.dropComponent instanceof TCComponentItemRevision)) || ((NewDatasetForFileDialog.this.dropComponent instanceof TCComponentItem))) {
                        parent = NewDatasetForFileDialog.this.dropComponent;
                    }
                    itemId = datasetType.getNewID(parent);
                    this.id.setText(itemId);
                }
                String newRev = datasetType.getNewRev(itemId);
                this.rev.setText(newRev);
            } catch (TCException e) {
                MessageBox.post(NewDatasetForFileDialog.this.frame, e);
            }
        }

        /**
         * Loads the selected type's list_of_tools references into the tool combo. A server error
         * leaves the combo empty, while a missing selection returns before the combo is touched,
         * so the earlier tools stay.
         */
        private void loadTools()
        {
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            try {
                String datasetType = NewDatasetForFileDialog.this.getDatasetType();

                if ((datasetType != null) && (datasetType.length() > 0)) {
                    TCComponentDatasetDefinition definition = (TCComponentDatasetDefinition)NewDatasetForFileDialog.this.typeList.getSelectedValue();

                    if (definition == null) {
                        return;
                    }

                    TCComponent[] tools = ((TCComponent)definition)
                    .getTCProperty("list_of_tools")
                    .getReferenceValueArray();

                    TCComponentType.cachePropertiesSet(tools);
                    model = new DefaultComboBoxModel(tools);
                }
            }
            catch (TCException e) {
            }
            this.toolComboBox.setModel(model);
        }

        /**
         * Runs once; later reloads come from the type list's selection listener.
         */
        public void loadingData() throws Exception
        {
            if (!isLoaded()) {
                setLoaded(true);
                loadTools();
            }
        }

        public void performAction(StepPanelManager manager) throws Exception
        {
        }
    }

    /**
     * Third step. It offers the selected type's named references whose templates accept the file's
     * extension and shows the chosen one's format and template. The format label's text is what
     * launchAction passes on as the file type.
     */
    private class ReferencePanel extends AbstractStepPanel
    {
        private JComboBox referencesType;
        private JLabel fileType;
        private JLabel fileTemplate;

        private ReferencePanel()
        {
            super(new PropertyLayout());

            JLabel referenceLabel = new JLabel(NewDatasetForFileDialog.this.appReg.getString("reference"));
            this.referencesType = new JComboBox();
            JLabel fileTypeLabel = new JLabel(NewDatasetForFileDialog.this.appReg.getString("fileType"));
            this.fileType = new JLabel();
            JLabel templateLabel = new JLabel(NewDatasetForFileDialog.this.appReg.getString("template"));
            this.fileTemplate = new JLabel();

            add("1.1.right.center", referenceLabel);
            add("1.2.left.top", this.referencesType);

            add("2.1.right.center", fileTypeLabel);
            add("2.2.left.center", this.fileType);

            add("3.1.right.center", templateLabel);
            add("3.2.left.center", this.fileTemplate);

            // Keeps the two labels in step with the user's choice. A format equal to "Text" in any
            // case shows "Text"; a null or any other format shows "Binary".
            this.referencesType.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent event)
                {
                    Object selected = NewDatasetForFileDialog.ReferencePanel.this.referencesType.getSelectedItem();

                    if ((selected instanceof NamedReferenceContext)) {
                        String format = ((NamedReferenceContext)selected).getFileFormat();
                        String template = ((NamedReferenceContext)selected).getFileTemplate();

                        String typeText = (format == null) || (!format.equalsIgnoreCase("Text")) ? "Binary" : "Text";

                        NewDatasetForFileDialog.ReferencePanel.this.fileType.setText(typeText);
                        NewDatasetForFileDialog.ReferencePanel.this.fileTemplate.setText(template);
                    }
                }
            });
            // Each entry is shown by its named reference name instead of its toString.
            DefaultListCellRenderer renderer = new DefaultListCellRenderer()
            {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
                {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    if ((value instanceof NamedReferenceContext)) {
                        setText(((NamedReferenceContext)value).getNamedReference());
                    }
                    return this;
                }
            };
            this.referencesType.setRenderer(renderer);

            setTitle(NewDatasetForFileDialog.this.appReg.getString("reference.TITLE"));
            setInfo(NewDatasetForFileDialog.this.appReg.getString("reference.INFO"));
        }

        /**
         * Both a selected reference and a format label text are required. The label starts with no
         * text, so the step is not ready until a reference has been chosen.
         */
        public boolean isReady()
        {
            String referenceType = getReferenceType();
            String fileType = getFileType();
            if ((referenceType == null) || (referenceType.length() <= 0) || (fileType == null) || 
                (fileType.length() <= 0)) {
                return false;
            }
            return true;
        }

        /**
         * Runs once; later reloads come from a type selection.
         */
        public void loadingData()
            throws Exception
        {
            if (!isLoaded()) {
                setLoaded(true);
                reloadingData();
            }
        }

        private String getFileType() {
            return this.fileType.getText();
        }

        private String getReferenceType() {
            Object selected = this.referencesType.getSelectedItem();
            String reference = null;
            if ((selected instanceof NamedReferenceContext)) {
                reference = ((NamedReferenceContext)selected).getNamedReference();
            }
            return reference;
        }

        /**
         * Rebuilds the reference choices for the current type and the file's extension. With no
         * matches the combo is emptied and the method returns, leaving the labels with their
         * earlier text; isReady still fails then, because no reference is selected.
         */
        private void reloadingData() {
            DefaultComboBoxModel model = new DefaultComboBoxModel();

            NamedReferenceContext[] contexts = NewDatasetForFileDialog.this.getNamedReferenceContext(NewDatasetForFileDialog.this.typeList
                .getSelectedValue(), NewDatasetForFileDialog.this
                .getFileExtension(NewDatasetForFileDialog.this.file));

            if (contexts != null) {
                model = new DefaultComboBoxModel(contexts);
            }
            this.referencesType.setModel(model);

            if (contexts == null) {
                return;
            }

            // A non-null result always has at least one element, so index 0 exists. A
            // DefaultComboBoxModel built from a non-empty array already selects its first item, so
            // this call may fire no item event; the labels are therefore set directly below.
            this.referencesType.setSelectedIndex(0);

            Object selected = this.referencesType.getSelectedItem();
            if ((selected instanceof NamedReferenceContext)) {
                String format = ((NamedReferenceContext)selected).getFileFormat();
                String template = ((NamedReferenceContext)selected).getFileTemplate();

                String typeText = (format == null) || (!format.equalsIgnoreCase("Text")) ? "Binary" : "Text";

                this.fileType.setText(typeText);
                this.fileTemplate.setText(template);
            }
        }

        public void performAction(StepPanelManager manager) throws Exception
        {
        }
    }
}
