package com.ralrilor.app.base;

import java.util.List;

/**
 * A list tab that its parent fragment fills: reshDownToFragmentView replaces the rows after a
 * pull-down refresh, reshUpToFragmentView adds the next page, cleanView empties the tab.
 */
public abstract class BaseRefreshFragment extends BaseFragment {

    public abstract <T> void reshDownToFragmentView(List<T> listModel);

    public abstract <T> void reshUpToFragmentView(List<T> listModel);

    public abstract void cleanView();

}
