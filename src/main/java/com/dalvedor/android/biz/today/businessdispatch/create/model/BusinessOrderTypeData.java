/*
 * Holds a work order type as an id and display name pair, and its companion supplies the fixed set
 * of four types. The list and the name lookup use the same ids 1 to 4 with the same names, so a
 * change to one must be made in the other too.
 */
package com.dalvedor.android.biz.today.businessdispatch.create.model;

import java.util.ArrayList;
import java.util.List;

public final class BusinessOrderTypeData {
    public static final Companion Companion = new Companion();
    private String typeId;
    private String typeName;

    public BusinessOrderTypeData(String typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public final String getTypeId() {
        return this.typeId;
    }

    public final void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds a new list on each call, ordered by id from 1 to 4.
         */
        public final List<BusinessOrderTypeData> getOrderTypeList() {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new BusinessOrderTypeData("1", "线上服务"));
            arrayList.add(new BusinessOrderTypeData("2", "到店服务"));
            arrayList.add(new BusinessOrderTypeData("3", "到店培训"));
            arrayList.add(new BusinessOrderTypeData("4", "业务助攻"));
            return arrayList;
        }

        /**
         * Maps an int id to the name that the list pairs with the same id as a string; 3 gives the
         * third name, and any value outside 1 to 4, such as 0, gives an empty string.
         */
        public final String getOrderTypeName(int type) {
            if (type != 1) {
                if (type != 2) {
                    if (type == 3) {
                        return "到店培训";
                    }
                    return type != 4 ? "" : "业务助攻";
                }
                return "到店服务";
            }
            return "线上服务";
        }
    }
}
