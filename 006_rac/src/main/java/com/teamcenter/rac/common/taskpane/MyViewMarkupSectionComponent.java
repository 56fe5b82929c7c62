/*
 * Shows the user's markups in a task-pane popup, one clickable label each, that open the markup
 * and then close the popup. executeAction shows the default perspective instead when no Teamcenter
 * session is logged in. The markup set comes from AppLauncherServiceHelper and is read and turned
 * into labels directly inside loadSecondaryPopupShellContent, with no background job or queued
 * operation.
 */
package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.aif.navigationpane.SecondaryPopupShell;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.markup.MyMarkupComponent;
import com.teamcenter.rac.common.services.util.AppLauncherServiceHelper;

import java.awt.event.ActionEvent;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class MyViewMarkupSectionComponent extends SectionComponent {

	@Override
	public void executeAction(ActionEvent paramActionEvent) {
		AbstractAIFSession as = Activator.getDefault().getSessionService().getActivePerspectiveSession();

		// When there is no logged-in ITCSession, the default perspective is shown through
		// asyncExec and the popup is not opened.
		if (!(as instanceof ITCSession) || !as.isLoggedIn()) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					postDefaultPerspective();
				}
			});
		}
		else {
			super.executeAction(paramActionEvent);
		}
	}

	@Override
	public SecondaryPopupShell createSecondaryPopupShell(Object parent) {
		SecondaryPopupShell secondaryPopupShell = super.createSecondaryPopupShell(parent);
		if (secondaryPopupShell != null)
			secondaryPopupShell.getShell().setMinimumSize(300, 300);
		return secondaryPopupShell;
	}

	public void loadSecondaryPopupShellContent() {

		Set<MyMarkupComponent> markupSet = loadMyViewMarkup();

		// Get the required data.
		final Object markupObjs[] = markupSet != null && markupSet.size() > 0 ? markupSet.toArray() : null;

		setWidgetListValues(markupObjs);

	}

	public static Set<MyMarkupComponent> loadMyViewMarkup() {

		Set<MyMarkupComponent> markupSet = null;

		// Get the required data.
		markupSet = AppLauncherServiceHelper.getInstance().getMarkupComponentSet();

		return markupSet;
	}

	/**
	 * Builds a bordered scrolled composite holding a single-column grid with no margins or
	 * spacing, then adds one 16-pixel label per markup and reloads the shell. Returns without
	 * change for null input.
	 */
	private void setWidgetListValues(Object widgetData[]) {

		if (widgetData == null) {
			return;
		}

		// Get the content composite from the section component.
		Composite contentComposite = this.secondaryPopupShell.getContentComposite();

		// Create the scrolled composite to hold everything.
		ScrolledComposite controlComposite = new ScrolledComposite(contentComposite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

		controlComposite.setShowFocusedControl(true);
		controlComposite.setBackground(AppThemeHelper.getTreeBackground());
		controlComposite.setBackgroundMode(SWT.INHERIT_FORCE);
		controlComposite.setLayout(new FillLayout());

		// Create a composite to hold the labels.
		Composite listContentsComp = new Composite(controlComposite, 0);

		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		listContentsComp.setLayout(gridLayout);

		// Append each label.
		for (int i = 0; i < widgetData.length; i++) {
			final CLabel label = new CLabel(listContentsComp, SWT.NONE);
			// Every element must be a MyMarkupComponent, or the cast throws ClassCastException.
			final MyMarkupComponent comp = (MyMarkupComponent) widgetData[i];

			GridData data = new GridData();
			data.heightHint = 16;
			label.setLayoutData(data);
			label.setText(comp.getName());
			label.setData(comp);

			// The label shows the component's own image, and no dispose listener is added for it
			// here.
			label.setImage(comp.getImage());

			// Listen on the mouse.
			label.addMouseListener(new MouseAdapter() {

				public void mouseUp(MouseEvent paramMouseEvent) {

					// Get the widget that called the event and get its data.
					Object widgetData = ((CLabel) paramMouseEvent.widget).getData();

					try {
						// Open the markup.
						((MyMarkupComponent) widgetData).open();

						// Close the popup now that the markup is open.
						secondaryPopupShell.close();

					}
					catch (Exception ex) {
						// When opening fails, the error is logged only at debug level and the
						// popup stays open, because close comes after open in the same try block.
						Logger.getLogger(MyViewMarkupSectionComponent.class).debug("Unable to open MyViewMarkupComponent...", ex);
					} // end catch
				} // end mouseUp
			});

		}

		controlComposite.setContent(listContentsComp);
		// The scrolled composite is laid out before the label list is packed to its preferred
		// size.
		controlComposite.layout(true, true);
		listContentsComp.pack();

		this.secondaryPopupShell.reload();

	}

}
