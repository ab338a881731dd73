/* Stand-in for CountryPickerListener of com.ybs:countrypicker (not served by any registry here):
 * told which country was tapped in CountryPicker. */
package com.ybs.countrypicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
