package com.teamcenter.rac.viewer.thumbnail;

import java.io.File;

/**
 * Interface for the object that consume a 3D image file.
 * 
 */
public interface IThumbnail3DFileConsumer
{
    /**
     * Receives the file that a 3D file provider hands over.
     */
    public void updateImage(File file);
}
