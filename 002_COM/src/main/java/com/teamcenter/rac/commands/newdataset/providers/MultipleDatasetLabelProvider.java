/*
 * Supplies cell images and text for a table of DatasetInfoContainer rows with eight columns.
 * Column 0 holds the file name, and it is the only column with an image, chosen by file extension.
 * Columns 1 to 7 show the dataset name, description, definition display name, template, context's
 * named reference, tool and dataset id. Elements that are not containers get null, while a column
 * index outside 0 to 7 gets empty text.
 */
package com.teamcenter.rac.commands.newdataset.providers;

import com.teamcenter.rac.commands.newdataset.DatasetInfoContainer;
import com.teamcenter.rac.commands.newdataset.DatasetUtil;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class MultipleDatasetLabelProvider extends LabelProvider implements
		ITableLabelProvider 
{

	public MultipleDatasetLabelProvider() 
	{
		super();
	}

	public Image getColumnImage(Object element, int columnIndex) 
	{
		if(element!=null && element instanceof DatasetInfoContainer &&  columnIndex == 0)
		{
			DatasetInfoContainer containerObj = (DatasetInfoContainer) element;
			Image result =  ImageProviderUtil.getImageForKey(containerObj.getFileExtension());
			return result;
		}
		return null;
	}

	public String getColumnText(Object element, int columnIndex) 
	{
		if(element!=null && element instanceof DatasetInfoContainer)
		{
			DatasetInfoContainer containerObj = (DatasetInfoContainer) element;
			String result = "";
			switch ( columnIndex ) 
			{
				case 0:
					result = containerObj.getFileName();
					break;
				case 1:
						result = containerObj.getDatasetName();
					break;
				case 2:
						result = containerObj.getDatasetDescription();
					break;
					
				case 3:
						// A null definition, context or tool is shown as "", while the plain
						// getters in the other columns are returned unchanged, even if null.
						result = containerObj.getDefination() == null ? "" : DatasetUtil.getDisplayName(containerObj.getDefination());
					break;
					
				case 4:
						result = containerObj.getTemplate();
					break;
					
				case 5:
						result = containerObj.getContext() == null ? "" : containerObj.getContext().getNamedReference();
					break;
					
				case 6:
						// The tool is shown through its toString, not through a display-name
						// helper like the one used for the definition.
						result = containerObj.getTool() == null ? "" : containerObj.getTool().toString();
					break;
					
				case 7:
						result = containerObj.getDatasetID();
					break;
			}
			return result;
		}
		return null;
	}

}
