/*
 * Security-settings payload: flags for whether questions, ID, phone number and email have been
 * filled in, plus the phone number, the email and three raw question strings. Each raw question
 * has a parsed UserQuestionInfo beside it. The question setters rebuild the parsed object straight
 * away, and the info getters build it lazily when it is missing but the raw string is present.
 * UserQuestionInfo is Serializable too, so the parsed objects are serialized along with this one.
 */
package com.ixsarex.cootalk.http.parser;

import java.io.Serializable;

public class SecurityInfo extends BaseData implements Serializable {
    /**
     * Per the comment, 0 means not filled in and 1 means filled in; the other flags are declared
     * with the same int type.
     */
    private int questionsflag;//是否填写过问讯删 0 没有  1有
    private int idflag;//是否填写过ID
    private int phonenumberflag;//是否填写过手机号
    private int emailflag;//是否填写过email
    private String phonenumber;
    private String email;
    private String Question1;
    private String Question2;
    private String Question3;

    private UserQuestionInfo info1;//将问题拆分出来做的对象，方便使用
    private UserQuestionInfo info2;
    private UserQuestionInfo info3;

    public int getQuestionsflag() {
        return questionsflag;
    }

    public void setQuestionsflag(int questionsflag) {
        this.questionsflag = questionsflag;
    }

    public int getIdflag() {
        return idflag;
    }

    public void setIdflag(int idflag) {
        this.idflag = idflag;
    }

    public int getPhonenumberflag() {
        return phonenumberflag;
    }

    public void setPhonenumberflag(int phonenumberflag) {
        this.phonenumberflag = phonenumberflag;
    }

    public int getEmailflag() {
        return emailflag;
    }

    public void setEmailflag(int emailflag) {
        this.emailflag = emailflag;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQuestion1() {
        return Question1;
    }

    public void setQuestion1(String question1) {
        // The argument must be non-null, because the UserQuestionInfo constructor calls contains
        // on it; the parsed object is replaced before the raw string.
        setInfo1(new UserQuestionInfo(question1));
        Question1 = question1;
    }

    public String getQuestion2() {
        return Question2;
    }

    public void setQuestion2(String question2) {
        setInfo2(new UserQuestionInfo(question2));
        Question2 = question2;
    }

    public String getQuestion3() {
        return Question3;
    }

    public void setQuestion3(String question3) {
        setInfo3(new UserQuestionInfo(question3));
        Question3 = question3;
    }

    public UserQuestionInfo getInfo1() {
        // Covers the case where Question1 was assigned without the setter, or setInfo1(null) was
        // called; the object built here is cached and returned on later calls.
        if (info1 == null && Question1 != null) {
            info1 = new UserQuestionInfo(Question1);
        }
        return info1;
    }

    public void setInfo1(UserQuestionInfo info1) {
        this.info1 = info1;
    }

    public UserQuestionInfo getInfo2() {
        if (info2 == null && Question2 != null) {
            info2 = new UserQuestionInfo(Question2);
        }
        return info2;
    }

    public void setInfo2(UserQuestionInfo info2) {
        this.info2 = info2;
    }

    public UserQuestionInfo getInfo3() {
        if (info3 == null && Question3 != null) {
            info3 = new UserQuestionInfo(Question3);
        }
        return info3;
    }

    public void setInfo3(UserQuestionInfo info3) {
        this.info3 = info3;
    }
}
