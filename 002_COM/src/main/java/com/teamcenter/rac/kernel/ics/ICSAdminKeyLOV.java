/*
 * Administers one key list of values through a remote stub: it holds an id, a name, bit flags and
 * an ordered array of key/value entries. create and load call the stub, then loadInstanceValues
 * pulls every field back through holder objects, while storeInstanceValues pushes them out as
 * parallel string sequences. save runs the base save and then drops the ICSKeyLov cache entry for
 * the numeric id. m_realValueCount counts the entries whose isRealValue is true, and every
 * filtered getter sizes its result from it, so the methods that replace or grow m_lov recount it.
 * create, load and setCountFlags reset the inherited cursor fields to position 1 of 1.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCSKeyLov;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

import java.util.Vector;

public class ICSAdminKeyLOV extends AbstractICSAdminObject {
	private ICCSKeyLov m_stub;
	private String m_id;
	private int m_flags;
	private String m_name;
	/**
	 * Ordered entries, both real and non-real, sent to the stub in this order; null after
	 * initializeInstance until values are loaded or set, and only getEntry and getKeyLOVEntry
	 * check for null before reading it.
	 */
	private ICSKeyLovValue m_lov[];
	/**
	 * Must equal the number of real entries in m_lov, because filtered getters allocate exactly
	 * this many slots; a higher value leaves trailing nulls and a lower one overflows the result
	 * array.
	 */
	private int m_realValueCount;
	private int m_usageCount;
	/**
	 * Bit masks combined in m_flags; flags 3, for example, has both bits set.
	 */
	public static final int HIDE_KEYS			= 0x01;
	public static final int USE_SCROLLED_LIST	= 0x02;

	public ICSAdminKeyLOV(TCSession session, ICCSKeyLov stub) {
		super(session, stub);
		m_realValueCount = 0;
		m_stub = stub;
	}

	public void create(String id)
			throws TCException {
		Debug.println((new StringBuilder("ICSAdminKeyLov.create(")).append(id).append(")").toString());
		try {
			m_stub.create(id);
			initializeInstance();
			loadInstanceValues();
			// Assigned after loadInstanceValues, so the requested id replaces whatever id the stub
			// returned.
			m_id = id;
			m_cursorCount = 1;
			m_cursorPosition = m_cursorCount;
			m_editMode = true;
			m_isNew = true;
			m_isModified = true;
		} catch (Exception exception) {
			throw new TCException(exception);
		}
	}

	public void save()
			throws TCException {
		super.save();
		// The cache key is the integer form of m_id, so a null or non-numeric id throws
		// NumberFormatException here after the base save has run.
		ICSKeyLov.removeCacheEntry(Integer.parseInt(m_id));
	}

	public void load(String id)
			throws TCException {
		Debug.println((new StringBuilder("ICSAdminKeyLOV.load(")).append(id).append(")").toString());
		try {
			m_stub.load(id);
			m_id = id;
			loadInstanceValues();
			m_cursorCount = 1;
			m_cursorPosition = m_cursorCount;
		} catch (Exception exception) {
			throw new TCException((new StringBuilder("ICSAdminKeyLOV.load(")).append(id).append(")\n---\n").append(exception).toString());
		}
	}

	/**
	 * Holders are out-parameters that loadValues fills in the order passed. Any exception is
	 * logged under "ICS" and swallowed, so a failed load can leave fields partly updated while the
	 * caller sees no error.
	 */
	protected void loadInstanceValues() throws TCException {
		StringHolder uidHolder = new StringHolder();
		StringHolder idHolder = new StringHolder();
		StringHolder nameHolder = new StringHolder();
		stringSeqValue_uHolder keysHolder = new stringSeqValue_uHolder();
		stringSeqValue_uHolder valuesHolder = new stringSeqValue_uHolder();
		IntHolder flagsHolder = new IntHolder();
		IntHolder extraIntHolder = new IntHolder();
		stringSeqValue_uHolder sharedSitesHolder = new stringSeqValue_uHolder();
		IntHolder otherIntHolder = new IntHolder();
		StringHolder owningSiteHolder = new StringHolder();
		try {
			m_stub.loadValues(uidHolder, idHolder, nameHolder, extraIntHolder, sharedSitesHolder, flagsHolder, otherIntHolder, keysHolder, valuesHolder, owningSiteHolder);
			m_pomUID = uidHolder.value;
			m_id = idHolder.value;
			m_name = nameHolder.value;
			m_flags = flagsHolder.value;
			convertSharedSites(sharedSitesHolder.value);
			String keys[] = keysHolder.value.seqValue();
			String values[] = valuesHolder.value.seqValue();
			setOwningSite(owningSiteHolder.value);
			// Values are read at each key's index, so the value sequence must be at least as long
			// as the key sequence.
			m_lov = new ICSKeyLovValue[keys.length];
			m_realValueCount = 0;
			for (int i = 0; i < m_lov.length; i++) {
				m_lov[i] = new ICSKeyLovValue(keys[i], values[i]);
				if (m_lov[i].isRealValue()) {
					m_realValueCount = m_realValueCount + 1;
				}
			}

			// Cleared on every load, so canRemove reports true right after loading.
			m_usageCount = 0;
			loadAccessFlags();
			if (Debug.isOn("ICS")) {
				dump();
			}
		} catch (Exception exception) {
			Debug.println("ICS", (new StringBuilder("Exception in ICSAdminKeyLOV.loadInstanceValues( ")).append(m_id).append(" ) \n ---").append(exception).append("\n---").toString());
		}
	}

	protected void storeInstanceValues()
			throws TCException {
		if (Debug.isOn("ICS")) {
			dump();
		}
		// Keys and values are split into parallel arrays sharing an index, the same layout
		// loadInstanceValues reads back; m_lov must be non-null.
		String keys[] = new String[m_lov.length];
		String values[] = new String[m_lov.length];
		stringSeqValue_u keySeq = new stringSeqValue_u();
		stringSeqValue_u valueSeq = new stringSeqValue_u();
		for (int i = 0; i < m_lov.length; i++) {
			keys[i] = m_lov[i].getKey();
			values[i] = m_lov[i].getValue();
		}

		try {
			keySeq.seqValue(keys);
			valueSeq.seqValue(values);
			m_stub.storeValues(m_id, m_name, m_flags, keySeq, valueSeq, getSharedSitesSeqValue());
		} catch (Exception exception) {
			Debug.println("ICS",
					(new StringBuilder("ICSAdminKeyLov.storeInstanceValues() Exception "))
					.append(exception).toString());
			// Unlike loading, a store failure is both logged and rethrown.
			throw new TCException(
					(new StringBuilder("ICSAdminKeyLov.storeInstanceValues()\n----\n")).append(exception).toString());
		}
	}

	public void initializeInstance() {
		super.initializeInstance();
		m_id = null;
		m_name = null;
		m_flags = 0;
		m_lov = null;
		m_realValueCount = 0;
		m_usageCount = 0;
	}

	public String toString() {
		// For example id "42", flags 1 and name "Bolts" give "42 | 1 | Bolts"; a null id prints as
		// "null".
		return (new StringBuilder(String.valueOf(m_id))).append(" | ").append(m_flags).append(" | ").append(m_name)
				.toString();
	}

	public void dump() {
		System.out.println("-----Dump KeyLov -------");
		System.out.println((new StringBuilder("Id        : ")).append(m_id).toString());
		System.out.println((new StringBuilder("Name      : ")).append(m_name).toString());
		System.out.println((new StringBuilder("Hide Keys : ")).append(isHideKeys() ? "true" : "false").toString());
		// Reads m_lov.length, so it needs entries to be loaded or set.
		System.out.println((new StringBuilder("Entries : ")).append(m_lov.length).toString());
		for (int i = 0; i < m_lov.length; i++) {
			System.out.println("" + i + ":[" + m_lov[i].getKey() + "][" + m_lov[i].getValue() + "]");
		}

		System.out.println("-----Dump KeyLov -------");
	}

	public boolean canRemove() {
		if (m_usageCount == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the LOV id, not the m_pomUID filled by loadInstanceValues.
	 */
	public String getUid() {
		return m_id;
	}

	public int getUsageCount() {
		return m_usageCount;
	}

	public String getId() {
		return m_id;
	}

	public String getParent() {
		return null;
	}

	public String getName() {
		return m_name;
	}

	public void setID(String id) {
		m_id = id;
	}

	public void setName(String name) {
		m_name = name;
	}

	public int getFlags() {
		return m_flags;
	}

	public void setFlags(int flags) {
		m_flags = flags;
	}

	private void setFlag(int i) {
		// ORs the mask in; with flags 2, setFlag(1) gives 3.
		m_flags = m_flags | i;
	}

	private void unsetFlag(int i) {
		// Clears only the mask bits; with flags 3, unsetFlag(1) gives 2.
		m_flags = m_flags & ~i;
	}

	private boolean isFlagSet(int i) {
		// True if any bit of the mask is set.
		return (m_flags & i) == 0 ? false : true;
	}

	public void setHideKeys(boolean flag) {
		if (flag) {
			setFlag(HIDE_KEYS);
		} else {
			unsetFlag(HIDE_KEYS);
		}
	}

	public boolean isHideKeys() {
		return isFlagSet(HIDE_KEYS);
	}

	public int getValueCount() {
		return m_realValueCount;
	}

	/**
	 * Returns new ICSKeyLovValue objects built from each stored entry, not the stored ones. With
	 * entries A (real), B (not real) and C (real), false gives [A, C] and true gives all three.
	 */
	public ICSKeyLovValue[] getEntries(boolean includeAll) {
		ICSKeyLovValue result[];
		if (includeAll) {
			result = new ICSKeyLovValue[m_lov.length];
		} else {
			result = new ICSKeyLovValue[m_realValueCount];
		}
		int i = 0;
		ICSKeyLovValue entries[] = m_lov;
		int count = entries.length;
		for (int k = 0; k < count; k++) {
			ICSKeyLovValue entry = entries[k];
			if (includeAll || entry.isRealValue()) {
				result[i] = new ICSKeyLovValue(entry);
				i++;
			}
		}

		return result;
	}

	// Index is 1-based.
	public ICSKeyLovValue getEntry(int i) {
		if ((m_lov == null) || (m_lov.length < i)) {
			return null;
		} else {
			return new ICSKeyLovValue(m_lov[i - 1]);
		}
	}

	/**
	 * Same indexing as getEntry, but it hands back the stored object itself, and m_realValueCount
	 * is not recounted if the caller changes it.
	 */
	public ICSKeyLovValue getKeyLOVEntry(int i) {
		if ((m_lov == null) || (m_lov.length < i)) {
			return null;
		} else {
			return m_lov[i - 1];
		}
	}

	/**
	 * Each element is copied and the real count is rebuilt from scratch.
	 */
	public void setEntries(ICSKeyLovValue entries[]) {
		m_lov = new ICSKeyLovValue[entries.length];
		m_realValueCount = 0;
		for (int i = 0; i < m_lov.length; i++) {
			m_lov[i] = new ICSKeyLovValue(entries[i]);
			if (m_lov[i].isRealValue()) {
				m_realValueCount = m_realValueCount + 1;
			}
		}
	}

	/**
	 * Every element is checked and copied into a new array before any field changes, so a
	 * non-ICSKeyLovValue element throws and leaves m_lov and the count as they were.
	 */
	public void setEntries(Vector vector) throws TCException {
		ICSKeyLovValue entries[] = new ICSKeyLovValue[vector.size()];
		int realCount = 0;
		for (int i = 0; i < entries.length; i++) {
			Object obj = vector.get(i);
			if (!(obj instanceof ICSKeyLovValue)) {
				throw new TCException("Invlid entry");
			}
			entries[i] = new ICSKeyLovValue((ICSKeyLovValue) obj);
			if (entries[i].isRealValue()) {
				realCount = realCount + 1;
			}
		}

		m_realValueCount = realCount;
		m_lov = entries;
	}

	public void addEntry(String key, String value) {
		addEntry(new ICSKeyLovValue(key, value));
	}

	/**
	 * Grows the array by one and appends a copy; m_lov must already be non-null, as after create
	 * or load.
	 */
	public void addEntry(ICSKeyLovValue entry) {
		ICSKeyLovValue entries[] = new ICSKeyLovValue[1 + m_lov.length];
		System.arraycopy(m_lov, 0, entries, 0, m_lov.length);
		entries[entries.length - 1] = new ICSKeyLovValue(entry);
		if (entry.isRealValue()) {
			m_realValueCount = m_realValueCount + 1;
		}
		m_lov = entries;
	}

	public String[] getKeys() {
		return getKeys(false);
	}

	/**
	 * Filtering keeps the stored order; with entries A (real), B and C (real), the result is ["A",
	 * "C"].
	 */
	public String[] getKeys(boolean includeAll) {
		String keys[];
		if (includeAll) {
			keys = new String[m_lov.length];
		} else {
			keys = new String[m_realValueCount];
		}
		int i = 0;

		ICSKeyLovValue entries[] = m_lov;
		int count = entries.length;
		for (int k = 0; k < count; k++) {
			ICSKeyLovValue entry = entries[k];
			if (includeAll || entry.isRealValue()) {
				keys[i] = entry.getKey();
				i++;
			}
		}
		return keys;
	}

	public String[] getValues() {
		return getValues(false);
	}

	public String[] getValues(boolean includeAll) {
		String values[];
		if (includeAll) {
			values = new String[m_lov.length];
		} else {
			values = new String[m_realValueCount];
		}
		int i = 0;

		ICSKeyLovValue entries[] = m_lov;
		int count = entries.length;
		for (int k = 0; k < count; k++) {
			ICSKeyLovValue entry = entries[k];
			if (includeAll || entry.isRealValue()) {
				values[i] = entry.getValue();
				i++;
			}
		}
		return values;
	}

	public String[] getKeyValues() {
		return getKeyValues(false);
	}

	public String[] getKeyValues(boolean includeAll) {
		String keyValues[];
		if (includeAll) {
			keyValues = new String[m_lov.length];
		} else {
			keyValues = new String[m_realValueCount];
		}
		int i = 0;

		ICSKeyLovValue entries[] = m_lov;
		int count = entries.length;
		for (int k = 0; k < count; k++) {
			ICSKeyLovValue entry = entries[k];
			if (includeAll || entry.isRealValue()) {
				// Key and value are joined by two spaces, for example "10  Steel".
				keyValues[i] = (new StringBuilder(String.valueOf(entry.getKey()))).append("  ")
						.append(entry.getValue()).toString();
				i++;
			}
		}

		return keyValues;
	}

	/**
	 * Only real entries match; with duplicate keys the first in order wins, and null means no real
	 * entry has that key.
	 */
	public String getValueOfKey(String key) {
		ICSKeyLovValue entries[] = m_lov;
		int count = entries.length;
		for (int j = 0; j < count; j++) {
			ICSKeyLovValue entry = entries[j];
			if (entry.isRealValue() && entry.getKey().equals(key)) {
				return entry.getValue();
			}
		}

		return null;
	}

	public String getKeyValueOfKey(String key) {
		// An empty key short-circuits to a single space without searching; a null key throws here.
		if (key.length() == 0) {
			return " ";
		}
		ICSKeyLovValue entries[] = m_lov;
		int count = entries.length;
		for (int j = 0; j < count; j++) {
			ICSKeyLovValue entry = entries[j];
			if (entry.isRealValue() && entry.getKey().equals(key)) {
				return (new StringBuilder(String.valueOf(entry.getKey()))).append("  ")
						.append(entry.getValue()).toString();
			}
		}

		return null;
	}

	public int searchAllInstances()
			throws TCException {
		ICSProperty properties[] = new ICSProperty[1];
		// A single criterion, property 8 with pattern "*"; the count comes from the base search.
		properties[0] = new ICSProperty(8, "*");
		return search(properties);
	}

	/**
	 * Reloads access flags and resets the usage and cursor counters without touching the entries.
	 */
	public void setCountFlags() {
		loadAccessFlags();
		m_usageCount = 0;
		m_cursorCount = 1;
		m_cursorPosition = m_cursorCount;
	}

	/**
	 * Overrides the derived count directly; filtered getters trust it, so it must match the real
	 * entries in m_lov.
	 */
	public void setRealCount(int count) {
		m_realValueCount = count;
	}

	public Vector<String> getShareSites() {
		return m_sharedSites;
	}

	/**
	 * Only the stub load and the id are applied; name, flags and entries keep their previous
	 * values until loadInstanceValues runs.
	 */
	public void loadStub(String id) throws TCException {
		Debug.println((new StringBuilder("ICSAdminKeyLOV.loadStub(")).append(id).append(")").toString());
		try {
			m_stub.load(id);
			m_id = id;
		} catch (Exception exception) {
			throw new TCException((new StringBuilder("ICSAdminKeyLOV.loadStub(")).append(id).append(")\n---\n")
					.append(exception).toString());
		}
	}

	public boolean isLoaded() {
		// Depends only on the id, so create and loadStub both make this true even when no values
		// were pulled.
		if (m_id != null && !m_id.isEmpty()) {
			return true;
		} else {
			return false;
		}

	}

	public ICCSKeyLov getStub() {
		return m_stub;
	}
}
