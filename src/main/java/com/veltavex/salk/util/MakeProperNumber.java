package com.veltavex.salk.util;

import android.telephony.PhoneNumberUtils;

import java.util.Locale;

public class MakeProperNumber {

    /** The number formatted for display in the user's country; as stored when it can't be. */
    public static String showPhoneNumber(String number) {
        String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
        return formatted == null ? number : formatted;
    }
}
