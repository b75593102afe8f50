package com.bumptech.glide.manager;

import androidx.fragment.app.FragmentActivity;

/**
 * Registered with an activity to wait for its first frame.
 */
public interface a000OOo000OOo_2 {
    void a0000o0000o(FragmentActivity activity);
}
