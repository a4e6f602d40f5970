/*
 * Continuation frame for ComposeUiKt.fetchConfigAsync. On resume it stores the result, sets the
 * top bit of stateFlags and calls fetchConfigAsync again with itself. A COROUTINE_SUSPENDED
 * outcome is passed up unchanged; any other outcome is wrapped in N3.n_2.
 */
package app.ui3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.ui.ComposeUiKt;

public final class RetryContinuation extends ContinuationImpl {

    public Object result;
    public int stateFlags;

  public RetryContinuation(Continuation $completion) {
    super($completion);
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    this.result = $result;
    this.stateFlags |= Integer.MIN_VALUE;
    Object outcome = ComposeUiKt.fetchConfigAsync(null, null, null, this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new N3.n_2(outcome);
  }
}
