/*
 * Joins the table accessors and the image accessor into one type, adding nothing.
 */
package com.teamcenter.rac.print;

public abstract interface IGridInfo extends ITableInfo, IGraphicInfo{

}
