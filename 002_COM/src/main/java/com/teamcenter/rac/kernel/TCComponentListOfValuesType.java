/*
 * Client-side type object for list-of-values (LOV) components. It wraps the operations of the
 * ICCTListOfValues stub, turning component arguments into uids and turning uid pairs returned by
 * the server back into components. Read paths (getListOfValues, searchListOfValues) pass the
 * server's lovDataInfo_s sequence through one protected converter, which builds a ListOfValuesInfo
 * per entry according to its value-type and usage codes and stores it on that entry's component.
 * Write paths encode Java values into lovData_u unions, call the stub, and fire a change or create
 * event on the affected component only after the call returns normally. Static helpers look up the
 * "ListOfValues" type through TCTypeService to list, sort, name and filter all persistent LOVs,
 * and they log failures and return null instead of throwing.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTListOfValues;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.lovDataInfoSeq_tHolder;
import com.teamcenter.soaictstubs.lovDataInfo_s;
import com.teamcenter.soaictstubs.lovData_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * findLOVByName casts the type component registered under "ListOfValues" to this class, so that
 * registration must resolve to this class or a subclass.
 */
public class TCComponentListOfValuesType extends TCComponentType {

	public TCComponentListOfValuesType() {
	}

	/**
	 * Helper method to get typecomponent stub, so that the subclass doesn't
	 * have to cast its stub by itself
	 * 
	 */
	protected ICCTListOfValues getStub() {
		// The cast assumes the stub held by the superclass implements ICCTListOfValues; server
		// calls in this class reach the stub through here.
		return (ICCTListOfValues) super.getStub();
	}

	/**
	 * Uses the same stub create call as createLOVFilter, but with an empty based-on uid, false for
	 * shown-only and an empty shown-index array. The server fills outUid and outTypeUid, which are
	 * resolved to a component, and the create event fires only after that resolution succeeds.
	 */
	public TCComponentListOfValues create(String name, String desc, String lovType, short valueType, short lovusage,
			String lowerLimit, String upperLimit) throws TCException {
		StringHolder outUid = new StringHolder();
		StringHolder outTypeUid = new StringHolder();
		try {
	        getStub().create(name, desc, lovType, valueType, lovusage, lowerLimit, upperLimit, "", false, new int[0],
	    		            outUid, outTypeUid);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		// The cast throws ClassCastException if the uid pair the server returns resolves to a
		// component that is not a TCComponentListOfValues.
		TCComponentListOfValues tccomponentlov = (TCComponentListOfValues) getTCComponent(outUid, outTypeUid);
		tccomponentlov.fireComponentCreateEvent();
		return tccomponentlov;
	}

	/**
	 * The two holders come back as parallel uid and type-uid sequences, which componentVector
	 * pairs into components, so a name with no match yields an empty array rather than null.
	 */
	public TCComponentListOfValues[] find(String name) throws TCException {
		uidSeqValue_uHolder out_lovs = new uidSeqValue_uHolder();
		uidSeqValue_uHolder out_type_uids = new uidSeqValue_uHolder();
		try {
			getStub().find(name, out_lovs, out_type_uids);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		List<TCComponent> compList = componentVector(out_lovs, out_type_uids);
	    	// The typed target array makes toArray throw ArrayStoreException if componentVector
	    	// yields a component that is not a TCComponentListOfValues.
	    	return compList.toArray(new TCComponentListOfValues[compList.size()]);
	}

	/**
	 * The session argument is ignored and the call goes to the single-argument form.
	 */
	@Deprecated
	public static TCComponentListOfValues findLOVByName(TCSession session, String lovName) {
		return findLOVByName(lovName);
	}
	
	/**
	 * Returns only the first LOV that find reports, or null when nothing matches or a TCException
	 * occurs. The exception is logged, not thrown, so callers must check for null.
	 */
	public static TCComponentListOfValues findLOVByName(String lovName) {
		TCComponentListOfValues component = null;
		try {
		   TCComponentListOfValuesType lovType = 
		       (TCComponentListOfValuesType) (OSGIUtil
				.getService(KernelPlugin.getDefault(), TCTypeService.class)).getTypeComponent("ListOfValues");
		   TCComponentListOfValues[] lov = lovType.find(lovName);
		   if (lov != null && lov.length > 0) {
			   component = lov[0];
		   }
		} catch (TCException ex) {
			Logger.getLogger(TCComponentListOfValuesType.class).error(ex.getLocalizedMessage(), ex);				
		}
		return component;
	}
	
	/**
	 * The flag is forwarded to the server call, but the converter is called with its own flag
	 * forced to false, so it builds no result array and caches no flat list. The returned value is
	 * read back from obj after the converter has stored info on each component named in the reply.
	 */
	public ListOfValuesInfo getListOfValues(TCComponentListOfValues obj, boolean flag) throws TCException {
		lovDataInfoSeq_tHolder holder = new lovDataInfoSeq_tHolder();
		try {
			getStub().getListOfValuesInfo(obj.getUid(), flag, holder);
			getListOfValues(obj, false, holder);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		return obj.getListOfValues();
	}

	/**
	 * Same as the two-argument form with flag false.
	 */
	public ListOfValuesInfo getListOfValues(TCComponentListOfValues obj) throws TCException {
		return getListOfValues(obj, false);
	}

	/**
	 * Converts the LOV data returned by the server into ListOfValuesInfo objects and
	 * stores them on the LOV components. The result array is only filled when flag is set.
	 */
	@SuppressWarnings("deprecation")
	protected ListOfValuesInfo[] getListOfValues(TCComponentListOfValues aTCComponentListOfValues, boolean flag,
			lovDataInfoSeq_tHolder lovdatainfoseq_theldr) throws TCException {
		// Stays null unless flag is true, so with flag false the caller gets null and only the
		// info stored on the components matters.
		ListOfValuesInfo[] listOfValuesInfos = (ListOfValuesInfo[]) null;
		try {
			lovDataInfo_s lovDataInfos[] = lovdatainfoseq_theldr.value;
			int n_lovData = lovDataInfos.length;
			if (Debug.isOn("lov")) {
				Debug.println("getListOfValuesInfo: " + aTCComponentListOfValues.toString() + "  n_lovData= "
						+ Integer.toString(n_lovData));
			}
			TCComponentManager manager = getComponentManager();
			if (flag)
				listOfValuesInfos = new ListOfValuesInfo[n_lovData];
			// Entries are converted one by one. An unknown value type or usage throws out of the
			// loop, and earlier entries keep the info already stored on their components.
			for (int i = 0; i < n_lovData; i++) {
				// Each entry's own uid pair chooses the component that receives its info, and that
				// component need not be aTCComponentListOfValues.
				TCComponentListOfValues tccomponentlov = (TCComponentListOfValues) manager.getTCComponentGivenUid(
						lovDataInfos[i].lovUid, lovDataInfos[i].lovTypeUid);
				int listCount = lovDataInfos[i].listCount;
				lovData_u lovValues[] = lovDataInfos[i].listOfValues;
				Object obj = null;
				if (Debug.isOn("lov")) {
					Debug.println("    : " + tccomponentlov.toString() + " listCount= "
							+ Integer.toString(listCount));
				}
				Object listOfValues[];
				// The value-type code selects which lovData_u accessor reads the values: 1 char, 2
				// date string decoded by TCDateEncoder, 3 double, 5 long_value boxed as Integer, 8
				// string, 10 component uid. Within codes 1 to 8, usages 1 and 2 copy listCount
				// values and usage 3 builds a two-element array of range bounds.
				switch ((short) lovDataInfos[i].lovValueType) {
				case 1: // '\001'
					switch ((short) lovDataInfos[i].lovUsage) {
					case 1: // '\001'
					case 2: // '\002'
						// Reads exactly listCount entries from lovValues, so the server's
						// listCount must not exceed the length of listOfValues, or indexing runs
						// past the array.
						listOfValues = new Object[listCount];
						for (int k = 0; k < listCount; k++)
							listOfValues[k] = lovValues[k].char_value();

						break;

					case 3: // '\003'
						// Range form: slot 0 holds the lower bound and slot 1 the upper bound. A
						// bound whose union does not hold the expected member stays null, so a
						// one-sided range has one null slot.
						listOfValues = new Object[2];
						if (lovDataInfos[i].lowerRange.is_char_value())
							listOfValues[0] = lovDataInfos[i].lowerRange.char_value();
						else
							listOfValues[0] = null;
						if (lovDataInfos[i].upperRange.is_char_value())
							listOfValues[1] = lovDataInfos[i].upperRange.char_value();
						else
							listOfValues[1] = null;
						break;

					// Example: a char LOV with usage 4 lands here and throws with the registry's
					// unknownLOVUsage text followed by " [4]".
					default:
						Registry registry = Registry.getRegistry(this);
						throw handleException(new StringBuilder().append(registry.getString("unknownLOVUsage"))
								.append(" [").append(lovDataInfos[i].lovUsage).append("]").toString());
					}
					break;

				case 2: // '\002'
					// Decoding a date can throw, so this branch wraps its whole switch and
					// rethrows through handleException; the exception built by the default case is
					// passed through handleException a second time.
					try {
						switch ((short) lovDataInfos[i].lovUsage) {
						case 1: // '\001'
						case 2: // '\002'
							listOfValues = new Object[listCount];
							for (int k = 0; k < listCount; k++)
								listOfValues[k] = TCDateEncoder.getDate(lovValues[k].date_value());

							break;

						case 3: // '\003'
							listOfValues = new Object[2];
							if (lovDataInfos[i].lowerRange.is_date_value())
								listOfValues[0] = TCDateEncoder.getDate(lovDataInfos[i].lowerRange.date_value());
							else
								listOfValues[0] = null;
							if (lovDataInfos[i].upperRange.is_date_value())
								listOfValues[1] = TCDateEncoder.getDate(lovDataInfos[i].upperRange.date_value());
							else
								listOfValues[1] = null;
							break;

						default:
							Registry registry = Registry.getRegistry(this);
							throw handleException(new StringBuilder()
									.append(registry.getString("unknownLOVUsage")).append(" [")
									.append(lovDataInfos[i].lovUsage).append("]").toString());
						}
					} catch (Exception exception) {
						throw handleException(exception);
					}
					break;

				case 3: // '\003'
					switch ((short) lovDataInfos[i].lovUsage) {
					case 1: // '\001'
					case 2: // '\002'
						listOfValues = new Object[listCount];
						for (int k = 0; k < listCount; k++)
							listOfValues[k] = lovValues[k].double_value();

						break;

					case 3: // '\003'
						listOfValues = new Object[2];
						if (lovDataInfos[i].lowerRange.is_double_value())
							listOfValues[0] = lovDataInfos[i].lowerRange.double_value();
						else
							listOfValues[0] = null;
						if (lovDataInfos[i].upperRange.is_double_value())
							listOfValues[1] = lovDataInfos[i].upperRange.double_value();
						else
							listOfValues[1] = null;
						break;

					default:
						Registry registry = Registry.getRegistry(this);
						throw handleException(new StringBuilder().append(registry.getString("unknownLOVUsage"))
								.append(" [").append(lovDataInfos[i].lovUsage).append("]").toString());
					}
					break;
				case 5: // '\005'
					switch ((short) lovDataInfos[i].lovUsage) {
					case 1: // '\001'
					case 2: // '\002'
						listOfValues = new Object[listCount];
						// long_value results are boxed with Integer.valueOf, so callers see
						// Integer, the same class setLovData expects for code 5 when values are
						// written back.
						for (int k = 0; k < listCount; k++)
							listOfValues[k] = Integer.valueOf(lovValues[k].long_value());

						break;

					case 3: // '\003'
						listOfValues = new Object[2];
						if (lovDataInfos[i].lowerRange.is_long_value())
							listOfValues[0] = Integer.valueOf(lovDataInfos[i].lowerRange.long_value());
						else
							listOfValues[0] = null;
						if (lovDataInfos[i].upperRange.is_long_value())
							listOfValues[1] = Integer.valueOf(lovDataInfos[i].upperRange.long_value());
						else
							listOfValues[1] = null;
						break;

					default:
						Registry registry = Registry.getRegistry(this);
						throw handleException(new StringBuilder().append(registry.getString("unknownLOVUsage"))
								.append(" [").append(lovDataInfos[i].lovUsage).append("]").toString());
					}
					break;

				case 8: // '\b'
					// Like the date branch, the string branch wraps its switch, so an unknown
					// usage is passed through handleException twice.
					try {
						switch ((short) lovDataInfos[i].lovUsage) {
						case 1: // '\001'
						case 2: // '\002'
							listOfValues = new Object[listCount];
							for (int k = 0; k < listCount; k++)
								listOfValues[k] = lovValues[k].string_value();

							break;

						case 3: // '\003'
							listOfValues = new Object[2];
							if (lovDataInfos[i].lowerRange.is_string_value())
								listOfValues[0] = lovDataInfos[i].lowerRange.string_value();
							else
								listOfValues[0] = null;
							if (lovDataInfos[i].upperRange.is_string_value())
								listOfValues[1] = lovDataInfos[i].upperRange.string_value();
							else
								listOfValues[1] = null;
							break;

						default:
							Registry registry = Registry.getRegistry(this);
							throw handleException(new StringBuilder()
									.append(registry.getString("unknownLOVUsage")).append(" [")
									.append(lovDataInfos[i].lovUsage).append("]").toString());
						}
					} catch (Exception exception) {
						throw handleException(exception);
					}
					break;

				case 10: // '\n'
					// typeUids runs parallel to lovValues and supplies each entry's type uid.
					// Entries whose union holds no uid stay null, and no usage switch applies
					// here, so every usage is read as a list of listCount entries.
					String typeUids[] = lovDataInfos[i].typeUids.seqValue();
					listOfValues = new Object[listCount];
					for (int k = 0; k < listCount; k++) {
						if (lovValues[k].is_uid_value())
							listOfValues[k] = manager.getTCComponentGivenUid(lovValues[k].uid_value(), typeUids[k]);
					}

					break;

				// Example: an entry with value type 4 throws with the registry's unknownLOVType
				// text followed by " [4]".
				default:
					Registry registry = Registry.getRegistry(this);
					throw handleException(new StringBuilder().append(registry.getString("unknownLOVType"))
							.append(" [").append(lovDataInfos[i].lovValueType).append("]").toString());
				}
				// These parallel string sequences are taken from the reply as they are; their
				// lengths are only logged, never checked against listCount.
				String displayValues[] = lovDataInfos[i].displayValues.seqValue();
				String columnNames[] = lovDataInfos[i].columnNames.seqValue();
				String descValues[] = lovDataInfos[i].descValues.seqValue();
				String descDisplayValues[] = lovDataInfos[i].descDisplayValues.seqValue();
				String valueClassifications[] = lovDataInfos[i].valueClassifications.seqValue();
				String classificationNames[] = lovDataInfos[i].classificationNames.seqValue();
				if (Debug.isOn("lov")) {
					Debug.println("    : descCount= " + Integer.toString(descValues.length));
					Debug.println("    : classificationCount= " + Integer.toString(valueClassifications.length));
					Debug.println("    : classificationNamesCount= " + Integer.toString(classificationNames.length));
				}
				String attachedTypes[] = lovDataInfos[i].attachedTypes.seqValue();
				String attachedProps[] = lovDataInfos[i].attachedProps.seqValue();
				int attachedSpecifiers[] = lovDataInfos[i].attachedSpecifiers;
				// Null int sequences become empty arrays so that ListOfValuesInfo always receives
				// non-null arrays; filterIndexes and filters get the same treatment below.
				if (attachedSpecifiers == null)
					attachedSpecifiers = new int[0];
				if (Debug.isOn("lov")) {
					Debug.println("    : attachedCount= " + Integer.toString(attachedTypes.length));
					Debug.println("    : attachedLevelCount= " + Integer.toString(attachedSpecifiers.length));
				}
				int filterIndexes[] = lovDataInfos[i].listOfFiltersIndexes;
				if (filterIndexes == null)
					filterIndexes = new int[0];
				// getAccessibleComponents resolves the filter uid and type-uid sequences into
				// components; a null result is replaced by an empty array two lines down.
				TCComponent accessibleFilters[] = manager.getAccessibleComponents(
						lovDataInfos[i].listOfFilters.seqValue(), lovDataInfos[i].listOfFilterTypes.seqValue());
				TCComponent filters[] = accessibleFilters;
				if (filters == null)
					filters = new TCComponent[0];
				if (Debug.isOn("lov")) {
					Debug.println("    : filterCount= " + Integer.toString(filters.length));
					Debug.println("    : filterIndexesCount= " + Integer.toString(filterIndexes.length));
				}
				ListOfValuesInfo info = new ListOfValuesInfo(tccomponentlov, lovDataInfos[i].lovValueType,
						lovDataInfos[i].lovUsage, listOfValues, displayValues, columnNames, descValues,
						descDisplayValues, valueClassifications, classificationNames, attachedTypes, attachedProps,
						attachedSpecifiers, filterIndexes, filters, lovDataInfos[i].partiallyLoaded,
						lovDataInfos[i].isCoordinated);

				// The info is stored on the entry's component before the flag check, so that
				// component's getListOfValues sees the new data even when flag is false.
				tccomponentlov.setListOfValuesInfo(info);
				if (flag) {
					listOfValuesInfos[i] = info;
					// The flat list is cached on the component passed in, not on tccomponentlov,
					// together with the entry's order field, and only when flag is set.
					aTCComponentListOfValues.cacheFlatList(info, lovDataInfos[i].order);
				}
			}

			return listOfValuesInfos;
		} catch (TCException exception) {
			// Only TCException is caught and passed through handleException again; other runtime
			// exceptions, such as a failed component cast, propagate unchanged.
			throw handleException(exception);
		}
	}

	/**
	 * Sends the LOV uid with the type and property names, then fires a change event on the LOV
	 * once the server call returns.
	 */
	void attachProperty(TCComponentListOfValues aTCComponentListOfValues, String typeName, String propertyName)
			throws TCException {
		try {
			getStub().attachProperty(aTCComponentListOfValues.getUid(), typeName, propertyName);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * The stub receives only typeName and propertyName; the LOV argument is used for the change
	 * event fired after the call.
	 */
	void detachProperty(TCComponentListOfValues aTCComponentListOfValues, String typeName, String propertyName)
			throws TCException {
		try {
			getStub().detachProperty(typeName, propertyName);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * Encodes each list element by the LOV's own value-type code through setLovDataArray, so
	 * element classes must match that code (Character, Date, Double, Integer, String or
	 * TCComponent). A null list returns without a server call or event.
	 */
	void addValues(TCComponentListOfValues aTCComponentListOfValues, List list) throws TCException {
		if (list == null)
			return;
		// Sized from the list so that setLovDataArray, which loops over the array length, reads
		// exactly list.size() elements.
		lovData_u lovDataArray[] = new lovData_u[list.size()];
		setLovDataArray(lovDataArray, aTCComponentListOfValues.getListOfValuesType(), list);
		try {
			getStub().addValues(aTCComponentListOfValues.getUid(), lovDataArray);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * The typed overloads skip the value-type lookup and choose the union member from the array's
	 * element type. A null array returns without a server call or event.
	 */
	void addValues(TCComponentListOfValues aTCComponentListOfValues, double values[]) throws TCException {
		if (values == null)
			return;
		lovData_u lovDataArray[] = new lovData_u[values.length];
		for (int i = 0; i < values.length; i++) {
			lovData_u lovData = new lovData_u();
			lovData.double_value(values[i]);
			lovDataArray[i] = lovData;
		}

		try {
			getStub().addValues(aTCComponentListOfValues.getUid(), lovDataArray);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * int values go into long_value, the member that the converter reads back for value type 5.
	 */
	void addValues(TCComponentListOfValues aTCComponentListOfValues, int values[]) throws TCException {
		if (values == null)
			return;
		lovData_u lovDataArray[] = new lovData_u[values.length];
		for (int i = 0; i < values.length; i++) {
			lovData_u lovData = new lovData_u();
			lovData.long_value(values[i]);
			lovDataArray[i] = lovData;
		}

		try {
			getStub().addValues(aTCComponentListOfValues.getUid(), lovDataArray);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	void addValues(TCComponentListOfValues aTCComponentListOfValues, char values[]) throws TCException {
		if (values == null)
			return;
		lovData_u lovDataArray[] = new lovData_u[values.length];
		for (int i = 0; i < values.length; i++) {
			lovData_u lovData = new lovData_u();
			lovData.char_value(values[i]);
			lovDataArray[i] = lovData;
		}

		try {
			getStub().addValues(aTCComponentListOfValues.getUid(), lovDataArray);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * In the String and Date forms the encoding loop sits inside the try, so encoding failures go
	 * through handleException; in the double, int, char and component forms only the server call
	 * is wrapped.
	 */
	void addValues(TCComponentListOfValues aTCComponentListOfValues, String[] values) throws TCException {
		if (values == null)
			return;
		lovData_u lovDataArray[] = new lovData_u[values.length];
		try {
			for (int i = 0; i < values.length; i++) {
				lovData_u lovData = new lovData_u();
				lovData.string_value(values[i]);
				lovDataArray[i] = lovData;
			}
			getStub().addValues(aTCComponentListOfValues.getUid(), lovDataArray);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * Each Date is turned into the server's date string by TCDateEncoder, the reverse of the
	 * decoding in the converter.
	 */
	void addValues(TCComponentListOfValues aTCComponentListOfValues, Date dates[]) throws TCException {
		if (dates == null)
			return;
		lovData_u lovDataArray[] = new lovData_u[dates.length];
		try {
			for (int i = 0; i < dates.length; i++) {
				lovData_u lovData = new lovData_u();
				lovData.date_value(TCDateEncoder.getDateString(dates[i]));
				lovDataArray[i] = lovData;
			}
			getStub().addValues(aTCComponentListOfValues.getUid(), lovDataArray);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * Only uids are sent. A null element throws NullPointerException outside the try, so that
	 * exception does not go through handleException.
	 */
	void addValues(TCComponentListOfValues aTCComponentListOfValues, TCComponent[] components) throws TCException {
		if (components == null)
			return;
		lovData_u lovDataArray[] = new lovData_u[components.length];
		for (int i = 0; i < components.length; i++) {
			lovData_u lovData = new lovData_u();
			lovData.uid_value(components[i].getUid());
			lovDataArray[i] = lovData;
		}

		try {
			getStub().addValues(aTCComponentListOfValues.getUid(), lovDataArray);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * Fetches the LOV's input and output attribute mapping and its query in one call. The counts
	 * are narrowed to short for MultiColInfo, and the query uid pair is resolved to a
	 * TCComponentQuery.
	 */
	public MultiColInfo getMappedAttrnamesandQuery(TCComponentListOfValues aTCComponentListOfValues)
			throws TCException {
		IntHolder inputcolumnCount = new IntHolder();
		IntHolder outputcolumnCount = new IntHolder();
		stringSeqValue_uHolder input_atrnames = new stringSeqValue_uHolder();
		stringSeqValue_uHolder output_atrnames = new stringSeqValue_uHolder();
		stringSeqValue_uHolder inputAtrDispNames = new stringSeqValue_uHolder();
		StringHolder queryuid = new StringHolder();
		StringHolder querytypeuid = new StringHolder();
		try {
        getStub().getMappedAttrnamesandQuery(aTCComponentListOfValues.getUid(), inputcolumnCount, outputcolumnCount,
                                       input_atrnames, output_atrnames, queryuid, querytypeuid, inputAtrDispNames);
			TCComponentQuery queryObj = (TCComponentQuery) getTCComponent(queryuid, querytypeuid);
			return new MultiColInfo((short) inputcolumnCount.value, (short) outputcolumnCount.value,
					input_atrnames.value.seqValue(), output_atrnames.value.seqValue(), queryObj, inputAtrDispNames.value.seqValue());
		} catch (Exception exception) {
			throw handleException(exception);
		}
	}

	/**
	 * The Object form encodes by the LOV's value-type code, so a null value sends an unset union;
	 * the typed forms below choose the member from the parameter type. Every form fires a change
	 * event after the server call.
	 */
	void setLowerRange(TCComponentListOfValues aTCComponentListOfValues, Object value) throws TCException {
		lovData_u lovData = new lovData_u();
		// This setLovData call sits outside the try, so its TCException propagates directly
		// instead of passing through handleException again.
		setLovData(lovData, aTCComponentListOfValues.getListOfValuesType(), value);
		try {
			getStub().setLowerRange(aTCComponentListOfValues.getUid(), lovData);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * The int bound is sent as long_value, matching how the converter reads value type 5.
	 */
	void setLowerRange(TCComponentListOfValues aTCComponentListOfValues, int value) throws TCException {
		lovData_u lovData = new lovData_u();
		lovData.long_value(value);
		try {
			getStub().setLowerRange(aTCComponentListOfValues.getUid(), lovData);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	void setLowerRange(TCComponentListOfValues aTCComponentListOfValues, char value) throws TCException {
		try {
			lovData_u lovData = new lovData_u();
			lovData.char_value(value);
			getStub().setLowerRange(aTCComponentListOfValues.getUid(), lovData);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	void setLowerRange(TCComponentListOfValues aTCComponentListOfValues, String value) throws TCException {
		try {
			lovData_u lovData = new lovData_u();
			lovData.string_value(value);
			getStub().setLowerRange(aTCComponentListOfValues.getUid(), lovData);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	void setLowerRange(TCComponentListOfValues aTCComponentListOfValues, Date date) throws TCException {
		try {
			lovData_u lovData = new lovData_u();
			lovData.date_value(TCDateEncoder.getDateString(date));
			getStub().setLowerRange(aTCComponentListOfValues.getUid(), lovData);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * component must be non-null, because only its uid is sent.
	 */
	void setLowerRange(TCComponentListOfValues aTCComponentListOfValues, TCComponent component) throws TCException {
		try {
			lovData_u lovData = new lovData_u();
			lovData.uid_value(component.getUid());
			getStub().setLowerRange(aTCComponentListOfValues.getUid(), lovData);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	void setLowerRange(TCComponentListOfValues aTCComponentListOfValues, double value) throws TCException {
		try {
			lovData_u lovData = new lovData_u();
			lovData.double_value(value);
			getStub().setLowerRange(aTCComponentListOfValues.getUid(), lovData);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * Same as setLowerRange(Object), except that the encoding happens inside the try, so its
	 * exception is passed through handleException again.
	 */
	void setUpperRange(TCComponentListOfValues aTCComponentListOfValues, Object value) throws TCException {
		try {
			lovData_u lovData = new lovData_u();
			setLovData(lovData, aTCComponentListOfValues.getListOfValuesType(), value);
			getStub().setUpperRange(aTCComponentListOfValues.getUid(), lovData);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	void setUpperRange(TCComponentListOfValues aTCComponentListOfValues, double value) throws TCException {
		try {
			lovData_u lovData = new lovData_u();
			lovData.double_value(value);
			getStub().setUpperRange(aTCComponentListOfValues.getUid(), lovData);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	void setUpperRange(TCComponentListOfValues aTCComponentListOfValues, int value) throws TCException {
		try {
			lovData_u lovData = new lovData_u();
			lovData.long_value(value);
			getStub().setUpperRange(aTCComponentListOfValues.getUid(), lovData);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	void setUpperRange(TCComponentListOfValues aTCComponentListOfValues, char value) throws TCException {
		try {
			lovData_u lovData = new lovData_u();
			lovData.char_value(value);
			getStub().setUpperRange(aTCComponentListOfValues.getUid(), lovData);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	void setUpperRange(TCComponentListOfValues aTCComponentListOfValues, String value) throws TCException {
		try {
			lovData_u lovData = new lovData_u();
			lovData.string_value(value);
			getStub().setUpperRange(aTCComponentListOfValues.getUid(), lovData);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	void setUpperRange(TCComponentListOfValues aTCComponentListOfValues, Date date) throws TCException {
		try {
			lovData_u lovData = new lovData_u();
			lovData.date_value(TCDateEncoder.getDateString(date));
			getStub().setUpperRange(aTCComponentListOfValues.getUid(), lovData);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	void setUpperRange(TCComponentListOfValues aTCComponentListOfValues, TCComponent component) throws TCException {
		try {
			lovData_u lovData = new lovData_u();
			lovData.uid_value(component.getUid());
			getStub().setUpperRange(aTCComponentListOfValues.getUid(), lovData);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * The usage code is forwarded as given, while the converter above recognises only usage codes
	 * 1, 2 and 3 when it reads LOV data back.
	 */
	void setUsage(TCComponentListOfValues aTCComponentListOfValues, int usage) throws TCException {
		try {
			getStub().setUsage(aTCComponentListOfValues.getUid(), usage);
		} catch (Exception e) {
			throw handleException(e);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * Returns the count reported by the server without loading any values, and fires no event
	 * because nothing changes.
	 */
	public int askLovLength(TCComponentListOfValues aTCComponentListOfValues) throws TCException {
		IntHolder length = new IntHolder();
		try {
			getStub().askLovLength(aTCComponentListOfValues.getUid(), length);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		return length.value;
	}

	/**
	 * The name is changed on the server first, and listeners are notified only if that call
	 * succeeds.
	 */
	void setName(TCComponentListOfValues aTCComponentListOfValues, String name) throws TCException {
		try {
			getStub().setName(aTCComponentListOfValues.getUid(), name);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * Same order as setName: server call first, then the change event.
	 */
	void setDescription(TCComponentListOfValues aTCComponentListOfValues, String description) throws TCException {
		try {
			getStub().setDescription(aTCComponentListOfValues.getUid(), description);
		} catch (Exception exception) {
			throw handleException(exception);
		}
		aTCComponentListOfValues.fireComponentChangeEvent();
	}

	/**
	 * Encodes one value by the LOV's value-type code, using the same codes the converter reads. A
	 * null value or an unlisted code leaves the union unset. Example: code 5 with Integer 7 calls
	 * long_value(7), while code 3 with an Integer throws ClassCastException, which is rethrown
	 * through handleException.
	 */
	private void setLovData(lovData_u lovData, int valueType, Object value) throws TCException {
		try {
			if (value == null)
				return;
			switch (valueType) {
			case 1: // '\001'
				lovData.char_value(((Character) value).charValue());
				break;
			case 2: // '\002'
				lovData.date_value(TCDateEncoder.getDateString((Date) value));
				break;
			case 3: // '\003'
				lovData.double_value(((Double) value).doubleValue());
				break;
			case 5: // '\005'
				lovData.long_value(((Integer) value).intValue());
				break;
			case 8: // '\b'
				lovData.string_value((String) value);
				break;
			case 10: // '\n'
				lovData.uid_value(((TCComponent) value).getUid());
				break;
			default:
				break;
			}
		} catch (Exception exception) {
			throw handleException(exception);
		}
	}

	/**
	 * Fills each slot of lovDataArray from the list element at the same index. If the array is
	 * longer than the list, list.get throws IndexOutOfBoundsException, which is not wrapped;
	 * addValues avoids this by sizing the array from list.size().
	 */
	private void setLovDataArray(lovData_u lovDataArray[], int valueType, List<Object> list) throws TCException {
		if (list == null)
			return;
		for (int j = 0; j < lovDataArray.length; j++) {
			lovData_u lovData = new lovData_u();
			setLovData(lovData, valueType, list.get(j));
			lovDataArray[j] = lovData;
		}

	}

	/**
	 * Creates the filter with the FILTER_TYPE literal as its LOV type, a fixed value type of 5,
	 * and empty range limits. The server receives the based-on uid together with showedOnly and
	 * shownIndexes.
	 */
	public TCComponentListOfValues createLOVFilter(String lovName,
			String lovDescription, short lovUsage, TCComponentListOfValues basedOnLov, boolean showedOnly, int[] shownIndexes)
			throws TCException {
		// Checked before any server call; the message string is handed to handleException, which
		// builds the exception that is thrown.
		if (basedOnLov == null)
			throw handleException("basedOnLOV is expected");
		String inStr2 = null;
		try {
			StringHolder outUid = new StringHolder();
			StringHolder outTypeUid = new StringHolder();
			inStr2 = basedOnLov.getUid();
			ICCTListOfValues stub = getStub();
			stub.create(lovName, lovDescription, "ListOfValuesFilter", (short)5,
                    lovUsage, "", "", inStr2, showedOnly, shownIndexes, outUid, outTypeUid);
			TCComponentListOfValues tccomponentlov = (TCComponentListOfValues) getTCComponent(outUid, outTypeUid);
			tccomponentlov.fireComponentCreateEvent();
			return tccomponentlov;
		} catch (Exception ex) {
			throw handleException(ex);
		}
	}
	
	/**
	 * The server copies copiedFrom under the new name, description and usage, and the resulting
	 * component gets a create event.
	 */
	public TCComponentListOfValues copy(String lovName,
			String lovDescription, short lovUsage,
			TCComponentListOfValues copiedFrom) throws TCException {
		StringHolder outUid = new StringHolder();
		StringHolder outTypeUid = new StringHolder();
		try {
			ICCTListOfValues stub = getStub();
			stub.copy(lovName, lovDescription, lovUsage, copiedFrom.getUid(), outUid, outTypeUid);
			TCComponentListOfValues tccomponentlov = (TCComponentListOfValues) getTCComponent(outUid, outTypeUid);
			tccomponentlov.fireComponentCreateEvent();
			return tccomponentlov;
		} catch (Exception exception) {
			throw handleException(exception);
		}
	}
	
	public void setLOVFilters(TCComponentListOfValues targetLov,
			int[] indexes, TCComponentListOfValues[] filters)  throws TCException {	
		// indexes and filters must both be null, or both non-null with equal length. Example:
		// indexes {0, 3} with two filters passes, while null indexes with one filter throws. The
		// filters are sent as a uid array built by componentToUids.
		if (indexes == null && filters != null
		    || indexes != null && filters == null
		    || (indexes != null && indexes.length != filters.length))
			throw handleException("indexes length is not equal to filters length");
  		try {
			getStub().setLOVFilters(targetLov.getUid(), indexes, componentToUids(filters));
		} catch (Exception e) {
			throw handleException(e);
		}
		targetLov.fireComponentChangeEvent();
	}
	
	/**
	 * Attaches the given type properties to the list of values. All given arrays
	 * must have the same length as the types array.
	 */
	public void setAttachedProperties(TCComponentListOfValues lov, 
			  String[] types, String[] properties, 
			  int[] levels, int[] parents, boolean[] descriptions)
	throws TCException {
		// properties must be null exactly when types is. levels, parents and descriptions may each
		// be null, but when one is present, types must also be present and have the same length.
		// Example: three types and three properties with a two-element descriptions array fails
		// the last check.
		if (types == null && properties != null
			    || types != null && properties == null
			    || (types != null && types.length != properties.length))
		    		throw handleException("types length is not equal to properties length");		
		if (types == null && levels != null
			    || levels != null && types != null && types.length != levels.length)
					throw handleException("types length is not equal to levels length");
		if (types == null && parents != null
			    || parents != null && types != null && types.length != parents.length)
			throw handleException("types length is not equal to parents length");
		if (types == null && descriptions != null
			|| descriptions != null && types != null && types.length != descriptions.length)
			throw handleException("types length is not equal to attached-descriptions length");
		try {
			getStub().setAttachedProperties(lov.getUid(), types, 
					      properties, levels, parents, descriptions);
			// The debug line reports a types count of "0" when types is null.
			if(Debug.isOn("lov")) {
				Debug.println("setAttachedProperties: " + lov.toString()
						+ " typesCount= "
	                    + (types != null ? Integer.toString(types.length): "0"));
			}
		} catch (Exception e) {
			throw handleException(e);
		}
		lov.fireComponentChangeEvent();		
	}

	/**
	 * removes already attached properties from the list of values.
	 */
	public void detachProperties(TCComponentListOfValues lov, 
			 String[] types, String[] parents)
	throws TCException {
		// No length checks are made here; both arrays go to the server as given, and the change
		// event follows a successful call.
		try {
			getStub().detachProperties(lov.getUid(), types, parents);
		} catch (Exception e) {
			throw handleException(e);
		}
		lov.fireComponentChangeEvent();		
	}

	/**
	 * clears client-side caching for all the list of values
	 */
	public void clearLOVCache() {
		try {
			// Each component from extent() is cast and its cache cleared. Any exception, including
			// a failed cast, ends the loop and is logged, so the LOVs after it keep their caches.
			TCComponent[] lovs = extent();
			for (TCComponent comp: lovs) {
				((TCComponentListOfValues) comp).clearCache();				
			}
		} catch (Exception e) {
			Logger.getLogger(TCComponentListOfValuesType.class).error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * @param obj - list of values component for which value-descriptions will be set
	 * @param descriptions - value-descriptions as string array
	 * @throws TCException - if any kind of exception occurs
	 */
	public void setValueDescriptions(TCComponentListOfValues obj,
			String[] descriptions)
			throws TCException {
		try {
			// The descriptions are not checked against the LOV's value count before they are sent.
			getStub().setValueDescriptions(obj.getUid(), descriptions);
		} catch (Exception e) {
			throw handleException(e);
		}
		obj.fireComponentChangeEvent();
	}

	/**
	 * The session argument is ignored.
	 */
	@Deprecated
	public static TCComponent[] getLOVComponents(TCSession session) {		
		return getLOVComponents();
	}
		
	/**
	 * get LOV component list
	 */
	public static TCComponent[] getLOVComponents() {
		// Returns every persistent LOV sorted by ArraySorter, or null after a logged TCException,
		// so callers must handle null.
		TCComponent[] lovs = null;
		TCComponentType lovType = null;
		try {
			lovType =
				(OSGIUtil
						.getService(KernelPlugin.getDefault(), TCTypeService.class)).getTypeComponent("ListOfValues");
			lovs = lovType.extentPersistent();			
			ArraySorter.sort(lovs);
		} catch (TCException ex) {
			Logger.getLogger(TCComponentListOfValuesType.class).error(ex.getLocalizedMessage(), ex);		
		}
		return lovs;
	}
	
	/** Property loaded for the LOVs before their names are read. */
	public static final String NAME_TOSTRING_PROPERTY[] = { "lov_name" };

	/**
	 * Returns the names as the components' toString results, taken after the batch load and sort,
	 * or null after a logged TCException.
	 */
	public static String[] getLOVComponentNames() {	
		String[] comps = null;
		try {
		    TCComponentType lovType =
			    (OSGIUtil
					.getService(KernelPlugin.getDefault(), TCTypeService.class)).getTypeComponent("ListOfValues");
		    TCComponent[] tccomponent = lovType.extentPersistent();
		    List<TCComponent> tlst = new ArrayList<TCComponent>(tccomponent.length);
			Collections.addAll(tlst, tccomponent);
			// The lov_name property is fetched for the whole list in one getTCPropertiesSet call,
			// before sorting and before toString is read.
			TCComponentType.getTCPropertiesSet(tlst, NAME_TOSTRING_PROPERTY);
			ArraySorter.sort(tlst);
			if(tlst != null) {
				comps = new String[tlst.size()];
				for (int i = 0; i < tlst.size(); i++) {
					comps[i] = tlst.get(i).toString();
				}	
			}
		} catch (TCException ex) {
			Logger.getLogger(TCComponentListOfValuesType.class).error(ex.getLocalizedMessage(), ex);		
		}
		return comps;
	}
	
	/**
	 * Property value to identify Lov filter type
	 */
	public static final String FILTER_TYPE = "ListOfValuesFilter";
	
	/**
	 * Returns LOV components that are not filters
	 */
	public static TCComponentListOfValues[] getNoFilterComponents() {
		// Keeps only TCComponentListOfValues whose lov_type is non-null and not FILTER_TYPE. An
		// LOV whose property read fails is logged and skipped. The method returns null, not an
		// empty array, when nothing qualifies or the listing itself failed.
		TCComponentListOfValues[] lovs = null;
		TCComponent[] allLovs = getLOVComponents();
		if (allLovs != null) {
			ArrayList<TCComponentListOfValues> list = new ArrayList<TCComponentListOfValues>();
			for (TCComponent each : allLovs) {
				if (each instanceof TCComponentListOfValues) {
					try {
						String lovType = ((TCComponentListOfValues) each)
								.getProperty("lov_type");
						if (lovType != null && !lovType.equals(FILTER_TYPE)) {
							list.add((TCComponentListOfValues) each);
						}
					} catch (Exception e) {
						Logger.getLogger(TCComponentListOfValuesType.class).error(e.getLocalizedMessage(), e);
					}
				}
			}
			if (!list.isEmpty()) {
				lovs = list.toArray(new TCComponentListOfValues[list.size()]);
			}
		}
		return lovs;
	}
	
	/**
	 * Returns LOV components with given Lov type (i.e. "ListOfValuesFilter" )
	 */
	public static TCComponentListOfValues[] getLOVByType(String lovType) {
		TCComponentListOfValues[] lovs = null;
		// A null or blank type returns null at once. Otherwise lov_type must equal the trimmed
		// input exactly, so " ListOfValuesFilter " matches LOVs whose lov_type is
		// "ListOfValuesFilter".
		if (lovType == null || lovType.trim().isEmpty())
			return lovs;
		TCComponent[] allLovs = getLOVComponents();
		if (allLovs != null) {
			String inputType = lovType.trim();
			ArrayList<TCComponentListOfValues> list = new ArrayList<TCComponentListOfValues>();
			for (TCComponent each : allLovs) {
				if (each instanceof TCComponentListOfValues) {
					try {
						String value = ((TCComponentListOfValues) each)
								.getProperty("lov_type");
						if (value != null && value.equals(inputType)) {
							list.add((TCComponentListOfValues) each);
						}
					} catch (TCException e) {
						// Only TCException is caught per item here, while getNoFilterComponents
						// catches any Exception.
						Logger.getLogger(TCComponentListOfValuesType.class).error(e.getLocalizedMessage(), e);
					}
				}
			}
			if (!list.isEmpty()) {
				lovs = list.toArray(new TCComponentListOfValues[list.size()]);
			}
		}
		return lovs;
	}

	public void setBasedOnLovShownIndexes(TCComponentListOfValues lov,
			TCComponentListOfValues basedOnLov, boolean isImplicitFilter,
			int[] shownIndexes) throws TCException {
		try {
			// A null basedOnLov is sent to the server as a null uid.
			String basedOnLovUid = basedOnLov == null ? null : basedOnLov
					.getUid();
			getStub().setBasedOnLovShownIndexes(lov.getUid(), basedOnLovUid,
					isImplicitFilter, shownIndexes);
		} catch (Exception e) {
			throw handleException(e);
		}
		lov.fireComponentChangeEvent();
	}

	public void setValueClassifications(TCComponentListOfValues lov,
			String classificationName, TCComponentListOfValues[] parentLovs,
			int[] parentIdxs) throws TCException {
		// If the parent arrays are null, empty or of different lengths, the method returns
		// silently, with no server call and no event.
		if (parentLovs == null || parentLovs.length <= 0 || parentIdxs == null
				|| parentIdxs.length <= 0
				|| parentLovs.length != parentIdxs.length) {
			return;
		}

		try {
			String[] parentLovUids = componentToUids(parentLovs);
			getStub().setValueClassifications(lov.getUid(),
					classificationName, parentLovUids, parentIdxs);
		} catch (Exception e) {
			throw handleException(e);
		}
		lov.fireComponentChangeEvent();
		// Change events fire on lov and then on each parent LOV, and only after the server call
		// succeeds.
		for (TCComponentListOfValues parentLov : parentLovs) {
			parentLov.fireComponentChangeEvent();
		}
	}

	public ListOfValuesInfo[] searchListOfValues(TCComponentListOfValues lov,
			TCComponentListOfValues basedOnLov, int lowerCriteria,
			Object lowerLimit, int upperCriteria, Object upperLimit,
			boolean cacheResults) throws TCException {
		try {
			// The limits are encoded by their runtime class through the two-argument setLovData,
			// not by the LOV's value-type code. A null limit sends an unset union.
			lovData_u lowerLimitValue = new lovData_u();
			setLovData(lowerLimitValue, lowerLimit);
			lovData_u upperLimitValue = new lovData_u();
			setLovData(upperLimitValue, upperLimit);
			lovDataInfoSeq_tHolder holder = new lovDataInfoSeq_tHolder();
			String basedOnUid = basedOnLov == null ? null : basedOnLov.getUid();
			getStub().searchListOfValuesInfo(lov.getUid(), basedOnUid,
					lowerCriteria, lowerLimitValue, upperCriteria,
					upperLimitValue, cacheResults, holder);
			// cacheResults serves as the converter's flag, so with true the converter fills the
			// result array and caches flat lists on lov.
			ListOfValuesInfo[] retValue = getListOfValues(lov, cacheResults,
					holder);
			// With cacheResults false the converter returns null, so the result becomes a
			// one-element array holding whatever info lov carries at that point.
			if (!cacheResults) {
				retValue = new ListOfValuesInfo[] { lov.getListOfValues() };
			}
			return retValue;
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	private void setLovData(lovData_u lovLimitValue, Object lovValue)
			throws TCException {
		// A null value leaves the union unset. Example: Integer 5 becomes long_value(5), while a
		// Long falls through to "unexpected value type", and that exception is caught below and
		// passed through handleException again.
		if (lovValue == null) {
			return;
		}
		try {
			if (lovValue instanceof Double) {
				lovLimitValue.double_value(((Double) lovValue).doubleValue());
			} else if (lovValue instanceof Integer) {
				lovLimitValue.long_value(((Integer) lovValue).intValue());
			} else if (lovValue instanceof Character) {
				lovLimitValue.char_value(((Character) lovValue).charValue());
			} else if (lovValue instanceof String) {
				lovLimitValue.string_value((String) lovValue);
			} else if (lovValue instanceof Date) {
				lovLimitValue
						.date_value(TCDateEncoder.getDateString((Date) lovValue));
			} else if (lovValue instanceof TCComponent) {
				lovLimitValue.uid_value(((TCComponent) lovValue).getUid());
			} else {
				throw handleException("unexpected value type");
			}
		} catch (Exception e) {
			throw handleException(e);
		}
	}	
	
	public void removeValueFilter(TCComponentListOfValues parentLov, 
			TCComponentListOfValues filter)
			throws TCException {
		// A null filter is rejected before the server call, and the change event fires only on the
		// parent LOV.
		if(filter == null) {
			throw handleException("LOV Filter is  null ");
		}
		try {
			getStub().deleteValueFilter(parentLov.getUid(), filter.getUid());			
		} catch (Exception e) {
			throw handleException(e);
		}
		parentLov.fireComponentChangeEvent();
	}	
}
