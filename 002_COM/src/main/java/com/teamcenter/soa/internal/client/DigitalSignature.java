package com.teamcenter.soa.internal.client;

/**
 * The algorithms with which the contents of requests and responses may be signed, in the order
 * of preference.
 */
public final class DigitalSignature
{
    public enum Algorithm
    {
        SHA256("SHA-256"), SHA1("SHA-1");

        private final String name;

        Algorithm(String name)
        {
            this.name = name;
        }

        public String toString()
        {
            return name;
        }
    }

    private DigitalSignature()
    {
    }

    /**
     * @return the supported algorithms, comma separated, most preferred first
     */
    public static String getSupportedAlgorithms()
    {
        StringBuilder sb = new StringBuilder();
        for (Algorithm a : Algorithm.values())
        {
            if (sb.length() > 0)
            {
                sb.append(',');
            }
            sb.append(a);
        }
        return sb.toString();
    }

    public static Algorithm getPreferedAlgorithm()
    {
        return Algorithm.values()[0];
    }

    /**
     * @param accepted the algorithms the other side accepts, comma separated
     * @return the most preferred supported algorithm that the other side accepts, else the most
     *         preferred one
     */
    public static Algorithm getPreferedAlgorithm(String accepted)
    {
        if (accepted != null)
        {
            for (Algorithm a : Algorithm.values())
            {
                for (String s : accepted.split(","))
                {
                    if (s.trim().equalsIgnoreCase(a.toString()))
                    {
                        return a;
                    }
                }
            }
        }
        return getPreferedAlgorithm();
    }
}
