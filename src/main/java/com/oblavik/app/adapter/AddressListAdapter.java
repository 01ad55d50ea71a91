/*
 * Lists a user's real postal addresses and virtual accounts in one list built on the swipe
 * library's adapter, where each row has a swipe layout, a front layout and a delete view. An
 * Address's type string picks one of five view types, each with its own layout and holder.
 * generateView builds a row and its holder, and fillValues binds the data, shows a section header
 * card only on the first row of the real group and of the virtual group, and attaches delete and
 * click listeners that carry the row's position. setList sorts the given list in place before
 * refreshing.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.oblavik.app.R;
import com.oblavik.app.bean.Address;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.xutils.util.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class AddressListAdapter extends BaseSwipeAdapter {

    public OnItemOperateLisener mOperateListener;

    /**
     * View type ids must stay in 0..4, matching getViewTypeCount, because ListView indexes its
     * recycled views by type.
     */
    public static final int REAL_ADDRESS = 0;
    public static final int VIR_ADDRESS_ALIPAY = 1;
    public static final int VIR_ADDRESS_MOBILE = 2;
    public static final int VIR_ADDRESS_QQ = 3;
    public static final int VIR_ADDRESS_WX = 4;

    private Context context;
    private List<Address> addressList;

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty rather than failing.
        return addressList == null ? 0 : addressList.size();
    }

    @Override
    public Object getItem(int i) {
        return addressList == null ? null : addressList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow an address when setList reorders the
        // list.
        return i;
    }

    public void setList(List<Address> items) {
        this.addressList = items;
        // Sorts the caller's list in place with an AddressComparator that is given this adapter;
        // items must not be null, as it is sorted before any refresh.
        Collections.sort(addressList, new AddressComparator(this));
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Every data change also closes any swiped-open rows, so an open state is not left on a
        // row that now shows another address.
        this.closeAllItems();
    }

    public List<Address> getList() {
        return addressList;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list or a null entry falls back to the real-address type.
        if (CommonUtil.isEmpty(addressList) || addressList.get(position) == null) {
            return REAL_ADDRESS;
        }
        return getAddressViewType(addressList.get(position));
    }

    /**
     * Maps the type code to a view type; any other code, including null, means a real address,
     * e.g. "wx" gives 4 and "xyz" gives 0.
     */
    int getAddressViewType(Address address) {
        int viewType = REAL_ADDRESS;
        if ("tb".equals(address.type)) {
            viewType = VIR_ADDRESS_ALIPAY;
        } else if ("dh".equals(address.type)) {
            viewType = VIR_ADDRESS_MOBILE;
        } else if ("qb".equals(address.type)) {
            viewType = VIR_ADDRESS_QQ;
        } else if ("wx".equals(address.type)) {
            viewType = VIR_ADDRESS_WX;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Each row layout must contain a swipe layout with this id.
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        LogUtils.e("generateView " + position);
        View v;
        AddrViewHolder holder;
        // The virtual types differ only in layout; the WeChat one also looks up a head image,
        // which stays null for the others.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIR_ADDRESS_ALIPAY:
                holder = new VirtualAddressViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.item_adds_alipay, null);
                ((VirtualAddressViewHolder) holder).accountText = (TextView) v.findViewById(R.id.tv_account);
                ((VirtualAddressViewHolder) holder).nameText = (TextView) v.findViewById(R.id.tv_name);
                break;
            case VIR_ADDRESS_MOBILE:
                holder = new VirtualAddressViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.item_adds_mobile, null);
                ((VirtualAddressViewHolder) holder).accountText = (TextView) v.findViewById(R.id.tv_account);
                ((VirtualAddressViewHolder) holder).nameText = (TextView) v.findViewById(R.id.tv_name);
                break;
            case VIR_ADDRESS_QQ:
                holder = new VirtualAddressViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.item_adds_qq, null);
                ((VirtualAddressViewHolder) holder).accountText = (TextView) v.findViewById(R.id.tv_account);
                ((VirtualAddressViewHolder) holder).nameText = (TextView) v.findViewById(R.id.tv_name);
                break;
            case VIR_ADDRESS_WX:
                holder = new VirtualAddressViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.item_adds_wx, null);
                ((VirtualAddressViewHolder) holder).accountText = (TextView) v.findViewById(R.id.tv_account);
                ((VirtualAddressViewHolder) holder).nameText = (TextView) v.findViewById(R.id.tv_name);
                ((VirtualAddressViewHolder) holder).headImage = (RoundedImageView) v.findViewById(R.id.img_head);
                break;
            case REAL_ADDRESS:
            default:
                holder = new RealAddressViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.item_adds, null);
                ((RealAddressViewHolder) holder).titleText = (TextView) v.findViewById(R.id.tv_title);
                ((RealAddressViewHolder) holder).nameText = (TextView) v.findViewById(R.id.tv_name);
                ((RealAddressViewHolder) holder).mobileText = (TextView) v.findViewById(R.id.tv_mobile);
                ((RealAddressViewHolder) holder).addressText = (TextView) v.findViewById(R.id.tv_adds);
                ((RealAddressViewHolder) holder).flagImage = (ImageView) v.findViewById(R.id.img_flag);
                ((RealAddressViewHolder) holder).arrowImage = (ImageView) v.findViewById(R.id.img_arrows_right);
                break;
        }
        // Delete view, header card and front layout are looked up for every type, so each of the
        // five layouts must provide these ids.
        holder.deleteButton = (TextView) v.findViewById(R.id.tv_delete);
        holder.titleCard = (LinearLayout) v.findViewById(R.id.card_title);
        holder.frontLayout = (RelativeLayout) v.findViewById(R.id.layout_front);
        // fillValues reads the holder back from this tag.
        v.setTag(holder);
        return v;
    }

    @Override
    public void fillValues(int position, View convertView) {
        AddrViewHolder holder = (AddrViewHolder) convertView.getTag();
        // The header shows only on the first row of its group; see isFirstOfItsType.
        holder.titleCard.setVisibility(isFirstOfItsType(position) ? View.VISIBLE : View.GONE);
        Address address = addressList.get(position);
        if (holder instanceof VirtualAddressViewHolder) {
            VirtualAddressViewHolder h = (VirtualAddressViewHolder) holder;
            // WeChat rows show the nickname and head image, other virtual rows the account.
            if (getItemViewType(position) == VIR_ADDRESS_WX) {
                h.accountText.setText(address.nickname);
                ImageLoader.getInstance().displayImage(address.headimg, h.headImage);
            } else {
                h.accountText.setText(address.account);
            }
            // Guards against a layout without tv_name, where findViewById left this null.
            if (h.nameText != null) {
                h.nameText.setText(address.getName());
            }
        } else if (holder instanceof RealAddressViewHolder) {
            RealAddressViewHolder h = (RealAddressViewHolder) holder;
            String receiverName = address.getName();
            String mobile = address.getMobilephone();
            // Joins province, city, area and street with single spaces, e.g. "P C A Street 1".
            String addressStr = address.getProvName() + " " + address.getCityName()
                    + " " + address.getAreaName() + " " + address.getAddress();
            h.nameText.setText(receiverName);
            h.mobileText.setText(mobile);
            // Reset on every bind: for real addresses the flag is hidden and the arrow shown.
            h.flagImage.setVisibility(View.GONE);
            h.arrowImage.setVisibility(View.VISIBLE);
            h.addressText.setText(addressStr);
        }
        // New listeners each bind, holding this adapter and the position now shown in the row.
        holder.deleteButton.setOnClickListener(new AddressDeleteClickListener(this, position));
        holder.frontLayout.setOnClickListener(new AddressItemClickListener(this, position));
    }

    /**
     * True when no earlier row belongs to the same group, real versus any virtual type; for rows
     * [real, real, wx, qq] only positions 0 and 2 qualify. It scans all earlier rows, so each call
     * costs time linear in the position.
     */
    private boolean isFirstOfItsType(int position) {
        if (CommonUtil.isEmpty(addressList)) {
            return false;
        }
        if (getItemViewType(position) == REAL_ADDRESS) {
            for (int i = 0; i < position; i++) {
                if (getItemViewType(i) == REAL_ADDRESS) {
                    return false;
                }
            }
        } else {
            for (int i = 0; i < position; i++) {
                if (getItemViewType(i) != REAL_ADDRESS) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Views every layout shares; subclasses add the per-type views.
     */
    public static class AddrViewHolder {
        LinearLayout titleCard;
        TextView deleteButton;
        RelativeLayout frontLayout;
    }

    static final class RealAddressViewHolder extends AddrViewHolder {
        TextView titleText;
        TextView nameText;
        TextView mobileText;
        TextView addressText;
        ImageView flagImage;
        ImageView arrowImage;
    }

    static final class VirtualAddressViewHolder extends AddrViewHolder {
        TextView accountText;
        TextView nameText;
        RoundedImageView headImage;
    }

    public void setOnItemDeleteListener(OnItemOperateLisener l) {
        this.mOperateListener = l;
    }

    /**
     * Both callbacks receive the row position, not the Address.
     */
    public interface OnItemOperateLisener {
        void onItemDelete(int position);

        void onItemClick(int position);
    }
}
