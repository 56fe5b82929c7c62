/*
 * A wizard step that shows the object types a user may create in a single-selection list with
 * icons, and reports the chosen internal type name through the SELECTED_TYPE_PROPERTY property
 * change. Construction stores the session and registry, then initPanel builds the layout, gets a
 * types loader from the registry and fills the list. When there is no loader, getTypes queries the
 * available business object types under one or more base classes instead. Selection changes and
 * clicks fire the property, and a double click advances the wizard once the owning panel has
 * loaded. isPerformable and setButtons drive the wizard's navigation buttons, and saveItemType
 * stores the selected type in a cookie.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;
import com.teamcenter.services.rac.core._2007_06.DataManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This class is deprecated.
 */

 @Deprecated
public class ItemTypePanel extends AbstractControlWizardStepPanel 
{
    private static Logger logger = Logger.getLogger(ItemTypePanel.class);
    public Frame parentFrame;
    public TCSession session;
    public JLabel infoLabel;
    public JPanel listPanel;
    public JList typeListBox;
    public DefaultListModel typeListModel;
    public JScrollPane typeListScrollPane;
	public boolean configItemSelectionEnabled;
	public JCheckBox configurationItem;
	/**
	 * Maps each loaded type to its icon. loadItemTypes fills it, and the cell renderer reads it
	 * through getSelectedTypeIcon, which swaps a null map for an empty one.
	 */
	protected Map<DisplayTypeInfo,Icon> typeToIcon;
	
    public static final String SELECTED_TYPE_PROPERTY = "SelectedType";
    /**
     * Set in the constructor from the dialog's class name and object type. For example, dialog
     * class X and object type Item give "X.Item.LATEST_TYPE".
     */
    private String cookieKeyName ="";
    protected Registry packageReg = null;
    /**
     * Created in initPanel. When it is null, loadItemTypes falls back to getTypes.
     */
    private IItemTypesLoader typesLoader = null;
    private boolean isVariantItem = false;


	public ItemTypePanel(Frame frame, TCSession session, AbstractNewItemPanel currentPanel)
	{
	    this(frame, session, currentPanel, false);
	}
	
	/**
	 * All fields are assigned before initPanel runs, because initPanel and the loaders it calls
	 * read packageReg, isVariantItem and session.
	 */
	public ItemTypePanel(Frame parent, TCSession session, AbstractNewItemPanel currentPanel, boolean configItemSelectionEnabled)
	{
		super(currentPanel);
		this.parentFrame = parent;
		this.session = session;
		this.configItemSelectionEnabled = configItemSelectionEnabled;
		isVariantItem = currentPanel.getDialog().isVariantItemCreation();
		cookieKeyName = currentPanel.getDialog().getClass().getName() + "." + currentPanel.getDialog().objectType + ".LATEST_TYPE";
		packageReg = currentPanel.getRegistry();
		initPanel();
	}

    public void initPanel()
    {
    	// initialize Panel layout
        setLayout(new VerticalLayout(5, 2, 2, 2, 2));
        
    	// The loader is created and initialised here, before loadItemTypes asks it for types
    	// further down.
    	typesLoader = createTypesLoader();
    	if(typesLoader != null)
    	{
    		typesLoader.init(packageReg,isVariantItem,session);
    		// Only a NewItemTypesLoader also receives the dialog's object type and paste targets.
    		if( typesLoader instanceof NewItemTypesLoader)
    		{
    			AbstractNewItemPanel newItemPanel = (AbstractNewItemPanel) controlWizardPanel;
    			((NewItemTypesLoader)typesLoader).initNewItemContext(newItemPanel.dialog.objectType, newItemPanel.pasteTargets);
    		}
    	}

        // create and populate type panel display components
        infoLabel = new JLabel(getPageTitle(), getPageIcon(), SwingConstants.LEFT);
        infoLabel.setForeground(Color.BLUE);
        
        typeListModel = new DefaultListModel();
        typeListBox = new JList(typeListModel);
        typeListBox.setCellRenderer(new ItemTypesCellRenderer());
        
        // The old value is passed as null, so the event is never dropped as an unchanged value.
        // Listeners are notified on every selection event.
        typeListBox.addListSelectionListener(new ListSelectionListener() {
        	public void valueChanged(ListSelectionEvent e) {
        		String objectType = getSelectedType();
	            firePropertyChange(SELECTED_TYPE_PROPERTY, null, objectType);
        	}
        });

        // Firing again on a click notifies listeners even when the user clicks the entry that is
        // already selected, which causes no selection event. A double click moves to the next step
        // only after the owning panel reports panelLoaded.
        typeListBox.addMouseListener(new MouseAdapter() {
        	public void mouseClicked(MouseEvent me) {
        		String objectType = getSelectedType();
	            firePropertyChange(SELECTED_TYPE_PROPERTY, null, objectType);
        		if(me.getClickCount() == 2 && ((AbstractNewItemPanel)controlWizardPanel).panelLoaded)
        		{
        			controlWizardPanel.next();
        		}
        	}
        });
        
        // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one type can be chosen.
        typeListBox.setSelectionMode(0);
        typeListScrollPane = new JScrollPane(typeListBox);
        typeListScrollPane.setPreferredSize(new Dimension(380, 50));

        // panel for the type list and type description
        listPanel = new JPanel(new HorizontalLayout(2, 50, 10, 10, 10));
        listPanel.add("unbound.bind.left.top", typeListScrollPane);

        // add components to the type panel
        add("top.nobind.left.top", infoLabel);
        add("top.bind", new Separator());
        add("unbound.bind.left.top", listPanel);

        // When the option is off the checkbox stays null, so code that reads configurationItem
        // must check it first.
        if(configItemSelectionEnabled)
        {
        	// Add Configuration Item selection if enabled
        	configurationItem = new JCheckBox(packageReg.getString("configurationItem.LABEL"));
        	configurationItem.setToolTipText(packageReg.getString("configurationItem.TOOLTIP"));
        	add("bottom.bind", configurationItem);
        }
		else
		{
			configurationItem = null;
		}

        // populate type list data
        loadItemTypes();
    }
    
    /*
     * Load types for displaying within the type list.
     */
    public void loadItemTypes()
    {
        // look up types
    	List<DisplayTypeInfo> typeEntries;
    	// Types come from the loader when there is one, otherwise from the service query in
    	// getTypes. Entries are appended to the model without clearing it first.
    	if(typesLoader != null)
    	{
    		typeToIcon = typesLoader.loadTypes();
    	}
    	else
    	{
    		typeToIcon = getTypes();
    	}
    	
    	// A null or empty map leaves the list as it was, apart from the top-line handling below.
    	if (typeToIcon != null && typeToIcon.size() > 0)
        {
    		typeEntries = new ArrayList<DisplayTypeInfo>(typeToIcon.keySet());
    		if(typesLoader != null)
    		{
    			// The loader may narrow the list. A null or empty result means nothing is added.
    			typeEntries = typesLoader.filterTypes(typeEntries);
    		}
            if (typeEntries != null && typeEntries.size() > 0) 
            {
                // Entries are sorted before they are added, so the list order does not depend on
                // the map's iteration order.
                ArraySorter.sort(typeEntries);
                for (DisplayTypeInfo type : typeEntries) 
                {
                	typeListModel.addElement(type);   
                }
            }
        }
		// With a variant dialog, the type of the top BOM line's item must appear in the list even
		// if loading or filtering dropped it. If no entry has that type name, every displayable
		// type the session returns for it is appended.
		if (((AbstractNewItemPanel) controlWizardPanel).dialog.viDialog != null)
		{
			try
			{
				String topLineItemType = ((AbstractNewItemPanel) controlWizardPanel).dialog.viDialog.getBOMLine().getItem().getType();
				boolean topLineTypeFound=false;
				for(int i=0;i<typeListModel.getSize();i++)
				{
					if((((DisplayTypeInfo)typeListModel.elementAt(i)).getTypeName()).equals(topLineItemType))
					{
						topLineTypeFound=true;
						break;
					}
				}
				if(!topLineTypeFound)
				{
					for(DisplayTypeInfo newTopLineType : TCUtilities.getDisplayableTypeNamesWithDisplayInfo(session, topLineItemType))
					{
						typeListModel.addElement(newTopLineType);
					}
				}
			}
			catch (TCException e)
			{
				// A failure is shown to the user. The list keeps whatever was loaded before the
				// failure.
				MessageBox.post(Utilities.getParentFrame(this), e);
			}
		}
		typeListBox.revalidate();
		typeListBox.repaint();
	}

    /**
     * getSelectedType
     *
     * @return String
     */
    public String getSelectedType()
    {
    	// Returns the internal type name, not the display name shown in the list, or null when
    	// nothing is selected.
    	DisplayTypeInfo type = (DisplayTypeInfo)typeListBox.getSelectedValue();
		if(type != null)
    	{
    		return type.getTypeName();
    	}
		return null;
    }
    
	public ImageIcon getSelectedTypeIcon(DisplayTypeInfo type)
	{
		ImageIcon icon = null;
		// The renderer can call this before loadItemTypes has set the map, so an empty map avoids
		// a null lookup.
		if(typeToIcon == null)
		{
			typeToIcon = new HashMap<DisplayTypeInfo,Icon>(0);
		}

		icon = (ImageIcon)typeToIcon.get(type);
			
		// Types without a stored icon use the renderer's icon for the type name, with the
		// registry's "basetype" value as the base type.
		if(icon == null)
		{
			// fall back to the renderer's icon for the type
			icon = TCTypeRenderer.getTypeIcon(type.getTypeName(), packageReg.getString("basetype"));
		}

		return icon;
	}

    /**
     * setSelectedItemType
     *
     * @param defaultType String
     */
    public void setSelectedItemType(String defaultType)
    {
    	// Linear search by type name. objectType is reset to null after each mismatch, so it stays
    	// null when nothing matches, and the selection is then left unchanged.
    	DisplayTypeInfo objectType = null;
		for( int i=0 ; i < typeListModel.getSize(); i++)
		{
			objectType = (DisplayTypeInfo) typeListModel.get(i);
			if(objectType.getTypeName().equals(defaultType))
			{
				break;
			}
			objectType = null;
		}
        if(objectType != null)
        {
            // The second argument scrolls the list so the selected entry is visible.
            typeListBox.setSelectedValue(objectType, true);
        }
    }

    /**
     * saveItemType
     */
    public void saveItemType()
    {
        // Writes the selected type name under cookieKeyName only when a type is selected. Any
        // exception, including one from opening or closing the cookie, is swallowed, so saving
        // never interrupts the dialog.
        try
        {
            Cookie typePanelCookie = Cookie.getCookie("TypePanel", true);
            String type = getSelectedType();
            if(type != null)
            {
                typePanelCookie.setString(cookieKeyName, type);
            }
            typePanelCookie.close();
        }
        catch(Exception ex) { }
    }

	public void addNotify()
	{
		// Buttons are set each time the panel joins a displayed hierarchy, once the wizard's
		// buttons can be reached.
		super.addNotify();
		setButtons();
	}
	/**
     * Enables the back/home buttons only when a viDialog is present
     */
    public void setButtons()
    {
		// Back and Home are enabled only when the dialog has a viDialog.
		boolean isNotRevise = (((AbstractNewItemPanel)controlWizardPanel).dialog.viDialog != null);
		controlWizardPanel.getBackButton().setEnabled(isNotRevise);
		controlWizardPanel.getHomeButton().setEnabled(isNotRevise);
    }
	
    /**
     * isPerformable
     *
     * @return boolean
     */
    public boolean isPerformable()
    {
    	// Performable only when the owning panel has loaded and a type is selected. As a side
    	// effect, the Next button is toggled, but only while the wizard's current step is the item
    	// type step.
    	boolean isPerform = ((AbstractNewItemPanel)controlWizardPanel).panelLoaded;
        if(getSelectedType() != null && isPerform)
        {
			if(controlWizardPanel.step == ((AbstractNewItemPanel)controlWizardPanel).getItemTypeStep())
			{
				controlWizardPanel.getNextButton().setEnabled(true);
			}
        	return true;
        }
        else
        {
			if(controlWizardPanel.step == ((AbstractNewItemPanel)controlWizardPanel).getItemTypeStep())
			{
				controlWizardPanel.getNextButton().setEnabled(false);
			}
        	return false;
        }
    }

    /**
     *	This method checks to see if this step should be included in the ControlWizard
     */
    public boolean isRequired()
    {
    	// Always true, so the wizard never skips this step.
    	return true;
    }
    
    /**
     *	This method sets the context specific panel's visibilty
     */
    public void setPanelDisplay(boolean visible)
    {
    }

    /**
     *   This method returns the Name of this step, which will appear in the Navigation Window
     */
    public String getControlName()
    {
    	// getClass() returns the runtime class, so a subclass is looked up under its own key
    	// first, such as "<subclass name>.NAME". A missing or empty value falls back to the shared
    	// itemTypeStep.NAME entry. The three getters below use the same pattern.
    	String regKey = getClass().getName() + "." + "NAME";
    	String name = packageReg.getString(regKey, null);
    	if(name == null || name.length() <= 0)
    	{
    		name = packageReg.getString("itemTypeStep.NAME");
    	}
    	return name;
    }
    
    /**
     *   This method returns the ToolTip text for the Navigation Window
     */
    public String getToolTip()
    {
    	String regKey = getClass().getName() + "." + "TIP";
    	String tip = packageReg.getString(regKey, null);
    	if(tip == null || tip.length() <= 0)
    	{
    		tip = packageReg.getString("itemTypeStep.TOOLTIP");
    	}
    	return tip;
    }

    /**
     *   This method returns the Title for this panel
     */
    public String getPageTitle()
    {
    	String regKey = getClass().getName() + "." + "TITLE";
    	String title = packageReg.getString(regKey, null);
    	if(title == null || title.length() <= 0)
    	{
    		title = packageReg.getString("itemTypeInfo.LABEL");
    	}
    	return title;
    }

    /**
     *   This method returns the Icon for this panel
     */
    public Icon getPageIcon()
    {
    	String regKey = getClass().getName() + "." + "ICON";
    	// Same lookup as the text getters, but only a null icon triggers the fallback to
    	// info.ICON.
    	ImageIcon image = packageReg.getImageIcon(regKey, null);
    	if(image == null)
    	{
    		image = packageReg.getImageIcon("info.ICON");
    	}
    	return image;
    }

    protected IItemTypesLoader createTypesLoader()
	{
    	// The registry key names the loader class for this panel's runtime class. initPanel treats
    	// a null result as having no loader.
    	String regKey = getClass().getName() + "." + "TYPES_LOADER";
		return (IItemTypesLoader)packageReg.newInstanceFor(regKey, new Object[0]);
	}

	@SuppressWarnings("rawtypes")
	private Map getTypes() 
	{
		// Variant creation queries four base classes, and only the Item entry carries the
		// configured exclusion types. Otherwise the single base class is the dialog's object type,
		// with the exclusions applied.
		Map types = new HashMap(0);
		String excludeTypes[] = packageReg.getStringArray("configurationItem.EXCLUDETYPES", ",", "");
		DataManagement.BaseClassInput[] baseClassesInput = null;
		if (isVariantItem)
		{
			baseClassesInput = new DataManagement.BaseClassInput[4];
			for (int i = 0; i < baseClassesInput.length; i++)
				baseClassesInput[i] = new DataManagement.BaseClassInput();
			
			baseClassesInput[0].baseClass = "Item";
			baseClassesInput[0].exclusionTypes = excludeTypes;
			
			baseClassesInput[1].baseClass = "MEProcess";
			baseClassesInput[2].baseClass = "MEOP";
			baseClassesInput[3].baseClass = "MEWorkarea";
		}
		else
		{
			baseClassesInput = new DataManagement.BaseClassInput[1];
			baseClassesInput[0] = new DataManagement.BaseClassInput();
			baseClassesInput[0].baseClass = ((AbstractNewItemPanel) controlWizardPanel).getDialog().objectType;
			baseClassesInput[0].exclusionTypes = excludeTypes;
		}

		// One service call covers every base class. The response maps each base class name to its
		// available types.
		com.teamcenter.services.rac.core._2010_04.DataManagement.GetAvailableBusinessObjectTypesResponse responses = TCUtilities.getDisplayableTypeNames(session, baseClassesInput);
		Map typeNamesMap = responses.inputClassToTypes;
		
		for (DataManagement.BaseClassInput baseClassInput : baseClassesInput)
		{
			// Results are looked up per requested base class. Types found under several base
			// classes collapse into one map key only if DisplayTypeInfo treats them as equal.
			com.teamcenter.services.rac.core._2010_04.DataManagement.AvailableBusinessObjectTypeInfo typeInfos[] = (com.teamcenter.services.rac.core._2010_04.DataManagement.AvailableBusinessObjectTypeInfo[]) typeNamesMap.get(baseClassInput.baseClass);
			for (com.teamcenter.services.rac.core._2010_04.DataManagement.AvailableBusinessObjectTypeInfo typeInfo : typeInfos)
			{
				// Each type's icon is resolved from its name, the base class it was found under,
				// and its hierarchy.
				types.put(new DisplayTypeInfo(typeInfo.type, typeInfo.displayType, typeInfo.hierarchies), TCTypeRenderer.getTypeIcon(typeInfo.type, baseClassInput.baseClass, typeInfo.hierarchies));
			}	
		}
		
		// Check for error in this service call
		if(responses.serviceData.sizeOfPartialErrors()>0)
		{
			// Partial errors are logged and shown to the user, but the types that were returned
			// are still used.
			TCExceptionPartial typePartialException = SoaUtil.checkPartialErrorsNoThrow(responses.serviceData);
			logger.debug(typePartialException.getClass().getName(), typePartialException);
			MessageBox.post(Utilities.getParentFrame(this), typePartialException);
		}
		
		return types;
	}
	

    /**
     * Renders each entry as an opaque label showing the type's display name and icon. Its colors
     * follow the list's selection state.
     */
    private class ItemTypesCellRenderer extends DefaultListCellRenderer
    {
        private JLabel renderer = new JLabel();
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			ImageIcon typeIcon = null;
			if(value instanceof DisplayTypeInfo)
			{
				typeIcon = getSelectedTypeIcon((DisplayTypeInfo)value);
			}
            renderer.setIcon(typeIcon);
            renderer.setText(((DisplayTypeInfo)value).getDisplayTypeName());
            this.setEnabled(true);
            renderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            renderer.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return renderer;
        }
        
        public ItemTypesCellRenderer()
        {
            // The label must be opaque, or the selection background set in
            // getListCellRendererComponent would not be painted.
            renderer.setOpaque(true);
        }
    }

}
