/*
 * Builds a search criterion section for one substance of a material. It offers a comparison
 * operator, a minimum composition percentage and an optional maximum. A toggle in the title
 * toolbar switches between materials that contain the substance within those bounds and materials
 * that do not contain it; the second choice disables every input. Widget listeners keep operation
 * and considerMaxComposition in step with the combo and the checkbox, and the chosen component is
 * held in mat1substance. getValuesForSearchService and getValuesForSearchWiam read the texts on
 * the UI thread through getUiSectionVals and turn them into flat string arrays, while getNames and
 * getValues return null.
 */
package com.teamcenter.rac.imm.views.search;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class IMMSearchMat1SubstanceSection extends MDSSearchSection {
	public Text p1;
	public Text p2;
	public Button searchForMaxCompositionFlag;

	public TCComponent getMat1substance() {
		return mat1substance;
	}

	/**
	 * Stores the component and re-lays out the client only when the component is non-null. The
	 * title is changed by the menu handler in DropdownSelectionListener, not here.
	 */
	public void setMat1substance(TCComponent meta) {
		this.mat1substance = meta;

		if (this.mat1substance != null) {
			m_SectionClient.layout();
			m_SectionClient.update();
			m_SectionClient.redraw();
		}
	}

	/**
	 * holds the component if given (search mat1substance uid will be not null)
	 */
	public TCComponent mat1substance = null;
	/**
	 * Mirrors the max-composition checkbox. getValuesForSearchService reads this field rather than
	 * the widget.
	 */
	public boolean considerMaxComposition = false;
	/**
	 * Mirrors the operator combo's text and starts as ">=" to match the combo's first item.
	 */
	public String operation = ">=";
	public Combo searchOpGlobal;
	public Action hasOrDoesNothaveSubstanceAction;

	private FormToolkit m_toolkit;

	public Section m_section;
	private Composite m_SectionClient;

	/**
	 * Each instance is added in the constructor and removed by the dispose listener, so the list
	 * holds only live sections.
	 */
	public static Vector<IMMSearchMat1SubstanceSection> sections = new Vector<>();

	/**
	 * Shows a pop-up menu of components. Picking an item writes its label into the given Section's
	 * title and passes its component to setMat1substance.
	 */
	class DropdownSelectionListener extends SelectionAdapter {
		private Section section;
		private Menu menu;

		public void widgetSelected(SelectionEvent e) {
			menu.setVisible(true);
		}

		/**
		 * Both constructors attach the menu to the shell of the toolbar that holds the dropdown.
		 */
		public DropdownSelectionListener(ToolItem dropdown, Section dropdownSection) {
			this.section = dropdownSection;
			menu = new Menu(dropdown.getParent().getShell());
		}

		public DropdownSelectionListener(ToolBar toolbar, Section dropdownSection) {
			this.section = dropdownSection;
			menu = new Menu(toolbar.getShell());
		}

		/**
		 * Each item shows item.toString() and keeps the component itself as its data, so the
		 * selection handler gets the component back directly from the MenuItem.
		 */
		public void add(TCComponent item) {
			MenuItem menuItem = new MenuItem(menu, SWT.NONE);
			menuItem.setText(item.toString());
			menuItem.setData(item);
			menuItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					MenuItem selected = (MenuItem) event.widget;
					section.setText(selected.getText());
					section.update();
					section.layout();
					// The parent is laid out as well as the section, so a title of a different
					// length is fitted into the surrounding layout.
					section.getParent().layout();
					// call the selection method
					setMat1substance(((TCComponent) ((MenuItem) event.getSource()).getData()));

				}
			});
		}
	}

	public IMMSearchMat1SubstanceSection(Section section, TCSession session, FormToolkit toolkit) {
		this.m_section = section;
		this.m_toolkit = toolkit;
		createMat1substanceSection();
		sections.add(this);
	}

	private void createMat1substanceSection() {
		this.m_section.setText(LocalizationMessages.Search_ParamCriteria);
		this.m_section.setDescription(LocalizationMessages.Search_sectionDescription);
		this.m_section.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent event) {
				sections.remove(IMMSearchMat1SubstanceSection.this);
			}
		});

		this.m_SectionClient = this.m_toolkit.createComposite(this.m_section);
		this.m_section.setClient(this.m_SectionClient);
		this.m_toolkit.paintBordersFor(this.m_SectionClient);
		GridLayout grid = new GridLayout();
		grid.numColumns = 4;
		grid.horizontalSpacing = 10;
		grid.verticalSpacing = 10;

		this.m_SectionClient.setLayout(grid);

		// Deletions and pasted or multi-character input are let through unchecked. A single typed
		// character passes only if it is a digit, ',', '.', '-', '+', space, backspace or uppercase
		// 'E' for an exponent.
		VerifyListener listener = new VerifyListener() {
			public void verifyText(VerifyEvent event) {
				event.doit = false;
				if (event.text.length() > 1) {
					event.doit = true;
					return;
				}
				char myChar = event.character;
				if ((Character.isDigit(myChar)) || (myChar == ',') || (myChar == '.') || (myChar == '-')
						|| (myChar == '+') || (myChar == ' ')) {
					event.doit = true;
				}
				if (myChar == '\b' || event.text.isEmpty()) {
					event.doit = true;
				}
				if (myChar == 'E') {
					event.doit = true;
				}
			}
		};

		m_toolkit.createLabel(m_SectionClient, "Composition:");

		// add combo
		final Combo searchOp = new Combo(m_SectionClient, 8);
		// Kept in a field so that the toggle action in createSectionToolbar can enable and disable
		// the combo.
		searchOpGlobal = searchOp;

		searchOp.add(">=");
		// Set together with select(0) below, so the field and the combo agree before any selection
		// event arrives.
		operation = ">=";
		searchOp.add("=");
		searchOp.add("=<");

		searchOp.select(0);
		searchOp.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				operation = searchOp.getText();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
				operation = searchOp.getText();
			}
		});

		p1 = m_toolkit.createText(m_SectionClient, "", 131072);
		m_toolkit.createLabel(m_SectionClient, "%");

		m_toolkit.createLabel(m_SectionClient, "Max.Compos.:");
		searchForMaxCompositionFlag = new Button(m_SectionClient, 32);
		searchForMaxCompositionFlag.setToolTipText("Consider the range.");
		p2 = m_toolkit.createText(m_SectionClient, "", 131072);
		m_toolkit.createLabel(m_SectionClient, "%");
		// The max field starts disabled and is enabled only while the checkbox is selected and the
		// substance toggle is not checked.
		this.p2.setEnabled(false);

		searchForMaxCompositionFlag.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
			}

			public void widgetSelected(SelectionEvent event) {
				// Turning the range on forces the combo back to its first item, ">=", and locks
				// it. As a result, operation is ">=" whenever considerMaxComposition is true.
				if (searchForMaxCompositionFlag.getSelection()) {
					IMMSearchMat1SubstanceSection.this.p2.setEnabled(true);
					searchOp.setEnabled(false);
					searchOp.select(0);
					operation = searchOp.getText();
					IMMSearchMat1SubstanceSection.this.considerMaxComposition = true;
				} else {
					// Unchecking clears p2, so later reads find it empty.
					// getValuesForSearchService then adds no maximum, and getValuesForSearchWiam
					// falls back to 100.
					IMMSearchMat1SubstanceSection.this.p2.setText("");
					IMMSearchMat1SubstanceSection.this.p2.setEnabled(false);
					searchOp.setEnabled(true);
					IMMSearchMat1SubstanceSection.this.considerMaxComposition = false;
				}
			}
		});
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		// Both text fields get the same width hint and take up spare width, so they share the row
		// evenly.
		gridData.widthHint = 20;
		p1.setLayoutData(gridData);
		GridData gridData2 = new GridData();
		gridData2.horizontalAlignment = SWT.FILL;
		gridData2.grabExcessHorizontalSpace = true;
		gridData2.widthHint = 20;
		p2.setLayoutData(gridData2);

		// One listener instance filters both fields.
		p1.addVerifyListener(listener);
		p2.addVerifyListener(listener);

		createSectionToolbar(this.m_section);
	}

	private void createSectionToolbar(Section section) {

		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		ToolBar toolbar = toolBarManager.createControl(section);
		// The toolbar's dispose listener frees this cursor, tying its lifetime to the toolbar's.
		final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
		toolbar.setCursor(handCursor);
		// Cursor needs to be explicitly disposed
		toolbar.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if ((handCursor != null) && (!handCursor.isDisposed())) {
					handCursor.dispose();
				}
			}
		});

		ImageDescriptor hasSubstanceImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
				"icons/hasThisSubstance.png");

		ImageDescriptor doesNotHaveSubstanceImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
				"icons/DoesNotHaveThisSubstance.png");
		// A checked toggle means the substance must be absent: all four inputs are disabled, and
		// getValuesForSearchService then sends only the uid. Unchecking re-enables them. p2 comes
		// back only when the max checkbox is selected, and the operator combo only when it is not,
		// which matches the checkbox listener.
		hasOrDoesNothaveSubstanceAction = new Action("", SWT.TOGGLE) {
			@Override
			public void run() {
				if (this.isChecked()) {
					this.setImageDescriptor(doesNotHaveSubstanceImage);
					p1.setEnabled(false);
					p2.setEnabled(false);
					searchForMaxCompositionFlag.setEnabled(false);
					searchOpGlobal.setEnabled(false);
					this.setToolTipText("Material should not have this substance.");
				} else {
					this.setImageDescriptor(hasSubstanceImage);
					p1.setEnabled(true);
					if (searchForMaxCompositionFlag.getSelection()) {
						p2.setEnabled(true);
						searchOpGlobal.setEnabled(false);
					}
					else
					{
						searchOpGlobal.setEnabled(true);
					}
					searchForMaxCompositionFlag.setEnabled(true);

					this.setToolTipText("Material has this substance.");
				}
			}
		};
		hasOrDoesNothaveSubstanceAction.setImageDescriptor(hasSubstanceImage);
		// Sets the initial tooltip from the current checked state, because run updates the tooltip
		// only when the toggle is clicked.
		if (hasOrDoesNothaveSubstanceAction.isChecked()) {
			hasOrDoesNothaveSubstanceAction.setToolTipText("Material should not have this substance.");
		} else {
			hasOrDoesNothaveSubstanceAction.setToolTipText("Material has this substance.");
		}
		toolBarManager.add(hasOrDoesNothaveSubstanceAction);

		Action close = new Action() {
			@Override
			public void run() {
				Composite parent = section.getParent();
				// Disposing fires the section's dispose listener, which removes this instance from
				// sections before the parent is laid out again.
				section.dispose();

				parent.layout();
			}
		};

		ImageDescriptor closeImage = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_ELCL_REMOVE");
		close.setHoverImageDescriptor(closeImage);
		close.setImageDescriptor(closeImage);
		close.setToolTipText(LocalizationMessages.Search_RemoveParamFromSearch);
		toolBarManager.add(close);

		toolBarManager.update(true);
		toolbar.pack();

		section.setTextClient(toolbar);
	}

	/*
	 * Returns the substance uid; unless the substance is to be excluded, it is
	 * followed by the operation and the min and (if the range is considered) max
	 * composition values.
	 */
	@Override
	public String[] getValuesForSearchService() {
		// mat1substance must be set before this is called, because its uid is read
		// unconditionally. Examples: with the toggle checked the result is {uid}; min "1,5" with
		// the range off gives {uid, ">=", "1.5"}; min "2" and max "5" with the range on give {uid,
		// ">=", "2.0", "5.0"}.
		String[] vals = getUiSectionVals();
		Vector<String> values = new Vector<>();
		// the first item is the substance uid
		values.add(mat1substance.getUid());

		// if i am having the substance or if i am not having this for the material
		if (!hasOrDoesNothaveSubstanceAction.isChecked()) {
			// put the operation on
			values.add(operation);
			// val2 at -1 means no maximum. It stays -1 when the range is off, when the max text is
			// blank or when it fails to parse.
			double val1 = 0;
			double val2 = -1;
			String min = vals[0];
			String max = vals[1];

			// A min that does not parse shows an error and is skipped. val1 stays 0 and the list
			// keeps only two elements.
			if (!min.trim().isEmpty()) {
				try {
					// accept ',' as decimal separator
					min = min.replaceAll(",", ".");
					val1 = Double.parseDouble(min);
					values.add(Double.toString(val1));
				} catch (Exception e) {
					e.printStackTrace();
					MessageBox.post(e);
				}
			}
			if (!max.trim().isEmpty()) {
				if (considerMaxComposition) {
					try {
						// accept ',' as decimal separator
						max = max.replaceAll(",", ".");
						val2 = Double.parseDouble(max);
					} catch (Exception e) {
						e.printStackTrace();
						MessageBox.post(e);
					}
				}
			}
			// A maximum is added only when one was parsed and it differs from val1. For example,
			// min "3" with max "3" sends only {uid, ">=", "3.0"}, while an empty min with max "5"
			// sends {uid, ">=", "0.0", "5.0"}.
			if (val2 != -1 && val1 != val2 && considerMaxComposition) {
				// Only the uid and the operation so far: the min was empty or not a number.
				if (values.size() == 2) {
					values.add(Double.toString(val1));
				}
				values.add(Double.toString(val2));
			}
		}
		return values.toArray(new String[0]);
	}

	/**
	 * Reads the min and max composition texts on the UI thread.
	 * 
	 * @return { min composition text, max composition text, ... }
	 */
	String[] getUiSectionVals() {
		// Four slots are allocated but only the first two are filled; the others stay null.
		final String[] uiVals = new String[4];
		// syncExec blocks until the UI thread has run the runnable. The texts are therefore in the
		// array before it is returned, even when the caller is not on the UI thread.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				uiVals[0] = IMMSearchMat1SubstanceSection.this.p1.getText();
				uiVals[1] = IMMSearchMat1SubstanceSection.this.p2.getText();
			}
		});
		return uiVals;
	}

	/**
	 * Returns the values in the WIAM format: "WIAMDataIdentity", the min
	 * composition (default 0) and the max composition (default 100).
	 */
	@Override
	public String[] getValuesForSearchWiam() {
		String[] vals = getUiSectionVals();
		Vector<String> values = new Vector<>();
		// the first item is the WIAM result set name
		values.add("WIAMDataIdentity");
		// 0 and 100 are kept when a field is empty or fails to parse. Neither the toggle nor the
		// checkbox is consulted here. Text made only of spaces is not equal to "", so it reaches
		// parseDouble, fails, and posts an error. Example: min "" and max "40,5" give
		// {"WIAMDataIdentity", "0.0", "40.5"}.
		double val1 = 0;
		double val2 = 100;
		String min = vals[0];
		String max = vals[1];

		if (!min.equals("")) {
			try {
				// accept ',' as decimal separator
				min = min.replaceAll(",", ".");
				val1 = Double.parseDouble(min);
			} catch (Exception e) {
				e.printStackTrace();
				MessageBox.post(e);
			}
		}
		if (!max.equals("")) {
			try {
				// accept ',' as decimal separator
				max = max.replaceAll(",", ".");
				val2 = Double.parseDouble(max);
			} catch (Exception e) {
				e.printStackTrace();
				MessageBox.post(e);
			}
		}

		values.add(Double.toString(val1));
		values.add(Double.toString(val2));

		return values.toArray(new String[0]);
	}

	@Override
	public String[] getNames() {
		// nothing will be returned from this method.
		return null;
	}

	@Override
	public String[] getValues() {
		// nothing will be returned from this method.
		return null;
	}
}
