package app.diagnostics;

import java.util.Observable;

/**
 * Base class for the collector properties. Observers are notified with a
 * {@link UserJourneyData} each time a non-null value is set.
 *
 * @param <T> type of the held value
 */
public abstract class ObservableProperty<T> extends Observable {
    // ------------------------------------------------------------------------
    //                      M E M B E R   V A R I A B L E S
    // ------------------------------------------------------------------------

    public boolean enabled;
    public T value;
    public String key;
    public EventScope type;

    // ------------------------------------------------------------------------
    //                            C O N S T R U C T O R
    // ------------------------------------------------------------------------

    public ObservableProperty(CollectorContext context) {
        // With a null context, key and type stay null and are sent as null in every notification.
        if (context != null) {
            this.key = context.key;
            this.type = context.scope;
        }
    }


    // ------------------------------------------------------------------------
    //                               G E T T E R S
    // ------------------------------------------------------------------------

    public abstract AnalyticsCategory getCollector();

    public T getValue() {
        return value;
    }

    public ValueType getValueType() {
        // set string by default
        ValueType retVal = ValueType.TypeString;

        // Null and any type not listed below, such as String or Float, report TypeString.
        if (value == null) {
            return retVal;
        }

        if (value instanceof Integer) {
            retVal = ValueType.TypeInteger;
        } else if (value instanceof Double) {
            retVal = ValueType.TypeDouble;
        } else if (value instanceof Long) {
            retVal = ValueType.TypeLong;
        } else if (value instanceof Boolean) {
            retVal = ValueType.TypeBoolean;
        }

        return retVal;
    }


    // ------------------------------------------------------------------------
    //                               S E T T E R S
    // ------------------------------------------------------------------------

    public void setValue(T v) {
        // A null value is ignored: the previous value is kept and observers are not notified.
        if (v != null) {
            value = v;
            // Observable only delivers notifyObservers after setChanged, so without this call no
            // observer would ever be told of a change.
            setChanged();

            final UserJourneyData data =
                    new UserJourneyData(value == null ? null : value.toString(),
                                        EventSource.collector,
                                        type,
                                        getValueType(),
                                        key);

            notifyObservers(data);
        }
    }

}
