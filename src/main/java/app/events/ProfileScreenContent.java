/*
 * Re-invokes one of two composables with captured arguments and recomputed changed flags. The card
 * constructor sets kind 0 and passes a UserProfile, a string, an h0.o_2, a boolean and two
 * callbacks to ComposeUiKt.ProfileCard. The list constructor sets kind 1 and passes a boolean, a
 * List, a string, a c4.d_2, a callback and a c0.o_2 to CardList.Content. The same fields hold
 * different types for each kind, and invoke casts them to match.
 */
package app.events;

import app.cards.CardList;

import app.ui.ComposeUiKt;

import com.zenvato.streamtv.data.model.UserProfile;

import java.util.List;

public final class ProfileScreenContent implements c4.f_2 {
    public final int kind;
    public final int changed;
    public final Object profile;
    public final boolean profilesEmpty;
    public final String profilesError;
    public final Object profilesLoading;
    public final c4.a_2 row;
    public final Object scope;

    public ProfileScreenContent(UserProfile userProfile, String str, h0.o_2 focusRequester, boolean z, c4.a_2 function0, c4.a_2 function02, int i) {
        this.kind = 0;
        this.profile = userProfile;
        this.profilesError = str;
        this.profilesLoading = focusRequester;
        this.profilesEmpty = z;
        this.row = function0;
        this.scope = function02;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Q.m_2 composer = (Q.m_2) obj;
        // The stored changed value is ORed with 1 before Q.d_2.d0, so bit 0 is always set in the
        // value handed to d0.
        int changedFlags = Q.d_2.d0(this.changed | 1);
        switch (this.kind) {
            case 0:
                ComposeUiKt.ProfileCard((UserProfile) this.profile, this.profilesError, (h0.o_2) this.profilesLoading, this.profilesEmpty, this.row, (c4.a_2) this.scope, composer, changedFlags);
                return N3.F_2.a;
            default:
                // For kind 1, profile holds the List, profilesLoading the c4.d_2 and scope the
                // c0.o_2; a field of another type throws ClassCastException here.
                CardList.Content(this.profilesEmpty, (List) this.profile, this.profilesError, (c4.d_2) this.profilesLoading, this.row, (c0.o_2) this.scope, composer, changedFlags);
                return N3.F_2.a;
        }
    }

    public ProfileScreenContent(boolean z, List list, String str, c4.d_2 function1, c4.a_2 function0, c0.o_2 modifier, int i) {
        this.kind = 1;
        this.profilesEmpty = z;
        this.profile = list;
        this.profilesError = str;
        this.profilesLoading = function1;
        this.row = function0;
        this.scope = modifier;
        this.changed = i;
    }
}
