/*
 * Exposes a remote variant service to the rich client as typed Java calls, covering stored option
 * sets (SOS), option definitions and allowed values, MVL text on BOM lines, validation messages
 * and variant configurations. Each method turns components into UIDs and calls the stub with
 * holder objects that it fills as out-parameters. It then resolves returned UIDs back into
 * components through the component manager and packs the result sequences into the small value
 * classes declared here. Line edits clear the line cache and fire a window change event. A static
 * map links each SOS to its window so that applySos can notify it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.DoubleHolder;
import com.teamcenter.soaictstubs.ICCTVariantService;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.doubleSeq_tHolder;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Apart from the static sosWindowMap, which every instance of this class in the JVM shares, the
 * class keeps no state of its own. Any exception raised inside a method's try block, including
 * runtime ones such as casts or index errors, is passed to handleException and its result is
 * thrown as the method's failure.
 */
public class TCVariantService extends AbstractTCService
{
    /**
     * One window message built by getWindowMessages from element i of the stub's severity, message
     * and line sequences. The line field holds the component resolved from the returned UID.
     */
    static public class OVEMessage
    {
        public int severity;
        public String message;
        public TCComponentBOMLine line;
        public OVEMessage(int sev, String mess, TCComponentBOMLine l)
        {
            severity = sev;
            message = mess;
            line = l;
        }
    }

    /**
     * One stored option set entry as listed by getSosEntries. The pair (option, path) is what the
     * sosAskEntry, sosSetEntry and sosUnsetEntry calls take to address a single entry.
     */
    static public class SosEntry
    {
        public int option;
        public String path;
        public SosEntry(int opt, String p)
        {
            option = opt;
            path = p;
        }
    }

    /**
     * Tagged value. Each constructor sets type to OVE_INT, OVE_REAL, OVE_BOOL or OVE_STRING and
     * fills only the matching field. The other value fields keep their Java defaults (0, 0.0,
     * false, null), so readers must switch on type before reading. For example, sosAskEntryLogical
     * yields type OVE_BOOL with booleanValue set and intValue left at 0.
     */
    static public class SosEntryValue
    {
        public int type;
        /**
         * Copied as received from the stub's howSet out-parameter; nothing in this class
         * interprets it.
         */
        public int howSet;
        public String stringValue;
        public int intValue;
        public double doubleValue;
        public boolean booleanValue;
        /**
         * The constructor is chosen from the static argument type. new SosEntryValue(1, h) gives
         * OVE_INT, while new SosEntryValue(1.0, h) gives OVE_REAL.
         */
        public SosEntryValue(int i, int h)
        {
            intValue = i;
            howSet = h;
            type = OVE_INT;
        }
        public SosEntryValue(double d, int h)
        {
            doubleValue = d;
            howSet = h;
            type = OVE_REAL;
        }
        public SosEntryValue(boolean b, int h)
        {
            booleanValue = b;
            howSet = h;
            type = OVE_BOOL;
        }
        /**
         * sosAskEntryDisplay always ends up here, so a value typed OVE_STRING may hold display
         * text for an option of any value type.
         */
        public SosEntryValue(String s, int h)
        {
            stringValue = s;
            howSet = h;
            type = OVE_STRING;
        }
    }

    /**
     * Description of one option, either returned by describeOption or assembled locally by
     * createOveOption without any remote call. Fields are stored as given, and nothing checks that
     * the int fields hold one of the constants below.
     */
    static public class OveOption
    {
        public String item;
        public String name;
        public String desc;
        public int visibility;
        public int optionType;
        public int valueType;
        public int basedOn;
        public boolean hasDefault;
        public OveOption(String i, String n, String d, int vis, int opt, int val, int b, boolean h)
        {
            item = i;
            name = n;
            desc = d;
            visibility = vis;
            optionType = opt;
            valueType = val;
            basedOn = b;
            hasDefault = h;
       }
    }

    /**
     * Allowed integer values of an option from askOptionAllowedInts. min, max and type are the
     * three arrays exactly as the stub filled them, with no length check or merging, plus a single
     * default value.
     */
    static public class IntRangeAndDefault
    {
        public int[] min;
        public int[] max;
        public int[] type;
        public int defaultValue;
        public IntRangeAndDefault(int[] m, int[] mm, int[] t, int d)
        {
            min = m;
            max = mm;
            type = t;
            defaultValue = d;
        }
    }

    /**
     * Real-valued counterpart of IntRangeAndDefault, filled by askOptionAllowedReals. min and max
     * are double arrays while type stays an int array.
     */
    static public class DoubleRangeAndDefault
    {
        public double[] min;
        public double[] max;
        public int[] type;
        public double defaultValue;
        public DoubleRangeAndDefault(double[] m, double[] mm, int[] t, double d)
        {
            min = m;
            max = mm;
            type = t;
            defaultValue = d;
        }
    }

    /**
     * One row of askStoredConfiguration, built from element i of six returned sequences. value is
     * a String for every valueType, so parsing it according to valueType is left to the caller.
     */
    static public class StoredOptionValue
    {
        public String item;
        public String option;
        public int optionType;
        public int valueType;
        public int howSet;
        public String value;
        public StoredOptionValue(String i, String o, int ot, int vt, int h, String v)
        {
            item = i;
            option = o;
            optionType = ot;
            valueType = vt;
            howSet = h;
            value = v;
        }
    }

    /**
     * Allowed string values and a default, returned by askOptionAllowedStrings or built locally by
     * createStringsAndDefault.
     */
    static public class StringsAndDefault
    {
        public String[] values;
        public String defaultValue;
        public StringsAndDefault(String[] v, String d)
        {
            values = v;
            defaultValue = d;
        }
    }

    /**
     * Result of askVariantConfig: the legacy rule, resolved and cast to TCComponentVariantRule,
     * plus the SOS components in the order the stub listed their UIDs. The fields are
     * package-private and are read from outside only through the two getters.
     */
    static public class VariantConfigComponents
    {
        TCComponentVariantRule legacyRule;
        TCComponent[] storedOptionSets;

        public VariantConfigComponents(TCComponentVariantRule l, TCComponent[] s)
        {
            legacyRule = l;
            storedOptionSets = s;
        }

        public TCComponentVariantRule getVariantRule() { return legacyRule; }
        public TCComponent[] getSoss() { return storedOptionSets; }
    }

    /**
     * One finding from oveValidateBomLine. validationError and option are copied from the stub's
     * sequences, and line is the BOM line resolved from the matching UID.
     */
    static public class OveValidationMessage
    {
        public int validationError;
        public TCComponentBOMLine line;
        public int option;
        public OveValidationMessage(int e, TCComponentBOMLine l, int o)
        {
            validationError = e;
            line = l;
            option =o;
        }
    }

    /**
     * The constants form independent groups whose numeric values overlap. OVE_BOOL and OVE_ENUM
     * are both 1, and OVE_INFO and OVE_PUBLIC are both 0. An int therefore has meaning only
     * alongside the field or call it came from.
     */
    static public final int OVE_INFO = 0;
    static public final int OVE_WARN = 1;
    static public final int OVE_ERROR = 2;

    static public final int BOM_OPTION_UNSET = 0;
    static public final int BOM_OPTION_UNSET_DERIVABLE = 1;
    static public final int BOM_OPTION_DERIVED = 2;
    static public final int BOM_OPTION_DEFAULTED = 3;
    static public final int BOM_OPTION_SET_BY_USER = 4;
    static public final int BOM_OPTION_SET_BY_RULE = 5;
    static public final int BOM_OPTION_FIXED = 6;
    static public final int BOM_OPTION_FIXED_BY_USER = 7;
    static public final int BOM_OPTION_VARIANT_ITEM = 8;
    static public final int BOM_OPTION_EXTERNAL = 9;

    /**
     * This group is the one SosEntryValue writes into its type field.
     */
    static public final int OVE_BOOL = 1;
    static public final int OVE_INT = 2;
    static public final int OVE_REAL = 3;
    static public final int OVE_STRING = 4;

    static public final int OVE_ENUM = 1;
    static public final int OVE_MIN_INC = 2;
    static public final int OVE_MAX_INC = 3;
    static public final int OVE_MIN = 4;
    static public final int OVE_MAX = 5;
    static public final int OVE_RANGE = 6;

    static public final int OVE_PUBLIC = 0;
    static public final int OVE_PRIVATE = 1;

    static public final int OVE_NORMAL = 0;
    static public final int OVE_PRESENTS = 1;
    static public final int OVE_IMPLEMENTS = 2;
    static public final int OVE_USES = 3;

    static public final int SOS_UNDEFINED_OPTION = 0;
    static public final int SOS_MODULAR_OPTION = 1;
    static public final int SOS_LEGACY_OPTION = 2;

    static public final int SOS_VALUE_SET = 0;
    static public final int SOS_VALUE_FIXED = 1;

    static public final int OVE_PRESENTED_OPTION_NOT_CHILD = 0;
    static public final int OVE_PRESENTED_OPTION_NO_PATH = 1;
    static public final int OVE_MODULE_MVL_OUT_OF_SCOPE_OPTION = 2;
    static public final int OVE_CONDITION_OUT_OF_SCOPE_OPTION = 3;

    /**
     * REF is 0 and the others are distinct powers of two (1, 2, 4), so they can be OR-ed together;
     * for example, COPY | DEEP = 5. Methods here pass their int options argument through
     * unchanged.
     */
    static public final int BOM_VARIANT_CONFIG_REF = 0;
    static public final int BOM_VARIANT_CONFIG_COPY = 1;
    static public final int BOM_VARIANT_CONFIG_MANAGED = 2;
    static public final int BOM_VARIANT_CONFIG_DEEP = 4;

    // Window each SOS was obtained from, so applySos can notify it of changes
    private static Map<TCComponent, TCComponentBOMWindow> sosWindowMap = new HashMap<TCComponent, TCComponentBOMWindow>();

    /**
     * Creates the stub bound to the session's SOA connection. getStub casts whatever the base
     * class holds to ICCTVariantService, so the two must agree on the stub type.
     */
    protected ICCTVariantService fetchStub()
    {
        return new ICCTVariantService(getSession().getSoaConnection());
    }

    public ICCTVariantService getStub()
    {
        return (ICCTVariantService)super.getStub();
    }

    /**
     * Resolves the SOS UID of the line as the type found for BOMSos, then records line.window()
     * for that component in sosWindowMap. If the same key is put again, the later window replaces
     * the earlier one, so applySos notifies only the most recently recorded window.
     */
    public TCComponent getSos(TCComponentBOMLine line) throws TCException
    {
        try
        {
           StringHolder sos = new StringHolder();
           getStub().getSos(line.getUid(), sos);
           String typeName = getSession().getTypeService().findType("BOMSos");
           TCComponent component = getComponentManager().getTCComponent(sos.value, typeName);
           sosWindowMap.put(component, line.window());
           return component;
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * The event goes straight to the line's own window, with no map lookup, and is fired only
     * after the stub call succeeds.
     */
    public void clearSos(TCComponentBOMLine line) throws TCException
    {
        try
        {
           getStub().clearSos(line.getUid());
           line.window().fireComponentChangeEvent();
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * applyChanges is forwarded unchanged. The stub call comes first, so a failure there skips the
     * event. The event reaches only a window recorded by getSos; for an SOS obtained any other way
     * the lookup returns null and no event fires.
     */
    public void applySos(TCComponent sos, boolean applyChanges) throws TCException
    {
        try
        {
           getStub().applySos(sos.getUid(), applyChanges);
           TCComponentBOMWindow window =sosWindowMap.get(sos);
           if (window != null)
               window.fireComponentChangeEvent();
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Sizes the result by the messages sequence and indexes severities and lines with the same i,
     * relying on three equal-length sequences. A shorter one raises
     * ArrayIndexOutOfBoundsException, which the catch hands to handleException. Two returned
     * messages, for example, give two OVEMessage objects, each with its line resolved from
     * lines.value[i].
     */
    public OVEMessage[] getWindowMessages(TCComponentBOMWindow window) throws TCException
    {
        longSeq_tHolder severities = new longSeq_tHolder();
        stringSeq_tHolder messages = new  stringSeq_tHolder();
        uidSeq_tHolder lines = new uidSeq_tHolder();

        try
        {
           getStub().getWindowMessages(window.getUid(), severities, messages, lines);
           OVEMessage[] returnVal = new OVEMessage[messages.value.length];
           for (int i = 0; i < messages.value.length; i++)
           {
              // If a UID resolves to something other than a BOM line, the cast throws
              // ClassCastException, which is routed through handleException like any other
              // failure.
              TCComponentBOMLine l = (TCComponentBOMLine)getComponentManager().getTCComponent(lines.value[i]);
              returnVal[i] = new OVEMessage( severities.value[i] , messages.value[i] , l);
           }
           return returnVal;
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * validateWindow is forwarded unchanged. The result is sized by validationErrors and pairs
     * element i of all three sequences. An empty sequence yields an empty array, not null.
     */
    public OveValidationMessage[] oveValidateBomLine( TCComponentBOMLine line, boolean validateWindow) throws TCException
    {
        longSeq_tHolder validationErrors = new longSeq_tHolder();
        uidSeq_tHolder uids = new uidSeq_tHolder();
        longSeq_tHolder options = new longSeq_tHolder();

        try
        {
           getStub().oveValidateBomLine(line.getUid(), validateWindow, validationErrors, uids, options);
           OveValidationMessage[] returnVal = new OveValidationMessage[validationErrors.value.length];
           for (int i = 0; i < validationErrors.value.length; i++)
           {
              TCComponentBOMLine l = (TCComponentBOMLine)getComponentManager().getTCComponent(uids.value[i]);
              returnVal[i] = new OveValidationMessage(validationErrors.value[i], l, options.value[i]);
           }
           return returnVal;
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Copies the returned names into a fresh array, so the caller's array is separate from the
     * holder's own.
     */
    public String[] decomposeOvePath(String path) throws TCException
    {
        try
        {
           stringSeq_tHolder optionNames = new stringSeq_tHolder();
           getStub().decomposeOvePath(path, optionNames);
           String[] returnVal = new String[optionNames.value.length];
           for (int i = 0; i < optionNames.value.length; i++)
           {
               returnVal[i] = optionNames.value[i];
           }
           return returnVal;
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * The result is sized by options and pairs element i of options with element i of paths. The
     * path elements are assigned straight to SosEntry.path.
     */
    public SosEntry[] getSosEntries(TCComponent sos) throws TCException
    {
        longSeq_tHolder options = new longSeq_tHolder();
        stringValueSeq_tHolder paths = new stringValueSeq_tHolder();
        try
        {
           getStub().getSosEntries(sos.getUid(), options, paths);
           SosEntry[] returnVal = new SosEntry[options.value.length];
           for (int i = 0; i < options.value.length; i++ )
           {
              returnVal[i] = new SosEntry(options.value[i], paths.value[i]);
           }
           return returnVal;
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * The four sosAskEntry methods differ only in the holder type, and each wraps the answer in
     * the matching SosEntryValue constructor. Choosing the right method for the option's value
     * type is up to the caller, since nothing here checks it.
     */
    public SosEntryValue sosAskEntryInt(TCComponent sos, int option, String path) throws TCException
    {
        IntHolder value = new IntHolder();
        IntHolder howSet = new IntHolder();

        try
        {
           getStub().sosAskEntryInt(sos.getUid(), option, path, value, howSet);
           return new SosEntryValue(value.value, howSet.value);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Same pattern with a DoubleHolder, producing an OVE_REAL value.
     */
    public SosEntryValue sosAskEntryDouble(TCComponent sos, int option, String path) throws TCException
    {
        DoubleHolder value = new DoubleHolder();
        IntHolder howSet = new IntHolder();

        try
        {
           getStub().sosAskEntryDouble(sos.getUid(), option, path, value, howSet);
           return new SosEntryValue(value.value,howSet.value);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Same pattern with a BooleanHolder, producing an OVE_BOOL value.
     */
    public SosEntryValue sosAskEntryLogical(TCComponent sos, int option, String path) throws TCException
    {
        BooleanHolder value = new BooleanHolder();
        IntHolder howSet = new IntHolder();

        try
        {
           getStub().sosAskEntryLogical(sos.getUid(), option, path, value, howSet);
           return new SosEntryValue(value.value,howSet.value);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Always returns a value typed OVE_STRING, whatever the option's own value type is.
     */
    public SosEntryValue sosAskEntryDisplay(TCComponent sos, int option, String path) throws TCException
    {
        StringHolder value = new StringHolder();
        IntHolder howSet = new IntHolder();

        try
        {
           getStub().sosAskEntryDisplay(sos.getUid(), option, path, value, howSet);
           return new SosEntryValue(value.value,howSet.value);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Like the other setters and sosUnsetEntry, this only changes the SOS through the stub and
     * fires no window event; the only event tied to an SOS is the one in applySos.
     */
    public void sosSetEntryInt(TCComponent sos, int option, String path, int value, int howSet) throws TCException
    {
        try
        {
           getStub().sosSetEntryInt(sos.getUid(), option, path, value, howSet);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * howSet is forwarded as given, with no check against the BOM_OPTION or SOS_VALUE constants.
     */
    public void sosSetEntryDouble(TCComponent sos, int option, String path, double value, int howSet) throws TCException
    {
        try
        {
           getStub().sosSetEntryDouble(sos.getUid(), option, path, value, howSet);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Boolean counterpart of sosSetEntryInt, forwarding value and howSet unchanged.
     */
    public void sosSetEntryLogical(TCComponent sos, int option, String path, boolean value, int howSet) throws TCException
    {
        try
        {
           getStub().sosSetEntryLogical(sos.getUid(), option, path, value, howSet);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * String counterpart of sosSetEntryInt; value is forwarded as given.
     */
    public void sosSetEntryString(TCComponent sos, int option, String path, String value, int howSet) throws TCException
    {
        try
        {
           getStub().sosSetEntryString(sos.getUid(), option, path, value, howSet);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Removes the entry addressed by (option, path) through the stub.
     */
    public void sosUnsetEntry( TCComponent sos, int option,String path) throws TCException
    {
        try
        {
           getStub().sosUnsetEntry(sos.getUid(), option, path);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Local factory that makes no remote call and so cannot throw TCException.
     */
    public OveOption createOveOption(String item, String name, String desc, int visibility, int optionType, int valueType, int basedOn, boolean hasDefault)
    {
        return new OveOption(item, name, desc, visibility, optionType, valueType, basedOn, hasDefault);
    }

    /**
     * Fills eight holders in one stub call, then passes their values to OveOption in the same
     * order as its constructor parameters.
     */
    public OveOption describeOption(int option) throws TCException
    {
        StringHolder item = new StringHolder();
        StringHolder name = new StringHolder();
        StringHolder desc = new StringHolder();
        IntHolder visibility = new IntHolder();
        IntHolder optionType = new IntHolder();
        IntHolder valueType = new IntHolder();
        IntHolder basedOn = new IntHolder();
        BooleanHolder hasDefault = new BooleanHolder();

        try
        {
           getStub().describeOption(option, item, name, desc, visibility, optionType, valueType, basedOn, hasDefault);
           return new OveOption(item.value, name.value, desc.value, visibility.value, optionType.value, valueType.value, basedOn.value, hasDefault.value);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Returns the path string the stub writes for the option id.
     */
    public String askOptionPath( int option) throws TCException
    {
        try
        {
           StringHolder path = new StringHolder();
           getStub().askOptionPath(option, path);
           return path.value;
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Local factory with no remote call; the array is stored as passed.
     */
    public StringsAndDefault createStringsAndDefault(String[] values, String defaultValue)
    {
        return new StringsAndDefault(values, defaultValue);
    }

    /**
     * values is the holder's own array rather than a copy, unlike decomposeOvePath.
     */
    public StringsAndDefault askOptionAllowedStrings(int option) throws TCException
    {
        stringSeq_tHolder allowedValues = new stringSeq_tHolder();
        StringHolder defaultValue = new StringHolder();

        try
        {
           getStub().askOptionAllowedStrings(option, allowedValues, defaultValue);
           return new StringsAndDefault(allowedValues.value, defaultValue.value);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    public IntRangeAndDefault createIntRangeAndDefault(int[] min, int[] max, int[] type, int defaultValue)
    {
        return new IntRangeAndDefault(min, max, type, defaultValue);
    }

    /**
     * The three sequences go into IntRangeAndDefault as returned; element i of min, max and type
     * is neither combined nor checked here.
     */
    public IntRangeAndDefault askOptionAllowedInts(int option) throws TCException
    {
        longSeq_tHolder min = new longSeq_tHolder();
        longSeq_tHolder max = new longSeq_tHolder();
        longSeq_tHolder type = new longSeq_tHolder();
        IntHolder defaultValue = new IntHolder();

        try
        {
           getStub().askOptionAllowedInts(option, min, max, type, defaultValue);
           return new IntRangeAndDefault(min.value, max.value, type.value, defaultValue.value);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    public DoubleRangeAndDefault createDoubleRangeAndDefault(double[] min, double[] max, int[] type, double defaultValue)
    {
        return new DoubleRangeAndDefault(min, max, type, defaultValue);
    }

    /**
     * Same as askOptionAllowedInts but with double min and max arrays and a double default.
     */
    public DoubleRangeAndDefault askOptionAllowedReals(int option) throws TCException
    {
        doubleSeq_tHolder min = new doubleSeq_tHolder();
        doubleSeq_tHolder max = new doubleSeq_tHolder();
        longSeq_tHolder type = new longSeq_tHolder();
        DoubleHolder defaultValue = new DoubleHolder();

        try
        {
           getStub().askOptionAllowedReals(option, min, max, type, defaultValue);
           return new DoubleRangeAndDefault(min.value, max.value, type.value, defaultValue.value);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * In this class, only boolean options have a separate default getter; int, real and string
     * defaults come back with the allowed-value calls.
     */
    public boolean askOptionDefaultLogical(int option) throws TCException
    {
        BooleanHolder defaultValue = new BooleanHolder();
        try
        {
           getStub().askOptionDefaultLogical(option, defaultValue);
           return defaultValue.value;
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Returns the condition text the stub writes for the line.
     */
    public String askLineMvlCondition(TCComponentBOMLine line) throws TCException
    {
        StringHolder conditionString = new StringHolder();
        try
        {
           getStub().askLineMvlCondition(line.getUid(), conditionString);
           return conditionString.value;
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Clears the line's cache before firing the window event, so listeners that re-read the line
     * after the event do not see values cached before the change.
     */
    public void setLineMvlCondition(TCComponentBOMLine line, String conditionString) throws TCException
    {
        try
        {
           getStub().setLineMvlCondition(line.getUid(), conditionString);
           line.clearCache();
           line.window().fireComponentChangeEvent();
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Returns the line's MVL text as written by the stub.
     */
    public String askLineMvl(TCComponentBOMLine line) throws TCException
    {
        StringHolder mvlString = new StringHolder();
        try
        {
           getStub().askLineMvl(line.getUid(), mvlString);
           return mvlString.value;
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Same order as setLineMvlCondition: stub call, cache clear, then the window event. A stub
     * failure skips both of the later steps.
     */
    public void setLineMvl(TCComponentBOMLine line, String mvlString) throws TCException
    {
        try
        {
           getStub().setLineMvl(line.getUid(), mvlString);
           line.clearCache();
           line.window().fireComponentChangeEvent();
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * function is forwarded unchanged. The holder's int array is returned directly, and its option
     * ids can be passed to askOptionText, describeOption or askOptionPath.
     */
    public int[] listModuleOptions(TCComponentBOMWindow window, String function) throws TCException
    {
        longSeq_tHolder options = new longSeq_tHolder();
        try
        {
           getStub().listModuleOptions(window.getUid(), function, options);
           return options.value;
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Returns the option text the stub writes for the option id.
     */
    public String askOptionText(int option) throws TCException
    {
        StringHolder optionNameHolder = new StringHolder();
        try
        {
           getStub().askOptionText(option, optionNameHolder);
           return optionNameHolder.value;
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Defines the option by name and returns nothing, so a caller needing the new option's id must
     * look it up afterwards.
     */
    public void lineDefineOption(TCComponentBOMLine line, String optionName) throws TCException
    {
        try
        {
           getStub().lineDefineOption(line.getUid(), optionName);
           line.clearCache();
           line.window().fireComponentChangeEvent();
        }
            catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Follows the same edit pattern as lineDefineOption, but addresses the option by id.
     */
    public void lineDeleteOption(TCComponentBOMLine line, int option) throws TCException
    {
        try
        {
           getStub().lineDeleteOption(line.getUid(), option);
           line.clearCache();
           line.window().fireComponentChangeEvent();
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * format is forwarded unchanged, and the cache clear and event follow only on success.
     */
    public void lineChangeOption(TCComponentBOMLine line, int option, String format) throws TCException
    {
        try
        {
           getStub().lineChangeOption(line.getUid(), option, format);
           line.clearCache();
           line.window().fireComponentChangeEvent();
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Collects one UID per SOS in array order. sosArray must be non-null, while an empty array
     * sends an empty list. Unlike the other create calls here, the result is resolved with the
     * type found for BOMVariantConfig.
     */
    public TCComponent createVariantConfig(TCComponent rule, TCComponent[] sosArray) throws TCException
    {
        try
        {
            String[] sosTags = new String[sosArray.length];
            for (int i = 0;i < sosArray.length ; i++ )
            {
                 sosTags[i] = sosArray[i].getUid();
            }
            StringHolder configUid = new StringHolder();
            getStub().createVariantConfig(rule.getUid(), sosTags, configUid);
            String typeName = getSession().getTypeService().findType("BOMVariantConfig");
            return getComponentManager().getTCComponent(configUid.value, typeName);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * options is forwarded unchanged. The returned UID is resolved without a type name.
     */
    public TCComponent createWindowVariantConfig(TCComponent rule, int options) throws TCException
    {
        try
        {
            StringHolder configUid = new StringHolder();
            getStub().createWindowVariantConfig(rule.getUid(), options, configUid);
            return getComponentManager().getTCComponent(configUid.value);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Line-level counterpart of createWindowVariantConfig, with the same forwarding of options.
     */
    public TCComponent createBomlineVariantConfig(TCComponent rule, int options) throws TCException
    {
        try
        {
            StringHolder configUid = new StringHolder();
            getStub().createBomlineVariantConfig(rule.getUid(), options, configUid);
            return getComponentManager().getTCComponent(configUid.value);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * This call and the apply, clear and evaluate calls below act only through the stub and fire
     * no window event, unlike the BOM line edits above.
     */
    public void deleteVariantConfig(TCComponent config) throws TCException
    {
        try
        {
            getStub().deleteVariantConfig(config.getUid());
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    public void applyVariantConfig(TCComponent config) throws TCException
    {
        try
        {
            getStub().applyVariantConfig(config.getUid());
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    public void clearVariantConfig(TCComponent config) throws TCException
    {
        try
        {
            getStub().clearVariantConfig(config.getUid());
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    public void evaluateVariantConfig(TCComponent config) throws TCException
    {
        try
        {
            getStub().evaluateVariantConfig(config.getUid());
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * recursive is forwarded unchanged, and the copy's UID is resolved into a new component.
     */
    public TCComponent copyVariantConfig(TCComponent config, boolean recursive) throws TCException
    {
        try
        {
            StringHolder configUid = new StringHolder();
            getStub().copyVariantConfig(config.getUid(), recursive, configUid);
            return getComponentManager().getTCComponent(configUid.value);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * position is forwarded unchanged and places the rule within the configuration on the server
     * side.
     */
    public void setVariantConfigBomVRule(TCComponent config, TCComponentVariantRule rule, int position) throws TCException
    {
        try
        {
            getStub().setVariantConfigBomVRule(config.getUid(), rule.getUid(), position);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * window is taken as a plain TCComponent, and only its UID is sent.
     */
    public void setVariantConfigBomSos(TCComponent config, TCComponent sos, TCComponent window, int position) throws TCException
    {
        try
        {
            getStub().setVariantConfigBomSos(config.getUid(), sos.getUid(), window.getUid(), position);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * The legacy rule UID is resolved and cast to TCComponentVariantRule; a different type would
     * raise ClassCastException, which goes through handleException. The SOS components keep the
     * stub's order.
     */
    public VariantConfigComponents askVariantConfig(TCComponent config) throws TCException
    {
        try
        {
            StringHolder legacyRule = new StringHolder();
            uidSeq_tHolder storedOptionSets = new uidSeq_tHolder();
            getStub().askVariantConfig(config.getUid(), legacyRule, storedOptionSets);
            TCComponentVariantRule v = (TCComponentVariantRule)(getComponentManager().getTCComponent(legacyRule.value));
            TCComponent[] sets = new TCComponent[storedOptionSets.value.length];
            for (int i = 0; i < storedOptionSets.value.length; i++)
            {
               sets[i] = getComponentManager().getTCComponent(storedOptionSets.value[i]);
            }
            return new VariantConfigComponents(v, sets);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Calls the stub's readVariantConfiguration with the item UID first and the config UID second,
     * and returns nothing.
     */
    public void readStoredConfiguration(TCComponent item, TCComponent config) throws TCException
    {
        try
        {
            getStub().readVariantConfiguration(item.getUid(), config.getUid());
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Sends the name and item UID to the stub's writeVariantConfiguration and returns the
     * component resolved from the new UID.
     */
    public TCComponent writeStoredConfiguration(String name, TCComponent item) throws TCException
    {
        try
        {
            StringHolder configUid = new StringHolder();
            getStub().writeVariantConfiguration(name, item.getUid(), configUid);
            return getComponentManager().getTCComponent(configUid.value);
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Forwards the item and VDS UIDs to the stub's overwriteVariantConfiguration and returns
     * nothing.
     */
    public void overwriteStoredConfiguration(TCComponent item, TCComponent VDS) throws TCException
    {
        try
        {
            getStub().overwriteVariantConfiguration(item.getUid(), VDS.getUid());
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * askValues selects between two stub calls that fill the same six sequences. Rows are sized by
     * items and pair element i of each sequence. For example, with askValues false and two items
     * returned, the answer holds two rows.
     */
    public StoredOptionValue[] askStoredConfiguration(TCComponent config, boolean askValues) throws TCException
    {
        try
        {
            stringSeq_tHolder items = new stringSeq_tHolder();
            stringSeq_tHolder paths = new stringSeq_tHolder();
            longSeq_tHolder optionTypes = new longSeq_tHolder();
            longSeq_tHolder valueTypes = new longSeq_tHolder();
            longSeq_tHolder howSet = new longSeq_tHolder();
            stringSeq_tHolder values = new stringSeq_tHolder();

            if(askValues==true)
                getStub().askVariantConfigurationValues(config.getUid(), items, paths, optionTypes, valueTypes, howSet, values);
            else
                getStub().askVariantConfiguration(config.getUid(), items, paths, optionTypes, valueTypes, howSet, values);
            StoredOptionValue[] answer = new StoredOptionValue[items.value.length];

            for(int i = 0; i < items.value.length; i++ )
            {
                answer[i] = new StoredOptionValue(items.value[i], paths.value[i], optionTypes.value[i], valueTypes.value[i],
                                                  howSet.value[i], values.value[i]);
            }

            return answer;
        }
        catch(Exception e)
        {
           throw handleException(e);
        }
    }

    /**
     * Defaults askValues to false, so the stub's askVariantConfiguration is used.
     */
    public StoredOptionValue[] askStoredConfiguration(TCComponent config) throws TCException
    {
        return askStoredConfiguration(config,false);
    }

}
