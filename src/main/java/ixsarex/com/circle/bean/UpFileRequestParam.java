/*
 * Adds three upload fields, each defaulting to an empty string, to the inherited RequestParam
 * fields.
 */
package ixsarex.com.circle.bean;

public class UpFileRequestParam extends RequestParam {
    public String fileName ="";
    public String fileType="";
    public String subsId="";

}
