/*
 * Lets the user choose which perspectives appear as primary and secondary entries. A left list
 * offers every non-hidden perspective sorted by label, and two ordered target lists on the right
 * start from the button manager's current primary and secondary ids. The add buttons copy the one
 * selected available id into a target list, and validateButtonState enables them only when that id
 * is in neither list. All three lists share one perspective definition service and one registry,
 * which init sets before any panel is built. OK and Apply write a display mode into every
 * non-hidden perspective def and fire a ResetBothPerspectives property change to the button
 * manager registered in init.
 */
package com.teamcenter.rac.aif.navigationpane.dialogs;

import com.teamcenter.rac.aif.AIFUIPerspectivePopupMenu;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.navigationpane.ApplicationButtonsManager;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NavigationOptionsDialog extends AbstractAIFDialog
{
    /**
     * Source of the initial primary and secondary ids and the listener for ResetBothPerspectives;
     * null when built with the no-argument constructor, so both target lists then start empty.
     */
    private ApplicationButtonsManager   m_buttonManager;
    private Registry                    m_registry;
    /**
     * Resolves ids to labels, icons and hidden flags for every list; fetched in init before any UI
     * is built.
     */
    private IPerspectiveDefService      m_perspDefService;

    /** List of all available application. */
    private JList                       m_availableList;

    /**
     * Target lists, created in createListButtonPanel after m_availableList because they take it as
     * their source list; read by performAction and validateButtonState.
     */
    private IC_ApplicationListPanel     m_primaryPanel;
    private IC_ApplicationListPanel     m_secondaryPanel;

    public NavigationOptionsDialog(ApplicationButtonsManager buttonManager)
    {
        super(true);

        // Assigned before init, because init registers it as property listener and the target
        // panels read it while they are built.
        this.m_buttonManager = buttonManager;
        init();
    }

    public NavigationOptionsDialog()
    {
        super(true);

        // m_buttonManager stays null here, so no manager is registered and both target lists start
        // empty.
        init();
    }

    protected void createPartControl(JPanel mainPanel)
    {
        // Called from init once m_registry is set; the list panel takes whatever space the header,
        // buttons and separator leave.
        mainPanel.add("top.bind", UIUtilities.createGradientHeader(m_registry.getString("navigationOptionsDialog.HEADER")));
        mainPanel.add("bottom.bind", createButtonPanel());
        mainPanel.add("bottom.bind", new Separator());
        mainPanel.add("unbound.bind", createListButtonPanel());
    }

    /**
     * Retrieves the perspective ids to offer to the user. The ids come from the perspective definition service; if it
     * returns none, the perspectives listed under the "GROUPS" registry entry are combined with the non-hidden
     * perspective defs of the service, and hidden ones are dropped. Hidden perspectives are then filtered out and the
     * result is sorted by label.
     * 
     * @return list of allowed/available perspectives
     */
    protected String[] getAvailablePerspectiveIDs()
    {
        // Service ids win when present; the legacy registry lookup below runs only when this is
        // null or empty.
        Collection<String> startingPerspectives = m_perspDefService.getAllPerspectiveIds();

        // If no perspective ids returned by the service, the we fallback to
        // legacy behavior of using registry entries.
        if( (startingPerspectives == null) || startingPerspectives.isEmpty())
        {
            ArrayList<String> appIDs = new ArrayList<String>();

            // Each non-empty group name N is read as registry key N.APPLICATIONS, so group
            // "Design" gives "Design.APPLICATIONS". Each legacy app id in it is mapped to its
            // perspective def, and an id listed by several groups is added only once.
            final String[] groups = m_registry.getStringArray( "GROUPS" );
            for( int jx = 0; (groups != null) && (jx < groups.length); jx++ )
            {
                if( !groups[jx].equals( "" ) )
                {
                    String[] appIDArray = m_registry.getStringArray(groups[jx] + "." + "APPLICATIONS");
                    for( int ix = 0; (appIDArray != null) && (ix < appIDArray.length); ix++ )
                    {
                        final IPerspectiveDef perspDef = m_perspDefService.findByLegacyAppId( appIDArray[ix] );
                        if( perspDef != null )
                        {
                            final String perspectiveId = perspDef.getId();
                            if( !appIDs.contains( perspectiveId ) )
                            {
                                appIDs.add( perspectiveId );
                            }
                        }
                    }
                }
            }

            // Add perspective defs returned from service
            for( IPerspectiveDef pdef : m_perspDefService.getAllPerspectiveDefs() )
            {
                // A non-hidden def not yet listed is appended after the registry ids; a hidden def
                // already added from a group is taken out again, so registry order is kept for the
                // rest.
                final String perspectiveId = pdef.getId();

                if( !appIDs.contains( perspectiveId ) )
                {
                    if( !pdef.isHidden() )
                    {
                        appIDs.add( perspectiveId );
                    }
                }
                else
                {
                    if( pdef.isHidden() )
                    {
                        appIDs.remove( perspectiveId );
                    }
                }
            }

            startingPerspectives = appIDs;
        }

        // Filter out "synthetic" or "hidden" perspectives
        final List<String> availablePerspectiveIds = new ArrayList<String>();
        for( String id : startingPerspectives )
        {
            // The lookup result is used directly, so every id is expected to resolve to a def;
            // this step also drops hidden ids that came straight from getAllPerspectiveIds.
            if( !m_perspDefService.findByPerspectiveId( id ).isHidden() )
            {
                availablePerspectiveIds.add( id );
            }
        }

        final String[] appIDArray = availablePerspectiveIds.toArray( new String[availablePerspectiveIds.size()] );

        // sort the array by label
        Arrays.sort( appIDArray, new Comparator()
        {
            @SuppressWarnings("deprecation")
            public int compare(Object o1, Object o2)
            {
                // Labels are looked up on every comparison. A null label sorts after every
                // non-null one and two nulls tie: labels "Beta", null, "Alpha" sort to Alpha,
                // Beta, then the null-labelled id. String.compareTo is case-sensitive, so "Zeta"
                // sorts before "alpha".
                final IPerspectiveDef idodef1 = m_perspDefService.findByPerspectiveId( o1.toString() );
                final IPerspectiveDef idodef2 = m_perspDefService.findByPerspectiveId( o2.toString() );

                final String label1 = idodef1.getLabel();
                final String label2 = idodef2.getLabel();

                @SuppressWarnings("hiding") int compare = 0;
                if( null == label1 )
                {
                    compare = (label2 == null) ? 0 : 1;
                }
                else if( label2 == null )
                {
                    compare = -1;
                }
                else
                {
                    compare = label1.compareTo( label2 );
                }

                return compare;
            }
        } );

        return appIDArray;
    }

    protected void performAction()
    {
        // Each list holds every id in its target panel in display order; an id present in both
        // would get mode 1, since primary is checked first.
        final List<String> primaryPerspectiveIds = m_primaryPanel.getSelectedPerspectiveIDs();
        final List<String> secondaryPerspectiveIds = m_secondaryPanel.getSelectedPerspectiveIDs();

        // Display modes: 1 = primary, 2 = secondary, 3 = tertiary
        for( IPerspectiveDef pDef : m_perspDefService.getAllPerspectiveDefs() )
        {
            // Hidden defs keep their current mode; every other def becomes tertiary unless a
            // target list names it.
            if( !pDef.isHidden() )
            {
                final String perspectiveId = pDef.getId();

                if( primaryPerspectiveIds.contains( perspectiveId ) )
                {
                    pDef.setDisplayMode( 1 );
                }
                else if( secondaryPerspectiveIds.contains( perspectiveId ) )
                {
                    pDef.setDisplayMode( 2 );
                }
                else
                {
                    pDef.setDisplayMode( 3 );
                }
            }
        }

        // The arrays keep the target lists' order. With an old value of null the event is always
        // delivered, even when nothing changed, so Apply can be pressed repeatedly.
        final Map<String, Object[]> resetMap = new HashMap<String, Object[]>( 2 );
        resetMap.put( "ResetPrimaryPerspectives", primaryPerspectiveIds.toArray( new String[primaryPerspectiveIds.size()] ) );
        resetMap.put( "ResetSecondaryPerspectives", secondaryPerspectiveIds.toArray( new String[secondaryPerspectiveIds.size()] ) );
        firePropertyChange( "ResetBothPerspectives", null, resetMap );
    }

    /**
     * Creates the panel that contains all the available applications.
     * 
     * @return the panel that contains all the available applications
     */
    private JPanel createAvailableApplicationsListPanel()
    {
        m_availableList = new JList( new DefaultListModel() );
        m_availableList.setCellRenderer( new ApplicationCellRenderer() );
        m_availableList.setVisibleRowCount( 10 );
        m_availableList.setFixedCellWidth( 200 );
        // Single selection: validateButtonState looks only at the first selected value.
        m_availableList.setSelectionMode( ( ListSelectionModel.SINGLE_SELECTION ) );
        m_availableList.addListSelectionListener( new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Runs on every selection change, including the clearing done when a target list
                // is clicked, so both add buttons are re-evaluated each time.
                validateButtonState();
            }
        } );

        m_availableList.addMouseListener( new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // Right-click selects the row under the pointer before showing the perspective
                // popup, so the selection and the menu refer to the same id; locationToIndex gives
                // -1 on an empty list, which is skipped.
                if( ( e.getClickCount() == 1 ) && SwingUtilities.isRightMouseButton( e ) )
                {
                    final JList comp = (JList) e.getSource();
                    final int index = comp.locationToIndex( e.getPoint() );
                    if( index >= 0 )
                    {
                        @SuppressWarnings("unchecked") final DefaultListModel<String> m = (DefaultListModel<String>) comp.getModel();
                        final String appID = m.getElementAt( index );
                        comp.setSelectedIndex( index );

                        new AIFUIPerspectivePopupMenu( appID ).show( e.getComponent(), e.getX(), e.getY() );
                    }
                }
            }
        } );

        // BUILD THE USER INTERFACE.

        final JPanel listPanel = new JPanel( new VerticalLayout( 2, 0, 0, 0, 0 ) );
        listPanel.setOpaque( false );

        // the available applications label.
        final JLabel availableAppsLabel = new JLabel( m_registry.getString( "availableApps" ) );
        availableAppsLabel.setOpaque( false );

        listPanel.add( "top.bind", availableAppsLabel );
        listPanel.add( "unbound.bind", new JScrollPane( m_availableList ) );

        // Get available application IDs, from registry and perspective service
        final String[] availableAppIDs = getAvailablePerspectiveIDs();
        // Ids go into the model as plain strings and the renderer turns them into labels and
        // icons; a null or empty result leaves the list empty.
        if( ( availableAppIDs != null ) && ( availableAppIDs.length > 0 ) )
        {
            Utilities.addElements( m_availableList, availableAppIDs, false, true );
        }

        return listPanel;
    }

    /**
     * Creates a panel that contains three buttons: OK, APPLY, CANCEL.
     * 
     * @return the panel that contains the three buttons.
     */
    private JPanel createButtonPanel()
    {
        final JPanel buttonPanel = new JPanel( new ButtonLayout( 1, 3, 5 ) );

        final JButton okButton = new JButton( m_registry.getString( "ok" ) );
        okButton.setOpaque( false );
        // OK applies and then disposes; Apply only applies and keeps the dialog open; Cancel
        // disposes without applying, though anything already applied stays.
        okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                performAction();
                dispose();
            }
        } );

        final JButton applyButton = new JButton( m_registry.getString( "apply" ) );
        applyButton.setOpaque( false );
        applyButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                performAction();
            }
        } );

        final JButton cancelButton = new JButton( m_registry.getString( "cancel" ) );
        cancelButton.setOpaque( false );
        cancelButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        } );

        // Added in the order OK, Cancel, Apply, which sets their placement in the ButtonLayout.
        buttonPanel.add( okButton );
        buttonPanel.add( cancelButton );
        buttonPanel.add( applyButton );

        return buttonPanel;
    }

    private JPanel createListButtonPanel()
    {
        final JPanel panel = new JPanel( new HorizontalLayout( 2, 5, 5, 5, 5 ) );
        panel.setOpaque( false );

        // Built first because m_availableList must exist before it is handed to the target panels
        // as their source list.
        panel.add( "left.bind", createAvailableApplicationsListPanel() );

        final JPanel listsPanel = new JPanel( new VerticalLayout( 3, 0, 0, 0, 0 ) );
        listsPanel.setOpaque( false );

        // "primaryApps" and "secondaryApps" are registry keys for the panel title and, with ".ADD"
        // or ".REMOVE" appended, for the add and remove tooltips.
        m_primaryPanel = new IC_ApplicationListPanel( m_availableList, "primaryApps" )
        {
            @Override
            public String[] getApplications()
            {
                return ( m_buttonManager == null ) ? null : m_buttonManager.getPrimaryPerspectiveIDs();
            }
        };

        m_secondaryPanel = new IC_ApplicationListPanel( m_availableList, "secondaryApps" )
        {
            @Override
            public String[] getApplications()
            {
                return ( m_buttonManager == null ) ? null : m_buttonManager.getSecondaryPerspectiveIDs();
            }
        };

        listsPanel.add( "unbound.bind", m_primaryPanel );
        listsPanel.add( "unbound.bind", m_secondaryPanel );

        panel.add( "unbound.bind", listsPanel );

        return panel;
    }

    /**
     * Both add buttons are enabled only when an available id is selected and neither target list
     * already holds it, so the add path never puts one id in two lists. Selecting an id already in
     * the primary list disables both. Called on every available-list selection change and after
     * each add or remove.
     */
    private void validateButtonState()
    {
        boolean btnEnabled = false;
        boolean btnEnabled2 = false;

        final Object[] values = m_availableList.getSelectedValues();
        if( ( values != null ) && ( values.length > 0 ) )
        {
            if( !m_primaryPanel.contains( (String) values[0] ) && !m_secondaryPanel.contains( (String) values[0] ) )
            {
                btnEnabled = true;
                btnEnabled2 = true;
            }
        }
        m_primaryPanel.getAddButton().setEnabled( btnEnabled );
        m_secondaryPanel.getAddButton().setEnabled( btnEnabled2 );
    }

    /**
     * Called by construction to initialize the user interface.
     */
    private void init()
    {
        // The service and registry must be set before createPartControl, since list filling,
        // rendering and every label read them.
        m_perspDefService = OSGIUtil.getService( AifrcpPlugin.getDefault(), IPerspectiveDefService.class );

        // Load the label text from the registry.
        m_registry = Registry.getRegistry( this );

        setTitle( m_registry.getString( "navigationOptionsDialog.TITLE" ) );

        getContentPane().setLayout( new VerticalLayout( 0, 0, 0, 0, 0 ) );
        getContentPane().setBackground( Color.white );

        final JPanel mainPanel = new JPanel( new VerticalLayout( 0, 0, 0, 0, 0 ) );
        mainPanel.setOpaque( false );
        createPartControl( mainPanel );

        getContentPane().add( "unbound.bind", mainPanel );

        // pack sizes the dialog from its content before centerToScreen positions it.
        pack();

        centerToScreen( 0.8, 0.8, 0.6, 0.6 );

        // Registered last; the ResetBothPerspectives event from performAction reaches the manager
        // through this.
        addPropertyChangeListener( m_buttonManager );
    }

    /**
     * Panel holding one ordered target list with add, remove, up and down buttons. getApplications
     * is called from the constructor through initUI, so an override must not rely on its own
     * fields. The overrides here read only the outer m_buttonManager, and return null when it is
     * unset.
     */
    private abstract class IC_ApplicationListPanel extends JPanel
    {
        private JList   m_list;
        /**
         * The available list; the add button copies its selected values, and its selection is
         * cleared whenever this list's selection changes.
         */
        private JList   m_sourceList;
        private String  m_titleKey;
        private JButton m_addButton;
        private JButton m_removeButton;
        private JButton m_upButton;
        private JButton m_downButton;

        public IC_ApplicationListPanel(JList sourceList, String titleKey)
        {
            super( new VerticalLayout( 2, 0, 0, 0, 0 ) );

            m_sourceList = sourceList;
            m_titleKey = titleKey;

            initUI();
        }

        abstract public String[] getApplications();

        private void initUI()
        {
            setOpaque( false );
            m_list = new JList( new DefaultListModel() );
            m_list.setCellRenderer( new ApplicationCellRenderer() );
            m_list.setVisibleRowCount( 5 );
            m_list.setFixedCellWidth( 200 );
            m_list.setSelectionMode( ( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION ) );
            // Selecting here clears the available list's selection, whose listener then disables
            // both add buttons; up, down and remove follow whether anything is selected in this
            // list.
            m_list.addListSelectionListener( new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    m_sourceList.clearSelection();

                    final Object[] values = m_list.getSelectedValues();
                    boolean btnEnabled = false;
                    if( ( values != null ) && ( values.length > 0 ) )
                    {
                        btnEnabled = true;
                    }

                    m_upButton.setEnabled( btnEnabled );
                    m_downButton.setEnabled( btnEnabled );
                    m_removeButton.setEnabled( btnEnabled );
                }
            } );

            m_list.addMouseListener( new MouseAdapter()
            {
                @Override
                public void mousePressed(MouseEvent e)
                {
                    if( ( e.getClickCount() == 1 ) && SwingUtilities.isRightMouseButton( e ) )
                    {
                        final JList comp = (JList) e.getSource();
                        final int index = comp.locationToIndex( e.getPoint() );
                        if( index >= 0 )
                        {
                            // Selecting the row also fires the selection listener above, clearing
                            // the available list's selection.
                            comp.setSelectedIndex( index );

                            @SuppressWarnings("unchecked") final DefaultListModel<String> m = (DefaultListModel<String>) comp.getModel();
                            final String appId = m.getElementAt( index );

                            new AIFUIPerspectivePopupMenu( appId ).show( e.getComponent(), e.getX(), e.getY() );
                        }
                    }
                }
            } );

            final JPanel mainPanel = new JPanel( new VerticalLayout( 2, 0, 0, 0, 0 ) );
            mainPanel.setOpaque( false );

            // the list title label.
            final JLabel titleKeyLabel = new JLabel( m_registry.getString( getTitleKey() ) );
            titleKeyLabel.setOpaque( false );

            final JScrollPane sp = new JScrollPane();
            sp.setOpaque( false );
            sp.getViewport().setOpaque( false );
            sp.getViewport().add( m_list );

            mainPanel.add( "top.bind", titleKeyLabel );
            mainPanel.add( "unbound.bind", sp );

            // Placing the add button...
            m_addButton = new JButton( m_registry.getImageIcon( "add.ICON" ) );
            // For the primary panel this reads key "primaryApps.ADD".
            m_addButton.setToolTipText( m_registry.getString( getTitleKey() + ".ADD" ) );
            m_addButton.setMargin( new Insets( 0, 0, 0, 0 ) );
            m_addButton.setOpaque( false );
            m_addButton.setEnabled( false );
            m_addButton.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // After copying the selected available ids, validateButtonState runs so the
                    // just-added id disables both add buttons.
                    Utilities.addElements( m_list, m_sourceList.getSelectedValues(), false, true );
                    validateButtonState();
                }
            } );

            // Placing the remove button...
            m_removeButton = new JButton( m_registry.getImageIcon( "remove.ICON" ) );
            m_removeButton.setToolTipText( m_registry.getString( getTitleKey() + ".REMOVE" ) );
            m_removeButton.setMargin( new Insets( 0, 0, 0, 0 ) );
            m_removeButton.setOpaque( false );
            m_removeButton.setEnabled( false );
            m_removeButton.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Removes every selected id, then re-checks the add buttons so an id still
                    // selected in the available list can be added again.
                    Utilities.removeElements( m_list, m_list.getSelectedValues(), true );
                    validateButtonState();
                }
            } );

            // Now place the buttons left side.
            final JPanel leftButtonPanel = new JPanel( new VerticalLayout( 2, 0, 0, 0, 0 ) );
            leftButtonPanel.setOpaque( false );
            leftButtonPanel.add( "top.nobind", m_addButton );
            leftButtonPanel.add( "top.nobind", m_removeButton );

            m_upButton = new JButton( m_registry.getImageIcon( "showMoreApplications.ICON" ) );
            m_upButton.setMargin( new Insets( 0, 0, 0, 0 ) );
            m_upButton.setToolTipText( m_registry.getString( "moveApplicationUp.TIP" ) );
            m_upButton.setOpaque( false );
            m_upButton.setEnabled( false );
            m_upButton.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Up and down differ only in the value passed to Utilities.move; neither calls
                    // validateButtonState.
                    Utilities.move( m_list, m_list.getSelectedIndices(), -2, true );
                }
            } );

            m_downButton = new JButton( m_registry.getImageIcon( "showFewerApplications.ICON" ) );
            m_downButton.setMargin( new Insets( 0, 0, 0, 0 ) );
            m_downButton.setToolTipText( m_registry.getString( "moveApplicationDown.TIP" ) );
            m_downButton.setOpaque( false );
            m_downButton.setEnabled( false );
            m_downButton.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    Utilities.move( m_list, m_list.getSelectedIndices(), -1, true );
                }
            } );

            final JPanel rightButtonPanel = new JPanel( new VerticalLayout( 5, 0, 0, 0, 0 ) );
            rightButtonPanel.setOpaque( false );
            rightButtonPanel.add( "top.nobind", m_upButton );
            rightButtonPanel.add( "top.nobind", m_downButton );

            final JPanel rowPanel = new JPanel( new HorizontalLayout( 2, 0, 0, 0, 0 ) );
            rowPanel.setOpaque( false );
            rowPanel.add( "left.nobind", leftButtonPanel );
            rowPanel.add( "unbound.bind", mainPanel );
            rowPanel.add( "right.nobind", rightButtonPanel );

            // Adding the applications to the application list model..
            final String[] appIDs = getApplications();
            if( ( appIDs != null ) && ( appIDs.length > 0 ) )
            {
                Utilities.addElements( m_list, appIDs, false, true );
            }

            add( "unbound.bind", rowPanel );
        }

        public String getTitleKey()
        {
            return m_titleKey;
        }

        public boolean contains(String id)
        {
            boolean result = false;

            @SuppressWarnings("unchecked") final DefaultListModel<String> m = (DefaultListModel<String>) m_list.getModel();
            // The model matches by equals, so ids are compared by string value.
            if( m.contains( id ) )
            {
                result = true;
            }

            return result;
        }

        public JButton getAddButton()
        {
            return m_addButton;
        }

        public List<String> getSelectedPerspectiveIDs()
        {
            // Returns the string form of each value from Utilities.getListValues in list order, or
            // an immutable empty list when that call returns null.
            final Object[] idArray = Utilities.getListValues( m_list );
            if( idArray != null )
            {
                final List<String> idList = new ArrayList<String>( idArray.length );

                for( Object idObj : idArray )
                {
                    idList.add( idObj.toString() );
                }

                return idList;
            }

            return Collections.emptyList();
        }
    }

    /**
     * Each list gets its own instance, reused for every cell; the selected flag of the cell being
     * rendered is kept for paint.
     */
    private class ApplicationCellRenderer extends JLabel implements ListCellRenderer
    {
        private boolean m_selected = false;

        public ApplicationCellRenderer()
        {
            super();
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            m_selected = isSelected;

            if( value instanceof String )
            {
                final String appID = (String) value;

                // Label and icon come from the perspective def; when getImageIcon16 returns null,
                // the registry's default application icon is used with size arguments 20 and 20.
                final IPerspectiveDef idodef = m_perspDefService.findByPerspectiveId( appID );
                if( idodef != null )
                {
                    this.setText( idodef.getLabel() );

                    ImageIcon icon = idodef.getImageIcon16();
                    if( icon == null )
                    {
                        icon = m_registry.getImageIcon( "defaultApplication.ICON", 20, 20 );
                    }
                    this.setIcon( icon );
                }
            }

            return this;
        }

        @Override
        public void paint(Graphics g)
        {
            // When selected, the highlight fill starts past the icon so the icon keeps the list
            // background. A 16-wide icon with gap 4 gives iconGap 16 + 3 = 19 and, on a 200-wide
            // cell, width 184, filling from x 19. Without icon or text, iconGap stays -1 and the
            // fill starts just left of the cell.
            int iconGap = -1;

            if( m_selected )
            {
                final SystemColor fg = SystemColor.textHighlightText;
                final SystemColor bg = SystemColor.activeCaption;

                this.setForeground( fg );
                g.setColor( bg );
                if( this.getIcon() != null && this.getText() != null )
                {
                    iconGap = this.getIcon().getIconWidth() + Math.max( 0, this.getIconTextGap() - 1 );
                }
                int width = this.getWidth();
                if( this.getIcon() != null )
                {
                    width -= this.getIcon().getIconWidth();
                }
                g.fillRect( iconGap, 0, width, this.getHeight() );
            }
            else
            {
                // Unselected cells only reset the text colour; nothing is filled, so the list
                // background shows through.
                this.setForeground( UIManager.getColor( "List.textForeground" ) );
            }

            super.paint( g );
        }
    }

}
