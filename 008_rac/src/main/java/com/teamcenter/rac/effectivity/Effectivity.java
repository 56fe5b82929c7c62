/*
 * Wraps a Teamcenter effectivity component and turns its id, end item, range and protection flag
 * into display text, and lets several wrappers be grouped ("packed") into one row. The static pack
 * places each wrapper under the first earlier head whose range text and protection match, storing
 * it in that head's list. The static unpack takes those lists back out and empties them. The
 * getters fold packed members into their own results: ids and end item strings are deduplicated
 * and joined with a registry separator, and protection becomes null when members disagree.
 * Registry strings loaded once in the static block supply the placeholders for unnamed, missing
 * and failed values.
 */
package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEffectivity;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.Registry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class Effectivity {
	static String PACKED;
	static String PACKED_ERROR;
	static String PACKED_SEP;
	static String PACKED_ANON;
	static String PACKED_NULL_END_ITEM;
	/**
	 * Placeholder texts that getEndItemString chooses by error code when the end_item reference
	 * cannot be loaded.
	 */
	static String UNREADABLE_END_ITEM;
	static String STUB_END_ITEM;
	private static int POM_access_denied = 515001;
	private static int POM_inst_not_local = 515177;

	/**
	 * Greedy grouping: each element after the first is offered to the existing heads in order and
	 * joins the first one whose isPackable accepts it; otherwise it becomes a new head. Example:
	 * ranges A, B, A give two heads, with the third element packed under the first. Arrays of
	 * length 0 or 1 are returned as they are, and the heads are changed in place.
	 */
	static Effectivity[] pack(Effectivity[] m) {
		if (m.length <= 1)
			return m;
		List list = new ArrayList();
		list.add(m[0]);
		for (int i = 1; i < m.length; i++) {
			Effectivity eff = m[i];
			boolean found = false;
			for (Iterator j = list.iterator(); j.hasNext();) {
				Effectivity eff2 = (Effectivity) j.next();
				found = eff2.pack(eff);
				if (found)
					break;
			}
			if (!found)
				list.add(eff);
		}
		return (Effectivity[]) list.toArray(new Effectivity[list.size()]);
	}

	/**
	 * Collects only the members packed under each element, not the elements themselves, in order,
	 * and leaves each element with an empty packed list.
	 */
	static Effectivity[] unpack(Effectivity[] m) {
		List list = new ArrayList();
		for (int i = 0; i < m.length; i++) {
			List temp = m[i].unpack();
			list.addAll(temp);
		}
		return (Effectivity[]) list.toArray(new Effectivity[0]);
	}

	static {
		// Runs once, when the class is initialised, so every wrapper shares these placeholder
		// texts.
		Registry reg = Registry.getRegistry(Effectivity.class);
		PACKED = reg.getString("efftable.packedCell");
		PACKED_ERROR = reg.getString("efftable.packedError");
		PACKED_SEP = reg.getString("efftable.packedSeparator");
		PACKED_ANON = reg.getString("efftable.packedUnnamed");
		PACKED_NULL_END_ITEM = reg.getString("efftable.packedNullEndItem");
		UNREADABLE_END_ITEM = reg.getString("noAccessOnEndItem");
		STUB_END_ITEM = reg.getString("stubEndItem");
	}

	private static final Logger logger = Logger.getLogger(Effectivity.class);
	protected TCComponent m_component;
	private List m_packedEffs;

	/**
	 * allowNull lets a wrapper exist without a component; its getters then return empty text,
	 * FALSE or null instead of reading properties.
	 */
	Effectivity(TCComponent component, boolean allowNull) throws TCException {
		if ((!allowNull) && (component == null)) {
			throw new TCException("Internal error: cannot create Effectivity with null component");
		}
		m_component = component;
		m_packedEffs = new ArrayList();
	}

	public Effectivity(TCComponent component) throws TCException {
		this(component, false);
	}

	/**
	 * True whenever getId yields non-empty text, and for a packed group that includes the joined
	 * member ids.
	 */
	public boolean isShared() {
		String id = getId();
		if ((id != null) && (id.length() > 0)) {
			return true;
		}
		return false;
	}

	public String getId() {
		if (m_component == null) {
			return "";
		}
		try {
			String id = m_component.getStringProperty("effectivity_id");
			Effectivity[] packedEffs = getPackedEffectivities();
			if (packedEffs.length == 0) {
				return id;
			}
			// An empty own id is replaced by PACKED_ANON so it still takes a slot in the joined
			// list; the check after the loop turns it back into empty text only when no other id
			// was added.
			if (id.length() == 0)
				id = PACKED_ANON;
			// Holds the distinct ids seen so far; it is sized for the head plus every member, so
			// numIds cannot run past its end.
			String[] ids = new String[packedEffs.length + 1];
			int numIds = 0;
			if (id.length() > 0) {
				ids[(numIds++)] = id;
			}
			for (int i = 0; i < packedEffs.length; i++) {
				// The recursive call also folds in each member's own packed list.
				String id2 = packedEffs[i].getId();
				if (id2.length() == 0)
					id2 = PACKED_ANON;
				if (id2.length() > 0) {
					int j = 0;
					// Linear search keeps first-seen order and skips duplicates: head "A" with
					// members "B" and "A" gives "A", PACKED_SEP, "B".
					while ((j < numIds) && (!id2.equals(ids[j])))
						j++;
					if (j == numIds) {
						ids[(numIds++)] = id2;
						if (id.length() > 0) {
							id = id.concat(PACKED_SEP);
						}
						id = id.concat(id2);
					}
				}
			}
			if (id.equals(PACKED_ANON))
				id = "";
			return id;
		} catch (TCException e) {
			e.printStackTrace();
		}
		// Reached only when a property read throws; the stack trace is printed and the error
		// placeholder is shown in place of the id.
		return PACKED_ERROR;
	}

	String getEndItemString() {
		if (m_component == null) {
			return "";
		}
		try {
			// The end item revision is preferred, and the end item is used only when no revision
			// is set.
			TCComponent item = getEndItemOrRevComponent();
			String endItemString = item == null ? "" : item.getStringProperty("object_string");
			if (item == null) {
				// When neither reference resolves, the raw end_item value is read. If it is a
				// non-empty string, it is looked up as a uid only so the lookup's error code can
				// pick a placeholder: POM_inst_not_local gives STUB_END_ITEM, POM_access_denied
				// gives UNREADABLE_END_ITEM, and any other code is logged and leaves the text
				// empty.
				TCProperty prop = m_component.getTCProperty("end_item");
				if (prop != null) {
					Object data = null;
					if (prop != null) {
						data = prop.getPropertyData();
					}
					if ((data instanceof String)) {
						String endItemUid = (String) data;
						if ((endItemUid != null) && (endItemUid.length() > 0)) {
							try {
								TCComponent endItemComp = m_component.getComponentManager().getTCComponent(endItemUid);
							} catch (TCException e1) {
								if (e1.getErrorCode() == POM_inst_not_local)
									endItemString = STUB_END_ITEM;
								else if (e1.getErrorCode() == POM_access_denied)
									endItemString = UNREADABLE_END_ITEM;
								else
									logger.error(e1.getClass().getName(), e1);
							}
						}
					}
				}
			}
			// Packed members are merged the same way as in getId, with PACKED_NULL_END_ITEM
			// standing in for empty strings.
			Effectivity[] packedEffs = getPackedEffectivities();
			if (packedEffs.length == 0) {
				return endItemString;
			}
			if (endItemString.length() == 0)
				endItemString = PACKED_NULL_END_ITEM;
			String[] endItems = new String[packedEffs.length + 1];
			int numEndItems = 0;
			if (endItemString.length() > 0) {
				endItems[(numEndItems++)] = endItemString;
			}
			for (int i = 0; i < packedEffs.length; i++) {
				String endItemString2 = packedEffs[i].getEndItemString();
				if (endItemString2.length() == 0)
					endItemString2 = PACKED_NULL_END_ITEM;
				if (endItemString2.length() > 0) {
					int j = -1;
					for (j = 0; (j < numEndItems) && (!endItemString2.equals(endItems[j])); j++)
						;
					if (j == numEndItems) {
						endItems[(numEndItems++)] = endItemString2;
						if (endItemString.length() > 0) {
							endItemString = endItemString.concat(PACKED_SEP);
						}
						endItemString = endItemString.concat(endItemString2);
					}
				}
			}
			if (endItemString.equals(PACKED_NULL_END_ITEM))
				endItemString = "";
			return endItemString;
		} catch (TCException e) {
			e.printStackTrace();
		}
		return PACKED_ERROR;
	}

	public String getRangeString() {
		if (m_component == null) {
			return "";
		}
		try {
			// Date ranges are formatted locally from the date array; every other range type uses
			// the range_text property.
			if ((TCComponentEffectivity.RangeType.getRangeType(m_component) != null)
					&& (TCComponentEffectivity.RangeType.getRangeType(m_component).isDate()))
				return getDateString();
			return m_component.getStringProperty("range_text");
		} catch (TCException e) {
			e.printStackTrace();
		}
		return PACKED_ERROR;
	}

	/**
	 * Dates are read in pairs: after each even index the localized "to" word is added, and after
	 * each odd index except the last a range separator. With three dates and an UP status this
	 * gives "d0 to d1;d2 to UP", and trim removes the padding. The component must be a
	 * TCComponentEffectivity because of the cast.
	 */
	private String getDateString() throws TCException {
		TCProperty prop = m_component.getTCProperty("effectivity_dates");
		Date[] dates = prop.getDateValueArray();
		TCComponentEffectivity.OpenEndedStatus oeStatus = ((TCComponentEffectivity) m_component)
				.askDateRangeOpenEndedStatus();

		Registry reg = Registry.getRegistry("com.teamcenter.rac.effectivity.effectivity");

		int numDates = dates.length;
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < numDates; i++) {
			Date date = dates[i];
			if (date != null) {
				sb.append(dateText(date, null));
			}
			if (i % 2 == 0) {
				sb.append(" ");
				sb.append(reg.getString("dateToString", " to "));
				sb.append(" ");
			} else if (i < numDates - 1) {
				sb.append(reg.getString("dateRangeSeparator", ";"));
			}
		}
		if (oeStatus == TCComponentEffectivity.OpenEndedStatus.UP) {
			sb.append(dateText(null, oeStatus));
		} else if (oeStatus == TCComponentEffectivity.OpenEndedStatus.STOCK_OUT) {
			sb.append(dateText(null, oeStatus));
		}

		return sb.toString().trim();
	}

	/**
	 * A non-null status returns its registry label and ignores the date; otherwise the date is
	 * formatted with the session's Teamcenter date format.
	 */
	private String dateText(Date date, TCComponentEffectivity.OpenEndedStatus status) {
		Registry reg = Registry.getRegistry("com.teamcenter.rac.effectivity.effectivity");
		if (status == TCComponentEffectivity.OpenEndedStatus.UP)
			return reg.getString("OpenEndedStatusUP", "UP");
		if (status == TCComponentEffectivity.OpenEndedStatus.STOCK_OUT)
			return reg.getString("OpenEndedStatusSTOCK_OUT", "SO");

		Locale locale = Locale.getDefault();
		if (locale == null)
			locale = new Locale("en", "US");

		SimpleDateFormat dateFormat = (SimpleDateFormat) m_component.getSession().askTCDateFormat();

		return dateFormat.format(date);
	}

	/**
	 * Returns the component's flag only when every packed member reports an equal non-null flag;
	 * null therefore means mixed or unreadable, while a wrapper without a component reports FALSE.
	 */
	public Boolean isProtected() {
		if (m_component == null) {
			return Boolean.FALSE;
		}
		try {
			Boolean protectedEff = m_component.getLogicalProperty("effectivity_protection");
			Effectivity[] packedEffs = getPackedEffectivities();
			for (int i = 0; i < packedEffs.length; i++) {
				Boolean prot = packedEffs[i].isProtected();
				if ((prot == null) || (!prot.equals(protectedEff)))
					return null;
			}
			return protectedEff;
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
	}

	public TCComponent getComponent() {
		return m_component;
	}

	public TCComponent getEndItemComponent() throws TCException {
		if (m_component == null)
			return null;
		return m_component.getReferenceProperty("end_item");
	}

	public TCComponent getEndItemRevComponent() throws TCException {
		if (m_component == null)
			return null;
		return m_component.getReferenceProperty("end_item_rev");
	}

	TCComponent getEndItemOrRevComponent() throws TCException {
		if (m_component == null)
			return null;
		TCComponent item = getEndItemRevComponent();
		if (item == null)
			item = getEndItemComponent();
		return item;
	}

	/**
	 * Drops this component's cached values for the listed properties so the next getter calls
	 * fetch them again; the components of packed members are not cleared.
	 */
	public void clearCache() {
		if (m_component != null) {
			m_component.clearCache("effectivity_id");
			m_component.clearCache("range_text");
			m_component.clearCache("unit_range_text");
			m_component.clearCache("range_type");
			m_component.clearCache("effectivity_dates");
			m_component.clearCache("end_item");
			m_component.clearCache("end_item_rev");
			m_component.clearCache("effectivity_protection");
			m_component.clearCache("unit_open_ended_status");
			m_component.clearCache("date_open_ended_status");
		}
	}

	public boolean isPacked() {
		if (m_packedEffs != null) {
			if (m_packedEffs.size() > 0) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Builds a new array on each call, so changing the array does not alter the packed list.
	 */
	public Effectivity[] getPackedEffectivities() {
		return (Effectivity[]) m_packedEffs.toArray(new Effectivity[0]);
	}

	/**
	 * Two wrappers pack together only when their range strings are equal and their protection
	 * flags are both null or equal; ids and end items may differ.
	 */
	protected boolean isPackable(Effectivity eff) {
		Boolean effProt = eff.isProtected();
		Boolean ownProt = isProtected();
		boolean packable = (eff.getRangeString().equals(getRangeString()))
				&& (effProt == null ? ownProt == null : effProt.equals(ownProt));
		return packable;
	}

	private boolean pack(Effectivity eff) {
		boolean ok = isPackable(eff);
		if (ok) {
			m_packedEffs.add(eff);
		}
		return ok;
	}

	/**
	 * Hands the current list to the caller and gives this wrapper a fresh empty one, so the caller
	 * owns the returned members.
	 */
	private List<Effectivity> unpack() {
		List<Effectivity> effs = new ArrayList(m_packedEffs);
		m_packedEffs = new ArrayList<Effectivity>();
		return effs;
	}

	/**
	 * Splits the text on commas and matches each trimmed token against six patterns built from the
	 * server's localized words for the unit range separator, the open end and the stock out. The
	 * accepted forms are N, N-N, N plus separator plus open end or stock out, and open end or
	 * stock out plus separator plus N; for example "3-7, 12" is valid. Empty input, an empty
	 * token, a token with two or more separators, any token that matches no pattern, or a
	 * text-service error all give false.
	 */
	public static boolean isValidEffectivityUnitRange(String unitRange, TCSession session) {
		boolean isValid = false;
		TCTextService textservice = null;
		try {
			textservice = session.getTextService();

			String openEnded = textservice.getTextValue("k_eff_open_ended_string");
			String stockOut = textservice.getTextValue("k_eff_stock_out_string");
			String unitTo = textservice.getTextValue("k_eff_unit_to_string");

			String interMediateRegExp_2 = "\\d+" + unitTo + stockOut;
			String interMediateRegExp_3 = "\\d+" + unitTo + openEnded;
			String interMediateRegExp_7 = "\\d+-\\d+";
			String interMediateRegExp_8 = "\\d+";

			String interMediateRegExp_2_edit = stockOut + unitTo + "\\d+";
			String interMediateRegExp_3_edit = openEnded + unitTo + "\\d+";

			String delims = ",";
			StringTokenizer st = new StringTokenizer(unitRange, delims);

			while (st.hasMoreTokens()) {
				// Reset for each token so the value left after the loop belongs to the last token
				// checked, which is the failing token when the loop breaks.
				isValid = false;

				String token = st.nextToken().trim();

				String newToken = "";

				if (token.length() == 0) {
					break;
				}
				if (token.indexOf(unitTo) == -1) {
					newToken = token;
				} else if (token.indexOf(unitTo) == token.lastIndexOf(unitTo)) {
					// The limit of -1 keeps an empty part at either end, so splits[1] exists even
					// when the token ends with the separator word.
					String[] splits = token.split(unitTo, -1);

					newToken = splits[0].trim() + unitTo + splits[1].trim();
				} else {
					isValid = false;

					break;
				}
				if (Pattern.matches(interMediateRegExp_2, newToken)) {
					isValid = true;
				} else if (Pattern.matches(interMediateRegExp_3, newToken)) {
					isValid = true;
				} else if (Pattern.matches(interMediateRegExp_7, newToken)) {
					isValid = true;
				} else if (Pattern.matches(interMediateRegExp_8, newToken)) {
					isValid = true;
				} else if (Pattern.matches(interMediateRegExp_2_edit, newToken)) {
					isValid = true;
				} else if (Pattern.matches(interMediateRegExp_3_edit, newToken)) {
					isValid = true;
				}
				// one invalid token makes the whole range invalid
				if (!isValid) {
					break;
				}
			}
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
		return isValid;
	}
}
