package com.teamcenter.rac.common;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.FileUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

public class ImageHelper
{

	private static final String	TIF				= "tif"; //$NON-NLS-1$

	/**
	 * This returns a new Image that the caller must dispose, or null when no file loads.
	 */
	public static Image firstLoadableImage( Display display, TCComponentDataset dataset, String[] namedReferenceNames,
			String[] fileFormats ) throws TCException
	{
		Image image = null;
		ImageDescriptor imageD = firstLoadableImageDescriptor( dataset, namedReferenceNames, fileFormats );
		if( imageD != null )
		{
			image = imageD.createImage( display );
		}
		return image;
	}

	public static ImageDescriptor createImageDescriptorFromFile( File file )
	{
		if( file == null )
			return null;
		String path = file.getPath();
		if( path == null )
			return null;

		String fileExtension = FileUtility.getFileExtension( path );
		if( fileExtension != null )
		{
			// The match is on a substring and is case-sensitive, so "tiff" takes this path and
			// "TIF" does not. A load failure here is outside the try below and propagates.
			if( fileExtension.indexOf( TIF ) > -1 )
			{
				Image image = new Image( Display.getDefault(), path );
				if( image != null )
				{
					ImageDescriptor imageDescriptor = ImageDescriptor.createFromImageData( image.getImageData() );
					image.dispose();
					return imageDescriptor;
				}
			}
		}

		try
		{
			// A descriptor that yields no image data counts as unloadable. Any exception also
			// gives null.
			ImageDescriptor imageDesc = ImageDescriptor.createFromURL( file.toURI().toURL() );
			if( imageDesc != null )
			{
				if( imageDesc.getImageData() == null )
				{
					imageDesc = null;
				}
			}
			return imageDesc;
		}
		catch( Exception E )
		{
			return null;
		}


	}

	public static ImageDescriptor firstLoadableImageDescriptor( TCComponentDataset dataset,
			String[] namedReferenceNames, String[] fileFormats ) throws TCException
	{
		// Both the dataset and namedReferenceNames must be non-null.
		TCComponentDatasetDefinition datasetDefinition = dataset.getDatasetDefinitionComponent();

		// this will be filled a pair at a time named-reference/file-name
		List<String> namedReferences = new ArrayList<String>();
		// The two lists stay index-parallel: entry ii of each forms one getFile lookup. They
		// follow the caller's name order, then the file order within each name.
		List<String> fileFormatsFlat = new ArrayList<String>();

		String[] datasetNamedReferences = datasetDefinition.getNamedReferences();
		for( String namedReference : namedReferenceNames )
		{
			for( String datasetNamedReference : datasetNamedReferences )
			{

				if( namedReference.equals( datasetNamedReference ) )
				{
					String[] formats = dataset.getFileNames( datasetNamedReference );
					for( String format : formats )
					{
						fileFormatsFlat.add( format );
						namedReferences.add( datasetNamedReference );
					}
				}
			}
		}

		if( fileFormatsFlat.isEmpty() )
		{
			return null;
		}

		// The first file that loads wins, and the rest are never fetched.
		for( int ii = 0; ii < fileFormatsFlat.size(); ++ii )
		{
			File file = dataset.getFile( namedReferences.get( ii ), fileFormatsFlat.get( ii ) );
			ImageDescriptor imageDesc = createImageDescriptorFromFile( file );
			if( imageDesc != null )
			{
				return imageDesc;
			}
		}

		return null;
	}

	/**
	 * Proportionately resizes an image to fit within a rectangle
	 * 
	 * @param display
	 *            The display used to create the new image.
	 * @param image
	 *            The image to resize.
	 * @param dim
	 *            The bounds of the rectangle for the image to fit within.
	 * @param disposeOrigImage
	 *            {@code true} if the image passed in is to be disposed,
	 *            {@code false} otherwise. Passing {@code true} helps with
	 *            computer memory usage when there is no need for the original
	 *            image. For example, if another image in a label takes the
	 *            place of the original, passing {@code true} will dispose of
	 *            the original image. This option will be ignored if a new image
	 *            was not created (i.e. when the {@code image} parameter fits
	 *            within the rectangle already).
	 * @return A new image that fits within given the rectangle bounds. If the
	 *         original image fits within the boundaries then the original image
	 *         is returned; {@code null} is returned if any of the sizes is
	 *         negative.
	 */
	public static Image resizeImage( Display display, Image image, Dimension dim, boolean disposeOrigImage )
	{
		// A null image or dimension returns the image unchanged, which is null when the image is
		// null.
		Image resizedImage = image;
		if( image == null || dim == null )
		{
			return resizedImage;
		}

		double boxWidth = dim.width;
		double boxHeight = dim.height;
		double imageWidth = image.getBounds().width;
		double imageHeight = image.getBounds().height;

		if( boxWidth < 0 || boxHeight < 0 || imageWidth < 0 || imageHeight < 0 )
		{
			return null;
		}

		// Calculate the percentage of the box that is needed for the image.
		// If the image is smaller than the box then just leave the image the
		// same size (i.e. percent makes it 1).
		double percent;
		// Each image side is compared with the matching box side, and an image that fits, equal
		// sides included, gives 1. For a 100x100 box and a 400x200 image, percent is 0.25, giving 100x50.
		if( imageWidth <= boxWidth && imageHeight <= boxHeight )
		{
			percent = 1;
		}
		else
		// image side is larger
		{
			percent = Math.min( boxWidth / imageWidth, boxHeight / imageHeight );
		}

		// Test if there will be a size change (i.e. 1.0).
		if( Float.compare( ( float )percent, 1.0f ) != 0 )
		// image side is larger so scale it down
		{
			// Scale the image to match
			ImageData imageData = image.getImageData();
			// The cast truncates: 333 * 0.3 = 99.9 becomes 99.
			int newWidth = ( int )( imageWidth * percent );
			int newHeight = ( int )( imageHeight * percent );
			ImageData resizedImageData = imageData.scaledTo( newWidth, newHeight );

			// If the caller wants to get rid of the original image
			if( disposeOrigImage )
			{
				// The image data was read above, so disposing the original here does not affect
				// the scaled data.
				image.dispose();
			}

			// Create a new image with the scaled image data
			resizedImage = new Image( display, resizedImageData );
		}

		return resizedImage;
	}

}
