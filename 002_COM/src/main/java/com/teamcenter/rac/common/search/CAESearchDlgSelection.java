package com.teamcenter.rac.common.search;

import javax.swing.DefaultListModel;

/**
 * The panel that opened a CAE search dialog: it gets the item revisions the user selected in the
 * dialog.
 */
public interface CAESearchDlgSelection
{
    /**
     * @param selected the item revisions selected in the search dialog
     */
    void updateSelectedIRsList(DefaultListModel selected);
}
