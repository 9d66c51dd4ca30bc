/*
 * Draws sticky group headers over a RecyclerView, using names and header views from a
 * GroupInfoProvider. onDrawOver walks the attached children from top to bottom. At the first
 * visible child of each group it paints a background band and a bitmap snapshot of the provider's
 * header view. That header stays pinned at the top until the group's last item scrolls past it and
 * pushes it up. Within a group, a divider line is painted when dividerHeight is nonzero. Instances
 * come only from Builder, which configures one shared instance.
 */
package com.talvevex.myyw.ui.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talvevex.myyw.ui.widget.magicindicator.buildins.UIUtil;

/**
 * 分段装饰类
 */
public class GroupHeaderDecorationImpl extends GroupHeaderDecoration {
    private GroupInfoProvider groupInfoProvider;
    /**
     * Fills the header background band; the inherited paint draws the in-group divider lines.
     */
    private Paint paint2;

    private GroupHeaderDecorationImpl(GroupInfoProvider groupInfoProvider) {
        this.groupInfoProvider = groupInfoProvider;
        paint2 = new Paint();
        paint2.setColor(backgroundColor);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        int textPadding = parent.getPaddingLeft();
        // Headers and dividers extend to the screen width rather than to the RecyclerView's
        // measured width.
        int width = UIUtil.getScreenWidth(parent.getContext());

        // preGroupName starts as null, so the first visible child with a name always draws a
        // header, even when its group began above the screen; this is what keeps a header pinned.
        String preGroupName = null,
                currentGroupName;

        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);

            currentGroupName = this.getGroupName(adapterPosition);
            // 有组名且不等于上一个的话就绘制新的背景
            if (currentGroupName != null && !TextUtils.equals(currentGroupName, preGroupName)) {
                int bottom = child.getBottom();
                // header 默认悬停的底部位置
                int currentY = Math.max(headerHeight, child.getTop());

                // 下一项属于另一组且当前项底部已高于悬停位置时，header 跟随当前项底部上移，造成被挤上去的效果
                if (adapterPosition + 1 < itemCount) {
                    String nextGroupName = this.getGroupName(adapterPosition + 1);
                    // When this is the last item of its group and its bottom has risen above the
                    // pinned edge, the header follows it. A bottom of 50 draws the header from -30
                    // to 50, so the next group's header appears to push it up.
                    if (!currentGroupName.equals(nextGroupName) && bottom < currentY) {
                        currentY = bottom;
                    }
                }
                // 背景
                c.drawRect(textPadding, currentY - headerHeight, width, currentY, paint2);

                // 分组名称
                View groupView = this.getGroupView(adapterPosition);
                // With no header view only the background band is drawn, and preGroupName is
                // updated here because the continue skips the update at the end of the loop.
                if (groupView == null) {
                    preGroupName = currentGroupName;
                    continue;
                }

                // The header view is not attached to any parent, so it is given explicit params,
                // then measured, laid out at screen width by headerHeight and rendered into its
                // drawing cache on each draw.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);

                groupView.setLayoutParams(params);
                groupView.setDrawingCacheEnabled(true);

                // 测量
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                groupView.measure(widthSpec, heightSpec);

                groupView.layout(0, 0, width, headerHeight);
                groupView.buildDrawingCache();

                logMessage("groupView.getWidth() after: " + groupView.getWidth());

                // 把悬浮布局上的文字显示
                c.drawBitmap(groupView.getDrawingCache(), textPadding + (showHeader ? 0 : width - groupView.getMeasuredWidth()),
                        currentY - headerHeight, null);
            } else {
                // 不用画背景的情况，画下面这个分割线
                if (dividerHeight != 0) {
                    float bottom = child.getTop();
                    // 被 header 区域遮住时不画分割线
                    if (!(bottom < headerHeight)) {
                        c.drawRect(textPadding, bottom - dividerHeight, width, bottom, paint);
                    }
                }
            }
            preGroupName = currentGroupName;
        }
    }

    @Override
    String getGroupName(int position) {
        // Without a provider every name is null, so the base class reserves no space and
        // onDrawOver draws nothing.
        return groupInfoProvider != null ?
                groupInfoProvider.getGroupName(position) :
                null;
    }

    private View getGroupView(int position) {
        return groupInfoProvider != null
                ? groupInfoProvider.getGroupView(position)
                : null;
    }

    private void logMessage(String message) {
        Log.i("TAG", message);
    }

    /**
     * Wraps a single decoration instance: build returns that same object each time, so setters
     * called after build still change the decoration already returned.
     */
    public static class Builder {

        GroupHeaderDecorationImpl decoration;

        private Builder(GroupInfoProvider groupInfoProvider) {
            decoration = new GroupHeaderDecorationImpl(groupInfoProvider);
        }

        public static Builder create(GroupInfoProvider groupInfoProvider) {
            return new Builder(groupInfoProvider);
        }

        public Builder setGroupHeight(int headerHeight) {
            decoration.headerHeight = headerHeight;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            decoration.backgroundColor = backgroundColor;
            // paint2 copied the default colour in the constructor, so it must be recoloured here
            // for the new background to be drawn.
            decoration.paint2.setColor(decoration.backgroundColor);
            return this;
        }

        public Builder setDrawHeader(boolean drawHeader){
            decoration.showHeader = drawHeader;
            return this;
        }

        public GroupHeaderDecorationImpl build() {
            return decoration;
        }

    }

}
