package com.bumptech.glide.manager;

/**
 * A lifecycle that listeners are added to (a000O0o000O0o) and removed from (a0000oO0000oO).
 */
public interface a000Oo0000Oo0_2 {
    void a000O0o000O0o(a000Oo000Oo_2 listener);

    void a0000oO0000oO(a000Oo000Oo_2 listener);
}
