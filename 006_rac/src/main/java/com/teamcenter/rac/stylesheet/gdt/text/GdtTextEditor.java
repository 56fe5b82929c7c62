package com.teamcenter.rac.stylesheet.gdt.text;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JTextArea;

/**
 * Text area that always uses a GdtDocument and the GDT UI, with editing keys rebound to
 * GdtEditorKit's actions.
 */
public class GdtTextEditor extends JTextArea {

    /*
     * Some editing keys need GDT-aware behaviour, so the actions registered in the action map (and its parents) are
     * replaced with the ones provided by GdtEditorKit.hackAction.
     */
    public GdtTextEditor() {
        super(new GdtDocument(), "", 5, 30);
        setUI(new GdtTextEditorUI());
        // Source and target start as the same map. Entries found in parent maps are written into
        // this component's own map, overriding the parents without changing them.
        hackActionMap(getActionMap(), getActionMap());
        // The marker registers itself as a listener in its constructor, so the reference need not
        // be kept.
        new GdtTokenMarker(this);
    }

    public GdtDocument getGdtDocument() {
        return (GdtDocument) getDocument();
    }

    protected void hackActionMap(ActionMap sourceActionMap, ActionMap targetActionMap) {
        if (sourceActionMap == null) {
            return;
        }
        Object[] actionMapKeys = sourceActionMap.keys();
        if (actionMapKeys != null) {
            for (int i = 0; i < actionMapKeys.length; ++i) {
                Action originalAction = sourceActionMap.get(actionMapKeys[i]);
                Action hackedAction = GdtEditorKit.hackAction(originalAction);
                // Only entries hackAction actually replaced are put, including the disabled
                // stand-in for insertContentAction.
                if (hackedAction != originalAction) {
                    targetActionMap.put(actionMapKeys[i], hackedAction);
                }
            }
        }

        // Recursion stops at the first null parent.
        hackActionMap(sourceActionMap.getParent(), targetActionMap);
    }

}
