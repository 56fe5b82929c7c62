package com.teamcenter.rac.common.publish;

import com.teamcenter.rac.kernel.TCComponentDataset;

/**
 * The panel that shows and edits a publishing page (a technical illustration page) in a viewer.
 */
public interface IPublishingPagePanel
{
    /**
     * The dataset of the page shown.
     */
    TCComponentDataset getPageDataset();

    /**
     * True when the page has changes not saved yet.
     */
    boolean getIsDirty();

    /**
     * Asks the user to save the changes of the page, when there are some, and saves them.
     */
    void checkToSavePage();
}
