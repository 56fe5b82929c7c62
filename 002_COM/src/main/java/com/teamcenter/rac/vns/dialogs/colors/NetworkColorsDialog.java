/*
 * Shows one read-only combo box for each cycle color and pattern set that the cycle management
 * service reports as selected, and each box lists every available set. The user's choices go into
 * a private working list that starts as a copy of the service's selected sets. Each combo carries
 * a slot number, which is its index in that list. Nothing reaches the service until Apply or OK,
 * and both hand the whole list to the service for the current workbench window. Cancel discards
 * it. The service is looked up on first use and then cached.
 */
package com.teamcenter.rac.vns.dialogs.colors;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.vns.Activator;
import com.teamcenter.rac.vns.model.CycleColorPatternSet;
import com.teamcenter.rac.vns.services.ICycleManagementService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;

/**
 * This dialog allows the user to choose the style the application should use when
 * showing cycles.
 * 
 */
public class NetworkColorsDialog extends TitleAreaDialog {
	/**
	 * Working copy of the selected sets, with one entry per combo slot in the same order. It is
	 * built in createDialogArea, so Apply and OK rely on the dialog area having been created
	 * first.
	 */
	private List<CycleColorPatternSet> m_selectedCycleColorPatternSets;
	/**
	 * Cached service; null until getCycleManagementService first runs.
	 */
	private ICycleManagementService m_cycleManagementService;

	/**
	 * Create the dialog.
	 * @param shell
	 */
	public NetworkColorsDialog(Shell shell) {
		super(shell);
		// Only a close box and a title, so the user cannot resize, minimize or maximize the shell.
		setShellStyle(SWT.CLOSE | SWT.TITLE);
	}

	/**
	 * Create contents of the button bar.
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Create the OK button.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);

		// Create the apply button.
		Button applyButton = createButton(parent, 999, 
				Messages.ColorsDialog_ApplyButton, false);
		// Apply pushes the current selections without closing the dialog. Id 999 is neither OK nor
		// CANCEL, so the base dialog's own button handling does nothing more for it.
		applyButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				setCycleStylesBasedOnSelections();
			}

			public void widgetSelected(SelectionEvent e) {
				setCycleStylesBasedOnSelections();
			}
		});

		// Create the cancel button.
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Create the dialog area - a composite into which this panel will be placed.
	 * @param parent The composite to place this dialog area into.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		this.setTitleImage(ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/ColorDialogImage.png"));
		this.setTitle(Messages.ColorsDialog_Title);
		this.setMessage("");
		this.getShell().setText(Messages.ColorsDialog_ShellTitle);

		Composite area = (Composite) super.createDialogArea(parent);

		ScrolledComposite scrolledComposite = new ScrolledComposite(area, SWT.H_SCROLL | SWT.V_SCROLL);

		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		scrolledComposite.setLayoutData(gridData);
		scrolledComposite.setShowFocusedControl(true);

		Composite container = new Composite(scrolledComposite, 4);
		container.setLayout(new GridLayout());
		scrolledComposite.setContent(container);

		// Determine which sets are currently selected.
		final List<CycleColorPatternSet> selectedCycleColorPatternSets = 
			getCycleManagementService().getSelectedCycleColorPatternSets();

		// Filled element by element in the loop below, so entry i always belongs to the combo
		// whose data is i.
		m_selectedCycleColorPatternSets = new ArrayList<CycleColorPatternSet>(
				selectedCycleColorPatternSets.size());

		for(int i = 0; i < selectedCycleColorPatternSets.size(); i++) {
			CycleColorPatternSet set = selectedCycleColorPatternSets.get(i);
			m_selectedCycleColorPatternSets.add(set);

			Group rootLevelGroup = new Group(container, SWT.NONE);
			rootLevelGroup.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
			// Slot labels are numbered from 1, while the stored index stays zero-based.
			rootLevelGroup.setText(MessageFormat.format(Messages.ColorsDialog_FormattedSetPrefix, i + 1));
			rootLevelGroup.setLayout(new GridLayout(1, true));
			gridData = new GridData();
			gridData.grabExcessHorizontalSpace = true;
			gridData.grabExcessVerticalSpace = true;
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.FILL;
			gridData.minimumWidth = 400;
			rootLevelGroup.setLayoutData(gridData);

			SWTComboBox comboBox = new SWTComboBox(rootLevelGroup, SWT.READ_ONLY);
			comboBox.setMultipleSelect(false);
			// The zero-based slot index travels with the widget, so the listener knows which list
			// entry to replace.
			comboBox.setData(i);
			comboBox.addActionListener(SWT.Selection, new Listener() {
				@Override
				public void handleEvent(Event event) {
					CycleColorPatternSet comboSelection = (CycleColorPatternSet) ((SWTComboBox) event.widget).getSelectedItem();
					Integer position = (Integer) event.widget.getData();
					// Replaces rather than appends, so the list keeps exactly one entry per slot.
					m_selectedCycleColorPatternSets.set(position, comboSelection);
				}
			});

			comboBox.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			// If filling one combo fails, the error is printed and that slot may be left empty or
			// partly filled, while the remaining slots are still built.
			try {
				addAllPossibleColorAndPatternCombinationsToComboBoxAndSelect(comboBox, set);
			} catch (Exception xx) {
				xx.printStackTrace();
			}
		}

		// The scrolled composite has no expand flags set here, so the content size must be
		// computed once all groups exist; otherwise the scroll bars would not match the content.
		container.setSize(container.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrolledComposite.setVisible(true);

		return area;
	}

	@Override
	protected Point getInitialSize() {
		return new Point(450, 565);
	}

	@Override
	protected void okPressed() {
		// Push the selections before the base class closes the dialog.
		setCycleStylesBasedOnSelections();
		super.okPressed();
	}

	/**
	 * Adds all possible combinations of colors and patterns to the given combo
	 * box, and selects the ones in the collection of color and pattern sets.
	 */
	private void addAllPossibleColorAndPatternCombinationsToComboBoxAndSelect(SWTComboBox comboBox,
			CycleColorPatternSet selectedCycleColorPatternSet) {

		// Fetched once per combo box, so with three slots the service is asked three times.
		List<CycleColorPatternSet> availableCycleColorPatternSets = 
			getCycleManagementService().getAvailableCycleColorPatternSets();

		// Stays 0 when no available set equals the selected one, so the first entry is then shown
		// as selected.
		int selectedIndex = 0;
		int i = 0;

		for(CycleColorPatternSet colorPatternSet : availableCycleColorPatternSets) {
			if(colorPatternSet.equals(selectedCycleColorPatternSet)) {
				selectedIndex = i;
			}

			// Incremented before the label is built, so labels run 1), 2), 3) while selectedIndex
			// stays zero-based. For example, if the third available set matches, selectedIndex is
			// 2 and its label reads "3) " followed by its description.
			i++;

			ColorPatternComboItem comboItem = new ColorPatternComboItem(colorPatternSet.getCycleColor(), colorPatternSet.getCyclePattern());
			comboItem.setText(new StringBuilder(String.valueOf(i)).append(
			") ").append(colorPatternSet.getDescription()).toString());
			// The set itself is stored with the item, and it is what getSelectedItem hands back to
			// the selection listener.
			comboBox.addItem(comboItem, colorPatternSet);
		}

		comboBox.setSelectedIndex(selectedIndex);
	}

	/**
	 * Return the {@link ICycleManagementService} object used to manage cycle styles.
	 */
	private ICycleManagementService getCycleManagementService() {
		Activator activator = Activator.getDefault();
		// Looked up only while the field is null; after that the same service object is reused.
		if(m_cycleManagementService == null) {
			m_cycleManagementService = OSGIUtil.getService(activator, ICycleManagementService.class);
		}
		return m_cycleManagementService;
	}

	/**
	 * Notify the management service that we want to change its color and pattern sets.
	 */
	private void setCycleStylesBasedOnSelections() {
		getCycleManagementService().setSelectedCycleColorPatternSets(PlatformHelper.getCurrentWorkbenchWindow(), m_selectedCycleColorPatternSets);
	}
}
