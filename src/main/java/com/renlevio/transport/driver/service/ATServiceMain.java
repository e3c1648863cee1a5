/*
 * Opens the HomeService fragment through ATStartFragment with no extra arguments, then finishes
 * right away, so this activity itself never remains open.
 */
package com.renlevio.transport.driver.service;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renlevio.transport.base.ui.ATStartFragment;

public class ATServiceMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ATStartFragment.start(this,HomeService.class,null,null);
        finish();
    }

}
