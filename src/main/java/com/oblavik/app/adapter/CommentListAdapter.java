/*
 * Binds each Comment in the adapter's list to a recycled row that shows the avatar, name, time,
 * HTML content and like count. Taps are passed back to an IClick registered through adapterClick.
 * getView caches the row's views in a CommentViewHolder stored as the row tag, and it writes the
 * position, or the holder itself, into view tags. onClick reads those tags back to find the tapped
 * item. A tap on the like count calls commentShareClick, shows and animates the supportOne view,
 * and posts a CommentHideRunnable one second later. A tap on the name or avatar area calls
 * intentPersonCenter.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.Comment;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.URLImageGetter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 评论列表
 */
public class CommentListAdapter extends BaseArrayListAdapter<Comment> implements
        View.OnClickListener
{
    // 点赞动画
    private Animation animation;

    public CommentListAdapter(Activity activity)
    {
        super(activity);
        // The animation is loaded once here and reused for every like tap on every row, instead of
        // being loaded again on each click.
        animation = AnimationUtils.loadAnimation(activity, R.anim.support_one);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CommentViewHolder holder;
        Comment comment = mList.get(position);
        // A null convertView means a new row whose views are looked up once. Otherwise the row was
        // built earlier, possibly for another position, and its holder is taken back from the tag.
        if (convertView == null)
        {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_list, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_user);
            holder.imgUserLayout = (LinearLayout) convertView.findViewById(R.id.layout_img_user);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.info = (TextView) convertView.findViewById(R.id.tv_comment_info);
            holder.support = (TextView) convertView.findViewById(R.id.tv_comment_support);
            holder.supportOne = (TextView) convertView.findViewById(R.id.tv_support_one);
            convertView.setTag(holder);
        } else
        {
            holder = (CommentViewHolder) convertView.getTag();
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        String avator = HomeConfig.HOME_USER_IMG_WEBSITE + comment.getUser_avatar();
        // The full avatar URL is kept as the ImageView's tag. A recycled row that already shows
        // this URL skips the reload, and a row switched to another user gets a new tag and a new
        // load.
        if (!avator.equals(holder.avatar.getTag()))
        {
            holder.avatar.setTag(avator);
            imageLoader.displayImage(avator, holder.avatar,
                    BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
        }
        String time = comment.getCreated_at();
        String name = comment.getUser_name();
        String infoText = comment.getContent();
        holder.name.setText(name);
        // The same tag check guards the content, so the HTML is parsed again, with a new
        // URLImageGetter for inline images, only when the text differs from what this view last
        // showed. getContent must be non-null because equals is called on it.
        if (!infoText.equals(holder.info.getTag())) {
            holder.info.setTag(infoText);
            URLImageGetter urlImageGetter = new URLImageGetter(mContext, holder.info);
            holder.info.setText(Html.fromHtml(infoText, urlImageGetter, null));
        }
        holder.time.setText(time);
        // An is_up of 0 gives a grey, enabled count with the sum_btn_01 icon. Any other value
        // gives the main colour, the pressed icon and a disabled view, so taps on that row's count
        // stop reaching onClick.
        if (comment.getIs_up() == 0) {
            holder.support.setTextColor(mContext.getResources().getColor(R.color.darker_gray));
            holder.support.setEnabled(true);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.sum_btn_01);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first. Without this step the icon has empty bounds and does not
            // appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.support.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.support.setTextColor(mContext.getResources().getColor(R.color.main_color));
            holder.support.setEnabled(false);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.sum_btn_010_pre);;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.support.setCompoundDrawables(drawable, null, null, null);
        }
        holder.support.setText(comment.getComment_up_num() + "");
        // Tags are rewritten on every bind so that a recycled row reports its current position.
        // supportOne holds the position, and the support view holds the whole holder, so onClick
        // can reach both the index and the view to animate.
        holder.supportOne.setTag(position);
        holder.support.setTag(holder);
        // The listeners are set again on each bind. The adapter is the one listener for all three
        // clickable views and tells them apart by view id.
        holder.support.setOnClickListener(this);
        holder.name.setTag(position);
        holder.imgUserLayout.setTag(position);
        holder.name.setOnClickListener(this);
        holder.imgUserLayout.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
        case R.id.tv_comment_support:
            CommentViewHolder holder = (CommentViewHolder) v.getTag();
            // The support view's own tag is the holder, so the position is read from supportOne's
            // tag through it.
            int pos = (Integer) holder.supportOne.getTag();
            if (listener != null)
            {
                listener.commentShareClick(pos);
                // The like view is shown and animated only when a listener exists, so the visual
                // feedback always comes with a reported click.
                holder.supportOne.setVisibility(View.VISIBLE);
                holder.supportOne.startAnimation(animation);
                // new Handler() binds to the calling thread's Looper. onClick runs on the UI
                // thread, so the runnable also runs there, 1000 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new CommentHideRunnable(this, holder), 1000);
            }
            break;
        case R.id.tv_name:
        case R.id.layout_img_user:
            int position = (Integer) v.getTag();
            if (listener != null)
            {
                listener.intentPersonCenter(position);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Stays null until adapterClick is called. While it is null, taps on the name, avatar or like
     * count do nothing.
     */
    IClick listener;

    public void adapterClick(IClick listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the list position of the tapped row, and the caller maps it back to
     * its own data.
     */
    public interface IClick
    {
        public void intentPersonCenter(int index);

        public void commentShareClick(int index);
    }

    /**
     * Stored as the row tag so that findViewById runs once per inflated row rather than on every
     * bind.
     */
    static final class CommentViewHolder
    {
        ImageView avatar;
        LinearLayout imgUserLayout;
        TextView name;
        TextView time;
        TextView info;
        TextView support;
        TextView supportOne;
    }
}
