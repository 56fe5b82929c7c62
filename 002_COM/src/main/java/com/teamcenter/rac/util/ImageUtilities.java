/*
 * Converts, combines and resizes icons across the AWT/Swing and SWT image models. On the AWT side
 * it joins two images side by side, stacks one image over another at a chosen edge, scales icons,
 * and greys them through a gamma-corrected RGB filter. It bridges the two models in both
 * directions, either by drawing into a TYPE_INT_ARGB BufferedImage and copying its pixels into SWT
 * ImageData, or by rebuilding a direct or indexed AWT colour model from an SWT palette. The
 * area-fitting methods first pick one scale ratio, then resize, then may pad the result into an
 * aligned area. The utility methods keep no shared state.
 */
package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.RGBImageFilter;
import java.awt.image.WritableRaster;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Static utilities to provide convenient ways of creating OOTB icons and composite icons.
 */

public class ImageUtilities
{
    /**
     * Position codes for overlay(Image, Image, int), which tests for these same numeric values;
     * any other value, including 0, leaves the top image centred.
     */
    public static final int TOP = 1;
    public static final int BOTTOM = 3;
    public static final int LEFT = 2;
    public static final int RIGHT = 4;
    /**
     * The corner codes are negative so they never clash with the four side codes; their overlay
     * branches place the top image at fixed pixel offsets instead of offsets derived from the
     * image sizes.
     */
    public static final int TOPLEFT = -1;
    public static final int BOTTOMLEFT = -2;
    
    /**
     * Places image1 and image2 side by side in one row on an opaque background of bgColor, with
     * each image centred vertically.
     */
    public static ImageIcon union(Image image1, Image image2, Color bgColor)
    {
        // A fixed 2-pixel gap separates the two images. For example, a 16x16 image and an 8x10
        // image give a 26x16 canvas.
        int width = image1.getWidth(null) + image2.getWidth(null) + 2;
        int height = Math.max(image1.getHeight(null), image2.getHeight(null));
        
        int image1X = 0;
        // Each image is centred vertically. In the 16x16 and 8x10 example, image1 sits at y=0, and
        // image2 sits at x=16+2=18 and y=(16-10)/2=3.
        int image1Y = (height - image1.getHeight(null)) / 2;
        int image2X = image1X + image1.getWidth(null) + 2;
        int image2Y = (height - image2.getHeight(null)) / 2;
        
        // TYPE_INT_RGB has no alpha channel, so the fillRect below paints bgColor into every
        // pixel, and any transparent parts of either image show that colour.
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D bufferedImageGraphics = bufferedImage.createGraphics();
        
        bufferedImageGraphics.setColor(bgColor);
        bufferedImageGraphics.fillRect(0, 0, width, height);
        bufferedImageGraphics.drawImage(image1, image1X, image1Y, null);
        bufferedImageGraphics.drawImage(image2, image2X, image2Y, null);
        
        return new ImageIcon(bufferedImage);
    }
    
    public static ImageIcon union(ImageIcon icon1, ImageIcon icon2, Color bgColor)
    {
        // If one icon is null, the other icon is returned unchanged and no new image is built. If
        // both are null, the result is null.
        if (icon1 == null)
            return icon2;
        
        if (icon2 == null)
            return icon1;
        
        Image image1 = icon1.getImage();
        Image image2 = icon2.getImage();
        
        return union(image1, image2, bgColor);
    }
    
    public static ImageIcon union(Image image1, Image image2)
    {
        // Uses a white background, since the result is an opaque RGB image.
        return union(image1, image2, Color.white);
    }
    
    public static ImageIcon union(ImageIcon icon1, ImageIcon icon2)
    {
        return union(icon1, icon2, Color.white);
    }
    
    /**
     * Icon form of the location-aware overlay. If one icon is null, the other icon is returned as
     * it is.
     */
    public static ImageIcon overlay(ImageIcon icon1, ImageIcon icon2, int location)
    {
        if (icon1 == null)
            return icon2;
        
        if (icon2 == null)
            return icon1;
        
        return overlay(icon1.getImage(), icon2.getImage(), location);
    }
    
    /**
     * Same as the three-argument icon overlay with location 0, so both images end up centred on
     * each other.
     */
    public static ImageIcon overlay(ImageIcon icon1, ImageIcon icon2)
    {
        if (icon1 == null)
            return icon2;
        
        if (icon2 == null)
            return icon1;
        
        return overlay(icon1.getImage(), icon2.getImage(), 0);
    }
    
    public static ImageIcon overlay(Image image1, Image image2, Color bgColor)
    {
        // Passes location 0, so both images are centred. The colour argument does not reach the
        // drawing code.
        return overlay(image1, image2, 0);
    }
    
    /**
     * Place second image on first using transparency masking
     * 
     * @param image1
     *            lowest layer
     * @param image2
     *            the top layer
     * @param location
     *            where to place image2 on image1
     * @return the combined icon
     */
    public static ImageIcon overlay(Image image1, Image image2, int location)
    {
        // The canvas takes the larger width and height of the two images. The smaller dimensions,
        // minwidth and minheight, set how far an edge placement moves image2.
        int width = Math.max(image1.getWidth(null), image2.getWidth(null));
        int height = Math.max(image1.getHeight(null), image2.getHeight(null));
        int minheight = Math.min(image1.getHeight(null), image2.getHeight(null));
        int minwidth = Math.min(image1.getWidth(null), image2.getWidth(null));
        // By default both images are centred on the canvas. The location branches below only
        // change image2's coordinates.
        int image1X = (width - image1.getWidth(null)) / 2;
        int image1Y = (height - image1.getHeight(null)) / 2;
        int image2X = (width - image2.getWidth(null)) / 2;
        int image2Y = (height - image2.getHeight(null)) / 2;
        
        if (location == 1)
        { // top
            // For TOP, image2 moves up to a third of the smaller height from the top edge. For a
            // 16x16 base and an 8x8 badge, minheight is 8, so y becomes min(4, 8/3=2) = 2.
            image2Y = Math.min(image2Y, minheight / 3);
        }
        else if (location == 3)
        { // bottom
            // For BOTTOM, image2 keeps the same third-of-minheight margin from the bottom edge. In
            // the 16x16 and 8x8 example, y becomes max(4, 16-2-8) = 6.
            image2Y = Math.max(image2Y, height - minheight / 3 - minheight);
        }
        else if (location == 2)
        { // left
            // For LEFT, the same rule is applied horizontally with minwidth. In the example, x
            // becomes min(4, 2) = 2.
            image2X = Math.min(image2X, minwidth / 3);
        }
        else if (location == 4)
        { // right
            // For RIGHT, x becomes max(4, 16-2-8) = 6 in the same example. Math.max keeps a
            // centred badge from moving left when the sizes are close.
            image2X = Math.max(image2X, width - minwidth / 3 - minwidth);
        }
        else if (location == -1)
        { // topleft
            // The corner placements use fixed pixel positions that do not depend on the image
            // sizes.
            image2X = 2;
            image2Y = 2;
        }
        else if (location == -2)
        { // bottomleft
            image2X = 1;
            image2Y = 6;
        }
        
        // Unlike union, the canvas is ARGB and is not filled first, so areas that neither image
        // covers stay transparent in the resulting icon.
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D bufferedImageGraphics = bufferedImage.createGraphics();
        
        // image1 is drawn first, so image2 ends up on top wherever the two images overlap.
        bufferedImageGraphics.drawImage(image1, image1X, image1Y, null);
        bufferedImageGraphics.drawImage(image2, image2X, image2Y, null);
        
        return new ImageIcon(bufferedImage);
    }
    
    public static ImageIcon overlay(Image image1, Image image2)
    {
        return overlay(image1, image2, 0);
    }
    
    /**
     * If the requested size already matches the icon, the same instance is returned. Otherwise the
     * work goes to resize(Image, int, int), whose non-positive-dimension rule still applies.
     */
    public static ImageIcon resize(ImageIcon icon, int newWidth, int newHeight)
    {
        if (icon == null)
        {
            return null;
        }
        else if (newWidth == icon.getIconWidth() && newHeight == icon.getIconHeight())
        {
            return icon;
        }
        else
        {
            return resize(icon.getImage(), newWidth, newHeight);
        }
    }
    
    /**
     * A non-positive width or height keeps that dimension at the image's current size. For
     * example, (32, 0) on a 16x24 image asks for 32x24. If both are non-positive, the image is
     * wrapped unscaled.
     */
    public static ImageIcon resize(Image image, int newWidth, int newHeight)
    {
        if (image == null)
        {
            return null;
        }
        else if (newWidth > 0 || newHeight > 0)
        {
            // The image is wrapped in an ImageIcon only to read its current size, which fills in
            // any dimension the caller left at zero or below.
            ImageIcon icon = new ImageIcon(image);
            image = image.getScaledInstance(newWidth > 0 ? newWidth : icon.getIconWidth(),
                    newHeight > 0 ? newHeight : icon.getIconHeight(), Image.SCALE_SMOOTH);
            return new ImageIcon(image);
        }
        else
        {
            return new ImageIcon(image);
        }
    }
    
    /**
     * Class to provide image filter to create grayscaled image.
     */
    private class GrayscaleFilter extends RGBImageFilter
    {
        /**
         * The exponent for "no correction". Raising a value to the power 1 leaves the luminance
         * ratio unchanged.
         */
        static final float noCorrection = 1.0f;
        /**
         * Stored as the reciprocal of the requested gamma, because it is used directly as the
         * exponent in filterRGB.
         */
        private float correction;
        
        /**
         * Create filter with given gamma level; a non-positive level means no correction.
         * 
         * @param correction
         *            the gamma correction level
         */
        public GrayscaleFilter(float correction)
        {
            // indexed images are filtered through their colour table
            canFilterIndexColorModel = true;
            
            // A gamma of 2.0 is stored as the exponent 0.5. A zero or negative gamma falls back to
            // the exponent 1.0, which also avoids dividing by zero.
            this.correction = (correction > 0) ? (1 / correction) : noCorrection;
        }
        
        /**
         * Computes luminance with weights 0.3, 0.59 and 0.11, which sum to 1.0, so white maps to
         * 255 and black to 0. The luminance is normalised to 0..1, raised to the stored exponent,
         * then scaled back to 0..255.
         */
        public int filterRGB(int x, int y, int rgb)
        {
            // extract alpha channel
            int a = (rgb >> 24) & 0xff;
            
            double k1 = (rgb >> 16) & 0xff; // red
            double k2 = (rgb >> 8) & 0xff; // green
            double k3 = (rgb) & 0xff; // blue
            // Example: a luminance of 63.75 (ratio 0.25) with exponent 0.5 gives 0.5, so gray is
            // 127. The same value is then written to red, green and blue.
            int gray = (int) (Math.pow((.3 * k1 + .59 * k2 + .11 * k3) / 255.,
                    correction) * 255.);
            
            // recombine components
            return (a & 0xff) << 24 | (gray & 0xff) << 16 | (gray & 0xff) << 8 | (gray & 0xff) << 0;
        }
    }
    
    /**
     * Create imageproducer filter to return greyscale image from given image.
     * 
     * @param image
     *            the image
     * @param correction
     *            the gamma correction factor
     * @return image as grayscaled
     */
    public static Image createGrayscaleImage(Image image, float correction)
    {
        // GrayscaleFilter is a non-static inner class, so an enclosing ImageUtilities instance has
        // to be created before the filter can be constructed.
        ImageFilter filter = (new ImageUtilities()).new GrayscaleFilter(correction);
        // The filter runs lazily: pixels are converted only when the toolkit image produced below
        // is actually rendered or loaded.
        ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
        return Toolkit.getDefaultToolkit().createImage(producer);
    }
    
    /**
     * Create imageproducer filter to return greyscale image from given image.
     * 
     * @param image
     *            the image
     * @return image as grayscaled
     */
    public static Image createGrayscaleImage(Image image)
    {
        // Passes a gamma of 1.0, which the filter turns into an exponent of 1, so this is a plain
        // luminance conversion.
        return createGrayscaleImage(image, 1.0f);
    }
    
    /**
     * Create imageproducer filter to return greyscale image from given imageicon.
     * 
     * @param icon
     *            the imageicon
     * @return image as grayscaled
     */
    public static Image createGrayscaleImage(ImageIcon icon)
    {
        // The icon must be non-null here. createGrayscaleImageIcon is the variant that accepts
        // null.
        return createGrayscaleImage(icon.getImage(), 1.0f);
    }
    
    /**
     * Create imageproducer filter to return greyscale image from given imageicon.
     * 
     * @param icon
     *            the imageicon
     * @return imageicon as grayscaled
     */
    public static ImageIcon createGrayscaleImageIcon(ImageIcon icon)
    {
        // Stays null when the input icon is null, so a null icon gives a null result instead of an
        // exception.
        ImageIcon grayIcon = null;
        
        if (icon != null)
        {
            Image image = createGrayscaleImage(icon.getImage());
            grayIcon = new ImageIcon(image);
        }
        
        return grayIcon;
    }
    
    /**
     * Converts an AWT image to a new SWT image on the given display. The caller owns the returned
     * SWT image.
     */
    public static org.eclipse.swt.graphics.Image makeSWTImage(Display display,
            Image awtImage)
    {
        int width = awtImage.getWidth(null);
        int height = awtImage.getHeight(null);
        
        // Drawing into a TYPE_INT_ARGB buffer normalises any AWT image type into packed 0xAARRGGBB
        // ints, which can then be copied in bulk.
        BufferedImage convertImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = convertImage.createGraphics();
        g.drawImage(awtImage, 0, 0, null);
        g.dispose();
        
        DataBufferInt dataBuffer = (DataBufferInt) convertImage.getData().getDataBuffer();
        int[] data = dataBuffer.getData();
        // These masks pick the red, green and blue bytes from each packed ARGB int, so every int
        // in the array is read as one 24-bit SWT pixel.
        PaletteData palette = new PaletteData(0x00FF0000, 0x0000FF00, 0x000000FF);
        ImageData newImageData = new ImageData(width, height, 24, palette);
        newImageData.setPixels(0, 0, data.length, data, 0);
        
        return new org.eclipse.swt.graphics.Image(display, newImageData);
    }
    
    /**
     * Resolves a JFace ImageDescriptor from an icon-like object. The object's own descriptor is
     * used first; otherwise the method rasterises an ImageIcon, an AWT Image or a CompoundIcon
     * into ARGB pixels. Any other type gives null.
     */
    public static ImageDescriptor getImageDescriptor(Object image)
    {
        ImageDescriptor imageDescriptor = null;
        
        // An object's own descriptor is preferred. If that descriptor is null, the object falls
        // through to the generic conversion below.
        if (image instanceof Registry.ConvertibaleImageIcon)
        {
            imageDescriptor = ((Registry.ConvertibaleImageIcon) image).getImageDescriptor();
            
            if (imageDescriptor != null)
            {
                return imageDescriptor;
            }
        }
        
        java.awt.Image awtImage = null;
        if (image instanceof ImageIcon)
        {
            awtImage = ((ImageIcon) image).getImage();
        }
        else if (image instanceof java.awt.Image)
        {
            awtImage = (java.awt.Image) image;
        }
        
        int width = 0;
        int height = 0;
        
        BufferedImage convertImage = null;
        
        // Plain images and icons are drawn at full size into an ARGB buffer, so the conversion
        // below always starts from a known pixel layout.
        if (awtImage != null)
        {
            
            width = awtImage.getWidth(null);
            height = awtImage.getHeight(null);
            
            convertImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            
            Graphics2D g = convertImage.createGraphics();
            
            g.drawImage(awtImage, 0, 0, null);
            
            g.dispose();
            
        }
        
        // A CompoundIcon replaces any buffer built above. Its parts are laid left to right across
        // a canvas of the compound icon's reported size.
        if (image instanceof CompoundIcon)
        {
            CompoundIcon compoundIcon = (CompoundIcon) image;
            
            convertImage = new BufferedImage(compoundIcon.getIconWidth(),
                    compoundIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
            
            Graphics2D graphics = convertImage.createGraphics();
            
            int locationx = 0;
            
            java.util.List<Icon> icons = compoundIcon.getIcons();
            
            for (Icon icon : icons)
            {
                // Parts that are neither ImageIcon nor Image are skipped, and they do not move the
                // drawing position.
                awtImage = null;
                
                if (icon instanceof ImageIcon)
                {
                    awtImage = ((ImageIcon) icon).getImage();
                }
                else if (icon instanceof java.awt.Image)
                {
                    awtImage = (java.awt.Image) icon;
                }
                
                if (awtImage != null)
                {
                    graphics.drawImage(awtImage, locationx, 0, null);
                    
                    // The next part starts after this part's width plus the compound icon's gap.
                    // For example, 16-wide parts with a gap of 2 are drawn at x=0, 18, 36.
                    locationx += awtImage.getWidth(null) + compoundIcon.getGap();
                }
            }
            
            graphics.dispose();
            
        }
        
        if (convertImage != null)
        {
            ImageData imageData = null;
            
            // The SWT palette reuses the colour model's channel masks. Each pixel is then
            // re-encoded through that palette, and alpha is copied from the fourth raster sample.
            if (convertImage.getColorModel() instanceof DirectColorModel)
            {
                DirectColorModel cm = (DirectColorModel) convertImage.getColorModel();
                PaletteData palette = new PaletteData(cm.getRedMask(), cm.getGreenMask(),
                        cm.getBlueMask());

                imageData = new ImageData(convertImage.getWidth(), convertImage.getHeight(),
                        cm.getPixelSize(), palette);

                WritableRaster raster = convertImage.getRaster();
                // For the ARGB buffers built above, the raster returns four samples per pixel in
                // the order red, green, blue, alpha.
                int[] pixelArray = new int[4];

                for (int y = 0; y < imageData.height; y++)
                {
                    for (int x = 0; x < imageData.width; x++)
                    {
                        raster.getPixel(x, y, pixelArray);
                        int pixel = palette.getPixel(new RGB(pixelArray[0], pixelArray[1],
                                pixelArray[2]));
                        imageData.setPixel(x, y, pixel);
                        imageData.setAlpha(x, y, pixelArray[3]);
                    }
                }

            }
            else if (convertImage.getColorModel() instanceof IndexColorModel)
            {
                // For an indexed model, the SWT palette is rebuilt entry by entry from the map, so
                // raw index values can be copied straight across.
                IndexColorModel cm = (IndexColorModel) convertImage.getColorModel();
                int size = cm.getMapSize();
                byte[] reds = new byte[size];
                byte[] greens = new byte[size];
                byte[] blues = new byte[size];
                cm.getReds(reds);
                cm.getGreens(greens);
                cm.getBlues(blues);
                RGB[] rgbs = new RGB[size];
                for (int i = 0; i < rgbs.length; i++)
                {
                    // Masking with 0xFF turns Java's signed bytes back into the 0..255 channel
                    // values that RGB expects.
                    rgbs[i] = new RGB(reds[i] & 0xFF, greens[i] & 0xFF, blues[i] & 0xFF);
                }
                PaletteData palette = new PaletteData(rgbs);
                imageData = new ImageData(convertImage.getWidth(), convertImage.getHeight(),
                        cm.getPixelSize(), palette);
                // getTransparentPixel returns -1 when there is no transparent index, which is the
                // same value SWT uses for "none".
                imageData.transparentPixel = cm.getTransparentPixel();
                WritableRaster raster = convertImage.getRaster();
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

            imageDescriptor = ImageDescriptor.createFromImageData(imageData);
        }
        
        return imageDescriptor;
    }

	/**
	 * Scales an SWT image through its ImageData. A non-positive width or height keeps the current
	 * size in that dimension.
	 */
	public static org.eclipse.swt.graphics.Image resizeImage(
			org.eclipse.swt.graphics.Image image, int width, int height) {
		// A null image gives null. When both dimensions are non-positive, the same image instance
		// comes back, so callers have to compare before disposing either image.
		if (image == null) {
			return null;
		}
		
		else if (width > 0 || height > 0) {
			
			int imageWidth = width > 0 ? width : image.getImageData().width;
			int imageHeight = height > 0 ? height : image.getImageData().height;
			ImageData data = image.getImageData();
			data = data.scaledTo(imageWidth, imageHeight);
			// Creates a new image on the default device. The original image is not disposed here,
			// and the caller owns both images.
			image = ImageDescriptor.createFromImageData(data).createImage();
		}
		
		return image;
	}
	
	
	/**
	 * Like resizeImage, but draws through a GC with antialiasing and high-quality interpolation
	 * instead of scaling pixel data.
	 */
	public static org.eclipse.swt.graphics.Image resizeSWTImage(
			org.eclipse.swt.graphics.Image image, int width, int height) {
		if (image == null) {
			return null;
		}
		
		else if (width > 0 || height > 0) {
			
			int imageWidth = width > 0 ? width : image.getImageData().width;
			int imageHeight = height > 0 ? height : image.getImageData().height;
			
			// The target image is created on Display.getDefault(), so this has to run where an SWT
			// display is available.
			org.eclipse.swt.graphics.Image resized = new org.eclipse.swt.graphics.Image(
					Display.getDefault(), imageWidth, imageHeight);
			GC gc = new GC(resized);
			
			gc.setAntialias(SWT.ON);
			gc.setInterpolation(SWT.HIGH);
			// Stretches the whole source bounds onto the full target size, so the aspect ratio
			// follows the requested width and height.
			gc.drawImage(image, 0, 0, image.getBounds().width, image.getBounds().height, 0, 0,
			    imageWidth, imageHeight);
            // The GC is released before the new image is handed back. The source image stays alive
            // and remains owned by the caller.
            gc.dispose();
            image = resized;
		}
		
		return image;
	}
	
	/**
	 * Converts the descriptor's image data through the ImageData overload.
	 */
	public static Image convertSWTImageToAWTImage(ImageDescriptor swtImgDesc) {
        Image awtImage = convertSWTImageToAWTImage(swtImgDesc.getImageData());
        return awtImage;
    }
    
    /**
     * Same conversion as the descriptor overload above, wrapped in a Swing ImageIcon.
     */
    public static ImageIcon convertSWTImageToImageIcon(ImageDescriptor swtImgDesc) {
        Image awtImage = convertSWTImageToAWTImage(swtImgDesc.getImageData());
        ImageIcon icon = new ImageIcon(awtImage);
        return icon;
    }
    
    /**
     * Convert SWT ImageData to AWT Image.
     * 
     * @param image
     *            SWT <code>org.eclipse.swt.graphics.Image</code>
     * @return AWT <code>java.awt.Image.Image</code>
     */
    public static Image convertSWTImageToAWTImage(org.eclipse.swt.graphics.Image image) {
        // Works from a snapshot of the image's pixel data, so the SWT image can be disposed
        // afterwards without affecting the result.
        return convertSWTImageToAWTImage(image.getImageData());
    }
    
    /**
     * Convert SWT ImageData to AWT Image.
     * 
     * @param swtImageData
     *            The image data of a given image
     * @return AWT <code>java.awt.imageData.Image</code>
     */
    public static BufferedImage convertSWTImageToAWTImage(ImageData swtImageData) {
        // The branch follows the SWT palette type: direct palettes are decoded pixel by pixel, and
        // indexed palettes are copied as raw indices into a matching IndexColorModel.
        PaletteData palette = swtImageData.palette;
        
        BufferedImage awtImage = null;
        
        if (palette.isDirect) {
            // This direct model has no alpha mask, so SWT alpha data is not carried into the AWT
            // image.
            ColorModel colorModel = new DirectColorModel(swtImageData.depth, palette.redMask,
                palette.greenMask, palette.blueMask);
            
            awtImage = new BufferedImage(colorModel, colorModel.createCompatibleWritableRaster(
                swtImageData.width, swtImageData.height), false, null);
            
            WritableRaster raster = awtImage.getRaster();
            
            // getNumComponents is three for a model with no alpha, which matches the red, green
            // and blue values filled below.
            int[] pixelArray = new int[colorModel.getNumComponents()];
            
            for (int y = 0; y < swtImageData.height; y++) {
                for (int x = 0; x < swtImageData.width; x++) {
                    int pixel = swtImageData.getPixel(x, y);
                    // Each pixel is decoded into RGB through the SWT palette, then re-encoded by
                    // the AWT raster according to the colour model's masks.
                    RGB rgb = palette.getRGB(pixel);
                    
                    pixelArray[0] = rgb.red;
                    pixelArray[1] = rgb.green;
                    pixelArray[2] = rgb.blue;
                    
                    raster.setPixels(x, y, 1, 1, pixelArray);
                }
            }
        }
        else {
            // The palette's RGB entries become the parallel byte arrays that IndexColorModel
            // needs. Values up to 255 fit after the byte cast, and the model reads the bytes back
            // as unsigned.
            RGB[] rgbs = palette.getRGBs();
            byte[] red = new byte[rgbs.length];
            byte[] green = new byte[rgbs.length];
            byte[] blue = new byte[rgbs.length];
            
            for (int i = 0; i < rgbs.length; i++) {
                RGB rgb = rgbs[i];
                red[i] = (byte) rgb.red;
                green[i] = (byte) rgb.green;
                blue[i] = (byte) rgb.blue;
            }
            
            ColorModel colorModel = null;
            
            // SWT uses -1 to mean "no transparent pixel". Any other value is passed on as the
            // transparent index of the AWT model.
            if (swtImageData.transparentPixel != -1) {
                colorModel = new IndexColorModel(swtImageData.depth, rgbs.length, red, green, blue,
                    swtImageData.transparentPixel);
            }
            else {
                colorModel = new IndexColorModel(swtImageData.depth, rgbs.length, red, green, blue);
            }
            
            awtImage = new BufferedImage(colorModel, colorModel.createCompatibleWritableRaster(
                swtImageData.width, swtImageData.height), false, null);
            
            WritableRaster raster = awtImage.getRaster();
            
            int[] pixelArray = new int[1];
            
            
            for (int y = 0; y < swtImageData.height; y++) {
                for (int x = 0; x < swtImageData.width; x++) {
                    int pixel = swtImageData.getPixel(x, y);
                    
                    // Index values are copied unchanged, which works because both sides now share
                    // the same colour table order.
                    pixelArray[0] = pixel;
                    raster.setPixel(x, y, pixelArray);
                }
            }
        }
        
        return awtImage;
    }
    
    /**
     * Scales imageData to fit an area, then can place it inside an area-sized canvas using the
     * alignment codes. Negative sizes return null.
     */
    public static ImageData getResizedImageData(ImageData imageData, boolean scale,
            boolean cyclic, int originalWidth, int originalHeight, int areaWidth, int areaHeight,
            boolean centered, float maxMagnification, boolean ignoreWidth, boolean ignoreHeight,
            int valign, int halign) {
        
        if (areaWidth < 0 || areaHeight < 0 || imageData.width < 0 || imageData.height < 0) {
            return null;
        }
        
        ImageData resizedimageData = imageData;
        float areaMin = Math.min(areaWidth, areaHeight);
        float imageMin = Math.min(imageData.width, imageData.height);
        // A non-positive original dimension counts as 1, so originalSizeMin is never zero.
        float originalSizeMin = Math.min(originalWidth > 0 ? originalWidth : 1,
            originalHeight > 0 ? originalHeight : 1);
        float scaleRatio = 1.0f;
        
        // Enlarging happens only when the area is strictly bigger than the image on both axes. In
        // every other case the image is fitted by its most constrained axis.
        if (areaWidth > imageData.width && areaHeight > imageData.height) {
            if (scale) {
                
                // Example: a 16x16 image in a 100x50 area gives 50/16 = 3.125, which a
                // maxMagnification of 2 caps at 2, so the image becomes 32x32.
                scaleRatio = areaMin / imageMin;
                
                if (scaleRatio > maxMagnification) {
                    scaleRatio = maxMagnification;
                }
            }
            else {
                // Without scaling, a shrunken image is only restored towards its original size.
                // For example, a 16x16 image with an original of 32x32 gets a ratio of 2.
                if (imageMin < originalSizeMin) {
                    scaleRatio = originalSizeMin / imageMin;
                }
                else {
                    scaleRatio = 1.0f;
                }
            }
        }
        else {
            // Fit ratio: an 80x60 image in a 40x100 area gives min(0.5, 1.667) = 0.5, which is
            // 40x30. If one side matches the area exactly, the ratio can be 1.
            scaleRatio = Math.min(areaWidth / (float) imageData.width, areaHeight
                / (float) imageData.height);
        }
        
        if (scaleRatio != 1.0f) {
            // resize goes through AWT and returns direct 32-bit ImageData, whatever the source
            // depth was.
            resizedimageData = resize(imageData, scaleRatio);
        }
        if (centered) {
            // On an axis that is not ignored, the canvas takes the image's own size, so the image
            // is only positioned along the ignored axis or axes.
            int resizedAreaWidth = ignoreWidth ? areaWidth : resizedimageData.width;
            int resizedAreaHeight = ignoreHeight ? areaHeight : resizedimageData.height;
            int halignOffset = 0;
            int valignOffset = 0;
            
            // SWT.LEFT pins the image to the left, SWT.RIGHT pins it to the right, and any other
            // value centres it. Example: a 40-wide image in a 100-wide area gets offsets 0, 60 and
            // 30.
            switch (halign) {
                case SWT.LEFT:
                    halignOffset = 0;
                    break;
                
                case SWT.RIGHT:
                    halignOffset = resizedAreaWidth - resizedimageData.width;
                    break;
                
                default:
                    halignOffset = (resizedAreaWidth - resizedimageData.width) / 2;
                    break;
            }
            
            switch (valign) {
                case SWT.TOP:
                    valignOffset = 0;
                    break;
                
                case SWT.BOTTOM:
                    valignOffset = resizedAreaHeight - resizedimageData.height;
                    break;
                
                default:
                    valignOffset = (resizedAreaHeight - resizedimageData.height) / 2;
                    break;
            }
            
            // When the image is larger than the canvas, a right or centred offset comes out
            // negative, and the resized image is returned without padding.
            if (halignOffset < 0 || valignOffset < 0) {
                return resizedimageData;
            }
            
            ImageData newImageData = new ImageData(resizedAreaWidth, resizedAreaHeight,
                    resizedimageData.depth, resizedimageData.palette);
            
            int[] pixels = new int[resizedimageData.width];
            byte[] alphas = new byte[resizedimageData.width];
            
            // Clamps the copy width for the LEFT case, where the offset stays 0 even if the area
            // is narrower than the image.
            int copyDataWidth = resizedimageData.width > newImageData.width ? newImageData.width
                    : resizedimageData.width;
            
            // Copies one row at a time, shifted by the offsets, and carries each row's alpha
            // values along with its pixels.
            for (int sourceRow = 0; sourceRow < resizedimageData.height; sourceRow++) {
                
                resizedimageData.getPixels(0, sourceRow, resizedimageData.width, pixels, 0);
                resizedimageData.getAlphas(0, sourceRow, resizedimageData.width, alphas, 0);
                newImageData.setPixels(halignOffset, sourceRow + valignOffset, copyDataWidth,
                    pixels, 0);
                newImageData.setAlphas(halignOffset, sourceRow + valignOffset, copyDataWidth,
                    alphas, 0);
            }
            
            return newImageData;
        }
        
        return resizedimageData;
    }
    
    /**
     * Same contract as getResizedImageData, but the resizing is done through resizeSWTImage on the
     * default display instead of through AWT.
     */
    public static ImageData getResizedSWTImageData(ImageData imageData, boolean scale,
            boolean cyclic, int originalWidth, int originalHeight, int areaWidth, int areaHeight,
            boolean centered, float maxMagnification, boolean ignoreWidth, boolean ignoreHeight,
            int valign, int halign) {
        
        if (areaWidth < 0 || areaHeight < 0 || imageData.width < 0 || imageData.height < 0) {
            return null;
        }
        
        ImageData resizedimageData = imageData;
        // A temporary SWT image is created only to feed resizeSWTImage, and it is disposed below
        // on every path that reaches that point.
        org.eclipse.swt.graphics.Image image = ImageDescriptor.createFromImageData(imageData)
                .createImage(Display.getDefault());
        float scaleRatio = getScaleRatio(imageData, originalWidth, originalHeight, areaWidth,
            areaHeight, scale, maxMagnification);
        
        if (scaleRatio != 1.0f) {
            // The new size is the ratio times each dimension, rounded. For example, a ratio of 0.5
            // on a 75x40 image gives 38x20.
            org.eclipse.swt.graphics.Image resized = resizeSWTImage(image, Math.round(scaleRatio * imageData.width), Math
                    .round(scaleRatio * imageData.height));
            resizedimageData = resized.getImageData();
            // resizeSWTImage returns its input unchanged when both rounded sizes are non-positive.
            // This check stops the same image from being disposed twice.
            if (resized != image) {
                resized.dispose();
            }
        }
        image.dispose();
        if (centered) {
            resizedimageData = getCenterImageArea(resizedimageData, areaWidth, areaHeight,
                ignoreWidth, ignoreHeight, valign, halign);
        }
        
        return resizedimageData;
    }
    
    /**
     * Pads imageData into an area-sized canvas using the same alignment and offset rules as the
     * centring block of getResizedImageData.
     */
    private static ImageData getCenterImageArea(ImageData imageData, int areaWidth, int areaHeight,
            boolean ignoreWidth, boolean ignoreHeight, int valign, int halign) {
        int resizedAreaWidth = ignoreWidth ? areaWidth : imageData.width;
        int resizedAreaHeight = ignoreHeight ? areaHeight : imageData.height;
        int halignOffset = 0;
        int valignOffset = 0;
        
        switch (halign) {
            case SWT.LEFT:
                halignOffset = 0;
                break;
            
            case SWT.RIGHT:
                halignOffset = resizedAreaWidth - imageData.width;
                break;
            
            default:
                halignOffset = (resizedAreaWidth - imageData.width) / 2;
                break;
        }
        
        switch (valign) {
            case SWT.TOP:
                valignOffset = 0;
                break;
            
            case SWT.BOTTOM:
                valignOffset = resizedAreaHeight - imageData.height;
                break;
            
            default:
                valignOffset = (resizedAreaHeight - imageData.height) / 2;
                break;
        }
        
        // A negative offset means the image is larger than the canvas on that axis, so the image
        // is returned unchanged.
        if (halignOffset < 0 || valignOffset < 0) {
            return imageData;
        }
        
        // The padded canvas keeps the source depth and palette, so raw pixel values can be copied
        // across without re-encoding.
        ImageData newImageData = new ImageData(resizedAreaWidth, resizedAreaHeight,
                imageData.depth, imageData.palette);
        
        int[] pixels = new int[imageData.width];
        byte[] alphas = new byte[imageData.width];
        
        // Limits each copied row to the canvas width, which only matters for left alignment with
        // an area narrower than the image.
        int copyDataWidth = imageData.width > newImageData.width ? newImageData.width
                : imageData.width;
        
        for (int sourceRow = 0; sourceRow < imageData.height; sourceRow++) {
            imageData.getPixels(0, sourceRow, imageData.width, pixels, 0);
            imageData.getAlphas(0, sourceRow, imageData.width, alphas, 0);
            newImageData.setPixels(halignOffset, sourceRow + valignOffset, copyDataWidth, pixels, 0);
            newImageData.setAlphas(halignOffset, sourceRow + valignOffset, copyDataWidth, alphas, 0);
        }
        imageData = newImageData;
        return imageData;
    }
    
    /**
     * Chooses the scale factor shared by the area-fitting methods, using the same rules and
     * examples as getResizedImageData.
     */
    private static float getScaleRatio(ImageData imageData, int originalWidth, int originalHeight,
            int areaWidth, int areaHeight, boolean scale, float maxMagnification) {
        float areaMin = Math.min(areaWidth, areaHeight);
        float imageMin = Math.min(imageData.width, imageData.height);
        float originalSizeMin = Math.min(originalWidth > 0 ? originalWidth : 1,
            originalHeight > 0 ? originalHeight : 1);
        float scaleRatio = 1.0f;
        
        if (areaWidth > imageData.width && areaHeight > imageData.height) {
            if (scale) {
                
                scaleRatio = areaMin / imageMin;
                
                if (scaleRatio > maxMagnification) {
                    scaleRatio = maxMagnification;
                }
            }
            else {
                if (imageMin < originalSizeMin) {
                    scaleRatio = originalSizeMin / imageMin;
                }
                else {
                    scaleRatio = 1.0f;
                }
            }
        }
        else {
            scaleRatio = Math.min(areaWidth / (float) imageData.width, areaHeight
                    / (float) imageData.height);
        }
        return scaleRatio;
    }
    
    /**
     * Scales ImageData by a ratio, converting through an AWT BufferedImage and back. The result is
     * direct 32-bit ARGB data.
     */
    public static ImageData resize(ImageData src, float ratio) {
        
        // Get the dimensions
        int srcWidth = src.width;
        int srcHeight = src.height;
        
        // Convert the ImageData to an AWT BufferedImage
        BufferedImage srcImg = convertToAWT(src);
        
        // Obtain a scaled instance of the src Image
        int destWidth = Math.round(ratio * srcWidth);
        // The target size is rounded from the ratio. For example, a 20x10 image at ratio 1.5
        // becomes 30x15.
        int destHeight = Math.round(ratio * srcHeight);
        // Area averaging is used when shrinking, and smooth scaling when enlarging or keeping the
        // size.
        Image scaledImg = srcImg.getScaledInstance(destWidth, destHeight, (ratio < 1) ? Image.SCALE_AREA_AVERAGING
                : Image.SCALE_SMOOTH);
        
        // Convert the scaled Image to a BufferedImage
        BufferedImage dest = new BufferedImage(destWidth, destHeight, BufferedImage.TYPE_INT_ARGB);
        // Drawing into an ARGB buffer makes the scaled image a DirectColorModel image, which
        // convertToSWT can read as four samples per pixel.
        Graphics graphics = dest.getGraphics();
        graphics.drawImage(scaledImg, 0, 0, null);
        
        // Convert back to an ImageData and return it
        return convertToSWT(dest);
    }
    
    /**
     * Rebuilds SWT ImageData as an AWT BufferedImage. A direct palette becomes a DirectColorModel,
     * with an alpha channel when transparency data is present; an indexed palette becomes an
     * IndexColorModel.
     */
    private static BufferedImage convertToAWT(ImageData data) {
        ColorModel colorModel = null;
        PaletteData palette = data.palette;
        if (palette.isDirect) {
            // An alpha channel is needed for a transparent pixel, or for alpha data at depths
            // above 24 bits.
            boolean hasTransparency = (data.transparentPixel != -1)
                    || ((data.alphaData != null) && (data.depth > 24));
            
            // 24-bit data with separate alpha gets its own 32-bit layout, so that alpha has room
            // next to the colour bytes.
            boolean hasAlpha32 = !hasTransparency && (data.depth == 24) && (data.alphaData != null);
            
            if (hasTransparency) {
                colorModel = new DirectColorModel(data.depth, palette.redMask, palette.greenMask,
                        palette.blueMask, 255);
            }
            else if (hasAlpha32) {
                // Fixed 32-bit masks put red, green and blue in the upper three bytes and alpha in
                // the lowest byte.
                colorModel = new DirectColorModel(32, 0xFF00, 0xFF0000, 0xFF000000, 255);
            }
            else {
                colorModel = new DirectColorModel(data.depth, palette.redMask, palette.greenMask,
                        palette.blueMask);
            }
            BufferedImage bufferedImage = new BufferedImage(colorModel, colorModel
                    .createCompatibleWritableRaster(data.width, data.height), false, null);
            WritableRaster raster = bufferedImage.getRaster();
            
            // Four samples are written when the model has alpha, and three when it does not, to
            // match the band count of the raster.
            int[] pixelArray = (hasTransparency || hasAlpha32) ? new int[4] : new int[3]; 
            for (int y = 0; y < data.height; y++) {
                for (int x = 0; x < data.width; x++) {
                    int pixel = data.getPixel(x, y);
                    int alpha = data.getAlpha(x, y);
                    RGB rgb = palette.getRGB(pixel);
                    
                    pixelArray[0] = rgb.red;
                    pixelArray[1] = rgb.green;
                    pixelArray[2] = rgb.blue;
                    
                    if (hasTransparency || hasAlpha32) {
                        // A negative alpha is shifted up before it is stored, because raster
                        // samples are expected to be non-negative.
                        if (alpha < 0) {
                            alpha += 255;
                        }
                        pixelArray[3] = alpha;
                    }
                    
                    raster.setPixels(x, y, 1, 1, pixelArray);
                }
            }
            return bufferedImage;
        }
        // indexed palette
        RGB[] rgbs = palette.getRGBs();
        byte[] red = new byte[rgbs.length];
        byte[] green = new byte[rgbs.length];
        byte[] blue = new byte[rgbs.length];
        for (int i = 0; i < rgbs.length; i++) {
            RGB rgb = rgbs[i];
            red[i] = (byte) rgb.red;
            green[i] = (byte) rgb.green;
            blue[i] = (byte) rgb.blue;
        }
        // SWT's -1 means there is no transparent index, so the plain IndexColorModel constructor
        // is used in that case.
        if (data.transparentPixel != -1) {
            colorModel = new IndexColorModel(data.depth, rgbs.length, red, green, blue,
                    data.transparentPixel);
        }
        else {
            colorModel = new IndexColorModel(data.depth, rgbs.length, red, green, blue);
        }
        BufferedImage bufferedImage = new BufferedImage(colorModel, colorModel
                .createCompatibleWritableRaster(data.width, data.height), false, null);
        WritableRaster raster = bufferedImage.getRaster();
        int[] pixelArray = new int[1];
        for (int y = 0; y < data.height; y++) {
            for (int x = 0; x < data.width; x++) {
                int pixel = data.getPixel(x, y);
                pixelArray[0] = pixel;
                raster.setPixel(x, y, pixelArray);
            }
        }
        return bufferedImage;
    }
    
    /**
     * Rebuilds SWT ImageData from a BufferedImage with a direct or indexed colour model. Any other
     * colour model gives null.
     */
    private static ImageData convertToSWT(BufferedImage bufferedImage) {
        ColorModel colorModel = bufferedImage.getColorModel();
        
        if (colorModel instanceof DirectColorModel) {
            DirectColorModel directColorModel = (DirectColorModel) colorModel;
            PaletteData palette = new PaletteData(directColorModel.getRedMask(), directColorModel
                    .getGreenMask(), directColorModel.getBlueMask());
            ImageData data = new ImageData(bufferedImage.getWidth(), bufferedImage.getHeight(),
                    directColorModel.getPixelSize(), palette);
            WritableRaster raster = bufferedImage.getRaster();
            // A four-element array is used because the direct images built here, such as those
            // from resize, carry red, green, blue and alpha samples.
            int[] pixelArray = new int[4];
            // One RGB object is reused for every pixel, so the loop does not allocate an object
            // per pixel.
            RGB rgb = new RGB(0, 0, 0);
            
            for (int y = 0; y < data.height; y++) {
                for (int x = 0; x < data.width; x++) {
                    raster.getPixel(x, y, pixelArray);
                    
                    rgb.red = pixelArray[0];
                    rgb.green = pixelArray[1];
                    rgb.blue = pixelArray[2];
                    
                    int pixel = palette.getPixel(rgb);
                    data.setPixel(x, y, pixel);
                    // Alpha is written per pixel from the fourth raster sample, so transparency
                    // survives the round trip through AWT.
                    data.setAlpha(x, y, pixelArray[3]);
                }
            }
            return data;
        }
        else if (bufferedImage.getColorModel() instanceof IndexColorModel) {
            IndexColorModel colorModelIdx = (IndexColorModel) bufferedImage.getColorModel();
            
            int size = colorModelIdx.getMapSize();
            
            byte[] red = new byte[size];
            byte[] green = new byte[size];
            byte[] blue = new byte[size];
            
            colorModelIdx.getReds(red);
            colorModelIdx.getGreens(green);
            colorModelIdx.getBlues(blue);
            
            RGB[] rgbs = new RGB[size];
            
            for (int i = 0; i < rgbs.length; i++) {
                // Masking with 0xFF turns the signed bytes from the colour map back into 0..255
                // channel values.
                rgbs[i] = new RGB(red[i] & 0xFF, green[i] & 0xFF, blue[i] & 0xFF);
            }
            PaletteData palette = new PaletteData(rgbs);
            
            ImageData data = new ImageData(bufferedImage.getWidth(), bufferedImage.getHeight(),
                    colorModelIdx.getPixelSize(), palette);
            
            // getTransparentPixel gives -1 when there is no transparent index, which SWT reads the
            // same way.
            data.transparentPixel = colorModelIdx.getTransparentPixel();
            
            WritableRaster raster = bufferedImage.getRaster();
            int[] pixelArray = new int[1];
            
            for (int y = 0; y < data.height; y++) {
                for (int x = 0; x < data.width; x++) {
                    raster.getPixel(x, y, pixelArray);
                    
                    data.setPixel(x, y, pixelArray[0]);
                }
            }
            
            return data;
        }
        
        else {
            return null;
        }
    }
}
