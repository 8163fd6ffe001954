package com.normetix.pjsip;

import com.normetix.api.SipCallSession;
import com.normetix.service.SipService;
import com.normetix.service.impl.SipCallSessionImpl;

import org.pjsip.pjsua.pjsua;
import org.pjsip.pjsua.pjsua_call_info;

/**
 * Reads the calls of the stack into the service's call sessions.
 */
public final class PjSipCalls {

	private PjSipCalls() {
	}

	/**
	 * Fills session (whose call id is set) from the stack: state, remote party, media status,
	 * conference port and last status. A call that the stack no longer knows is left as it was; a
	 * finished session whose id the stack now uses for a new call starts again.
	 */
	public static void updateSessionFromPj(SipCallSessionImpl session, SipService service)
			throws SipService.SameThreadException {
		pjsua_call_info info = new pjsua_call_info();
		if (pjsua.call_get_info(session.getCallId(), info) != pjsua.PJ_SUCCESS) {
			return;
		}
		if (session.isAfterEnded() && info.state < SipCallSession.InvState.DISCONNECTED) {
			// the stack gave a finished call's id to a new call: nothing of the old call carries over
			session.setCallStart(0);
			session.setIncoming(false);
			session.setAnswer(false);
		}
		session.setCallId(info.id);
		session.setCallState(info.state);
		session.setRemoteContact(info.remote_contact);
		session.setMediaStatus(info.media_status);
		session.setConfPort(info.conf_slot);
		session.setLastStatusCode(info.last_status);
		if (info.state == SipCallSession.InvState.CONFIRMED && session.isIncoming()) {
			session.setAnswer(true);
		}
	}
}
