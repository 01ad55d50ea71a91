package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * Serializable container of share settings with one public field per share case. Each field has
 * its own inner class, but all ten inner classes carry the same six fields: a name, link,
 * description, image, type and an int share_only_link.
 */
public class GetShareUrl implements Serializable{

    public ProductBean product;

    public zhongjiangBean zhongjiang;

    public Free free;

    public LotteryBean lottery;

    /**
     * The field names act_order and userwin do not match their type names.
     */
    public ActOrderBean act_order;

    public NewhandBean newhand;

    public InviteBean invite;

    public UserWin userwin;

    public PkShareBean pk;

    public ShareBean share;

    /**
     * These inner classes are non-static, so each instance keeps a reference to an enclosing
     * GetShareUrl, and creating one by hand needs an outer instance.
     */
    public class UserWin implements Serializable {
        public String share_name;
        public String share_link;
        public String share_desc;
        public String share_img;
        public String share_type;
        /**
         * share_only_link is an int and defaults to 0 when it is never set.
         */
        public int share_only_link;
    }

    /**
     * The classes are structurally the same but are distinct types, so an instance of one cannot
     * be assigned to a field of another.
     */
    public class PkShareBean implements Serializable {
        public String share_name;
        public String share_link;
        public String share_desc;
        public String share_img;
        public String share_type;
        public int share_only_link;
    }

    public class NewhandBean implements Serializable {
        public String share_name;
        public String share_link;
        public String share_desc;
        public String share_img;
        public String share_type;
        public int share_only_link;
    }

    public class ActOrderBean implements Serializable {
        public String share_name;
        public String share_link;
        public String share_desc;
        public String share_img;
        public String share_type;
        public int share_only_link;
    }

    public class LotteryBean implements Serializable {
        public String share_name;
        public String share_link;
        public String share_desc;
        public String share_img;
        public String share_type;
        public int share_only_link;
    }

    public class InviteBean implements Serializable {
        public String share_name;
        public String share_link;
        public String share_desc;
        public String share_img;
        public String share_type;
        public int share_only_link;
    }

    public class Free implements Serializable {
        public String share_name;
        public String share_link;
        public String share_desc;
        public String share_img;
        public String share_type;
        public int share_only_link;
    }

    public class ShareBean implements Serializable {
        public String share_name;
        public String share_link;
        public String share_desc;
        public String share_img;
        public String share_type;
        public int share_only_link;
    }

    public class ProductBean implements Serializable {
        public String share_name;
        public String share_link;
        public String share_desc;
        public String share_img;
        public String share_type;
        public int share_only_link;
    }

    public class zhongjiangBean implements Serializable {
        public String share_name;
        public String share_link;
        public String share_desc;
        public String share_img;
        public String share_type;
        public int share_only_link;
    }
}
