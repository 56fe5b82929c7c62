/*
 * Models one node of a material classification tree and creates it in Teamcenter as a
 * Mat1MatClassification object. Create works recursively in both directions. A node first makes
 * sure its parent exists. It then creates itself through the generic create helper and sets its
 * real name, class path and its references to the parent and catalog. Last, it makes itself the
 * parent of each subclass and creates that subclass. The IsCreated check from MdsBase at every
 * entry keeps the upward and downward recursion from creating a node twice.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.IProgressMonitor;

public class MaterialClass extends MdsBase {

	private String classPath;
	private String className;
	private MaterialCatalog matCatalog;
	private MaterialClass Parent;
	/**
	 * A TreeMap, so the subclasses are created in ascending key order.
	 */
	private Map<String, MaterialClass> Subclasses = new TreeMap<String, MaterialClass>();

	public String getClassPath() {
		return classPath;
	}

	public void setClassPath(String classPath) {
		this.classPath = classPath;
	}

	public String getName() {
		return className;
	}

	public void setName(String name) {
		this.className = name;
	}

	public MaterialCatalog getCatalog() {
		return matCatalog;
	}

	public void setCatalog(MaterialCatalog catalog) {
		this.matCatalog = catalog;
	}

	public MaterialClass getParent() {
		return Parent;
	}

	public void setParent(MaterialClass parent) {
		Parent = parent;
	}

	public Map<String, MaterialClass> getSubclasses() {
		return Subclasses;
	}

	public void setSubclasses(Map<String, MaterialClass> subclasses) {
		Subclasses = subclasses;
	}

	@Override
	public void Create(IProgressMonitor monitor) throws Exception {
		
		if (IsCreated())
			return;

		// A blank class name skips the node, and its subclasses too. className and classPath must
		// be non-null, because trim is called on both.
		if (className.trim().isEmpty())
			return;
		
		// A parent that is not in TC yet (a new level of the class path) is created first.
		if (Parent != null) {
			Parent.Create(monitor);
			// The parent's subclass loop may already have created this node.
			if (IsCreated())
				return;
		}

		TCSession m_session = getSession();

		final IBOCreateDefinition createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(
				m_session, "Mat1MatClassification");

		final CreateInstanceInput createInstanceInput = new CreateInstanceInput(createDefinition);
		final ArrayList<ICreateInstanceInput> createInputList = new ArrayList<ICreateInstanceInput>(1);

		createInstanceInput.add("object_name", className.trim());

		createInputList.add(createInstanceInput);

		List<TCComponent> comp = SOAGenericCreateHelper.create(m_session, createDefinition, createInputList);

		String realName = "";

		final String tmpClassPath = classPath.trim();

		// the real name is the last segment of the "|"-separated class path
		if (!tmpClassPath.contains("|")) {
			realName = tmpClassPath;
		} else {
			// Example: "Metals|Steel|Alloyed" has its last "|" at index 12, so the substring from
			// 13 gives "Alloyed". A path without "|" is used whole.
			realName = tmpClassPath.substring(tmpClassPath.lastIndexOf("|") + 1, tmpClassPath.length());
		}

		comp.get(0).setStringProperty("mat1RealName", realName);
		comp.get(0).setStringProperty("mat1MatClassPath", tmpClassPath.trim());

		if (Parent != null) {
			// The parent has its actual item: it was created first (above, or by its subclass loop).
			comp.get(0).setReferenceProperty("mat1ParentClassification", Parent.getActualItem());
		}
		if (matCatalog != null) {
			comp.get(0).setReferenceProperty("mat1MatCatalog", matCatalog.getActualItem());
		}

		// This is set before the subclass loop. Each subclass's call to Parent.Create then returns
		// at IsCreated, and its Parent.getActualItem() is already non-null.
		setActualItem(comp.get(0));

		if (getSubclasses() != null) {
			for (MaterialClass item : getSubclasses().values()) {
				// Any parent set earlier on the subclass is replaced by this node.
				item.setParent(this);
				item.Create(monitor);
			}
		}

	}

}
