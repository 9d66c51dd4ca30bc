/*
 * Abstract data binding of the family info content. It exposes the content's views, including the
 * member list RecyclerView and the action button, and holds three bindable variables: the
 * FamilyInfo, whether the button shows, and its click listener, whose setters a concrete binding
 * implements. BaseFamilyInfoBinding holds one of these for its included content.
 */
package com.pelridor.erban.binding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.xchat_core.find.family.FamilyInfo;

/**
 * Base binding for the family info content layout (family_info_content): the family's logo,
 * background, name, id, notice and member count, bound from a FamilyInfo.
 */
public abstract class FamilyInfoBaseBinding extends ViewDataBinding {
  public final ImageView familyLogoImage;

  public final ImageView familyBgImage;

  public final FrameLayout logoFrame;

  public final ImageView avatarLogo;

  public final TextView memberCountText;

  public final TextView noticeText;

  public final TextView actionButton;

  public final ImageView actionImage;

  public final LinearLayout memberLayout;

  public final LinearLayout noticeLayout;

  public final TextView familyIdText;

  public final TextView familyNameText;

  public final LinearLayout infoLayout;

  /**
   * The member list; this binding sets neither its adapter nor its layout manager.
   */
  public final RecyclerView recyclerView;

  @Bindable
  protected FamilyInfo mFamilyInfo;

  /**
   * Boxed value: null is unboxed to false when binding, which hides the action button.
   */
  @Bindable
  protected Boolean mShowButton;

  /**
   * Its id is BR.clickListener.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  protected FamilyInfoBaseBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView familyLogoImage, ImageView familyBgImage,
      FrameLayout logoFrame, ImageView avatarLogo, TextView memberCountText, TextView noticeText,
      TextView actionButton, ImageView actionImage, LinearLayout memberLayout,
      LinearLayout noticeLayout, TextView familyIdText, TextView familyNameText,
      LinearLayout infoLayout, RecyclerView recyclerView) {
    // The views arrive already found in the inflated layout; this base only stores them.
    super(_bindingComponent, _root, _localFieldCount);
    this.familyLogoImage = familyLogoImage;
    this.familyBgImage = familyBgImage;
    this.logoFrame = logoFrame;
    this.avatarLogo = avatarLogo;
    this.memberCountText = memberCountText;
    this.noticeText = noticeText;
    this.actionButton = actionButton;
    this.actionImage = actionImage;
    this.memberLayout = memberLayout;
    this.noticeLayout = noticeLayout;
    this.familyIdText = familyIdText;
    this.familyNameText = familyNameText;
    this.infoLayout = infoLayout;
    this.recyclerView = recyclerView;
  }

  public abstract void setFamilyInfo(FamilyInfo familyInfo);

  public abstract void setShowButton(Boolean showButton);

  public abstract void setClickListener(View.OnClickListener clickListener);
}
