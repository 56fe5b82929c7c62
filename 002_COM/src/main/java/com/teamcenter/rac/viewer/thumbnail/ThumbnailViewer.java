/*
 * Shows model children as thumbnail cells in a Nebula Gallery and fills in their preview images
 * asynchronously through the client event dispatcher. Each refresh rebuilds the item group, sizes
 * cells from cellSize and minMargin, creates one ThumbnailItem per sorted child via updateItem,
 * then fires a Thumbnail2D request for those children. Responses reach handleEvent, which defers
 * updateImage so it can find the matching cell and swap in the new image. The inner listeners turn
 * gallery hovers into tooltips built from per-item property values, and turn clicks into selection
 * and double-click notifications.
 */
package com.teamcenter.rac.viewer.thumbnail;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.stylesheet.viewer.AbstractGalleryViewer;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.nebula.widgets.gallery.AbstractGalleryGroupRenderer;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.nebula.widgets.gallery.NoGroupRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Widget;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class ThumbnailViewer extends AbstractGalleryViewer implements EventHandler {
	private ThumbnailMouseTrackListener trackListener;
	private ThumbnailMouseListener mouseListener;
	public static int DEFAULT_CELL_WIDTH = 100;

	public static int DEFAULT_CELL_HEIGHT = 100;

	public static int DEFAULT_MIN_MARGIN = 10;
	/**
	 * Cell size and margin are read only in internalRefresh, so changes made through the setters
	 * reach the gallery at the next refresh.
	 */
	private Point cellSize = new Point(DEFAULT_CELL_WIDTH, DEFAULT_CELL_HEIGHT);

	private int minMargin = DEFAULT_MIN_MARGIN;
	/**
	 * Registration for the Thumbnail2D response topic. It is created on the first refresh that has
	 * children and cleared in disposeTNViewerImages, which lets a later refresh register again.
	 */
	private ServiceRegistration m_eventServiceRegistration;

	public ThumbnailViewer(Composite parent) {
		this(parent, 2306 | 512);
	}

	public ThumbnailViewer(Composite parent, int style) {
		this(new Gallery(parent, style));
	}

	public ThumbnailViewer(Gallery gallery) {
		super(gallery);
		gallery.setGroupRenderer(new NoGroupRenderer());
		gallery.setItemRenderer(new ThumbnailItemRenderer());

		// The gallery needs an item group from the start because createItem adds every cell under
		// it.
		setItemGroup(new ThumbnailItem(gallery, SWT.NULL));

		mouseListener = new ThumbnailMouseListener(this);
		gallery.addMouseListener(mouseListener);

		trackListener = new ThumbnailMouseTrackListener();
		gallery.addMouseTrackListener(trackListener);
	}

	protected void internalRefresh(Object element) {
		// A fresh group replaces the old one, so cells from the previous input are not reused.
		refreshItemGroup(new ThumbnailItem(getGallery(), SWT.NULL));

		Object chdChs[] = getSortedChildren(element);
		if (chdChs != null && chdChs.length > 0) {
			// Cell dimensions are pushed only when the group renderer is a NoGroupRenderer, as the
			// Gallery constructor installs. Any other renderer keeps its own sizes.
			AbstractGalleryGroupRenderer gr = getGallery().getGroupRenderer();
			if (gr instanceof NoGroupRenderer) {
				NoGroupRenderer ngr = (NoGroupRenderer) gr;
				ngr.setItemWidth(cellSize.x);
				ngr.setItemHeight(cellSize.y);
				ngr.setMinMargin(minMargin);
			}

			for (Object object : chdChs) {
				createItem(object);
			}

			if (chdChs.length > 0) {
				// The handler is registered before the request is fired, so responses have
				// somewhere to go. The null check keeps a single registration across repeated
				// refreshes.
				if (m_eventServiceRegistration == null)
					m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this,
							"com/teamcenter/rac/event/Thumbnail2D/Response");
				// The request carries the whole child array. Each response names one input object,
				// which updateImage matches back to its cell.
				ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/event/Thumbnail2D/Request", "Input",
						chdChs, "RETURN_TYPE_ICON", Boolean.valueOf(true));
				ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/viewer/AbstractDisplay/InputChanged",
						"Input", element);
			}
		}
	}

	protected void doUpdateItem(Widget item, Object element, boolean part) {
		if (item instanceof ThumbnailItem) {
			ThumbnailItem gitem = (ThumbnailItem) item;

			// With part true only the element-to-widget association is refreshed. Otherwise the
			// item is rebound, and the old element's map entry is dropped first so the item is
			// never found under both elements.
			if (part) {
				associate(element, gitem);
			} else {
				// drop the mapping of the previous element and map the
				// item to the new model element
				Object oldElement = gitem.getData();
				if (oldElement != null) {
					unmapElement(oldElement, gitem);
				}
				gitem.setData(element);

				mapElement(element, gitem);
			}

			ILabelProvider labelProvider = (ILabelProvider) getLabelProvider();
			if (labelProvider != null) {
				gitem.setText(labelProvider.getText(element));
				gitem.setImage(labelProvider.getImage(element));
			}

			// One string per column property, in column order, is stored here and later feeds the
			// hover tooltip. The array is null when no column properties are set.
			gitem.setPropertyValues(getPropertyValueStrings(element));
		}

	}

	/**
	 * Returns null, not an empty array, when there are no column properties. For columns {a, b} it
	 * returns two strings, each read through PropertySourceHelper.getText.
	 */
	private String[] getPropertyValueStrings(Object element) {
		String[] states = null;
		String[] columns = getColumnProperties();
		if (columns != null && columns.length > 0) {
			states = new String[columns.length];
			for (int i = 0; i < columns.length; i++) {
				states[i] = PropertySourceHelper.getText(element, columns[i]);
			}
			return states;
		}

		return states;
	}

	private void createItem(Object element) {
		ThumbnailItem item = new ThumbnailItem(getItemGroup(), SWT.NULL);
		updateItem(item, element);
	}

	public Rectangle getSize() {
		return getItemGroup() != null ? ((ThumbnailItem) getItemGroup()).getSize() : null;
	}

	/**
	 * Only the first matching cell gets the image. A cell matches when its data is the same object
	 * as inObj, or when both adapt to equal TCComponent instances. The image is created once,
	 * lazily, and the cell's old thumbnail image is disposed before the swap.
	 */
	private void updateImage(Object inObj, ImageDescriptor imgDes) {
		if (imgDes == null)
			return;

		Image theImage = null;
		if (getItemGroup().isDisposed()) {
			return;
		}

		GalleryItem[] galleryItems = getItemGroup().getItems();

		TCComponent inputTag = AdapterUtil.getAdapter(inObj, TCComponent.class);
		for (GalleryItem item : galleryItems) {
			if (item instanceof ThumbnailItem) {
				ThumbnailItem gitem = (ThumbnailItem) item;

				Object obj = item.getData();
				if (obj == inObj) {
					if (theImage == null)
						theImage = imgDes.createImage();
					Image oldImage = gitem.getThumbnailImage();
					if (oldImage != null)
						oldImage.dispose();
					gitem.setThumbnailImage(theImage);
					break;
				}

				// A cell whose data does not adapt to TCComponent is skipped. When inObj does not
				// adapt either, equals receives null and the cell is skipped as well.
				TCComponent outputTag = AdapterUtil.getAdapter(obj, TCComponent.class);
				if ((outputTag == null) || (!outputTag.equals(inputTag))) {
					continue;
				}

				if (theImage == null)
					theImage = imgDes.createImage();
				Image oldImage = gitem.getThumbnailImage();
				if (oldImage != null)
					oldImage.dispose();
				gitem.setThumbnailImage(theImage);
				break;
			}
		}
	}

	public void disposeTNViewerImages() {
		Gallery gallery = getGallery();
		GalleryItem tmpItem = getItemGroup();

		// Cells are disassociated and disposed only when both widgets are live and hold items. The
		// handler registration below is removed in every case.
		if ((!gallery.isDisposed()) && (!tmpItem.isDisposed()) && (gallery.getItemCount() > 0)
				&& (tmpItem.getItemCount() > 0)) {
			GalleryItem[] items = tmpItem.getItems();
			for (Item item : items) {
				disassociate(item);
				item.dispose();
			}

			tmpItem.dispose();
		}

		if (m_eventServiceRegistration != null) {
			ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
			m_eventServiceRegistration = null;
		}
	}

	/**
	 * A null size is ignored, so cellSize stays non-null for internalRefresh.
	 */
	public void setThumbnailCellSize(Point size) {
		if (size != null)
			cellSize = size;
	}

	public Point getThumbnailCellSize() {
		return cellSize;
	}

	public void setMinCellMargin(int pixels) {
		minMargin = pixels;
	}

	public int getMinCellMargin() {
		return minMargin;
	}

	/**
	 * The response's Input and OutputImageDescription properties are read now, and the image work
	 * is queued through SWTUIUtilities.asyncExec.
	 */
	private void processThumbnail2DResponse(Event inEvent) {
		final Object obj = inEvent.getProperty("Input");
		final ImageDescriptor desc = (ImageDescriptor) inEvent.getProperty("OutputImageDescription");

		SWTUIUtilities.asyncExec(new Runnable() {
			public void run() {
				updateImage(obj, desc);
			}
		});
	}

	/**
	 * Topics other than the Thumbnail2D response are ignored.
	 */
	public void handleEvent(Event inEvent) {
		if (inEvent.getTopic().equals("com/teamcenter/rac/event/Thumbnail2D/Response"))
			processThumbnail2DResponse(inEvent);
	}

	private class ThumbnailMouseTrackListener implements MouseTrackListener {
		public void mouseEnter(MouseEvent e) {

		}

		/**
		 * The tooltip depends on how many property values the hovered cell holds. One value is
		 * shown alone. Several give one line each of label, colon and value, for example "name: A"
		 * and "rev: B" on two lines. With none, the previous tooltip stays.
		 */
		public void mouseHover(MouseEvent e) {
			ThumbnailItem ti = (ThumbnailItem) ThumbnailViewer.this.getGallery().getItem(new Point(e.x, e.y));
			if (ti == null)
				return;
			String[] values = ti.getPropertyValues();
			if (values.length == 1)
				ThumbnailViewer.this.getGallery().setToolTipText(values[0]);
			else if (values.length > 1) {
				// Localized column labels are preferred; raw column property names are used when
				// there are none.
				String[] labels = ThumbnailViewer.this.getLocalizedColumnProperties();
				if ((labels == null) || (labels.length == 0)) {
					labels = ThumbnailViewer.this.getColumnProperties();
				}
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < values.length; i++) {
					sb.append(labels[i] + ": ");
					sb.append(values[i]);
					if (i < values.length - 1)
						sb.append("\n");
				}
				ThumbnailViewer.this.getGallery().setToolTipText(sb.toString());
			}
		}

		public void mouseExit(MouseEvent e) {

		}
	}

	private class ThumbnailMouseListener extends MouseAdapter {
		private ThumbnailViewer m_viewer;

		ThumbnailMouseListener(ThumbnailViewer inViewer) {
			m_viewer = inViewer;
		}

		public void mouseDoubleClick(MouseEvent e) {
			ThumbnailViewer.this.fireDoubleClick(new DoubleClickEvent(m_viewer, ThumbnailViewer.this.getSelection()));
		}

		/**
		 * The second mouse-up of a double click fires no selection change, and mouseDoubleClick
		 * reports the double click instead.
		 */
		public void mouseUp(MouseEvent e) {
			if (e.count == 2)
				return;
			ThumbnailViewer.this.fireSelectionChanged(new SelectionChangedEvent(m_viewer, ThumbnailViewer.this
					.getSelection()));
		}
	}
}
