/*
 * Service contract for named toggle properties. Values are set with a source and read back by
 * name, and listeners register in two separate add/remove pairs. A preference name can also be
 * registered as a toggle property.
 */
package com.teamcenter.rac.services;

import java.beans.PropertyChangeListener;

public interface ITogglePropertiesService
{
    /**
     * The value equals the constant's own name.
     */
    public static final String ACTIVE_APPLICATION = "ACTIVE_APPLICATION";

    public abstract void addTogglePropertyChangeListener(final PropertyChangeListener listener);

    public abstract void removeTogglePropertyChangeListener(final PropertyChangeListener listener);

    public abstract void setToggleProperty(final String propertyName, final Object source, final Object value);

    public abstract Object getToggleProperty(final String propertyName);

    public abstract void registerPreferenceAsToggleProperty(final String preferenceName);

    public abstract void addSourceTogglePropertyChangeListener(final PropertyChangeListener listener);

    public abstract void removeSourceTogglePropertyChangeListener(final PropertyChangeListener listener);
}
