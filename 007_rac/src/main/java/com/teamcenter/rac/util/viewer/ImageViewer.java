package com.teamcenter.rac.util.viewer;

import com.teamcenter.rac.util.Picture;

import java.awt.BorderLayout;
import java.io.File;

import org.apache.log4j.Logger;

/**
 * <p>Viewer that displays an image file in a Picture.
 * This class has a dependency on ViewerPanel in that it has to inherit from AbstractViewPanel.</p>
 * 
 *
 */
public class ImageViewer extends AbstractViewPanel {
    
    private static final Logger logger = Logger.getLogger(ImageViewer.class);
    
    public ImageViewer(ViewerPanel viewPanel) {
        super();
        setLayout(new BorderLayout());
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.util.viewer.ISubViewer#setInput(java.lang.Object)
     */
    @Override
    public void setInput(Object component) {
        try {
            // component must be a File; otherwise the cast fails, the error is logged and the
            // panel keeps its contents.
            File file = (File) component;
            // Cleared before the picture is built, so a failure loading the image leaves the panel
            // empty.
            removeAll();
            Picture picture;          
            picture = new Picture(file);                 
            add("Center", picture);      
        } catch (Exception exception) {
            logger.error("Exception", exception);
        }
    }
}
