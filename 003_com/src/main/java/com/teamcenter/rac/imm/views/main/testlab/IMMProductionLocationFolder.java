/*
 * Root tree node that lists production locations. The constructor puts a single ExpandingNode
 * placeholder in results and records itself in the static singelton field. loadResults then
 * queries MDS4_ProductionLocation objects by object_name, sorts them by name, turns each into a
 * content node and replaces results with them. resultsloaded is false while this runs and becomes
 * true only after results has been replaced. The node's name comes from a localized message and
 * its icon from a lazily created shared image.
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
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.Arrays;
import java.util.LinkedList;

import org.eclipse.swt.graphics.Image;

/**
 * Creates Production Location Root Node in Tree
 *
 */

public class IMMProductionLocationFolder extends MDSAbstractPseudoFolder 
{
	
	public static  IMMProductionLocationFolder singelton;
    private static Image sharedImage;
    /**
     * Read once per instance at construction, so a later re-creation of the shared image does not
     * update this field.
     */
    Image image = getSharedImage(); 

	/**
	 * The first caller, or the first caller after the image was disposed, loads the image; later
	 * callers reuse that same image.
	 */
	private static synchronized Image getSharedImage()
	{
		if (sharedImage == null || sharedImage.isDisposed())
		{
			sharedImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/Vendor.png").createImage();
		}
		return sharedImage;
	}

	
	public  IMMProductionLocationFolder(IContentNode parentNode, SearchConfigData searchConfig, TCSession tcSession) throws TCException 
	{
		super(parentNode, searchConfig, tcSession);
		// The placeholder gives the node something to expand until loadResults replaces it.
		results = new IContentNode[] { new ExpandingNode() };
		singelton	= this;
	}

	@Override
	protected void loadResults() 
	{
		 
		resultsloaded = false;
		TCComponent[] m_productionLocations = null;
		
		m_productionLocations = HDSMdsUtility.queryTCObjects("object_name","==", "*", "MDS4_ProductionLocation", dispLimit);
		
		
		if (m_productionLocations!=null)
		{
			Arrays.sort(m_productionLocations, new MDSTCComponentComperator("object_name"));
		}
		
		ContentNodeFactory contentNodeFactory = ContentNodeFactory.getInstance();

		LinkedList<IContentNode> nodeList = new LinkedList<IContentNode>();
		
		if (m_productionLocations != null)
		{
			for (TCComponent component : m_productionLocations)
			{	
				IContentNode contentNode = null;
				try
				{
					// The node type is chosen from the Java class of the component's TCClass
					// object. On a TCException the node stays null and that location is left out.
					contentNode	= contentNodeFactory.createNode(component, component.getTCClass().getClass());
				} catch (TCException e)
				{
					e.printStackTrace();
				}
				
				if (contentNode!=null)
				nodeList.add(contentNode);
			}
		}
		
		// A null query result gives an empty array here, which still replaces the placeholder.
		results = nodeList.toArray(new IContentNode[0]);
		resultsloaded = true;
		
	}
	
	/**
	 * Returns the most recently constructed folder, or null if none has been built.
	 */
	public static  IMMProductionLocationFolder getInstance()
	{
		return singelton;
	}

	@Override
	public Image getDisplayImage() 
	{
		return image;
	}

	@Override
	public String toString() 
	{
		return LocalizationMessages.MAIN_ProductionLocationRootTree;
	}

	@Override
	public String getDisplayName() 
	{
		return LocalizationMessages.MAIN_ProductionLocationRootTree;
	}
	
}
