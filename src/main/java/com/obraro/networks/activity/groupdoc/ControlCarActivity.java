/*
 * Shows the activity_control_car layout and does nothing else; there is no logic, state or input
 * handling here.
 */
package com.obraro.networks.activity.groupdoc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obraro.networks.smartview.R;

public class ControlCarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_car);
    }
}
