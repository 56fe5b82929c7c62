package com.teamcenter.rac.viewer.thumbnail;

import java.io.File;
import java.util.List;

/**
 * 3D image file consumer interface.
 * 
 */
public interface I3DFileConsumer
{

    /**
     * Update the image.
     * 
     * @param file - the image file.
     */
    public void updateImage(File file);

    /**
     * Import a single part.
     * 
     * @param file - the part file.
     * @param name - the name of the part in the scene.
     * @param matrix - the transform matrix for the part.
     */
    public void importPart(File file, String name, float[] matrix);

    /**
     * Import multiple parts.
     * 
     * @param files the part files to import.
     */
    public void importFiles(List<File> files);

}
