package galledex.wiad;

class RefreshRunnable implements Runnable{
    final MainActivity activity;

    RefreshRunnable(MainActivity theActivity){
        activity= theActivity;
    }

    @Override
    public void run() {
        activity.scheduleRefresh();
        // Re-posts itself each run, so scheduleRefresh repeats every 90 × 60000 = 5,400,000 ms (90
        // minutes).
        activity.handler.postDelayed(activity.refreshRunnable, (90 * 60000));
    }
}
