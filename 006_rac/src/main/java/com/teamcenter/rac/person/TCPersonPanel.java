/*
 * Builds an editor form for the ten person attributes PA1 to PA10 and writes edits back to the
 * person. loadPerson clears the panel, reads each attribute's descriptor from the session's Person
 * type, and lays out one labelled editor per attribute: a text area for PA1, and either a text
 * field or an LOV selector for each of the others. All editors start disabled. When a person is
 * set, a queued session operation fills them in, enables them if readWriteFlag allows, and sets
 * each one's editability from the person's data_source value. savePerson copies the editor
 * contents back to the person, setReadWrite enables or disables every editor, and the properties
 * array ties these methods together.
 */
package com.teamcenter.rac.person;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPerson;
import com.teamcenter.rac.kernel.TCComponentPersonType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;

import java.awt.Component;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

public class TCPersonPanel extends AbstractPersonPanel {

	/**
	 * Default constructor.
	 * 
	 * @exception Exception
	 */
	public TCPersonPanel() throws Exception {

	}

	/**
	 * Constructs a <code>TCPersonPanel</code> object for a given
	 * <code>TCComponentPerson</code> object.
	 * 
	 * @param comp
	 *            A person that has to be displayed.
	 * 
	 * @exception Exception
	 */
	public TCPersonPanel(TCComponent comp) throws Exception {
		super(comp);
	}

	/**
	 * Constructs a <code>TCPersonPanel</code> object for a given
	 * <code>TCSession</code> object.
	 * 
	 * @param session
	 *            A session that is starting the Person panel.
	 * 
	 * @exception Exception
	 */
	public TCPersonPanel(TCSession session) throws Exception {
		super(session);
	}

	/**
	 * Reload a person.
	 * 
	 */
	@Override
	public void loadPerson() throws TCException {
		// Reset the layout and drop previously added components before rebuilding.
		setLayout(new PropertyLayout());
		final Component[] components = getComponents();
		if (components != null)
			removeAll();
		// Both arrays are replaced on every load, so editors from an earlier load are dropped
		// along with the removed components.
		properties = new JComponent[PA_SIZE];
		maxLengths = new int[PA_SIZE];
		final Vector<TCPropertyDescriptor> propsDes = new Vector<TCPropertyDescriptor>();
		try {
			if (session != null) {
				// targetPersonType is captured on the first load that has a session and reused
				// afterwards; the queued operation calls getMappedPersonAttrList on it.
				final TCComponentPersonType personType = (TCComponentPersonType) session.getTypeComponent("Person");
				if (targetPersonType == null)
					targetPersonType = personType;
				// Descriptors are looked up by the names PA1 to PA10, so index i-1 of propsDes and
				// of maxLengths both describe attribute PAi; for example, PA9 sits at index 8.
				for (int i = 1; i <= 10; i++) {
					final TCPropertyDescriptor personDes = personType.getPropertyDescriptor("PA" + i);
					propsDes.add(personDes);
					maxLengths[i - 1] = personDes.getMaxStringLength();
				}
				targetPerson = (TCComponentPerson) person;
				// The integer value of the data_source property is kept in propPersonValue;
				// without a person, the field keeps its previous value.
				if (targetPerson != null)
					propPersonValue = targetPerson.getIntProperty(MANAGED_PERSON_ATTRIBUTE);
			} else {
				// Without a session, the first nine limits default to 32, and the tenth stays 0
				// from array creation.
				for (int i = 0; i < 9; i++)
					maxLengths[i] = 32;

			}
		} catch (final Exception e) {
			// A failure here is only logged, and the layout code below still runs with whatever
			// descriptors were collected.
			logger.error("Exception", e);
		}
		String lovName = null;

		// PropertyLayout constraints are "row.column" strings. Each row holds a label in column 1
		// and its editor in column 2, except row 3, which holds PA3 in columns 1 and 2 and PA4 in
		// columns 3 and 4, so PA10 ends up on row 9.
		add("1.1.right.top", new JLabel((propsDes.get(0)).getDisplayName()));
		// PA1 is always a wrapped text area backed by a FilterDocument built from its max length
		// and the server encoding name, never an LOV; savePerson relies on this when it casts
		// properties[0] to JTextComponent.
		final FilterDocument doc = new FilterDocument(maxLengths[0], TCSession.getServerEncodingName(session));
		final iTextArea jtaNotes = new iTextArea(doc, "", 2, 30, maxLengths[0], false, null);
		jtaNotes.setLineWrap(true);
		jtaNotes.setWrapStyleWord(true);
		properties[0] = jtaNotes;
		add("1.2", new JScrollPane(jtaNotes));
		add("2.1.right.top", new JLabel((propsDes.get(1)).getDisplayName()));
		// PA2 to PA10 each follow the same pattern: a text field with a FilterDocument when the
		// descriptor has no LOV attached, otherwise an LOVDisplayer built from the descriptor.
		if (!propsDes.get(1).hasLOVAttached()) {
			final FilterDocument doc1 = new FilterDocument(maxLengths[1], TCSession.getServerEncodingName(session));
			iTextField tf = new iTextField(doc1, "", 15, maxLengths[1], false, null);
			properties[1] = tf;
		} else {
			final LOVDisplayer container = new LOVDisplayer(propsDes.get(1));
			properties[1] = container;
		}
		add("2.2", properties[1]);
		add("3.1.right.top", new JLabel((propsDes.get(2)).getDisplayName()));
		if (!propsDes.get(2).hasLOVAttached()) {
			final FilterDocument doc1 = new FilterDocument(maxLengths[2], TCSession.getServerEncodingName(session));
			iTextField tf = new iTextField(doc1, "", 15, maxLengths[2], false, null);
			properties[2] = tf;
		} else {
			final LOVDisplayer container = new LOVDisplayer(propsDes.get(2));
			properties[2] = container;
		}
		add("3.2", properties[2]);
		add("3.3.right.top", new JLabel((propsDes.get(3)).getDisplayName()));
		if (!propsDes.get(3).hasLOVAttached()) {
			final FilterDocument doc1 = new FilterDocument(maxLengths[3], TCSession.getServerEncodingName(session));
			iTextField tf = new iTextField(doc1, "", 10, maxLengths[3], false, null);
			properties[3] = tf;
		} else {
			final LOVDisplayer container = new LOVDisplayer(propsDes.get(3));
			properties[3] = container;
		}
		add("3.4", properties[3]);
		add("4.1.right.top", new JLabel((propsDes.get(4)).getDisplayName()));
		if (!propsDes.get(4).hasLOVAttached()) {
			final FilterDocument doc1 = new FilterDocument(maxLengths[4], TCSession.getServerEncodingName(session));
			iTextField tf = new iTextField(doc1, "", 15, maxLengths[4], false, null);
			properties[4] = tf;
		} else {
			final LOVDisplayer container = new LOVDisplayer(propsDes.get(4));
			properties[4] = container;
		}
		add("4.2", properties[4]);
		add("5.1.right.top", new JLabel((propsDes.get(5)).getDisplayName()));
		if (!propsDes.get(5).hasLOVAttached()) {
			final FilterDocument doc1 = new FilterDocument(maxLengths[5], TCSession.getServerEncodingName(session));
			iTextField tf = new iTextField(doc1, "", 20, maxLengths[5], false, null);
			properties[5] = tf;
		} else {
			final LOVDisplayer container = new LOVDisplayer(propsDes.get(5));
			properties[5] = container;
		}
		add("5.2", properties[5]);
		add("6.1.right.top", new JLabel((propsDes.get(6)).getDisplayName()));
		if (!propsDes.get(6).hasLOVAttached()) {
			final FilterDocument doc1 = new FilterDocument(maxLengths[6], TCSession.getServerEncodingName(session));
			iTextField tf = new iTextField(doc1, "", 8, maxLengths[6], false, null);
			properties[6] = tf;
		} else {
			final LOVDisplayer container = new LOVDisplayer(propsDes.get(6));
			properties[6] = container;
		}
		add("6.2", properties[6]);
		add("7.1.right.top", new JLabel((propsDes.get(7)).getDisplayName()));
		if (!propsDes.get(7).hasLOVAttached()) {
			final FilterDocument doc1 = new FilterDocument(maxLengths[7], TCSession.getServerEncodingName(session));
			iTextField tf = new iTextField(doc1, "", 8, maxLengths[7], false, null);
			properties[7] = tf;
		} else {
			final LOVDisplayer container = new LOVDisplayer(propsDes.get(7));
			properties[7] = container;
		}
		add("7.2", properties[7]);
		add("8.1.right.top", new JLabel((propsDes.get(8)).getDisplayName()));
		if (!propsDes.get(8).hasLOVAttached()) {
			final FilterDocument doc1 = new FilterDocument(maxLengths[8], TCSession.getServerEncodingName(session));
			iTextField tf = new iTextField(doc1, "", 30, maxLengths[8], false, null);
			properties[8] = tf;
		} else {
			final LOVDisplayer container = new LOVDisplayer(propsDes.get(8));
			properties[8] = container;
		}
		add("8.2", properties[8]);
		add("9.1.right.top", new JLabel((propsDes.get(9)).getDisplayName()));
		if (!propsDes.get(9).hasLOVAttached()) {
			final FilterDocument doc1 = new FilterDocument(maxLengths[9], TCSession.getServerEncodingName(session));
			iTextField tf = new iTextField(doc1, "", 15, maxLengths[9], false, null);
			properties[9] = tf;
		} else {
			final LOVDisplayer container = new LOVDisplayer(propsDes.get(9));
			properties[9] = container;
		}
		add("9.2", properties[9]);
		// Every editor starts disabled. Only the queued operation below or a setReadWrite call
		// enables them, and savePerson writes nothing while properties[0] stays disabled.
		for (int i = 0; i < 10; i++)
			properties[i].setEnabled(false);
		if (person != null) {
			final TCSession session1 = person.getSession();
			final Registry r = Registry.getRegistry(this);
			// loadPerson does not set the values itself; an operation queued on the person's
			// session does, and until it runs the editors are empty and disabled.
			session1.queueOperation(new AbstractAIFOperation(r.getString("loadPersonData")) {

				@Override
				public void executeOperation() {
					try {
						// readWriteFlag is read when the operation runs, so a setReadWrite call made
						// after queuing still takes effect. Fields are enabled before the values are
						// set, so the locks applied while setting them are kept.
						if (readWriteFlag)
							for (int i = 0; i < 10; i++)
								properties[i].setEnabled(true);
						// Attribute PAi fills editor i-1. The editor type chosen at layout decides
						// whether it is filled as text or as an LOV selection, and
						// getMappedPersonAttrList(i) supplies the per-attribute flag that matters
						// when data_source is MAPPED.
						for (int i = 1; i <= 10; i++) {
							TCProperty tcp = person.getTCProperty("PA" + i);
							if (properties[i - 1] instanceof JTextComponent) {
								setTextField(propsDes.get(i - 1), (JTextComponent) properties[i - 1],
										tcp.getStringValue(), maxLengths[i - 1],
										targetPersonType.getMappedPersonAttrList(i));
							} else {
								setLOVField(propsDes.get(i - 1), (LOVDisplayer) properties[i - 1], tcp, maxLengths[i - 1],
										targetPersonType.getMappedPersonAttrList(i));
							}
						}
					} catch (Exception e) {
						// If one attribute fails, the later ones stay empty, so all fields are
						// disabled again and nothing is saved.
						logger.error(e.getLocalizedMessage(), e);
						for (int i = 0; i < 10; i++)
							properties[i].setEnabled(false);
					}
				}
			});
		}
	}

	/**
	 * Resizes the FilterDocument only when the descriptor's max length differs from the length
	 * given, then sets the text and the editability by data_source. A value of 1 makes only mapped
	 * attributes read-only, 2 makes every attribute read-only, 0 makes it editable, and any other
	 * value leaves editability unchanged. For example, data_source 1 with isMapped false leaves
	 * the field as it was.
	 */
	private void setTextField(TCPropertyDescriptor tcPD, JTextComponent jtc, String propValue, int length,
			boolean isMapped) {
		int newLength = tcPD.getMaxStringLength();
		if (newLength != length) {
			FilterDocument fdoc = (FilterDocument) jtc.getDocument();
			fdoc.setLength(newLength);
		}
		jtc.setText(propValue);
		if (propPersonValue == MAPPED_PERSON_ATTRIBUTE) {
			if (isMapped)
				jtc.setEditable(false);
		} else if (propPersonValue == THIN_CLIENT_PERSON_ATTRIBUTE)
			jtc.setEditable(false);
		else if (propPersonValue == LOCAL_PERSON_ATTRIBUTE)
			jtc.setEditable(true);
	}

	/**
	 * Applies the same rules as setTextField, but it locks by disabling the LOVDisplayer, so a
	 * later setReadWrite(true) enables a locked LOV again while a locked text field stays
	 * non-editable.
	 */
	private void setLOVField(TCPropertyDescriptor tcPD, LOVDisplayer lovD, TCProperty propValue, int length,
			boolean isMapped) {
		int newLength = tcPD.getMaxStringLength();
		if (newLength != length) {
			lovD.setLengthLimit(newLength);
		}
		lovD.setSelectedValue(propValue);
		if (propPersonValue == MAPPED_PERSON_ATTRIBUTE) {
			if (isMapped)
				lovD.setEnabled(false);
		} else if (propPersonValue == THIN_CLIENT_PERSON_ATTRIBUTE)
			lovD.setEnabled(false);
		else if (propPersonValue == LOCAL_PERSON_ATTRIBUTE)
			lovD.setEnabled(true);
	}

	/**
	 * Save person information.
	 * 
	 */
	@Override
	public void savePerson() {
		// This local variable shadows the field and casts it to TCComponentPerson, so the panel
		// must hold a Person component when saving.
		final TCComponentPerson person = (TCComponentPerson) this.person;
		try {
			// properties[0] is disabled after setReadWrite(false), after a failed load, or before
			// the load operation has run; in each case nothing is written.
			if (!properties[0].isEnabled()) {
				return;
			}
			String elements[] = { "PA1", "PA2", "PA3", "PA4", "PA5", "PA6", "PA7", "PA8", "PA9", "PA10" };
			// The current server values are read once, so PA1 and PA2 are written only when they
			// changed; PA3 to PA10 are set every time.
			elements = person.getProperties(elements);

			String compositeProperty = ((JTextComponent) properties[0]).getText();
			if (!elements[0].equals(compositeProperty))
				person.setPA1(compositeProperty);
			// An LOV editor contributes its selected value as text, or an empty string when
			// nothing is selected.
			if (properties[1] instanceof JTextComponent)
				compositeProperty = ((JTextComponent) properties[1]).getText();
			else
				compositeProperty = lovValue((LOVDisplayer) properties[1]);
			if (!elements[1].equals(compositeProperty))
				person.setPA2(compositeProperty);
			if (properties[2] instanceof JTextComponent)
				compositeProperty = ((JTextComponent) properties[2]).getText();
			else
				compositeProperty = lovValue((LOVDisplayer) properties[2]);
			person.setPA3(compositeProperty);
			if (properties[3] instanceof JTextComponent)
				compositeProperty = ((JTextComponent) properties[3]).getText();
			else
				compositeProperty = lovValue((LOVDisplayer) properties[3]);
			person.setPA4(compositeProperty);
			if (properties[4] instanceof JTextComponent)
				compositeProperty = ((JTextComponent) properties[4]).getText();
			else
				compositeProperty = lovValue((LOVDisplayer) properties[4]);
			person.setPA5(compositeProperty);
			if (properties[5] instanceof JTextComponent)
				compositeProperty = ((JTextComponent) properties[5]).getText();
			else
				compositeProperty = lovValue((LOVDisplayer) properties[5]);
			person.setPA6(compositeProperty);
			if (properties[6] instanceof JTextComponent)
				compositeProperty = ((JTextComponent) properties[6]).getText();
			else
				compositeProperty = lovValue((LOVDisplayer) properties[6]);
			person.setPA7(compositeProperty);
			if (properties[7] instanceof JTextComponent)
				compositeProperty = ((JTextComponent) properties[7]).getText();
			else
				compositeProperty = lovValue((LOVDisplayer) properties[7]);
			person.setPA8(compositeProperty);
			// Only a text-field PA9 is checked as an email. If the check fails, PA9 is left
			// unchanged while the other attributes are still set; an LOV PA9 is set without any
			// check.
			if (properties[8] instanceof JTextComponent) {
				compositeProperty = ((JTextComponent) properties[8]).getText();

				if (isValidEmail(compositeProperty)) {
					person.setPA9(compositeProperty);
				}

			} else {
				compositeProperty = lovValue((LOVDisplayer) properties[8]);

				person.setPA9(compositeProperty);

			}
			if (properties[9] instanceof JTextComponent)
				compositeProperty = ((JTextComponent) properties[9]).getText();
			else
				compositeProperty = lovValue((LOVDisplayer) properties[9]);
			person.setPA10(compositeProperty);
		} catch (final Exception e) {
			// Any exception stops the remaining writes, and it is both logged and shown to the
			// user; attributes already set are not reverted here.
			logger.error(e.getLocalizedMessage(), e);
			MessageBox.post(e);
		}
	}

	/**
	 * Sets the components on the panel to read only.
	 * 
	 * @param b2
	 *            Indicates whether the value is read only or not.
	 */

	@Override
	public void setReadWrite(boolean b2) {
		// Before the first load has built the array, the call is ignored and readWriteFlag is not
		// recorded; afterwards the flag also guides the next queued load.
		if (properties == null) {
			return;
		} else {
			readWriteFlag = b2;
			final int l = properties.length;
			for (int i = 0; i < l; i++)
				properties[i].setEnabled(b2);

			return;
		}
	}

	/**
	 * The check runs only when the preference TC_Person_PA9_Email_Validation is true and the value
	 * is not blank. The registry pattern emailExpression must match the whole string, because
	 * Matcher.matches is used. A mismatch posts a message and returns false; an unset or false
	 * preference, or a blank value, returns true.
	 */
	private boolean isValidEmail(String compositeProperty) {
		Boolean val = session.getPreferenceService().getLogicalValue("TC_Person_PA9_Email_Validation");

		if (val != null) {
			if (val) {
				if (!compositeProperty.trim().equals("")) {
					Pattern p = Pattern.compile(r.getString("emailExpression"));
					Matcher m = p.matcher(compositeProperty);
					if (!m.matches()) {
						MessageBox.post(r.getString("failedEmailValidation"), "Message", 1);

						return false;
					} else
						return true;
				} else
					return true;
			} else
				return true;
		} else
			return true;

	}

	/**
	 * An absent selection becomes an empty string, so the PA setters receive text instead of null.
	 */
	private static String lovValue(LOVDisplayer lov) {
		final Object value = lov.getSelectedValue();
		return value == null ? "" : value.toString();
	}

	/**
	 * Index i holds the editor for PA(i+1). loadPerson rebuilds the array, and the queued load
	 * operation, savePerson and setReadWrite all read it.
	 */
	private JComponent properties[];
	private int maxLengths[];
	private boolean readWriteFlag;
	private String MANAGED_PERSON_ATTRIBUTE;
	private TCComponentPerson targetPerson;
	private TCComponentPersonType targetPersonType;
	/**
	 * The data_source value read by loadPerson is compared against the three constants below.
	 */
	private int propPersonValue;
	private static final int PA_SIZE = 10;
	private static final int LOCAL_PERSON_ATTRIBUTE = 0;
	private static final int MAPPED_PERSON_ATTRIBUTE = 1;
	private static final int THIN_CLIENT_PERSON_ATTRIBUTE = 2;
	private static final Logger logger = Logger.getLogger(TCPersonPanel.class);
	{
		// Java runs this block after the AbstractPersonPanel constructor returns, and that
		// constructor calls loadPerson. Values set here therefore replace those set during that
		// first load, and they are not yet in place while it runs.
		readWriteFlag = true;
		MANAGED_PERSON_ATTRIBUTE = "data_source";
		propPersonValue = 0;
	}
}
