/*
 * Holds the settings for one program-view column: its display name, width, whether it is viewable
 * or editable, whether it is user-defined, its type codes, default value, attribute id, display
 * type, rollup options and field name. The class is serializable, and it is a mutable bean.
 * Equality and hashing look only at the display name (ignoring case), the column type and the
 * user-defined flag. Two columns that differ only in width, visibility or any other field
 * therefore count as the same column. getClone copies every field into a new instance.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import java.io.Serializable;

public class ProgramAttrColumn implements Serializable {
	private String tcpDisplayName;
	private int width;
	private boolean viewable;
	private boolean editable;
	private boolean userDefinedColumn;
	private int columnType;
	private String defaultValue;
	private int columnDataType;
	private int attributeId;

	private String columnDisplayType;
	private String rollupOptionsSupported;
	private String fieldName;

	/**
	 * A new column is viewable and editable, and its data type is -1. Every other field keeps its
	 * Java default, so userDefinedColumn is false and the column starts as a standard column.
	 */
	public ProgramAttrColumn() {
		viewable = true;
		editable = true;
		columnDataType = -1;
	}

	public int getColumnDataType() {
		return columnDataType;
	}

	public void setColumnDataType(int columnDataType) {
		this.columnDataType = columnDataType;
	}

	public boolean isUserDefinedColumn() {
		return userDefinedColumn;
	}

	public void setUserDefinedColumn(boolean userDefinedColumn) {
		this.userDefinedColumn = userDefinedColumn;
	}

	/**
	 * There is no separate field for this; standard simply means not user-defined, so the two
	 * accessors always agree.
	 */
	public boolean isStandardColumn() {
		return !userDefinedColumn;
	}

	public void setStandardColumn(boolean standardColumn) {
		userDefinedColumn = !standardColumn;
	}

	public String getColumnDisplayType() {
		return columnDisplayType;
	}

	public void setColumnDisplayType(String columnDisplayType) {
		this.columnDisplayType = columnDisplayType;
	}

	public String getRollupOptionsSupported() {
		return rollupOptionsSupported;
	}

	public void setRollupOptionsSupported(String rollupOptionsSupported) {
		this.rollupOptionsSupported = rollupOptionsSupported;
	}

	public String getTcpDisplayName() {
		return tcpDisplayName;
	}

	public void setTcpDisplayName(String tcpDisplayName) {
		this.tcpDisplayName = tcpDisplayName;
	}

	public int getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(int attributeId) {
		this.attributeId = attributeId;
	}

	public int getColumnType() {
		return columnType;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public int getColumnWidth() {
		return width;
	}

	public void setColumnWidth(int width) {
		this.width = width;
	}

	public boolean isViewable() {
		return viewable;
	}

	public void setViewable(boolean viewable) {
		this.viewable = viewable;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * Two columns are equal only if three things match: their display names are equal ignoring
	 * case (or both are null), their column types are equal, and their user-defined flags are
	 * equal. For example, "Start Date" and "start date" with the same type and flag are equal.
	 * Because the getClass check is exact, a subclass instance never equals a plain instance.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || obj.getClass() != getClass())
			return false;

		if (tcpDisplayName == null ? ((ProgramAttrColumn) obj).getTcpDisplayName() != null
				: !tcpDisplayName.equalsIgnoreCase(((ProgramAttrColumn) obj).getTcpDisplayName()))
			return false;
		if (getColumnType() != ((ProgramAttrColumn) obj).getColumnType())
			return false;
		if (userDefinedColumn != ((ProgramAttrColumn) obj).userDefinedColumn)
			return false;

		return true;
	}

	/**
	 * Each name character is folded through toUpperCase and then toLowerCase, so names that
	 * equalsIgnoreCase treats as equal get the same hash. For example, "Ab" gives nameHash
	 * 31*97+98 = 3105. A null name contributes 0.
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + columnType;
		result = prime * result + (userDefinedColumn ? 1 : 0);
		int nameHash = 0;
		if (tcpDisplayName != null)
			for (char c : tcpDisplayName.toCharArray())
				nameHash = prime * nameHash + Character.toLowerCase(Character.toUpperCase(c));
		result = prime * result + nameHash;
		return result;
	}

	/**
	 * Every field, including the Strings, is copied to a fresh instance, so changing the clone's
	 * width or flags leaves this column unchanged.
	 */
	public ProgramAttrColumn getClone() {
		ProgramAttrColumn clone = new ProgramAttrColumn();

		clone.columnDataType = columnDataType;
		clone.columnDisplayType = columnDisplayType;
		clone.rollupOptionsSupported = rollupOptionsSupported;
		clone.tcpDisplayName = tcpDisplayName;
		clone.attributeId = attributeId;
		clone.defaultValue = defaultValue;
		clone.userDefinedColumn = userDefinedColumn;
		clone.columnType = columnType;
		clone.width = width;
		clone.viewable = viewable;
		clone.editable = editable;
		clone.fieldName = fieldName;

		return clone;
	}

}
