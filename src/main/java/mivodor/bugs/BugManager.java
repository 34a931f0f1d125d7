/*
 * Uploads stored bug reports. uploadBugs reads them from BugDatabase and, only when NetworkChecker
 * reports the device online, starts one BugUploadTask per bug for indices 0 through 20, so at most
 * 21 per call. Each task uses the package-visible database and server fields to build its URL and
 * delete its bug.
 */
package mivodor.bugs;

import android.content.Context;

import java.util.List;

import galledex.wiad.RequestUrlBuilder;

import mivodor.device.NetworkChecker;

public class BugManager {

    private Context context;
    private List bugs;
    BugDatabase database;
    private NetworkChecker connection;
    RequestUrlBuilder server;

    public BugManager(Context context) {

        this.context = context;
        this.database = new BugDatabase(this.context);
        this.connection = new NetworkChecker(this.context);
        this.server = new RequestUrlBuilder(this.context);

    }

    public void uploadBugs() {

        this.bugs = this.database.getBugs();
        if (this.bugs == null) return;

        if (!this.connection.isOnline()) {

            return;

        }

        for (int i = 0; i < bugs.size(); i++) {

            if (i <= 20) {

                new BugUploadTask(this).execute(new String[]{((Bug) this.bugs.get(i)).getText(), ((Bug) this.bugs.get(i)).getId() + ""});

            }

        }

    }


}
