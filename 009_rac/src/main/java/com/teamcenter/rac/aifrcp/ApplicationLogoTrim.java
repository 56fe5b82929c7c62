/*
 * Window trim that shows one or two logo images from the registry in a packed composite placed on
 * an edge of the shell. The constructor chooses which logos to show from the trim ID and records
 * the packed size that the width and height hints report. dock switches each label to a top, left
 * or right variant and lays the composite out horizontally or vertically. Side variants are
 * rotated copies of the top image, built on demand. All cached images are disposed together with
 * the composite.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.layout.IWindowTrim;

public class ApplicationLogoTrim implements IWindowTrim {

	/**
	 * These trim IDs choose which logos appear, and the chosen ID is also what getId reports.
	 */
	public static final String	TRIM_LOGO1 		= "Logo1Only";
	public static final String	TRIM_LOGO2 		= "Logo2Only";
	public static final String	TRIM_LOGO1_AND_2	= "Logo1and2";
	
	private String				m_trimID			= TRIM_LOGO1_AND_2;
	/**
	 * Size after the most recent pack, reported as the width and height hints and refreshed on
	 * every dock.
	 */
	private Rectangle			m_logoBounds;
	private Composite			m_logoComposite;
	private Label				m_labelLogo1;
	private Label				m_labelLogo2;
	private Registry			m_registry;

	private Image				m_logoImage1Top;
	private Image				m_logoImage1Left;
	private Image				m_logoImage1Right;

	private Image				m_logoImage2Top;
	private Image				m_logoImage2Left;
	private Image				m_logoImage2Right;
	
	public ApplicationLogoTrim(Shell shell, String tirmID) {

		m_trimID = tirmID;
		m_registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");

		// INHERIT_FORCE makes the labels draw with the composite's background.
		Composite comp = new Composite(shell, SWT.NONE);
		comp.setBackgroundMode(SWT.INHERIT_FORCE);
		FillLayout fl = new FillLayout(SWT.HORIZONTAL);
		comp.setLayout(fl);

		// Labels are created only for the logos the ID selects, so the null checks in dock skip
		// the others.
		if (TRIM_LOGO1.equals(m_trimID) || TRIM_LOGO1_AND_2.equals(m_trimID)) {
			Image logoImage = getLogoImage1();
			if (logoImage != null) {
				m_labelLogo1 = new Label(comp, SWT.NONE);
				m_labelLogo1.setImage(logoImage);
			}
		}
		if (TRIM_LOGO2.equals(m_trimID) || TRIM_LOGO1_AND_2.equals(m_trimID)) {
			Image logoImage = getLogoImage2();
			if (logoImage != null) {
				m_labelLogo2 = new Label(comp, SWT.NONE);
				m_labelLogo2.setImage(logoImage);
			}
		}

		// Packing sizes the composite to its labels, and those bounds become the size hints.
		comp.pack();

		m_logoBounds = comp.getBounds();
		m_logoComposite = comp;
		// The images belong to this trim rather than to the labels, so they are freed only when
		// the composite is disposed.
		comp.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				disposeImages();
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.internal.layout.IWindowTrim#dock(int)
	 */
	public void dock(int side) {

		// Sides are tested as bits in the order top, left, right, bottom, so a value with several
		// bits set takes the first match. Each branch lays out and packs again so the hints match
		// the new orientation.
		if ((side & SWT.TOP) != 0) {
			if (m_labelLogo1 != null) {
				m_labelLogo1.setImage(getLogoImage1());
			}
			if (m_labelLogo2 != null) {
				m_labelLogo2.setImage(getLogoImage2());
			}
			FillLayout fl = new FillLayout(SWT.HORIZONTAL);
			m_logoComposite.setLayout(fl);
			m_logoComposite.pack();
			m_logoBounds = m_logoComposite.getBounds();

		} else if ((side & SWT.LEFT) != 0) {
			if (TRIM_LOGO1_AND_2.equals(m_trimID)) {
				// We want the logo images on the left hand side to be the same
				// as
				// the logo images on the top of the screen but with the order
				// reversed.
				// Swap the images here to make this happen.
				if (m_labelLogo1 != null) {
					m_labelLogo1.setImage(getLogoImage2Left());
				}
				if (m_labelLogo2 != null) {
					m_labelLogo2.setImage(getLogoImage1Left());
				}
			} else {
				if (m_labelLogo1 != null) {
					m_labelLogo1.setImage(getLogoImage1Left());
				}
				if (m_labelLogo2 != null) {
					m_labelLogo2.setImage(getLogoImage2Left());
				}
			}
			FillLayout fl = new FillLayout(SWT.VERTICAL);
			m_logoComposite.setLayout(fl);
			m_logoComposite.pack();
			m_logoBounds = m_logoComposite.getBounds();
		} else if ((side & SWT.RIGHT) != 0) {
			if (m_labelLogo1 != null) {
				m_labelLogo1.setImage(getLogoImage1Right());
			}
			if (m_labelLogo2 != null) {
				m_labelLogo2.setImage(getLogoImage2Right());
			}
			FillLayout fl = new FillLayout(SWT.VERTICAL);
			m_logoComposite.setLayout(fl);
			m_logoComposite.pack();
			m_logoBounds = m_logoComposite.getBounds();
		} else if ((side & SWT.BOTTOM) != 0) {
			if (m_labelLogo1 != null) {
				m_labelLogo1.setImage(getLogoImage1());
			}
			if (m_labelLogo2 != null) {
				m_labelLogo2.setImage(getLogoImage2());
			}
			FillLayout fl = new FillLayout(SWT.HORIZONTAL);
			m_logoComposite.setLayout(fl);
			m_logoComposite.pack();
			m_logoBounds = m_logoComposite.getBounds();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.internal.layout.IWindowTrim#getControl()
	 */
	public Control getControl() {
		return m_logoComposite;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.internal.layout.IWindowTrim#getDisplayName()
	 */
	public String getDisplayName() {
		return Messages
				.getString("ApplicationWorkbenchWindowAdvisor.logoToolTip");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.internal.layout.IWindowTrim#getHeightHint()
	 */
	public int getHeightHint() {
		return m_logoBounds.height;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.internal.layout.IWindowTrim#getId()
	 */
	public String getId() {
		return m_trimID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.internal.layout.IWindowTrim#getValidSides()
	 */
	public int getValidSides() {
		// Only top and bottom are reported, even though dock also handles left and right.
		return SWT.TOP | SWT.BOTTOM;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.internal.layout.IWindowTrim#getWidthHint()
	 */
	public int getWidthHint() {
		return m_logoBounds.width;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.internal.layout.IWindowTrim#handleClose()
	 */
	public void handleClose() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.internal.layout.IWindowTrim#isCloseable()
	 */
	public boolean isCloseable() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.internal.layout.IWindowTrim#isResizeable()
	 */
	public boolean isResizeable() {
		return false;
	}

	/**
	 * Each image is created on first use and cached until the trim's composite is disposed. Labels only exist
	 * when their top image was non-null at construction.
	 */
	private Image getLogoImage1() {
		if (m_logoImage1Top == null) {
			m_logoImage1Top = m_registry
					.getImageDescriptor("toolbarlogo1.ICON").createImage();
		}
		return m_logoImage1Top;
	}

	private Image getLogoImage1Left() {
		if (m_logoImage1Left == null) {
			Image leftLogo1 = getLogoImage1();
			m_logoImage1Left = rotateForLeftTrim(leftLogo1);
		}
		return m_logoImage1Left;
	}

	private Image getLogoImage1Right() {
		if (m_logoImage1Right == null) {
			Image logoImage = getLogoImage1();
			m_logoImage1Right = rotateForRightTrim(logoImage);
		}
		return m_logoImage1Right;
	}

	private Image getLogoImage2() {
		if (m_logoImage2Top == null) {
			m_logoImage2Top = m_registry
					.getImageDescriptor("toolbarlogo2.ICON").createImage();
		}
		return m_logoImage2Top;
	}

	private Image getLogoImage2Left() {
		if (m_logoImage2Left == null) {
			Image leftLogo2 = getLogoImage2();
			m_logoImage2Left = rotateForLeftTrim(leftLogo2);
		}
		return m_logoImage2Left;
	}

	private Image getLogoImage2Right() {
		if (m_logoImage2Right == null) {
			Image logoImage = getLogoImage2();
			m_logoImage2Right = rotateForRightTrim(logoImage);
		}
		return m_logoImage2Right;
	}

	/**
	 * Rotates 90 degrees counterclockwise into an image with width and height swapped, so source
	 * pixel (x, y) lands at (y, width-1-x). For a 4x2 image, (0,0) moves to (0,3), taking the
	 * top-left corner to the bottom-left. Alpha is copied per pixel, and the source depth and
	 * palette are reused.
	 */
	private Image rotateForLeftTrim(Image img) {
		ImageData imageData = img.getImageData();
		ImageData rotatedData = new ImageData(imageData.height,
				imageData.width, imageData.depth, imageData.palette);

		for (int i = 0; i < imageData.height; i++) {
			for (int j = 0; j < imageData.width; j++) {
				rotatedData.setPixel(i, imageData.width - j - 1,
						imageData.getPixel(j, i));
				rotatedData.setAlpha(i, imageData.width - j - 1,
						imageData.getAlpha(j, i));
			}
		}
		return new Image(img.getDevice(), rotatedData);
	}

	/**
	 * Rotates 90 degrees clockwise, so source pixel (x, y) lands at (height-1-y, x). For a 4x2
	 * image, (0,0) moves to (1,0), taking the top-left corner to the top-right.
	 */
	private Image rotateForRightTrim(Image img) {
		ImageData imageData = img.getImageData();
		ImageData rotatedData = new ImageData(imageData.height,
				imageData.width, imageData.depth, imageData.palette);

		for (int i = 0; i < imageData.height; i++) {
			for (int j = 0; j < imageData.width; j++) {
				rotatedData.setPixel(imageData.height - i - 1, j,
						imageData.getPixel(j, i));
				rotatedData.setAlpha(imageData.height - i - 1, j,
						imageData.getAlpha(j, i));
			}
		}
		return new Image(img.getDevice(), rotatedData);
	}

	/**
	 * Disposes every cached variant and nulls the fields, so a later getter builds fresh images
	 * instead of returning disposed ones.
	 */
	private void disposeImages() {
		Image[] images = { m_logoImage1Top, m_logoImage1Left, m_logoImage1Right,
				m_logoImage2Top, m_logoImage2Left, m_logoImage2Right };
		for (Image image : images) {
			if (image != null && !image.isDisposed()) {
				image.dispose();
			}
		}
		m_logoImage1Top = m_logoImage1Left = m_logoImage1Right = null;
		m_logoImage2Top = m_logoImage2Left = m_logoImage2Right = null;
	}
}
