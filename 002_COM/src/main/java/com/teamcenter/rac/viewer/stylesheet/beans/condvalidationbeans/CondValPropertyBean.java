/*
 * Shows the verification rules held in a reference property as a table, lets the user add rules
 * through a ConditionSelectionDialog and remove selected rows, and writes the resulting list back
 * to the property. Loading reads the property's reference array into originalValue and turns each
 * rule into a row of condition name, type, hidden description and hidden uid. Saving resolves the
 * uids in the table back to components through DataManagementService.loadObjects and writes them
 * only when they differ from originalValue. The buttonEnable flag, set from the checkout state or
 * the modifiable flag, and the cached allVerificationRules list together decide through
 * validateButtons whether add and remove are enabled.
 */
package com.teamcenter.rac.viewer.stylesheet.beans.condvalidationbeans;

import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentVerificationRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;
import com.teamcenter.services.rac.businessmodeler.BusinessRulesService;
import com.teamcenter.services.rac.businessmodeler._2010_04.BusinessRules;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CondValPropertyBean extends AbstractPropertyBean {
	/**
	 * Reference array read by load(TCProperty), or null when the property is null and has no data;
	 * getPropertyToSave compares the table's rules against it to decide whether anything must be
	 * written.
	 */
	private Object[] originalValue;
	private static final Logger logger = Logger.getLogger(CondValPropertyBean.class);
	private Label conddesLabel;
	private Text conddesText;
	private Table parametersTable;
	/**
	 * Owns the SWT table shown by this bean; also used to re-sort the table after rows are
	 * inserted.
	 */
	private ConditionTableFactory conditionTable;
	/**
	 * Scratch layout data, replaced by a new instance for each widget in buildUI, so no two
	 * widgets share one GridData.
	 */
	private GridData gd = null;
	/**
	 * Gate checked first in validateButtons; while false both buttons stay disabled whatever the
	 * table holds.
	 */
	private boolean buttonEnable = false;	
	/**
	 * All rules returned by the business rules query for the registry's BOMGradingText
	 * functionality, or null if that query failed; used to filter the add dialog and to decide
	 * when the add button is disabled.
	 */
	private TCComponent[] allVerificationRules;
	private ConditionSelectionDialog cdDialog;
	private Registry r;
	private Button removeButton;
	private Button addButton;
	private TCSession theSession;
	
	/**
	 * Width the resize listener last split among the visible columns; zero means it has not run
	 * yet.
	 */
	private int m_oldTableWidth =0;
	/**
	 * buildUI must run first because validateButtons and setControl read the widgets it creates;
	 * setbutton sets buttonEnable before validateButtons applies it.
	 */
	public CondValPropertyBean(Composite parent, UIPropertyDescriptor descriptor,TCComponent component,boolean buttonenable) {
		super(null);
		r = Registry.getRegistry("com.teamcenter.rac.validation.condvalidation.condvalidation");
		theSession = XMLStylesheetHelper.getTCSession();
		this.buildUI(parent);
		setbutton(component,buttonenable);
		if (parametersTable != null)
			setControl(parametersTable);
		validateButtons();
	}
	
	/**
	 * Leaves buttonEnable false until a load call sets it, so the add button keeps the enabled
	 * state buildUI gave it until validateButtons next runs.
	 */
	public CondValPropertyBean(FormToolkit toolkit, Composite composite, boolean visibility, Map config) {
		super(null);
		r = Registry.getRegistry("com.teamcenter.rac.validation.condvalidation.condvalidation");
		theSession = XMLStylesheetHelper.getTCSession();
		this.buildUI(composite);
	}

	/**
	 * Builds a five-column grid holding the rule table, the remove and add buttons, and a
	 * read-only description box below; column headers come from property display names of the
	 * VerificationRule and Condition types.
	 */
	private void buildUI(Composite parent) {
		final Composite parentPanel = new Composite(parent, 0);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 5;
		parentPanel.setLayout(gridLayout);
		TCTypeService tcTypeService = this.theSession.getTypeService();
		String typeCondVal = "";
		String typeDiaplayName = "";
		String conddesName = "";
		try {
			tcTypeService.getTypeComponent("CondValDataRevision");
			TCComponentType vrCompType = tcTypeService.getTypeComponent("VerificationRule");
			typeDiaplayName = vrCompType.getPropertyDescriptor("type").getDisplayName();
			
			TCComponentType conCompType = tcTypeService.getTypeComponent("Condition");
			typeCondVal = conCompType.getPropertyDescriptor("condition_name").getDisplayName();
			conddesName = conCompType.getPropertyDescriptor("condition_desc").getDisplayName();
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
		// Column order is condition name, rule type, description, uid, the same order
		// addParameters fills and getLocalUid reads from.
		String[] columnNames = new String[] { typeCondVal, typeDiaplayName,conddesName, r.getString("conditionDataParametersuid") };
		int[] alignment = new int[5];
		for (int i = 0; i < 5; i++) {
			alignment[i] = 4;
		}
		this.conditionTable = new ConditionTableFactory(parentPanel, 84738, 0, columnNames, alignment, null, 0, 0);
		this.parametersTable = this.conditionTable.getConditionTable();
		this.gd = new GridData();
		this.gd.horizontalAlignment = 4;
		
		this.gd.widthHint = 280;
		this.gd.heightHint = 200;
		this.gd.horizontalSpan = 4;
		this.gd.verticalSpan = 10;
		this.parametersTable.setLayoutData(this.gd);

		// hide the condition description column and the uid column
		this.parametersTable.getColumn(2).setWidth(0);
		// A zero width combined with no resizing keeps the description and uid columns out of view
		// while their text stays stored for the selection listener and getLocalUid.
		this.parametersTable.getColumn(2).setResizable(false);
		this.parametersTable.getColumn(3).setWidth(0);
		this.parametersTable.getColumn(3).setResizable(false);
		
		// Copies the selected row's hidden description into the text box, then refreshes the
		// buttons so remove becomes enabled.
		this.parametersTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TableItem item = (TableItem) e.item;
				String desc = item.getText(2);
				conddesText.setText(desc);
				validateButtons();
			}
		});

		this.parametersTable.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				// The listener can fire while the table is being torn down, so disposed or
				// column-less tables are skipped.
				if ((parametersTable != null) && (!parametersTable.isDisposed()) && (parametersTable.getColumnCount() != 0)) {
					Point tablePos = parametersTable.getSize();
					// Recomputing only when the width changed avoids resetting the columns on
					// every resize event of the same size.
					if ((m_oldTableWidth == 0) || (tablePos.x != m_oldTableWidth)) {
					    // Keeping only two columns on table to show 
						int newColWidth = tablePos.x / 2 - 1;
						for (int columnIndex = 0; columnIndex < 2; columnIndex++) {
							parametersTable.getColumn(columnIndex).setWidth(newColWidth);
						}
						m_oldTableWidth = tablePos.x;
					}
				}
			}
		});
		int toolkitStyle = 0;
		this.removeButton = new Button(parentPanel, toolkitStyle);
		this.removeButton.setImage(this.r.getImage("removeButton.ICON"));
		this.removeButton.setToolTipText(this.r.getString("removeButton.TIP"));
		// Stays disabled until validateButtons sees a selected row.
		this.removeButton.setEnabled(false);
		this.gd = new GridData(130);
		this.gd.horizontalSpan = 1;
		this.gd.verticalSpan = 1;
		this.gd.widthHint = 20;
		this.gd.heightHint = 20;
		this.removeButton.setLayoutData(this.gd);

		this.addButton = new Button(parentPanel, toolkitStyle);
		this.addButton.setImage(this.r.getImage("addButton.ICON"));
		this.addButton.setToolTipText(this.r.getString("addButton.TIP"));
		this.addButton.setEnabled(true);
		this.gd = new GridData(130);
		this.gd.horizontalSpan = 1;
		this.gd.verticalSpan = 1;
		this.gd.widthHint = 20;
		this.gd.heightHint = 20;
		this.addButton.setLayoutData(this.gd);

		/*
		 * add the listener to buttons
		 */
		Listener listener = new Listener() {
			// One listener serves both buttons and dispatches on which widget sent the event.
			public void handleEvent(Event event) {
				if (event.widget == CondValPropertyBean.this.removeButton) {
					processRemoveRequest();
				} else if (event.widget == CondValPropertyBean.this.addButton) {
					// The panel's shell is the parent of the add dialog.
					processAddRequest(parentPanel.getShell());
				}
			}
		};
		this.removeButton.addListener(13, listener);
		this.addButton.addListener(13, listener);

		this.conddesLabel = new Label(parentPanel, 16384);
		this.conddesLabel.setText(conddesName);
		this.gd = new GridData(256);
		this.gd.horizontalSpan = 5;
		this.conddesLabel.setLayoutData(this.gd);

		// Disabled so the description is display only; it is filled from the hidden column of the
		// selected row.
		this.conddesText = new Text(parentPanel, 2122);
		this.gd = new GridData(256);
		this.gd.grabExcessHorizontalSpace = true;
		this.gd.grabExcessVerticalSpace = true;
		this.gd.horizontalSpan = 5;
		this.gd.heightHint = 50;
		this.gd.widthHint = 280;
		this.conddesText.setLayoutData(this.gd);
		this.conddesText.setEnabled(false);

	}

	/**
	 * Only stores the flag; load and getPropertyToSave read it to disable buttons and to skip
	 * saving.
	 */
	public void setModifiable(boolean modifiable) {
		this.modifiable = modifiable;
	}

	/**
	 * Not a cached value: each call resolves the table's uids to components with a server round
	 * trip.
	 */
	public Object[] getEditableValue() {
		return getLocalVerificationRules();
	}

	/**
	 * Without a property name nothing can be looked up, so the bean reports itself not savable and
	 * returns null.
	 */
	public TCProperty getPropertyToSave(TCComponent component) throws Exception {
		if (this.property != null) {
			TCProperty prop = component.getTCProperty(this.property);
			return getPropertyToSave(prop);
		}
		this.savable = false;
		return null;
	}

	/**
	 * Gets the property to save.
	 * 
	 * @param property
	 *            the property
	 * 
	 * @return the property to save
	 * @throws Exception
	 *             the exception
	 */
	public TCProperty getPropertyToSave(TCProperty property) throws Exception {
		// Reset on every call so a true left over from an earlier save cannot make callers write
		// an unchanged value.
		this.savable = false;

		if (property != null) {
			// A disabled property or a non-modifiable bean is skipped: null is returned and
			// savable stays false.
			if ((!property.isEnabled()) || (!this.modifiable)) {
				if (Debug.isOn("stylesheet,form,property,properties"))
					logger.debug("CondValPropertyBean: save propName=" + this.property + " not modifiable, skip.");

				return null;
			}

			// get local verification rules
			Object newValue = getEditableValue();
			// Captured before the switch so the empty-value branch can tell whether the property
			// held rules when loaded.
			boolean isSetOriginalValueNull = this.originalValue == null;
			try {
				// Only the listed property type codes are handled; for any other type the property
				// is returned unchanged with savable false.
				switch (property.getPropertyType())
				{
				case 0:
				case 8:
				case 9:
				case 10:
				case 11:
				case 13: {
					Object oldValue = this.originalValue;
					if ((newValue != null) && ((newValue instanceof TCComponent[]))) {
						// Arrays.equals compares element by element in order, so originalValue [A,
						// B] and table result [B, A] count as a change and the array is written.
						if (!Arrays.equals((Object[]) newValue, (Object[]) oldValue)) {
							property.setReferenceValueArray((TCComponent[]) newValue);
							this.savable = true;
							if (Debug.isOn("stylesheet,form,property,properties"))
								logger.debug("CondValPropertyBean:save propName=" + this.property + ",set ref = " + Arrays.toString((Object[]) newValue));
						} else {
							if (Debug.isOn("stylesheet,form,property,properties")) {
								logger.debug("CondValPropertyBean:save propName=" + this.property + ", value not changed, skip");
							}
						}
					} else if (!isSetOriginalValueNull) {
						if (Debug.isOn("stylesheet,form,property,properties")) {
							logger.debug("CondValPropertyBean: save propName=" + this.property + ", set to null.");
						}

						// The message box is shown, savable is cleared and the exception is thrown
						// so the caller's save is stopped.
						String message = this.r.getString("cannotSaveCheckerWithEmptyVerificationRules.MESSAGE");
						String title = this.r.getString("cannotSaveCheckerWithEmptyVerificationRules.TITLE");
						TCException tcEx = new TCException(message);

						MessageBox.post(Utilities.getCurrentWindow(), message, tcEx, title, 4);

						this.savable = false;
						throw tcEx;
					}
				}

				}
			} catch (TCException e) {
				// Logged and rethrown so save and saveProperty callers see the failure.
				logger.error(e.getClass().getName(), e);
				throw e;
			}
		}

		// The same property object is returned whether or not it changed; callers must check
		// savable to know if it was set.
		return property;
	}

	/**
	 * Any value that is not a TCComponent array is treated as null, which makes addParameters
	 * empty the table.
	 */
	public void setUIFValue(Object value) {
		TCComponent[] originalVR = null;
		if (value instanceof TCComponent[]) {
			originalVR = (TCComponent[]) value;
		}
		addParameters(originalVR);
	}

	/**
	 * Compares the table against the component's verificationRules relation as read now, not
	 * against originalValue.
	 */
	public boolean isPropertyModified(TCProperty property) throws Exception {
		this.savable = false;

		if (property != null) {
			if ((!property.isEnabled()) || (!this.modifiable)) {
				return false;
			}
			boolean change = isDataModified(property.getTCComponent());
			this.savable = change;
		}
		return this.savable;
	}

	/**
	 * Unlike the property overload this one does not check whether the property is enabled, only
	 * the modifiable flag.
	 */
	public boolean isPropertyModified(TCComponent component) throws Exception {
		this.savable = false;
		if (component != null) {
			if (!this.modifiable)
				return false;
			this.savable = isDataModified(component);
		}
		return this.savable;
	}

	/**
	 * Resolves the descriptor for the bean's property name from the type and loads from it; a null
	 * type does nothing.
	 */
	public void load(TCComponentType type) throws Exception {
		if (type != null) {
			this.descriptor = type.getPropertyDescriptor(this.property);
			load(this.descriptor);
		}
	}

	/**
	 * Passing a null component sets buttonEnable to true, so loading from a descriptor alone
	 * leaves the buttons usable; the table is emptied and the bean hidden if the descriptor is not
	 * displayable.
	 */
	public void load(TCPropertyDescriptor propertyDescriptor) throws Exception {
		setbutton(null,false);
		this.descriptor = propertyDescriptor;

		if (this.descriptor.isRequired()) {
			setMandatory(true);
		}

		clearTable();

		if (!this.descriptor.isDisplayable())
			setVisible(false);
		validateButtons();
	}

	/**
	 * Needs both a component and a property name; otherwise nothing is loaded and the table keeps
	 * its rows.
	 */
	public void load(TCComponent component) throws Exception {
		if ((component != null) && (this.property != null)) {
			load(component.getTCProperty(this.property));
		}
	}

	/**
	 * Fills the table with the property data for editing.
	 */
	public void load(TCProperty property) throws Exception {
		// Also records the property name, so later getPropertyToSave(component) and getProperty
		// calls use it.
		TCComponent comp = property.getTCComponent();
		this.property = property.getPropertyName();
		if (comp != null) {
			TCSession session = comp.getSession();
			// The component's checkout state becomes buttonEnable, so an object not checked out
			// gets disabled buttons.
			ViewEditHelper  editHelper  = new ViewEditHelper(session);
			boolean isCheckedOut = false;
			if (comp != null) {
				isCheckedOut = editHelper.isCheckedOut(comp);
				setbutton(comp,isCheckedOut);
			}
		}
		if (this.property != null) {
			// On the first load the descriptor overload runs, and it resets buttonEnable to true
			// through setbutton; the checkout flag is saved before and restored after so that
			// reset does not stick.
			if ((this.descriptor == null) && (comp != null)) {
				boolean checkoutEnable = this.buttonEnable;
				this.descriptor = comp.getTypeComponent().getPropertyDescriptor(this.property);
				load(this.descriptor);
				this.buttonEnable = checkoutEnable;
				validateButtons();
			}

			// A disabled property or a non-modifiable bean overrides the checkout state and
			// disables both buttons.
			if ((!property.isEnabled()) || (!this.modifiable)) {
				this.buttonEnable = false;
				setAllButtonEnabled(false);
			}

			if (Debug.isOn("stylesheet,form,property,properties")) {
				logger.debug("CondValPropertyBean:load propName=" + this.property + " propValue=" + property.toString() + " isNull=" + property.getNullVerdict());
			}

			clearTable();
			// A null property with no data leaves the table empty and originalValue null, so any
			// rules added later are compared against null.
			if ((property.getNullVerdict()) && (property.getPropertyData() == null)) {
				this.originalValue = null;
				return;
			}
			// The array as read is kept for the comparison in getPropertyToSave before it is shown
			// in the table.
			this.originalValue = property.getReferenceValueArray();
			setUIFValue(this.originalValue);
		}
	}

	/**
	 * Writes the property back only when getPropertyToSave found a change.
	 */
	public void save(TCComponent component) throws Exception {
		TCProperty property = getPropertyToSave(component);
		if (this.savable)
			component.setTCProperty(property);
	}

	/**
	 * Data Save
	 */
	public void save(TCProperty property) throws Exception {
		// Writes only when a change was found and the property was not skipped; the component the
		// property belongs to receives it.
		TCProperty propertyToSave = getPropertyToSave(property);
		if ((this.savable) && (propertyToSave != null)) {
			propertyToSave.getTCComponent().setTCProperty(property);
		}
	}

	/**
	 * Returns null rather than the unchanged property, so callers can tell that nothing needs
	 * writing.
	 */
	public TCProperty saveProperty(TCComponent component) throws Exception {
		TCProperty property = getPropertyToSave(component);
		if (this.savable)
			return property;
		return null;
	}

	/**
	 * Same contract as the component overload: null means nothing to save.
	 */
	public TCProperty saveProperty(TCProperty property) throws Exception {
		TCProperty prop = getPropertyToSave(property);
		if (this.savable)
			return prop;
		return null;
	}

	/**
	 * Reload All the Verification rules
	 */
	private TCComponent[] reloadAllVerificationRules() {
		// The functionality string comes from the registry and is the only filter passed to the
		// rule query.
		String functionalty = this.r.getString("BOMGradingText");
		TCComponent allCondition[] = getVRData(functionalty);
		return allCondition;
	}

	/**
	 * Creating Selection Verification rules
	 */
	private String[][] getSelectionVerificationRules() {
		// Builds the add dialog's rows from every known rule not already in the table, laid out as
		// type, condition name, subgroup, description, uid, which is a different order from the
		// main table's columns.
		String[][] result = (String[][]) null;
		Vector tableContent = new Vector();
		String uid = "";
		if ((this.allVerificationRules != null) && (this.allVerificationRules.length > 0)) {
			try {
				List localVerificationRulesUID = getLocalUid();
				int index = 0;
				DataManagementService dmService = DataManagementService.getService(theSession);
				String[] attrName = { "type", "condition_reference", "subGroup" };
				// Loads the named properties for all rules in one call before the loop reads them
				// rule by rule.
				dmService.getProperties(this.allVerificationRules, attrName);    
				ArrayList<TCComponent> conditionCommp = new ArrayList<TCComponent>();
				for (TCComponent tcComponent : this.allVerificationRules) {
					conditionCommp.add(tcComponent.getReferenceProperty("condition_reference"));
				}
				String[] conattrName = { "condition_name", "condition_desc"};
				dmService.getProperties(conditionCommp.toArray(new TCComponent[0]), conattrName);
				for (TCComponent tcComponent : this.allVerificationRules) {
					String type = tcComponent.getPropertyDisplayableValue("type");
					TCComponent idance = tcComponent.getReferenceProperty("condition_reference");
					String objid = idance.getPropertyDisplayableValue("condition_name");
					String conditionDescription = idance.getPropertyDisplayableValue("condition_desc");
					String subgroup = tcComponent.getPropertyDisplayableValue("subGroup");
					uid = tcComponent.getUid();
					boolean newone = true;
					// A null uid list means the table is empty, so every rule is offered.
					if (localVerificationRulesUID != null) {
						if ((localVerificationRulesUID.size() > 0) && (localVerificationRulesUID.contains(uid))) {
							newone = false;
						}
					}
					if (newone) {
						String[] rowData = { type, objid,subgroup, conditionDescription, uid };
						tableContent.add(index, rowData);
						index++;
					}
				}
			} catch (TCException e) {
				// Errors are logged only; rows gathered before the failure are still returned.
				logger.error(this.r.getString("propertiesReadERROR.MESSAGE"), e);
			} catch (Exception e) {
				logger.error(this.r.getString("propertiesReadERROR.MESSAGE"), e);
			}

			// Null is returned when no rule is left to offer, including when the rule list itself
			// is null or empty.
			if ((tableContent != null) && (tableContent.size() > 0)) {
				Iterator iterator = tableContent.iterator();
				result = new String[tableContent.size()][5];
				int k = 0;
				while (iterator.hasNext()) {
					result[k] = ((String[]) iterator.next());
					k++;
				}
			} else {
				return result;
			}

		}

		return result;
	}

	/**
	 * Fills the rule cache on first use, then resolves the table's uids to components with
	 * loadObjects; an empty table gives an empty array, never null.
	 */
	private TCComponent[] getLocalVerificationRules() {
		
		if((this.allVerificationRules==null)||(allVerificationRules.length<=0))
			this.allVerificationRules = reloadAllVerificationRules();
		List<String> getLocalUID = getLocalUid();
		List<TCComponent> verificationRules = new ArrayList<TCComponent>();
		if ((getLocalUID != null) && (getLocalUID.size() > 0)) {
			DataManagementService dmService = DataManagementService.getService(theSession);
			ServiceData errorServiceData = dmService.loadObjects(getLocalUID.toArray(new String[getLocalUID.size()]));
			// Components are taken from the plain objects of the service data, so the result
			// follows the order the service returns them in.
			for (int k = 0; k < errorServiceData.sizeOfPlainObjects(); k++) {
				verificationRules.add((TCComponent) errorServiceData.getPlainObject(k));
			}
		}
		return verificationRules.toArray(new TCComponent[0]);
	}

	/**
	 * Returns null rather than an empty list for an empty table, so every caller checks for null.
	 */
	private List<String> getLocalUid() {
		if (parametersTable.getItemCount() == 0) {
			return null;
		}
		List<String> localVerificationRulesUID = new ArrayList<String>();
		TableItem[] items = this.parametersTable.getItems();
		for (TableItem tableItem : items) {
			// Column 3 holds the uid that addParameters stored for each row.
			String uid = tableItem.getText(3);
			localVerificationRulesUID.add(uid);
		}
		return localVerificationRulesUID;
	}

	/**
	 * Updates the enabled state of the add and remove buttons.
	 */
	public void validateButtons() {
		// With buttonEnable set and an enabled table, remove follows the selection and add is
		// disabled once every known rule is listed; for example, with 5 known rules and 5 rows,
		// add is disabled.
		if(buttonEnable) {
			if ((this.parametersTable != null) && (this.parametersTable.isEnabled())) 
			{
				// Nothing is available in Table, disable remove button
				if (this.parametersTable.getItemCount() <= 0) 
				{
					this.removeButton.setEnabled(false);
					this.conddesText.setText("");
				}
				// nothing is selected, disable remove button
				else if (this.parametersTable.getSelectionIndex() < 0) 
				{
					this.removeButton.setEnabled(false);
					this.conddesText.setText("");
				} 
				else 
				{
					this.removeButton.setEnabled(true);
				}
				// disable add button once all is read from table
				if (this.allVerificationRules != null) 
				{
					// When the rule cache is still null the add button keeps whatever state it
					// had.
					if (this.parametersTable.getItemCount() == this.allVerificationRules.length) 
					{
						this.addButton.setEnabled(false);
					} 
					else 
					{
						this.addButton.setEnabled(true);
					}
				}
			}
			else 
			{
				this.setAllButtonEnabled(false);
			}
		}
		else
			this.setAllButtonEnabled(false);
	}

	private void processRemoveRequest() {
		// With no selection a message box is shown and no row is removed.
		if (this.parametersTable.getSelection().length <= 0) {
			String msg = this.r.getString("nothingSelected.MESSAGE");
			String title = this.r.getString("nothingSelected.MESSAGE.TITLE");
			MessageBox box = new MessageBox(msg, "", title, 2, false);
			box.setVisible(true);
		} else {
			// Remove requested Task
			this.parametersTable.remove(this.parametersTable.getSelectionIndices());
		}
		// Enable Save button, Table Modified
		tableParametersChange();
		// The change event fires even when nothing was removed, so the editor is marked modified
		// after either path.
		validateButtons();
	}

	private void processAddRequest(Shell shell) {
		constructConditionDataPanel(shell);
	}

	/**
	 * A new dialog is made on each add, and the rule list is reloaded first so the dialog and
	 * validateButtons see the server's current rules.
	 */
	private void constructConditionDataPanel(Shell shell) {
		try {
			this.cdDialog = new ConditionSelectionDialog(shell, this, this.theSession);
			this.allVerificationRules = reloadAllVerificationRules();
			String[][] selectionTable = getSelectionVerificationRules();
			this.cdDialog.openUI(selectionTable);
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
	}

	/**
	 * Only empties the rows; originalValue and the rule cache are left as they are.
	 */
	private void clearTable() {
		this.parametersTable.removeAll();
	}

	/**
	 * Adding the verification rules to the table
	 * 
	 * @param originalVRRev
	 */
	private void addParameters(TCComponent[] originalVRRev) {
		// A null array empties the table instead of leaving earlier rows.
		if (originalVRRev == null) 
		{
			clearTable();
			return;
		}
		try {
			DataManagementService dmService = DataManagementService.getService(theSession);
			String[] attrName = { "type", "condition_reference" };
			// Loads type and condition reference for all rules in one call, then the referenced
			// conditions' name and description in a second call.
			dmService.getProperties(originalVRRev, attrName);
			ArrayList<TCComponent> conditionCommp = new ArrayList<TCComponent>();
			for (TCComponent tcComponent : originalVRRev) {
				conditionCommp.add(tcComponent.getReferenceProperty("condition_reference"));
			}
			String[] conattrName = { "condition_name", "condition_desc" };
			dmService.getProperties(conditionCommp.toArray(new TCComponent[0]), conattrName);

			// Rows use the table's own column order so getLocalUid finds the uid in column 3.
			String tableContent[][] = new String[originalVRRev.length][4];

			for (int i = 0; i < originalVRRev.length; i++) {
				String type = originalVRRev[i].getPropertyDisplayableValue("type");
				TCComponent idance = originalVRRev[i].getReferenceProperty("condition_reference");
				String objid = idance.getPropertyDisplayableValue("condition_name");
				String conditionDescription = idance.getPropertyDisplayableValue("condition_desc");
				String uid = originalVRRev[i].getUid();
				tableContent[i][0] = objid;
				tableContent[i][1] = type;
				tableContent[i][2] = conditionDescription;
				tableContent[i][3] = uid;
			}
			insertParameter(tableContent);

		} catch (TCException e) {
			// On any failure the table is emptied, so it never shows rules left over from an
			// earlier load.
			logger.error(e.getClass().getName(), e);
			clearTable();
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
			clearTable();
		}
	}

	/**
	 * An empty or null input returns early without firing a change; otherwise rows go at the end,
	 * or at the selected index when a row is selected, each new row at that same index, so rows X
	 * then Y inserted at index 2 end up as Y, X.
	 */
	public void insertParameter(String[][] tableContents) {
		if ((tableContents == null) || (tableContents.length < 1))
			return;
		int index = this.parametersTable.getSelectionIndex();
		for (String[] row : tableContents) {
			TableItem item = null;
			if (index == -1) {
				item = new TableItem(this.parametersTable, 0);
			} else {
				item = new TableItem(this.parametersTable, 0, index);
			}
			item.setText(row);
		}

		// Marks the bean changed, re-sorts through the table factory and refreshes the buttons
		// after the insert.
		tableParametersChange();
		conditionTable.columnSortNotifyListeners(this.parametersTable);
		validateButtons();
	}

	/**
	 * Sets the enabled state of both buttons.
	 * 
	 * @param all
	 */
	private void setAllButtonEnabled(boolean all) {
		// The null checks let this run before buildUI has created the buttons.
		if (this.addButton != null) {
			this.addButton.setEnabled(all);
		}
		if (this.removeButton != null) {
			this.removeButton.setEnabled(all);
		}
	}

	/**
	 * Get All the Verification Rules From BRM
	 */
	private TCComponentVerificationRule[] getVRData(String functionality) {

		// Sends one input with only the functionality set and empty type, subgroup and condition
		// filters; returns null when the service fails or gives no outputs.
		BusinessRulesService vrService = BusinessRulesService.getService(theSession);
		BusinessRules.VerificationRuleInput[] vrAllInputs = new BusinessRules.VerificationRuleInput[1];
		vrAllInputs[0] = new BusinessRules.VerificationRuleInput();
		vrAllInputs[0].functionality = functionality;
		vrAllInputs[0].typeName = "";
		vrAllInputs[0].subGroup = "";
		vrAllInputs[0].conditionName = "";
		TCComponentVerificationRule vrAllQueryComps[] = null;

		try {
			BusinessRules.GetVerificationRulesResponse vrAllResponse = vrService.getVerificationRules(vrAllInputs);
			if ((vrAllResponse.outputs != null) && (vrAllResponse.outputs.length > 0))
				vrAllQueryComps = vrAllResponse.outputs[0].verificationRules;
		} catch (Exception serviceException) {
			logger.warn(serviceException.getClass().getName(), serviceException);
		}
		return vrAllQueryComps;
	}

	/**
	 * is Data modified check
	 * 
	 * @param taskcomp
	 * @return true if the table differs from the related verification rules
	 */
	private boolean isDataModified(TCComponent taskcomp) {
		// Compares the table with the component's verificationRules relation: a non-empty table
		// with no relation, or a row count different from the relation's size, counts as modified;
		// equal counts go to the element check. A read failure is logged and reported as not
		// modified.
		boolean propertyModified = false;
		try {

			TCComponent verificationComps[] = taskcomp.getRelatedComponents("verificationRules");
			int itemCount = parametersTable.getItemCount();
			if (verificationComps != null) {
				if ((itemCount == 0) || (itemCount != verificationComps.length)) {
					propertyModified = true;
				} else {
					propertyModified = CheckConditionParametersChange(verificationComps);
				}
			} else {
				if (itemCount != 0) {
					propertyModified = true;
				}
			}
		} catch (TCException e) {
			propertyModified = false;
			logger.error(e.getClass().getName(), e);
		}
		return propertyModified;
	}
	/**
	 * @param verificationComps
	 * @return true if a rule in the table is not among the given components
	 */
	private boolean CheckConditionParametersChange(TCComponent verificationComps[]) {
		// For each rule in the table, scans the given components for an equal one; the first table
		// rule with no match returns true. For table [A, B] against [B, C], A matches neither, so
		// the result is true.
		boolean result = true;
		int localLenght = 0;

		TCComponent[] currentVerRuleData = getLocalVerificationRules();
		if (currentVerRuleData != null) {
			localLenght = currentVerRuleData.length;
		}

		if ((verificationComps == null) || (verificationComps.length != localLenght) || (currentVerRuleData == null)) {
			return false;
		}
		for (int index = 0; index < localLenght; index++) {	
			for (int index1 = 0; index1 < localLenght; index1++) {	
				if (currentVerRuleData[index].equals(verificationComps[index1])) {					
					result = false;
					break;
				}else{
					result = true;
				}
			}
			if(result)
				return result;
		}
		return result;
	}

	private void tableParametersChange() {
		// Fires false to true so listeners treat the bean as changed.
		firePropertyChange(this, getProperty(), false, true);
	}

	/**
	 *  Buttons are enabled without a component, otherwise as the flag says.
	 */
	private void setbutton(TCComponent component,boolean flag) {
		if (component == null) 
			buttonEnable = true;
		else	
			buttonEnable = flag;
	}
	/**
	 * Returns the rule table, the same control the first constructor registers with setControl.
	 */
	public Control getControl() {
		return this.parametersTable;
	}
}
