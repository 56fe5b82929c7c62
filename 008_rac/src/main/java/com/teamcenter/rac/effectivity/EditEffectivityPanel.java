package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentOccEffectivity;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TcEffectivityService;
import com.teamcenter.rac.pse.common.EndItemSelectCompAndRev;
import com.teamcenter.rac.util.ButtonPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.TextSearchPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * The main editing panel for shared effectivities. This panel provides the following functionality:
 * <li> Searching by Effectivity ID, and displays the details </li>
 * <li> Populating shared effectivities</li>
 * <li> Creating non-shared effectivities</li>
 * <li> Setting the end-item component and revision of the effectivity </li>
 * <li> Setting/viewing the protection status for an effectivity </li>
 * <li> Defining the effectivity dates and serial number units</li>
 * <p>
 * The OK action and the ID search are queued as operations on the session.
 */

public abstract class EditEffectivityPanel extends JPanel
{
    protected TCSession m_session;

    /** The Effectivity that is being edited. */
    protected Effectivity m_eff;

    /** The sub-panel that does everything related to an effectivity ID. */
    protected SharedEffectivityPanel m_sharedEffPanel;

    /** The sub-panel that lets you choose the end-item component and revision. */
    protected EndItemSelectCompAndRev m_endItemSelector;

    /** The sub-panel that chooses the unit and date ranges. */
    protected UnitDateRangePanel m_unitDateRangePanel;

    /** The sub-panel that sets or views the protection status of an effectivity. */
    protected ProtectionPanel m_protectionPanel;

    // Listener for update operations
    protected EffectivityUpdateListener m_updateListener;

    /**
     * When true, the given Effectivity is only used to pre-populate the panels and a new one is created;
     * it is not kept as the Effectivity being edited.
     */
    protected boolean checkCreateNew = false;

    private static final int MARGIN = 5;
    private static final Logger logger = Logger.getLogger(EditEffectivityPanel.class);
    
    /** The title label. */
    private JLabel m_titleLabel;

    /** The subtitle label. */
    private JLabel m_subTitleLabel;

    /** The main panel that contains all the components. */
    private JPanel m_mainPanel;

    /** Enables/disables this panel and its main editing components. */
    public void setEnabled(boolean isEnabled)
    {
        // Called from the SharedEffectivityPanel constructor, so the end-item selector,
        // unit/date-range panel and protection panel must already exist when that panel is built.
        // The ID section itself is not affected, so it stays usable while the main editing
        // components are disabled.
        super.setEnabled(isEnabled);
        m_endItemSelector.setEnabled(isEnabled);
        m_unitDateRangePanel.setEnabled(isEnabled);
        m_protectionPanel.setEnabled(isEnabled);
    }

    /** Perform OK operation */
    protected abstract void okAction();

    /** Perform cancel operation */
    protected abstract void cancelAction();

    /**
     * Constructor
     * 
     * @param parentDialog
     *            the parent dialog for this dialog
     * @param eff
     *            the Effectivity to be edited. That is, its data is used to pre-populate the panels. Pass null if there
     *            is no starting Effectivity, such as when creating a new one
     * @param createNew
     *            true when a new Effectivity is to be created from the given one
     * @param updateListener
     *            the object that will respond to changes to Effectivities
     * @param showProtection
     *            true to show the protection panel
     * @throws TCException
     *             thrown if there was an error reading the Effectivity
     */
    protected EditEffectivityPanel(JDialog parentDialog, Effectivity eff, boolean createNew,
            EffectivityUpdateListener updateListener, boolean showProtection) throws TCException
    {
        this(parentDialog, eff, createNew, updateListener, showProtection, true);
    }

    /**
     * Constructor
     * 
     * @param createNew
     *            true when a new Effectivity is to be created from the given one
     * @param showProtection
     *            true to show the protection panel
     * @param showEditShared
     *            true to show the check box for editing a shared effectivity
     */
    protected EditEffectivityPanel(JDialog parentDialog, Effectivity eff, boolean createNew,
            EffectivityUpdateListener updateListener, boolean showProtection, boolean showEditShared) throws TCException
    {
        super(new BorderLayout(0, MARGIN));

        checkCreateNew = createNew;

        // When creating a new Effectivity, m_eff stays null. The given one only seeds the panels,
        // and every later check on m_eff, such as packed handling, then sees nothing.
        if (!createNew)
        {
            m_eff = eff;
        }

        checkCreateNew = createNew;

        m_updateListener = updateListener;

        // Built even when it is not shown, because setEnabled and prePopulateMainEditingComponents
        // use it unconditionally.
        m_protectionPanel = new ProtectionPanel();

        // Create the end-item component-and-revision chooser panel
        m_endItemSelector = new EndItemSelectCompAndRev();

        try
        {
            // A failed lookup is only logged and m_session keeps its previous value. The
            // unit/date-range panel, OK and ID search all read it afterwards.
            m_session = (TCSession) Activator.getDefault().getSessionService()
                    .getSession(TCSession.class.getName());
        }
        catch (Exception ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }

        // This must run before SharedEffectivityPanel is created. Its constructor calls
        // this.setEnabled, which touches all three sub-panels, so any of them still null at that
        // point would fail.
        m_unitDateRangePanel = new UnitDateRangePanel(parentDialog, m_session.getTextService());

        // Create the main component panels
        m_sharedEffPanel = new SharedEffectivityPanel(showEditShared);
        m_titleLabel = new JLabel("", JLabel.CENTER);
        m_subTitleLabel = new JLabel("", JLabel.CENTER);
        JPanel logoHoldPanel = new JPanel(new GridLayout(0, 1));
        logoHoldPanel.add(m_titleLabel);
        logoHoldPanel.add(m_subTitleLabel);

        /* 
         * The Effectivity ID section
         */
        JPanel northWestPanel = new JPanel(new BorderLayout(0, MARGIN));
        northWestPanel.add(logoHoldPanel, BorderLayout.NORTH);
        northWestPanel.add(m_sharedEffPanel, BorderLayout.SOUTH);

        Registry reg = Registry.getRegistry(this);
        
        /* 
         * Create the end-item selector panel, with a titled border around it.
         */
        // create the wrapper panel for the end-item selector and its title border
        JPanel endItemSelectorWrapPanel = new JPanel(new BorderLayout());
        endItemSelectorWrapPanel.add(m_endItemSelector, BorderLayout.CENTER);
        endItemSelectorWrapPanel.setBorder(new EmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN));
        JPanel endItemSelectorPanel = new JPanel(new BorderLayout());
        endItemSelectorPanel.add(endItemSelectorWrapPanel);
        endItemSelectorPanel.setBorder(new TitledBorder(reg.getString("endItmLbl")));
        
        JPanel logoNSelPanel = new JPanel(new BorderLayout(0, MARGIN));

        // Only the display depends on showProtection. The panel is still populated and enabled
        // along with the others.
        if (showProtection)
        {
            logoNSelPanel.add(m_protectionPanel, BorderLayout.NORTH);
        }

        logoNSelPanel.add(endItemSelectorPanel, BorderLayout.SOUTH);

        JPanel northEastPanel = new JPanel(new BorderLayout());
        northEastPanel.add(logoNSelPanel, BorderLayout.SOUTH);

        // Add the two subpanels into the north panel as separate subpanels.
        JPanel northPanel = new JPanel(new BorderLayout(MARGIN, 0));
        northPanel.add(northWestPanel, BorderLayout.WEST);
        northPanel.add(northEastPanel, BorderLayout.CENTER);

        add(northPanel, BorderLayout.NORTH);

        m_mainPanel = new JPanel(new BorderLayout(0, MARGIN));
        add(m_mainPanel, BorderLayout.CENTER);


        /* 
         * Create the date range panel, with a titled border around it.
         */
        // create the wrapper panel for the date-range panel and its title border
        JPanel dateRangeWrapPanel = new JPanel(new BorderLayout());
        dateRangeWrapPanel.add(m_unitDateRangePanel);
        dateRangeWrapPanel.setBorder(new EmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN));
        JPanel dateRangePanel = new JPanel(new BorderLayout());
        dateRangePanel.add(dateRangeWrapPanel);
        m_mainPanel.add(dateRangePanel, BorderLayout.CENTER);

        dateRangePanel.setBorder(new TitledBorder(reg.getString("effectRange")));
        
        // Create and add the OK/Cancel buttons
        JButton okButton = new JButton(reg.getString("ok"));
        // OK runs okAction as an operation queued on the session rather than directly in the event
        // handler. Cancel below runs directly on the event thread.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Queue the OK action as an operation on the session.
                m_session.queueOperation(new AbstractAIFOperation() {
                    public void executeOperation()
                    {
                        okAction();
                    }
                });
            }
        });
        JButton cancelButton = new JButton(reg.getString("cancel"));

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                cancelAction();
            }
        });

        add(new ButtonPanel(new JButton[] { okButton, cancelButton }), BorderLayout.SOUTH);

        // Pre-populate the main editing panels, if needed
        if (eff != null)
        {
            // Occurrence effectivities do not pre-populate the main editing panels
            boolean isOccEff = eff.getComponent() instanceof TCComponentOccEffectivity;

            // Occurrence effectivities leave the main editing panels empty, but the
            // shared-effectivity section is still initialised below.
            if (!isOccEff)
            {
                // Copying into a new Effectivity takes only the date ranges and the end-item.
                // Protection and the packed end-item text are not carried over.
                if (createNew)
                {
                    m_unitDateRangePanel.populateFromEffectivity(eff);

                    // First try to get the end-item component revision
                    TCComponentItemRevision endItemCpnRev = (TCComponentItemRevision) eff.getEndItemRevComponent();

                    // The end-item revision takes precedence. The plain end-item is used only when
                    // no revision is returned, and if neither exists the selector is left blank.
                    if (endItemCpnRev != null)
                    {
                        // set the end-item in the selection component
                        m_endItemSelector.setEndItemRev(endItemCpnRev);
                    }
                    else
                    {
                        // if we couldn't get the end-item revision, try the end-item
                        TCComponent endItemCpn = eff.getEndItemComponent();

                        if (endItemCpn != null)
                        {
                            // set the end-item in the selection component
                            m_endItemSelector.setEndItem(endItemCpn);
                        }
                    }
                }
                else
                {
                    prePopulateMainEditingComponents(eff);
                }
            }

            // populate the shared effectivity component
            m_sharedEffPanel.initializeForEff(eff);
        }
    }

    /**
     * Pre-populates the main editing panels with data from the given Effectivity.
     * 
     */
    protected void prePopulateMainEditingComponents(Effectivity eff) throws TCException
    {
        // A packed effectivity shows its end-item only as text, and the selector is locked so it
        // cannot be changed.
        if (eff.isPacked())
        {
            m_endItemSelector.setText(eff.getEndItemString());
            m_endItemSelector.setEnabled(false);
        }
        else
        {
            // First try to get the end-item component revision
            TCComponentItemRevision endItemCpnRev = (TCComponentItemRevision) eff.getEndItemRevComponent();
            if (endItemCpnRev != null)
            {
                m_endItemSelector.setEndItemRev(endItemCpnRev);
            }
            else
            {
                TCComponent endItemCpn = eff.getEndItemComponent();
                if (endItemCpn != null)
                {
                    m_endItemSelector.setEndItem(endItemCpn);
                }
            }
        }

        m_unitDateRangePanel.populateFromEffectivity(eff);
        m_protectionPanel.prePopulate(eff);
    }

    /** Sets the title label */
    protected void setTitle(String title)
    {
        m_titleLabel.setText(title);
    }

    /** Sets the subtitle label */
    protected void setSubTitle(String subTitle)
    {
        m_subTitleLabel.setText(subTitle);
    }

    /** Add a sub-panel to the main editing panel */
    protected void addSubPanel(JPanel panel)
    {
        // BorderLayout holds one component per region, so a second call replaces the previously
        // added sub-panel.
        m_mainPanel.add(panel, BorderLayout.SOUTH);
    }

    /** @return the shared effectivity panel */
    public SharedEffectivityPanel getSharedEffPanel()
    {
        return m_sharedEffPanel;
    }

    /** @return the protection panel */
    public ProtectionPanel getProtectionPanel()
    {
        return m_protectionPanel;
    }

    /** @return the end item chooser panel */
    public EndItemSelectCompAndRev getEndItemSelector()
    {
        return m_endItemSelector;
    }

    /**
     * @return the unit date range panel, which chooses the serial number unit effectivities and dates.
     */
    public UnitDateRangePanel getUnitDateRangePanel()
    {
        return m_unitDateRangePanel;
    }

    /* *********************************************
     * The Effectivity Protection Panel
     * *********************************************/

    /** This subpanel provides the means to view and change the protection status of an Effectivity. */
    public static class ProtectionPanel extends JPanel
    {
        private JCheckBox m_protectionBox;

        /** Constructs the Effectivity protection panel */
        ProtectionPanel()
        {
            super(new BorderLayout());

            Registry reg = Registry.getRegistry(this);
            
            m_protectionBox = new JCheckBox(reg.getString("protectEff.text"));

            JPanel buffPanel = new JPanel(new BorderLayout());
            buffPanel.add(m_protectionBox);
            buffPanel.setBorder(new EmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN));

            add(buffPanel);
            setBorder(new TitledBorder(reg.getString("protectEff.title")));
        }

        /** @return true if the selected Effectivity is protected */
        public boolean effIsProtected()
        {
            return m_protectionBox.isSelected();
        }

        /** Pre-populate the panel with data from the given Effectivity */
        void prePopulate(Effectivity eff)
        {
            Boolean prot = eff.isProtected();
            // A null protection flag is shown as unprotected.
            m_protectionBox.setSelected((prot == null) ? false : prot.booleanValue());

            // The protection status of a packed effectivity cannot be changed
            if (eff.isPacked())
            {
                // Goes through the override below, so the check box is disabled as well.
                setEnabled(false);
            }
        }

        /** Enables/disables this panel. */
        public void setEnabled(boolean isEnabled)
        {
            super.setEnabled(isEnabled);
            m_protectionBox.setEnabled(isEnabled);
        }
    }

    /* *********************************************
     * The Shared Effectivity Panel
     * *********************************************/

    /** Sub-panel for reusing, editing or creating a shared effectivity by its ID. */
    public class SharedEffectivityPanel extends JPanel
    {
        // check boxes for what to do with shared effectivities
        private JCheckBox m_useSharedEff;
        
        private JLabel m_label;
        private IdField m_idField;
        private JCheckBox m_editSharedEff;

        private SharedEffectivityState m_sharedEffState;

        private TCComponent m_sharedEff;
        
        SharedEffectivityPanel(boolean showEditShared)
        {
            super(new BorderLayout());
            
            Registry reg = Registry.getRegistry(this);
            
            m_sharedEff = null; // no shared effectivity is selected right now

            // Create the "reuse effectivity" section.
            m_useSharedEff = new JCheckBox(reg.getString("effId.enable"));
            m_useSharedEff.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e)
                {
                    // Checking "use shared" enables the ID controls and turns off main editing;
                    // unchecking does the reverse. This listener does not set m_sharedEffState
                    // itself.
                    boolean enable = m_useSharedEff.isSelected();
                    enableComponents(enable);
                    // Unchecking the edit box fires its listener only if it was checked. That
                    // listener moves EDIT_EXISTING to USE_EXISTING and CREATE_NEW to
                    // NO_SHARED_EFF, then the next statement overrides its enable call.
                    m_editSharedEff.setSelected(false);
                    EditEffectivityPanel.this.setEnabled(!enable);
                }

            });
            m_editSharedEff = new JCheckBox(reg.getString("effId.new"));
            m_editSharedEff.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e)
                {
                    boolean editExisting = m_editSharedEff.isSelected();

                    // Checking gives USE_EXISTING → EDIT_EXISTING and anything else → CREATE_NEW.
                    // Unchecking gives EDIT_EXISTING → USE_EXISTING and anything else →
                    // NO_SHARED_EFF.
                    if (m_editSharedEff.isSelected())
                    {
                        if (m_sharedEffState == SharedEffectivityState.USE_EXISTING)
                        {
                            m_sharedEffState = SharedEffectivityState.EDIT_EXISTING;
                        }
                        else
                        {
                            m_sharedEffState = SharedEffectivityState.CREATE_NEW;
                        }
                    }
                    else
                    {
                        if (m_sharedEffState == SharedEffectivityState.EDIT_EXISTING)
                        {
                            m_sharedEffState = SharedEffectivityState.USE_EXISTING;
                        }
                        else
                        {
                            m_sharedEffState = SharedEffectivityState.NO_SHARED_EFF;
                        }
                    }

                    // Main editing is enabled exactly while the edit box is checked.
                    EditEffectivityPanel.this.setEnabled(editExisting);
                }
            });

            JPanel sectionTopPanel = new JPanel(new BorderLayout(MARGIN, 0));
            sectionTopPanel.add(m_useSharedEff, BorderLayout.WEST);

            // The edit box is always created, even when hidden, because the listeners and
            // enableComponents use it.
            if (showEditShared)
            {
                sectionTopPanel.add(m_editSharedEff, BorderLayout.CENTER);
            }

            // Create the shared effectivity ID sub-panel
            m_idField = new IdField();
            m_label = new JLabel(reg.getString("effId.label"));
            JPanel idPanel1 = new JPanel(new BorderLayout(MARGIN, 0));
            idPanel1.add(m_label, BorderLayout.WEST);
            idPanel1.add(m_idField, BorderLayout.CENTER);

            JPanel sectionPanel = new JPanel(new BorderLayout(0, MARGIN));
            sectionPanel.add(sectionTopPanel, BorderLayout.NORTH);
            sectionPanel.add(idPanel1, BorderLayout.CENTER);
            sectionPanel.setBorder(new EmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN));

            // Add the shared effectivity panel and set the state
            add(sectionPanel);
            setBorder(new TitledBorder(reg.getString("effId.title")));
            // Starts with no shared effectivity, the ID controls disabled and main editing
            // enabled. initializeForEff may change this when an Effectivity is given.
            m_sharedEffState = SharedEffectivityState.NO_SHARED_EFF;
            enableComponents(false);
            EditEffectivityPanel.this.setEnabled(true); // Enable the main editing components
        }


        /* ****************************************************
         * User interface update methods go here.
         * ****************************************************/

        /** @return the current text in the ID field */
        public String getId()
        {
            // Returned untrimmed, whereas the search trims the text before use.
            return m_idField.getTextField().getText();
        }

        /** @return the current shared effectivity state */
        public SharedEffectivityState getSharedEffectivityState()
        {
            return m_sharedEffState;
        }

        /** @return any shared effectivity to which this dialog refers */
        public TCComponent getSharedEffectivity()
        {
            return m_sharedEff;
        }
        
        /** Enables/disables all the components of this panel */
        private void enableComponents(boolean isEnabled)
        {
            m_label.setEnabled(isEnabled);
            m_idField.setEnabled(isEnabled);
            m_editSharedEff.setEnabled(isEnabled);
        }

        /**
         * Reports whether the box is enabled, not whether it is checked.
         */
        public boolean isEditExistingEnabled()
        {
            return m_editSharedEff.isEnabled();
        }

        /** Initializes this sub-panel for the given Effectivity */
        private void initializeForEff(Effectivity eff)
        {
            // reset
            m_editSharedEff.setSelected(false);
            // Clearing the edit box may fire its listener and change the state. For a shared
            // Effectivity in create-new mode, the state is not set below, so that result remains.
            enableComponents(false);

            if (eff.isShared())
            {
                m_sharedEff = eff.getComponent();
                m_idField.getTextField().setText(eff.getId());
                // Checking this fires the use-shared listener if the box changes. That re-enables
                // the ID controls just disabled and turns off main editing.
                m_useSharedEff.setSelected(true);

                if (!checkCreateNew)
                {
                    m_editSharedEff.setText(Registry.getRegistry(this).getString("effId.edit"));
                    m_sharedEffState = SharedEffectivityState.USE_EXISTING;
                    EditEffectivityPanel.this.setEnabled(false);
                }
                else
                {
                    m_editSharedEff.setText(Registry.getRegistry(this).getString("effId.new"));
                }
            }
            else
            {
                m_sharedEff = null;
                m_idField.getTextField().setText("");
                m_useSharedEff.setSelected(false);
                m_editSharedEff.setText(Registry.getRegistry(this).getString("effId.new"));
                m_sharedEffState = SharedEffectivityState.CREATE_NEW;
                EditEffectivityPanel.this.setEnabled(true);
            }
            
            // The packed check uses the given Effectivity, but initializeForPackedEff itself
            // inspects m_eff, which is null when creating a new one.
            if (eff.isPacked())
            {
                initializeForPackedEff();
            }
        }


        /** Handles packed effectivities, shared or not */
        private void initializeForPackedEff()
        {
            // Uses the Effectivity being edited, not the one just passed to initializeForEff, for
            // example a search result.
            if (m_eff != null && m_eff.isPacked())
            {
                // Disable the shared effectivity check box and the end-item selector.
                m_useSharedEff.setEnabled(false);
                m_endItemSelector.setEnabled(false);
            }

            if (m_eff != null)
            {
                m_idField.getTextField().setText(m_eff.getId());
            }
            enableComponents(false);

            // Allow date-range changes for shared packed effectivities.
            if (m_eff != null && m_eff.isPacked() && m_eff.isShared())
            {
                m_unitDateRangePanel.setEnabled(true);
            }
        }


        /* **********************************************************
         * The Shared Effectivity ID Panel
         * **********************************************************/

        /**
         * Sub-panel dedicated solely to specifying the id of a shared effectivity.
         */
        private class IdField extends TextSearchPanel
        {
            private static final int ID_FIELD_WIDTH = 22;

            /** Constructor for the ID panel */
            IdField()
            {
                super();
                // The width is in text columns, not pixels.
                m_textField.setColumns(ID_FIELD_WIDTH);
            }

            /**
             * When searching for Effectivities, search using the service call findEffectivityForId
             */
            protected void searchAction()
            {
                // The search runs as a queued session operation, so the UI updates below happen
                // from that operation.
                m_session.queueOperation(new AbstractAIFOperation() {
                    public void executeOperation()
                    {
                        Registry reg = Registry.getRegistry(this);
                        // search for an Effectivity with the given id
                        String id = m_textField.getText().trim();
                        // An empty or all-blank ID posts a message and does not call the service.
                        if (id.length() == 0)
                        {
                            MessageBox.post(reg.getString("NoEffId.MSG"), reg.getString("effId.title"), 1);
                            return;
                        }
                        try
                        {
                            TCComponent[] effs = TcEffectivityService.findEffectivityForId(m_session, id)
                                    .getReturnedObjects();

                            // With exactly one match, initializeForEff sets m_sharedEff only when
                            // the match is shared. The pre-population below reads that field.
                            if (effs.length == 1)
                            {
                                initializeForEff(new Effectivity(effs[0]));
                                prePopulateMainEditingComponents(new Effectivity(m_sharedEff));
                                // We have the object here. Lock down the id field so that
                                // it cannot be modified
                                m_textField.setEnabled(false);
                            }
                            else if (effs.length > 1)
                            {
                                // With several matches, the user picks one. Cancelling, or
                                // pressing OK with nothing selected, leaves the panel unchanged
                                // and the field editable.
                                AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
                                OccurrenceEffectivityDialog sharedEffsDialog = new OccurrenceEffectivityDialog(effs,
                                                                                                               AIFDesktop
                                                                                                               .getActiveDesktop(), app);

                                sharedEffsDialog.run();

                                if (sharedEffsDialog.isOKPressed())
                                {
                                    if (sharedEffsDialog.selectedSharedEff != null)
                                    {
                                        initializeForEff(sharedEffsDialog.selectedSharedEff);
                                        m_sharedEff = sharedEffsDialog.selectedSharedEff.getComponent();
                                        prePopulateMainEditingComponents(new Effectivity(m_sharedEff));
                                        m_textField.setEnabled(false);
                                    }
                                }
                            }
                            else
                            {
                                // No match clears m_sharedEff and relabels the edit box, but the
                                // state and field are left as they were.
                                MessageBox.post(reg.getString("effId.notFound.msg") + " '"
                                        + m_textField.getText() + "'", reg.getString("effId.notFound.title"),
                                                1);
                                m_sharedEff = null;
                                if (checkCreateNew)
                                {
                                    m_editSharedEff.setText(reg.getString("effId.new"));
                                }
                                else
                                {
                                    m_editSharedEff.setText(reg.getString("effId.edit"));
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            // Any failure, including in pre-population, is shown to the user and
                            // the panel stays partly updated.
                            MessageBox.post(ex, true);
                        }
                    }
                });
            }

            /** Remove the shared effectivity */
            protected void postClearAction()
            {
                // Clearing unlocks the ID field that a successful search disabled.
                m_textField.setEnabled(true);
                m_sharedEff = null;
                
                Registry reg = Registry.getRegistry(this);
                
                if (checkCreateNew) 
                {
                    m_editSharedEff.setText(reg.getString("effId.new"));
                    m_sharedEffState = SharedEffectivityState.CREATE_NEW;
                }
                else
                {
                    m_editSharedEff.setText(reg.getString("effId.edit"));
                    m_sharedEffState = SharedEffectivityState.USE_EXISTING;
                }

                // If the box was checked, its listener runs here and applies its transitions to
                // the state just set. The call after it runs last, so main editing ends disabled.
                m_editSharedEff.setSelected(false);
                EditEffectivityPanel.this.setEnabled(false);
            }
        }
    }

    /**
     * An enumeration type for representing the kinds of use the user has with the selected Effectivity.
     */
    public static class SharedEffectivityState
    {

        /** Where the user isn't using any Effectivity */
        public static final SharedEffectivityState NO_SHARED_EFF = new SharedEffectivityState();

        /** Where the user is choosing an existing Effectivity to use */
        public static final SharedEffectivityState USE_EXISTING = new SharedEffectivityState();

        /** Where the user wants to modify the existing, selected shared Effectivity */
        public static final SharedEffectivityState EDIT_EXISTING = new SharedEffectivityState();

        /**
         * Where the user wants to create a new Effectivity.
         */
        public static final SharedEffectivityState CREATE_NEW = new SharedEffectivityState();

        /** Dis-allow instantiation of the enumeration fodder. */
        private SharedEffectivityState()
        {};
    };
}
