package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Line for an appearance group in a BOP window. Property access, the underlying component and the
 * children come from the appearance group that "bl_me_appgroup" refers to, whenever that reference
 * is set.
 */
public class TCComponentAppGroupBOPLine extends TCComponentBOPLine
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(com.teamcenter.rac.kernel.TCComponentAppGroupBOPLine.class);

    @Override
    public TCComponentAppGroupBOPLineType getTypeComponent()
    {
        return (TCComponentAppGroupBOPLineType)super.getTypeComponent();
    }
    
    /**
     * Cover method for TCComponent.getProperty().  Differentiates between 'bl_xyz' 
     * property parameter values on TCComponentAppearanceGroup that should be converted to
     * 'xyz' values for the TCComponentAppearanceGroup if the AppGroupBOMLine contains
     * a TCComponentAppearanceGroup revision as it's underlying TC Component.
     */
    @Override
	public String getProperty(String propertyName) throws TCException
    {
        String converted_prop_name = convertPropertyNameToAppGroup(propertyName);
        if (converted_prop_name != null)
        {
            return this.getAppearanceGroup().getProperty(converted_prop_name);            
        }
        else
        {
            return super.getProperty(propertyName);
        }
    }
    
    /**
     * Cover method for TCComponent.setProperty().  Differentiates between 'bl_xyz' 
     * property parameter values on TCComponentAppearanceGroup that should be converted to
     * 'xyz' values for the TCComponentAppearanceGroup if the AppGroupBOMLine contains
     * a TCComponentAppearanceGroup revision as it's underlying TC Component.
     */
    @Override
	public void setProperty(String propertyName, String text) throws TCException
    {
        String converted_prop_name = convertPropertyNameToAppGroup(propertyName);
        if (converted_prop_name != null)
        {
            this.getAppearanceGroup().setProperty(converted_prop_name, text);
        }
        else
        {
            super.setProperty(propertyName, text);
        }
    }
    
    /**
     * Cover method for TCComponent.getStringProperty().  Differentiates between 'bl_xyz' 
     * property parameter values on TCComponentAppearanceGroup that should be converted to
     * 'xyz' values for the TCComponentAppearanceGroup if the AppGroupBOMLine contains
     * a TCComponentAppearanceGroup revision as it's underlying TC Component.
     */
    @Override
	public String getStringProperty(String propertyName) throws TCException
    {
        String converted_prop_name = convertPropertyNameToAppGroup(propertyName);
        if (converted_prop_name != null)
        {
            return this.getAppearanceGroup().getStringProperty(converted_prop_name);            
        }
        else
        {
            return super.getStringProperty(propertyName);
        }
    }
    
    /**
     * Cover method for TCComponent.setStringProperty().  Differentiates between 'bl_xyz' 
     * property parameter values on TCComponentAppearanceGroup that should be converted to
     * 'xyz' values for the TCComponentAppearanceGroup if the AppGroupBOMLine contains
     * a TCComponentAppearanceGroup revision as it's underlying TC Component.
     */
    @Override
	public void setStringProperty(String propertyName, String text) throws TCException
    {
        String converted_prop_name = convertPropertyNameToAppGroup(propertyName);
        if (converted_prop_name != null)
        {
            this.getAppearanceGroup().setStringProperty(converted_prop_name, text);
        }
        else
        {
            super.setStringProperty(propertyName, text);
        }
    }

    
    
    /**
     * This method will convert the AppGroupBOMLine property names when they can
     * be mapped to  AppGroup(Rev) property names.  These properties are (extant
     * as properties) on the Appearance Groups(Revisions) this AppGroupBOMLine
     * refers to.
     * 
     * @return  null if no conversion is appropriate
     */
    protected String convertPropertyNameToAppGroup(String prop_name) throws TCException 
    {
        TCComponentAppearanceGroup appGroup = this.getAppearanceGroup();
        if (appGroup == null) 
        {
            return null;
        }
        String converted_prop_name = null;
        if (prop_name != null)
        {
            if (prop_name.startsWith("bl_item_"))
            {
                converted_prop_name = prop_name.substring(8,prop_name.length());
            }
            else if (prop_name.startsWith("bl_rev_"))
            {
                converted_prop_name = prop_name.substring(7,prop_name.length());
            }
        }
        // A stripped name the group doesn't know falls back to the line, so "bl_item_" or
        // "bl_rev_" properties that exist only on the line still work.
        if (converted_prop_name != null && appGroup.isValidPropertyName(converted_prop_name)) 
        {
            return converted_prop_name;
        }
        return null;
    }
    
    /**
     * Over loaded method of parent class for get underlying TCComponent of the AppGrouBOMLine
     */
    @Override
	public TCComponent getUnderlyingComponent() throws TCException 
    {
        // Prefers the appearance group and uses the inherited component only when the reference is
        // empty.
        TCComponent tccomponent = this.getAppearanceGroup();
        
        if (tccomponent == null) 
        {
            tccomponent = super.getUnderlyingComponent();
        }
            
        return tccomponent;
    }

    /**
     * Over loaded method of parent class for get component identifier in current context, 
     * it returns the Appearance group
     */
    @Override
	public TCComponent getComponentIdentifierInContext() 
    {
        try 
        {
            // A lookup failure is logged and yields null instead of an exception.
            return (TCComponent)this.getAppearanceGroup();            
        } 
        catch (TCException tce1) 
        {          
            m_tcLogger.error(tce1.getClass().getName(), tce1);
        }
        
        return null;
    }

    /**
     * Returns the visible lines of this appearance group.
     */
    @Override
	public AIFComponentContext[] getChildren() throws TCException
    {      
        // No extra properties are preloaded for the children.
        return this.getChildren(null, null);
     }

    /**
     * Returns the visible lines of this appearance group, loading the given
     * properties for them.
     */
    @Override
	public AIFComponentContext[] getChildren(String strPropNames[], String strTCPropNames[]) throws TCException
    {      
        // The two name arrays may be null or empty, in which case nothing is preloaded. Returns
        // null when the visible-lines relation yields null.
        boolean refreshAfterOpening = false;
        
        // Checked before getRelated loads the relation. A change event is fired at the end only
        // when this call did the first load, so views pick up the newly opened lines.
        if( !hasTCPropertiesCached(new String[] { "bl_occgrp_visible_lines" }) )
        {
            refreshAfterOpening = true;
        }
        
        AIFComponentContext contexts[] = getRelated("bl_occgrp_visible_lines");
        
        List vRevs = new ArrayList();
        
        AIFComponentContext wrappers[] = null;
        
        if (contexts != null)
        {
            wrappers = new AIFComponentContext[contexts.length];
            
            for (int i = 0; i < contexts.length; i++)
            {
                // Each child is tied to this line's window and to this line as its parent. The
                // returned array holds the same contexts in the same order.
                TCComponentBOMLine wrapper = (TCComponentBOMLine)contexts[i].getComponent();
                vRevs.add(wrapper);
                wrapper.setRelatedData(window(), this);
                wrappers[i] = contexts[i];
            }
        }
        
        // Preloads the requested properties for all children in one batch per array instead of
        // fetching them one line at a time.
        if( !vRevs.isEmpty() && ((strPropNames != null && strPropNames.length > 0) || (strTCPropNames != null && strTCPropNames.length > 0) ) )
        {
            if( strPropNames != null && strPropNames.length > 0 )
            {
                TCComponentType.getPropertiesSet(vRevs, strPropNames);
            }
            if( strTCPropNames != null && strTCPropNames.length > 0 )
            {
            	TCComponentType.getTCPropertiesSet(vRevs, strTCPropNames);
            }
        }
        
        if( refreshAfterOpening )
         {
        	window().fireComponentChangeEvent();
         }
        return wrappers;
     }
    
    @Override
    public boolean isValidForAbsOccCtxt()
    {
        // Not valid if the parent can't be resolved or is itself an appearance group line.
        // Otherwise valid only when this line has children.
        TCComponentBOMLine parent = null;
        try {
            parent = parent();
        } catch (TCException e) {
            
            return false;
        }
        if (parent instanceof TCComponentAppGroupBOPLine) {
            return false;
        }
        return hasChildren();
    }    

	/**
	 * The server-side insert comes first, then the window is notified so displayed lines refresh.
	 */
	public void insertChild(TCComponent uid) throws TCException {
		
		TCComponentAppGroupBOPLineType bv = getTypeComponent();
		bv.insertChild(this,uid);
		
		TCComponentBOMWindow window = window();
        window.fireComponentChangeEvent();	
	}
    
    @Override
	public TCComponentBOMLine addBOMLine(TCComponentBOMLine parent, TCComponent child, String existingAsng) throws TCException {
    	TCComponentBOMLine bomLine = null;
    	TCComponentAppGroupBOPLine parentAppGrpBomLine = null;
    	
    	if (parent instanceof TCComponentAppGroupBOPLine) {
    		parentAppGrpBomLine = (TCComponentAppGroupBOPLine) parent;
    	}
    	
    	if (child instanceof TCComponentAppearanceGroup && parentAppGrpBomLine != null) {    		
    		parentAppGrpBomLine.insertChild((TCComponentAppearanceGroup)child);
    	}
    	else if (child instanceof TCComponentBOMLine && parentAppGrpBomLine != null) {
    		TCComponentBOMLine absOccBomLine = (TCComponentBOMLine) child;
    		TCSession tcSesson = this.getSession();
    		
    		TCComponentMEAppearancePathNodeType mePathNode = (TCComponentMEAppearancePathNodeType)
    				tcSesson.getTypeComponent("MEAppearancePathNode");
    		TCComponentMEAppearancePathNode appPathObj = mePathNode.findOrCreateMEAppearancePathNode(absOccBomLine);
    		
    		if (appPathObj != null ) {
    			parentAppGrpBomLine.insertChild(appPathObj);    			
    		}
    		else {
    	    	bomLine = super.addBOMLine(parent, child, existingAsng);
    		}    		    		
    	}
    	else {
        	bomLine = super.addBOMLine(parent, child, existingAsng);
    	}
  	
    	return bomLine;		
    }
    

    /**
     * Returns the AppearanceGroup which is the target of this AppGroupBOMLine.
     * Returns <code>null</code> if not found.
     *  
     * @return TCComponentAppearanceGroup
     * @throws TCException 
     */
    private TCComponentAppearanceGroup getAppearanceGroup() throws TCException 
    {
        return (TCComponentAppearanceGroup) getReferenceProperty("bl_me_appgroup");
    }

    /**
     * Over loaded method of parent class for get persistent deletable object.
     */
    @Override
	public InterfaceAIFComponent getPersistentTarget(InterfaceAIFComponent selTarget) throws TCException {
		TCComponent underlyingComp = this.getUnderlyingComponent();
				
		// A line with neither an appearance group nor an inherited component has nothing to
		// delete, so a localized error is raised.
		if (null == underlyingComp) {
			throw new TCException(Registry.getRegistry(TCComponent.class).getString(
                "noAppearanceGroupError.MESSAGE"));
		}
		
		return underlyingComp;
	}
}
