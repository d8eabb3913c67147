/*
 * Orders networks for box selection by ascending boxOrder. When the manager's chineseLocale is
 * set, networks where supportsVideo is false sort ahead of those where it is true.
 */
package app.ads;

import ads.mediation.BaseAdManager;

import java.util.Comparator;

class BoxOrderComparator implements Comparator<BaseAdManager> {

    final AdManager manager;

    BoxOrderComparator(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public int compare(BaseAdManager a, BaseAdManager b) {
        if (manager.chineseLocale) {

            int av = a.supportsVideo() ? 1 : 0;
            int bv = b.supportsVideo() ? 1 : 0;

            if (av != bv)
                return av - bv;
        }
        return a.adConfig.boxOrder - b.adConfig.boxOrder;
    }

}
