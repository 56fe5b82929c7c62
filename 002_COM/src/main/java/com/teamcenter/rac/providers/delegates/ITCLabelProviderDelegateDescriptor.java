package com.teamcenter.rac.providers.delegates;

/**
 * A registered label provider delegate: the type and property it serves, its priority among the
 * delegates of the same type and property, and the delegate itself.
 */
public interface ITCLabelProviderDelegateDescriptor
{
    ITCLabelProviderDelegate getLabelProviderDelegate();

    String getType();

    String getProperty();

    int getPriority();
}
