/*
 * Shows a city picker dialog filled from the region lists cached by IMakeFriendCore, and returns
 * the picked city's code and name to the caller as an activity result. If either cached list is
 * empty, the activity asks the core for the region list, and the onRegionListSucceed event later
 * builds and shows the dialog. Locating works the same way: the dialog's locate request goes to
 * the core tagged "city_select_dialog", and onLocalRegionSucceed passes the answer to the dialog
 * held in cityPickerDialog.
 */
package com.talvevex.myyw.ui.friends

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.blankj.utilcode.util.CollectionUtils
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseActivity
import com.talvevex.myyw.ui.friends.utils.LabelUtils
import com.pelridor.xchat_core.friends.IMakeFriendClient
import com.pelridor.xchat_core.friends.IMakeFriendCore
import com.pelridor.xchat_core.friends.bean.LocalRegionBean
import com.pelridor.xchat_core.friends.bean.RegionListBean
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity

class CitySelectActivity : BaseActivity() {
    /**
     * Kept so that the asynchronous location callback can reach the dialog on screen; it is null
     * until showCityPicker first runs.
     */
    private var cityPickerDialog: CityPickerDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_select)
        loadRegionData()
    }

    /**
     * The picker is shown at once only when both the full and the hot list are non-empty;
     * otherwise getRegionList is requested and showing waits for onRegionListSucceed.
     */
    private fun loadRegionData() {
        val allRegionList = CoreManager.getCore<IMakeFriendCore>(IMakeFriendCore::class.java)!!.cacheAllRegionList
        val hotRegionList = CoreManager.getCore<IMakeFriendCore>(IMakeFriendCore::class.java)!!.cacheHotRegionList
        if (CollectionUtils.isEmpty(allRegionList) || CollectionUtils.isEmpty(hotRegionList)) {
            CoreManager.getCore<IMakeFriendCore>(IMakeFriendCore::class.java)!!.getRegionList()
        } else {
            showCityPicker()
        }
    }

    /**
     * Converts the cached full list with LabelUtils.buildCityList and maps each entry to a City
     * with its name, pinyin and code; that code later becomes the cityCode extra.
     */
    private fun buildCityItems(): List<City> {
        val sourceList = CoreManager.getCore<IMakeFriendCore>(IMakeFriendCore::class.java)!!.cacheAllRegionList
        val allList = LabelUtils.buildCityList(sourceList)
        val cityList: MutableList<City> = ArrayList<City>(allList.size)
        for (commonBean in allList) {
            cityList.add(City(commonBean.name, "", commonBean.pinyin, commonBean.code))
        }
        return cityList
    }

    /**
     * Hot cities are sorted with LabelUtils.sortedWithPinyin before each is mapped to a HotCity by
     * name and code.
     */
    private fun buildHotCityItems(): List<HotCity> {
        val sourceList = CoreManager.getCore<IMakeFriendCore>(IMakeFriendCore::class.java)!!.cacheHotRegionList
        val allList = LabelUtils.sortedWithPinyin(sourceList)
        val hotCityItems: MutableList<HotCity> = ArrayList<HotCity>(allList.size)
        for (commonBean in allList) {
            hotCityItems.add(HotCity(commonBean.name, "", commonBean.code))
        }
        return hotCityItems
    }

    private fun showCityPicker() {
        val cityItems = buildCityItems()
        val hotCityItems = buildHotCityItems()
        cityPickerDialog = CityPickerDialog.newInstance(false)
        cityPickerDialog?.apply {
            // No location is known when the dialog opens; onLocalRegionSucceed fills it in later.
            setLocatedCity(null)
            // The dialog is made non-cancelable, leaving onPick and onCancel as the ways this
            // activity ends.
            setCancelable(false)
            setHotCities(hotCityItems)
            setAllCities(cityItems)
            setOnPickListener(object : OnPickListener {
                override fun onPick(position: Int, data: City?) {
                    val intent = Intent()
                    // A null pick still returns RESULT_OK, but the intent then carries no extras,
                    // so the caller must allow for missing keys.
                    data?.apply {
                        intent.putExtra(cityCodeKey, code)
                        intent.putExtra(cityNameKey, name)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                // Finishing without setResult leaves the default cancelled result.
                override fun onCancel() {
                    finish()
                }

                // The tag lets onLocalRegionSucceed ignore location results that other screens
                // requested.
                override fun onLocate() {
                    CoreManager.getCore<IMakeFriendCore>(IMakeFriendCore::class.java)!!.getLocalRegion("city_select_dialog")
                }
            })
            show(supportFragmentManager.beginTransaction(), "CityPicker")
        }
    }


    @CoreEvent(coreClientClass = IMakeFriendClient::class)
    fun onLocalRegionSucceed(localRegion: LocalRegionBean, pageType: String?) {
        if ("city_select_dialog" != pageType) {
            return
        }
        if (cityPickerDialog != null) {
            // The numeric cityCode is turned into text for LocatedCity, and the dialog is told the
            // lookup succeeded.
            val locatedCity = LocatedCity(localRegion.city, "", localRegion.cityCode.toString())
            cityPickerDialog?.locationChanged(locatedCity, CityPickerDialog.SUCCESS)
        }
    }

    @CoreEvent(coreClientClass = IMakeFriendClient::class)
    fun onRegionListSucceed(regionListBean: RegionListBean?) {
        // The event's payload is not used; showCityPicker rebuilds both lists from the core's
        // cache, so it relies on the core having filled that cache first.
        showCityPicker()
    }

    @CoreEvent(coreClientClass = IMakeFriendClient::class)
    fun onRegionListFail() {

    }

    companion object Launcher {
        val cityCodeKey: String?
            get() = "cityCode"
        val cityNameKey: String?
            get() = "cityName"

        /**
         * The result comes back to the given activity's onActivityResult with requestCode.
         */
        fun start(context: Activity, requestCode: Int) {
            val intent = Intent(context, CitySelectActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }

        /** Opened from a fragment, so that the result comes back to that fragment. */
        fun start(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(Intent(fragment.context, CitySelectActivity::class.java), requestCode)
        }
    }
}
