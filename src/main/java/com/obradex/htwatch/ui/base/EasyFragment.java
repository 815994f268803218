/*
 * Base for MainActivity's pages. onCreateView inflates getLayoutId() once, returns the same root
 * on later calls, and always calls initData so subclasses can refresh their views. findViewById
 * and findView search only that root.
 */
package com.obradex.htwatch.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of MainActivity. Its layout is inflated once and kept while the page is detached,
 * unless reuseView() says otherwise.
 */
public abstract class EasyFragment extends Fragment {

    private View root;

    protected abstract int getLayoutId();

    /** Called after the root view is ready; viewCreated is true when it was newly inflated. */
    protected void initData(Bundle savedInstanceState, boolean viewCreated) {
    }

    protected boolean reuseView() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Example: on the first call root is null, so the layout is inflated and viewCreated is
        // true. On a later call with reuseView true, the same root is returned and viewCreated is
        // false.
        boolean viewCreated = root == null || !reuseView();
        if (viewCreated) {
            root = inflater.inflate(getLayoutId(), container, false);
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        initData(savedInstanceState, viewCreated);
        return root;
    }

    public View findViewById(int id) {
        // Valid only after onCreateView, since root is null before it.
        return root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // T is inferred from the assignment, so a wrong type fails with ClassCastException where
        // the result is used.
        return (T) root.findViewById(id);
    }
}
