package com.teamcenter.rac.ui.views.providers;

import com.teamcenter.rac.ui.views.navigator.SavedSearchesRoot;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import javax.swing.ImageIcon;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class SavedSearchesLabelProvider implements ILabelProvider
{		
	@Override
	public Image getImage(Object element)
	{
		// Every element, including the root, gets the same query icon. A new Image is created on
		// each call and none is cached.
		ImageIcon imageIcon = Registry.getRegistry("com.teamcenter.rac.common.taskpane.taskpane").getImageIcon("TcQuery.ICON");   
        if (imageIcon != null) 
        {            
            return ImageUtilities.getImageDescriptor(imageIcon).createImage();
        }	        
        // If the registry has no icon, the item is shown without an image.
        return null;
	}
	
	@Override
	public String getText(Object element)
	{
		if(element instanceof SavedSearchesRoot)
            return SavedSearchesRoot.getDisplayName();
		// Children are plain name Strings, so toString gives the name itself.
		return element.toString();
	}

	@Override
	public void addListener(ILabelProviderListener listener)
	{
		
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public boolean isLabelProperty(Object element, String property)
	{
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener)
	{
	}

}
