/*
 * Keeps three cached JSON arrays in step with the wheels: provinces is the whole parsed file, and
 * cities and districts are the child arrays ("cities", then "districts") of the province and city
 * now selected. Each wheel's value is an index into its array. Each item carries a "name" plus its
 * id key. Every getter looks up the object under the current index and reads one field from it.
 * The cascade runs top-down, so the lower arrays are replaced before any getter can read them.
 */
package com.ralrilor.app.custom.MWheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.ralrilor.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Three wheels side by side: province, city, district, read from res/raw/regions.json (a copy of
 * the server's region list). Turning the province wheel refills the cities, turning the city wheel
 * refills the districts. The codes are the server's ids: province zone_id, city city_id, district
 * district_id.
 */
public class CityPicker extends LinearLayout {

    /**
     * Added left to right in this order by init, each taking an equal share of the row.
     */
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker districtPicker;

    private JSONArray provinces;
    /**
     * Replaced whenever the province wheel moves, so it always matches what the city wheel shows.
     */
    private JSONArray cities;
    private JSONArray districts;

    public CityPicker(Context context) {
        super(context);
        init(context);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters: the province wheel is filled first, then the listeners are set, then the
     * cascade runs, so all three wheels hold data when the constructor returns.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        provincePicker = addPicker(context);
        cityPicker = addPicker(context);
        districtPicker = addPicker(context);
        provinces = readRegions(context);

        fill(provincePicker, provinces);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onProvinceChanged();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onCityChanged();
            }
        });
        // NumberPicker only notifies its listener on user scrolls, not on the setValue inside
        // fill, so this first cascade for province index 0 has to be started by hand.
        onProvinceChanged();
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so a
        // tap does not bring up the keyboard.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 gives each of the three pickers a third of the row.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Reads the whole resource into memory in 4096-byte chunks, then decodes it as UTF-8 and
     * parses it as one JSON array. A read or parse failure becomes an IllegalStateException, so
     * the constructor throws rather than showing empty wheels.
     */
    private JSONArray readRegions(Context context) {
        InputStream in = context.getResources().openRawResource(R.raw.regions);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows the names of the items on the wheel, starting at the first. */
    private void fill(NumberPicker picker, JSONArray items) {
        String[] names = new String[items.length()];
        for (int i = 0; i < names.length; i++) {
            // A missing "name" shows as "" (optString). For example, [{"name":"A"},{"name":"B"}]
            // gives {"A","B"} and a max value of 1.
            names[i] = items.optJSONObject(i).optString("name");
        }
        // The old names go first: a shorter list must not meet a max value past its end.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setValue(0);
        picker.setDisplayedValues(names);
    }

    private void onProvinceChanged() {
        // The new city list is filled starting at index 0, and onCityChanged then refills the
        // districts for that first city.
        cities = provinces.optJSONObject(provincePicker.getValue()).optJSONArray("cities");
        fill(cityPicker, cities);
        onCityChanged();
    }

    private void onCityChanged() {
        // Nothing depends on the district wheel, so the cascade stops here.
        districts = cities.optJSONObject(cityPicker.getValue()).optJSONArray("districts");
        fill(districtPicker, districts);
    }

    private JSONObject province() {
        return provinces.optJSONObject(provincePicker.getValue());
    }

    private JSONObject city() {
        return cities.optJSONObject(cityPicker.getValue());
    }

    private JSONObject district() {
        return districts.optJSONObject(districtPicker.getValue());
    }

    /**
     * Each getter returns "" when its key is missing from the selected object.
     */
    public String getProvince_string() {
        return province().optString("name");
    }

    public String getProvince_code_string() {
        return province().optString("zone_id");
    }

    public String getCity_string() {
        return city().optString("name");
    }

    public String getCity_code_string() {
        return city().optString("city_id");
    }

    public String getDistrict_string() {
        return district().optString("name");
    }

    public String getDistrict_code_string() {
        return district().optString("district_id");
    }
}
