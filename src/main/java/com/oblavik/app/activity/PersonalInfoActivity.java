/*
 * Shows a profile card for the User passed in the launching Intent under "user". onCreate sets the
 * layout and binds the views, then setData fills every field once. The sex and level texts depend
 * on whether the shown user's id matches the logged-in user held by BaseApplication. For other
 * users, sex reads "保密" and the level appears without progress. Tapping the avatar opens
 * ShowBigPicActivity with the full-size URL that setData stored in headUrlOrg.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.User;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.app.utils.TextViewUtil;
import com.oblavik.app.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    TextView tvName, tvTel, tvSex, tvLiveAdrs, tvHomeTownAdrs, tvValue, tvLevel, tvSign;
    ImageView imgHead;
    /**
     * Full-size avatar URL that onClick sends on. It stays empty when the user has no avatar.
     */
    String headUrlOrg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        loadTitleBar(true, "个人名片", null);
        intialView();
        // setData writes into the views bound by intialView, so the binding must come first.
        setData((User) getIntent().getSerializableExtra("user"));
    }

    private void intialView() {
        tvName = ((TextView) findViewById(R.id.tv_name));
        tvTel = ((TextView) findViewById(R.id.tv_tel));
        tvSex = ((TextView) findViewById(R.id.tv_sex));
        tvLiveAdrs = ((TextView) findViewById(R.id.tv_live_adrs));
        tvHomeTownAdrs = ((TextView) findViewById(R.id.tv_hometown_adrs));
        tvValue = ((TextView) findViewById(R.id.tv_value));
        tvLevel = ((TextView) findViewById(R.id.tv_level));
        tvSign = ((TextView) findViewById(R.id.tv_sign));
        imgHead = ((ImageView) findViewById(R.id.img_head));
        // The avatar is the only view given this listener, which is why onClick does not check
        // which view was tapped.
        imgHead.setOnClickListener(this);
    }

    private void setData(User data) {
        String nickname = data.getNickname();
        String username = data.getUsername();
        String email = data.getEmail();
        // Later non-empty values override earlier ones, so the order of precedence is nickname,
        // then username, then email. For example, an empty nickname with username "li" gives "li".
        String name = email;

        if (!TextUtils.isEmpty(username)) {
            name = username;
        }

        if (!TextUtils.isEmpty(nickname)) {
            name = nickname;
        }

        // Trimmed only when non-empty, because name can still be null when every source is null.
        if (!TextUtils.isEmpty(name)) {
            name = name.trim();
        }

        tvName.setText(name);
        String avatar = data.getAvatar();

        if (!TextUtils.isEmpty(avatar)) {
            // Two URLs are built from the same avatar path: this one uses the _ORG prefix for the
            // big-picture screen, and the next one is loaded into imgHead.
            headUrlOrg = HomeConfig.HOME_USER_IMG_WEBSITE_ORG + avatar;
            avatar = HomeConfig.HOME_USER_IMG_WEBSITE + avatar;

            // The tag holds the last URL loaded into imgHead, so the same image is not fetched
            // again. On the first call the tag is null and the load goes ahead.
            Object headUrl = imgHead.getTag();

            if (!avatar.equals(headUrl)) { //Url相同,不需设置图片
                imgHead.setTag(avatar);
                ImageLoader.getInstance().displayImage(avatar, imgHead, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
            }
        }

        String phone = data.getPhone();

        if (!TextUtils.isEmpty(phone)) {
            // For an 11-digit number the arguments passed to StringUtil.phoneHide are 3, 7 and 4.
            String phoneTransform = StringUtil.phoneHide(phone, 3, phone.length() - 4, 4);
            tvTel.setText(phoneTransform);
        }

        // When the ids match, sex comes from the logged-in user object, not from data. Codes 1, 2
        // and 3 set text, and any other code leaves tvSex as it was.
        if (BaseApplication.getInstance().user != null) {
            if (data.getId().equals(BaseApplication.getInstance().user.getId())) {
                int gender = BaseApplication.getInstance().user.getSex();

                switch (gender) {
                    case 1:
                        tvSex.setText("男");
                        break;

                    case 2:
                        tvSex.setText("女");
                        break;

                    case 3:
                        tvSex.setText("保密");
                        break;

                    default:
                        break;
                }
            }
            else {
                tvSex.setText("保密");
            }
        }
        else {
            tvSex.setText("保密");
        }

        String livecityname = data.getLivecityname();
        tvLiveAdrs.setText(livecityname);
        String hometownname = data.getHometownname();
        tvHomeTownAdrs.setText(hometownname);
        tvValue.setText(data.getExperience());
        // The level object is dereferenced here for every user, so data must carry one.
        String levelName = data.getLevel().getName();

        // 我的设置
        if (BaseApplication.getInstance().user != null) {
            if (data.getId().equals(BaseApplication.getInstance().user.getId())) {
                String nextLevelName = data.getLevel().getNext_level();
                StringBuilder stringBuilder = new StringBuilder();
                // For example, levelName "L2", remain 50 and next "L3" give "L2（还差50经验达到L3）". The
                // span runs from levelName.length() to the end, so only the bracketed part turns
                // grey at 12dp.
                String levelInfo = stringBuilder.append(levelName).append("（还差").append(data.getLevel().getRemain_expr()).append("经验达到").append(nextLevelName).append("）").toString();
                SpannableString spannableString = TextViewUtil.setForegroundColorSpanAndSize(levelInfo, levelName.length(), levelInfo.length(), "#999999", ViewUtil.dip2px(mContext, 12));
                tvLevel.setText(spannableString);
            }
            else {
                tvLevel.setText(levelName);
            }
        }
        else {
            tvLevel.setText(levelName);
        }

        tvSign.setText(data.getIntro());
    }

    @Override
    public void onClick(View v) {
        // Sends headUrlOrg as set by setData, or an empty string when there was no avatar.
        startActivity(new Intent(getApplicationContext(), ShowBigPicActivity.class).putExtra("headUrl", headUrlOrg));
    }
}
