package com.teamcenter.rac.ui.editorinput;

/**
 * IEditorInput implementation for a TCComponent.
 */
public class ComponentEditorInput extends AbstractTCEditorInput {

}
