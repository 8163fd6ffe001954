/*
 * Three public string fields, all null until assigned; UpFileRequestParam extends this class.
 */
package ixsarex.com.circle.bean;

public class RequestParam {
    public String username;
    public String telno;
    public String msgLanguage;
}
