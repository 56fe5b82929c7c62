/*
 * A classification toolbar button shows an icon for the current search type and offers popup
 * menus. A left click, handled in actionPerformed, opens the search-type popup in search-only mode
 * or context mode 1, and the Send To popup in mode 2. A right-button press opens the Send To popup
 * in any mode. Picking a search type calls setType, which updates the icon, the stored type, the
 * enabled state and the data pane's reference form elements. The Send To popup queues a preference
 * read on the session and fills its entries on the Swing thread once that finishes. In mode 2 the
 * button can also start a drag of the current classification instance, if the registry enables it.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.classification.common.commands.G4MExportTranslationsHandler;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Implement a Search Types Icon
 *    
 */
public class G4MDragIcon extends JButton
   implements DragGestureListener, DragSourceListener, MouseListener, ActionListener
{
    /**
     * Shared application context; every mode check, registry lookup, session access and data pane
     * update goes through it.
     */
    private AbstractG4MContext      m_context;

    // DRAGSOURCE
    private DragSource      dragSource    = DragSource.getDefaultDragSource();

    /**
     * Fallback icon, used whenever a type is empty or has no icon of its own.
     */
    private ImageIcon       m_defaultImageIcon;
    /**
     * Created on first use by showSendTo and reused afterwards, so the Send To preference is read
     * only once per button.
     */
    private G4MDragIconPopup    m_dragPopup;
    private G4MSearchIconPopup  m_searchTypesPopup;

    /**
     * Starts empty, so in mode 2 the button stays disabled until a type is set; getType reports
     * "ignoreTypes" as empty.
     */
    private String          m_currentType = "";
    private String          m_toolTip = null;

    /**
     * When true, a left click opens the search-type popup whatever the context mode is.
     */
    private boolean         m_SearchOnlyMode = false;

    /**
     * Constructor for G4MDragIcon
     * @param context is the application context
     */
    public G4MDragIcon( AbstractG4MContext context )
    {
        super();
        initialize(context);
    }

    /**
     * Initialize
     * @param context is the application context
     */
    private void initialize(AbstractG4MContext context)
    {
        m_context = context;
        // Tooltip and default icon come from the registry resolved for this class.
        Registry reg = Registry.getRegistry(this);

        m_toolTip = reg.getString("g4mDragIcon.TIP");
        m_defaultImageIcon = reg.getImageIcon("g4mDragIcon.ICON");

        setIcon(m_defaultImageIcon);
        setToolTipText(m_toolTip);
        setMargin(new Insets(0,0,0,0));
        setFocusPainted(false);
        // The mouse listener handles the right-button Send To popup and the action listener
        // handles left clicks, so both gestures work on the one button.
        addMouseListener(this);               // for popup
        addActionListener(this);              // for normal left mouse click

        // Drag is set up only if the registry value equals "true", ignoring case, so "TRUE"
        // enables it; a missing key falls back to "false" and no recognizer is created.
        if(reg.getString("enableDragAndDrop", "false").equalsIgnoreCase("true"))
        {
            dragSource.createDefaultDragGestureRecognizer(this,
                DnDConstants.ACTION_COPY_OR_MOVE,
                this);
        }
    }

    /**
     * Set the Mode
     */
    public void setMode()
    {
        // Reads the mode from the context each time, so the enabled state follows the current
        // mode.
        setMode( m_context.getMode() );
    }

    /**
     * Set the Mode
     * @param mode  -  look and feel of button
     */
    public void setMode(int mode)
    {
        // Mode 2 with no stored type disables the button, and modes 4 and 8 always disable it.
        // This checks m_currentType rather than getType, so in mode 2 with type "ignoreTypes" the
        // button is enabled even though getType returns "" and a Send To click then does nothing.
        if( mode == 2 &&
                m_currentType.length() == 0 )
            setEnabled(false);      // Search type is empty

        else if( mode == 4 ||
                 mode == 8 )
            setEnabled(false);

        else
            setEnabled(true);
    }

    /**
     * Set the type
     * @param type    -  classification object type
     */
    public void setType(String type)
    {
        // Any exception is only logged. The icon is set before the type is stored, so if
        // setTypeIcon throws, the old type remains while any later step that fails leaves the new
        // icon and type in place.
        try
        {
            Debug.println( "G4M", "G4MDragIcon:   setType("+type+")" );
            setTypeIcon( type );

            // The type must be stored before setMode, because setMode reads m_currentType to
            // decide whether mode 2 enables the button.
            m_currentType = type;   // register new type
            setMode();              // update state
            // Passes getType, so "ignoreTypes" reaches the form update as an empty string.
            updateG4MFormElements( getType() );
        }
        catch(Exception e)
        {
            Debug.println( "G4M", "G4MDragIcon:   EXCEPTION: "+e );
        }
    }

    /**
     * Set the button icon for the given type, falling back to the default icon
     */
    private void setTypeIcon(String type)
    {
        ImageIcon  typeImg = null;

        // A null or empty type skips both lookups and falls through to the default icon.
        if( type != null && type.length() != 0 )
        {
            // Pseudo-types take their icon from the context registry; for example "anyType" looks
            // up "g4mDragIcon.searchTypes.anyType.ICON". Any other name is treated as a real type
            // and rendered by TCTypeRenderer.
            if( type.equals("ignoreTypes") ||
                type.equals("anyType")     ||
                type.equals("noType")      ||
                type.equals("Generic")     ||
                type.equals("Need")          ||
                type.equals("GenericAndNeed")||
                type.equals("includeHidden") )
                typeImg = m_context.getRegistry().getImageIcon("g4mDragIcon.searchTypes."+type+".ICON");
            else
                typeImg = TCTypeRenderer.getIcon(type);
        }

        // Covers empty input as well as either lookup returning null.
        if( typeImg == null )
        {
            Debug.println( "G4M", "G4MDragIcon:   use default image" );
            typeImg = m_defaultImageIcon;
        }

        Debug.println( "G4M", "G4MDragIcon:   use "+typeImg );
        setIcon(typeImg);
    }

     /**
     * Get the type
     * @return    -   classification object type
     */
    public String getType()
    {
        // "ignoreTypes" means no type filter, so callers receive an empty string for it.
        if( m_currentType.equals("ignoreTypes") )
            return "";
        else
            return m_currentType;
    }

    /**
     * Update State forclassification Right Panel according to the base types
     * @param type  -  type
     */
     private void updateG4MFormElements(String type)
     {
          // The update runs only when a data pane exists and its current form has at least one
          // reference element; an empty or null element array leaves the form untouched.
          G4MDataPane dataPane = m_context.getDataPane();
          if ( dataPane != null && dataPane.getCurrentForm().getFormReferenceElements() != null
                  && dataPane.getCurrentForm().getFormReferenceElements().length > 0 )
          {
              // Asks the ICS application object which attributes of the type cannot be queried,
              // then hands those view properties to the form to set the state of its reference
              // elements.
              int viewProperties[] = m_context.getICSApplicationObject().describeViewProperties("NOT_QUERIABLE_ATTRIBUTES",type);
              //
              // Update State of Formular Elements
              //
              m_context.getDataPane().getCurrentForm().updateStateOfReferenceFormElements(viewProperties);
          }
     }

    /**
     * Show Send To popup
     */
    private void showSendTo(Component source, int X, int Y)
    {
        // Send To needs a selected type; both "" and "ignoreTypes" skip the popup.
        if( !getType().isEmpty() )
        {
            // On first creation the popup is disabled and holds only its header until the queued
            // preference read completes.
            if( m_dragPopup == null )
                m_dragPopup = new G4MDragIconPopup(m_context);
            
            if( m_dragPopup != null ){
            	  m_dragPopup.show(source, X, Y);
            	  // Runs after the popup is shown and only logs what it finds in the current
            	  // classification selection.
            	  checkCatiaIntegration();
            }
        }
    }

    /**
     * Reads the selection that G4MExportTranslationsHandler keeps in a static field. Anything
     * other than an IStructuredSelection, null included, does nothing. Non-TCComponent elements
     * are dropped, each remaining component's type is logged, and when the first one is an ICO the
     * type of its classified object is logged as well.
     */
    private void checkCatiaIntegration(){
    	if(G4MExportTranslationsHandler.classification_Selection instanceof IStructuredSelection){
    		IStructuredSelection structuredSelection = (IStructuredSelection)G4MExportTranslationsHandler.classification_Selection;
            Object[] array = structuredSelection.toArray();
            List<TCComponent> components = new ArrayList<>();
            for(Object element:array){
            	if(element instanceof TCComponent){
            		components.add((TCComponent)element);
            	}
            }
            TCComponent[]selected_comps = components.toArray(new TCComponent[components.size()]);
            for(int i=0;i<selected_comps.length;i++){
            	Debug.println( "G4M", "G4MDragIcon: selected_comp["+i+"] type = "+selected_comps[i].getType() );
            }
            String selected_type = "";
            // Only the first selected component is examined, and only when it is an ICO.
            if(selected_comps.length > 0 && selected_comps[0] instanceof TCComponentICO){
            	selected_type = ((TCComponentICO)selected_comps[0]).getClassifiedObject().getType();
            	Debug.println( "G4M", "G4MDragIcon: selected_comp type = "+selected_type );
            }
    	}
    }
    /**
     * Show Search Types
     */
    private void showSearchTypes(Component source, int X, int Y)
    {
        // Built on first use; unlike the Send To popup, its entries are all added synchronously in
        // its constructor.
        if( m_searchTypesPopup == null )
            m_searchTypesPopup = new G4MSearchIconPopup(m_context);

        if( m_searchTypesPopup != null )
            m_searchTypesPopup.show(source, X, Y);
    }

     /**
     * Set The Search only mode (Search only after select Types)
     */
    public void setSearchOnlyMode(boolean mode)
    {
        m_SearchOnlyMode = mode;
    }


    /**
     *          MouseListener Interface
     */

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
        // Uses exact equality with BUTTON3_MASK, so a right press with Shift or Ctrl held does not
        // match and opens nothing. Coordinates are relative to the pressed component.
        if( e.getModifiers() == InputEvent.BUTTON3_MASK )
             showSendTo( e.getComponent(), e.getX(), e.getY() );
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    /**
     *          ActionListener Interface
     */
    public void actionPerformed(ActionEvent e)
    {
        // Search-only mode takes precedence over the context mode. Modes other than 1 and 2 do
        // nothing on a left click. The popup offset, relative to the button, is (-3, height-5);
        // for a button with height 24 this gives (-3,19).
        if( m_SearchOnlyMode )
            showSearchTypes( this, -3,
                                   this.getBounds().height-5);
        else if(m_context.getMode() == 1 )
            showSearchTypes( this, -3,
                                   this.getBounds().height-5);
        else if(m_context.getMode() == 2 )
            showSendTo ( this, -3,
                               this.getBounds().height-5 );
    }


    /*********************************************************************
                                D R A G   A N D   D R O P
     *********************************************************************/

    public void dragGestureRecognized(DragGestureEvent dge)
    {
        // Dragging is offered only in mode 2. The ICO is fetched by the ICS object's instance UID;
        // a TCException is logged and a null result starts no drag. A successful lookup starts a
        // copy drag carrying the ICO in an AIFTransferable.
        if(m_context.getMode() == 2 )
        {
            TCComponentICO ico = null;
            try
            {
                ico = m_context.getClassificationService().getTCComponentICO(
                        m_context.getICSApplicationObject().getInstanceUid());
            }
            catch(TCException e)
            {
                Debug.println( "G4M", "G4MDragIcon:   EXCEPTION: "+e );
            }
            if(ico != null)
            {
                dge.startDrag (DragSource.DefaultCopyDrop,
                        new AIFTransferable(ico),this);
            }
        }
    }

    /**
     * The drag source callbacks need no handling, so the drag has no follow-up action.
     */
    public void dragDropEnd(DragSourceDropEvent dsde)
    {
    }


    public void dragEnter(DragSourceDragEvent dsde)
    {
    }

    public void dragExit(DragSourceEvent dse)
    {
    }

    public void dragOver(DragSourceDragEvent dsde)
    {
    }

    public void dropActionChanged(DragSourceDragEvent dsde)
    {
    }


    /**
     * Preference Operation Queing Support
     * Reads the Send-To target applications from the preferences
     */
    private class PreferenceOperation extends AbstractAIFOperation
    {
        /**
         * Filled by executeOperation on the session's operation queue and read later in
         * endOperation.
         */
        String[] m_ICS_classify_sendto_values = null;
        /**
         * Used only when the preference lookup returns null; an empty array from the preference is
         * kept, and the popup then shows only its header.
         */
        String[] sendToFallback = {
                "com.teamcenter.rac.ui.perspectives.navigatorPerspective",
                "com.teamcenter.rac.pse.PSEApplication",
                "com.teamcenter.rac.designcontext.DesignContextApplication",
                "com.teamcenter.rac.cme.mrm.MRMApplication",
                "com.teamcenter.rac.classification.icm.ICMApplication",
                "com.teamcenter.rac.cme.fse.FSEApplication",
                "com.teamcenter.rac.cme.pmp.PMPApplication",
                "com.teamcenter.rac.cme.mpp.MPPApplication" };

        public void executeOperation() throws Exception
        {
            // The session is cast to TCSession to reach its preference service and read the
            // multi-valued "ICS_classify_sendto" preference.
            m_ICS_classify_sendto_values = ((TCSession)(m_context.getApplication().getSession())).getPreferenceService().getStringValues( "ICS_classify_sendto" );

            if( m_ICS_classify_sendto_values == null )
                m_ICS_classify_sendto_values = sendToFallback;

        }

        /**
         * Returns null until executeOperation has run, so it should only be read after the
         * operation ends.
         */
        private String[] getSendtoPref() {
            return m_ICS_classify_sendto_values;
        }
    }
        
    /**
     *  G4MDragIconPopup - Popup with Sendto Target Application           
     */

    private class G4MDragIconPopup extends JPopupMenu
        implements ActionListener , InterfaceAIFOperationListener
    {

        /**
         * Resolves Send To entries, which may be legacy application ids, perspective ids or
         * labels, to perspective definitions.
         */
        private IPerspectiveDefService m_perspDefService = null;

        private PreferenceOperation m_operation;

        /**
         * Constructor
         */
        public G4MDragIconPopup(AbstractG4MContext context)
        {
            super();

            // Disabled until addApplications has added the entries and packed the menu.
            setEnabled(false);

            m_operation =new PreferenceOperation();
            m_operation.addOperationListener( this );
            // The preference read runs through the session queue; this popup listens for its end
            // and fills itself then.
            m_context.getApplication().getSession().queueOperation( m_operation );

            m_perspDefService = OSGIUtil.getService(TcappsPlugin.getDefault(), IPerspectiveDefService.class);

            // The header text comes from the shared popup menu registry and defaults to "Send To".
            Registry reg = Registry.getRegistry("com.teamcenter.rac.popupmenu.popupmenu");
            addPopupHeader( reg.getString("sendto.NAME","Send To"));

        }

        /**
         * Each entry is resolved in a fixed order: first as a legacy app id, then as a perspective
         * id, then by a case-insensitive label match across all definitions. For example
         * "com.teamcenter.rac.pse.PSEApplication" is tried as a legacy id first. A label can match
         * several definitions and add several items, and an unresolved entry adds nothing.
         */
        private void addApplications(String[] apps) {

            for(int i =0;i<apps.length; i++)
            {
                IPerspectiveDef perspective = m_perspDefService.findByLegacyAppId(apps[i]);

                if(perspective != null)
                {
                   addPopupEntries(perspective.getLabel(), perspective.getImageIcon16(), perspective.getId());
                }
                else
                {
                   perspective = m_perspDefService.findByPerspectiveId(apps[i]);
                   if(perspective == null)
                    {
                        // The raw double cast lets the service's collection be iterated as
                        // IPerspectiveDef.
                        for(IPerspectiveDef current : (Collection<IPerspectiveDef>)(Collection)m_perspDefService.getAllPerspectiveDefs())
                        {
                            if(current.getLabel().equalsIgnoreCase(apps[i]))
                                addPopupEntries(current.getLabel(), current.getImageIcon16(), current.getId());
                        }
                    }
                   else
                     addPopupEntries(perspective.getLabel(), perspective.getImageIcon16(), perspective.getId());
                }

            }

            // Packing after the items are added sizes the popup to its final content before it is
            // enabled.
            this.pack();
            setEnabled(true);
        }

        // Fill the popup once the preferences are read
        public void endOperation()
        {
            // Menu items are added through invokeLater because this callback may arrive off the
            // Swing event thread, and Swing components must only be changed on that thread.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    addApplications(m_operation.getSendtoPref());
                }
            });
        }

        private void addPopupHeader(String headerName)
        {
            // The header is a plain item with no action listener, so choosing it only closes the
            // popup.
            JMenuItem itemH = new JMenuItem(headerName);
            itemH.setFont( FontHelper.getItalicFont(itemH.getFont(),-1) );
            itemH.setForeground(SystemColor.activeCaptionText);
            itemH.setBackground(SystemColor.controlShadow);
            add(itemH);
            addSeparator();
        }

        // Add Popup Enries
        private void addPopupEntries(String menuString, ImageIcon imageIcon, String perspectiveId)
        {
            // The perspective id travels as the action command, so actionPerformed can open the
            // perspective without another lookup.
            final JMenuItem item = new JMenuItem(menuString, imageIcon);
            item.setActionCommand(perspectiveId);
            item.addActionListener(this);
            add(item);
        }


        public void actionPerformed(ActionEvent e)
        {
            // Builds a one-element selection from the context's classified component, wrapped in
            // an AIFComponentContext with a null parent and the instance id. The target
            // perspective is opened first, then the component is opened in it.
            JMenuItem source = (JMenuItem)(e.getSource());

            InterfaceAIFComponent[] selectedObjs = null;
            TCComponent classifiedObjectComp = m_context.getClassifiedComponent();

            AIFComponentContext[] comp = new AIFComponentContext[1];
            comp[0] = new AIFComponentContext(null, classifiedObjectComp, m_context.getInstanceId());;
            selectedObjs = new InterfaceAIFComponent[1];
            selectedObjs[0] = comp[0].getComponent();

            Activator.getDefault().openPerspective(source.getActionCommand());
            Activator.getDefault().openComponents ( source.getActionCommand(), selectedObjs );

       }

       /**
        * Nothing needs to happen when the queued operation starts; only its end matters.
        */
       public void startOperation(String commandId) {
       }

    } // G4MDragIconPopup



    /**
     *  G4MSearchIconPopup - Popup with Search Types
     */

    private class G4MSearchIconPopup extends JPopupMenu
        implements ActionListener
    {
        /**
         * Constructor
         */
        public G4MSearchIconPopup(AbstractG4MContext context)
        {
            super();
            // Labels and icons come from the registry of the context passed in; the type lookups
            // later in this class use the outer m_context session.
            Registry reg = context.getRegistry();

            // Add popup header
            addPopupHeader( reg.getString("g4mDragIcon.searchTypes.header.NAME",
                                          "!!!Serach Types"));

            // Add popup enries
            addPopupEntries(context, reg);
        }

        // Add Popup Menu Header
        private void addPopupHeader(String headerName)
        {
            // Same header style as the Send To popup, followed here by a double separator.
            JMenuItem itemH = new JMenuItem(headerName);
            itemH.setFont( FontHelper.getItalicFont(itemH.getFont(),-1) );
            itemH.setForeground(SystemColor.activeCaptionText);
            itemH.setBackground(SystemColor.controlShadow);
            add(itemH);
            addSeparator();
            addSeparator();
        }

        // Add Popup Enries
        private void addPopupEntries(AbstractG4MContext context, Registry reg)
        {
            // The menu holds three fixed pseudo-types, then the optional Generic/Need submenu,
            // then the configured object types, each group divided by a separator.
            String rp="g4mDragIcon.searchTypes.";
            String[] types = null;

            // Standard Selections
            addPopupEntry( reg, rp, "ignoreTypes");
            addPopupEntry( reg, rp, "anyType");
            addPopupEntry( reg, rp, "noType");

            addSeparator();

            // The submenu is added only when the logical preference "ICS_support_generic_and_need"
            // is true; it defaults to false.
            if( m_context.getSession().getPreferenceService().getLogicalValueAtLocation("ICS_support_generic_and_need", null, false) == true)
            {
                addGenericAndNeedSubmenu( reg );

                addSeparator();
            }

            // Additional Selection of Classification Object Types
            types = reg.getStringArray(rp+"Types");

            // Object types are read from the registry key "g4mDragIcon.searchTypes.Types". If it
            // is absent, a plain "NO Types found" item with no listener is added instead.
            if( types != null )
            {
                Registry typeReg = Registry.getRegistry("com.teamcenter.rac.popupmenu.popupmenu");

                for( int i = 0; i < types.length; i++ )
                {
                    // The empty prefix and the popup menu registry mean that a configured name
                    // such as "Generic" would take its title from the key "Generic.TITLE".
                    addPopupEntry( typeReg, "", types[i]);
                }
            }
            else
            {
                add("NO Types found");
            }
        }

        private void addPopupEntry(Registry reg,
                                   String rp, String item)
        {
            JMenuItem itemH = null;

            // The five pseudo-types take their title from prefix+item+".TITLE", falling back to
            // the item name, and their icon from prefix+item+".ICON". Other names are real types
            // labelled with their display name, or with the raw name if that is null or empty. A
            // TCException is logged and gives a label with no icon.
            if( item.equals("ignoreTypes") ||
                item.equals("anyType")     ||
                item.equals("noType")      ||
                item.equals("Generic")     ||
                item.equals("Need"))
                itemH = new JMenuItem( reg.getString(rp+item+".TITLE",item),
                                         reg.getImageIcon(rp+item+".ICON"));
            else
            {
                try
                {
                    String typeName = "";
                    TCComponentType type = m_context.getSession().getTypeComponent(item);
                    if(type != null)
                       typeName = type.getDisplayTypeName();
                    if( typeName != null && !typeName.isEmpty())
                       itemH = new JMenuItem( typeName,
                                         TCTypeRenderer.getIcon(item));
                    else
                       itemH = new JMenuItem( item,
                                         TCTypeRenderer.getIcon(item));
                }
                catch(TCException e){Logger.getLogger(G4MSearchIconPopup.class).error(e.getLocalizedMessage(),e);
                    itemH = new JMenuItem( item );}
            }
           // The action command is always the internal item name, never the display label, so
           // setType receives a name that setTypeIcon and TCTypeRenderer can resolve.
           itemH.setActionCommand(item);
           itemH.addActionListener(this);
           add(itemH);
        }

        /**
         * Its four action commands, Generic, Need, GenericAndNeed and includeHidden, are all
         * pseudo-types in setTypeIcon, so choosing one sets the button icon from the registry.
         */
        private void addGenericAndNeedSubmenu( Registry reg )
        {
            String rp="g4mDragIcon.searchTypes.";

            final JMenu miSub = new JMenu(reg.getString(rp+"GenericAndNeedMenu.TITLE",
                                                        "Generic and Need"));

            JMenuItem miGeneric = new JMenuItem( reg.getString(rp+"Generic.TITLE",
                                                               "Generic objects"),
                                                 reg.getImageIcon(rp+"Generic.ICON"));
            miGeneric.setActionCommand("Generic");
            miGeneric.addActionListener(this);

            JMenuItem miNeed = new JMenuItem( reg.getString(rp+"Need.TITLE",
                                                            "Need objects"),
                                              reg.getImageIcon(rp+"Need.ICON"));
            miNeed.setActionCommand("Need");
            miNeed.addActionListener(this);

            JMenuItem miBoth = new JMenuItem( reg.getString(rp+"GenericAndNeed.TITLE",
                                                            "Generic and Need objects"),
                                              reg.getImageIcon(rp+"GenericAndNeed.ICON"));
            miBoth.setActionCommand("GenericAndNeed");
            miBoth.addActionListener(this);

            JMenuItem miAll = new JMenuItem( reg.getString(rp+"includeHidden.TITLE",
                                                           "All types"),
                                             reg.getImageIcon(rp+"includeHidden.ICON"));
            miAll.setActionCommand("includeHidden");
            miAll.addActionListener(this);

            miSub.add(miGeneric);
            miSub.add(miNeed);
            miSub.add(miBoth);
            miSub.add(miAll);

            add(miSub);
        }


        public void actionPerformed(ActionEvent e)
        {
            JMenuItem source = (JMenuItem)(e.getSource());
            try
            {
                // The chosen item's action command becomes the new search type; an exception that
                // reaches here is posted in a message box titled from the registry.
                setType(source.getActionCommand());
            }
            catch(Exception ex)
            {
                Registry reg = m_context.getRegistry();
                MessageBox.post( reg.getString("g4mSearchIcon.NAME","Search Icon"),
                                 ex,
                                 reg.getString("g4mDragIcon.header.TITLE","G4MDragIcon"),
                                 1);
            }
        }

    } // G4MSearchIconPopup
}
