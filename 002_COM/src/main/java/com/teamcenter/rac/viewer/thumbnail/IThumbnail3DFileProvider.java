package com.teamcenter.rac.viewer.thumbnail;

/**
 * Interface for the object that provide a 3D image file.
 * 
 */
public interface IThumbnail3DFileProvider
{
    /**
     * Delivers the file by calling updateImage on the consumer.
     */
    public void provide3DFileTo(IThumbnail3DFileConsumer consumer);
}
