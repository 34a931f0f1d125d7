/*
 * Sends stored hits to the server and applies the replies. syncHits reads pending hits from
 * HitDatabase and, when online, starts one HitSyncTask per hit. Each task deletes its hit through
 * the package-visible database field and calls back into savePoints, saveRewards and removeAdvert.
 * Points go to PreferenceStore and MyPointsFragment, rewards replace the RewardDatabase contents,
 * and an advert the server drops is deactivated in AdvertDatabase.
 */
package mivodor.hits;

import galledex.wiad.MyPointsFragment;
import galledex.wiad.PreferenceStore;
import galledex.wiad.RequestUrlBuilder;

import android.content.Context;

import java.util.List;

import mivodor.adverts.Advert;
import mivodor.adverts.AdvertDatabase;
import mivodor.device.NetworkChecker;
import mivodor.rewards.Reward;
import mivodor.rewards.RewardDatabase;

public class HitManager {

    private Context context;
    private List hits;
    HitDatabase database;
    PreferenceStore prefs;
    private RewardDatabase rewardStore;
    private AdvertDatabase adverts;
    RequestUrlBuilder urlBuilder;
    private NetworkChecker networkChecker;

    public HitManager(Context context) {

        this.context = context;
        this.database = new HitDatabase(this.context);
        this.prefs = new PreferenceStore(this.context);
        this.rewardStore = new RewardDatabase(this.context);
        this.adverts = new AdvertDatabase(this.context);
        this.urlBuilder = new RequestUrlBuilder(this.context);
        this.networkChecker = new NetworkChecker(this.context);

    }

    void savePoints(String points) {

        // The same points string is stored in preferences and passed to MyPointsFragment's static
        // setCredits.
        this.prefs.setPoints(points);
        MyPointsFragment.setCredits(points);

    }

    /**
     * A null list leaves the stored rewards untouched. Any non-null list, even an empty one, clears
     * them first.
     */
    void saveRewards(List rewards) {

        if (rewards == null) return;
        Reward reward;
        // The table is cleared before the loop, so afterwards it holds exactly the rewards in this
        // list.
        this.rewardStore.clearTable();

        for (int i = 0; i < rewards.size(); i++) {

            reward = (Reward) rewards.get(i);
            this.rewardStore.insertReward(reward);
        }

    }

    final void removeAdvert(String advertId) {

        Advert advert = this.adverts.getAdvert(advertId);
        // An advert id unknown to AdvertDatabase is ignored.
        if (advert == null) {
            return;
        }


        this.adverts.deactivateAdvert(advert.getAdvertId());

    }

    public void syncHits() {

        // A null list means no pending hits remain, so no network check is made.
        this.hits = this.database.getHits();
        if (this.hits == null) return;

        if (!this.networkChecker.isOnline()) {

            return;

        }

        for (int i = 0; i < hits.size(); i++) {

            // The test i <= 20 admits indices 0 through 20. With 30 hits, 21 tasks start and 9
            // hits wait in the table for a later call.
            if (i <= 20) {

                new HitSyncTask(this).execute(new Hit[]{(Hit) this.hits.get(i)});

            }

        }

    }


}
