/*
 * Joins the table-data and printable-image contracts into one type that printing code can take.
 */
package com.teamcenter.rac.print;

public interface IGridInfo extends ITableInfo , IGraphicInfo
{
}
