/*
 * Binds the charge screen's views to ChargeFragment. It looks up the gold text and both lists by
 * id and stores them in the fragment's fields. Clicks on the charge, service and recharge detail
 * views go to onViewClicked through debouncing listeners, which ignore rapid repeat taps. unbind
 * undoes all of this and may run only once.
 */
package com.talvevex.myyw.ui.me.wallet.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvevex.myyw.R;

public class ChargeFragment_ViewBinding implements Unbinder {
	private ChargeFragment target;

	/**
	 * The clicked views are kept so that unbind can detach their listeners.
	 */
	private View rechargeDetailView;

	private View openKefuView;

	private View chargeView;

	public ChargeFragment_ViewBinding(final ChargeFragment target, View source) {
		this.target = target;

		View view;
		// Each lookup fails with the given description if the layout lacks that id, so every id
		// must be present in source.
		target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.rcvPay = Utils.findRequiredViewAsType(source, R.id.rcv_pay, "field 'rcvPay'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.tv_charge, "method 'onViewClicked'");
		chargeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_open_kefu, "method 'onViewClicked'");
		openKefuView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_recharge_detail, "method 'onViewClicked'");
		rechargeDetailView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		ChargeFragment target = this.target;
		// target is cleared first, so a second unbind is detected and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		// Fields are nulled so the fragment no longer refers to views from the destroyed layout.
		target.tvGold = null;
		target.mRecyclerView = null;
		target.rcvPay = null;
		chargeView.setOnClickListener(null);
		chargeView = null;
		openKefuView.setOnClickListener(null);
		openKefuView = null;
		rechargeDetailView.setOnClickListener(null);
		rechargeDetailView = null;
	}
}
