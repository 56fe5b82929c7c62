/*
 * Runs a modal dialog that creates a BOM view revision for one item revision, which is held in the
 * shared `component` field with its owning item in `m_Item`. Typing an item ID looks up matching
 * items and picks the latest revision. Typing a revision ID then selects that revision from the
 * item. Either lookup reloads the view types panel, which asks the structure service which view
 * types the current revision allows. OK and Apply save the open-after-create and precision
 * preferences, re-check any edited ID or revision, and queue a `NewBOMViewRevisionOperation`. The
 * dialog then listens to that operation to swap the buttons, handle a stop request, and either
 * close or refresh once it finishes.
 */
package com.teamcenter.rac.commands.newbomviewrevision;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.commands.saveas.SaveBOMViewRevisionAsOperation;
import com.teamcenter.rac.common.ItemResolutionDialog;
import com.teamcenter.rac.common.TypesPanel;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentViewType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.internal.rac.structuremanagement.StructureService;
import com.teamcenter.services.internal.rac.structuremanagement._2011_06.Structure;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Keeps `component`, `m_Item`, `prevId` and `prevRev` in step. A lookup sets them all on success,
 * and `invalidateItem` clears them on failure, so the fields on screen and the revision the
 * operation will use always refer to the same object.
 */
public class NewBOMViewRevisionDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, PropertyChangeListener
{
    protected JTextField id;
    protected JTextField rev;
    protected JTextField name;
    protected TypesPanel viewTypes;
    protected JCheckBox openOnCreate;
    protected JRadioButton preciseButton;
    protected JRadioButton impreciseButton;
    protected static final String PRECISE_BILL = "Precise";
    protected static final String IMPRECISE_BILL = "Imprecise";
    protected static final String TC_BOM_PRECISION_PREFERENCE = "TC_BOM_Precision_Preference";
    protected String BOMPrecisionPref;
    protected JButton okButton;
    protected JButton applyButton;
    protected JButton cancelButton;
    protected JButton stopButton;
    protected static final short OK_BUTTON_CLICKED = 0;
    protected static final short APPLY_BUTTON_CLICKED = 1;
    /**
     * Read in `endOperation` to decide between closing the dialog (OK) and staying open with a
     * refreshed type list (Apply).
     */
    protected short okOrApply = OK_BUTTON_CLICKED;
    /**
     * Set when Enter has already triggered ID validation, so the `focusLost` that follows does not
     * validate the same text a second time; it is cleared again whenever the field regains focus.
     */
    private boolean itemIdActionHandled = false;
    private boolean revIdActionHandled = false;
    protected TCSession session;
    protected AIFDesktop desktop;
    protected Frame parent;
    protected AbstractAIFOperation op;
    protected boolean openOnCreatePref = false;
    protected TCPreferenceService prefService;
    protected static final String OPENAFTERCREATEPREFERENCE = "OpenAfterCreatePref";
    protected JLabel billDisplayLabel;
    protected TCComponent component;
    protected TCComponentItem m_Item;
    protected String defaultViewType;
    /**
     * Last item ID and revision that were accepted or loaded. Validation runs only when the field
     * text differs from these, so leaving a field unchanged makes no server lookup.
     */
    private String prevId = "";
    private String prevRev = "";
    /**
     * Static, so it is shared by every instance of this dialog: the "no valid view types" box is
     * created once and only re-shown after that.
     */
    protected static MessageBox invalidTypesMb;
    /**
     * Property names fetched in one batch for all view types before their display names are read
     * in `loadAllTypes`.
     */
    static String propertyNames[] = 
    { 
        "name"
    };

    /**
     * An item argument is replaced by its latest revision. If that lookup throws, `component`
     * stays null, no fields are filled and OK/Apply never start an operation.
     */
    public NewBOMViewRevisionDialog(Frame frame, TCComponent tccomponent)
    {
        super(frame, true);
        session = tccomponent.getSession();
        parent = frame;
        if(tccomponent instanceof TCComponentItem)
        {
            TCComponentItem tccomponentitem = (TCComponentItem)tccomponent;
            try
            {
                component = tccomponentitem.getLatestItemRevision();
            }
            catch(Exception exception) { }
        } else
        {
            component = tccomponent;
        }
        initializeDialog();
        // Read after the widgets are built; `loadCompleted` uses this value to preselect a type,
        // and null means nothing is preselected.
        defaultViewType = getDefaultViewType();
    }

    /**
     * Session-only form: `component` starts null, so the user must enter an item ID before any
     * view types load.
     */
    public NewBOMViewRevisionDialog(Frame frame, TCSession tcsession)
    {
        super(frame, true);
        session = tcsession;
        parent = frame;
        initializeDialog();
        defaultViewType = getDefaultViewType();
    }

    /**
     * Turns the panel's selected display name back into a view type object by querying the current
     * revision's available types again and matching on `toString()`. The result is null when no
     * revision is loaded, the query throws, or nothing matches. As a side effect, the panel is
     * enabled only when a match is found, so every call (including each `validateEntries`) also
     * sets the panel's enabled state.
     */
    public TCComponentViewType getType(boolean paramBoolean)
    {
        String selectedTypeName = viewTypes.getSelectedType(paramBoolean);
        TCComponentViewType viewType = null;
        if(selectedTypeName != null)
        {
            TCComponentViewType[] tccomponentViewTypes = null;
            try
            {
                if(component instanceof TCComponentItemRevision)
                {
                    TCComponentItemRevision tccomponentitemrevision = (TCComponentItemRevision)component;
                    tccomponentViewTypes = getAvailableViewTypes(tccomponentitemrevision);
                }
            }
            catch(TCException tcexception) { }            for(int i = 0; tccomponentViewTypes != null && viewType == null && i < tccomponentViewTypes.length; i++)
            {
            	// The loop stops at the first type whose `toString()` equals the selected name,
            	// because `viewType` becomes non-null.
            	TCComponentViewType view = tccomponentViewTypes[i];
                if(view.toString().equals(selectedTypeName))
                {
                    viewType = view;                  
                }
            }

        }
        viewTypes.setEnabled(viewType != null);
        return viewType;
    }

    public String getId()
    {
        return id.getText();
    }

    public String getRevision()
    {    	
        return rev.getText();        
    }

    /**
     * Called after a successful lookup or an Apply: rebuilds the type list for the current
     * `component`, then re-evaluates whether OK/Apply may be enabled.
     */
    public void reloadViewTypes()
    {
        viewTypes.reload();
        viewTypes.validate();
        viewTypes.repaint();
        validateEntries();
    }

    public void setPreviousIdAndRev(String paramString1, String paramString2)
    {
        prevId = paramString1;
        prevRev = paramString2;
    }

    /**
     * Prefills ID, revision and name only when the dialog was opened on a revision. It also seeds
     * `prevId`/`prevRev` so that tabbing out of unchanged fields triggers no lookup. Errors are
     * ignored and leave the fields blank.
     */
    protected void populateFields()
    {
        try
        {
            if(component instanceof TCComponentItemRevision)
            {
                TCComponentItemRevision tccomponentitemrevision = (TCComponentItemRevision)component;
                m_Item = tccomponentitemrevision.getItem();
                String itemId = m_Item.getProperty("item_id");
                String objectName = m_Item.getProperty("object_name");
                String revisionId = component.getProperty("item_revision_id");
                id.setText(itemId);
                rev.setText(revisionId);
                name.setText(objectName);
                prevId = itemId;
                prevRev = revisionId;
            }
        }
        catch(TCException tcexception) { }
    }

    /**
     * Listener callback fired when the queued operation begins: hides OK/Apply/Cancel, shows Stop,
     * and locks the inputs so they cannot change while the operation runs.
     */
    public void startOperation(String s)
    {
        okButton.setVisible(false);
        applyButton.setVisible(false);
        cancelButton.setVisible(false);
        stopButton.setVisible(true);
        stopButton.setEnabled(true);
        stopButton.requestFocusInWindow();
        id.setEnabled(false);
        rev.setEnabled(false);
        name.setEnabled(false);
        openOnCreate.setEnabled(false);
        viewTypes.setEnabled(false);
        validate();
    }

    /**
     * Listener callback fired when the operation ends. If an abort was requested, nothing is
     * restored here, because the Stop handler already disposes the dialog.
     */
    public void endOperation()
    {
        op.removeOperationListener(this);
        if(!op.isAbortRequested())
        {
            stopButton.setVisible(false);
            okButton.setVisible(true);
            applyButton.setVisible(true);
            cancelButton.setVisible(true);
            id.setEnabled(true);
            rev.setEnabled(true);
            viewTypes.setEnabled(true);
            name.setEnabled(true);
            openOnCreate.setEnabled(true);
            validateEntries();
            validate();
            // Operation types other than the two checked below count as successful.
            boolean success = true;
            if(op instanceof NewBOMViewRevisionOperation)
            {
                NewBOMViewRevisionOperation newbomviewrevisionoperation = (NewBOMViewRevisionOperation)op;
                success = newbomviewrevisionoperation.getSuccessFlag();
            } else
            if(op instanceof SaveBOMViewRevisionAsOperation)
            {
                SaveBOMViewRevisionAsOperation saveasoperation = (SaveBOMViewRevisionAsOperation)op;
                success = saveasoperation.getSuccessFlag();
            }
            // OK with success closes the dialog. Apply with success refreshes the type list for
            // the same revision. On failure the dialog stays open with its inputs unlocked so the
            // user can retry.
            if(okOrApply == OK_BUTTON_CLICKED && success)
            {
                disposeDialog();
            } else
            if(success)
            {
                reloadViewTypes();
            }
        }
    }

    /**
     * The operation reports a stop request through this property event. The click is posted to the
     * Swing event thread, and it runs the same abort path as pressing Stop.
     */
    public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent)
    {
        if(paramPropertyChangeEvent.getPropertyName().equals("Tc Stop Operation"))
        {
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    stopButton.setEnabled(true);
                    stopButton.doClick();
                }
            });
        }
    }

    public String getItemName()
    {
        return name.getText();
    }

    public String getItemID()
    {
        return id.getText();
    }

    public String getRevID()
    {
        return rev.getText();
    }

    /**
     * False when neither precision button is selected, which happens when the precision preference
     * held neither known value.
     */
    public boolean getPreciseFlag()
    {
        if(preciseButton.isSelected())
        {
            return true;
        } else
        {
            return false;
        }
    }

    public boolean getOpenOnCreateFlag()
    {
        return openOnCreate.isSelected();
    }

    public TCComponentViewType getViewType()
    {
        return getType(false);
    }

    /**
     * Returns the resolved item when a revision is loaded. Otherwise it casts `component`
     * directly, so a null `component` yields null.
     */
    public TCComponentItem getBaseItem()
    {
        if(component instanceof TCComponentItemRevision)
        {
            return m_Item;
        }
        return (TCComponentItem)component;
    }

    public void run()
    {
        setVisible(true);
    }

    /**
     * If the preference service cannot be obtained, the error is posted and the method returns
     * before any widget is created, leaving every widget field null.
     */
    protected void initializeDialog()
    {
        Registry registry = Registry.getRegistry(this);
        try
        {
            prefService = session.getPreferenceService();
        }
        catch(Exception exception)
        {
            MessageBox.post(parent, exception);
            return;
        }
        setTitle(registry.getString("command.TITLE"));
        JPanel jpanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(jpanel);
        JPanel jpanel1 = new JPanel(new ButtonLayout());
        JPanel jpanel2 = new JPanel(new HorizontalLayout());
        JPanel jpanel3 = new JPanel(new HorizontalLayout());
        JPanel jpanel4 = new JPanel(new VerticalLayout());
        JPanel jpanel5 = new JPanel(new PropertyLayout());
        JLabel jlabel = new JLabel(registry.getImageIcon("newBOMView.ICON"));
        JLabel jlabel1 = new JLabel(registry.getString("BVRId"));
        JLabel jlabel2 = new JLabel(registry.getString("rev"));
        JLabel jlabel3 = new JLabel(registry.getString("name"));
        id = new JTextField(15);
        // Enter validates the ID only when the text has changed since the last accepted ID.
        id.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                if(!prevId.equals(id.getText()))
                {
                    itemIdActionHandled = true;
                    validateItemID();
                }
            }
        }
);
        id.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent focusevent)
            {
                itemIdActionHandled = false;
            }

            public void focusLost(FocusEvent focusevent)
            {
                // Skipped when focus moves to Cancel, OK or Apply: Cancel should not trigger a
                // lookup, and OK/Apply run their own validation in their click handlers.
                if(!prevId.equals(id.getText()) && !itemIdActionHandled && focusevent.getOppositeComponent() != cancelButton && focusevent.getOppositeComponent() != okButton && focusevent.getOppositeComponent() != applyButton)
                {
                    validateItemID();
                }
            }
        }
);
        rev = new JTextField(6);
        rev.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {                
                // Same Enter rule as the ID field, applied to the revision text against `prevRev`.
                if(!prevRev.equals(rev.getText()))
                {
                    revIdActionHandled = true;
                    validateItemRev();
                }
            }
        }
);
        rev.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent focusevent)
            {
                revIdActionHandled = false;
            }

            public void focusLost(FocusEvent focusevent)
            {
                // Mirrors the ID field's focus rule so that moving to a dialog button does not
                // start a second revision lookup.
                if(!prevRev.equals(rev.getText()) && !revIdActionHandled && focusevent.getOppositeComponent() != cancelButton && focusevent.getOppositeComponent() != okButton && focusevent.getOppositeComponent() != applyButton)
                {
                    validateItemRev();
                }
            }
        }
);
        name = new JTextField(10);
        // Display only: the name is filled from the resolved item and is never typed by the user.
        name.setEnabled(false);
        // Must run after the three text fields exist, because it writes into them.
        populateFields();
        // Type list built from the view types that the structure service allows for the current
        // revision, rather than from every type of the class named here.
        viewTypes = new TypesPanel(session, "PSBOMViewRevision")
        {
            public void paint(Graphics g)
                {
                    super.paint(g);
                    // Draws the required-field marker on top of the normal panel painting.
                    Painter.paintIsRequired(this, g);
                }
            private Map<String, String> m_typesBaseTypesMap;

            public boolean readCookie()
            {
                return false;
            }

            public void removeAll()
            {
                super.removeAll();
                // Clearing the list also closes the panel's overflow popup, so it cannot keep
                // showing types from an earlier revision.
                closeMorePopup();
            }

            // Fetches the current revision's view types, prefetches their `name` property in one
            // batch, and returns their display names in service order. It also gives the panel a
            // map from each internal name to its display name. A type whose property read throws
            // leaves a null slot in the returned array.
            public String[] loadAllTypes()
            {
                String[] typeNames = null;
                TCComponentViewType availableViewTypes[] = null;
                try
                {
                	if(component instanceof TCComponentItemRevision)
                	{
                		 availableViewTypes = getAvailableViewTypes((TCComponentItemRevision)component);
                                 // Prefetch properties
                        TCComponentType.getTCPropertiesSet(Arrays.asList(availableViewTypes), propertyNames);
                	}                   
                }
                catch(Exception e)
                {
                    Logger.getLogger(NewBOMViewRevisionDialog.class).error(e.getLocalizedMessage(), e);                 
                }

                Map<String,String> m_typesViewTypesMap = null;
                // A null result (no revision loaded, the query failed, or the service returned no
                // tags) skips building the map entirely.
                if(availableViewTypes != null)
                {
                    m_typesViewTypesMap = new HashMap<String, String>();
                    typeNames = new String[availableViewTypes.length];
                    for(int i = 0; i < availableViewTypes.length; i++)
                    {
                        try
                        {
                            TCProperty paramTCProperty = availableViewTypes[i].getTCProperty("name");
                            typeNames[i] = paramTCProperty.getDisplayValue();
                            m_typesViewTypesMap.put(paramTCProperty.getPropertyValue().toString(), paramTCProperty.getDisplayValue());

                        }
                        catch(Exception e)
                        {
                            Logger.getLogger(NewBOMViewRevisionDialog.class).error(e.getLocalizedMessage(), e); 
                        }
                    }
                    setTypesMap(m_typesViewTypesMap);
                }
                // No usable types disables the panel. A warning appears only when both ID and
                // revision hold non-blank text, so an empty form stays silent.
                if(typeNames != null && typeNames.length > 0)
                {
                    setEnabled(true);
                } else
                {
                    setEnabled(false);                   
                    if(!(NewBOMViewRevisionDialog.this.getId() == null || NewBOMViewRevisionDialog.this.getId().trim().isEmpty())&& !(getRevID() == null || getRevID().trim().isEmpty()))
                    {
                    	if(invalidTypesMb == null){
                    		Registry registry = Registry.getRegistry(this);                      
                        	invalidTypesMb = MessageBox.post(Utilities.getParentFrame(this), registry.getString("noValidViewTypes"), registry.getString("noValidViewTypes.TITLE"), 1);                    	                    	
                		}
                    	else{
                    		invalidTypesMb.setVisible(true);
                    	}
                    }

                }
                return typeNames;
            }

            // After a reload, the preferred default type is selected if it is among the loaded
            // names.
            public void loadCompleted()
            {
                super.loadCompleted();
                if(defaultViewType != null)
                {
                    viewTypes.setSelectedType(defaultViewType);
                }
            }

            // Resolves by the internal `name` property value rather than the display value. The
            // outer `getType(boolean)` matches on `toString()` instead, so the two lookups can
            // differ when internal and display names differ.
            protected TCComponentViewType getType(String s1)
                throws TCException
            {
                TCComponentViewType availableViewTypes[] = null;
                if(component instanceof TCComponentItemRevision)
                {
                    availableViewTypes = getAvailableViewTypes((TCComponentItemRevision)component);
                }
                if(availableViewTypes == null)
                {
                    return null;
                }
                TCComponentViewType aviaialbetypes[] = availableViewTypes;
                int i = availableViewTypes.length;
                for(int j = 0; j < i; j++)
                {
                	TCComponentViewType view = aviaialbetypes[j];
                    String s2 = view.getTCProperty("name").getPropertyValue().toString();
                    if(s1.equals(s2))
                    {
                        return view;
                    }
                }

                return null;
            }
        }
;
        // Choosing a different type re-checks whether OK/Apply may be enabled.
        viewTypes.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                validateEntries();
            }
        }
);
        billDisplayLabel = new JLabel(registry.getString("billDisplay"));
        preciseButton = new JRadioButton(registry.getString("precise"));
        impreciseButton = new JRadioButton(registry.getString("imprecise"));
        ButtonGroup buttongroup = new ButtonGroup();
        buttongroup.add(preciseButton);
        buttongroup.add(impreciseButton);
        try
        {
            // Selects the matching precision button. A preference value other than the two known
            // strings leaves neither button selected, and any exception is logged and posted with
            // neither button selected.
            BOMPrecisionPref = prefService.getStringValue("TC_BOM_Precision_Preference");
            if(BOMPrecisionPref.equals("Precise"))
            {
                preciseButton.setSelected(true);
            } else
            if(BOMPrecisionPref.equals("Imprecise"))
            {
                impreciseButton.setSelected(true);
            }
        }
        catch(Exception exception1)
        {
        	   Logger.getLogger(NewBOMViewRevisionDialog.class).error(exception1.getLocalizedMessage(), exception1);   
        	   MessageBox.post(parent, exception1);
        }
        openOnCreate = new JCheckBox(registry.getString("openOnCreate"));
        // Cached so that `setOpenOnCreatePreference` writes only when the checkbox differs from
        // the stored value.
        openOnCreatePref = prefService.getLogicalValue("OpenAfterCreatePref");
        openOnCreate.setSelected(openOnCreatePref);
        okButton = new JButton(registry.getString("ok"));
        okButton.setMnemonic(registry.getString("ok.MNEMONIC").charAt(0));
        okButton.setEnabled(false);
         okButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Recorded before the operation starts, because `endOperation` reads it to decide
                // whether to close.
                okOrApply = OK_BUTTON_CLICKED;
                setOpenOnCreatePreference();
                setBOMPrecisionPreference();
                // Re-validates edited fields here, because their focus listeners skip validation
                // when focus moves to this button. A failed ID lookup clears `component`, so the
                // check below then starts nothing.
                if(!prevId.equals(id.getText()))
	                {
	                    validateItemID();
	                }
	               if(!prevRev.equals(rev.getText()))
	                {
	                    validateItemRev();
	                }
               if(component != null)
                {
                    startCommandOperation();
                }
                
            }
        }
);
        applyButton = new JButton(registry.getString("apply"));
        applyButton.setMnemonic(registry.getString("apply.MNEMONIC").charAt(0));
        applyButton.setEnabled(false);
        applyButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Same sequence as OK, except that a successful operation leaves the dialog open.
                okOrApply = APPLY_BUTTON_CLICKED;
                setOpenOnCreatePreference();
                setBOMPrecisionPreference();
                if(!prevId.equals(id.getText()))
                {
                    validateItemID();
                }
                if(!prevRev.equals(rev.getText()))
                {
                    validateItemRev();
                }
                if(component != null)
                {
                    startCommandOperation();
                }
            }
        }
);
        stopButton = new JButton(registry.getString("stop"));
        stopButton.setMnemonic(registry.getString("stop.MNEMONIC").charAt(0));
        stopButton.setVisible(false);
        stopButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                // `op` is null if no operation was ever queued. The abort flag is what
                // `endOperation` checks to skip restoring the controls.
                if(op != null)
                {
                    op.setAbortRequested(true);
                }
                stopButton.setText(registry.getString("aborting"));
                stopButton.setEnabled(false);
                id.setEnabled(false);
                rev.setEnabled(false);
                name.setEnabled(false);
                openOnCreate.setEnabled(false);
                // The modal notice blocks until it is dismissed, and only then are stop listeners
                // notified and the dialog disposed.
                MessageBox messagebox = new MessageBox(parent, registry.getString("aborted"), registry.getString("aborted.TITLE"), 4);
                messagebox.setModal(true);
                messagebox.setVisible(true);
                fireStopOperation();
                disposeDialog();
            }

        }
);
        cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
        // Value 0 is Swing's do-nothing-on-close, so closing the window goes only through the
        // listener below: Stop while an operation runs, Cancel otherwise.
        setDefaultCloseOperation(0);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent windowevent)
            {
                if(stopButton.isVisible())
                {
                    stopButton.doClick();
                } else
                {
                    cancelButton.doClick();
                }
            }
        }
);
        jpanel1.add(okButton);
        jpanel1.add(applyButton);
        jpanel1.add(cancelButton);
        jpanel1.add(stopButton);
        jpanel2.add("left", jlabel1);
        jpanel2.add("left", new JLabel("/"));
        jpanel2.add("left", jlabel2);
        jpanel2.add("left", new JLabel("-"));
        jpanel2.add("left.nobind", jlabel3);
        jpanel3.add("left.nobind", id);
        jpanel3.add("left", new JLabel("/"));
        jpanel3.add("left.nobind", rev);
        jpanel3.add("left", new JLabel("-"));
        jpanel3.add("left.nobind", name);
        jpanel5.add("1.1.left.center", billDisplayLabel);
        jpanel5.add("1.2.right.bottom", preciseButton);
        jpanel5.add("1.3.left.bottom", impreciseButton);
        jpanel4.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("bvrInformation")));
        jpanel4.add("top", jpanel2);
        jpanel4.add("top.bind", jpanel3);
        // Subclass hook; a null panel adds nothing to the layout.
        JPanel jpanel6 = getAdditionalPanel();
        JPanel jpanel7 = new JPanel(new VerticalLayout());
        jpanel7.add("top.nobind.left", jpanel4);
        jpanel7.add("unbound.bind", jpanel5);
        jpanel7.add("bottom.nobind.right", openOnCreate);
        JPanel jpanel8 = new JPanel(new HorizontalLayout());
        Registry registry1 = Registry.getRegistry(com.teamcenter.rac.commands.newbomviewrevision.NewBOMViewRevisionDialog.class);
        jpanel8.add("left.nobind.center.top", new JLabel(registry1.getImageIcon("remind.ICON")));
        jpanel8.add("unbound", new MLabel(registry1.getString("remind.MSG"), 0));
        jpanel7.add("bottom.bind.right", jpanel8);
        if(jpanel6 != null)
        {
            jpanel7.add("bottom.nobind.left", jpanel6);
        }
        JPanel jpanel9 = new JPanel(new HorizontalLayout());
        jpanel9.add("left.bind.left.top", viewTypes);
        jpanel9.add("unbound.bind.left.top", jpanel7);
        jpanel.add("top.nobind.left", jlabel);
        jpanel.add("top.bind", new com.teamcenter.rac.util.Separator());
        jpanel.add("unbound.bind", jpanel9);
        jpanel.add("bottom.bind.center.top", jpanel1);
        jpanel.add("bottom.bind", new com.teamcenter.rac.util.Separator());
        pack();
        centerToScreen(1.0D, 0.65D);
        // Initial focus on the ID field, and OK/Apply start disabled unless prefilled fields and a
        // resolvable type already satisfy `validateEntries`.
        id.requestFocusInWindow();
        validateEntries();
    }

    protected JPanel getAdditionalPanel()
    {
        return null;
    }

    protected void setBillDisplayVisible(boolean flag)
    {
        billDisplayLabel.setVisible(flag);
        preciseButton.setVisible(flag);
        impreciseButton.setVisible(flag);
    }

    /**
     * OK/Apply require a non-empty ID, a non-empty revision and a view type that resolves against
     * the current revision. For example, ID `A` with an empty revision keeps both disabled. This
     * check queries the server through `getViewType` on every call.
     */
    protected void validateEntries()
    {
        String s = id.getText();
        String s1 = rev.getText();
        TCComponentViewType componentViewType = getViewType();
        boolean flag = s != null && !(s.isEmpty()) && s1 != null && !(s1.isEmpty()) && componentViewType != null;
        okButton.setEnabled(flag);
        applyButton.setEnabled(flag);
    }

    /**
     * Writes only when the checkbox differs from the cached value, then flips the cache to match.
     * For example, with a stored false and the box checked, true is written and the cache becomes
     * true.
     */
    protected void setOpenOnCreatePreference()
    {
        try
        {
            if(getOpenOnCreateFlag() && !openOnCreatePref || !getOpenOnCreateFlag() && openOnCreatePref)
            {
                prefService.setLogicalValue("OpenAfterCreatePref", !openOnCreatePref);
                openOnCreatePref = !openOnCreatePref;
            }
        }
        catch(TCException tcexception)
        {
            MessageBox.post(parent, tcexception);
        }
    }

    /**
     * Writes only when the selection differs from the value last read or written. With no button
     * selected, nothing is written.
     */
    protected void setBOMPrecisionPreference()
    {
        try
        {
            String s = "TC_BOM_Precision_Preference";
            if(preciseButton.isSelected() && !"Precise".equals(BOMPrecisionPref))
            {
                prefService.setStringValue(s, "Precise");
                BOMPrecisionPref = "Precise";
            } else
            if(impreciseButton.isSelected() && !"Imprecise".equals(BOMPrecisionPref))
            {
                prefService.setStringValue(s, "Imprecise");
                BOMPrecisionPref = "Imprecise";
            }
        }
        catch(TCException tcexception)
        {
        	// On failure the cached value is not updated, so the next OK or Apply tries the write
        	// again.
        	Logger.getLogger(NewBOMViewRevisionDialog.class).error(tcexception.getLocalizedMessage(), tcexception);  
            MessageBox.post(parent, tcexception);
        }
    }

    /**
     * Does nothing unless a revision is loaded. The dialog registers as operation listener, which
     * drives `startOperation`/`endOperation`, and as property listener, which receives the stop
     * event, before the operation is queued.
     */
    protected void startCommandOperation()
    {
        if(component instanceof TCComponentItemRevision)
        {
            NewBOMViewRevisionOperation newbomviewrevisionoperation = new NewBOMViewRevisionOperation(session, (TCComponentItemRevision)component, getOpenOnCreateFlag(), getPreciseFlag(), getType(true), parent);
            op = newbomviewrevisionoperation;
            newbomviewrevisionoperation.addOperationListener(this);
            newbomviewrevisionoperation.addPropertyChangeListener(this);
            session.queueOperation(newbomviewrevisionoperation);
        }
    }

    /**
     * Asks the structure service for the view types valid on one revision, using a single request
     * with client ID `0`. Partial errors are checked before the output is read. It returns null,
     * not an empty array, when the revision is null or the service returns no tags, and every
     * caller treats null as "no types".
     */
    private TCComponentViewType[] getAvailableViewTypes(TCComponentItemRevision paramTCComponentItemRevision) throws TCException
    {        
    	if(paramTCComponentItemRevision == null)
    	{
    		return null;
    	}
    	TCComponentViewType[] availableViewTypes = null;
    	StructureService localStructureService =  StructureService.getService(this.session);
        
    	Structure.GetAllAvailableViewTypesInput[] arrayOfGetAllAvailableViewTypesInput = new Structure.GetAllAvailableViewTypesInput[1];
    	arrayOfGetAllAvailableViewTypesInput[0] = new Structure.GetAllAvailableViewTypesInput();
    	arrayOfGetAllAvailableViewTypesInput[0].clientId = new Integer(0).toString();
    	arrayOfGetAllAvailableViewTypesInput[0].itemRevisionObj = paramTCComponentItemRevision;
    	Structure.GetAvailableViewTypesResponse localGetAvailableViewTypesResponse = localStructureService.getAvailableViewTypes(arrayOfGetAllAvailableViewTypesInput);
    	
    	SoaUtil.checkPartialErrors(localGetAvailableViewTypesResponse.serviceData);
    	int length = 0;
    	// Only the first output is read, since exactly one input was sent.
    	if(localGetAvailableViewTypesResponse.viewTypesOutputs[0].viewTags != null)
        {
            length = localGetAvailableViewTypesResponse.viewTypesOutputs[0].viewTags.length;	
            availableViewTypes = new TCComponentViewType[length];
        }
    
    	for(int i = 0; i < length; i++){
    		availableViewTypes[i] = (TCComponentViewType)localGetAvailableViewTypesResponse.viewTypesOutputs[0].viewTags[i];
    	}
    	return availableViewTypes;
    }
  
    /**
     * A failed preference read is posted and yields null, meaning no type is preselected.
     */
    private String getDefaultViewType() 
    {
    	try
    	{
    		return prefService.getStringValue("PSE_default_view_type");
    	}
    	catch(Exception exception1)
        {
           MessageBox.post(parent, exception1); 
        }
    	return null;
    }

    /**
     * Resolves the typed ID to an item and loads its latest revision. `m_Item` is cleared first so
     * that an earlier item cannot survive a failed lookup.
     */
    private void validateItemID()
    {
        String s = id.getText();
        m_Item = null;
        try
        {
            TCComponentItemType tccomponentitemtype = (TCComponentItemType)session.getTypeComponent("Item");
            TCComponentItem atccomponentitem[] = tccomponentitemtype.findItems(s);
            // One match is taken directly. Several matches go to the resolution dialog, whose
            // selection listener sets `m_Item`. Zero matches fall through to the error branch
            // below.
            if(atccomponentitem.length == 1)
            {
                m_Item = atccomponentitem[0];
            } else
            if(atccomponentitem.length > 1)
            {
                processNonUniqueItem(atccomponentitem);
                // No item was chosen from the duplicates, so the form is reset without an error
                // message.
                if(m_Item == null)
                {
                    invalidateItem();
                    return;
                }
            }
            if(m_Item != null)
            {
                component = m_Item.getLatestItemRevision();
                String s1 = component.getProperty("item_revision_id");
                String s3 = m_Item.getProperty("object_name");
                rev.setText(s1);
                rev.setEnabled(true);
                name.setText(s3);
                // Both previous values are updated so the revision now shown is not re-validated
                // on the next focus change.
                prevId = s;
                prevRev = s1;
                reloadViewTypes();
            } else
            {
                Registry registry = Registry.getRegistry(this);
                viewTypes.removeAll();
                MessageBox.post(parent, registry.getString("invalidItemId"), registry.getString("openError.TITLE"), 4);
                invalidateItem();
            }
        }
        catch(TCException tcexception)
        {
            Registry registry1 = Registry.getRegistry(this);
            viewTypes.removeAll();
            MessageBox.post(parent, registry1.getString("invalidItemId"), registry1.getString("openError.TITLE"), 4);
            invalidateItem();
        }
    }

    /**
     * Returns the form to its empty state. Clearing `prevId`/`prevRev` means any newly typed text
     * counts as changed and triggers a lookup.
     */
    private void invalidateItem()
    {
        component = null;
        id.setText("");
        prevId = "";
        prevRev = "";
        rev.setText("");
        rev.setEnabled(false);
        name.setText("");
        viewTypes.removeAll();
        viewTypes.setEnabled(false);
        okButton.setEnabled(false);
        applyButton.setEnabled(false);
    }

    /**
     * Does nothing unless an item is already resolved. It scans the item's `revision_list` for a
     * revision whose ID equals the typed text.
     */
    private void validateItemRev()
    {
        TCComponentItemRevision tccomponentitemrevision = null;
        String s = rev.getText();
        try
        {
            if(m_Item != null)
            {
                TCComponent atccomponent[] = null;
                TCComponent tccomponent = null;
                boolean flag = false;
                atccomponent = m_Item.getRelatedComponents("revision_list");
                TCComponent atccomponent1[] = atccomponent;
                int i = atccomponent.length;
                for(int j = 0; j < i; j++)
                {
                	TCComponent comp = atccomponent1[j];
                    tccomponent = comp;
                    if(s.equals(tccomponent.getProperty("item_revision_id")))
                    {
                        flag = true;
                        break;
                    }
                }
                // `flag` is needed because `tccomponent` keeps the last scanned revision even when
                // none matched. For example, with revisions `A` and `B`, typing `C` leaves
                // `tccomponent` as `B` and `flag` false.
                if(flag && tccomponent instanceof TCComponentItemRevision)
                {
                    tccomponentitemrevision = (TCComponentItemRevision)tccomponent;
                    component = tccomponentitemrevision;
                    String s2 = m_Item.getProperty("object_name");
                    name.setText(s2);
                    rev.setText(s);
                    prevRev = s;
                    reloadViewTypes();
                } else
                {
                    // An unknown revision clears only the revision and `component`; the item ID
                    // and `m_Item` are kept so that another revision can be typed.
                    Registry registry = Registry.getRegistry(this);
                    viewTypes.removeAll();
                    MessageBox.post(parent, registry.getString("invalidItemRev"), registry.getString("openError.TITLE"), 4);
                    rev.setText("");
                    prevRev = "";
                    component = null;
                }
            }
        }
        catch(TCException tcexception)
        {
            Registry registry1 = Registry.getRegistry(this);
            viewTypes.removeAll();
            MessageBox.post(parent, registry1.getString("invalidItemId"), registry1.getString("openError.TITLE"), 4);
            rev.setText("");
            prevRev = "";
            component = null;
        }
    }

    /**
     * Shows a chooser for items that share the same ID. Selecting one stores it in `m_Item` and
     * closes the chooser, and `validateItemID` checks `m_Item` after `showDialog` returns.
     */
    private void processNonUniqueItem(TCComponent atccomponent[])
    {
        final ItemResolutionDialog itemD = new ItemResolutionDialog(session, null, atccomponent, Utilities.getCurrentFrame());
        itemD.getListPanel().addSelectComponentListener(new SelectComponentListener()
        {

            public void processSelectComponent(SelectComponentEvent selectcomponentevent)
            {
                try
                {
                    m_Item = (TCComponentItem)selectcomponentevent.getComponent();
                    itemD.dispose();
                }
                catch(Exception exception)
                {
                    MessageBox.post(exception);
                }
            }
        }
);
        itemD.showDialog();
    }
}
