/*
 * Modal Swing dialog that collects a name, description, form type and, when a TcAE license check
 * passes, a relation, then queues a NewFormOperation on the session to create the form. Every
 * constructor funnels into initializeDialog, which builds the widgets and wires the listeners.
 * Choosing a type reloads the relation choices through displayRelationPanel, loadRelations and
 * findRelationTypes, and may prefill the name and description. OK and Apply both save the
 * open-after-create preference and call startCreateOperation; the dialog then gets startOperation
 * and endOperation callbacks that swap the buttons for Stop and back, and a property change can
 * trigger Stop. The relationExists flag and the display-to-internal name map are state written by
 * loadRelations and read when the operation is built.
 */
package com.teamcenter.rac.commands.newform;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.PropertyConstantHelper;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.TypesPanel;
import com.teamcenter.rac.kernel.CheckTcAEGMOLicense;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcGrm;
import com.teamcenter.rac.kernel.TCComponentTcGrmType;
import com.teamcenter.rac.kernel.TCComponentTcRelationType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * The dialog registers itself on each operation it queues, both as operation listener and as
 * property change listener, which is how startOperation, endOperation and propertyChange get
 * called.
 */
@Deprecated
public class NewFormDialog extends AbstractAIFDialog
        implements InterfaceAIFOperationListener, PropertyChangeListener {

    /**
     * Lists form types minus exclusionTypes; its selection drives relation loading, name prefill
     * and button enabling.
     */
    protected TypesPanel formTypes;
    /**
     * Shows relation display names only; the internal name for the chosen entry is looked up in
     * displayAndInternalNames.
     */
    private JComboBox relationComboBox;
    private JLabel relationLabel;
    public static boolean tcaeLicenseChecked = false;
    /**
     * Written by loadRelations and displayRelationPanel; when true, startCreateOperation passes
     * getRelation() to the operation.
     */
    public boolean relationExists = false;
    protected JButton okButton;
    protected JButton applyButton;
    private JButton cancelButton;
    private JButton stopButton;
    private JTextArea formDescription;
    private JTextField formName;
    private JCheckBox openOnCreate;
    protected static final short OK_BUTTON_CLICKED = 0;
    protected static final short APPLY_BUTTON_CLICKED = 1;
    /**
     * Records whether OK or Apply started the current operation, so endOperation knows whether to
     * close the dialog on success.
     */
    protected short okOrApply;

    protected TCSession session;
    private Frame parent;
    /**
     * Objects the new form is pasted under; only element 0 is inspected for relations, and it
     * stays null for the session-only constructors.
     */
    protected InterfaceAIFComponent pasteTargets[];
    protected AIFDesktop desktop;
    /**
     * The most recently queued operation; Stop and endOperation act on it.
     */
    protected NewFormOperation newFormOp;
    private Registry appReg;
    public static final String OPENAFTERCREATEPREFERENCE = "OpenAfterCreatePref";
    /**
     * Preference value read once when the dialog is built; setOpenOnCreatePreference compares the
     * checkbox against this copy, not against the currently stored value.
     */
    private String openOnCreatePreference;
    private static final String OPENONCREATE_ON = "1";
    private static final String OPENONCREATE_OFF = "0";
    /**
     * Item and revision ids of the current target, filled only when the license check passes and
     * the target is an item revision; otherwise they stay empty strings.
     */
    private String itemID;
    private String revID;
    /**
     * Form types whose names are generated automatically, reloaded on each type selection.
     */
    private String formPreference[];
    private static final String TCAE_AUTOGEN_NAME_FORM_TYPES = "TCAE_autogen_name_form_types";
    private CheckTcAEGMOLicense tcaeLicense;
    /**
     * Static, so shared by all instances: remembers the last initial name and description applied,
     * letting a later type change replace a prefilled value the user left untouched, even in a
     * later dialog.
     */
    private static String prevObjectNameInitValue = "";
    private static String prevObjectDescInitValue = "";
    /**
     * Maps relation display name to internal name and is rebuilt by loadRelations. Two relations
     * with the same display name keep only the later internal name here, although both appear in
     * the combo box.
     */
    private HashMap<String,String> displayAndInternalNames = new HashMap<String,String>();
    // Form types hidden from the types panel
    private static String exclusionTypes[] = {
        "Web Link", "GraphicMaster", "GraphicRevisionMaster", "GraphicOptionMaster", "GraphicOptionRevisionMaster", "TranslatnDelvryMaster",
        "TranslatnDelvryRevisionMaster", "TranslationOrderMaster", "TranslationOrderRevisionMaster", "TransltnOfficeMaster", "TransltnOfficeRevisionMaster", "DC_PublicationMaster",
        "DC_PublicationRevisionMaster", "DC_ComposedDocMaster", "DC_ComposedDocRevisionMaster", "DC_ReviewerDocMaster", "DC_ReviewerDocRevisionMaster", "DC_UnparsedDocMaster",
        "DC_UnparsedDocRevisionMaster", "DC_ExtEntAdminMaster", "DC_ExtEntAdminRevisionMaster", "DC_SchemaMaster", "DC_SchemaRevisionMaster", "DC_XmlSchemaMaster",
        "DC_XmlSchemaRevisionMaster", "DC_StyleSheetMaster", "DC_StyleSheetRevisionMaster", "DC_ProcedureMaster", "DC_ProcedureRevisionMaster", "DCt_ItemMaster",
        "DCt_ItemRevisionMaster", "DCt_TranslationMaster", "DCt_TranslationRevisionMaster", "DCt_GrphcTrnsltnMaster", "DCt_GrphcTrnsltnRevisionMaster", "DCt_PublishOrderMaster",
        "DCt_PublishOrderRevisionMaster", "DC_TopicMaster", "DC_TopicRevisionMaster", "DC_DitaItemMaster", "DC_DitaItemRevisionMaster", "DC_DitaAbsMapMaster",
        "DC_DitaAbsMapRevisionMaster", "DC_DitaEditMapMaster", "DC_DitaEditMapRevisionMaster", "DC_DitaDynMapMaster", "DC_DitaDynMapRevisionMaster", "DC_DitaAbsTopicMaster",
        "DC_DitaAbsTopicRevisionMaster", "DC_DitaReferenceMaster", "DC_DitaReferenceRevisionMaster", "DC_DitaConceptMaster", "DC_DitaConceptRevisionMaster", "DC_DitaTopicMaster",
        "DC_DitaTopicRevisionMaster", "DC_DitaBaseMaster", "DC_DitaBaseRevisionMaster", "DC_DitaTaskMaster", "DC_DitaTaskRevisionMaster", "DC_SkdGraphIMaster",
        "DC_SkdGraphIRevisionMaster", "DC_SkdDMMaster", "DC_SkdDMRevisionMaster", "DC_SkdCOMMaster", "DC_SkdCOMRevisionMaster", "DC_SkdDDNMaster",
        "DC_SkdDDNRevisionMaster", "DC_SkdDMLMaster", "DC_SkdDMLRevisionMaster", "DC_SkdIPRFMaster", "DC_SkdIPRFRevisionMaster", "DC_SkdPMMaster",
        "DC_SkdPMRevisionMaster", "Civ0DM4Master", "Civ0COM4Master", "Civ0DM4RevisionMaster", "Civ0COM4RevisionMaster", "Civ0DDN4Master",
        "Civ0DDN4RevisionMaster", "Civ0DML4Master", "Civ0DML4RevisionMaster", "Civ0PM4Master", "Civ0PM4RevisionMaster"
    };

    /**
     * Takes the session from the first paste target, so pastetargets must hold at least one
     * element; the desktop also serves as parent frame.
     */
    public NewFormDialog(AIFDesktop desktop, InterfaceAIFComponent pastetargets[])
    {
        super(desktop, true);
        okOrApply = OK_BUTTON_CLICKED;
        session = null;
        parent = null;
        pasteTargets = null;
        newFormOp = null;
        this.desktop = desktop;
        parent = desktop;
        pasteTargets = pastetargets;
        session = (TCSession)pastetargets[0].getSession();
        initializeDialog();
    }

    /**
     * Without paste targets loadRelations returns 0, so no relation is offered.
     */
    public NewFormDialog(AIFDesktop desktop, TCSession session)
    {
        super(desktop, true);
        okOrApply = OK_BUTTON_CLICKED;
        this.session = null;
        parent = null;
        pasteTargets = null;
        newFormOp = null;
        this.session = session;
        this.desktop = desktop;
        parent = desktop;
        initializeDialog();
    }

    /**
     * desktop is set only when parent is an AIFDesktop and otherwise stays null.
     */
    public NewFormDialog(Frame parent, InterfaceAIFComponent pastetargets[])
    {
        super(parent, true);
        okOrApply = OK_BUTTON_CLICKED;
        session = null;
        this.parent = null;
        pasteTargets = null;
        newFormOp = null;
        this.parent = parent;
        if(parent instanceof AIFDesktop)
        {
            desktop = (AIFDesktop)parent;
        }
        pasteTargets = pastetargets;
        session = (TCSession)pastetargets[0].getSession();
        initializeDialog();
    }

    /**
     * Pairs a plain frame parent with an explicit session and no paste targets.
     */
    public NewFormDialog(Frame parent, TCSession session)
    {
        super(parent, true);
        okOrApply = OK_BUTTON_CLICKED;
        this.session = null;
        this.parent = null;
        pasteTargets = null;
        newFormOp = null;
        this.parent = parent;
        if(parent instanceof AIFDesktop)
        {
            desktop = (AIFDesktop)parent;
        }
        this.session = session;
        initializeDialog();
    }

    /**
     * Builds every widget, reads the open-after-create preference, wires the listeners and lays
     * out the dialog; the session must already be set because the text limits and the types panel
     * read from it.
     */
    private void initializeDialog()
    {
        appReg = Registry.getRegistry(this);
        setTitle(appReg.getString("command.TITLE"));
        tcaeLicense = new CheckTcAEGMOLicense();
        itemID = "";
        revID = "";
        JPanel panel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(panel);
        setModal(true);
        JPanel panel1 = new JPanel(new PropertyLayout());
        JPanel panel2 = new JPanel(new ButtonLayout());
        JLabel label = new JLabel(appReg.getImageIcon("newForm.ICON"), 0);
        JLabel label1 = new JLabel(appReg.getString("description"));
        String encoding = TCSession.getServerEncodingName(session);
        javax.swing.text.PlainDocument plaindocument = new FilterDocument(240, encoding);
        formDescription = new JTextArea(plaindocument, "", 3, 30);
        formDescription.setLineWrap(true);
        formDescription.setWrapStyleWord(true);
        JLabel label2 = new JLabel(appReg.getString("name"));
        javax.swing.text.Document document = new FilterDocument(TCConstants.getDefaultMaxNameSize(session), encoding);
        // Name field paints the required marker; each key release re-runs validateEntries so OK
        // and Apply track whether a name is present.
        formName = new JTextField(document, "", 20) {
            public void paint(Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        formName.setBorder(new EtchedBorder());
        formName.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                validateEntries();
            }
        });
        JScrollPane scrollpane = new JScrollPane();
        scrollpane.getViewport().add(formDescription);
        relationLabel = new JLabel(appReg.getString("relation"));
        relationComboBox = new JComboBox();
        formTypes = new TypesPanel(session, "Form", exclusionTypes) {
            public void paint(Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        // Under a TcAE license, reads the ids of an item revision target for later automatic
        // names; a failed read is swallowed and leaves the ids empty.
        if(tcaeLicense.checkTcAELicense())
        {
                InterfaceAIFComponent target = desktop.getCurrentApplication().getTargetComponent();
                if(target instanceof TCComponentItemRevision)
                {
                    try
                    {
                        itemID = ((TCComponentItemRevision)target).getItem().getProperty("item_id");
                        revID = ((TCComponentItemRevision) target).getProperty("item_revision_id");
                    }
                    catch(Exception exception){}
                }
                  else
                {
                      panel1.repaint();
                  }
         }
        // Runs on every type selection: optionally generates a name, reloads relations, applies
        // the type's initial values, then revalidates the buttons and returns focus to the name
        // field.
        formTypes.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(tcaeLicense.checkTcAELicense())
                {
                TCPreferenceService preferenceservice = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.kernel.TCPreferenceService.class);
                formPreference = preferenceservice.getStringValues("TCAE_autogen_name_form_types");
                // Only types listed in the preference get a generated name; the loop stops at the
                // first match.
                if(formPreference != null)
                {
                                String s2 = formTypes.getSelectedType(true);
                                String as1[] = formPreference;
                                int j = as1.length;
                                for(int k = 0; k < j; k++)
                                {
                                    String s4 = as1[k];
                                    if(s2 != null && s2.compareTo(s4) == 0 && itemID != null && revID != null)
                                    {
                                        String s5 = preferenceservice.getStringValue("FLColumnCatIVFSeparatorPref");
                                        String s6 = preferenceservice.getStringValue("FLColumnCatObjSeparatorPref");
                                        // Name is item id, first separator, revision id, second
                                        // separator, type; for example ids A100 and B, separators
                                        // - and / and type MyForm give A100-B/MyForm, 13
                                        // characters, kept whole. With a non-revision target both
                                        // ids are empty, so the name starts with the two
                                        // separators.
                                        String s7 = (new StringBuilder(String.valueOf(itemID))).append(s5).append(revID).append(s6).append(s2).toString();
                                        // Names longer than 32 characters are cut to their first
                                        // 32.
                                        if(s7.length() > 32)
                                            s7 = s7.substring(0, 32);
                                        formName.setText(s7);
                                        break;
                                    }
                                }

                            }
                            }
                // Relations depend on the selected form type, so they are reloaded before the
                // prefill.
                displayRelationPanel();
                                String objProps[] = null;
                                objProps = (new String[] {
                                    "object_name", "object_desc"
                                });
                                // The returned array follows objProps order: index 0 holds the
                                // initial name, index 1 the initial description; a null entry
                                // leaves the field alone.
                                String errorLocaleProps[] = PropertyConstantHelper.getInitialValueOnProperties(session, getFormType(), objProps);

                                // Overwrite only an empty field or one still holding the previous
                                // initial value; for example type A prefills X, switching to type
                                // B with initial value Y replaces X, but a name the user typed
                                // over X is kept.
                                if(getFormName().equals("") || getFormName().equals(prevObjectNameInitValue))
                                {
                                    if(errorLocaleProps[0] != null)
                                    {
                                        formName.setText(errorLocaleProps[0]);
                                        prevObjectNameInitValue = errorLocaleProps[0];
                                    }
                                }
                                if(getFormDescription().equals("") || getFormDescription().equals(prevObjectDescInitValue))
                                {
                                    if(errorLocaleProps[1] != null)
                                    {
                                        formDescription.setText(errorLocaleProps[1]);
                                        prevObjectDescInitValue = errorLocaleProps[1];
                                    }
                                }
                                // Setting text in code fires no key event, so the buttons are
                                // revalidated here.
                                validateEntries();
                formName.requestFocusInWindow();
            }
        });
        openOnCreate = new JCheckBox(appReg.getString("openOnCreate"));
        TCPreferenceService preferenceservice = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.kernel.TCPreferenceService.class);

        String paramString = preferenceservice.getStringValue("OpenAfterCreatePref");
        openOnCreatePreference = paramString;
        // The checkbox starts checked for any preference value other than 0.
        boolean openOnCreateSelected = !paramString.equals("0");
        openOnCreate.setSelected(openOnCreateSelected);
        okButton = new JButton(appReg.getString("ok"));
        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
        // OK and Apply start disabled until validateEntries sees both a name and a type.
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener() {

            // OK and Apply differ only in okOrApply, which endOperation reads to decide whether
            // the dialog closes; both save the preference before queuing.
            public void actionPerformed(ActionEvent actionevent)
            {
                okOrApply = OK_BUTTON_CLICKED;
                setOpenOnCreatePreference();
                startCreateOperation();
            }

        });
        applyButton = new JButton(appReg.getString("apply"));
        applyButton.setMnemonic(appReg.getString("apply.MNEMONIC").charAt(0));
        applyButton.setEnabled(false);
        applyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                okOrApply = APPLY_BUTTON_CLICKED;
                setOpenOnCreatePreference();
                startCreateOperation();
            }

        });
        cancelButton = new JButton(appReg.getString("cancel"));
        cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new com.teamcenter.rac.aif.AbstractAIFDialog.IC_DisposeActionListener());
        stopButton = new JButton(appReg.getString("stop"));
        stopButton.setVisible(false);
        stopButton.setMnemonic(appReg.getString("stop.MNEMONIC").charAt(0));
        // Stop requests abort on the running operation, locks the inputs, shows a modal aborted
        // message, signals stop and disposes the dialog; the window close button and the Tc Stop
        // Operation property also lead here.
        stopButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(newFormOp != null)
                    newFormOp.setAbortRequested(true);
                stopButton.setText(appReg.getString("aborting"));
                stopButton.setEnabled(false);
                // Wait cursor while the message and disposal run; the default cursor is set again
                // afterwards.
                setCursor(Cursor.getPredefinedCursor(3));
                formName.setEnabled(false);
                formTypes.setEnabled(false);
                formDescription.setEnabled(false);
                openOnCreate.setEnabled(false);
                MessageBox messagebox = new MessageBox(parent, appReg.getString("aborted"), appReg.getString("aborted.TITLE"), 4);
                messagebox.setModal(true);
                messagebox.setVisible(true);
                fireStopOperation();
                disposeDialog();
                setCursor(Cursor.getPredefinedCursor(0));
            }

        });
        // The close button does nothing by itself; the window listener below routes it to Stop
        // while an operation runs, else to Cancel.
        setDefaultCloseOperation(0);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent windowevent)
            {
                if(stopButton.isVisible())
                    stopButton.doClick();
                else
                    cancelButton.doClick();
            }

        });
        // Sets relation visibility for the initial state, before the user picks a type.
        displayRelationPanel();
        panel.add("top.nobind.left", label);
        panel.add("top.bind", new com.teamcenter.rac.util.Separator());
        panel1.add("1.1.right.top.preferred.preferred", label2);
        panel1.add("1.2.center.center.preferred.preferred", formName);
        panel1.add("2.1.right.top.preferred.preferred", label1);
        panel1.add("2.2.center.center.preferred.preferred", scrollpane);
        panel1.add("3.1.right.top.preferred.preferred", relationLabel);
        panel1.add("3.2.center.center.preferred.preferred", relationComboBox);
        panel2.add(okButton);
        panel2.add(applyButton);
        panel2.add(cancelButton);
        panel2.add(stopButton);
        JPanel panel3 = new JPanel(new VerticalLayout());
        panel3.add("unbound.bind.center.top", panel1);
        panel3.add("bottom.nobind.right", openOnCreate);
        JPanel panel4 = new JPanel(new HorizontalLayout());
        panel4.add("left.bind.center.center", formTypes);
        panel4.add("unbound.bind.left.top", panel3);
        panel.add("unbound.bind.left.top", panel4);
        panel.add("bottom.bind.center.top", panel2);
        panel.add("bottom.bind", new com.teamcenter.rac.util.Separator());
        formName.requestFocusInWindow();
        pack();
        centerToScreen(1.0D, 0.75D);
    }

    /**
     * Builds the operation from the current field values, adding the internal relation name only
     * when relationExists is set, registers the dialog for its callbacks and queues it on the
     * session.
     */
    private void startCreateOperation()
    {
        if(!getRelationExist())
        {
            newFormOp = new NewFormOperation(session, desktop, getFormName(), getFormDescription(), formTypes.getSelectedType(true), getOpenOnCreateFlag(), pasteTargets);
        } else
        {
            newFormOp = new NewFormOperation(session, desktop, getFormName(), getFormDescription(), formTypes.getSelectedType(true), getOpenOnCreateFlag(), pasteTargets, getRelation());
        }
        newFormOp.addOperationListener(this);
        newFormOp.addPropertyChangeListener(this);
        session.queueOperation(newFormOp);
    }

    /**
     * Refills the relation combo and name map for the selected form type and first paste target
     * and returns how many relations were offered. GRM rules between the target type and the form
     * type come first; if none qualify, the target's paste relations are used. Returns 0 with
     * relationExists cleared when no type is selected, there are no targets, the first target is
     * not an item, item revision or dataset, or the form type lookup fails.
     */
    public int loadRelations()
    {
        int i = 0;
        String relationPref = null;
        // Clearing first keeps relations of a previously selected type from lingering.
        relationComboBox.removeAllItems();
        displayAndInternalNames.clear();
        String formType = getFormType();
        if(formType == null || formType.length() == 0)
        {
            setRelationExist(false);
            return 0;
        }
        InterfaceAIFComponent ainterfaceaifcomponent[] = getTargets();
        if(ainterfaceaifcomponent == null)
        {
            setRelationExist(false);
            return 0;
        }
        TCComponent tccomponent = null;
        // Only item and item revision targets get a default relation preference key; a dataset
        // leaves relationPref null.
        if(ainterfaceaifcomponent[0] instanceof TCComponentItemRevision ||
                ainterfaceaifcomponent[0] instanceof TCComponentItem ||
                ainterfaceaifcomponent[0] instanceof TCComponentDataset)
        {
            tccomponent = (TCComponent)ainterfaceaifcomponent[0];
            if(ainterfaceaifcomponent[0] instanceof TCComponentItem)
            {
                relationPref = "Item_default_relation";
            } else
            if(ainterfaceaifcomponent[0] instanceof TCComponentItemRevision)
                relationPref = "ItemRevision_default_relation";
        } else
        {
            setRelationExist(false);
            return 0;
        }
        TCComponentType tccomponenttype = tccomponent.getTypeComponent();
        String defaultRelation = null;
        TCComponentType tccomponenttype1;
        try
        {
            tccomponenttype1 = session.getTypeComponent(getFormType());
            TCPreferenceService preferenceservice = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.kernel.TCPreferenceService.class);
            defaultRelation = preferenceservice.getStringValue(relationPref);
        }
        catch(TCException tcexception)
        {
            setRelationExist(false);
            return 0;
        }
        // A null and an empty result both fall through to the paste relation fallback below.
        TCComponentType atccomponenttcrelationtype[] = findRelationTypes(tccomponenttype, tccomponenttype1);
        if(atccomponenttcrelationtype != null && atccomponenttcrelationtype.length > 0)
        {
            TCComponentType atccomponenttcrelationtype1[] = atccomponenttcrelationtype;
            int relationCount = atccomponenttcrelationtype.length;
            for(int j = 0; j < relationCount; j++)
            {
                TCComponentType tccomponenttcrelationtype = atccomponenttcrelationtype1[j];
                displayAndInternalNames.put(tccomponenttcrelationtype.toDisplayString(), tccomponenttcrelationtype.toInternalString());
                relationComboBox.addItem(tccomponenttcrelationtype.toDisplayString());
                // The default preference is matched against the relation type's toString, and its
                // display name is then selected.
                if(defaultRelation != null && defaultRelation.equals(tccomponenttcrelationtype.toString()))
                {
                    relationComboBox.setSelectedItem(tccomponenttcrelationtype.toDisplayString());
                }
            }

            setRelationExist(true);
            i = atccomponenttcrelationtype.length;
        } else
        {
            setRelationExist(false);
        }
        // Fallback: offer the target's paste relations; an exception resets the count to 0.
        if(i == 0)
        {
            try
            {
                TCPropertyDescriptor atccpropertydescriptor[] = tccomponent.getPasteRelations();
                if(atccpropertydescriptor != null)
                {
                    setRelationExist(true);
                    i = atccpropertydescriptor.length;
                }
                for(int l = 0; l < i; l++)
                {
                    displayAndInternalNames.put(atccpropertydescriptor[l].getDisplayName(), atccpropertydescriptor[l].getName());
                    relationComboBox.addItem(atccpropertydescriptor[l].getDisplayName());
                    if(defaultRelation != null && defaultRelation.equals(atccpropertydescriptor[l].toString()))
                        relationComboBox.setSelectedItem(atccpropertydescriptor[l].getDisplayName());
                }

            }
            catch(TCException tcexception2)
            {
                i = 0;
            }
        }
        // For item and item revision targets, a preference named by the target's type plus
        // _default_relation sets the selection; its value is an internal name, mapped back to its
        // display name. An unmatched value is passed as is, which a non-editable combo box
        // ignores; any failure keeps the earlier selection.
        if(getTargets()[0] instanceof TCComponentItemRevision || getTargets()[0] instanceof TCComponentItem)
        {
            String s2a = getTargets()[0].getType();
            String relationpref=s2a+"_default_relation";

            TCPreferenceService service;
            try {
                service = session.getPreferenceService();
                String savedRelation;
                if ((savedRelation = service.getStringValue(relationpref)) != null)
                {
                    String relation1=null;
                    for(Object key : displayAndInternalNames.keySet()) {
                        if (displayAndInternalNames.get(key).equals(savedRelation)) {
                            relation1 = key.toString();
                            break;
                        }
                    }
                    if(relation1!=null)relationComboBox.setSelectedItem(relation1);
                    else relationComboBox.setSelectedItem(savedRelation);
                }
            } catch(Exception e) {
                    // skip
            }
        }
        return i;
    }

    /**
     * Asks the ImanGRM type for rules linking the target type as primary and the form type as
     * secondary, and keeps the relation of each rule with both cardinalities non-zero, a relation
     * set, and matching primary and secondary types. Returns null when no rule is found or on an
     * error, which is also shown in a message box, and an empty array when rules exist but none
     * qualify.
     */
    private TCComponentType[] findRelationTypes(TCComponentType tccomponenttype, TCComponentType tccomponenttype1)
    {
        TCComponentTcRelationType atccomponenttcrelationtype[] = null;
        TCComponentTcGrm atccomponenttcgrm[] = null;
        try
        {
            TCComponentType tccomponenttype2 = session.getTypeService().getTypeComponent("ImanGRM");
            TCComponentTcGrmType tccomponenttcgrmtype = (TCComponentTcGrmType)tccomponenttype2;
            atccomponenttcgrm = tccomponenttcgrmtype.findRule(tccomponenttype, tccomponenttype1, null, 0, 0, 0, -1);
            if(atccomponenttcgrm != null && atccomponenttcgrm.length >= 1)
            {
                ArrayList arraylist = new ArrayList();
                TCComponentTcGrm atccomponenttcgrm1[] = atccomponenttcgrm;
                int ruleCount = atccomponenttcgrm.length;
                for(int j = 0; j < ruleCount; j++)
                {
                    TCComponentTcGrm tccomponenttcgrm = atccomponenttcgrm1[j];
                    int primaryCardinality = tccomponenttcgrm.getIntProperty(TCComponentTcGrmType.PRIM_CAR_NAME);
                    int secondaryCardinality = tccomponenttcgrm.getIntProperty(TCComponentTcGrmType.SECO_CAR_NAME);
                    TCComponentType tccomponenttype3 = (TCComponentType)tccomponenttcgrm.getReferenceProperty(TCComponentTcGrmType.PRIM_OBJ_NAME);
                    TCComponentType tccomponenttype4 = (TCComponentType)tccomponenttcgrm.getReferenceProperty(TCComponentTcGrmType.SECO_OBJ_NAME);
                    // Types are compared with ==, so a rule qualifies only when it references
                    // these very type objects.
                    if(primaryCardinality != 0 && secondaryCardinality != 0 && tccomponenttcgrm.getReferenceProperty(TCComponentTcGrmType.RELATION_NAME) != null && tccomponenttype3 == tccomponenttype && tccomponenttype4 == tccomponenttype1)
                        arraylist.add(tccomponenttcgrm.getReferenceProperty(TCComponentTcGrmType.RELATION_NAME));
                }

                atccomponenttcrelationtype = new TCComponentTcRelationType[arraylist.size()];
                atccomponenttcrelationtype = (TCComponentTcRelationType[])arraylist.toArray(atccomponenttcrelationtype);
            }
        }
        catch(Exception exception)
        {
            MessageBox.post(desktop, exception);
        }
        return atccomponenttcrelationtype;
    }

    private InterfaceAIFComponent[] getTargets()
    {
        return pasteTargets;
    }

    /**
     * OK and Apply are enabled together, only while the name is non-empty and a type is selected.
     */
    private void validateEntries()
    {
        if(formName.getText().length() > 0 && formTypes.getSelectedType(false) != null)
        {
            okButton.setEnabled(true);
            applyButton.setEnabled(true);
        } else
        {
            okButton.setEnabled(false);
            applyButton.setEnabled(false);
        }
    }

    /**
     * Writes the preference only when the checkbox differs from the value read at dialog start:
     * stored 0 with the box checked writes true, stored 1 with it cleared writes false, any other
     * combination writes nothing. A failure is shown in a modal message box and creation still
     * goes ahead.
     */
    protected void setOpenOnCreatePreference()
    {
        try
        {
            TCPreferenceService preferenceservice = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.kernel.TCPreferenceService.class);
            if(getOpenOnCreateFlag() && openOnCreatePreference.equals("0"))
                preferenceservice.setLogicalValue("OpenAfterCreatePref", true);
            else
            if(!getOpenOnCreateFlag() && openOnCreatePreference.equals("1"))
                preferenceservice.setLogicalValue("OpenAfterCreatePref", false);
        }
        catch(Exception exception)
        {
            MessageBox messagebox = new MessageBox(parent, exception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }

    public String getFormName()
    {
        return formName.getText();
    }

    public String getFormDescription()
    {
        return formDescription.getText();
    }

    public boolean getRelationExist()
    {
        return relationExists;
    }

    public void setRelationExist(boolean exists)
    {
        relationExists = exists;
    }

    public String getFormType()
    {
        return formTypes.getSelectedType(false);
    }

    /**
     * Relation controls show only under a TcAE license and when loadRelations offers at least one
     * relation, and relationExists mirrors that. Without the license loadRelations is not called
     * and relationExists keeps its current value.
     */
    public void displayRelationPanel()
    {
        if(tcaeLicense.checkTcAELicense())
        {
            boolean flag = loadRelations() > 0 ? true : false;
            relationLabel.setVisible(flag);
            relationComboBox.setVisible(flag);
            setRelationExist(flag);
        }
          else
        {
            relationLabel.setVisible(false);
            relationComboBox.setVisible(false);
        }
    }

    /**
     * Translates the selected display name to its internal name through the map filled by
     * loadRelations.
     */
    public String getRelation()
    {
        return displayAndInternalNames.get(relationComboBox.getSelectedItem().toString());
    }

    public boolean getOpenOnCreateFlag()
    {
        return openOnCreate.isSelected();
    }

    /**
     * The dialog is modal, so showing it blocks the caller until it is hidden or disposed.
     */
    public void run()
    {
        setVisible(true);
    }

    /**
     * Operation callback: swaps OK, Apply and Cancel for an enabled Stop button and locks every
     * input while the form is created.
     */
    public void startOperation(String s)
    {
        okButton.setVisible(false);
        applyButton.setVisible(false);
        cancelButton.setVisible(false);
        stopButton.setVisible(true);
        stopButton.setEnabled(true);
        stopButton.requestFocusInWindow();
        formName.setEnabled(false);
        formDescription.setEnabled(false);
        formTypes.setEnabled(false);
        openOnCreate.setEnabled(false);
        validate();
    }

    /**
     * Detaches the dialog as operation listener; unless aborted, restores the buttons and inputs
     * and selects the name for the next entry. Only a successful OK closes the dialog, while after
     * Apply it stays open for another form. After an abort nothing is restored because Stop has
     * already disposed the dialog.
     */
    public void endOperation()
    {
        newFormOp.removeOperationListener(this);
        if(!newFormOp.isAbortRequested())
        {
            stopButton.setVisible(false);
            okButton.setVisible(true);
            applyButton.setVisible(true);
            cancelButton.setVisible(true);
            formName.setEnabled(true);
            formDescription.setEnabled(true);
            formTypes.setEnabled(true);
            openOnCreate.setEnabled(true);
            formName.requestFocusInWindow();
            formName.selectAll();
            validate();
            if(okOrApply == OK_BUTTON_CLICKED && newFormOp.getSuccessFlag())
                disposeDialog();
        }
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        // A Tc Stop Operation event becomes a Stop click on the Swing event thread, enabling the
        // button first in case it was disabled, so the usual abort path runs.
        if(propertychangeevent.getPropertyName().equals("Tc Stop Operation"))
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    stopButton.setEnabled(true);
                    stopButton.doClick();
                }

            });
    }
}
