/*
 * Represents a BOP line that stands for an appearance group and sends some property reads and
 * writes to that group instead of the line. The group is read each time from the "bl_me_appgroup"
 * reference. convertPropertyNameToAppGroup decides, for each name, whether the line or the group
 * answers. Children come from the "bl_occgrp_visible_lines" relation, and inserts go through
 * TCComponentAppGroupBOPLineType to the server. Both paths then fire a change event on the owning
 * window.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TCComponentAppGroupBOPLine extends TCComponentBOPLine {
	
	private static final Logger logger = Logger.getLogger(TCComponentAppGroupBOPLine.class);
	
    public TCComponentAppGroupBOPLine()
    {
    }

    public TCComponentAppGroupBOPLineType getTypeComponent()
    {
        return (TCComponentAppGroupBOPLineType)super.getTypeComponent();
    }

    /**
     * The four property accessors share one pattern: a mapped name goes to the appearance group,
     * and a null mapping falls back to the inherited BOM line behaviour.
     */
    public String getProperty(String name)
    throws TCException
    {
        String mappedName = convertPropertyNameToAppGroup(name);
        if(mappedName == null)
            return super.getProperty(name);
        else
            return getAppearanceGroup().getProperty(mappedName);
    }

    public void setProperty(String name, String value)
    throws TCException
    {
        String mappedName = convertPropertyNameToAppGroup(name);
        if(mappedName == null)
            super.setProperty(name, value);
        else
            getAppearanceGroup().setProperty(mappedName, value);
    }

    public String getStringProperty(String name)
    throws TCException
    {
        String mappedName = convertPropertyNameToAppGroup(name);
        if(mappedName == null)
            return super.getStringProperty(name);
        else
            return getAppearanceGroup().getStringProperty(mappedName);
    }

    public void setStringProperty(String name, String value)
    throws TCException
    {
        String mappedName = convertPropertyNameToAppGroup(name);
        if(mappedName == null)
        {
            super.setStringProperty(name, value);
        } else
        {
            TCComponentAppearanceGroup group = getAppearanceGroup();
            group.setStringProperty(mappedName, value);
        }
    }

    /**
     * Returns the group's own property name, or null when the line has no appearance group, the
     * name has neither prefix, or the group does not accept the stripped name. For example,
     * "bl_rev_object_desc" becomes "object_desc" only if the group reports that name as valid.
     */
    protected String convertPropertyNameToAppGroup(String propName)
    throws TCException
    {
        String propNameAdjusted = null;
        TCComponentAppearanceGroup appGroup = getAppearanceGroup();
        if(appGroup == null)
            return null;
        // The substring offsets 8 and 7 are the lengths of the "bl_item_" and "bl_rev_" prefixes.
        // A null name maps to null.
        if(propName != null)
            if(propName.startsWith("bl_item_"))
                propNameAdjusted = propName.substring(8, propName.length());
            else
            if(propName.startsWith("bl_rev_"))
                propNameAdjusted = propName.substring(7, propName.length());
        if(propNameAdjusted == null)
            return null;
        if(appGroup.isValidPropertyName(propNameAdjusted))
            return propNameAdjusted;
        else
            return null;
    }

    /**
     * Uses the appearance group as the underlying object and falls back to the inherited answer
     * only when the line has no group.
     */
    public TCComponent getUnderlyingComponent()
    throws TCException
    {
        TCComponent appGroup = getAppearanceGroup();
        if(appGroup == null)
            appGroup = super.getUnderlyingComponent();
        return appGroup;
    }

    /**
     * A failure while reading the group is logged, and null is returned instead of the exception.
     */
    public TCComponent getComponentIdentifierInContext()
    {
        try
        {
        	return getAppearanceGroup(); 
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
            return null;
        }
    }
    

	/**
	 * Children requested without property names are loaded without priming
	 * any extra properties.
	 */
    @Override
	public AIFComponentContext[] getChildren()
		throws TCException
	{	
		return getChildren(null, null);
	}
    

	@Override
    public AIFComponentContext[] getChildren(String[] stringPropertyNames, String[] otherPropertyNames)
    throws TCException
    {
        boolean doFireComponentChangeEvent = false;
		// The cache check has to run before getRelated, because getRelated loads the relation.
		// Without it, the code could not tell whether this call did the loading, which is the case
		// that triggers the window event below.
		if (!this.hasTCPropertiesCached(new String[] { "bl_occgrp_visible_lines" }))
        {
            doFireComponentChangeEvent = true;
        }
        // If the relation returns null, no children are primed and null is returned.
        AIFComponentContext nonOccGrpChildren[] = getRelated("bl_occgrp_visible_lines");
        List addedChildren = new ArrayList();
        AIFComponentContext allChildren[] = null;
        if(nonOccGrpChildren != null)
        {
            allChildren = new AIFComponentContext[nonOccGrpChildren.length];
            for(int index = 0; index < nonOccGrpChildren.length; index++)
            {
                TCComponentBOMLine thisLine = (TCComponentBOMLine)nonOccGrpChildren[index].getComponent();
                addedChildren.add(thisLine);
                // Each child is tied to this line and its window before any properties are primed
                // on it.
                thisLine.setRelatedData(window(), this);
                allChildren[index] = nonOccGrpChildren[index];
            }

        }
        // Priming runs only when there are children and at least one non-empty name list. String
        // properties and other TC properties are loaded in separate bulk calls.
        if(!addedChildren.isEmpty() && ((stringPropertyNames != null && stringPropertyNames.length > 0) || (otherPropertyNames != null && otherPropertyNames.length > 0)))
        {
        	if(stringPropertyNames != null && stringPropertyNames.length > 0)
        	{
        		TCComponentType.getPropertiesSet(addedChildren, stringPropertyNames);
            }

        	if(otherPropertyNames != null && otherPropertyNames.length > 0)
        	{
        		TCComponentType.getTCPropertiesSet(addedChildren, otherPropertyNames);
            }
        }
        // The window is notified only when this call loaded the relation for the first time.
        if (doFireComponentChangeEvent)
        {
            window().fireComponentChangeEvent();
        }
        return allChildren;
    }

    /**
     * The line qualifies only when parent() succeeds, the parent is not itself an appearance group
     * line, and this line has children.
     */
    public boolean isValidForAbsOccCtxt()
    {
        TCComponentBOMLine parent = null;
        try
        {
        	parent = parent(); 
        }
        catch (TCException e)
        {
        	return false;
        }
        if(parent instanceof TCComponentAppGroupBOPLine)
            return false;
        else
            return hasChildren();
    }

    /**
     * The server inserts the child under this line first, and only then is the window told to
     * refresh.
     */
    public void insertChild(TCComponent comp)
    throws TCException
    {
        TCComponentAppGroupBOPLineType mytype = getTypeComponent();
        mytype.insertChild(this, comp);
        window().fireComponentChangeEvent();
    }

    /**
     * When parentLine is an appearance group line, appearance groups and BOM lines are inserted
     * into it directly, and the method returns null.
     */
    public TCComponentBOMLine addBOMLine(TCComponentBOMLine parentLine, TCComponent item, String revId)
    throws TCException
    {
        TCComponentBOMLine bomline = null;
        TCComponentAppGroupBOPLine dest = null;
        if(parentLine instanceof TCComponentAppGroupBOPLine)
            dest = (TCComponentAppGroupBOPLine)parentLine;
        if((item instanceof TCComponentAppearanceGroup) && dest != null)
            dest.insertChild(item);
        else
        if((item instanceof TCComponentBOMLine) && dest != null)
        {
            TCComponentBOMLine comp = (TCComponentBOMLine)item;
            // A BOM line is inserted through its appearance path node, found or created from it.
            // If no node comes back, the line is added the inherited way instead.
            TCComponentMEAppearancePathNodeType appNodeType = (TCComponentMEAppearancePathNodeType)getSession().getTypeComponent("MEAppearancePathNode");
            TCComponentMEAppearancePathNode apn = appNodeType.findOrCreateMEAppearancePathNode(comp);
            if(apn != null)
                dest.insertChild(apn);
            else
                bomline = super.addBOMLine(parentLine, item, revId);
        } else
        {
            bomline = super.addBOMLine(parentLine, item, revId);
        }
        return bomline;
    }

    /**
     * Can return null, and convertPropertyNameToAppGroup and getUnderlyingComponent both rely on
     * that value to fall back.
     */
    private TCComponentAppearanceGroup getAppearanceGroup()
    throws TCException
    {
        return (TCComponentAppearanceGroup)getReferenceProperty("bl_me_appgroup");
    }

    /**
     * The target argument does not affect the result. When no underlying component exists, a
     * localized TCException is thrown.
     */
    public InterfaceAIFComponent getPersistentTarget(InterfaceAIFComponent target)
    throws TCException
    {
        TCComponent juComp = getUnderlyingComponent();
        if(juComp != null)
        {
            return juComp;
        } else
        {
            Registry reg = Registry.getRegistry(TCComponent.class);
            throw new TCException(reg.getString("noAppearanceGroupError.MESSAGE"));
        }
    }

}
