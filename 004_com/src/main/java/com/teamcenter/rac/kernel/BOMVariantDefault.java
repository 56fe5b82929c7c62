/*
 * Declares the operations on a variant default: reading and setting its option, value and
 * condition, destroying it, clearing cached data, and reporting through isDerived which kind of
 * default an implementation is.
 */
package com.teamcenter.rac.kernel;

public interface BOMVariantDefault
{
    public class OptionAndValue
    {
        public TCComponentVariantOption option;
        public String value;

        /**
         * Package-private, so only classes in this package can build a pair.
         */
        OptionAndValue(TCComponentVariantOption option, String value)
        {
            this.option = option;
            this.value = value;
        }

    }

    public abstract void setOptionAndValue(VariantOption variantoption, String value)
        throws TCException;

    public abstract OptionAndValue askOptionAndValue()
        throws TCException;

    public abstract void setValue(String value)
        throws TCException;

    public abstract void destroy()
        throws TCException;

    public abstract void clearCache()
        throws TCException;

    public abstract TCComponent askCondition()
        throws TCException;

    public abstract void setCondition(TCComponent tccomponent)
        throws TCException;

    public abstract boolean isDerived();
}
