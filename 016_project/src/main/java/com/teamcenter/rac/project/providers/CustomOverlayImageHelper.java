package com.teamcenter.rac.project.providers;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * Helper class to enable overlaying of images on a base image
 * 
 */
public class CustomOverlayImageHelper extends CompositeImageDescriptor {
 
  private Image baseImage = null;
  private Image overlayImage = null;
  private Point baseImageSize = null;
  /**
   * 0 top-left, 1 middle-left, 2 lower-left, 3 lower-right. Any other value draws the base image
   * alone. The two-argument constructor uses 3.
   */
  private int quadrant = 1;

  /**
  * CustomOverlayImageHelper Constructor
  * 
  * @param baseImage
  *            Base image on to which overlaying has to be done
  * @param overlayImage
  *            Image that needs to be overlaid on the base image
  * 
  */
  public CustomOverlayImageHelper(Image baseImage, Image overlayImage) {
      this(baseImage, overlayImage, 3);
  }
  
  public CustomOverlayImageHelper(Image baseImage, Image overlayImage, int quadrant) {
      this.baseImage = baseImage;
      this.overlayImage = overlayImage;
      this.quadrant = quadrant;
      // Captured once here; the composite always has the base image's size, so overlay pixels past
      // its edges fall outside the result.
      baseImageSize = new Point(baseImage.getBounds().width, baseImage.getBounds().height);
  }

  /*
  * (non-Javadoc)
  * @see org.eclipse.jface.resource.CompositeImageDescriptor#drawCompositeImage
  * (int, int)
  */
  
  private static final double SHIFTBY = 0.25;
  
  @Override
  protected void drawCompositeImage(int width, int height) {
      // Draw the base image
      drawImage(baseImage.getImageData(), 0, 0);
      // Draw the overlay image
      ImageData overLayImageData = overlayImage.getImageData();
      switch (quadrant) {
          case 0: // top, left
              drawImage(overLayImageData, 0, 0);
              break;
          case 1: // middle, left
          {
              // Example: a base 32 pixels square with a 16-pixel overlay gives y = (32 - 16) / 2 =
              // 8 and x = 32 * 0.25 = 8. The max keeps a taller overlay from starting above the
              // top.
              int leftTopY = Math.max(0, (baseImage.getImageData().height - overLayImageData.height) / 2);
              drawImage(overLayImageData, (int)(baseImageSize.x * SHIFTBY), leftTopY);
          }
              break;
          case 2: // lower, left
              // An overlay larger than the base gives negative offsets here and in case 3.
              drawImage(overLayImageData, 0, baseImageSize.y - overLayImageData.height);
              break;
          case 3: // lower, right
              drawImage(overLayImageData, baseImageSize.x - overLayImageData.width, baseImageSize.y
                      - overLayImageData.height);
              break;
          default:
              break;
      }
  }

  /*
  * (non-Javadoc)
  * @see org.eclipse.jface.resource.CompositeImageDescriptor#getSize()
  */
  @Override
  protected Point getSize() {
      return baseImageSize;
  }
}
