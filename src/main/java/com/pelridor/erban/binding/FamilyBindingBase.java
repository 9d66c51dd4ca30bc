/*
 * Abstract data binding of the family notice screen. It exposes the logo, name and notice views,
 * the notice editor and the toolbar, and holds the bound FamilyInfo and the isMember flag, whose
 * setters a concrete binding implements.
 */
package com.pelridor.erban.binding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.xchat_core.find.family.FamilyInfo;

/**
 * Base binding for the family notice page (activity_family_notice): members edit the notice,
 * others read it.
 */
public abstract class FamilyBindingBase extends ViewDataBinding {
  public final ImageView ivFamilyLogo;

  public final EditText etFamilyNotice;

  public final TextView tvFamilyName;

  public final AppToolBar toolbar;

  public final TextView tvFamilyNotice;

  @Bindable
  protected FamilyInfo familyInfo;

  /**
   * Boxed, so it can be null as well as true or false.
   */
  @Bindable
  protected Boolean isMember;

  protected FamilyBindingBase(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivFamilyLogo, EditText etFamilyNotice,
      TextView tvFamilyName, AppToolBar toolbar, TextView tvFamilyNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFamilyLogo = ivFamilyLogo;
    this.etFamilyNotice = etFamilyNotice;
    this.tvFamilyName = tvFamilyName;
    this.toolbar = toolbar;
    this.tvFamilyNotice = tvFamilyNotice;
  }

  public abstract void setFamilyInfo(FamilyInfo familyInfo);

  public abstract void setIsMember(Boolean isMember);
}
