/*
 * Tracks which update settings the user has made on the update-parameters wizard page and decides
 * when that page is complete. Each nested SelectionAdapter comes from a factory method. When
 * selected, it writes one choice into the shared model, sets one of three private flags and calls
 * setComplete. setComplete recomputes page completion and refreshes the dependent asset buttons.
 * All adapters made by one instance share the same flags, so adapters for one page must come from
 * the same instance to combine correctly.
 */
package com.teamcenter.rac.publish.publishbatch;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

public class UpdateParmsPageAdapters extends PublishBatchAdapter {

	public UpdateParmsPageAdapters(UpdateParmsPageControl control) {

		super(control);
	}

	/**
	 * The page is complete only when all three choices are made and the model holds at least one
	 * asset type. For example, after choosing selective update, then update for populated and skip
	 * for unpopulated assets, the page stays incomplete until a type checkbox such as TEXT is
	 * ticked.
	 */
	@Override protected void setComplete() {

		if (missingPagesSet && populatedPagesSet && unpopulatedPagesSet && !getModel().getAssetTypes().isEmpty()) {
			getControl().thePage.setPageComplete(true);
		} else {
			getControl().thePage.setPageComplete(false);
		}
		
		// Dependent asset buttons are refreshed as soon as either the populated or the unpopulated
		// choice is made, even while the page is still incomplete.
		if(populatedPagesSet || unpopulatedPagesSet ){
			getControl().updateDepAssetsBtns();
		}
	}

	/**
	 * Casts the inherited control to UpdateParmsPageControl, the type the constructor accepts, so
	 * thePage and the page-specific methods can be reached without casts at each call site.
	 */
	@Override public UpdateParmsPageControl getControl() {

		return (UpdateParmsPageControl) super.getControl();
	}

	/**
	 * Each factory call returns a new adapter bound to this instance, so every adapter reads and
	 * writes the same three flags and the same model.
	 */
	public UpdateAllButtonAdapter createUpdateAllButtonAdapter() {

		return new UpdateAllButtonAdapter();
	}

	public SelectiveUpdateButtonAdapter createSelectiveUpdateButtonAdapter() {

		return new SelectiveUpdateButtonAdapter();
	}

	public MissingPagesSkipButtonAdapter missingPagesSkipButtonAdapter() {

		return new MissingPagesSkipButtonAdapter();
	}

	public MissingPagesGenerateButtonAdapter missingPagesGenerateButtonAdapter() {

		return new MissingPagesGenerateButtonAdapter();
	}

	public PopulatedSkipButtonAdapter createPopulatedSkipButtonAdapter() {

		return new PopulatedSkipButtonAdapter();
	}

	public PopulatedUpdateButtonAdapter createPopulatedUpdateButtonAdapter() {

		return new PopulatedUpdateButtonAdapter();
	}

	public PopulatedRepopulateButtonAdapter createPopulatedRepopulateButtonAdapter() {

		return new PopulatedRepopulateButtonAdapter();
	}

	public UnpopulatedSkipButtonAdapter createUnpopulatedSkipButtonAdapter() {

		return new UnpopulatedSkipButtonAdapter();
	}

	public UnpopulatedPopulateButtonAdapter createUnpopulatedPopulateButtonAdapter() {

		return new UnpopulatedPopulateButtonAdapter();
	}

	public AssetsTextButtonAdapter createAssetsTextButtonAdapter() {

		return new AssetsTextButtonAdapter();
	}

	public AssetsTableButtonAdapter createAssetsTableButtonAdapter() {

		return new AssetsTableButtonAdapter();
	}

	public Assets2DButtonAdapter createAssets2DButtonAdapter() {

		return new Assets2DButtonAdapter();
	}

	public Assets3DButtonAdapter createAssets3DButtonAdapter() {

		return new Assets3DButtonAdapter();
	}

	public AssetsLinkButtonAdapter createAssetsLinkButtonAdapter() {

		return new AssetsLinkButtonAdapter();
	}

	/**
	 * Handles the update-all choice, which counts every setting as made.
	 */
	final class UpdateAllButtonAdapter extends SelectionAdapter {

		public UpdateAllButtonAdapter() {

			super();
			// "Update all" is the default choice, so all settings count as made from the start
			missingPagesSet = true;
			populatedPagesSet = true;
			unpopulatedPagesSet = true;
			// Calls setComplete immediately, so the page control and its thePage must already
			// exist when this adapter is created.
			setComplete();
		}

		@Override public void widgetSelected(SelectionEvent e) {

			// Asset types already chosen in the model are kept here, unlike selective update, so
			// the page is complete only if at least one type remains.
			getControl().setUpdateAll();
			missingPagesSet = true;
			populatedPagesSet = true;
			unpopulatedPagesSet = true;
			setComplete();
		}
	}

	final class SelectiveUpdateButtonAdapter extends SelectionAdapter {

		public SelectiveUpdateButtonAdapter() {

			super();
		}

		@Override public void widgetSelected(SelectionEvent e) {

			getControl().setSelective();
			// Emptying the asset types forces the page to be incomplete until a type checkbox is
			// ticked again.
			getModel().clearAssetTypes();
			missingPagesSet = true;
			// Populated and unpopulated choices are reset so the user must make them again, while
			// the missing-pages choice stays counted as made.
			populatedPagesSet = false;
			unpopulatedPagesSet = false;
			setComplete();
		}
	}

	final class MissingPagesSkipButtonAdapter extends SelectionAdapter {

		public MissingPagesSkipButtonAdapter() {

			super();
		}

		@Override public void widgetSelected(SelectionEvent e) {

			// Stores the skip action for missing pages. The flag only ever becomes true here, so
			// switching between skip and generate never makes the page incomplete.
			getModel().setMissingPageAction(PublishBatchModel.MISSING_PAGES_ACTIONS.SKIP);
			missingPagesSet = true;
			setComplete();
		}
	}

	final class MissingPagesGenerateButtonAdapter extends SelectionAdapter {

		public MissingPagesGenerateButtonAdapter() {

			super();
		}

		@Override public void widgetSelected(SelectionEvent e) {

			getModel().setMissingPageAction(PublishBatchModel.MISSING_PAGES_ACTIONS.GENERATE);
			missingPagesSet = true;
			setComplete();
		}
	}

	final class PopulatedSkipButtonAdapter extends SelectionAdapter {

		public PopulatedSkipButtonAdapter() {

			super();
		}

		@Override public void widgetSelected(SelectionEvent e) {

			// Each populated-asset button stores its own action and marks the populated choice as
			// made; SKIP1 is the skip value of that enum.
			getModel().setPopulatedAssetAction(PublishBatchModel.POPULATED_ASSETS_ACTIONS.SKIP1);
			populatedPagesSet = true;
			setComplete();
		}
	}

	final class PopulatedUpdateButtonAdapter extends SelectionAdapter {

		public PopulatedUpdateButtonAdapter() {

			super();
		}

		@Override public void widgetSelected(SelectionEvent e) {

			getModel().setPopulatedAssetAction(PublishBatchModel.POPULATED_ASSETS_ACTIONS.UPDATE);
			populatedPagesSet = true;
			setComplete();
		}
	}

	final class PopulatedRepopulateButtonAdapter extends SelectionAdapter {

		public PopulatedRepopulateButtonAdapter() {

			super();
		}

		@Override public void widgetSelected(SelectionEvent e) {

			getModel().setPopulatedAssetAction(PublishBatchModel.POPULATED_ASSETS_ACTIONS.REPOPULATE);
			populatedPagesSet = true;
			setComplete();
		}
	}

	final class UnpopulatedSkipButtonAdapter extends SelectionAdapter {

		public UnpopulatedSkipButtonAdapter() {

			super();
		}

		@Override public void widgetSelected(SelectionEvent e) {

			// Stores SKIP2, the skip value of the unpopulated-asset enum, and marks the
			// unpopulated choice as made.
			getModel().setUnpopulatedAssetAction(PublishBatchModel.UNPOPULATED_ASSETS_ACTIONS.SKIP2);
			unpopulatedPagesSet = true;
			setComplete();
		}
	}

	final class UnpopulatedPopulateButtonAdapter extends SelectionAdapter {

		UpdateParmsPageAdapters parent;

		public UnpopulatedPopulateButtonAdapter() {

			super();
		}

		@Override public void widgetSelected(SelectionEvent e) {

			getModel().setUnpopulatedAssetAction(PublishBatchModel.UNPOPULATED_ASSETS_ACTIONS.POPULATE);
			unpopulatedPagesSet = true;
			setComplete();
		}
	}

	final class AssetsTextButtonAdapter extends SelectionAdapter {

		public AssetsTextButtonAdapter() {

			super();
		}

		@Override public void widgetSelected(SelectionEvent e) {

			// The event source is cast to Button without a check. Its selection state after the
			// click decides whether TEXT is added to or removed from the model.
			if (((Button) e.getSource()).getSelection())
				getModel().setAssetTypes(PublishBatchModel.ASSET_TYPES.TEXT);
			else
				getModel().removeAssetType(PublishBatchModel.ASSET_TYPES.TEXT);
			// Re-evaluates completion, so unchecking the last remaining asset type makes the page
			// incomplete.
			setComplete();
		}
	}

	final class AssetsTableButtonAdapter extends SelectionAdapter {

		public AssetsTableButtonAdapter() {

			super();
		}

		@Override public void widgetSelected(SelectionEvent e) {

			// Same add-or-remove pattern as the text checkbox, applied to the TABLE asset type.
			if (((Button) e.getSource()).getSelection())
				getModel().setAssetTypes(PublishBatchModel.ASSET_TYPES.TABLE);
			else
				getModel().removeAssetType(PublishBatchModel.ASSET_TYPES.TABLE);
			setComplete();
		}
	}

	final class Assets2DButtonAdapter extends SelectionAdapter {

		public Assets2DButtonAdapter() {

			super();
		}

		@Override public void widgetSelected(SelectionEvent e) {

			// Same add-or-remove pattern, applied to TWO_D.
			if (((Button) e.getSource()).getSelection())
				getModel().setAssetTypes(PublishBatchModel.ASSET_TYPES.TWO_D);
			else
				getModel().removeAssetType(PublishBatchModel.ASSET_TYPES.TWO_D);
			setComplete();
		}
	}

	final class Assets3DButtonAdapter extends SelectionAdapter {

		public Assets3DButtonAdapter() {

			super();
		}

		@Override public void widgetSelected(SelectionEvent e) {

			// Same add-or-remove pattern, applied to THREE_D.
			if (((Button) e.getSource()).getSelection())
				getModel().setAssetTypes(PublishBatchModel.ASSET_TYPES.THREE_D);
			else
				getModel().removeAssetType(PublishBatchModel.ASSET_TYPES.THREE_D);
			setComplete();
		}
	}

	final class AssetsLinkButtonAdapter extends SelectionAdapter {

		public AssetsLinkButtonAdapter() {

			super();
		}

		@Override public void widgetSelected(SelectionEvent e) {

			// Same add-or-remove pattern, applied to LINK; each checkbox toggles only its own
			// type.
			if (((Button) e.getSource()).getSelection())
				getModel().setAssetTypes(PublishBatchModel.ASSET_TYPES.LINK);
			else
				getModel().removeAssetType(PublishBatchModel.ASSET_TYPES.LINK);
			setComplete();
		}
	}

	/**
	 * All three flags start false, so the page stays incomplete until the user makes a choice or
	 * the update-all adapter is created.
	 */
	private boolean missingPagesSet = false;
	private boolean populatedPagesSet = false;
	private boolean unpopulatedPagesSet = false;


}
