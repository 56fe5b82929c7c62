/*
 * Tree folder that builds a classification hierarchy from all Mat1MatClassification objects.
 * loadResults creates one node per object and links each node under its parent classification
 * node. Only objects with neither a parent classification nor a catalogue are returned as
 * top-level children. The sorted query result is also kept in a static field of Activator, and the
 * latest instance is returned by getInstance.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.cm.ui.changehome.SearchConfigData;
import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.viewer.provider.ContentNodeFactory;
import com.teamcenter.rac.viewer.provider.node.ComponentNode;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import org.eclipse.swt.graphics.Image;

public class MDSClassFolder extends MDSAbstractPseudoFolder 
{    
	private static Image sharedImage;
	
	/**
	 * Each instance takes the shared image when it is constructed.
	 */
	Image image = getSharedImage();
	
	/**
	 * Synchronized so that concurrent first callers create one image; a disposed image is replaced
	 * by a new one.
	 */
	private static synchronized Image getSharedImage()
	{
		if (sharedImage == null || sharedImage.isDisposed())
			sharedImage = Activator.imageDescriptorFromPlugin( "com.teamcenter.rac.imm", "icons/class.png" ).createImage();
		return sharedImage;
	}
	
	public static MDSClassFolder singelton;
	
	public MDSClassFolder(IContentNode parentNode, SearchConfigData configData, TCSession tcSession)
    throws TCException 
	{
		super(parentNode, configData, tcSession);		
		session = tcSession;		
		results = new IContentNode[] 
		{
			new ExpandingNode()
        };
		singelton = this;
	}
    
    @Override
	protected void loadResults()
    {
    	resultsloaded = false;
      
    	try
		{
	    	// Passes -1 as the limit argument where the other folders pass dispLimit.
	    	Activator.m_ClassTCComps = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1MatClassification", -1);
						
	    	if (Activator.m_ClassTCComps != null)
	        {
	        	Arrays.sort(Activator.m_ClassTCComps, new MDSTCComponentComperator("object_name")); 
	        }
	    	
	    	ContentNodeFactory contentNodeFactory = ContentNodeFactory.getInstance();
	    	
	    	ComponentNode node = null;
	    	LinkedList<ComponentNode> nodes = new LinkedList<ComponentNode>();     
	    	
	    	HashMap<String, ComponentNode> mapUidContentNodes = new HashMap<String, ComponentNode>();
	    	
	    	TCComponent tcParentComp;
	    	TCComponent tcCatalogueComp;
	    	
	    	if(Activator.m_ClassTCComps != null)
	    	{
	    		for (TCComponent comp : Activator.m_ClassTCComps )
				{
	    			// First pass: map each object's UID to its node so the second pass can find
	    			// parents in any order; a duplicate UID keeps the last node.
	    			try 
					{
	    				// The factory result is cast to ComponentNode, which the parent linking
	    				// below needs for addChild.
	    				node = (ComponentNode) contentNodeFactory.createNode(comp, comp.getTCClass().getClass());
	    				/* Map <UID, ContentNode>, used by the loop below to look up parent nodes quickly */
	    				mapUidContentNodes.put(comp.getUid(), node);
					} 
	    			catch (TCException e) 
					{
						e.printStackTrace();
					}	    			
				}
	    		
	    		for (TCComponent comp : Activator.m_ClassTCComps )
				{
	    			try 
					{	    				
	    				node = mapUidContentNodes.get(comp.getUid());    				
	    				/* Check if node has a parent classification or a catalogue */
	    				tcParentComp = comp.getReferenceProperty("mat1ParentClassification");
	    				tcCatalogueComp = comp.getReferenceProperty("mat1MatCatalog");
	    				
	    				// A parent outside the query result is not in the map, so such a node is
	    				// neither attached nor listed at top level.
	    				if(tcParentComp != null && node != null)
	    				{	    					
	    					if(mapUidContentNodes.containsKey(tcParentComp.getUid())) 
	    					{
	    						node.setParent(  mapUidContentNodes.get(tcParentComp.getUid())  );
		    					mapUidContentNodes.get(tcParentComp.getUid()).addChild(node);	    					
	    					}
	    				}
	    				
	    				// Example: A has no parent or catalogue and is a root; B with parent A
	    				// becomes a child of A; C with only a catalogue is left out of this list.
	    				if(node != null  && tcParentComp == null && tcCatalogueComp == null)
	    					nodes.add(node);	    				
	    			} 
	    			catch (TCException e) 
					{
						e.printStackTrace();
					}		    			
				}
	    	}
	    	 
	    	// Roots keep the object_name order of the sorted array.
	    	results = nodes.toArray(new IContentNode[0]);
			resultsloaded = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }
    
    
    public static MDSClassFolder getInstance()
    {
    	return singelton;
    }
    
	@Override
	public Image getDisplayImage() {
		return image;		
	}

	@Override
    public String toString()
    {
        return LocalizationMessages.MAIN_MDSClassRootTree;
    }
	
	@Override
    public String getDisplayName()
    {
        return LocalizationMessages.MAIN_MDSClassRootTree;
    }	
}
