/*
 * Base for label providers that draw icons from a shared image registry. getImage creates a new
 * SWT Image on each call, which the caller then owns and must dispose.
 */
package com.teamcenter.rac.viewer.provider.property;

import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.graphics.Image;

@Deprecated
public abstract class AbstractPropertyImageProvider extends AbstractPropertyLabelProvider {
    private static final Registry regCommonTable = Registry.getRegistry("com.teamcenter.rac.common.table.table"); //$NON-NLS-1$

    protected Image getImage(final String key) {
        return AbstractPropertyImageProvider.regCommonTable.getImageDescriptor(key).createImage();
    }

}
