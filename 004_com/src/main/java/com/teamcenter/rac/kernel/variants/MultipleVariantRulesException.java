/*
 * TCException whose no-argument constructor loads its message from this class's registry under
 * multipleVariantRulesException.MSG. The other constructor takes the message text directly.
 */
package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

public class MultipleVariantRulesException extends TCException
{
    public MultipleVariantRulesException()
    {
        this(Registry.getRegistry(com.teamcenter.rac.kernel.variants.MultipleVariantRulesException.class).getString("multipleVariantRulesException.MSG"));
    }

    public MultipleVariantRulesException(String s)
    {
        super(s);
    }
}
