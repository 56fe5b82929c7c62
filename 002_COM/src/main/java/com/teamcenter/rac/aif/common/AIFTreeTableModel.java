/*
 * Tree model rooted at an AIFTreeLine that also describes table columns for a tree-table view.
 * Each column is an AIFIdentifier in columnIdentifiers, holding a name, an id and an optional
 * other id. The constructors set the root and fill the columns from the root's property names or
 * from given arrays. getValueAt and setValueAt read and write a node property named by the column
 * id, and column 0 is the tree column and the only editable one.
 */
package com.teamcenter.rac.aif.common;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class AIFTreeTableModel extends DefaultTreeModel {

	public AIFTreeTableModel(AIFTreeLine aiftreeline) {
		super(aiftreeline);
		columnIdentifiers = new Vector();
		String as[] = aiftreeline.getPropertyNames();
		// The same names are passed for both identifier arguments, so each column's two values are
		// equal.
		setColumnIdentifiers(as, as);
	}

	public AIFTreeTableModel(AIFTreeLine aiftreeline, String as[]) {
		super(aiftreeline);
		columnIdentifiers = new Vector();
		setColumnIdentifiers(as, as);
	}

	public AIFTreeTableModel(AIFTreeLine aiftreeline, String as[][]) {
		super(aiftreeline);
		columnIdentifiers = new Vector();
		setColumnIdentifiers(as);
	}

	public int getIndexOfChild(Object obj, Object obj1) {
		// Matching uses equals, so AIFTreeNode children match by user object.
		if (obj == null || obj1 == null)
			return -1;
		int i = getChildCount(obj);
		int k = 0;
		for (; k < i; k++)
			if (getChild(obj, k).equals(obj1))
				return k;

		return -1;
	}

	public boolean isCellEditable(Object obj, int i) {
		// Only column 0 returns this model's class from getColumnClass, so only it is editable.
		return getColumnClass(i) == AIFTreeTableModel.class;
	}

	public int getColumnCount() {
		return columnIdentifiers.size();
	}

	public String getColumnName(int i) {
		AIFIdentifier aifidentifier = (AIFIdentifier) columnIdentifiers
				.elementAt(i);
		String s = (String) aifidentifier.getColumnName();
		// An empty name falls back to the column id, then to the other id; it can still be null.
		if (s == null || s.length() <= 0)
			if (aifidentifier.getColumnId() != null)
				s = aifidentifier.getColumnId().toString();
			else if (aifidentifier.getOtherId() != null)
				s = aifidentifier.getOtherId().toString();
		return s;
	}

	public String getColumnID(int i) {
		AIFIdentifier aifidentifier = (AIFIdentifier) columnIdentifiers
				.elementAt(i);
		return (String) aifidentifier.getColumnId();
	}

	public String getColumnOtherID(int i) {
		AIFIdentifier aifidentifier = (AIFIdentifier) columnIdentifiers
				.elementAt(i);
		return (String) aifidentifier.getOtherId();
	}

	public AIFIdentifier getTableColumnIdentifier(int i) {
		return (AIFIdentifier) columnIdentifiers.elementAt(i);
	}

	public void addColumn(int i, String s, String s1, String s2) {
		AIFIdentifier aifidentifier = new AIFIdentifier(s, s1, s2);
		// An out-of-range position appends the column.
		if (i < 0 || i > getColumnCount())
			i = getColumnCount();
		columnIdentifiers.insertElementAt(aifidentifier, i);
	}

	public void setColumnOtherID(int i, Object obj) {
		if (obj == null || i < 0 || i >= getColumnCount())
			return;
		AIFIdentifier aifidentifier = (AIFIdentifier) columnIdentifiers
				.elementAt(i);
		aifidentifier.setOtherId(obj);
	}

	public void setColumnOtherIDs(Vector vector) {
		int i = vector == null ? 0 : vector.size();
		// Only as many columns as both the vector and the model have are updated; extra entries
		// are ignored.
		int j = i <= getColumnCount() ? i : getColumnCount();
		for (int k = 0; k < j; k++) {
			AIFIdentifier aifidentifier = (AIFIdentifier) columnIdentifiers
					.elementAt(k);
			aifidentifier.setOtherId(vector.elementAt(k));
		}

	}

	public Object getValueAt(Object obj, int i) {
		String s = "";
		if (obj instanceof InterfaceAIFNode)
			if (((InterfaceAIFNode) obj).getComponent() != null)
				s = (String) ((InterfaceAIFNode) obj).getProperty(getColumnID(i));
		// A missing or empty property, or a node without a component, shows as a single space.
		return s == null || s.length() <= 0 ? " " : ((Object) (s));
	}

	public void setValueAt(Object obj, Object obj1, int i) {
		// Only AIFTreeLine nodes are written, with the value stored as its toString text.
		if (obj1 instanceof AIFTreeLine) {
			AIFTreeLine aiftreeline = (AIFTreeLine) obj1;
			String s = obj.toString();
			aiftreeline.setProperty(getColumnID(i), s);
		}
	}

	public Object getChild(Object obj, int i) {
		Object obj1 = null;
		if (obj != null && (obj instanceof TreeNode) && i >= 0)
			obj1 = ((TreeNode) obj).getChildAt(i);
		return obj1;
	}

	public int getChildCount(Object obj) {
		// A non-TreeNode gives -1 rather than 0.
		int i = -1;
		if (obj != null && (obj instanceof TreeNode))
			i = ((TreeNode) obj).getChildCount();
		return i;
	}

	public Class getColumnClass(int i) {
		Class class1 = null;
		// the first column holds the tree itself
		if (i == 0)
			class1 = AIFTreeTableModel.class;
		if (class1 == null)
			class1 = Object.class;
		return class1;
	}

	public void setColumnIdentifiers(String as[][]) {
		int i = as == null ? 0 : as.length;
		if (!columnIdentifiers.isEmpty())
			columnIdentifiers.removeAllElements();
		for (int j = 0; j < i; j++) {
			AIFIdentifier aifidentifier = new AIFIdentifier(as[j][0],
					as[j][1]);
			// The third entry is optional; a row without it throws inside the try and the column
			// is added without an other id.
			try {
				String s = as[j][2];
				aifidentifier.setOtherId(s);
			} catch (Exception exception) {
			}
			columnIdentifiers.add(aifidentifier);
		}

	}

	public void setColumnIdentifiers(String as[], String as1[]) {
		int i = as == null ? 0 : as.length;
		int j = as1 == null ? 0 : as1.length;
		// The shorter array limits the column count; extra entries in the longer one are ignored.
		if (i > j)
			i = j;
		if (!columnIdentifiers.isEmpty())
			columnIdentifiers.removeAllElements();
		for (int k = 0; k < i; k++) {
			AIFIdentifier aifidentifier = new AIFIdentifier(as[k],
					as1[k]);
			columnIdentifiers.add(aifidentifier);
		}

	}

	public void setColumnIdentifiers(String as[], String as1[], String as2[]) {
		int i = as == null ? 0 : as.length;
		int j = as1 == null ? 0 : as1.length;
		if (i > j)
			i = j;
		if (!columnIdentifiers.isEmpty())
			columnIdentifiers.removeAllElements();
		// as2 may be shorter; columns beyond it get no other id.
		int k = as2 == null ? 0 : as2.length;
		for (int l = 0; l < i; l++) {
			AIFIdentifier aifidentifier = new AIFIdentifier(as[l],
					as1[l]);
			if (l < k)
				aifidentifier.setOtherId(as2[l]);
			columnIdentifiers.add(aifidentifier);
		}

	}

	protected Vector columnIdentifiers;
}
