package com.teamcenter.rac.person;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This is an abstract class for person panel, It can load a person and save
 * person.
 */
public abstract class AbstractPersonPanel extends JPanel {
	/**
	 * Default constructor.
	 * 
	 * @exception Exception
	 */
	public AbstractPersonPanel() throws Exception {
		// No person and no session. loadPerson therefore runs with both null.
		this(null, null);
	}

	/**
	 * Constructs a <code>AbstractPersonPanel</code> object for a given
	 * <code>TCComponent</code> object.
	 * 
	 * @param comp
	 *            A component that has to be displayed.
	 * 
	 * @exception Exception
	 */
	public AbstractPersonPanel(TCComponent comp) throws Exception {
		// comp must be non-null, because its session is read before any check.
		this(comp, comp.getSession());
	}

	/**
	 * Constructs a <code>AbstractPersonPanel</code> object for a given
	 * <code>TCSession</code> object.
	 * 
	 * @param session
	 *            A session that is starting the Person panel.
	 * 
	 * @exception Exception
	 */
	public AbstractPersonPanel(TCSession session) throws Exception {
		this(null, session);
	}

	/**
	 * The person and session are stored before loadPerson, which reads them. Field initializers of
	 * a subclass have not run yet during this call, and they overwrite their fields after it
	 * returns.
	 */
	protected AbstractPersonPanel(TCComponent comp, TCSession session) throws Exception {
		person = comp;
		this.session = session;
		// r is already set here, because this class's field initializers run before the
		// constructor body.
		propertyNames = r.getStringArray("propertyNames");
		try {
			loadPerson();
		} catch (Exception e) {
			// A failed initial load is only logged, so construction still succeeds with a partly
			// built panel.
			Logger.getLogger(AbstractPersonPanel.class).error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Reload a person.
	 * 
	 */
	abstract public void loadPerson() throws TCException;

	/**
	 * Save person information.
	 * 
	 */
	abstract public void savePerson();

	/**
	 * Set a person.
	 * 
	 * @param comp
	 *            new person.
	 * @param reloadPerson
	 *            If true, reloads the person.
	 * 
	 */

	public void setPerson(TCComponent comp, final boolean reloadPerson) throws TCException {
		// When reloadPerson is false, the panel keeps showing the previous person's values until
		// loadPerson is called.
		person = comp;
		if (reloadPerson)
			loadPerson();
	}

	/**
	 * Get the target person.
	 * 
	 */

	public TCComponent getPerson() {
		return person;
	}

	public void setStringToPropertyValue(TCProperty prop, String value) {
		try {
			prop.setValueFromStringWithException(value);
		} catch (final Exception e) {
			// key stays null for property types not listed below. The input error is then dropped
			// without any message.
			String key = null;
			switch (prop.getPropertyType()) {
			case TCProperty.PROP_date: // '\002'
				key = "notValidDate";
				break;

			case TCProperty.PROP_float: // '\004'
				key = "notValidFloat";
				break;

			case TCProperty.PROP_int: // '\005'
				key = "notValidInt";
				break;

			case TCProperty.PROP_logical: // '\006'
				key = "notValidLogical";
				break;

			case TCProperty.PROP_short: // '\007'
				key = "notValidShort";
				break;

			case TCProperty.PROP_string:
				key = "notValidString";
				break;

			case TCProperty.PROP_char:
				key = "notValidChar";

				break;

			case TCProperty.PROP_double:
				key = "notValidDouble";
				break;

			default:
				break;
			}
			if (key != null) {
				final Registry r = Registry.getRegistry(this);
				final MessageBox mb = new MessageBox(r.getString(key), r.getString("notValidType.TITLE"),
						4);
				mb.setModal(true);
				mb.setVisible(true);
			}
		}
	}

	/**
	 * Sets the components on the panel to read only.
	 * 
	 * @param b1
	 *            Indicates whether the value is read only or not.
	 */

	public void setReadWrite(boolean b1) {
	}

	protected final TCSession session;
	protected TCComponent person;
	protected String propertyNames[];
	protected final Registry r = Registry.getRegistry(this);

}
