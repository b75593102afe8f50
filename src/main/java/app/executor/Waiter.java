package app.executor;

public final class Waiter
{

	/**
	 * Shared marker instance whose thread stays null.
	 */
	public static final Waiter UNSET = new Waiter(0x0);

	public volatile Thread thread;

	public volatile Waiter next;


	// Sentinel constructor: does not touch the atomic helper.
	public Waiter(int unused)
	{
	}

	/**
	 * Records the constructing thread through the atomic helper.
	 */
	public Waiter()
	{
		AtomicHelper.helper.putThread(this, Thread.currentThread());
	}
}
