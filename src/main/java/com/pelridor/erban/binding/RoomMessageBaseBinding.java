/*
 * Abstract data-binding base that a generated concrete binding extends. Its constructor receives
 * the views already found in the inflated room layout and keeps each one in a public final field,
 * so screen code reaches them as binding.microView and the like without findViewById. Three
 * @Bindable variables hold the message, the attachment and the click listener that the layout's
 * expressions read. Only the listener has a setter declared here; its body lives in the concrete
 * subclass.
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
import com.talvevex.myyw.room.avroom.widget.MicroView;
import com.talvevex.myyw.room.avroom.widget.RoomContributionView;
import com.talvevex.myyw.room.match.RoomMatchView;
import com.talvevex.myyw.ui.common.widget.CircleImageView;
import com.talvevex.myyw.ui.widget.Banner;
import com.talvevex.myyw.ui.widget.LevelView;

/**
 * Base binding for the party room layout (fragment_home_party_room): the seats, the message list
 * with its filter, the bottom bar, the input bar, the entry notice and the match view.
 */
public abstract class RoomMessageBaseBinding extends ViewDataBinding {
  public final Banner banner;

  public final BottomView bottomView;

  public final Button sendButton;

  public final EditText inputEdit;

  public final LinearLayout inputLayout;

  public final TextView actionText;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  public final ImageView firstIcon;

  public final LinearLayout comeMsgLayout;

  public final LevelView levelView;

  public final MessageView messageView;

  public final MicroView microView;

  public final ImageView fourthIcon;

  public final RadioButton allMsgRadio;

  public final RadioButton giftMsgRadio;

  public final RadioButton textMsgRadio;

  public final RadioGroup msgFilterGroup;

  public final RoomMatchView matchView;

  public final RoomContributionView contributionView;

  public final ImageView topIcon;

  public final TextView topText;

  public final CircleImageView avatarImage;

  public final TextView nameText;

  public final FrameLayout topFrame;

  /**
   * Wraps a ViewStub rather than a view: the music player's views exist only after the stub is
   * inflated, so check isInflated() or go through getViewStub() before reaching into them.
   */
  public final ViewStubProxy vsMusicPlayer;

  @Bindable
  protected ChatRoomMessage mChatRoomMessage;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected IMCustomAttachment mIMCustomAttachment;

  /**
   * Protected on an abstract class, so only the concrete binding calls it. _localFieldCount is the
   * number of observable values the base ViewDataBinding tracks for change listening, and every
   * other argument is kept unchanged in the field of the same name.
   */
  protected RoomMessageBaseBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Banner banner, BottomView bottomView, Button sendButton,
      EditText inputEdit, LinearLayout inputLayout, TextView actionText, ImageView secondIcon,
      ImageView thirdIcon, ImageView firstIcon, LinearLayout comeMsgLayout, LevelView levelView,
      MessageView messageView, MicroView microView, ImageView fourthIcon,
      RadioButton allMsgRadio, RadioButton giftMsgRadio, RadioButton textMsgRadio,
      RadioGroup msgFilterGroup, RoomMatchView matchView, RoomContributionView contributionView,
      ImageView topIcon, TextView topText, CircleImageView avatarImage, TextView nameText,
      FrameLayout topFrame, ViewStubProxy vsMusicPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.bottomView = bottomView;
    this.sendButton = sendButton;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.actionText = actionText;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.firstIcon = firstIcon;
    this.comeMsgLayout = comeMsgLayout;
    this.levelView = levelView;
    this.messageView = messageView;
    this.microView = microView;
    this.fourthIcon = fourthIcon;
    this.allMsgRadio = allMsgRadio;
    this.giftMsgRadio = giftMsgRadio;
    this.textMsgRadio = textMsgRadio;
    this.msgFilterGroup = msgFilterGroup;
    this.matchView = matchView;
    this.contributionView = contributionView;
    this.topIcon = topIcon;
    this.topText = topText;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.topFrame = topFrame;
    this.vsMusicPlayer = vsMusicPlayer;
  }

  /**
   * The only setter declared here for any of the three variables; the concrete binding implements
   * how the value reaches the layout.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);
}
