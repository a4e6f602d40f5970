/*
 * An ObservableState that carries a progress message. Two instances are equal exactly when their
 * messages match, and hashCode uses the message alone to agree.
 */
package app.playlist

class InProgressState(val message: String) : ObservableState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is InProgressState) {
            return false
        }
        if (message != other.message) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = message.hashCode()

    override fun toString() = "InProgress(message=$message)"
}
