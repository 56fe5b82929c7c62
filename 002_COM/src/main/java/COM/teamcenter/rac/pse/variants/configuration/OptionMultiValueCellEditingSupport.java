package com.teamcenter.rac.pse.variants.configuration;

import org.eclipse.jface.viewers.TableViewer;

public class OptionMultiValueCellEditingSupport
{
    private TableViewer tableViewer;

    public OptionMultiValueCellEditingSupport(TableViewer tableViewer)
    {
        this.tableViewer = tableViewer;
    }
}
