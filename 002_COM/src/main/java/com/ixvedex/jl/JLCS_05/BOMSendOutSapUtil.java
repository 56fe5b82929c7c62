/*
 * Reads a Teamcenter BOM into a flat list of string maps, one map per BOM line, for sending to
 * SAP. Each top-level method opens a BOM window on the item's latest revision and adds the top
 * line's map. It then walks the children depth first through a recursive helper that appends to
 * the shared static list. getBomPropertys fills fixed SAP field keys from BOM line properties.
 * getBomMasterDataPropertys instead takes keys and item revision property names from preference
 * entries of the form key/property. The window is closed in every case, and a failure anywhere
 * gives null rather than a partial list.
 */
package com.ixvedex.jl.JLCS_05;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BOMSendOutSapUtil {
	/**
	 * Shared by every call. Each top-level method clears it and returns a copy of it, so an
	 * earlier result is kept, but concurrent calls would mix their rows into one list.
	 */
	private static List<Map<String, String>> bomPropertyList = new ArrayList<Map<String, String>>();
	/**
	 * Returns the rows for item's BOM with the top line first, or null if any step fails,
	 * including one deep in the recursion.
	 */
	public static List<Map<String, String>> getBomPropertys(TCSession session, TCComponentItem item){
		TCComponentBOMWindow bomWindow = null;
		try {
			bomPropertyList.clear();
			TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			// The window lives only for this call; the finally block closes it whether or not
			// reading succeeds.
			bomWindow = bomWindowType.create(null);
			TCComponentBOMLine topBomLine = bomWindow.setWindowTopLine(item, item.getLatestItemRevision(), null, null);
			//先添加顶行的属性值
			Map<String, String> propertieMap = new HashMap<String, String>();
			//有的有/删去
			propertieMap.put("IDNRK",topBomLine.getStringProperty("bl_indented_title").split("/")[0]);
			// Like IDNRK above, only the text before the first slash is kept: "P100/A" becomes
			// "P100", and a value with no slash is kept whole.
			propertieMap.put("MATNR",topBomLine.getStringProperty("bl_formatted_parent_name").split("/")[0]);
			propertieMap.put("MENGE",topBomLine.getStringProperty("bl_quantity"));
			propertieMap.put("MEINS",topBomLine.getProperty("bl_uom"));
			// The top line reads the Gd6_ properties, while child lines read C5_ properties with
			// the same suffixes.
			propertieMap.put("WERKS",topBomLine.getStringProperty("Gd6_gc"));
			propertieMap.put("STLAN",topBomLine.getStringProperty("Gd6_bomyt"));
			propertieMap.put("STALT",topBomLine.getStringProperty("Gd6_kxbom"));
			propertieMap.put("VBELN",topBomLine.getStringProperty("Gd6_xsdh"));
			propertieMap.put("VBPOS",topBomLine.getStringProperty("Gd6_ddxmhh"));
			propertieMap.put("BMENG",topBomLine.getStringProperty("Gd6_ddsl"));
			propertieMap.put("POSNR",topBomLine.getStringProperty("Gd6_bomxmh"));
			propertieMap.put("POSTP",topBomLine.getStringProperty("Gd6_xmlb"));
			propertieMap.put("POTX1",topBomLine.getStringProperty("Gd6_psgw"));
			propertieMap.put("POTX2",topBomLine.getStringProperty("Gd6_scgw"));
			propertieMap.put("STATE",topBomLine.getStringProperty("Gd6_gc"));
			propertieMap.put("ERRMSG",topBomLine.getStringProperty("Gd6_scgw"));
			bomPropertyList.add(propertieMap);
			// The top row is added before the recursion, so it stays at index 0 and its subtree
			// follows in depth-first order.
			getBomLinePropertys(topBomLine);
		} catch (Exception e) {
			e.printStackTrace();
			// Rows already added by this call stay in the shared list but are not returned; the
			// next call clears them.
			return null;
		} finally {
			if (bomWindow != null) {
				try {
					bomWindow.close();
				} catch (TCException e) {
					e.printStackTrace();
				}
			}
		}
		return new ArrayList<Map<String, String>>(bomPropertyList);
	}
	
	/**
	 * Each child is added before its own children. A TCException is rethrown unchecked, so the
	 * top-level method returns null instead of a partial list.
	 */
	public static void getBomLinePropertys(TCComponentBOMLine bomLine){
			try {
				AIFComponentContext[] aif = bomLine.getChildren();
				if(aif.length>0){
					// Example: top A with children B and C, where B has child D, gives rows A, B,
					// D, C.
					for (int i = 0; i < aif.length; i++) {
						TCComponentBOMLine line = (TCComponentBOMLine) aif[i].getComponent();
						Map<String, String> propertieMap = new HashMap<String, String>();
						propertieMap.put("IDNRK",line.getStringProperty("bl_indented_title").split("/")[0]);
						propertieMap.put("MATNR",line.getStringProperty("bl_formatted_parent_name").split("/")[0]);
						propertieMap.put("MENGE",line.getStringProperty("bl_quantity"));
						propertieMap.put("MEINS",line.getProperty("bl_uom"));
						propertieMap.put("WERKS",line.getStringProperty("C5_gc"));
						propertieMap.put("STLAN",line.getStringProperty("C5_bomyt"));
						propertieMap.put("STALT",line.getStringProperty("C5_kxbom"));
						propertieMap.put("VBELN",line.getStringProperty("C5_xsdh"));
						propertieMap.put("VBPOS",line.getStringProperty("C5_ddxmhh"));
						propertieMap.put("BMENG",line.getStringProperty("C5_ddsl"));
						propertieMap.put("POSNR",line.getStringProperty("C5_bomxmh"));
						propertieMap.put("POSTP",line.getStringProperty("C5_xmlb"));
						propertieMap.put("POTX1",line.getStringProperty("C5_psgw"));
						propertieMap.put("POTX2",line.getStringProperty("C5_scgw"));
						propertieMap.put("STATE",line.getStringProperty("C5_gc"));
						propertieMap.put("ERRMSG",line.getStringProperty("C5_scgw"));
						bomPropertyList.add(propertieMap);
						getBomLinePropertys(line);
					}
				} else {
					return;
				}
			} catch (TCException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
	}
	
	
	public static List<Map<String, String>> getBomMasterDataPropertys(TCSession session, TCComponentItem item, String preferenceName){
		TCComponentBOMWindow bomWindow = null;
		try {
			bomPropertyList.clear();
			TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			bomWindow = bomWindowType.create(null);
			TCComponentBOMLine topBomLine = bomWindow.setWindowTopLine(item, item.getLatestItemRevision(), null, null);
			//先添加顶行的属性值
			Map<String, String> propertieMap = new HashMap<String, String>();
			// Each entry is split on "/": the part before is the map key, the part after is the
			// item revision property name. An entry with no slash throws an index error, so the
			// method returns null.
			String[] proStr = getPreferenceValues(session, preferenceName);
			TCComponentItem BOMItem = topBomLine.getItem();
			// Values come from the latest revision of the top line's item, not from BOM line
			// properties, so nothing specific to the line itself is read.
			TCComponentItemRevision BOMItemRev = BOMItem.getLatestItemRevision();
			for (int i = 0; i < proStr.length; i++) {
				// Example: entry "MATNR/item_id" stores key MATNR with the text of property
				// item_id. A later entry with the same key overwrites the earlier one.
				propertieMap.put(proStr[i].split("/")[0], getPropertyTypeValue(BOMItemRev.getTCProperty(proStr[i].split("/")[1])));
			}
			bomPropertyList.add(propertieMap);
			// The same parsed entries are passed down, so every row gets the same keys.
			getBomLineItemPropertys(topBomLine, proStr);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (bomWindow != null) {
				try {
					bomWindow.close();
				} catch (TCException e) {
					e.printStackTrace();
				}
			}
		}
		return new ArrayList<Map<String, String>>(bomPropertyList);
	}

	/**
	 * A TCException is rethrown unchecked. It and other exceptions, such as a malformed entry,
	 * propagate up to getBomMasterDataPropertys, which returns null.
	 */
	public static void getBomLineItemPropertys(TCComponentBOMLine bomLine, String[] proStr){
		try {
			AIFComponentContext[] aif = bomLine.getChildren();
			if(aif.length>0){
				for (int i = 0; i < aif.length; i++) {
					TCComponentBOMLine line = (TCComponentBOMLine) aif[i].getComponent();
					Map<String, String> propertieMap = new HashMap<String, String>();
					TCComponentItem BOMItem = line.getItem();
					// Each child row also reads its item's latest revision, whatever revision the
					// BOM line shows.
					TCComponentItemRevision BOMItemRev = BOMItem.getLatestItemRevision();
					for (int j = 0; j < proStr.length; j++) {
						propertieMap.put(proStr[j].split("/")[0], getPropertyTypeValue(BOMItemRev.getTCProperty(proStr[j].split("/")[1])));
					}
					bomPropertyList.add(propertieMap);
					getBomLineItemPropertys(line, proStr);
				}
			} else {
				return;
			}
		} catch (TCException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	//获取配置文件中的属性值
	public static String[] getPreferenceValues(TCSession session, String preferenceName){
		TCPreferenceService prefService=session.getPreferenceService();
		// Returns the values as the preference service gives them; the callers above expect each
		// one in key/property form.
		String[] proStr=prefService.getStringValues(preferenceName);
		return proStr;
	}
	//根据属性类型获取物料的值
	public static String getPropertyTypeValue(TCProperty nameProp){
		// Only type codes 8 and 5 are read, as a string and as an int. The int becomes decimal
		// text, so 42 gives "42".
		int propType=nameProp.getPropertyType();
		switch(propType){
		 	case 8:
		 		return nameProp.getStringValue();
		 	case 5:
		 		return String.valueOf(nameProp.getIntValue());
		 	default:
		 		// Any other type yields the text "null", not a null reference, so the map holds a
		 		// string for that key.
		 		return "null";
		}
		
	}

}
