package com.teamcenter.rac.project;

import com.teamcenter.rac.accessmanager.AMTreeModifiedListener;

/**
 * The project administration application as its panels see it: the access manager rule tree it
 * edits, its modified state and the listeners of that state.
 */
public interface IProjectAdminApplication
{
    void addAMTreeModifiedListener(AMTreeModifiedListener listener);

    void removeAMTreeModifiedListener(AMTreeModifiedListener listener);

    boolean isModified();

    void saveAMTree();

    void refresh();
}
