/*
 * Static helpers for the friend filter screens: turning region lists into pinyin-sorted city
 * lists, and matching hobby beans by id. Pinyin is built per character with the TinyPinyin library
 * and lowercased. The city helpers write it back onto the input beans as well as onto the new
 * CommonBean copies they return.
 */
package com.talvevex.myyw.ui.friends.utils;

import com.blankj.utilcode.util.CollectionUtils;
import com.github.promeg.pinyinhelper.Pinyin;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.RegionListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LabelUtils {


    /**
     * Flattens a region tree into one city list. A top-level entry whose name ends in 市 is itself
     * a city and is copied directly; any other entry contributes its children via copyWithPinyin.
     * The result is sorted by first pinyin letter only, and because Collections.sort is stable,
     * cities sharing that letter keep their input order.
     */
    public static List<RegionListBean.CommonBean> buildCityList(List<RegionListBean.AllBean> results){
        List<RegionListBean.CommonBean> cityData = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            RegionListBean.AllBean region = results.get(i);
            if(region.getName().endsWith("市")){

                char[] chars = region.getName().toCharArray();
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < chars.length; j++) {
                    builder.append(Pinyin.toPinyin(chars[j]).toLowerCase());
                }
                region.setPinyin(builder.toString());

                RegionListBean.CommonBean bean = new RegionListBean.CommonBean();
                bean.setCode(region.getCode());
                bean.setName(region.getName());
                bean.setPinyin(region.getPinyin());
                cityData.add(bean);
            }else{
                cityData.addAll(LabelUtils.copyWithPinyin(region.getChildren()));
            }
        }
        // Compares one-letter substrings, so every pinyin must be non-empty. For example, pinyin
        // "shanghaishi" and "suzhoushi" compare equal on "s" and stay in input order.
        Collections.sort(cityData,(o1, o2) -> o1.getPinyin().substring(0,1).compareTo(o2.getPinyin().substring(0,1)));
        return cityData;
    }

    /**
     * Returns new beans carrying code, name and pinyin, but also sets pinyin on each origin bean,
     * so callers holding the originals see it too. An empty origin gives an empty list.
     */
    public static List<RegionListBean.CommonBean> copyWithPinyin(List<RegionListBean.CommonBean> origin){
        List<RegionListBean.CommonBean> cityData = new ArrayList<>();
        for (int i = 0; i < origin.size(); i++) {
            RegionListBean.CommonBean region = origin.get(i);

            char[] chars = region.getName().toCharArray();
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < chars.length; j++) {
                builder.append(Pinyin.toPinyin(chars[j]).toLowerCase());
            }
            region.setPinyin(builder.toString());

            RegionListBean.CommonBean bean = new RegionListBean.CommonBean();
            bean.setCode(region.getCode());
            bean.setName(region.getName());
            bean.setPinyin(region.getPinyin());
            cityData.add(bean);
        }
        return cityData;
    }

    /**
     * Same first-letter ordering as buildCityList, applied to a flat list without the 市 check.
     */
    public static List<RegionListBean.CommonBean> sortedWithPinyin(List<RegionListBean.CommonBean> origin){
        List<RegionListBean.CommonBean> cityData = copyWithPinyin(origin);
        Collections.sort(cityData,(o1, o2) -> o1.getPinyin().substring(0,1).compareTo(o2.getPinyin().substring(0,1)));
        return cityData;
    }

    /**
     * Copies ids in list order, keeping any duplicates.
     */
    public static ArrayList<Long> extractHobbyIds(List<LabelBean.HobbyListBean> origin){
        ArrayList<Long> results = new ArrayList<>();
        for(int i = 0; i < origin.size(); i++){
            results.add(origin.get(i).getId());
        }
        return results;
    }

    /**
     * Only ever sets selected to true on source items whose id appears in origin; items already
     * selected stay selected. Clearing old selections therefore has to happen before this call.
     * Example: source ids [1,2,3] with origin ids [2] marks only 2, while 1 and 3 keep their
     * previous flags.
     */
    public static void markSelectedHobbies(List<LabelBean.HobbyListBean> source,List<LabelBean.HobbyListBean> origin){
        for(int i = 0; i< source.size(); i++){

            LabelBean.HobbyListBean current = source.get(i);
            for(int j = 0; j < origin.size(); j++ ){

                LabelBean.HobbyListBean tagSrc = origin.get(j);
                if(tagSrc.getId() == current.getId()){
                    current.setSelected(true);
                }
            }
        }
    }

    /**
     * Returns the beans from total whose ids appear in hobbyIds, in hobbyIds order. It returns
     * null rather than an empty list when either input is empty or nothing matches. Example: total
     * ids [3,5,7] with hobbyIds [7,3,9] gives [7,3], and 9 is skipped. A duplicate id in hobbyIds
     * adds the same bean twice.
     */
    public static List<LabelBean.HobbyListBean> filterHobbiesByIds(List<LabelBean.HobbyListBean> total,List<Long> hobbyIds){
        if(CollectionUtils.isEmpty(total)){
            return null;
        }
        if(CollectionUtils.isEmpty(hobbyIds)){
            return null;
        }
        List<LabelBean.HobbyListBean> filteredHobbies = new ArrayList<>();
        for (int i = 0; i < hobbyIds.size(); i++) {
            long src = hobbyIds.get(i);
            for (int j = 0; j < total.size(); j++) {
                LabelBean.HobbyListBean cur = total.get(j);
                long target = cur.getId();
                if(src == target){
                    filteredHobbies.add(cur);
                    // Stops at the first match in total, so duplicate ids in total contribute only
                    // their first bean.
                    break;
                }
            }
        }
        if(CollectionUtils.isEmpty(filteredHobbies)){
            return null;
        }
        return filteredHobbies;
    }
}
