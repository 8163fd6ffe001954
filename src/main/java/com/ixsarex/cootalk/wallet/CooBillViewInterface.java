/*
 * Contract between a bill-entry screen and its presenter. Setters push a value into a view that
 * the caller passes in. Getters read back what the user entered: name, phone number, currencies,
 * amounts, note and an int exchange type. Two calls switch the screen background between gray and
 * white.
 */
package com.ixsarex.cootalk.wallet;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface CooBillViewInterface {
    void setUserName(String name, TextView userName);

    void setCountryCode(String countryCode, EditText countryCodeView);

    void setCountryIcon(int res, ImageView view);

    void setCountryName(String name, TextView view);

    void setLocalCurrency(String localCurrency, TextView view);

    void setSettleAmount(String settleAmount, TextView view);

    void setUserNumber(String userNumber, AutoCompleteTextView userNumberView);

    String getUserName();

    String getCountryCode();

    String getPhoneNumber();

    String getLocalCurrency();

    String getLocalAmount();

    String getSettleCurrency();

    String getSettleAmount();

    String getNote();

    int getExchangeType();

    void setBackgroundGray();

    void setBackgroundWhite();
}
