package com.obradex.htwatch.ui;

import com.a.a.ac;
import com.a.a.w;
import com.obradex.htwatch.ui2.ToastUtils;

class VersionErrorListener implements w {
    final VersionFragment fragment;

    VersionErrorListener(VersionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every request failure shows the network error toast; nothing is retried.
     */
    @Override
    public void a(ac volleyError) {
        ToastUtils.showNetError(this.fragment.getActivity());
    }
}
