/*
 * Holds a MaterialCatalog for catalog readers: subclasses implement reading from a stream or a
 * file and return a catalog, and may swap it through setCatalog, while getCatalog returns
 * whichever catalog is current.
 */
package com.teamcenter.rac.imm.io.core.commonReaders;

import com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog;
import com.teamcenter.rac.imm.io.core.exceptions.MDSException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractCatalogReader {

	protected MaterialCatalog catalog;

	public AbstractCatalogReader(MaterialCatalog catalog) {
		this.catalog = catalog;
	}

	public MaterialCatalog getCatalog() {
		return this.catalog;
	}

	public abstract MaterialCatalog read(InputStream inputStream) throws IOException,
			MDSException;

	public abstract MaterialCatalog read(File file) throws IOException,
			MDSException;

	protected void setCatalog(MaterialCatalog catalog) {
		this.catalog = catalog;
	}

}
