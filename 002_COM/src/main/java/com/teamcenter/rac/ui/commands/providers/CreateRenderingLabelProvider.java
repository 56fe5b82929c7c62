/*
 * Supplies images and text labels for create definitions and other elements. Images it has to
 * build from type icons are cached per type name, and dispose releases them.
 */
package com.teamcenter.rac.ui.commands.providers;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.util.ImageUtilities;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * Implementation of a stylesheet label provider that supports rendering of properties 
 * for the business object Create forms
 */
public class CreateRenderingLabelProvider implements ILabelProvider
{
    /**
     * Holds only the images created in getImage; images returned by TCTypeRenderer are not stored
     * and are not disposed here.
     */
    private final Map<String, Image> createdImages = new HashMap<String, Image>();

    public CreateRenderingLabelProvider()
    {
        super();
    }
    
	@Override
	public void removeListener(ILabelProviderListener listener) 
	{		
	}


	@Override
	public void addListener(ILabelProviderListener listener)
	{
	}
    
    @Override
    public void dispose()
    {
        for (Image createdImage : createdImages.values())
        {
            if (createdImage != null && !createdImage.isDisposed())
            {
                createdImage.dispose();
            }
        }
        // Clearing after disposal means a second dispose call does nothing.
        createdImages.clear();
    }
   
    @Override
    public Image getImage(Object element)
    {
        // For create definitions, the lookup order is the type image by name, then the cached
        // image, then a new image from the type icon. Other elements go through getImage, and both
        // cases end with a lookup by toString.
        Image image = null;
        if (element instanceof IBOCreateDefinition)
        {
            IBOCreateDefinition createDefinition = (IBOCreateDefinition) element;
            image = TCTypeRenderer.getTypeImage(createDefinition.getTypeName(), null);
            if (image == null)
            {
                 image = createdImages.get(createDefinition.getTypeName());
            }
            if (image == null)
            {
                 ImageIcon icon = TCTypeRenderer.getIcon(createDefinition.getTypeComponent());
                 if(icon != null)
                 {
                     // Images made here are kept per type name and disposed in dispose().
                     image = ImageUtilities.getImageDescriptor(icon).createImage();
                     createdImages.put(createDefinition.getTypeName(), image);
                 } 
            }
        } 
        else
        {
            image = TCTypeRenderer.getImage(element);
        }
       
        if (image == null)
        {
            image = TCTypeRenderer.getTypeImage(element.toString(), null);
        }
        
        return image;
    }
    

    @Override
    public String getText(Object element)
    {
        // A null element gets an empty label; create definitions show their display type name, and
        // anything else shows its toString.
        String elementText = "";
        
        if(element == null)
        {
            return elementText;
        }
        if (element instanceof IBOCreateDefinition)
        {
            elementText  = ((IBOCreateDefinition)element).getDisplayTypeName();
        } 
        else
        {
            elementText = element.toString();
        }   
        return elementText;
    }
    
    @Override
    public boolean isLabelProperty(Object element, String property)
    {
        // No property change ever requires relabeling, and the empty listener methods mean no
        // label events are fired.
        return false;
    }
}
