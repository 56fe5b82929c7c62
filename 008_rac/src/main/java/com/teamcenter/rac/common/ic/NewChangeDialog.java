/*
 * Shows a modal dialog that collects the id, revision id, name, description, change type,
 * effectivity and, when enabled, intents for a new incremental change, then queues a
 * NewChangeOperation to create it. The constructor builds the tabs through initializeDialog; if
 * the change types cannot be read, the dialog disposes itself and both run methods show nothing.
 * Key listeners on the text fields call validateEntries, so OK is enabled only when id, revision
 * id, name and a type are present. OK calls saveIC, which checks effectivity, refreshes intents,
 * skips creation when an engineering change with the same id and revision exists, and otherwise
 * queues the operation with this dialog as its listener. The startOperation and endOperation
 * callbacks lock and unlock the buttons, and endOperation closes the dialog after a successful OK.
 * The last chosen change type is kept in a user preference and preselected the next time.
 */
package com.teamcenter.rac.common.ic;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.effectivity.UnitDateRangePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentChangeType;
import com.teamcenter.rac.kernel.TCComponentChangeTypeType;
import com.teamcenter.rac.kernel.TCComponentEngineeringChangeType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentTcId;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.IntentListPanel;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * The NewChangeDialog is used to display a dialog which allows the user to create
 * a new incremental change.
 * @see Registry
 */

public class NewChangeDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener 
{
    /**
     * Cast from the application's session; it serves type lookups, preferences and the queue that
     * runs the create operation.
     */
    private TCSession session = null;
    private Registry appReg;
    /**
     * Set to true only when initialization fails; both run methods check it and then display
     * nothing.
     */
    private boolean disposable;
    private JTextField nameText;
    private JTextField idText;
    private JTextField revIdText;
    private JComboBox typeBox;
    private JTextArea descText;
    private JButton assignButton;
    private JPanel attrPanel;
    private ICEffectivityPanel effectivityPanel;
    /**
     * Cleared in initializeDialog when the release status preference is empty, which makes
     * loadICForms leave out the effectivity tab; the panel is still built and still read by
     * saveIC.
     */
    private boolean displayEffectivityPanel = true;
    private JTabbedPane tabPane;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * This dialog, passed to each NewChangeOperation as its final argument.
     */
    private NewChangeDialog thisclass;
    /**
     * Set by OK and cleared by Cancel; endOperation combines it with error_occured to decide
     * whether to close or stay open.
     */
    private boolean okClicked = false;
    /**
     * Set from outside through setErrorOccured; endOperation resets it in every branch that keeps
     * the dialog open.
     */
    private boolean error_occured = false;
    private AIFDesktop desktop = null;
    private AbstractAIFUIApplication theApp = null;
    /**
     * Stays null until saveIC creates an operation; a new one is created for each save, and
     * getNewChange and endOperation read the latest.
     */
    private NewChangeOperation ecOp = null;
    /**
     * May be null, since the one-argument constructor passes null; every use is guarded.
     */
    private EffectivityChangeControl effController = null;
    private IntentListPanel intentList;
    /**
     * Id whose intents were last loaded; updateIntents skips reloading while the id field matches
     * it, ignoring case.
     */
    private String loadedIntentsForItemId;

    /**
     * Preference name under which saveSelectedType stores the chosen change type as a component
     * string.
     */
    private static final String lastTypeKey = "New_IC_Dialog_last_ic_type";

    public NewChangeDialog(AbstractAIFUIApplication theApp)
    {
    	// Without an effectivity controller, a new change is not made active and dispose updates
    	// no button status.
    	this(theApp,null);
    	
    }
    
    public NewChangeDialog(AbstractAIFUIApplication theApp, EffectivityChangeControl eChgControl)
    {

        super(theApp.getDesktop(), true);
        this.theApp = theApp;
        session = (TCSession) this.theApp.getSession();
        desktop = this.theApp.getDesktop();
        effController = eChgControl;
        setModal(true);
        UIUtilities.enableSwingDialogForSWTModality(this);
        disposable = false;
        thisclass = this;
        // A false result means the change types could not be read; disposable is set first so that
        // a later run call shows nothing.
        if (!this.initializeDialog())
        {
            disposable = true;
            disposeDialog();
        }

    }

    /**
     * Operation-listener callback for when the queued operation starts; disabling both buttons
     * blocks a second save or a cancel while it runs. The argument is ignored.
     */
    public void startOperation(String s)
    {

        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
        validate();
    }

    public void setErrorOccured(boolean nError_occured)
    {

        error_occured = nError_occured;
    }

    public void endOperation()
    {

        // Detaches from the finished operation; saveIC attaches the dialog to each new operation
        // it creates.
        ecOp.removeOperationListener(this);
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
        validate();

        // Outcomes: OK with no error makes the new change active and closes; OK with an error only
        // resets the flag, so the user can correct and retry; otherwise the tabs are reloaded when
        // there was no error, and the flag is reset.
        if (okClicked && !error_occured)
        {
            // make the new change the active one
            if(effController != null)
                  effController.setActiveChangeComponent(ecOp.getNewEC());
            disposeDialog();

        } else if (okClicked && error_occured)
            error_occured = false;
        else
        {
            if (!error_occured)
            {
                // Re-adds any tab missing from the pane; tabs already present are left as they
                // are.
                loadICForms();
            }
            error_occured = false;
        }
    }

    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel(new FlowLayout());

        // Create OK Button
        okButton = new JButton(appReg.getString("ok"));
        // The mnemonic is the first character of the registry string, so that string must not be
        // empty.
        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
        ActionListener nextActionListener = new ActionListener() 
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Set before saveIC so that endOperation can later tell this run came from OK.
                okClicked = true;
                saveIC();
            }
        };
        okButton.addActionListener(nextActionListener);

        // Create Cancel Button
        cancelButton = new JButton(appReg.getString("cancel"));
        cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
        // Extends the dialog's dispose listener; clearing okClicked before disposing makes
        // wasOkPressed report false after a cancel.
        ActionListener cancelActionListener = new AbstractAIFDialog.IC_DisposeActionListener(this) 
        {
            public void actionPerformed(ActionEvent ae)
            {
                okClicked = false;
                super.actionPerformed(ae);
            }
        };
        cancelButton.addActionListener(cancelActionListener);

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.setBorder(new javax.swing.border.BevelBorder(BevelBorder.LOWERED));
        return buttonPanel;
    }

    private JPanel createICAttributesPanel()
    {
        JPanel panel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));

        JPanel eidPanel = new JPanel(new HorizontalLayout());
        JPanel nameEditPanel = new JPanel(new HorizontalLayout());
        JPanel middlePanel = new JPanel(new VerticalLayout());
        JPanel typePanel = new JPanel(new PropertyLayout());

        // Create name and id edit boxes

        String mfgEIDLabel = "/";
        String mfgNameLabel = "-";
        JLabel eidLabel = new JLabel(appReg.getString("icid"));
        JLabel revIdLabel = new JLabel(appReg.getString("icrevid"));
        JLabel mfgNameLabel2 = new JLabel(appReg.getString("icname"));

        // Paints the field normally, then draws the required-field marker over it; the id and
        // revision id fields do the same.
        nameText = new JTextField(10)
        {
            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        nameText.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent ke)
            {
                // Rechecks the OK and Assign button states after every key release.
                validateEntries();
                return;
            }

            public void keyTyped(KeyEvent ke)
            {
                int maxNameLength = 128;
                JTextField field = (JTextField) ke.getSource();
                String str = field.getText();
                // With the limit of 128, a key typed while the text already holds 128 characters
                // cuts it to 127 and beeps.
                if (str.length() >= maxNameLength)
                {
                    field.setText(str.substring(0, maxNameLength - 1));
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        });

        idText = new JTextField(15)
        {
            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        idText.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent ke)
            {
                validateEntries();
                return;
            }

            public void keyTyped(KeyEvent ke)
            {
                // Same 128-character limit as the name field.
                int maxNameLength = 128;
                JTextField field = (JTextField) ke.getSource();
                String str = field.getText();
                if (str.length() >= maxNameLength)
                {
                    field.setText(str.substring(0, maxNameLength - 1));
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        });

        revIdText = new JTextField(4)
        {
            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        revIdText.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent ke)
            {
                validateEntries();
                return;
            }

            public void keyTyped(KeyEvent ke)
            {
                // The revision id limit is lower: at 32 characters the text is cut to 31.
                int maxIdlength = 32;
                JTextField field = (JTextField) ke.getSource();
                String str = field.getText();
                if (str.length() >= maxIdlength)
                {
                    field.setText(str.substring(0, maxIdlength - 1));
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        });

 
        ImageIcon buttonIcon = appReg.getImageIcon("previousButton.ICON");
        assignButton = new JButton(appReg.getString("icassignId"), buttonIcon);
        ActionListener assignButtonActionListener = new ActionListener() 
        {
            // Fills only the empty id fields from the type's formats, then rechecks the buttons
            // and moves focus to the name field.
            public void actionPerformed(ActionEvent ae)
            {
                assignECID();
                validateEntries();
                nameText.requestFocus();
            }
        };
        assignButton.addActionListener(assignButtonActionListener);

        // Create ec Type list.

        Vector ecTypes = getECTypes();
        // A null list means the type extent was null or the lookup failed; after the message, the
        // null panel makes initializeDialog return false.
        if (ecTypes == null)
        {
            MessageBox mb = new MessageBox(appReg.getString("noECTypes"), appReg.getString("info"), 2);
            mb.setModal(true);
            mb.setVisible(true);

            return null;
        }

        // Create a description panel

        JLabel descLabel = new JLabel(appReg.getString("icdescription"));
        // Three rows by thirty columns, wrapping at word boundaries; the scroll pane below handles
        // longer text.
        descText = new JTextArea(3, 30);
        descText.setLineWrap(true);
        descText.setWrapStyleWord(true);
        descText.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent ke)
            {
                // The description allows up to 240 characters: at 240 it is cut to 239 and beeps.
                int maxNameLength = 240;
                JTextArea field = (JTextArea) ke.getSource();
                String str = field.getText();
                if (str.length() >= maxNameLength)
                {
                    field.setText(str.substring(0, maxNameLength - 1));
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        });

        JScrollPane descScrollPane = new JScrollPane();
        descScrollPane.getViewport().add(descText);

        // assemble ec type combo box
        typeBox = new JComboBox(ecTypes);
        typeBox.setRenderer(new BasicComboBoxRenderer() 
        {
            // Shows the type's "name" property display value; if reading it throws TCException,
            // the component's toString is used instead, and a null value keeps the default text.
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                String displayName = null;
                TCComponentChangeType typeComp = (TCComponentChangeType) value;
                try
                {
                    if (typeComp != null)
                        displayName = typeComp.getTCProperty("name").getUIFValue();
                } catch (TCException e)
                {
                    displayName = typeComp.toString();
                    e.printStackTrace();
                }
                Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (displayName != null)
                    ((BasicComboBoxRenderer) c).setText(displayName);
                return c;
            }
        });

        // The stored type is resolved from the preference string; the non-editable combo box
        // selects it only if the list contains it.
        TCComponent last = getLastSelectedType();
        if (last != null)
        {
            typeBox.setSelectedItem(last);
        }

        // Registered after the preselection, so restoring the last type neither clears the id
        // fields nor rewrites the preference.
        typeBox.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Compares by reference with the component freshly resolved from the preference.
                // On a change, the id and revision id are cleared because they may have come from
                // the old type's formats, and the new type is stored.
                if ((TCComponent) typeBox.getSelectedItem() != getLastSelectedType())
                {
                    idText.setText("");
                    revIdText.setText("");
                    validateEntries();
                    saveSelectedType((TCComponent) typeBox.getSelectedItem());
                }
            }
        });

        JLabel ecType = new JLabel(appReg.getString("ictype"));

        // Layout eid panel

        eidPanel.add("left", eidLabel);
        eidPanel.add("left", new JLabel(mfgEIDLabel));
        eidPanel.add("left", revIdLabel);
        eidPanel.add("left", new JLabel(mfgNameLabel));
        eidPanel.add("left.nobind", mfgNameLabel2);

        // Layout name edit panel

        nameEditPanel.add("left.nobind", idText);
        nameEditPanel.add("left", new JLabel(mfgEIDLabel));
        nameEditPanel.add("left.nobind", revIdText);
        nameEditPanel.add("left", new JLabel(mfgNameLabel));
        nameEditPanel.add("left.nobind", nameText);
        nameEditPanel.add("left.nobind", assignButton);

        // Layout description row

        typePanel.add("1.1.right.top", descLabel);
        typePanel.add("1.2.center.center.resizable.resizable", descScrollPane);

        // Layout information panel

        middlePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), appReg.getString("icInformation")));

        middlePanel.add("top", eidPanel);
        middlePanel.add("top.bind", nameEditPanel);

        // Layout type row

        typePanel.add("2.1.right.top", ecType);
        typePanel.add("2.2", typeBox);

        panel.add("top.bind.resizable.resizeable", middlePanel);
        panel.add("top.bind.resizable.resizable", typePanel);

        return panel;
    }

    private boolean initializeDialog()
    {
        // This class's registry supplies every label, mnemonic and icon used by the dialog.
        appReg = Registry.getRegistry(this);
        setTitle(appReg.getString("newChange.TITLE"));

        JPanel newChangePanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        JLabel newChangeIcon = new JLabel(appReg.getImageIcon("icItem.ICON"));
        tabPane = new JTabbedPane();
        attrPanel = createICAttributesPanel();
        // With no attributes panel there are no change types to offer, so initialization stops
        // before any tab is added.
        if (attrPanel == null)
        {
            return false;
        }

        // The effectivity tab is hidden when the release status preference is empty.
        String containerLOV = session.getPreferenceService().getString(0, "Incremental_Change_ReleaseStatus");
        if(containerLOV.equals(""))
        	displayEffectivityPanel = false;
        
    	// Built even when its tab is hidden, because saveIC validates it and reads the end item
    	// and range from it on every save.
    	effectivityPanel = new ICEffectivityPanel(session, this, null);

        
        newChangePanel.add("top.nobind.left", newChangeIcon);
        newChangePanel.add("top.bind", new Separator());
        newChangePanel.add("unbound.bind.center.top", tabPane);
        newChangePanel.add("bottom.bind.center.top", createButtonPanel());
        newChangePanel.add("bottom.bind", new Separator());
        
        // The intent panel has to exist before loadICForms so that its tab can be added.
        if (theApp.isIntentsEnabled())
        {
            this.intentList = new IntentListPanel(theApp.getDesktop(), session, false);
        }

        loadICForms();

        if (theApp.isIntentsEnabled())
        {
            // Reloads the intents whenever the intent tab is selected, so the list matches the id
            // typed so far.
            tabPane.addChangeListener(new ChangeListener() 
            {
                public void stateChanged(ChangeEvent e)
                {
                    if (theApp.isIntentsEnabled())
                    {
                        JTabbedPane src = (JTabbedPane) e.getSource();
                        if (src.getSelectedIndex() == src.indexOfComponent(intentList))
                        {
                            updateIntents();
                        }
                    }
                }
            });
        }

        Container cp = getContentPane();
        cp.add(newChangePanel);
        // Sets the first button states: with empty fields OK is disabled, and Assign is enabled
        // when a type is selected.
        validateEntries();

        return true;
    }

    /**
     * Packs, centers and shows the dialog later on the event dispatch thread; run(boolean) does
     * the same at once on the calling thread and takes the visibility from its argument.
     */
    public void run()
    {
        if (!disposable)
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    pack();
                    validate();
                    centerToScreen();
                    setVisible(true);
                }
            });
    }

    private void loadICForms()
    {
        // indexOfComponent returns -1 for a component not in the pane, so repeated calls add no
        // duplicate tabs; tabs are added in the order attributes, effectivity, intents.
        if (tabPane.indexOfComponent(attrPanel) == -1)
        {
            tabPane.addTab(appReg.getString("ICAttributes"), (Icon) null, attrPanel);
        }
        if(displayEffectivityPanel)
        {
	        if (tabPane.indexOfComponent(effectivityPanel) == -1)
	        {
	            tabPane.addTab(appReg.getString("ICEffectivity"), (Icon) null, effectivityPanel);
	        }
        }

        // intentList is only created when intents are enabled, and the check is short-circuited so
        // a null panel is never looked up.
        if (theApp.isIntentsEnabled() && tabPane.indexOfComponent(intentList) == -1)
        {
            tabPane.addTab(appReg.getString("ICIntent"), (Icon) null, intentList);
        }
    }

    public void run(boolean visible)
    {
        if (!disposable)
        {
            pack();
            validate();
            centerToScreen();
            setVisible(visible);
        }
    }

    public void dispose()
    {
        super.dispose();
        // Tells the controller, when one was given, to set its new-change button status to false
        // as the dialog closes.
        if(effController != null)
            effController.setNewChangeButtonStatus(false);          
        try
        {
            this.finalize();
        } catch (Throwable t)
        {
            // ignore all.
        }

    }

    /**
     * If all fields have entries enable the ok button.
     */
    private void validateEntries()
    {
        int idLength = idText.getText().length();
        int nameLength = nameText.getText().length();
        int revIdLength = revIdText.getText().length();
        TCComponentChangeType selectedType = (TCComponentChangeType) typeBox.getSelectedItem();
        // Assign is enabled only while the id or the revision id is still empty and a type is
        // selected; once both are filled there is nothing to assign.
        if (idLength > 0 && revIdLength > 0)
        {
            assignButton.setEnabled(false);
        }
        else
        {
        	if (selectedType == null)
            assignButton.setEnabled(false);
        	else        	
        		assignButton.setEnabled(true);
        }

        // OK needs id, revision id, name and a type; the description is optional.
        if (idLength > 0 && nameLength > 0 && revIdLength > 0 && selectedType != null)
        {
            okButton.setEnabled(true);
        }
        else
        {
            okButton.setEnabled(false);
        }
    }

    /**
     * Fill in empty id and revision id from the selected change type's formats.
     */
    private void assignECID()
    {
        // The id takes the next value of the type's id_format, and the revision id takes the
        // initial value of its rev_id_format. Fields that already hold text are kept, and a null
        // format reference leaves its field empty.
        TCComponentChangeType theType = null;
        try
        {
            theType = (TCComponentChangeType) typeBox.getSelectedItem();
            if (idText.getText() == null || idText.getText().length() == 0)
            {
                TCProperty idProp = theType.getTCProperty("id_format");
                TCComponentTcId idref = (TCComponentTcId) idProp.getReferenceValue();
                if (idref != null)
                {
                    String nextId = idref.getNextValue();
                    idText.setText(nextId);
                }
            }
            if (revIdText.getText() == null || revIdText.getText().length() == 0)
            {
                TCProperty idProp = theType.getTCProperty("rev_id_format");
                TCComponentTcId idref = (TCComponentTcId) idProp.getReferenceValue();
                if (idref != null)
                {
                    String nextId = idref.getInitialValue();
                    revIdText.setText(nextId);
                }
            }
        } catch (TCException t)
        {
            // Any TCException from reading the formats is shown to the user, and fields filled
            // before the failure keep their values.
            MessageBox.post(t);
        }

    }

    private Vector getECTypes()
    {
        try
        {
            // Collects every instance of the ChangeTypeData type through extent, in the returned
            // order, for the combo box; null is returned when the extent is null or the lookup
            // throws.
            TCComponentChangeTypeType tcChangeTypeType = (TCComponentChangeTypeType) session.getTypeService().getTypeComponent("ChangeTypeData");
            TCComponent[] ecTypes = tcChangeTypeType.extent();
            if (ecTypes != null)
            {
                Vector v = new Vector();
                for (TCComponent comp : ecTypes)
                    v.addElement(comp);

                return v;
            }
        } catch (TCException t)
        {
            MessageBox.post(t);
        }
        return null;
    }

    private void saveIC()
    {
        // Invalid effectivity data stops the save before anything is queued; okClicked stays true.
        if (!effectivityPanel.validateData())
        {
            return;
        }

        // Refreshes the intents first so that the list sent to the operation belongs to the
        // current id.
        updateIntents();

        boolean isDuplicate = false;

        try
        {
            TCComponentEngineeringChangeType echType = (TCComponentEngineeringChangeType) session.getTypeComponent("EngineeringChange");
            // An existing change with the same id and revision counts as a duplicate; when it is,
            // this method queues nothing and shows no message.
            isDuplicate = echType.find(idText.getText(), revIdText.getText()) != null;

        } catch (TCException t)
        {
            // proceed with creation
            isDuplicate = false;
        }

        if (!isDuplicate)
        {
            TCComponentItem owner = effectivityPanel.getSelectedEndItem();
            UnitDateRangePanel rangeEffectivity = effectivityPanel.getRangePanel();
            // Remains null when intents are disabled or the panel is missing.
            TCComponent[] iml = null;
            if (this.theApp.isIntentsEnabled())
            {
                if (intentList != null)
                {
                    iml = intentList.getIntentList();
                }
            }

            // The type is passed as the selected component's toString, with null for the argument
            // after it; the effectivity end item and range come from the panel.
            ecOp = new NewChangeOperation(session, desktop, nameText.getText(), idText.getText(), revIdText.getText(), descText.getText(), typeBox
                    .getSelectedItem().toString(), null, owner, rangeEffectivity, iml, thisclass);

            // The listener is attached before queueing so that both the start and end callbacks
            // reach this dialog.
            ecOp.addOperationListener(this);
            session.queueOperation(ecOp);
        }

    }

    public boolean wasOkPressed()
    {
        return this.okClicked;
    }

    public TCComponent getNewChange()
    {
        // Reads from the latest operation, so at least one save must have been queued.
        return ecOp.getNewEC();
    }

    private TCComponent getLastSelectedType()
    {
        TCComponent rv = null;
        TCPreferenceService prefSvc = session.getPreferenceService();
        // The stored string is converted back to a component; if that throws TCException, null is
        // returned and no type is preselected.
        String lastTypeChanged = prefSvc.getString(0, lastTypeKey);
        try
        {
            rv = session.stringToComponent(lastTypeChanged);
        } catch (TCException tce)
        {
            // Do nothing
        }
        return rv;
    }

    private void saveSelectedType(TCComponent comp)
    {
        TCPreferenceService prefSvc = session.getPreferenceService();
        try
        {
            // Failures to store are ignored; the selection itself still applies.
            prefSvc.setString(0, lastTypeKey, session.componentToString(comp));
        } catch (TCException tce)
        {
            // Do nothing
        }
    }

    /**
     * update Intents to match current id
     */
    private void updateIntents()
    {
        if (!this.theApp.isIntentsEnabled())
        {
            return;
        }

        // The id text is the key used to look up an existing change whose intents are shown.
        String finalICId = idText.getText();
        if (finalICId == null)
        {
            return;
        }

        try
        {
            // Reloads only when the id has changed, ignoring case; for example, "ec100" after
            // "EC100" keeps the loaded list.
            if ((loadedIntentsForItemId == null) || (finalICId.compareToIgnoreCase(loadedIntentsForItemId) != 0))
            {
                // find ec for this id

                TCComponentItem eng = null;
                try
                {
                    TCComponentItemType ecType = (TCComponentItemType) session.getTypeComponent("EngChange");
                    // Any exception from the lookup is treated as no matching change.
                    eng = ecType.find(finalICId);
                } catch (Exception ex)
                {
                    eng = null;
                }

                if (eng == null)
                {
                    // no change with this id: empty intent list
                    intentList.setIntentList(new TCComponent[0]);
                } else
                {
                    // assign intents
                    intentList.setIntentList(eng.getRelatedComponents("IMAN_ic_intent"));
                }

                // Recorded only after the list was set; if reading the related components throws,
                // the old id stays and the next call tries again.
                loadedIntentsForItemId = finalICId;
            }
        } catch (TCException ex)
        {
            // Failures are shown with the registry's error text followed by the exception text.
            MessageBox
                    .post(appReg.getString("errorUpdatingIntents") + " - " + ex.toString(), appReg.getString("error.TITLE"), 1);
        }
    }

    /**
     * Gives callers the effectivity panel that saveIC reads the end item and range from.
     */
    public ICEffectivityPanel getEffectivityPanel()
    {
        return effectivityPanel;
    }

}
