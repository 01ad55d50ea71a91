/*
 * Paged point history: the totals are ints, and each entry keeps its id, point change,
 * description, time and running balance as strings.
 */
package com.oblavik.app.bean;

import java.util.List;

public class IntegralDetailsBean {

    public int totalCount;
    public int totalPage;
    public int totalPoints;
    public List<ListBean> list;

    /**
     * A non-static inner class, so a hand-built entry needs an enclosing IntegralDetailsBean.
     */
    public class ListBean {

        public String id;
        public String type;
        public String point;
        public String desc;
        public String created_at;
        public String user_id;
        public String current_point;


    }
}
