package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.List;

/**
 * Provides proxy objects for components.
 */
public interface IProxyProvider {

    /**
     * Checks whether the proxy object is required or not
     */
    public boolean isProxyObjectRequired(InterfaceAIFComponent[] objects);
    /**
     * provides the proxy object to the objects
     */
    List<InterfaceAIFComponent> getProxyObject(InterfaceAIFComponent[] objects);
}
