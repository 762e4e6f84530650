package us.renbenix.matrix.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.edit.sdk.core.Callback;
import us.renbenix.image.effect.SdkInitializer;
import us.renbenix.matrix.R;
import us.renbenix.matrix.ui.adapter.FragmentListAdapter;
import us.renbenix.matrix.ui.fragment.HomeFeedFragment;
import us.renbenix.matrix.ui.fragment.NewsFeedFragment;
import us.renbenix.matrix.ui.fragment.RecommendFragment;
import us.renbenix.matrix.ui.fragment.SettingFragment;
import us.renbenix.matrix.ui.fragment.WelcomeFragment;

/**
 * The launcher: the splash (WelcomeFragment) over the home tabs (feed, recommend, news, settings).
 */
public class HomeActivity extends AppCompatActivity implements WelcomeFragment.WelcomeListener {

    public static boolean networkAvailable;

    private View welcomeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The effect packages go in as the app starts; the effect screen installs them itself
        // only while this has not succeeded.
        SdkInitializer.init(new Callback() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onProgress(int progress) {
                networkAvailable = progress == 0;
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFeedFragment.newInstance());
        fragments.add(new RecommendFragment());
        fragments.add(new NewsFeedFragment());
        fragments.add(new SettingFragment());
        int[] titles = {R.string.home, R.string.recommend, R.string.news, R.string.setting};
        ViewPager pager = (ViewPager) findViewById(R.id.home_pager);
        pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        TabLayout tabs = (TabLayout) findViewById(R.id.home_tabs);
        tabs.setupWithViewPager(pager);
        for (int i = 0; i < titles.length; i++) {
            tabs.getTabAt(i).setText(titles[i]);
        }

        welcomeContainer = findViewById(R.id.welcome_container);
        if (savedInstanceState == null) {
            WelcomeFragment welcome = new WelcomeFragment();
            welcome.setFinishListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.welcome_container, welcome).commit();
        } else {
            welcomeContainer.setVisibility(View.GONE);
        }
    }

    /** The splash ended (countdown, skip or tap): it leaves and the home tabs show. */
    @Override
    public void onEnterHome() {
        Fragment welcome = getSupportFragmentManager().findFragmentById(R.id.welcome_container);
        if (welcome != null && !isFinishing()) {
            getSupportFragmentManager().beginTransaction().remove(welcome).commitAllowingStateLoss();
        }
        welcomeContainer.setVisibility(View.GONE);
    }
}
