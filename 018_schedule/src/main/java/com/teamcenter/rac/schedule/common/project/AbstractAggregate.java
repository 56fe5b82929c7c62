package com.teamcenter.rac.schedule.common.project;

import com.teamcenter.rac.schedule.common.project.hashkeys.HashKey;
import com.teamcenter.rac.schedule.common.project.hashkeys.OidHashKey;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Base for aggregates whose attributes live in the slots of a Kernel. Subclasses supply the size,
 * field names, field types and type code that those slots follow.
 */
public abstract class AbstractAggregate implements Aggregate {

    /**
     * Filled lazily by getHashKey. It stays null while the oid is zero, because a key for a zero
     * oid is never stored.
     */
    protected HashKey hashKey;

    /**
     * Set at construction, then renewed by resetTime and by every getAccessTime call.
     */
    private long accessTime = System.currentTimeMillis();

    /**
     * Cleared by invalidate; nothing in this class sets it back to true.
     */
    protected boolean valid = true;

    protected Kernel kernel;

    /**
     * Not serialized, so a deserialized copy has no phantom and reports every field as unchanged.
     * initPhantom leaves it null by default.
     */
    protected transient Kernel phantomKernel;

    /**
     * Shared by all aggregates and not final. normalizeDBObject puts it only in front of quoted
     * character values.
     */
    protected transient static String insertPrefix = "";

    private static final String QUOTE_REPLACEMENT = "`";

    /**
     * Construct an Aggregate as an empty template with the given number of attributes.
     * 
     */
    public AbstractAggregate(int numAttr) {
        // Every slot starts null, so the typed getters throw until a slot is filled.
        this.kernel = new Kernel(numAttr);
    }

    /**
     * Construct an Aggregate from the given values.
     * 
     * @param values
     *            values for object.
     */
    public AbstractAggregate(Object[] values) {
        // The array is adopted as is, not copied, so writes through either reference are seen by
        // both.
        this.kernel = new Kernel(values);
    }

    /**
     * Throws an IllegalArgumentException if newKernel doesn't match the required size from getNumAttr()
     * 
     */
    public void init(Object[] newKernel) throws IllegalArgumentException {
        // A longer array is accepted. Kernel.setKernel then takes its length, so afterwards the
        // kernel may hold more slots than getNumAttr reports. The array is stored by reference.
        if (newKernel == null || getNumAttr() > newKernel.length) {
            throw new IllegalArgumentException("init(object[]): newKernel null or doesn't match expected kernel size of :" + getNumAttr());
        }
        this.kernel.setKernel(newKernel);
    }

    /***********************************************************************************************************************************************************************************************************************************
     * Set the unique Object ID when creating a new object. Throws an OidBrokerException if the oid is already set to a non-zero value.
     **********************************************************************************************************************************************************************************************************************************/
    public void setOid(final long newOid) throws OidBrokerException {
        // An oid may be written only while its slot is null or holds NULLOID. getLong throws
        // IllegalArgumentException if the slot holds anything other than a Long.
        if (getObject(Aggregate.OID_FIELD_ID) != null && getLong(Aggregate.OID_FIELD_ID) != OidBroker.NULLOID) {
            throw new OidBrokerException("oid already set: " + getLong(Aggregate.OID_FIELD_ID));
        }
        this.setLong(OID_FIELD_ID, newOid);

        // generate the hashKey for the new oid right away
        setUpHashKey();
    }

    public Kernel getObjectKernel() {
        return this.kernel;
    }

    public Kernel getPhantomKernel() {
        return phantomKernel;
    }

    public Vector getUpdateVec() {
        // Needs a phantom kernel. While tracking is off, phantomKernel is null and this call
        // throws NullPointerException.
        return phantomKernel.createUpdateVec();
    }

    public long getProjectOid() {
        // Unless overridden, every aggregate reports ALL_PROJECTS_OID.
        return OidBroker.ALL_PROJECTS_OID;
    }

    /**
     * get the persistable attributes.
     * 
     */
    abstract public String[] getFieldNames();

    /**
     * get the types of the persistable attributes.
     * 
     */
    abstract public int[] getFieldTypes();

    public HashKey getHashKey() {
        // While the oid is zero, each call builds a new key. Once a key for a non-zero oid is
        // cached, that same instance is returned.
        if (hashKey == null) {
            return setUpHashKey();
        }
        return hashKey;
    }

    protected HashKey setUpHashKey() {

        // a key for a zero oid is not kept
        if (getOid() == 0) {
            return new OidHashKey(0, getAssociatableType());
        }

        // Nothing in getHashKey refreshes a key once it is cached.
        return hashKey = new OidHashKey(getOid(), getAssociatableType());
    }

    public void invalidate() {
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }

    public void resetTime() {
        accessTime = System.currentTimeMillis();
    }

    public long getAccessTime() {
        // Each read counts as an access: the stamp is renewed before it is returned.
        resetTime();
        return accessTime;
    }

    public String toString() {

        StringBuffer s = new StringBuffer(200);

        s.append("Aggregate: number of attributes: " + getNumAttr() + "\r\n");
        // This is Object.toString (class name and identity hash), not the oid.
        s.append("           ObjectID: " + super.toString() + "\r\n");
        s.append("           kernel[]: " + Arrays.toString(getKernel()) + "\r\n");
        s.append("           db field names: " + Arrays.toString(getFieldNames()) + "\r\n");
        s.append("           db field types: " + Arrays.toString(getFieldTypes()) + "\r\n");

        return s.toString();
    }

    public Object[] getKernel() {
        // Returns the live array. Writes into it skip Kernel's index and type checks.
        return (kernel.getKernel());

    }

    public boolean equals(Aggregate c) {
        // This overloads equals(Object) rather than overriding it, and compares identity as
        // Object.equals does. A null argument gives false.
        if (c != null && super.equals(c)) {
            return true;
        }

        return false;
    }

    protected void setInt(int fieldID, int value) {
        kernel.setInt(fieldID, value);
    }

    protected void setLong(int fieldID, long value) {
        kernel.setLong(fieldID, value);
    }

    protected void setFloat(int fieldID, float value) {
        kernel.setFloat(fieldID, value);
    }

    protected void setDouble(int fieldID, double value) {
        kernel.setDouble(fieldID, value);
    }

    protected void setBigDecimal(int fieldID, BigDecimal value) {
        kernel.setBigDecimal(fieldID, value);
    }

    protected void setBoolean(int fieldID, boolean value) {
        kernel.setBoolean(fieldID, value);
    }

    protected void setString(int fieldID, String value) {
        kernel.setString(fieldID, value);
    }

    protected void setByteArray(int fieldID, byte[] value) {
        kernel.setByteArray(fieldID, value);
    }

    protected void setDate(int fieldID, Date value) {
        kernel.setDate(fieldID, value);
    }

    protected void setObject(int fieldID, Object value) {
        kernel.setObject(fieldID, value);
    }

    protected void setVector(int fieldID, Vector value) {
        kernel.setVector(fieldID, value);
    }

    protected void setSet(int fieldID, Set value) {
        kernel.setSet(fieldID, value);
    }

    protected void setHashMap(int fieldID, HashMap value) {
        kernel.setHashMap(fieldID, value);
    }

    protected void setTreeMap(int fieldID, TreeMap value) {
        kernel.setTreeMap(fieldID, value);
    }

    protected int getInt(int fieldID) {
        return kernel.getInt(fieldID);
    }

    protected long getLong(int fieldID) {
        return kernel.getLong(fieldID);
    }

    protected float getFloat(int fieldID) {
        return kernel.getFloat(fieldID);
    }

    protected double getDouble(int fieldID) {
        return kernel.getDouble(fieldID);
    }

    protected BigDecimal getBigDecimal(int fieldID) {
        return kernel.getBigDecimal(fieldID);
    }

    protected boolean getBoolean(int fieldID) {
        return kernel.getBoolean(fieldID);
    }

    protected String getString(int fieldID) {
        return kernel.getString(fieldID);
    }

    protected Object getObject(int fieldID) {
        return kernel.getObject(fieldID);

    }

    protected Vector getVector(int fieldID) {
        return kernel.getVector(fieldID);
    }

    protected Set getSet(int fieldID) {
        return kernel.getSet(fieldID);
    }

    protected HashMap getHashMap(int fieldID) {
        return kernel.getHashMap(fieldID);
    }

    protected TreeMap getTreeMap(int fieldID) {
        return kernel.getTreeMap(fieldID);
    }

    protected byte[] getByteArray(int fieldID) {
        return kernel.getByteArray(fieldID);
    }

    /*****************************************************************************************************************************************************************************************************************************************
     * Initialize the phantomUpdateVector so that we can track updates to the kernel.
     ****************************************************************************************************************************************************************************************************************************************/
    protected void initPhantom() {
        // by default we assume we are not tracking updates, so do nothing
    }

    public boolean cacheMe() {
        // By default every aggregate may be cached; a subclass returns false to opt out.
        return true;
    }

    public boolean isU2Sec() {
        // Only the type codes listed here return true. Any other code, including a newly added
        // one, returns false until it is listed.
        switch (getAssociatableType()) {
        // if U2Sec -- return true
        case Associatable.TASK_TYPE:
        case Associatable.OUTLINE_TYPE:
        case Associatable.OUTLINE_ENTRY_TYPE:
        case Associatable.TC_TREE_NODE_TYPE:
        case Associatable.DOCUMENT_META_DATA_TYPE:
        case Associatable.TCDATABASE_TYPE:
        case Associatable.TCDATABASE_ENTRY_TYPE:
        case Associatable.TS_MEMBERSHIP_TYPE:
        case Associatable.ASSOC_ASSIGN_TYPE:
        case Associatable.PG_PROXY_OBJECT_TYPE:
        case Associatable.TASK_BASELINE_OBJECT_TYPE:
        case Associatable.WP_BASELINE_OBJECT_TYPE:
        case Associatable.BILL_RATE_OBJECT_TYPE:

            return true;
        }

        return false;
    }

    protected void resetObjectKernel(int numAttr) {
        // Replaces only the kernel. The phantom kernel and the cached hash key are left as they
        // were.
        kernel = new Kernel(numAttr);

    }

    protected void resetObjectKernel(Object[] kerknel) {
        kernel = new Kernel(kerknel);

    }

    /*****************************************************************************************************************************************************************************************************************************************
     * Returns true if the specified field has been set in the phantom update vector, which implies that it has been changed from the database
     * version.
     * 
     ****************************************************************************************************************************************************************************************************************************************/
    public boolean isFieldUpdated(int fieldID) {
        if (this.phantomKernel == null) {
            return false; // no tracking
        }

        // Any non-null phantom value counts, even one equal to the current value; isFieldChanged
        // makes that comparison.
        if (this.phantomKernel.getObject(fieldID) != null) {
            return true;
        }

        return false;
    }

    public boolean isFieldChanged(int fieldID) {
        // Check if we have any value in the phatom update vector
        if (!isFieldUpdated(fieldID)) {
            return false; // we have not been changed
        }

        // If no phantom kernel, then we return false
        if (this.phantomKernel == null) {
            return false; // no tracking
        }

        // Get the current value and the phantomUpdate value
        final Object current = this.kernel.getObject(fieldID);
        // The comparison uses the phantom's equals, so the types must match. A phantom Integer 5
        // against a current Long 5 counts as changed, and so does a null current value.
        final Object phantom = this.phantomKernel.getObject(fieldID);

        // if no phantom, no change...
        if (phantom == null) {
            return false;
        }

        // Compare the 2, if they are dfferent then we return true, else false
        return !phantom.equals(current);
    }

    /**
     * updateKernel receives a vector of values to set to members of the kernel; by default nothing is applied and an empty vector is returned.
     * 
     */
    public Vector updateKernel(Vector updateVec) {

        Vector retVec = new Vector();

        if (updateVec != null) {

            int l = updateVec.size();

            for (int i = 0; i < l; i++) {
            }
        }

        return retVec;
    }

    /*****************************************************************************************************************************************************************************************************************************************
     * Replaces every single quote in the value with QUOTE_REPLACEMENT.
     ****************************************************************************************************************************************************************************************************************************************/
    private static String dbNormalize(String value) {
        
    	// handle trivial cases or null we emit an empty String
        if (value == null) {
            return "";
        }

        // find the first quote (return the same string if no quote is found)
        int tail = 0;   
        int head;     
        if ((head = value.indexOf('\'')) < 0) {
            return value;
        }
        
        // start marks the first character not yet copied. head is where the next quote search
        // begins.
        int start = 0;
        int length = value.length();
        
        // copy the value into a buffer, replacing each quote
        StringBuffer buffer = new StringBuffer(length + 10);

        // Each pass copies the text from start up to the next quote, then a backquote. "O'Brien's"
        // gives "O`Brien`s", and the adjacent quotes in "a''b" give "a``b".
        for (; head < length && (tail = value.indexOf('\'' , head)) >= 0; head = tail + 1) {
            if (tail == start) {
                buffer.append(QUOTE_REPLACEMENT);
                start = head + 1;
            } else {
                String token = value.substring(start, tail);                
                buffer.append(token + QUOTE_REPLACEMENT);
                start += token.length() + 1;
            }
        }

        // The loop stops when no quote is left, with head just past the last quote, and the rest
        // is copied here. For "ab'", head equals length and nothing is appended.
        if (head < length) {
            buffer.append(value.substring(head, length));
        }

        return buffer.toString();
    }

    /*****************************************************************************************************************************************************************************************************************************************
     * Assumption -- we don't deal with Binary Types or U2Reference types.
     *****************************************************************************************************************************************************************************************************************************************/    
    public static String normalizeDBObject(Object value, int sqlCode) {
        String result = "";

        // Builds an SQL literal according to a java.sql.Types code. A null value becomes an empty
        // quoted literal, whatever the code.
        if (value == null) {
            return "''";
        }
        
        switch (sqlCode) {
        case java.sql.Types.LONGVARCHAR:
        case java.sql.Types.CHAR:
        case java.sql.Types.VARCHAR:
            // Character types only: the value's toString with its quotes replaced, wrapped in
            // single quotes after insertPrefix. "it's" becomes 'it`s'.
            result = insertPrefix + "'" + dbNormalize(value.toString()) + "'";
            break;
        case java.sql.Types.INTEGER:

            // Booleans become 1 or 0. Any other INTEGER value falls through to the NUMERIC
            // handling.
            if (value instanceof Boolean) {
                result = ((Boolean) value).booleanValue() ? "1" : "0";
                break;
            }
        case java.sql.Types.NUMERIC:

            // Dates become epoch milliseconds, so new Date(1500) gives "1500". INTEGER values
            // reach this check through the fall-through.
            if (value instanceof Date) {
                result = ((Date) value).getTime() + "";
                break;
            }

        // Every other case uses toString unquoted. A Date sent with a character code is instead
        // quoted as its toString text.
        default:
            result = value.toString();
            break;
        }
        return result;
    }
}
