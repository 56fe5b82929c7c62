package com.teamcenter.rac.imm.io.core.exceptions;

/**
 * A cell of an imported workbook that does not hold what its column expects; tells the sheet,
 * row and column of the cell.
 */
public class WrongWorkbookFormatException extends MDSException {

	private static final long serialVersionUID = 1L;

	private final String sheet;
	private final int row;
	private final int column;

	public WrongWorkbookFormatException(String msg, String sheet, int row, int column) {
		super(msg);
		this.sheet = sheet;
		this.row = row;
		this.column = column;
	}

	public String getSheet() {
		return sheet;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
