/*
 * Switches the shown fragment from fragmentList by hiding every other visible fragment in the
 * support FragmentManager and showing the chosen one in one transaction. The manager is fetched
 * before the base onCreate runs, and showFragment records the shown fragment and index so a repeat
 * call for the same position does nothing.
 */
package com.xm.xmvp.di.base;

import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.mvp.base.ActivityLifecycle;

import app.mvp.view.ActivityView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMvpDiActivity<V extends ActivityLifecycle, P extends ActivityView> extends BaseMvpActivity<V, P> {
    public FragmentManager fragmentManager;
    /**
     * Raw list of fragments addressed by index in showFragment, each entry cast to Fragment when
     * read.
     */
    public final ArrayList fragmentList = new ArrayList();
    public Fragment currentFragment;
    public int currentIndex = 0;

    /**
     * 显示指定位置的Fragment
     */
    public final void showFragment(int index) {
        if ((index < 0) || (index >= fragmentList.size())) {
            return;
        }
        Fragment fragment = (Fragment) fragmentList.get(index);
        // currentFragment starts null, so a first showFragment(0) still runs even though
        // currentIndex already equals 0.
        if (fragment != null && (currentFragment != fragment || currentIndex != index)) {
            List<Fragment> fragmentsArray = fragmentManager.getFragments();
            if (fragmentsArray != null && !fragmentsArray.isEmpty()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                try {
                    for (Fragment fragment_item : fragmentsArray) {
                        if (fragment_item != null && fragment_item != fragment) {
                            try {
                                if (fragment_item.isVisible()) {
                                    fragmentTransaction.hide(fragment_item);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (!fragment.isVisible()) {
                        fragmentTransaction.show(fragment);
                    }
                    // Commits at once even after state is saved; current fields change only if
                    // this succeeds.
                    fragmentTransaction.commitNowAllowingStateLoss();
                    currentFragment = fragment;
                    currentIndex = index;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because the base onCreate calls initLayout, createView and
        // initEvent, which may need it.
        fragmentManager = getSupportFragmentManager();
        super.onCreate(savedInstanceState);
    }

}
