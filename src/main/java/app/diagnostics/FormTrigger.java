/*
 * Describes how a form may be triggered. A zero delay, or the no-argument constructor, means once,
 * and any other delay means repeat at that frequency.
 */
package app.diagnostics;

public class FormTrigger {

    public long value;
    public TriggerMode type = TriggerMode.ONCE;

    public enum TriggerMode {
        ONCE,
        FREQUENCY
    }

    public FormTrigger() {
    }

    public FormTrigger(long delay) {
        this.value = delay;
        type = delay == 0 ? TriggerMode.ONCE : TriggerMode.FREQUENCY;
    }
}
