/*
 * Holds one city-list entry, adding a first-letter heading and a spelling token to City's name,
 * number and sort key.
 */
package com.ixsarex.cootalk.view.function.city;

import com.ixsarex.cootalk.model.City;

/**
 * 城市列表的model类
 */
public class CitySortModel extends City {

    public String sortLetters; // 显示国家名字的拼音的首字母
    /**
     * Created with each model and starts with three empty strings, so readers need no null check.
     */
    public CitySortToken sortToken = new CitySortToken(); // 含有简拼、全拼和内容的类

    public CitySortModel(String name, String number,
            String countrySortKey) {
        super(name, number, countrySortKey);
    }

}
