/*
 * Supplies the localized Saved Searches label as a first-level navigator node, and the node
 * returns itself as its data. A missing resource key shows as the key wrapped in '!'.
 */
package com.teamcenter.rac.ui.views.navigator;

import com.teamcenter.rac.providers.node.IFirstLevelNodeDescriptor;

public class SavedSearchesRoot implements IFirstLevelNodeDescriptor {


  private static final String SAVED_SEARCHES_DISPLAY_NAME =Messages.getString("SavedSearchesRoot.SAVED_SEARCHES_DISPLAY_NAME");

  public static String getDisplayName() {
        return SAVED_SEARCHES_DISPLAY_NAME;
    }

  public String toString() {
        return getDisplayName();
    }

    public Object getData() {
        return this;
    }

}
