/*
 * Static helpers that compose, resize and convert AWT images to grayscale, and that convert images
 * between AWT and SWT. Composition methods draw both inputs into a new BufferedImage and wrap it
 * in an ImageIcon; the ImageIcon overloads return the other argument when one is null. Conversion
 * to SWT goes through a BufferedImage whose color model chooses between mask-based and
 * palette-based ImageData, and the reverse conversion branches on the SWT palette the same way.
 * Grayscale is applied lazily by an inner RGBImageFilter through a FilteredImageSource.
 */
package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.IndexColorModel;
import java.awt.image.RGBImageFilter;
import java.awt.image.WritableRaster;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class ImageUtilities
{
	/**
	 * Position codes for overlay. TOPLEFT and BOTTOMLEFT select fixed pixel offsets instead of a
	 * computed edge.
	 */
	public static final int TOP = 1;
	public static final int BOTTOM = 3;
	public static final int LEFT = 2;
	public static final int RIGHT = 4;
	public static final int TOPLEFT = -1;
	public static final int BOTTOMLEFT = -2;
	/**
	 * <p>
	 * A convenience method to concatenate two images horizontally.
	 * </p>
	 * @param i1 The image placed on the left.
	 * @param i2 The image placed on the right.
	 * @param background The color to be placed onto the empty
	 * space (if any) on the resulting Icon.
	 * @return ImageIcon A new icon combining the first and
	 * the second.
	 */
	public static ImageIcon union(Image i1, Image i2, Color background)
	{
		// The images go side by side with a 2-pixel gap, each centered vertically. For example,
		// 16x16 and 8x10 give a 26x16 result, with the second image drawn at x = 18, y = 3.
		int width = i1.getWidth(null) + i2.getWidth(null) + 2;
		int height = Math.max(i1.getHeight(null), i2.getHeight(null));

		int x1 = 0;
		int y1 = (height - i1.getHeight(null)) / 2;
		int x2 = x1 + i1.getWidth(null) + 2;
		int y2 = (height - i2.getHeight(null)) / 2;

		// TYPE_INT_RGB has no alpha, so transparent areas of either image show the background
		// color.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();

		graphics.setColor(background);
		graphics.fillRect(0, 0, width, height);
		graphics.drawImage(i1, x1, y1, null);
		graphics.drawImage(i2, x2, y2, null);

		return new ImageIcon(image);
	}

	public static ImageIcon union(ImageIcon i1, ImageIcon i2, Color background)
	{
		if (i1 == null)
		{
			// A null on one side returns the other icon instance itself; if both are null, the
			// result is null.
			return i2;
		}
		if (i2 == null)
		{
			return i1;
		}

		return union(i1.getImage(), i2.getImage(), background);
	}

	public static ImageIcon union(Image i1, Image i2)
	{
		return union(i1, i2, Color.white);
	}

	public static ImageIcon union(ImageIcon i1, ImageIcon i2)
	{
		return union(i1, i2, Color.white);
	}

	public static ImageIcon overlay(ImageIcon i1, ImageIcon i2, int position)
	{
		if (i1 == null)
		{
			return i2;
		}
		if (i2 == null)
		{
			return i1;
		}
		return overlay(i1.getImage(), i2.getImage(), position);
	}

	public static ImageIcon overlay(ImageIcon i1, ImageIcon i2)
	{
		if (i1 == null)
		{
			return i2;
		}
		if (i2 == null)
		{
			return i1;
		}

		// Position 0 matches no code, so both images stay centered.
		return overlay(i1.getImage(), i2.getImage(), 0);
	}

	public static ImageIcon overlay(Image i1, Image i2, Color background)
	{
		return overlay(i1, i2, 0);
	}

	public static ImageIcon overlay(Image i1, Image i2, int position)
	{
		// The canvas takes the larger of each dimension, both images start centered, then i2 is
		// moved by position. For i1 16x16 and i2 8x8, y2 starts at 4. TOP gives min(4, 8/3 = 2) =
		// 2 and BOTTOM gives max(4, 16 - 2 - 8) = 6, which keeps a margin of one third of the
		// smaller size.
		int width = Math.max(i1.getWidth(null), i2.getWidth(null));
		int height = Math.max(i1.getHeight(null), i2.getHeight(null));
		int min_h = Math.min(i1.getHeight(null), i2.getHeight(null));
		int min_w = Math.min(i1.getWidth(null), i2.getWidth(null));

		int x1 = (width - i1.getWidth(null)) / 2;
		int y1 = (height - i1.getHeight(null)) / 2;

		int x2 = (width - i2.getWidth(null)) / 2;
		int y2 = (height - i2.getHeight(null)) / 2;

		if (position == 1)
			y2 = Math.min(y2, min_h / 3);
		else if (position == 3)
			y2 = Math.max(y2, height - min_h / 3 - min_h);
		else if (position == 2)
			x2 = Math.min(x2, min_w / 3);
		else if (position == 4)
			x2 = Math.max(x2, width - min_w / 3 - min_w);
		else if (position == -1)
		{
			x2 = 2;
			y2 = 2;
		}
		else if (position == -2)
		{
			x2 = 1;
			y2 = 6;
		}

		// ARGB keeps transparency, so i1 shows through wherever i2 is transparent; i2 is drawn
		// last and lies on top.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();

		graphics.drawImage(i1, x1, y1, null);
		graphics.drawImage(i2, x2, y2, null);

		return new ImageIcon(image);
	}

	public static ImageIcon overlay(Image i1, Image i2)
	{
		return overlay(i1, i2, 0);
	}

	public static ImageIcon resize(ImageIcon originalIcon, int newWidth, int newHeight)
	{
		if (originalIcon == null)
		{
			return null;
		}

		// A request for the same size returns the original icon instance.
		if (newWidth == originalIcon.getIconWidth() && newHeight == originalIcon.getIconHeight())
		{
			return originalIcon;
		}

		Image originalImage = originalIcon.getImage();

		return resize(originalImage, newWidth, newHeight);
	}

	public static ImageIcon resize(Image originalImage, int newWidth, int newHeight)
	{
		if (originalImage == null)
		{
			return null;
		}

		// A non-positive size keeps that side's current size; if both are non-positive, the image
		// is just wrapped. The aspect ratio is not preserved, so a 32x32 image with 16 and 0
		// becomes 16x32.
		if (newWidth <= 0 && newHeight <= 0)
		{
			return new ImageIcon(originalImage);
		}

		// The ImageIcon wrapper is used only to read the current width and height for the sides
		// that are kept.
		ImageIcon originalIcon = new ImageIcon(originalImage);

		Image newImage = originalImage.getScaledInstance(newWidth <= 0 ? originalIcon.getIconWidth() : newWidth,
				newHeight <= 0 ? originalIcon.getIconHeight() : newHeight, Image.SCALE_SMOOTH);

		return new ImageIcon(newImage);
	}

	public static Image createGrayscaleImage(Image i, float correction)
	{
		ImageUtilities iu = new ImageUtilities();
		GrayscaleFilter gsf = iu.new GrayscaleFilter(correction); // inner class, needs an enclosing instance
		// Filtering is deferred: pixels pass through the filter when the resulting image is
		// produced, not at this call.
		FilteredImageSource fis = new FilteredImageSource(i.getSource(), gsf);
		return java.awt.Toolkit.getDefaultToolkit().createImage(fis);
	}

	public static Image createGrayscaleImage(Image i)
	{
		return createGrayscaleImage(i, 1.f);
	}

	public static Image createGrayscaleImage(ImageIcon i)
	{
		// Correction 1 keeps plain luminance without any gamma change.
		return createGrayscaleImage(i.getImage(), 1.f);
	}

	public static ImageIcon createGrayscaleImageIcon(ImageIcon i)
	{
		Image gsi = createGrayscaleImage(i.getImage());
		return new ImageIcon(gsi);
	}

	public static org.eclipse.swt.graphics.Image makeSWTImage(Display parentDisplay, Image i)
	{
		// method to build a SWT image from an AWT image
		// first create a BufferedImage

		int w = i.getWidth(null);
		int h = i.getHeight(null);

		BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

		Graphics2D graphics = bufferedImage.createGraphics();

		graphics.drawImage(i, 0, 0, null);

		graphics.dispose();

		// The raster of a TYPE_INT_ARGB image is backed by a DataBufferInt, so this cast holds.
		// Each int packs alpha, red, green and blue, and the alpha byte lies outside the three
		// palette masks below.
		int[] pixels = ((DataBufferInt) bufferedImage.getData().getDataBuffer()).getData();

		// hardwire the org.eclipse.swt.graphics ImageData to create a 24-bit image starting with these
		// masks and mode
		ImageData imageData = new ImageData(w, h, 24, new PaletteData(0xff0000, 0xff00, 0xff));

		// setpixels
		imageData.setPixels(0, 0, pixels.length, pixels, 0);
		// createimage
		return new org.eclipse.swt.graphics.Image(parentDisplay, imageData);
	}

	public static ImageDescriptor getImageDescriptor(Object icon)
	{
		Image image = null;

		// A Registry.ConvertibaleImageIcon that supplies its own descriptor is returned as is,
		// without rasterizing.
		if (icon instanceof Registry.ConvertibaleImageIcon)
		{
			final ImageDescriptor vectorImage = ((Registry.ConvertibaleImageIcon) icon).getImageDescriptor();
			if (vectorImage != null)
				return vectorImage;
		}

		if (icon instanceof ImageIcon)
		{
			image = ((ImageIcon) icon).getImage();
		}
		else if (icon instanceof Image)
		{
			image = (Image) icon;
		}

		int w = 0;
		int h = 0;

		BufferedImage bufferedImage = null;

		// ImageIcon and Image inputs are rendered at natural size into an ARGB buffer.
		if (image != null)
		{
			w = image.getWidth(null);
			h = image.getHeight(null);
			bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

			Graphics2D graphics = bufferedImage.createGraphics();

			graphics.drawImage(image, 0, 0, null);
			graphics.dispose();
		}

		// A CompoundIcon replaces that buffer. Its member images are drawn left to right, each
		// followed by the icon's gap; members that are neither ImageIcon nor Image are skipped and
		// take no horizontal space.
		if (icon instanceof CompoundIcon)
		{
			CompoundIcon compoundIcon = (CompoundIcon) icon;
			w = compoundIcon.getIconWidth();
			h = compoundIcon.getIconHeight();

			bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

			Graphics2D graphics = bufferedImage.createGraphics();

			int x = 0;

			for (Icon icn : compoundIcon.getIcons())
			{
				image = null;
				if (icn instanceof ImageIcon)
				{
					image = ((ImageIcon) icn).getImage();
				}
				else if (icn instanceof Image)
				{
					image = (Image) icn;
				}

				if (image != null)
				{
					graphics.drawImage(image, x, 0, null);

					x += image.getWidth(null) + compoundIcon.getGap();
				}
			}

			graphics.dispose();
		}

		ImageData imageData = null;

		// Buffers built above are TYPE_INT_ARGB, whose color model is direct, so this branch
		// applies to them. Each pixel is re-encoded through the SWT palette masks, and alpha is
		// copied per pixel into the ImageData.
		ColorModel model = bufferedImage.getColorModel();
		if (model instanceof DirectColorModel) {
			DirectColorModel dcm = (DirectColorModel) bufferedImage.getColorModel();
			PaletteData paletteData = new PaletteData(dcm.getRedMask(), dcm.getGreenMask(), dcm.getBlueMask());

			imageData = new ImageData(bufferedImage.getWidth(), bufferedImage.getHeight(), dcm.getPixelSize(),
					paletteData);

			WritableRaster raster = bufferedImage.getRaster();

			int[] rgba = new int[4];

			for (int y = 0; y < imageData.height; ++y)
			{
				for (int x = 0; x < imageData.width; ++x)
				{
					raster.getPixel(x, y, rgba);

					imageData.setPixel(x, y, paletteData.getPixel(new RGB(rgba[0], rgba[1], rgba[2])));
					imageData.setAlpha(x, y, rgba[3]);
				}
			}
		}
		else if (model instanceof IndexColorModel)
		{
			// Indexed models copy their palette into SWT RGBs, masking each byte to 0..255, then
			// copy pixel indices unchanged along with the transparent index.
			IndexColorModel icm = (IndexColorModel) bufferedImage.getColorModel();

			int mapSize = icm.getMapSize();

			byte[] reds = new byte[mapSize];
			byte[] greens = new byte[mapSize];
			byte[] blues = new byte[mapSize];

			icm.getReds(reds);
			icm.getGreens(greens);
			icm.getBlues(blues);

			RGB[] rgbs = new RGB[mapSize];

			for (int i = 0; i < rgbs.length; ++i)
			{
				rgbs[i] = new RGB(reds[i] & 0xFF, greens[i] & 0xFF, blues[i] & 0xFF);
			}

			PaletteData paletteData = new PaletteData(rgbs);

			imageData = new ImageData(bufferedImage.getWidth(), bufferedImage.getHeight(), icm.getPixelSize(),
					paletteData);

			imageData.transparentPixel = icm.getTransparentPixel();

			WritableRaster raster = bufferedImage.getRaster();

			int[] pixelArray = new int[1];

			for (int y = 0; y < imageData.height; y++)
			{
				for (int x = 0; x < imageData.width; x++)
				{
					raster.getPixel(x, y, pixelArray);
					imageData.setPixel(x, y, pixelArray[0]);
				}
			}
		}

		return ImageDescriptor.createFromImageData(imageData);
	}

	/**
	 * Resize the given <code>image</code> according to the parameters.
	 * @param image the image to resize.
	 * @param width the new width (If <= 0, no width resizing is done).
	 * @param height the new height (If <= 0, no height resizing is done).
	 * @return the resized image.
	 */
	public static org.eclipse.swt.graphics.Image resizeImage(org.eclipse.swt.graphics.Image image, int width, int height)
	{
		if (image == null)
		{
			return null;
		}

		// A non-positive width or height keeps that side. If both are non-positive, the same image
		// is returned; otherwise a new SWT image is created that is separate from the source and
		// must be disposed on its own.
		if (width <= 0 && height <= 0)
		{
			return image;
		}

		int newWidth = width <= 0 ? image.getImageData().width : width;
		int newHeight = height <= 0 ? image.getImageData().height : height;

		ImageDescriptor descriptor = ImageDescriptor.createFromImageData(image.getImageData().scaledTo(newWidth, newHeight));

		return descriptor.createImage();
	}

	public static Image convertSWTImageToAWTImage(ImageDescriptor sourceDescriptor)
	{
		return convertSWTImageToAWTImage(sourceDescriptor.getImageData());
	}

	public static ImageIcon convertSWTImageToImageIcon(ImageDescriptor sourceDescriptor)
	{
		Image image = convertSWTImageToAWTImage(sourceDescriptor.getImageData());

		return new ImageIcon(image);
	}

	public static Image convertSWTImageToAWTImage(org.eclipse.swt.graphics.Image sourceImage)
	{
		return convertSWTImageToAWTImage(sourceImage.getImageData());
	}

	public static Image convertSWTImageToAWTImage(ImageData imageData)
	{
		Image awtImage = null;
		PaletteData paletteData = imageData.palette;
		if (paletteData.isDirect)
		{
			// Direct palettes map to a DirectColorModel built from the same depth and masks. Each
			// pixel is decoded through the palette and written as three color samples, so no alpha
			// is carried over.
			ColorModel colorModel = new DirectColorModel(imageData.depth, paletteData.redMask, paletteData.greenMask,
					paletteData.blueMask);
			BufferedImage bufferedImage = new BufferedImage(colorModel,
					colorModel.createCompatibleWritableRaster(imageData.width, imageData.height), false, null);
			WritableRaster raster = bufferedImage.getRaster();
			int[] pixelArray = new int[3];
			for (int y = 0; y < imageData.height; y++)
			{
				for (int x = 0; x < imageData.width; x++)
				{
					int pixel = imageData.getPixel(x, y);
					RGB rgb = paletteData.getRGB(pixel);
					pixelArray[0] = rgb.red;
					pixelArray[1] = rgb.green;
					pixelArray[2] = rgb.blue;
					raster.setPixels(x, y, 1, 1, pixelArray);
				}
			}
			awtImage = bufferedImage;
		}
		else
		{
			/* Convert the palette entries to an IndexColorModel */
			RGB[] rgbs = paletteData.getRGBs();
			byte[] red = new byte[rgbs.length];
			byte[] green = new byte[rgbs.length];
			byte[] blue = new byte[rgbs.length];

			for (int i = 0; i < rgbs.length; i++)
			{
				RGB rgb = rgbs[i];
				red[i] = (byte) rgb.red;
				green[i] = (byte) rgb.green;
				blue[i] = (byte) rgb.blue;
			}

			ColorModel colorModel;
			// An SWT transparentPixel of -1 means no transparent index; otherwise that palette
			// index becomes transparent in the AWT model.
			if (imageData.transparentPixel != -1) {
				colorModel = new IndexColorModel(imageData.depth, rgbs.length, red, green, blue,
						imageData.transparentPixel);
			}
			else {
				colorModel = new IndexColorModel(imageData.depth, rgbs.length, red, green, blue);
			}
			BufferedImage bufferedImage = new BufferedImage(colorModel,
					colorModel.createCompatibleWritableRaster(imageData.width, imageData.height), false, null);
			WritableRaster raster = bufferedImage.getRaster();

			int[] pixelArray = new int[1];

			for (int y = 0; y < imageData.height; y++)
			{
				for (int x = 0; x < imageData.width; x++)
				{
					// Indexed pixels are copied as palette indices, unchanged.
					pixelArray[0] = imageData.getPixel(x, y);
					raster.setPixel(x, y, pixelArray);
				}
			}

			awtImage = bufferedImage;
		}

		return awtImage;
	}

	/**
	 * Turns each pixel gray by weighted luminance, then raises that value to a power for gamma
	 * correction, keeping alpha.
	 */
	private class GrayscaleFilter extends RGBImageFilter
	{
		static final float noCorrection = 1.0f; // No gamma correction.
		private float correction = 1.0f; // For gamma correction.

		/**
		 * The stored exponent is the inverse of corr. For example, corr 2 gives exponent 0.5,
		 * which brightens mid tones: 0.25 becomes 0.5.
		 */
		public GrayscaleFilter(float corr)
		{
			// Gray depends only on color, not position, so indexed images can be filtered through
			// their palette entries alone.
			canFilterIndexColorModel = true;
			// A non-positive value means no correction.
			correction = corr > 0 ? 1 / corr : noCorrection;
		}

		public int filterRGB(int x, int y, int rgba)

		{

			// Extract the alpha.
			int alpha = (rgba >> 24) & 0xFF;
			// For r 200, g 100, b 50, the weighted sum is (60 + 59 + 5.5) / 255 ≈ 0.488, which
			// with no correction gives 124 in each channel.
			int r = (rgba >> 16) & 0xFF;
			int g = (rgba >> 8) & 0xFF;
			int b = (rgba >> 0) & 0xFF;

			// Compute the gray value.
			double gray = (0.30 * r + 0.59 * g + 0.11 * b) / 255.0;

			// Apply correction to brighten or darken as preferred.
			gray = Math.pow(gray, correction);
			// Convert the grayscale value back to a color-value.
			int gf = (int) (gray * 255.0);

			// Alpha passes through unchanged, and the same gray value fills red, green and blue.
			return (alpha & 0xFF) << 24 | (gf & 0xFF) << 16 | (gf & 0xFF) << 8 | (gf & 0xFF) << 0;
		}
	}

}
