package app.diagnostics;

import android.os.Handler;
import android.os.Looper;

/**
 * Collector that collects a value once or polls it periodically on a background
 * executor, depending on its trigger.
 */
public abstract class PeriodicCollector<T> extends ObservableProperty<T> {

    /**
     * Main thread bound handler
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * State to collect values from
     */
    public CollectorHost state;
    public FormTrigger config;


    public long lastRunTime;


    /**
     * Create a periodic collector.
     *
     * @param config periodic trigger defining the collector frequency.
     * @param state  context passed to the base collector.
     */
    public PeriodicCollector(final FormTrigger config, final CollectorContext state) {
        super(state);

        // A null trigger gets a default FormTrigger.
        this.config = config == null ? new FormTrigger() : config;
        // The host is always a new CollectorHost; the passed context goes only to the base class.
        this.state = new CollectorHost();
    }


    /**
     * Collect immediate observed value from the provided state
     * regardless of the frequency given by this class configuration.
     *
     * @see #setEnabled(boolean)
     */
    public T collect() {
        // The default yields null, so subclasses override this to produce values.
        return null;
    }

    public final void cancel() {
        handler.removeCallbacks(pollTask);
    }

    /**
     * Enable or disable observation of values.
     * <p>
     * If enabled, it either collects once or schedules periodic collection,
     * depending on the trigger mode.
     * </p>
     *
     * @param enable true to enable this collector or false to disable it.
     */
    public void setEnabled(final boolean enable) {
        this.enabled = enable;
        if (enable) {
            // A missing trigger mode defaults to ONCE.
            if (config.type == null) {
                config.type = FormTrigger.TriggerMode.ONCE;
            }

            if (config.type == FormTrigger.TriggerMode.ONCE) {
                // ONCE collects synchronously on the calling thread.
                this.setValue(collect());
            } else {
                schedule();
            }
        } else {
            cancel();
        }
    }

    /**
     * Schedules periodic collection when the trigger mode is FREQUENCY.
     */
    public void schedule() {
        if (enabled) {
            if (config.type == null) {
                config.type = FormTrigger.TriggerMode.ONCE;
            }

            if (config.type == FormTrigger.TriggerMode.FREQUENCY) {
                // Any queued poll is cancelled first, so repeated calls keep only one poll
                // pending.
                cancel();

                // config.value is the interval in milliseconds. If less than that has passed, the
                // wait is a full interval, not the remainder.
                final boolean timeElapsedSinceLastRun = System.currentTimeMillis() - lastRunTime >= config.value;
                if (timeElapsedSinceLastRun) {
                    handler.post(pollTask);
                } else {
                    handler.postDelayed(pollTask, config.value);
                }

                // This records when polling was scheduled, not when a value was collected.
                lastRunTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Actual tasks to run repeatedly in the background
     */
    public Runnable pollTask = new SdkTask() {
        @Override
        public void execute() {
            // Collection runs on the IO executor. The next poll is posted back through the
            // main-thread handler.
            final SdkTask task = new SdkTask() {
                @Override
                public void execute() {

                    setValue(collect());

                    // Make sure to reschedule
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (enabled) {
                                handler.postDelayed(pollTask, config.value);
                            }
                        }
                    });
                }
            };

            ExecutorProvider.getInstance().ioExecutor.execute(task);
        }
    };

}
