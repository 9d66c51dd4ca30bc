/*
 * Abstract data binding of the CP room screen. It exposes that layout's views, among them the
 * chair view, message view, bottom bar, input bar, message filter radio buttons, contribution view
 * and a stub for a music player. It also holds three bindable variables: a ChatRoomMessage, a
 * click listener and an IMCustomAttachment. Only the click listener has a setter here, which a
 * concrete binding implements.
 */
package com.pelridor.erban.binding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.talvevex.myyw.room.avroom.widget.BottomView;
import com.talvevex.myyw.room.avroom.widget.MessageView;
import com.talvevex.myyw.room.avroom.widget.RoomContributionView;
import com.talvevex.myyw.room.cp.chair.RoomCpChairView;
import com.talvevex.myyw.ui.common.widget.CircleImageView;
import com.talvevex.myyw.ui.widget.Banner;
import com.talvevex.myyw.ui.widget.LevelView;

/**
 * Base binding for the CP room layout (fragment_home_cp_room): the chairs, the message list with
 * its filter, the bottom bar, the input bar and the entry notice.
 */
public abstract class RoomCpMessageBaseBinding extends ViewDataBinding {
  public final Banner banner;

  public final BottomView bottomView;

  public final Button actionButton;

  public final EditText inputEdit;

  public final LinearLayout inputLayout;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final LinearLayout comeMsgLayout;

  public final LevelView levelView;

  public final MessageView messageView;

  public final RoomCpChairView microView;

  public final RadioButton allMsgRadio;

  public final RadioButton giftMsgRadio;

  public final RadioButton textMsgRadio;

  /**
   * The message filter's radio group; this binding does not track which button is checked.
   */
  public final RadioGroup msgFilterGroup;

  public final RoomContributionView contributionView;

  public final TextView topText;

  public final CircleImageView avatarImage;

  public final TextView nameText;

  public final FrameLayout topFrame;

  /**
   * A ViewStubProxy wraps a ViewStub: the music player's views exist only once the stub is
   * inflated, and isInflated tells whether that has happened.
   */
  public final ViewStubProxy vsMusicPlayer;

  @Bindable
  protected ChatRoomMessage mChatRoomMessage;

  /**
   * Id BR.clickListener; it is set through setClickListener, the one setter this base declares.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected IMCustomAttachment mIMCustomAttachment;

  protected RoomCpMessageBaseBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Banner banner, BottomView bottomView, Button actionButton,
      EditText inputEdit, LinearLayout inputLayout, ImageView firstIcon, ImageView secondIcon,
      LinearLayout comeMsgLayout, LevelView levelView, MessageView messageView,
      RoomCpChairView microView, RadioButton allMsgRadio, RadioButton giftMsgRadio,
      RadioButton textMsgRadio, RadioGroup msgFilterGroup, RoomContributionView contributionView,
      TextView topText, CircleImageView avatarImage, TextView nameText, FrameLayout topFrame,
      ViewStubProxy vsMusicPlayer) {
    // The views come from the concrete binding, already found in the inflated layout; this base
    // stores them as given, and _localFieldCount goes to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.bottomView = bottomView;
    this.actionButton = actionButton;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.comeMsgLayout = comeMsgLayout;
    this.levelView = levelView;
    this.messageView = messageView;
    this.microView = microView;
    this.allMsgRadio = allMsgRadio;
    this.giftMsgRadio = giftMsgRadio;
    this.textMsgRadio = textMsgRadio;
    this.msgFilterGroup = msgFilterGroup;
    this.contributionView = contributionView;
    this.topText = topText;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.topFrame = topFrame;
    this.vsMusicPlayer = vsMusicPlayer;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);
}
