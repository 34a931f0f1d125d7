package galledex.wiad;

class RefreshRunnable implements Runnable{
    final MainActivity activity;

    RefreshRunnable(MainActivity theActivity){
        activity= theActivity;
    }

    @Override
    public void run() {
        // scheduleRefresh posts the next run itself, every 90 minutes while installed and online.
        activity.scheduleRefresh();
    }
}
