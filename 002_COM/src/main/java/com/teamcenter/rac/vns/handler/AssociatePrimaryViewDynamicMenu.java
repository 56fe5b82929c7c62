package com.teamcenter.rac.vns.handler;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.vns.Activator;
import com.teamcenter.rac.vns.model.IContentView;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewKeyService;
import com.teamcenter.rac.vns.services.IViewPresentationService;
import com.teamcenter.rac.vns.services.IViewQueryService;
import com.teamcenter.rac.vns.services.IViewRelationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.wb.swt.ResourceManager;

/**
 * Tool bar drop-down listing the primary views on the active page, so the active view can be
 * linked to one of them or unlinked with the None entry.
 */
public class AssociatePrimaryViewDynamicMenu extends CompoundContributionItem {

	/**
	 * Read once when the class loads, and shared by every icon this class builds.
	 */
	private static final Color CYCLE_COLOR_DROP_SHADOW_COLOR = AppThemeHelper.getCycleColorDropShadow();

	/**
	 * Read only when fill creates the tool item, so changing it later does not affect an item that
	 * is already on the tool bar.
	 */
	private boolean m_enabled = true;

	/**
	 * No argument constructor.
	 */
	public AssociatePrimaryViewDynamicMenu() {
	}

	/**
	 * String constructor.
	 * 
	 * @param id
	 */
	public AssociatePrimaryViewDynamicMenu(String id) {
		super(id);
	}

	/**
	 * Fills the tool bar with a drop-down item that, when selected, shows a
	 * pop-up menu of the contribution items below the tool item.
	 * 
	 * @see org.eclipse.jface.action.ContributionItem#fill(org.eclipse.swt.widgets.ToolBar,
	 *      int)
	 */
	@Override
	@SuppressWarnings("hiding")
	public void fill(final ToolBar parent, final int index) {
		final ToolItem toolItem = new ToolItem(parent, SWT.DROP_DOWN);
		toolItem.setEnabled(isEnabled());
		toolItem.setToolTipText(Messages.AssociatePrimaryViewDynamicMenu_ToolTip);
		// The image is built from the plug-in icon resolved in getMenuIconImageDescriptor.
		toolItem.setImage(getMenuIconImageDescriptor().createImage());
		toolItem.addSelectionListener(new SelectionAdapter() {
			private Menu lastMenu;

			@Override
			public void widgetSelected(final SelectionEvent event) {
				if (lastMenu != null && !lastMenu.isDisposed()) {
					lastMenu.dispose();
				}
				// A fresh pop-up is built on every click, so the entries reflect the views open at
				// that moment rather than when the tool bar was filled.
				final Menu menu = new Menu(parent.getShell(), SWT.POP_UP);
				lastMenu = menu;
				int itemIndex = 0;
				for (final IContributionItem contributionItem : getContributionItems()) {
					// The running index keeps the entries in the order getContributionItems
					// returns them: None first, then each listed primary view.
					contributionItem.fill(menu, itemIndex++);
				}
				final Rectangle bounds = toolItem.getBounds();
				// The item's lower-left corner is converted from tool bar coordinates to display
				// coordinates, so the menu opens directly under the button.
				final Point location = parent.toDisplay(bounds.x, bounds.y + bounds.height);
				menu.setLocation(location);
				menu.setVisible(true);
			}
		});
	}

	/**
	 * Gets the menu icon image descriptor.
	 * 
	 * @return the menu icon image descriptor
	 */
	public ImageDescriptor getMenuIconImageDescriptor() {
		return ResourceManager.getPluginImageDescriptor(
				Activator.getDefault().getBundleSymbolicName(),
				"icons/associate_primary_view_16.png");
	}

	/**
	 * @return false since this delegate isn't dynamic.
	 */
	@Override
	public boolean isDynamic() {
		return false;
	}

	/**
	 * @return true if enabled
	 */
	@Override
	public boolean isEnabled() {
		return m_enabled;
	}

	/**
	 * Sets the enabled state.
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		m_enabled = enabled;
	}

	/**
	 * @see org.eclipse.ui.actions.CompoundContributionItem#getContributionItems()
	 */
	@Override
	protected IContributionItem[] getContributionItems() {

		try {
			// Any failure in these lookups lands in the outer catch, which logs it; the method
			// then returns an empty array.
			IViewQueryService viewQueryService = OSGIUtil.getService(Activator.getDefault(), IViewQueryService.class);
			IViewKeyService viewKeyService = OSGIUtil.getService(Activator.getDefault(), IViewKeyService.class);
			IViewPresentationService viewPresentationService = OSGIUtil.getService(Activator.getDefault(), IViewPresentationService.class);
			IViewRelationService viewRelationService = OSGIUtil.getService(Activator.getDefault(), IViewRelationService.class);
			IViewDefinitionService viewDefinitionService = OSGIUtil.getService(Activator.getDefault(), IViewDefinitionService.class);
			try {
				// Capacity 1 covers the None entry, which is always added; the list grows for each
				// listed view.
				final List<IContributionItem> contributionItems = new ArrayList<>(1);
				// One map is reused for every entry; the ViewKey value is overwritten just before
				// each item is built.
				final Map<String, String> parameterValuesByName = new HashMap<>();

				final IWorkbenchWindow workbenchWindow = PlatformHelper.getCurrentWorkbenchWindow();
				final IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();
				final Display display = PlatformHelper.getCurrentDisplay();

				// Index used to build unique contribution item IDs; incremented
				// after each use.
				int itemIndex = 0;

				// If the active part is not a view, this cast throws, the inner catch logs it, and
				// the menu comes out empty.
				final IViewPart associatedView = (IViewPart) workbenchPage.getActivePart();
				final IContentView cv = viewDefinitionService
						.adaptToContentView(associatedView);
				// Association rules come from the content view when the part adapts to one;
				// otherwise the definition service supplies them.
				Set<String> validViewIDs = null;

				if (cv != null) {
					validViewIDs = cv.getViewIDsForValidAssociations();
				} else {
					// it's possible the view is not adaptable to a content
					// view interface, however one could interpret that it's
					// possible
					// based on the view definition service.
					validViewIDs = viewDefinitionService
							.getViewIDsForValidAssociations(associatedView);
				}

				// The None entry carries this marker value, and the handler reads it as a request
				// to remove any association.
				parameterValuesByName.put(AssociatePrimaryViewHandler.PARAM_NAME_VIEW_KEY,
						AssociatePrimaryViewHandler.PARAM_VALUE_NO_PRIMARY_VIEW);
				final String primaryID = viewRelationService.getPrimaryUpID(associatedView);
				// None is outlined when the active view has no primary, marking it as the current
				// choice.
				final ImageDescriptor imageDescriptor = buildIcon(viewPresentationService, workbenchPage, display, null, null, (primaryID == null));
				// None should always be enabled.
				final CommandContributionItemParameter commandContributionItemParameter =
						new CommandContributionItemParameter(workbenchWindow,
								"com.teamcenter.rac.vns.associatePrimaryView.item" + itemIndex++, AssociatePrimaryViewHandler.CMD_ID,
								parameterValuesByName, imageDescriptor,
								null, null, Messages.AssociatePrimaryViewDynamicMenu_NONE, null, null,
								CommandContributionItem.STYLE_PUSH, null, false);
				contributionItems.add(new CommandContributionItem(commandContributionItemParameter));

				final List<IViewReference> viewReferences = viewQueryService
						.getAllPrimaryViewReferences(workbenchPage);
				// With no primary views, a message is shown and the menu holds only the None
				// entry.
				if (viewReferences.size() >= 1) {
					IViewReference vr;
					String viewKey;
					String vrPrimaryID;
					boolean isAssociated;
					boolean enabled;
					// Enable view references that match valid view IDs for
					// associations. If there isn't any view IDs for valid
					// associations, then enabled is true, because all is
					// valid.
					for (final Iterator<IViewReference> iterator = viewReferences.iterator(); iterator.hasNext();) {
						vr = iterator.next();
						viewKey = viewKeyService.buildViewKey(workbenchPage, vr);
						vrPrimaryID = viewQueryService.getPrimaryID(workbenchPage, vr);
						// If the current primary ID and the primary view's ID
						// match, consider the local components to be same, and
						// the view key/display values as special so that only
						// the up identifying information are used. This makes
						// it so the primary view can be used to
						// disassociate/associate with a secondary view that
						// changes it's local components.
						isAssociated = primaryID != null && primaryID.equals(vrPrimaryID);
						// The associated primary is always listed. An empty valid set allows every
						// view. Otherwise a view is listed only if its ID is in the set; with set
						// {A}, an unassociated view B is left out, not greyed.
						enabled = isAssociated ||
								(validViewIDs.isEmpty() || validViewIDs.contains(vr.getId()));
						if (enabled) {
							parameterValuesByName.put(AssociatePrimaryViewHandler.PARAM_NAME_VIEW_KEY, viewKey);
							final ImageDescriptor imageDescriptor2 = buildIcon(viewPresentationService, workbenchPage, display, vr, vr.getTitleImage(), isAssociated);
							final CommandContributionItemParameter commandContributionItemParameter2 =
									new  CommandContributionItemParameter(workbenchWindow,
											"com.teamcenter.rac.vns.associatePrimaryView.item" + itemIndex++, AssociatePrimaryViewHandler.CMD_ID,
											parameterValuesByName, imageDescriptor2,
											null, null, vr.getPartName(), null, null,
											CommandContributionItem.STYLE_PUSH, null, false);
							final CommandContributionItem commandContributionItem =
									new CommandContributionItem(commandContributionItemParameter2);
							contributionItems.add(commandContributionItem);

						}
					}
				} else {
					MessageBox mBox = new MessageBox(
							PlatformHelper.getCurrentWorkbenchWindow().getShell(),
							Messages.AssociatePrimaryViewDynamicMenu_NO_PRIMARY_VIEW,
							Messages.AssociatePrimaryViewDynamicMenu_NO_PRIMARY_VIEW_TITLE,
							2);
					mBox.setVisible(true);
				}
				return contributionItems.toArray(new IContributionItem[contributionItems.size()]);
			} catch (final Exception e) {
				Logger.getLogger(AssociatePrimaryViewDynamicMenu.class).error(e.getLocalizedMessage(), e);
			}
		} catch (final Exception e) {
			// Both catch blocks log and fall through, so a failure yields an empty menu rather
			// than an exception.
			Logger.getLogger(AssociatePrimaryViewDynamicMenu.class).error(
					Messages.AssociatePrimaryViewDynamicMenu_UNABLE_TO_PREFIX, e);
		}

		return new IContributionItem[0];

	}

	/**
	 * Builds the ImageDescriptor that is the icon displayed for the menu item.
	 * The icon includes 1) the cycle color (if any), 2) the outline to
	 * represent the primary view (if applicable), 3) the drop-shadow effect and
	 * 4) the view's icon.
	 * 
	 * @param viewPresentationService
	 * @param workbenchPage
	 * @param display
	 * @param vr
	 *            (optional)
	 * @param titleImage
	 *            (optional, null for None option)
	 * @param isPrimary
	 * @return ImageDescriptor
	 */
	private ImageDescriptor buildIcon(IViewPresentationService viewPresentationService, IWorkbenchPage workbenchPage, Display display,
			IViewReference vr, Image titleImage, boolean isPrimary) {
		
		Color cycleColor = null;
		
		// The None entry passes a null vr, so its cycle color stays null.
		if (vr != null) {
			cycleColor = viewPresentationService.getCycleIndexColor(workbenchPage, vr);
		}
		
		ImageDescriptor descr;
		if (titleImage == null) {
			// None option (no view)
			if (cycleColor != null) {
				// 16x16 vertical gradient from a system color into the cycle color.
				Image image = new Image(display, 16, 16);
				GC gc = new GC(image);
				gc.setForeground(display.getSystemColor(32));
				gc.setBackground(cycleColor);
				gc.fillGradientRectangle(0, 0, 16, 16, true);
                gc.dispose();
				// Image data is copied out before the image is disposed; reversing these two lines
				// would read from a disposed image.
				descr = ImageDescriptor.createFromImageData(image.getImageData());
                image.dispose();
			} else {
				Image image = new Image(display, 16, 16);
				Rectangle bounds = image.getBounds();
				GC gc = new GC(image);
				if (isPrimary) {
	                // SWT outlines cover width+1 pixels, so 15 on a 16-pixel image draws edges on
	                // pixels 0 and 15.
	                gc.drawRectangle(0, 0, bounds.width - 1, bounds.height - 1);
				}
                gc.dispose();
                descr = ImageDescriptor.createFromImageData(image.getImageData());
                image.dispose();
			}
		} else {
			if (cycleColor != null) {
				Rectangle bounds = titleImage.getBounds();
				// For a 16x16 title image this gives 23x17: a 4-pixel color strip (x 0-3), a
				// shadow line at x 4, a gap at x 5, the image at x 6-21, one spare column, and a
				// bottom row for the shadow.
				Image image = new Image(display, bounds.width + 7, bounds.height + 1);
				GC gc = new GC(image);
				gc.setForeground(CYCLE_COLOR_DROP_SHADOW_COLOR);
				gc.setBackground(cycleColor);
				if (isPrimary) {
	                // Drawn first, so the strip, shadow lines and title image paint over parts of
	                // the outline. Width 22 reaches the last column (x 22) and height 16 the
	                // bottom row.
	                gc.drawRectangle(0, 0, bounds.width + 6, bounds.height);
				}
                gc.fillRectangle(0, 0, 4, bounds.height);
				gc.drawLine(4, 0, 4, bounds.height);
				// Bottom shadow under the color strip, in the extra row added at line 385.
				gc.drawLine(0, bounds.height, 3, bounds.height);
				gc.drawImage(titleImage, 6, 0);
	            gc.dispose();
                descr = ImageDescriptor.createFromImageData(image.getImageData());
                image.dispose();
			} else {
				// With no cycle color the title image is used unchanged, so isPrimary has no
				// effect here.
				descr = ImageDescriptor.createFromImageData(titleImage.getImageData());
			}
		}

		return descr;
	}

}
