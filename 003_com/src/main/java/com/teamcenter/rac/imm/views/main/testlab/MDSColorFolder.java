/*
 * Root tree node that lists color objects. The constructor stores the session, seeds results with
 * one ExpandingNode placeholder and registers itself as the static singelton. loadResults queries
 * MDS4_Color objects, sorts them by object_name and turns each into a ComponentNode; these nodes
 * replace the placeholder. An exception outside the per-color loop leaves results unchanged and
 * resultsloaded false. The display name and icon are fixed for the class.
 */
package com.teamcenter.rac.imm.views.main.testlab;

import com.teamcenter.rac.cm.ui.changehome.SearchConfigData;
import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.MDSAbstractPseudoFolder;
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

/**
 * Creates MDS Color Root Node in Tree
 *
 */
public class MDSColorFolder extends MDSAbstractPseudoFolder 
{
		
	public static  MDSColorFolder singelton;
    /**
     * Created when the class loads and shared by every color folder.
     */
    static Image image = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/Color.png").createImage(); 

	
	public  MDSColorFolder(IContentNode parentNode, SearchConfigData searchConfig, TCSession tcSession) throws TCException 
	{
		super(parentNode, searchConfig, tcSession);
		// Also stored in the inherited session field.
		session	= tcSession;
		results = new IContentNode[] { new ExpandingNode() };
		singelton	= this;
	}

	@Override
	protected void loadResults()
	{
		// Stays false unless the whole load below completes.
		resultsloaded = false;
		
		try
		{
			TCComponent[] colors = HDSMdsUtility.queryTCObjects("object_name","==", "*", "MDS4_Color", dispLimit);

			if (colors!=null)
			{
				// Sorting by object_name fixes the order in which the child nodes appear.
				Arrays.sort(colors, new MDSTCComponentComperator("object_name"));
			}
			
			ContentNodeFactory contentNodeFactory = ContentNodeFactory.getInstance();
			LinkedList<ComponentNode> nodeList = new LinkedList<ComponentNode>();
			HashMap<String,ComponentNode> mapUidContentNodes = new HashMap<String, ComponentNode>();
			
			if (colors != null)
			{
				for (TCComponent component : colors)
				{	
					ComponentNode contentNode = null;
					try
					{
						// The node type is looked up from the component's Java class. Any
						// exception for one color, including a failed cast to ComponentNode,
						// skips only that color.
						contentNode	= (ComponentNode) contentNodeFactory.createNode(component, component.getClass());
						
						mapUidContentNodes.put(component.getUid(),contentNode);					
						
						nodeList.add(contentNode);
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			
			
		    // With no colors, or a null query result, this is an empty array, so the folder has no
		    // children instead of the placeholder.
		    results = nodeList.toArray(new IContentNode[0]);
			resultsloaded	= true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the last constructed color folder, or null before the first one exists.
	 */
	public static  MDSColorFolder getInstance()
	{
		return singelton;
	}

	@Override
	public Image getDisplayImage() 
	{
		// One static image shared by all instances.
		return image;
	}

	@Override
	public String toString() 
	{
		return LocalizationMessages.MAIN_MDSColorRootTree;
	}

	@Override
	public String getDisplayName() 
	{
		return LocalizationMessages.MAIN_MDSColorRootTree;
	}
	
}
