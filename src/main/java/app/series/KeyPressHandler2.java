/*
 * A key-event handler that returns whether it consumed the event. It works like the wider variant
 * but has one fewer focus target and no isFocusable flag. A confirm key that passes the isKeyEvent
 * check launches a job in scope: RetryBackoffJob for kind 0 and RetryBackoffCoroutine for every
 * other kind. When keyCode is 0, the first back key seen while handledState is false sets
 * handledState and is consumed. Any other event returns false.
 */
package app.series;

import app.focus.FocusRequester;
import app.vod.ui.RetryBackoffCoroutine;
import favorites.FavoritesRepository;
import runtime.MutableState;
import functions.Function0;
import functions.Function1;
import coroutines.CoroutineScope;
import coroutines.CoroutineLauncher;
import input.KeyCodes;
import input.KeyEventWrapper;
import keys.KeysInString;
import org.bouncycastle.jcajce.provider.digest.ComposableHelper;

public final class KeyPressHandler2 implements Function1
{
	public final CoroutineScope scope;
	public final int keyCode;
	public final boolean isEnabled;
	public final FocusRequester focusRequester;
	public final boolean hasFocus;
	public final FavoritesRepository host;
	public final FocusRequester focusNode;
	public final MutableState handledState;
	public final Function0 onEnter;
	public final int kind;

	public KeyPressHandler2(CoroutineScope scope, int keyCode, boolean isEnabled, FocusRequester focusRequester, boolean hasFocus, FavoritesRepository host, FocusRequester focusNode, Function0 onEnter, MutableState handledState, int kind) {
		this.kind = kind;
		this.scope = scope;
		this.keyCode = keyCode;
		this.isEnabled = isEnabled;
		this.focusRequester = focusRequester;
		this.hasFocus = hasFocus;
		this.host = host;
		this.focusNode = focusNode;
		this.onEnter = onEnter;
		this.handledState = handledState;
	}

	// Confirm keys launch the focus job; while keyCode is 0 the first back key is consumed once.
	@Override
	public final Object invoke(Object obj) {
		KeyEventWrapper wrapper = (KeyEventWrapper) obj;
		switch (this.kind) {
			case 0:
				{ boolean result = false ;
// An event that fails the isKeyEvent check with type 2 leaves result false.
if((!ComposableHelper.isKeyEvent(wrapper.event, "event", wrapper.event, 2)));
else if((KeyCodes.matches(KeysInString.packIntToLong(wrapper.event.getKeyCode()), KeyCodes.confirmKeys)))
{
CoroutineScope coroutineScope = this.scope;
boolean enabled = this.isEnabled;
FocusRequester requester = this.focusRequester;
boolean focused = this.hasFocus;
FavoritesRepository listHost = this.host;
// The focusNode field is passed to the job as its next focus target, after the list host.
FocusRequester nextRequester = this.focusNode;
Function0 enterAction = this.onEnter;
// The values are copied at the time of the key press, and the job's last argument is null.
RetryBackoffJob job = new RetryBackoffJob(enabled, requester, focused, listHost, nextRequester, enterAction, null);
// The launch is not awaited, so true is returned while the job may still be running.
CoroutineLauncher.launch(coroutineScope, null, null, job, 3);
result = true ;
}
else if((this.keyCode == 0))
{
if((!((Boolean) this.handledState.getValue())))
{
if((KeyCodes.matches(KeysInString.packIntToLong(wrapper.event.getKeyCode()), KeyCodes.backKeys)))
{
// Once handledState is true, this branch returns false for any further back key.
this.handledState.setValue(Boolean.TRUE);
result = true;
}
else
result = false ;
}
else
result = false ;
}
else
result = false ;
return result; }
				}
		// Kinds other than 0 run the same checks but launch RetryBackoffCoroutine.
		boolean result = false ;
if((!ComposableHelper.isKeyEvent(wrapper.event, "event", wrapper.event, 2)));
else if((KeyCodes.matches(KeysInString.packIntToLong(wrapper.event.getKeyCode()), KeyCodes.confirmKeys)))
{
CoroutineScope coroutineScope = this.scope;
boolean enabled = this.isEnabled;
FocusRequester requester = this.focusRequester;
boolean focused = this.hasFocus;
FavoritesRepository listHost = this.host;
FocusRequester nextRequester = this.focusNode;
Function0 enterAction = this.onEnter;
RetryBackoffCoroutine job = new RetryBackoffCoroutine(enabled, requester, focused, listHost, nextRequester, enterAction, null);
CoroutineLauncher.launch(coroutineScope, null, null, job, 3);
result = true ;
}
else if((this.keyCode == 0))
{
if((!((Boolean) this.handledState.getValue())))
{
if((KeyCodes.matches(KeysInString.packIntToLong(wrapper.event.getKeyCode()), KeyCodes.backKeys)))
{
this.handledState.setValue(Boolean.TRUE);
result = true;
}
else
result = false ;
}
else
result = false ;
}
else
result = false ;
return result;
	}
}
