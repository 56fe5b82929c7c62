/*
 * Holds one GD_ORDERBOM_DATA row together with links to its parent and children. The fields mirror
 * the row's columns, and only four of them, scgw, scqy, psgw and psqy, are rewritten by the sync.
 * The parent and child lists are filled by listToTree, and getChildrenData drives the recursive
 * walk.
 */
package com.ixvedex.jl.JLCS_36;

import java.util.ArrayList;

public class SuperBomBean {

	private String carModel;
	/**
	 * Holds the uid of the parent row; listToTree attaches this bean to the node whose uid equals
	 * it.
	 */
	private String parentID;
	private String id;
	private String bl_formula;
	private String bl_item_type;
	private String bl_sequence_no;
	private String bl_quantity;
	/**
	 * Gd6_psqy, Gd6_psgw, Gd6_scqy and Gd6_scgw are compared with derived values and written back
	 * to the table when they differ.
	 */
	private String Gd6_psqy;
	private String Gd6_scqy;
	private String Gd6_psgw;
	private String Gd6_scgw;
	private String bl_item_object_name;
	private String gd6_sjzl;
	private String gd6_mz;
	private String gd6_wlfl;
	private String gd6_dw;
	private String gd6_jcjwlh;
	private String gd6_sfqdj;
	/**
	 * Read by the Gd6_Parts branch as the key into the template rows; the command sets it only on
	 * the synthetic root.
	 */
	private String gd6_gyzy;

	/**
	 * The key used both for linking rows into the tree and in the WHERE clause of the update.
	 */
	private String uid;
	// 放自己的父亲
	private ArrayList<SuperBomBean> parentData = new ArrayList<SuperBomBean>();
	// 装自己的孩子
	private ArrayList<SuperBomBean> childrenData = new ArrayList<SuperBomBean>();

	public String getGd6_gyzy() {
		return gd6_gyzy;
	}

	public void setGd6_gyzy(String gd6_gyzy) {
		this.gd6_gyzy = gd6_gyzy;
	}

	public String getBl_quantity() {
		return bl_quantity;
	}

	public void setBl_quantity(String bl_quantity) {
		this.bl_quantity = bl_quantity;
	}

	public String getGd6_psqy() {
		return Gd6_psqy;
	}

	public void setGd6_psqy(String gd6_psqy) {
		Gd6_psqy = gd6_psqy;
	}

	public String getGd6_scqy() {
		return Gd6_scqy;
	}

	public void setGd6_scqy(String gd6_scqy) {
		Gd6_scqy = gd6_scqy;
	}

	public String getGd6_psgw() {
		return Gd6_psgw;
	}

	public void setGd6_psgw(String gd6_psgw) {
		Gd6_psgw = gd6_psgw;
	}

	public String getGd6_scgw() {
		return Gd6_scgw;
	}

	public void setGd6_scgw(String gd6_scgw) {
		Gd6_scgw = gd6_scgw;
	}

	public String getBl_item_object_name() {
		return bl_item_object_name;
	}

	public void setBl_item_object_name(String bl_item_object_name) {
		this.bl_item_object_name = bl_item_object_name;
	}

	public String getGd6_sjzl() {
		return gd6_sjzl;
	}

	public void setGd6_sjzl(String gd6_sjzl) {
		this.gd6_sjzl = gd6_sjzl;
	}

	public String getGd6_mz() {
		return gd6_mz;
	}

	public void setGd6_mz(String gd6_mz) {
		this.gd6_mz = gd6_mz;
	}

	public String getGd6_wlfl() {
		return gd6_wlfl;
	}

	public void setGd6_wlfl(String gd6_wlfl) {
		this.gd6_wlfl = gd6_wlfl;
	}

	public String getGd6_dw() {
		return gd6_dw;
	}

	public void setGd6_dw(String gd6_dw) {
		this.gd6_dw = gd6_dw;
	}

	public String getGd6_jcjwlh() {
		return gd6_jcjwlh;
	}

	public void setGd6_jcjwlh(String gd6_jcjwlh) {
		this.gd6_jcjwlh = gd6_jcjwlh;
	}

	public String getGd6_sfqdj() {
		return gd6_sfqdj;
	}

	public void setGd6_sfqdj(String gd6_sfqdj) {
		this.gd6_sfqdj = gd6_sfqdj;
	}

	public ArrayList<SuperBomBean> getParentData() {
		return parentData;
	}

	public void setParentData(ArrayList<SuperBomBean> parentData) {
		this.parentData = parentData;
	}

	public ArrayList<SuperBomBean> getChildrenData() {
		return childrenData;
	}

	public void setChildrenData(ArrayList<SuperBomBean> childrenData) {
		this.childrenData = childrenData;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCarModel() {
		return carModel;
	}

	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBl_formula() {
		return bl_formula;
	}

	public void setBl_formula(String bl_formula) {
		this.bl_formula = bl_formula;
	}

	public String getBl_item_type() {
		return bl_item_type;
	}

	public void setBl_item_type(String bl_item_type) {
		this.bl_item_type = bl_item_type;
	}

	public String getBl_sequence_no() {
		return bl_sequence_no;
	}

	public void setBl_sequence_no(String bl_sequence_no) {
		this.bl_sequence_no = bl_sequence_no;
	}

	// 空构造器
	public SuperBomBean() {
	}

	// 带参构造器
	public SuperBomBean(String carModel, String parentID, String id, String bl_formula, String bl_item_type,
			String bl_sequence_no, String uid) {
		this.carModel = carModel;
		this.parentID = parentID;
		this.id = id;
		this.bl_formula = bl_formula;
		this.bl_item_type = bl_item_type;
		this.bl_sequence_no = bl_sequence_no;
		this.uid = uid;
	}

	/**
	 * Prints only the identifying fields; the command prefixes error lines in its message buffer
	 * with this text.
	 */
	@Override
	public String toString() {
		return "SuperBomBean [carModel=" + carModel + ", parentID=" + parentID + ", id=" + id + ", bl_formula="
				+ bl_formula + ", bl_item_type=" + bl_item_type + ", bl_sequence_no=" + bl_sequence_no + ", uid="
				+ uid + "]";
	}

}
