/*
 * Gives a BOM-line view of the adapted component; a component of another type fails the cast.
 */
package com.teamcenter.rac.viewer.provider.property;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

@Deprecated
public class BOMLinePropertyLabelProvider extends TextPropertyLabelProvider {
    protected TCComponentBOMLine getBOMLine(final Object element) {
        return (TCComponentBOMLine) this.getComponent(element);
    }
}
