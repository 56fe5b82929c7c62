/*
 * Builds a task-pane popup that lists the user's saved view markups, one clickable label each; a
 * click opens that markup and closes the popup. Opening the section requires a logged-in TC
 * session. Without one, it only switches to the default perspective, asynchronously. Creating the
 * popup shell sets a minimum size of 300 by 300. Loading its content fetches the markup set from
 * the app-launcher service helper and turns it into the label list.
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

	/**
	 * @see com.teamcenter.rac.aif.navigationpane.impl.SectionComponent#executeAction(java.awt.event.ActionEvent)
	 */
	@Override
	public void executeAction(ActionEvent ev) {

		AbstractAIFSession session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
		if (session instanceof ITCSession && session.isLoggedIn()) {

			super.executeAction(ev);
		} else {
			// No login handler is registered here, so the popup does not open on its own after a
			// later login.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					postDefaultPerspective();
				}
			});
		}
	}

	@Override
	public SecondaryPopupShell createSecondaryPopupShell(Object arg0) {

		SecondaryPopupShell secondaryPopShell = super.createSecondaryPopupShell(arg0);
		if (secondaryPopShell != null) {
			secondaryPopShell.getShell().setMinimumSize(300, 300);
		}
		return secondaryPopShell;
	}

	@Override
	public void loadSecondaryPopupShellContent() {
		Set<MyMarkupComponent> markupSet = loadMyViewMarkup();

		Object[] markups = null;
		// A null or empty set leaves markups null, so setWidgetListValues returns without building
		// a list.
		if (markupSet != null && markupSet.size() > 0) {
			markups = markupSet.toArray();
		}
		setWidgetListValues(markups);
	}

	/**
	 * May return null; the caller treats null the same as an empty set.
	 */
	public static Set<MyMarkupComponent> loadMyViewMarkup() {
		Set<MyMarkupComponent> markupComponentSet = null;
		// Get the saved markups.
		AppLauncherServiceHelper serviceHelper = AppLauncherServiceHelper.getInstance();
		markupComponentSet = serviceHelper.getMarkupComponentSet();
		return markupComponentSet;
	}

	/**
	 * Sets the list of the values in the given list widget and displays the
	 * image for each value after setting the values.
	 * 
	 * @param listValues
	 *            The array of objects which contains values for the list.
	 */
	private void setWidgetListValues(final Object[] listValues) {

		if (listValues == null) {
			return;
		}

		Composite parent = secondaryPopupShell.getContentComposite();

		final ScrolledComposite scrolledComp = new ScrolledComposite(parent,
				SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		scrolledComp.setShowFocusedControl(true);
		scrolledComp.setBackground(AppThemeHelper.getTreeBackground());
		scrolledComp.setBackgroundMode(SWT.INHERIT_FORCE);
		scrolledComp.setLayout(new FillLayout());

		Composite mainComposite = new Composite(scrolledComp, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		mainComposite.setLayout(layout);

		for (int i = 0; i < listValues.length; i++) {

			final CLabel label = new CLabel(mainComposite, SWT.NONE);
			// Every element is cast to MyMarkupComponent, so the array may hold only markups.
			MyMarkupComponent markupComponent = (MyMarkupComponent) listValues[i];

			GridData data = new GridData();
			data.heightHint = 16;
			label.setLayoutData(data);
			label.setText(markupComponent.getName());
			label.setData(markupComponent);
			// The label shows the markup's own image, and no dispose listener is added for it
			// here.
			label.setImage(markupComponent.getImage());

			label.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseUp(MouseEvent ev) {

					Object markup = ((CLabel) ev.widget).getData();

					try {
						((MyMarkupComponent) markup).open();
						secondaryPopupShell.close();
					} catch (Exception e) {
						// A failure to open is logged only at debug level, and the popup stays
						// open because close comes after open inside the try.
						Logger.getLogger(MyViewMarkupSectionComponent.class).debug("Unable to open MyViewMarkupComponent...", e);
					}
				}
			});

		}

		scrolledComp.setContent(mainComposite);

		// A full recursive layout runs before the column is packed and the popup shell is
		// reloaded.
		scrolledComp.layout(true, true);
		mainComposite.pack();
		secondaryPopupShell.reload();
	}

}
