/*
 * Loads one image from a class-path resource, a URL or a file path, and shows it either as a Swing
 * component or as an Icon. Every constructor ends in initializeURL or initializeFilename. These
 * clamp the size mode and alignments to their known codes and set the shared image field. A load
 * failure leaves that field null instead of throwing, except in the constructor that takes a
 * parent class name. paint and calculateImageSize combine those settings with the current
 * component size, while the Icon methods draw and measure the image at its natural size.
 */
package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.io.File;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * The initializers compare against these codes: imageSize 1 and 2 are AS_LOADED and AUTO_FIT, and
 * alignments 1, 2 and 3 are LEFT/TOP, RIGHT/BOTTOM and CENTER.
 */
public class ImageObject extends JComponent implements Icon
{
	private static final Logger logger = Logger.getLogger(ImageObject.class);
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int CENTER = 3;
	public static final int TOP = 1;
	public static final int BOTTOM = 2;
	public static final int AS_LOADED = 1;
	public static final int AUTO_FIT = 2;
	private URL imageURL;
	private int imageSize;
	private int horizontalAlignment;
	private int verticalAlignment;
	private boolean maintainAspectRatio;
	private Image image;

	public ImageObject(String filename)
	{
		// Defaults are natural size, centered both ways, with the aspect ratio kept.
		this(filename, 1, 3, 3, true);
	}

	public ImageObject(File imagefile)
	{
		// Unlike the other constructors, a file starts in AUTO_FIT mode (2), so paint scales it
		// into the component bounds.
		initializeFilename(imagefile.getAbsolutePath(), 2, 3, 3, true);
	}

	public ImageObject(Object parentObject, String filename)
	{
		this(parentObject, filename, 1, 3, 3, true);
	}

	public ImageObject(String filename, int imageSize, int hAlignment, int vAlignment, boolean maintainAspectRatio)
	{
		// The null literal binds to the Class overload, the more specific one, so lookup falls
		// back to ImageObject's own class.
		this(null, filename, imageSize, hAlignment, vAlignment, maintainAspectRatio);
	}

	public ImageObject(Object parentObject, String filename, int imageSize, int hAlignment, int vAlignment,
			boolean maintainAspectRatio)
	{
		// Only the parent's runtime class is used, as the base for resolving filename.
		this(parentObject.getClass(), filename, imageSize, hAlignment, vAlignment, maintainAspectRatio);
	}

	public ImageObject(Class imageParent, String filename, int imageSize, int hAlignment, int vAlignment,
			boolean maintainAspectRatio)
	{
		initialize(imageParent, filename, imageSize, hAlignment, vAlignment, maintainAspectRatio);
	}

	public ImageObject(URL imagePath, int imageSize, int hAlignment, int vAlignment, boolean maintainAspectRatio)
	{
		initializeURL(imagePath, imageSize, hAlignment, vAlignment, maintainAspectRatio);
	}

	public ImageObject(String parentName, String filename) throws ClassNotFoundException, Exception
	{
		try
		{
			Class classParent;
			classParent = Class.forName(parentName);
			// Unlike the other constructors, an unresolved image here is reported by throwing, and
			// the aspect ratio is not kept.
			initialize(classParent, filename, 1, 3, 3, false);
			if (image == null)
			{
				throw new Exception("Unresolved URL:" + filename);
			}
		}
		catch (ClassNotFoundException e)
		{
			// When the class name is unknown, the file is looked up relative to this class, and
			// the ClassNotFoundException is rethrown only if that also fails.
			URL imagePath = getClass().getResource(filename);

			if (imagePath == null)
				throw e;
			initializeURL(imagePath, 1, 3, 3, false);
		}
	}

	private void initialize(Class classParent, String filename, int imageSize, int hAlignment, int vAlignment,
			boolean maintainAspectRatio)
	{
		URL imagePath = null;
		if (filename == null)
			return;
		if (classParent != null)
			imagePath = classParent.getResource(filename);
		if (imagePath == null)
			imagePath = getClass().getResource(filename);
		// If neither class resolves the name, the code logs which class was the reference and
		// leaves image null, so hasImage reports false.
		if (imagePath == null)
		{
			StringBuilder sb = new StringBuilder();
			sb.append('[');
			sb.append(filename);
			sb.append("] does not create a URL\n");

			if (classParent != null)
			{
				sb.append("Parent Object = [");

				sb.append(classParent.getName());
				sb.append("]\n");
			}
			else
			{
				sb.append("Reference Object = [");
				sb.append(getClass().getName());
				sb.append("]\n");
			}

			sb.append("ImageObject Error");

			logger.error(sb);
		}
		else
			initializeURL(imagePath, imageSize, hAlignment, vAlignment, maintainAspectRatio);
	}

	private void initializeURL(URL imagePath, int imageSize, int hAlignment, int vAlignment, boolean maintainAspectRatio)
	{
		MediaTracker mediaTracker = new MediaTracker(this);
		imageURL = imagePath;
		// Any size code other than AUTO_FIT (2) falls back to AS_LOADED (1), and unknown
		// alignments fall back to CENTER (3).
		if (imageSize == 2)
			this.imageSize = 2;
		else
			this.imageSize = 1;
		if (hAlignment == 1)
			this.horizontalAlignment = hAlignment;
		else if (hAlignment == 2)
			this.horizontalAlignment = hAlignment;
		else
			this.horizontalAlignment = 3;

		if (vAlignment == 1)
			this.verticalAlignment = vAlignment;
		else if (vAlignment == 2)
			this.verticalAlignment = vAlignment;
		else
			this.verticalAlignment = 3;

		this.maintainAspectRatio = maintainAspectRatio;
		try
		{
			// The URL content must be an ImageProducer; any failure returns early with image null,
			// while the settings above stay stored.
			image = createImage((ImageProducer) imageURL.getContent());
		}
		catch (Exception e)
		{
			return;
		}
		// Block until loaded so that width and height are known for sizing and layout; an
		// interrupt ends the wait, possibly before loading finishes.
		mediaTracker.addImage(image, 0);
		try
		{
			mediaTracker.waitForID(0);
		}
		catch (InterruptedException ie)
		{
			;
		}
	}

	private void initializeFilename(String filename, int imageSize, int hAlignment, int vAlignment,
			boolean maintainAspectRatio)
	{
		if (imageSize == 2)
			this.imageSize = 2;
		else
			this.imageSize = 1;
		if (hAlignment == 1)
			this.horizontalAlignment = hAlignment;
		else if (hAlignment == 2)
			this.horizontalAlignment = hAlignment;
		else
			this.horizontalAlignment = 3;

		if (vAlignment == 1)
			this.verticalAlignment = vAlignment;
		else if (vAlignment == 2)
			this.verticalAlignment = vAlignment;
		else
			this.verticalAlignment = 3;

		this.maintainAspectRatio = maintainAspectRatio;

		// There is no MediaTracker wait here, so getWidth and getHeight can return -1 until the
		// Toolkit has finished loading the file.
		image = Toolkit.getDefaultToolkit().createImage(filename);
	}

	public void paint(Graphics g)
	{
		Rectangle bounds = calculateImageSize();
		if (imageSize == 1)
			g.drawImage(image, bounds.x, bounds.y, this);
		else
			g.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, this);
	}

	public Dimension getPreferredSize()
	{
		Dimension d = new Dimension(0, 0);
		// Reports 0x0 when no image is loaded; getMinimumSize returns the same value.
		if (image != null)
		{
			d.width = image.getWidth(this);
			d.height = image.getHeight(this);
		}
		return d;
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);

		// Repaint on every bounds change because the drawn position and scale depend on the
		// component size.
		repaint();
	}

	@Override
	public void paintIcon(Component arg0, Graphics arg1, int arg2, int arg3)
	{
		if (image != null)
		{
			// Icon painting ignores the size mode and alignments.
			arg1.drawImage(image, arg2, arg3, this);
		}
	}

	@Override
	public int getIconWidth()
	{
		if (image == null)
		{
			logger.error("image == null in getIconWidth()");
			return 0;
		}
		else
		{
			return image.getWidth(this);
		}
	}

	@Override
	public int getIconHeight()
	{
		if (image == null)
		{
			logger.error("image == null in getIconHeight()");
			return 0;
		}
		else
		{
			return image.getHeight(this);
		}
	}

	public Image getImage()
	{
		return image;
	}

	public boolean hasImage()
	{
		return image != null;
	}

	private Rectangle calculateImageSize()
	{
		Dimension bounds = getSize();

		int locationX = 0;
		int locationY = 0;
		// AS_LOADED offsets the image by alignment. For example, a 50-wide image in a 200-wide
		// component gives x = 75 when centered and x = 150 when right-aligned. Offsets are clamped
		// to 0 when the image is larger than the component.
		if (imageSize == 1 && image != null)
		{
			if (horizontalAlignment == 1)
				locationX = 0;
			else if (horizontalAlignment == 3)
				locationX = (bounds.width - image.getWidth(this)) / 2;
			else
				locationX = bounds.width - image.getWidth(this);
			if (locationX < 0)
				locationX = 0;
			if (verticalAlignment == 1)
				locationY = 0;
			else if (verticalAlignment == 3)
				locationY = (bounds.height - image.getHeight(this)) / 2;
			else
				locationY = bounds.height - image.getHeight(this);
			if (locationY < 0)
				locationY = 0;
		}
		else
		{
			// AUTO_FIT starts from the full component size and, when the aspect is kept, shrinks
			// one side. For a 200x100 component and a 50x50 image, scale 4 gives height 200, which
			// is not under 100, so the height scale 2 gives width 100, centered at x = 50, y = 0.
			// Without aspect, or while the size is unknown, the image fills the component from
			// 0,0.
			Dimension maxBounds = getPreferredSize();
			if (maintainAspectRatio && maxBounds.width > 0 && maxBounds.height > 0)
			{
				double scale = (double) bounds.width / maxBounds.width;
				if ((int) (maxBounds.height * scale) < bounds.height)
				{
					bounds.height = (int) (maxBounds.height * scale);
				}
				else
				{
					scale = (double) bounds.height / maxBounds.height;
					bounds.width = (int) (maxBounds.width * scale);
				}
				maxBounds = getSize();
				locationX = (maxBounds.width - bounds.width) / 2;
				locationY = (maxBounds.height - bounds.height) / 2;
			}
		}
		return new Rectangle(locationX, locationY, bounds.width, bounds.height);
	}
}
