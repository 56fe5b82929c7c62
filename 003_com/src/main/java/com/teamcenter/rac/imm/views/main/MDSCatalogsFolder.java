/*
 * Tree folder that lists Mat1MatCatalog objects from a wildcard name query capped at the display
 * limit, sorted by object_name. The sorted query result is also kept in a static field of
 * Activator, and the latest instance is reachable through getInstance.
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
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.Arrays;
import java.util.LinkedList;

import org.eclipse.swt.graphics.Image;

public class MDSCatalogsFolder extends MDSAbstractPseudoFolder {  
	
	static Image image  = Activator.imageDescriptorFromPlugin( "com.teamcenter.rac.imm", "icons/catalog.png" ).createImage();

	public static MDSCatalogsFolder singelton;
    
    public MDSCatalogsFolder(IContentNode parentNode, SearchConfigData configData, TCSession tcSession)
            throws TCException {
        super(parentNode, configData, tcSession);
        // Seeded with a retrieve-all node, so hasChildren is true before loading.
        results = new IContentNode[] {
        		new IMMHomeExpandAllNodes()
            };
        singelton = this;
    }
    
    @Override
	protected void loadResults()
    {
    	resultsloaded = false;
      
    	// Nothing here catches an unchecked exception from the query or the sort; it leaves
    	// resultsloaded false and reaches the caller of getChildren.
    	Activator.m_CatalogTCComps = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1MatCatalog", dispLimit);
    	
    	if (Activator.m_CatalogTCComps != null)
        {
        	// Sorting before nodes are built makes the child list follow object_name order.
        	Arrays.sort(Activator.m_CatalogTCComps, new MDSTCComponentComperator("object_name")); 
        }
    	
    	ContentNodeFactory contentNodeFactory = ContentNodeFactory.getInstance();
    	
    	LinkedList<IContentNode> nodes = new LinkedList<IContentNode>();     
    	
    	if(Activator.m_CatalogTCComps != null)
    	{
    		for (TCComponent comp : Activator.m_CatalogTCComps )
			{
    			IContentNode node = null;
    			// A node that cannot be created is printed and skipped, and the others still load.
    			try 
				{
    				node = contentNodeFactory.createNode(comp, comp.getClass());  
				} 
    			catch (Exception e) 
				{
					e.printStackTrace();
				}
    			if(node != null)  				    				
    				nodes.add(node);	    				
			}
    	}
    	 
    	// Unlike the substance folder, no retrieve-all node is appended even when the limit is
    	// reached.
    	results = nodes.toArray(new IContentNode[0]);
    	resultsloaded = true;
    }
    
    
    public static MDSCatalogsFolder getInstance()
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
        return LocalizationMessages.Main_MDSCatalogRootTree;
    }
    
    @Override
    public String getDisplayName()
    {
        return LocalizationMessages.Main_MDSCatalogRootTree;
    }

}
