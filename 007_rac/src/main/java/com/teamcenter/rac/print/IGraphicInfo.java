package com.teamcenter.rac.print;

import org.eclipse.swt.graphics.Image;

/**
 * Supplies printable content as a single SWT image.
 */
public interface IGraphicInfo {

  /**
   * Get the image that can be printed
   * @return the <code>Image</code> to print
   */  
  public Image getImage();

}
