/* Stand-in for CountryPicker of com.ybs:countrypicker (not served by any registry here): a dialog
 * listing the countries of java.util.Locale by name with their dial codes from libphonenumber; a
 * tap reports the country. Flags are missing art: the app's flag_placeholder drawable is reported. */
package com.ybs.countrypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryPicker extends DialogFragment {
    private CountryPickerListener listener;

    public static CountryPicker newInstance(String title) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString("title", title);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String[]> countries = new ArrayList<>();
        PhoneNumberUtil phone = PhoneNumberUtil.getInstance();
        for (String code : Locale.getISOCountries()) {
            int dial = phone.getSupportedRegions().contains(code) ? phone.getCountryCodeForRegion(code) : 0;
            countries.add(new String[]{new Locale("", code).getDisplayCountry(), code, dial == 0 ? "" : "+" + dial});
        }
        Collator collator = Collator.getInstance();
        Collections.sort(countries, (a, b) -> collator.compare(a[0], b[0]));
        String[] labels = new String[countries.size()];
        for (int i = 0; i < labels.length; i++) {
            String[] c = countries.get(i);
            labels[i] = c[2].isEmpty() ? c[0] : c[0] + " (" + c[2] + ")";
        }
        // Every country is reported with the app's flag_placeholder drawable id, or 0 when the app
        // has none, where the library passes each country's own flag.
        int flag = getResources().getIdentifier("flag_placeholder", "drawable", requireContext().getPackageName());
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("title"))
                .setItems(labels, (dialog, which) -> {
                    String[] c = countries.get(which);
                    if (listener != null) listener.onSelectCountry(c[0], c[1], c[2], flag);
                })
                .create();
    }
}
