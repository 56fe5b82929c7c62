/*
 * Shows and edits one classification admin view: a name and parent row, four tabs (details with
 * user fields and site sharing, view attributes, access control, attribute mappings) and a toolbar
 * of image and icon buttons. setActive loads the context's ICSAdminView into the fields, empties
 * the shared locale-value maps, builds the source and target lists of the attribute dual list, and
 * enables or disables the mapping tab by whether the view is a subclass. Edits flow back per field
 * through setTextFieldProperty and in bulk through updateContext. setEditable follows mode changes
 * but does nothing until a setActive has succeeded, and the two getLocalizePropertyValueInfo
 * methods tie their entries to the component fetched in setActive.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.accessmanager.AbstractAMRulePanel;
import com.teamcenter.rac.classification.common.G4MLocalizePopupDialog;
import com.teamcenter.rac.classification.common.G4MLocalizeTextElement;
import com.teamcenter.rac.classification.common.G4MModeListenerButton;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.classification.icadmin.ICAdminGSPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSAdminView;
import com.teamcenter.rac.kernel.ics.ICSAdminViewAttribute;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core._2010_04.DataManagement;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 
 * The panel which is displayed for a view
 */
public class ICAViewDetails extends ICAHierarchyDetails implements InterfaceG4MTextFieldUser {

	/**
	 * Set to true only at the very end of a successful setActive and reset to false when it fails;
	 * setEditable returns early while it is false, so a half-loaded view is not made editable.
	 */
	private boolean m_isActive;
    private G4MLocalizeTextElement m_displayName;
    private G4MTextField m_parentClass;
    private G4MLocalizeTextElement m_user1;
    private G4MLocalizeTextElement m_user2;
    private ICAViewDualList m_viewAttributesPanel;
    private ICAPFTMappingsPanel m_attrMappingPanel;
    protected JTabbedPane m_tabbedPane;
    /**
     * Component looked up by the view's POM UID in setActive; the entries this class adds to the
     * localized value arrays point at it, so those methods need a prior setActive.
     */
    TCComponent adminViewComponent=null;
    
    private static final Logger          logger            =
            Logger.getLogger(ICAViewDetails.class);
    /**
     * Public static map shared by all instances and emptied on every setActive; the
     * getLocalizePropertyValueInfo methods declare a local map of the same name and do not touch
     * this one.
     */
    public static HashMap<String, DataManagement.NameValueLocaleStruct[]> m_viewDetailsLocaleValues = new HashMap<>();
	static
    {
        // Runs once at class load and raises this class's logger to DEBUG when the ICA debug
        // switch is on.
        if (Debug.isOn("ICA") && !logger.isDebugEnabled())
            logger.setLevel(Level.DEBUG);
    }
    
	public ICAViewDetails (ICAHierarchyContext context) {
		super(context);
		// All child components are built before this panel registers as a mode listener, so the
		// fields exist by the time a mode change reaches setEditable.
		initialiseDisplay();
		m_isActive = false;
		m_context.addG4MModeListener(this);
	}
	
	/**
	 * Builds the fixed widget tree once: the name and parent row goes to NORTH, the tabbed pane to
	 * CENTER and the toolbar to SOUTH.
	 */
	private void initialiseDisplay() {
		logger.debug("");
		Font font = getFont();
        Font inputFont = new Font("DialogInput", Font.PLAIN, font.getSize());

		setLayout(new BorderLayout());

        JPanel panel = new JPanel(new PropertyLayout(5,5,5,5,5,5));

        // The string ids given to the text elements (name, parent, user1, user2) are the keys
        // setTextFieldProperty switches on, so they must stay in step with it.
        m_displayName = new G4MLocalizeTextElement("name", inputFont, 80, 40, false, true, this,m_context.getAdminContext(),G4MLocalizePopupDialog.ADMIN_VIEW);
        // The parent is a plain text field, not a localized element, and setEditable sets it
        // read-only in every mode.
        m_parentClass = new G4MTextField("parent", inputFont, 32, 20, true, false, this);

        m_user1 = new G4MLocalizeTextElement("user1", inputFont, 80, 20, false, false, this,m_context.getAdminContext(),G4MLocalizePopupDialog.ADMIN_VIEW);
        m_user2 = new G4MLocalizeTextElement("user2", inputFont, 80, 20, false, false, this,m_context.getAdminContext(),G4MLocalizePopupDialog.ADMIN_VIEW);

        panel.add("1.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaViewDetailsName.LABEL")));
        panel.add("1.2.LEFT.CENTER.PREFERRED.PREFERRED", m_displayName);
        panel.add("1.3.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaViewDetailsParent.LABEL")));
        panel.add("1.4.LEFT.CENTER.PREFERRED.PREFERRED", m_parentClass);
        
        JPanel panelExt = new JPanel(new PropertyLayout(5,5,5,5,5,5));

        panelExt.add("1.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaViewDetailsUser1.LABEL")));
        panelExt.add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_user1);
        panelExt.add("2.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaViewDetailsUser2.LABEL")));
        panelExt.add("2.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_user2);
        // The site sharing panel works on m_sharedSites, which setActive fills from the view.
        m_multisitePanel = new ICAdminGSPanel(m_registry, m_sharedSites, this, true);

        JPanel panelParent = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));
        panelParent.add("top.nobind.left.left", panelExt);
        panelParent.add("top.nobind.left.left", m_multisitePanel);

        // The second argument is the fallback returned when the registry has no entry, so a
        // missing label shows its key prefixed with !!!.
        String label1 = m_registry.getString("icaViewDetails.TAB1", "!!!icaViewDetails.TAB1");
        String label2 = m_registry.getString("icaViewAttributes.TAB2", "!!!icaViewAttributes.TAB2");

        m_viewAttributesPanel = new ICAViewDualList(m_context);
        
        // manage access control panel holder
        initializeAMRulePanelHolder();
        
        // manage pft mappings panel
        m_attrMappingPanel= new ICAPFTMappingsPanel(m_context.getContext().getApplication());
        
        // Tabs are added as details, attributes, access control and mappings (indices 0 to 3);
        // enableAccessControlPanel and setActive locate tabs by component rather than by a fixed
        // index.
        m_tabbedPane = new JTabbedPane();
        m_tabbedPane.addTab(label1, panelParent);
        m_tabbedPane.addTab(label2, m_viewAttributesPanel);
        m_tabbedPane.addTab(m_registry.getString("icaHierarchyDetails.AccessTab", "!!!Access control"), Registry.getRegistry(AbstractAMRulePanel.class).getImageIcon("rule.ICON"), m_AMPanelHolder);
        m_tabbedPane.addTab(m_registry.getString("icaHierarchyDetails.AttributeMappings.TabName", "!!!Graphics Builder"), m_attrMappingPanel);
        add(panel, BorderLayout.NORTH);
        add(m_tabbedPane, BorderLayout.CENTER);
        add(createToolbar(), BorderLayout.SOUTH);
	}

	/**
	 * Each button is created with the admin context and a command key; only its Swing button is
	 * added to the bevelled panel.
	 */
	private JPanel createToolbar() {		
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        panel.add(new G4MModeListenerButton(m_context.getAdminContext(), "g4maddImage", false, null ).getButton());
        panel.add(new G4MModeListenerButton(m_context.getAdminContext(), "g4mremoveImage", false, null ).getButton());
        panel.add(new G4MModeListenerButton(m_context.getAdminContext(), "g4maddIcon", false, null ).getButton());
        panel.add(new G4MModeListenerButton(m_context.getAdminContext(), "g4mremoveIcon", false, null ).getButton());
        return panel;
	}

    /**
     * Provides ICSAdminObject to be Informed about a Mode Change
     */
    @Override
    public AbstractICSAdminObject getICSAdminObject() {
        return m_context.getICSAdminView();
    }

    /**
     * En/disables the AMRulePanelHodler
     */
    @Override
    protected void enableAccessControlPanel(boolean a_enable) {
        // The access tab is found by component; a negative index means it is not in the pane and
        // nothing changes.
        int selectedIndex = m_tabbedPane.indexOfComponent(m_AMPanelHolder);
        if (selectedIndex >= 0) {
            if (!a_enable) {
                // if the tab to disable is currently selected, change to previous tab. if tab is first, change to second
                if (selectedIndex == m_tabbedPane.getSelectedIndex()) {
                    if (selectedIndex > 0)
                        m_tabbedPane.setSelectedIndex(selectedIndex-1);
                    else if (m_tabbedPane.getTabCount() > 1)
                        m_tabbedPane.setSelectedIndex(1);
                }
            }
            // Example: with the access tab at index 2 selected and being disabled, the selection
            // first moves to index 1, then the tab is disabled, so the disabled tab is not left
            // showing.
            m_tabbedPane.setEnabledAt(selectedIndex, a_enable);
        }        
    }

    @Override
    protected boolean itsMe(){
		// Compares by reference: true only when a hierarchy subcontext is active and its active
		// object is the same instance as the context's ICSAdminView.
		if (m_context.getAdminContext().getActiveSubContext() instanceof ICAHierarchyContext &&
			m_context.getActiveObject() == m_context.getICSAdminView())
			return true;
		else
			return false;
	}
	
	@Override
    public void setActive() {
        logger.debug("");
		// Requires a view on the context; both m_sharedSites and m_sharedSitesBackup are filled
		// from it, so the backup starts equal to the working copy.
		ICSAdminView view = m_context.getICSAdminView();
		view.askSharedSites(m_sharedSites);	
		view.askSharedSites(m_sharedSitesBackup);
		// check Global/Site access !
		m_multisitePanel.setCorrectSensitivity(m_context.getMode());
		
		try
        {
            // A TCException anywhere from here on falls to the catch, which leaves m_isActive
            // false and posts the error.
            adminViewComponent=m_context.getClassificationService().getTCComponent(view.getPomUID());
            // clear previously collected localized values
        	Object[] it = ICAViewDualList.m_viewAttributesLocaleValues.keySet().toArray();
        	for (Object key : it) 
        	{
        		ICAViewDualList.m_viewAttributesLocaleValues.remove(key);
        	}
        	
        	it = m_viewDetailsLocaleValues.keySet().toArray();
        	for (Object key : it) 
        	{
        		m_viewDetailsLocaleValues.remove(key);
        	}
        	
        	// Each localized element first gets the plain value, then loads its localized values
        	// from the component under the property name name, ext_1 or ext_2.
        	m_displayName.setText(view.getName());
        	m_displayName.load(adminViewComponent,"name");
        	
        	m_parentClass.setText(view.getParent());
        	
        	m_user1.setText(view.getUser1());
        	m_user1.load(adminViewComponent, "ext_1");
        	
        	m_user2.setText(view.getUser2());
        	m_user2.load(adminViewComponent, "ext_2");
        	
        	// Every attribute of the owning class becomes one source entry in class order, so ld
        	// has exactly one slot per class attribute.
        	ICSAdminClassAttribute[] attributes = view.getICSAdminClass().getAttributes();
            // if other attributes --> set them
            Vector selectedAttributes = view.getAttributes();
            ListData ld[] = null;
            // number of attributes
            int elements = attributes.length;
            ld = new ListData[elements];

            // get number of selected attributes
            int selected = 0;
            // A null attribute vector leaves selected at 0 and no source entry is marked.
            if (selectedAttributes != null)
                selected = selectedAttributes.size();

            // loop over all possible attributes
            for (int i = 0; i < elements; i++) {
                // sets the label and the id of the attribute
                ld[i] = new ListData(attributes[i].getName(), attributes[i].getAttributeId(), attributes[i].getPropagatedAnnotation());
                // if selected are existing
                if (selectedAttributes != null) {
                    // check, whether is it selected
                    boolean selectedAttribute = false;
                    // The inner loop stops at the first match; a match is decided by calling
                    // equals on the view attribute with the class attribute id.
                    for (int k = 0; !selectedAttribute && k < selected; k++) {
                        if (((ICSAdminViewAttribute) selectedAttributes.elementAt(k)).equals(attributes[i].getAttributeId())) {
                            selectedAttribute = true;
                        }
                    }
                    // if it is selected as a view attribute
                    if (selectedAttribute)
                        ld[i].setSelected(true);
                }
            }
            m_viewAttributesPanel.updateMappingPanel();
            // The source model holds every class attribute with its selection flag;
            // compileViewAttributeList then sets the target model in view order with its layout
            // tags.
            m_viewAttributesPanel.setSourceModel(ld);
            compileViewAttributeList(view, selectedAttributes, ld);
            // Only subclass views keep the mapping tab usable. When the mapping tab is showing,
            // the selection moves one tab left, or to tab 1 if it were first, before the tab at
            // that index is disabled.
            if (!view.isSubclass()) {
                // disable PFT mapping tab and avoid not suited to access it
                int idx = 0;
                if (m_attrMappingPanel == m_tabbedPane.getSelectedComponent()) {
                    // set index to new selected index != PFT_mapping tab
                    idx = m_tabbedPane.getSelectedIndex();
                    m_tabbedPane.setSelectedIndex(idx > 0 ? idx - 1 : 1);
                } else {
                    idx = m_tabbedPane.indexOfComponent(m_attrMappingPanel);
                }
                m_tabbedPane.setEnabledAt(idx, false);
            } else {// re-enable PFT mapping tab
                // For a subclass view the tab is enabled again and refilled from the view's ICS
                // attributes and PFT settings.
                m_tabbedPane.setEnabledAt(m_tabbedPane.indexOfComponent(m_attrMappingPanel), true);
                // update data
                m_attrMappingPanel.setAttributes(view.getICSAttributes());
                m_attrMappingPanel.setOwner(view.getICSPFTSettings());
            }
            // Reached only after every step above succeeded; the context is then told this panel
            // holds the view details and listeners get an instance-changed event.
            m_isActive = true;
            m_context.setViewDetails(this);
            m_context.getAdminContext().fireInstanceChanged(false);
            logger.debug("done");
        }
        catch (TCException e)
        {
          // On a TCException the panel is left partly loaded, so it is marked inactive and the
          // error is shown.
          m_isActive = false;
          logger.error(e.getClass ().getName (), e);
          MessageBox.post(e);
        }
	}

    /**
     * Check if given layout tag structure in view is correct.
     * @return true if there is no attribute panel or the tags are correct, else false.
     */
	public boolean layoutTagsOK() {
	    // Without an attribute panel there is nothing to check; otherwise the result is whatever
	    // the dual list's checkLayoutTagsAndSetInView returns.
	    if (m_viewAttributesPanel != null)
	    	return m_viewAttributesPanel.checkLayoutTagsAndSetInView();
	    else
	        return true;
	}
	
	public void updatePFTMappings() {
	    // The mapping panel is created in initialiseDisplay, so it exists for any instance.
	    m_attrMappingPanel.updateData(true);
	}
	
	@Override
    protected void setEditable() {
    	boolean editable = false;
        if (!m_isActive)
        	return;
        // Fields are editable only when the mode has bit 0x4 or 0x8 set; for example mode 0x4
        // gives 0x4 & 0xc = 0x4, editable, while mode 0x1 gives 0, read-only.
        if ((m_context.getMode() & 0xc) != 0)
        	editable = true;
        m_displayName.setEditable(editable);
        m_displayName.setMode(m_context.getMode());
        // The parent field stays read-only whatever the mode.
        m_parentClass.setEditable(false);
        m_user1.setEditable(editable);
        m_user1.setMode(m_context.getMode());
        m_user2.setEditable(editable);
        m_user2.setMode(m_context.getMode());
        
        // Site Data		
        m_multisitePanel.setCorrectSensitivity(m_context.getMode());
        
        // The dual list handles the mode change itself; the mapping panel gets the same editable
        // flag as the text fields.
        m_viewAttributesPanel.modeChanged();
        
        m_attrMappingPanel.setEditable(editable);
    }
    	
	
	/**
	 * Writes the value of the given text field into the admin view.
	 */
	@Override
	public boolean setTextFieldProperty(String id, String text) {		
		// Returns false only when a parent move throws; name, user1 and user2 are written straight
		// to the view, any other id changes nothing, and all of these return true.
		boolean ok=true;
		
	    if (id.equals("name"))
	        m_context.getICSAdminView().setName (text);
	    
	    if (id.equals("parent")) {
	    	logger.debug("Set new Parent = "+text);
	        try {
	            // The move happens only when the text differs from the view id, and is followed by
	            // a full setActive that reloads the panel from the moved view.
	            if (!text.equals(m_context.getICSAdminView ().getViewId()))
	            {
	            	m_context.getICSAdminView ().move(text);
	            	setActive();
	            }
	        } catch (TCException e) {
	            logger.error(e.getClass ().getName (), e);
                // For error code 71007 a dialog reports the entered text as non existing and the
                // field is reset to the view's current parent; for other codes the error is only
                // logged.
                if (e.getErrorCode() == 71007) {
                    MessageBox.post(m_registry.getString("icaHierarchyDetails.MissingExistingClass", "Non Existing Class"),
                        text + m_registry.getString("icaHierarchyDetails.MissingExisting", " non existing"), 
                        m_registry.getString("icaHierarchyDetails.SetTextFieldProperty", "setTextFieldProperty"),  1);
                    m_parentClass.setText(m_context.getICSAdminView ().getParent());
                }
	            ok=false;
	        }
	    }
	    else if (id.equals("user1"))
	        m_context.getICSAdminView ().setUser1 (text);
	    else if (id.equals("user2"))
	        m_context.getICSAdminView ().setUser2 (text);

		return(ok);
	}
	
	@Override
    public boolean updateContext () {		
		// Copies all three text fields into the view whether or not they changed; the overall
		// result is the dual list's updateContext result.
		m_context.getICSAdminView ().setName (m_displayName.getText());
		m_context.getICSAdminView ().setUser1 (m_user1.getText());
		m_context.getICSAdminView ().setUser2 (m_user2.getText());
    	return m_viewAttributesPanel.updateContext();
    }
	
    /**
     * Rebuilds the target list in view order: for each selected view attribute, start tags from
     * its text1, then the attribute, then end tags from its text2. The array holds the attribute
     * count plus one slot per colon found in all text1 and text2 strings. Example: two attributes,
     * the first with text1 s:f:(Title) and empty text2, the second with empty texts, gives 2 + 2 =
     * 4 slots: separator, frame start with info Title, first attribute, second attribute.
     */
    private void compileViewAttributeList(ICSAdminView view, Vector selected, ListData[] ld) {
        int lt = 0;

        if (selected != null) {
            int elements = selected.size();
            String s1[] = new String[elements];
            String s2[] = new String[elements];
            for (int i = 0; i < elements; i++) {
                s1[i] = ((ICSAdminViewAttribute) selected.elementAt(i)).getText1();
                s2[i] = ((ICSAdminViewAttribute) selected.elementAt(i)).getText2();

                for (int j = 0; j < s1[i].length(); j++) {
                    if (s1[i].charAt(j) == ':')
                        lt++;
                }
                for (int j = 0; j < s2[i].length(); j++) {
                    if (s2[i].charAt(j) == ':')
                        lt++;
                }
            }

            ListData targetModel[] = new ListData[elements + lt];
            int count = 0;

            for (int i = 0; i < elements; i++) {
                try {
                    Vector options;
                    // text1 tags become start markers; the b, h and s markers carry no extra info,
                    // while f and c keep the text between the parentheses.
                    if (s1[i].length() > 0) {
                        options = getOptions(s1[i]);
                        while (options.size() > 0) {
                            String tag = (String) options.get(0);
                            if (tag.equals("s:")) {
                                ListData item = new ListData(m_registry.getString("LT_Separator.NAME"));
                                item.setLayoutTag(true);
                                targetModel[count] = item;
                                options.remove(0);
                                count++;
                            } else if (tag.startsWith("b:")) {
                                ListData item = new ListData(m_registry.getString("LT_BlockStart.NAME"));
                                item.setLayoutTag(true);
                                targetModel[count] = item;
                                options.remove(0);
                                count++;
                            } else if (tag.startsWith("f:")) {
                                ListData item = new ListData(m_registry.getString("LT_FrameStart.NAME"));
                                item.setLayoutTag(true);
                                if (tag.length() > 2)
                                	item.setLayoutTagInfo(tag.substring(3, tag.length() - 1));
                                targetModel[count] = item;
                                options.remove(0);
                                count++;
                            } else if (tag.startsWith("h:")) {
                                ListData item = new ListData(m_registry.getString("LT_HorizontalLayoutStart.NAME"));
                                item.setLayoutTag(true);
                                targetModel[count] = item;
                                options.remove(0);
                                count++;
                            } else if (tag.startsWith("c:")) {
                                ListData item = new ListData(m_registry.getString("LT_ColumnLayoutStart.NAME"));
                                item.setLayoutTag(true);
                                if (tag.length() > 2)
                                	item.setLayoutTagInfo(tag.substring(3, tag.length() - 1));
                                targetModel[count] = item;
                                options.remove(0);
                                count++;
                            } else {
                                options.remove(0);
                                count++;
                            }
                        }

                    }
                    // Looks up the class attribute for this view attribute; a TCException here or
                    // in the tag parsing is logged and the remaining attributes are still
                    // processed.
                    ICSAdminClassAttribute ica = view.getICSAdminClassAttribute((ICSAdminViewAttribute) selected.elementAt(i));
                    ListData item = new ListData(ica.getName(), ica.getAttributeId(),ica.getPropagatedAnnotation());
                    targetModel[count] = item;
                    count++;
                    // text2 tags become end markers; s still yields a separator, and no end marker
                    // keeps parenthesis info.
                    if (s2[i].length() > 0) {
                        options = getOptions(s2[i]);
                        while (options.size() > 0) {
                            String tag = (String) options.get(0);
                            if (tag.equals("s:")) {
                                ListData item1 = new ListData(m_registry.getString("LT_Separator.NAME"));
                                item1.setLayoutTag(true);
                                targetModel[count] = item1;
                                options.remove(0);
                                count++;
                            } else if (tag.startsWith("b:")) {
                                ListData item1 = new ListData(m_registry.getString("LT_BlockEnd.NAME"));
                                item1.setLayoutTag(true);
                                targetModel[count] = item1;
                                options.remove(0);
                                count++;
                            } else if (tag.startsWith("f:")) {
                                ListData item1 = new ListData(m_registry.getString("LT_FrameEnd.NAME"));
                                item1.setLayoutTag(true);
                                targetModel[count] = item1;
                                options.remove(0);
                                count++;
                            } else if (tag.startsWith("h:")) {
                                ListData item1 = new ListData(m_registry.getString("LT_HorizontalLayoutEnd.NAME"));
                                item1.setLayoutTag(true);
                                targetModel[count] = item1;
                                options.remove(0);
                                count++;
                            } else if (tag.startsWith("c:")) {
                                ListData item1 = new ListData(m_registry.getString("LT_ColumnLayoutEnd.NAME"));
                                item1.setLayoutTag(true);
                                targetModel[count] = item1;
                                options.remove(0);
                                count++;
                            } else {
                                options.remove(0);
                                count++;
                            }
                        }

                    }
                } catch (TCException e) {
                    logger.error(e.getClass ().getName (), e);
                }
            }
            m_viewAttributesPanel.setTargetModel(targetModel);
        } else {
            // With no selected attributes the target model is set to null rather than to an empty
            // array.
            m_viewAttributesPanel.setTargetModel(null);
        }
    }
	/**
	 * Splits a tag string into tokens of one letter and a colon, extended by a parenthesised part
	 * that starts right after the colon. Example: s:f:(Title) gives s: at the colon at index 1,
	 * then at the colon at index 3 the ( at index 4 stretches the token to the ) at index 10,
	 * giving f:(Title). Null yields an empty vector.
	 */
	private Vector getOptions(String text) {
			 logger.debug(text);
		 Vector result = new Vector();
		 if (text == null)
	            return result;
		 int start = text.indexOf(':');
	        while (start != -1) {
	            int stop = start;
	            if (text.indexOf('(',start) == start + 1)
	                stop = text.indexOf(')',start + 1);
	            // The character just before each colon is taken as the tag letter.
	            result.add(text.substring(start - 1, stop + 1));
	            start = text.indexOf(':',stop + 1);
	        }
	        return result;
	}
    
    public ICAViewDualList getViewAttributesPanel() {
        return m_viewAttributesPanel;
    }
    
    
    /*
     * Collects the localized values of m_displayName, m_user1 and m_user2, one entry per property,
     * followed by the entries of the view attributes panel.
     */
    public DataManagement.LocalizedPropertyValuesInfo[] getLocalizePropertyValueInfo_Array()
    {
    	DataManagement.LocalizedPropertyValuesInfo[] lInfoArr = null;
    	// Local map, separate from the static field of the same name; it maps each property name
    	// to its non-empty locale array.
    	Map m_viewDetailsLocaleValues = new HashMap();
    	DataManagement.NameValueLocaleStruct[] nvLocales = null;
    	
    	nvLocales = m_displayName.getNameValueLocaleStruct();
    	if(null != nvLocales && null != nvLocales && nvLocales.length>0 )
    	m_viewDetailsLocaleValues.put(m_displayName.getPropertyName(),nvLocales);
    	
    	nvLocales = m_user1.getNameValueLocaleStruct();
    	if(null != nvLocales && null != nvLocales && nvLocales.length>0 )
    	m_viewDetailsLocaleValues.put(m_user1.getPropertyName(),nvLocales);
    	
    	nvLocales = m_user2.getNameValueLocaleStruct();
    	if(null != nvLocales && null != nvLocales && nvLocales.length>0 )
    	m_viewDetailsLocaleValues.put(m_user2.getPropertyName(),nvLocales);
    	
    	// Sized as the number of non-empty elements plus the dual list's array length; the dual
    	// list getter is called again below, so it must return the same length each time.
    	lInfoArr = new DataManagement.LocalizedPropertyValuesInfo[ m_viewDetailsLocaleValues.size()+m_viewAttributesPanel.getLocalizePropertyValueInfo_Array().length];
    	
    	int countr=0;
    	//loops for content in m_viewDetailsLocaleValues
    	if(m_viewDetailsLocaleValues.size()>0)
    	for (Object object : m_viewDetailsLocaleValues.entrySet()) {
			
    		Map.Entry vDEntry = (Map.Entry) object;
			lInfoArr[countr] = new DataManagement.LocalizedPropertyValuesInfo();
			lInfoArr[countr].object = adminViewComponent;
			lInfoArr[countr].propertyValues = (DataManagement.NameValueLocaleStruct[]) vDEntry.getValue();
			countr++;
		}
    	if(m_viewAttributesPanel.getLocalizePropertyValueInfo_Array().length>0)
    	{
    		for (DataManagement.LocalizedPropertyValuesInfo lInfo : m_viewAttributesPanel.getLocalizePropertyValueInfo_Array()) {
    			lInfoArr[countr] = lInfo;
    			countr++;
    		}
    		return lInfoArr;
    	}
    	return lInfoArr;
    }
    /**
     * Merges the localized values of the name and both user fields into a single entry for
     * adminViewComponent, followed by the dual list's getLocalizePropertyValueInfo_Array1 entries.
     * Example: name with 2 locale structs, user1 with 1 and user2 empty give localeCount 3, one
     * entry holding all 3 structs, then the dual list's entries.
     */
    public DataManagement.LocalizedPropertyValuesInfo[] getLocalizePropertyValueInfo_Array1()
    {
    	DataManagement.LocalizedPropertyValuesInfo[] lInfoArrMerged = null;
    	int lvDLength=0;
    	int localeCount=0;
    	Map m_viewDetailsLocaleValues = new HashMap();
    	DataManagement.NameValueLocaleStruct[] nvLocales = null;
    	
    	nvLocales = m_displayName.getNameValueLocaleStruct();
    	if(null != nvLocales && null != nvLocales && nvLocales.length>0 )
    	{
    		localeCount+=nvLocales.length;
    		m_viewDetailsLocaleValues.put(m_displayName.getPropertyName(),nvLocales);
    	}
    	
    	nvLocales = m_user1.getNameValueLocaleStruct();
    	if(null != nvLocales && null != nvLocales && nvLocales.length>0 )
    	{
    		localeCount+=nvLocales.length;
    		m_viewDetailsLocaleValues.put(m_user1.getPropertyName(),nvLocales);
    	}
    	
    	nvLocales = m_user2.getNameValueLocaleStruct();
    	if(null != nvLocales && null != nvLocales && nvLocales.length>0 )
    	{
    		localeCount+=nvLocales.length;
    		m_viewDetailsLocaleValues.put(m_user2.getPropertyName(),nvLocales);
    	}
    	DataManagement.LocalizedPropertyValuesInfo lInfo=new DataManagement.LocalizedPropertyValuesInfo();
    	//loops for content in m_viewDetailsLocaleValues
    	DataManagement.NameValueLocaleStruct[] tmpArr = new DataManagement.NameValueLocaleStruct[localeCount];
    	int cntr=0;
    	if(localeCount>0)
    	{
    		if(m_viewDetailsLocaleValues.size()>0)
    		{
    	    	for (Object object : m_viewDetailsLocaleValues.entrySet()) {
    				
    	    		Map.Entry vDEntry = (Map.Entry) object;
    	    		nvLocales = (DataManagement.NameValueLocaleStruct[]) vDEntry.getValue();
    				System.arraycopy( nvLocales, 0, tmpArr, cntr, nvLocales.length );
    				cntr=cntr+nvLocales.length;
    			}
    		}
    		lInfo.object = adminViewComponent;
    		lInfo.propertyValues=tmpArr;
    		lvDLength=1;
    	}
    	DataManagement.LocalizedPropertyValuesInfo[] lInfoArr =  m_viewAttributesPanel.getLocalizePropertyValueInfo_Array1();
    	// The result holds 0 or 1 entries from this panel plus the dual list's count; the dual
    	// list entries start at x, after the merged entry when there is one.
    	lInfoArrMerged=new DataManagement.LocalizedPropertyValuesInfo[lvDLength+lInfoArr.length];
    	int x=0;
        if(localeCount>0)
        	lInfoArrMerged[x++]=lInfo;
        if(lInfoArr.length>0)
        {
            for(int a=0;a<lInfoArr.length;++a)
            {
            	lInfoArrMerged[x+a]=lInfoArr[a];            	
            }
        }
        
        
    	return lInfoArrMerged;
    }
}
