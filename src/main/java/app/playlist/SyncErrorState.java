/*
 * Value-like state with no fields: any two instances are equal, hashCode returns one constant to
 * match, and toString returns a fixed error text.
 */
package app.playlist;

public final class SyncErrorState extends ObservableState {
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SyncErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1134288759;
    }

    @Override
    public final String toString() {
        return "Error(message=\u00c9chec synchronisation (V\u00e9rifiez les DNS))";
    }
}
