/*
 * Shows one product's detail and lets the user exchange a coupon for it. The goods id from the
 * launching intent drives a presenter detail request, and showCommodityDetail fills the list and
 * keeps the item's coupon price. Tapping the coupon-exchange child view asks the presenter for
 * wallet data; showExchangeDialog then opens a confirmation dialog with the stored coupon price
 * and the wallet's gold amount, and confirming sends takeTicket for the same goods id. couponPrice
 * is set only by showCommodityDetail, so a dialog shown before the detail arrives displays 0 as
 * the price.
 */
package com.talvevex.myyw.ui.market.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextPaint

import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseMvpActivity
import com.talvevex.myyw.ui.market.adapter.CommodityDetailDepictAdapter
import com.talvevex.myyw.ui.market.view.CommodityDetailView
import com.talvevex.myyw.ui.market.exchange.ExchangeConfirmDialog
import com.talvevex.myyw.ui.market.presenter.ProductDetailPresenter
import com.talvevex.myyw.ui.web.CommonWebViewActivity
import com.talvevex.myyw.utils.AppLinkUtils
import com.pelridor.erban.libcommon.utils.LogUtils
import com.pelridor.erban.libcommon.utils.ToastUtil
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.xchat_core.market.bean.CommodityItemBean
import com.pelridor.xchat_core.pay.bean.WalletInfo
import kotlinx.android.synthetic.main.activity_commodity_detail.*

@CreatePresenter(ProductDetailPresenter::class)
class CommodityDetailActivity : BaseMvpActivity<CommodityDetailView, ProductDetailPresenter>(), CommodityDetailView {

    private var depictAdapter: CommodityDetailDepictAdapter? = null
    // Empty until onCreate reads the extra; the detail request and takeTicket are both skipped
    // while it is empty.
    private var goodsId: String = ""
    private var couponPrice = 0

    companion object Navigator {
        fun start(act: Activity, goodsId: String) {
            val intent = Intent(act, CommodityDetailActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            act.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commodity_detail)

        intent?.let {
            goodsId = it.getStringExtra("goodsId")
        }

        //设置Title加粗
        val paint: TextPaint = title_bar_layout.tvTitle.paint
        paint.setFakeBoldText(true)
        title_bar_layout.ivLeft.setOnClickListener {
            finish()
        }
        // The adapter is created first because the listener setup and later data both reach
        // depictAdapter through safe calls that would do nothing while it is null.
        initRecyclerView()
        initAdapterClickListener()
        loadGoodsDetail()
    }

    private fun loadGoodsDetail() {
        if (goodsId.length > 0) {
            getMvpPresenter().loadProductDetail(goodsId)
        }
    }

    private fun initAdapterClickListener() {
        depictAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.tv_commodity_detail_coupon_exchange -> {
                    getMvpPresenter().loadWalletInfo(true)
                }
            }
        }
    }

    private fun initRecyclerView() {
        depictAdapter = CommodityDetailDepictAdapter(null)
        val linearLayoutManager = LinearLayoutManager(this)
        rv_commodity_detail.layoutManager = linearLayoutManager
        rv_commodity_detail.adapter = depictAdapter
    }

    // A null bean leaves the list unchanged. The item is cloned twice so the adapter gets it as
    // view type 1 and then as view type 2, each copy carrying its own viewType.
    override fun showCommodityDetail(bean: CommodityItemBean?) {
        if (bean == null) return
        val banner = bean.clone()
        banner.viewType = 1
        val first = bean.clone()
        first.viewType = 2
        couponPrice = bean.couponPrice
        depictAdapter?.apply {
            addData(banner)
            addData(first)
        }
    }

    // True only when the package manager finds application info for a non-null, non-empty name;
    // NameNotFoundException means not installed and gives false.
    private fun isAppInstalled(context: Context, packagename: String?): Boolean {
        if (packagename != null && packagename != "") {
            return try {
                context.getPackageManager().getApplicationInfo(packagename, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
        return false
    }

    // Opens the link through AppLinkUtils when the named package is installed, otherwise in the
    // in-app web view.
    override fun openProductUrl(urlStr: String?) {
        LogUtils.d(urlStr)
        if (isAppInstalled(this, "com.taobao.taobao")) {
            AppLinkUtils.openUrl(urlStr)
        } else {
            CommonWebViewActivity.start(this, urlStr)
        }
    }


    // Null wallet info shows nothing. The gold amount passes through formatNumber and is then
    // truncated to an Int, so 12.5 gives "12.5" and then 12.
    override fun showExchangeDialog(info: WalletInfo?) {
        if (info == null) return
        val exchangeDialog = ExchangeConfirmDialog()
        val goldNum = formatNumber(info.goldNum.toString())
        if (goldNum != null) {
            val goldNumInt = goldNum.toDouble().toInt()
            exchangeDialog.setPrices(couponPrice, goldNumInt)
        }
        exchangeDialog.setListener(object : ExchangeConfirmDialog.ConfirmListener {
            override fun onConfirm(type: Int) {
                if (goodsId.length > 0) {
                    getMvpPresenter().takeTicket(goodsId)
                }
            }
        })
        exchangeDialog.show(getSupportFragmentManager(), "dialog")
    }

    // Drops a zero fraction from a numeric string: for "12.0" Math.round gives 12 and 12 - 12.0 is
    // 0, so "12" is returned; for "12.5" the round is 13, the difference is nonzero and "12.5" is
    // returned. Non-numeric input makes Double.valueOf throw NumberFormatException.
    fun formatNumber(num: String): String {
        val valueOf = java.lang.Double.valueOf(num)
        // 处理四舍五入问题
        val round = Math.round(valueOf)
        return if (round - valueOf == 0.toDouble())
            valueOf.toLong()
                    .toString()
        else
            valueOf.toString()
    }

    override fun showToast(msg: String?) {
        ToastUtil.show(msg)
    }

    override fun showWarning(msg: String?) {
        ToastUtil.show(msg)
    }

    override fun showError(msg: String?) {
        ToastUtil.show(msg)
    }

}
