/*
 * Supplies the image and text for each cell of a two-column progress table whose rows are
 * DatasetInfoContainer objects. Column 0 shows the file name with an image looked up by file
 * extension. Column 1 shows the status message with an icon chosen from the row's status. Elements
 * that are not containers get null for both image and text. Other columns get a null image and
 * empty text.
 */
package com.teamcenter.rac.commands.newdataset.providers;

import com.teamcenter.rac.commands.newdataset.DatasetInfoContainer;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class DatasetProgressLabelProvider extends LabelProvider implements
		ITableLabelProvider 
{
	public static final String ICON="ICON";
	
	public DatasetProgressLabelProvider() 
	{
		super();
	}

	public Image getColumnImage(Object element, int columnIndex) 
	{
		if(element!=null && element instanceof DatasetInfoContainer)
		{
			DatasetInfoContainer containerObj = (DatasetInfoContainer) element;
			Image result = null;
			switch ( columnIndex ) 
			{
				case 0:
					result =  ImageProviderUtil.getImageForKey(containerObj.getFileExtension());
					break;
				case 1:
					// The key is the status's toString plus ".ICON"; a status printing as S gives
					// the key "S.ICON".
					result = getStatusIcon(containerObj.getStatus().toString()+"."+ICON);
					break;
			}
			return result;
		}
		return null;
	}

	public String getColumnText(Object element, int columnIndex) 
	{
		if(element!=null && element instanceof DatasetInfoContainer)
		{
			DatasetInfoContainer uploadHelper = (DatasetInfoContainer) element;
			String result = "";
			switch ( columnIndex ) 
			{
				case 0:
					result = uploadHelper.getFileName();
					break;
				case 1:
					result = uploadHelper.getMessage();
					break;
			}
			return result;
		}
		return null;
	}
	
	/**
	 * Looks the key up in the Activator's image registry first, then in the newdataset Registry.
	 * An image found only in the second is passed to ImageProviderUtil.cacheImageForToken before
	 * it is returned. A null or empty key yields null without touching either registry.
	 */
	protected Image getStatusIcon(String key) 
	{
		if(key==null || key.length()==0)
        {
            return null;
        }
        Image image = null;
		ImageRegistry imageReg = Activator.getDefault().getImageRegistry();
		image = imageReg.get(key);
        if(image == null)
        {
            Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.newdataset.newdataset");
            image = registry.getImage(key);
            if(image != null)
            {           
            	ImageProviderUtil.cacheImageForToken(key, image);
            }
        }
        return  image;

	}
}
