/*
 * A key-event handler that returns whether it consumed the event. When a key event passes the
 * isKeyEvent check with type 2 and matches confirmKeys, it launches a focus coroutine in scope.
 * That coroutine gets the captured flags, list host, focus requesters and onEnter; kind 0 uses
 * BackoffRetryCoroutine and every other kind uses PollingDelayLoop. When keyCode is 0 and
 * handledState is still false, a back key sets handledState and is consumed, so only the first
 * back press is swallowed. All other events return false.
 */
package app.series;

import app.focus.FocusRequester;
import app.vod.ui.PollingDelayLoop;
import favorites.FavoritesRepository;
import runtime.MutableState;
import functions.Function0;
import coroutines.CoroutineScope;
import coroutines.CoroutineLauncher;
import input.KeyCodes;
import input.KeyEventWrapper;
import keys.KeysInString;
import org.bouncycastle.jcajce.provider.digest.ComposableHelper;

public final class KeyEventLaunchHandler implements functions.Function1
{
	public final CoroutineScope scope;
	public final int keyCode;
	public final boolean isEnabled;
	public final FavoritesRepository host;
	public final FocusRequester focusRequester;
	public final boolean hasFocus;
	public final FocusRequester focusNode;
	public final boolean isFocusable;
	public final FocusRequester focusNext;
	public final MutableState handledState;
	public final Function0 onEnter;
	public final int kind;

	public KeyEventLaunchHandler(CoroutineScope scope, int keyCode, boolean isEnabled, FavoritesRepository host, FocusRequester focusRequester, boolean hasFocus, FocusRequester focusNode, boolean isFocusable, FocusRequester focusNext, Function0 onEnter, MutableState handledState, int kind) {
		this.kind = kind;
		this.scope = scope;
		this.keyCode = keyCode;
		this.isEnabled = isEnabled;
		this.host = host;
		this.focusRequester = focusRequester;
		this.hasFocus = hasFocus;
		this.focusNode = focusNode;
		this.isFocusable = isFocusable;
		this.focusNext = focusNext;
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
// An event that fails the isKeyEvent check leaves result false and is not consumed.
if((!ComposableHelper.isKeyEvent(wrapper.event, "event", wrapper.event, 2)));
else if((KeyCodes.matches(KeysInString.packIntToLong(wrapper.event.getKeyCode()), KeyCodes.confirmKeys)))
{
CoroutineScope coroutineScope = this.scope;
boolean enabled = this.isEnabled;
FavoritesRepository listHost = this.host;
FocusRequester requester = this.focusRequester;
boolean focused = this.hasFocus;
FocusRequester nodeRequester = this.focusNode;
boolean focusable = this.isFocusable;
FocusRequester nextRequester = this.focusNext;
Function0 enterAction = this.onEnter;
// The job receives the field values as they are at the moment of the key press. Its final
// constructor argument is null.
BackoffRetryCoroutine job = new BackoffRetryCoroutine(enabled, listHost, requester, focused, nodeRequester, focusable, nextRequester, enterAction, null);
// The launch does not wait for the job, so the event is reported as consumed right away.
CoroutineLauncher.launch(coroutineScope, null, null, job, 3);
result = true ;
}
else if((this.keyCode == 0))
{
if((!((Boolean) this.handledState.getValue())))
{
if((KeyCodes.matches(KeysInString.packIntToLong(wrapper.event.getKeyCode()), KeyCodes.backKeys)))
{
// Setting handledState to true makes every later back key return false: the first press is
// consumed and the second passes on.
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
		// Kinds other than 0 follow the same steps but launch a PollingDelayLoop instead.
		boolean result = false ;
if((!ComposableHelper.isKeyEvent(wrapper.event, "event", wrapper.event, 2)));
else if((KeyCodes.matches(KeysInString.packIntToLong(wrapper.event.getKeyCode()), KeyCodes.confirmKeys)))
{
CoroutineScope coroutineScope = this.scope;
boolean enabled = this.isEnabled;
FavoritesRepository listHost = this.host;
FocusRequester requester = this.focusRequester;
boolean focused = this.hasFocus;
FocusRequester nodeRequester = this.focusNode;
boolean focusable = this.isFocusable;
FocusRequester nextRequester = this.focusNext;
Function0 enterAction = this.onEnter;
// PollingDelayLoop takes the same arguments in the same order as BackoffRetryCoroutine, with null
// last.
PollingDelayLoop job = new PollingDelayLoop(enabled, listHost, requester, focused, nodeRequester, focusable, nextRequester, enterAction, null);
CoroutineLauncher.launch(coroutineScope, null, null, job, 3);
result = true ;
}
else if((this.keyCode == 0))
{
if((!((Boolean) this.handledState.getValue())))
{
if((KeyCodes.matches(KeysInString.packIntToLong(wrapper.event.getKeyCode()), KeyCodes.backKeys)))
{
// handledState is shared with the kind 0 path, so whichever handler sets it first stops both from
// consuming back keys again.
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
