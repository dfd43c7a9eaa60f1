// Stand-in for the CityPicker library (not served by any registry here): a plain list of the cities
// that the weather service knows; a tap returns the name in "picked_city", back cancels.
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class CityPickerActivity extends Activity {
    public static final String KEY_PICKED_CITY = "picked_city";
    private static final String[] CITIES = {"北京", "上海", "广州", "深圳", "长沙", "衡阳", "哈尔滨", "三亚"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, CITIES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra(KEY_PICKED_CITY, CITIES[position]));
                finish();
            }
        });
        setContentView(list);
    }
}
