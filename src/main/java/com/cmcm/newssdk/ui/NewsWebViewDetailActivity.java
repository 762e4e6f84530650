package com.cmcm.newssdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.detail.NewsWebViewFluxDetailFragment;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * Detail of a news item whose action is 1: its source page (the original URL) in a web view under
 * the detail action bar.
 */
public class NewsWebViewDetailActivity extends NewsBaseActivity {

    public static void openDetailFromContext(Context context, NewsItem item, ONewsScenario scenario, int flags) {
        if (context == null || item == null || scenario == null) {
            return;
        }
        Intent intent = new Intent(context, NewsWebViewDetailActivity.class);
        intent.putExtra(":news", item);
        intent.putExtra(":scenario", scenario);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(flags);
        context.startActivity(intent);
        NewsUISdk.INSTAMCE.getOnewsDetailAcitivityListener().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.onews__activity_onepage_detail);
        NewsItem item = (NewsItem) getIntent().getSerializableExtra(":news");
        ONewsScenario scenario = getIntent().getParcelableExtra(":scenario");
        if (item == null || scenario == null) {
            finish();
            return;
        }
        findViewById(R.id.rl_share).setVisibility(View.GONE);
        findViewById(R.id.rl_more).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        if (savedInstanceState == null) {
            NewsWebViewFluxDetailFragment fragment = NewsWebViewFluxDetailFragment.newInstance(item, scenario,
                    NewsSdk.INSTAMCE.getSDK_SOURCE(), null, null);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_fragment, fragment, NewsWebViewFluxDetailFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
            fragment.setActionBarLayout((RelativeLayout) findViewById(R.id.rl_actionbar));
        }
    }
}
