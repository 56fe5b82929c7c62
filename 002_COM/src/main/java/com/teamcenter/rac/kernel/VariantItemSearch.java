/*
 * Builds variant-item search criteria from fixed operator and value-type constants, then flattens
 * them into parallel arrays for a single server search. findVis copies each Criterion's item,
 * option, operator code, value-type code and low and high values into index-aligned arrays. It
 * then passes those arrays, with the revision, to the Item type component's findVis. Operator and
 * ValueType have private constructors, so only their listed instances exist; each pairs a display
 * name with an integer server code. getOperator and getValueType map a code back to its instance,
 * and Criterion.populate copies the same fields into a TcVariantService.Criterion_S.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.tcservices.TcVariantService;

/**
 *  the VariantItemSearch class defines methods all related to Variant Item Search in Teamcenter.
 */
public class VariantItemSearch
{

    public VariantItemSearch()
    {
    }

    /**
     * Index i of every argument array describes criteria[i], so the server sees the criteria in
     * the caller's order. A null criteria array throws NullPointerException at criteria.length. An
     * empty one sends six zero-length arrays.
     */
    public static TCComponentItem[] findVis(TCComponentItemRevision rev,
            Criterion[] criteria) throws TCException
    {
        TCComponentItem[] items = new TCComponentItem[criteria.length];
        String[] options = new String[criteria.length];
        int[] operators = new int[criteria.length];
        int[] valueTypes = new int[criteria.length];
        String[] low_values = new String[criteria.length];
        String[] high_values = new String[criteria.length];

        // Loop through criteria.
        for (int i = 0; i < criteria.length; i++)
        {
            items[i] = criteria[i].item;
            options[i] = criteria[i].option;
            // Reading serverValue throws NullPointerException if a criterion was built with a null
            // operator; the next line does the same for a null value type.
            operators[i] = criteria[i].operator.serverValue;
            valueTypes[i] = criteria[i].valueType.serverValue;
            low_values[i] = criteria[i].lowValue;
            high_values[i] = criteria[i].highValue;
        }

        TCSession session = rev.getSession();

        // The type component is looked up in the revision's own session. The cast assumes "Item"
        // resolves to a TCComponentItemType.
        TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");

        return itemType.findVis(rev, items, options, operators, valueTypes, low_values, high_values);
    }

    static public class Criterion
    {
        static public class Operator
        {
            static public final Operator LIKE      = new Operator("LIKE", 0);
            static public final Operator NOT_LIKE  = new Operator("NOT_LIKE", 1);
            static public final Operator EQ        = new Operator("EQ", 2);
            static public final Operator NE        = new Operator("NE", 3);
            static public final Operator LT        = new Operator("LT", 4);
            static public final Operator GT        = new Operator("GT", 5);
            static public final Operator LTEQ      = new Operator("LTEQ", 6);
            static public final Operator GTEQ      = new Operator("GTEQ", 7);
            static public final Operator IN        = new Operator("IN", 8);
            static public final Operator OUT       = new Operator("OUT", 9);

            /**
             * Codes 0 to 9 map to the ten constants. Any other code matches no case, so op stays
             * null and null is returned: getOperator(7) gives GTEQ, while getOperator(10) gives
             * null.
             */
            public static Operator getOperator(int serverValue)
            {
                Operator op = null;

                switch (serverValue)
                {
                case 0:
                    op = LIKE;
                    break;

                case 1:
                    op = NOT_LIKE;
                    break;

                case 2:
                    op = EQ;
                    break;

                case 3:
                    op = NE;
                    break;

                case 4:
                    op = LT;
                    break;

                case 5:
                    op = GT;
                    break;

                case 6:
                    op = LTEQ;
                    break;

                case 7:
                    op = GTEQ;
                    break;

                case 8:
                    op = IN;
                    break;

                case 9:
                    op = OUT;
                    break;
                }

                return op;
            }

            @Override
            public String toString()
            {
                return name;
            }


            private String name;
            /**
             * Package-private, so findVis and Criterion.populate can read the integer code
             * directly.
             */
            int serverValue;

            private Operator(String name, int serverValue)
            {
                this.name = name;
                this.serverValue = serverValue;
            }
        }

        static public class ValueType
        {
            /**
             * Codes here start at 1, while Operator codes start at 0, so getValueType(0) returns
             * null.
             */
            static public final ValueType BOOL    = new ValueType("BOOL", 1);
            static public final ValueType INT     = new ValueType("INT", 2);
            static public final ValueType REAL    = new ValueType("REAL", 3);
            static public final ValueType STRING  = new ValueType("STRING", 4);

            /**
             * Only codes 1 to 4 map to a constant; any other value falls through the switch and
             * yields null.
             */
            public static ValueType getValueType(int serverValue)
            {
                ValueType vt = null;

                switch (serverValue)
                {
                case 1:
                    vt = BOOL;
                    break;

                case 2:
                    vt = INT;
                    break;

                case 3:
                    vt = REAL;
                    break;

                case 4:
                    vt = STRING;
                    break;
                }

                return vt;
            }

            @Override
            public String toString()
            {
                return type;
            }

            private String type;
            int serverValue;

            private ValueType(String type, int serverValue)
            {
                this.type = type;
                this.serverValue = serverValue;
            }
        }


        /**
         * Arguments are stored as given, with no null checks. A null op or valueType fails only
         * later, when findVis or populate reads its serverValue.
         */
        public Criterion(TCComponentItem item, String option, Operator op,
                ValueType valueType, String lowValue, String highValue)
        {
            this.item = item;
            this.option = option;
            this.operator = op;
            this.valueType = valueType;
            this.lowValue = lowValue;
            this.highValue = highValue;
        }

        @Override
        public String toString()
        {
            // Fields are joined by string concatenation, so a null field prints as "null" instead
            // of failing.
            String s = "{ ";
            s += "item( " + item + " ), ";
            s += "option( " + option + " ), ";
            s += "operator( " + operator + " ), ";
            s += "value type( " + valueType + " ), ";
            s += "low value( " + lowValue + " ), ";
            s += "high value( " + highValue + " ) } ";

            return s;
        }

        /**
         * Overwrites the fields of the caller's object in place and returns nothing. The
         * operator's integer code goes into the field named opetor.
         */
        public void populate(TcVariantService.Criterion_S s)
        {
            s.item = item;
            s.option = option;
            s.opetor = operator.serverValue;
            s.valueType = valueType.serverValue;
            s.lowValue = lowValue;
            s.highValue = highValue;
        }


        TCComponentItem item;
        String option;
        Operator operator;
        ValueType valueType;
        String lowValue;
        String highValue;
    }
}
