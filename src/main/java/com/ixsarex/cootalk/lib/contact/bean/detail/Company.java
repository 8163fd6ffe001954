package com.ixsarex.cootalk.lib.contact.bean.detail;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The organisation of a contact (mimetype Organization). Stored as
 * {"company":"CompanyName","type":2,"job":"Manager",...}.
 */
public class Company implements Serializable {

    public long contactId;
    /** ContactsContract Organization.TYPE */
    public int type;
    @SerializedName("company")
    public String companyName;
    @SerializedName("job")
    public String title;
    public String label;

    public Company(long contactId, String companyName) {
        this(contactId, companyName, "");
    }

    public Company(long contactId, String companyName, String label) {
        this.contactId = contactId;
        this.companyName = companyName;
        this.label = label;
        this.type = android.provider.ContactsContract.CommonDataKinds.Organization.TYPE_WORK;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Company that = (Company) o;
        return TextUtils.equals(companyName, that.companyName) && TextUtils.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        return companyName == null ? 0 : companyName.hashCode();
    }
}
