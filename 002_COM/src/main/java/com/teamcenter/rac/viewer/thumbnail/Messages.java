/*
 * Holds localized thumbnail viewer strings; when the class loads, NLS fills each public static
 * field from the messages_locale bundle entry with the same key.
 */
package com.teamcenter.rac.viewer.thumbnail;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    public static String TCThumbnail2DFileProvider_OperationName_LoadingImageFile;
    public static String TCThumbnail2DFileService_RetrievingImageFor;
    public static String TCThumbnail2DFileService_RetrievingImagesFor;
    public static String Thumbnail2DFileViewer_NoImageAvailable;
    public static String Thumbnail2DFileViewer_Info;
    public static String Thumbnail2DFileViewer_TooManyObjects;

    private static final String BUNDLE_NAME = "com.teamcenter.rac.viewer.thumbnail.messages_locale"; //$NON-NLS-1$

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so the class is used only for its static strings.
     */
    private Messages()
    {
    }

}
