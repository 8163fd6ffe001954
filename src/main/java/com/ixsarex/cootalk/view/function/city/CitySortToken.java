/*
 * Keeps a short spelling, a full spelling and the Chinese text of one name, each starting empty.
 */
package com.ixsarex.cootalk.view.function.city;

public class CitySortToken {
    
    /** 简拼 */
    public String simpleSpell = "";
    
    /** 全拼 */
    public String wholeSpell = "";
    
    /** 汉字 */
    public String chName = "";

}
