package com.ralrilor.app.base;

import java.util.List;

/**
 * A list tab that its parent fragment fills: refreshDownToFragmentView replaces the rows after a
 * pull-down refresh, refreshUpToFragmentView adds the next page, cleanView empties the tab.
 */
public abstract class BaseRefreshFragment extends BaseFragment {

    public abstract <T> void refreshDownToFragmentView(List<T> listModel);

    public abstract <T> void refreshUpToFragmentView(List<T> listModel);

    public abstract void cleanView();

}
