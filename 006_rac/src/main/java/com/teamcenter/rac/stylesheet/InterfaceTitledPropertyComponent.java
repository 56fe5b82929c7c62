package com.teamcenter.rac.stylesheet;

/**
 * A property widget shown with its property name as a title: the name may be shown or hidden,
 * followed by a colon, and the widget may be drawn in a titled border.
 */
public interface InterfaceTitledPropertyComponent extends InterfacePropertyComponent
{
    void setDisplayableName(boolean displayableName);

    boolean getDisplayableName();

    void setBordered(boolean bordered);

    boolean getBordered();

    void setColon(boolean colon);

    boolean getColon();

    PropertyNameLabel getNameLabel();
}
