package com.talvevex.myyw.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;

/**
 * The search page the home and friend pages open: a search box.
 */
public class SearchActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }
}
