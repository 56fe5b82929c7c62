/*
 * Tree node over a Teamcenter component, type, class, attribute, property or property descriptor,
 * each reached through AdapterUtil adapters of the node. isLeaf and toString branch on the kind of
 * user object: attributes, properties and simple property descriptors are leaves, and labels
 * prefer display names. The boolean type and class lookups fall back to OSGi services and can swap
 * the user object for the value they find, so later adapter calls reach it directly.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import org.apache.log4j.Logger;

public class TCTreeNode extends AIFTreeNode
{
    /**
     * Class names read once, when the class loads, from the registry key NoChildrenAllowed;
     * components of exactly these classes are shown as leaves.
     */
    private static String[] noChildrenClasses = Registry.getRegistry(
        TCTreeNode.class).getStringArray("NoChildrenAllowed");

    /**
     * Referenced class set by setAttributeReferenceClass; when not null it replaces the
     * attribute's own referenced class in lookups and labels.
     */
    private TCClass m_referenceClass;
    
	public TCTreeNode()
    {

    }

    public TCTreeNode(Object object)
    {
        super(object);
    }

    public TCTreeNode(Object object, Object data)
    {
        super(object, data);
    }

    public TCTreeNode(Object object, Object data, Object link)
    {
        super(object, data, link);
    }

	/**
	 * Checks the user object in order: a property descriptor is a leaf when its type is 1 to 8,
	 * and an attribute or property is always a leaf. An adapted component is a leaf only when its
	 * class name is in noChildrenClasses, so with no list every component may have children. The
	 * superclass decides only when no component adapts, and the result is logged when Debug.isOn
	 * accepts the given key list.
	 */
	public boolean isLeaf()
    {
		TCComponent tccomponent = getComponent();
		boolean leaf = false;
		if(userObject instanceof TCPropertyDescriptor)
		{
			TCPropertyDescriptor tcpropertydescriptor = getPropertyDescriptor();
			if(tcpropertydescriptor != null)
			{
				int propertyType = tcpropertydescriptor.getType();
				leaf = propertyType > 0 && propertyType <= 8;
			}
		} else
		if((userObject instanceof TCAttribute) || (userObject instanceof TCProperty))
			leaf = true;
		else
		if(tccomponent != null)
		{
			if(noChildrenClasses != null)
				leaf = Utilities.contains(tccomponent.getClass().getName(), noChildrenClasses);
		} else
        {
            leaf = super.isLeaf();
        }
		if(Debug.isOn("tctree,tctreenode,tree,children"))
			if(userObject == null)
				Debug.println("Returns " + leaf + " from " + this + ".isLeaf() for component [" + (tccomponent != null ? tccomponent.getClass().getName() : "null") + "]");
			else
				Debug.println("Returns " + leaf + " from " + this + ".isLeaf() for component [" + (tccomponent != null ? tccomponent.getClass().getName() : "null") + "]" + " userObject class [" + userObject.getClass().getName() + "]");
		return leaf;
	}

	public TCComponent getComponent()
    {
        return AdapterUtil.getAdapter(this, TCComponent.class);
    }

    public TCComponentType getTypeComponent()
    {
        return AdapterUtil.getAdapter(this, TCComponentType.class);
    }

    /**
     * Falls back to the type service and looks the type up by the user object's text; a
     * TCException is logged and gives null. With replaceUserObject set, a type that is found
     * becomes the user object.
     */
    public TCComponentType getTypeComponent(boolean replaceUserObject)
    {
        TCComponentType type = getTypeComponent();
        if (type == null)
        {
            try
            {
                TCTypeService typeService = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
                type = typeService.getTypeComponent(getUserObject().toString());
            }
            catch(TCException e)
            {
                Logger.getLogger(TCTreeNode.class)
                    .error(e.getLocalizedMessage(), e);
            }

            if (type != null && replaceUserObject)
            {
                setUserObject(type);
            }
        }
        return type;
    }

	public TCPropertyDescriptor getPropertyDescriptor()
    {
        return AdapterUtil.getAdapter(this, TCPropertyDescriptor.class);
    }

    public TCProperty getProperty()
    {
        return AdapterUtil.getAdapter(this, TCProperty.class);
    }

    public TCComponentListOfValues getLOV()
    {
        return AdapterUtil.getAdapter(this, TCComponentListOfValues.class);
    }

    public TCAttribute getAttribute()
    {
        return AdapterUtil.getAdapter(this, TCAttribute.class);
    }

    /**
     * Returns null unless the node adapts to an attribute; in that case an override set by
     * setAttributeReferenceClass wins over the attribute's own referenced class.
     */
    public TCClass getAttributeReferenceClass()
    {
        TCAttribute tcattribute = getAttribute();
        if(tcattribute != null)
            return m_referenceClass != null ? m_referenceClass : tcattribute
                    .getAttributeReferencedClass();
        else
            return null;
    }

    public void setAttributeReferenceClass(TCClass tcclass)
    {

        m_referenceClass = tcclass;
    }

    public TCClass getTCClass()
    {
        return AdapterUtil.getAdapter(this, TCClass.class);
    }

    /**
     * Like getTypeComponent(boolean), but searches the class service by this node's label from
     * toString, and logs any exception.
     */
    public TCClass getTCClass(boolean replaceUserObject)
    {
        TCClass tcClass = getTCClass();
        if (tcClass == null)
        {
            try
            {
                TCClassService classService = OSGIUtil.getService(Activator.getDefault(), TCClassService.class);
                tcClass = classService.find(toString());
            }
            catch (Exception e)
            {
                Logger.getLogger(TCTreeNode.class)
                    .error(e.getLocalizedMessage(), e);
            }
            if (tcClass != null && replaceUserObject)
            {
                setUserObject(tcClass);
            }
        }
        return tcClass;
    }

	/**
	 * Gives internal names rather than display names: the attribute name plus [ class ] when a
	 * referenced class is known, the property name, the descriptor name, or else the superclass
	 * text.
	 */
	public String toRealName()
    {
        String s = "";
        String realName;
        if(userObject instanceof TCAttribute)
        {
            realName = ((TCAttribute)userObject).getAttributeName();
            TCClass tcclass = getAttributeReferenceClass();
            if(tcclass != null)
                realName = realName + " [ " + tcclass + " ]";
        }
        else if(userObject instanceof TCProperty)
            realName = ((TCProperty)userObject).getPropertyName();
        else if(userObject instanceof TCPropertyDescriptor)
            realName = ((TCPropertyDescriptor)userObject).getName();
        else
        {
            realName = super.toString();
        }
        return realName;
    }

	/**
	 * Prefers display names and falls back to the internal name when the display name is null or
	 * blank, so an attribute named owner with referenced class Person reads owner [ Person ]. If
	 * the label is still empty and the user object is a component context, the label becomes the
	 * component type and object string joined by " - ".
	 */
	public String toString()
    {
        String label = "";
        if(userObject instanceof TCAttribute)
        {
            label = ((TCAttribute)userObject).getAttributeDisplayName();
            if(label == null || label.trim().length() == 0)
                label = ((TCAttribute)userObject).getAttributeName();
            TCClass tcclass = getAttributeReferenceClass();
            if(tcclass != null)
                label = label + " [ " + tcclass + " ]";
        }
        else if(userObject instanceof TCProperty)
        {
            label = ((TCProperty)userObject).getPropertyDisplayName();
            if(label == null || label.trim().length() == 0)
                label = ((TCProperty)userObject).getPropertyName();
        }
        else if(userObject instanceof TCPropertyDescriptor)
        {
            label = ((TCPropertyDescriptor)userObject).getDisplayName();
            if(label == null || label.trim().length() == 0)
                label = ((TCPropertyDescriptor)userObject).getName();
        }
        else
        {
            label = super.toString();
        }
        
        if (label.isEmpty() && userObject instanceof AIFComponentContext)
        {
        	InterfaceAIFComponent component = ((AIFComponentContext)

        			userObject).getComponent();
        	label = component.getType() + " - " + component.getObjectString();
        }
        return label;
    }


}
