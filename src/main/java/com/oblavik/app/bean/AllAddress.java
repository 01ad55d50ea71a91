/*
 * Serializable holder for two paged address lists, one in goods and one in virtuals, each with its
 * own list and its own totals.
 */
package com.oblavik.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AllAddress implements Serializable {
    /**
     * The two nested classes have identical fields but are separate non-static inner types, so an
     * instance needs an enclosing AllAddress.
     */
    public class GoodsAddress implements Serializable {
        ArrayList<Address> list;
        /**
         * Totals are strings, so callers must parse them before doing any arithmetic.
         */
        String totalCount;
        String totalPage;

        public ArrayList<Address> getList() {
            return list;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public String getTotalPage() {
            return totalPage;
        }
    }

    public class VirtualAdrs implements Serializable {
        ArrayList<Address> list;
        String totalCount;
        String totalPage;

        public ArrayList<Address> getList() {
            return list;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public String getTotalPage() {
            return totalPage;
        }
    }

    GoodsAddress goods;
    VirtualAdrs virtuals;

    public GoodsAddress getGoods() {
        return goods;
    }

    /**
     * Returns the virtuals field; the getter name and the field name differ.
     */
    public VirtualAdrs getVirtual() {
        return virtuals;
    }
}
