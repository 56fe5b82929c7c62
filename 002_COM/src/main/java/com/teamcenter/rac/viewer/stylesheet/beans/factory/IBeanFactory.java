/*
 * Contract for building a property bean from arguments, factory id and role.
 */
package com.teamcenter.rac.viewer.stylesheet.beans.factory;

/**
 * Interface IBeanFactory
 */
public interface IBeanFactory
{
    public abstract Object getPropertyBean(Object[] args, String factoryId, String role);
}
