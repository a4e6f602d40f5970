/*
 * Accepts a chosen profile into the selected-profile state when the loading flag reads true, or
 * when its id matches the item O3.n_2.H0 gives for the profile list. Otherwise it sets the error
 * flag. Both branches of the state switch apply the same check.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.UserProfile

class ProfileSelectHandler(
    private val loading: MutableState<Boolean>,
    private val profiles: MutableState<List<UserProfile>>,
    private val errorFlag: MutableState<Boolean>,
    private val selectedProfile: MutableState<UserProfile?>,
    private val state: Int
) : Function1<UserProfile, Unit> {
    override fun invoke(p1: UserProfile) {
        when (state) {
            0 -> {
                if (readFlagState(loading) || p1.id == (O3.n_2.H0(profiles.value) as UserProfile?)?.id) {
                    selectedProfile.value = p1
                } else {
                    setBoolValueC(errorFlag, true)
                }
            }
            else -> {
                if (readFlagState(loading) || p1.id == (O3.n_2.H0(profiles.value) as UserProfile?)?.id) {
                    selectedProfile.value = p1
                } else {
                    setBoolValueC(errorFlag, true)
                }
            }
        }
    }
}
