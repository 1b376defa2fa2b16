package com.sysafen.viewer.eub_lib;

import android.app.Fragment;

/**
 * A panel that ListFile adds to, attaches in, detaches from and removes from its MainLayout.
 */
public class SplitPanel extends Fragment {
}
