/*
 * Prints from info objects: images from graphic or grid info, tables from table info, and grids
 * from grid info.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.print.IGraphicInfo;
import com.teamcenter.rac.print.IGridInfo;
import com.teamcenter.rac.print.ITableInfo;

public interface IPrintService
{

    public abstract void printImage(IGraphicInfo graphicInfo);

    public abstract void printImage(IGridInfo gridInfo);

    public abstract void printTable(ITableInfo tableInfo);
    
    public abstract void printGrid(IGridInfo gridInfo);
}
