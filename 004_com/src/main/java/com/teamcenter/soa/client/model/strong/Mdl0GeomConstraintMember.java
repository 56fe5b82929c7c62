package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mdl0GeomConstraintMember extends POM_object
{
        public Mdl0GeomConstraintMember(Type objectType, String uid)
        {
                super(objectType, uid);
        }

        /**
         * Gets the value of the mdl0Bucket property.
         * @return Mdl0GeomConstraintBucket
         * @exception NotLoadedException
         *
         *
         */
        public Mdl0GeomConstraintBucket get_mdl0Bucket() throws NotLoadedException
        {
                return (Mdl0GeomConstraintBucket)getPropertyObject("mdl0Bucket").getModelObjectValue();
        }

        /**
         * Gets the value of the mdl0CsId property.
         * @return String
         * @exception NotLoadedException
         *
         *
         */
        public String get_mdl0CsId() throws NotLoadedException
        {
                return getPropertyObject("mdl0CsId").getStringValue();
        }

        /**
         * Gets the value of the mdl0IsForeground property.
         * @return boolean
         * @exception NotLoadedException
         *
         *
         */
        public boolean get_mdl0IsForeground() throws NotLoadedException
        {
                return getPropertyObject("mdl0IsForeground").getBoolValue();
        }

        /**
         * Gets the value of the mdl0ExtendedMember property.
         * @return POM_object
         * @exception NotLoadedException
         *
         *
         */
        public POM_object get_mdl0ExtendedMember() throws NotLoadedException
        {
                return (POM_object) getPropertyObject("mdl0ExtendedMember").getModelObjectValue();
        }

        /**
         * Gets the value of the mdl0Member property.
         * @return Mdl0PositionedGeometry
         * @exception NotLoadedException
         *
         *
         */
        public Mdl0PositionedGeometry get_mdl0Member() throws NotLoadedException
        {
                return (Mdl0PositionedGeometry) getPropertyObject("mdl0Member").getModelObjectValue();
        }

        /**
         * Gets the value of the mdl0IterationIn property.
         * @return Integer
         * @exception NotLoadedException
         *
         *
         */
        public int get_mdl0IterationIn() throws NotLoadedException
        {
                return getPropertyObject("mdl0IterationIn").getIntValue();
        }

        /**
         * Gets the value of the mdl0IterationOut property.
         * @return Integer
         * @exception NotLoadedException
         *
         *
         */
        public int get_mdl0IterationOut() throws NotLoadedException
        {
                return getPropertyObject("mdl0IterationOut").getIntValue();
        }
}
