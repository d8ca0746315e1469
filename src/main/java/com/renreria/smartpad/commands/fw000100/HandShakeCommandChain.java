/*
 * Runs the handshake as a chain whose next command is chosen inside each command's callback. reset
 * needs a mode, rebuilds all four commands with the current centralId and starts with the app id
 * check. In check-authorization mode, a recognized id moves on to the no-confirmation command, and
 * an unrecognized one ends with a failure. In authorize mode, a recognized id ends with success;
 * otherwise the chain waits for user confirmation and then sends the confirmation success command.
 * Each ending path calls finish before the outer callback, and any command error throws a
 * RuntimeException.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.core.commands.CommandChain;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.Logger;

/**
 * Group of commands which purpose is to verify that the central device is known
 * to the peripheral device. Also this command chain is used to check if the
 * peripheral device needs user confirmation in order to proceed further
 */
public class HandShakeCommandChain extends CommandChain {

	public interface Callback {

		public void onCheckAuthorizationSuccess();

		public void onCheckAuthorizationFailed(SmartPadError errorCode);

		public void onUserConfirmationSuccess();

		public void onUserConfirmationTimeout();
	}

	/**
	 * Values for setMode; MODE_NOT_SET makes reset throw, so one of the other two must be set
	 * first.
	 */
	public static final int MODE_NOT_SET = 0;
	public static final int MODE_CHECK_AUTHORIZATION = 1;
	public static final int MODE_AUTHORIZE = 2;

	private CheckAppIdCommand checkAppIdCommand;
	private ConnectionConfirmationNeededCommand connectionConfirmationNeededCmd;
	private ConnectionConfirmationNotNeededCommand connectionConfirmationNotNeededCmd;
	private ConnectionConfirmationSuccessCommand connectionConfirmationSuccessCommand;

	/**
	 * Read only in reset, so a new value from setAppId takes effect at the next reset, not in a
	 * run already under way.
	 */
	private byte[] centralId;

	private Callback handShakeCallback;

	/**
	 * Chooses how onApplicationIdChecked branches on the recognized flag; it starts as
	 * MODE_NOT_SET.
	 */
	private int mode;

	public HandShakeCommandChain(byte[] centralId, Callback handShakeCallback) {
		this.centralId = centralId;
		this.handShakeCallback = handShakeCallback;
		this.mode = MODE_NOT_SET;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setAppId(byte[] centralId) {
		this.centralId = centralId;
	}

	@Override
	protected void reset() {
		// Fails fast, because without a mode the app id result could not pick a next step.
		if (this.mode == MODE_NOT_SET) {
			throw new RuntimeException("HandshakeCommandChain mode not set!");
		}

		Logger.d(this, "SPARK_DEBUG | handshake CC | reset");
		// New command objects on every reset, so a rerun of the chain never reuses the state of
		// commands from an earlier run.
		this.checkAppIdCommand = new CheckAppIdCommand(this.centralId,
				this.checkAppIdCommandCallback);
		this.connectionConfirmationNeededCmd = new ConnectionConfirmationNeededCommand(
				this.connectionConfirmationNeededCmdCallback);
		this.connectionConfirmationNotNeededCmd = new ConnectionConfirmationNotNeededCommand(
				this.connectionConfirmationNotNeededCmdCallback);
		this.connectionConfirmationSuccessCommand = new ConnectionConfirmationSuccessCommand(
				this.connectionConfirmationSuccessCommandCallback);

		// The app id check always runs first; every later command is queued only from a callback.
		this.setNextCommand(this.checkAppIdCommand);
	}

	// CALLBACKS
	private final CheckAppIdCommand.Callback checkAppIdCommandCallback = new CheckAppIdCommand.Callback() {

		@Override
		public void onApplicationIdChecked(boolean recognized) {

			// Check-authorization mode never asks for user confirmation: a known central takes the
			// no-confirmation path, and an unknown one is rejected at once.
			if (HandShakeCommandChain.this.mode == MODE_CHECK_AUTHORIZATION) {
				if (recognized) {
					HandShakeCommandChain.this
							.setNextCommand(HandShakeCommandChain.this.connectionConfirmationNotNeededCmd);

				} else {
					// Authorization is going to be rejected!
					HandShakeCommandChain.this.finish();
					// finish comes before the outer callback, so the chain is already closed when
					// the caller reacts, for example by starting a new handshake.
					HandShakeCommandChain.this.handShakeCallback
							.onCheckAuthorizationFailed(SmartPadError.ERROR_CENTRAL_IS_NOT_RECOGNIZED);
				}
			} else if (HandShakeCommandChain.this.mode == MODE_AUTHORIZE) {
				// Authorize mode ends at once for a known central; only an unknown one goes on to
				// user confirmation.
				if (recognized) {
					// Already recognized, no user confirmation is needed.
					HandShakeCommandChain.this.finish();
					HandShakeCommandChain.this.handShakeCallback
							.onCheckAuthorizationSuccess();
				} else {
					// Confirmation is needed
					HandShakeCommandChain.this
							.setNextCommand(HandShakeCommandChain.this.connectionConfirmationNeededCmd);
				}
			}
		}

		@Override
		public void onError(SmartPadError errorCode) {
			// A command error is not passed to handShakeCallback; it throws an unchecked exception
			// into whatever delivered the response.
			throw new RuntimeException();
		}
	};

	private final ConnectionConfirmationNeededCommand.Callback connectionConfirmationNeededCmdCallback = new ConnectionConfirmationNeededCommand.Callback() {

		@Override
		public void onConnectionConfirmation() {
			// The user confirmed, so the confirmation success command is queued as the last step
			// of the authorize path.
			Logger.d(this,
					"SPARK_DEBUG | handshake CC | on connection confirmed!");
			// Continue to send the connection confirm!
			HandShakeCommandChain.this
					.setNextCommand(HandShakeCommandChain.this.connectionConfirmationSuccessCommand);
		}

		@Override
		public void onConnectionConfirmationTimeout() {
			Logger.d(this,
					"SPARK_DEBUG | handshake CC | on connection confirmation timeout!");
			// The user did not confirm in time.
			HandShakeCommandChain.this.finish();
			// A timeout ends the chain without sending the confirmation success command.
			HandShakeCommandChain.this.handShakeCallback
					.onUserConfirmationTimeout();
		}

		@Override
		public void onError(SmartPadError errorCode) {
			throw new RuntimeException();
		}
	};

	/**
	 * Callback of the command that sends the connection confirmation success.
	 */
	private final ConnectionConfirmationSuccessCommand.Callback connectionConfirmationSuccessCommandCallback = new ConnectionConfirmationSuccessCommand.Callback() {

		@Override
		public void onConnectionConfirmationSuccess() {
			Logger.d(this,
					"SPARK_DEBUG | handshake CC | on command confirmation success sent");
			// This is the end of the authorize path that needed user confirmation; it reports
			// onUserConfirmationSuccess, not onCheckAuthorizationSuccess.
			HandShakeCommandChain.this.finish();
			HandShakeCommandChain.this.handShakeCallback
					.onUserConfirmationSuccess();
		}

		@Override
		public void onError(SmartPadError errorCode) {
			throw new RuntimeException();
		}
	};

	private final ConnectionConfirmationNotNeededCommand.Callback connectionConfirmationNotNeededCmdCallback = new ConnectionConfirmationNotNeededCommand.Callback() {

		@Override
		public void onConnectionConfirmation(boolean acknowledged) {
			// finish is called for both outcomes, so the chain has ended even when the device is
			// still waiting for a confirmation.
			HandShakeCommandChain.this.finish();
			if (acknowledged) {
				Logger.d(this,
						"SPARK_DEBUG,SPARK_CLIENT* | Connection without confirmation acknowledged. We are OK.");
				HandShakeCommandChain.this.handShakeCallback
						.onCheckAuthorizationSuccess();
			} else {
				Logger.d(this,
						"SPARK_DEBUG,SPARK_CLIENT* | Connection without confirmation not acknowledged. Waiting...");
				// A device that does not acknowledge is reported as a failed check with
				// ERROR_DEVICE_IN_USER_CONFIRMATION.
				HandShakeCommandChain.this.handShakeCallback
						.onCheckAuthorizationFailed(SmartPadError.ERROR_DEVICE_IN_USER_CONFIRMATION);
			}
		}

		@Override
		public void onError(SmartPadError errorCode) {
			throw new RuntimeException();
		}
	};

}
