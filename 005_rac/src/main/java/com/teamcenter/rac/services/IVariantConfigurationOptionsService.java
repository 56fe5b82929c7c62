package com.teamcenter.rac.services;

import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;

/**
 * Service to compare and copy BOM Variant Configuration between BOMWindows
 * 
 */
public interface IVariantConfigurationOptionsService
{
    /**
     * Compare Variant Configuration of two provided BOM Windows
     * 
     * @param firstBOMWindow first BOM window to compare
     * @param secondBOMWindow second BOM window to compare
     * @return true if the variant configurations are equal
     */
    public boolean isVariantConfigOptionsEqual(TCComponentBOMWindow firstBOMWindow, TCComponentBOMWindow secondBOMWindow);

    /**
     * Copy Variant Configuration from the source BOMWindow to the target BOMWindow
     * 
     * @param sourceBOMWindow window to copy from
     * @param targetBOMWindow window to copy to
     * @throws TCException
     */
    public void copyVariantConfiguration(TCComponentBOMWindow sourceBOMWindow, TCComponentBOMWindow targetBOMWindow) throws TCException;
}
