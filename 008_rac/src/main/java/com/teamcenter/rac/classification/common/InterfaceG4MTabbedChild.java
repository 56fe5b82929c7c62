/*
 * Lets a child learn which G4MTabbedPane holds it and its index there.
 */
package com.teamcenter.rac.classification.common;

public interface InterfaceG4MTabbedChild
{
    void setTabbedContainerInfo(G4MTabbedPane tabPane, int indexInContainer);
}
