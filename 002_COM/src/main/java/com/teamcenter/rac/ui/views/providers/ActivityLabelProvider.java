/*
 * Labels activities and their details for a tree table. An activity shows its own image and its
 * name joined with its formatted time. A detail shows its image overlaid with an error decoration
 * when it has error codes, or an information decoration otherwise. Column 0 reuses getImage and
 * getText, column 1 shows a failed or succeeded word, and column 2 shows the first error string or
 * a success message. Overlay images are cached per image pair and disposed with the provider.
 */
package com.teamcenter.rac.ui.views.providers;

import com.teamcenter.rac.activity.IActivity;
import com.teamcenter.rac.activity.IActivityDetail;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ActivityLabelProvider extends LabelProvider implements
		ITableLabelProvider {

	/**
	 * Keyed by the list [detail image, decoration image]; lists compare element by element, so the
	 * same pair maps to the same entry. The provider owns every cached image and frees it in
	 * dispose.
	 */
	private final Map<List<Image>, Image> overlayImages = new HashMap<List<Image>, Image>();

	public Image getImage(Object element) {
		if (element instanceof IActivity) {
			IActivity activity = (IActivity) element;
			return activity.getImage();
		}
		else if (element instanceof IActivityDetail) {
			IActivityDetail detail = (IActivityDetail) element;
			
			FieldDecoration decoration;	  
			// The decoration depends on error codes, while the status columns in getColumnText
			// test error strings.
			if (detail.getErrorCodes().length > 0)
				decoration = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
			else
				decoration = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_INFORMATION);
			
			List<Image> key = Arrays.asList(detail.getImage(), decoration.getImage());
			Image cached = overlayImages.get(key);
			if (cached == null) {
				// An overlay is built only on the first request for a pair; later requests return
				// the cached image.
				OverlayImageIcon img = new OverlayImageIcon(key.get(0), key.get(1));
				cached = img.createImage();
				overlayImages.put(key, cached);
			}
			return cached;
		}
		
		return super.getImage(element);
	}

	public void dispose() {
		for (Image image : overlayImages.values())
			image.dispose();
		overlayImages.clear();
		super.dispose();
	}

	public String getText(Object element) {
		if (element instanceof IActivity) {
			IActivity activity = (IActivity) element;
			Date date = new Date(activity.getTime());
			// DateFormat.getInstance uses the default locale's short date and time style, and Date
			// reads getTime as milliseconds since the epoch.
			String dateString = DateFormat.getInstance().format(date);
			return activity.getName() + " - " + dateString;
		}
		else if (element instanceof IActivityDetail) {
			return ((IActivityDetail) element).getName();
		}
		
		return super.getText(element);
	}

	public Image getColumnImage(Object element, int columnIndex) {
		if (columnIndex == 0)
			return getImage(element);
		return null;
	}

	/**
	 * Columns 1 and 2 have text only for details; activities, other elements and any column index
	 * above 2 get null.
	 */
	public String getColumnText(Object element, int columnIndex) {
		if (columnIndex == 0) {
			return getText(element);
		}
		else if (columnIndex == 1) {
			if (element instanceof IActivityDetail) {
				if (((IActivityDetail) element).getErrorStrings().length > 0)
					return Messages.getString("ActivityLabelProvider.Failed");
				else 
					return Messages.getString("ActivityLabelProvider.Succeeded");
			}
		}
		else if (columnIndex == 2) {
			if (element instanceof IActivityDetail) {
				IActivityDetail detail = (IActivityDetail) element;
				
				if (detail.getErrorStrings().length > 0)
					return detail.getErrorStrings()[0];
				else
					return Messages.getString("ActivityLabelProvider.SuccessfulCompletion");
			}
		}
		
		return null;
	}

}
