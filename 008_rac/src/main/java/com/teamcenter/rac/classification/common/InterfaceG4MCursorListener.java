package com.teamcenter.rac.classification.common;

public interface InterfaceG4MCursorListener
{
    void cursorChanged();
}
