/*
 * Reads every GD_ORDERBOM_DATA row for one car model, links the rows into a tree under a synthetic
 * root, and rewrites the psgw, psqy, scgw and scqy columns of any row whose computed values
 * differ. executeModal loads the root item's gd6_gyzy and the rows, builds the tree with
 * listToTree, and then fills excelValueList from the template workbook named by a preference. Only
 * after that does it walk the tree. setBomLineProperty handles a parent before its children, so
 * each child's psgw and psqy come from its parent's already updated scgw and scqy. Exceptions
 * raised while comparing one line's fields are collected and shown together in one message at the
 * end.
 */
package com.ixvedex.jl.JLCS_36;

import com.ixvedex.jl.util.DbPoolSum;
import com.ixvedex.jl.util.MethodUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.io.FileInputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ProcessResourcesToTableCommand extends AbstractAIFCommand {

	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Each entry holds three strings from one template row: the key from column 0, the scgw value
	 * from column 2 and the scqy value from column 4.
	 */
	private List<List<String>> excelValueList = new ArrayList<>();
	/**
	 * Scratch results of the latest getCellTextFromList lookup, shared with setBomLineProperty;
	 * they keep their contents until the next lookup clears them.
	 */
	private StringBuffer scgw = new StringBuffer();
	private StringBuffer scqy = new StringBuffer();
	/**
	 * Counts the rows sent an update statement during this run; it is printed only on success.
	 */
	private int sum = 0;
	private String superId = "";

	public ProcessResourcesToTableCommand(AbstractAIFApplication app, TCSession session) {
		this.app = app;
		this.session = session;
	}

	@Override
	public void executeModal() throws Exception {
		// 车型
		superId = "50HS502";
		
		// The root item's master form supplies gd6_gyzy, which becomes both psgw and psqy of the
		// root's direct children.
		TCComponentItemType itemType = (TCComponentItemType)session.getTypeComponent("Item");
		TCComponentItem item = itemType.find(superId);
		TCComponentItemRevision revision = item.getLatestItemRevision();
		TCComponent form = revision.getRelatedComponent("IMAN_master_form_rev");
		String topGyzy = form.getStringProperty("gd6_gyzy");
		// 获取数据库中的数据
		DbPoolSum dbPool = new DbPoolSum();
		ResultSet rs = null;
		// Selects all rows of the car model except the row whose id equals the model id itself,
		// because that row is replaced by the synthetic root built below.
		String sql = "select * from  GD_ORDERBOM_DATA where carModel = '"+superId+"' AND id != '"+superId+"'";
		rs = dbPool.executeSelectSql(sql);

		// The root's uid is the model id, so rows whose parentID equals the model id become its
		// direct children in listToTree.
		SuperBomBean topBean = new SuperBomBean();
		topBean.setId(superId);
		topBean.setGd6_gyzy(topGyzy);
		topBean.setBl_item_type("Gd6_Vehicle");
		topBean.setParentID("");
		topBean.setUid(superId);

		// 获取所有的BOM初稿数据
		List<SuperBomBean> sourceLit = new ArrayList<>();

		if (rs != null) {
			while (rs.next()) {
				SuperBomBean bean = new SuperBomBean();
				bean.setCarModel(rs.getString("carModel"));
				bean.setParentID(rs.getString("parentID"));
				bean.setId(rs.getString("id"));
				bean.setBl_item_type(rs.getString("bl_item_type"));
				bean.setBl_formula(rs.getString("bl_formula"));
				bean.setBl_sequence_no(rs.getString("bl_sequence_no"));
				bean.setBl_quantity(rs.getString("bl_quantity"));

				bean.setGd6_psqy(rs.getString("psqy"));
				bean.setGd6_scqy(rs.getString("scqy"));
				bean.setGd6_psgw(rs.getString("psgw"));
				bean.setGd6_scgw(rs.getString("scgw"));

				bean.setBl_item_object_name(rs.getString("bl_item_object_name"));
				bean.setGd6_sjzl(rs.getString("sjzl"));
				bean.setGd6_mz(rs.getString("mz"));
				bean.setGd6_wlfl(rs.getString("wlfl"));
				bean.setGd6_dw(rs.getString("dw"));
				bean.setGd6_jcjwlh(rs.getString("jcjwlh"));
				bean.setGd6_sfqdj(rs.getString("sfqdj"));
				bean.setUid(rs.getString("uid"));

				sourceLit.add(bean);
			}
		}
		new HashMap<>();

		// 通过listToTree这个方法 递归的包装自己的所有孩子
		listToTree(topBean, sourceLit);
		try {
			// 从首选项获取工艺资源模板的UID
			TCPreferenceService prefService = session.getPreferenceService();
			// The preference holds a component UID string, which stringToComponent resolves to the
			// template item.
			String excelUid = prefService.getStringValue("JL_ProcessResources_Excel");
			// 创建返回消息
			StringBuffer buffer = new StringBuffer();
			// 获取要导入的工艺资源模板

			TCComponentItem dataItem = (TCComponentItem)session.stringToComponent(excelUid);
			
			TCComponentItemRevision dataItemRev = MethodUtil.getLastItemRevision(dataItem);
			TCComponent[] comps = dataItemRev.getReferenceListProperty("TC_Attaches");
			
			TCComponentDataset dat = null;
			// When several datasets are attached, the last one in the list is used.
			for (TCComponent compt : comps) {
				String type = compt.getType();
				System.out.println(" TYPE = " + type);
				if (compt instanceof TCComponentDataset) {
					dat = (TCComponentDataset)compt;
				}
			}
			if (dat == null) {
				MessageBox.post("未找到工艺资源模板", "错误", 1);
				return;
			}
			TCComponentTcFile[] tcFiles = dat.getTcFiles();
			File file = null;
			// Only the first file of the dataset is read; if there is none, file stays null, the
			// FileInputStream in getCellText throws, and the outer catch shows the error.
			if (tcFiles != null && tcFiles.length != 0) {
				file = tcFiles[0].getFmsFile();
			}
			// The template must be loaded before the walk, because the Gd6_Parts lookups read
			// excelValueList.
			this.getCellText(file);
			
			ArrayList<SuperBomBean> children = topBean.getChildrenData();
			for (SuperBomBean child : children) {
				setBomLineProperty(child, buffer ,topBean, topGyzy, superId);
			}
			// A non-empty buffer means at least one line failed, and its text is shown in place of
			// the success message even though other rows may already have been updated.
			if (buffer.length() > 0) {
				MessageBox.post(buffer.toString(), "错误", 2);
			}
			else {
				System.out.println(sum);
				System.out.println("工艺资源同步成功！");
				MessageBox.post("工艺资源同步成功！", "成功", 2);
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			MessageBox.post(e.toString(), "错误", 1);
		}
		super.executeModal();
	}
	/**
	 * Recursively compares one line with the values derived from its parent, updates its database
	 * row when anything changed, and then descends into its children with itself as the parent.
	 */
	private void setBomLineProperty(SuperBomBean bomLine,StringBuffer buffer,SuperBomBean parentBomLine, String topGyzy, String carModel) throws Exception {

		int count = 0;
		String panentScgw = "";
		String panentScqy = "";

		if (parentBomLine != null) {
			parentBomLine.getBl_item_type();
			// Parents of type Gd6_Parts, Gd6_XZMKC or Gd6_BZJ pass down their own scgw and scqy; a
			// Gd6_Vehicle parent passes topGyzy for both; any other parent type leaves both values
			// as "".
			if (parentBomLine.getBl_item_type().equals("Gd6_Parts") || parentBomLine.getBl_item_type().equals("Gd6_XZMKC") || parentBomLine.getBl_item_type().equals("Gd6_BZJ")) {
				panentScgw = parentBomLine.getGd6_scgw();
				panentScqy = parentBomLine.getGd6_scqy();
			} else if (parentBomLine.getBl_item_type().equals("Gd6_Vehicle")) {
				panentScgw = topGyzy;
				panentScqy = topGyzy;
			}

			if (bomLine.getBl_item_type().equals("Gd6_Parts")) { // 如果是零部件类型
				// 获取工艺资源
				String processResource = bomLine.getGd6_gyzy();
				try {
					if (processResource != null && !processResource.isEmpty()) {
						this.getCellTextFromList(processResource);
						
						// A null field throws here, and the catch below records it in buffer. Each
						// differing field bumps count; for example, a stored scgw of "B1" against
						// a looked-up "B2" gives count 1 and the field is set to "B2".
						if (!bomLine.getGd6_scgw().equals(scgw.toString())) {
							count++;
							bomLine.setGd6_scgw(scgw.toString());
						}

						if (!bomLine.getGd6_scqy().equals(scqy.toString())) {
							count++;
							bomLine.setGd6_scqy(scqy.toString());
						}
					}
					if (!bomLine.getGd6_psgw().equals(panentScgw)) {
						count++;
						bomLine.setGd6_psgw(panentScgw);
					}
					if (!bomLine.getGd6_psqy().equals(panentScqy)) {
						count++;
						bomLine.setGd6_psqy(panentScqy);
					}
				} catch (Exception e) {
					buffer.append(bomLine.toString() + ":" + e.getMessage() + "\n");
					e.printStackTrace();
				}
			} else if (bomLine.getBl_item_type().equals("Gd6_XZMKC")) {// 如果是虚作模块
				try {
					if (!bomLine.getGd6_scgw().equals(scgw.toString())) {
						count++;
						bomLine.setGd6_scgw(scgw.toString());
					}

					if (!bomLine.getGd6_scqy().equals(scqy.toString())) {
						count++;
						bomLine.setGd6_scqy(scqy.toString());
					}

					if (!bomLine.getGd6_psgw().equals(panentScgw)) {
						count++;
						bomLine.setGd6_psgw(panentScgw);
					}

					if (!bomLine.getGd6_psqy().equals(panentScqy)) {
						count++;
						bomLine.setGd6_psqy(panentScqy);
					}
				} catch (Exception e) {
					buffer.append(bomLine.toString() + ":" + e.getMessage() + "\n");
					e.printStackTrace();
				}
			} 
			else if (bomLine.getBl_item_type().equals("Gd6_BZJ")) {// 如果是Gd6_BZJ类型
				try {
					if (!bomLine.getGd6_psgw().equals(panentScgw)) {
						count++;
						bomLine.setGd6_psgw(panentScgw);
					}

					if (!bomLine.getGd6_psqy().equals(panentScqy)) {
						count++;
						bomLine.setGd6_psqy(panentScqy);
					}
				} catch (Exception e) {
					buffer.append(bomLine.toString() + ":" + e.getMessage() + "\n");
					e.printStackTrace();
				}
			}
		} 
		// Only lines with at least one changed field are written. For example, a Gd6_BZJ child
		// whose parent has scgw "A1" and stored psgw "A0" gives count 1, and all four columns are
		// written keyed by uid.
		if (count > 0) {
			sum++;
			String updateSql = String.format(
					"update GD_ORDERBOM_DATA set psgw = '%s',psqy = '%s',scgw = '%s',scqy = '%s' where uid = '%s'",
					escapeSql(bomLine.getGd6_psgw()), escapeSql(bomLine.getGd6_psqy()), escapeSql(bomLine.getGd6_scgw()),
					escapeSql(bomLine.getGd6_scqy()), escapeSql(bomLine.getUid()));
			DbPoolSum.executeUpdateSql(updateSql);
		}
		// Children are handled after this line's fields are updated, so they derive their values
		// from the new ones. "" is passed as topGyzy because that value is read only when the
		// parent is of type Gd6_Vehicle.
		if (bomLine.getChildrenData().size() > 0) {
			ArrayList<SuperBomBean> contexts = bomLine.getChildrenData();
			for (SuperBomBean context : contexts) {
				setBomLineProperty(context, buffer ,bomLine, "", carModel);
			}
		} else {
			return;
		}
	}
	/**
	 * Doubles single quotes so values stay inside the SQL literals; for example, a'b becomes a''b.
	 * A null value stays null, and String.format then writes the text null into the statement.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * Clears both buffers, then copies the second and third strings of the first row whose key
	 * equals queryNum. When no row matches, both buffers stay empty, and the caller then sets the
	 * fields to "".
	 */
	public void getCellTextFromList(String queryNum) throws Exception {
		
		scgw.delete(0, scgw.length());
		scqy.delete(0, scqy.length());
		for (List<String> rowList : excelValueList) {
			if (queryNum.equals(rowList.get(0))) {
				scgw.append(rowList.get(1));
				scqy.append(rowList.get(2));
				break;
			}
		}
	}
	/**
	 * Reads the first sheet starting at index 1, skipping the header row. Reading stops at the
	 * first missing row, so rows after a gap are never loaded. Rows with an empty first cell are
	 * skipped, and a boolean cell in columns 0, 2 or 4 fails the String cast.
	 */
	public void getCellText(File file) throws Exception {

		try (FileInputStream fis = new FileInputStream(file);
				XSSFWorkbook wb = new XSSFWorkbook(fis)) {
			XSSFSheet sheet = wb.getSheetAt(0);

			int rowIndex = 1;
			while (sheet.getRow(rowIndex) != null) {
				if (sheet.getRow(rowIndex).getCell(0) != null
						&& !"".equals(getCellValue(sheet.getRow(rowIndex).getCell(0)))) {
					List<String> rowList = new ArrayList<>();
					rowList.add((String) getCellValue(sheet.getRow(rowIndex).getCell(0)));
					rowList.add((String) getCellValue(sheet.getRow(rowIndex).getCell(2)));
					rowList.add((String) getCellValue(sheet.getRow(rowIndex).getCell(4)));
					excelValueList.add(rowList);
				}
				rowIndex++;
			}
		}
	}
	public Object getCellValue(XSSFCell cell) {

		Object o = null;
		if (cell == null) {
			return "";
		}
		switch (cell.getCellType()) {
		case NUMERIC:
			// Numbers are truncated to an int before conversion, so 12.7 becomes "12" and 3.0
			// becomes "3".
			o = String.valueOf((int) cell.getNumericCellValue());
			break;
		case BOOLEAN:
			o = cell.getBooleanCellValue();
			break;
		case BLANK:
			o = "";
			break;
		case ERROR:
			o = "Bad value!";
			break;
		default:
			// Text cells, and any other type not listed above, are read as rich text.
			o = cell.getRichStringCellValue().getString();
			break;
		}
		return o;

	}
	
	// 传入的是list集合先平级,最上层是root
	public static SuperBomBean listToTree(SuperBomBean node, List<SuperBomBean> sourceLit) {

		// Scans the whole flat list for each node. A row with a null parentID throws here. Each
		// child records this node as its only parent and is expanded depth-first before being
		// appended.
		for (SuperBomBean sourceNode : sourceLit) {
			if (sourceNode.getParentID().equals(node.getUid())) { // 判断node是否有儿子
				if (node.getChildrenData() == null) {
					node.setChildrenData(new ArrayList<SuperBomBean>());
				}
				ArrayList<SuperBomBean> parentData = new ArrayList<SuperBomBean>();
				parentData.add(node);
				sourceNode.setParentData(parentData);
				node.getChildrenData().add(listToTree((sourceNode), sourceLit));
			}
		}
		return node;
	}
}
