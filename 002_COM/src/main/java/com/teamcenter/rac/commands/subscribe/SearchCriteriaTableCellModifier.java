package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.text.SimpleDateFormat;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

/**
 * Cell modifier for the search criteria table.
 * 
 * @see ICellModifier
 */
public class SearchCriteriaTableCellModifier implements ICellModifier {
	private SearchCriteriaTable searchCriteriaTable;

	public SubscribeCriteriaPage scpage = null;

	private TCSession session = null;

	private String objectTypeName = null;

	private Registry getReg;

	/**
	 * Constructor
	 */
	public SearchCriteriaTableCellModifier(SearchCriteriaTable searchCriteriaTable, SubscribeCriteriaPage scpage,
			TCSession session) {
		super();
		this.searchCriteriaTable = searchCriteriaTable;
		this.session = session;
		this.scpage = scpage;
		this.getReg = Registry.getRegistry(this);
	}

	/**
	 * Only the and/or cell of the first row is locked, judged by the table's current selection
	 * rather than by the element passed in. A property that is not a column name gives -1 and
	 * stays editable.
	 */
	public boolean canModify(Object element, String property) {
		int columnIndex = searchCriteriaTable.getColumnNames().indexOf(property);

		int rowSel = searchCriteriaTable.getTableViewer().getTable().getSelectionIndex();

		if (columnIndex == 0 && rowSel == 0)
			return false;
		else
			return true;
	}

	/* ***********************************
	 * property - here is the table column name
	 * element - here is an instance of the object SearchCriteriaTableRow
	 * 
	 * For the and/or, property name and operator columns the method returns the index of the
	 * element's value in the column's choice combo (0 if not found),
	 * for the property value column it returns the value directly from the SearchCriteriaTableRow,
	 * for any other column it returns 0
	 ************************************ */
	
	public Object getValue(Object element, String property) {
		Object rtnValue = null;
		int columnIndex = searchCriteriaTable.getColumnNames().indexOf(property);

		SearchCriteriaTableRow task = (SearchCriteriaTableRow) element;
		switch (columnIndex) {
		// and/or:
		case 0:
			String val = task.getAndOr();
			String[] temp2 = searchCriteriaTable.getChoices(property);
			int index = temp2.length - 1;
			while (!val.equals(temp2[index]) && index > 0) {
				index--;
			}
			rtnValue = index;
			break;
		// property name:
		case 1:
			String val1 = task.getPropertyName();
			String[] temp1 = searchCriteriaTable.getChoices(property);
			index = temp1.length - 1;
			while (!val1.equals(temp1[index]) && index > 0) {
				index--;
			}
			rtnValue = new Integer(index);
			break;
		// operator:
		case 2:
			String oper = task.getOperator();
			String[] temp = searchCriteriaTable.getChoices(property);
			index = temp.length - 1;
			while (!oper.equals(temp[index]) && index > 0) {
				index--;
			}
			rtnValue = new Integer(index);
			break;
		// property value:
		case 3:
			// Returned as the raw string for the text editor, not as a choice index.
			rtnValue = task.getPropertyValue();
			break;

		default:
			rtnValue = new Integer(0);
			break;
		}

		// return the result back
		return rtnValue;
	}

	/* ************************************************
	 * The modify method receive from input element an object which is an instance of the TableItem, or an instance of the object SearchCriteriaTableRow
	 * the ModifyClass then will get the rowClicked(by cast the rowObject(element) to Object SearchCriteriaTableRow) and find the column by using the property
	 * 
	 * after modification the page is set not complete if the selected row still has an empty cell,
	 * otherwise it is set complete.
	 * 
	 * if any cell of the row is modified and the row is filled in, the value is checked against the property type,
	 * a pop-up window shows an error message if it is misformatted and the page is set not complete,
	 * so the user is not able to go to next page of the wizard
	 ****************************************************** */
	public void modify(Object element, String property, Object value) {
		String val;
		int index;
		int columnIndex = searchCriteriaTable.getColumnNames().indexOf(property);

		SearchCriteriaTableRow task = null;
		// The viewer may pass either the TableItem, whose data is the row, or the row itself.
		if (element instanceof TableItem) {
			task = ((SearchCriteriaTableRow) ((TableItem) element).getData());
		} else {
			task = (SearchCriteriaTableRow) element;
		}
		switch (columnIndex) {
		// and/or:
		case 0:
			// value is the combo's selected index into the same choice list that getValue
			// searched.
			val = searchCriteriaTable.getChoices(property)[((Integer) value).intValue()].trim();
			if (!task.getAndOr().equals(val))
				task.setAndOr(val);
			break;
		// propertyName:
		case 1:
			val = (searchCriteriaTable.getChoices(property)[((Integer) value).intValue()]).trim();
			if (!task.getPropertyName().equals(val)) {
				task.setPropertyName(val);
				// A new property name resets the validity flag, since the old check was for
				// another property.
				task.setValidProperty(true);
			}
			break;
		// operator:
		case 2:
			val = (searchCriteriaTable.getChoices(property)[((Integer) value).intValue()]).trim();
			if (!task.getOperator().equals(val))
				task.setOperator(val);
			break;

		// propertyValue:
		case 3:
			val = ((String) value).trim();
			// After trimming, an all-blank entry is stored as an empty string.
			if (val.length() == 0)
				val = "";
			task.setPropertyValue(val);
			break;

		default:
			break;
		}
		// The task list is told of the change before completeness is judged.
		searchCriteriaTable.getTaskList().taskChanged(task);

		// the page is complete only if the selected row has all of its cells filled in;
		// the first row has no and/or cell
		boolean isComplete = true;
		SearchCriteriaTableRows tasks = searchCriteriaTable.getTaskList();
		searchCriteriaTable.getControl().getParent();
		index = searchCriteriaTable.getColumnNames().indexOf(property);
		int rowIndex = searchCriteriaTable.getTableViewer().getTable().getSelectionIndex();

		// Only the row at the selection index is checked. The first row has no and/or cell, so
		// that cell is skipped. Null cells count as filled and only empty strings count as
		// missing. Each non-matching row sets the page complete again.
		if (tasks != null && tasks.getTasks() != null && tasks.getTasks().size() > 0) {
			int i = 0;
			for (SearchCriteriaTableRow t : tasks.getTasks()) {

				if (rowIndex == 0) {
					if (t != null && i == rowIndex
							&& ((t.getPropertyName() != null && t.getPropertyName().length() == 0)
									|| (t.getOperator() != null && t.getOperator().length() == 0) || (t
									.getPropertyValue() != null) && t.getPropertyValue().length() == 0)) {

						scpage.setPageComplete(false);
						isComplete = false;
						break;
					} else {
						scpage.setPageComplete(true);
					}
				} else {
					if (t != null && i == rowIndex
							&& ((t.getAndOr() != null && t.getAndOr().length() == 0)
									|| (t.getPropertyName() != null && t.getPropertyName().length() == 0)
									|| (t.getOperator() != null && t.getOperator().length() == 0) || (t
									.getPropertyValue() != null) && t.getPropertyValue().length() == 0)) {

						scpage.setPageComplete(false);
						isComplete = false;
						break;
					} else {
						scpage.setPageComplete(true);
					}

				}
				i++;
			} // end of for
		}

		// The type check runs after any cell of the row is edited, and only when the selected row
		// is complete.
		if ((index >= 0 && index <= 3)) {
			if (isComplete) {
				String propertyName = null;
				String propertyValue = null;
				int type = 0;
				try {
					// The shown name is mapped to the descriptor name before lookup. If nothing
					// matches or the lookup throws, type stays 0. No case handles 0, so any value
					// then passes.
					propertyName = scpage.getPropNamesPair(task.getPropertyName());
					propertyValue = task.getPropertyValue();
					TCPropertyDescriptor[] propertyDescriptors;
					propertyDescriptors = session.getTypeComponent(objectTypeName).getPropertyDescriptors();
					for (TCPropertyDescriptor descriptor : propertyDescriptors) {
						if (descriptor.getName().equals(propertyName)) {
							type = descriptor.getType();
							break;
						}

					}
				} catch (TCException e) {
					e.printStackTrace();
				}

				// This result overrides the completeness set by the loop above.
				if (setStringToPropertyValue(type, propertyName, propertyValue)) {
					task.setValid(true);
					scpage.setPageComplete(true);
				} else {
					task.setValid(false);
					scpage.setPageComplete(false);
				}
			}
		}
	}

	/**
	 * msg is a registry key, not the message text.
	 */
	public void callInvalidMessageBox(String msg) {
		MessageBox mbox = new MessageBox(scpage.getShell(), 296);
		mbox.setMessage(getReg.getString(msg));
		mbox.open();
	}

	/* ************************************************
	 * setStringToPropertyValue is a general method to check property value against the property type
	 * if valid, it returns true
	 * if invalid, a pop-up window shows an error message and it returns false.
	 ******************************************************/

	public boolean setStringToPropertyValue(int type, String prop, String val) {

		// A null value is rejected without a message.
		if (val == null) {
			return false;
		}

		switch (type) {
		case 1:
			if (val.length() == 0) {
				MessageBox mbox = new MessageBox(scpage.getShell(), 296);
				mbox.setMessage(getReg.getString("notValidChar.LABEL"));
				mbox.open();
				return false;
			}
			break;
		case 2:
			// parse only needs the start of the text to fit dd-MMM-yyyy, with the month name in
			// the default locale. The token checks below do the stricter work.
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
				formatter.parse(val);
				String arrMonth[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
				String delim = "[- :]";

				int monthFound = 0;

				// Splitting on hyphen, space or colon turns "05-Mar-2020 14:30" into [05, Mar,
				// 2020, 14, 30].
				String tokens[] = val.split(delim, 0);
				// These parses already send a non-numeric day or year to the catch below.
				System.out.println("Number of tokens: " + Integer.parseInt(tokens[0]));
				System.out.println("Number of tokens: " + Integer.parseInt(tokens[2]));

				// The day must be at most 31 and the month one of these exact, case-sensitive
				// names. The year must be 1900 or later. Any time must have hour under 24 and
				// minute under 60.
				if (Integer.parseInt(tokens[0]) <= 31) {
					for (int j = 0; j < arrMonth.length; j++) {
						if (tokens[1].equals(arrMonth[j])) {
							monthFound = 1;
							break;
						}
					}

					if (monthFound == 0) {
						callInvalidMessageBox("notValidMonth.LABEL");
						return false;
					}

					if (Integer.parseInt(tokens[2]) < 1900) {
						callInvalidMessageBox("notValidYear.LABEL");
						return false;
					}

					if (tokens.length > 3) {
						if (Integer.parseInt(tokens[3]) >= 24 || Integer.parseInt(tokens[4]) >= 60) {
							callInvalidMessageBox("notValidTime.LABEL");
							return false;
						}
					}
				} else {
					callInvalidMessageBox("notValidDate.LABEL");
					return false;
				}
			} catch (Exception e) {
				callInvalidMessageBox("notValidDateFormat.LABEL");
				return false;
			}
			break;
		case 3:
			try {
				Double.parseDouble(val);
			} catch (Exception e) {
				MessageBox mbox = new MessageBox(scpage.getShell(), 296);
				mbox.setMessage(getReg.getString("notValidDouble.LABEL"));
				mbox.open();
				return false;
			} // end of TRY catch
			break;

		// Float values are checked with the same double parse as type 3.
		case 4:
			try {
				Double.parseDouble(val);
			} catch (Exception e) {
				MessageBox mbox = new MessageBox(scpage.getShell(), 296);
				mbox.setMessage(getReg.getString("notValidFloat.LABEL"));
				mbox.open();
				return false;
			} // end of TRY catch
			break;

		// Any value outside the int range fails.
		case 5:
			try {
				Integer.parseInt(val);
			} catch (Exception e) {
				MessageBox mbox = new MessageBox(scpage.getShell(), 296);
				mbox.setMessage(getReg.getString("notValidInt.LABEL"));
				mbox.open();
				return false;
			} // end of TRY catch
			break;

		case 6:
			try {
				// Accepts "true" in any case without surrounding spaces, or "false" in any case
				// with spaces allowed.
				if (!(Boolean.valueOf(val)) && !(val.trim().equalsIgnoreCase("false"))) {
					MessageBox mbox = new MessageBox(scpage.getShell(), 296);
					mbox.setMessage(getReg.getString("notValidLogical.LABEL"));
					mbox.open();
					return false;
				}
			} catch (Exception ex) {
				MessageBox mbox = new MessageBox(scpage.getShell(), 296);
				mbox.setMessage(getReg.getString("notValidLogical.LABEL"));
				mbox.open();
				return false;
			} // end of TRY catch
			break;

		case 7:
			// Short range is -32768 to 32767.
			try {
				Short.parseShort(val);
			} catch (Exception e) {
				MessageBox mbox = new MessageBox(scpage.getShell(), 296);
				mbox.setMessage(getReg.getString("notValidShort.LABEL"));
				mbox.open();
				return false;
			} // end of TRY catch
			break;
		case 8:
			// An all-blank string is rejected.
			if (val != null && val.trim().length() == 0) {
				MessageBox mbox = new MessageBox(scpage.getShell(), 296);
				mbox.setMessage(getReg.getString("notValidString.LABEL"));
				mbox.open();
				return false;
			}
			break;

		case 9:
			// For these properties the value must name an existing user or group. Other type 9
			// properties are accepted unchecked.
			if (prop.equals("owning_user") || prop.equals("last_mod_user")) {
				try {

					TCComponentUserType uType = (TCComponentUserType) session.getTypeComponent("User");

					if (uType.find(val) == null) {
						MessageBox mbox = new MessageBox(scpage.getShell(), 296);
						mbox.setMessage(getReg.getString("notValidUserId.LABEL "));
						mbox.open();
						return false;
					} // if
				} catch (TCException e) {
					MessageBox mbox = new MessageBox(scpage.getShell(), 296);
					mbox.setMessage(getReg.getString("notValidUserId.LABEL "));
					mbox.open();
					return false;
				} // try
			} // if

			if (prop.equals("owning_group")) {
				try {

					TCComponentGroupType gType = (TCComponentGroupType) session.getTypeComponent("Group");

					if (gType.find(val) == null) {
						MessageBox mbox = new MessageBox(scpage.getShell(), 296);
						mbox.setMessage(getReg.getString("notValidGroupId.LABEL "));
						mbox.open();
						return false;
					} // if
				} catch (TCException e) {
					MessageBox mbox = new MessageBox(scpage.getShell(), 296);
					mbox.setMessage(getReg.getString("notValidGroupId.LABEL "));
					mbox.open();
					return false;
				} // try
			} // if

			break;
		case 12:
			if (val != null && val.trim().length() == 0) {
				MessageBox mbox = new MessageBox(scpage.getShell(), 296);
				mbox.setMessage(getReg.getString("notValidString.LABEL"));
				mbox.open();
				return false;
			}
			break;

		} // end of Switch

		return true;
	}// end of setStringToPropertyValue

	/**
	 * @param objectTypeName
	 *            the objectTypeName to set
	 */
	public void setObjectTypeName(String objectTypeName) {
		this.objectTypeName = objectTypeName;
	}
}
