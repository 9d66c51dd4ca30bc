/*
 * A rounded image view that always lays itself out as a square and loads circular avatars through
 * Glide. Each public loader (by URL, by account, by chat message or by team) resolves a URL and
 * passes it to doLoadImage. That method makes the view oval and shows a default drawable when
 * there is no URL. Otherwise it adds fixed thumbnail parameters to URLs that contain ACCESS_URL,
 * then starts a Glide request that uses the default drawable as both placeholder and error image.
 */
package com.netease.nim.uikit.team.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.nos.model.NosThumbParam;
import com.netease.nimlib.sdk.nos.util.NosThumbImageUtil;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * Tip: 显示高宽为1:1的正方形图片
 */

public class SquareImageView extends RoundedImageView {
    /**
     * Both sizes are read once, when the class loads, from NimUIKit's context, so that context
     * must already be set before any SquareImageView is used. getDimension returns pixels as a
     * float and the int cast truncates it.
     */
    public static final int DEFAULT_AVATAR_THUMB_SIZE = (int)(NimUIKit.getContext().getResources().getDimension(R.dimen.avatar_max_size));
    public static final int DEFAULT_AVATAR_NOTIFICATION_ICON_SIZE = (int)(NimUIKit.getContext().getResources().getDimension(R.dimen.avatar_notification_size));//通知栏消息图标缩略尺寸

    /**
     * 七牛访问路径
     **/
    private final static String ACCESS_URL = "img.example";

    /**
     * 图片处理参数
     **/
    private final static String PIC_PROCESSING = "?imageslim";

    public SquareImageView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 takes the spec's size for EXACTLY and AT_MOST, and 0
        // for UNSPECIFIED, so the width here is whatever room the parent gives.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        // 高度和宽度一样
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        // Width and height get the same EXACTLY spec, so the view is square. For example, an exact
        // width of 200px inside an AT_MOST height of 500px measures as 200 by 200.
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 加载头像大图
     */
    public void loadAvatar(String avatarUrl) {
        doLoadImage(avatarUrl, R.drawable.ic_logo_nim_avatar_default, DEFAULT_AVATAR_THUMB_SIZE);
    }

    /**
     * 加载用户头像(通讯录类表项)，非群组类。 如果联系人是客服， 显示客服头像。
     */
    public void loadBuddyAvatar(String account) {
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        // When the provider has no info for this account, a null URL is passed on and the default
        // avatar shows.
        String avatarUrl = userInfo != null ? userInfo.getAvatar() : null;
        // One fixed account gets a bundled drawable instead of the provider's URL and the view is
        // disabled. Every other account re-enables the view, so a view reused for a different
        // account does not stay disabled.
        if (account.equals("699999999")) {
            GlideApp.with(getContext().getApplicationContext())
                    .load(R.drawable.ic_logo_nim_avatar_kefu)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_logo_nim_avatar_default)
                    .error(R.drawable.ic_logo_nim_avatar_default)
                    .into(this);
            // 禁止客服头像点击
            this.setEnabled(false);
        } else {
            this.setEnabled(true);
            doLoadImage(avatarUrl, R.drawable.ic_logo_nim_avatar_default, DEFAULT_AVATAR_THUMB_SIZE);
        }
    }

    /**
     * 加载聊天消息中的头像
     */
    public void loadBuddyAvatar(IMMessage message) {
        String account = message.getFromAccount();
        // For robot messages the attachment is cast to RobotAttachment. Only when the robot itself
        // sent the message is the robot's account used for the lookup; otherwise the sender
        // account stands.
        if (message.getMsgType() == MsgTypeEnum.robot) {
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            if (attachment.isRobotSend()) { // 机器人发送的消息，以机器人账号作为查询的account
                account = attachment.getFromRobotAccount();
            }
        }

        loadBuddyAvatar(account);
    }

    /**
     * 加载群组头像，获取不到群信息时显示默认群头像。
     */
    public void loadTeamIconByTeam(Team team) {
        // A null team leaves the URL null, which doLoadImage turns into the group default
        // drawable.
        String avatarUrl = team != null ? team.getIcon() : null;
        doLoadImage(avatarUrl, R.drawable.nim_avatar_group, DEFAULT_AVATAR_THUMB_SIZE);
    }

    /**
     * 针对七牛图片地址处理
     *
     * @param url           图片地址
     * @param defaultResId  默认加载图片
     * @param defaultReqWH  默认加载的宽高
     */
    private void doLoadImage(String url, int defaultResId, int defaultReqWH) {
        // Applied before the empty-URL check, so the default drawable is also drawn as an oval.
        setOval(true);

        // A null or empty URL starts no load: a pending one is cleared and the default shows.
        if (TextUtils.isEmpty(url)) {
            // Clearing cancels any earlier request still bound to this view, so a late result
            // cannot replace the default that is set next.
            GlideApp.with(getContext().getApplicationContext()).clear(this);
            setImageResource(defaultResId);
            return;
        }

        StringBuilder stringBuilder = new StringBuilder(url);
        // 判断地址是否包含七牛地址
        if (url.contains(ACCESS_URL)) {
            // 判断地址上是否存在图片处理的参数，存在无需再次添加
            if (!url.contains("?")) {
                // 添加图片处理参数
                stringBuilder.append(PIC_PROCESSING);
            }
            // 添加固定尺寸的缩略参数
            stringBuilder.append("|imageView2/1/w/").append(100).append("/h/").append(100);
        }

        // The request is built on the application context rather than the view's activity. With
        // DiskCacheStrategy.ALL, both the source and the transformed result are cached on disk.
        GlideApp.with(getContext().getApplicationContext())
                .load(stringBuilder.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultResId)
                .error(defaultResId)
                .into(this);
    }

    /**
     * 清除旧图片
     */
    public void resetImageView() {
        setImageBitmap(null);
    }

    /**
     * 拼接缩略图URL
     */
    private static String makeAvatarThumbNosUrl(String url, int thumbSize) {
        // Null or empty input comes back as it is.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // A positive size asks the NOS utility for a square, cropped thumbnail URL of thumbSize by
        // thumbSize. A zero or negative size returns the URL untouched.
        if (thumbSize > 0) {
            return NosThumbImageUtil.makeImageThumbUrl(url, NosThumbParam.ThumbType.Crop, thumbSize, thumbSize);
        }

        return url;
    }

}
