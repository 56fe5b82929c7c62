/*
 * Adds nothing to the base class; only its type differs.
 */
package com.teamcenter.rac.ui.editorinput;

public class ComponentContextEditorInput extends AbstractTCEditorInput {

}
