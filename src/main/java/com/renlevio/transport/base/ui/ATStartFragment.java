/*
 * Generic host activity that shows any Fragment given by class name. The static start overloads
 * put the class name (as id), the title and an optional Bundle into an Intent. initData then sets
 * or hides the title bar and creates the fragment by reflection, with the Bundle as its arguments.
 * It adds the fragment to the container, tagged with the class name.
 */
package com.renlevio.transport.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hjq.bar.TitleBar;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.utils.StringUtil;

public class ATStartFragment extends BaseActivity {

    private TitleBar titleBar;

    /**
     * The Class overloads pass clss.getName(), so they behave like the String overloads given a
     * fully qualified class name.
     */
    public static void start(Context context, Class clss, String title, Bundle data) {
        context.startActivity(createIntent(context, clss.getName(), title, data));
    }

    public static void start(Context context, Class clss, String title) {
        context.startActivity(createIntent(context, clss.getName(), title, null));
    }

    public static void start(Context context, String clss, String title) {
        context.startActivity(createIntent(context, clss, title, null));
    }

    public static void start(Context context, String clss, String title, Bundle data) {
        context.startActivity(createIntent(context, clss, title, data));
    }

    private static Intent createIntent(Context context, String clss, String title, Bundle data) {
        Intent intent = new Intent(context, ATStartFragment.class);
        intent.putExtra("id", clss);
        intent.putExtra("title", title);

        if (data != null) {
            intent.putExtra("data", data);
        }

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.titleBar);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String id = getString("id");
        String title = getString("title");

        // A null or empty title hides the bar entirely.
        if (StringUtil.isEmpty(title)) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setTitle(title);
        }

        // After recreation the fragment manager restores the fragment under the same tag, so this
        // check stops a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag(id) != null) {
            return;
        }

        Bundle data = getBundle().getBundle("data");
        Fragment fragment = null;
        try {
            // Needs a public no-argument Fragment subclass. On any failure, such as an unknown
            // class, a wrong type or no usable constructor, the stack trace is printed and only
            // the title bar is shown.
            fragment = (Fragment) Class.forName(id).newInstance();
            fragment.setArguments(data);
        } catch (Exception e) {
            e.printStackTrace();

            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment, id);
        transaction.commit();
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int progress) {

    }

}
