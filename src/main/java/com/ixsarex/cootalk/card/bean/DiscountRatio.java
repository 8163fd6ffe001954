/*
 * Serializable discount entry with a type code, a name and an integer percentage. The percentage
 * is stored on a 0 to 100 scale but read back through getRatio as a fraction rounded to two
 * decimals, so setRatio and getRatio use different scales.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DiscountRatio implements Serializable {

    /**
     * 折扣相关数据模型
     */
    private static final long serialVersionUID = 4939307463897886848L;
    public static final int TYPE_COOBILL = 1;
    public static final int TYPE_CREDIT = 2;


    private int type;
    // coobill 折扣礼包 type=1, credit 特权礼包 type=2
    private String name;
    // 折扣名称
    private int ratio;
    // 百分比数值 统一设置为0-100

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Divides by 100 as a float, formats to two decimals and parses the text back. For example,
     * ratio 85 gives 0.85f, then the text "0.85", then 0.85; ratio 7 gives 0.07.
     */
    public double getRatio() {
        float a = ratio / 100f;
        // 固定使用 '.' 作为小数点，保证 Double.valueOf 可解析
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        double d = Double.valueOf(df.format(a));
        return d;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    @Override
    public String toString() {
        // Prints the raw stored integer, not the fraction that getRatio returns; AgentInfo's
        // checksum input includes this text.
        return "DiscountRatio [type=" + type + ", name=" + name + ", ratio=" + ratio + "]";
    }
}
