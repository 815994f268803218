package com.obradex.htwatch.ui;

import com.obradex.htwatch.ui2.ToastUtils;

/**
 * 网络请求错误回调
 *
 * @see {@link MainActivity}
 */
class MainErrorListener implements com.a.a.w {
    final MainActivity owner;

    MainErrorListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.ac error) {
        ToastUtils.showNetError(owner.activity);
    }
}
