/*
 * A workbench preference page that shows one read-only combo box for each cycle color and pattern
 * set currently selected in the cycle management service, and each box lists every available set.
 * The page itself is the selection listener for all the combos. Each combo carries its zero-based
 * slot index, and a selection replaces that slot in a working copy of the selected sets. Apply and
 * OK send the whole working copy to the service for the current workbench window, while Restore
 * Defaults moves each combo to the service's default set for its slot. createContents must run
 * before any other handler, since it builds both the combos and the working copy.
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

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This is the preference page for colors.
 */
public class PresentationCyclePreferencePage extends PreferencePage implements IWorkbenchPreferencePage, Listener {
	/**
	 * Combos in slot order; performDefaults uses the same index for a combo and for the default
	 * list.
	 */
	private ArrayList<SWTComboBox> m_comboBoxes;
	private ICycleManagementService m_cycleManagementService;
	/**
	 * Copy of the service's selected sets. It changes only through handleEvent and is sent to the
	 * service on Apply and OK.
	 */
	private List<CycleColorPatternSet> m_selectedCycleColorPatternSets;

	/**
	 * Create the preference page.
	 */
	public PresentationCyclePreferencePage() { }

	/**
	 * Create the preference page.
	 * 
	 * @param title The title for the preference page.
	 */
	public PresentationCyclePreferencePage(String title) {
		super(title);
	}

	/**
	 * Create the preference page.
	 * 
	 * @param title The title for the preference page.
	 * @param image The image for the preference page.
	 */
	public PresentationCyclePreferencePage(String title, ImageDescriptor image) {
		super(title, image);
	}

	/**
	 * Handles events for the combo boxes.
	 */
	@Override
	public void handleEvent(Event event) {
		// The type check skips events whose selected item is not a set, such as a null selection,
		// so the slot keeps its previous value.
		Object selectedItem = ((SWTComboBox) event.widget).getSelectedItem();
		if(selectedItem instanceof CycleColorPatternSet) {
			// The Integer stored by setData in createContents, zero-based.
			Integer index = (Integer) event.widget.getData();
			m_selectedCycleColorPatternSets.set(index, (CycleColorPatternSet) selectedItem);
		}
	}

	/**
	 * Implement the init method.
	 * 
	 * @param workbench The Workbench object.
	 */
	public void init(IWorkbench workbench) {
	}

	@Override
	public boolean performOk() {
		// Send the selections to the service before the base class finishes the OK handling.
		setCycleStylesBasedOnSelections();
		return super.performOk();
	}

	/**
	 * Create contents of the preference page.
	 * 
	 * @param parent The parent control.
	 */
	@Override
	protected Control createContents(Composite parent) {		
		Composite pageComposite = new Composite(parent, SWT.NONE);
		// No margins or spacing, so the scrolled area takes up the whole page.
		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		gl.verticalSpacing = 0;
		gl.marginHeight = 0;
		pageComposite.setLayout(gl);

		ScrolledComposite scrolledComposite = new ScrolledComposite(pageComposite, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setShowFocusedControl(true);
		scrolledComposite.setExpandVertical(true);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1));

		GridData gridData = new GridData();
		gridData.grabExcessVerticalSpace = true;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		// Replaces the layout data set a few lines above, so these fill-both-ways settings are the
		// ones that take effect.
		scrolledComposite.setLayoutData(gridData);
		
		Composite container = new Composite(scrolledComposite, 4);
		container.setLayout(new GridLayout());
		scrolledComposite.setContent(container);

		ICycleManagementService managementService = getCycleManagementService();

		// Determine all possible combinations to put into the combo box controls.
		List<CycleColorPatternSet> allCycleColorPatternSets = managementService.getAvailableCycleColorPatternSets();
		int size = allCycleColorPatternSets.size();
		List<ColorPatternComboItem> allComboItems = new ArrayList<ColorPatternComboItem>(size);

		for(int i = 0; i < size; i++) {
			CycleColorPatternSet colorPatternSet = allCycleColorPatternSets.get(i);
			ColorPatternComboItem comboItem = new ColorPatternComboItem(colorPatternSet.getCycleColor(), colorPatternSet.getCyclePattern());
			// Items are built once and the same item objects are passed to every combo. Labels are
			// numbered from 1 while the index stays zero-based, so index 0 reads "1) " followed by
			// its description.
			comboItem.setText(new StringBuilder(String.valueOf(i+1)).append(") ").append(colorPatternSet.getDescription()).toString()); //$NON-NLS-1$
			allComboItems.add(comboItem);
		}

		// Determine which sets are currently selected.
		m_selectedCycleColorPatternSets = new ArrayList<CycleColorPatternSet>(managementService.getSelectedCycleColorPatternSets());
			
		// Create the combo boxes, one for each set currently targeted.
		int numSets = m_selectedCycleColorPatternSets.size();
		m_comboBoxes = new ArrayList<SWTComboBox>(numSets);
		
		for(int i = 0; i < numSets; i++) {
			Group group = new Group(container, SWT.NONE);
			group.setText(MessageFormat.format(Messages.ColorsDialog_FormattedSetPrefix, i + 1));
			group.setLayout(new GridLayout(1, true));
			gridData = new GridData();
			gridData.grabExcessHorizontalSpace = true;
			gridData.grabExcessVerticalSpace = false;
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.FILL;
			gridData.minimumWidth = 200;
			gridData.minimumHeight = 60;
			group.setLayoutData(gridData);

			SWTComboBox comboBox = new SWTComboBox(group, SWT.READ_ONLY);
			comboBox.setMultipleSelect(false);
			comboBox.setData(i);
			// This page handles selection for every combo, and the slot index set just above tells
			// handleEvent which entry to replace.
			comboBox.addActionListener(SWT.Selection, this);
			comboBox.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			CycleColorPatternSet toSelect = m_selectedCycleColorPatternSets.get(i);
			// Stays -1 when no available set equals this slot's set, and then no entry is selected
			// in the box.
			int selectedComboBoxIndex = -1;
			
			for(int ci = 0; ci < size; ci++) {
				CycleColorPatternSet colorPatternSet = allCycleColorPatternSets.get(ci);

				// There is no break, so if several available sets are equal to it, the last one
				// wins.
				if(colorPatternSet.equals(toSelect))
					selectedComboBoxIndex = ci;

				// The set is stored alongside its item, and it is what getSelectedItem later
				// returns.
				comboBox.addItem(allComboItems.get(ci), colorPatternSet);
			}

			if(selectedComboBoxIndex != -1) {
				comboBox.setSelectedIndex(selectedComboBoxIndex);
			}

			m_comboBoxes.add(comboBox);
		}

		// The content size is computed after all groups exist, so the scrolled composite knows the
		// full extent of what it holds.
		container.setSize(container.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrolledComposite.setVisible(true);
	
		return pageComposite;
	}

	@Override
	protected void performApply() {
		// Sends the working copy to the service without leaving the page.
		setCycleStylesBasedOnSelections();
	}

	@Override
	protected void performDefaults() {
		// Get the available sets and the default ones.
		List<CycleColorPatternSet> allCycleColorPatternSets = getCycleManagementService().getAvailableCycleColorPatternSets();
		
		List<CycleColorPatternSet> defaultCycleColorPatternSets = 
			getCycleManagementService().getDefaultCycleColorPatternSets();

		// Find the index for each of the cycle color patterns to select in the combo boxes.
		int numSets = allCycleColorPatternSets.size();
		// Walks the combos, not the sets. The default list is read at each combo's index, so it
		// needs at least numBoxes entries or get throws.
		int numBoxes = m_comboBoxes.size();

		for(int i = 0; i < numBoxes; i++) {
			SWTComboBox comboBox = m_comboBoxes.get(i);
			CycleColorPatternSet defaultSetToSelect = defaultCycleColorPatternSets.get(i);
			Object currentSelection = comboBox.getSelectedItem();
			
			// A combo already showing its slot's default is left alone.
			if(currentSelection instanceof CycleColorPatternSet) {
				CycleColorPatternSet castSelection = (CycleColorPatternSet) currentSelection;
				if(castSelection.equals(defaultSetToSelect))
				continue;
			}

			// Finds the default's position among the available sets, which is also its combo index
			// because every combo holds the available sets in the same order. If no set is equal,
			// the combo is left unchanged.
			for(int si = 0; si < numSets; si++) {
				CycleColorPatternSet colorPatternSet = allCycleColorPatternSets.get(si);
				if(colorPatternSet.equals(defaultSetToSelect)) {
					comboBox.setSelectedIndex(si);
					break;
				}
			}
		}

		super.performDefaults();
	}

	/**
	 * Return the {@link ICycleManagementService} object used to manage cycle styles.
	 */
	private ICycleManagementService getCycleManagementService() {		
		// Looked up only while the field is null, then cached for the page's lifetime.
		if(m_cycleManagementService == null) {
			m_cycleManagementService = OSGIUtil.getService(Activator.getDefault(), ICycleManagementService.class);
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
