/*
 * Holds final references to the views of a chat room layout and the three bindable values that
 * ChatRoomBindingImpl reads when it binds them. The subclass finds each view in the inflated
 * hierarchy and passes it to the constructor, which only stores the references and never touches a
 * view. Of the three bindable values, only the click listener has an abstract setter here. Callers
 * holding this base type therefore set the message and the attachment through setVariable on the
 * subclass.
 */
package com.pelridor.erban.binding;

import android.databinding.Bindable;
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

import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.myyw.room.avroom.widget.BlindDateMicroView;
import com.talvevex.myyw.room.avroom.widget.BottomView;
import com.talvevex.myyw.room.avroom.widget.MessageView;
import com.talvevex.myyw.room.avroom.widget.RoomContributionView;
import com.talvevex.myyw.room.match.RoomMatchView;
import com.talvevex.myyw.ui.common.widget.CircleImageView;
import com.talvevex.myyw.ui.widget.Banner;
import com.talvevex.myyw.ui.widget.LevelView;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

public abstract class ChatRoomBinding extends ViewDataBinding {
  /**
   * Twelve of these views, this banner among them, receive the shared click listener in
   * ChatRoomBindingImpl.executeBindings; the other views get no binding from that class.
   */
  public final Banner banner;

  public final BottomView bottomView;

  public final Button sendButton;

  public final EditText inputEdit;

  public final LinearLayout inputLayout;

  public final TextView hintText;

  public final ImageView giftIcon;

  public final ImageView faceIcon;

  public final ImageView pictureIcon;

  public final ImageView voiceIcon;

  public final LinearLayout comeMsgLayout;

  public final LevelView levelView;

  public final MessageView messageView;

  public final BlindDateMicroView blindDateMicroView;

  public final ImageView closeIcon;

  public final RadioButton allMsgRadio;

  public final RadioButton giftMsgRadio;

  public final RadioButton textMsgRadio;

  /**
   * Parent of the three radio buttons above; neither binding class binds its checked state or a
   * listener.
   */
  public final RadioGroup msgFilterGroup;

  public final RoomMatchView matchView;

  public final RoomContributionView contributionView;

  public final ImageView musicIcon;

  public final TextView titleText;

  public final CircleImageView avatarImage;

  public final TextView nameText;

  public final DrawableTextView micInListButton;

  public final DrawableTextView marryStageText;

  public final DrawableTextView stage1Text;

  public final DrawableTextView stage2Text;

  public final DrawableTextView stage3Text;

  public final DrawableTextView stage4Text;

  public final FrameLayout contentFrame;

  /**
   * Wraps a ViewStub, so its content exists only after the stub inflates; until then getBinding()
   * returns null and the subclass skips it.
   */
  public final ViewStubProxy musicPlayerStub;

  /**
   * The subclass setter only stores this value and marks nothing dirty, so setting it never
   * changes a view.
   */
  @Bindable
  protected ChatRoomMessage chatRoomMessage;

  /**
   * Pushed onto twelve views on each binding pass that sees its bit; a null value is passed
   * through and clears their click handlers.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Handled like chatRoomMessage: stored without a rebind.
   */
  @Bindable
  protected IMCustomAttachment imAttachment;

  /**
   * Receives the views in the order the subclass casts them out of its slot array;
   * _localFieldCount is the number of observed local fields, which the subclass passes as zero.
   */
  protected ChatRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, BottomView bottomView, Button sendButton, EditText inputEdit,
      LinearLayout inputLayout, TextView hintText, ImageView giftIcon, ImageView faceIcon,
      ImageView pictureIcon, ImageView voiceIcon, LinearLayout comeMsgLayout,
      LevelView levelView, MessageView messageView, BlindDateMicroView blindDateMicroView,
      ImageView closeIcon, RadioButton allMsgRadio, RadioButton giftMsgRadio,
      RadioButton textMsgRadio, RadioGroup msgFilterGroup, RoomMatchView matchView,
      RoomContributionView contributionView, ImageView musicIcon, TextView titleText,
      CircleImageView avatarImage, TextView nameText, DrawableTextView micInListButton,
      DrawableTextView marryStageText, DrawableTextView stage1Text, DrawableTextView stage2Text,
      DrawableTextView stage3Text, DrawableTextView stage4Text, FrameLayout contentFrame,
      ViewStubProxy musicPlayerStub) {
    // The component arrives as Object and is cast here, so a non-null argument of any other type
    // throws ClassCastException.
    super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.bottomView = bottomView;
    this.sendButton = sendButton;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.hintText = hintText;
    this.giftIcon = giftIcon;
    this.faceIcon = faceIcon;
    this.pictureIcon = pictureIcon;
    this.voiceIcon = voiceIcon;
    this.comeMsgLayout = comeMsgLayout;
    this.levelView = levelView;
    this.messageView = messageView;
    this.blindDateMicroView = blindDateMicroView;
    this.closeIcon = closeIcon;
    this.allMsgRadio = allMsgRadio;
    this.giftMsgRadio = giftMsgRadio;
    this.textMsgRadio = textMsgRadio;
    this.msgFilterGroup = msgFilterGroup;
    this.matchView = matchView;
    this.contributionView = contributionView;
    this.musicIcon = musicIcon;
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.micInListButton = micInListButton;
    this.marryStageText = marryStageText;
    this.stage1Text = stage1Text;
    this.stage2Text = stage2Text;
    this.stage3Text = stage3Text;
    this.stage4Text = stage4Text;
    this.contentFrame = contentFrame;
    this.musicPlayerStub = musicPlayerStub;
  }

  /**
   * The subclass marks the listener bit dirty and schedules a rebind.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);
}
