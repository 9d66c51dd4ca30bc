/*
 * Binds the withdraw screen's views to WithDrawFragment. It stores the diamond text and the QR
 * image from the layout in the fragment's fields. Clicks on the detail, exchange and withdraw
 * views go to onViewClicked through debouncing listeners that ignore rapid repeat taps. unbind
 * detaches the listeners, nulls the fields and may run only once.
 */
package com.talvevex.myyw.ui.me.wallet.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.myyw.R;

public class WithDrawFragment_ViewBinding implements Unbinder {
	private WithDrawFragment target;

	private View detailView;

	private View exchangeView;

	private View withdrawView;

	public WithDrawFragment_ViewBinding(final WithDrawFragment target, View source) {
		this.target = target;

		View view;
		// Throws with the given description when the id is absent, so the layout must contain all
		// five ids.
		target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", DrawableTextView.class);
		target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.tv_detail, "method 'onViewClicked'");
		detailView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_exchange, "method 'onViewClicked'");
		exchangeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'onViewClicked'");
		withdrawView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		WithDrawFragment target = this.target;
		// Clearing target first makes a repeated unbind throw instead of detaching twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.tvDiamond = null;
		target.ivQrCode = null;
		detailView.setOnClickListener(null);
		detailView = null;
		exchangeView.setOnClickListener(null);
		exchangeView = null;
		withdrawView.setOnClickListener(null);
		withdrawView = null;
	}
}
