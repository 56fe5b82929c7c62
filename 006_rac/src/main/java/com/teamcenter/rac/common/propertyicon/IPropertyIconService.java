package com.teamcenter.rac.common.propertyicon;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * Service that renders icons from property values of components and types, and keeps the icon files named by datasets.
 */
public interface IPropertyIconService
{
    String generateComponentKey(TCComponent tcComponent, String propertyName);

    ImageIcon getRenderedComponentIcon( TCComponent tcComponent, String propertyName, boolean complete, String renderer );

    ImageIcon getRenderedComponentIcon( TCComponent tcComponent, String propertyName, boolean complete, String renderer, String componentKey );

    ImageIcon getRenderedTypeIcon( TCComponentType tcCompType, boolean complete );

    boolean hasRenderer(TCComponent tcComponent, String propertyName);

    File registerIconFileForDatasetName( String datasetName, File fileCacheFile );
}
