/*
 * Holds the views and three bindable values of a user level card, which UserLevelBindingImpl fills
 * and binds. The constructor only stores the views it is given. Each abstract setter is
 * implemented in the subclass, where it records a dirty bit and schedules a rebind.
 */
package com.pelridor.erban.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.myyw.ui.widget.LevelView;
import com.pelridor.xchat_core.bean.UserLevelInfo;

public abstract class UserLevelBinding extends ViewDataBinding {
  public final RoundedImageView avatarImage;

  public final DrawableTextView actionText;

  public final TextView clickableText;

  public final LevelView levelView;

  public final TextView notifyText;

  public final SeekBar gradeSeekBar;

  public final DrawableTextView gradeText;

  @Bindable
  protected Boolean isCharm;

  @Bindable
  protected UserLevelInfo userLevelInfo;

  @Bindable
  protected View.OnClickListener clickListener;

  protected UserLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView avatarImage, DrawableTextView actionText, TextView clickableText,
      LevelView levelView, TextView notifyText, SeekBar gradeSeekBar,
      DrawableTextView gradeText) {
    super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.actionText = actionText;
    this.clickableText = clickableText;
    this.levelView = levelView;
    this.notifyText = notifyText;
    this.gradeSeekBar = gradeSeekBar;
    this.gradeText = gradeText;
  }

  /**
   * Calls from the base type land in the subclass setters, which set bits 0x1, 0x2 and 0x4
   * respectively.
   */
  public abstract void setIsCharm(Boolean isCharm);

  public abstract void setUserLevelInfo(UserLevelInfo userLevelInfo);

  public abstract void setClickListener(View.OnClickListener clickListener);
}
