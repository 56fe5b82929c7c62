package com.teamcenter.rac.officeliveservices;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * A view whose objects can be exported to Excel: it gives the objects to export and the
 * properties it shows (its columns), which become the columns of the sheet. Views are found
 * through their adapter to this interface.
 */
public interface InterfaceExcelExportable
{
    /**
     * @param option the selected objects or all the objects of the view
     * @return the objects to export, in the order of the view
     */
    TCComponent[] getComponentsToExport(ExcelExportOption option);

    /**
     * @return the names of the properties the view shows, in the order of its columns
     */
    String[] getDisplayedPropertyNames();
}
