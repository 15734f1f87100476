/*
 * Confirmation screen that shows the registration id and the engineer's name and number, read from
 * the intent extras "crmid", "name" and "number". Its close button finishes every activity in the
 * task and then ends the process.
 */
package com.quarevel.consul.ConsulCustomerApp;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

@SuppressWarnings("ConstantConditions")
public class Submitted_Activity extends BaseActivity implements View.OnClickListener {
    private TextView id, name, mobile;
    private Button button;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitted);

        id = findViewById(R.id.regid);
        name = findViewById(R.id.Engineer_name);
        mobile = findViewById(R.id.Engineer_num);
        button = findViewById(R.id.close_button);
        button.setOnClickListener(this);

        getData();

    }

    public void getData() {

        // A missing extra gives null, which TextView displays as empty text.
        String crmid = getIntent().getStringExtra("crmid");
        String Eng_Name = getIntent().getStringExtra("name");
        String Eng_Number = getIntent().getStringExtra("number");
        id.setText(crmid);
        name.setText(Eng_Name);
        mobile.setText(Eng_Number);

    }
    /**
     * finishAffinity needs API 16, as the annotation states.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        finishAffinity();
        // The process ends after the task's activities are finished, so nothing from the app stays
        // running.
        System.exit(0);
    }
}
