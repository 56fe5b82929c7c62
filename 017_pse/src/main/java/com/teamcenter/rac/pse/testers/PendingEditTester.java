/*
 * Answers two Eclipse expression properties for a selection receiver. "isDirty" adapts the
 * receiver to a BOM line and reports pending edits on that line, but only when its window is in
 * redlining mode. "isAnyDirty" asks the active structure application's viewable tree table whether
 * any line has a pending edit. Any other property, or any failure to reach a BOM line, window or
 * table, yields false.
 */
package com.teamcenter.rac.pse.testers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.pse.services.PSEApplicationService;
import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.core.expressions.PropertyTester;

/**
 *
 * Tests if any BOMLine objects in bomlines has pending edits.
 *
 */
public class PendingEditTester extends PropertyTester {

    @Override
    public boolean test(Object receiver, String srcProperty, Object[] aobj, Object value) {
        if( "isDirty".equals( srcProperty )) {
            try {
                TCComponentBOMLine modelObject = AdapterUtil.getAdapter (receiver, TCComponentBOMLine.class);
                //Any redlines can only be done on a version that is in redlining mode                                                                            
                if( modelObject!=null && modelObject.window()!=null && modelObject.window().getRedliningMode()) {
                    // Reached only for a line with a window in redlining mode; the pending-edit
                    // check covers this one line.
                    return PendingEditHelper.hasPendedEdit( modelObject );
                } else {
                    return false;
                }
            }
            catch(TCException e) {
                // A server error while reading the window or the edits counts as not dirty, so the
                // expression does not fail.
                return false;
            }
        } else if("isAnyDirty".equals( srcProperty ) ) {
            boolean flag = false;
            // The receiver only gates the check and must itself be a BOM line, but the answer
            // covers the whole table of the active application.
            if( receiver instanceof TCComponentBOMLine )
            {
                AbstractAIFUIApplication activeApp = AIFDesktop.getActiveDesktop().getCurrentApplication();
                if(activeApp instanceof PSEApplicationService)
                    if(((PSEApplicationService) activeApp).getViewableTreeTable() != null)
                        flag = ((PSEApplicationService) activeApp).getViewableTreeTable().hasAnyPendingEditLine();
            }
            return flag;
        }
        return false;
    }

}
