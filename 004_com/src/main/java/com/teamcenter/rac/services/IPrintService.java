/*
 * Prints images, tables and grids given as print info objects; an IGridInfo argument selects the
 * IGridInfo printImage overload at compile time.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.print.IGraphicInfo;
import com.teamcenter.rac.print.IGridInfo;
import com.teamcenter.rac.print.ITableInfo;

public abstract interface IPrintService {

	public abstract void printImage(IGraphicInfo graphicinfo);

	public abstract void printImage(IGridInfo gridinfo);

	public abstract void printTable(ITableInfo tableinfo);

	public abstract void printGrid(IGridInfo gridinfo);

	}
