package com.pelridor.erban.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

/**
 * Base binding for the family info page (activity_family_info): a refresh layout holding the
 * included family info content.
 */
public abstract class BaseFamilyInfoBinding extends ViewDataBinding {
  public final FamilyInfoBaseBinding familyInfoContent;

  public final SwipeRefreshLayout refreshLayout;

  protected BaseFamilyInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FamilyInfoBaseBinding familyInfoContent,
      SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.familyInfoContent = familyInfoContent;
    this.refreshLayout = refreshLayout;
  }
}
