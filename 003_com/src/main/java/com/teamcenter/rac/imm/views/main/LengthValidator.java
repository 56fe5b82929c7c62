package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.imm.localization.LocalizationMessages;

import org.eclipse.jface.dialogs.IInputValidator;

class LengthValidator implements IInputValidator {
	// Return null for a valid entry, or return a message string for
	// an invalid entry
	public String isValid(String newText) {
		int len = newText.length();
		
		if (len < 1)
			return LocalizationMessages.Main_TooShort;
		if (len > 32)
			return LocalizationMessages.Main_TooLong;

		// Input is valid
		return null;
	}
}
