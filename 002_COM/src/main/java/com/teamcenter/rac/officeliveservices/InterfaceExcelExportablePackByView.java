package com.teamcenter.rac.officeliveservices;

/**
 * A view whose rows can be exported to Excel as they are packed in the view: each row is its
 * shown object with the objects packed under it.
 */
public interface InterfaceExcelExportablePackByView
{
    /**
     * @param option the selected rows or all the rows of the view
     * @return the rows to export, in the order of the view
     */
    PackingInfo[] getComponentsToExportForPackByView(ExcelExportOption option);

    /**
     * The names of the properties shown for the packed rows (the columns of the sheet).
     */
    String[] getPackingObjectsPropertyNames();
}
