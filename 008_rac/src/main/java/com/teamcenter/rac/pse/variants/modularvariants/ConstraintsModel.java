/*
 * Holds the modular variant constraints of one BOM line, parsed from its MVL text into option
 * constraints and error checks, and writes them back as MVL after each edit. Option constraints
 * are kept in two lists, those whose resolved item UID equals moduleId and all others. parse()
 * must run first: it fills the three lists by walking one shared MVLLexer through parseSet,
 * parseCheck and parseCondition, which look up item references as server components. Each edit
 * method changes a list, clears the cached arrays, saves the whole model through trySavingData,
 * rolls the list back if the save throws, and notifies listeners only on success. The static
 * helpers reuse the condition parser on a standalone MVL string without a BOM line.
 */
package com.teamcenter.rac.pse.variants.modularvariants;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.pse.variants.VariantsUtil;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ConstraintsModel
{
    /**
     * Result of parseOption: the item text, the option name and an optional path; path starts as
     * an empty string so callers can test its length without a null check.
     */
    private class ItemOptPair {
        public ItemOptPair(){
            path = new String();
        }
        public String item;
        public String option;
        public String path;
    }
    /**
     * MVL text given at construction; asMvl returns it, as is or with UIDs translated, when
     * parsing failed.
     */
    private String origMvl;
    /**
     * Token cursor shared by all parse methods; each reads lexer.token() and advances past what it
     * consumes, so they must be called in grammar order.
     */
    private MVLLexer lexer;
    /**
     * Assigned only in parse(); the accessors and edit methods dereference these lists, so parse()
     * must run before them.
     */
    private List<ErrorCheck> errorChecks;
    private List<OptionConstraint> childConstraints;
    private List<OptionConstraint> moduleConstraints;
    private String moduleId;
    /**
     * Maps module UID to item id; read by key for UID detection and translation, and by value for
     * the reverse lookup in getUIDforID.
     */
    private HashMap modUIDtoID;
    /**
     * True when origMvl contains any UID key of modUIDtoID; the parse methods then use option item
     * text directly as a UID, otherwise they look the UID up from the item id.
     */
    private boolean isSimple;
    /**
     * Last option constraint stored by parseSet, so parseCondition can attach its condition to
     * that object.
     */
    private OptionConstraint lastConstraint;
    private final List<ConstraintModelListener> listeners;
    TCComponentBOMLine bomLine;
    TCVariantService varService;
    /**
     * Array snapshots of the lists, built lazily and reset to null by every edit so the next call
     * rebuilds them.
     */
    private ErrorCheck errorChecksArray[];
    private OptionConstraint childConstraintsArray[];
    private OptionConstraint moduleConstraintsArray[];
    /**
     * Cleared by parse() on the first bad statement; asMvl then returns the source text instead of
     * rebuilding it from the lists.
     */
    private boolean parsedOK;

    private boolean m_showModuleItemIdOnly = false;

    /**
     * The first isSimple assignment is overwritten by the UID scan, which needs modUIDtoID already
     * set. bomLine and varService may be null for the static helpers; item lookups then throw and
     * fall back to the raw text.
     */
    public ConstraintsModel(String moduleId, String origMvl, HashMap modUIDtoID, TCComponentBOMLine bomLine, TCVariantService varService)
    {
        listeners = new ArrayList<>();
        isSimple = true;
        parsedOK = true;
        this.origMvl = origMvl;
        this.moduleId = moduleId;
        this.modUIDtoID = modUIDtoID;
        isSimple = doesMvlStringContainUIDs(origMvl);
        this.bomLine = bomLine;
        this.varService = varService;
        m_showModuleItemIdOnly = VariantsUtil.showModuleItemIdOnly();
    }

    /**
     * With a null bomLine and null map, getUIDforID gives null and bomLine.getSession() throws
     * NullPointerException, which the parser catches, so elements keep the raw item text and an
     * empty itemUid. Returns null on a syntax error.
     */
    public static ConditionElement[] parseACondition(String mvl)
    {
        ConstraintsModel constraintsmodel = new ConstraintsModel("", mvl, null, null, null);
        constraintsmodel.lexer = new MVLLexer(mvl);
        return constraintsmodel.parseConditionElements();
    }

    /**
     * utility function that given a MVL string, translate and return a
     * localized equivalent
     */
    public static String getI18NString(String mvl, String sModuleId, String sModuleName)
    {
        ConstraintsModel constraintsmodel = new ConstraintsModel("", mvl, null, null, null);
        constraintsmodel.lexer = new MVLLexer(mvl);
        ConditionElement[] conditionelement;
        // Any exception from either parser overload gives back the input unchanged.
        try {
            if (sModuleId != null && sModuleName != null) {
                conditionelement = constraintsmodel.parseConditionElements(sModuleId,
                        sModuleName);
            } else {
                conditionelement = constraintsmodel.parseConditionElements();
            }
        } catch (Exception e) {
            return mvl;
        }

        // A syntax error, shown by null elements, also returns the input unchanged; otherwise the
        // elements are written back with their parsed values, so a boolean token becomes the
        // registry text chosen by localizeBool.
        if (conditionelement == null || mvl == null) {
            return mvl;
        }

        StringBuilder stringbuilder = new StringBuilder();
        appendCondition(conditionelement, stringbuilder);
        String sResult = stringbuilder.toString();

        return sResult;
    }

    /**
     * Rebuilds MVL in a fixed order: module constraints, child constraints, then error checks,
     * each statement ending in a newline. If parsing failed, the original text is returned,
     * translated from UIDs to item ids when it contained UIDs.
     */
    public String asMvl()
    {
        if(!parsedOK) {
            if(!isSimple)
                return origMvl;
            else
                return translatedOrigMvl();
        }
        StringBuilder stringbuilder = new StringBuilder();
        appendConstraints(moduleConstraints(), stringbuilder);
        appendConstraints(childConstraints(), stringbuilder);
        appendConstraints(errorChecks(), stringbuilder);
        return stringbuilder.toString();
    }

    /**
     * Called only when isSimple is true, which implies modUIDtoID is non-null. For each UID the
     * quoted form is replaced first so its quotes vanish; with abc mapped to X, the text 'abc'
     * becomes X, not 'X'.
     */
    private String translatedOrigMvl() {
        String sMVL = origMvl;
        if (sMVL == null || sMVL.isEmpty() || modUIDtoID.isEmpty()) {
            return sMVL;
        }

        // replace the module UIDs in the MVL with their item ids
        for (String sUID : (Set<String>) modUIDtoID.keySet()) {
            String sItemId = (String) modUIDtoID.get(sUID);
            // both the quoted and the plain UID are substituted
            String sQuotedUID = "'" + sUID + "'";

            if (sMVL.contains(sQuotedUID)) {
                sMVL = sMVL.replace(sQuotedUID,sItemId);
            }
            if (sMVL.contains(sUID)) {
                sMVL = sMVL.replace(sUID,sItemId);
            }
        }
        return sMVL;
    }

    /**
     * A plain substring test, so a UID appearing inside a longer token also counts.
     */
    private boolean doesMvlStringContainUIDs(String mvl) {
        if (modUIDtoID == null || modUIDtoID.isEmpty() || mvl == null || mvl.isEmpty()) {
            return false;
        }

        for (String sUid : (Set<String>) modUIDtoID.keySet()) {
            if (mvl.contains(sUid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reverse lookup from item id to UID: returns the first key whose value equals item in HashMap
     * iteration order, so if two UIDs share an item id either may come back; null if absent.
     */
    private String getUIDforID(String item) {
        if (modUIDtoID == null || modUIDtoID.isEmpty() || item == null
                || item.isEmpty() || !modUIDtoID.containsValue(item)) {
            return null;
        }

        for (String sModUID : (Set<String>) modUIDtoID.keySet()) {
            if (modUIDtoID.get(sModUID).equals(item)) {
                return sModUID;
            }
        }
        return null;
    }

    /**
     * Null entries are skipped; removeErrorCheck relies on this to leave a removed check out of
     * the saved text while keeping its slot. A conditional statement is written as if, the
     * condition, then and a newline, the body, a newline and endif.
     */
    private void appendConstraints(Constraint constraints[], StringBuilder stringbuilder)
    {
        Constraint constraintsCopy[] = constraints;
        int count = constraints.length;
        for(int index = 0; index < count; index++)
        {
            Constraint constraint = constraintsCopy[index];
            if(constraint == null)
                continue;
            if(constraint.condition != null)
            {
                stringbuilder.append("if ");
                appendCondition(constraint.condition, stringbuilder);
                stringbuilder.append(" then\n ");
            }
            constraint.appendConstraint(stringbuilder);
            if(constraint.condition != null)
                stringbuilder.append("\nendif");
            stringbuilder.append('\n');
        }
    }

    /**
     * Writes each element as name, operator and MVL value separated by spaces; from the second
     * element on, its ifOrAnd word is written before it. The first element's ifOrAnd is not
     * written, so callers add their own leading keyword.
     */
    public static void appendCondition(ConditionElement conditionElements[], StringBuilder stringbuilder)
    {
        for(int i = 0; i < conditionElements.length; i++)
        {
            if(i > 0)
                stringbuilder.append(' ').append(conditionElements[i].ifOrAnd).append(' ');
            stringbuilder.append(conditionElements[i].fullName).append(' ').append(conditionElements[i].op);
            stringbuilder.append(' ').append(conditionElements[i].mvlValue());
        }

    }

    /**
     * Fills the lists from origMvl statement by statement until the end token. Returns true for
     * null text, leaving empty lists. Returns false if a statement fails or the lexer saw a
     * comment; in the comment case parsedOK stays true, so asMvl still rebuilds from the lists.
     */
    public boolean parse()
    {
        errorChecks = new ArrayList<>();
        childConstraints = new ArrayList<>();
        moduleConstraints = new ArrayList<>();
        if(origMvl == null)
            return true;
        lexer = new MVLLexer(origMvl);
        // token 61 marks the end of the input
        while(lexer.token() != 61)
        {
            switch(lexer.token())
            {
            // Tokens 14 and 16 go to parseSet, 18, 19 and 21 to parseCheck, 22 to parseCondition;
            // any other token fails parsing and stops the loop.
            case 14:
            case 16:
                if(!parseSet())
                    parsedOK = false;
                break;

            case 18:
            case 19:
            case 21:
                if(!parseCheck())
                    parsedOK = false;
                break;

            case 22:
                if(!parseCondition())
                    parsedOK = false;
                break;

            default:
                parsedOK = false;
                break;
            }
            if(!parsedOK)
                break;
        }
        if(parsedOK && !lexer.hadComment())
            return true;
        else
            return false;
    }

    /**
     * Cached until an edit sets errorChecksArray back to null.
     */
    public ErrorCheck[] errorChecks()
    {
        if(errorChecksArray == null)
            errorChecksArray = errorChecks.toArray(new ErrorCheck[errorChecks.size()]);
        return errorChecksArray;
    }

    public OptionConstraint[] childConstraints()
    {
        if(childConstraintsArray == null)
            childConstraintsArray = askConstraints(childConstraints);
        return childConstraintsArray;
    }

    public OptionConstraint[] moduleConstraints()
    {
        if(moduleConstraintsArray == null)
            moduleConstraintsArray = askConstraints(moduleConstraints);
        return askConstraints(moduleConstraints);
    }

    /**
     * Flattens checks into seven-column rows: type, message, then the joining word, item text,
     * option, operator and value of a condition element. Each extra condition element gets its own
     * row with only those last five columns filled. A check without condition gives one row; one
     * with three elements gives three rows, the first holding if.
     */
    public String[][] errorChecksTableData()
    {
        ErrorCheck checks[] = errorChecks();
        int row = 0;
        String table[][] = new String[countConstraintTableRows(checks)][];
        ErrorCheck checksCopy[] = checks;
        int count = checks.length;
        for(int index = 0; index < count; index++)
        {
            ErrorCheck errorcheck = checksCopy[index];
            String cells[] = {
                "", "", "", "", "", "", ""
            };
            // The row is stored before its cells are filled; the table holds the same array, so
            // the later writes still show.
            table[row++] = cells;
            cells[0] = errorcheck.type;
            cells[1] = errorcheck.message;
            if(errorcheck.condition != null)
            {
                for(int n = 0; n < errorcheck.condition.length; n++)
                {
                    if(n == 0)
                    {
                        cells[2] = "if";
                    } else
                    {
                        cells = (new String[] {
                            "", "", "", "", "", "", ""
                        });
                        table[row++] = cells;
                        cells[2] = errorcheck.condition[n].ifOrAnd;
                    }
                    cells[3] = errorcheck.condition[n].itemString;
                    cells[4] = errorcheck.condition[n].option;
                    cells[5] = errorcheck.condition[n].op;
                    cells[6] = errorcheck.condition[n].value;
                }

            }
        }

        return table;
    }

    /**
     * Built from a fresh array of the list rather than the cached one.
     */
    public String[][] childConstraintsTableData()
    {
        return constraintsTableData(askConstraints(childConstraints));
    }

    public String[][] moduleConstraintsTableData()
    {
        return constraintsTableData(askConstraints(moduleConstraints));
    }

    /**
     * A null errorcheck appends newErrorcheck instead of replacing. The list changes before saving
     * because trySavingData serializes the current lists; if the save throws, the old entry is
     * restored at the same index or the appended one removed, and the exception is rethrown. An
     * unknown errorcheck throws RuntimeException before anything changes.
     */
    public void replaceErrorCheck(ErrorCheck errorcheck, ErrorCheck newErrorcheck)
        throws TCException
    {
        int index;
        if(errorcheck != null)
        {
            index = errorChecks.indexOf(errorcheck);
            if(index == -1)
                throw new RuntimeException("Error Check not found!!");
            errorChecks.set(index, newErrorcheck);
        } else
        {
            errorChecks.add(newErrorcheck);
            index = errorChecks.size() - 1;
        }
        errorChecksArray = null;
        try
        {
            trySavingData();
        }
        catch(TCException e)
        {
            if(errorcheck != null)
                errorChecks.set(index, errorcheck);
            else
                errorChecks.remove(index);
            errorChecksArray = null;
            throw e;
        }
        fireConstraintsChanged();
    }

    public void removeErrorCheck(ErrorCheck errorcheck)
        throws TCException
    {
        int index = errorChecks.indexOf(errorcheck);
        if(index == -1)
            throw new RuntimeException("Error Check not found!!");
        // The slot is nulled rather than removed so appendConstraints leaves it out of the saved
        // text while the index stays valid for rollback.
        errorChecks.set(index, null);
        errorChecksArray = null;
        try
        {
            trySavingData();
            // Removal happens only after a successful save.
            errorChecks.remove(index);
        }
        catch(TCException e)
        {
            errorChecks.set(index, errorcheck);
            errorChecksArray = null;
            throw e;
        }
        errorChecksArray = null;
        fireConstraintsChanged();
    }

    /**
     * The list is chosen by the new constraint's itemUid, so an old constraint held in the other
     * list is not found and RuntimeException is thrown. Both caches are cleared since either list
     * may change. A null optionconstraint appends; rollback on a failed save works as in
     * replaceErrorCheck.
     */
    public void replaceConstraint(OptionConstraint optionconstraint, OptionConstraint newOptionconstraint)
        throws TCException
    {
        List list;
        if(newOptionconstraint.itemUid.equals(moduleId))
            list = moduleConstraints;
        else
            list = childConstraints;
        int index;
        if(optionconstraint != null)
        {
            index = list.indexOf(optionconstraint);
            if(index == -1)
                throw new RuntimeException("Constraint not found!!");
            list.set(index, newOptionconstraint);
        } else
        {
            list.add(newOptionconstraint);
            index = list.size() - 1;
        }
        childConstraintsArray = null;
        moduleConstraintsArray = null;
        try
        {
            trySavingData();
        }
        catch(TCException e)
        {
            if(optionconstraint != null)
                list.set(index, optionconstraint);
            else
                list.remove(index);
            childConstraintsArray = null;
            moduleConstraintsArray = null;
            throw e;
        }
        fireConstraintsChanged();
    }

    public void removeConstraint(OptionConstraint optionconstraint)
        throws TCException
    {
        boolean isModuleConstraint = optionconstraint.itemUid.equals(moduleId);
        List list;
        if(isModuleConstraint)
            list = moduleConstraints;
        else
            list = childConstraints;
        // Works on a copy and swaps it in, so on a failed save the untouched original list object
        // is put back.
        List newList = new ArrayList(list);
        int index = newList.indexOf(optionconstraint);
        if(index == -1)
        {
            throw new RuntimeException("Constraint not found!!");
        } else
        {
            newList.remove(index);
            childConstraintsArray = null;
            moduleConstraintsArray = null;
            if(isModuleConstraint)
                moduleConstraints = newList;
            else
                childConstraints = newList;
            try
            {
                trySavingData();
            }
            catch(TCException e)
            {
                childConstraintsArray = null;
                moduleConstraintsArray = null;
                if(isModuleConstraint)
                    moduleConstraints = list;
                else
                    childConstraints = list;
                throw e;
            }
            childConstraintsArray = null;
            moduleConstraintsArray = null;
            fireConstraintsChanged();
            return;
        }
    }

    /**
     * Writes the whole model, not just the changed statement, to the BOM line; needs non-null
     * bomLine and varService.
     */
    private void trySavingData()
        throws TCException
    {
        String mvl = asMvl();
        varService.setLineMvl(bomLine, mvl);
    }

    public void addConstraintModelListener(ConstraintModelListener constraintmodellistener)
    {
        listeners.add(constraintmodellistener);
    }

    public void removeConstraintModelListener(ConstraintModelListener constraintmodellistener)
    {
        listeners.remove(constraintmodellistener);
    }

    /**
     * Listeners are called on the caller's thread in the order added; one that adds or removes a
     * listener from constraintsChanged makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    private void fireConstraintsChanged()
    {
        for(ConstraintModelListener constraintmodellistener : listeners)
        {
            constraintmodellistener.constraintsChanged();
        }
    }

    /**
     * Ten columns: type, item text, option, path and value, then the joining word, item text,
     * option, operator and value of each condition element; extra condition elements get rows with
     * only columns 5 to 9 set.
     */
    private String[][] constraintsTableData(OptionConstraint constraints[])
    {
        int row = 0;
        String table[][] = new String[countConstraintTableRows(constraints)][];
        OptionConstraint constraintsCopy[] = constraints;
        int count = constraints.length;
        for(int index = 0; index < count; index++)
        {
            OptionConstraint optionconstraint = constraintsCopy[index];
            String cells[] = {
                "", "", "", "", "", "", "", "", "", ""
            };
            cells[0] = optionconstraint.type;
            cells[1] = optionconstraint.itemString;
            cells[2] = optionconstraint.option;
            cells[3] = optionconstraint.path;
            cells[4] = optionconstraint.value;
            table[row++] = cells;
            if(optionconstraint.condition != null)
            {
                for(int n = 0; n < optionconstraint.condition.length; n++)
                {
                    if(n == 0)
                    {
                        cells[5] = "if";
                    } else
                    {
                        cells = (new String[] {
                            "", "", "", "", "", "", "", "", "", ""
                        });
                        table[row++] = cells;
                        cells[5] = optionconstraint.condition[n].ifOrAnd;
                    }
                    cells[6] = optionconstraint.condition[n].itemString;
                    cells[7] = optionconstraint.condition[n].option;
                    cells[8] = optionconstraint.condition[n].op;
                    cells[9] = optionconstraint.condition[n].value;
                }

            }
        }

        return table;
    }

    /**
     * One row per constraint plus one per condition element beyond the first; a constraint with no
     * condition and one with three elements give 1 + 3 = 4 rows.
     */
    private int countConstraintTableRows(Constraint constraints[])
    {
        int rows = 0;
        Constraint constraintsCopy[] = constraints;
        int count = constraints.length;
        for(int index = 0; index < count; index++)
        {
            Constraint constraint = constraintsCopy[index];
            rows++;
            if(constraint.condition != null)
                rows += constraint.condition.length - 1;
        }

        return rows;
    }

    /**
     * Returns a new array on each call; writes to it do not reach the list.
     */
    private OptionConstraint[] askConstraints(List<OptionConstraint> list)
    {
        return list.toArray(new OptionConstraint[list.size()]);
    }

    /**
     * A constraint belongs to the module only when its resolved itemUid equals moduleId;
     * unresolved ones carry an empty itemUid and so go to the child list unless moduleId is itself
     * empty.
     */
    private void addConstraint(OptionConstraint optionconstraint)
    {
        if(optionconstraint.itemUid.equals(moduleId))
            moduleConstraints.add(optionconstraint);
        else
            childConstraints.add(optionconstraint);
        lastConstraint = optionconstraint;
    }

    /**
     * Grammar: leading token, condition elements, the token that ended them, one set or check
     * statement, then token 26. The statement is parsed normally and so is already stored in its
     * list; the condition is then attached to that same object, taken from lastConstraint or the
     * last error check.
     */
    private boolean parseCondition()
    {
        lexer.advance();
        ConditionElement conditionElements[] = parseConditionElements();
        if(conditionElements == null)
            return false;
        // Skips the token that ended the condition list.
        lexer.advance();
        Constraint constraint;
        switch(lexer.token())
        {
        case 14:
        case 16:
            if(!parseSet())
                return false;
            constraint = lastConstraint;
            break;

        case 18:
        case 19:
        case 21:
            if(!parseCheck())
                return false;
            constraint = (ErrorCheck)errorChecks.get(errorChecks.size() - 1);
            break;

        default:
            return false;
        }
        constraint.condition = conditionElements;
        // token 26 closes the condition block
        if(lexer.token() != 26)
        {
            return false;
        } else
        {
            lexer.advance();
            return true;
        }
    }

    /**
     * Parses elements until token 23 or end of input and returns them as an array, empty if the
     * list ends at once; returns null on any syntax error. Each element is an option without a
     * path, an operator token from 33 to 38 and a value; token 39 or 41 then starts the next
     * element, whose ifOrAnd is that token's text, and must be followed by token 1.
     */
    private ConditionElement[] parseConditionElements()
    {
        List list = new ArrayList();
        ConditionElement conditionelement = new ConditionElement();
        conditionelement.ifOrAnd = "if";
        do
        {
            if(lexer.token() == 23 || lexer.token() == 61) {
                return (ConditionElement[])list.toArray(new ConditionElement[list.size()]);
            }
            ItemOptPair itemoptpair = parseOption();
            if(itemoptpair == null || itemoptpair.path.length() > 0)
                return null;

            // Item text is used as a UID when isSimple is true; otherwise it is treated as an item
            // id and mapped back to its UID. If no component is found or any step throws, the
            // element keeps the raw text and an empty itemUid, and itemString is left unset.
            String sItemUid = itemoptpair.item;
            try {
                if (!isSimple) {
                    sItemUid = getUIDforID(itemoptpair.item);
                }

                TCComponentManager cMgr = this.bomLine.getSession().getComponentManager();
                TCComponent litem = null;

                litem = cMgr.getTCComponentGivenUid(sItemUid, "");

                if (litem != null) {
                    conditionelement.itemUid = sItemUid;
                    conditionelement.item = litem.getStringProperty("item_id");
                    if(!m_showModuleItemIdOnly)
                        conditionelement.itemString = litem.getStringProperty("object_string");
                    else
                        conditionelement.itemString = conditionelement.item;

                } else {
                    conditionelement.item = itemoptpair.item;
                    conditionelement.itemUid = "";
                }
            } catch (Exception e) {

                conditionelement.item = itemoptpair.item;
                conditionelement.itemUid = "";

            }

            conditionelement.option = itemoptpair.option;
            // fullName is built from the item id, not the display string.
            conditionelement.fullName = ModularOptionModel.fullOptionName(conditionelement.item, conditionelement.option);
            if (lexer.token() < 33 || lexer.token() > 38) {
                return null;
            }
            conditionelement.op = lexer.id();
            lexer.advance();
            // Checked before parseValue advances the lexer. For tokens 4 and 5 the raw token text
            // is kept in deLocalizedValue, since parseValue replaces it with localized text.
            boolean isString = lexer.token() == 0;
            if (lexer.token() == 4 || lexer.token() == 5) {
                conditionelement.deLocalizedValue = lexer.id();
            }
            conditionelement.value = parseValue();
            if (conditionelement.value == null) {
                return null;
            }

            conditionelement.valueIsString = isString;

            switch (lexer.token()) {
                case 23:
                case 61:
                    list.add(conditionelement);
                    break;
                case 39:
                case 41:
                    list.add(conditionelement);
                    ConditionElement nextElement = new ConditionElement();
                    nextElement.ifOrAnd = lexer.id();
                    conditionelement = nextElement;
                    lexer.advance();
                    if (lexer.token() != 1) {
                        return null;
                    }
                    break;

                default:
                    return null;
            }

        } while(true);

    }

    /**
     * Same grammar as the other overload but with no server lookups: itemString is itemName for
     * elements whose item equals itemId, unless only ids are shown, and the raw item text
     * otherwise; fullName is built from itemString, so the output shows the name.
     */
    private ConditionElement[] parseConditionElements(String itemId, String itemName) throws Exception
    {
        List list = new ArrayList();
        ConditionElement conditionelement = new ConditionElement();
        conditionelement.ifOrAnd = "if";
        do
        {
            if(lexer.token() == 23 || lexer.token() == 61) {
                return (ConditionElement[])list.toArray(new ConditionElement[list.size()]);
            }
            ItemOptPair itemoptpair = parseOption();
            if(itemoptpair == null || itemoptpair.path.length() > 0)
                return null;

            conditionelement.item = itemoptpair.item;

            if (conditionelement.item.compareTo(itemId) == 0) {
                if (!m_showModuleItemIdOnly) {
                    conditionelement.itemString = itemName;
                } else{
                    conditionelement.itemString = conditionelement.item;
                }
            } else {
                conditionelement.itemString = conditionelement.item;
            }

            conditionelement.option = itemoptpair.option;
            conditionelement.fullName = ModularOptionModel.fullOptionName(conditionelement.itemString, conditionelement.option);
            if (lexer.token() < 33 || lexer.token() > 38) {
                return null;
            }
            conditionelement.op = lexer.id();
            lexer.advance();
            boolean isString = lexer.token() == 0;
            if (lexer.token() == 4 || lexer.token() == 5) {
                conditionelement.deLocalizedValue = lexer.id();
            }
            conditionelement.value = parseValue();
            if (conditionelement.value == null) {
                return null;
            }

            conditionelement.valueIsString = isString;

            switch (lexer.token()) {
                case 23:
                case 61:
                    list.add(conditionelement);
                    break;
                case 39:
                case 41:
                    list.add(conditionelement);
                    ConditionElement nextElement = new ConditionElement();
                    nextElement.ifOrAnd = lexer.id();
                    conditionelement = nextElement;
                    lexer.advance();
                    if (lexer.token() != 1) {
                        return null;
                    }
                    break;

                default:
                    return null;
            }

        } while(true);

    }

    /**
     * Takes the check type from the current token, then requires a token 0 whose literal becomes
     * the message; on success both tokens are consumed and the check is appended.
     */
    private boolean parseCheck()
    {
        ErrorCheck errorcheck = new ErrorCheck();
        errorcheck.type = lexer.id();
        lexer.advance();
        if(lexer.token() != 0)
            return false;
        errorcheck.message = lexer.literal();
        lexer.advance();
        errorChecks.add(errorcheck);
        return true;
    }

    /**
     * Parses type, option with optional path, token 15, then a value that is either another option
     * or a literal. The target item is resolved as in parseConditionElements. On any failure it
     * returns false and stores nothing.
     */
    private boolean parseSet()
    {
        OptionConstraint optionconstraint = new OptionConstraint();
        optionconstraint.type = lexer.id();
        lexer.advance();
        ItemOptPair itemoptpair = parseOption();
        if(itemoptpair == null) {
            return false;
        }

        String sItemUid = itemoptpair.item;
        try {
            if (!isSimple) {
                sItemUid = getUIDforID(itemoptpair.item);
            }
            TCComponentManager cMgr = this.bomLine.getSession().getComponentManager();
            TCComponent litem = null;

            litem = cMgr.getTCComponentGivenUid(sItemUid, "");

            if (litem != null) {
                optionconstraint.itemUid = sItemUid;
                optionconstraint.item = litem.getStringProperty("item_id");
                if(!m_showModuleItemIdOnly)
                    optionconstraint.itemString = litem.getStringProperty("object_string");
                else
                    optionconstraint.itemString = optionconstraint.item;
            } else {
                optionconstraint.item = itemoptpair.item;
                optionconstraint.itemUid = "";
            }
        } catch (Exception e) {

            optionconstraint.item = itemoptpair.item;
            optionconstraint.itemUid = "";

        }

        optionconstraint.option = itemoptpair.option;
        optionconstraint.path = itemoptpair.path;
        optionconstraint.fullName = ModularOptionModel.fullOptionName(optionconstraint.item, optionconstraint.option);


        if(lexer.token() != 15) {
            return false;
        }

        lexer.advance();
        if(lexer.token() == 1)	{// the value is another option

            itemoptpair = parseOption();
            if(itemoptpair == null) {
                return false;
            }
            // Only the item id is resolved for the value option; a failed lookup or exception
            // keeps the raw item text, and no display string is set for it.
            try {
                String sItemId = itemoptpair.item;
                if (!isSimple) {
                    sItemId = getUIDforID(itemoptpair.item);
                }

                TCComponentManager cMgr = this.bomLine.getSession().getComponentManager();
                TCComponent litem = null;

                litem = cMgr.getTCComponentGivenUid(sItemId, "");

                if (litem != null) {
                    itemoptpair.item = litem.getStringProperty("item_id");
                }
            } catch (Exception e) {
            }

            optionconstraint.value = ModularOptionModel.fullOptionName(itemoptpair.item, itemoptpair.option);
            optionconstraint.itemValue = itemoptpair.item;
            optionconstraint.optionValue = itemoptpair.option;
            optionconstraint.valueIsString = false;
        } else
        {
            boolean isString = lexer.token() == 0;
            if(lexer.token() == 4 || lexer.token() == 5)
                optionconstraint.deLocalizedValue = lexer.id();
            optionconstraint.value = parseValue();
            if(optionconstraint.value == null)
                return false;
            optionconstraint.valueIsString = isString;
        }
        addConstraint(optionconstraint);
        return true;
    }

    /**
     * Concatenates the text of consecutive 1 and 52 tokens with no separator; returns an empty
     * string if the first token is not 1, which parseOption treats as an error.
     */
    private String parsePath()
    {
        StringBuilder stringbuilder = new StringBuilder();
        if(lexer.token() == 1)
        {
            while(lexer.token() == 1 || lexer.token() == 52)
            {
                stringbuilder.append(lexer.id());
                lexer.advance();
            }
        }
        return stringbuilder.toString();
    }

    /**
     * Accepts token 1 as item, 53, token 1 as option, then optionally 58, a non-empty path and 59.
     * Returns null on any mismatch, possibly after advancing, so callers fail the whole parse
     * rather than retry.
     */
    private ItemOptPair parseOption()
    {
        if(lexer.token() != 1)
            return null;
        ItemOptPair itemoptpair = new ItemOptPair();
        itemoptpair.item = lexer.id();
        lexer.advance();
        if(lexer.token() != 53)
            return null;
        lexer.advance();
        if(lexer.token() != 1)
            return null;
        itemoptpair.option = lexer.id();
        lexer.advance();
        if(lexer.token() == 58)
        {
            lexer.advance();
            itemoptpair.path = parsePath();
            if(itemoptpair.path.length() == 0)
                return null;
            if(lexer.token() != 59)
                return null;
            lexer.advance();
        }
        return itemoptpair;
    }

    /**
     * Returns null without advancing on an unexpected token; otherwise consumes exactly one token.
     * Tokens 4 and 5 become localized text, 2 and 3 keep their raw text, 0 gives its literal.
     */
    private String parseValue()
    {
        String value;
        switch(lexer.token())
        {
        case 4:
        case 5:
            value = localizeBool(lexer.token());
            break;

        case 2:
        case 3:
            value = lexer.id();
            break;

        case 0:
            value = lexer.literal();
            break;

        default:
            return null;
        }
        lexer.advance();
        return value;
    }

    /**
     * Any token other than 4 yields the false string; callers pass only 4 or 5.
     */
    private String localizeBool(int token)
    {
        Registry registry = Registry.getRegistry(this);
        if(token == 4)
            return registry.getString("ovetrue.TEXT");
        else
            return registry.getString("ovefalse.TEXT");
    }
}
