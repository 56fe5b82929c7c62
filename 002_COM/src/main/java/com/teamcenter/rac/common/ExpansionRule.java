package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
    This class provides an expansion rule that decides which children of an object are fetched when it is opened
    or expanded.
*/


public class ExpansionRule {
/**
Creates an empty rule set.
*/
    public ExpansionRule() {
        rules = new Hashtable(10);
    }

/**
This is a constructor.
@param      rules A table whose keys are object types like "ItemBOMViewRevision", "VariantRule", etc., and whose
	values are Vectors holding the relation type names like "CMHasVariantRule" to be followed for that type.
	When the children of an object are requested and its type has relations listed here, only the children
	related through those relations are fetched; otherwise all of the object's children are fetched.
	A null table is replaced by an empty one.
*/
    public ExpansionRule(Hashtable rules) {
        // A null table becomes a new empty one. A non-null table is kept as given, not copied, so
        // later changes by the caller and by this rule affect each other.
        if (rules == null)
            this.rules = (this.rules = new Hashtable(10));
        else
            this.rules = rules;
    }

/**
This is a constructor.
@param      types the object types, paired index by index with the second parameter.
@param      relations
the relation types to follow for the type at the same index. Both arrays must have the same length,
	otherwise no rule is added.
*/
    public ExpansionRule(String types[], String relations[]) {
        this();
        addRules(types, relations);
    }

/**
refer to the corresponding constructor
@see com.teamcenter.rac.common.ExpansionRule#ExpansionRule(java.util.Hashtable)
*/
    public synchronized void addRule(String type, String relation) {
        if (type == null)
            return;
        // If the table came from the constructor and a value is not a Vector, the cast fails. The
        // error is printed and nothing is added.
        Vector v = null;
        try {
            v = (Vector) rules.get(type);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The first relation for a type creates its Vector. After that, a relation is added only
        // if it is not already listed. A null relation is stored like any other, and getChildren
        // then ignores that type's whole list.
        if (v == null) {
            v = new Vector();
            v.add(relation);
            rules.put(type, v);
        } else
        if (!v.contains(relation)) {
            v.add(relation);
        }
    }

/**
refer to the corresponding constructor
@see com.teamcenter.rac.common.ExpansionRule#ExpansionRule(java.util.Hashtable)
*/
    public synchronized void addRule(TCComponent wSObj, String relation) {
        if (wSObj == null)
            return;
        else
            addRule(wSObj.getType(), relation);
    }

/**
refer to the corresponding constructor
@see com.teamcenter.rac.common.ExpansionRule#ExpansionRule(java.util.Hashtable)
*/
    public synchronized void addRules(String type[], String relation[]) {
        // If the arrays differ in length, the whole call is ignored and nothing is added. Null
        // entries in the type array are skipped one by one by addRule.
        if (type == null || relation == null)
            return;
        int typesSize = type.length;
        if (relation.length != typesSize)
            return;
        for (int i = 0; i < typesSize; i++)
            addRule(type[i], relation[i]);

    }

/**
refer to the corresponding constructor
@see com.teamcenter.rac.common.ExpansionRule#ExpansionRule(java.util.Hashtable)
*/
    public synchronized void setRule(Hashtable rule) {
        // Hashtable.clone is shallow, so the relation Vectors stay shared with the caller's table.
        if (rule == null)
            return;
        else
            rules = (Hashtable) rule.clone();
    }

/**
refer to the corresponding constructor
@see com.teamcenter.rac.common.ExpansionRule#ExpansionRule(java.util.Hashtable)
*/
    public synchronized void setRule(String type, String relation) {
        // A null type leaves the current rules untouched. Any other type replaces every rule with
        // this single pair.
        if (type == null)
            return;
        rules.clear();
        addRule(type, relation);
    }

/**
refer to the corresponding constructor
@see com.teamcenter.rac.common.ExpansionRule#ExpansionRule(java.util.Hashtable)
*/
    public synchronized void setRules(String types[], String relations[]) {
        if (types == null || relations == null) {
            return;
        } else {
            // The rules are cleared before the lengths are checked. If the arrays differ in
            // length, the rule set ends up empty.
            rules.clear();
            addRules(types, relations);
            return;
        }
    }

/**
refer to the corresponding constructor
@see com.teamcenter.rac.common.ExpansionRule#ExpansionRule(java.util.Hashtable)
*/
    public synchronized void removeRule(String type, String relation) {
        if (type == null)
            return;
        Vector v = null;
        try {
            v = (Vector) rules.get(type);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (v == null) {
            return;
        } else {
            // When the last relation goes, the type key is dropped too, so that type falls back to
            // fetching all its children.
            v.remove(relation);
            if (v.isEmpty())
                rules.remove(type);
            return;
        }
    }

/**
refer to the corresponding constructor
@see com.teamcenter.rac.common.ExpansionRule#ExpansionRule(java.util.Hashtable)
*/
    public synchronized void removeRules(String type[], String relation[]) {
        if (type == null || relation == null)
            return;
        int typesSize = type.length;
        if (relation.length != typesSize)
            return;
        for (int i = 0; i < typesSize; i++)
            removeRule(type[i], relation[i]);

    }

/**
it's used to get the object's children
@see com.teamcenter.rac.common.ExpansionRule#ExpansionRule(java.util.Hashtable)
@param              source the source object
@return              com.teamcenter.rac.aif.kernel.AIFComponentContext[] the source object's own children 
              or the valid children specified by the rule 
*/
    public AIFComponentContext[] getChildren(TCComponent source) throws TCException {
        // A null source gives null, not an empty array.
        if (source == null)
            return null;
        AIFComponentContext result[] = null;
        try {
            if (!rules.isEmpty()) {
                Vector v = (Vector) rules.get(source.getType());
                // With no rule for the type, all children are fetched and filtered below.
                if (v != null && !v.isEmpty()) {
                    int vSize = v.size();
                    String rel[] = new String[vSize];
                    boolean valid = true;
                    // One null relation makes the whole list unusable, and all children are
                    // fetched and filtered instead.
                    for (int i = 0; i < vSize; i++) {
                        rel[i] = (String) v.elementAt(i);
                        if (rel[i] == null) {
                            valid = false;
                            break;
                        }
                    }

                    // This can be null when no child passes isValidChild.
                    if (valid)
                        return getFilteredChildren(source.getChildren(rel));
                }
            }
            result = getFilteredChildren(source.getChildren());
        } catch (TCException tcexception) {
            // For a task, only the codes 38041 and 7010 are tolerated, and any other code is
            // rethrown. For other sources the exception is dropped and null is returned.
            boolean unExpectedError = false;
            for (int i = 0; i < tcexception.errorCodeCount; i++)
                if (source instanceof TCComponentTask) {
					
                    if (tcexception.errorCodes[i] != 38041 && tcexception.errorCodes[i] != 7010)
                        unExpectedError = true;
                } else if (source instanceof TCComponentPseudoFolder) {
                    Registry reg = Registry.getRegistry(this);
                    // A pseudo folder whose display name matches the registry entry shows the
                    // first error string to the user and returns null.
                    if (source.toString().equalsIgnoreCase(reg.getString("representationFolder.DISPLAY_NAME"))) {
                        reg = Registry.getRegistry("com.teamcenter.rac.kernel.kernel");
                        MessageBox.post(tcexception.errorStrings[0], reg.getString("error.TITLE"), 1);
                        return null;
                    }
                }

            if (unExpectedError) {
                tcexception.printStackTrace();
                throw tcexception;
            }
        }
        return result;
    }

/**
refer to the corresponding constructor
@see com.teamcenter.rac.common.ExpansionRule#ExpansionRule(java.util.Hashtable)
@return              java.util.Hashtable the rules hash table
*/
    public synchronized Hashtable getRule() {
        // The copy is shallow. Editing a returned Vector changes this rule.
        return (Hashtable) rules.clone();
    }

/* plug-in hook for children filter.  this method is meant to be overriden by the extending class to include
the filters that make sense for the extending class.  All children are valid children with the base class.
This method is used by the getFilteredChildren() method below
*/
    public boolean isValidChild(InterfaceAIFComponent aObj) {
        // The base class accepts every child. Subclasses override this to filter.
        return true;
    }

/**
Get the entries of the array whose components pass isValidChild().
@param       children, an object array.
@return      AIFComponentContext[] filtered object array, or null if none pass.
*/
    public AIFComponentContext[] getFilteredChildren(AIFComponentContext children[]) {
        // Both a null input and an input where nothing passes give null, never an empty array.
        // Every entry of a non-null input must itself be non-null.
        Vector v = new Vector();
        if (children != null) {
            int count = children.length;
            for (int i = 0; i < count; i++) {
				
                if (isValidChild(children[i].getComponent()))
                    v.addElement(children[i]);
            }

        }
        AIFComponentContext matches[] = null;
        int matchCount = v.size();
        if (matchCount > 0) {
            matches = new AIFComponentContext[matchCount];
            for (int i = 0; i < matchCount; i++) {
                matches[i] = (AIFComponentContext) v.elementAt(i);
            }

        }
        return matches;
    }

/**
a tool for debug, to print rules into the console.
@see com.teamcenter.rac.common.ExpansionRule#ExpansionRule(java.util.Hashtable)
*/
    public void printRules() {
        if (rules.isEmpty())
            System.out.println("There's no rule.");
        Enumeration e = rules.keys();
        int num = 0;
        while (e.hasMoreElements()) {
            String aKey = (String) e.nextElement();
            Vector v = (Vector) rules.get(aKey);
            num++;
            System.out.print("Rule " + num + ",  Type: " + aKey + " ;\tRelation types are: ");
            int count = v.size();
            for (int i = 0; i < count; i++)
                System.out.print("\t" + (String) v.elementAt(i));

            System.out.println("\n");
        }

    }

    protected Hashtable rules;
}
