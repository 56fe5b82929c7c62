package com.teamcenter.rac.providers;

import org.eclipse.swt.graphics.Image;

/**
 * Label provider that shows several images in a cell: those before the text and those after it.
 */
public interface IImageLabelProvider
{
    Image[] getLeadingImages(Object element);

    Image[] getTrailingImages(Object element);
}
