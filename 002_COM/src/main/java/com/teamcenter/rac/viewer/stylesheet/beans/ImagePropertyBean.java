/*
 * Shows a component's 2D thumbnail as a fixed-size picture inside a given composite.
 * load(TCComponent) sets a 250 by 250 preferred size, releases the old image and asks getImage for
 * a new one. getImage resizes it to that preferred size, or to imageSize when one is set. If an
 * image results, the composite's children are replaced by a group holding a canvas that paints it.
 * The image field is shared by getImage, the paint listener and dispose. Saving and editing calls
 * do nothing.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.ImageHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.viewer.stylesheet.viewer.Messages;
import com.teamcenter.rac.viewer.thumbnail.IThumbnail2DFileProvider;
import com.teamcenter.rac.viewer.thumbnail.TCThumbnail2DFileProvider;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.forms.FormColors;

public class ImagePropertyBean extends AbstractPropertyBean {

	/**
	 * Host composite: content is created under it and it serves as the bean's control. Without
	 * one, getImage uses the default display.
	 */
	private Composite						imageComposite;
	private org.eclipse.swt.graphics.Image	image;
	private Dimension						imageSize;
	private Dimension						preferredSize;
	private String[]						relationSearchOrder;
	private String[]                        datasetTypeSearchOrder;

	public ImagePropertyBean() {
		super(null);
	}

	public ImagePropertyBean(Composite composite) {
		super(null);

		imageComposite = composite;
	}

	@Override
	public Object getEditableValue() {
		return null;
	}

	@Override
	public TCProperty getPropertyToSave(TCProperty propToSave) throws Exception {
		return null;
	}

	@Override
	public boolean isPropertyModified(TCComponent component) throws Exception {
		return false;
	}

	@Override
	public boolean isPropertyModified(TCProperty cProp) throws Exception {
		return false;
	}

	@Override
	public void load(TCProperty propToLoad) throws Exception {
		load(propToLoad.getTCComponent());
	}

	@Override
	public void load(final TCComponent component) throws Exception {
		// Set before getImage, so unless imageSize is given the thumbnail is scaled to 250 by 250;
		// a 400 by 300 thumbnail, for example, is resized to that size.
		setPreferredSize(new Dimension(250, 250));

		dispose();
		
		// When no thumbnail is found, the composite keeps its previous children.
		image = getImage(component);
		if (image != null) {
			removeChildren(imageComposite);
			
			FormColors colors = AppThemeHelper.getFormToolkit()
					.getColors();
			Group composite = new Group(imageComposite, SWT.NONE);
			composite.setLayout(new GridLayout(1, false));
			composite.setForeground(colors.getForeground());
			composite.setBackground(colors.getBackground());

			Canvas canvas = new Canvas(composite, SWT.NONE);
			GridData data = new GridData();
			// The canvas is sized to the image after any resize, so the layout reserves exactly
			// its area.
			data.widthHint = image.getBounds().width;
			data.heightHint = image.getBounds().height;
			canvas.setLayoutData(data);
			canvas.setForeground(colors.getForeground());
			canvas.setBackground(colors.getBackground());

			canvas.addPaintListener(new PaintListener() {
				public void paintControl(PaintEvent e) {
					// Reads the field at paint time, so a later load or dispose changes what is
					// drawn; after dispose nothing is drawn.
					if (image != null) {
						e.gc.drawImage(image, 0, 0);
					}
				}
			});

			imageComposite.layout();
			imageComposite.redraw();
			setDirty(false);
		}
	}

	/**
	 * Disposes any previous image first. The size comes from imageSize if set, else from the
	 * existing preferredSize, else from the thumbnail's own bounds. Resizing happens only when the
	 * chosen size differs from those bounds.
	 */
	public Image getImage(TCComponent component) throws Exception {
		IThumbnail2DFileProvider provider = new TCThumbnail2DFileProvider(component);
		Display display = imageComposite == null ? Display.getDefault() : imageComposite.getDisplay();
		if (image != null) {
			image.dispose();
		}
		image = provider.getThumbnailImage(display, null);
		if (image != null) {
			Rectangle bounds = image.getBounds();
			if (imageSize != null) {
				setPreferredSize(imageSize);
			} else if (preferredSize == null) {
				setPreferredSize(new Dimension(bounds.width, bounds.height));
			}
			if (preferredSize != null
					&& (preferredSize.width != bounds.width || preferredSize.height != bounds.height)) {
				image = ImageHelper.resizeImage(display, image, preferredSize, true);
			}
		}
		return image;
	}

	@Override
	public void load(TCPropertyDescriptor propertyDesc) throws Exception {
	}

	@Override
	public void setModifiable(boolean modify) {
	}

	@Override
	public void setUIFValue(Object uifValObj) {
	}

	public void setImageSize(Dimension imageSize) {
		this.imageSize = imageSize;
	}

	public Dimension getImageSize() {
		return imageSize;
	}

	public Composite getImageComposite() {
		return imageComposite;
	}

	public void setImageComposite(Composite imageComposite) {
		this.imageComposite = imageComposite;
	}

	public Dimension getPreferredSize() {
		return preferredSize;
	}

	public void setPreferredSize(Dimension preferredSize) {
		this.preferredSize = preferredSize;
	}

	/**
	 * Disposes every child of parent, and does nothing if parent is already disposed.
	 */
	private void removeChildren(Composite parent) {
		if (!parent.isDisposed()) {
			Control[] children = parent.getChildren();
			if (children != null && children.length > 0) {
				for (Control child : children) {
					child.dispose();
				}
			}
		}
	}

	public void setRelationSearchOrder(String[] relationSearchOrder) {
		this.relationSearchOrder = relationSearchOrder;
	}

	public String[] getRelationSearchOrder() {
		// Falls back to the order defined in the messages when none was set; the dataset type
		// order below works the same way.
		if (relationSearchOrder == null) {
			return Messages
					.getStringArray("DatasetViewer.RELATIONSEARCHORDER");
		}
		return relationSearchOrder;
	}

	public String[] getDatasetTypeSearchOrder() {
        if (datasetTypeSearchOrder == null) {
        	return Messages.getStringArray("ImagePreview.VIEWSEARCHORDER"); //$NON-NLS-1$
        }
        return datasetTypeSearchOrder;
    }

	public void setDatasetTypeSearchOrder(String[] datasetTypeSearchOrder) {
		this.datasetTypeSearchOrder = datasetTypeSearchOrder;
	}

	/**
	 * Releases only the image; the composite and its widgets are left alone.
	 */
	@Override
	public void dispose() {
		if( image != null && !image.isDisposed() ) {
			image.dispose();
			image = null;
		}
	}

	@Override
	public Control getControl() {
		return imageComposite;
	}

}
