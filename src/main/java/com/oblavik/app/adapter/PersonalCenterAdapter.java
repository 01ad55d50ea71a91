/*
 * Renders one of four kinds of list row on a personal-center screen, picked by the public flag
 * field: 0 for purchase records, 1 for goods won, 2 for shaidan posts and 3 for pk records.
 * getView runs in two phases: when no convert view is given it inflates the layout for the current
 * flag and caches its child views in an ItemViewHolder kept in the view's tag, and then it binds
 * the item at the row position from the list that belongs to that flag. The code relies on flag
 * staying the same once rows exist, because a reused convert view keeps the holder that was filled
 * for the mode it was inflated in. Support, comment and share taps in mode 2 go through this
 * class's onClick to the IClick set with adapterClick. The other row actions use separate listener
 * objects built with this adapter.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.PersonalCenterActivity;
import com.oblavik.app.bean.GetGoods;
import com.oblavik.app.bean.MyBuyRecord;
import com.oblavik.app.bean.PkRecord;
import com.oblavik.app.bean.ShaiDan;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.app.utils.TextViewUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The base list holds Integers, but each row's data comes from the list for the current mode,
 * indexed by the row position.
 */
public class PersonalCenterAdapter extends BaseArrayListAdapter<Integer>
        implements View.OnClickListener {

    /**
     * Must be 0 to 3. With any other value the first switch inflates nothing, and setTag is then
     * called on a null view.
     */
    public int flag = 0;

    /**
     * Set through adapterClick. When it is null, onClick ignores share, support and comment taps,
     * and the support animation is not shown either.
     */
    IClick clickListener;

    /**
     * Data for mode 3. Its setter does not call notifyDataSetChanged, and getView reads it without
     * a null check.
     */
    public ArrayList<PkRecord> pkRecords = null;


    /**
     * Kept as an Activity so that mode 0 can cast it to PersonalCenterActivity and compare home
     * ids. That cast needs the adapter to be built from that activity whenever a user is logged
     * in.
     */
    Activity activity;

    /**
     * 购买记录
     */
    public ArrayList<MyBuyRecord> records = null;
    /**
     * 获得的商品
     */
    ArrayList<GetGoods> getGoodsList = null;

    /**
     * 晒单
     */
    ArrayList<ShaiDan> shaiDanList = null;

    /**
     * 头像
     */
    public String shaiDansHeadUrl = "";

    /**
     * Shown as the author name on every mode 2 row. Only the two-argument constructor sets it, and
     * binding calls trim on it, so mode 2 needs that constructor.
     */
    String label;

    /**
     * Loaded once and shared by every row's support animation.
     */
    private Animation supportAnimation;// 顶的动画

    /**
     * Leaves label null, so an adapter built this way cannot bind mode 2 rows.
     */
    public PersonalCenterAdapter(Activity context) {
        super(context);
        activity = context;
        supportAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.support_one);
    }

    /**
     * l becomes the author name shown on every shaidan row.
     */
    public PersonalCenterAdapter(Activity context, String l) {
        super(context);
        label = l;
        activity = context;
        supportAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.support_one);
    }

    /**
     * Only stores the list. The caller must call notifyDataSetChanged itself before the rows
     * reflect it.
     */
    public void setPkRecords(ArrayList<PkRecord> pkRecords) {
        this.pkRecords = pkRecords;
    }

    public ArrayList<PkRecord> getPkRecords() {
        return pkRecords;
    }

    public ArrayList<MyBuyRecord> getRecords() {
        return records;
    }

    /**
     * Stores the caller's list reference and redraws. A null or empty list makes mode 0 binding
     * skip every row.
     */
    public void setRecords(ArrayList<MyBuyRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public ArrayList<GetGoods> getGetGoods() {
        return getGoodsList;
    }

    /**
     * Same pattern as setRecords, for mode 1.
     */
    public void setGetGoods(ArrayList<GetGoods> records) {
        this.getGoodsList = records;
        notifyDataSetChanged();
    }

    public ArrayList<ShaiDan> getShaiDans() {
        return shaiDanList;
    }

    /**
     * Same pattern as setRecords, for mode 2.
     */
    public void setShaiDans(ArrayList<ShaiDan> records) {
        this.shaiDanList = records;
        notifyDataSetChanged();
    }

    /**
     * arg0 is the row position, arg1 the convert view and arg2 the parent. The result is arg1,
     * inflated if needed, then bound.
     */
    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        final ItemViewHolder holder;
        // A holder is built only for a fresh view. Reused views take theirs from the tag at the
        // end of this block.
        if (arg1 == null) {
            holder = new ItemViewHolder();
            // Chooses the layout and the holder fields to fill. Each case sets only the fields its
            // bind case uses.
            switch (flag) {//0 1 2 3

                case 0:
                    arg1 = LayoutInflater.from(mContext).inflate(
                            R.layout.item_mybuy_record, null);
                    // 进行中
                    holder.goingLayout = arg1.findViewById(R.id.going);

                    // 等待揭晓
                    holder.waitingLayout = arg1.findViewById(R.id.waiting);

                    // 已揭晓
                    holder.endingLayout = arg1.findViewById(R.id.ending);

                    holder.goodsImage = (ImageView) arg1
                            .findViewById(R.id.img_goods);
                    holder.goodsName = (TextView) arg1
                            .findViewById(R.id.tv_goods_name);
                    holder.periodNo = (TextView) arg1
                            .findViewById(R.id.period_no);
                    holder.totalNum = (TextView) arg1
                            .findViewById(R.id.total_num);
                    holder.getName = (TextView) arg1
                            .findViewById(R.id.tv_get_name);
                    holder.publishTime = (TextView) arg1
                            .findViewById(R.id.tv_publish_time);
                    holder.luckyNo = (TextView) arg1
                            .findViewById(R.id.lucky_no);
                    holder.winPartinNum = (TextView) arg1
                            .findViewById(R.id.win_partin_num);
                    holder.winnerAvatar = (RoundedImageView) arg1
                            .findViewById(R.id.winner_avator);

                    holder.joinNum = (TextView) arg1
                            .findViewById(R.id.tv_join_num);

                    holder.allNum = (TextView) arg1
                            .findViewById(R.id.tv_all_num);
                    holder.remainNum = (TextView) arg1
                            .findViewById(R.id.remain_num);
                    holder.progressBar = (ProgressBar) arg1
                            .findViewById(R.id.progress);
                    holder.followText = (TextView) arg1
                            .findViewById(R.id.follow);
                    // One listener per inflated row. The record it acts on is put into
                    // followText's tag each time an in-progress record is bound.
                    holder.followText.setOnClickListener(new PersonalCenterFollowListener(this));
                    holder.publishingHint = (TextView) arg1
                            .findViewById(R.id.tv_publishing_hint);

                    holder.showNumbers = (TextView) arg1.findViewById(R.id.show_numbers);
                    // setFlags replaces every paint flag, including anti-aliasing, so
                    // anti-aliasing is switched back on in the next line.
                    holder.showNumbers.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    holder.showNumbers.getPaint().setAntiAlias(true);
                    // The period id this listener needs is stored in showNumbers' tag during
                    // binding.
                    holder.showNumbers.setOnClickListener(new PersonalCenterLuckCodeListener(this));
                    break;
                case 1:
                    arg1 = LayoutInflater.from(mContext).inflate(
                            R.layout.item_my_get_goods, null);
                    holder.getGoodsImage = (ImageView) arg1
                            .findViewById(R.id.img_goods);
                    holder.getGoodsName = (TextView) arg1
                            .findViewById(R.id.tv_goods_name);
                    holder.getLuckyNo = (TextView) arg1
                            .findViewById(R.id.tv_lucky_no);
                    holder.getPublishTime = (TextView) arg1
                            .findViewById(R.id.tv_publish_time);
                    holder.buyNum = (TextView) arg1.findViewById(R.id.tv_buy_num);
                    holder.getPeriodNo = (TextView) arg1
                            .findViewById(R.id.period_no);
                    holder.totalNum = (TextView) arg1
                            .findViewById(R.id.total_num);
                    holder.partinAmount = (TextView) arg1.findViewById(R.id.partin_amount);
                    holder.showNumbers = (TextView) arg1.findViewById(R.id.show_numbers);
                    holder.showNumbers.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    holder.showNumbers.getPaint().setAntiAlias(true);
                    // Mode 1 uses its own listener class, which also reads the period id from
                    // showNumbers' tag.
                    holder.showNumbers.setOnClickListener(new PersonalCenterLuckCodeClickListener(this));
                    holder.goodsStatus = (TextView) arg1
                            .findViewById(R.id.tv_g_status);
                    // Hidden once at inflation. The mode 1 bind never makes it visible.
                    holder.goodsStatus.setVisibility(View.GONE);
                    break;
                case 2:
                    arg1 = LayoutInflater.from(mContext).inflate(
                            R.layout.item_shaidan_share, null);
                    holder.userImage = (ImageView) arg1
                            .findViewById(R.id.img_user);
                    holder.picture1Image = (ImageView) arg1
                            .findViewById(R.id.img_1);
                    holder.picture2Image = (ImageView) arg1
                            .findViewById(R.id.img_2);
                    holder.picture3Image = (ImageView) arg1
                            .findViewById(R.id.img_3);
                    holder.userName = (TextView) arg1.findViewById(R.id.tv_name);
                    holder.title = (TextView) arg1.findViewById(R.id.tv_title);
                    holder.shaiDanGoodsName = (TextView) arg1
                            .findViewById(R.id.tv_goods_name);
                    holder.content = (TextView) arg1
                            .findViewById(R.id.tv_content);
                    holder.time = (TextView) arg1.findViewById(R.id.tv_time);

                    holder.supportNum = (TextView) arg1
                            .findViewById(R.id.tv_support_num);
                    // Saves the layout's original left, top, right and bottom drawables so an
                    // unsupported post can restore them on a row that last showed a supported one.
                    holder.supportDrawables = holder.supportNum.getCompoundDrawables();

                    holder.commentNum = (TextView) arg1
                            .findViewById(R.id.tv_comment_num);

                    holder.shareText = (TextView) arg1
                            .findViewById(R.id.tv_share);
                    holder.supportOne = (TextView) arg1
                            .findViewById(R.id.tv_support_one);

                    break;
                case 3:
                    arg1 = LayoutInflater.from(mContext).inflate(
                            R.layout.item_pk_record, null);
                    holder.pkImage = (ImageView) arg1.findViewById(R.id.img);

                    holder.pkTitle = (TextView) arg1.findViewById(R.id.title);
                    holder.rightBottomLayout = arg1
                            .findViewById(R.id.layout_right_bottom);
                    holder.pkPeriodNo = (TextView) arg1
                            .findViewById(R.id.period_no);

                    holder.pkTotalNum = (TextView) arg1
                            .findViewById(R.id.total_num);

                    holder.matchStatus = (TextView) arg1
                            .findViewById(R.id.match_statu);
                    holder.getStatus = (TextView) arg1
                            .findViewById(R.id.get_statu);
                    holder.append = (TextView) arg1.findViewById(R.id.tv_append);
                    holder.step = (TextView) arg1.findViewById(R.id.step);
                    holder.awardTip = arg1.findViewById(R.id.award_tip);
                    holder.topLayout = arg1.findViewById(R.id.layout_top);

                    break;
            }

            // Storing the holder lets later calls with this view skip findViewById.
            arg1.setTag(holder);
        } else {
            holder = (ItemViewHolder) arg1.getTag();
        }
        // Second phase: fills the cached views from the list that belongs to flag.
        switch (flag) {

            case 0:

                // With a null or empty list nothing is bound, and a reused row keeps its previous
                // content.
                if (records != null && records.size() > 0) {
                    final MyBuyRecord record = records.get(arg0);
                    final String period_id = record.getPeriod_id();
                    holder.showNumbers.setTag(period_id);
                    holder.goodsName.setText(record.getGoods_name());

                    ImageLoader imageLoader = ImageLoader.getInstance();
                    String url = HomeConfig.HOME_IMG_WEBSITE
                            + record.getGoods_picture();
                    // The URL in the image's tag skips restarting the load when the row is rebound
                    // to the same picture. A different URL replaces the tag and loads again.
                    if (!url.equals(holder.goodsImage.getTag())) {
                        holder.goodsImage.setTag(url);
                        imageLoader.displayImage(
                                url,
                                holder.goodsImage,
                                BaseApplication.getInstance().getListOptions(
                                        R.drawable.ic_default_item));
                    }

                    holder.periodNo.setText("期号：" + record.getPeriod_no());
                    String endUserBuyNum = record.getUser_buy_num();
                    holder.joinNum.setText(Html.fromHtml(String.format(
                            "参与人次：<font color = '#fe500b'>%s</font>人次",
                            endUserBuyNum)));

                    int status = record.getStatus();

                    // Status 0 is in progress, 1 is waiting to be drawn and 2 is drawn. Each
                    // handled case sets all three section layouts and allNum. Any other status
                    // leaves them as the reused view had them.
                    switch (status) {
                        case 0:// 进行中
                            holder.goingLayout.setVisibility(View.VISIBLE);
                            holder.waitingLayout.setVisibility(View.GONE);
                            holder.endingLayout.setVisibility(View.GONE);
                            holder.allNum.setVisibility(View.GONE);
                            String allNum = record.getCode_quantity();
                            String allSaleNum = record.getCode_sales();
                            holder.totalNum.setText("总需" + allNum + "人次");
                            // The prefix is two characters long, so the span from index 2 colors
                            // only the number. For example, "剩余15" colors just "15".
                            String remainNumText = "剩余" + record.getLeft_num();
                            holder.remainNum
                                    .setText(TextViewUtil
                                            .setForegroundColorSpan(
                                                    remainNumText,
                                                    2,
                                                    remainNumText.length(),
                                                    mContext.getResources()
                                                            .getString(
                                                                    R.string.blue_color)));
                            // The follow listener takes the record from this tag, so the tag must
                            // hold the current row's record.
                            holder.followText.setTag(record);// 追加
                            // The text changes to 追加 only when the logged-in user's home id equals
                            // the home id of the page being viewed. Otherwise the text is left
                            // untouched.
                            if (BaseApplication.getInstance().user != null) {
                                if (BaseApplication.getInstance().user.getHome_id().equals(((PersonalCenterActivity) activity).getHome_id())) {
                                    holder.followText.setText("追加");
                                }
                            }

                            // The counts are decimal strings, parsed as floats and rounded, so
                            // "100.0" becomes a maximum of 100. Empty strings leave the bar as it
                            // was. Non-numeric text throws NumberFormatException.
                            if (!TextUtils.isEmpty(allNum)) {
                                holder.progressBar.setMax(Math
                                        .round(Float.valueOf(allNum)));
                            }

                            if (!TextUtils.isEmpty(allSaleNum)) {
                                holder.progressBar.setProgress(Math
                                        .round(Float.valueOf(allSaleNum)));
                            }
                            break;
                        case 2:// 已结束（已揭晓）
                            holder.goingLayout.setVisibility(View.GONE);
                            holder.waitingLayout.setVisibility(View.GONE);
                            holder.endingLayout.setVisibility(View.VISIBLE);
                            holder.allNum.setVisibility(View.VISIBLE);
                            // The price string is rounded to a whole count, so "59.6" shows as 60.
                            holder.allNum
                                    .setText("总需人次："
                                            + Math.round(Float.valueOf(record
                                            .getPrice())));

                            String winPartinNum = record
                                    .getLucky_user_buy_num();
                            String luckyNoText = record.getLucky_code();

                            holder.winPartinNum.setText(Html.fromHtml(String
                                    .format("参与人次：<font color = '#fe500b'>%s</font>人次",
                                            winPartinNum)));
                            holder.luckyNo.setText(Html.fromHtml(String.format(
                                    "幸运号码：<font color = '#fe500b'>%s</font>",
                                    luckyNoText)));
                            String name = record.getUser_name().trim();
                            String getPublishTimeText = record.getEnd_time();
                            holder.getName
                                    .setText(Html
                                            .fromHtml(String
                                                    .format("获奖用户：<font color = '#15a2eb'>%s</font>",
                                                            name)));
                            holder.publishTime.setText("揭晓时间：" + getPublishTimeText);
                            Log.d("cyd", HomeConfig.HOME_IMG_WEBSITE + record.getUser_avatar());
                            // The avatar comes from the small user-image host. Unlike the goods
                            // image, it has no tag check, so it is requested on every bind.
                            ImageLoader.getInstance().displayImage(HomeConfig.HOME_USER_IMG_SAMLL + record.getUser_avatar(), holder.winnerAvatar);
                            break;
                        // Only the waiting section shows. No fields are bound for it.
                        case 1:// 等待揭晓
                            holder.goingLayout.setVisibility(View.GONE);
                            holder.waitingLayout.setVisibility(View.VISIBLE);
                            holder.endingLayout.setVisibility(View.GONE);
                            holder.allNum.setVisibility(View.GONE);
                            break;
                    }
                }
                break;


            // Binds a won item: lucky code, period, draw time, the user's count and the rounded
            // price.
            case 1:
                if (getGoodsList != null && getGoodsList.size() > 0) {
                    if (getGoodsList != null || getGoodsList.size() > arg0) {
                        GetGoods getGoods = getGoodsList.get(arg0);
                        holder.showNumbers.setTag(getGoods.getPeriod_id());
                        holder.getGoodsName.setText(getGoods.getGoods_name());

                        ImageLoader imageLoader = ImageLoader.getInstance();
                        String url = HomeConfig.HOME_IMG_WEBSITE
                                + getGoods.getGoods_picture();
                        if (!url.equals(holder.getGoodsImage.getTag())) {
                            holder.getGoodsImage.setTag(url);
                            imageLoader.displayImage(
                                    url,
                                    holder.getGoodsImage,
                                    BaseApplication.getInstance().getListOptions(
                                            R.drawable.ic_default_item));
                        }

                        // The label is six characters long, so the span starting at index 6 colors
                        // only the lucky code.
                        String luckyNoText = "幸运伙购码：" + getGoods.getLucky_code();
                        holder.getLuckyNo.setText(TextViewUtil
                                .setForegroundColorSpan(luckyNoText, 6, luckyNoText.length(),
                                        "#fe5008"));
                        holder.getPeriodNo.setText("期号：" + getGoods.getPeriod_no());
                        holder.getPublishTime.setText("揭晓时间："
                                + getGoods.getEnd_time());
                        holder.partinAmount.setText((Html.fromHtml(String.format(
                                "参与人次：<font color = '#fe500b'>%s</font>人次",
                                getGoods.getBuy_num()))));
                        // As in mode 0, the price is parsed as a float and rounded, for example
                        // "59.6" to 60.
                        holder.totalNum.setText("总需人次："
                                + Math.round(Float.valueOf(getGoods.getPrice())));
                    }
                }
                break;
            case 2:
                // Binds a shaidan post: header image, author, times, support state, counts and up
                // to three pictures.
                if (shaiDanList != null && shaiDanList.size() > 0) {
                    ShaiDan shaiDan = shaiDanList.get(arg0);
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    // Every row uses the same header URL. When it is empty the image view keeps
                    // whatever it last showed.
                    if (!TextUtils.isEmpty(shaiDansHeadUrl)) {
                        imageLoader
                                .displayImage(
                                        shaiDansHeadUrl,
                                        holder.userImage,
                                        BaseApplication.getInstance()
                                                .getListOptions(
                                                        R.drawable.ic_default_head));
                    }

                    shaiDan.getUser_name();
                    String time = shaiDan.getCreated_at();
                    // created_at is either already formatted, recognised by a '-', or a numeric
                    // string. A numeric string is parsed as a long and formatted with StringUtil.
                    // A non-numeric string without '-' throws NumberFormatException.
                    if (time != null && !time.contains("-")) {
                        time = StringUtil.formatTime(
                                Long.parseLong(shaiDan.getCreated_at()),
                                "yyyy-MM-dd HH:mm:ss");
                    }

                    String title = shaiDan.getTitle();
                    String content = shaiDan.getContent();
                    ArrayList<String> picture = shaiDan.getPictures();
                    String commentNum = shaiDan.getComment_num();
                    String supportNumText = shaiDan.getUp_num() + "";

                    // is_up 0 means the user has not supported this post yet. The count stays
                    // tappable with the original black style and drawables.
                    if (shaiDan.getIs_up() == 0) {
                        holder.supportNum.setEnabled(true);
                        holder.supportNum.setTextColor(mContext.getResources().getColor(R.color.txt_color_black));
                        holder.supportNum.setCompoundDrawables(holder.supportDrawables[0], holder.supportDrawables[1],
                                holder.supportDrawables[2], holder.supportDrawables[3]);
                    } else {
                        // Already supported: taps are disabled and the count uses the main color
                        // with the pressed icon.
                        holder.supportNum.setEnabled(false);
                        holder.supportNum.setTextColor(mContext.getResources().getColor(R.color.main_color));
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.sum_btn_010_pre);
                        // setCompoundDrawables draws a drawable inside its own bounds, so the
                        // bounds are set to the minimum size first. Without this the icon would
                        // have zero size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.supportNum.setCompoundDrawables(drawable, null, null, null);
                    }


                    holder.supportNum
                            .setText(supportNumText);

                    holder.commentNum.setText(commentNum);
                    holder.userName.setText(label.trim());
                    holder.title.setText(title);
                    holder.shaiDanGoodsName.setText(shaiDan.getProduct_name());
                    holder.time.setText(time);
                    holder.content.setText(content);
                    String url1 = "";
                    String url2 = "";
                    String url3 = "";

                    // Only the first three picture paths are used. Missing ones stay empty
                    // strings, and that clears the matching image view below.
                    for (int i = 0; i < picture.size(); i++) {
                        switch (i) {
                            case 0:
                                url1 = picture.get(i);
                                break;
                            case 1:
                                url2 = picture.get(i);
                                break;
                            case 2:
                                url3 = picture.get(i);
                                break;
                        }
                    }

                    if (!TextUtils.isEmpty(url1)) {
                        ImageLoader imageLoader1 = ImageLoader.getInstance();
                        // Post pictures come from the user-post host, not the goods image host.
                        String newUrl = HomeConfig.HOME_USER_POST_WEBSITE
                                + url1;
                        if (!newUrl.equals(holder.picture1Image.getTag())) {
                            holder.picture1Image.setTag(newUrl);
                            imageLoader1.displayImage(newUrl,
                                    holder.picture1Image, BaseApplication
                                            .getInstance().getListOptions(
                                                    R.drawable.ic_default_item));
                        }
                    } else {
                        // Cancelling the pending load and clearing the tag and image stops a
                        // reused row from showing the previous post's picture or receiving its
                        // late download.
                        ImageLoader.getInstance().cancelDisplayTask(holder.picture1Image);
                        holder.picture1Image.setTag(null);
                        holder.picture1Image.setImageDrawable(null);
                    }

                    if (!TextUtils.isEmpty(url2)) {
                        ImageLoader imageLoader2 = ImageLoader.getInstance();
                        String newUrl = HomeConfig.HOME_USER_POST_WEBSITE
                                + url2;
                        if (!newUrl.equals(holder.picture2Image.getTag())) {
                            holder.picture2Image.setTag(newUrl);
                            imageLoader2.displayImage(newUrl,
                                    holder.picture2Image, BaseApplication
                                            .getInstance().getListOptions(
                                                    R.drawable.ic_default_item));
                        }
                    } else {
                        ImageLoader.getInstance().cancelDisplayTask(holder.picture2Image);
                        holder.picture2Image.setTag(null);
                        holder.picture2Image.setImageDrawable(null);
                    }

                    if (!TextUtils.isEmpty(url3)) {
                        ImageLoader imageLoader3 = ImageLoader.getInstance();
                        String newUrl = HomeConfig.HOME_USER_POST_WEBSITE
                                + url3;
                        if (!newUrl.equals(holder.picture3Image.getTag())) {
                            holder.picture3Image.setTag(newUrl);
                            imageLoader3.displayImage(newUrl,
                                    holder.picture3Image, BaseApplication
                                            .getInstance().getListOptions(
                                                    R.drawable.ic_default_item));
                        }
                    } else {
                        ImageLoader.getInstance().cancelDisplayTask(holder.picture3Image);
                        holder.picture3Image.setTag(null);
                        holder.picture3Image.setImageDrawable(null);
                    }

                    // onClick reads these tags: a plain position for comment and share, and for
                    // support the holder itself, so it can reach supportOne to animate it and to
                    // get the position.
                    holder.supportOne.setTag(arg0);
                    holder.supportNum.setTag(holder);// 设置tag,方便修改ITEM
                    holder.commentNum.setTag(arg0);
                    holder.shareText.setTag(arg0);// 分享
                    // The adapter is the click handler for all three views, and onClick tells them
                    // apart by view id.
                    holder.supportNum.setOnClickListener(this);
                    holder.commentNum.setOnClickListener(this);
                    holder.shareText.setOnClickListener(this);

                }
                break;
            case 3:

                // pkRecords must be set through setPkRecords before rows are bound in this mode.
                final PkRecord record = pkRecords.get(arg0);
                holder.pkTitle.setText(record.getGoods_name());
                holder.pkPeriodNo.setText("期号：" + record.getPeriod_no());
                holder.pkTotalNum.setText("总需：" + record.getPrice());
                holder.matchStatus.setText("匹配状态：" + record.getMatch_text());
                holder.getStatus.setText(record.getGet_status_text());
                holder.step.setText(record.getOrder_status_text());

                ImageLoader imageLoader = ImageLoader.getInstance();
                String url = HomeConfig.HOME_IMG_WEBSITE
                        + record.getGoods_picture();
                if (!url.equals(holder.pkImage.getTag())) {
                    holder.pkImage.setTag(url);
                    imageLoader.displayImage(
                            url,
                            holder.pkImage,
                            BaseApplication.getInstance().getListOptions(
                                    R.drawable.ic_default_item));
                }
                // Mode 3 hides these two views on every bind.
                holder.rightBottomLayout.setVisibility(View.INVISIBLE);
                holder.append.setVisibility(View.INVISIBLE);
                // get_status 1 shows the award tip with green status text. Status 0 and every
                // other value hide the tip and use the main color.
                if (record.getGet_status() == 1) {
                    holder.awardTip.setVisibility(View.VISIBLE);
                    holder.getStatus.setTextColor(ResourcesCompat.getColor(mContext.getResources(),
                            R.color.hint_green_color,
                            null));
                } else if (record.getGet_status() == 0) {
                    holder.awardTip.setVisibility(View.GONE);
                    holder.getStatus.setTextColor(ResourcesCompat.getColor(mContext.getResources(),
                            R.color.main_color,
                            null));
                } else {
                    holder.awardTip.setVisibility(View.GONE);
                    holder.getStatus.setTextColor(ResourcesCompat.getColor(mContext.getResources(),
                            R.color.main_color,
                            null));
                }

                // A new listener is made on each bind, because a reused row must act on the record
                // it shows now.
                holder.topLayout.setOnClickListener(new PersonalCenterPkRecordClickListener(this, record));
                break;
        }
        return arg1;
    }

    /**
     * Dispatches by view id. Every handled view gets its tag during mode 2 binding, so these ids
     * only arrive from shaidan rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:// 分享
                // Tag set during binding to the row position.
                int position4 = (Integer) v.getTag();
                if (clickListener != null) {
                    clickListener.share(position4);
                }
                break;
            case R.id.tv_support_num:// 顶
                // This tag holds the whole holder, not a position, so the support bubble in the
                // same row can be reached.
                ItemViewHolder holder = (ItemViewHolder) v.getTag();
                int position2 = (Integer) holder.supportOne.getTag();
                if (clickListener != null) {

                    // The listener is told first. The +1 bubble is then shown and animated, and a
                    // HideViewRunnable with this holder is posted 1000 ms later.
                    clickListener.support(position2);

                    holder.supportOne.setVisibility(View.VISIBLE);
                    holder.supportOne.startAnimation(supportAnimation);
                    // A Handler built without arguments uses the current thread's looper, which is
                    // the main thread for click callbacks.
                    Handler handler = new Handler();
                    handler.postDelayed(new HideViewRunnable(this,
                            holder), 1000);

                }

                break;
            case R.id.tv_comment_num:
                int position3 = (Integer) v.getTag();
                if (clickListener != null) {
                    clickListener.evaluate(position3);
                }
                break;

        }
    }

    /**
     * Replaces any earlier listener. Passing null stops share, support and comment taps from being
     * forwarded.
     */
    public void adapterClick(IClick clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * onClick uses share, support and evaluate with row positions. The other methods take a period
     * id, a purchase record or a position.
     */
    public interface IClick {
        void share(int position);// 分享

        void support(int position);// 顶

        void evaluate(int position);// 评论

        void showLuckCode(String id);

        void follow(MyBuyRecord record);

        void enterHeart(int position);// 心得
    }

    /**
     * One per inflated row. Only the fields for the mode that row was inflated in are set, and the
     * rest stay null.
     */
    static final class ItemViewHolder {

        // 购买记录
        View goingLayout;// 进行中

        View waitingLayout;// 等待揭晓

        View endingLayout;// 已揭晓

        ImageView goodsImage;

        TextView goodsName;

        TextView periodNo;

        TextView totalNum;

        TextView getName;

        TextView publishTime;

        TextView luckyNo;

        TextView winPartinNum;

        RoundedImageView winnerAvatar;

        TextView joinNum;// 参与人次

        TextView allNum;// 总需人次

        TextView remainNum;// 剩余人次

        ProgressBar progressBar;

        TextView followText;// 再次购买

        TextView publishingHint;

        TextView showNumbers;// 查看号码

        TextView goodsStatus;

        // 得到的商品
        ImageView getGoodsImage;

        TextView getGoodsName;

        TextView getLuckyNo;

        TextView getPublishTime;

        TextView buyNum;

        TextView getPeriodNo;

        TextView partinAmount;// 参与人次

        // 晒单
        ImageView userImage;

        ImageView picture1Image;

        ImageView picture2Image;

        ImageView picture3Image;

        TextView userName;

        TextView title;

        TextView shaiDanGoodsName;

        TextView content;

        TextView time;

        TextView supportNum;// 顶

        TextView commentNum;// 评论

        TextView shareText;

        TextView supportOne;

        /**
         * Ordered left, top, right, bottom, as getCompoundDrawables returns them, and passed back
         * in that same order.
         */
        Drawable[] supportDrawables;
        // pk record
        public ImageView pkImage;

        public TextView pkTitle;

        public TextView pkPeriodNo;

        public TextView pkTotalNum;

        public TextView matchStatus;

        public TextView getStatus;

        public TextView step;

        public TextView append;

        View rightBottomLayout;

        View topLayout;

        View awardTip;

        ImageView extraImage;
    }
}
