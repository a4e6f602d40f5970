/*
 * Validates the account login form and, when it passes, starts account sync. On invoke it hides
 * the soft keyboard, then checks the email or licence field, the nickname and the password in a
 * fixed order. The first failing check writes its message into errorText and raises errorVisible.
 * When every check passes it raises the loading flag, shows a progress message, and stores the
 * nickname as the display name when it is present. It then passes a CloudSyncCoroutine, built from
 * the same state holders, to o4.D_2.A with the scope, so that coroutine can later update loading
 * and the error text.
 */
package app.ui3;

import android.content.Context;
import android.view.View;

import com.zenvato.streamtv.data.license.LicenseManager;

import app.ui.home.HomeScreenHelpers;
import app.i18n.LanguageSupport;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.playlist.PlaylistRepository;
import app.movies.VodUiUtils;

public final class AccountLoginAction implements Function0 {
    public final View view;
    public final C0.d1_2 viewModel;
    public final t4.c_2 scope;
    public final Q.c0_2 email;
    public final Q.c0_2 errorText;
    public final Q.c0_2 errorVisible;
    public final Q.c0_2 nickname;
    public final Q.c0_2 password;
    public final Q.c0_2 loading;
    public final Context context;
    public final PlaylistRepository messenger;
    public final Function0 onSuccess;
    public final Q.c0_2 serverFlag;
    public final Q.c0_2 syncFlag;

    public AccountLoginAction(View view, C0.d1_2 viewModel, h0.g_2 focusManager, t4.c_2 scope, Q.c0_2 email, Q.c0_2 errorText, Q.c0_2 errorVisible, Q.c0_2 nickname, Q.c0_2 password, Q.c0_2 loading, Context context, PlaylistRepository messenger, Function0 onSuccess, Q.c0_2 serverFlag, Q.c0_2 syncFlag) {
        this.view = view;
        this.viewModel = viewModel;
        this.scope = scope;
        this.email = email;
        this.errorText = errorText;
        this.errorVisible = errorVisible;
        this.nickname = nickname;
        this.password = password;
        this.loading = loading;
        this.context = context;
        this.messenger = messenger;
        this.onSuccess = onSuccess;
        this.serverFlag = serverFlag;
        this.syncFlag = syncFlag;
    }

    @Override
    public final Object invoke() {
        // The keyboard is hidden before validation, so the hide request is made whether or not an
        // error is shown.
        VodUiUtils.hideSoftKeyboardWithRetry(this.view, this.viewModel);
        if (l4.p_2.z0((String) this.email.getValue())) {
            this.errorText.setValue("Veuillez saisir votre adresse email ou clé de licence.");
            HomeScreenHelpers.setOnState(this.errorVisible, true);
        } else if (!LicenseManager.INSTANCE.isValidAccountIdentifier((String) this.email.getValue())) {
            this.errorText.setValue("Veuillez saisir une adresse email valide ou clé MKZ.");
            HomeScreenHelpers.setOnState(this.errorVisible, true);
        } else if (l4.p_2.l0((String) this.email.getValue(), "@", false) && l4.p_2.f1((String) this.nickname.getValue()).toString().length() < 2) {
            this.errorText.setValue(LanguageSupport.localized("Veuillez choisir un pseudo (min. 2 caractères).", "Please choose a nickname (min. 2 characters).", "Please choose a nickname (min. 2 characters).", "Please choose a nickname (min. 2 characters).", "Please choose a nickname (min. 2 characters).", "Please choose a nickname (min. 2 characters)."));
            HomeScreenHelpers.setOnState(this.errorVisible, true);
        } else if (l4.p_2.l0((String) this.email.getValue(), "@", false) && l4.p_2.f1((String) this.password.getValue()).toString().length() < 4) {
            this.errorText.setValue("Veuillez renseigner votre mot de passe (min. 4 caractères).");
            HomeScreenHelpers.setOnState(this.errorVisible, true);
        } else {
            // Loading is raised and the error area hidden before sync starts, so the progress text
            // sits in errorText while errorVisible is false.
            HomeScreenHelpers.setFlagState(this.loading, true);
            this.errorText.setValue("Vérification et synchronisation du compte…");
            HomeScreenHelpers.setOnState(this.errorVisible, false);
            // When l4.p_2.z0 accepts the nickname, setDisplayName is not called at all.
            if (!l4.p_2.z0((String) this.nickname.getValue())) {
                LicenseManager.INSTANCE.setDisplayName((String) this.nickname.getValue());
            }
            // The coroutine receives the same email, password, flag and error holders, so its
            // outcome is reported through the state this method has just set.
            o4.D_2.A(this.scope, null, null, new CloudSyncCoroutine(this.context, this.messenger, this.onSuccess, this.email, this.password, this.serverFlag, this.syncFlag, this.loading, this.errorText, this.errorVisible, null), 3);
        }
        return Unit.INSTANCE;
    }
}
