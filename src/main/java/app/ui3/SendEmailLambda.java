/*
 * Coroutine body that applies a JSON reply to two UI states: it clears the loading flag and then
 * picks a message from the reply. When the "success" field is true, the message is a check-mark
 * prefix plus the "message" text, or a default if that field is absent. Otherwise the "message"
 * text or a fallback string is shown. create copies the captured JSON and both states into a new
 * instance, and nothing suspends.
 */
package app.ui3;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SendEmailLambda extends SuspendLambda implements Function2 {

    public final Q.c0_2 $loadingState;
    public final JSONObject $json;
    public final Q.c0_2 $messageState;

    public SendEmailLambda(JSONObject jSONObject, Q.c0_2 mutableState, Q.c0_2 mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$json = jSONObject;
        this.$loadingState = mutableState;
        this.$messageState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendEmailLambda(this.$json, this.$loadingState, this.$messageState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SendEmailLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(obj);
        this.$loadingState.setValue(Boolean.FALSE);
        JSONObject jSONObject = this.$json;
        // optBoolean yields false when "success" is missing or not convertible to a boolean, so an
        // empty object {} takes the error branch.
        boolean success = jSONObject.optBoolean("success", false);
        if (success) {
            Q.c0_2 mutableState = this.$messageState;
            mutableState.setValue("\u2713 " + jSONObject.optString("message", "E-mail transmis !"));
        } else {
            // For example, {"success":false} with no "message" field shows the fallback string.
            this.$messageState.setValue(jSONObject.optString("message", "Erreur lors de l'envoi."));
        }
        return Unit.INSTANCE;
    }
}
