package com.talvevex.myyw.ui.find.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;
import com.talvevex.myyw.ui.find.fragment.SquareFragment;

/**
 * The public chat square, opened from the home header views (square roll, headline icon, menu
 * entries named "find.activity.SquareActivity"): it shows SquareFragment.
 */
public class SquareActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SquareActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_square, new SquareFragment()).commitNow();
        }
    }
}
