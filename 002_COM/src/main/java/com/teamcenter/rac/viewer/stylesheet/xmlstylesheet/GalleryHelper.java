/*
 * Sizing helpers for Nebula Gallery widgets in stylesheet pages. determineVisibleItemCount counts
 * the items under every group, and setOptimumLayoutData turns that count or the grid renderer's
 * row count into a GridData height hint. updateGalleryLayout chains the two and records the count
 * in the gallery's data under "SSLastItemCountTime".
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.viewer.thumbnail.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.nebula.widgets.gallery.AbstractGalleryGroupRenderer;
import org.eclipse.nebula.widgets.gallery.AbstractGridGroupRenderer;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;

public class GalleryHelper {

	/**
	 * Counts second-level items only, so the groups themselves are not counted: e.g. two groups
	 * holding 3 and 4 items give 7.
	 */
	public static int determineVisibleItemCount(Gallery gallery) {
		List<GalleryItem> visibleItems = new ArrayList<GalleryItem>();

		for (GalleryItem item : gallery.getItems()) {
			for (GalleryItem childItem : item.getItems()) {
				visibleItems.add(childItem);
			}
		}
		return visibleItems.size();
	}

	public static void setOptimumLayoutData(Gallery galNewContent, int itemCount, int controlWidth, int maxItemsHeight,
			int columnCount, int galleryItemHeight, Rectangle galleryBounds, float ratio) {
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		AbstractGalleryGroupRenderer galMGR = galNewContent.getGroupRenderer();
		if (galMGR instanceof AbstractGridGroupRenderer) {
			AbstractGridGroupRenderer gridRender = (AbstractGridGroupRenderer) galMGR;

			// With items present, the height comes from the renderer's visible row count stored on
			// the first group; without items, from the passed item count.
			if (galNewContent.getItemCount() > 0) {
				GalleryItem galItem = galNewContent.getItem(0);
				Object visibleRowCount = galItem.getData(AbstractGridGroupRenderer.V_COUNT);
				if (visibleRowCount instanceof Integer) {
					int visibleRows = ((Integer) visibleRowCount).intValue();
					if (visibleRows > 0) {
						// Row height padding: 1, or 2 on Linux, plus 3 for thumbnail items, so at
						// most 5. E.g. item height 64 and margin 10 on Linux with thumbnails gives
						// 79 per row.
						int fudgeFactor = (Platform.getOS().equals(Platform.OS_LINUX)) ? 2 : 1; // use linux specific padding factor
						if (galItem instanceof ThumbnailItem) {
							fudgeFactor += 3; // if the gallery item is a thumbnail item add 3
						}
						data.heightHint = ObjectSetHelper.computeControlHeight(visibleRows,
								gridRender.getItemHeight() + gridRender.getMinMargin() + fudgeFactor, 0, false, null,
								maxItemsHeight, columnCount, false);
					}
				}
			} else {
				// An empty gallery still reserves room for one item.
				int storedItemCountTime = Math.max(1, itemCount);
				data.heightHint = ObjectSetHelper.computeControlHeight(storedItemCountTime, galleryItemHeight, 0, false,
						null, maxItemsHeight, columnCount, false);
			}
		} else {
			// Renderers that are not grid based get one item height per item, at least one: e.g. 0
			// items at height 40 give 40.
			data.heightHint = Math.max(1, itemCount) * galleryItemHeight;
		}
		data.minimumWidth = controlWidth;
		galNewContent.setLayoutData(data);
	}

	public static void updateGalleryLayout(Gallery galNewContent, int itemCount, int controlHeight, int maxItemsWidth,
			int maxItemsHeight, Rectangle galleryBounds, float ratio) {
		// The counted child items are passed as the item count to setOptimumLayoutData.
		int storedItemCountTime = determineVisibleItemCount(galNewContent);
		boolean forceLayout = false;
		Boolean firstTime = (Boolean) galNewContent.getData("SSFirstTime");
		// A true "SSFirstTime" flag is cleared so it applies only once; both branches then
		// recompute the layout data in the same way.
		if (firstTime != null && firstTime.booleanValue()) {
			galNewContent.setData("SSFirstTime", null);
			forceLayout = true;
			setOptimumLayoutData(galNewContent, storedItemCountTime, itemCount, controlHeight, maxItemsWidth,
					maxItemsHeight, galleryBounds, ratio);
		} else {
			forceLayout = true;
			setOptimumLayoutData(galNewContent, storedItemCountTime, itemCount, controlHeight, maxItemsWidth,
					maxItemsHeight, galleryBounds, ratio);
		}
		if (forceLayout) {
			galNewContent.setData("SSLastItemCountTime", Integer.valueOf(storedItemCountTime));
		}
	}

}
