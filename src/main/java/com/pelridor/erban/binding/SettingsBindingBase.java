/*
 * Abstract data-binding base for the settings screen. The generated concrete binding finds the
 * layout's views and passes them to the constructor, and they stay reachable as public final
 * fields. One @Bindable click handler is the layout's only variable. setClickHandler is declared
 * here and implemented by the subclass, so a screen sets the handler through the binding after
 * inflation.
 */
package com.pelridor.erban.binding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.hncxco.library_ui.widget.DrawableTextView;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Base binding for the settings layout (activity_setting): fourteen items that share one click
 * handler, the chat voice row with its switch, the floating window switch, the toolbar and the
 * version text.
 */
public abstract class SettingsBindingBase extends ViewDataBinding {
  /**
   * Unlike the other numbered items this one is a DrawableTextView from the UI library, and the
   * eighth is a RelativeLayout row rather than a TextView.
   */
  public final DrawableTextView dtvFourteenthItem;

  public final RelativeLayout identityOnlyItem;

  public final TextView tvThirdItem;

  public final TextView tvFirstItem;

  public final RelativeLayout rltEighthItem;

  public final TextView tvSeventhItem;

  public final TextView tvThirteenthItem;

  public final TextView tvTenthItem;

  public final TextView tvTwelfthItem;

  public final TextView tvSecondItem;

  public final TextView tvEleventhItem;

  public final TextView tvFifthItem;

  public final TextView tvNinthItem;

  /**
   * Toggle switches from the SwitchButton library; this class holds no layout variable for their
   * state, so it is read and set through these references.
   */
  public final SwitchButton swChatVoiceSwitch;

  public final SwitchButton switchBtnFloatWindow;

  public final AppToolBar toolbar;

  public final TextView tvSixthItem;

  public final TextView tvFourthItem;

  public final TextView tvVersion;

  @Bindable
  protected View.OnClickListener clickHandler;

  /**
   * Called only by the concrete binding; _localFieldCount goes to ViewDataBinding unchanged, and
   * each view argument is stored in its same-named field.
   */
  protected SettingsBindingBase(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, DrawableTextView dtvFourteenthItem, RelativeLayout identityOnlyItem,
      TextView tvThirdItem, TextView tvFirstItem, RelativeLayout rltEighthItem,
      TextView tvSeventhItem, TextView tvThirteenthItem, TextView tvTenthItem,
      TextView tvTwelfthItem, TextView tvSecondItem, TextView tvEleventhItem, TextView tvFifthItem,
      TextView tvNinthItem, SwitchButton swChatVoiceSwitch, SwitchButton switchBtnFloatWindow,
      AppToolBar toolbar, TextView tvSixthItem, TextView tvFourthItem, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dtvFourteenthItem = dtvFourteenthItem;
    this.identityOnlyItem = identityOnlyItem;
    this.tvThirdItem = tvThirdItem;
    this.tvFirstItem = tvFirstItem;
    this.rltEighthItem = rltEighthItem;
    this.tvSeventhItem = tvSeventhItem;
    this.tvThirteenthItem = tvThirteenthItem;
    this.tvTenthItem = tvTenthItem;
    this.tvTwelfthItem = tvTwelfthItem;
    this.tvSecondItem = tvSecondItem;
    this.tvEleventhItem = tvEleventhItem;
    this.tvFifthItem = tvFifthItem;
    this.tvNinthItem = tvNinthItem;
    this.swChatVoiceSwitch = swChatVoiceSwitch;
    this.switchBtnFloatWindow = switchBtnFloatWindow;
    this.toolbar = toolbar;
    this.tvSixthItem = tvSixthItem;
    this.tvFourthItem = tvFourthItem;
    this.tvVersion = tvVersion;
  }

  /**
   * Abstract setter for clickHandler, which the concrete binding implements.
   */
  public abstract void setClickHandler(View.OnClickListener clickHandler);
}
