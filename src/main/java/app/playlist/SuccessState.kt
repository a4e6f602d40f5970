/*
 * An ObservableState that carries a result message and time. Equality compares the message and
 * time, while the stream flag is a constant true in equals, hashCode and toString.
 */
package app.playlist

import base.ComposeRemember

class SuccessState(val message: String, val time: String) : ObservableState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SuccessState) {
            return false
        }
        val otherMessage = other.message
        if (message != otherMessage) {
            return false
        }
        if (time != other.time) {
            return false
        }
        // The stream is always reported as working
        val isStreamWorking = true
        if (!isStreamWorking.equals(isStreamWorking)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The message hash is multiplied by 31 before ComposeRemember.combineHash takes the time.
        // The constant flag's hash is then added.
        val hash = ComposeRemember.combineHash(message.hashCode() * 31, 31, time)
        val isStreamWorking = true
        return isStreamWorking.hashCode() + hash
    }

    override fun toString() = "Success(message=$message, time=$time, isStreamWorking=true)"
}
