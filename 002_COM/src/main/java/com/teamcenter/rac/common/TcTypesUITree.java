/*
 * Builds a types tree whose root, children and leaf status depend on the ICS mode, a
 * type-hierarchy flag and whether attributes are shown. The root is a registry-supplied name, the
 * POM_object class or the ICS class root. With no class behind it, the named root lists every type
 * name in sorted order, and in mode 1 it also gets the ICS root. Class nodes list their subclasses
 * and, when attributes are shown, the properties or attributes that pass the current type filter
 * and displayable setting. Changing either filter, or a create or delete event for a type
 * component, refreshes the tree.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.common.pomclasstree.POMTree;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

public class TcTypesUITree extends POMTree
{
	private static final Registry reg = Registry.getRegistry(TcTypesUITree.class);
	/**
	 * Filter value that lets every property type pass.
	 */
	private static final int ALL_TYPES = -1;
	private int displayPropertyType;
	private final boolean constructTypeHierarchy;
	private boolean showDisplayablePropertiesOnly;
	
	
	public TcTypesUITree(TCSession session, int addICSClass)
	{
		// Both public constructors pass false for the hierarchy flag, so the POM_object root in
		// getRootObject is not reached through them.
		this(session, null, -1, true, addICSClass, false);
	}

	public TcTypesUITree(TCSession session, Object filter, int propertyType)
	{
		this(session, filter, propertyType, true, 0, false);
	}
	
	private TcTypesUITree(TCSession session, Object filter, int propertyType, boolean showAttribute, int addICSClass, boolean typeHierarchy)
	{
		super(session, filter, addICSClass, showAttribute);
		showDisplayablePropertiesOnly = true;
		this.displayPropertyType = 0;
		// Holds the property type filter; the -1 from the first constructor shows properties of
		// every type.
		displayPropertyType = propertyType;			
		constructTypeHierarchy = typeHierarchy;
	}
	
	protected Object getRootObject()
    {
        Object rootObj = reg.getString("TcTypesUITreeRootName");
        // Mode 2 roots the tree at the ICS class root; otherwise the root is POM_object when a
        // hierarchy is requested, or the registry name string, which is also kept if the class
        // lookup fails.
        if(addICSClass != 2 && constructTypeHierarchy)
        {
            try 
            {
            	TCClassService classService = OSGIUtil.getService(Activator.getDefault(), TCClassService.class);
                rootObj = classService.find("POM_object");                
            } 
            catch (TCException e)         
            {
            	final Logger logger = Logger.getLogger(TcTypesUITree.class);
    			logger.error(e.getLocalizedMessage(), e);
            }
        }
        else if(addICSClass == 2)
        {
    		rootObj = getICSClassRoot();
        }
        return rootObj;
    }
	
	protected Object[] getChildren(AIFTreeNode node)
    {
        Object children[] = null;
        if(node instanceof TCTreeNode)
        {
            TCTreeNode tcTreeNode = (TCTreeNode)node;
            TCClass tccls = tcTreeNode.getTCClass();
            if(tccls != null)
            {
                try 
                {
                    children = tccls.getSubClasses();
                } 
                catch (TCException e) 
                {
                	final Logger logger = Logger.getLogger(TcTypesUITree.class);
        			logger.error(e.getLocalizedMessage(), e);
                }
            }
            // Only the top node carrying the registry root name gets these children: with no
            // class, the sorted type names replace the subclass list, and mode 1 then appends the
            // ICS class root.
            if(tcTreeNode.getLevel() == 0 && node.toString().equals(reg.getString("TcTypesUITreeRootName")))
            {
                if(tccls == null)
                {
                    try 
                    {                    	
                    	TCTypeService typeService = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
                        children = typeService.getTypeNames();
                        ArraySorter.sort((String[])children, true);                        
                    } 
                    catch (TCException e)
                    {
                    	final Logger logger = Logger.getLogger(TcTypesUITree.class);
            			logger.error(e.getLocalizedMessage(), e);
                    }
                }
                if(addICSClass == 1)
                {
                    try
                    {
                        TCClass icsRoot = getICSClassRoot();
                        if(icsRoot != null)
                            children = Utilities.combineArray(children, new Object[] {
                                icsRoot
                            });
                    }
                    catch(Exception e)
                    {                    	
                    	final Logger logger = Logger.getLogger(TcTypesUITree.class);
            			logger.error(e.getLocalizedMessage(), e);
                    }
                }
            }
            // Property children are merged into every node except the named root;
            // getDisplayableProperties returns null when none pass.
            if(showAttribute && !node.toString().equals(reg.getString("TcTypesUITreeRootName")))
                children = Utilities.combineArray(getDisplayableProperties(tcTreeNode), children);
        }
        return children;
    }
	
	public AIFTreeNode createNode(Object user_obj, Object parent_obj)
	{
		return 	new TCTreeNode(user_obj, parent_obj) {
		            public boolean isLeaf()
		            {
		                // Keeps the base answer when it is leaf; otherwise a node is a leaf only
		                // if its class is missing or has no subclasses and attributes are hidden,
		                // because shown attributes add children.
		                boolean isLeaf = super.isLeaf();
		                TCClass tccls = getTCClass();
		                if(!isLeaf)
		                    try
		                    {
		                        TCClass children[] = tccls == null ? null : tccls.getSubClasses();
		                        isLeaf = children == null || children.length <= 0;
		                        isLeaf = isLeaf && !TcTypesUITree.this.showAttribute;
		                    }
		                    catch(TCException e)
		                    {
		                    	final Logger logger = Logger.getLogger(TcTypesUITree.class);
		        				logger.error(e.getLocalizedMessage(), e);
		                    }
		                return isLeaf;
		            }
		        };
	}
	
	public void setPropertyType(int type)
	{
		// Refreshes only on a real change, so repeating the same type does nothing.
		if(displayPropertyType != type)
		{
			displayPropertyType = type;
			this.refresh();
		}
	}
	
	public void setShowDisplayablePropertiesOnly(boolean show)
	{
		if(showDisplayablePropertiesOnly != show)
		{
			showDisplayablePropertiesOnly = show;
			this.refresh();
		}
	}
	
	protected Object[] getDisplayableProperties(TCTreeNode treenode)
	{
		Object properties[] = null;
		TCComponentType tccomtype = treenode.getTypeComponent(false);
		// A node still holding a type name string is switched to its type component, and the model
		// is notified so the row re-renders.
		if(treenode.getUserObject() instanceof String && tccomtype != null)
		{
			treenode.setUserObject(tccomtype);
            ((DefaultTreeModel)getModel()).nodeChanged(treenode);
		}
		if(tccomtype != null)
		{
			properties = tccomtype.getPropertyDescriptors();
		} else
		{
			TCClass tcclass = treenode.getTCClass();
			if(tcclass != null)
			{
				try
				{
					properties = tcclass.getAllTCAttributes().toArray();
				}
				catch(TCException e)
				{
					final Logger logger = Logger.getLogger(TcTypesUITree.class);
    				logger.error(e.getLocalizedMessage(), e);
				}
			}
		}
		List displayableProperties = new ArrayList();
		int displayablePropertySize = properties != null ? properties.length : 0;
		for(int i = 0; i < displayablePropertySize; i++)
		{
			// -100 stands for an entry that is neither a descriptor nor an attribute.
			int displayablePropertyType = -100;
			if(properties[i] instanceof TCPropertyDescriptor)
				displayablePropertyType = ((TCPropertyDescriptor)properties[i]).getType();
			else
			if(properties[i] instanceof TCAttribute)
				displayablePropertyType = ((TCAttribute)properties[i]).getAttributeType() % 1000;
			// Passes when the filter is ALL_TYPES, when the types are equal, or when both are
			// reference types; && binds tighter than ||, so the reference test is a single clause.
			if(this.displayPropertyType == ALL_TYPES || displayablePropertyType == this.displayPropertyType || TCProperty.isReferenceType(displayablePropertyType) && TCProperty.isReferenceType(this.displayPropertyType))
				if(!showDisplayablePropertiesOnly)
				{
					displayableProperties.add(properties[i]);
				} else
				{
					boolean displayable = false;
					if(properties[i] instanceof TCPropertyDescriptor)
						displayable = ((TCPropertyDescriptor)properties[i]).isDisplayable();
					else
					if(properties[i] instanceof TCAttribute)
					{
						String dispName = ((TCAttribute)properties[i]).getAttributeDisplayName();
						// An attribute counts as displayable only when its display name is not
						// blank.
						displayable = dispName != null && dispName.trim().length() > 0;
					}
					if(displayable)
						displayableProperties.add(properties[i]);
				}
		}
		
		if(displayableProperties.isEmpty())
			return null; 
		int size = displayableProperties.size();
		String names[] = new String[size];
		for(int i = 0; i < size; i++)
		{
			Object property = displayableProperties.get(i);
			names[i] = property instanceof TCPropertyDescriptor ? ((TCPropertyDescriptor)property).getName() : ((TCAttribute)property).getAttributeName();
			// With display names enabled, displayable descriptors and attributes with a non-blank
			// display name use that name; all others keep the internal name.
			if(useDisplayableName)
				if(property instanceof TCPropertyDescriptor && ((TCPropertyDescriptor)property).isDisplayable())
					names[i] = ((TCPropertyDescriptor)property).getDisplayName();
				else
				if(property instanceof TCAttribute)
				{
					String dispName = ((TCAttribute)property).getAttributeDisplayName();
					if(dispName != null && dispName.trim().length() > 0)
						names[i] = dispName.trim();
				}
		}
		
		// Orders the properties by the names just computed, so the sort follows the name the user
		// sees.
		return ArraySorter.sortByIndex(displayableProperties, names, true);
	}
	
	public Object getSelectedPropertyOrAttribute()
	{
		TCTreeNode tcnode = (TCTreeNode)getSelectedNode();
		if(tcnode == null)
			return null;
		TCPropertyDescriptor tcprop = tcnode.getPropertyDescriptor();
		// The node's descriptor takes precedence over its attribute.
		return tcprop != null ? tcprop : tcnode.getAttribute();
	}

	protected void processComponentEventsInSwingThread(AIFComponentEvent aifcomponentevent[])
	{
		// Each create or delete event for a type component triggers its own refresh, so a batch of
		// such events refreshes once per matching event.
		for(int i = 0; i < aifcomponentevent.length; i++)		
			if(((TCComponent)aifcomponentevent[i].getComponent() instanceof TCComponentType) && ((aifcomponentevent[i] instanceof AIFComponentDeleteEvent) || (aifcomponentevent[i] instanceof AIFComponentCreateEvent)))
				refresh();
		
	}
}
