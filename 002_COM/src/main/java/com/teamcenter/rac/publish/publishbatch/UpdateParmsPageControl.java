/*
 * Builds the update parameters page and keeps its buttons and the model in step. Choosing Update
 * all writes the full set of update actions into the model, mirrors them on the buttons and locks
 * the detail groups. Choosing Selective update clears the detail buttons and unlocks them.
 * updateDepAssetsBtns and updateDependentWidgetsOnEnterPage then lock or unlock parts of the page
 * from the publishing mode and the asset choices. All listeners come from one
 * UpdateParmsPageAdapters built around this control. createControl leaves the page in the Update
 * all state.
 */
package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Controls of the update parameters page: update everything, or choose selectively what happens
 * to missing pages, to populated and unpopulated assets, and which asset types are touched.
 */
public class UpdateParmsPageControl extends PublishBatchControl
{
    private Button updateAllButton;
    private Button selectiveButton;
    private Button missingSkipButton;
    private Button missingGenerateButton;
    /**
     * The button arrays follow creation order (populated: skip, update, repopulate; unpopulated:
     * skip, populate), and select() uses these indexes.
     */
    private Button[] populatedButtons;
    private Button[] unpopulatedButtons;
    private Button[] assetButtons;
    private Group missingGroup;
    private Group populatedGroup;
    private Group unpopulatedGroup;
    private Group assetsGroup;

    public UpdateParmsPageControl(PublishBatchWizardPage thePage)
    {
        super(thePage);
    }

    @Override
    public void createControl(Composite parent)
    {
        Registry reg = thePage.getWizard().getRegistry();
        UpdateParmsPageAdapters adapters = new UpdateParmsPageAdapters(this);
        // Two equal columns: the two update radios share a row, the detail groups sit side by
        // side, and the asset types take a full row of their own.
        parent.setLayout(new GridLayout(2, true));

        updateAllButton = radio(parent, adapters.createUpdateAllButtonAdapter(), reg.getString("page2UpdateAll.LABEL", "Update all"));
        selectiveButton = radio(parent, adapters.createSelectiveUpdateButtonAdapter(), reg.getString("page2Selective.LABEL", "Selective update"));

        missingGroup = group(parent, reg.getString("page2MissingPages.LABEL", "Missing pages"));
        missingSkipButton = radio(missingGroup, adapters.missingPagesSkipButtonAdapter(), reg.getString("page2Skip.LABEL", "Skip"));
        missingGenerateButton = radio(missingGroup, adapters.missingPagesGenerateButtonAdapter(), reg.getString("page2Generate.LABEL", "Generate"));

        populatedGroup = group(parent, reg.getString("page2PopulatedAssets.LABEL", "Populated assets"));
        populatedButtons = new Button[] {
                radio(populatedGroup, adapters.createPopulatedSkipButtonAdapter(), reg.getString("page2Skip.LABEL", "Skip")),
                radio(populatedGroup, adapters.createPopulatedUpdateButtonAdapter(), reg.getString("page2Update.LABEL", "Update")),
                radio(populatedGroup, adapters.createPopulatedRepopulateButtonAdapter(), reg.getString("page2Repopulate.LABEL", "Repopulate")) };

        unpopulatedGroup = group(parent, reg.getString("page2UnpopulatedAssets.LABEL", "Unpopulated assets"));
        unpopulatedButtons = new Button[] {
                radio(unpopulatedGroup, adapters.createUnpopulatedSkipButtonAdapter(), reg.getString("page2Skip.LABEL", "Skip")),
                radio(unpopulatedGroup, adapters.createUnpopulatedPopulateButtonAdapter(), reg.getString("page2Populate.LABEL", "Populate")) };

        assetsGroup = group(parent, reg.getString("page2AssetTypes.LABEL", "Asset types"));
        ((GridData) assetsGroup.getLayoutData()).horizontalSpan = 2;
        assetButtons = new Button[] {
                check(assetsGroup, adapters.createAssetsTextButtonAdapter(), reg.getString("page2Text.LABEL", "Text")),
                check(assetsGroup, adapters.createAssetsTableButtonAdapter(), reg.getString("page2Table.LABEL", "Table")),
                check(assetsGroup, adapters.createAssets2DButtonAdapter(), reg.getString("page2TwoD.LABEL", "2D")),
                check(assetsGroup, adapters.createAssets3DButtonAdapter(), reg.getString("page2ThreeD.LABEL", "3D")),
                check(assetsGroup, adapters.createAssetsLinkButtonAdapter(), reg.getString("page2Link.LABEL", "Link")) };

        // setSelection fires no listener, so setUpdateAll is called directly. Its guard passes
        // because the button is now selected.
        updateAllButton.setSelection(true);
        setUpdateAll();
    }

    private Group group(Composite parent, String label)
    {
        return createGroup(parent, new GridLayout(1, false), GridData.FILL_HORIZONTAL, label, 25, 25, SWT.DEFAULT, SWT.DEFAULT, 1);
    }

    private Button radio(Composite parent, org.eclipse.swt.events.SelectionListener listener, String text)
    {
        return createButton(parent, SWT.RADIO, listener, text, 25, 25, SWT.DEFAULT, SWT.DEFAULT);
    }

    private Button check(Composite parent, org.eclipse.swt.events.SelectionListener listener, String text)
    {
        return createButton(parent, SWT.CHECK, listener, text, 25, 25, SWT.DEFAULT, SWT.DEFAULT);
    }

    /**
     * Everything is updated: missing pages are generated when pages may be created, populated
     * assets updated, unpopulated ones populated, all asset types; the detail groups are locked.
     */
    public void setUpdateAll()
    {
        // A radio group also reports the button that loses the selection; only the chosen one acts.
        if (!updateAllButton.getSelection())
            return;
        PublishBatchModel model = getModel();
        boolean create = model.getMode() == PublishBatchModel.PUBLISHBATCH_MODE.CREATE_UPDATE_PAGES;
        // Any mode other than CREATE_UPDATE_PAGES gives SKIP, because pages cannot be generated
        // without creating them.
        model.setMissingPageAction(create ? PublishBatchModel.MISSING_PAGES_ACTIONS.GENERATE : PublishBatchModel.MISSING_PAGES_ACTIONS.SKIP);
        model.setPopulatedAssetAction(PublishBatchModel.POPULATED_ASSETS_ACTIONS.UPDATE);
        model.setUnpopulatedAssetAction(PublishBatchModel.UNPOPULATED_ASSETS_ACTIONS.POPULATE);
        // Each asset type is handed to setAssetTypes in turn.
        for (PublishBatchModel.ASSET_TYPES type : PublishBatchModel.ASSET_TYPES.values())
            model.setAssetTypes(type);
        missingSkipButton.setSelection(!create);
        missingGenerateButton.setSelection(create);
        // Index 1 is Update in the populated group and Populate in the unpopulated group, matching
        // the model values set above.
        select(populatedButtons, 1);
        select(unpopulatedButtons, 1);
        for (Button b : assetButtons)
            b.setSelection(true);
        // Locks every detail group and every button in them, so Update all cannot be changed
        // piecemeal.
        enableDetails(false);
    }

    /** The detail groups open with nothing chosen but the missing-pages choice. */
    public void setSelective()
    {
        if (!selectiveButton.getSelection())
            return;
        // An index of -1 deselects every button in the group. The model's actions are not changed
        // here.
        select(populatedButtons, -1);
        select(unpopulatedButtons, -1);
        for (Button b : assetButtons)
            b.setSelection(false);
        enableDetails(true);
        // Locks the missing-pages choice again when the mode does not create pages.
        updateDependentWidgetsOnEnterPage();
    }

    private static void select(Button[] buttons, int index)
    {
        // Any index outside the array, such as -1, leaves no button selected.
        for (int i = 0; i < buttons.length; i++)
            buttons[i].setSelection(i == index);
    }

    private void enableDetails(boolean enable)
    {
        // Each group is disabled together with each of its children.
        for (Group g : new Group[] { missingGroup, populatedGroup, unpopulatedGroup, assetsGroup })
        {
            g.setEnabled(enable);
            for (org.eclipse.swt.widgets.Control c : g.getChildren())
                c.setEnabled(enable);
        }
    }

    /** True when both populated and unpopulated assets are skipped, which leaves nothing to update. */
    public boolean skippedPopAndUnpopulateAssets()
    {
        // Both enum names are used as they stand.
        return getModel().getPopulatedAssetAction() == PublishBatchModel.POPULATED_ASSETS_ACTIONS.SKIP1
                && getModel().getUnpopulatedAssetAction() == PublishBatchModel.UNPOPULATED_ASSETS_ACTIONS.SKIP2;
    }

    /** Asset types matter only while some assets are updated or populated. */
    public void updateDepAssetsBtns()
    {
        // The first adapter asks while the page is still being built.
        if (assetButtons == null)
            return;
        // For example, populated set to SKIP1 and unpopulated set to POPULATE, in selective mode,
        // enables the asset types. Under Update all they stay locked.
        boolean enable = selectiveButton.getSelection() && !skippedPopAndUnpopulateAssets();
        assetsGroup.setEnabled(enable);
        for (Button b : assetButtons)
            b.setEnabled(enable);
    }

    /**
     * Pages can only be generated when the mode creates pages: otherwise missing pages are skipped
     * and that choice is locked.
     */
    public void updateDependentWidgetsOnEnterPage()
    {
        // In a mode that only updates, missing pages are forced to SKIP and the group is locked.
        // In create mode under Update all they are set to GENERATE. In create mode under Selective
        // update the user's choice is kept.
        boolean create = getModel().getMode() == PublishBatchModel.PUBLISHBATCH_MODE.CREATE_UPDATE_PAGES;
        if (!create)
        {
            getModel().setMissingPageAction(PublishBatchModel.MISSING_PAGES_ACTIONS.SKIP);
            missingSkipButton.setSelection(true);
            missingGenerateButton.setSelection(false);
        }
        else if (updateAllButton.getSelection())
        {
            getModel().setMissingPageAction(PublishBatchModel.MISSING_PAGES_ACTIONS.GENERATE);
            missingSkipButton.setSelection(false);
            missingGenerateButton.setSelection(true);
        }
        boolean selective = selectiveButton.getSelection();
        // The missing-pages choice can be changed only in selective mode while pages may be
        // created.
        missingGroup.setEnabled(selective && create);
        missingSkipButton.setEnabled(selective && create);
        missingGenerateButton.setEnabled(selective && create);
    }
}
