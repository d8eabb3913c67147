/*
 * Orders networks for banner selection by ascending bannerOrder. When the manager's chineseLocale
 * is set, networks where supportsVideo is false sort ahead of those where it is true.
 */
package app.ads;

import ads.mediation.BaseAdManager;

import java.util.Comparator;

class BannerOrderComparator implements Comparator<BaseAdManager> {

    final AdManager manager;

    BannerOrderComparator(AdManager adManager) {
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
        return a.adConfig.bannerOrder - b.adConfig.bannerOrder;
    }

}
