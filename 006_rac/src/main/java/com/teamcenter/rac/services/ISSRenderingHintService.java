package com.teamcenter.rac.services;

import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;

/**
 * Hands out the property beans that style sheets name by a rendering hint.
 */
public interface ISSRenderingHintService
{
    /**
     * The bean registered for a legacy rendering key, made with the given constructor arguments,
     * or null where none is registered.
     */
    public InterfacePropertyComponent getLegacyPropertyBean(String id, Object[] bundle);

    /**
     * The bean registered for a rendering hint, made with the given constructor arguments, or
     * null where none is registered.
     */
    public InterfacePropertyComponent getPropertyBean(String propertyId, Object[] bundle);
}
