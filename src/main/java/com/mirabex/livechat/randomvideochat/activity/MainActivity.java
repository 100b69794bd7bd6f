/*
 * Shows the home screen and sends a tap on its start button to StartActivity through the inherited
 * nextGoToActivity helper; the activity is its own click listener.
 */
package com.mirabex.livechat.randomvideochat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mirabex.livechat.randomvideochat.R;
import com.mirabex.livechat.randomvideochat.utilt.BaseActi;

public class MainActivity extends BaseActi implements View.OnClickListener {
    public Button start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    private void initView() {
        start = findViewById(R.id.start_btn);
        start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the start button's id is handled, so any other view that reaches this listener is
        // ignored.
        switch (v.getId()) {
            case R.id.start_btn:
                nextGoToActivity(StartActivity.class);
                break;
        }
    }
}
