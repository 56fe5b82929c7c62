package com.teamcenter.rac.find;

import com.teamcenter.rac.common.lov.LOVPopupButton;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCQueryClause;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.security.InvalidParameterException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * QueryFormPanel class displays extra information fields given in a query
 * definition
 */
public class QueryFormPanel extends JPanel {

	private QueryInterface query = null;
	private TCQueryClause clauses[] = null;
	private boolean isDisplayDetails = false;

	private Vector userEntries = new Vector();

	private boolean hasFixedEntry = false;

	// class for caching query entry values
	private static class QueryEntry {
		private JLabel userEntryLabel;
		private String userEntryName;
		private Object userEntryField;

		/*
		 * constructors
		 */
		QueryEntry(JLabel lable, String name, Object field) {
			userEntryLabel = lable;
			userEntryName = name;
			userEntryField = field;
		}

		/*
		 * return user entry label
		 */
		public JLabel getEntryLabel() {
			return userEntryLabel;
		}

		/*
		 * return user entry name
		 */
		public String getEntryName() {
			return userEntryName;
		}

		/*
		 * return user entry field
		 */
		public Object getEntryField() {
			return userEntryField;
		}
	}

	/*
	 * constructors
	 */
	public QueryFormPanel() {
		super(new GridBagLayout());
	}

	public QueryFormPanel(QueryInterface aQuery) {
		super(new GridBagLayout());

		query = aQuery;
		clauses = query.getQueryClauses();

		buildQueryEntries();
	}

	/*
	 * set whether it will display query class name, bind variable and logical
	 * operator information
	 */
	public void setDisplayDetails(boolean displayDetails) {
		// Toggling only relabels the entries already built. Clauses skipped during the last build
		// stay hidden until the query is set again.
		if (isDisplayDetails != displayDetails) {
			isDisplayDetails = displayDetails;

			// for each entry fields, update the entry label
			resetUserEntryLabels();
		}
	}

	/*
	 * return whether query details are displayed
	 */
	public boolean getDisplayDetails() {
		return isDisplayDetails;
	}

	/*
	 * set query to be used
	 */
	public void setFindQuery(QueryInterface aQuery) {
		// Passing the same query reference keeps the current fields and what the user typed. Only
		// a different query rebuilds the form.
		if (query != aQuery) {
			query = aQuery;
			clauses = query.getQueryClauses();

			// Old components and cached entries are both dropped before rebuilding, so the layout
			// and userEntries describe only the new clauses.
			removeAll();

			userEntries.removeAllElements();

			buildQueryEntries();
		}
	}

	/*
	 * return the query being used
	 */
	public QueryInterface getFindQuery() {
		return query;
	}

	/*
	 * return the clauses of the query being used
	 */
	public TCQueryClause[] getQueryClauses() {
		return clauses;
	}

	/*
	 * retrieve the filled entries including an array of user entry names and
	 * values.
	 */
	public void getFilledEntries(Vector name, Vector value) {
		// Names and values are appended in step, so index k of one matches index k of the other.
		// Existing contents are kept, not cleared.
		if (name == null || value == null)
			throw new InvalidParameterException(
					"name and value vectors should be intialized");

		if (query == null || userEntries.size() == 0)
			return;

		String entryValue = "", tmpValue = "";

		for (int i = 0; i < userEntries.size(); i++) {
			// extract the query entry value
			QueryEntry aEntry = (QueryEntry) userEntries.elementAt(i);
			Object aEntryField = aEntry.getEntryField();
			if (aEntryField instanceof JTextField)
				entryValue = ((JTextField) aEntryField).getText();
			else if (aEntryField instanceof LOVPopupButton) {
				// prefer the selected value, fall back to the displayed text
				Object tmpObject = ((LOVPopupButton) aEntryField).getValue();
				if (tmpObject != null)
					entryValue = tmpObject.toString();
				else
					entryValue = ((LOVPopupButton) aEntryField).getText();
			}

			// skip empty values
			if (entryValue == null || entryValue.length() == 0)
				continue;

			// get entry name
			String entryName = aEntry.getEntryName();

			// Fixed clauses have an empty entry name and appear only in detail mode. Their text is
			// never returned as a user entry.
			if (entryName.equals(""))
				continue;

			// Values are trimmed before use, so a field holding only whitespace adds nothing.
			tmpValue = entryValue.trim();
			if (tmpValue.length() != 0) {
				value.addElement(tmpValue);
				name.addElement(entryName);
			}
		}

		return;
	}

	/*
	 * return the number of user entry fields
	 */
	public int getEntryFieldsNumber() {
		if (query == null)
			return 0;

		return userEntries.size();
	}

	/*
	 * clear all the entry fields (user entry fields and default entry fields,
	 * any entry which is used for querying).
	 */
	public void clearUserEntryFields() {
		// Without a query there are no entries to clear.
		if (query == null)
			return;

		for (int i = 0; i < userEntries.size(); i++) {
			QueryEntry aEntry = (QueryEntry) userEntries.elementAt(i);
			Object aEntryField = aEntry.getEntryField();
			if (aEntryField instanceof JTextField)
				((JTextField) aEntryField).setText(null);
			else if (aEntryField instanceof LOVPopupButton)
				((LOVPopupButton) aEntryField).clear();
		}

		return;
	}

	/*
	 * build the GUI including query entry labels and fields
	 */
	private void buildQueryEntries() {
		// Reset here because a rebuild from setFindQuery may follow a query that had fixed
		// clauses.
		hasFixedEntry = false;

		if (clauses == null || clauses.length == 0)
			return;

		// create GridBagConstraints for query entry label
		GridBagConstraints labelConstrain = new GridBagConstraints(0, 0, 1, 1,
				0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(4, 20, 0, 0), 0, 0);

		// create GridBagConstraints for query entry field
		GridBagConstraints fieldConstrain = new GridBagConstraints(1, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 30, 0, 10), 0, 0);

		QueryEntry aUserEntry;
		String aEntryName;

		JLabel aEntryLabel;
		JComponent aEntryField;

		for (int i = 0; i < clauses.length; i++) {
			// get i query clause
			TCQueryClause aClause = clauses[i];

			// get user entry name
			aEntryName = aClause.getUserEntryName();

			// If user entry name is zero length string, we should NOT display
			// any entry for this clause unless the display details switch is
			// on.
			if (aEntryName.length() == 0) {
				// The flag is set even when the clause is hidden, so queryHasFixedEntry reflects
				// the query and not what is shown.
				hasFixedEntry = true;
				if (!isDisplayDetails)
					continue;
			}

			// create the query entry label
			aEntryLabel = new JLabel("");

			// The row follows the clause index, so shown entries keep the clause order even when
			// earlier clauses were skipped.
			labelConstrain.gridy = i;
			fieldConstrain.gridy = i;

			// add the entry label
			add(aEntryLabel, labelConstrain);

			// check if clause has lov
			TCComponentListOfValues lov = aClause.getLOV();

			if (lov != null) {
				// create entry field
				aEntryField = new LOVPopupButton(lov, null);

				// for LOV entry, set default value if it exists
				String tmpStr = aClause.getDefaultValue();
				if (tmpStr.length() != 0)
					((LOVPopupButton) aEntryField).setDefaultValue(tmpStr);

				// add the LOVedit button for the entry field
				add(aEntryField, fieldConstrain);
			} else {
				// create entry field
				aEntryField = new JTextField(25);

				// set default value if it exists
				String tmpStr = aClause.getDefaultValue();
				if (tmpStr.length() != 0) {
					((JTextField) aEntryField).setText(tmpStr);

					// In detail mode, a fixed clause's preset value is shown greyed out so it
					// reads as part of the query rather than as input.
					if (aEntryName.equals("") && isDisplayDetails)
						aEntryField.setEnabled(false);
				}

				// let RETURN does its usual work, not to validate entry field
				((JTextField) aEntryField).getInputMap().remove(
						KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));

				// add the entry field
				add(aEntryField, fieldConstrain);
			}

			// create user entry
			aUserEntry = new QueryEntry(aEntryLabel, aEntryName, aEntryField);

			// increase the number of user entries by 1
			userEntries.addElement(aUserEntry);
		}

		// reset user entry labels
		resetUserEntryLabels();
		return;
	}

	/*
	 * set the provided types and values to the query entries
	 */
	public void setFilledEntries(String[] names, String[] values) {
		// Every field is cleared first, defaults included. Entries whose name is not in names end
		// up empty.
		clearUserEntryFields();

		for (int i = 0; i < userEntries.size(); i++) {
			QueryEntry aEntry = (QueryEntry) userEntries.elementAt(i);
			String entryName = aEntry.getEntryName();

			for (int j = 0; j < names.length; j++) {
				// Each matching name is applied, so if a name repeats, the last value wins. The
				// values array must be at least as long as names.
				if (entryName.equals(names[j])) {
					Object aEntryField = aEntry.getEntryField();
					if (aEntryField instanceof JTextField)
						((JTextField) aEntryField).setText(values[j]);
					else if (aEntryField instanceof LOVPopupButton)
						((LOVPopupButton) aEntryField).setText(values[j]);
				}
			}
		}

		return;
	}

	/*
	 * return whether the query has clauses without a user entry name
	 */
	public boolean queryHasFixedEntry() {
		return hasFixedEntry;
	}

	/*
	 * reset user entry labels based on whether display label switch is on
	 */
	private void resetUserEntryLabels() {
		for (int i = 0; i < userEntries.size(); i++) {
			QueryEntry aEntry = (QueryEntry) userEntries.elementAt(i);

			JLabel entryLabel = aEntry.getEntryLabel();
			String entryName = aEntry.getEntryName();

			// The label for entry i reads its details from the clause at its grid row.
			TCQueryClause aClause = clauses[((GridBagLayout) getLayout()).getConstraints(entryLabel).gridy];
			if (isDisplayDetails)
				entryLabel.setText(aClause.getLogicalOperator() + " "
						+ aClause.getAttributeName() + " "
						+ aClause.getMathOperator());
			else
				entryLabel.setText(entryName + ":");
		}
	}
}
