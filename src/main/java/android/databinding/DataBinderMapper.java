/*
 * Maps between three kinds of keys that data binding uses at runtime: layout resource ids to
 * binding objects, root-view tags to layout ids, and numeric variable ids to variable names.
 * getDataBinder dispatches on the layout id with a switch. getLayoutId narrows the tag by its hash
 * and then confirms it with equals. convertBrIdToString indexes a fixed array. No instance state
 * is kept; the only shared data is the static name array in InnerBrLookup, whose order lines up
 * with the numeric values in BR.
 */
package android.databinding;

/**
 * Generated lookup that DataBindingUtil holds in its static field: it turns a layout id into the
 * binding class of that layout, a root tag ("layout/<name>_0") into the layout id, and a BR id
 * into the variable name. Every layout that is used through data binding has a case here.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 15;

    /**
     * Nothing to set up, since every lookup reads only its arguments and the static name table.
     */
    public DataBinderMapper() {
    }

    /**
     * Builds the binding for a view inflated from layoutId. A layout id with no binding gives
     * null.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        // Each case passes the view and component unchanged to the static bind of the binding
        // class for that layout. An R.layout id with no case here falls through to the null
        // return.
        switch(layoutId) {
            case com.oblavik.app.R.layout.activity_choice_goods_address:
                return com.oblavik.app.databinding.ActivityChoiceGoodsAddressBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.activity_delivery_detail:
                return com.oblavik.app.databinding.ActivityDeliveryDetailBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.activity_edit_virtual_address:
                return com.oblavik.app.databinding.ActivityEditVirtualAddressBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.activity_order_progress:
                return com.oblavik.app.databinding.ActivityOrderProgressBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.activity_pk:
                return com.oblavik.app.databinding.ActivityPkBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.activity_pk_his:
                return com.oblavik.app.databinding.ActivityPkHisBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.activity_pk_main:
                return com.oblavik.app.databinding.ActivityPkMainBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.activity_pk_order_progress:
                return com.oblavik.app.databinding.ActivityPkOrderProgressBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.activity_pk_pay_order_details:
                return com.oblavik.app.databinding.ActivityPkPayOrderDetailsBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.activity_pk_period_detail:
                return com.oblavik.app.databinding.ActivityPkPeriodDetailBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.activity_winning:
                return com.oblavik.app.databinding.ActivityWinningBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.fragment_cart:
                return com.oblavik.app.databinding.FragmentCartBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.item_delivery_trace:
                return com.oblavik.app.databinding.ItemDeliveryTraceBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.layout_header_period_detail:
                return com.oblavik.app.databinding.LayoutHeaderPeriodDetailBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.layout_header_pk:
                return com.oblavik.app.databinding.LayoutHeaderPkBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.layout_overview_take_part:
                return com.oblavik.app.databinding.LayoutOverviewTakePartBinding.bind(view, bindingComponent);
            case com.oblavik.app.R.layout.layout_take_part:
                return com.oblavik.app.databinding.LayoutTakePartBinding.bind(view, bindingComponent);
        }
        // Reached for any id without a case, so callers must be ready for null rather than a
        // binding.
        return null;
    }

    /**
     * Only layouts with a merge root are bound from several root views; none is used here, so
     * every id gives null.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // The switch has no cases, so control always drops to the null return, whatever the array
        // holds or however long it is.
        switch(layoutId) {
        }
        return null;
    }

    /**
     * Maps the tag the root of a binding layout carries to that layout's id. An unknown or null
     * tag gives 0, which DataBindingUtil.bind reports as "View is not a binding layout".
     */
    int getLayoutId(String tag) {
        // Guards the hashCode call below, which would throw NullPointerException on a null tag.
        if (tag == null) {
            return 0;
        }
        // Switching on the hash narrows the tag to at most one candidate without comparing it
        // against every known string. The equals check inside each case is still needed because
        // different strings can share a hash, and a match on hash alone could return the wrong
        // layout.
        final int code = tag.hashCode();
        switch(code) {
            // Each case pairs a precomputed hash with its exact tag text; a tag whose hash matches
            // but whose text differs breaks out of the switch and ends at the final return.
            case 572465833: {
                if(tag.equals("layout/activity_choice_goods_address_0")) {
                    return com.oblavik.app.R.layout.activity_choice_goods_address;
                }
                break;
            }
            case 769974402: {
                if(tag.equals("layout/activity_delivery_detail_0")) {
                    return com.oblavik.app.R.layout.activity_delivery_detail;
                }
                break;
            }
            case 830448583: {
                if(tag.equals("layout/activity_edit_virtual_address_0")) {
                    return com.oblavik.app.R.layout.activity_edit_virtual_address;
                }
                break;
            }
            case 12063930: {
                if(tag.equals("layout/activity_order_progress_0")) {
                    return com.oblavik.app.R.layout.activity_order_progress;
                }
                break;
            }
            case -1854206985: {
                if(tag.equals("layout/activity_pk_0")) {
                    return com.oblavik.app.R.layout.activity_pk;
                }
                break;
            }
            case 131912458: {
                if(tag.equals("layout/activity_pk_his_0")) {
                    return com.oblavik.app.R.layout.activity_pk_his;
                }
                break;
            }
            case -70205501: {
                if(tag.equals("layout/activity_pk_main_0")) {
                    return com.oblavik.app.R.layout.activity_pk_main;
                }
                break;
            }
            case 1551947144: {
                if(tag.equals("layout/activity_pk_order_progress_0")) {
                    return com.oblavik.app.R.layout.activity_pk_order_progress;
                }
                break;
            }
            case 71740466: {
                if(tag.equals("layout/activity_pk_pay_order_details_0")) {
                    return com.oblavik.app.R.layout.activity_pk_pay_order_details;
                }
                break;
            }
            case 798252039: {
                if(tag.equals("layout/activity_pk_period_detail_0")) {
                    return com.oblavik.app.R.layout.activity_pk_period_detail;
                }
                break;
            }
            case 1435674646: {
                if(tag.equals("layout/activity_winning_0")) {
                    return com.oblavik.app.R.layout.activity_winning;
                }
                break;
            }
            // Example: "layout/fragment_cart_0" lands in this case through its hash, passes equals
            // and yields R.layout.fragment_cart, while any other text, even with the same hash,
            // fails equals and returns 0.
            case -1271905605: {
                if(tag.equals("layout/fragment_cart_0")) {
                    return com.oblavik.app.R.layout.fragment_cart;
                }
                break;
            }
            case 95584498: {
                if(tag.equals("layout/item_delivery_trace_0")) {
                    return com.oblavik.app.R.layout.item_delivery_trace;
                }
                break;
            }
            case -179010722: {
                if(tag.equals("layout/layout_header_period_detail_0")) {
                    return com.oblavik.app.R.layout.layout_header_period_detail;
                }
                break;
            }
            case -1591534898: {
                if(tag.equals("layout/layout_header_pk_0")) {
                    return com.oblavik.app.R.layout.layout_header_pk;
                }
                break;
            }
            case 300744806: {
                if(tag.equals("layout/layout_overview_take_part_0")) {
                    return com.oblavik.app.R.layout.layout_overview_take_part;
                }
                break;
            }
            case -1131323636: {
                if(tag.equals("layout/layout_take_part_0")) {
                    return com.oblavik.app.R.layout.layout_take_part;
                }
                break;
            }
        }
        // A single exit for every miss, covering both an unlisted hash and a hash match whose text
        // failed equals.
        return 0;
    }

    /**
     * Returns the variable name of a BR id, or null when the id is outside the known range.
     */
    String convertBrIdToString(int id) {
        // The valid range is 0 through 6, the seven listed names; for example, id 3 returns
        // "data", while 7 or -1 returns null instead of throwing ArrayIndexOutOfBoundsException.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Variable names indexed by their BR id (see android.databinding.library.baseAdapters.BR).
     */
    private static class InnerBrLookup {
        /**
         * Index i holds the name whose BR constant equals i, from _all at 0 to product at 6. A new
         * variable's name must go at the position of its new id, or every later lookup shifts by
         * one.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"address"
            ,"addressType"
            ,"data"
            ,"isFirst"
            ,"periodInfo"
            ,"product"};
    }
}
