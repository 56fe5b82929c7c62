/*
 * Draws tree labels for the view's pseudo folders. The home folder gets a fixed home icon and a
 * localized title, and other MDSAbstractPseudoFolder instances get their own image and display
 * name. Every other element is left to the Teamcenter label provider. measure widens the row by
 * the icon width and sets its height to at least the icon height plus 2, leaving room for what
 * paint draws.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.providers.TCComponentLabelProvider;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;

public class MDSLabelProvider extends TCComponentLabelProvider {
	
	/**
	 * Created once when the class loads and shared by every instance.
	 */
	public static final Image homeImage = com.teamcenter.rac.imm.activator.Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/home_16.png").createImage();
	
	   protected void measure(Event paramEvent, Object paramObject)
	    {
	        if(paramObject instanceof MDSHomePseudoFolder)
	        {
	            Rectangle rect = homeImage.getBounds();
	            paramEvent.width += rect.width;
	            // For example, a 16-pixel icon in a 14-pixel row makes the row 18 high.
	            paramEvent.height = Math.max(paramEvent.height, rect.height + 2);
	        } else
	        if(paramObject instanceof MDSAbstractPseudoFolder)
	        {
	            Image image = ((MDSAbstractPseudoFolder)paramObject).getDisplayImage();
	            Rectangle rect = image.getBounds();
	            paramEvent.width += rect.width;
	            paramEvent.height = Math.max(paramEvent.height, rect.height + 2);
	        } else
	        {
	        	super.measure(paramEvent, paramObject);
	        } 
	    }

	    protected void paint(Event paramEvent, Object paramObject)
	    {
	        if(paramObject instanceof MDSHomePseudoFolder)
	        {
	            int x = paramEvent.x + paramEvent.width;
	            Rectangle rect = homeImage.getBounds();
	            // Centres the icon vertically. A 20-pixel row with a 16-pixel icon gives an offset
	            // of 2, and a taller icon clamps to 0.
	            int y = Math.max(0, (paramEvent.height - rect.height) / 2);
	            paramEvent.gc.drawImage(homeImage, x, paramEvent.y + y);
	            Point textSize = paramEvent.gc.textExtent(LocalizationMessages.MAIN_MDSHomeRootTree);
	            // The title starts 3 pixels right of the icon and is centred by its measured
	            // height.
	            paramEvent.gc.drawText(LocalizationMessages.MAIN_MDSHomeRootTree, x + rect.width + 3, paramEvent.y + Math.max(0, (paramEvent.height - textSize.y) / 2));
	        } else
	        if(paramObject instanceof MDSAbstractPseudoFolder)
	        {
	            Image image = ((MDSAbstractPseudoFolder)paramObject).getDisplayImage();
	            int x = paramEvent.x + paramEvent.width;
	            Rectangle rect = image.getBounds();
	            int y = Math.max(0, (paramEvent.height - rect.height) / 2);
	            paramEvent.gc.drawImage(image, x, paramEvent.y + y);
	            String text = ((MDSAbstractPseudoFolder)paramObject).getDisplayName();
	            paramEvent.gc.textExtent(text);
	            // Unlike the home label, this text sits at the cell start plus the icon width plus
	            // 7, with a fixed top offset of 2.
	            paramEvent.gc.drawText(text, paramEvent.x + rect.width + 7, paramEvent.y + 2);
	        } else
	        {
	        	super.paint(paramEvent, paramObject);
	        }
	    }
}
