package ixsarex.com.circle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ixsarex.com.circle.R;
import ixsarex.com.circle.fragment.CircleFragment;
import ixsarex.com.circle.view.CircleEmojiProvider;

/**
 * The friends' moments (extra login_type 4, the default). The CircleFragment it holds reads its
 * extras (login_type, friend_user_id, friend_nickname) from this activity's intent.
 */
public class CircleActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The comment box's emoji text view needs an emoji set installed before it is built.
        CircleEmojiProvider.install();
        setContentView(R.layout.activity_circle);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.circle_container, new CircleFragment())
                    .commit();
        }
    }
}
