/*
 * Provides a modal dialog that lists accessors, lets the user filter them by text and pick one,
 * and reports whether the pick was confirmed with OK. Callers fill the list through one of the
 * setAccessors overloads, show the dialog, then read isOkClicked and getSelectedAccessor or
 * getSelectedUserAccessor. Component entries are wrapped in ComponentAndDisplayInfo, built by
 * generateInfoObj from type-specific properties and ordered by display name. Two list models are
 * kept together: listModel holds what is shown, and allElementListModel holds the full set that
 * searches filter from. The RIGButton popup can add a role-in-group accessor found through a
 * GroupRoleTree to both models and select it.
 */
package com.teamcenter.rac.common.acl;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.organization.GroupRoleTree;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.WildcardStringMatcher;
import com.teamcenter.services.rac.core.DataManagementService;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * This class defines an Accessor Chooser dialog that is used for selecting an accessor.
 */

public class AccessorChooser extends AbstractAIFDialog
{
    /**
     * Looked up from the session in the constructor; stays null when no session is given or the
     * lookup throws, and is later used by getAccessName and RIGButton.
     */
    protected TCAccessControlService accessControlService;
    private TCSession           session;
    protected Registry          r; 				// Message Registry
    private JButton             okButton;		// OK button
    /**
     * Set by the OK and Cancel buttons just before the dialog hides, so a caller reads it after
     * the modal setVisible call returns.
     */
    protected boolean           bOk = false; 	// If user press OK button
    private JButton             cancelButton;	// Cancel button
    private JPanel              orgPanel;
    private JList               accessorList; 	// Access list
    /**
     * Only set by the List overload of setAccessors; RIGButton appends newly found accessors to
     * this caller-supplied list, so it stays null when another overload filled the dialog.
     */
    protected List              accessors; 		// Displayed accessors
    /**
     * Passed to findAccessor by RIGButton, and the value "User" picks the String path in the List
     * overload of setAccessors.
     */
    protected String            accessorsType; 	// Accessor name space 
    private DataManagementService dmService;


    /**
     * When true, generateInfoObj stores the internal name as the display name too, and
     * ComponentAndDisplayInfo.toString returns the internal name.
     */
    protected boolean           showInternalNameFlag = true;

    private JTextField          searchText = null;

    private JButton			    searchButton = null;
    
	private Frame				parentFrame = null;
    
    private static final Logger logger = Logger.getLogger (AccessorChooser.class);
    
	/**
	 * Model of the visible JList; findComponent clears and refills it from allElementListModel, so
	 * it can hold a subset of the loaded accessors.
	 */
	private DefaultListModel listModel = null;
	
	/**
	 * DefaultListModel for all element in list,use for query match;
	 */
	private DefaultListModel allElementListModel = null;
    
    
    /**
     * Constructor. If showInternalNameFlag is true, display TC internal name; else display its localized name.
     *
     * @param   parentFrame, Frame.
     */
	public AccessorChooser(Frame parentFrame, TCSession session,  boolean showInternalNameFlag)
	{        
        // The true argument makes the dialog modal, which is what lets callers check bOk right
        // after showing it.
        super(parentFrame, true);
        this.session = session;
        this.showInternalNameFlag = showInternalNameFlag;
        // Without a session both services stay null; any exception from the lookups is swallowed
        // and leaves them null as well.
        if (this.session != null) {
            try {
                accessControlService = session.getTCAccessControlService ();
                dmService = DataManagementService.getService (this.session);
            } catch (Exception e) {
            }
        }
        
        // Created before any setAccessors call, since every overload clears and fills it alongside
        // the visible model.
        allElementListModel = new DefaultListModel();
        
        this.parentFrame = parentFrame;
        initializeDialog();
    }
    /**
     * Constructor. Displays TC internal names.
     */
	public AccessorChooser(TCSession session)
	{        
        this(null, session, true);      
    }

    /**
     * Builds the layout: a search row at the top, the scrollable list in the middle, and
     * OK/Cancel, a separator and the RIGButton panel at the bottom.
     */
    private void initializeDialog()
    {
        r = Registry.getRegistry(this);
        String sTitle = r.getString("accessorChooser.TITLE");
        setTitle(sTitle);
        JPanel contentPane = new JPanel(new VerticalLayout(2, 2, 2, 5, 2));
        getContentPane().add(contentPane);
        JPanel buttonPane = new JPanel(new ButtonLayout());

        JPanel bottomPane = new JPanel(new HorizontalLayout(10));
        searchButton = new JButton(r.getImageIcon("AccessorSearch.ICON"));
        searchText = new JTextField(5);
        searchText.setToolTipText(r.getString("searchAccessor.TIP"));
        // Pressing Enter in the search field runs the same code as clicking the search button.
        searchText.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent ae)
        	{
        		searchButton.doClick();
        	}
        });
		 	          
		searchButton.setFocusPainted(false);
		searchButton.setToolTipText(r.getString("searchButton.TIP"));  
		searchButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
				    try
				    {		
				        // The trimmed text goes to findComponent, so a field holding only spaces
				        // becomes an empty pattern and shows the search warning instead of
				        // filtering.
				        if (searchText.getText() != null)
				        {
				        	findComponent (searchText.getText().trim());
				        }
				        else
				        {
							findComponent("");
				        }		       
						
				    }
				    catch(Exception exception)
				    {
				    	logger.error(exception.getClass().getName(), exception);
				    }
				}
			}	
		);	
		JButton resetButton = new JButton(r.getImageIcon("Reset.ICON"));
		resetButton.setFocusPainted(false);
		resetButton.setToolTipText(r.getString("Reset.TIP"));        
        // Reset shows the full list again by passing the "*" pattern, then clears the field.
        resetButton.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent ae)
        	{
        	    try
        	    {     	      	
    				findComponent("*");
    				searchText.setText("");							
        	    }
        	    catch(Exception exception)
        	    {
        	    	logger.error(exception.getClass().getName(), exception);
        	    }
        	}
        });	        
               
        bottomPane.add("unbound.bind.center.center", searchText);
        bottomPane.add("right.bind.center.center", resetButton);
        bottomPane.add("right.bind.center.center", searchButton);   
        
        okButton = new JButton(r.getString("ok"));
        okButton.setMnemonic(r.getString("ok.MNEMONIC").charAt(0));
        okButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
            	bOk = true;
            	setVisible(false);
            }
        });
        cancelButton = new JButton(r.getString("cancel"));
        cancelButton.setMnemonic(r.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
            	bOk = false;
            	setVisible(false);
            }
        });
        buttonPane.add(okButton);
        buttonPane.add(cancelButton);
        
        listModel = new DefaultListModel();
        accessorList = new JList(listModel);
        accessorList.setVisibleRowCount(8);
        accessorList.setCellRenderer(new ListRender());
        JScrollPane scrollPane = new JScrollPane(accessorList);
        // A double click on a row acts as OK, confirming whatever the click selected.
        accessorList.addMouseListener(new MouseAdapter()
        {
        	public void mouseClicked(MouseEvent event)
        	{
           	    if (event.getClickCount() == 2)
           	    {
           	    	okButton.doClick();
           	    }
        	}
        });
               
        // Built with the same session that may be null; the role tree is only created later, when
        // the popup opens.
        RIGButton rigButton = new RIGButton(this.session);
        orgPanel = new JPanel(new HorizontalLayout());
        orgPanel.add("right.bind", rigButton);

        contentPane.add("unbound.bind.center.center", scrollPane);
        contentPane.add("top.bind.center.center", bottomPane);
        contentPane.add("bottom.bind.center.top", buttonPane);
        contentPane.add("bottom.bind", new Separator());               
        contentPane.add("bottom.bind.right.top", orgPanel);

        // Pack, center, then resize to 36% of the screen in each dimension; the final size comes
        // from the setSize call.
        this.pack();
        centerToScreen();

        setAlwaysOnTop(true);
        
        this.setSize(AbstractAIFDialog.getSizeRelatedToScreen(0.36, 0.36));
        
        okButton.requestFocus();   
    }

    /**
     * Find the component whose name/displayName contains the given pattern.
     *
     * @param   pattern, String, searched pattern.
     * @return  void.
     */    
    protected void findComponent (String pattern)
    {
        if (pattern == null || pattern.length() == 0)
        {
            String sTitle = r.getString("userSearch.Msg");
            MessageBox.post(Utilities.getCurrentFrame(), sTitle, r.getString("search.TITLE"), 2);
            return;
        }
        
        // The visible list is cleared before matching, so a search with no hits leaves it blank
        // until Reset or another search refills it.
        listModel.removeAllElements();
        if (pattern.equals("*"))
        {        	             	 
       		for (int i = 0; i < allElementListModel.size(); i++)
       		{
       			listModel.addElement(allElementListModel.elementAt(i));
       		}      	      	                              
        }
        else
        {
        	boolean isMatched = false;
        	// The matcher is built once per search and only consulted when the plain
        	// case-insensitive substring test fails.
        	WildcardStringMatcher wdCard = new WildcardStringMatcher (pattern);
        	        	         	        	               
	        for (int i = 0; i < allElementListModel.size(); i++)
	        {
	        	isMatched = false;
	        	// Matching uses toString, which for component entries is the internal name or the
	        	// display name depending on showInternalNameFlag, and for plain String entries is
	        	// the string itself.
	        	String comp = allElementListModel.elementAt(i).toString();
	        	if (comp.toUpperCase().indexOf (pattern.toUpperCase()) >= 0)
	        	{
	        		isMatched = true;
	        	}
	        	else if (wdCard.match(comp))
	        	{
	        		isMatched = true;
	        	}
				if (isMatched) listModel.addElement(allElementListModel.elementAt(i));
	        }						
         }
        
		if (listModel.size() == 0)
		{        		      		        		
    		String info = r.getString("accessorNotFound.MSG");
     		MessageBox.post(Utilities.getCurrentWindow(), info, r.getString("search.TITLE"), 2);		        			    		
    		return;        		 
		}
		else
		{
			accessorList.validate();
			accessorList.repaint();
		}                                       				        								        					
    }  
		
	public void setOrgPanelVisible(boolean isVisible)
	{
		orgPanel.setVisible(isVisible);
	}

    public boolean isOkClicked(){
        return bOk;
    }
    
	public void setOkClicked(boolean bOk)
	{
		this.bOk = bOk;
	}
	
    /**
     * Plain-string overload: each name goes into both models unsorted and in the given order. A
     * null array leaves both lists empty.
     */
    public void setAccessors(String accessorsType, String[] accessorNames, Object defaultSelected){
        this.accessorsType = accessorsType;
        DefaultListModel model = (DefaultListModel)accessorList.getModel();
        model.removeAllElements();
        allElementListModel.removeAllElements();
        if(accessorNames != null){
            for(int i = 0, n = accessorNames.length; i < n; i++){
                model.addElement(accessorNames[i]);
                allElementListModel.addElement(accessorNames[i]);
            }
        }
        if(defaultSelected != null){
            // Selection is by the default's string form, so it only takes effect when that string
            // equals one of the listed names.
            accessorList.setSelectedValue(defaultSelected.toString(), true);
        }
    }
    /**
     * Set the displayed accessors and choose the default selected initially.
     *
     * @param   accessorsType, String, the accessor name space.
     * @param   components, TCComponent[].
     * @param   selected, Object, the default selected.
     */
    public void setAccessors(String accessorsType, TCComponent[] components, Object selected)
    {
        this.accessorsType = accessorsType;
        DefaultListModel model = (DefaultListModel)accessorList.getModel();
        model.removeAllElements();
        allElementListModel.removeAllElements();
        // A null or empty array leaves both models empty without touching the services.
        if (components != null && components.length > 0)
        {
            int nObjs = components.length;
            List compAndDisplayInfo = new ArrayList(nObjs);
            try
            {
            // Load the needed properties of all components in one call
            String sProps[] = { "name", "object_full_name", "full_name", "role_name", "role","group" ,
               		"role_ref", "privilege_desc", "project_name" };
            // Property names are checked only against the first component, and the names that pass
            // are requested for every component, so the list is expected to share the properties
            // of its first entry.
            final TCComponent oneCompoent = components[0];
            List theProps = new ArrayList();
            for (String sProp : sProps)
            {    
		    	if (oneCompoent.isValidPropertyName(sProp))
		    	{    		
		    		theProps.add (sProp);    		
		    	}		    		    		
            }
               
         
            // Loads the properties of all components before generateInfoObj reads them one
            // component at a time.
            dmService.getProperties (components, (String[])theProps.toArray (new String[theProps.size()]));
                 	
                for(int i = 0; i < nObjs; i++){
                    compAndDisplayInfo.add(generateInfoObj(components[i]));
                }
                // Entries are sorted before being added, and ComponentAndDisplayInfo.compareTo
                // orders them by display name.
                ArraySorter.sort(compAndDisplayInfo);
                Iterator iter = compAndDisplayInfo.iterator();
                while(iter.hasNext()){
                    Object obj= iter.next();
                    model.addElement(obj);
                    allElementListModel.addElement(obj);
                }
                // The default is matched by internal name, display name and component type rather
                // than by identity, so an entry built from an earlier list can still select its
                // equivalent here.
                if(selected != null && selected instanceof ComponentAndDisplayInfo){
                    ComponentAndDisplayInfo selObj =
                    	(ComponentAndDisplayInfo) selected;
                    iter = compAndDisplayInfo.iterator();
                    while(iter.hasNext()){
                        ComponentAndDisplayInfo obj = (ComponentAndDisplayInfo)iter.next();
                        if (selObj.getName().equals(obj.getName()) && 
                        	 selObj.getDisplayName().equals(obj.getDisplayName()) &&
                        	 selObj.getTCComponent().getType().equals(obj.getTCComponent().getType()))
                        {
                            accessorList.setSelectedValue(obj, true);
                            break;
                        }
                    }
                }
            }
            catch(TCException tce)
            {
                // A TCException from the property load or from generateInfoObj ends the loading
                // and is shown to the user; entries already added to the models stay in place.
                MessageBox.post(tce);
            }
        }
    }

    /**
     * Set the displayed accessors and choose the default selected initially.
     *
     * @param   accessorsType, String, the accessor name space.
     * @param   accessors, List.
     * @param   selected, Object, the default selected.
     */
	public void setAccessors(String accessorsType, List accessors, Object selected)
	{
		this.accessors = accessors;
        if(accessorsType.equals("User")){
            setAccessors(accessorsType, (String[])accessors.toArray(new String[accessors.size()]), selected);
        }else{
        	setAccessors(accessorsType, (TCComponent[])accessors.toArray(new TCComponent[accessors.size()]), selected);
        }
    }
    /**
     * Return the TC internal name or LName of the accessor component.
     *
     * @param   aComp, TCComponent, an accessor component.
     * @return  String, component name
     */
	protected String getAccessName(TCComponent aComp)
	{
		String Name = null;
		
		//Try pull up the name property
		//if name property is not available
		//use access control service to get accessorName
		
		Name = aComp.toString();
		
		if ((Name == null || Name.trim().length() <= 0)  &&
			(!aComp.getType().equalsIgnoreCase("AM_named_tag")))
		{
			try
			{
				Name = accessControlService.getAccessorInfo(aComp).getAccessorName();
			} 
			catch (Exception e) 
			{}	
		}
		
		if (Name == null)
			Name = "";
		
		return Name;
	}
    /**
     * Check if the accessor component is one of the displayed accessors.
     *
     * @param   aComp, TCComponent, an accessor component.
     * @return  TCComponent, component.
     */
	public TCComponent isAccessorExist(TCComponent aComp)
	{
		TCComponent retComp = null;
		
		if (aComp == null)
			return retComp;
		
		String Name = getAccessName(aComp);
		
		if (Name == null)
			return retComp;
		
        // Only the visible model is scanned, so an entry hidden by the current search filter is
        // not found here.
        int nSize = accessorList.getModel().getSize();
        for(int i = 0; i < nSize; i++)
        {
            Object o = accessorList.getModel().getElementAt(i);
            if(!(o instanceof ComponentAndDisplayInfo))
            	continue;
                
            ComponentAndDisplayInfo item =
            	(ComponentAndDisplayInfo) o;
        	
            String itemName = item.getName();
            if(itemName != null && 	Name.equals(itemName))
            {
            	return item.getTCComponent();
            }
        }
            
        return retComp;
	}
    /**
     * Return the selected accessor.
     *
     * @param   dispName, String.
     * @return  ComponentAndDisplayInfo, selected.
     */
    public ComponentAndDisplayInfo getSelectedAccessor(String dispName){
    	
    	// Any exception during the cast, such as a selected plain String entry, is printed and
    	// turned into null; with nothing selected the result is also null.
    	try
    	{
    		return (ComponentAndDisplayInfo)accessorList.getSelectedValue();
    	}
    	catch(Exception x)
    	{
    		x.printStackTrace();
    		return null;
    	}   	
    }
    /**
     * Return the selected user component.
     *
     * @return  TCComponentUser, selected user.
     */    
    public TCComponentUser getSelectedUserAccessor()
    {
		// A UserList is built from the session before the static getUser lookup. A non-String
		// selection or any failure of the lookup yields null.
		try
		{
			new UserList(session);
			return UserList.getUser((String)accessorList.getSelectedValue());
		}
		catch(Exception x)
		{
			return null;		    
        }    
    }
    /**
     * Return the ComponentAndDisplayInfo object with the correct name and displayed name for the given component.
     *
     * @param   component, TCComponent, accessor component.
     * @return  ComponentAndDisplayInfo object which contains component, name and displayName
     */
    private ComponentAndDisplayInfo generateInfoObj(TCComponent component) throws TCException
    {
        String lname = null;
        String name = null;
        if (component instanceof TCComponentGroup)  //for group
        {
        	try
        	{
                TCComponentGroup tcgroup = (TCComponentGroup)component;
                if (tcgroup.isValidPropertyName("object_full_name"))
                {
                name = component.getTCProperty("object_full_name").getPropertyValue().toString();
                lname = tcgroup.getLocalizedFullName();
                }
                else
                {       
                lname = component.getTCProperty("full_name").getUIFValue();
                name = component.getTCProperty("full_name").getPropertyValue().toString();
                }
        	}
        	catch (Exception e)
        	{
        		// Reached for any exception in the group branch, including a missing
        		// object_full_name or full_name property.
        		lname = component.getTCProperty("name").getUIFValue();
        		name = component.getTCProperty("name").getPropertyValue().toString();
        	}
           
        }
        else if (component instanceof TCComponentRole)  //for role
        {
            lname = component.getTCProperty("role_name").getUIFValue();
            name = component.getTCProperty("role_name").getPropertyValue().toString();
        }
        else if (component instanceof TCComponentProject)  //for project
        {
            lname = component.getTCProperty("project_name").getUIFValue();
            name = component.getTCProperty("project_name").getPropertyValue().toString();
        }
        else if (component.getType().equals("CR_approver_rig") ||
        		 component.getType().equals("POM_accessor") || 
        		 component.getType().equals("RoleInProject"))
        {
            // These types must reference both a role and a group; the casts and property reads
            // throw if either reference is of another kind, and getTCProperty failures propagate
            // as TCException to setAccessors.
            TCComponentRole role = (TCComponentRole) component.getReferenceProperty("role");
            TCComponentGroup group = (TCComponentGroup) component.getReferenceProperty("group");
            String lrolename = role.getTCProperty("role_name").getPropertyValue().toString().trim();
            String grouplname = group.getTCProperty("object_full_name").getPropertyValue().toString().trim();
            // The internal form uses raw property values and the group's full name, while the
            // localized form below uses UI values and getLocalizedFullName.
            name = lrolename + " " + r.getString("in") + " " + grouplname;
           lrolename = role.getTCProperty("role_name").getUIFValue().trim();
           grouplname = group.getLocalizedFullName().trim();
            lname = lrolename + " " + r.getString("in") + " " + grouplname;
        }
        else if (component.getType().equals("RoleInProjectsOfObject") ||
        		 component.getType().equals("RoleInOwningGroup"))
        {
            TCComponentRole role = (TCComponentRole) component.getReferenceProperty("role_ref");
            name = role.getTCProperty("role_name").getPropertyValue().toString();
            lname = role.getTCProperty("role_name").getUIFValue();
        }
        else if (component.getType().equals("RoleInSchedule"))
        {
        	name = component.getTCProperty("privilege_desc").getUIFValue().trim();
            lname = component.getTCProperty("privilege_desc").getUIFValue().trim();
        }        
        else if (component.getType().equals("CR_approver_role"))
        {
        	TCComponentRole role = (TCComponentRole) component.getReferenceProperty("role");
            name = role.getTCProperty("role_name").getPropertyValue().toString();
            lname = role.getTCProperty("role_name").getUIFValue();
        }
        else if (component.getType().equals("CR_approver_group"))
        {
        	TCComponentGroup group = (TCComponentGroup) component.getReferenceProperty("group");
        	name = group.getTCProperty("object_full_name").getPropertyValue().toString();
            lname = group.getLocalizedFullName();
        }
        else if ( component.getType().equals("CompanyContact") || 
        		  component.getType().equals("Vendor"))
        {
            name = component.getTCProperty("object_name").getUIFValue().trim();
            lname = component.getTCProperty("object_name").getUIFValue().trim();
        }
        else
        {
            name = component.getTCProperty("name").getPropertyValue().toString();
            lname = component.getTCProperty("name").getUIFValue();
        }
        
        ComponentAndDisplayInfo retObj = null;
        
        // With the flag set, both strings hold the internal name, so the list shows and sorts
        // internal names; otherwise lname is trimmed for display.
        if (showInternalNameFlag)
		{
        	retObj = new ComponentAndDisplayInfo(component, name, name);
		}        
		else
		{
			retObj = new ComponentAndDisplayInfo(component, name, lname.trim());        
		}
        
        return retObj;
    }
    
    /**
     * Pairs an accessor component with its internal name and display name. Search, selection
     * matching and isAccessorExist read these fields.
     */
    class ComponentAndDisplayInfo implements Comparable
    {
        private TCComponent comp;

        private String name;

        private String displayName;

        public ComponentAndDisplayInfo(TCComponent comp, String name,
                String displayName)
        {
            this.comp = comp;
            this.name = name;
            this.displayName = displayName;
        }

        public String getName()
        {
            return name;
        }

        public String getDisplayName()
        {
            return displayName;
        }

        public TCComponent getTCComponent()
        {
            return comp;
        }
        
		/**
		 * The string search in findComponent relies on this value, so it follows the same flag as
		 * the displayed names built in generateInfoObj.
		 */
		public String toString()
		{
			String retStr;
			
			if (showInternalNameFlag)
				retStr = getName();
			else
				retStr = getDisplayName();
			
			return retStr;
		}
        
        /**
         * Orders entries by display name, compared with String.compareTo. For example "Alpha"
         * sorts before "Beta". If the other object is not a ComponentAndDisplayInfo, or either
         * display name is null, it returns 1, placing this entry after the other.
         */
        public int compareTo(Object o) 
		{
        	String compareName = null;
        	String myName = null;
        	
            if (o instanceof ComponentAndDisplayInfo)
            {
                compareName = ((ComponentAndDisplayInfo) o).getDisplayName();
            }
            
            myName = getDisplayName();
            
            if (compareName == null || myName == null)
            	return 1;
            else
            	return myName.compareTo(compareName);
        }
   
    }

    /**
     * Draws every row with the same icon; component rows show their display name and other values
     * show their string form.
     */
    class ListRender extends DefaultListCellRenderer
    {
        ImageIcon icon;

        public ListRender()
        {
            icon = r.getImageIcon("id.ICON");
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus)
        {
            // The superclass call applies the selection and focus colors before the text and icon
            // are replaced.
            super.getListCellRendererComponent(list, value, 
									index, isSelected, cellHasFocus);
            if (value == null)
            	setText("");
		    else if (value instanceof ComponentAndDisplayInfo)
		    {   	
		        setText(((ComponentAndDisplayInfo)value).getDisplayName());
		    }
		    else
		    {
		    	setText(value.toString());
		    }
            setIcon(icon);
            return this;
        }
    }
    
    /**
     * Popup button that opens a group and role tree and turns a double-clicked role-in-group into
     * a selected entry of the accessor list.
     */
    protected class RIGButton extends AbstractPopupButton
	{
		protected GroupRoleTree roleTree;

		protected TCSession session;

		public RIGButton(TCSession session)
		{

			super (r.getImageIcon("organization.ICON"));

			setToolTipText (r.getString("selectedRoleGoup"));
			this.session = session;
			setSuggestedVerticalAlignment (1);
			setSuggestedHorizontalAlignment (2);
		}

		/**
		 * Runs when the popup window is initialized, so the tree and its root are only loaded
		 * then. It uses the button's own session and the dialog's name flag.
		 */
		public void initPopupWindow()
		{
			// Initialize tree
			this.roleTree = new GroupRoleTree(session,showInternalNameFlag);
			roleTree.loadRoot();
			roleTree.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					// Only a double click on a node that yields a group-in-role value acts. The
					// popup is closed before the list is updated.
					if (e.getClickCount() == 2)
					{
						if (roleTree.getSelectedGroupInRole() != null)
						{
							postDown();
							setNewRoleInGroup();
						}
					}
				}
			});

			JPanel mainPanel = getPanel();
			mainPanel.setPreferredSize(AbstractAIFDialog.getSizeRelatedToScreen(0.23, 0.23));
			mainPanel.add("Center", roleTree.getScrollPane());
			setPopupTitle(roleTree.getModel().getRoot().toString());

		}

		/**
		 * Looks up the accessor for the selected tree value in the current accessorsType
		 * namespace. If it is not already listed, it is appended to the caller's accessors list,
		 * when one exists, and to both models, after the sorted entries. If it is already listed,
		 * the existing component and its list entry are reused so the selection points at that
		 * row. Exceptions are printed and leave the list unchanged.
		 */
		public void setNewRoleInGroup()
		{
			String rid = this.roleTree.getSelectedGroupInRole();

			if (rid != null)
			{
				try
				{
					TCComponent comp = accessControlService.findAccessor(accessorsType, rid);

					if (comp != null)
					{
						// Does the accessor already belong to the list
						TCComponent aComp = isAccessorExist(comp);
						if (aComp == null)
						{
							//if not add the component to the list
							if (accessors != null)
								accessors.add(comp);
						}
						else
						{
							comp = aComp;
						}
						
						// Assumes the found accessor references a role and a group; the names are
						// built the same way as in the role-in-group branch of generateInfoObj.
						TCComponentRole role = (TCComponentRole) comp.getReferenceProperty("role");
						TCComponentGroup group = (TCComponentGroup) comp.getReferenceProperty("group");
						String lrolename = role.getTCProperty("role_name").getPropertyValue().toString().trim();
						String grouplname = group.getTCProperty("object_full_name").getPropertyValue().toString().trim();
						String name = lrolename + " " + r.getString("in") + " " + grouplname;

						lrolename = role.getTCProperty("role_name").getUIFValue().trim();
						grouplname = group.getLocalizedFullName().trim();
						String lname = lrolename + " " + r.getString("in") + " " + grouplname;

                        if(showInternalNameFlag){
                             lname = name;
                        }
                        ComponentAndDisplayInfo obj = new ComponentAndDisplayInfo(comp, name, lname);
						
						if (aComp == null)
						{
							// Add the role in group to the list
							((DefaultListModel) accessorList.getModel()).addElement(obj);
							allElementListModel.addElement(obj);
						}
						else
						{
							// The existing row is found by component identity so setSelectedValue
							// receives the same object the model holds rather than the new
							// wrapper.
							for (int i = 0; i < accessorList.getModel().getSize(); i++)
							{
								Object o = accessorList.getModel().getElementAt(i);
								if (o instanceof ComponentAndDisplayInfo &&
									((ComponentAndDisplayInfo) o).getTCComponent() == aComp)
								{
									obj = (ComponentAndDisplayInfo) o;
									break;
								}
							}
						}
						accessorList.setSelectedValue(obj, true);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
