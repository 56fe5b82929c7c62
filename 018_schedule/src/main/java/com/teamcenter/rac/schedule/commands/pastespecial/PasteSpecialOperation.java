package com.teamcenter.rac.schedule.commands.pastespecial;

import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;

/**
 * @see PasteSpecialDialog This class is a dummy for the paste special action.
 */

public class PasteSpecialOperation extends AbstractSchedulingOperation {

	/**
	 * This does nothing. The paste itself is carried out by PasteSpecialDialog's OK handler.
	 */
	@Override
	public void executeOperation() throws Exception {
	}
}
