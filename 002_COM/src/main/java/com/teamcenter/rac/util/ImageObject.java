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
* ImageObject implements an image as a GUI object. There are two aspects to the
* specification of the ImageObject.
* <ol>
*	<li>The size of the image being displayed.</li>
*	<li>The alignment of the image</li>
* </ol>
* <P>There are two public constants that must be used for the first aspect:
* <ul>
*	<li>Public Constant AS_LOADED</li> 
*	<li>Public Constant AUTO_FIT</li>
* </ul>
* <P>These are used in the construction of the ImageObject instance as the
* image size argument.
* 
* <P>There are three public constants that must be used for the second
* aspect to specify the image alignment. These must in turn be used
* in two distinct ways depending on the type of alignment, either
* horizontal or vertical.
* <P>For Horizontal Alignment:
* <ul>
*	<li>LEFT</li>
* 	<li>RIGHT</li>
* 	<li>CENTER</li>
* </ul>
* <P>For Vertical Alignment:
* <ul>	
*	<li>TOP</li>
*	<li>BOTTOM</li>
*	<li>CENTER</li>
* </ul>
* <P>
* Note about the constructors taking a reference class or object:<br>
* The image file will be initially searched for via the class variable. If no resource can be located, then an
* attempt via the default class loader will be attempted (e.g. package relative path)<br>
*
*@see <code>Icon</code>
*@see <code>Image</code>
*
*/

public class ImageObject extends JComponent implements Icon {
    /**
     * Logger for this class.
     */
    private static final Logger logger = Logger.getLogger(ImageObject.class);
	/** Horizontal Indicator represent a preference to the image being aligned along the left margin */
	public static final int LEFT = 1;
	/** Horizontal Indicator represent a preference to the image being aligned along the right margin */
	public static final int RIGHT = 2;
	/** Horizontal/Vertical Indicator represent a preference to the image being aligned along the
	    vertical/horizontal center of its object.
	 */
	public static final int CENTER = 3;
	/** Vertical Indicator represent a preference to the image being aligned along the top margin */
	public static final int TOP = 1;
	/** Vertical Indicator represent a preference to the image being aligned along the bottom margin */
	public static final int BOTTOM = 2;
	/** Image Size Indicator and preference to the image being displayed in its
	    as-loaded size. */
	public static final int AS_LOADED = 1;
	/** Image Size Indicator and preference to the image being displayed
	    automatically to the hosting container's width and height. 
	 */
	public static final int AUTO_FIT = 2;
	/**
	 * Only the URL-based constructors set imageURL; the File constructor leaves it null.
	 */
	private URL imageURL;
	private int imageSize;
	private int horizontalAlignment;
	private int verticalAlignment;
	private boolean maintainAspectRatio;
	/**
	 * Stays null when the resource cannot be found or its content cannot be loaded. paintIcon,
	 * getPreferredSize and the icon size methods check for that.
	 */
	private Image image;
	
	/** 
	Creates a new instance of <code>ImageObject</code>
	@param filename -- Name of the image file.
	*/
	public ImageObject(String filename) {
		// Passes a null reference, so the resource is looked up relative to ImageObject's own
		// class.
		this(filename, AS_LOADED, CENTER, CENTER, true);
	}
	
	/** 
	Creates a new instance of <code>ImageObject</code> 
	@param file -- File reference for the image.
	 */
	public ImageObject(File file) {
		// Unlike the other constructors this one defaults to AUTO_FIT. It loads through Toolkit
		// without waiting, so width and height can read -1 until the pixels arrive.
		initializeFilename(file.getAbsolutePath(), AUTO_FIT, CENTER, CENTER, true);
	}
	
	/** 
	Creates a new instance of <code>ImageObject</code> 
	@param reference - Object 
	@param filename - String representing the URL of the desired resource.
	*/
	public ImageObject(Object reference, String filename) {
		this(reference, filename, AS_LOADED, CENTER, CENTER, true);
	}
	
	/*******
	//  Filename Others  
	*******/
		
	/**
	Creates a new instance of <code>ImageObject</code>.
	@param imageSize 
	@param horizontalAlignment
	@param verticalAlignment
	@param maintainAspectRatio
	@param filename
	*/
	public ImageObject(String filename, int imageSize,
	int horizontalAlignment, int verticalAlignment, boolean maintainAspectRatio) {
		this(null, filename, imageSize, horizontalAlignment, verticalAlignment,
			maintainAspectRatio);
	}
	
	/**
	Creates a new instance of <code>ImageObject</code>.
	@param reference
	@param imageSize
	@param horizontalAlignment
	@param verticalAlignment
	@param maintainAspectRatio
	@param filename
	*/
	public ImageObject(Object reference, String filename, int imageSize,
		int horizontalAlignment, int verticalAlignment, boolean maintainAspectRatio) {
		// reference must not be null. Resources are resolved relative to the package of its
		// runtime class, not its declared type.
		this(reference.getClass(), filename,
			 imageSize, horizontalAlignment, verticalAlignment,
			 maintainAspectRatio);
	}
	
	/**
	Creates a new instance of <code>Image Object</code>.
	*@param reference
	*@param filename
	*@param imageSize
	*@param horizontalAlignment
	*@param verticalAlignment
	*@param maintainAspectRatio
	*/
	public ImageObject(Class reference, String filename, int imageSize,
	int horizontalAlignment, int verticalAlignment, boolean maintainAspectRatio) {
		initialize(reference, filename, imageSize, horizontalAlignment,
				   verticalAlignment, maintainAspectRatio);
	}
	
	/*******
	//  URL Others  
	*******/
		
	/**
	Creates a new instance of <code>ImageObject</code>.
	@param url
	@param imageSize
	@param horizontalAlignment
	@param verticalAlignment
	@param maintainAspectRatio
	*/
	public ImageObject(URL url, int imageSize, int horizontalAlignment,
		int verticalAlignment, boolean maintainAspectRatio) {
		initializeURL(url, imageSize, horizontalAlignment, verticalAlignment,
				   maintainAspectRatio);
	}
	
	/*******
	//  Class Resource  
	*******/
	/** 
	Creates a new instance of <code>ImageObject</code>
	@param className -- classname
	@param filename -- resource name
	*/
	public ImageObject(String className, String filename) throws ClassNotFoundException, Exception {
		/*
		 * We first attempt to find a resource with the class assuming one can
		 * be found via the name; in case the class cannot be found we attempt
		 * to find the resource via 'this.getClass()'.
		 */
		try {
			// A class that is found but lacks the resource leaves image null, which is turned into
			// an exception here.
			initialize(Class.forName(className), filename, AS_LOADED, CENTER,
					CENTER, false);
			if (image == null) {
				throw new Exception("Unresolved URL:" + filename);
			}
		} catch (ClassNotFoundException cnfe) {
			// Only a missing class falls back to ImageObject's own package. If that has no such
			// resource either, the original ClassNotFoundException is rethrown.
			URL url = this.getClass().getResource(filename);
			if (url == null) {
				throw cnfe;
			}
			initializeURL(url, AS_LOADED, CENTER, CENTER, false);
		}
	}
	
	
	private void initialize(Class parentClass, String filename, int imageSize,
							int horizontalAlignment, int verticalAlignment, 
					 		boolean maintainAspectRatio) {
		URL url = null;
		
		// A null filename returns before any field is set, so size and alignment keep their zero
		// defaults and image stays null.
		if (filename == null) {
			return;
		}
		if (parentClass != null) {
			// The caller's class is searched first, then ImageObject's, so a resource beside the
			// caller wins over one of the same name here.
			url = parentClass.getResource(filename);
		}
		if (url == null) {
			url = this.getClass().getResource(filename);
		}
		if (url == null) {
			StringBuilder buff = new StringBuilder();
			
			buff.append('[')
				.append(filename)
				.append("] does not create a URL\n");
			if(parentClass != null) {
				buff.append("Parent Object = [")
					.append(parentClass.getName())
					.append("]\n");			
			} else {
				buff.append("Reference Object = [")
					.append(this.getClass().getName())
					.append("]\n");
			}
			buff.append("ImageObject Error");
			// Failure is only logged; callers see it through hasImage() or a null getImage().
			logger.error(buff);
			return;
		} 
		initializeURL(url, imageSize, horizontalAlignment, verticalAlignment,
					  maintainAspectRatio);
	}
	/**
	 * @param imageURL
	 *            URL where to find the image file
	 * @param imageSize
	 * @param horizontalAlignment
	 * @param verticalAlignment
	 * @param maintainAspectRatio
	 */
	private void initializeURL (URL imageURL, int imageSize,
				  				int horizontalAlignment, int verticalAlignment,
								boolean maintainAspectRatio) {
		MediaTracker tracker = new MediaTracker(this);
		
		this.imageURL = imageURL;
		// Anything but AUTO_FIT means AS_LOADED, and any alignment but LEFT/RIGHT or TOP/BOTTOM
		// means CENTER. Since TOP equals LEFT and BOTTOM equals RIGHT, swapping horizontal and
		// vertical constants goes unnoticed.
		if (imageSize == AUTO_FIT) {
			this.imageSize = AUTO_FIT;
		} else {
			this.imageSize = AS_LOADED;
		}
		if (horizontalAlignment == LEFT) {
			this.horizontalAlignment = horizontalAlignment;
		} else if (horizontalAlignment == RIGHT) {
			this.horizontalAlignment = horizontalAlignment;
		} else {
			this.horizontalAlignment = CENTER;
		}
		if (verticalAlignment == TOP) {
			this.verticalAlignment = verticalAlignment;
		} else if (verticalAlignment == BOTTOM) {
			this.verticalAlignment = verticalAlignment;
		} else {
			this.verticalAlignment = CENTER;
		}
		
		this.maintainAspectRatio = maintainAspectRatio;
		try {
			// Settings are stored before loading, so content that is not an ImageProducer, or a
			// URL that fails to open, leaves them in place with image null.
			image = this.createImage((ImageProducer) this.imageURL.getContent());
		} catch (Exception ex) {
			// The image could not be loaded; leave it unset
			return;
		}
		
		// Blocks until the image is decoded so getPreferredSize reports real pixel sizes. An
		// interrupt ends the wait early, and the sizes may then still read -1.
		tracker.addImage (image, 0);
		try {
			tracker.waitForID (0);
		} catch (InterruptedException ex) {
			// Don't care
		}
	}
	
	private void initializeFilename(String filename, int imageSize,
									int horizontalAlignment, int verticalAlignment,
									boolean maintainAspectRatio) {
		if (imageSize == AUTO_FIT) {
			this.imageSize = AUTO_FIT;
		} else {
			this.imageSize = AS_LOADED;
		}
		if (horizontalAlignment == LEFT) {
			this.horizontalAlignment = horizontalAlignment;
		} else if (horizontalAlignment == RIGHT) {
			this.horizontalAlignment = horizontalAlignment;
		} else {
			this.horizontalAlignment = CENTER;
		}
		if (verticalAlignment == TOP) {
			this.verticalAlignment = verticalAlignment;
		} else if (verticalAlignment == BOTTOM) {
			this.verticalAlignment = verticalAlignment;
		} else {
			this.verticalAlignment = CENTER;
		}
		
		this.maintainAspectRatio = maintainAspectRatio;
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// The image loads lazily; drawing with this component as observer repaints as data
		// arrives.
		image = toolkit.createImage(filename);
		
	}
	
	
	// javax.swing.JComponent
	
	/**
	 * Paint the image object on the specified Graphics.
	 * @param graphics Graphics environment to paint to
	 */
	@Override
	public void paint(Graphics graphics) {
		// AS_LOADED draws at natural size at the aligned offset. AUTO_FIT, and AS_LOADED with no
		// image, scale into the computed rectangle.
		Rectangle rectangle = calculateImageSize( );
		
		if( imageSize == AS_LOADED ) {
			graphics.drawImage (image, rectangle.x, rectangle.y, this);
		} else {
			graphics.drawImage (image, rectangle.x, rectangle.y, rectangle.width,
								rectangle.height, this);
		}
	}
	
	/**
	 * Get preferred size of the image object.
	 * @return Size of the image, or zero size if there's no image
	 */
	@Override
	public Dimension getPreferredSize () {
		// While an image is still loading, getWidth and getHeight return -1, so this can briefly
		// report a negative size.
		Dimension dimension = new Dimension (0, 0);
		
		if (image != null) {
			dimension.width = image.getWidth (this);
			dimension.height = image.getHeight (this);
		}
		
		return dimension;
	}
	
	/**
	 * Get minimum size for image object.
	 * @return Minimum size (same as preferred size)
	 */
	@Override
	public Dimension getMinimumSize () {
		return getPreferredSize ();
	}
	
	/**
	 * Set the bounds of the image object.
	 * @param x X position
	 * @param y Y position
	 * @param w Width
	 * @param h Height
	 */
	@Override
	public void setBounds (int x, int y, int w, int h) {
		super.setBounds (x, y, w, h);
		// Repaint on every bounds change because alignment offsets and the fitted size depend on
		// the component size.
		repaint( );
	}
	
	
	// javax.swing.Icon
	
	/**
	 * Paint the image object's icon on the specified Graphics environment. Since
	 * the paintIcon() method has no way to indicate if the image is to be scaled,
	 * this method always draws the image "as loaded" (i.e., no scaling is
	 * done to the image object's icon).
	 * @param c Component to draw the icon on
	 * @param g Graphics environment to draw the icon on
	 * @param x X coordinate relative to the component to draw the icon at
	 * @param y Y coordinate relative to the component to draw the icon at
	 */
	@Override
	public void paintIcon (Component c, Graphics g, int x, int y) {
		// Ignores the size and alignment settings and uses this component, not c, as the observer.
		if (image != null) {
			g.drawImage (image, x, y, this);
		}
	}
	
	/**
	 * Get the icon width for this image object.
	 * @return Icon width (in pixels) or zero if there's no image loaded
	 */
	@Override
	public int getIconWidth () {
		// Logged on every call, not just the first.
		if( image == null ) {
			logger.error ("image == null in getIconWidth()");
			return 0;
		}
		
		return image.getWidth (this);
	}
	
	/**
	 * Get the icon height for this image object.
	 * @return Icon height or zero if there's no image loaded
	 */
	@Override
	public int getIconHeight () {
		if( image == null ) {
			logger.error ("image == null in getIconHeight()");
			return 0;
		}
		
		return image.getHeight (this);
	}
	
	
	// Other methods
	
	/**
	 * Return the image that we are displaying
	 * @return Image that we contain
	 */
	public Image getImage () {
		return image;
	}
	
	/**
	 * Return whether or not the image was successfully loaded. This returns
	 * <CODE>false</CODE> if the image could not be loaded (perhaps the image
	 * name was invalid, etc.).
	 * @return Status of loaded image
	 */
	public boolean hasImage () {
		if (image != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * There are two ways the image can be handled: Either as loaded or auto
	 * fit to the window. This method determines where to put the image and how
	 * big it will be if it's auto fitted.
	 * @return Rectangle represent a rectangle that's the bounds of the image
	 */
	private Rectangle calculateImageSize( ) {
		Dimension dimension = getSize( );
		int x = 0, y = 0;
		
		if( (imageSize == AS_LOADED) && (image != null) ) {
			/* Calculate the horizontal position */
			
			if( horizontalAlignment == LEFT ) {
				x = 0;
			
			} else if( horizontalAlignment == CENTER ) {
				// Example: width 100, image 140, CENTER gives x = -20, clamped to 0 below, so an
				// oversize image stays anchored left and is clipped on the right.
				x = (dimension.width - image.getWidth( this )) / 2;

			} else { /* RIGHT */
				// Every value other than LEFT and CENTER lands here.
				x = dimension.width - image.getWidth( this );
			}
			
			if( x < 0 ) {
				x = 0;
			}
			
			/* Calculate the vertical position */
			
			if( verticalAlignment == TOP ) {
				y = 0;
			
			} else if( verticalAlignment == CENTER ) {
				y = (dimension.height - image.getHeight( this )) / 2;
			
			} else { /* BOTTOM */
				y = dimension.height - image.getHeight( this );
			}
			
			if( y < 0 ) {
				y = 0;
			}
			
		} else {
			// Without aspect ratio, or with an unknown (0 or -1) image size, the rectangle is the
			// whole component at 0,0.
			Dimension imageDimension = getPreferredSize( );
			
			if ( maintainAspectRatio && imageDimension.width > 0 && imageDimension.height > 0 ) {
				// The following fixup is to maintain aspect ratio
				double widthRatio = (double)dimension.width / (double)imageDimension.width;
				// Fit to the width first, and if the resulting height overflows, fit to the height
				// instead. Example: component 200x200, image 100x50 gives ratio 2, height 100
				// fits, so 200x100 at y = 50. Component 200x100, image 100x100 gives height 200,
				// which overflows, so ratio 1 gives 100x100 at x = 50.
				int hightToWidth = (int)( (double)imageDimension.height * widthRatio );
				
				if( hightToWidth < dimension.height ) {
					dimension.height = (int)( (double)imageDimension.height * widthRatio );
				
				} else {
					double heightRatio = (double)dimension.height / (double)imageDimension.height;
					
					dimension.width = (int)( heightRatio * (double)imageDimension.width );
				}
				// Center the scaled image within the component
				Dimension componentSize = getSize( );
				x = (componentSize.width - dimension.width) / 2;
				y = (componentSize.height - dimension.height) / 2;
			}
		}
		return new Rectangle( x, y, dimension.width, dimension.height );
	}
}
