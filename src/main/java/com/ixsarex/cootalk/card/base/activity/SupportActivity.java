package com.ixsarex.cootalk.card.base.activity;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.ixsarex.cootalk.card.base.fragment.SupportFragment;

import java.util.List;

/**
 * Host of a stack of SupportFragments in one container: the root is loaded with loadRootFragment,
 * start puts a fragment on top (the one below is hidden and comes back on pop), and back goes to
 * the top fragment first. Results of activities started by the host itself are handed on to the
 * top fragment.
 */
public class SupportActivity extends AppCompatActivity {

    private int containerId;

    /**
     * The fragment of this class in the stack, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
        return fragment != null && fragmentClass.isInstance(fragment) ? (T) fragment : null;
    }

    public void loadRootFragment(@IdRes int containerId, SupportFragment toFragment) {
        this.containerId = containerId;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commit();
    }

    /**
     * Puts toFragment on top of from; from is hidden until toFragment is popped.
     */
    public void start(SupportFragment from, SupportFragment toFragment) {
        String tag = toFragment.getClass().getName();
        int id = containerId;
        if (id == 0 && from != null && from.getId() != 0) {
            id = from.getId();
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        transaction.add(id, toFragment, tag).addToBackStack(tag).commit();
    }

    /**
     * Takes the top fragment off the stack; the one below it shows again.
     */
    public void pop() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    /**
     * The fragment shown on top of the stack, or null.
     */
    public SupportFragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * Back not taken by a fragment: pops the stack, or closes the host at its root.
     */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests a fragment started itself carry its index in the upper bits and have already
        // been delivered to it; requests the host started go to the top fragment.
        if ((requestCode >> 16) == 0) {
            SupportFragment top = getTopFragment();
            if (top != null) {
                top.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
