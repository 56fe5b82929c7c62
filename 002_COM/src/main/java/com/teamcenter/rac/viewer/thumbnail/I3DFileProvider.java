package com.teamcenter.rac.viewer.thumbnail;

/**
 * Interface to provide a 3D image file.
 * 
 */
public interface I3DFileProvider
{
    /**
     * Nothing is returned; the file is delivered through the consumer's methods.
     */
    public void provide3DFileTo(I3DFileConsumer consumer);
}
