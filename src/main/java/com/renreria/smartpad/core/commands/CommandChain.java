package com.renreria.smartpad.core.commands;

/**
 * Should be extended based on the task. Combines one or multiple {@link com.renreria.smartpad.core.commands.Command}. For
 * example let take the following CommandChain:
 * <p/>
 * - CheckDeviceInfo GATT Read Command.
 * - nextCommand() -> ReadYourChallengeCommand
 * - nextCommand() -> SolveTheChallengeAndSendItCommand
 * - nextCommand() -> finish
 */
public abstract class CommandChain implements BleExecutable {

    /**
     * Unused in the shown code; flipping it changes nothing here.
     */
    private static final boolean DEBUG = false;

    /**
     * Chain states are separate from Command states and have only three values.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    /** this is the current command which will be executed. **/
    protected Command currentCommand;

    /** this is the next command which will be executed after the current one. **/
    protected Command nextCommand;

    private int state;


    /**
     * Called by start() after the state is STARTED and both command slots are cleared, so a
     * subclass can set nextCommand here to supply the first command.
     */
    protected abstract void reset();

    /**
     * The order matters: the slots are cleared first, then the state is set, then reset() runs.
     * nextCommand() promotes the first command only because the state is already STARTED.
     */
    public void start() {
        setCurrentCommand(null);
        setNextCommand(null);
        setState(STATE_STARTED);
        reset();

        // load the first command
        nextCommand();
    }

    public void setState(int state) {
        this.state = state;
    }

    public Command getCurrentCommand() {
        return currentCommand;
    }

    protected Command getNextCommand() {
        return nextCommand;
    }
	
    private void setCurrentCommand(Command cmd) {
        this.currentCommand = cmd;
    }

    protected void setNextCommand(Command cmd) {
        this.nextCommand = cmd;
    }

    public boolean hasNextCommand() {
        return nextCommand != null;
    }
	
    public boolean isRunning() {
        return state == STATE_STARTED;
    }
	
    /**
     * Drops both commands and stops the chain; later nextCommand() calls return false.
     */
    public void finish() {
        setCurrentCommand(null);
        setNextCommand(null);
        setState(STATE_FINISHED);
    }

    /**
     * Moves nextCommand into currentCommand and empties the next slot. It returns false, leaving
     * currentCommand unchanged, when the chain is not running or no next command is queued.
     */
    public boolean nextCommand() {
        if ( !isRunning() ) {
			return false;
		}

        if ( nextCommand != null ) {
            setCurrentCommand(nextCommand);
            setNextCommand(null);
            return true;
        }

        return false;
    }
	
    /**
     * A chain with no current command counts as finished, so a queue can advance on it straight
     * away.
     */
    public boolean isCurrentCommandFinished() {
        return currentCommand == null ||
				(currentCommand != null && currentCommand.isFinished());
    }

}
