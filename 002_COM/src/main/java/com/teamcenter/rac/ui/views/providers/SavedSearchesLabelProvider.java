/*
 * Labels the saved-search tree. The root shows its display name and every other element its
 * toString, which for the search name strings is the name itself. One shared icon is created
 * lazily on the first request and freed in dispose.
 */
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
	private Image queryImage;

	@Override
	public Image getImage(Object element)
	{
		// Every element, including the root, gets the same query icon. The Image is created once
		// and cached until dispose.
		if (queryImage != null)
			return queryImage;
		ImageIcon imageIcon = Registry.getRegistry("com.teamcenter.rac.common.taskpane.taskpane").getImageIcon("TcQuery.ICON");   
        if (imageIcon != null) 
        {            
            queryImage = ImageUtilities.getImageDescriptor(imageIcon).createImage();
            return queryImage;
        }	        
        // If the registry has no such icon, null is returned and the lookup is retried on the next
        // call.
        return null;
	}
	
	@Override
	public String getText(Object element)
	{
		if(element instanceof SavedSearchesRoot)
            return SavedSearchesRoot.getDisplayName();
		return element.toString();
	}

	@Override
	public void addListener(ILabelProviderListener listener)
	{
		
	}

	@Override
	public void dispose()
	{
		// Clearing the field makes a repeated dispose a no-op, and a later getImage would create
		// the image again.
		if (queryImage != null)
		{
			queryImage.dispose();
			queryImage = null;
		}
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
