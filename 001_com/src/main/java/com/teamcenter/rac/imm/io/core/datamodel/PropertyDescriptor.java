/*
 * Holds the shared text attributes of a material parameter definition and turns them into the two
 * property maps that a subclass's Create sends to the data-management service. initialMap carries
 * the values given at creation, and stringprops carries the values written afterwards.
 * setActualItem works the other way, loading the same fields back from a server object. Subclasses
 * chain both methods through super and then add their own keys.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class PropertyDescriptor extends MdsBase
{

	protected String  category   = null;

	protected MaterialCatalog catalog;

	protected String  dataIdentity = null;

	protected String  dataSource = null;

	protected String  description = null;

	protected String  object_name = null;

	protected String  parameterId = null;

	protected String  realName  = null;

	public PropertyDescriptor() {
		super();
	}

	/**
	 * Each subclass builds and saves its server object here, using collectData for the shared part
	 * of the input.
	 */
	@Override
	public abstract void Create(IProgressMonitor monitor) throws Exception;

	/**
	 * stringprops gets a key only for each non-null field, while object_name and object_desc
	 * always go into initialMap. object_name must be set before this runs, because its length is
	 * read without a null check.
	 */
	void collectData(Map<String, DataManagement.VecStruct> stringprops, Map<String, String> initialMap) {
		if (category != null) {
			stringprops.put("mat1Category", toVecStruct(category));
		}
		if (dataIdentity != null) {
			stringprops.put("mat1DataIdentityInSource", toVecStruct(dataIdentity));
		}
		if (dataSource != null) {
			stringprops.put("mat1DataSource", toVecStruct(dataSource));
		}
		if (parameterId != null) {
			stringprops.put("mat1ParameterID", toVecStruct(parameterId));
		}

		// A name longer than 127 characters is cut to its first 127, and the field itself is
		// overwritten, so it stays shortened after this call.
		if (object_name.length() > 127) {
			object_name = object_name.substring(0, 127);
		}
		initialMap.put("object_name", object_name);

		// A missing description is sent as an empty string, and a description longer than 239
		// characters keeps only its first 239.
		if (description == null) {
			initialMap.put("object_desc", "");
		} else {
			if (description.length() > 239) {
				description = description.substring(0, 239);
			}
			initialMap.put("object_desc", description);
		}

		// When the real name is null or empty, the already shortened object_name is used instead,
		// so setName(" Steel ") with no real name sends mat1RealName "Steel".
		if ((realName == null) || realName.isEmpty()) {
			stringprops.put("mat1RealName", toVecStruct(object_name));
		} else {
			if (realName.length() > 127) {
				realName = realName.substring(0, 127);
			}
			stringprops.put("mat1RealName", toVecStruct(realName));
		}
	}

	@Override
	public void setActualItem(TCComponent actualItem) {
		super.setActualItem(actualItem);
		// A TCException is only printed, so fields read before the failing property hold their new
		// values and later fields keep their old ones.
		try {
			category = actualItem.getProperty("mat1Category");
			dataIdentity = actualItem.getProperty("mat1DataIdentityInSource");
			dataSource = actualItem.getProperty("mat1DataSource");
			description = actualItem.getProperty("object_desc");
			object_name = actualItem.getProperty("object_name");
			parameterId = actualItem.getProperty("mat1ParameterID");
			realName = actualItem.getProperty("mat1RealName");

		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares seven text fields by value, but not the catalog or the actual item. A null field on
	 * this side throws inside the try and yields false, so two descriptors that both lack a
	 * description are not equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PropertyDescriptor)) {
			return false;
		}
		PropertyDescriptor p = (PropertyDescriptor) other;
		try {
			if (object_name.equals(p.object_name)) {
				if (description.equals(p.description)) {
					if (category.equals(p.category)) {
						if (parameterId.equals(p.parameterId)) {
							if (dataIdentity.equals(p.dataIdentity)) {
								if (dataSource.equals(p.dataSource)) {
									if (realName.equals(p.getRealName())) {
										return true;
									}
								}
							}
						}
					}
				}
			}
			return false;

		} catch (Exception e) {
			return false;
		}

	}

	public String getCategory() {
		return category;
	}

	public String getDescription() {
		return description;
	}

	public MaterialCatalog getMaterialCatalog() {
		return catalog;
	}

	public String getObjectName() {
		return object_name;
	}

	public String getParameterId() {
		return parameterId;
	}

	/**
	 * Category, name, parameter id and real name are trimmed on the way in, while description,
	 * data source and data identity are stored as given.
	 */
	public void setCategory(String category) {
		if (category != null) {
			category = category.trim();
		}
		this.category = category;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMaterialCatalog(MaterialCatalog catalog) {
		this.catalog = catalog;
	}

	public void setName(String name) {
		if (name != null) {
			name = name.trim();
		}
		object_name = name;
	}

	public void setParameterId(String parameterId) {
		if (parameterId != null) {
			parameterId = parameterId.trim();
		}
		this.parameterId = parameterId;
	}

	@Override
	public String toString() {
		return "Name=" + object_name;
	}

	/**
	 * Gets the data source.
	 *
	 * @return the data source
	 */
	public String getDataSource() {
		return dataSource;
	}

	/**
	 * Sets the data source.
	 *
	 * @param dataSource
	 *            the new data source
	 */
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Gets the data identity.
	 *
	 * @return the data identity
	 */
	public String getDataIdentity() {
		return dataIdentity;
	}

	/**
	 * Sets the data identity.
	 *
	 * @param dataIdentity
	 *            the new data identity
	 */
	public void setDataIdentity(String dataIdentity) {
		this.dataIdentity = dataIdentity;
	}

	/**
	 * Gets the real name.
	 *
	 * @return the real name
	 */
	public String getRealName() {
		return realName;
	}

	/**
	 * Sets the real name.
	 *
	 * @param name
	 *            the new real name
	 */
	public void setRealName(String name) {

		if (name != null) {
			name = name.trim();
		}
		this.realName = name;
	}

}
