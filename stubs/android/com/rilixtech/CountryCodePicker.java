/*
 * Stand-in for the rilixtech CountryCodePicker library, which no registry here serves: only the
 * members this app calls (Desplayname, MobileRegestration). A Spinner of the regions
 * libphonenumber knows, each with its calling code, starting on the device's region.
 */
package com.rilixtech;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends Spinner {

    private final List<String> regions = new ArrayList<>();

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        regions.addAll(phoneNumberUtil.getSupportedRegions());
        Collections.sort(regions, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return label(a).compareTo(label(b));
            }
        });
        List<String> labels = new ArrayList<>();
        for (String region : regions) {
            labels.add(label(region) + " +" + phoneNumberUtil.getCountryCodeForRegion(region));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        int start = regions.indexOf(Locale.getDefault().getCountry());
        setSelection(start < 0 ? 0 : start);
    }

    /** For example "Jordan (JO)". */
    private static String label(String region) {
        return new Locale("", region).getDisplayCountry() + " (" + region + ")";
    }

    /** The picked region, for example "JO". */
    public String getSelectedCountryNameCode() {
        return regions.get(getSelectedItemPosition());
    }

    /** The picked region's calling code, for example "+962". */
    public String getSelectedCountryCodeWithPlus() {
        return "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(getSelectedCountryNameCode());
    }
}
