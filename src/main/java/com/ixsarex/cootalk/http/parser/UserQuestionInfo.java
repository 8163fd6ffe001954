/*
 * Parses one question entry of the form shown in the description into an id, a locale and the
 * question text. The text is split on "=", and each value is cut at its first comma or closing
 * bracket. Input without "=" or with fewer than four parts leaves every field null.
 */
package com.ixsarex.cootalk.http.parser;

import java.io.Serializable;

/*
 * Description:把问讯列表的   [quesId=001, locale=en, question=What is the name of your favorite pet?]  拆分解析  先作为查询使用
 */
public class UserQuestionInfo implements Serializable {
    private String locale;
    private String quesId;
    private String questionStr;

    public UserQuestionInfo(String data) {
        // Tracing "[quesId=001, locale=en, question=What is the name of your favorite pet?]": the
        // split gives "[quesId", "001, locale", "en, question" and the question with its "]", so
        // getValue yields "001", "en" and the question without the bracket. The data must be
        // non-null.
        if (data.contains("=")) {
            String[] strings = data.split("\\=");
            if (strings.length >= 4) {
                setQuesId(getValue(strings[1]));
                setLocale(getValue(strings[2]));
                setQuestionStr(getValue(strings[3]));
            }
        }
    }

    /**
     * A comma is checked before "]", so question text containing a comma is cut at that comma; a
     * part with neither character gives an empty string.
     */
    private String getValue(String str) {
        String value = "";
        if (str.contains(",")) {
            String[] strings = str.split("\\,");
            value = strings[0];
        } else if (str.contains("]")) {
            String[] strings = str.split("\\]");
            value = strings[0];
        }
        return value;
    }

    public String getQuesId() {
        return quesId;
    }

    public void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getQuestionStr() {
        return questionStr;
    }

    public void setQuestionStr(String questionStr) {
        this.questionStr = questionStr;
    }
}
