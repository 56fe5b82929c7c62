package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JLabel;

/**
 * Manages a list of PreferenceSettingRenderers, each mapped to its preference key.
 * Preference values are loaded and saved through the session's preference
 * service in queued operations. When the change listener is enabled, values
 * changed in the preference service are pushed into the matching renderer.
 */

public class PreferenceSettingsManager extends ArrayList implements
		PropertyChangeListener {

	protected TCSession session;

	/**
	 * Maps each key to its renderer. The list itself keeps the order used for reading and saving,
	 * and the two must stay in step.
	 */
	protected Hashtable renderersTable;

	protected TCPreferenceService prefService;

	public PreferenceSettingsManager(TCSession session) {
		this.session = session;
		try {
			// A failure leaves prefService null. The change listener then never registers, and new
			// renderers receive a null service.
			this.prefService = session.getPreferenceService();
		} catch (Exception e) {
		}
		renderersTable = new Hashtable();
	}

	/**
	 * false does not unregister a listener that was added earlier.
	 */
	public void changeListenerEnable(boolean enable) {
		if (prefService != null && enable) {
			prefService.addPropertyChangeListener(this);
		}
	}

	/**
	 * Renderers represent preference objects, each renderer is responsible for
	 * managing one preference. A renderer already registered under the same key
	 * is replaced.
	 *
	 * @see #addRenderer(String, String, int, int, boolean)
	 *
	 * @param r
	 *            the preference renderer for one particular preference
	 */
	public PreferenceSettingRenderer addRenderer(PreferenceSettingRenderer r) {
		if (r == null) {
			return null;
		} else {
			// A replaced renderer is dropped from the list and the new one is appended at the end,
			// so its position changes.
			Object o = this.renderersTable.get(r.getKey());
			if (o != null) {
				remove(o);
			}
			add(r);

			renderersTable.put(r.getKey(), r);
			return r;
		}

	}


	/**
	 * Creates a renderer for one preference and adds it as a managed object.
	 *
	 * @param key
	 *            the preference key
	 * @param label
	 *            the preference label in GUI
	 * @param valueType
	 *            how this preference is rendered in GUI
	 * @param valueDataType
	 *            the data type of this preference
	 * @param multiValues
	 *            whether this preference holds multiple values
	 */
	public PreferenceSettingRenderer addRenderer(String key, String label,
	        int valueType, int valueDataType, boolean multiValues) {

		PreferenceSettingRenderer r = new PreferenceSettingRenderer(
				prefService, key, label, valueType, valueDataType, multiValues);
		this.addRenderer(r);
		return r;
	}

	public PreferenceSettingRenderer getRendererAt(int index) {
		return (PreferenceSettingRenderer) get(index);
	}

	public PreferenceSettingRenderer getRenderer(String key) {
		// Guards the lookup, because Hashtable throws on a null key.
		if (key == null) {
			return null;
		} else {
			return (PreferenceSettingRenderer) renderersTable.get(key);
		}

	}

	public JLabel getLable(String key) {
		PreferenceSettingRenderer r = getRenderer(key);
		if (r != null ) {
			return r.getLabelComponent();
		}
		return null;
	}

	public Component getValueComponent(String key) {
		PreferenceSettingRenderer r = getRenderer(key);
		if (r != null){
			return r.getValueComponent();
		}
		return null;
	}

	/**
	 * Get value for given key
	 * @param key
	 * @return return the object of the preference
	 */
	public Object getValue(String key) {
		PreferenceSettingRenderer r = getRenderer(key);
		if (r != null)
			return r.getValue();
		return null;
	}

	/**
	 * Set value for any preference previously stored in this instance, using
	 * the key of the preference.
	 *
	 * @param key The preference key for which the value is set
	 * @param value The new value set for the preference
	 */
	public void setValue(String key, Object value) {
		PreferenceSettingRenderer r = getRenderer(key);
		if (r != null)
			r.setValue(value);

	}

	/**
	 * Read preferences for each preference value from the Teamcenter server
	 * When calling this method, it does not know when the operation will finish,
	 * ** it is not recommended to check preference value right after calling this
	 * method.
	 */
	public void readPreferences() {

		AbstractAIFOperation op = new AbstractAIFOperation() {
			public void executeOperation() throws Exception {
				PreferenceSettingRenderer r;
				// The count is read when the operation runs, so renderers added by then are
				// included.
				int count = PreferenceSettingsManager.this.size();
				for (int i = 0; i < count; i++) {
					r = getRendererAt(i);
					session.setStatus(("Loading preference ... ") + r);
					// A failing renderer is reported and the remaining ones still load.
					try{
						r.loadValue();
					}catch(Exception e){
						MessageBox.post(e);
					}
				}
				session.setReadyStatus();

			}
		};
		session.queueOperation(op);

	}

	/**
	 * Save all preferences from this manager back to the data model.
	 * The save runs as a queued operation, so the returned list is filled
	 * as the operation proceeds.
	 *
	 * @return a ArrayList of all preferences which cant be saved into data model
	 */
	public ArrayList savePreferences() {
		// Returned before the operation runs. It is empty at first and filled from the operation
		// thread.
		final ArrayList failedPrefs = new ArrayList();
		AbstractAIFOperation op = new AbstractAIFOperation() {
			public void executeOperation() throws Exception {
				PreferenceSettingRenderer r;
				int count = PreferenceSettingsManager.this.size();
				for (int i = 0; i < count; i++) {
					r = getRendererAt(i);
					session.setStatus(("Saving preference ... ") + r);
					try{
						r.saveValue();
					}catch(Exception e){
						// Same element as r. The list holds renderers, not keys.
						failedPrefs.add((PreferenceSettingsManager.this.get(i)));
						MessageBox.post(e);
					}

				}
				session.setReadyStatus();
			}
		};
		session.queueOperation(op);
		return failedPrefs;
	}

	
	/**
	 * Pushes a preference value changed in the preference service into the
	 * renderer registered for that key.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// The event's property name is taken as the preference key. Keys with no renderer are
		// ignored.
		this.setValue(event.getPropertyName(), event.getNewValue());
	}


}
