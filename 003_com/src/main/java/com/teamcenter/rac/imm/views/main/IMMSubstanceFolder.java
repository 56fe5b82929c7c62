/*
 * Tree folder that lists Mat1Substance objects found by a wildcard name query capped at the
 * display limit. loadResults stores the raw query result in a static field of Activator, turns
 * each object into a content node, and appends a retrieve-all node when the list is full. The
 * latest constructed instance is kept in a static field that getInstance returns.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.cm.ui.changehome.SearchConfigData;
import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.viewer.provider.ContentNodeFactory;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.LinkedList;

import org.eclipse.swt.graphics.Image;

public class IMMSubstanceFolder extends MDSAbstractPseudoFolder {
    
	static Image image  = Activator.imageDescriptorFromPlugin( "com.teamcenter.rac.imm", "icons/Mat1_substance_16.png" ).createImage();

	public static IMMSubstanceFolder singelton;
    
    public IMMSubstanceFolder(IContentNode parentNode, SearchConfigData configData, TCSession tcSession)
            throws TCException {
        super(parentNode, configData, tcSession);
        
        session = tcSession;
        
        // A placeholder child makes hasChildren true before the query has run.
        results = new IContentNode[] {
                new ExpandingNode()
            };
        // Each new instance replaces the previous one; getInstance returns null until one is
        // built.
        singelton = this;
    }
    
    @Override
	protected void loadResults()
    {
    	resultsloaded = false;
      
    	// On any exception, results keep their earlier value and resultsloaded stays false, so
    	// getChildren shows a placeholder.
    	try
		{
			Activator.mat1substanceTCComps = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1Substance", dispLimit);
						
	    	ContentNodeFactory contentNodeFactory = ContentNodeFactory.getInstance();
	    	
	    	LinkedList<IContentNode> nodes = new LinkedList<IContentNode>();     
	    	
	    	if(Activator.mat1substanceTCComps != null)
	    	{
	    		for (TCComponent comp : Activator.mat1substanceTCComps )
				{
	    			IContentNode node = null;
	    			try 
					{
	    				node = contentNodeFactory.createNode(comp, comp.getClass());  
					} 
	    			catch (Exception e) 
					{
						e.printStackTrace();
					}
	    			// Objects whose node creation failed are skipped and do not count toward the
	    			// limit check below.
	    			if(node != null)  				    				
	    				nodes.add(node);	    				
				}
	    	}
	    	
	    	// a full result list may have more objects, offer to retrieve all
	    	if(nodes.size() == dispLimit)
	    	{
	    		// Example: with a limit of 50 and 50 nodes built, 51 entries are returned; if one
	    		// node failed, 49 remain and no extra node is added.
	    		nodes.add(new IMMHomeExpandAllNodes());
	    	}
	    	 
	    	results = nodes.toArray(new IContentNode[0]);
	    	
			resultsloaded = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }
    
    
    public static IMMSubstanceFolder getInstance()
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
        return LocalizationMessages.MAIN_MDSSubstanceTree;
    }
    
    @Override
    public String getDisplayName()
    {
        return LocalizationMessages.MAIN_MDSSubstanceTree;
    }

}
