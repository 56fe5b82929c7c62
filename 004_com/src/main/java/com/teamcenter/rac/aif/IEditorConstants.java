/*
 * Identifier strings for the editor perspective and the send-to command.
 */
package com.teamcenter.rac.aif;

public interface IEditorConstants {
	public static final String PERSPECTIVE_ID = "com.teamcenter.rac.ui.perspectives.EditorPerspective";
	public static final String SEND_TO_COMMAND_ID = "com.teamcenter.rac.ui.sendto";
}
